/*
 * A yes-or-no test on some state, answered by isSatisfied.
 */
package com.ixneren.common.sync;

public interface Condition2 {
    public boolean isSatisfied();
}
