/*
 * Counts down four seconds for the closing dialog, then stops DockService and exits the process.
 * The countdown begins in the constructor, so creating the model is enough to start the shutdown.
 */
package com.lorrevel.dock.wifi.ui.dialog;

import android.app.Application;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.BaseApplication;

import com.lorrevel.dock.DockService;

public class CountdownViewModel extends AndroidViewModel {

    public MutableLiveData<Integer> secondsLeft = new MutableLiveData<>();

    /**
     * Runs 4000 ms in total with 1000 ms ticks. Field initializers run before the constructor
     * body, so the timer already exists when startCountdown calls start.
     */
    private final CountDownTimer timer = new CountDownTimer(4000, 1000) {
        @Override
        public void onFinish() {
            secondsLeft.postValue(0);
            stopDockService();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left posts 2.
            secondsLeft.postValue((int) (millisUntilFinished / 1000));
        }
    };

    public CountdownViewModel(Application application) {
        super(application);

        startCountdown();
    }

    private void stopDockService() {
        getApplication().stopService(new Intent(getApplication(), DockService.class));
        BaseApplication.exitProcess();
    }

    private void startCountdown() {
        secondsLeft.postValue(4);
        timer.start();
    }
}
