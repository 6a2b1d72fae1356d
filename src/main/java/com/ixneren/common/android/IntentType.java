/*
 * Names intent kinds by string identifiers and looks them up by string. A static map is built
 * once, after every constant exists.
 */
package com.ixneren.common.android;

import java.util.HashMap;
import java.util.Map;

public enum IntentType {
    MAIN("Main"),
    EDIT("editIntent"),
    SHARE("shareIntent"),
    VIDEO_NOTIFICATION("videoNotification"),
    MARKETING_NOTIFICATION("marketingNotification"),
    SEARCH("search"),
    CONTENT_NOTIFICATION("contentNotification");

    private static Map<String, IntentType> valuesByName;

    public String intentName;

    static {
        IntentType[] values = values();
        valuesByName = new HashMap<String, IntentType>(values.length);
        for(IntentType type : values) {
            valuesByName.put(type.intentName, type);
        }
    }

    private IntentType(String intentName) {
        this.intentName = intentName;
    }

    /**
     * Exact, case-sensitive match. Unlike AppSource.fromFullName, it returns null for an unknown
     * name; for example, "main" finds nothing because MAIN uses "Main".
     */
    public static IntentType fromIntentName(String intentName) {
        return valuesByName.get(intentName);
    }
}
