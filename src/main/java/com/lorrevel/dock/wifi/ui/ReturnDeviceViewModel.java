/*
 * Holds the device return form and runs it: login reads the two-way bound username and password,
 * rejects empty input with a message, then starts a LoginAndReturn action. Its callback clears
 * inProgress and posts either an error message or a back-stack pop, which the fragment shows as
 * dialogs or navigation. Updates use postValue, which may be called from any thread.
 */
package com.lorrevel.dock.wifi.ui;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.SingleLiveEvent;

import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.DockStrings;
import com.lorrevel.dock.navigation.NavigateUpListeners;
import com.lorrevel.dock.navigation.PopBackStack;
import com.lorrevel.dock.navigation.PopToDestination;
import com.lorrevel.dock.network.actions.LoginAndReturn;
import com.lorrevel.dock.network.actions.ReturnCallback;

public class ReturnDeviceViewModel extends AndroidViewModel {

    public View.OnClickListener clickListener = NavigateUpListeners.navigateUpListener();
    public final MutableLiveData<String> username;
    public final MutableLiveData<String> password;

    private final SingleLiveEvent<PopToDestination> navigationEvents;
    private final SingleLiveEvent<String> messages;
    private final MutableLiveData<Boolean> inProgress;

    public ReturnDeviceViewModel(Application application) {
        super(application);
        navigationEvents = new SingleLiveEvent<>();
        messages = new SingleLiveEvent<>();
        inProgress = new MutableLiveData<>();
        username = new MutableLiveData<>();
        password = new MutableLiveData<>();
    }

    public LiveData<ConnectionStatus> getDockStatus(){
        return DockProvider.getInstance().getConnectionStatus();
    }

    LiveData<String> getMessages() {
        return messages;
    }

    LiveData<PopToDestination> getNavigationEvents() {
        return navigationEvents;
    }

    LiveData<Boolean> getInProgress() {
        return inProgress;
    }

    public void login(){
        String usernameInput = username.getValue();
        String passwordInput = password.getValue();

        // Null and empty strings both fail TextUtils.isEmpty; the empty-fields message is posted
        // and no request starts.
        if (TextUtils.isEmpty(usernameInput) || TextUtils.isEmpty(passwordInput)){
            messages.postValue(getApplication().getString(DockStrings.emptyFields));
            return;
        }

        // Set before the request starts; each callback below sets it back to false.
        inProgress.postValue(true);

        new LoginAndReturn(usernameInput, passwordInput, new ReturnCallback() {
            @Override
            public void onLoginFailed(int status) {
                String message;
                // Login failures map 0 to the login error text, 2 to the device error text and any
                // other status to the generic text.
                switch (status){
                    case 0: {
                        message = getApplication().getString(DockStrings.loginError);
                        break;
                    }
                    case 2: {
                        message = getApplication().getString(DockStrings.deviceError);
                        break;
                    }
                    default: {
                        message = getApplication().getString(DockStrings.genericError);
                        break;
                    }
                }
                // Progress is cleared before the message; both are separate LiveData, so both
                // reach the fragment.
                inProgress.postValue(false);
                messages.postValue(message);
            }

            @Override
            public void onSuccess() {
                inProgress.postValue(false);
                // Success pops the back stack without a message.
                navigationEvents.postValue(new PopBackStack());
            }

            @Override
            public void onReturnFailed(int status) {
                String message;
                // Return failures use a different mapping: 0 gives the login error, 1 the device
                // error and anything else the generic text, so status 2 here shows the generic
                // error while onLoginFailed shows the device error.
                switch (status){
                    case 0: {
                        message = getApplication().getString(DockStrings.loginError);
                        break;
                    }
                    case 1: {
                        message = getApplication().getString(DockStrings.deviceError);
                        break;
                    }
                    default: {
                        message = getApplication().getString(DockStrings.genericError);
                        break;
                    }
                }
                inProgress.postValue(false);
                messages.postValue(message);
            }
        }).execute();
    }
}
