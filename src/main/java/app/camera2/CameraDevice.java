/*
 * Drives one capture camera and the audio recorder, and passes camera and audio events on to the
 * listeners stored in CameraBase. startRecording opens the camera only after setReady(true). Once
 * the camera reports it is open, audio capture starts on the camera's handler if continuous mode
 * is on. setContinuous starts or stops audio while the camera runs, and stop and release shut both
 * down.
 */
package app.camera2;

import android.media.MediaRecorder;
import android.os.Handler;

import app.camera.frame.Frame;
import app.media.audio.AudioFrameListener;
import app.media.audio.AudioPacket;
import app.media.audio.AudioRecorder;

import java.util.ArrayList;

public abstract class CameraDevice extends CameraBase implements CaptureListener, AudioFrameListener{

    // Member Variables
    protected HandlerCameraCapture camera;

    private AudioRecorder audioRecorder;

    protected CameraDevice(){
        super();

        camera = CameraFactory.createCamera();
        continuous = false;

        audioRecorder = AudioRecorder.getInstance();
    }

    @Override
    public void onAudioFrame(AudioPacket frame){

        // Audio packets are dropped while no audio listener is set.
        if(listener == null){
            return;
        }

        listener.onAudioFrame(frame);
    }

    @Override
    public void onCameraError(){

        if(callback == null){
            return;
        }
        callback.onCameraError();
    }

    @Override
    public void onCameraOpened(final int id){

        // The audio start is posted to the camera's handler so it runs on that thread, and it is
        // scheduled even when no capture listener is set.
        getHandler().post(new Runnable(){

            @Override public void run(){
                startEncoder(gain);
            }
        });

        if(callback == null){
            return;
        }
        callback.onCameraOpened(id);
    }

    @Override
    public void onFrameAvailable(CameraCaptureBase camera, final Frame frame){

        if(callback == null){
            return;
        }
        callback.onFrameAvailable(camera, frame);
    }

    //
    // Control Methods
    //
    public abstract int getCameraCount();

    public abstract ArrayList<CameraInfo> getCameraInfos();

    /**
     * Stops capture and audio, then drops the camera and the capture listener. getHandler,
     * setPreviewEnabled and startRecording use camera without a null check, so they must not be
     * called afterwards.
     */
    public void release(){

        stop();
        camera = null;
        callback = null;

        audioRecorder.setListener(null);
        audioRecorder.stop();
    }

    public void setReady(boolean ready){

        if(ready == isReady()){
            return;
        }
        this.ready = ready;
    }

    public void setPreviewEnabled(boolean enabled){
        camera.setOrientationUpdates(enabled);
    }

    public int getRotation(){

        if(camera == null){
            return 0;
        }
        return camera.getCameraCount();
    }

    public Handler getHandler(){
        return camera.getHandler();
    }

    @Override
    public void stop(){

        if(camera == null){
            return;
        }

        // Audio stops first, then this device is unregistered and the camera closed. The camera
        // reference is kept, so startRecording can open it again.
        stopEncoder();

        camera.removeListener(this);
        camera.close();
        started = false;
    }

    //
    // CameraBase Override Methods
    //
    @Override
    public CameraCaptureBase getCamera(){
        return camera;
    }

    @Override
    public boolean setFlash(boolean force){
        if(camera == null) return false;
        camera.setMonoEnabled(force);
        return force;
    }

    @Override
    public void setContinuous(boolean continuous){
        // The flag is always stored. The recorder changes now only if the device is ready and
        // started; otherwise the flag takes effect at the next onCameraOpened.
        super.setContinuous(continuous);

        if(!isReady() || !isStarted()){
            return;
        }

        if(continuous){
            startEncoder(gain);
        }else{
            stopEncoder();
        }
    }

    @Override
    public void setFrameCallback(FrameCallback callback){

        if(camera == null){
            return;
        }
        camera.takePicture(callback);
    }

    //
    // Recorder Methods
    //
    private synchronized void startEncoder(int gain){

        if(!continuous || !isReady()){
            audioRecorder.setListener(null);
            return;
        }

        if(audioRecorder.isRecording()){
            return;
        }

        audioRecorder.setListener(this);
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        audioRecorder.setGain(gain);
        audioRecorder.start();
    }

    private synchronized void stopEncoder(){

        if(!audioRecorder.isRecording()){
            return;
        }
        audioRecorder.stop();
        audioRecorder.setListener(null);
    }

    //
    // Start/Stop Camera Methods
    //
    public boolean startRecording(int id, int width, int height, float fps,
            int audioSource, int numChannels, int bitRate, boolean enableAudio){

        // Returns false without touching the camera unless setReady(true) came first. The listener
        // is added before open so events raised while opening reach this device.
        if(!isReady()){
            return false;
        }
        camera.addListener(this);

        started = camera.open(id, width, height, fps, audioSource, numChannels,
                bitRate, enableAudio);
        return started;
    }
}
