package com.cyleno.providers.amazon;

import com.cyleno.mediation.AdError;

public class AmazonErrorMapper {

    /**
     * Turns an Amazon SDK error into a mediation error by its code; a missing code becomes UNKNOWN.
     */
    public static AdError map(com.amazon.device.ads.AdError error) {
        // This check is needed because switching on a null enum throws NullPointerException.
        if (error.getCode() == null) {
            return AdError.UNKNOWN;
        }
        switch (error.getCode()) {
            // A timeout counts as a network failure.
            case NETWORK_ERROR:
            case NETWORK_TIMEOUT:
                return AdError.NETWORK_ERROR;
            case NO_FILL:
                return AdError.NO_FILL;
            case INTERNAL_ERROR:
                return AdError.INTERNAL_ERROR;
            case REQUEST_ERROR:
                return AdError.INVALID_REQUEST;
            default:
                return AdError.UNKNOWN;
        }
    }

}
