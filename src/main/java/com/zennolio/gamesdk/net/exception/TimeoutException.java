/*
 * A checked exception without a message, separate from the java.util.concurrent TimeoutException.
 */
package com.zennolio.gamesdk.net.exception;

public class TimeoutException extends Exception {
}
