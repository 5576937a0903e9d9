package com.zennolio.gamesdk.net.context;

import java.security.PrivateKey;

/**
 * What the SDK's services share: the key that encrypts the UDID, and the UDID.
 */
public class XxApplicationContext {

    private static final XxApplicationContext context = new XxApplicationContext();

    public PrivateKey privateKey;
    public String UDID;

    public static XxApplicationContext shareContext() {
        return context;
    }
}
