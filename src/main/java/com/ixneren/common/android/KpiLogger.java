/*
 * Analytics events the app reports: content views, shares, search queries and ratings. Each
 * implementation decides where they go.
 */
package com.ixneren.common.android;

import android.content.Context;

public interface KpiLogger {
    void logContentView(Context context, String type, String id, String referrer);
    void logShare(String type, String id);
    void logQuery(Context context, String query);
    void logRating(Context context, int stars, String message);
}
