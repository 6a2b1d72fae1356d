/*
 * Process-wide singleton map of flags; getFlag returns the stored Boolean for a key, or the given
 * default when the key is absent or maps to null.
 */
package com.ixneren.common.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Store for user customizable flags.
 */
public class FlagStore {

    private static FlagStore instance = new FlagStore();

    private Map<String,Object> values = new HashMap<String, Object>();

    private FlagStore(){}

    public static FlagStore getInstance(){
        return instance;
    }


    public boolean getFlag(String key, boolean defaultValue){
        Boolean value = (Boolean) values.get(key);
        return (value == null) ? defaultValue : value;
    }

}
