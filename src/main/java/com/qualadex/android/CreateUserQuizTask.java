package com.qualadex.android;

import android.content.Context;

import com.qualadex.android.model.UserQuizAsset;
import com.qualadex.android.network.NetworkClient;
import com.qualadex.android.network.Response;
import com.qualadex.android.provider.DatabaseContractHelper;

/**
 * Runs after the quiz service answers a new custom quiz (CustomQuizBuilderHelper.createUserQuiz),
 * before the caller's callback: stores the quiz the service returns, as synced, so the quiz list
 * shows it at once.
 */
public class CreateUserQuizTask implements NetworkClient.PostExecuteTask {

    private final Context mContext;

    public CreateUserQuizTask(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void failed(Response response) {
        Debug.v("status: %d", response.status);
    }

    @Override
    public void success(Response response) {
        UserQuizAsset userQuiz = AssetFactory.createAssetFromResponse(UserQuizAsset.class, response.content);
        Debug.v("userQuiz: %s", userQuiz);
        if (userQuiz == null) {
            return;
        }
        // Written as the sync adapter would, so it is not uploaded again.
        userQuiz.setSynced(true);
        mContext.getContentResolver().insert(DatabaseContractHelper.setUriAsCalledFromSyncAdapter(userQuiz.getDatabaseUri()),
                userQuiz.getContentValues());
    }
}
