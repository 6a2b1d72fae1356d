/*
 * Static list that collects runnables; getRunnables hands out the live list itself, and nothing
 * here removes or runs its entries.
 */
package com.ixneren.photosuite.editor.gallery;

import java.util.ArrayList;
import java.util.List;

public class PendingRunnables {
    private static List<Runnable> runs = new ArrayList<>();

    public static List<Runnable> getRunnables() {
        return runs;
    }

    public static void addRunnable(Runnable r) {
        runs.add(r);
    }

}
