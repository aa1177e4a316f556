/*
 * Shows notification settings as three tappable sections: all notifications, the general channel
 * and the study goal channel. Taps are not handled by the switches themselves. Each section
 * instead passes its optional channel id to NotificationHelper.startNotificationsRequest.
 * updateViews then reads the current enabled states back into the switches. The study reminder
 * section appears only when a study goal config exists. Its time row is enabled only while the
 * study goal channel is on. That row opens a 12-hour time picker; confirming saves the time,
 * reschedules the push, records an analytics event and refreshes the views.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.qualadex.android.Debug
import com.qualadex.android.NotificationHelper
import com.qualadex.android.R
import com.qualadex.android.StudyGoalHelper
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentNotificationsProfileBinding
import com.qualadex.android.model.NavigationItemAsset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ProfileNotificationsFragment : ProfileBaseFragment<FragmentNotificationsProfileBinding>(
    FragmentNotificationsProfileBinding::inflate) {
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()
        
        // Do not respond to clicks on switches since parent section handles click.
        // We do this to expand the clickable region of the switch.
        binding.switchNotificationAll.isClickable = false
        binding.switchNotificationQotd.isClickable = false
        binding.switchNotificationStudyReminder.isClickable = false
        
        // Setup various switches.
        setupNotificationSwitch(binding.profileSectionNotificationAll)
        setupNotificationSwitch(binding.profileSectionNotificationQotd,
            "hlt_notification_channel_general")
        setupNotificationSwitch(binding.profileSectionNotificationStudyReminder,
            "hlt_notification_channel_study_goal")
        
        // Study Goal and Time sections.
        val studyGoalConfig = StudyGoalHelper.getStudyGoalConfig(activityContext)
        // GONE, rather than INVISIBLE, also removes the section's space from the layout.
        binding.notificationSectionStudyReminder.visibility =
            if (studyGoalConfig != null) View.VISIBLE
            else View.GONE
    }
    
    override fun updateViews() {
        Debug.v()
        
        // All
        val notificationsEnabled = NotificationHelper.areNotificationsEnabled(activityContext)
        Debug.v("notificationsEnabled: %b", notificationsEnabled)
        // The switches only mirror state read from NotificationHelper; they are refreshed whenever
        // updateViews runs.
        binding.switchNotificationAll.isChecked = notificationsEnabled
        
        // Channel - Question of the Day
        binding.switchNotificationQotd.isChecked =
            NotificationHelper.isGeneralChannelEnabled(activityContext)
        
        // Channel - Study Reminder
        val studyGoalChannelEnabled = NotificationHelper.isStudyGoalChannelEnabled(activityContext)
        binding.switchNotificationStudyReminder.isChecked = studyGoalChannelEnabled
        
        // Update study time.
        if (studyGoalChannelEnabled) {
            val notificationTime = StudyGoalHelper.getNotificationTime(activityContext)
            binding.valueTime.text = formatCalendarToTime(notificationTime)
            binding.profileSectionTime.isClickable = true
            binding.profileSectionTime.isEnabled = true
            binding.profileSectionTime.setOnClickListener { showStudyTimePicker() }
        } else {
            binding.valueTime.text = null
            binding.profileSectionTime.isClickable = false
            binding.profileSectionTime.isEnabled = false
            // The listener is cleared as well as disabled, so a disabled row cannot open the
            // picker.
            binding.profileSectionTime.setOnClickListener(null)
        }
    }
    
    private fun setupNotificationSwitch(view: View, channel: String? = null) {
        view.setOnClickListener {
            // This assumes activityContext is an Activity; any other Context makes the cast throw
            // ClassCastException.
            NotificationHelper.startNotificationsRequest(activityContext as Activity, channel)
        }
    }
    
    private fun showStudyTimePicker() {
        val initialTime = StudyGoalHelper.getNotificationTime(activityContext)
        val picker = MaterialTimePicker.Builder()
            .setTheme(R.style.TimePicker)
            .setTitleText(R.string.study_goal_reminder_time)
            .setHour(initialTime[Calendar.HOUR_OF_DAY])
            .setMinute(initialTime[Calendar.MINUTE])
            .setTimeFormat(TimeFormat.CLOCK_12H)
            .build()
        picker.addOnPositiveButtonClickListener {
            // Save to preferences.
            StudyGoalHelper.setNotificationTime(activityContext, picker.hour, picker.minute)
            // The time is read back after saving so the analytics value matches what was actually
            // stored.
            val calendar = StudyGoalHelper.getNotificationTime(activityContext)
            
            // Rebuild the schedule.
            StudyGoalHelper.schedulePushNotification(activityContext)
            
            // Update analytics.
            val properties = mutableMapOf(
                activityContext.getString(R.string.property_time)
                    to formatCalendarToTime(calendar)
            )
            Analytics.trackEvent(activityContext,
                activityContext.getString(R.string.event_set_study_goal_reminder_time),
                properties)
            
            // Update views.
            updateViews()
        }
        picker.show(parentFragmentManager, "StudyGoalTimePicker")
    }
    
    /**
     * Formats the time as hour without padding, minutes and AM/PM marker, then lowercases the
     * result. For example, 19:05 in an English locale becomes "7:05PM" and then "7:05pm". A new
     * SimpleDateFormat is built on each call, because that class is not thread-safe to share.
     */
    fun formatCalendarToTime(calendar: Calendar): String {
        val locale: Locale = Locale.getDefault()
        val timeFormat: DateFormat = SimpleDateFormat("h:mma", locale)
        return timeFormat.format(calendar.time).lowercase(locale)
    }
    
    companion object {
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment =
            ProfileNotificationsFragment().withNavigationArgs(navigationItemAsset)
    }
}
