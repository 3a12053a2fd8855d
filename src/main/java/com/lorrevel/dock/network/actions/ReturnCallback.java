/*
 * Callback for a login-then-return action, with login failures and return failures kept separate.
 */
package com.lorrevel.dock.network.actions;

public interface ReturnCallback
{
    void onSuccess();

    void onLoginFailed(int reason);

    void onReturnFailed(int reason);
}
