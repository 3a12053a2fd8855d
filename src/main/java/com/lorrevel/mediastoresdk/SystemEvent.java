package com.lorrevel.mediastoresdk;

/**
 * Java handle to a native system event (an entry of the timeline's event journal).
 */
public class SystemEvent {
  private transient long swigCPtr;

  protected static long getCPtr(SystemEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
