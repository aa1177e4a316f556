package com.qualadex.android.model;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * The texts and slides of the preferred subscription (upgrade) screen, read with Gson from a
 * product var such as preferred_po_default or onboarding_upgrade_screen. The texts may hold
 * Mustache tags ({{categoryName}}, {{categoryItemCount}}); the *NoTrial texts replace the others
 * when the subscription has no trial.
 */
public class PreferredPOConfig {

    /**
     * The purchase order the screen offers; 0 when the config names none.
     */
    public int purchase_order_id;

    public int attachmentId;

    public String titleText;

    public String titleTextNoTrial;

    public String description;

    public String footerText;

    public String footerTextNoTrial;

    public String buttonText;

    public String buttonTextTrial;

    /**
     * The slides per classification id (as text), e.g. {"3": [..]}.
     */
    public Map<String, List<Slide>> slides;

    /**
     * The slides of the user's classification, picked from {@link #slides} by the screen.
     */
    public List<Slide> slidesClassification;

    /**
     * One slide: a picture and two lines of text, shown in sortOrder.
     */
    public static class Slide {

        public int attachmentId;

        public String slideLine1Text;

        public String slideLine2Text;

        public int sortOrder;

        @NonNull
        @Override
        public String toString() {
            return "Slide{attachmentId=" + attachmentId + ", slideLine1Text='" + slideLine1Text + "', slideLine2Text='" + slideLine2Text
                    + "', sortOrder=" + sortOrder + '}';
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "PreferredPOConfig{" +
                "purchase_order_id=" + purchase_order_id +
                ", attachmentId=" + attachmentId +
                ", titleText='" + titleText + '\'' +
                ", titleTextNoTrial='" + titleTextNoTrial + '\'' +
                ", description='" + description + '\'' +
                ", footerText='" + footerText + '\'' +
                ", footerTextNoTrial='" + footerTextNoTrial + '\'' +
                ", buttonText='" + buttonText + '\'' +
                ", buttonTextTrial='" + buttonTextTrial + '\'' +
                ", slides=" + slides +
                '}';
    }
}
