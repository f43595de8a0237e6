/*
 * Binds a PanelState to a scrub item: each of six LiveData fields of the state drives one property
 * of scrubLayout or titleView. Observer callbacks and setButtonState set bits in mDirtyFlags.
 * executeBindings copies and clears those bits under the lock, re-registers only the LiveData
 * whose bits are set, and then pushes the values to the views. Bits 1, 2, 4, 8, 16 and 32 belong
 * to visible, enabled, badge, icon, checked and title; 64 marks a new state object and 128 marks
 * invalidateAll, so every mask is its own bit plus 192.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.AppUtilsKt;
import app.editor.model.PanelState;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ScrubFrameLayout;

public class ScrubItemBinding extends PlayerButtonBaseBinding {
    public long        mDirtyFlags;
    public final TextView titleView;

    public ScrubItemBinding(DataBindingComponent bindingDirtyFlags, View root) {
        // the views are mapped once and handed on to the private constructor
        this(bindingDirtyFlags, root, ViewDataBinding.mapBindings(bindingDirtyFlags,
                                                        root,
                                                        2,
                                                        null,
                                                        null));
    }

    private ScrubItemBinding(DataBindingComponent bindingDirtyFlags, View root, Object[] bindings) {
        // The 6 is the number of observed-field slots, one for each updateLiveDataRegistration id
        // from 0 to 5. Slot 0 of the mapped views is the root ScrubFrameLayout and slot 1 is the
        // title view; both are found by tag because no id map is passed.
        super(bindingDirtyFlags, root, 6, (ScrubFrameLayout) bindings[0]);
        // -1 marks every bit dirty until invalidateAll below overwrites it with 128, which still
        // reaches every branch through the 192 part of each mask.
        this.mDirtyFlags = -1;
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.scrubLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean enabled;
        boolean activated;
        boolean selected;
        Drawable drawable;
        Drawable drawable2;
        String str = null;
        // Copying and zeroing the flags inside the lock means a change that arrives during this
        // pass sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PanelState panelState = this.mButtonState;
        // 255 covers all eight bits; when none is set, every value keeps its default and no view
        // is written.
        if ((dirtyFlags & 255) != 0) {
            if ((dirtyFlags & 193) != 0) {
                LiveData visibleData = null;

                if (panelState != null) {
                    visibleData = panelState.visible;
                }
                updateLiveDataRegistration(0, visibleData);
                // The visible LiveData becomes the enabled value; a null state, a null LiveData
                // and a null value all unbox to false.
                enabled = safeUnbox(visibleData != null ? (Boolean) visibleData.getValue() : null);
            } else {
                enabled = false;
            }
            if ((dirtyFlags & 194) != 0) {
                LiveData enabledData = null;

                if (panelState != null) {
                    enabledData = panelState.enabled;
                }
                updateLiveDataRegistration(1, enabledData);
                activated = safeUnbox(enabledData != null ? (Boolean) enabledData.getValue() : null);
            } else {
                activated = false;
            }
            if ((dirtyFlags & 196) != 0) {
                LiveData badgeData = null;

                if (panelState != null) {
                    badgeData = panelState.badge;
                }
                updateLiveDataRegistration(2, badgeData);
                // A missing badge LiveData or a null value gives a null drawable, which later
                // clears the background of scrubLayout.
                if (badgeData != null) {
                    drawable =(Drawable) badgeData.getValue();
                } else {
                    drawable =  null;
                }
            } else {
                drawable = null;
            }
            if ((dirtyFlags & 200) != 0) {
                LiveData iconData = null;

                if (panelState != null) {
                    iconData = panelState.icon;
                }
                updateLiveDataRegistration(3, iconData);
                if (iconData != null) {
                    drawable2 = (Drawable) iconData.getValue();
                } else {
                    drawable2 = null;
                }
            } else {
                drawable2 = null;
            }
            if ((dirtyFlags & 208) != 0) {
                LiveData checkedData = null;

                if (panelState != null) {
                    checkedData = panelState.checked;
                }
                updateLiveDataRegistration(4, checkedData);
                selected = safeUnbox(checkedData != null ? (Boolean) checkedData.getValue() : null);
            } else {
                selected = false;
            }
            // Only this branch can set str. If bit 32 and both 192 bits are clear, str stays null,
            // but setText is skipped as well, so the text is left unchanged.
            if ((dirtyFlags & 224) != 0) {
                LiveData titleData = null;

                if (panelState != null) {
                    titleData = panelState.title;
                }
                updateLiveDataRegistration(5, titleData);
                if (titleData != null) {
                    str = (String) titleData.getValue();
                }
            }
        } else {
            str = null;
            drawable2 = null;
            drawable = null;
            selected = false;
            activated = false;
            enabled = false;
        }
        // The icon becomes the top compound drawable of the title. Its bounds are set to the
        // intrinsic size because setCompoundDrawables draws with whatever bounds the drawable
        // already has. The left, right and bottom drawables are read back so they are kept.
        if ((dirtyFlags & 200) != 0) {
            TextView view = this.titleView;
            Drawable icon = drawable2;
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            Drawable[] compoundDrawables = view.getCompoundDrawables();
            view.setCompoundDrawables(compoundDrawables[0], icon, compoundDrawables[2], compoundDrawables[3]);
        }
        if ((224 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str);
        }
        if ((194 & dirtyFlags) != 0) {
            // Activated is set on scrubLayout and on each direct child the iterator yields, not on
            // deeper descendants; the enabled block below spreads its value the same way.
            this.scrubLayout.setActivated(activated);
            java.util.Iterator<View> it = androidx.core.view.ViewGroupKt.iterator(this.scrubLayout);
            while (it.hasNext()) {
                ((View) it.next()).setActivated(activated);
            }
        }
        if ((dirtyFlags & 193) != 0) {
            this.scrubLayout.setEnabled(enabled);
            java.util.Iterator<View> it2 = androidx.core.view.ViewGroupKt.iterator(this.scrubLayout);
            while (it2.hasNext()) {
                ((View) it2.next()).setEnabled(enabled);
            }
        }
        if ((208 & dirtyFlags) != 0) {
            AppUtilsKt.setSelectedRecursive(this.scrubLayout, selected);
        }
        if ((dirtyFlags & 196) != 0) {
            this.scrubLayout.setBackground(drawable);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 128;
        }
        requestRebind();
    }

    /**
     * localFieldId is the id given to updateLiveDataRegistration, and its dirty bit is 1 shifted
     * left by that id. For example, a new title value arrives as id 5 and sets bit 32. The next
     * pass finds 32 & 224 non-zero but 0 for masks 193, 194, 196, 200 and 208, so only setText
     * runs.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeButtonStateVisible((LiveData) obj, fieldId);
            case 1:
                return onChangeButtonStateEnabled((LiveData) obj, fieldId);
            case 2:
                return onChangeButtonStateBadge((LiveData) obj, fieldId);
            case 3:
                return onChangeButtonStateIcon((LiveData) obj, fieldId);
            case 4:
                return onChangeButtonStateChecked((LiveData) obj, fieldId);
            case 5:
                return onChangeButtonStateTitle((LiveData) obj, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, a change of the LiveData's whole value, marks the bit. Any other id is
     * ignored and returns false, which tells the caller nothing changed.
     */
    private boolean onChangeButtonStateVisible(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeButtonStateEnabled(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeButtonStateBadge(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeButtonStateIcon(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeButtonStateChecked(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeButtonStateTitle(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Bit 64 makes the next pass re-read and re-register all six LiveData of the new state,
     * replacing the registrations held for the previous state. A null state leaves every value at
     * its default.
     */
    @Override
    public void setButtonState(PanelState panelState) {
        this.mButtonState = panelState;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Only the BR.state id is accepted, and the value must be a PanelState or the cast throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.dramelin.ugotoru.BR.state == variableId) {
            setButtonState((PanelState) variable);
            return true;
        }
        return false;
    }
}
