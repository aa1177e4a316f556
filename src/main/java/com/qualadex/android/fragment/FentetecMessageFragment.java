package com.qualadex.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.ContentWebView;
import com.fentetec.mobile.sdk.MessageStream;
import com.fentetec.mobile.sdk.enums.ImpressionType;
import com.fentetec.mobile.sdk.model.Message;

import java.util.HashMap;

/**
 * Shows one Fentetec message in a content web view. The message id is read from the navigation
 * asset's extra bundle under KEY_MESSAGE_ID.
 */
public class FentetecMessageFragment extends BaseFragment {

    public static final String KEY_MESSAGE_ID = "key_message_id";

    private ContentWebView mContentWebView;

    public FentetecMessageFragment() {
        // Required empty constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @param navigationItemAsset description of intent for this fragment.
     * @return A new instance of fragment FentetecMessageFragment.
     */
    public static FentetecMessageFragment newInstance(@NonNull NavigationItemAsset navigationItemAsset) {
        Debug.v();
        FentetecMessageFragment fragment = new FentetecMessageFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_navigation_item_asset", navigationItemAsset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Unused.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Debug.v();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Debug.v();

        mView = inflater.inflate(R.layout.fragment_fentetec_message, container, false);
        mContentWebView = mView.findViewById(R.id.content_web_view);
        // Don't apply our default styling to the message content.
        mContentWebView.disableStyleOverride(true);
        // Disable the built-in image click handler.
        mContentWebView.disableImageClick(true);

        // Get the specific message from the Fentetec SDK
        String messageId = mNavigationItemAsset.getExtraBundle().getString(KEY_MESSAGE_ID);
        // Kept final so the success callback can reuse the same stream to record the impression
        // and the read state.
        final MessageStream stream = new MessageStream();
        stream.getMessage(messageId, new MessageStream.MessageStreamHandler<Message>() {
            @Override
            public void onFailure(Error error) {
                // On failure the error is only logged and the web view stays empty.
                Debug.v("fail: %s", error);
            }

            @Override
            public void onSuccess(@Nullable final Message message) {
                Debug.v("message: %s", message);
                // A null message leaves the view empty and records no impression or read state.
                if (message != null) {
                    // View work goes through runOnUiThread, so it runs on the main thread
                    // whichever thread delivers the callback. mContext must be an Activity or this
                    // cast fails.
                    Activity activity = (Activity) mContext;
                    activity.runOnUiThread(() -> {
                        HashMap<String, String> map = new HashMap<>();
                        map.put(mContext.getString(R.string.property_message_id), message.getMessageID());
                        map.put(mContext.getString(R.string.property_message_title), message.getTitle());
                        // The message id and title are passed as properties alongside the body
                        // text. The content is set before the message is marked viewed and read.
                        mContentWebView.setContent(null, map, message.getText());
                        // Mark the message as viewed.
                        stream.registerMessageImpression(ImpressionType.IMPRESSION_TYPE_IN_APP_VIEW, message);
                        // No handler is passed, so the outcome of marking the message read is not
                        // observed here.
                        stream.setMessageRead(message, null);
                    });
                }
            }
        });

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.v();
        setToolbarTitle(mContext.getString(R.string.notification));
    }

    @Override
    public void updateView(int loaderId) {
        // Unused.
    }
}
