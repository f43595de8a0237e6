/*
 * Fills in the feedback body, selects menu item 0 and reads the mail intent that the activity
 * starts for a result. Its subject is the app name joined to the first entry of feedback_subjects,
 * and its recipient is the contact_mail_to string. Its text is the body, a blank line, a "--"
 * separator, then device lines that include the build. Returning RESULT_OK for that request then
 * finishes the activity.
 */
package com.dramelin.ugotoru.modules.feedback

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import com.dramelin.ugotoru.AppTestRunner
import com.dramelin.ugotoru.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The feedback form is sent as an e-mail with the chosen subject, the text and the device details. */
@RunWith(AppTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun sendsTheFormByMail() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // A mail app to answer ACTION_SENDTO mailto:.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })

        // subjects[0] is the expected subject because no other subject is picked.
        val subjects = activity.resources.getStringArray(R.array.feedback_subjects)
        val form = activity.findViewById<android.widget.EditText>(R.id.feedback_body)
        form.setText("The player stops.")
        activity.onOptionsItemSelected(RoboMenuItem(0))
        // Runs the posted main-thread work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        val mail = shadowOf(activity).nextStartedActivityForResult
        // receiveResult below answers the request made with this code.
        assertEquals(9000, mail.requestCode)
        assertEquals(Intent.ACTION_SENDTO, mail.intent.action)
        assertEquals("ウゴトル: ${subjects[0]}", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(activity.getString(R.string.contact_mail_to), mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // Each assertTrue takes the body as its message, so a failure prints it.
        val body = mail.intent.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, body.startsWith("The player stops.\n\n--\n"))
        assertTrue(body, body.contains("Build: 4.4.7(131)\n"))

        // The activity closes when the mail app returns.
        shadowOf(activity).receiveResult(mail.intent, android.app.Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }
}
