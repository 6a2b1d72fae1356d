/*
 * Builds random strings by picking each character uniformly from a fixed alphabet chosen through
 * CharacterSet. The static randomString creates a generator for one call; an instance can be
 * reused for several strings from the same set.
 */
package com.cyleno.common.android;

import java.util.Random;

public class RandomStringGenerator {

    private CharacterSet charSource;
    /**
     * One Random instance is shared by every generator.
     */
    private static Random random = new Random();

    public static enum CharacterSet {
        /** Letters and digits */
        ALPHANUMERIC("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"),
        /**
         * The 62 letters and digits plus 14 punctuation symbols, 76 characters in all.
         */
        WITH_SPECIAL("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_+=-"),
        /**
         * This charset contains only unambiguous characters.
         */
        NO_AMBIGIOUS("23456789abcdefghikmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTVWXYZ"),
        DIGITS("0123456789");

        private String chars;

        CharacterSet(String chars) {
            this.chars = chars;
        }

        public String getChars() {
            return chars;
        }

    }

    public RandomStringGenerator(CharacterSet charSource) {
        this.charSource = charSource;
    }

    public static String randomString(CharacterSet charSource, int length) {
        return new RandomStringGenerator(charSource).nextString(length);
    }

    /**
     * Each position takes the character at random.nextInt(l), so every character of the set is
     * equally likely; with DIGITS and length 4 the result is four digits such as "0472", and
     * length 0 gives "".
     */
    public String nextString(int length) {
        StringBuilder ret = new StringBuilder(length);
        int l = charSource.getChars().length();
        for (int i = 0; i < length; i++) {
            int index = random.nextInt(l);
            ret.append(charSource.getChars().charAt(index));
        }
        return ret.toString();
    }

}
