/*
 * Relays an intent whose data uses the ugotoru scheme to MainActivity, then closes itself.
 */
package com.dramelin.ugotoru.modules

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dramelin.ugotoru.modules.main.MainActivity

/**
 * To hadle deep link like "ugotoru://ref?xxxxxx",
 * transfer the request to the MainActivity.
 */
class DeepLinkActivity: AppCompatActivity() {

    override fun onCreate(instanceState: Bundle?) {
        super.onCreate(instanceState)
        val data = intent.data
        if (data != null) {
            // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought forward
            // and receives the link through onNewIntent instead of being recreated.
            if (data.scheme == "ugotoru") {
                // forward
                Intent(this, MainActivity::class.java).also { intent ->
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.data = data
                    startActivity(intent)
                }
            }
        }
        // Runs on every path, including no data or another scheme, so this activity never stays
        // open.
        finish()
    }
}
