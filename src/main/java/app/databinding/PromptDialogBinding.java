/*
 * Binds a PurchaseViewModel to a purchase prompt: its buyEnabled LiveData sets whether one view is
 * enabled, and its priceText LiveData sets that view's text. LiveData callbacks, setViewModel and
 * invalidateAll set bits in dirtyFlags under a lock on this object and ask for a rebind.
 * executeBindings takes and clears those bits, then reads and writes only what they select. With
 * no child bindings, pending work is decided by this object's flags alone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dramelin.ugotoru.R;

public class PromptDialogBinding extends ProgressDialogBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id fill slots 2 to 12; slots 0 and 1 have no entry, and the constructor
        // reads slot 1 as a Button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.blur, 2);
        sViewsWithIds.put(R.id.top_guide, 3);
        sViewsWithIds.put(R.id.help, 4);
        sViewsWithIds.put(R.id.window, 5);
        sViewsWithIds.put(R.id.top_frame, 6);
        sViewsWithIds.put(R.id.close_btn, 7);
        sViewsWithIds.put(R.id.message, 8);
        sViewsWithIds.put(R.id.purchase_agreement, 9);
        sViewsWithIds.put(R.id.privacy, 10);
        sViewsWithIds.put(R.id.tou, 11);
        sViewsWithIds.put(R.id.progress, 12);
    }
    /**
     * Bits are 0x1 buy enabled, 0x2 price text, 0x4 view model and 0x8 full rebind, which invalidateAll()
     * sets.
     */
    public long dirtyFlags;


    public PromptDialogBinding(DataBindingComponent bindingComponent, View root) {
        // The 13 slots cover indices 0 to 12, and null means the layout has no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private PromptDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of observable local fields is two, ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.Button) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.ProgressBar) bindings[12]
                , (android.widget.TextView) bindings[9]
                , (android.widget.Button) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[3]
                , (android.widget.TextView) bindings[11]
                , (com.dramelin.ugotoru.components.ExtendedConstraintLayout) bindings[5]
        );
        // invalidateAll below replaces this with 8, and 8 lies in every mask in executeBindings,
        // so the first pass sets both values.
        this.dirtyFlags = -1;
        this.limitFirst.setTag(null);
        this.purchases.setTag(null);
        // Lets the library find this binding again from the root view.
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigned rather than ORed; nothing is lost, because 0x8 selects every branch.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 0 is buyEnabled and id 1 is priceText, the same ids passed to updateLiveDataRegistration in executeBindings().
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBuyEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPriceText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBuyEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBuyEnabled, int fieldId) {
        // fieldId 0 marks a change to the whole LiveData; other ids set no bit and return false.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPriceText(androidx.lifecycle.LiveData<java.lang.String> ViewModelPriceText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Raises only 0x4. Both masks in executeBindings() include that bit, so both LiveData values are re-read.
     */
    @Override
    public void setViewModel(app.settings.purchase.PurchaseViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean buyEnabledValue = false;
        java.lang.String priceTextValue = null;
        app.settings.purchase.PurchaseViewModel ViewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelBuyEnabled = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelPriceText = null;

        // 0xf is the union of 0xd and 0xe, so any set bit enters this block.
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: a price change alone sets 0x2; 0x2 & 0xd is 0, so buyEnabled is neither
            // re-read nor rewritten, while 0x2 & 0xe selects the text branch.
            if ((dirtyFlags & 0xdL) != 0) {
                if (ViewModel != null) {
                    ViewModelBuyEnabled = ViewModel.buyEnabled;
                }
                updateLiveDataRegistration(0, ViewModelBuyEnabled);
                // A null holder or a null value unboxes to false, so without a view model the view
                // is disabled.
                buyEnabledValue = ViewDataBinding.safeUnbox((ViewModelBuyEnabled != null) ? ViewModelBuyEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (ViewModel != null) {
                    ViewModelPriceText = ViewModel.priceText;
                }
                updateLiveDataRegistration(1, ViewModelPriceText);
                // Unlike the boolean, the text is not unboxed: it stays null when the holder or
                // its value is null, and null is what setText receives.
                if (ViewModelPriceText != null) {
                    priceTextValue = ViewModelPriceText.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.purchases.setEnabled(buyEnabledValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.purchases, priceTextValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable is accepted; any other id returns false, telling the caller
        // that this layout has no such variable.
        if (com.dramelin.ugotoru.BR.viewModel == variableId) {
            setViewModel((app.settings.purchase.PurchaseViewModel) variable);
            return true;
        }
        return false;
    }
}
