/*
 * Bundles one PanelState each for the clear, export, capture and done actions.
 */
package app.editor.model

class ExportActions(
  @JvmField
  val clear: PanelState,
  @JvmField
  val export: PanelState,
  @JvmField
  val capture: PanelState,
  @JvmField
  val done: PanelState
)
