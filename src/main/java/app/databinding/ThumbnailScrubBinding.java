/*
 * Binds an ImageState to a thumbnail scrub overlay: six LiveData fields of the state set two
 * guideline percents, a translation, two image bitmaps and a selected state. Observer callbacks
 * and setOverlayState set bits in mDirtyFlags. executeBindings copies and clears those bits under
 * the lock, re-registers only the LiveData whose bits are set, and then writes to the views. Bits
 * 1 to 32 belong to offsetX, offsetY, mirrored, rotation, bitmap and overlay; 64 marks a new state
 * and 128 marks invalidateAll, so each mask is its own bit plus 192.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.DataBindingComponent;

import app.AppUtilsKt;
import app.editor.model.ImageState;

import com.dramelin.ugotoru.R;
import com.dramelin.ugotoru.components.ExtendedConstraintLayout;
import com.dramelin.ugotoru.components.ScrubFrameLayout;

public class ThumbnailScrubBinding extends PlayerOverlayBaseBinding {
    /**
     * Layout ids map straight to binding slots 6 to 16. Slots 0 to 5 are absent here and are left
     * to the tag-based mapping in mapBindings.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public long mDirtyFlags;

    static {
        VIEW_ID_MAP.put(R.id.left_spacer, 6);
        VIEW_ID_MAP.put(R.id.right_spacer, 7);
        VIEW_ID_MAP.put(R.id.thumbnail, 8);
        VIEW_ID_MAP.put(R.id.scrub, 9);
        VIEW_ID_MAP.put(R.id.start_time_guide, 10);
        VIEW_ID_MAP.put(R.id.start_time_view_bk, 11);
        VIEW_ID_MAP.put(R.id.start_time_view, 12);
        VIEW_ID_MAP.put(R.id.end_time_guide, 13);
        VIEW_ID_MAP.put(R.id.end_time_view_bk, 14);
        VIEW_ID_MAP.put(R.id.end_time_view, 15);
        VIEW_ID_MAP.put(R.id.cursor, 16);

    }

    public ThumbnailScrubBinding(DataBindingComponent bindingDirtyFlags, View root) {
        // the views are mapped once and handed on to the private constructor
        this(bindingDirtyFlags, root, ViewDataBinding.mapBindings(bindingDirtyFlags,
                                                        root,
                                                        17,
                                                        null,
                                                        VIEW_ID_MAP));
    }

    /**
     * The 17 slots cover indexes 0 to 16. The 6 passed on is the number of observed-field slots
     * for updateLiveDataRegistration ids 0 to 5, and the casts must follow the parameter order of
     * the PlayerOverlayBaseBinding constructor.
     */
    private ThumbnailScrubBinding(DataBindingComponent bindingDirtyFlags, View root, Object[] bindings) {
        super(bindingDirtyFlags, root, 6, (ImageView) bindings[2],
              (Guideline) bindings[1],
              (FrameLayout) bindings[16],
              (Guideline) bindings[5],
              (Guideline) bindings[13],
              (FrameLayout) bindings[15],
              (FrameLayout) bindings[14],
              (FrameLayout) bindings[6],
              (FrameLayout) bindings[4],
              (FrameLayout) bindings[7],
              (ScrubFrameLayout) bindings[9],
              (Guideline) bindings[10],
              (FrameLayout) bindings[12],
              (FrameLayout) bindings[11],
              (ExtendedConstraintLayout) bindings[8],
              (ImageView) bindings[3],
              (ConstraintLayout) bindings[0]);
        // -1 marks every bit dirty until invalidateAll below sets 128, which still reaches every
        // branch.
        this.mDirtyFlags = -1;
        // Clears the tags of the five views executeBindings writes to, and of the root layout.
        this.coverImage.setTag(null);
        this.topGuide.setTag(null);
        this.startGuide.setTag(null);
        this.frameFour.setTag(null);
        this.closeButton.setTag(null);
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean mirrored;
        Bitmap bitmap;
        Bitmap bitmap2;
        boolean isMirrored;
        float rotation;
        float offsetY;
        float offsetX;
        // The flags are copied and zeroed in one locked step, so a change arriving mid-pass sets a
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ImageState imageState = this.mOverlayState;
        // translation first holds the rotation value and is reused for offsetY at the end of the
        // block. It must start at 0 for the case where bit 8 and both 192 bits are clear.
        float translation = 0.0f;
        // With no bit in 255 set, every value falls back to its default and every later write is
        // skipped.
        if ((dirtyFlags & 255) != 0) {
            if ((dirtyFlags & 193) != 0) {
                LiveData offsetXData = null;

                if (imageState != null) {
                    offsetXData = imageState.offsetX;
                }
                updateLiveDataRegistration(0, offsetXData);
                offsetX = safeUnbox(offsetXData != null ? (Float) offsetXData.getValue() : null);
            } else {
                offsetX = 0.0f;
            }
            if ((dirtyFlags & 194) != 0) {
                LiveData offsetYData = null;

                if (imageState != null) {
                    offsetYData = imageState.offsetY;
                }
                updateLiveDataRegistration(1, offsetYData);
                offsetY = safeUnbox(offsetYData != null ? (Float) offsetYData.getValue() : null);
            } else {
                offsetY = 0.0f;
            }
            if ((dirtyFlags & 196) != 0) {
                LiveData mirroredData = null;

                if (imageState != null) {
                    mirroredData = imageState.mirrored;
                }
                updateLiveDataRegistration(2, mirroredData);
                // A null mirrored LiveData gives false, and safeUnbox turns a null value into
                // false as well.
                if (mirroredData != null) {
                    isMirrored = safeUnbox(((Boolean) mirroredData.getValue()));
                } else {
                    isMirrored = false;
                }
            } else {
                isMirrored = false;
            }
            if ((dirtyFlags & 200) != 0) {
                LiveData rotationData = null;

                if (imageState != null) {
                    rotationData = imageState.rotation;
                }
                updateLiveDataRegistration(3, rotationData);
                // Unlike the other fields, this branch has no else: translation simply keeps its 0
                // when the branch is skipped.
                translation = safeUnbox(rotationData != null ? (Float) rotationData.getValue() : null);
            }
            if ((dirtyFlags & 208) != 0) {
                LiveData bitmapData = null;

                if (imageState != null) {
                    bitmapData = imageState.bitmap;
                }
                updateLiveDataRegistration(4, bitmapData);
                if (bitmapData != null) {
                    bitmap2 = (Bitmap) bitmapData.getValue();
                } else {
                    bitmap2 = null;
                }
            } else {
                bitmap2 = null;
            }
            if ((dirtyFlags & 224) != 0) {
                LiveData overlayData = null;

                if (imageState != null) {
                    overlayData = imageState.overlay;
                }
                updateLiveDataRegistration(5, overlayData);
                if (overlayData != null) {
                    bitmap = (Bitmap) overlayData.getValue();
                } else {
                    bitmap= null;
                }
            } else {
                bitmap = null;
            }
            // Moves the rotation value out of translation before overwriting translation with
            // offsetY; swapping these two lines would send offsetY to startGuide. For example,
            // rotation 0.3 and offsetY 12 end as rotation 0.3 and translation 12.
            rotation = translation;
            translation = offsetY;
            mirrored = isMirrored;
        } else {
            bitmap = null;
            mirrored = false;
            bitmap2 = null;
            offsetX = 0.0f;
            translation = 0.0f;
            rotation = 0.0f;
        }
        // The offsetY value becomes the horizontal translation of coverImage, and only when p is
        // also at least 11.
        if ((dirtyFlags & 194) != 0 && p >= 11) {
            this.coverImage.setTranslationX(translation);
        }
        if ((224 & dirtyFlags) != 0) {
            ImageView view = this.coverImage;
            view.setImageBitmap(bitmap);
        }
        if ((193 & dirtyFlags) != 0) {
            // setGuidelinePercent reads the value as a fraction of the parent, so an offsetX of
            // 0.25 places topGuide a quarter of the way in; rotation feeds startGuide the same
            // way.
            this.topGuide.setGuidelinePercent(offsetX);
        }
        if ((200 & dirtyFlags) != 0) {
            this.startGuide.setGuidelinePercent(rotation);
        }
        if ((dirtyFlags & 196) != 0) {
            // The mirrored value reaches frameFour as its selected state through
            // AppUtilsKt.setSelectedRecursive.
            AppUtilsKt.setSelectedRecursive(this.frameFour, mirrored);
        }
        // closeButton shows the bitmap LiveData value, and a null value clears its image.
        if ((dirtyFlags & 208) != 0) {
            ImageView view2 = this.closeButton;
            view2.setImageBitmap(bitmap2);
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
     * For example, an offsetY update arrives as id 1 and sets bit 2. The next pass finds 2 & 194
     * non-zero but 0 for masks 193, 196, 200, 208 and 224, so only offsetY is re-read and only the
     * translation is applied.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeOverlayStateOffsetX((LiveData) obj, fieldId);
            case 1:
                return onChangeOverlayStateOffsetY((LiveData)obj, fieldId);
            case 2:
                return onChangeOverlayStateMirrored((LiveData)obj, fieldId);
            case 3:
                return onChangeOverlayStateRotation((LiveData)obj, fieldId);
            case 4:
                return onChangeOverlayStateBitmap((LiveData)obj, fieldId);
            case 5:
                return onChangeOverlayStateOverlay((LiveData)obj, fieldId);
            default:
                return false;
        }
    }

    /**
     * A fieldId other than 0 is not a whole-value change of the LiveData and is ignored with
     * false.
     */
    private boolean onChangeOverlayStateOffsetX(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }

        return true;
    }

    private boolean onChangeOverlayStateOffsetY(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }

        return true;
    }

    private boolean onChangeOverlayStateMirrored(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }

        return true;
    }

    private boolean onChangeOverlayStateRotation(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }

        return true;
    }

    private boolean onChangeOverlayStateBitmap(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }

        return true;
    }

    private boolean onChangeOverlayStateOverlay(LiveData data, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }

        return true;
    }

    /**
     * Bit 64 makes the next pass re-read and re-register all six LiveData of the new state. With a
     * null state, each registration is dropped and every view gets its default value.
     */
    @Override
    public void setOverlayState(ImageState imageState) {
        this.mOverlayState = imageState;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    /**
     * Only BR.state is accepted; any other id returns false and leaves the binding unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (com.dramelin.ugotoru.BR.state == variableId) {
            setOverlayState((ImageState) variable);
            return true;
        }
        return false;
    }
}
