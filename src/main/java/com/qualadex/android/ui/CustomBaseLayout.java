package com.qualadex.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.qualadex.android.Debug;

/**
 * Root view of the activity layouts. A tap on the screen outside an input, or the soft keyboard
 * closing, takes the focus off the focused input and hides the keyboard.
 */
public class CustomBaseLayout extends FrameLayout {

    public CustomBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Debug.v();

        setOnTouchListener(new CustomBaseLayoutTouchListener(this));
        setOnClickListener(new CustomBaseClickListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new CustomBaseLayoutGlobalLayoutListener(new TargetViewObserver(this)));
    }

    /**
     * Hides the soft keyboard shown for the window of {@code view}.
     */
    public static void dispatchContextClick(@NonNull Context context, @NonNull View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A touch that reaches the layout itself fell outside every input: the keyboard goes away.
     * The touch is never consumed, so the click still follows.
     */
    public static boolean handleTouch(@NonNull CustomBaseLayout layout, @NonNull View view, @NonNull MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && layout.findFocus() != null) {
            dispatchContextClick(layout.getContext(), view);
        }
        return false;
    }

    public static void onLayoutClick(@NonNull CustomBaseLayout layout, @NonNull View view) {
        Debug.v();

        View focused = layout.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /**
     * Watches the layout's tree: once the visible window frame is back to the layout's full height
     * (the keyboard was closed), the focused input loses its focus.
     */
    public static final class TargetViewObserver {
        // The keyboard counts as closed when it covers less than this share of the layout.
        private static final float KEYBOARD_MIN_SHARE = 0.15f;

        private final CustomBaseLayout mTarget;
        private boolean bKeyboardShown;

        TargetViewObserver(@NonNull CustomBaseLayout target) {
            mTarget = target;
        }

        public static void onTargetGlobalLayout(@NonNull TargetViewObserver observer) {
            CustomBaseLayout target = observer.mTarget;
            int height = target.getRootView().getHeight();
            if (height == 0) {
                return;
            }
            Rect frame = new Rect();
            target.getWindowVisibleDisplayFrame(frame);
            boolean keyboardShown = height - frame.bottom > height * KEYBOARD_MIN_SHARE;
            if (observer.bKeyboardShown && !keyboardShown) {
                Debug.v("keyboard closed");
                View focused = target.findFocus();
                if (focused != null) {
                    focused.clearFocus();
                }
            }
            observer.bKeyboardShown = keyboardShown;
        }
    }
}
