/*
 * A checked exception that carries only a message about a network failure.
 */
package com.zennolio.gamesdk.net.exception;

public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
