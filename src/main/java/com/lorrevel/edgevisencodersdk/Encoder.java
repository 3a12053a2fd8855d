/*
 * Wraps a native encoder object behind a Java handle. Each public method forwards to a static
 * native entry point on EdgeVisEncoderSDKJNI, passing the stored native address together with this
 * wrapper. Scalar and string results come back directly, and integer codes are turned into enum
 * constants with swigToEnum. Structured results are wrapped in new objects that own the returned
 * native objects. Arguments that are themselves wrappers are sent as their native address through
 * their own getCPtr. The native encoder lives until delete runs, either explicitly or from
 * finalize, and an owning wrapper frees it at most once.
 */
package com.lorrevel.edgevisencodersdk;

public class Encoder {
  /**
   * True when this wrapper is responsible for freeing the native object. delete clears it before
   * freeing, so the native object is released only once even if delete is reached again from
   * finalize.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the encoder. Zero means there is no object, either after delete or when the
   * wrapper was constructed with zero. Every method passes it unchanged to native code.
   */
  private transient long nativePtr;

  /**
   * Adopts an existing native address as it is, and own decides whether delete will free it. The
   * public constructors always pass true, so encoders created from Java are freed by their
   * wrapper.
   */
  protected Encoder(long ptr, boolean own) {
    swigCMemOwn = own;
    nativePtr = ptr;
  }

  /**
   * Exposes the native address to other wrappers in this package. A null encoder yields 0, which
   * is how the copy constructor passes a missing source to native code.
   */
  protected static long getCPtr(Encoder obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public String ClientVersion() {
    // Passing this alongside nativePtr keeps the wrapper reachable during the native call, so
    // finalize cannot free the native object while the call is running. The same pattern is used
    // by every method below.
    return EdgeVisEncoderSDKJNI.Encoder_ClientVersion(nativePtr, this);
  }

  public boolean ConfigureArchiveRecordingProfile(RecordingProfile config) {
    // The config is passed both as its native address and as the Java object, and a null config
    // sends address 0. The boolean result is returned exactly as native code reports it.
    return EdgeVisEncoderSDKJNI.Encoder_ConfigureArchiveRecordingProfile(nativePtr, this, RecordingProfile.getCPtr(config), config);
  }

  public void EncodePCMAudio(PCMAudio source) {
    // The audio wrapper goes across as its native address, and a null source sends 0.
    EdgeVisEncoderSDKJNI.Encoder_EncodePCMAudio(nativePtr, this, PCMAudio.getCPtr(source), source);
  }

  public void EncodeYCbCrFrame(YCbCrFrame source) {
    // The frame is handed over the same way as PCM audio: native address plus Java object, with 0
    // for null.
    EdgeVisEncoderSDKJNI.Encoder_EncodeYCbCrFrame(nativePtr, this, YCbCrFrame.getCPtr(source), source);
  }

  public boolean EraseArchiveRecordings() {
    return EdgeVisEncoderSDKJNI.Encoder_EraseArchiveRecordings(nativePtr, this);
  }

  public String GetAddress() {
    return EdgeVisEncoderSDKJNI.Encoder_GetAddress(nativePtr, this);
  }

  public int GetArchiveDiskFullAlarmThreshold() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveDiskFullAlarmThreshold(nativePtr, this);
  }

  public int GetArchiveDiskQuota() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveDiskQuota(nativePtr, this);
  }

  /**
   * Returned as a Java byte, so the value is signed and limited to -128 to 127.
   */
  public byte GetArchiveDiskUsage() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveDiskUsage(nativePtr, this);
  }

  public int GetArchiveFileDuration() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveFileDuration(nativePtr, this);
  }

  public int GetArchiveFileSize() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveFileSize(nativePtr, this);
  }

  public ArchivePlaybackManager GetArchivePlaybackManager() {
    // The returned manager is wrapped with ownership set, so releasing it through its own delete
    // or finalize frees its native object independently of this encoder.
    return new ArchivePlaybackManager(EdgeVisEncoderSDKJNI.Encoder_GetArchivePlaybackManager(nativePtr, this), true);
  }

  public ArchiveRecordMode GetArchiveRecordMode() {
    // swigToEnum maps the native integer to an ArchiveRecordMode constant. The other enum getters
    // in this class use the same mapping for their own types.
    return ArchiveRecordMode.swigToEnum(EdgeVisEncoderSDKJNI.Encoder_GetArchiveRecordMode(nativePtr, this));
  }

  public boolean GetArchiveRecordingEnabled() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveRecordingEnabled(nativePtr, this);
  }

  public String GetArchiveRecordingPath() {
    return EdgeVisEncoderSDKJNI.Encoder_GetArchiveRecordingPath(nativePtr, this);
  }

  public RecordingProfile GetArchiveRecordingProfile() {
    return new RecordingProfile(EdgeVisEncoderSDKJNI.Encoder_GetArchiveRecordingProfile(nativePtr, this), true);
  }

  public ArchiveRecordingState GetArchiveRecordingState() {
    return ArchiveRecordingState.swigToEnum(EdgeVisEncoderSDKJNI.Encoder_GetArchiveRecordingState(nativePtr, this));
  }

  public AreaOfInterestConfig GetAreaOfInterestConfig(int lvl) {
    // lvl is passed through unchanged, and the resulting config is owned by the new wrapper, like
    // the other structured getters.
    return new AreaOfInterestConfig(EdgeVisEncoderSDKJNI.Encoder_GetAreaOfInterestConfig(nativePtr, this, lvl), true);
  }

  public boolean GetAudioEnabled() {
    return EdgeVisEncoderSDKJNI.Encoder_GetAudioEnabled(nativePtr, this);
  }

  public boolean GetAudioOnlyEnabled() {
    return EdgeVisEncoderSDKJNI.Encoder_GetAudioOnlyEnabled(nativePtr, this);
  }

  public BandwidthConfig GetBandwidthConfig() {
    return new BandwidthConfig(EdgeVisEncoderSDKJNI.Encoder_GetBandwidthConfig(nativePtr, this), true);
  }

  public CameraProfileList GetCameraProfiles() {
    return new CameraProfileList(EdgeVisEncoderSDKJNI.Encoder_GetCameraProfiles(nativePtr, this), true);
  }

  public int GetCurrentBandwidth() {
    return EdgeVisEncoderSDKJNI.Encoder_GetCurrentBandwidth(nativePtr, this);
  }

  public String GetCurrentProfile() {
    return EdgeVisEncoderSDKJNI.Encoder_GetCurrentProfile(nativePtr, this);
  }

  public AspectRatio GetEncodeAspectRatio() {
    return AspectRatio.swigToEnum(EdgeVisEncoderSDKJNI.Encoder_GetEncodeAspectRatio(nativePtr, this));
  }

  public String GetEncoderName() {
    return EdgeVisEncoderSDKJNI.Encoder_GetEncoderName(nativePtr, this);
  }

  public boolean GetGPSEnabled() {
    return EdgeVisEncoderSDKJNI.Encoder_GetGPSEnabled(nativePtr, this);
  }

  public int GetKeepAlivePeriod() {
    return EdgeVisEncoderSDKJNI.Encoder_GetKeepAlivePeriod(nativePtr, this);
  }

  public double GetPacketLossPercentage() {
    return EdgeVisEncoderSDKJNI.Encoder_GetPacketLossPercentage(nativePtr, this);
  }

  public double GetPacketsSentPerSecond() {
    return EdgeVisEncoderSDKJNI.Encoder_GetPacketsSentPerSecond(nativePtr, this);
  }

  public String GetPassword() {
    return EdgeVisEncoderSDKJNI.Encoder_GetPassword(nativePtr, this);
  }

  public int GetPreRecordBufferDuration() {
    return EdgeVisEncoderSDKJNI.Encoder_GetPreRecordBufferDuration(nativePtr, this);
  }

  public EncoderProfileList GetProfiles() {
    return new EncoderProfileList(EdgeVisEncoderSDKJNI.Encoder_GetProfiles(nativePtr, this), true);
  }

  public int GetRoundTripTime() {
    return EdgeVisEncoderSDKJNI.Encoder_GetRoundTripTime(nativePtr, this);
  }

  public SecureConnectEndpointInfoList GetSecureConnectEndpoints() {
    return new SecureConnectEndpointInfoList(EdgeVisEncoderSDKJNI.Encoder_GetSecureConnectEndpoints(nativePtr, this), true);
  }

  public ServerLinkError GetServerError() {
    return ServerLinkError.swigToEnum(EdgeVisEncoderSDKJNI.Encoder_GetServerError(nativePtr, this));
  }

  public String GetServerName() {
    return EdgeVisEncoderSDKJNI.Encoder_GetServerName(nativePtr, this);
  }

  public ServerLinkState GetServerState() {
    return ServerLinkState.swigToEnum(EdgeVisEncoderSDKJNI.Encoder_GetServerState(nativePtr, this));
  }

  public String GetServerVersion() {
    return EdgeVisEncoderSDKJNI.Encoder_GetServerVersion(nativePtr, this);
  }

  public StreamConfig GetStreamConfig() {
    return new StreamConfig(EdgeVisEncoderSDKJNI.Encoder_GetStreamConfig(nativePtr, this), true);
  }

  public MediaStreamState GetStreamState() {
    return MediaStreamState.swigToEnum(EdgeVisEncoderSDKJNI.Encoder_GetStreamState(nativePtr, this));
  }

  public String GetTimezone() {
    return EdgeVisEncoderSDKJNI.Encoder_GetTimezone(nativePtr, this);
  }

  public long GetTotalBytesReceived() {
    return EdgeVisEncoderSDKJNI.Encoder_GetTotalBytesReceived(nativePtr, this);
  }

  public long GetTotalBytesSent() {
    return EdgeVisEncoderSDKJNI.Encoder_GetTotalBytesSent(nativePtr, this);
  }

  public byte GetVideoInput() {
    // A byte, like GetArchiveDiskUsage, so it is signed. SetVideoInput takes the same type back.
    return EdgeVisEncoderSDKJNI.Encoder_GetVideoInput(nativePtr, this);
  }

  public boolean IsArchiveRecordingLicenced() {
    return EdgeVisEncoderSDKJNI.Encoder_IsArchiveRecordingLicenced(nativePtr, this);
  }

  public boolean IsExternalCameraLicenced() {
    return EdgeVisEncoderSDKJNI.Encoder_IsExternalCameraLicenced(nativePtr, this);
  }

  public boolean IsStarted() {
    return EdgeVisEncoderSDKJNI.Encoder_IsStarted(nativePtr, this);
  }

  public EncoderCapabilities QueryEncoderCapabilities() {
    return new EncoderCapabilities(EdgeVisEncoderSDKJNI.Encoder_QueryEncoderCapabilities(nativePtr, this), true);
  }

  public void RegisterArchivePlaybackListener(IArchivePlaybackListener listener) {
    // The listener goes to native code both as its native address and as the Java object, and a
    // null listener sends address 0. The matching Unregister method passes it the same way.
    EdgeVisEncoderSDKJNI.Encoder_RegisterArchivePlaybackListener(nativePtr, this, IArchivePlaybackListener.getCPtr(listener), listener);
  }

  public void RegisterListener(IEncoderListener listener) {
    EdgeVisEncoderSDKJNI.Encoder_RegisterListener(nativePtr, this, IEncoderListener.getCPtr(listener), listener);
  }

  public void RegisterRemoteConfigListener(IRemoteConfigListener listener) {
    EdgeVisEncoderSDKJNI.Encoder_RegisterRemoteConfigListener(nativePtr, this, IRemoteConfigListener.getCPtr(listener), listener);
  }

  public void ReportBatteryCharge(int percentage) {
    EdgeVisEncoderSDKJNI.Encoder_ReportBatteryCharge(nativePtr, this, percentage);
  }

  public void ReportCPUTemperature(double deg) {
    EdgeVisEncoderSDKJNI.Encoder_ReportCPUTemperature(nativePtr, this, deg);
  }

  public void ReportCPUUsage(int percentage) {
    EdgeVisEncoderSDKJNI.Encoder_ReportCPUUsage(nativePtr, this, percentage);
  }

  public void ResetDataUsageStats() {
    EdgeVisEncoderSDKJNI.Encoder_ResetDataUsageStats(nativePtr, this);
  }

  public int SendAlertEndEvent() {
    // Each Send*Event method returns the native int result unchanged. This class gives no meaning
    // to its values.
    return EdgeVisEncoderSDKJNI.Encoder_SendAlertEndEvent(nativePtr, this);
  }

  public int SendAlertStartEvent() {
    return EdgeVisEncoderSDKJNI.Encoder_SendAlertStartEvent(nativePtr, this);
  }

  public int SendBatteryEvent(byte value) {
    return EdgeVisEncoderSDKJNI.Encoder_SendBatteryEvent(nativePtr, this, value);
  }

  public int SendCameraConnectedEvent(int cameraID) {
    // The int overload maps to the __SWIG_0 native entry, while the String overload further down
    // maps to __SWIG_1. Java overload resolution therefore picks the native variant from the
    // argument type.
    return EdgeVisEncoderSDKJNI.Encoder_SendCameraConnectedEvent__SWIG_0(nativePtr, this, cameraID);
  }

  public int SendCameraDisconnectedEvent(int cameraID) {
    return EdgeVisEncoderSDKJNI.Encoder_SendCameraDisconnectedEvent__SWIG_0(nativePtr, this, cameraID);
  }

  public int SendExternalTriggerEvent(int id) {
    return EdgeVisEncoderSDKJNI.Encoder_SendExternalTriggerEvent(nativePtr, this, id);
  }

  public int SendFaceDetectEvent(int fd, String lifespan, String periodicMsg) {
    // fd and both strings are passed through exactly as given.
    return EdgeVisEncoderSDKJNI.Encoder_SendFaceDetectEvent(nativePtr, this, fd, lifespan, periodicMsg);
  }

  public int SendHighTemperatureEvent(double deg) {
    return EdgeVisEncoderSDKJNI.Encoder_SendHighTemperatureEvent(nativePtr, this, deg);
  }

  public int SendHighVoltageEvent(double volts) {
    return EdgeVisEncoderSDKJNI.Encoder_SendHighVoltageEvent(nativePtr, this, volts);
  }

  public int SendLowTemperatureEvent(double deg) {
    return EdgeVisEncoderSDKJNI.Encoder_SendLowTemperatureEvent(nativePtr, this, deg);
  }

  public int SendLowVoltageEvent(double volts) {
    return EdgeVisEncoderSDKJNI.Encoder_SendLowVoltageEvent(nativePtr, this, volts);
  }

  public void SetAddress(String uri) {
    EdgeVisEncoderSDKJNI.Encoder_SetAddress(nativePtr, this, uri);
  }

  public void SetArchiveDiskFullAlarmThreshold(int percentage) {
    EdgeVisEncoderSDKJNI.Encoder_SetArchiveDiskFullAlarmThreshold(nativePtr, this, percentage);
  }

  public void SetArchiveDiskQuota(int sizeInGB) {
    EdgeVisEncoderSDKJNI.Encoder_SetArchiveDiskQuota(nativePtr, this, sizeInGB);
  }

  public boolean SetArchiveFileDuration(int duration) {
    // Unlike SetArchiveDiskQuota, this setter returns the native boolean result. The int argument
    // is passed unchanged.
    return EdgeVisEncoderSDKJNI.Encoder_SetArchiveFileDuration(nativePtr, this, duration);
  }

  public boolean SetArchiveFileSize(int sizeInMB) {
    return EdgeVisEncoderSDKJNI.Encoder_SetArchiveFileSize(nativePtr, this, sizeInMB);
  }

  public void SetArchiveRecordMode(ArchiveRecordMode mode) {
    // mode.swigValue() converts the enum to its native integer. A null mode throws
    // NullPointerException here, before any native call is made.
    EdgeVisEncoderSDKJNI.Encoder_SetArchiveRecordMode(nativePtr, this, mode.swigValue());
  }

  public void SetArchiveRecordingEnabled(boolean enabled) {
    EdgeVisEncoderSDKJNI.Encoder_SetArchiveRecordingEnabled(nativePtr, this, enabled);
  }

  public void SetArchiveRecordingPath(String path) {
    EdgeVisEncoderSDKJNI.Encoder_SetArchiveRecordingPath(nativePtr, this, path);
  }

  public void SetAreaOfInterestConfig(AreaOfInterestConfig areaOfInterest) {
    EdgeVisEncoderSDKJNI.Encoder_SetAreaOfInterestConfig(nativePtr, this, AreaOfInterestConfig.getCPtr(areaOfInterest), areaOfInterest);
  }

  public void SetAudioEnabled(boolean enabled) {
    EdgeVisEncoderSDKJNI.Encoder_SetAudioEnabled(nativePtr, this, enabled);
  }

  public void SetAudioOnlyEnabled(boolean enabled) {
    EdgeVisEncoderSDKJNI.Encoder_SetAudioOnlyEnabled(nativePtr, this, enabled);
  }

  public boolean SetBandwidthConfig(BandwidthConfig config) {
    return EdgeVisEncoderSDKJNI.Encoder_SetBandwidthConfig(nativePtr, this, BandwidthConfig.getCPtr(config), config);
  }

  public void SetCameraProfiles(CameraProfileList profiles) {
    EdgeVisEncoderSDKJNI.Encoder_SetCameraProfiles(nativePtr, this, CameraProfileList.getCPtr(profiles), profiles);
  }

  public void SetCredentials(String username, String password) {
    EdgeVisEncoderSDKJNI.Encoder_SetCredentials(nativePtr, this, username, password);
  }

  public void SetCurrentProfile(String label) {
    EdgeVisEncoderSDKJNI.Encoder_SetCurrentProfile(nativePtr, this, label);
  }

  public void SetEncodeAspectRatio(AspectRatio ratio) {
    EdgeVisEncoderSDKJNI.Encoder_SetEncodeAspectRatio(nativePtr, this, ratio.swigValue());
  }

  public void SetGPSEnabled(boolean enabled) {
    EdgeVisEncoderSDKJNI.Encoder_SetGPSEnabled(nativePtr, this, enabled);
  }

  public boolean SetKeepAlivePeriod(int seconds) {
    return EdgeVisEncoderSDKJNI.Encoder_SetKeepAlivePeriod(nativePtr, this, seconds);
  }

  public void SetLocation(double latitude, double longitude, double altitude, double accuracy) {
    EdgeVisEncoderSDKJNI.Encoder_SetLocation(nativePtr, this, latitude, longitude, altitude, accuracy);
  }

  public void SetLoggingLevel(LoggingLevel level, String category) {
    // As with the enum setters, a null level fails in swigValue() before native code is reached.
    // category is passed as given.
    EdgeVisEncoderSDKJNI.Encoder_SetLoggingLevel(nativePtr, this, level.swigValue(), category);
  }

  public void SetPreRecordBufferDuration(int duration) {
    EdgeVisEncoderSDKJNI.Encoder_SetPreRecordBufferDuration(nativePtr, this, duration);
  }

  public void SetProductName(String name) {
    EdgeVisEncoderSDKJNI.Encoder_SetProductName(nativePtr, this, name);
  }

  public void SetProfile(EncoderProfile profile) {
    EdgeVisEncoderSDKJNI.Encoder_SetProfile(nativePtr, this, EncoderProfile.getCPtr(profile), profile);
  }

  public boolean SetSecureConnectEndpoints(SecureConnectEndpointInfoList endpoints) {
    return EdgeVisEncoderSDKJNI.Encoder_SetSecureConnectEndpoints(nativePtr, this, SecureConnectEndpointInfoList.getCPtr(endpoints), endpoints);
  }

  public void SetSerialNumber(String serialNumber) {
    EdgeVisEncoderSDKJNI.Encoder_SetSerialNumber(nativePtr, this, serialNumber);
  }

  public boolean SetStreamConfig(StreamConfig config) {
    // Returns the native boolean result. The config goes across as its native address and as the
    // Java object.
    return EdgeVisEncoderSDKJNI.Encoder_SetStreamConfig(nativePtr, this, StreamConfig.getCPtr(config), config);
  }

  public void SetTimezone(String timezone) {
    EdgeVisEncoderSDKJNI.Encoder_SetTimezone(nativePtr, this, timezone);
  }

  public void SetVideoInput(byte inputID) {
    EdgeVisEncoderSDKJNI.Encoder_SetVideoInput(nativePtr, this, inputID);
  }

  public void Start() {
    EdgeVisEncoderSDKJNI.Encoder_Start(nativePtr, this);
  }

  public void Stop() {
    EdgeVisEncoderSDKJNI.Encoder_Stop(nativePtr, this);
  }

  public boolean SupportsStreamConfig() {
    return EdgeVisEncoderSDKJNI.Encoder_SupportsStreamConfig(nativePtr, this);
  }

  public void UnregisterArchivePlaybackListener(IArchivePlaybackListener listener) {
    EdgeVisEncoderSDKJNI.Encoder_UnregisterArchivePlaybackListener(nativePtr, this, IArchivePlaybackListener.getCPtr(listener), listener);
  }

  public void UnregisterListener(IEncoderListener listener) {
    EdgeVisEncoderSDKJNI.Encoder_UnregisterListener(nativePtr, this, IEncoderListener.getCPtr(listener), listener);
  }

  public void UnregisterRemoteConfigListener(IRemoteConfigListener listener) {
    EdgeVisEncoderSDKJNI.Encoder_UnregisterRemoteConfigListener(nativePtr, this, IRemoteConfigListener.getCPtr(listener), listener);
  }

  /**
   * Synchronized so that a concurrent delete and finalize cannot both see a nonzero pointer. The
   * native free happens only for an owning wrapper, and nativePtr is zeroed in both cases, so a
   * second call does nothing.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        // Clearing ownership before the native delete means a repeated call never frees the same
        // address twice.
        swigCMemOwn = false;
        EdgeVisEncoderSDKJNI.delete_Encoder(nativePtr);
      }
      // Zeroing the pointer even without ownership detaches a non-owning wrapper from a native
      // object that another owner frees.
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    // Runs when the garbage collector finalizes the wrapper, so an owning wrapper that was never
    // deleted still frees its native encoder. Calling delete beforehand makes this a no-op.
    delete();
  }

  public int SendCameraConnectedEvent(String deviceID) {
    // String overload that routes to the __SWIG_1 native entry, with deviceID passed as given.
    return EdgeVisEncoderSDKJNI.Encoder_SendCameraConnectedEvent__SWIG_1(nativePtr, this, deviceID);
  }

  public int SendCameraDisconnectedEvent(String deviceID) {
    return EdgeVisEncoderSDKJNI.Encoder_SendCameraDisconnectedEvent__SWIG_1(nativePtr, this, deviceID);
  }

  public Encoder(String name) {
    // Creates a native encoder from name and takes ownership, so delete or finalize will free it.
    this(EdgeVisEncoderSDKJNI.new_Encoder__SWIG_0(name), true);
  }

  public Encoder(Encoder copy) {
    // getCPtr turns a null copy into address 0 before the native constructor is called. The
    // returned native object is owned by the new wrapper.
    this(EdgeVisEncoderSDKJNI.new_Encoder__SWIG_1(Encoder.getCPtr(copy), copy), true);
  }

}
