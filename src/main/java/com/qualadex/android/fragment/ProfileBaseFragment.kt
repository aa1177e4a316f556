/*
 * Base class for profile screens. It holds the active user's UserAsset, reloads it in onCreate and
 * again on every onResume, and then asks the subclass to refresh its views. It sets the header
 * title from the navigation item and sends up-arrow taps to the activity's back dispatcher.
 * Subclasses get helpers for upgrade-section visibility, launching navigation destinations and
 * loading the avatar with a letter fallback. userAsset must be set in onCreate before any helper
 * that reads it runs.
 */
package com.qualadex.android.fragment

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.FragmentFactory
import com.qualadex.android.R
import com.qualadex.android.UserHelper
import com.qualadex.android.model.App
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import java.text.SimpleDateFormat
import java.util.Locale

abstract class ProfileBaseFragment<T : ViewBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> T)
    : BaseBindingFragment<T>(bindingInflater) {

    /**
     * Assigned only by reloadUserAsset. Reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userAsset: UserAsset

    companion object {
        /**
         * Builds a new formatter on each call because SimpleDateFormat is not thread-safe and must
         * not be shared.
         */
        fun getDateFormat(): SimpleDateFormat {
            return SimpleDateFormat("MM/dd/yy", Locale.getDefault())
        }
    }

    /**
     * Runs on every resume, after userAsset is reloaded, so implementations always see the latest
     * stored user.
     */
    abstract fun updateViews()

    fun isSubscriptionApp(): Boolean {
        // The comparison ignores case, so "subscription" also matches.
        return "Subscription".equals(App.getInstance(activityContext).purchaseOrderTypeName, ignoreCase = true)
    }

    fun isUserPremiumSubscriber(): Boolean {
        return userAsset.isPaid
    }

    /**
     * Returns this so it can be chained after the constructor, as in newInstance. It must be
     * called before the fragment is added, because setArguments throws once the fragment's state
     * is saved.
     */
    fun withNavigationArgs(navigationItemAsset: NavigationItemAsset): ProfileBaseFragment<T> {
        val arguments = Bundle()
        arguments.putParcelable("key_navigation_item_asset", navigationItemAsset)
        setArguments(arguments)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        Debug.v()

        reloadUserAsset()
    }

    override fun onResume() {
        super.onResume()

        Debug.v()

        reloadUserAsset()

        // Always update views in onResume.
        updateViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Debug.v()

        // Falls back to the generic profile title when the navigation item has no name.
        titleView.text = if (navigationItemAsset.name != null) navigationItemAsset.name else getString(R.string.user_profile)
        // The cast fails if the host activity is not a ComponentActivity.
        upArrowView.setOnClickListener {
            (activityContext as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        }
    }

    fun reloadUserAsset() {
        // Falls back to an empty UserAsset when loading returns null, so later reads never see
        // null.
        userAsset = AssetHelper.loadUser(activityContext, UserHelper.getActiveUser(activityContext)) ?: UserAsset()
    }

    fun configureStartPremiumSection(vararg views: View?) {
        Debug.v()
        val hideProfileUpgrade = AssetHelper.loadProductVar(activityContext, getString(R.string.hide_profile_upgrade), false)
        // The section shows only in a subscription app, for an unpaid user, with the hide flag
        // off. For example, a paid user gets GONE even when the other two conditions allow it.
        // Null views are skipped.
        val visible = isSubscriptionApp() && !isUserPremiumSubscriber() && !hideProfileUpgrade
        Debug.v("visible: %b", visible)
        for (view in views) {
            view?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun createAndLaunchDestination(destination: String, title: String? = null) {
        Debug.v("destination: %s", destination)

        // Wraps the destination and optional title in a new navigation item and hands it to
        // FragmentFactory with the host activity.
        val navigationItem = NavigationItemAsset().apply {
            setNavigationDestination(destination)
            setName(title)
        }

        FragmentFactory.setFragment((activityContext as Activity), navigationItem)
    }

    /**
     * Updates the profile picture and associated letter for this fragment.
     *
     * @param profilePicture Image that may be updated.
     * @param profilePictureLetter Field associated to the profile picture.
     * @param profilePictureDefaultImage Default image container.
     */
    fun configureProfilePicture(profilePicture: ImageView, profilePictureLetter: TextView, profilePictureDefaultImage: ImageView) {
        // Clearing first stops an earlier, unfinished request from this helper from filling the
        // view later.
        Glide.with(activityContext).clear(profilePicture)

        Glide.with(activityContext)
                .load(userAsset.avatarThumbUrl)
                .listener(object : RequestListener<Drawable> {
                    // Shows the first character of the username over the default image. A null or
                    // empty username gives empty text, but both fallback views are still made
                    // visible. Returning false lets Glide go on to update the target as usual.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        val username = userAsset.username
                        val letter = if (username.isNullOrEmpty()) null else username.first().toString()
                        profilePictureLetter.text = letter
                        profilePictureLetter.visibility = View.VISIBLE
                        profilePictureDefaultImage.visibility = View.VISIBLE
                        return false
                    }

                    // A loaded avatar hides both fallback views, undoing any earlier failure
                    // state.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        profilePictureLetter.visibility = View.GONE
                        profilePictureDefaultImage.visibility = View.GONE
                        return false
                    }
                })
                .into(profilePicture)
    }

    /**
     * Looked up from the root on each access, so every subclass layout must contain up_arrow and
     * title views. Otherwise the getter fails when first read in onViewCreated.
     */
    private val upArrowView: View
        get() = binding.root.findViewById(R.id.up_arrow)

    private val titleView: TextView
        get() = binding.root.findViewById(R.id.title)
}
