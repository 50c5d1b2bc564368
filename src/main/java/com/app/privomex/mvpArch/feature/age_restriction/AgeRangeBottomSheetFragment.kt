/*
 * Shows a bottom sheet that loads age ranges through AgeRangeViewModel, lists them in
 * AgeRangeAdapter, and turns the confirm tap into an update request or a plain dismissal. The
 * first selection goes from newInstance into the arguments bundle, then onCreate reads it and
 * passes it to the view model factory. onViewCreated wires the adapter and buttons, then collects
 * the view model's state. Each emission redraws the list, the highlighted row, the loading views
 * and any messages. completeSubmission stores the result in Prefs and hands it to the caller's
 * listener before closing.
 */
package com.app.foodmandu.mvpArch.feature.age_restriction

import android.content.res.Resources
import android.os.Bundle
import android.os.Message
import app.api.task.AdapterItemCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.foodmandu.R
import com.app.foodmandu.databinding.FragmentAgeRangeBottomSheetBinding
import com.app.foodmandu.model.AgeRange
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.mvpArch.feature.shared.adapter.AgeRangeAdapter
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.extensions.setOnSafeClickListener
import com.app.foodmandu.util.prefs.Prefs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import kotlinx.coroutines.launch

class AgeRangeBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var viewModel: AgeRangeViewModel
    private lateinit var binding: FragmentAgeRangeBottomSheetBinding
    private lateinit var ageRangeAdapter: AgeRangeAdapter
    /**
     * Once arguments exist this is never null, because newInstance stores a null id as 0.
     */
    private var selectedAgeRangeId: Int? = null
    var selectedAgeRange: AgeRange? = null

    /**
     * The listener is held in a field, not in the bundle, so a fragment the system recreates
     * starts with the empty default lambda.
     */
    private var onDismissListener: ((AgeRange?) -> Unit)? = {}

    companion object {

        @JvmStatic
        fun newInstance(
            selectedAgeRangeId: Int?,
            onDismissListener: ((AgeRange?) -> Unit)? = {}
        ): AgeRangeBottomSheetFragment {
            val fragment = AgeRangeBottomSheetFragment()
            val args = Bundle().apply {
                // A Bundle cannot hold a null Int, so null becomes 0. onContinueClicked treats 0
                // as no choice for 18+ users.
                putInt("selectedAgeRangeId", selectedAgeRangeId ?: 0)
            }
            fragment.arguments = args
            fragment.onDismissListener = onDismissListener
            return fragment
        }

        @JvmStatic
        fun newInstanceWithDefaultListener(selectedAgeRangeId: Int?): AgeRangeBottomSheetFragment =
            newInstance(selectedAgeRangeId, {})
    }

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetTheme
    }
    
    /**
     * This flag picks the branch in onContinueClicked, and it is false unless a caller sets it.
     */
    var isUser18Plus: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            selectedAgeRangeId = it.getInt("selectedAgeRangeId")
        }
        // This keeps only the id. onContinueClicked checks this field, not the view model's
        // selectedAgeRange.
        selectedAgeRange = AgeRange(
            id = selectedAgeRangeId,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAgeRangeBottomSheetBinding.inflate(inflater, container, false)
        
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val bottomSheet =
            dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            // The height is the full system display height, so on a 2000 px screen the sheet is
            // set to 1780 px.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val targetHeight = (screenHeight * 0.89).toInt()
            it.layoutParams.height = targetHeight
            it.requestLayout()
            // With skipCollapsed set, dragging down hides the sheet instead of collapsing it. A
            // peek height equal to the full height leaves no partly open state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.peekHeight = targetHeight
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ViewModelProvider keeps one view model per fragment across configuration changes, so the
        // factory's id only matters the first time.
        viewModel = ViewModelProvider(this, AgeRangeViewModelFactory(selectedAgeRangeId)).get(AgeRangeViewModel::class)
        ageRangeAdapter = AgeRangeAdapter { ageRange ->
            AdapterItemCallback(this, 20).invoke(ageRange)
        }
        binding.ageRangeRecyclerView.adapter = ageRangeAdapter

        binding.submitAgeRangeButton.setOnClickListener {
            dismiss()
        }

        setOnSafeClickListener(binding.confirmAgeNextButton, object : OnClickListener {
            override fun onClicked() {
                onContinueClicked()
            }
        })

        // Every emission redraws the whole sheet; nothing is diffed against the previous state.
        lifecycleScope.launch {
            viewModel
                .state
                .collect { state ->
                    state.userAgeRanges.let { ranges ->
                        val title = ranges?.title
                        val description = ranges?.description
                        binding.ageRangeTitleTextView.text = title
                        binding.ageRangeDescriptionTextView.text = description

                        // A null list clears the adapter instead of keeping stale rows.
                        val ageRanges = ranges?.ageRange ?: emptyList()
                        ageRangeAdapter.ageRanges.apply {
                            clear()
                            addAll(ageRanges)
                        }
                        ageRangeAdapter.notifyDataSetChanged()
                    }

                    val selectedAgeRange = state.selectedAgeRange
                    val ageRangeList = ageRangeAdapter.ageRanges
                    // The old id is read before it is overwritten so the row losing its highlight
                    // and the row gaining it are both redrawn.
                    val oldSelectedId = ageRangeAdapter.selectedId
                    ageRangeAdapter.selectedId = selectedAgeRange?.id

                    // Refresh both the previously and the newly selected rows
                    oldSelectedId?.let { oldId ->
                        val oldIndex = ageRangeList.indexOfFirst { it.id == oldId }
                        ageRangeAdapter.notifyItemChanged(oldIndex)
                    }
                    ageRangeAdapter.selectedId?.let { newId ->
                        val newIndex = ageRangeList.indexOfFirst { it.id == newId }
                        ageRangeAdapter.notifyItemChanged(newIndex)
                    }

                    // The nullable flag shows the spinner only when it is true; null or false
                    // shows the content.
                    if (state.isLoading == true) {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.ageRangeContentLayout.visibility = View.GONE
                    } else {
                        binding.progressBar.visibility = View.GONE
                        binding.ageRangeContentLayout.visibility = View.VISIBLE
                    }

                    // After the message, the callback passes the state to AgeRangeMessageHandler
                    // only when both a selection and the range list are present.
                    if (!state.successMessage.isNullOrEmpty()) {
                        Util.showMessage(requireContext(), state.successMessage) {
                            if (state.selectedAgeRange != null && state.userAgeRanges != null) {
                                AgeRangeMessageHandler(this@AgeRangeBottomSheetFragment, state, 0).handleMessage(Message())
                            }
                        }
                    }

                    // Closing the error alert also closes the sheet.
                    if (!state.errorMessage.isNullOrEmpty()) {
                        Util.showErrorAlert(
                            requireContext(),
                            state.errorMessage
                        ) {
                            dismiss()
                        }
                    }

                    // isProgress drives Util's shared progress indicator, which is separate from
                    // the spinner inside the sheet that isLoading controls.
                    if (state.isProgress == true) {
                        Util.showProgress(context)
                    } else {
                        Util.hideProgress()
                    }
                }
        }

        // This starts the load, and its results reach the view through the state collected above.
        viewModel.performGetUserAgeRangesData(requireContext())
    }

    /**
     * The chosen range is saved: it and the 18+ flag are kept in Prefs for the other screens, the
     * caller's listener gets the range, and the sheet closes.
     */
    fun completeSubmission(ageRange: AgeRange?, isUser18Plus: Boolean?) {
        if (ageRange != null) {
            Prefs.putString("INTENT_SAVE_AGE_RANGE", Gson().toJson(ageRange))
        }
        // A null flag is stored as false.
        Prefs.putBoolean("INTENT_IS_USER_18_PLUS", isUser18Plus == true)
        onDismissListener?.invoke(ageRange)
        dismiss()
    }

    /** The confirm step: 18+ users must pick a real range (id 0 means "nothing chosen"). */
    fun onContinueClicked() {
        if (isUser18Plus) {
            // The id must be non-null and not 0. The -100 fallback can only apply to a null id,
            // which the first check already rules out. For example, id 3 sends the update and id 0
            // shows the toast.
            if (selectedAgeRange?.id != null && (selectedAgeRange?.id ?: -100) != 0) {
                viewModel.performUpdateUserAgeRange(requireContext(),
                    selectedAgeRange?.id
                )
            } else {
                Toast.makeText(context, R.string.select_a_maturity_rating, Toast.LENGTH_SHORT).show()
            }
        } else {
            // On this path any non-null id, 0 included, closes the sheet without writing Prefs or
            // calling the listener.
            if (selectedAgeRange?.id != null) {
                dismiss()
            } else {
                Toast.makeText(context, R.string.select_a_maturity_rating, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
