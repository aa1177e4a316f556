package com.qualadex.android.model;

import java.util.ArrayList;

/**
 * The assets of one API response, in response order. totalRecords is meta.total_records of a
 * paged response and stays 0 otherwise.
 */
public class ResponseData<T> {

    public ArrayList<T> assets = new ArrayList<>();

    public int totalRecords;
}
