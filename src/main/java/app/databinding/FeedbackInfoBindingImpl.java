/*
 * Binds a feedback screen's device and app details. The constructor maps the view tree into 19
 * slots and hands them to ToolbarBinding, setItem stores a DeviceInfoViewModel and marks it dirty,
 * and executeBindings copies four of its strings into text views. Dirty bits in mDirtyFlags tie
 * these steps together: setters and invalidateAll set bits and request a rebind, and
 * executeBindings takes and clears them under the object's lock before touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.device.info.DeviceInfoViewModel;

import com.dramelin.ugotoru.R;

public class FeedbackInfoBindingImpl extends ToolbarBinding  {

    /**
     * Ids map to slots 5 to 18; slots 0 to 4 are not listed and are filled from binding tags, on
     * the root and on the four views whose tags the constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_frame, 5);
        sViewsWithIds.put(R.id.topic_title, 6);
        sViewsWithIds.put(R.id.topic_body, 7);
        sViewsWithIds.put(R.id.feedback_body, 8);
        sViewsWithIds.put(R.id.additional_info_title, 9);
        sViewsWithIds.put(R.id.additional_info, 10);
        sViewsWithIds.put(R.id.device_info_title, 11);
        sViewsWithIds.put(R.id.device, 12);
        sViewsWithIds.put(R.id.os, 13);
        sViewsWithIds.put(R.id.app_info_title, 14);
        sViewsWithIds.put(R.id.app_name_title, 15);
        sViewsWithIds.put(R.id.app_name, 16);
        sViewsWithIds.put(R.id.version_title, 17);
        sViewsWithIds.put(R.id.build_title, 18);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FeedbackInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private FeedbackInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach ToolbarBinding's constructor by position, so its parameter order decides
        // which view each slot becomes; slot 0, the root, is not passed and is kept below as
        // mboundView0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the binding tags mapBindings read to place these views; the root gets its own tag
        // from setRootTag instead.
        this.build.setTag(null);
        this.countView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        this.version.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(DeviceInfoViewModel Item) {
        // The item is stored before its flag is set, so the rebind that the flag triggers reads
        // the new item.
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; OR keeps any bits already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs while the views are
            // updating sets a fresh bit, so its change triggers another pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemAppVersion = null;
        java.lang.String itemDeviceModel = null;
        DeviceInfoViewModel item = mItem;
        java.lang.String itemOsVersion = null;
        java.lang.String itemVersionCode = null;

        // Mask 0x3 covers both the item bit and the invalidate-all bit. For example, after setItem
        // alone dirtyFlags is 0x1, 0x1 & 0x3 is 1, and the four strings are read; with a null item
        // they stay null and the views receive null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    itemAppVersion = item.appVersion;
                    itemDeviceModel = item.deviceModel;
                    itemOsVersion = item.osVersion;
                    itemVersionCode = item.versionCode;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each value goes to the view beside its label: version, build, device model, OS.
            TextViewBindingAdapter.setText(this.titleView, itemAppVersion);
            TextViewBindingAdapter.setText(this.footerLabel, itemDeviceModel);
            TextViewBindingAdapter.setText(this.dateView, itemVersionCode);
            TextViewBindingAdapter.setText(this.subtitleView, itemOsVersion);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout's variable is registered under BR.viewModel but held in mItem; the cast
        // requires a DeviceInfoViewModel or null.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setItem((DeviceInfoViewModel) variable);
            return true;
        }
        return false;
    }
}
