/*
 * Holds state for the assigned screen, fed by the DockProvider singleton. The operator name
 * reaches assignedName through a mediator, with an empty name turned into a pop back to home. The
 * downloading flag is watched forever, so a true value pops to the downloading destination. Both
 * outputs go through navigationEvents, which the fragment consumes, and the forever observer must
 * be removed in onCleared.
 */
package com.lorrevel.dock.wifi.ui;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import app.core.SingleLiveEvent;
import app.logging.Logger;

import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.DockViewIds;
import com.lorrevel.dock.navigation.PopBackStack;
import com.lorrevel.dock.navigation.PopToDestination;

public class DeviceAssignedViewModel extends AndroidViewModel {

    public View.OnClickListener retryClickListener = Navigation.createNavigateOnClickListener(DockViewIds.retryAction, null);

    private final SingleLiveEvent<PopToDestination> navigationEvents;
    private final SingleLiveEvent<String> messages;
    private final MediatorLiveData<String> assignedName;

    public DeviceAssignedViewModel(Application application) {
        super(application);
        Logger.debug("DOCKEVENT_DeviceAssignedViewModel", "DeviceAssignedViewModel()");
        assignedName = new MediatorLiveData<>();
        navigationEvents = new SingleLiveEvent<>();
        messages = new SingleLiveEvent<>();
        // A mediator source is only observed while assignedName itself has an active observer, so
        // name changes are handled only while the fragment's view is at least started.
        assignedName.addSource(DockProvider.getInstance().getOperatorName(), name -> onNameChanged(name));
        // connectionObserver is already assigned here because field initializers run before the
        // constructor body, whatever their textual order.
        DockProvider.getInstance().getDownloadingFiles().observeForever(connectionObserver);
    }

    private final Observer<? super Boolean> connectionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean downloading) {
            // Only a true value navigates; false is ignored here.
            if (downloading) {
                navigationEvents.postValue(new PopToDestination(DockViewIds.downloadingDestination));
            }
        }
    };

    private void onNameChanged(String name) {
        // Null or empty both mean no operator, so the screen returns to home instead of showing a
        // blank label.
        if (TextUtils.isEmpty(name)) {
            navigationEvents.postValue(new PopBackStack(DockViewIds.homeDestination));
        } else{
            assignedName.postValue(name);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DockProvider.getInstance().getDownloadingFiles().removeObserver(connectionObserver);
    }

    public LiveData<String> getAssignedName() {
        return assignedName;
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

    public void onCancel() {
        navigationEvents.postValue(new PopToDestination(DockViewIds.cancelDestination));
    }
}
