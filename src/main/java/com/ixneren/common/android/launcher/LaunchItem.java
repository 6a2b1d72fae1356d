/*
 * Describes one launchable entry by its name, label, tag, intent and activity class. All of these
 * are set only by the constructor and exposed through getters, with no setters.
 */
package com.ixneren.common.android.launcher;

import android.content.Intent;

public class LaunchItem {

	private String name;
	private String label;
	private String tag = null;
	private Integer requestCode = null;
	private Intent intent;
	private Class activityClass;

	public LaunchItem(String name, String label, String tag, Intent intent, Class activityClass) {
		this.name = name;
		this.label = label;
		this.tag = tag;
		this.intent = intent;
		this.activityClass = activityClass;
	}
	
	public String getTag() {
		return tag;
	}
	public Integer getRequestCode() {
		return requestCode;
	}
	public Intent getIntent() {
		return intent;
	}
	public Class getActivityClass() {
		return activityClass;
	}
	public String getLabel() {
		return label;
	}
	public String getName() {
		return name;
	}
}
