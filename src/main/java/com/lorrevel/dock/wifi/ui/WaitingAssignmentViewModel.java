/*
 * Turns two DockProvider streams into navigation events. A forever observer on the operator name
 * posts a pop to the next destination once a name appears, and one on the downloading flag posts a
 * pop to the assigned destination when the flag changes to true. Both observers are added in the
 * constructor and removed in onCleared.
 */
package com.lorrevel.dock.wifi.ui;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;

import app.core.SingleLiveEvent;
import app.logging.Logger;

import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.DockViewIds;
import com.lorrevel.dock.navigation.PopToDestination;

public class WaitingAssignmentViewModel extends AndroidViewModel {

    public View.OnClickListener clickListener = Navigation.createNavigateOnClickListener(DockViewIds.waitingAction, null);

    private final SingleLiveEvent<PopToDestination> navigationEvents;
    private boolean assigned;

    public WaitingAssignmentViewModel(Application application) {
        super(application);
        Logger.debug("DOCKEVENT_WaitingAssignmentViewModel", "WaitingAssignmentViewModel()");
        navigationEvents = new SingleLiveEvent<>();
        // Field initializers run before this constructor body, so both observers are set here; a
        // value already held is delivered at once.
        DockProvider.getInstance().getOperatorName().observeForever(nameObserver);
        DockProvider.getInstance().getDownloadingFiles().observeForever(statusObserver);
    }

    private Observer<? super String> nameObserver = new Observer<String>() {
        @Override
        public void onChanged(String name) {
            // Null or empty names mean no operator yet and post nothing.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            navigationEvents.postValue(new PopToDestination(DockViewIds.nextDestination));
        }
    };

    private Observer<? super Boolean> statusObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean status) {
            // assigned holds the last flag seen, starting false, so only changes act: the sequence
            // false, true, true, false, true navigates on the second and fifth values.
            if (status == assigned) {
                return;
            }
            assigned = status;
            if (assigned){
                navigationEvents.postValue(new PopToDestination(DockViewIds.assignedDestination));
            }
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        DockProvider.getInstance().getOperatorName().removeObserver(nameObserver);
        DockProvider.getInstance().getDownloadingFiles().removeObserver(statusObserver);
    }

    public LiveData<ConnectionStatus> getDockStatus(){
        return DockProvider.getInstance().getConnectionStatus();
    }

    LiveData<PopToDestination> getNavigationEvents() {
        return navigationEvents;
    }
}
