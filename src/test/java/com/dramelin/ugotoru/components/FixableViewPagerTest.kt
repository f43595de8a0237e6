/*
 * Builds a FixableViewPager with a three-page adapter, sizes it to 1080×1920 and feeds it a single
 * ACTION_DOWN. The event is consumed while the pager is enabled, and both onTouchEvent and
 * onInterceptTouchEvent refuse it once isEnabled is false.
 */
package com.dramelin.ugotoru.components

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The library's tag pager: a swipe pages it, except while it is fixed (disabled) during tag editing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FixableViewPagerTest {

    private fun pager() = FixableViewPager(ApplicationProvider.getApplicationContext<Application>()).apply {
        adapter = object : PagerAdapter() {
            override fun getCount() = 3
            // instantiateItem returns the page view itself as its key, so identity is the match.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) =
                container.removeView(item as View)
        }
        // The measure and layout give the pager a size, so the down point at (900, 500) lies
        // inside its bounds.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Each call makes a new event with the same down and event time and no meta state.
     */
    private fun down(): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900f, 500f, 0)
    }

    @Test
    fun takesTouchesOnlyWhileEnabled() {
        val pager = pager()
        assertTrue(pager.onTouchEvent(down()))

        pager.isEnabled = false
        assertFalse(pager.onTouchEvent(down()))
        assertFalse(pager.onInterceptTouchEvent(down()))
    }
}
