package com.zennolio.gamesdk.net.net;

/**
 * An HTTP status and the body that came with it.
 */
public class HttpCallResult {

    public int state;
    public String result;
}
