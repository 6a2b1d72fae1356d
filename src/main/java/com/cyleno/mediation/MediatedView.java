/*
 * Wraps the Android view shown for a banner, with destroy to release it.
 */
package com.cyleno.mediation;

import android.view.View;

public interface MediatedView {
    View get();

    void destroy();
}
