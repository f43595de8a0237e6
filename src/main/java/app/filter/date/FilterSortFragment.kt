/*
 * Shows the filter and sort dialog over a blurred background and writes the user's sort choices
 * into a fragment-scoped FilterDateViewModel. onCreateView inflates the binding. onViewCreated
 * then creates the view model, binds it, and seeds the weekday labels and both sort radio groups
 * from the view model's criteria and options. Only after seeding does it attach the change
 * listeners, so seeding neither logs events nor re-applies the filter. Each sort change or reset
 * calls applyFilter, and the onDismissed callback reports the final criteria and options to
 * Firebase Analytics.
 */
package app.filter.date

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.FilterSortBinding
import app.format.TimeFormat
import app.frame.FilterSetting
import app.frame.SortSettings
import app.locale
import app.ui.dialog.BlurDialogFragment
import app.ui.dialog.HelpLinkClickListener
import app.video.enums.SortField
import app.video.enums.SortOrder
import com.dramelin.ugotoru.R
import com.google.firebase.analytics.FirebaseAnalytics

class FilterSortFragment : BlurDialogFragment() {

    /**
     * Access to view binding
     */
    private lateinit var binding: FilterSortBinding
    private fun getBinding() = binding

    /**
     * Access to view model
     */
    private lateinit var viewModel: FilterDateViewModel
    private fun getViewModel() = viewModel

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {

        //Inflate view
        binding = DataBindingUtil.inflate(
                inflater, R.layout.dialog_filter_sort, container, false)
        // Lets LiveData expressions in the layout follow the view lifecycle, so bound values
        // update only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        // Hands the blur image view and the top guideline to fields owned by BlurDialogFragment.
        blurImage = binding.blurView
        guideline = binding.topGuide

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        //Analytics current screen
        val activity = requireActivity()
        // Runs on every resume, so coming back to the dialog reports the screen again.
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity,
                "display_filter-sort", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //Initialize view model
        viewModel = ViewModelProvider(this).get(FilterDateViewModel::class.java)

        //Bind view model
        getBinding().setViewModel(getViewModel())

        //Set up listener
        getBinding().rootLayout.setOnClickListener {
            // Taps on the area around the window close the dialog.
            dismissWithFade()
        }
        // An empty handler makes the window frame take its own clicks, so taps inside it do not
        // reach rootLayout and dismiss the dialog.
        getBinding().windowFrame.setOnClickListener {
            //No event
        }
        getBinding().helpButton.setOnClickListener(HelpLinkClickListener(this,
                R.string.help_url_filter_sort))

        //Set action on dismissed
        onDismissed = {
            //Set analytics
            val context = requireContext()
            val criteria = getViewModel().criteria
            val options = getViewModel().options

            FirebaseAnalytics.getInstance(context)
                    .logEvent("done_filter-sort".replace("-", "_"), Bundle().apply {
                // The pattern is the locale's best year-month-day form, so logged dates follow the
                // device locale; a null term bound leaves its key out of the bundle.
                val pattern = DateFormat.getBestDateTimePattern(context.locale, "yyyyMMdd")
                criteria.termStart?.let {
                    putString("filter_term_start",
                            TimeFormat.formatWithPattern(it, pattern).toString())
                }
                criteria.termEnd?.let {
                    putString("filter_term_end",
                            TimeFormat.formatWithPattern(it, pattern).toString())
                }
                putString("filter_weekdays", criteria.toDayNames())
                putString("sort_type", options.type.analytics)
                putString("sort_order", options.order.analytics)
            })
        }

        //Toggle buttons
        arrayOf(getBinding().toLabel,
                getBinding().windowLabel,
                getBinding().sortTitleLabel,
                getBinding().topGuideLabel,
                getBinding().sortDurationLabel,
                getBinding().filterTitle,
                getBinding().sortDateLabel)
                .forEachIndexed { index, label ->
                    label.isSelected = getViewModel()
                            .criteria.weekDays.contains("$index")
                    // Labels are matched to weekdays by their position in the array:
                    // sortTitleLabel, at index 2, starts selected only when weekDays contains "2".
                    // A tap flips the selection and logs an event.
                    label.setOnClickListener {
                        label.isSelected = !label.isSelected

                        //Send event when day of week selected
                        FirebaseAnalytics.getInstance(requireContext()).logEvent(
                                "action_filter-sort_weekdays".replace("-", "_"),
                                null)
                    }
                }

        //Initialize sort group
        getBinding().sortTypeGroup.check(when (getViewModel().options.type) {
            // Seeded before the group's listener is registered further down, so setting the
            // initial checked button neither logs a sort-type event nor calls applyFilter; the
            // order group below is seeded the same way.
            SortField.DATE -> R.id.sort_date
            SortField.TITLE -> R.id.sort_title
            SortField.DURATION -> R.id.sort_duration
        })
        getBinding().sortOrderGroup.check(when (getViewModel().options.order) {
            SortOrder.ASC -> R.id.sort_asc
            SortOrder.DESC -> R.id.sort_desc
        })

        //Toggle view
        getBinding().viewFilterGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != R.id.view_filter) {
                // Any checked id other than view_filter shows the sort panel and hides the filter
                // view, so the two are never visible together.
                getBinding().filterView.visibility = View.GONE
                getBinding().sortTypeFrame.visibility = View.VISIBLE
            } else {
                getBinding().filterView.visibility = View.VISIBLE
                getBinding().sortTypeFrame.visibility = View.GONE
            }
        }
        // Issued after the listener is attached, so a selection change made here goes through the
        // visibility toggle above; the dialog opens on the filter panel.
        getBinding().viewFilterGroup.check(R.id.view_filter)

        //Set sort type
        getBinding().sortTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                    "action_filter-sort_sort-type".replace("-", "_"),
                    null)

            // Unknown ids fall through to TITLE, so sort_title needs no branch of its own.
            getViewModel().options.type = when (checkedId) {
                R.id.sort_duration -> SortField.DURATION
                R.id.sort_date -> SortField.DATE
                else -> SortField.TITLE
            }
            // Applied on every change, not only when the dialog is dismissed.
            getViewModel().applyFilter()
        }

        //Set sort order
        getBinding().sortOrderGroup.setOnCheckedChangeListener { _, checkedId ->
            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                    "action_filter-sort_sort-order".replace("-", "_"),
                    null)

            // Any id other than sort_desc counts as ascending.
            getViewModel().options.order = if (checkedId == R.id.sort_desc) SortOrder.DESC
            else SortOrder.ASC
            getViewModel().applyFilter()
        }

        //Reset filter and sort
        getBinding().sortOrderLabel.setOnClickListener { view ->
            FirebaseAnalytics.getInstance(requireContext()).logEvent(
                    "action_filter-sort_reset".replace("-", "_"),
                    null)

            //Set view model value
            getViewModel().criteria = FilterSetting(
                    null, null, mutableSetOf("0", "1", "2", "3", "4", "5", "6"))
            // The reset restores all seven weekdays "0" to "6", clears both term bounds and sorts
            // by date, newest first, then applies this and closes the dialog.
            getViewModel().options = SortSettings(SortField.DATE, SortOrder.DESC)

            //Set filter
            getViewModel().applyFilter()

            dismissWithFade()
        }

        //Close icon
        getBinding().closeIcon.setOnClickListener {
            // The close icon dismisses the dialog the same way as a tap outside the window.
            dismissWithFade()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
