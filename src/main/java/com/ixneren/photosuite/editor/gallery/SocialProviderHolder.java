/*
 * Static slot for the social provider, null until setProvider runs; each set replaces it.
 */
package com.ixneren.photosuite.editor.gallery;

public class SocialProviderHolder {
    private static SocialProvider provider;

    public static SocialProvider getProvider() {
        return provider;
    }

    public static void setProvider(SocialProvider p) {
        provider = p;
    }
}
