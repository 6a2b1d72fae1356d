package com.cyleno.mediation;

/**
 * Why an ad failed to load; each provider maps its SDK's error codes to these.
 */
public enum AdError {
    /**
     * The fallback for any provider code that has no match.
     */
    UNKNOWN,
    NO_FILL,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    INVALID_REQUEST,
    LOAD_TOO_FREQUENTLY,
    SERVER_ERROR
}
