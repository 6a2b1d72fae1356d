package com.ixneren.photosuite.firebase.notifications;

import android.content.Context;

/**
 * Supplies the counts that FcmMessagingService reports but cannot read itself.
 */
public interface StatsListener {
    /**
     * The number of documents, read with the context that the caller passes.
     */
    int getDocumentCount(Context context);
}
