package unnamed;

import android.content.Context;
import android.view.View;

import com.qualadex.android.model.FlashcardMetaDataAsset;
import com.qualadex.android.model.NavigationItemAsset;
import com.qualadex.android.ui.QuestionInfoView;

/**
 * The question information view's tap: opens the flashcard info sheet of the item at its position.
 * The last argument names the action; 1 (the only one used) is the info sheet.
 */
public final class InfoClickListener implements View.OnClickListener {

    private final NavigationItemAsset mCurrentItem;
    private final FlashcardMetaDataAsset mMetaData;
    private final int mPosition;
    private final int mTotal;
    private final Context mContext;
    private final int mAction;

    public InfoClickListener(NavigationItemAsset currentItem, FlashcardMetaDataAsset metaData, int position, int total, Context context, int action) {
        mCurrentItem = currentItem;
        mMetaData = metaData;
        mPosition = position;
        mTotal = total;
        mContext = context;
        mAction = action;
    }

    @Override
    public void onClick(View view) {
        if (mAction == 1) {
            QuestionInfoView.showInfoDialog(mCurrentItem, mMetaData, mPosition, mTotal, mContext, view);
        }
    }
}
