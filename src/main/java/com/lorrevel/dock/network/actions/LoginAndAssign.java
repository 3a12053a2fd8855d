/*
 * Chains two WifiApiClient calls: it logs in with the trimmed username and password and, only if
 * that succeeds, assigns this device to the same username. Each path through the client posts
 * exactly one listener result, so each execute reports exactly one AssignCallback method.
 */
package com.lorrevel.dock.network.actions;

import com.lorrevel.dock.network.api.WifiApiClient;

/**
 * An action that performs a username/password login to a VideoVault service.
 * On successful login, it will then assign the current device to the username.
 */
public class LoginAndAssign
{
    private final String username;
    private final String password;
    private final boolean autoReassign;
    private final AssignCallback callback;

    public LoginAndAssign(String username, String password, boolean autoReassign, AssignCallback callback) {
        // Only the username is trimmed; the password is kept exactly as given. A null username
        // throws here.
        this.username = username.trim();
        this.password = password;
        this.autoReassign = autoReassign;
        this.callback = callback;
    }

    public void execute() {
        WifiApiClient.getInstance().login(username, password, new WifiApiClient.LoginListener()
        {
            @Override
            public void onSuccess() {
                // Runs on the main thread, where WifiApiClient posts its results. The shared
                // client still holds the login's cookies and any csrf token it captured, and this
                // request uses them.
                WifiApiClient.getInstance().assignDevice(username, autoReassign, new WifiApiClient.AssignListener()
                {
                    @Override
                    public void onSuccess() {
                        callback.onAssigned();
                    }

                    @Override
                    public void onFailure(int reason) {
                        callback.onAssignFailed(reason);
                    }
                });
            }

            @Override
            public void onFailure(int reason) {
                callback.onLoginFailed(reason);
            }
        });
    }
}
