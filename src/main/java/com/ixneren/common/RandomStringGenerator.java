/*
 * Builds random strings by picking each character uniformly from one of several fixed alphabets;
 * all instances share a single static Random.
 */
package com.ixneren.common;

import java.util.Random;

public class RandomStringGenerator {
	
	public enum CharacterSet {
		ALPHANUMERIC("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"),
		WITH_SPECIAL("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ!@#$%^&*()_+=-"),
		NO_AMBIGIOUS("23456789abcdefghikmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTVWXYZ"),
		DIGITS("0123456789");
		
		private String chars;
		
		private CharacterSet(String chars) {
			this.chars = chars;
		}
		
		public String getChars() {
			return chars;
		}
	}
	
	private static Random random = new Random();
	
	private CharacterSet charSet;
	
	public RandomStringGenerator(CharacterSet charSet) {
		this.charSet = charSet;
	}
	
	public static String randomString(CharacterSet charSet, int length) {
		return new RandomStringGenerator(charSet).generate(length);
	}
	
	public String generate(int length) {
		// A length of zero returns an empty string.
		StringBuilder sb = new StringBuilder(length);
		
		int charsLength = charSet.getChars().length();
		
		for (int i = 0; i < length; i++) {
			// nextInt(charsLength) yields 0 to charsLength - 1, so DIGITS with 10 characters gives
			// indexes 0 to 9 and every character can be picked.
			int charIndex = random.nextInt(charsLength);
			sb.append(charSet.getChars().charAt(charIndex));
		}
		
		return sb.toString();
	}
}
