/*
 * Shows a tappable banner that counts down the time left on a welcome offer and opens the upgrade
 * screen when tapped. display first cancels any running timer. It then hides the banner when there
 * is no config or no time left, or shows the banner and starts a TrialCountDownTimer. On each
 * timer update, hours, minutes and seconds are zero-padded into HH:MM:SS, the config's banner text
 * is run as a Mustache template with that value bound to countdown, and the result is set as HTML.
 * When the timer finishes, the banner is hidden.
 */
package com.qualadex.android.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualadex.android.Debug;
import com.qualadex.android.R;
import com.qualadex.android.TrialCountDownTimer;
import com.qualadex.android.WelcomeOfferUpgradeScreenHelper;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.Locale;

public class WelcomeOfferUpgradeCountdown extends FrameLayout implements View.OnClickListener {
    /**
     * Kept for the click handler, which needs a context to open the upgrade screen.
     */
    private Context mContext;
    private View mView;
    private TextView mTextViewText;
    private TrialCountDownTimer mTrialCountDownTimer;

    public WelcomeOfferUpgradeCountdown(@NonNull Context context) {
        super(context);
        initialize(context, null);
    }

    public WelcomeOfferUpgradeCountdown(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public WelcomeOfferUpgradeCountdown(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(@NonNull Context context, @Nullable AttributeSet attrs) {
        mContext = context;

        // Configure the view
        mView = LayoutInflater.from(context).inflate(R.layout.welcome_offer_upgrade_countdown, this, false);
        mTextViewText = mView.findViewById(R.id.text_view_text);

        // Set click listener on view
        mView.setOnClickListener(this);

        // Add the view
        addView(mView);
    }

    public void display(@Nullable WelcomeOfferUpgradeScreenHelper.Config config) {
        Debug.v();

        // Cancel any existing timer
        if (mTrialCountDownTimer != null) {
            // Cancelling the previous timer stops two timers from writing to the same text view
            // after repeated display calls.
            mTrialCountDownTimer.cancel();
            mTrialCountDownTimer = null;
        }

        if (config != null) {
            long time = WelcomeOfferUpgradeScreenHelper.getRemainingTime(config);
            // A remaining time of zero or less hides the banner instead of starting a timer.
            if (time > 0) {
                mView.setVisibility(View.VISIBLE);

                (mTrialCountDownTimer = new TrialCountDownTimer(time) {
                    @Override
                    public void onFinish() {
                        Debug.v("Times up");

                        // The banner hides itself when the countdown ends, without another display
                        // call.
                        mView.setVisibility(View.GONE);
                    }

                    @Override
                    public void updateTimerView(@NonNull TimeHolder timeHolder) {
                        // Create a local countdown faze
                        class CountdownFaze {
                            /**
                             * Mustache resolves the template's countdown tag against this field,
                             * so the name must match the tag in the banner text.
                             */
                            String countdown;

                            CountdownFaze() {
                                // Example: 1 hour, 5 minutes and 9 seconds gives 01:05:09. Values
                                // of 100 or more keep all their digits.
                                countdown = String.format(Locale.getDefault(), "%1$s:%2$s:%3$s",
                                        String.format(Locale.getDefault(), "%02d", timeHolder.hours),
                                        String.format(Locale.getDefault(), "%02d", timeHolder.minutes),
                                        String.format(Locale.getDefault(), "%02d", timeHolder.seconds));
                            }
                        }

                        // Build a template using mustache
                        Mustache.Compiler compiler = Mustache.compiler().escapeHTML(false);
                        // HTML escaping is off, so markup in the banner text passes through to
                        // Html.fromHtml. The template is compiled again on every update from
                        // config.bannerText.
                        Template template = compiler.compile(config.bannerText);

                        // Create text using template from config
                        String text = template.execute(new CountdownFaze());

                        // Set the banner text
                        mTextViewText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                    }
                }).start();
            } else {
                mView.setVisibility(View.GONE);
            }
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Debug.v();

        // Uses the context captured at initialisation.
        WelcomeOfferUpgradeScreenHelper.openUpgradeScreen(mContext);
    }
}
