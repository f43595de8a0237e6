package app.editor.model

/**
 * Five panel states, each supplied by the caller; none has a default.
 */
class TransformActions(
  @JvmField
  val reset: PanelState,
  @JvmField
  val shift: PanelState,
  @JvmField
  val rotate: PanelState,
  @JvmField
  val resize: PanelState,
  @JvmField
  val done: PanelState
) {
  // The five states in the order the scaling bar's binding reads them.
  @JvmField
  val first = reset
  @JvmField
  val second = shift
  @JvmField
  val third = rotate
  @JvmField
  val fourth = resize
  @JvmField
  val fifth = done
}
