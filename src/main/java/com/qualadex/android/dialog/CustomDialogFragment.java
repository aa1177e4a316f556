package com.qualadex.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.Utils;
import com.qualadex.android.ui.ContentSmartView;

/**
 * The app's alert dialog: an optional icon, a title, a subtitle or a list of items, and up to
 * three buttons. Built with {@link Builder}. The fragment is the {@link DialogInterface} passed to
 * the button listeners, so a listener may cast it back to read the button texts or to call
 * {@link #dismissWithResult(Object)}. A button click dismisses the dialog unless auto-dismiss was
 * turned off.
 */
public class CustomDialogFragment extends BaseDialogFragment implements DialogInterface {

    /**
     * Called once the dialog's views are set up, before it is shown.
     */
    public interface OnDialogCreatedListener {
        void onDialogCreated(CustomDialogFragment dialog);
    }

    /** Button slots, indexed by -1 - which (BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL). */
    private static final int[] BUTTON_IDS = {R.id.button_positive, R.id.button_negative, R.id.button_neutral};

    private FragmentActivity mActivity;
    private CharSequence mTitle;
    private CharSequence mSubTitle;
    private int mIconResId;
    private String mIconUrl;
    private int mIconHeightResId;
    private int mTitleSizeResId;
    private float mSubTitleLineHeightMultiplier = 1f;
    private int mTextGravity = android.view.Gravity.CENTER;
    private boolean mCloseIconVisible = true;
    private boolean mDisableAutoDismiss;
    private int mProductVarTypeId;
    private CharSequence[] mItems;
    private DialogInterface.OnClickListener mItemsListener;
    private final CharSequence[] mButtonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
    private final int[] mButtonColors = new int[3];
    private OnDialogCreatedListener mOnDialogCreatedListener;

    /**
     * Runs the listener of the clicked button (which &lt; 0) or item (which = its position), then
     * dismisses the dialog unless auto-dismiss is off.
     */
    public static void onButtonClicked(CustomDialogFragment fragment, int which, View view) {
        Debug.v("which: %d", which);
        DialogInterface.OnClickListener listener = which >= 0 ? fragment.mItemsListener : fragment.mButtonListeners[-1 - which];
        if (listener != null) {
            listener.onClick(fragment, which);
        }
        if (!fragment.mDisableAutoDismiss && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            fragment.dismissAllowingStateLoss();
        }
    }

    public String getTitle() {
        return mTitle == null ? null : mTitle.toString();
    }

    public String getPositiveButtonText() {
        return mButtonTexts[0] == null ? null : mButtonTexts[0].toString();
    }

    /**
     * The negative button's text or, without one, the neutral button's (the dialogs that offer
     * "not now" as their way out).
     */
    public String getNegativeButtonText() {
        CharSequence text = mButtonTexts[1] != null ? mButtonTexts[1] : mButtonTexts[2];
        return text == null ? null : text.toString();
    }

    /**
     * Shows the dialog in the activity of the context it was built with.
     */
    public void show() {
        show(mActivity);
    }

    @Override
    public void cancel() {
        dismissAllowingStateLoss();
    }

    /*
     * -----------------------------------------------------------------------------------------------------------------
     * Lifecycle Functions
     * -----------------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners live in this instance only; a dialog recreated after a process death is dropped.
        if (mActivity == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.v("productVarTypeId: %d", mProductVarTypeId);
        mDialogLayout = inflater.inflate(R.layout.dialog_custom_view, container, false);
        setText(R.id.title, mTitle);
        setText(R.id.subtitle, mSubTitle);
        View title = rendered(R.id.title);
        if (mTitleSizeResId != 0 && title instanceof TextView) {
            ((TextView) title).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mTitleSizeResId));
        }
        View subTitle = rendered(R.id.subtitle);
        if (subTitle instanceof TextView) {
            ((TextView) subTitle).setLineSpacing(0f, mSubTitleLineHeightMultiplier);
        }

        ImageView icon = mDialogLayout.findViewById(R.id.icon);
        if (mIconResId != 0 || mIconUrl != null) {
            if (mIconHeightResId != 0) {
                icon.getLayoutParams().height = getResources().getDimensionPixelSize(mIconHeightResId);
            }
            if (mIconUrl != null) {
                Glide.with(this).load(mIconUrl).into(icon);
            } else {
                icon.setImageResource(mIconResId);
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        View closeIcon = mDialogLayout.findViewById(R.id.close_icon);
        closeIcon.setVisibility(mCloseIconVisible ? View.VISIBLE : View.GONE);
        closeIcon.setOnClickListener(view -> dismissAllowingStateLoss());
        mDialogLayout.findViewById(R.id.loading_indicator).setVisibility(View.GONE);

        LinearLayout items = mDialogLayout.findViewById(R.id.items);
        if (mItems != null) {
            for (int i = 0; i < mItems.length; i++) {
                View item = inflater.inflate(R.layout.dialog_custom_item, items, false);
                ((TextView) item.findViewById(R.id.item_name)).setText(mItems[i]);
                item.setOnClickListener(new CustomDialogClickListener(this, i));
                items.addView(item);
            }
        } else {
            items.setVisibility(View.GONE);
        }

        for (int i = 0; i < BUTTON_IDS.length; i++) {
            Button button = mDialogLayout.findViewById(BUTTON_IDS[i]);
            if (mButtonTexts[i] == null) {
                button.setVisibility(View.GONE);
                continue;
            }
            button.setText(mButtonTexts[i]);
            if (mButtonColors[i] != 0) {
                button.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, mButtonColors[i])));
            }
            button.setOnClickListener(new CustomDialogClickListener(this, -1 - i));
        }

        if (mOnDialogCreatedListener != null) {
            mOnDialogCreatedListener.onDialogCreated(this);
        }
        return mDialogLayout;
    }

    /**
     * @return The view that shows the text of the view with the id: a ContentSmartView's rendered
     * view, or the view itself.
     */
    private View rendered(int id) {
        View view = mDialogLayout.findViewById(id);
        return view instanceof ContentSmartView ? ((ContentSmartView) view).getRenderedView() : view;
    }

    private void setText(int id, CharSequence text) {
        View view = rendered(id);
        if (text == null) {
            mDialogLayout.findViewById(id).setVisibility(View.GONE);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(text);
            ((TextView) view).setGravity(mTextGravity);
        }
    }

    /**
     * Sets up a {@link CustomDialogFragment}, in the manner of AlertDialog.Builder. Text arguments
     * are string resource ids or text; size and height arguments are dimension resource ids;
     * colours are colour resource ids (0 keeps the theme's).
     */
    public static class Builder {

        private final Context mContext;
        private final CustomDialogFragment mFragment = new CustomDialogFragment();

        public Builder(@NonNull Context context) {
            mContext = context;
            mFragment.mActivity = (FragmentActivity) Utils.getActivity(context);
        }

        public Builder setTitle(@StringRes int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mFragment.mTitle = title;
            return this;
        }

        public Builder setTitleSize(int dimenId) {
            mFragment.mTitleSizeResId = dimenId;
            return this;
        }

        public Builder setSubTitle(@StringRes int subTitleId) {
            return setSubTitle(mContext.getString(subTitleId));
        }

        public Builder setSubTitle(CharSequence subTitle) {
            mFragment.mSubTitle = subTitle;
            return this;
        }

        public Builder setSubTitleLineHeightMultiplier(float multiplier) {
            mFragment.mSubTitleLineHeightMultiplier = multiplier;
            return this;
        }

        /**
         * @param gravity the Gravity of the title and subtitle text (centred by default)
         */
        public Builder setTextGravity(int gravity) {
            mFragment.mTextGravity = gravity;
            return this;
        }

        public Builder setIcon(int drawableId) {
            mFragment.mIconResId = drawableId;
            return this;
        }

        public Builder setIconUrl(String url) {
            mFragment.mIconUrl = url;
            return this;
        }

        public Builder setIconHeight(int dimenId) {
            mFragment.mIconHeightResId = dimenId;
            return this;
        }

        public Builder setCloseIconVisibility(boolean visible) {
            mFragment.mCloseIconVisible = visible;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mFragment.setCancelable(cancelable);
            return this;
        }

        /**
         * Off, a button click leaves the dialog up: its listener dismisses it (dismissWithResult).
         */
        public Builder setDisableAutoDismiss(boolean disableAutoDismiss) {
            mFragment.mDisableAutoDismiss = disableAutoDismiss;
            return this;
        }

        /**
         * @param productVarTypeId string id naming the modal configuration this dialog shows, traced on creation
         */
        public Builder setProductVarTypeId(@StringRes int productVarTypeId) {
            mFragment.mProductVarTypeId = productVarTypeId;
            return this;
        }

        /**
         * Lists the items; a click passes the item's position as "which".
         */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mFragment.mItems = items;
            mFragment.mItemsListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setButton(0, mContext.getString(textId), 0, listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(0, text, 0, listener);
        }

        /**
         * @param tinted whether the button takes the colour
         * @param colorId colour resource of the button, 0 for the theme's
         */
        public Builder setPositiveButton(CharSequence text, boolean tinted, int colorId, DialogInterface.OnClickListener listener) {
            return setButton(0, text, tinted ? colorId : 0, listener);
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setButton(1, mContext.getString(textId), 0, listener);
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            return setButton(2, mContext.getString(textId), 0, listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(2, text, 0, listener);
        }

        private Builder setButton(int slot, CharSequence text, int colorId, DialogInterface.OnClickListener listener) {
            mFragment.mButtonTexts[slot] = text;
            mFragment.mButtonColors[slot] = colorId;
            mFragment.mButtonListeners[slot] = listener;
            return this;
        }

        public Builder setOnDialogCreatedListener(OnDialogCreatedListener listener) {
            mFragment.mOnDialogCreatedListener = listener;
            return this;
        }

        public Builder setOnDismissListener(@Nullable BaseDialogFragment.OnDismissListener listener) {
            mFragment.setOnDismissListener(listener);
            return this;
        }

        public CustomDialogFragment create() {
            return mFragment;
        }
    }
}
