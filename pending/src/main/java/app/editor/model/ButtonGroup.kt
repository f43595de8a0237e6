package app.editor.model

/**
 * Four panel states, each supplied by the caller; none has a default.
 */
class ButtonGroup(
  val button1: PanelState,
  val button2: PanelState,
  val button3: PanelState,
  val button4: PanelState
)
