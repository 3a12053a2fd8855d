/*
 * Callback for a login-then-assign action, with login failures and assign failures kept separate.
 */
package com.lorrevel.dock.network.actions;

public interface AssignCallback
{
    void onAssigned();

    void onLoginFailed(int reason);

    void onAssignFailed(int reason);
}
