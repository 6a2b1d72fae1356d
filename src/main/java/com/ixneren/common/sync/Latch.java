/*
 * A one-shot gate backed by a CountDownLatch with count 1. Waiters block until the first countDown
 * opens it, the gate never closes again, and later countDown calls change nothing.
 */
package com.ixneren.common.sync;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Latch {
    private CountDownLatch latch = new CountDownLatch(1);


    public void await() throws InterruptedException {
        latch.await();
    }

    public void countDown() {
        latch.countDown();
    }

    public boolean isOpen() {
        return latch.getCount() == 0;
    }

    /**
     * Returns false if the time ran out before the gate opened.
     */
    public boolean awaitMillis(long millis) throws InterruptedException {
        return latch.await(millis, TimeUnit.MILLISECONDS);
    }
}
