/*
 * Process-wide holder for pending, current and previous session lists, with a LiveData used only
 * as a change signal. Each transition moves pending into one slot, clears it and posts null, so
 * the emitted value carries no data.
 */
package com.lorrevel.dock.session;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class SessionHolder
{
    private static final SessionHolder instance = new SessionHolder();

    private final MutableLiveData<SessionList> state = new MutableLiveData<>();

    private SessionList pending;
    private SessionList current;
    private SessionList previous;

    private SessionHolder() {
    }

    public static SessionHolder getInstance() {
        return instance;
    }

    public LiveData<SessionList> getState() {
        return state;
    }

    /**
     * Moves pending to previous and leaves current unchanged.
     */
    public void retainPending() {
        previous = pending;
        pending = null;
        // postValue may be called from any thread, and several posts made before delivery reach
        // observers only once.
        state.postValue(null); // notify observers
    }

    public void activatePending() {
        current = pending;
        pending = null;
        state.postValue(null); // notify observers
    }
}
