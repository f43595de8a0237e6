package com.dramelin.ugotoru

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dramelin.ugotoru.stub.api.ApiStubServer
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The README's start command, not a test (surefire's default names leave it out of the suite): Robolectric, the
 * app's host here, creates the Application from the manifest; this starts the launcher Activity, or the one that
 * the intent URI in -Duri (with -Dtype for a file's MIME type) resolves to, takes it to resumed, follows the
 * Activities it starts, prints what each screen shows and saves it as target/screen-N.png. -Dclick names the ids
 * of views to tap, the first one that a screen shows (say `skip` on the walkthrough), as a person would;
 * -Dugotoru.videos names a folder whose videos the device's MediaStore holds, with the storage permission given.
 * -Dugotoru.api.json names a JSON file `{"courses": {id: fields}, "codes": {code: course id}}` for the API server
 * stand-in, which it installs. -Dlink is a link that a person taps after those screens and clicks: Android
 * resolves it, and a running singleTask Activity gets it through onNewIntent. Toasts are printed.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        System.getProperty("ugotoru.videos")?.let { HostMediaStore.install(File(it)) }
        System.getProperty("ugotoru.api.json")?.let { name ->
            val tables = Gson().fromJson(File(name).readText(), ApiTables::class.java)
            ApiStubServer(tables.courses, tables.codes).install()
        }
        val clicks = System.getProperty("click").orEmpty().split(',').filter { it.isNotEmpty() }
        val uri = System.getProperty("uri").orEmpty()
        follow(if (uri.isEmpty()) context.packageManager.getLaunchIntentForPackage(context.packageName)
        else Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), System.getProperty("type")?.ifEmpty { null }), clicks)
        System.getProperty("link")?.let { link ->
            follow(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), clicks)
        }
    }

    /** The API stand-in's tables, as -Dugotoru.api.json gives them. */
    private class ApiTables(val courses: Map<String, Map<String, Any?>>, val codes: Map<String, String>)

    /** The Activities started so far, by class name, for a singleTask one to get its next intent. */
    private val running = mutableMapOf<String, ActivityController<Activity>>()
    private var n = 0
    private var toasts = 0

    /** Starts the Activity that [first] resolves to, or hands it to the running singleTask one, and the ones it starts. */
    private fun follow(first: Intent?, clicks: List<String>) {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        var intent = first
        var steps = 0
        while (intent != null && steps++ < 4) {
            val info = context.packageManager.resolveActivity(intent, 0) ?: error("no activity for $intent")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.activityInfo.name) as Class<Activity>
            val known = running[type.name]?.takeIf {
                info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !it.get().isFinishing
            }
            val activity = (known?.newIntent(intent) ?: Robolectric.buildActivity(type, intent).setup().also {
                running[type.name] = it
            }).get()
            settle()
            println("== ${type.name}${if (known != null) " (new intent)" else ""}${if (activity.isFinishing) " (finishing)" else ""}")
            val shown = shadowOf(context).shownToasts
            while (toasts < shown.size) shown[toasts++].let { toast ->
                println("   toast ${toast.view?.let { texts(it) } ?: listOf(ShadowToast.getTextOfLatestToast().takeIf { toast === shown.last() })}")
            }
            val root = activity.window.decorView
            show(root, "  ")
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                val file = File("target/screen-${++n}.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   saved ${file.path}")
            } else n++
            intent = shadowOf(activity).nextStartedActivity
            if (intent == null) clicks.firstNotNullOfOrNull { name ->
                root.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))?.takeIf { it.isShown }
            }?.let { view ->
                println("   tap #${activity.resources.getResourceEntryName(view.id)}")
                view.performClick()
                settle()
                intent = shadowOf(activity).nextStartedActivity
            }
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lets two seconds pass, so that work on other threads lands on the main thread, as on a device. */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun show(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        val next = if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
            "$indent  "
        } else indent
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), next)
    }
}
