package app.editor.model

/**
 * Five panel states, each supplied by the caller; none has a default.
 */
class TransformActions(
  val reset: PanelState,
  val shift: PanelState,
  val rotate: PanelState,
  val resize: PanelState,
  val done: PanelState
)
