/*
 * Splits text with String.split and can trim each piece and drop empty pieces; trimming() and
 * ignoreEmpty() set these options and return the same splitter for chaining after create.
 */
package com.cyleno.common.android;

import java.util.LinkedList;
import java.util.List;

public class StringSplitter {
    private String delimiter;
    private boolean skipEmpty;
    private boolean trimItems;

    private StringSplitter(String delimiter) {
        this.delimiter = delimiter;
    }

    public static StringSplitter create(String delimiter) {
        return new StringSplitter(delimiter);
    }

    public StringSplitter trimming() {
        trimItems = true;
        return this;
    }

    public StringSplitter ignoreEmpty() {
        skipEmpty = true;
        return this;
    }

    public List<String> split(String input) {
        // The delimiter is a regular expression, so "." or "|" must be escaped; String.split also
        // drops trailing empty pieces on its own.
        String[] ret = input.split(delimiter);
        List<String> list = new LinkedList<String>();
        for (String item : ret) {
            // Trimming happens before the empty check, so with both options "a, ,b" split on ","
            // gives [a, b].
            if (trimItems) {
                item = item.trim();
            }
            if (skipEmpty && StringUtils.isNullOrEmpty(item)) {
                continue;
            }
            list.add(item);
        }
        return list;
    }
}
