/*
 * Instagram login listener that does no UI work itself: each result is posted through the given
 * Handler, so an error message reaches the fragment via LoginErrorRunnable and success is logged
 * and followed by ShowContentRunnable.
 */
package com.ixneren.photopicker;

import android.os.Handler;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.instagram.InstagramClient;

class InstagramLoginCallback implements InstagramClient.LoginListener {
    final Handler a;
    final InstagramPickerFragment fragment;
    InstagramLoginCallback(InstagramPickerFragment fragment, Handler handler) {
        this.fragment = fragment;
        a = handler;
    }
    @Override
    public void onError(String str) {
        // Posting runs the runnable on the Handler's looper thread instead of the thread the
        // client called back on.
        a.post(new LoginErrorRunnable(this,str));
    }
    @Override
    public void onSuccess() {
        Logger.info(InstagramPickerFragment.TAG, "Instagram login successful");
        this.a.post(new ShowContentRunnable(this));
    }
}
