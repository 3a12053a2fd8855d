package com.lorrevel.libdevices.leds;

import android.content.Context;

import app.device2.DeviceUtils;
import app.logging.Logger;

import com.lorrevel.configuration.common.events.LEDConfig;
import com.lorrevel.libdevices.DeviceHelper;

import java.util.SortedSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides methods to manage the device physical leds (under the hood).
 * <p>
 * The light will always be the 'first' one of the relative stack for the correspondent LED
 */
public abstract class LEDsHandler {

    private static final String TAG = "LEDsHandler";

    /**
     * Blinking led parameters
     */
    private static final long FAST_BLINK_TIME_ON = 100;
    /**
     * Blink period is on plus off: fast is 100 + 100 = 200 ms (five blinks a second), slow is 1000
     * + 1000 = 2000 ms.
     */
    private static final long FAST_BLINK_TIME_OFF = 100;
    private static final long SLOW_BLINK_TIME_ON = 1000;
    private static final long SLOW_BLINK_TIME_OFF = 1000;
    protected Context applicationContext;
    /**
     * states cache: first is the one applied
     */
    private final SortedSet<LEDConfig> greenLEDStates = new TreeSet<>();
    private final SortedSet<LEDConfig> redLEDStates = new TreeSet<>();
    private final SortedSet<LEDConfig> flashLEDStates = new TreeSet<>();
    private final SortedSet<LEDConfig> blueLEDStates = new TreeSet<>();
    /**
     * Each colour has at most one blink timer and task. A non-null timer means that colour is
     * blinking. applyLedState always stops the old one before flash() replaces these references,
     * so no previous Timer thread is left running.
     */
    private Timer blinkTimerGreen, blinkTimerRed, blinkTimerFlash, blinkTimerBlue;
    private BlinkingTask blinkTimerTaskGreen, blinkTimerTaskRed, blinkTimerTaskFlash, blinkTimerTaskBlue;
    /**
     * While true, applyLedState changes no hardware, but the stacks keep being updated so
     * setSilentMode(false) can restore their top states.
     */
    private boolean silentMode;
    /**
     * IR is tracked apart from the colour stacks and is never touched by silent mode or
     * turnOffAllLEDs.
     */
    private final AtomicBoolean IRLedActive = new AtomicBoolean(false);

    /**********
     * Policies
     **********/

    private void flash(LEDConfig.LEDColor led, long timeLighted, long timeGlooming) {

        // The Timer runs the task at once (delay 0) and then once per period. The task lights the
        // LED for timeLighted and leaves it dark for the rest of the period. Each call starts a
        // new Timer thread, so the caller must stop the previous one first.
        switch (led) {
            case GREEN:
                blinkTimerTaskGreen = new BlinkingTask(led, timeLighted);
                blinkTimerGreen = new Timer("blinkGreen");
                blinkTimerGreen.schedule(blinkTimerTaskGreen, 0, timeLighted + timeGlooming);
                break;

            case RED:
                blinkTimerTaskRed = new BlinkingTask(led, timeLighted);
                blinkTimerRed = new Timer("blinkRed");
                blinkTimerRed.schedule(blinkTimerTaskRed, 0, timeLighted + timeGlooming);
                break;

            case FLASH:
                blinkTimerTaskFlash = new BlinkingTask(led, timeLighted);
                blinkTimerFlash = new Timer("blinkFlash");
                blinkTimerFlash.schedule(blinkTimerTaskFlash, 0, timeLighted + timeGlooming);
                break;

            case BLUE:
                blinkTimerTaskBlue = new BlinkingTask(led, timeLighted);
                blinkTimerBlue = new Timer("blinkBlue");
                blinkTimerBlue.schedule(blinkTimerTaskBlue, 0, timeLighted + timeGlooming);
                break;
        }
    }

    /**
     * Remove given state for the given LEDConfig list
     *
     * @param ledState given state
     * @param ledList  given list
     */
    private void removeLEDStateFromList(LEDConfig ledState, SortedSet<LEDConfig> ledList) {

        // TreeSet locates the entry through LEDConfig's ordering, so the request must compare
        // equal to the stored state to be removed.
        Logger.debug(TAG, "removeLEDStateFromList");
        Logger.debug(TAG, "LED: " + ledState.toString());
        Logger.debug(TAG, "list:\n" + DeviceUtils.setToString(ledList));

        ledList.remove(ledState);

        // An empty stack switches the light off. Otherwise the new top is applied again, which
        // also restarts its blink cycle.
        if (ledList.isEmpty()) {
            applyLedState(ledState.color, LEDConfig.LEDState.OFF);
        } else {
            applyLedState(ledList.first().color, ledList.first().state);
        }

        Logger.debug(TAG, "list after:\n" + DeviceUtils.setToString(ledList));
    }

    /**
     * The blink is stopped first so the timer task cannot overwrite the steady state on its next
     * tick.
     */
    private void setLEDActive(LEDConfig.LEDColor led, boolean value) {
        stopFlashing(led);
        changeLEDState(led, value);
    }

    private void stopFlashing(LEDConfig.LEDColor led) {
        switch (led) {
            case GREEN:
                stopTimer(blinkTimerGreen, blinkTimerTaskGreen);
                blinkTimerTaskGreen = null;
                blinkTimerGreen = null;
                break;

            case RED:
                stopTimer(blinkTimerRed, blinkTimerTaskRed);
                blinkTimerTaskRed = null;
                blinkTimerRed = null;
                break;

            case FLASH:
                stopTimer(blinkTimerFlash, blinkTimerTaskFlash);
                blinkTimerTaskFlash = null;
                blinkTimerFlash = null;
                break;

            case BLUE:
                stopTimer(blinkTimerBlue, blinkTimerTaskBlue);
                blinkTimerTaskBlue = null;
                blinkTimerBlue = null;
                break;
        }

        // Forces the light off in case the blink was stopped during its on phase.
        changeLEDState(led, false);
    }

    /**
     * The flag is set before cancel because cancel does not stop a run already in progress. A
     * running task checks the flag after its sleep and skips its final change. purge drops
     * cancelled tasks from the queue.
     */
    private void stopTimer(Timer timer, BlinkingTask task) {
        if (task != null) {
            task.setInterrupted(true);
            task.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * turn OFF all the leds
     */
    public void turnOffAllLEDs() {
        // Only the hardware is switched off. The stacks are kept so they can be restored. Blue is
        // handled only on BW600.
        Logger.debug(TAG, "turnOffAllLEDs()");
        if (!hasLEDsCapabilities()) {
            return;
        }
        setLEDActive(LEDConfig.LEDColor.RED, false);
        setLEDActive(LEDConfig.LEDColor.GREEN, false);
        setLEDActive(LEDConfig.LEDColor.FLASH, false);
        if (DeviceHelper.isViProBW600()) {
            setLEDActive(LEDConfig.LEDColor.BLUE, false);
        }
    }

    /**************************************************
     * Other Methods
     *************************************************/

    /**
     * Add the given LEDState to the corresponding list (LED color)
     *
     * @param addedLED given led to be added
     * @param ledList  given LedState list
     */
    private void addLEDStateToList(LEDConfig addedLED, SortedSet<LEDConfig> ledList) {

        // A state that is OFF removes the matching entry. Any other state is pushed, replacing
        // the entry of the same group.
        Logger.debug(TAG, "addLEDStateToList");
        Logger.debug(TAG, "LED: " + addedLED.toString());
        Logger.debug(TAG, "list:\n" + DeviceUtils.setToString(ledList));

        /*********************
         * TO BE SWITCHED OFF
         ********************/
        if (addedLED.state == LEDConfig.LEDState.OFF) {

            ledList.remove(addedLED); // remove from the list the state to change/delete

            if (ledList.isEmpty()) {
                // last one switched off? switch off the led
                applyLedState(addedLED.color, LEDConfig.LEDState.OFF);
            } else {
                // After one state got switched off, the next on the stack is switched on
                applyLedState(ledList.first().color, ledList.first().state); // apply first one in the stack
            }
        } else {

            /*********************
             * TO BE SWITCHED ON
             ********************/
            if (ledList.isEmpty()) {
                // add the first led
                if (ledList.add(addedLED)) {
                    applyLedState(ledList.first().color, ledList.first().state);
                }
            } else {
                // list not empty: prepare state for adding
                replaceSameGroup(addedLED, ledList);
                // The top is applied again even when the new state sorts below it, so an existing
                // blink restarts.
                applyLedState(ledList.first().color, ledList.first().state);
            }
        }

        Logger.debug(TAG, "list after:\n" + DeviceUtils.setToString(ledList));
    }

    /**
     * Remove the LEDState with same group from the stack before adding it
     *
     * @param addedLED given led to be added
     * @param ledList  given LedState list
     */
    private void replaceSameGroup(LEDConfig addedLED, SortedSet<LEDConfig> ledList) {
        // The break right after remove is required, because continuing the for-each after a
        // removal would throw ConcurrentModificationException. Only the first entry with the same
        // group is removed.
        for (LEDConfig led : ledList) {

            if (led.group == addedLED.group) {
                // remove the same group before adding
                ledList.remove(led);
                break;
            }
        }
        // If an entry of another group compares equal, TreeSet keeps that entry and the new state
        // is not stored.
        ledList.add(addedLED);
    }

    /**
     * Change the state of the Led of the given color to the specified LedState
     *
     * @param color given Led to be changed
     * @param state given state wanted to be applied to the Led
     */
    public synchronized void applyLedState(LEDConfig.LEDColor color, LEDConfig.LEDState state) {
        // synchronized serialises requests on this handler. The blink Timer threads call
        // changeLEDState directly, without this lock.
        if (!hasLEDsCapabilities()) {
            return;
        }
        if (!silentMode) {

            Logger.debug(TAG, "applyLedState " + color.name() + " " + state.name());

            switch (state) {
                case ON:
                    setLEDActive(color, true);
                    break;

                case OFF:
                    setLEDActive(color, false);
                    break;

                // Blink states first force the light off and stop any earlier timer, then start a
                // fresh one.
                case BLINKING_FAST:
                    setLEDActive(color, false);
                    flash(color, FAST_BLINK_TIME_ON, FAST_BLINK_TIME_OFF);
                    break;

                case BLINKING_SLOW:
                    setLEDActive(color, false);
                    flash(color, SLOW_BLINK_TIME_ON, SLOW_BLINK_TIME_OFF);
                    break;

                // Any other state is treated as off.
                default:
                    setLEDActive(color, false);

            }
        }
    }

    public void setContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * enables/disables silent mode
     * <p>
     * Silent mode - no LEDs can be lit apart from IR
     */
    public void setSilentMode(boolean silentMode) {
        // Must be stored before the restore calls below, because applyLedState does nothing while
        // silentMode is true.
        this.silentMode = silentMode;
        Logger.debug(TAG, "setSilentMode to " + silentMode);
        if (silentMode == true) {
            turnOffAllLEDs();
        } else {
            // Restores the top of each stack, including states pushed while silent.
            if (!greenLEDStates.isEmpty()) {
                Logger.debug(TAG, "recover last state for green led");
                LEDConfig ledState = greenLEDStates.first();
                applyLedState(ledState.color, ledState.state);
            }
            if (!redLEDStates.isEmpty()) {
                Logger.debug(TAG, "recover last state for red led");
                LEDConfig ledState = redLEDStates.first();
                applyLedState(ledState.color, ledState.state);
            }
            if (!flashLEDStates.isEmpty()) {
                Logger.debug(TAG, "recover last state for FLASH led");
                LEDConfig ledState = flashLEDStates.first();
                applyLedState(ledState.color, ledState.state);
            }

            if (!blueLEDStates.isEmpty()) {
                Logger.debug(TAG, "recover last state for blue led");
                LEDConfig ledState = blueLEDStates.first();
                applyLedState(ledState.color, ledState.state);
            }
        }
    }

    /**
     * clears the current cache used to keep track of the led status
     */
    public void clearLEDStateCache() {
        // Only the stacks are emptied. Lit LEDs and running blink timers stay as they are until
        // the next request.
        Logger.debug(TAG, "clearLEDStateCache()");
        redLEDStates.clear();
        greenLEDStates.clear();
        flashLEDStates.clear();
        blueLEDStates.clear();
    }

    /**
     * Removes the given state from the stack of its led color, then applies the next one
     * on the stack or turns the light off when none is left
     *
     * @param request state to be removed
     */
    public void clearLEDState(LEDConfig request) {

        Logger.debug(TAG, "clearLEDState");

        // Without LED capabilities the request is dropped before any stack is touched.
        if (!hasLEDsCapabilities()) {
            return;
        }
        /***************************
         * SELECTION OF THE REQUEST:
         **************************/
        switch (request.color) {
            case GREEN:
                removeLEDStateFromList(request, greenLEDStates);
                break;

            case RED:
                removeLEDStateFromList(request, redLEDStates);
                break;

            case FLASH:
                removeLEDStateFromList(request, flashLEDStates);
                break;

            case BLUE:
                removeLEDStateFromList(request, blueLEDStates);
                break;
        }
    }

    /**
     * poses the configuration of the led onto the correspondent stack for the given led color
     * Then applies the one on top of the stack for the given color
     *
     * @param config led configuration to be added
     */
    public void addLEDState(LEDConfig config) {
        // The stacks are updated on every model. applyLedState then skips the hardware when
        // capabilities are missing. An IR config matches no case and is ignored.
        switch (config.color) {
            case GREEN:
                addLEDStateToList(config, greenLEDStates);
                break;

            case RED:
                addLEDStateToList(config, redLEDStates);
                break;

            case FLASH:
                addLEDStateToList(config, flashLEDStates);
                break;

            case BLUE:
                // Blue states are stacked only on BW600 and dropped on other models.
                if (DeviceHelper.isViProBW600()) {
                    addLEDStateToList(config, blueLEDStates);
                }
                break;
        }
    }


    /**
     * turn ON or OFF the IR led
     *
     * @param value true - IR ON, false - IR OFF
     */
    public void setIRLedActive(boolean value) {
        // IR bypasses the stacks. The flag is read back so isIRLedOn reports the value that was
        // sent.
        IRLedActive.set(value);
        changeLEDState(LEDConfig.LEDColor.IR, IRLedActive.get());
    }

    /**
     * turn ON or OFF the IR led
     *
     * @param value true - IR ON, false - IR OFF
     */
    public void changeIRLed(boolean value) {
        // Same effect as setIRLedActive.
        IRLedActive.set(value);
        changeLEDState(LEDConfig.LEDColor.IR, value);
    }

    public boolean isIRLedOn() {
        return IRLedActive.get();
    }

    public abstract boolean hasLEDsCapabilities();

    /**
     * @param led    - enum for determining the led to change
     * @param enable true - lights ON, false - lights OFF
     */
    public abstract void changeLEDState(LEDConfig.LEDColor led, boolean enable);

    /**
     * @return whether the flash led is on
     */
    public abstract boolean isFlashOn();

    /**********
     * Entities
     **********/

    /**
     * Task to be run asynchronously for blinking effect
     * It's interrupted when there is another request for that LED
     */
    private class BlinkingTask extends TimerTask {

        private final LEDConfig.LEDColor led;
        private final long timeEnabled;
        private AtomicBoolean interrupted;

        /**
         * @param led         light
         * @param timeEnabled till it is kept lighted
         */
        BlinkingTask(LEDConfig.LEDColor led, long timeEnabled) {
            super();
            this.led = led;
            this.timeEnabled = timeEnabled;
            interrupted = new AtomicBoolean(false);
        }

        @Override
        public void run() {

            // One period: on, sleep timeEnabled, then off. With 100/100 ms the LED is lit from 0
            // to 100 ms and the next run starts at about 200 ms. The sleep occupies the Timer
            // thread.
            try {
                if (interrupted.get()) {
                    return;
                }

                changeLEDState(led, true);
                Thread.sleep(timeEnabled);

                // Checked again after the sleep so a task stopped meanwhile cannot switch off a
                // state applied during its sleep.
                if (interrupted.get()) {
                    return;
                }

                changeLEDState(led, false);
            } catch (InterruptedException ignored) {
            }
        }

        public void setInterrupted(boolean value) {
            this.interrupted.set(value);
        }
    }
}
