/*
 * PermissionManager calls this once no grant result in the reply is a refusal.
 */
package com.zennolio.gamesdk.permission;

public interface PermissionListener {

    void onAllPermissionGranted();
}
