/*
 * Declares an empty package-private class whose annotation suppresses "unused" warnings.
 */
package com.cyleno.mediation.logic;

@SuppressWarnings("unused")
class UnusedStub {
}
