/*
 * Holds the uid, uname and token fields of the server's verification answer as final strings.
 * optString turns a missing field into an empty string rather than null.
 */
package com.zennolio.game.sdk.verify;

import org.json.JSONObject;

/**
 * The player as the SDK server's second verification answers it.
 */
public class XxUser {

    private final String userID;
    private final String username;
    private final String token;

    public XxUser(JSONObject answer) {
        userID = answer.optString("uid");
        username = answer.optString("uname");
        token = answer.optString("token");
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
