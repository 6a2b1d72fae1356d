/*
 * Runnable that passes a login error message to the callback's fragment, which displays it.
 */
package com.ixneren.photopicker;

class LoginErrorRunnable implements Runnable {
    final String a;
    final InstagramLoginCallback b;
    LoginErrorRunnable(InstagramLoginCallback callback, String str) {
        b = callback;
        a = str;
    }
    @Override
    public void run() {
        b.fragment.showError(a);
    }
}
