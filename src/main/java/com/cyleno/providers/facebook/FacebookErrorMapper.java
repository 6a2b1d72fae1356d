/*
 * Translates Facebook Audience Network numeric error codes into mediation AdError values; five
 * codes have explicit mappings, and any other code, including zero or a negative, becomes UNKNOWN.
 */
package com.cyleno.providers.facebook;

import com.cyleno.mediation.AdError;

public class FacebookErrorMapper {

    public static AdError fromErrorCode(int code) {
        switch (code) {

            case 1000:
                return AdError.NETWORK_ERROR;
            case 1001:
                return AdError.NO_FILL;
            case 1002:
                return AdError.LOAD_TOO_FREQUENTLY;
            case 2000:
                return AdError.SERVER_ERROR;
            case 2001:
                return AdError.INTERNAL_ERROR;
            default:
                return AdError.UNKNOWN;
        }
    }

}
