/*
 * Bundles four PanelState objects, named only by their position, into one group.
 */
package app.editor.model

class ButtonGroup(
  @JvmField val first: PanelState,
  @JvmField val second: PanelState,
  @JvmField val third: PanelState,
  @JvmField val fourth: PanelState
)
