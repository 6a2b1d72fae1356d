package com.ixneren.photopicker.resources;

/** Menu ids of the photo picker resources. */
public final class MainActivityIds {
    public static final int photopicker_main_activity_actions;

    static {
        // Because this assignment sits in the static block, the value is not a constant expression
        // and is read from this class when the program runs.
        photopicker_main_activity_actions = 2131492864;
    }
}
