package com.dramelin.ugotoru.modules.walkthrough

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.ads.BooleanFailureListener
import app.ads.BooleanSuccessListener
import app.core.UserResultListener
import app.core.UserSignInHandler
import app.databinding.TutorialPagerBinding
import app.ui.pager.TabletFlagFunction
import app.ui.pager.WalkthroughInitHandler
import app.video.action.DoneTutorial
import app.video.enums.TutorialType
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.dramelin.ugotoru.modules.main.MainActivity
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * The first-run tutorial. MainActivity starts it with the "TUTORIAL_TYPE" extra while that
 * tutorial is not done. Remote Config is fetched first (it names the walkthrough), then the user
 * is signed in, then the pages are read from Firestore and shown in the pager (app.ui.pager).
 */
class WalkthroughActivity : AppCompatActivity(), ViewPager.OnPageChangeListener {
    lateinit var binding: TutorialPagerBinding
        private set

    lateinit var tutorial: TutorialType
        private set

    /** Number of pages, set once they are loaded. */
    var pageCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tutorial = intent.getSerializableExtra("TUTORIAL_TYPE") as? TutorialType ?: TutorialType.App
        binding = DataBindingUtil.setContentView(this, R.layout.activity_walkthrough)

        // The spinner shows until the pages or the retry panel replace it.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.pager.visibility = View.GONE
        binding.tabBarLayout.visibility = View.GONE

        val completion = TabletFlagFunction(this)
        Firebase.remoteConfig.fetchAndActivate()
            .addOnSuccessListener(BooleanSuccessListener<Boolean>(completion))
            .addOnFailureListener(BooleanFailureListener(completion))
    }

    /**
     * Runs once Remote Config has been fetched, whether the fetch succeeded or not (the defaults
     * then give the walkthrough key): signs in, reusing the current user, then loads the pages.
     */
    fun onRemoteConfigFetched(fetched: Boolean) {
        val handler = UserSignInHandler(WalkthroughInitHandler(this))
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        if (user != null) {
            handler(user)
        } else {
            auth.signInAnonymously().addOnSuccessListener(UserResultListener<AuthResult>(handler))
        }
    }

    /** Marks the tutorial as done and opens the main screen in place of this one. */
    fun done() {
        App.sessionStore.dispatch(DoneTutorial(tutorial))
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        binding.pagingLabel.text = "${position + 1} / $pageCount"
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
