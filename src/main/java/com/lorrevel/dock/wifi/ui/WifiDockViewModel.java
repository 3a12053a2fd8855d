/*
 * Supplies the Wi-Fi dock screen with its connection status, device name and session list. The
 * status is a MediatorLiveData fed from the dock provider's connection status. Each emission
 * passes through updateState, which posts VIDEO_VAULT_DISCONNECTED instead while Wi-Fi is switched
 * off. The other two getters return the provider's and the session holder's LiveData directly.
 */
package com.lorrevel.dock.wifi.ui;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.logging.Logger;

import com.lorrevel.dock.DockController;
import com.lorrevel.dock.DockProvider;
import com.lorrevel.dock.session.SessionHolder;
import com.lorrevel.dock.session.SessionList;

public class WifiDockViewModel extends AndroidViewModel {

    /**
     * Wi-Fi is checked only when the dock status emits, so turning Wi-Fi on or off by itself posts
     * no new value.
     */
    private final MediatorLiveData<DockController.ConnectionStatus> state;

    public WifiDockViewModel(Application application) {
        super(application);
        Logger.debug("DOCKEVENT_WiFiDockActivityViewModel", "WiFiDockActivityViewModel()");

        state = new MediatorLiveData<>();
        state.addSource(DockProvider.getInstance().getConnectionStatus(), this::updateState);
    }

    private void updateState(DockController.ConnectionStatus dockStatus) {
        WifiManager wifiMgr = (WifiManager) getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // A null WifiManager counts as enabled, so the dock status then passes through unchanged.
        if ((wifiMgr != null) && (!wifiMgr.isWifiEnabled())) {
            // Wi-Fi is disabled
            state.postValue(DockController.ConnectionStatus.VIDEO_VAULT_DISCONNECTED);
        } else {
            state.postValue(dockStatus);
        }
    }

    public LiveData<DockController.ConnectionStatus> getState() {
        return state;
    }

    public LiveData<String> getDockMessage() {
        return DockProvider.getInstance().getDeviceName();
    }

    public LiveData<SessionList> getCertificate() {
        return SessionHolder.getInstance().getState();
    }

}
