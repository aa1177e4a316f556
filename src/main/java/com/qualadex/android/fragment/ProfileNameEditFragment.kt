/*
 * Lets the user edit their first name in a single text field. On view creation the field is filled
 * from userAsset, focused, given the soft keyboard and has its cursor moved to the end. An edit is
 * committed in two ways: the keyboard's Done action, or the field losing focus. Both call
 * processUpdateName, which does nothing when the text matches the stored first name. Otherwise it
 * sends a PUT request carrying the URL-encoded name and then saves the changed user locally.
 */
package com.qualadex.android.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.qualadex.android.AssetHelper
import com.qualadex.android.Debug
import com.qualadex.android.annotation.Api
import com.qualadex.android.databinding.FragmentEditNameProfileBinding
import com.qualadex.android.model.NavigationItemAsset
import com.qualadex.android.model.UserAsset
import com.qualadex.android.network.NetworkClient

class ProfileNameEditFragment : ProfileBaseFragment<FragmentEditNameProfileBinding>(
    FragmentEditNameProfileBinding::inflate) {
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.v()
        
        updateNameView()
        
        // Enable editing, move cursor to end of field.
        binding.textInputEditText.apply {
            requestFocus()
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Debug.v()
                    processUpdateName()
                    hideKeyboard(binding.textInputEditText)
                    true
                } else {
                    false
                }
            }
            setOnFocusChangeListener { _, hasFocus ->
                // When no longer editing, update user.
                if (!hasFocus) {
                    Debug.v()
                    processUpdateName()
                }
            }
        }
        showKeyboard()
        // Posted so the selection runs after the calls queued above. An empty or null text puts
        // the cursor at position 0.
        binding.textInputEditText.post {
            binding.textInputEditText.setSelection(binding.textInputEditText.text?.length ?: 0)
        }
    }
    
    override fun updateViews() {
        Debug.v()
        updateNameView()
    }
    
    /**
     * Shared by the Done action and the focus-loss listener, so it must tolerate being reached by
     * either path.
     */
    private fun processUpdateName() {
        Debug.v()
        
        // Clear focus on edit (allows getting a focus changed event below).
        binding.textInputEditText.clearFocus()
        
        // Update user.
        val inputText: String = binding.textInputEditText.text.toString()
        Debug.v("inputText: %s", inputText)
        // The stored first name may be null. In that case any input, even an empty string, counts
        // as a change and is sent.
        if (inputText == userAsset.firstName) {
            Debug.v("no change")
            return
        } else {
            Debug.v("Updating name")
            
            // Send to server.
            NetworkClient
                .Builder(activityContext)
                .setMethod(NetworkClient.Method.PUT)
                .setUserAsset(userAsset)
                .setUrl("https://backend.example/api/v3/" + UserAsset::class.java.getAnnotation(Api::class.java)
                    ?.path + "?user.first_name=" + Uri.encode(inputText))
                .buildAndExecute()
            
            // Save locally.
            userAsset.firstName = inputText
            // The local copy is changed only after the request is issued, so a later
            // updateNameView shows the new name.
            AssetHelper.saveUser(activityContext, userAsset)
        }
    }
    
    fun hideKeyboard(editText: EditText) {
        Debug.v()
        val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        
        // Flag 0 asks to hide the keyboard however it was opened.
        inputMethodManager.hideSoftInputFromWindow(editText.windowToken, 0)
    }
    
    fun showKeyboard() {
        Debug.v()
        val inputMethodManager = activityContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as implicit rather than forced.
        inputMethodManager.showSoftInput(binding.textInputEditText, InputMethodManager.SHOW_IMPLICIT)
    }
    
    fun updateNameView() {
        // A null first name shows as an empty field.
        binding.textInputEditText.setText(userAsset.firstName ?: "")
    }
    
    companion object {
        @JvmStatic
        fun newInstance(navigationItemAsset: NavigationItemAsset): Fragment =
            ProfileNameEditFragment().withNavigationArgs(navigationItemAsset)
    }
}
