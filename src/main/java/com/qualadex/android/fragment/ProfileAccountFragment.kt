/*
 * Builds the account part of the profile screen: the email row, a change-password row, premium
 * upsell, and renewal and manage-subscription rows for subscribers. onViewCreated fills the email
 * and wires click listeners once, while the overridden updateViews rebuilds the premium and
 * subscription rows through configurePremiumSection, which runs configureRenewalDate and
 * configureEditSubscription. Every click goes through onClick to the upgrade screen, an email info
 * dialog, changePassword or deleteAccount. Network callbacks only touch the UI while the hosting
 * activity is not finishing.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.SubscriptionHelper
import com.qualadex.android.UserUtils
import com.qualadex.android.analytics.Analytics
import com.qualadex.android.databinding.FragmentAccountProfileBinding
import com.qualadex.android.dialog.CustomDialogFragment
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.network.NetworkClient
import com.qualadex.android.network.Response

import java.util.Locale

import unnamed.NavigationItemFactory

class ProfileAccountFragment : ProfileBaseFragment<FragmentAccountProfileBinding>(
    FragmentAccountProfileBinding::inflate
) {

    companion object {

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment {
            // A fresh fragment gets the navigation item through withNavigationArgs rather than
            // through a constructor argument.
            return ProfileAccountFragment().withNavigationArgs(navigationItemAsset)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Debug.v()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()

        // Premium
        binding.profileSectionTitlePremium.setOnClickListener(this)

        // Account Email
        binding.valueEmail.text = userAsset.email
        // The info icon opens a dialog saying which address to contact, through onClick and
        // showEmailInfoDialog.
        binding.emailInfo.setOnClickListener(this)

        // Change Password
        val userHasPassword = (userAsset.googleAuthenticationToken.isNullOrEmpty()
                && userAsset.facebookAuthenticationToken.isNullOrEmpty()
                && userAsset.adminLoginToken.isNullOrEmpty()
                    )
        // A user counts as having a password only when the Google, Facebook and admin login tokens
        // are all null or empty, so any one of them hides the row. The listener is removed as
        // well, so the row never reaches changePassword in that case.
        binding.profileSectionPassword.apply {
            visibility = if (userHasPassword) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (userHasPassword) {
                setOnClickListener(this@ProfileAccountFragment)
            } else {
                setOnClickListener(null)
            }
        }

        // Delete Account
        binding.profileSectionDeleteAccount.setOnClickListener(this)
    }

    override fun updateViews() {
        Debug.v()

        // Premium Start Section
        configureStartPremiumSection(binding.profileSectionTitlePremium)

        // Configure subscription section
        configurePremiumSection()
    }

    private fun configurePremiumSection() {
        Debug.v()

        // All three conditions must hold: a premium subscriber on a subscription app with a null
        // paidPlatform still gets the section hidden.
        if (isUserPremiumSubscriber() && isSubscriptionApp() && userAsset.paidPlatform != null) {
            binding.subscriptionSection.visibility = View.VISIBLE

            configureRenewalDate()
        } else {
            binding.subscriptionSection.visibility = View.GONE
        }

        // This runs in both branches, because configureEditSubscription first resets the edit row
        // to hidden and then decides on its own whether to show it.
        configureEditSubscription()
    }

    private fun configureRenewalDate() {
        Debug.v()

        // paidExpiresAt is compared with epoch milliseconds, and only a strictly later current
        // time counts as expired. For example, an expiry of 1000 and a current time of 1001 hide
        // the rows, while equal values still show them.
        val isSubscriptionExpired = System.currentTimeMillis() > userAsset.paidExpiresAt
        val visibility = if (isSubscriptionExpired) View.GONE else View.VISIBLE

        binding.apply {
            valueSubscriptionRenews.visibility = visibility
            profileSectionSubscriptionRenews.visibility = visibility
            // The divider above the edit row is hidden together with the renewal rows, so no stray
            // line is left when the date is gone.
            profileSectionDividerSubscriptionEdit.visibility = visibility

            if (!isSubscriptionExpired) {
                // The date format comes from the base class, and the text is only set when the
                // rows are visible.
                val formattedDate = getDateFormat().format(userAsset.paidExpiresAt)
                valueSubscriptionRenews.text = formattedDate
            }
        }
    }

    private fun configureEditSubscription() {
        Debug.v()

        // Hidden unless a manageable subscription is found below
        binding.profileSectionSubscriptionEdit.visibility = View.GONE

        // Passing false means the edit row stays allowed when the product does not set this flag.
        val hideEditSubscription = AssetHelper.loadProductVar(
            activityContext,
            getString(R.string.hide_profile_manage_subscription),
            false
        )
        // An early return leaves the row hidden, as set above.
        if (userAsset.paidPlatform == null
            || !isSubscriptionApp()
            || hideEditSubscription
        ) {
            return
        }

        when {
            // Both sides are lowercased with Locale.ROOT, so "Android" and "android" match
            // whatever the device locale. A platform matching neither branch leaves the row
            // hidden.
            userAsset.paidPlatform?.lowercase(
                Locale.ROOT
            ) == getString(
                R.string.api_purchase_receipt_platform_android
            ).lowercase(Locale.ROOT) -> {  // User has a Google Play subscription
                val purchaseOrderAsset = AssetHelper.loadPurchaseOrder(
                    activityContext.contentResolver,
                    userAsset.paidPurchaseOrderId
                )
                // With no stored purchase order for paidPurchaseOrderId, the row stays hidden,
                // because the Play screen needs the order's googleProductId.
                purchaseOrderAsset?.let { purchaseOrder ->
                    binding.profileSectionSubscriptionEdit.apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            Debug.v()
                            SubscriptionHelper.openManageSubscriptionGooglePlayScreen(
                                activityContext, purchaseOrder.googleProductId
                            )
                        }
                    }
                }
            }
            userAsset.paidPlatform?.lowercase(
                Locale.ROOT
            ) == getString(
                R.string.api_purchase_receipt_platform_web_app
            ).lowercase(Locale.ROOT) -> {  // User has a web subscription
                // The view is held in a local so the click lambda can read its context for the
                // source string passed to the web screen.
                val sectionSubscriptionEdit = binding.profileSectionSubscriptionEdit
                with(sectionSubscriptionEdit) {
                    visibility = View.VISIBLE

                    setOnClickListener {
                        Debug.v()
                        SubscriptionHelper.openManageSubscriptionWebScreen(
                            activityContext,
                            sectionSubscriptionEdit.context.getString(R.string.value_profile)
                        )
                    }
                }
            }
        }
    }

    private fun showEmailInfoDialog() {
        Debug.v()
        // When the product has no email set, a string resource is used in its place, so the dialog
        // never formats a null or empty address.
        val emailAddress = App.getInstance(activityContext).productEmail.let {
            if (it.isNullOrEmpty()) {
                getString(R.string.user_profile_account_email_dialog_message_email)
            } else {
                it
            }
        }
        CustomDialogFragment.Builder(activityContext)
            .setIcon(R.drawable.ic_info_dialog)
            .setIconHeight(R.dimen.custom_dialog_icon_size)
            .setTitle(R.string.user_profile_account_email_dialog_title)
            .setSubTitle(
                activityContext.getString(
                    R.string.user_profile_account_email_dialog_message_text_x,
                    emailAddress
                )
            )
            .setPositiveButton(android.R.string.ok, null)
            .create()
            .show()
    }

    override fun onClick(v: View) {
        super.onClick(v)

        Debug.v()

        // The clicked view is matched by id against the bound views. Ids that match none of them
        // do nothing here beyond super.onClick.
        when (v.id) {
            binding.profileSectionTitlePremium.id -> {
                Debug.v()
                FragmentFactory.showUpgradeScreen(
                    activityContext,
                    getString(R.string.property_upgrade_screen_source_profile_screen),
                    null
                )
            }
            binding.emailInfo.id -> {
                Debug.v()
                showEmailInfoDialog()
            }
            binding.profileSectionPassword.id -> {
                Debug.v()
                changePassword()
            }
            binding.profileSectionDeleteAccount.id -> {
                Debug.v()
                deleteAccount()
            }
        }
    }

    fun changePassword() {
        Debug.v()
        Analytics.trackEvent(activityContext, getString(R.string.event_change_password))

        val callback = object : NetworkClient.Callback {
            override fun success(response: Response) {
                Debug.v()

                // The request may finish after the user has left the screen, so navigation only
                // happens while the activity is still live.
                if (activityContext is Activity && !(activityContext as Activity).isFinishing) {
                    // A navigation item for the user account screen gets a user action in its
                    // extra bundle, and setFragment shows it.
                    val asset = NavigationItemFactory.createNavigationItem("user_account").apply {
                        extraBundle.putInt("key_user_action", 104)
                    }

                    setFragment(asset)
                }
            }

            override fun failed(response: Response) {
                Debug.v(response.status)

                if (activityContext is Activity && !(activityContext as Activity).isFinishing) {
                    // A null or empty server message shows no snackbar, so a failure can pass
                    // silently.
                    response.message?.takeIf { it.isNotEmpty() }
                        ?.let {
                        Snackbar.make(mainView, it, Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }

        UserUtils.changePassword(activityContext, userAsset, callback)
    }

    fun deleteAccount() {
        Debug.v()

        // The same id and email properties go with both the selected and the confirmed analytics
        // events.
        val properties = hashMapOf(
            getString(R.string.property_id) to userAsset.id.toString(),
            getString(R.string.property_email) to userAsset.email
        )

        CustomDialogFragment.Builder(activityContext)
            .setTitle(R.string.are_you_sure)
            .setIcon(R.drawable.ic_delete_account)
            .setIconHeight(R.dimen.custom_dialog_icon_size)
            .setSubTitle(R.string.user_profile_delete_account_dialog_description)
            .setNegativeButton(R.string.delete_account) { _, _ ->
                Debug.v()

                // The delete request is only sent from the dialog's negative button, and the
                // neutral button just closes the dialog. On both outcomes the server message is
                // shown as a toast.
                UserUtils.deleteAccount(activityContext, userAsset, object : NetworkClient.Callback {
                    override fun success(response: Response) {
                        Debug.v()

                        if (activityContext is Activity && !(activityContext as Activity).isFinishing) {
                            Toast.makeText(
                                activityContext,
                                response.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun failed(response: Response) {
                        Debug.v(response.status)

                        if (activityContext is Activity && !(activityContext as Activity).isFinishing) {
                            Toast.makeText(
                                activityContext,
                                response.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                })

                // The confirmed event is logged as soon as the request is started, before success
                // or failure is known.
                Analytics.trackEvent(activityContext, getString(R.string.event_confirmed_delete_account), properties)
            }
            .setNeutralButton(android.R.string.cancel, null)
            .create()
            .show()

        // The selected event is logged when the dialog is shown, before the user picks either
        // button.
        Analytics.trackEvent(activityContext, getString(R.string.event_selected_delete_account), properties)
    }
}
