/*
 * Holds the manual assignment form and runs it: assign reads the two-way bound username, password
 * and autoReassign values, rejects incomplete input with a message, then starts a LoginAndAssign
 * action. Its callback clears inProgress and posts either a failure message or a back-stack pop,
 * which the fragment turns into dialogs and navigation. Every update uses postValue, which may be
 * called from any thread.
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
import com.lorrevel.dock.network.actions.AssignCallback;
import com.lorrevel.dock.network.actions.LoginAndAssign;

public class ManualAssignmentViewModel extends AndroidViewModel {

    public View.OnClickListener clickListener = NavigateUpListeners.navigateUpListener();
    public final MutableLiveData<String> username;
    public final MutableLiveData<String> password;
    public final MutableLiveData<Boolean> autoReassign;

    private final SingleLiveEvent<PopToDestination> navigationEvents;
    private final SingleLiveEvent<String> messages;
    private final MutableLiveData<Boolean> inProgress;

    public ManualAssignmentViewModel(Application application) {
        super(application);
        navigationEvents = new SingleLiveEvent<>();
        messages = new SingleLiveEvent<>();
        inProgress = new MutableLiveData<>();
        username = new MutableLiveData<>();
        password = new MutableLiveData<>();
        autoReassign = new MutableLiveData<>();
        // postValue applies the false later on the main thread, so until then getValue returns
        // null and assign would report empty fields.
        autoReassign.postValue(false);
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

    public void assign(){
        String usernameInput = username.getValue();
        String passwordInput = password.getValue();
        Boolean autoReassignInput = autoReassign.getValue();

        // Null and empty strings both fail TextUtils.isEmpty; any failure posts the empty-fields
        // message and starts no request.
        if (TextUtils.isEmpty(usernameInput) || TextUtils.isEmpty(passwordInput) || autoReassignInput == null){
            messages.postValue(getApplication().getString(DockStrings.emptyFields));
            return;
        }

        // Set before the request starts; each callback below sets it back to false.
        inProgress.postValue(true);

        new LoginAndAssign(usernameInput, passwordInput, autoReassignInput, new AssignCallback() {
            @Override
            public void onLoginFailed(int status) {
                String message;
                // Status 0 gives the login error text, 2 the device error text and any other value
                // the generic text; status 1, for example, shows the generic error.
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
                // Progress is cleared before the message is posted; as separate LiveData, both
                // reach the fragment.
                inProgress.postValue(false);
                messages.postValue(message);
            }

            @Override
            public void onAssignFailed(int status) {
                String message;
                // Same mapping as for login failures: 0, 2, otherwise generic.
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
                inProgress.postValue(false);
                messages.postValue(message);
            }

            @Override
            public void onAssigned() {
                inProgress.postValue(false);
                // Success leaves the form by popping the back stack; no message is shown.
                navigationEvents.postValue(new PopBackStack());
            }
        }).execute();
    }
}
