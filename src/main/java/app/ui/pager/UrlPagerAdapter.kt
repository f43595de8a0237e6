/*
 * Builds one WalkthroughFragment per URL, in list order, and passes each URL in its arguments
 * bundle under the "url" key; only the visible page is resumed.
 */
package app.ui.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class UrlPagerAdapter(val urls: List<String>, fm: FragmentManager)  : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    /**
     * The page count always equals the number of URLs.
     */
    override fun getCount(): Int { return urls.count() }

    override fun getItem(position: Int): Fragment
    {
        val fragment = WalkthroughFragment()
        val arguments = Bundle()
        arguments.putString("url", urls[position])
        fragment.arguments = arguments

        return fragment
    }
}
