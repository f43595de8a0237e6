/*
 * Collects user feedback and hands it to an email app with device and session details appended.
 * onCreate binds the layout to a DeviceInfoViewModel and fills the topic spinner from a string
 * array. When a "CAMPAIGN_CODE" extra is present, it also preselects a topic and prefills the
 * body. Tapping the additional-info field opens a video picker (request 30000). onActivityResult
 * then writes each track's format from the chosen file into that field and into the view model's
 * query, which the send action embeds in the mail. When the mail app returns (request 9000), the
 * activity closes whatever the result code.
 */
package com.dramelin.ugotoru.modules.feedback

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaExtractor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import android.content.Context
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.state.AppState
import app.state.PointPaymentAdState
import app.state.StateOfUseState
import org.rekotlin.Store
import androidx.lifecycle.ViewModelProvider

import app.device.info.DeviceInfoViewModel
import app.databinding.ToolbarBinding
import app.isTablet

import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.firebase.auth.FirebaseAuth

class FeedbackActivity : AppCompatActivity() {
    /**
     * Assigned only in onCreate; every handler below reads it and relies on that having run first.
     */
    lateinit var binding: ToolbarBinding
        private set

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // Any return from the mail app ends the activity, whether or not the mail was actually
        // sent.
        if (requestCode == 9000) {
            finish()
        } else if (requestCode == 30000 && resultCode == Activity.RESULT_OK) {
            // A canceled pick or a result without a data URI does nothing.
            resultData?.data?.also { uri: Uri ->
                var s: String = ""
                MediaExtractor().also {
                    try {
                        it.setDataSource(this, uri, null)
                        // Formats are concatenated with no separator, e.g. a file with one video
                        // and one audio track yields both format strings back to back.
                        for (i: Int in 0 until it.trackCount) {
                            s += it.getTrackFormat(i).toString()
                        }
                        binding.additionalInfo.text = s
                        binding.viewModel?.query = s
                    } catch (e: Exception) {
                        Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                    } finally {
                        // Runs after both success and failure, so the extractor is released in
                        // every case.
                        it.release()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isTablet)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        binding = DataBindingUtil.setContentView(this, R.layout.activity_feedback)
        binding.lifecycleOwner = this
        // ViewModelProvider keeps the same instance across configuration changes, so a query read
        // from a video survives rotation.
        binding.viewModel = ViewModelProvider(this)[DeviceInfoViewModel::class.java]

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.close)
        }
        binding.topicBody.apply {
            // The topic spinner uses the dropdown layout both for the closed view and for its
            // list.
            ArrayAdapter.createFromResource(
                this@FeedbackActivity,
                R.array.feedback_subjects,
                android.R.layout.simple_spinner_dropdown_item
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                adapter = this
            }
        }
        binding.additionalInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The picker is limited to openable documents of any video type; the result
                // arrives in onActivityResult under 30000.
                startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = ("video/*")
                }, 30000)
            }
        })

        intent.getStringExtra("CAMPAIGN_CODE")
            ?.also {
                // This needs feedback_subjects to have at least four entries; the code becomes the
                // argument of the campaign_code_no_fixed format string.
                binding.topicBody.setSelection(3)
                binding.feedbackBody.setText(getString(R.string.campaign_code_no_fixed, it))
            }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The send item is added without an id, so its item id is 0, which is the value
        // onOptionsItemSelected matches for sending.
        menu?.add(R.string.send)?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val spinner = binding.topicBody
        // These are read for every selected item, including home, so the spinner must have a
        // selected item whenever the menu is used.
        val subject: String = spinner.selectedItem.toString()
        val input = binding.feedbackBody.text.toString()

        when (item.itemId) {
            0 -> {// 送信
                // This runs only when a view model is bound; before any video is read, query is
                // null and is appended as the text "null".
                binding.viewModel?.run {
                    val builder: StringBuilder = StringBuilder()
                    builder.append(input)
                        .append("\n\n").append("--\n")
                        .append(this.query).append('\n')
                        .append("-----\n")
                        .append("Device: ").append(Build.BRAND)
                            .append('/').append(Build.PRODUCT)
                            .append('/').append(Build.MODEL)
                            .append('/').append(Build.DEVICE).append('\n')
                        .append("Android: ").append(Build.VERSION.RELEASE)
                            .append('(').append(Build.VERSION.SDK_INT).append(")\n")
                        .append("App: ").append(getString(R.string.app_name)).append('\n')
                        .append("Build: 4.4.7(131)\n")
                        .append("p: ").append(App.sessionStore.state.pointPaymentAd.point).append('\n')
                        .append("tp: ").append(App.sessionStore.state.pointPaymentAd.totalPoint).append('\n')
                        .append("pm: ").append(App.sessionStore.state.isPointPaymentAdLocked()).append('\n')
                        .append("pp: ").append(App.sessionStore.state.pointPaymentAd.hasPurchased).append('\n')
                        .append("nl: ").append(App.sessionStore.state.stateOfUse.numOfLaunches).append('\n')
                        .append("tl: ").append(App.sessionStore.state.stateOfUse.totalOperatingTime/1000).append('\n')
                        .append("uid: ").append(FirebaseAuth.getInstance().currentUser?.uid)

                        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, and
                        // the address, subject and body travel as extras.
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_mail_to)))
                        intent.putExtra(Intent.EXTRA_SUBJECT, "ウゴトル: $subject")
                        intent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                        // When no app can handle the intent, nothing is started and the activity
                        // stays open.
                        if (intent.resolveActivity(packageManager) != null) {
                            startActivityForResult(intent, 9000)
                        }
                }
            }
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

