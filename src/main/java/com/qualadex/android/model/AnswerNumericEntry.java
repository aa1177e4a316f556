package com.qualadex.android.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * A numeric or fractional entry: the correct one an answer's content holds, or the one the user
 * typed, which FlashcardState keeps as its raw answer data (this class's JSON).
 */
public class AnswerNumericEntry {

    @Expose
    private String numeric;

    @Expose
    private String numerator;

    @Expose
    private String denominator;

    @Expose
    private String unit;

    public AnswerNumericEntry() {
    }

    public String getDenominator() {
        return denominator == null ? "" : denominator;
    }

    public String getNumerator() {
        return numerator == null ? "" : numerator;
    }

    public String getNumeric() {
        return numeric == null ? "" : numeric;
    }

    public String getUnit() {
        return unit;
    }

    public void setDenominator(String denominator) {
        this.denominator = denominator;
    }

    public void setNumerator(String numerator) {
        this.numerator = numerator;
    }

    public void setNumeric(String numeric) {
        this.numeric = numeric;
    }

    /**
     * @return Whether numerator and denominator are numbers and the denominator is not 0.
     */
    public boolean hasValidFractionalEntryData() {
        return isNumber(numerator) && isNumber(denominator) && Double.parseDouble(denominator) != 0;
    }

    public boolean hasValidNumericEntryData() {
        return isNumber(numeric);
    }

    private static boolean isNumber(String value) {
        try {
            return value != null && !Double.isNaN(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
