/*
 * Handles an uncaught exception by switching off all LEDs, then passes the thread and throwable to
 * the handler it wraps.
 */
package com.lorrevel.androidencoder;

import com.lorrevel.libdevices.leds.LEDFactory;

public class UncaughtLedHandler implements Thread.UncaughtExceptionHandler {

  Thread.UncaughtExceptionHandler previousHandler;

  public UncaughtLedHandler(Thread.UncaughtExceptionHandler previousHandler) {
    this.previousHandler = previousHandler;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable throwable) {
    // LEDs go off before delegating, because the wrapped handler may end the process.
    LEDFactory.getInstance().turnOffAllLEDs();
    // let another handler deal with this
    previousHandler.uncaughtException(thread, throwable);
  }
}
