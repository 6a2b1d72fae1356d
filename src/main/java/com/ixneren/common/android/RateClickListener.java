/*
 * Opens this app's page in a store app so the user can rate it, then closes the dialog activity.
 */
package com.ixneren.common.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {
	final RateAppDialogActivity activity;
	
    RateClickListener(RateAppDialogActivity activity) {
        this.activity = activity;
    }


	public void onClick(View v) {
		if (AppUtils.getManufacturer(activity).contains("SMSNG")) {
			    Intent goToMarket = new Intent();
				goToMarket.setData(Uri.parse("samsungapps://ProductDetail/" + AppUtils.getPackageName(activity)));
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
				activity.startActivity(goToMarket);				
				} catch (ActivityNotFoundException e) {
					// No store app is installed to handle the link.
				}
				// Finishes even when no app could open the link, since the exception is swallowed.
				activity.finish();
		
		} else {
        	try {
        		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+AppUtils.getPackageName(activity))));
        	} catch (ActivityNotFoundException e) {
        		// No store app is installed to handle the link.
        	}
        	activity.finish();
        }                    
	    
	}
}
