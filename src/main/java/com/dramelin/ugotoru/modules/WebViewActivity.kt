/*
 * Shows a single web page in a WebView with a toolbar and a progress bar, taking the address from
 * the "intent_web_url" extra. onCreate binds the layout, puts the address in the toolbar subtitle,
 * attaches the two client objects and loads the page. Once loading ends, pageClient replaces the
 * empty toolbar title with the page's title, and chromeClient drives the progress bar while
 * loading. Back navigation walks the WebView history before leaving the activity. The menu offers
 * refresh, opening the current page in another app, and closing.
 */
package com.dramelin.ugotoru.modules

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.databinding.WebPageBaseBinding

import com.dramelin.ugotoru.R

class WebViewActivity : AppCompatActivity() {

    lateinit var binding: WebPageBaseBinding
        private set

    /**
     * This is only called after onCreate has attached it to the WebView, so the action bar has
     * already been set by then.
     */
    private val pageClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String?) {
            supportActionBar?.title = view.title
        }
    }

    /**
     * This reads binding inside the callback; that is only valid because the WebView calls it
     * after onCreate has assigned binding and attached this client.
     */
    private val chromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            binding.progressBar.apply {
                progress = newProgress
                // The bar stays visible for any value below 100, e.g. 45 shows it at 45%, and
                // hides at 100; a later load reporting less than 100 shows it again.
                if (newProgress == 100) visibility = View.GONE else visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // Back goes to the previous page in the WebView history first and leaves the activity only
        // when no history is left.
        if (binding.webView.canGoBack()) binding.webView.goBack() else super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view)
        // This extra holds the URL to load; when it is absent, null goes to the subtitle and nothing is
        // loaded.
        val title: String? = intent.getStringExtra("intent_web_url")

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The title starts empty so the toolbar shows only the address until onPageFinished
            // fills in the page title.
            setTitle("")
            setSubtitle(title)
        }

        binding.webView.apply {
            webViewClient = pageClient
            webChromeClient = chromeClient
            settings.apply { javaScriptEnabled = true }
        }

        if (title != null) binding.webView.loadUrl(title)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.web_view_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.open_other_app -> {
                // This sends the page shown now, not the starting URL, to another app; with no
                // page loaded there is nothing to send.
                val uri: Uri? = binding.webView.url?.let { Uri.parse(it) }
                if (uri != null) startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            R.id.refresh -> {
                binding.webView.reload()
            }
            android.R.id.home -> {
                finish()
            }

        }
        // Every branch, including the ones handled above, still returns the superclass result.
        return super.onOptionsItemSelected(item)
    }
}

