/*
 * Logs in with the trimmed username and password and, only if that succeeds, returns this device
 * through WifiApiClient, reporting one ReturnCallback outcome per execute.
 */
package com.lorrevel.dock.network.actions;

import com.lorrevel.dock.network.api.WifiApiClient;

/**
 * An action that performs a username/password login to a VideoVault service.
 * On successful login, it will then return the current device.
 */
public class LoginAndReturn
{
    private final String username;
    private final String password;
    private final ReturnCallback callback;

    public LoginAndReturn(String username, String password, ReturnCallback callback) {
        this.username = username.trim();
        this.password = password;
        this.callback = callback;
    }

    public void execute() {
        WifiApiClient.getInstance().login(username, password, new WifiApiClient.LoginListener()
        {
            @Override
            public void onSuccess() {
                // The return request carries no user data. It relies on the cookies and csrf token
                // that the shared client kept from the login.
                WifiApiClient.getInstance().returnDevice(new WifiApiClient.ReturnListener()
                {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(int reason) {
                        // Reasons here follow the return mapping, where 401 gives 1 and other
                        // errors give 2; this differs from the login mapping.
                        callback.onReturnFailed(reason);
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
