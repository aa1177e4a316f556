package com.qualadex.android.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;

/**
 * The share settings of the social proof widget: the dialog's title and button text, and the
 * message and link (with its source code, sc) that the share sends.
 */
public class WidgetSocialProofConfig extends Asset {

    @Expose
    public String social_proof_share_title;

    @Expose
    public String social_proof_share_text;

    @Expose
    public String social_proof_share_description;

    @Expose
    public String social_proof_share_url;

    @Expose
    public String social_proof_share_sc;

    public WidgetSocialProofConfig() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them.
     */
    protected WidgetSocialProofConfig(Parcel in) {
        social_proof_share_title = in.readString();
        social_proof_share_text = in.readString();
        social_proof_share_description = in.readString();
        social_proof_share_url = in.readString();
        social_proof_share_sc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(social_proof_share_title);
        dest.writeString(social_proof_share_text);
        dest.writeString(social_proof_share_description);
        dest.writeString(social_proof_share_url);
        dest.writeString(social_proof_share_sc);
    }

    public static final Creator<WidgetSocialProofConfig> CREATOR = new Creator<WidgetSocialProofConfig>() {
        @Override
        public WidgetSocialProofConfig createFromParcel(Parcel in) {
            return new WidgetSocialProofConfig(in);
        }

        @Override
        public WidgetSocialProofConfig[] newArray(int size) {
            return new WidgetSocialProofConfig[size];
        }
    };
}
