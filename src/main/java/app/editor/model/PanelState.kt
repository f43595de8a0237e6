/*
 * Holds the display state of one control as six LiveData fields that views observe. The
 * constructor posts each initial value, and three setters later post changes to enabled, visible
 * and checked.
 */
package app.editor.model

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData

class PanelState(
  title: String? = null,
  icon: Drawable? = null,
  badge: Drawable? = null,
  visible: Boolean = true,
  checked: Boolean = false,
  enabled: Boolean = true
) {
  @JvmField
  val title = MutableLiveData<String?>()
  @JvmField
  val icon = MutableLiveData<Drawable?>()
  @JvmField
  val badge = MutableLiveData<Drawable?>()
  @JvmField
  val visible = MutableLiveData<Boolean>()
  @JvmField
  val checked = MutableLiveData<Boolean>()
  @JvmField
  val enabled = MutableLiveData<Boolean>()

  /**
   * postValue hands each value to the main thread, so until that thread runs, every field's value
   * still reads null and observers have seen nothing.
   */
  init {
    this.title.postValue(title)
    this.icon.postValue(icon)
    this.badge.postValue(badge)
    this.visible.postValue(visible)
    this.checked.postValue(checked)
    this.enabled.postValue(enabled)
  }

  fun setEnabled(value: Boolean) {
    this.enabled.postValue(value)
  }

  fun setVisible(value: Boolean) {
    this.visible.postValue(value)
  }

  fun setChecked(value: Boolean) {
    this.checked.postValue(value)
  }
}
