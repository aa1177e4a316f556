/*
 * Shows a TopicFragment inside a modal bottom sheet. newInstance puts the navigation item in the
 * arguments, and onViewCreated passes the inherited navigationItemAsset to a TopicFragment placed
 * in the sheet's container.
 */
package com.qualadex.android.dialog

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import com.qualadex.android.fragment.TopicFragment
import com.qualadex.android.model.NavigationItemAsset

/**
 * Modal BottomSheetDialogFragment that hosts a TopicFragment.
 */
class FlashcardTopicBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment<ViewBinding>() {

    //region FRAGMENT LIFECYCLE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup fragment
        if (childFragmentManager.findFragmentById(fragmentBottomSheetModalBinding.container.id) == null) {
            val fragment = TopicFragment.newInstance(navigationItemAsset)
            // The commit runs even after state was saved. If the process dies before the next
            // save, the added child may be lost.
            childFragmentManager.beginTransaction()
                .add(fragmentBottomSheetModalBinding.container.id, fragment)
                .commitAllowingStateLoss()
        }
    }

    //endregion

    companion object {

        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): FlashcardTopicBottomSheetDialogFragment {
            val fragment = FlashcardTopicBottomSheetDialogFragment()
            fragment.arguments = bundleOf("key_navigation_item" to navigationItemAsset)
            return fragment
        }
    }
}
