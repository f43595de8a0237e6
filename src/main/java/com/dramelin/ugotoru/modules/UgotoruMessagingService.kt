/*
 * Turns incoming Firebase Cloud Messaging data payloads into system notifications that open
 * MainActivity when tapped. onMessageReceived reads the "title" and "message" entries and builds
 * the notification. On Android O and later it also registers the default channel and ties the
 * builder to that channel. It then posts the notification under a random id that also serves as
 * the PendingIntent request code. Token refreshes are received but ignored.
 */
package com.dramelin.ugotoru.modules

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlin.random.Random

class UgotoruMessagingService : FirebaseMessagingService() {

    /**
     * @param message Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val data: Map<String, String>
        val builder: Notification.Builder

        data = message.data

        // From Android O the builder must be given a channel id; older versions use the deprecated
        // constructor, which takes no channel.
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(this, getString(R.string.default_notification_channel_id))
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }

        // Only messages carrying both a title and a message are shown
        val title: String = (if (data.containsKey("title")) data["title"] else null) ?: return
        // The body follows the same rule as the title: a payload with a title but no "message"
        // entry returns here, before any channel is created or notification posted.
        val text: String = (if (data.containsKey("message")) data["message"] else null) ?: return
        builder.setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notification)
            .setColor(getColor(R.color.colorPrimary))
            .setAutoCancel(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered on every message, before posting, because on O and later a
            // notification on an unregistered channel is not shown.
            val channel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = getString(R.string.default_notification_channel_description)
                setShowBadge(true)
            }
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)

            builder.setChannelId(getString(R.string.default_notification_channel_id))
        }

        val intent = Intent(this, MainActivity::class.java)
        // One random value is both the PendingIntent request code and the notification id, so each
        // message gets its own notification instead of replacing the previous one; two equal draws
        // would make the later notification replace the earlier.
        val identifier = Random.nextInt()

        // notify
        val pendingIntent: PendingIntent = PendingIntent
            .getActivity(this, identifier, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        builder.setContentIntent(pendingIntent)
        val manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        manager.notify(identifier, builder.build())
    }

    override fun onNewToken(token: String) {
        // The token is not used.
    }
}
