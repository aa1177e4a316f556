/*
 * Shows the profile settings screen for app theme, haptic feedback, content sync, progress reset
 * and the version label. onViewCreated attaches all listeners. The base class calls updateViews on
 * every resume, which writes the stored haptic setting into the switch; the switch listener then
 * ignores that change because it already matches storage. The theme choice is stored in default
 * shared preferences as its localized label and read back to label the row and preselect the
 * dialog item. Sync and reset taps reach onClick because the fragment registers itself as their
 * click listener.
 */
package com.qualadex.android.fragment

import android.app.AlertDialog
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.HapticFeedbackHelper
import com.qualadex.android.R
import com.qualadex.android.UserUtils
import com.qualadex.android.Utils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentAdditionalSettingsProfileBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.sync.SyncUtils

class ProfileAdditionalSettingsFragment : ProfileBaseFragment<FragmentAdditionalSettingsProfileBinding>(
    FragmentAdditionalSettingsProfileBinding::inflate) {

    companion object {
        /**
         * Stores the navigation item in the fragment arguments through withNavigationArgs, so it
         * is kept when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            val fragment = ProfileAdditionalSettingsFragment()
            return fragment.withNavigationArgs(navigationItemAsset)
        }
    }

    /**
     * The base onResume reloads userAsset and then calls this.
     */
    override fun updateViews() {
        Debug.v()

        val hapticEnabled = HapticFeedbackHelper.isHapticFeedbackSettingsEnabled(activityContext)
        Debug.v("hapticEnabled: %b", hapticEnabled)

        binding.switchHaptics.isChecked = hapticEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Debug.v()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Debug.v()

        // The order matters: index 0, 1 and 2 map to light, dark and follow-system in the when
        // below, and index 2 is the default when nothing is stored.
        val themeChoices = arrayOf(getString(R.string.light), getString(R.string.dark), getString(R.string.system_default))

        val prefs = PreferenceManager.getDefaultSharedPreferences(activityContext)
        // The stored value is the display label, not a mode constant. A stored label that matches
        // none of the current choices gives indexOf -1, so the dialog opens with no item
        // preselected.
        val userDefaultNightSetting = prefs.getString("pref_night_mode_setting", themeChoices[2])

        binding.theme.text = userDefaultNightSetting
        binding.profileSectionTheme.setOnClickListener {
            AlertDialog.Builder(activityContext)
                .setTitle(R.string.theme)
                .setSingleChoiceItems(
                    themeChoices,
                    themeChoices.indexOf(binding.theme.text)
                ) { dialog, which ->
                    val userChoice = themeChoices[which]

                    // First: UiModeManager night mode, second: AppCompatDelegate night mode
                    val (currentUiModeNight, nightMode) = when (which) {
                        // For example, tapping "dark" gives which = 1, so both managers receive
                        // their night-yes constant.
                        0 -> UiModeManager.MODE_NIGHT_NO to AppCompatDelegate.MODE_NIGHT_NO
                        1 -> UiModeManager.MODE_NIGHT_YES to AppCompatDelegate.MODE_NIGHT_YES
                        else -> UiModeManager.MODE_NIGHT_AUTO to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    }

                    // API 31 and higher set the per-app night mode through UiModeManager. Older
                    // versions set the AppCompat default instead, so only one of the pair is used
                    // on any device.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val uiModeManager = activityContext.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
                        uiModeManager?.setApplicationNightMode(currentUiModeNight)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(nightMode)
                    }

                    // Persist the selected theme
                    val pref = PreferenceManager.getDefaultSharedPreferences(activityContext)
                    // apply() writes in the background, so the label written just below does not
                    // wait for the disk.
                    val editor = pref.edit()
                    editor.putString("pref_night_mode_setting", userChoice)
                    editor.apply()

                    // This runs before the label is updated, so only a real change is tracked.
                    // Reselecting the current item still applies and stores it, but sends no
                    // event.
                    if (binding.theme.text != userChoice) {
                        Analytics.trackEvent(activityContext, getString(R.string.event_changed_app_theme),
                            hashMapOf(getString(R.string.property_selected_app_theme) to userChoice))
                    }

                    binding.theme.text = userChoice

                    dialog.dismiss()
                }
                .show()
        }

        // Runs on every change of isChecked, including when updateViews sets it from the stored
        // setting, not only on user taps. A value that already matches storage is not handled.
        binding.switchHaptics.setOnCheckedChangeListener { _, isChecked ->
            Debug.v("isChecked: %b", isChecked)

            // When the incoming value already equals storage, nothing is written and no event is
            // sent.
            if (isChecked == HapticFeedbackHelper.isHapticFeedbackSettingsEnabled(activityContext)) {
                return@setOnCheckedChangeListener
            }

            HapticFeedbackHelper.setHapticFeedbackSettings(activityContext, isChecked)

            val property = mapOf(getString(R.string.property_value) to isChecked.toString())
            Analytics.trackEvent(activityContext, getString(R.string.event_haptic_feedback_settings), property)
        }

        // The sync row is always wired. The reset row is wired only when the product variable
        // allows it.
        binding.profileSectionSyncProgress.setOnClickListener(this)

        // Defaults to true when the product variable is absent. When it is false, the row and its
        // divider are hidden and no listener is attached, so the reset option can't be reached.
        if (AssetHelper.loadProductVar(activityContext, getString(R.string.resettable_progress), true)) {
            binding.profileSectionResetProgress.visibility = View.VISIBLE
            binding.profileSectionDivider1.visibility = View.VISIBLE
            binding.profileSectionResetProgress.setOnClickListener(this)
        } else {
            binding.profileSectionResetProgress.visibility = View.GONE
            binding.profileSectionDivider1.visibility = View.GONE
        }

        // The version text is a fixed literal passed as the format argument of R.string.version.
        binding.versionNumber.text = getString(R.string.version, "12.02.7311")
    }

    override fun onClick(view: View) {
        super.onClick(view)
        Debug.v()
        // Ids other than these two are left to super.onClick.
        when (view.id) {
            binding.profileSectionSyncProgress.id -> syncProgress()
            binding.profileSectionResetProgress.id -> resetProgress()
        }
    }

    private fun syncProgress() {
        Debug.v()

        // When offline, only a toast is shown and nothing is uploaded, but the tap is still
        // tracked below.
        if (!Utils.isNetworkAvailable(activityContext)) {
            Toast.makeText(activityContext, getString(R.string.offline_message), Toast.LENGTH_LONG).show()
        } else {
            Debug.v()

            // The content sync starts from the upload callback, and the callback's argument is
            // ignored. userAsset is the copy reloaded on the last resume.
            SyncUtils.uploadStates(activityContext, userAsset, true) { _ ->
                Debug.v("Starting content sync")

                SyncUtils.syncContent()
            }

            // The toast appears at once and does not wait for the upload or the sync.
            Toast.makeText(activityContext, getString(R.string.updating_content), Toast.LENGTH_LONG).show()
        }

        Analytics.trackEvent(activityContext, getString(R.string.event_tapped_on_sync_button))
    }

    private fun resetProgress() {
        Debug.v()

        // A confirmation dialog: the reset runs only from the negative button, and cancel has no
        // listener, so it just closes the dialog.
        CustomDialogFragment.Builder(activityContext)
            .setIcon(R.drawable.ic_delete_account)
            .setIconHeight(R.dimen.custom_dialog_icon_size)
            .setTitle(R.string.are_you_sure)
            .setSubTitle(R.string.reset_confirm)
            .setNegativeButton(R.string.reset_progress) { _, _ ->
                Debug.v()
                UserUtils.clearProgress(activityContext, binding.root, userAsset)
            }
            .setNeutralButton(android.R.string.cancel, null)
            .create()
            .show()
    }
}
