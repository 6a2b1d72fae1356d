/*
 * Tracks named tokens that each allow either unlimited uses or a counted number of uses. parse
 * builds the list from text, tryConsume finds the first token with a given name and decrements its
 * count, and serialize writes the "@v1" form that parse reads back. tryConsume returns false when
 * a use is granted and true when the name is unknown or its count is used up.
 */
package com.ixneren.common;

import java.util.ArrayList;
import java.util.List;

public class TokenLimiter {

	static class LimitedToken {
		private String name;
		private boolean unlimited = false;
		/**
		 * Starts at zero and is ignored while unlimited is set.
		 */
		int remaining;

		LimitedToken(String name) {
			this.name = name;
		}
	}

	private List<LimitedToken> tokens = new ArrayList<LimitedToken>();
	
	public static TokenLimiter parse(String s) {
		TokenLimiter limiter = new TokenLimiter();
		
		if (s.startsWith("@v1")) {
			String[] sp = s.split(",");
			for (int i=1; i < sp.length; i++) {
				// Entries with a colon carry a count, as in "@v1,a:2,b", which gives a with two
				// uses and b unlimited; the element before the first comma is not read.
				if (sp[i].indexOf(':') >= 0) {
					String[] spRes = sp[i].split(":");
					LimitedToken h = new LimitedToken(spRes[0]);
					try {
						h.remaining = Integer.parseInt(spRes[1]);
					} catch (NumberFormatException e) {
						// an unparsable count leaves the token with no remaining uses
					}
					
					limiter.tokens.add(h);
				} else {
					LimitedToken h = new LimitedToken(sp[i]);
					h.unlimited = true;
					limiter.tokens.add(h);
				}
			}
		} else {
			//unlimited mode only allowed this way
			for (int i=0; i < s.length(); i++) {
				// Without the prefix, each character becomes its own unlimited token, so "xy"
				// gives x and y.
				char c = s.charAt(i);
				LimitedToken h = new LimitedToken(Character.toString(c));
				h.unlimited = true;
				limiter.tokens.add(h);
			}
		}
		
		return limiter;
	}
	
	private int indexOf(String name) {
		for (int i=0; i < tokens.size(); i++) {
			// Only the first token with a name is found, so later duplicates never take effect in
			// tryConsume or allowUnlimited.
			if (tokens.get(i).name.equals(name)) {
				return i;
			}
		}
		
		return -1;
	}
	
	public boolean tryConsume(char c) {
		return tryConsume(Character.toString(c));
	}
	
	public boolean tryConsume(String name) {
		int i = indexOf(name);
		if(i < 0) {
			return true;
		}
		
		LimitedToken h = tokens.get(i);
		if (h.unlimited) {
			return false;
		} else if (h.remaining > 0) {
			h.remaining--;
			return false;
		}
		
		return true;
	}
	
	public String toString() {
		return this.serialize();
	}
	
	/**
	 * Allows an unlimited number of consumes of the specified name
	 */
	public void allowUnlimited(String name) {
		int i = indexOf(name);
		LimitedToken token;
		if (i == -1) {
			token = new LimitedToken(name);
	        tokens.add(token);
		} else {
			token = tokens.get(i);
		}
		
		// Any existing count is kept but is no longer written by serialize.
		token.unlimited = true;
	}
	
	/**
	 * Serializes the tokens in the "@v1" format read by parse.
	 */
	public String serialize() {
		StringBuilder s = new StringBuilder();
		s.append("@v1");
		for (LimitedToken token : tokens) {
			if (token.unlimited) {
				s.append(',');
				s.append(token.name);
			} else {
				s.append(',');
				s.append(token.name);
				s.append(':');
				s.append(token.remaining);
			}
		}
		
		return s.toString();
	}

	public void allowUnlimited(char c) {
		allowUnlimited(Character.toString(c));
	}

}
