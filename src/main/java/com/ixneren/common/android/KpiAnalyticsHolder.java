/*
 * Holds one process-wide KpiLogger, starting with the logging-only default. setAnalytics replaces
 * it for every later getAnalytics caller.
 */
package com.ixneren.common.android;

public class KpiAnalyticsHolder {
    final static String TAG = "va";
    
    private static KpiLogger analytics = new DefaultKpiLogger();

    public static KpiLogger getAnalytics() {
        return analytics;
    }

    public static void setAnalytics(KpiLogger analytics) {
        KpiAnalyticsHolder.analytics = analytics;
    }
    

}
