@file:JvmName("AppUtilsKt")

package app.settings

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel

// The app helpers the settings row listener (SettingsClickListener.java) calls.

/** The Application context of a view model. */
fun getAppContext(viewModel: AndroidViewModel): Context = viewModel.getApplication()

/** A string resource read through the view model's application. */
fun getAppString(viewModel: AndroidViewModel, @StringRes id: Int): String =
        viewModel.getApplication<Application>().getString(id)
