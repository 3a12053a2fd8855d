package com.lorrevel.mediastoresdk;

/**
 * Represents the interface for the media store.
 */
public class MediaStore {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaStore(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaStore obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The native store is freed only when this wrapper owns it. Zeroing the pointer makes later
   * calls, including from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MediaStoreSDKJNI.delete_MediaStore(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * This wrapper owns the new native store and frees it on delete or finalization.
   */
  public MediaStore() {
    this(MediaStoreSDKJNI.new_MediaStore(), true);
  }

  public int Version() {
    return MediaStoreSDKJNI.MediaStore_Version(swigCPtr, this);
  }

/**
 * Initialise a MediaStore.
 *
 * This should be passed the path to the base location to place media.
 *
 * @param mediaPath The root location of the media store on the file system
 * @return The resulting error code.
 */
  public ErrorCode InitMediaStore(String mediaPath) {
    // The native integer result is mapped to an ErrorCode constant.
    return ErrorCode.swigToEnum(MediaStoreSDKJNI.MediaStore_InitMediaStore(swigCPtr, this, mediaPath));
  }

/**
 * Set the root directory of the media store.
 *
 * This should be an existing directory.
 * @param mediaPath The root directory to store media in.
 * @return {@code true} on success, {@code false} otherwise.
 */
  public boolean SetMediaRootDirectory(String mediaPath) {
    return MediaStoreSDKJNI.MediaStore_SetMediaRootDirectory(swigCPtr, this, mediaPath);
  }

/**
 * Open a recording session
 *
 * @param cameraId A unique identifier for the camera.
 * @param encoderDetails The encoder details for the session.
 * @return The new recording session.
 */
  public RecordingSession OpenRecordingSession(int cameraId, EncoderInformation encoderDetails) {
    // The returned session owns its native object, so the caller should delete it when done.
    // encoderDetails is passed as both pointer and object, which keeps it reachable for the whole
    // native call.
    return new RecordingSession(MediaStoreSDKJNI.MediaStore_OpenRecordingSession(swigCPtr, this, cameraId, EncoderInformation.getCPtr(encoderDetails), encoderDetails), true);
  }

/**
 * Access the timeline data for the media store.
 *
 * @return Timeline session.
 */
  public Timeline AccessTimeline(boolean readOnly) {
    // The returned Timeline owns its native object.
    return new Timeline(MediaStoreSDKJNI.MediaStore_AccessTimeline__SWIG_1(swigCPtr, this, readOnly), true);
  }

  /**
   * Uses a separate native entry point with no readOnly argument.
   */
  public Timeline AccessTimeline() {
    return new Timeline(MediaStoreSDKJNI.MediaStore_AccessTimeline__SWIG_0(swigCPtr, this), true);
  }

/**
 * Delete all recordings in the media store.
 * @return The number of files deleted, and the space freed up, in a {@code DeletionStats} structure.
 */
  public DeletionStats RemoveAllRecordings() {
    // The returned stats own their native object and are freed independently of this store.
    return new DeletionStats(MediaStoreSDKJNI.MediaStore_RemoveAllRecordings(swigCPtr, this), true);
  }

/**
 * Remove recordings according to the given policy.
 * @param cameraId The unique identifier of the camera to remove recordings from.
 * @param policy The policy indicating how to remove recordings.
 * @return The number of files deleted, and the space freed up, in a {@code DeletionStats} structure.
 */
  public DeletionStats RemoveRecordingsAccordingToPolicy(String cameraId, DeletionPolicy policy) {
    return new DeletionStats(MediaStoreSDKJNI.MediaStore_RemoveRecordingsAccordingToPolicy__SWIG_0(swigCPtr, this, cameraId, DeletionPolicy.getCPtr(policy), policy), true);
  }

  /**
   * Same as the overload above, through a separate native entry point that takes no camera id.
   */
  public DeletionStats RemoveRecordingsAccordingToPolicy(DeletionPolicy policy) {
    return new DeletionStats(MediaStoreSDKJNI.MediaStore_RemoveRecordingsAccordingToPolicy__SWIG_1(swigCPtr, this, DeletionPolicy.getCPtr(policy), policy), true);
  }

/**
 * Quarantine a recording file of the given camera.
 *
 * @param cameraId Unique identifier of the camera the recording belongs to.
 * @param fileName The name of the file to quarantine.
 * @param quarantineName Name to give the quarantined recordings. E.g &quot;MyReasonForQuarantine&quot;
 * @return {@code true} on success, {@code false} otherwise.
 */
  public boolean QuarantineRecordingFile(String cameraId, String fileName, String quarantineName) {
    return MediaStoreSDKJNI.MediaStore_QuarantineRecordingFile(swigCPtr, this, cameraId, fileName, quarantineName);
  }

/**
 * Remove a recording specified by {@code cameraId} and {@code fileName}.
 * @param cameraId The unique identifier of the camera to remove recordings from.
 * @param fileName The name of the file to remove.
 * @return True if the file was removed, False if the file could not be removed.
 */
  public boolean RemoveRecording(String cameraId, String fileName) {
    return MediaStoreSDKJNI.MediaStore_RemoveRecording(swigCPtr, this, cameraId, fileName);
  }

/**
 * Request specifying a group of pictures via start time.
 *
 * @param cameraId The unique identifier of the camera to find the GoP for.
 * @param videoSourceChannel The channel of the camera video source.
 * @param startTime The recorded time of the first image of the GoP.
 * @param decoderName Name of the decoder to use to decrypt the GoP.
 * @return The buffer holding the GoP.
 */
  public GopBuffer RequestGop(String cameraId, byte videoSourceChannel, long startTime, String decoderName) {
    // The returned buffer owns its native object. Call delete to release it early, rather than
    // waiting for finalization.
    return new GopBuffer(MediaStoreSDKJNI.MediaStore_RequestGop__SWIG_0(swigCPtr, this, cameraId, videoSourceChannel, startTime, decoderName), true);
  }

  /**
   * Uses a separate native entry point that takes no decoder name.
   */
  public GopBuffer RequestGop(String cameraId, byte videoSourceChannel, long startTime) {
    return new GopBuffer(MediaStoreSDKJNI.MediaStore_RequestGop__SWIG_1(swigCPtr, this, cameraId, videoSourceChannel, startTime), true);
  }

/**
 * Retrieves encryption details for the GoP containing the time.
 *
 * @param cameraId The unique identifier of the camera to find the GoP for.
 * @param videoSourceChannel The channel of the camera video source.
 * @param time The time to search around for the containing GoP.
 * @return GoP encryption details.
 */
  public GopEncryptionInfo GetGopEncryptionInfo(String cameraId, byte videoSourceChannel, long time) {
    // The returned info owns its native object.
    return new GopEncryptionInfo(MediaStoreSDKJNI.MediaStore_GetGopEncryptionInfo(swigCPtr, this, cameraId, videoSourceChannel, time), true);
  }

/**
 * Retrieves a list of recording files in the given time range.
 *
 * @param cameraId The unique identifier of the camera to find the files for.
 * @param videoSourceChannel The channel of the camera video source.
 * @param startTime Start time of range to find files from.
 * @param endTime End time of range to find files from.
 * @param recordingList List returned in the form of meta-data objects.
 * @return True if the list of files was retrieved, otherwise False.
 */
  public boolean GetRecordingFilesInfo(String cameraId, byte videoSourceChannel, long startTime, long endTime, RecordingFileInfoList recordingList) {
    // recordingList is filled in place through its native pointer. Success is reported by the
    // return value, not by the list contents.
    return MediaStoreSDKJNI.MediaStore_GetRecordingFilesInfo(swigCPtr, this, cameraId, videoSourceChannel, startTime, endTime, RecordingFileInfoList.getCPtr(recordingList), recordingList);
  }

/**
 * Retrieves a list of recording timelines for the given time range.
 *
 * @param cameraId The unique identifier of the camera to find the files for.
 * @param videoSourceChannel The channel of the camera video source.
 * @param startTime Start time of range to find file segments from.
 * @param endTime End time of range to find file segments from.
 * @param timeline List returned in the form of timeline segments objects.
 * @return True if the list of files was retrieved, otherwise False.
 */
  public boolean GetRecordingsTimeLine(String cameraId, byte videoSourceChannel, long startTime, long endTime, RecordingsTimeLine timeline) {
    // timeline is filled in place through its native pointer, the same way as in
    // GetRecordingFilesInfo.
    return MediaStoreSDKJNI.MediaStore_GetRecordingsTimeLine(swigCPtr, this, cameraId, videoSourceChannel, startTime, endTime, RecordingsTimeLine.getCPtr(timeline), timeline);
  }

/**
 * Return the last error in a human readable form
 *
 * @return Last error in string form
 */
  public String LastError() {
    // Boolean results carry no failure detail. Read this after a call returns false or an error
    // code.
    return MediaStoreSDKJNI.MediaStore_LastError(swigCPtr, this);
  }

/**
 * Set the encryption mode to the provided mode.
 *
 * @param mode The mode to use.
 * @return True if successfully set.
 */
  public boolean SetEncryptionMode(EncryptionMode mode) {
    // A null mode throws NullPointerException before any native call is made.
    return MediaStoreSDKJNI.MediaStore_SetEncryptionMode(swigCPtr, this, mode.swigValue());
  }

  public EncryptionMode GetEncryptionMode() {
    // The native integer is mapped back to an EncryptionMode constant.
    return EncryptionMode.swigToEnum(MediaStoreSDKJNI.MediaStore_GetEncryptionMode(swigCPtr, this));
  }

/**
 * Set the meta data associated with the media store.
 */
  public boolean SetMetadata(String key, String data) {
    return MediaStoreSDKJNI.MediaStore_SetMetadata(swigCPtr, this, key, data);
  }

/**
 * Get the meta data associated with the media store.
 */
  public String GetMetadata(String key) {
    return MediaStoreSDKJNI.MediaStore_GetMetadata(swigCPtr, this, key);
  }

/**
 * Get snapshot of statistics describing occupancy of the store.
 *
 * @return Statistics object, can be used to determine the number of recordings as well as time and space occupancy.
 */
  public MediaStoreStats Statistics() {
    // The snapshot is a separate owned object. It keeps its values after this call returns.
    return new MediaStoreStats(MediaStoreSDKJNI.MediaStore_Statistics(swigCPtr, this), true);
  }

  public boolean GetEncoderMediaInfo(EncoderMediaInfoList mediaInfos) {
    // mediaInfos is an out parameter, filled through its native pointer.
    return MediaStoreSDKJNI.MediaStore_GetEncoderMediaInfo(swigCPtr, this, EncoderMediaInfoList.getCPtr(mediaInfos), mediaInfos);
  }

/**
 * Retrieves path to recording based on camera ID and filename.
 *
 * @param cameraId The unique identifier of the camera to find the recording for.
 * @param filename The filename of the recording to find the path for.
 * @return Recording file path.
 */
  public String GetRecordingPath(String cameraId, String filename) {
    return MediaStoreSDKJNI.MediaStore_GetRecordingPath(swigCPtr, this, cameraId, filename);
  }

/**
 * Check if a file exists in the media store.
 *
 * @param cameraId Unique identifier of the camera the file belongs to.
 * @param filename Name of the file to be verified.
 * @return True if the file exists, otherwise False.
 */
  public boolean FileExists(String cameraId, String filename) {
    return MediaStoreSDKJNI.MediaStore_FileExists(swigCPtr, this, cameraId, filename);
  }

/**
 * Decrypts the given file based on the current encryption mode.
 *
 * @param sourcePath Path to source encrypted file.
 * @param destinationPath Path to destination decrypted file.
 * @param overwrite If a file exists at {@code destinationPath} - should it be overwritten.
 * @return Path to decrypted file.
 */
  public String DecryptRecordingFile(String sourcePath, String destinationPath, boolean overwrite) {
    return MediaStoreSDKJNI.MediaStore_DecryptRecordingFile(swigCPtr, this, sourcePath, destinationPath, overwrite);
  }

/**
 * Reset the recordings directory.
 *
 * @param cameraId Unique identifier of the camera to reset the recordings for.
 * @param metadataOnly Only the metadata is reset, not the recordings.
 * @return True if recordings directory is reset, otherwise False.
 */
  public boolean ResetRecordingsDirectory(String cameraId, boolean metadataOnly) {
    return MediaStoreSDKJNI.MediaStore_ResetRecordingsDirectory(swigCPtr, this, cameraId, metadataOnly);
  }

/**
 * Import a previous recording segment file, to be added into the recordings timeline.
 *
 * @param inputFile File to be imported.
 * @param cameraId Unique identifier of the camera to check the imported files against.
 * @param mediaDirectory Media directory for the imported file.
 * @param vcaMetadata Video Content Analytics metadata related to the provided import file.
 * @return The resulting error code.
 */
  public ErrorCode ImportFile(String inputFile, String cameraId, String mediaDirectory, String vcaMetadata) {
    return ErrorCode.swigToEnum(MediaStoreSDKJNI.MediaStore_ImportFile(swigCPtr, this, inputFile, cameraId, mediaDirectory, vcaMetadata));
  }

}
