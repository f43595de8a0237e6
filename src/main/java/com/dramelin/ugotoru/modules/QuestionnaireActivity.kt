/*
 * Shows a questionnaire form in a WebView, prefilled with one field describing the account, usage
 * counters, point state, OS release and device. The WebViewClient first records that the form page
 * loaded. Only after that does reaching the response URL show a thank-you toast, possibly grant
 * ad-free time, and dispatch DoneQuestionnaire to the session store. The WebChromeClient mirrors
 * load progress into the progress bar, and each finished page's title becomes the toolbar title.
 */
package com.dramelin.ugotoru.modules

import android.os.Build
import android.os.Bundle
import android.content.Context
import app.state.PointPaymentAdState
import app.state.StateOfUseState
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.WebPageBaseBinding
import app.ui.dialog.CheckToast
import app.video.action.AdBlock
import app.video.action.DoneQuestionnaire
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.firebase.auth.FirebaseAuth

/**
 * Shows the questionnaire form and thanks the user once it is answered.
 *
 */
class QuestionnaireActivity : AppCompatActivity() {
    private lateinit var binding: WebPageBaseBinding
    private val formUrl = "https://docs.google.com/forms/d/e/FORM_ID/viewform"
    // response Url
    private val responseUrl = "https://docs.google.com/forms/d/e/FORM_ID/formResponse"
    /**
     * Makes the response page count only after the form page has finished loading in this WebView.
     */
    private var formOpened = false

    private val webViewClient = object: WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String?) {
            if (url != null) {
                // A prefix check, so the form URL with its prefill query string still matches.
                if (url.startsWith(formUrl)) {
                    formOpened = true
                }
            }
            // when the form submission is completed
            if (formOpened && url == responseUrl) {
                val session = App.sessionStore
                // When point-payment ads are locked, only a message is shown and no AdBlock is
                // dispatched.
                val message = if (session.state.isPointPaymentAdLocked()) {
                    "いただいたお声を活かせるよう、全力を尽くします！"
                } else {
                    // reward the answer by hiding ads for a while
                    session.dispatch(AdBlock(720L))
                    "広告が１ヶ月どこかへおでかけするようです。"
                }
                CheckToast.makeCheckWithText(this@QuestionnaireActivity,
                    "ありがとうございます！",
                    message).show()
                session.dispatch(DoneQuestionnaire())
            }
            // set title
            webView.title.let { supportActionBar?.title = it }
        }
    }

    private val webChromeClient = object: WebChromeClient() {
        override fun onProgressChanged(
            view: WebView,
            newProgress: Int
        ) {
            binding.progressBar.progress = newProgress
            // Hidden at 100; any lower value, as a new page begins, shows the bar again.
            if (newProgress == 100) {
                binding.progressBar.visibility = View.GONE
            } else {
                binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // 読み込み中はタイトルが表示されないようにする
        supportActionBar?.title = ""
        binding.webView.also {
            it.webViewClient = webViewClient
            it.webChromeClient = webChromeClient
            it.settings.javaScriptEnabled = true
            // Each part is a tag and a value joined by a hyphen, and parts are joined by "--",
            // e.g. "uid-abc--nl-12--…". A signed-out user yields "uid-null" from the string
            // template, and hyphens in the device name become underscores.
            it.loadUrl("$formUrl?entry.1871700240=" +
                    listOf(
                        "uid-${FirebaseAuth.getInstance().currentUser?.uid}",
                        "nl-${App.sessionStore.state.stateOfUse.numOfLaunches}",
                        "tl-${App.sessionStore.state.stateOfUse.totalOperatingTime / 1000}",
                        "tp-${App.sessionStore.state.pointPaymentAd.totalPoint}",
                        "p-${App.sessionStore.state.pointPaymentAd.point}",
                        "pm-${App.sessionStore.state.isPointPaymentAdLocked()}",
                        "pp-${App.sessionStore.state.pointPaymentAd.hasPurchased}",
                        "os-a${Build.VERSION.RELEASE}",
                        "dv-${Build.DEVICE.replace("-", "_")}",
                    ).joinToString("--")
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow closes the screen, and the superclass call still runs.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}

