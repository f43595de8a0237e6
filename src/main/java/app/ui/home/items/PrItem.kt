/*
 * Shows a paged banner of information pages and ads on the home list, loaded from Firestore and
 * advanced automatically. On first bind, PrHolder gives its ViewPager2 a PrAdapter, links the page
 * dots and starts a timer that posts page advances to the main thread. PrAdapter starts its
 * Firestore query in init, rebuilds its page list in the success listener, and creates either an
 * information page or an AdView for each view type. The timer lives in the companion object, so
 * every holder shares one reference to it.
 */
package app.ui.home.items

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ads.RectangleAdListener
import app.core.GlideRequestBuilder
import app.getGlideRequestManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.dramelin.ugotoru.App
import com.dramelin.ugotoru.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.Timer
import java.util.TimerTask

class PrItem : HomeItem(ItemType.PR) {
    class PrHolder(parent: ViewGroup) : ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.home_pr_frame, parent, false)
    ) {
        val pager: ViewPager2 = itemView.findViewById(R.id.pager)

        /** The page dots, joined to the pager once it has its adapter. */
        private val pageIndicator: TabLayout = itemView.findViewById(R.id.indicator)

        /**
         * Timer tasks run on a background thread; this main-looper handler moves each page change
         * onto the UI thread, where the pager must be touched.
         */
        val handler = Handler(Looper.getMainLooper())

        override fun bind(item: HomeItem) {
            if (item is PrItem) {
                var needSetTimer = false
                // The adapter is created only once per holder, so later binds keep its pages and
                // current position.
                if (pager.adapter == null) {
                    pager.adapter = PrAdapter()
                    TabLayoutMediator(pageIndicator, pager) { _, _ -> }.attach()
                    // Any timer left over from another holder is cancelled first, since the
                    // companion keeps only one reference and an uncancelled timer would keep
                    // firing.
                    autoScrollTimer?.cancel()
                    autoScrollTimer = null
                    needSetTimer = true
                }
                // A timer is also started when none is running, even if the adapter already
                // exists.
                if (autoScrollTimer == null) {
                    needSetTimer = true
                }
                if (needSetTimer) {
                    // Advances the pager every five seconds, wrapping back to the first page
                    autoScrollTimer = Timer().apply {
                        scheduleAtFixedRate(object : TimerTask() {
                            override fun run() {
                                handler.post(
                                    Runnable {
                                        // With 3 pages, from page 2 the next index is 3, which is
                                        // not below itemCount, so the pager jumps back to 0; with
                                        // no pages it also sets 0.
                                        val current = pager.currentItem + 1
                                        val adapter = pager.adapter as PrAdapter
                                        if (current >= adapter.itemCount) {
                                            pager.currentItem = 0
                                        } else {
                                            pager.currentItem = current
                                        }
                                    }
                                )
                            }
                        }, 5000L, 5000L)
                    }
                }
            }
        }

        class PrAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            /**
             * Replaced whole by the query listener, never changed in place, and empty until the
             * query succeeds.
             */
            var items = emptyList<InformationItem>()

            override fun getItemCount() = items.size

            // Ad pages use view type 0, information pages view type 1
            override fun getItemViewType(position: Int) = if (!items[position].ad) 1 else 0

            /**
             * Serves as the holder for both view types; onBindViewHolder tells them apart by the
             * class of the root view.
             */
            class AdViewHolder(private val view: View) : RecyclerView.ViewHolder(view)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = if (viewType != 0) {
                    LayoutInflater.from(parent.context).inflate(R.layout.home_pr_item, parent, false)
                } else {
                    val ctx = parent.context
                    // Each ad page builds its AdView and starts loading the ad when the holder is
                    // created, not on bind.
                    val listener = RectangleAdListener(false, ctx)
                    AdView(ctx).apply {
                        setAdSize(AdSize.MEDIUM_RECTANGLE)
                        adUnitId = ctx.getString(R.string.admob_notify)
                        adListener = listener
                        loadAd(AdRequest.Builder().build())
                    }
                }
                /**
                 * ViewPager2 requires its page views to fill the pager, so both kinds get
                 * MATCH_PARENT.
                 */
                view.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
                )
                return AdViewHolder(view)
            }

            /**
             * Rebuilds the page list in query order. A missing ad field counts as false. Ad pages
             * are dropped while isPointPaymentAdLocked() is true.
             */
            val listener = object : OnSuccessListener<QuerySnapshot> {
                override fun onSuccess(query: QuerySnapshot) {
                    val newList = ArrayList<InformationItem>()
                    for (document in query.documents) {
                        val ad = document.getBoolean("ad") ?: false
                        val info = if (App.sessionStore.state.isPointPaymentAdLocked() && ad) {
                            null
                        } else {
                            val image = document.getString("image_url")
                            val link = document.getString("link_url")
                            val title = document.getString("title")
                            InformationItem(document.id, image, link, title, ad)
                        }
                        info?.let { newList.add(it) }
                    }
                    // InformationItem is a data class, so the lists compare by value and an
                    // identical result skips a full rebind.
                    if (items != newList) {
                        items = newList
                        notifyDataSetChanged()
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val view = holder.itemView
                // An AdView is not a ConstraintLayout, so this check leaves ad pages as they were
                // created.
                if (view is ConstraintLayout) {
                    val info = items[position]
                    view.findViewById<ImageView>(R.id.image).apply {
                        val request = getGlideRequestManager(this).asDrawable()
                        request.load(info.imageUrl)
                        (request as GlideRequestBuilder<*>).into(this)
                    }
                    view.findViewById<TextView>(R.id.title).apply {
                        text = if (info.title.isNullOrEmpty()) {
                            visibility = View.GONE
                            null
                        } else {
                            visibility = View.VISIBLE
                            // Titles mark line breaks with a literal backslash-n pair, which this
                            // turns into real newlines, so "New\nEvent" shows on two lines.
                            info.title.replace("\\n", "\n")
                        }
                    }
                    view.setOnClickListener {
                        val context = holder.itemView.context
                        val bundle = Bundle()
                        // The index is the page position captured at bind time, and the key is the
                        // Firestore document id.
                        bundle.putInt("index", position)
                        bundle.putString("key", info.id)
                        FirebaseAnalytics.getInstance(context)
                            .logEvent("action_home_tap-information".replace("-", "_"), bundle)
                        info.linkUrl?.let {
                            val uri = Uri.parse(it)
                            // Only http and https links open in the web view; any other scheme, or
                            // a missing link, means the tap is only logged.
                            when (uri.scheme) {
                                "http", "https" -> it
                                else -> null
                            }?.let { link ->
                                App.openWebView(holder.itemView.context, link)
                            }
                        }
                    }
                }
            }

            data class InformationItem(
                val id: String,
                val imageUrl: String?,
                val linkUrl: String?,
                val title: String?,
                val ad: Boolean,
            )

            /**
             * The query runs once per adapter, so once per holder. Its path takes the key from
             * remote config, and ascending weight puts lower weights first. Results arrive on the
             * main thread, where the listener can safely replace items and notify.
             */
            init {
                val key = Firebase.remoteConfig.getString("information_key")
                FirebaseFirestore.getInstance().collection("informations/${key}/pages")
                    .orderBy("weight", Query.Direction.ASCENDING)
                    .get()
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener)
            }
        }
    }

    companion object {
        /**
         * Shared by every PrHolder, and cancelled and replaced whenever a holder installs a new
         * adapter.
         */
        var autoScrollTimer: Timer? = null
    }
}
