package com.cyleno.mediation;

import android.content.Context;

/**
 * All ad types share an interface.
 */
public interface AdProvider {

    /**
     * Tell the provider it should start loading.
     *
     * @param context a context
     */
    void load(Context context);

    /**
     * Release any resources.
     */
    void destroy();

    /**
     * Set the listener to receive events.
     * @param listener listener
     */
    void setListener(AdListener listener);

}
