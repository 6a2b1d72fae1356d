/*
 * A KpiLogger that sends nothing anywhere and writes each event as an info log line under the
 * holder's tag. It is the default KpiAnalyticsHolder starts with, so calls work before real
 * analytics are installed.
 */
package com.ixneren.common.android;

import android.content.Context;

final class DefaultKpiLogger implements KpiLogger {

	@Override
	public void logContentView(Context context, String type, String id,
			String referrer) {
		// The %s format prints null arguments as the text null, so null type, id or referrer
		// values do not throw here.
		Logger.info(KpiAnalyticsHolder.TAG, String.format("No KPI analytics set, would log: CONTENT_VIEW: %s %s %s", type, id, referrer));
	}

	@Override
	public void logShare(String type, String id) {
		Logger.info(KpiAnalyticsHolder.TAG, String.format("No KPI analytics set, would log: SHARE: %s -> %s", type, id));
	}

	@Override
	public void logQuery(Context context, String query) {
		Logger.info(KpiAnalyticsHolder.TAG, String.format("No KPI analytics set, would log: QUERY: %s", query));
	}

	@Override
	public void logRating(Context context, int rating, String content) {
		Logger.info(KpiAnalyticsHolder.TAG, String.format("No KPI analytics set, would log: RATING: %d (%s)", rating, content));
	}
}
