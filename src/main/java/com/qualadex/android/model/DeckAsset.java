/*
 * Maps a deck between a database row, the API's JSON and a Parcel. It adds the deck's widget,
 * position, title, type, icon, difficulty label and card count to the fields AssetDescription
 * handles. The card list itself has no column: the row stores only deck_card_count, and the cards
 * are attached afterwards through setCards. The Parcel, unlike the row, also carries the cards, so
 * a deck passed between screens keeps the cards already loaded into it.
 */
package com.qualadex.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualadex.android.annotation.Api;
import com.qualadex.android.provider.DatabaseContract;

import java.util.ArrayList;

/**
 * A deck: an ordered series of cards (attachments, topics, other decks, ...) of a deck type such as
 * "Episodes", shown by the deck dashboard widget it belongs to (dashboard_widget_id) and on the
 * asset description screen. The cards are loaded apart (AssetHelper.loadCardAssets).
 */
@Api(path = "decks", deltas = false)
public class DeckAsset extends AssetDescription implements Taggable {

    @Expose
    @SerializedName("dashboard_widget_id")
    private int dashboardWidgetId;

    @Expose
    @SerializedName("sort_order")
    private int sortOrder;

    @Expose
    private String title;

    @Expose
    @SerializedName("deck_type")
    private String deckType;

    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    @Expose
    @SerializedName("difficulty_lower_bound_label")
    private String difficultyLowerBoundLabel;

    /**
     * The count as stored with the deck, kept apart from cards. A deck read from the database
     * reports this count even while its card list is still empty.
     */
    @Expose
    @SerializedName("deck_card_count")
    private int deckCardCount;

    private ArrayList<CardAsset> cards = new ArrayList<>();

    public DeckAsset(Cursor cursor) {
        super(cursor);
        dashboardWidgetId = getInt(cursor, "dashboard_widget_id");
        sortOrder = getInt(cursor, "sort_order");
        title = getString(cursor, "title");
        deckType = getString(cursor, "deck_type");
        iconUrl = getString(cursor, "icon_url");
        difficultyLowerBoundLabel = getString(cursor, "difficulty_lower_bound_label");
        deckCardCount = getInt(cursor, "deck_card_count");
    }

    private DeckAsset(Parcel in) {
        super(in);
        dashboardWidgetId = in.readInt();
        sortOrder = in.readInt();
        title = in.readString();
        deckType = in.readString();
        iconUrl = in.readString();
        difficultyLowerBoundLabel = in.readString();
        deckCardCount = in.readInt();
        // Fills the existing list last, as writeToParcel writes the cards last. CardAsset.CREATOR
        // rebuilds each card.
        in.readTypedList(cards, CardAsset.CREATOR);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        values.put("dashboard_widget_id", dashboardWidgetId);
        values.put("sort_order", sortOrder);
        values.put("title", title);
        values.put("deck_type", deckType);
        values.put("icon_url", iconUrl);
        values.put("difficulty_lower_bound_label", difficultyLowerBoundLabel);
        values.put("deck_card_count", deckCardCount);
        return values;
    }

    @Override
    public Uri getDatabaseUri() {
        return DatabaseContract.Decks.CONTENT_URI;
    }

    @NonNull
    public ArrayList<CardAsset> getCards() {
        // Returns the deck's own list, so a caller that adds or removes cards changes this deck.
        return cards;
    }

    public int getDeckCardCount() {
        return deckCardCount;
    }

    public String getDeckType() {
        return deckType;
    }

    public String getDifficultyLowerBoundLabel() {
        return difficultyLowerBoundLabel;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCards(@NonNull ArrayList<CardAsset> cards) {
        // Keeps the given list itself rather than a copy. Passing null would break the promise of
        // getCards.
        this.cards = cards;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(dashboardWidgetId);
        dest.writeInt(sortOrder);
        dest.writeString(title);
        dest.writeString(deckType);
        dest.writeString(iconUrl);
        dest.writeString(difficultyLowerBoundLabel);
        dest.writeInt(deckCardCount);
        // writeTypedList writes each card through its own writeToParcel, in list order. The Parcel
        // constructor reads them back with readTypedList.
        dest.writeTypedList(cards);
    }

    public static final Parcelable.Creator<DeckAsset> CREATOR = new Parcelable.Creator<DeckAsset>() {
        public DeckAsset createFromParcel(Parcel in) {
            return new DeckAsset(in);
        }

        public DeckAsset[] newArray(int size) {
            return new DeckAsset[size];
        }
    };
}
