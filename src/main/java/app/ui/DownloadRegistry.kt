package app.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of MainActivity. Everything MainActivity calls through it (fragment manager, activity
 * results, permissions, back key, UI thread) is AppCompatActivity's; the running downloads
 * themselves are kept in DeepLinkViewModel.pendingRequests.
 */
open class DownloadRegistry : AppCompatActivity()
