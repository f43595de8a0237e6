package app

import com.dramelin.ugotoru.components.RangeCircleView

// The rate dial's lit state in the setter form the mirror's seek helper calls.
internal fun RangeCircleView.setActive(active: Boolean) {
    this.active = active
}
