/*
 * Treats null, empty and whitespace-only text alike as blank, by trimming first.
 */
package com.zennolio.gamesdk.net.utilss;

public class StringHelper {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
