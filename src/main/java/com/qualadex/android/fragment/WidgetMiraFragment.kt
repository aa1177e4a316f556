/*
 * Lets the user type a prompt on the home screen and hands it to the Mira chat. The send icon
 * reflects whether the field holds any characters, but a tap on it acts only on trimmed, non-blank
 * text. Such a tap hides the keyboard, clears the field, stores the prompt on Mira.aiUser, submits
 * that user to the shared view model, opens the chat and logs two analytics events. The view model
 * is scoped to the activity, so other fragments of the same activity receive this same instance.
 */
package com.qualadex.android.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.activity.BaseActivity
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.assistant.Mira
import com.qualadex.android.assistant.viewmodel.MiraSharedViewModel
import com.qualadex.android.assistant.viewmodel.MiraViewModelFactory
import com.qualadex.android.databinding.FragmentWidgetMiraBinding
import com.qualadex.android.model.DashboardWidgetAsset
import com.qualadex.android.model.NavigationItemAsset

/**
 * Widget for displaying the Mira chat input and navigating to the chat screen.
 */
class WidgetMiraFragment : BaseBindingFragment<FragmentWidgetMiraBinding>(FragmentWidgetMiraBinding::inflate) {
    /**
     * The instance is created once per activity for the active user's id, and the factory lambda
     * runs only when no instance exists yet.
     */
    private val sharedViewModel: MiraSharedViewModel by activityViewModels {
        MiraViewModelFactory(
            application = requireActivity().application,
            userId = UserHelper.getActiveUser(activityContext)
        )
    }

    companion object {

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset, dashboardWidgetAsset: DashboardWidgetAsset): WidgetMiraFragment {
            return WidgetMiraFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_navigation_item_asset", navigationItemAsset)
                    putParcelable("args_dashboard_widget", dashboardWidgetAsset)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInput()
    }

    /**
     * If the service is not an InputMethodManager, hiding is skipped, but focus is still cleared.
     */
    private fun hideKeyboard() {
        (activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(binding.chatInputText.windowToken, 0)

        binding.chatInputText.clearFocus()
    }

    private fun setupInput() {
        binding.chatInputText.setOnClickListener {
            Analytics.trackEvent(activityContext, getString(R.string.event_mira_opened_chat))
        }
        binding.chatInputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This checks the raw text, so spaces alone show the active icon even though a tap on
            // it sends nothing.
            override fun afterTextChanged(s: Editable?) {
                updateSendButtonState(!s.isNullOrEmpty())
            }
        })
        // A null tint lets the send drawables show their own colours.
        binding.chatInputLayout.setEndIconTintList(null)
        binding.chatInputLayout.setEndIconOnClickListener {
            val chatInputText = binding.chatInputText.text.toString().trim()
            if (chatInputText.isNotEmpty()) {
                hideKeyboard()
                // Clearing the field fires afterTextChanged with empty text, which switches the
                // icon back to inactive.
                binding.chatInputText.setText("")

                // When aiUser is null nothing is submitted, but the chat still opens and both
                // events are still logged.
                Mira.aiUser?.apply {
                    user_prompt = chatInputText
                    sharedViewModel.submitShortcut(this)
                }

                (activityContext as? BaseActivity)?.openMira()

                Analytics.trackEvent(activityContext, getString(R.string.event_mira_sent_chat),
                    hashMapOf<String, Any>().apply {
                        set(getString(R.string.property_description), chatInputText)
                    })
                Analytics.trackEvent(activityContext, getString(R.string.event_mira_used_home_widget),
                    hashMapOf<String, Any>().apply {
                        set(getString(R.string.property_description), chatInputText)
                    })
            }
        }
        // Any loss of focus, including the clearFocus call inside hideKeyboard, also hides the
        // keyboard.
        binding.chatInputText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboard()
            }
        }
        // This sets the inactive icon up front, because no text change has fired yet.
        updateSendButtonState(false)
    }

    private fun updateSendButtonState(hasText: Boolean) {
        binding.chatInputLayout.setEndIconDrawable(
            ContextCompat.getDrawable(activityContext,
                if (hasText) {
                    R.drawable.ic_mira_send_active
                } else {
                    R.drawable.ic_mira_send_inactive
                }
            )
        )
    }
}
