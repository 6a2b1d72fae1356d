/*
 * Key/value store whose values come from a private preferences file named remotePrefs, with string
 * defaults given at load time as the fallback. load must run before any getter because it opens
 * the preferences. Each typed getter parses the default, then the stored string if one exists, and
 * returns the default when the stored string fails to parse. scheduleRefresh registers a
 * background job that uses IxnerenRemoteConfigRefreshJobService as its service.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteConfig implements KeyValueStore {
	private static final String TAG = "eb";

	/**
	 * Defaults are kept as strings keyed by name, and each load call replaces the whole map.
	 */
	private Map<String, Object> defaults = new HashMap<>();

    private SharedPreferences prefs;

	public void load(Context context, String[]... defaultsArray) {
        Logger.flush();
        prefs = context.getSharedPreferences("remotePrefs", Context.MODE_PRIVATE);
        Map<String,Object> newDefaults = new HashMap<>();
	    // Entries are read as (key, value) at even and odd positions, so {"a","1","b","2"} yields
	    // a=1 and b=2. An odd-length array throws on its last key, and a repeated key keeps the
	    // later value.
	    for(String[] defaults: defaultsArray) {
            // each array holds key/value pairs
            for (int i = 0; i < defaults.length; i += 2) {
                newDefaults.put(defaults[i], defaults[i + 1]);
            }
        }
        
        defaults = newDefaults;
	}

	private void checkKey(String key) {
	}

	@Override
	public boolean getBoolean(String key) {
		checkKey(key);
        // Every key read here needs a default, because a missing default throws before the stored
        // value is checked. A default of "1" counts as true, but a stored "1" gets no such mapping
        // and parses as false.
        String defStr = ((String) defaults.get(key));
        if (defStr.equals("1")) {
            defStr = "true";
        }
        boolean defVal = Boolean.parseBoolean(defStr);

        String valStr = prefs.getString(key, null);

        if (valStr == null) {
            return defVal;
        }

        try {
            return Boolean.parseBoolean(valStr);
        } catch (Exception e) {
            LogRegistry.getLogger().logException(new IllegalStateException("could not parse boolean: " +  key, e));
            return defVal;
        }
	}

    @Override
    public float getFloat(String key) {
        checkKey(key);
        String valStr = prefs.getString(key, null);

        // As in the other numeric getters, the default is parsed even when a stored value exists,
        // so a malformed or missing default throws either way.
        float defVal = Float.parseFloat((String) defaults.get(key));

        if (valStr == null) {
            return defVal;
        }

        try {
            return Float.parseFloat(valStr);
        } catch (Exception e) {
            LogRegistry.getLogger().logException(new IllegalStateException("could not parse float: " +  key, e));
            return defVal;
        }
    }

	@Override
	public int getInt(String key) {
		checkKey(key);
        String valStr = prefs.getString(key, null);

        int defVal = Integer.parseInt((String) defaults.get(key));

		if (valStr == null) {
			return defVal;
		}

        // A stored "abc" logs the parse error and returns the default, for example 5 when the
        // default is "5".
        try {
            return Integer.parseInt(valStr);
        } catch (Exception e) {
            LogRegistry.getLogger().logException(new IllegalStateException("could not parse int: " +  key, e));
            return defVal;
        }
	}

	@Override
	public long getLong(String key) {
		checkKey(key);
        String valStr = prefs.getString(key, null);
        long defVal = Long.parseLong((String)defaults.get(key));

		if (valStr == null) {
			return defVal;
		}

        try {
		    return Long.parseLong(valStr);
        }  catch (Exception e) {
            LogRegistry.getLogger().logException(new IllegalStateException("could not parse long: " +  key, e));
            return defVal;
        }
		}

	@Override
	public String getString(String key) {
		checkKey(key);
        // String.valueOf turns a missing default into the text "null", so this getter does not
        // throw on unknown keys.
        String defVal = String.valueOf(defaults.get(key));

        try {
            return prefs.getString(key, defVal);
        }  catch (Exception e) {
            LogRegistry.getLogger().logException(new IllegalStateException("could not parse string: " +  key, e));
            return defVal;
        }
	}

    public void scheduleRefresh(Context context, boolean debug, boolean requireWifi, boolean requirePlugged) {
        Logger.flush();
        GooglePlayDriver driver = new GooglePlayDriver(context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        JobTrigger.ExecutionWindowTrigger trigger;
        String jobTag;
        boolean recurring;

        // In debug mode a one-shot job runs 3 to 5 seconds from now. Otherwise a recurring job
        // runs every 8 to 12 hours, which is 28800 to 43200 seconds. The two tags differ, so a
        // debug job never replaces the release one.
        if (debug) {
            trigger = Trigger.executionWindow(3, 5);
            jobTag = "ixneren-debug-remote-config-refresh";
            recurring = false;
        } else {
            trigger = Trigger.executionWindow((int) TimeUnit.HOURS.toSeconds(8), (int) TimeUnit.HOURS.toSeconds(12));
            jobTag = "ixneren-remote-config-refresh";
            recurring = true;
        }

        // setReplaceCurrent(true) makes a repeat call with the same tag replace the pending job
        // rather than add a second one.
        Job.Builder jobBuilder = dispatcher.newJobBuilder()
                .setService(IxnerenRemoteConfigRefreshJobService.class)
                .setTag(jobTag)
                .setRecurring(recurring)
                .setLifetime(2)
                .setTrigger(trigger)
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(new int[]{2})
                .setExtras(IxnerenRemoteConfigRefreshJobService.buildExtras(requireWifi, requirePlugged));


        Job job = jobBuilder.build();
        // mustSchedule throws when the dispatcher cannot schedule the job; the failure is logged
        // and the caller continues.
        try {
            Logger.info(TAG, "Scheduled: " + jobTag);
            dispatcher.mustSchedule(job);
        } catch (Exception e) {
            LogRegistry.getLogger().logException(e);
        }
    }
}
