package app.editor.model

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData as s_2

class PanelState(
  title: String? = null,
  icon: Drawable? = null,
  badge: Drawable? = null,
  visible: Boolean = true,
  checked: Boolean = false,
  enabled: Boolean = true
) {
  @JvmField
  val title = s_2<String?>()
  @JvmField
  val icon = s_2<Drawable?>()
  @JvmField
  val badge = s_2<Drawable?>()
  @JvmField
  val visible = s_2<Boolean>()
  @JvmField
  val checked = s_2<Boolean>()
  @JvmField
  val enabled = s_2<Boolean>()

  /**
   * Every property takes its argument once here, so by default a panel starts visible, enabled and
   * unchecked, with no title, icon or badge.
   */
  init {
    this.title.j(title)
    this.icon.j(icon)
    this.badge.j(badge)
    this.visible.j(visible)
    this.checked.j(checked)
    this.enabled.j(enabled)
  }

  fun setEnabled(value: Boolean) {
    this.enabled.j(value)
  }

  fun setVisible(value: Boolean) {
    this.visible.j(value)
  }

  fun setChecked(value: Boolean) {
    this.checked.j(value)
  }
}
