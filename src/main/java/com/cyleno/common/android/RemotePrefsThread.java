/*
 * Thread at minimum priority that runs its owner's refreshIfStale once, keeping the remote fetch
 * off the thread that called init.
 */
package com.cyleno.common.android;

class RemotePrefsThread extends Thread {
    final RemotePrefs owner;

    RemotePrefsThread(RemotePrefs owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        Thread.currentThread()
                .setPriority(Thread.MIN_PRIORITY);
        owner.refreshIfStale();
    }
}
