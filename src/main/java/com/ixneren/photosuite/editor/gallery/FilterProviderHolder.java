/*
 * Static slot for the filter provider; getFilterProvider returns null until setFilterProvider is
 * called.
 */
package com.ixneren.photosuite.editor.gallery;

public class FilterProviderHolder {
    private static FilterProvider provider;

    public static FilterProvider getFilterProvider() {
        return provider;
    }

    public static void setFilterProvider(FilterProvider p) {
        provider = p;
    }
}
