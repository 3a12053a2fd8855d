/*
 * Runs the reboot countdown. Six seconds after construction, rebootDock removes the device through
 * DockManager, stops DockService after 1.5 s and restarts the app after 4 s. secondsLeft and
 * rebooting are exposed for data binding, and state is a single event that RebootingFragment
 * observes to pop itself. cancelReboot and onCleared both cancel the timer, so rebootDock does not
 * run if either happens before the countdown ends.
 */
package com.lorrevel.dock.wifi.ui.dialog;

import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.BaseApplication;
import app.core.SingleLiveEvent;

import com.lorrevel.dock.DockService;
import com.lorrevel.dock.network.DockManager;
import com.lorrevel.dock.navigation.PopBackStack;
import com.lorrevel.dock.navigation.PopToDestination;

public class RebootViewModel extends AndroidViewModel {

    public MutableLiveData<Integer> secondsLeft = new MutableLiveData<>();
    public MutableLiveData<Boolean> rebooting = new MutableLiveData<>();

    private final SingleLiveEvent<PopToDestination> state = new SingleLiveEvent<>();

    /**
     * Runs 6000 ms in 1000 ms steps. onTick posts the whole seconds remaining by truncation, so
     * 4500 ms gives 4.
     */
    private final CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onFinish() {
            secondsLeft.postValue(0);
            rebooting.postValue(false);
            rebootDock();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            secondsLeft.postValue((int) (millisUntilFinished / 1000));
        }
    };

    public RebootViewModel(Application application) {
        super(application);

        startReboot();
    }

    private void stopDockService() {
        getApplication().stopService(new Intent(getApplication(), DockService.class));
    }

    private void startReboot() {
        rebooting.postValue(true);
        secondsLeft.postValue(6);
        timer.start();
    }

    private void rebootDock() {
        DockManager manager = (DockManager)DockManager.getNoOpInstance();
        manager.removeDevice();

        // Both delays count from the same moment on the main looper, so the service stops 2.5 s
        // before restartApp runs.
        Handler closeServiceHandler = new Handler(Looper.getMainLooper());
        closeServiceHandler.postDelayed(
                this::stopDockService,
                1500L);

        Handler closeBrowserHandler = new Handler(Looper.getMainLooper());
        closeBrowserHandler.postDelayed(
                BaseApplication::restartApp,
                4000L
        );
    }

    LiveData<PopToDestination> getState() {
        return state;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        timer.cancel();
    }

    public void cancelReboot() {
        // The timer is cancelled before the back-stack event is posted, so the countdown cannot
        // reach onFinish and reboot the dock while the screen is closing.
        timer.cancel();
        state.postValue(new PopBackStack());
    }
}
