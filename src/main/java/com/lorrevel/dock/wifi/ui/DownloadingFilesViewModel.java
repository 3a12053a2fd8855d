/*
 * Watches the provider's downloading flag for as long as the ViewModel lives and posts a plain
 * back-stack pop once downloading is false; the getters pass the provider's connection status and
 * counters straight to the layout. The forever observer is added in the constructor and removed in
 * onCleared.
 */
package com.lorrevel.dock.wifi.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.core.SingleLiveEvent;
import app.logging.Logger;

import com.lorrevel.dock.DockController.ConnectionStatus;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.navigation.PopBackStack;
import com.lorrevel.dock.navigation.PopToDestination;

public class DownloadingFilesViewModel extends ViewModel {

    private final SingleLiveEvent<PopToDestination> navigationEvents;

    public DownloadingFilesViewModel() {
        Logger.debug("DOCKEVENT_DownloadingFilesViewModel", "DownloadingFilesViewModel()");
        navigationEvents = new SingleLiveEvent<>();

        // observeForever delivers a value already held at once, so if downloading is already false
        // the pop is posted immediately.
        DockProvider.getInstance().getDownloadingFiles().observeForever(dockObserver);
    }

    private final Observer<? super Boolean> dockObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean downloading) {
            // A true value means downloading continues, so nothing is posted.
            if (!downloading) {
                navigationEvents.postValue(new PopBackStack());
            }
        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        Logger.debug("DOCKEVENT_DownloadingFilesViewModel", "onCleared()");
        DockProvider.getInstance().getDownloadingFiles().removeObserver(dockObserver);
    }

    public LiveData<ConnectionStatus> getDockStatus(){
        return DockProvider.getInstance().getConnectionStatus();
    }

    LiveData<PopToDestination> getNavigationEvents() {
        return navigationEvents;
    }

    public LiveData<Integer> getProgress(){
        return DockProvider.getInstance().getAttemptCount();
    }

    public LiveData<Integer> getTotal(){
        return DockProvider.getInstance().getProgress();
    }

}
