package com.zennolio.gamesdk.net.net;

/**
 * The base of the SDK's services. The services' own HTTP goes through XXHttpUtils.
 */
public class HttpUtility {
}
