/*
 * Searches the array in order with equals and stops at the first match.
 */
package com.zennolio.game.sdk.utils;

public class XXArrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
