package app.settings.purchase

import android.app.Application
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import app.databinding.ProgressDialogBinding as DialogPurchaseBinding
import app.ui.dialog2.BlurDialogFragment

/** A string resource, formatted with args, read through the view model's application. */
internal fun getAppString(viewModel: AndroidViewModel, @StringRes id: Int, vararg args: Any): String =
        viewModel.getApplication<Application>().getString(id, *args)

/** Closes the dialog with its fade-out. */
internal fun BlurDialogFragment.dismiss() = dismissWithFade()

/** The blurred background image of the purchase dialog. */
internal val DialogPurchaseBinding.posterImage: ImageView get() = poster
