/*
 * Keeps the state shared by camera controllers: a capture listener for camera events, an audio
 * listener, the started, ready and continuous flags, and an audio gain. Subclasses supply stop,
 * flash, camera access and frame-callback handling. The setters here only store values, so any
 * side effect of a change belongs in an override.
 */
package app.camera2;

import app.media.audio.AudioFrameListener;

public abstract class CameraBase{

    // Member Variables
    protected CaptureListener callback;
    protected AudioFrameListener listener;

    protected boolean started;
    protected boolean ready;
    protected boolean continuous;

    protected int gain;

    protected CameraBase(){

        started = false;
        ready = false;
        continuous = false;
        gain = 1;
    }

    //
    // Abstract Methods
    //
    public abstract void stop();
    public abstract boolean setFlash(boolean force);
    public abstract CameraCaptureBase getCamera();
    public abstract void setFrameCallback(FrameCallback listener);

    //
    // Getter Methods
    //
    public boolean isReady(){
        return ready;
    }
    public boolean isStarted(){
        return started;
    }

    //
    // Setter Methods
    //
    public void setContinuous(boolean continuous){
        this.continuous = continuous;
    }
    public void setGain(int gain){
        this.gain = gain;
    }
    public void setListener(AudioFrameListener listener){
        this.listener = listener;
    }
    public void setCallback(CaptureListener callback){
        this.callback = callback;
    }
}
