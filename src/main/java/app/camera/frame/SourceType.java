/*
 * Lists the kinds of origin a Frame records, with UNKNOWN when none applies.
 */
package app.camera.frame;

public enum SourceType{
    INTERNAL_CAMERA, UVC_CAMERA, RTSP_CAMERA, ARCHIVE_PLAYBACK, UNKNOWN
}
