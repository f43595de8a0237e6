/*
 * Runs a foreground service whose media-style notification offers a play/pause button and a close
 * button for the last video in the session store. Each button is a PendingIntent that sends an
 * action string back to onStartCommand. That method runs the matching companion callback and
 * reposts notification 1 with the opposite button. START only creates the channel and posts the
 * first notification, and STOP removes it and stops the service. The callbacks and the running
 * flag live in the companion object, so they are shared process-wide and outlive any instance.
 */
package com.dramelin.ugotoru.modules

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.frame.Video
import app.frame.PlayState
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.player.PlayerActivity

/**
 * 通知を出すForeground Service！
 *
 */
class UgotoruForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Read on every command, so each repost shows the current video's title and thumbnail, or
        // an empty title when there is none.
        val frame = App.sessionStore.state.lastVideo
        when (intent?.action) {
            Actions.START -> {
                // Channels exist only from Android O. The "controller" id must match the one given
                // to the builder, and every START registers it again.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // 通知チャンネルを作って
                    // 通知を表示します！
                    // IMPORTANCE　を Level 2 にするで！
                    val channel = NotificationChannel(
                        "controller",
                        "CONTROL",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    // Configure the notification channel.
                    channel.description = getString(R.string.default_notification_channel_description)
                    channel.setShowBadge(true)
                    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(channel)
                }
                // 開始時のステータスを受け取る
                val waitForCreating = intent?.getParcelableExtra<PlayState>(Actions.PLAY_STATE_EXTRA) != null
                startForeground(
                    1,
                    buildNotification(
                        frame,
                        if (waitForCreating) createPauseAction()
                        else createPlayAction()
                    )
                )
                // Once killed, the service is not recreated by the system until a new start
                // command arrives.
                return START_NOT_STICKY
            }
            Actions.PAUSE -> {
                // Pause calls onStopAction, the same callback Close uses, then reposts id 1 with a
                // Play button in place of the old notification.
                onStopAction()
                startForeground(1, buildNotification(frame, createPlayAction()))
            }
            Actions.PLAY -> {
                onPlayAction()
                startForeground(1, buildNotification(frame, createPauseAction()))
            }
            Actions.STOP -> {
                onStopAction()
                // Passing true also removes the notification.
                stopForeground(true)
                running = false
                stopSelf()
            }
        }
        // PAUSE, PLAY, STOP and unknown or null actions return the base class result.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification(
        frame: Video?,
        action: NotificationCompat.Action
    ): Notification {
        val frameTitle = frame?.title ?: ""
        // ファイルとして保存されるサムネイルが存在する前提で
        val icon = if (frame != null) {
            // decodeFile returns null when the thumbnail is missing or undecodable, which skips
            // the large icon below.
            BitmapFactory.decodeFile(frame.getThumbnailFile(this).path)
        } else {
            null
        }
        // 通知をクリックするとアプリを起動するように
        val contentIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, PlayerActivity::class.java), 0
        )
        val builder = NotificationCompat.Builder(this, "controller")
        // Priority applies only before Android O; from O on, the channel's importance governs.
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentIntent(contentIntent)
        builder.setContentTitle(frameTitle)
        // アクションとして再生・一時停止ボタンをセット
        builder.addAction(action)
        // アクションとしてクローズボタンをセット
        builder.addAction(
            R.drawable.close, "Close", PendingIntent.getService(
                this,
                0,
                Intent(this, UgotoruForegroundService::class.java).also {
                    // Close sends STOP. Request code 0 is shared with the Play and Pause intents,
                    // which stay distinct because their actions differ.
                    it.action = Actions.STOP
                },
                0
            )
        )
        val builderStyle = MediaStyle()
        // Index 0 is the play or pause action, added first, so it alone shows in the collapsed
        // view.
        builderStyle.setShowActionsInCompactView(0)
        builder.setStyle(builderStyle)
        if (icon != null) {
            // ラージアイコンをセット
            builder.setLargeIcon(icon)
        }
        return builder.build()
    }

    private fun createPlayAction(): NotificationCompat.Action {
        return NotificationCompat.Action(
            R.drawable.play, "Play", PendingIntent.getService(
                this,
                0,
                Intent(this, UgotoruForegroundService::class.java).also {
                    it.action = Actions.PLAY
                },
                0
            )
        )
    }

    private fun createPauseAction(): NotificationCompat.Action {
        return NotificationCompat.Action(
            R.drawable.pause, "Pause", PendingIntent.getService(
                this,
                0,
                Intent(this, UgotoruForegroundService::class.java).also {
                    it.action = Actions.PAUSE
                },
                0
            )
        )
    }

    companion object {
        // ２つのコールバックの、初期値。
        var onPlayAction: () -> Unit = {}
        var onStopAction: () -> Unit = {}
        var running = false

        /** Set by PlayerActivity while it plays in the background: the notification's Play button. */
        var onPlay: () -> Unit
            get() = onPlayAction
            set(value) { onPlayAction = value }

        /** Set by PlayerActivity while it plays in the background: the notification's Pause and Close buttons. */
        var onPause: () -> Unit
            get() = onStopAction
            set(value) { onStopAction = value }
    }

    private object Actions {
        const val START = "start"
        const val STOP = "stop"
        const val PLAY = "play"
        const val PAUSE = "pause"
        const val PLAY_STATE_EXTRA = "play_state_extra"
    }
}
