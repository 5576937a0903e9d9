package com.zennolio.game.sdk;

/**
 * The parameters handed to the channel at init. The channel reads its own settings from the
 * manifest meta-data, so nothing travels in it yet.
 */
public class XXSDKParams {
}
