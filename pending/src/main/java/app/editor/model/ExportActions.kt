package app.editor.model

/**
 * Four panel states, each supplied by the caller; none has a default.
 */
class ExportActions(
  val clear: PanelState,
  val export: PanelState,
  val capture: PanelState,
  val done: PanelState
)
