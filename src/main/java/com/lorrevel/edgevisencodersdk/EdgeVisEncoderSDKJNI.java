/*
 * Declares the JNI bridge between Java proxy classes and a native encoder library. The native
 * calls create, copy and free native objects, read and write their fields, and drive list
 * containers, video frames, audio buffers, archive playback and the encoder itself. Each instance
 * call passes the native object's address as a long together with the Java proxy that holds it.
 * The static block initialises the native module when the class loads, so every call here depends
 * on that step succeeding. Calls also run the other way: native code invokes the public static
 * SwigDirector_ methods on registered listener objects, which turn raw ints into enum constants
 * and raw addresses into proxy wrappers before forwarding.
 */
package com.lorrevel.edgevisencodersdk;

/**
 * Has only static members and keeps no state of its own. Every method either crosses into native
 * code or is called from it. The JVM binds each native method by its class, its name and its
 * parameter types. Renaming or moving this class, or changing the name or signature of any native
 * declaration, makes the first call to the affected method throw UnsatisfiedLinkError, even though
 * the Java code still compiles.
 */
public class EdgeVisEncoderSDKJNI {
  /**
   * Returns the address of a new, empty native list. Like every new_ entry in this class, the
   * returned long is the only handle on that allocation. The proxy stores it and passes it back as
   * jarg1 on each later call until a matching delete_ call frees it.
   */
  public final static native long new_WStringList__SWIG_0();
  /**
   * Creates a new native list from the contents of the list at jarg1. As in every instance call
   * here, the proxy is passed beside its raw address. This keeps the proxy reachable, so
   * finalization cannot free its native memory while the native call is still running.
   */
  public final static native long new_WStringList__SWIG_1(long jarg1, WStringList jarg1_);
  /**
   * Takes an int and one element value, the argument shape of a constructor that fills a new list
   * with that value. The numbered suffixes __SWIG_0, __SWIG_1 and __SWIG_2 give each overloaded
   * constructor its own native symbol.
   */
  public final static native long new_WStringList__SWIG_2(int jarg1, String jarg2);
  /**
   * Capacity and reserve cross as long, while size and every index cross as int. Java can
   * therefore address at most Integer.MAX_VALUE elements by position, even when the native
   * capacity reported here is larger.
   */
  public final static native long WStringList_capacity(long jarg1, WStringList jarg1_);
  public final static native void WStringList_reserve(long jarg1, WStringList jarg1_, long jarg2);
  public final static native boolean WStringList_isEmpty(long jarg1, WStringList jarg1_);
  public final static native void WStringList_clear(long jarg1, WStringList jarg1_);
  /**
   * Two overloads share one operation. __SWIG_0 takes only the value, while __SWIG_1 also takes an
   * int position before the value. The proxy picks the overload, and the native side checks the
   * position.
   */
  public final static native void WStringList_doAdd__SWIG_0(long jarg1, WStringList jarg1_, String jarg2);
  public final static native void WStringList_doAdd__SWIG_1(long jarg1, WStringList jarg1_, int jarg2, String jarg3);
  /**
   * Reads by int position and returns a Java String. A later change to the native element is not
   * reflected in a String that was already returned, because Java strings are immutable.
   */
  public final static native String WStringList_doGet(long jarg1, WStringList jarg1_, int jarg2);
  /**
   * Returns a value of the element type as well as changing the list, as doRemove does below. The
   * caller receives it as a Java String.
   */
  public final static native String WStringList_doSet(long jarg1, WStringList jarg1_, int jarg2, String jarg3);
  public final static native String WStringList_doRemove(long jarg1, WStringList jarg1_, int jarg2);
  /**
   * Both ints are positions into the same list. The proxy supplies them, and any bounds check on
   * the pair happens in native code.
   */
  public final static native void WStringList_doRemoveRange(long jarg1, WStringList jarg1_, int jarg2, int jarg3);
  public final static native int WStringList_doSize(long jarg1, WStringList jarg1_);
  /**
   * Takes only the address, with no proxy argument, because the proxy itself is what releases the
   * object. Any later call that passes the same address reaches freed memory. A proxy that has
   * called this must therefore stop handing out its stored address.
   */
  public final static native void delete_WStringList(long jarg1);
  /**
   * StringList repeats the full WStringList entry set with the same argument shapes and String
   * elements. Only the native list type behind each entry differs, and that difference does not
   * show on the Java side.
   */
  public final static native long new_StringList__SWIG_0();
  public final static native long new_StringList__SWIG_1(long jarg1, StringList jarg1_);
  public final static native long new_StringList__SWIG_2(int jarg1, String jarg2);
  public final static native long StringList_capacity(long jarg1, StringList jarg1_);
  public final static native void StringList_reserve(long jarg1, StringList jarg1_, long jarg2);
  public final static native boolean StringList_isEmpty(long jarg1, StringList jarg1_);
  public final static native void StringList_clear(long jarg1, StringList jarg1_);
  public final static native void StringList_doAdd__SWIG_0(long jarg1, StringList jarg1_, String jarg2);
  public final static native void StringList_doAdd__SWIG_1(long jarg1, StringList jarg1_, int jarg2, String jarg3);
  public final static native String StringList_doGet(long jarg1, StringList jarg1_, int jarg2);
  public final static native String StringList_doSet(long jarg1, StringList jarg1_, int jarg2, String jarg3);
  public final static native String StringList_doRemove(long jarg1, StringList jarg1_, int jarg2);
  public final static native void StringList_doRemoveRange(long jarg1, StringList jarg1_, int jarg2, int jarg3);
  public final static native int StringList_doSize(long jarg1, StringList jarg1_);
  public final static native void delete_StringList(long jarg1);
  /**
   * Int8List carries its elements as Java byte, which is signed from -128 to 127. If the native
   * element is unsigned, a stored 200 reads back as -56, and masking with 0xFF gives 200 again.
   */
  public final static native long new_Int8List__SWIG_0();
  public final static native long new_Int8List__SWIG_1(long jarg1, Int8List jarg1_);
  public final static native long new_Int8List__SWIG_2(int jarg1, byte jarg2);
  public final static native long Int8List_capacity(long jarg1, Int8List jarg1_);
  public final static native void Int8List_reserve(long jarg1, Int8List jarg1_, long jarg2);
  public final static native boolean Int8List_isEmpty(long jarg1, Int8List jarg1_);
  public final static native void Int8List_clear(long jarg1, Int8List jarg1_);
  public final static native void Int8List_doAdd__SWIG_0(long jarg1, Int8List jarg1_, byte jarg2);
  public final static native void Int8List_doAdd__SWIG_1(long jarg1, Int8List jarg1_, int jarg2, byte jarg3);
  public final static native byte Int8List_doGet(long jarg1, Int8List jarg1_, int jarg2);
  public final static native byte Int8List_doSet(long jarg1, Int8List jarg1_, int jarg2, byte jarg3);
  public final static native byte Int8List_doRemove(long jarg1, Int8List jarg1_, int jarg2);
  public final static native void Int8List_doRemoveRange(long jarg1, Int8List jarg1_, int jarg2, int jarg3);
  public final static native int Int8List_doSize(long jarg1, Int8List jarg1_);
  public final static native void delete_Int8List(long jarg1);
  /**
   * Int32List has the same shape with int elements. In __SWIG_2 both arguments are int, so the
   * first is the count and the second the value, and swapping them still compiles.
   */
  public final static native long new_Int32List__SWIG_0();
  public final static native long new_Int32List__SWIG_1(long jarg1, Int32List jarg1_);
  public final static native long new_Int32List__SWIG_2(int jarg1, int jarg2);
  public final static native long Int32List_capacity(long jarg1, Int32List jarg1_);
  public final static native void Int32List_reserve(long jarg1, Int32List jarg1_, long jarg2);
  public final static native boolean Int32List_isEmpty(long jarg1, Int32List jarg1_);
  public final static native void Int32List_clear(long jarg1, Int32List jarg1_);
  public final static native void Int32List_doAdd__SWIG_0(long jarg1, Int32List jarg1_, int jarg2);
  public final static native void Int32List_doAdd__SWIG_1(long jarg1, Int32List jarg1_, int jarg2, int jarg3);
  public final static native int Int32List_doGet(long jarg1, Int32List jarg1_, int jarg2);
  public final static native int Int32List_doSet(long jarg1, Int32List jarg1_, int jarg2, int jarg3);
  public final static native int Int32List_doRemove(long jarg1, Int32List jarg1_, int jarg2);
  public final static native void Int32List_doRemoveRange(long jarg1, Int32List jarg1_, int jarg2, int jarg3);
  public final static native int Int32List_doSize(long jarg1, Int32List jarg1_);
  public final static native void delete_Int32List(long jarg1);
  /**
   * In the Int64List entries, both the element values and the native address are long. Only the
   * position of an argument tells them apart: jarg1 is always the list address, and jarg2 or jarg3
   * is the element. Swapping them compiles without any error.
   */
  public final static native long new_Int64List__SWIG_0();
  public final static native long new_Int64List__SWIG_1(long jarg1, Int64List jarg1_);
  public final static native long new_Int64List__SWIG_2(int jarg1, long jarg2);
  public final static native long Int64List_capacity(long jarg1, Int64List jarg1_);
  public final static native void Int64List_reserve(long jarg1, Int64List jarg1_, long jarg2);
  public final static native boolean Int64List_isEmpty(long jarg1, Int64List jarg1_);
  public final static native void Int64List_clear(long jarg1, Int64List jarg1_);
  public final static native void Int64List_doAdd__SWIG_0(long jarg1, Int64List jarg1_, long jarg2);
  public final static native void Int64List_doAdd__SWIG_1(long jarg1, Int64List jarg1_, int jarg2, long jarg3);
  public final static native long Int64List_doGet(long jarg1, Int64List jarg1_, int jarg2);
  public final static native long Int64List_doSet(long jarg1, Int64List jarg1_, int jarg2, long jarg3);
  public final static native long Int64List_doRemove(long jarg1, Int64List jarg1_, int jarg2);
  public final static native void Int64List_doRemoveRange(long jarg1, Int64List jarg1_, int jarg2, int jarg3);
  public final static native int Int64List_doSize(long jarg1, Int64List jarg1_);
  public final static native void delete_Int64List(long jarg1);
  /**
   * The pair holds two long values, first and second, each with its own get and set entry.
   * __SWIG_1 builds a pair directly from two longs, and __SWIG_2 copies an existing pair.
   */
  public final static native long new_ArchiveRecordingsListPair__SWIG_0();
  public final static native long new_ArchiveRecordingsListPair__SWIG_1(long jarg1, long jarg2);
  public final static native long new_ArchiveRecordingsListPair__SWIG_2(long jarg1, ArchiveRecordingsListPair jarg1_);
  public final static native long ArchiveRecordingsListPair_first_get(long jarg1, ArchiveRecordingsListPair jarg1_);
  public final static native void ArchiveRecordingsListPair_first_set(long jarg1, ArchiveRecordingsListPair jarg1_, long jarg2);
  public final static native long ArchiveRecordingsListPair_second_get(long jarg1, ArchiveRecordingsListPair jarg1_);
  public final static native void ArchiveRecordingsListPair_second_set(long jarg1, ArchiveRecordingsListPair jarg1_, long jarg2);
  public final static native void delete_ArchiveRecordingsListPair(long jarg1);
  /**
   * A list of those pairs. Entries that take an element pass each pair as its native address plus
   * its proxy. doGet, doSet and doRemove return a long address for the caller to wrap, not a Java
   * value.
   */
  public final static native long new_ArchiveRecordingsList__SWIG_0();
  public final static native long new_ArchiveRecordingsList__SWIG_1(long jarg1, ArchiveRecordingsList jarg1_);
  public final static native long new_ArchiveRecordingsList__SWIG_2(int jarg1, long jarg2, ArchiveRecordingsListPair jarg2_);
  public final static native long ArchiveRecordingsList_capacity(long jarg1, ArchiveRecordingsList jarg1_);
  public final static native void ArchiveRecordingsList_reserve(long jarg1, ArchiveRecordingsList jarg1_, long jarg2);
  public final static native boolean ArchiveRecordingsList_isEmpty(long jarg1, ArchiveRecordingsList jarg1_);
  public final static native void ArchiveRecordingsList_clear(long jarg1, ArchiveRecordingsList jarg1_);
  public final static native void ArchiveRecordingsList_doAdd__SWIG_0(long jarg1, ArchiveRecordingsList jarg1_, long jarg2, ArchiveRecordingsListPair jarg2_);
  public final static native void ArchiveRecordingsList_doAdd__SWIG_1(long jarg1, ArchiveRecordingsList jarg1_, int jarg2, long jarg3, ArchiveRecordingsListPair jarg3_);
  public final static native long ArchiveRecordingsList_doGet(long jarg1, ArchiveRecordingsList jarg1_, int jarg2);
  public final static native long ArchiveRecordingsList_doSet(long jarg1, ArchiveRecordingsList jarg1_, int jarg2, long jarg3, ArchiveRecordingsListPair jarg3_);
  public final static native long ArchiveRecordingsList_doRemove(long jarg1, ArchiveRecordingsList jarg1_, int jarg2);
  public final static native void ArchiveRecordingsList_doRemoveRange(long jarg1, ArchiveRecordingsList jarg1_, int jarg2, int jarg3);
  public final static native int ArchiveRecordingsList_doSize(long jarg1, ArchiveRecordingsList jarg1_);
  public final static native void delete_ArchiveRecordingsList(long jarg1);
  /**
   * Returns an address that the caller wraps as a list proxy. The remaining fields are plain
   * values: start and end times as long, a boolean for more, and an int input, each with a getter
   * and a setter.
   */
  public final static native long ArchiveRecordingInfo_GetRecordings(long jarg1, ArchiveRecordingInfo jarg1_);
  public final static native long ArchiveRecordingInfo_GetStartTime(long jarg1, ArchiveRecordingInfo jarg1_);
  public final static native void ArchiveRecordingInfo_SetStartTime(long jarg1, ArchiveRecordingInfo jarg1_, long jarg2);
  public final static native long ArchiveRecordingInfo_GetEndTime(long jarg1, ArchiveRecordingInfo jarg1_);
  public final static native void ArchiveRecordingInfo_SetEndTime(long jarg1, ArchiveRecordingInfo jarg1_, long jarg2);
  public final static native boolean ArchiveRecordingInfo_GetMore(long jarg1, ArchiveRecordingInfo jarg1_);
  public final static native void ArchiveRecordingInfo_SetMore(long jarg1, ArchiveRecordingInfo jarg1_, boolean jarg2);
  public final static native int ArchiveRecordingInfo_GetInput(long jarg1, ArchiveRecordingInfo jarg1_);
  public final static native void ArchiveRecordingInfo_SetInput(long jarg1, ArchiveRecordingInfo jarg1_, int jarg2);
  /**
   * The constructor is declared after the accessors. Declaration order inside this class has no
   * effect on how methods are bound or called.
   */
  public final static native long new_ArchiveRecordingInfo();
  public final static native void delete_ArchiveRecordingInfo(long jarg1);
  /**
   * Every getter in this group returns a plain value, but every setter returns a boolean from the
   * native side. Callers should check that boolean instead of assuming the value was stored.
   */
  public final static native long new_AreaOfInterestConfig();
  public final static native int AreaOfInterestConfig_GetBias(long jarg1, AreaOfInterestConfig jarg1_);
  public final static native int AreaOfInterestConfig_GetRows(long jarg1, AreaOfInterestConfig jarg1_);
  public final static native int AreaOfInterestConfig_GetColumns(long jarg1, AreaOfInterestConfig jarg1_);
  public final static native boolean AreaOfInterestConfig_GetEnabled(long jarg1, AreaOfInterestConfig jarg1_);
  public final static native boolean AreaOfInterestConfig_GetBlur(long jarg1, AreaOfInterestConfig jarg1_);
  public final static native int AreaOfInterestConfig_GetInput(long jarg1, AreaOfInterestConfig jarg1_);
  /**
   * Returns the address of the region map, and SetRegionMap takes an Int8List proxy. The map
   * travels as a list of signed bytes, not as a Java array.
   */
  public final static native long AreaOfInterestConfig_GetRegionMap(long jarg1, AreaOfInterestConfig jarg1_);
  public final static native boolean AreaOfInterestConfig_SetBias(long jarg1, AreaOfInterestConfig jarg1_, int jarg2);
  public final static native boolean AreaOfInterestConfig_SetRows(long jarg1, AreaOfInterestConfig jarg1_, int jarg2);
  public final static native boolean AreaOfInterestConfig_SetColumns(long jarg1, AreaOfInterestConfig jarg1_, int jarg2);
  public final static native boolean AreaOfInterestConfig_SetEnabled(long jarg1, AreaOfInterestConfig jarg1_, boolean jarg2);
  public final static native boolean AreaOfInterestConfig_SetBlur(long jarg1, AreaOfInterestConfig jarg1_, boolean jarg2);
  public final static native boolean AreaOfInterestConfig_SetInput(long jarg1, AreaOfInterestConfig jarg1_, int jarg2);
  /**
   * The map is passed as the list's address plus its proxy, so the Int8List must still be alive,
   * not deleted, when this call is made.
   */
  public final static native boolean AreaOfInterestConfig_SetRegionMap(long jarg1, AreaOfInterestConfig jarg1_, long jarg2, Int8List jarg2_);
  public final static native void delete_AreaOfInterestConfig(long jarg1);
  /**
   * The fields use plain _get and _set entries whose setters return void. Unlike the Set methods
   * of the config classes, these cannot report a rejected value back to Java.
   */
  public final static native long new_AudioProfileInfo();
  public final static native int AudioProfileInfo_audioQuality_get(long jarg1, AudioProfileInfo jarg1_);
  public final static native void AudioProfileInfo_audioQuality_set(long jarg1, AudioProfileInfo jarg1_, int jarg2);
  public final static native int AudioProfileInfo_audioMode_get(long jarg1, AudioProfileInfo jarg1_);
  public final static native void AudioProfileInfo_audioMode_set(long jarg1, AudioProfileInfo jarg1_, int jarg2);
  public final static native boolean AudioProfileInfo_enableAudio_get(long jarg1, AudioProfileInfo jarg1_);
  public final static native void AudioProfileInfo_enableAudio_set(long jarg1, AudioProfileInfo jarg1_, boolean jarg2);
  public final static native void delete_AudioProfileInfo(long jarg1);
  /**
   * Declares a constructor and read-only Name and Value accessors but no setters. From Java, its
   * contents can only be read.
   */
  public final static native long new_AudioQuality();
  public final static native String AudioQuality_Name(long jarg1, AudioQuality jarg1_);
  public final static native int AudioQuality_Value(long jarg1, AudioQuality jarg1_);
  public final static native void delete_AudioQuality(long jarg1);
  /**
   * List of AudioQuality elements with the same entry shape as the other object lists. Elements go
   * in as an address plus a proxy and come out as addresses.
   */
  public final static native long new_AudioQualityList__SWIG_0();
  public final static native long new_AudioQualityList__SWIG_1(long jarg1, AudioQualityList jarg1_);
  public final static native long new_AudioQualityList__SWIG_2(int jarg1, long jarg2, AudioQuality jarg2_);
  public final static native long AudioQualityList_capacity(long jarg1, AudioQualityList jarg1_);
  public final static native void AudioQualityList_reserve(long jarg1, AudioQualityList jarg1_, long jarg2);
  public final static native boolean AudioQualityList_isEmpty(long jarg1, AudioQualityList jarg1_);
  public final static native void AudioQualityList_clear(long jarg1, AudioQualityList jarg1_);
  public final static native void AudioQualityList_doAdd__SWIG_0(long jarg1, AudioQualityList jarg1_, long jarg2, AudioQuality jarg2_);
  public final static native void AudioQualityList_doAdd__SWIG_1(long jarg1, AudioQualityList jarg1_, int jarg2, long jarg3, AudioQuality jarg3_);
  public final static native long AudioQualityList_doGet(long jarg1, AudioQualityList jarg1_, int jarg2);
  public final static native long AudioQualityList_doSet(long jarg1, AudioQualityList jarg1_, int jarg2, long jarg3, AudioQuality jarg3_);
  public final static native long AudioQualityList_doRemove(long jarg1, AudioQualityList jarg1_, int jarg2);
  public final static native void AudioQualityList_doRemoveRange(long jarg1, AudioQualityList jarg1_, int jarg2, int jarg3);
  public final static native int AudioQualityList_doSize(long jarg1, AudioQualityList jarg1_);
  public final static native void delete_AudioQualityList(long jarg1);
  /**
   * Three int fields with void setters. The native side decides how the minimum, maximum and
   * channel values relate to one another.
   */
  public final static native long new_BandwidthProfileInfo();
  public final static native int BandwidthProfileInfo_channelBandwidth_get(long jarg1, BandwidthProfileInfo jarg1_);
  public final static native void BandwidthProfileInfo_channelBandwidth_set(long jarg1, BandwidthProfileInfo jarg1_, int jarg2);
  public final static native int BandwidthProfileInfo_minBandwidth_get(long jarg1, BandwidthProfileInfo jarg1_);
  public final static native void BandwidthProfileInfo_minBandwidth_set(long jarg1, BandwidthProfileInfo jarg1_, int jarg2);
  public final static native int BandwidthProfileInfo_maxBandwidth_get(long jarg1, BandwidthProfileInfo jarg1_);
  public final static native void BandwidthProfileInfo_maxBandwidth_set(long jarg1, BandwidthProfileInfo jarg1_, int jarg2);
  public final static native void delete_BandwidthProfileInfo(long jarg1);
  /**
   * EncoderProfileList and CameraProfileList below repeat the standard list entry set, with
   * EncoderProfile and CameraProfile elements passed as address plus proxy.
   */
  public final static native long new_EncoderProfileList__SWIG_0();
  public final static native long new_EncoderProfileList__SWIG_1(long jarg1, EncoderProfileList jarg1_);
  public final static native long new_EncoderProfileList__SWIG_2(int jarg1, long jarg2, EncoderProfile jarg2_);
  public final static native long EncoderProfileList_capacity(long jarg1, EncoderProfileList jarg1_);
  public final static native void EncoderProfileList_reserve(long jarg1, EncoderProfileList jarg1_, long jarg2);
  public final static native boolean EncoderProfileList_isEmpty(long jarg1, EncoderProfileList jarg1_);
  public final static native void EncoderProfileList_clear(long jarg1, EncoderProfileList jarg1_);
  public final static native void EncoderProfileList_doAdd__SWIG_0(long jarg1, EncoderProfileList jarg1_, long jarg2, EncoderProfile jarg2_);
  public final static native void EncoderProfileList_doAdd__SWIG_1(long jarg1, EncoderProfileList jarg1_, int jarg2, long jarg3, EncoderProfile jarg3_);
  public final static native long EncoderProfileList_doGet(long jarg1, EncoderProfileList jarg1_, int jarg2);
  public final static native long EncoderProfileList_doSet(long jarg1, EncoderProfileList jarg1_, int jarg2, long jarg3, EncoderProfile jarg3_);
  public final static native long EncoderProfileList_doRemove(long jarg1, EncoderProfileList jarg1_, int jarg2);
  public final static native void EncoderProfileList_doRemoveRange(long jarg1, EncoderProfileList jarg1_, int jarg2, int jarg3);
  public final static native int EncoderProfileList_doSize(long jarg1, EncoderProfileList jarg1_);
  public final static native void delete_EncoderProfileList(long jarg1);
  public final static native long new_CameraProfileList__SWIG_0();
  public final static native long new_CameraProfileList__SWIG_1(long jarg1, CameraProfileList jarg1_);
  public final static native long new_CameraProfileList__SWIG_2(int jarg1, long jarg2, CameraProfile jarg2_);
  public final static native long CameraProfileList_capacity(long jarg1, CameraProfileList jarg1_);
  public final static native void CameraProfileList_reserve(long jarg1, CameraProfileList jarg1_, long jarg2);
  public final static native boolean CameraProfileList_isEmpty(long jarg1, CameraProfileList jarg1_);
  public final static native void CameraProfileList_clear(long jarg1, CameraProfileList jarg1_);
  public final static native void CameraProfileList_doAdd__SWIG_0(long jarg1, CameraProfileList jarg1_, long jarg2, CameraProfile jarg2_);
  public final static native void CameraProfileList_doAdd__SWIG_1(long jarg1, CameraProfileList jarg1_, int jarg2, long jarg3, CameraProfile jarg3_);
  public final static native long CameraProfileList_doGet(long jarg1, CameraProfileList jarg1_, int jarg2);
  public final static native long CameraProfileList_doSet(long jarg1, CameraProfileList jarg1_, int jarg2, long jarg3, CameraProfile jarg3_);
  public final static native long CameraProfileList_doRemove(long jarg1, CameraProfileList jarg1_, int jarg2);
  public final static native void CameraProfileList_doRemoveRange(long jarg1, CameraProfileList jarg1_, int jarg2, int jarg3);
  public final static native int CameraProfileList_doSize(long jarg1, CameraProfileList jarg1_);
  public final static native void delete_CameraProfileList(long jarg1);
  /**
   * Setters return a boolean result, and getters return plain ints and strings. The minimum
   * bandwidth and the minimum bandwidth percentage are read separately, but only the percentage
   * has a setter here.
   */
  public final static native long new_ConnectionProfile();
  public final static native boolean ConnectionProfile_SetMaxBandwidth(long jarg1, ConnectionProfile jarg1_, int jarg2);
  public final static native boolean ConnectionProfile_SetMinBandwidthPercentage(long jarg1, ConnectionProfile jarg1_, int jarg2);
  public final static native boolean ConnectionProfile_SetChannelCapacity(long jarg1, ConnectionProfile jarg1_, int jarg2);
  public final static native int ConnectionProfile_GetChannelCapacity(long jarg1, ConnectionProfile jarg1_);
  public final static native int ConnectionProfile_GetMaxBandwidth(long jarg1, ConnectionProfile jarg1_);
  public final static native int ConnectionProfile_GetMinBandwidthPercentage(long jarg1, ConnectionProfile jarg1_);
  public final static native int ConnectionProfile_GetMinBandwidth(long jarg1, ConnectionProfile jarg1_);
  public final static native String ConnectionProfile_GetName(long jarg1, ConnectionProfile jarg1_);
  /**
   * Three independent boolean queries about the profile's role. The active connection technology
   * and method just below are read as strings.
   */
  public final static native boolean ConnectionProfile_IsPrimaryConnectionProfile(long jarg1, ConnectionProfile jarg1_);
  public final static native boolean ConnectionProfile_IsBackupConnectionProfile(long jarg1, ConnectionProfile jarg1_);
  public final static native boolean ConnectionProfile_IsActiveConnectionProfile(long jarg1, ConnectionProfile jarg1_);
  public final static native String ConnectionProfile_GetActiveConnectionTechnology(long jarg1, ConnectionProfile jarg1_);
  public final static native String ConnectionProfile_GetActiveConnectionMethod(long jarg1, ConnectionProfile jarg1_);
  public final static native void delete_ConnectionProfile(long jarg1);
  public final static native long new_ConnectionProfileList__SWIG_0();
  public final static native long new_ConnectionProfileList__SWIG_1(long jarg1, ConnectionProfileList jarg1_);
  public final static native long new_ConnectionProfileList__SWIG_2(int jarg1, long jarg2, ConnectionProfile jarg2_);
  public final static native long ConnectionProfileList_capacity(long jarg1, ConnectionProfileList jarg1_);
  public final static native void ConnectionProfileList_reserve(long jarg1, ConnectionProfileList jarg1_, long jarg2);
  public final static native boolean ConnectionProfileList_isEmpty(long jarg1, ConnectionProfileList jarg1_);
  public final static native void ConnectionProfileList_clear(long jarg1, ConnectionProfileList jarg1_);
  public final static native void ConnectionProfileList_doAdd__SWIG_0(long jarg1, ConnectionProfileList jarg1_, long jarg2, ConnectionProfile jarg2_);
  public final static native void ConnectionProfileList_doAdd__SWIG_1(long jarg1, ConnectionProfileList jarg1_, int jarg2, long jarg3, ConnectionProfile jarg3_);
  public final static native long ConnectionProfileList_doGet(long jarg1, ConnectionProfileList jarg1_, int jarg2);
  public final static native long ConnectionProfileList_doSet(long jarg1, ConnectionProfileList jarg1_, int jarg2, long jarg3, ConnectionProfile jarg3_);
  public final static native long ConnectionProfileList_doRemove(long jarg1, ConnectionProfileList jarg1_, int jarg2);
  public final static native void ConnectionProfileList_doRemoveRange(long jarg1, ConnectionProfileList jarg1_, int jarg2, int jarg3);
  public final static native int ConnectionProfileList_doSize(long jarg1, ConnectionProfileList jarg1_);
  public final static native void delete_ConnectionProfileList(long jarg1);
  /**
   * Holds connection profiles together with a minimum bandwidth percentage. Its getters take a
   * caller-supplied target object and return a boolean instead of returning a new object.
   */
  public final static native long new_BandwidthConfig();
  public final static native boolean BandwidthConfig_SetMinBandwidthPercentage(long jarg1, BandwidthConfig jarg1_, int jarg2);
  public final static native int BandwidthConfig_GetMinBandwidthPercentage(long jarg1, BandwidthConfig jarg1_);
  /**
   * Looks up a profile by the String argument and fills the ConnectionProfile passed in. The
   * caller must create that target first, and it should read the target only when the boolean
   * result says the call succeeded.
   */
  public final static native boolean BandwidthConfig_GetConnectionProfile(long jarg1, BandwidthConfig jarg1_, String jarg2, long jarg3, ConnectionProfile jarg3_);
  public final static native boolean BandwidthConfig_SetConnectionProfile(long jarg1, BandwidthConfig jarg1_, long jarg2, ConnectionProfile jarg2_);
  /**
   * Also fills a caller-supplied target. GetConnectionProfiles below does the same with a
   * ConnectionProfileList, and SetConnectionProfiles replaces the whole set from a list.
   */
  public final static native boolean BandwidthConfig_GetActiveConnectionProfile(long jarg1, BandwidthConfig jarg1_, long jarg2, ConnectionProfile jarg2_);
  public final static native boolean BandwidthConfig_GetConnectionProfiles(long jarg1, BandwidthConfig jarg1_, long jarg2, ConnectionProfileList jarg2_);
  public final static native boolean BandwidthConfig_SetConnectionProfiles(long jarg1, BandwidthConfig jarg1_, long jarg2, ConnectionProfileList jarg2_);
  public final static native void delete_BandwidthConfig(long jarg1);
  /**
   * The six argument types, String, byte, boolean, boolean, String and byte, line up one to one
   * with the six accessors below. Because no setters exist, a camera profile's values are fixed
   * when it is created or copied.
   */
  public final static native long new_CameraProfile__SWIG_0(String jarg1, byte jarg2, boolean jarg3, boolean jarg4, String jarg5, byte jarg6);
  public final static native long new_CameraProfile__SWIG_1(long jarg1, CameraProfile jarg1_);
  public final static native String CameraProfile_InputName(long jarg1, CameraProfile jarg1_);
  public final static native byte CameraProfile_InputID(long jarg1, CameraProfile jarg1_);
  public final static native boolean CameraProfile_Enabled(long jarg1, CameraProfile jarg1_);
  public final static native boolean CameraProfile_PTZEnabled(long jarg1, CameraProfile jarg1_);
  public final static native String CameraProfile_PTZProtocol(long jarg1, CameraProfile jarg1_);
  public final static native byte CameraProfile_PTZAddress(long jarg1, CameraProfile jarg1_);
  public final static native void delete_CameraProfile(long jarg1);
  /**
   * Getters are named without a Get prefix. Each setter returns a boolean result that callers
   * should check.
   */
  public final static native long new_RecordingProfile();
  public final static native int RecordingProfile_FrameStep(long jarg1, RecordingProfile jarg1_);
  public final static native boolean RecordingProfile_SetFrameStep(long jarg1, RecordingProfile jarg1_, int jarg2);
  public final static native int RecordingProfile_IFrameInterval(long jarg1, RecordingProfile jarg1_);
  public final static native boolean RecordingProfile_SetIFrameInterval(long jarg1, RecordingProfile jarg1_, int jarg2);
  public final static native int RecordingProfile_BitRate(long jarg1, RecordingProfile jarg1_);
  public final static native boolean RecordingProfile_SetBitRate(long jarg1, RecordingProfile jarg1_, int jarg2);
  public final static native void delete_RecordingProfile(long jarg1);
  /**
   * Carries two read-only strings, Mode and Name. The list type that follows holds these elements
   * by address.
   */
  public final static native long new_TVICodecMode();
  public final static native String TVICodecMode_Mode(long jarg1, TVICodecMode jarg1_);
  public final static native String TVICodecMode_Name(long jarg1, TVICodecMode jarg1_);
  public final static native void delete_TVICodecMode(long jarg1);
  public final static native long new_TVICodecModeList__SWIG_0();
  public final static native long new_TVICodecModeList__SWIG_1(long jarg1, TVICodecModeList jarg1_);
  public final static native long new_TVICodecModeList__SWIG_2(int jarg1, long jarg2, TVICodecMode jarg2_);
  public final static native long TVICodecModeList_capacity(long jarg1, TVICodecModeList jarg1_);
  public final static native void TVICodecModeList_reserve(long jarg1, TVICodecModeList jarg1_, long jarg2);
  public final static native boolean TVICodecModeList_isEmpty(long jarg1, TVICodecModeList jarg1_);
  public final static native void TVICodecModeList_clear(long jarg1, TVICodecModeList jarg1_);
  public final static native void TVICodecModeList_doAdd__SWIG_0(long jarg1, TVICodecModeList jarg1_, long jarg2, TVICodecMode jarg2_);
  public final static native void TVICodecModeList_doAdd__SWIG_1(long jarg1, TVICodecModeList jarg1_, int jarg2, long jarg3, TVICodecMode jarg3_);
  public final static native long TVICodecModeList_doGet(long jarg1, TVICodecModeList jarg1_, int jarg2);
  public final static native long TVICodecModeList_doSet(long jarg1, TVICodecModeList jarg1_, int jarg2, long jarg3, TVICodecMode jarg3_);
  public final static native long TVICodecModeList_doRemove(long jarg1, TVICodecModeList jarg1_, int jarg2);
  public final static native void TVICodecModeList_doRemoveRange(long jarg1, TVICodecModeList jarg1_, int jarg2, int jarg3);
  public final static native int TVICodecModeList_doSize(long jarg1, TVICodecModeList jarg1_);
  public final static native void delete_TVICodecModeList(long jarg1);
  /**
   * A named step value: Name is a string and Step an int. Both are read-only.
   */
  public final static native long new_StreamingFrameStep();
  public final static native String StreamingFrameStep_Name(long jarg1, StreamingFrameStep jarg1_);
  public final static native int StreamingFrameStep_Step(long jarg1, StreamingFrameStep jarg1_);
  public final static native void delete_StreamingFrameStep(long jarg1);
  public final static native long new_StreamingFrameStepList__SWIG_0();
  public final static native long new_StreamingFrameStepList__SWIG_1(long jarg1, StreamingFrameStepList jarg1_);
  public final static native long new_StreamingFrameStepList__SWIG_2(int jarg1, long jarg2, StreamingFrameStep jarg2_);
  public final static native long StreamingFrameStepList_capacity(long jarg1, StreamingFrameStepList jarg1_);
  public final static native void StreamingFrameStepList_reserve(long jarg1, StreamingFrameStepList jarg1_, long jarg2);
  public final static native boolean StreamingFrameStepList_isEmpty(long jarg1, StreamingFrameStepList jarg1_);
  public final static native void StreamingFrameStepList_clear(long jarg1, StreamingFrameStepList jarg1_);
  public final static native void StreamingFrameStepList_doAdd__SWIG_0(long jarg1, StreamingFrameStepList jarg1_, long jarg2, StreamingFrameStep jarg2_);
  public final static native void StreamingFrameStepList_doAdd__SWIG_1(long jarg1, StreamingFrameStepList jarg1_, int jarg2, long jarg3, StreamingFrameStep jarg3_);
  public final static native long StreamingFrameStepList_doGet(long jarg1, StreamingFrameStepList jarg1_, int jarg2);
  public final static native long StreamingFrameStepList_doSet(long jarg1, StreamingFrameStepList jarg1_, int jarg2, long jarg3, StreamingFrameStep jarg3_);
  public final static native long StreamingFrameStepList_doRemove(long jarg1, StreamingFrameStepList jarg1_, int jarg2);
  public final static native void StreamingFrameStepList_doRemoveRange(long jarg1, StreamingFrameStepList jarg1_, int jarg2, int jarg3);
  public final static native int StreamingFrameStepList_doSize(long jarg1, StreamingFrameStepList jarg1_);
  public final static native void delete_StreamingFrameStepList(long jarg1);
  /**
   * Height and width come back as int. FrameSteps returns an address that the caller wraps as a
   * list of frame steps.
   */
  public final static native long new_StreamingDimension();
  public final static native int StreamingDimension_Height(long jarg1, StreamingDimension jarg1_);
  public final static native int StreamingDimension_Width(long jarg1, StreamingDimension jarg1_);
  public final static native String StreamingDimension_Name(long jarg1, StreamingDimension jarg1_);
  public final static native long StreamingDimension_FrameSteps(long jarg1, StreamingDimension jarg1_);
  public final static native void delete_StreamingDimension(long jarg1);
  public final static native long new_StreamingDimensionList__SWIG_0();
  public final static native long new_StreamingDimensionList__SWIG_1(long jarg1, StreamingDimensionList jarg1_);
  public final static native long new_StreamingDimensionList__SWIG_2(int jarg1, long jarg2, StreamingDimension jarg2_);
  public final static native long StreamingDimensionList_capacity(long jarg1, StreamingDimensionList jarg1_);
  public final static native void StreamingDimensionList_reserve(long jarg1, StreamingDimensionList jarg1_, long jarg2);
  public final static native boolean StreamingDimensionList_isEmpty(long jarg1, StreamingDimensionList jarg1_);
  public final static native void StreamingDimensionList_clear(long jarg1, StreamingDimensionList jarg1_);
  public final static native void StreamingDimensionList_doAdd__SWIG_0(long jarg1, StreamingDimensionList jarg1_, long jarg2, StreamingDimension jarg2_);
  public final static native void StreamingDimensionList_doAdd__SWIG_1(long jarg1, StreamingDimensionList jarg1_, int jarg2, long jarg3, StreamingDimension jarg3_);
  public final static native long StreamingDimensionList_doGet(long jarg1, StreamingDimensionList jarg1_, int jarg2);
  public final static native long StreamingDimensionList_doSet(long jarg1, StreamingDimensionList jarg1_, int jarg2, long jarg3, StreamingDimension jarg3_);
  public final static native long StreamingDimensionList_doRemove(long jarg1, StreamingDimensionList jarg1_, int jarg2);
  public final static native void StreamingDimensionList_doRemoveRange(long jarg1, StreamingDimensionList jarg1_, int jarg2, int jarg3);
  public final static native int StreamingDimensionList_doSize(long jarg1, StreamingDimensionList jarg1_);
  public final static native void delete_StreamingDimensionList(long jarg1);
  /**
   * ProfileID, Name and IsPreset return plain values. CodecMode, Dimension and FrameStep return
   * addresses of native objects that the caller wraps in the matching proxies.
   */
  public final static native long new_StreamingProfile();
  public final static native String StreamingProfile_ProfileID(long jarg1, StreamingProfile jarg1_);
  public final static native String StreamingProfile_Name(long jarg1, StreamingProfile jarg1_);
  public final static native boolean StreamingProfile_IsPreset(long jarg1, StreamingProfile jarg1_);
  public final static native long StreamingProfile_CodecMode(long jarg1, StreamingProfile jarg1_);
  public final static native long StreamingProfile_Dimension(long jarg1, StreamingProfile jarg1_);
  public final static native long StreamingProfile_FrameStep(long jarg1, StreamingProfile jarg1_);
  public final static native void delete_StreamingProfile(long jarg1);
  public final static native long new_StreamingProfileList__SWIG_0();
  public final static native long new_StreamingProfileList__SWIG_1(long jarg1, StreamingProfileList jarg1_);
  public final static native long new_StreamingProfileList__SWIG_2(int jarg1, long jarg2, StreamingProfile jarg2_);
  public final static native long StreamingProfileList_capacity(long jarg1, StreamingProfileList jarg1_);
  public final static native void StreamingProfileList_reserve(long jarg1, StreamingProfileList jarg1_, long jarg2);
  public final static native boolean StreamingProfileList_isEmpty(long jarg1, StreamingProfileList jarg1_);
  public final static native void StreamingProfileList_clear(long jarg1, StreamingProfileList jarg1_);
  public final static native void StreamingProfileList_doAdd__SWIG_0(long jarg1, StreamingProfileList jarg1_, long jarg2, StreamingProfile jarg2_);
  public final static native void StreamingProfileList_doAdd__SWIG_1(long jarg1, StreamingProfileList jarg1_, int jarg2, long jarg3, StreamingProfile jarg3_);
  public final static native long StreamingProfileList_doGet(long jarg1, StreamingProfileList jarg1_, int jarg2);
  public final static native long StreamingProfileList_doSet(long jarg1, StreamingProfileList jarg1_, int jarg2, long jarg3, StreamingProfile jarg3_);
  public final static native long StreamingProfileList_doRemove(long jarg1, StreamingProfileList jarg1_, int jarg2);
  public final static native void StreamingProfileList_doRemoveRange(long jarg1, StreamingProfileList jarg1_, int jarg2, int jarg3);
  public final static native int StreamingProfileList_doSize(long jarg1, StreamingProfileList jarg1_);
  public final static native void delete_StreamingProfileList(long jarg1);
  /**
   * Every getter returns a list address instead of a Java collection. The object itself comes from
   * Encoder_QueryEncoderCapabilities further down.
   */
  public final static native long new_EncoderCapabilities();
  public final static native long EncoderCapabilities_GetCodecModes(long jarg1, EncoderCapabilities jarg1_);
  public final static native long EncoderCapabilities_GetStreamingDimensions(long jarg1, EncoderCapabilities jarg1_);
  public final static native long EncoderCapabilities_GetAudioQualityOptions(long jarg1, EncoderCapabilities jarg1_);
  public final static native long EncoderCapabilities_GetStreamingProfiles(long jarg1, EncoderCapabilities jarg1_);
  public final static native void delete_EncoderCapabilities(long jarg1);
  /**
   * Four int fields with void setters, read and written one at a time.
   */
  public final static native long new_VideoProfileInfo();
  public final static native int VideoProfileInfo_format_get(long jarg1, VideoProfileInfo jarg1_);
  public final static native void VideoProfileInfo_format_set(long jarg1, VideoProfileInfo jarg1_, int jarg2);
  public final static native int VideoProfileInfo_frameHeight_get(long jarg1, VideoProfileInfo jarg1_);
  public final static native void VideoProfileInfo_frameHeight_set(long jarg1, VideoProfileInfo jarg1_, int jarg2);
  public final static native int VideoProfileInfo_frameWidth_get(long jarg1, VideoProfileInfo jarg1_);
  public final static native void VideoProfileInfo_frameWidth_set(long jarg1, VideoProfileInfo jarg1_, int jarg2);
  public final static native int VideoProfileInfo_frameStep_get(long jarg1, VideoProfileInfo jarg1_);
  public final static native void VideoProfileInfo_frameStep_set(long jarg1, VideoProfileInfo jarg1_, int jarg2);
  public final static native void delete_VideoProfileInfo(long jarg1);
  /**
   * The only constructor takes another EncoderProfile. A new profile therefore starts as a copy of
   * an existing one, for example an element read from the list that Encoder_GetProfiles returns.
   */
  public final static native long new_EncoderProfile(long jarg1, EncoderProfile jarg1_);
  public final static native String EncoderProfile_ProfileName(long jarg1, EncoderProfile jarg1_);
  /**
   * The three getters return addresses of the video, audio and bandwidth parts. The three setters
   * take those part proxies back and return a boolean result.
   */
  public final static native long EncoderProfile_GetVideoInfo(long jarg1, EncoderProfile jarg1_);
  public final static native long EncoderProfile_GetAudioInfo(long jarg1, EncoderProfile jarg1_);
  public final static native long EncoderProfile_GetBandwidthInfo(long jarg1, EncoderProfile jarg1_);
  public final static native boolean EncoderProfile_SetVideoInfo(long jarg1, EncoderProfile jarg1_, long jarg2, VideoProfileInfo jarg2_);
  public final static native boolean EncoderProfile_SetAudioInfo(long jarg1, EncoderProfile jarg1_, long jarg2, AudioProfileInfo jarg2_);
  public final static native boolean EncoderProfile_SetBandwidthInfo(long jarg1, EncoderProfile jarg1_, long jarg2, BandwidthProfileInfo jarg2_);
  public final static native void delete_EncoderProfile(long jarg1);
  /**
   * Getters and setters come in pairs with boolean results. GetStreamBandwidthSharePercent has no
   * setter, so only the plain share value can be written.
   */
  public final static native long new_StreamConfig();
  public final static native int StreamConfig_GetAudioQuality(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetAudioQuality(long jarg1, StreamConfig jarg1_, int jarg2);
  public final static native int StreamConfig_GetAudioSource(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetAudioSource(long jarg1, StreamConfig jarg1_, int jarg2);
  public final static native boolean StreamConfig_GetBandwidthSaver(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetBandwidthSaver(long jarg1, StreamConfig jarg1_, boolean jarg2);
  public final static native int StreamConfig_GetStreamBandwidthShare(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetStreamBandwidthShare(long jarg1, StreamConfig jarg1_, int jarg2);
  public final static native int StreamConfig_GetStreamBandwidthSharePercent(long jarg1, StreamConfig jarg1_);
  public final static native String StreamConfig_GetStreamPrioritisation(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetStreamPrioritisation(long jarg1, StreamConfig jarg1_, String jarg2);
  public final static native String StreamConfig_GetStreamProfileID(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetStreamProfileID(long jarg1, StreamConfig jarg1_, String jarg2);
  public final static native int StreamConfig_GetTargetFrameHeight(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetTargetFrameHeight(long jarg1, StreamConfig jarg1_, int jarg2);
  public final static native int StreamConfig_GetTargetFrameStep(long jarg1, StreamConfig jarg1_);
  public final static native boolean StreamConfig_SetTargetFrameStep(long jarg1, StreamConfig jarg1_, int jarg2);
  public final static native void delete_StreamConfig(long jarg1);
  /**
   * List of endpoint info elements with the standard list entry set.
   */
  public final static native long new_SecureConnectEndpointInfoList__SWIG_0();
  public final static native long new_SecureConnectEndpointInfoList__SWIG_1(long jarg1, SecureConnectEndpointInfoList jarg1_);
  public final static native long new_SecureConnectEndpointInfoList__SWIG_2(int jarg1, long jarg2, SecureConnectEndpointInfo jarg2_);
  public final static native long SecureConnectEndpointInfoList_capacity(long jarg1, SecureConnectEndpointInfoList jarg1_);
  public final static native void SecureConnectEndpointInfoList_reserve(long jarg1, SecureConnectEndpointInfoList jarg1_, long jarg2);
  public final static native boolean SecureConnectEndpointInfoList_isEmpty(long jarg1, SecureConnectEndpointInfoList jarg1_);
  public final static native void SecureConnectEndpointInfoList_clear(long jarg1, SecureConnectEndpointInfoList jarg1_);
  public final static native void SecureConnectEndpointInfoList_doAdd__SWIG_0(long jarg1, SecureConnectEndpointInfoList jarg1_, long jarg2, SecureConnectEndpointInfo jarg2_);
  public final static native void SecureConnectEndpointInfoList_doAdd__SWIG_1(long jarg1, SecureConnectEndpointInfoList jarg1_, int jarg2, long jarg3, SecureConnectEndpointInfo jarg3_);
  public final static native long SecureConnectEndpointInfoList_doGet(long jarg1, SecureConnectEndpointInfoList jarg1_, int jarg2);
  public final static native long SecureConnectEndpointInfoList_doSet(long jarg1, SecureConnectEndpointInfoList jarg1_, int jarg2, long jarg3, SecureConnectEndpointInfo jarg3_);
  public final static native long SecureConnectEndpointInfoList_doRemove(long jarg1, SecureConnectEndpointInfoList jarg1_, int jarg2);
  public final static native void SecureConnectEndpointInfoList_doRemoveRange(long jarg1, SecureConnectEndpointInfoList jarg1_, int jarg2, int jarg3);
  public final static native int SecureConnectEndpointInfoList_doSize(long jarg1, SecureConnectEndpointInfoList jarg1_);
  public final static native void delete_SecureConnectEndpointInfoList(long jarg1);
  /**
   * Plain fields with void setters: a remote IP string, an int port, a listener flag and a
   * description string.
   */
  public final static native long new_SecureConnectEndpointInfo();
  public final static native void SecureConnectEndpointInfo_remote_ip_set(long jarg1, SecureConnectEndpointInfo jarg1_, String jarg2);
  public final static native String SecureConnectEndpointInfo_remote_ip_get(long jarg1, SecureConnectEndpointInfo jarg1_);
  public final static native void SecureConnectEndpointInfo_remote_port_set(long jarg1, SecureConnectEndpointInfo jarg1_, int jarg2);
  public final static native int SecureConnectEndpointInfo_remote_port_get(long jarg1, SecureConnectEndpointInfo jarg1_);
  public final static native void SecureConnectEndpointInfo_is_listener_set(long jarg1, SecureConnectEndpointInfo jarg1_, boolean jarg2);
  public final static native boolean SecureConnectEndpointInfo_is_listener_get(long jarg1, SecureConnectEndpointInfo jarg1_);
  public final static native void SecureConnectEndpointInfo_description_set(long jarg1, SecureConnectEndpointInfo jarg1_, String jarg2);
  public final static native String SecureConnectEndpointInfo_description_get(long jarg1, SecureConnectEndpointInfo jarg1_);
  public final static native void delete_SecureConnectEndpointInfo(long jarg1);
  /**
   * Each of these reads the int value of a native constant when called, so Java always sees
   * whatever value the loaded native library defines. No copy is compiled into this class.
   */
  public final static native int debug_get();
  public final static native int error_get();
  public final static native int info_get();
  public final static native int off_get();
  public final static native int trace_get();
  public final static native int warning_get();
  /**
   * Same pattern as above. These four constants are read from native code each time and are not
   * cached here.
   */
  public final static native int AS_FastRewind_get();
  public final static native int AS_Pause_get();
  public final static native int AS_Rewind_get();
  public final static native int AS_SuperFastRewind_get();
  /**
   * The four version queries take no object address. They can be called without first creating a
   * version object with new_EdgeVisEncoderSDKVersion.
   */
  public final static native int EdgeVisEncoderSDKVersion_GetBuildNumber();
  public final static native String EdgeVisEncoderSDKVersion_GetVersion();
  public final static native String EdgeVisEncoderSDKVersion_GetSCMVersionHash();
  public final static native String EdgeVisEncoderSDKVersion_GetSCMVersionSource();
  /**
   * A version object can still be created and freed like the other types, although the queries
   * above do not need an instance.
   */
  public final static native void delete_EdgeVisEncoderSDKVersion(long jarg1);
  public final static native long new_EdgeVisEncoderSDKVersion();
  /**
   * Two forms: one buffer with short width and height and a byte input, or three byte arrays with
   * several ints. The constructors new_YCbCrFrame__SWIG_0 and __SWIG_1 below take the same two
   * argument lists.
   */
  public final static native void YCbCrFrame_Assign__SWIG_0(long jarg1, YCbCrFrame jarg1_, byte[] jarg2, short jarg3, short jarg4, byte jarg5);
  /**
   * The second form passes three byte arrays separated by ints. All the ints share one type, so
   * JNI matches them only by position, and a swapped pair compiles and runs with the wrong
   * meaning.
   */
  public final static native void YCbCrFrame_Assign__SWIG_1(long jarg1, YCbCrFrame jarg1_, byte[] jarg2, int jarg3, int jarg4, byte[] jarg5, byte[] jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11);
  /**
   * Width and height come back as Java short, which is signed. A dimension above 32767 therefore
   * cannot be represented through these accessors.
   */
  public final static native short YCbCrFrame_GetWidth(long jarg1, YCbCrFrame jarg1_);
  public final static native short YCbCrFrame_GetHeight(long jarg1, YCbCrFrame jarg1_);
  public final static native byte YCbCrFrame_GetInput(long jarg1, YCbCrFrame jarg1_);
  /**
   * The frame's bytes cross as a Java byte array.
   */
  public final static native byte[] YCbCrFrame_GetData(long jarg1, YCbCrFrame jarg1_);
  /**
   * The two constructors are declared in reverse order. Declaration order has no effect on which
   * native symbol each one binds to.
   */
  public final static native long new_YCbCrFrame__SWIG_1(byte[] jarg1, int jarg2, int jarg3, byte[] jarg4, byte[] jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
  public final static native long new_YCbCrFrame__SWIG_0(byte[] jarg1, short jarg2, short jarg3, byte jarg4);
  public final static native void delete_YCbCrFrame(long jarg1);
  /**
   * The argument types are byte[], int, long, byte and byte, matching the getters below in the
   * order data, sample rate, timestamp, channels and input. Channels and input are both byte, so
   * mixing them up is not caught by the compiler.
   */
  public final static native void PCMAudio_Assign(long jarg1, PCMAudio jarg1_, byte[] jarg2, int jarg3, long jarg4, byte jarg5, byte jarg6);
  public final static native byte[] PCMAudio_GetData(long jarg1, PCMAudio jarg1_);
  public final static native int PCMAudio_GetSampleRate(long jarg1, PCMAudio jarg1_);
  public final static native long PCMAudio_GetTimestamp(long jarg1, PCMAudio jarg1_);
  public final static native byte PCMAudio_GetChannels(long jarg1, PCMAudio jarg1_);
  public final static native byte PCMAudio_GetInput(long jarg1, PCMAudio jarg1_);
  /**
   * Takes the same argument list as PCMAudio_Assign, without the target object.
   */
  public final static native long new_PCMAudio(byte[] jarg1, int jarg2, long jarg3, byte jarg4, byte jarg5);
  public final static native void delete_PCMAudio(long jarg1);
  /**
   * The argument types are short, byte[], String, byte, long and boolean, matching GetFormat,
   * GetData, GetSDP, GetInput, GetTimestamp and IsKeyFrame in that order. Duration has a getter
   * but is not among these arguments.
   */
  public final static native void ArchiveFrame_Assign(long jarg1, ArchiveFrame jarg1_, short jarg2, byte[] jarg3, String jarg4, byte jarg5, long jarg6, boolean jarg7);
  public final static native short ArchiveFrame_GetFormat(long jarg1, ArchiveFrame jarg1_);
  public final static native byte[] ArchiveFrame_GetData(long jarg1, ArchiveFrame jarg1_);
  public final static native String ArchiveFrame_GetSDP(long jarg1, ArchiveFrame jarg1_);
  public final static native byte ArchiveFrame_GetInput(long jarg1, ArchiveFrame jarg1_);
  public final static native long ArchiveFrame_GetTimestamp(long jarg1, ArchiveFrame jarg1_);
  public final static native long ArchiveFrame_GetDuration(long jarg1, ArchiveFrame jarg1_);
  public final static native boolean ArchiveFrame_IsKeyFrame(long jarg1, ArchiveFrame jarg1_);
  /**
   * Differs from __SWIG_0 only in its fourth argument, a long where __SWIG_0 has the byte input.
   * It has the same number of arguments as __SWIG_0 plus a duration-sized long.
   */
  public final static native long new_ArchiveFrame__SWIG_1(short jarg1, byte[] jarg2, String jarg3, long jarg4, long jarg5, boolean jarg6);
  /**
   * This form matches ArchiveFrame_Assign argument for argument.
   */
  public final static native long new_ArchiveFrame__SWIG_0(short jarg1, byte[] jarg2, String jarg3, byte jarg4, long jarg5, boolean jarg6);
  public final static native void delete_ArchiveFrame(long jarg1);
  /**
   * Has no String argument even though GetSDP exists, and it carries a byte, an int, a long and
   * two more bytes after the data. These line up with input, sample rate, timestamp, channels and
   * bits per sample.
   */
  public final static native void ArchiveAudio_Assign(long jarg1, ArchiveAudio jarg1_, short jarg2, byte[] jarg3, byte jarg4, int jarg5, long jarg6, byte jarg7, byte jarg8);
  public final static native short ArchiveAudio_GetFormat(long jarg1, ArchiveAudio jarg1_);
  public final static native byte[] ArchiveAudio_GetData(long jarg1, ArchiveAudio jarg1_);
  public final static native String ArchiveAudio_GetSDP(long jarg1, ArchiveAudio jarg1_);
  public final static native byte ArchiveAudio_GetInput(long jarg1, ArchiveAudio jarg1_);
  public final static native int ArchiveAudio_GetSampleRate(long jarg1, ArchiveAudio jarg1_);
  public final static native long ArchiveAudio_GetTimestamp(long jarg1, ArchiveAudio jarg1_);
  public final static native byte ArchiveAudio_GetChannels(long jarg1, ArchiveAudio jarg1_);
  public final static native byte ArchiveAudio_GetBitsPerSample(long jarg1, ArchiveAudio jarg1_);
  public final static native long ArchiveAudio_GetDuration(long jarg1, ArchiveAudio jarg1_);
  /**
   * The other construction path. It takes a String and two longs after the data, in place of the
   * individual audio fields.
   */
  public final static native long new_ArchiveAudio__SWIG_1(short jarg1, byte[] jarg2, String jarg3, long jarg4, long jarg5);
  public final static native long new_ArchiveAudio__SWIG_0(short jarg1, byte[] jarg2, byte jarg3, int jarg4, long jarg5, byte jarg6, byte jarg7);
  public final static native void delete_ArchiveAudio(long jarg1);
  /**
   * The listener objects below use the director link declared next. Native code calls back into
   * Java objects of these types through the SwigDirector_ methods.
   */
  public final static native long new_IArchivePlaybackListener();
  public final static native void delete_IArchivePlaybackListener(long jarg1);
  /**
   * Binds the Java listener to the native object at cptr, so native virtual calls reach this Java
   * object as jself. mem_own says whether the Java side owns the native object. weak_global
   * chooses a weak global reference, which lets the listener be garbage collected while it is
   * still linked.
   */
  public final static native void IArchivePlaybackListener_director_connect(IArchivePlaybackListener obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Moves ownership of the native object between the Java and native sides according to
   * take_or_release.
   */
  public final static native void IArchivePlaybackListener_change_ownership(IArchivePlaybackListener obj, long cptr, boolean take_or_release);
  /**
   * Takes a byte and two longs and returns the address of the result object. The caller wraps that
   * address, and the manager's other calls take plain values.
   */
  public final static native long ArchivePlaybackManager_ListRecordings(long jarg1, ArchivePlaybackManager jarg1_, byte jarg2, long jarg3, long jarg4);
  /**
   * Reports whether playback may be controlled. The calls below start and stop playback and set
   * its speed and position.
   */
  public final static native boolean ArchivePlaybackManager_CanControlPlayback(long jarg1, ArchivePlaybackManager jarg1_);
  public final static native void ArchivePlaybackManager_StartPlayback(long jarg1, ArchivePlaybackManager jarg1_, long jarg2);
  public final static native void ArchivePlaybackManager_StopPlayback(long jarg1, ArchivePlaybackManager jarg1_);
  public final static native int ArchivePlaybackManager_GetPlaybackState(long jarg1, ArchivePlaybackManager jarg1_);
  public final static native void ArchivePlaybackManager_SetPlaybackSpeed(long jarg1, ArchivePlaybackManager jarg1_, int jarg2);
  public final static native int ArchivePlaybackManager_GetPlaybackSpeed(long jarg1, ArchivePlaybackManager jarg1_);
  public final static native void ArchivePlaybackManager_SetPlaybackPosition(long jarg1, ArchivePlaybackManager jarg1_, long jarg2);
  /**
   * Adds a bookmark from an int, a long and two strings and returns a boolean result.
   */
  public final static native boolean ArchivePlaybackManager_AddBookmark(long jarg1, ArchivePlaybackManager jarg1_, int jarg2, long jarg3, String jarg4, String jarg5);
  public final static native long new_ArchivePlaybackManager();
  public final static native void delete_ArchivePlaybackManager(long jarg1);
  /**
   * These call the native implementations of the secure listener's key methods directly. Calls in
   * the opposite direction, from native code into Java, go through the SwigDirector_ methods at
   * the end of the class.
   */
  public final static native void ISecureEncoderListener_VerifyServerKeyChange(long jarg1, ISecureEncoderListener jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native void ISecureEncoderListener_VerifyNewServerKey(long jarg1, ISecureEncoderListener jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native void ISecureEncoderListener_UpgradedServerKey(long jarg1, ISecureEncoderListener jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  /**
   * Converts a derived object's address to the address of its base part. Under C++ inheritance the
   * two addresses can differ, so a derived address must pass through this before being used where
   * the base type is expected.
   */
  public final static native long ISecureEncoderListener_SWIGUpcast(long jarg1);
  public final static native long new_ISecureEncoderListener();
  public final static native void delete_ISecureEncoderListener(long jarg1);
  /**
   * Works like the director link above, for the secure listener type.
   */
  public final static native void ISecureEncoderListener_director_connect(ISecureEncoderListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void ISecureEncoderListener_change_ownership(ISecureEncoderListener obj, long cptr, boolean take_or_release);
  /**
   * Converts a SecureEncoder address to its base address, the same role as
   * ISecureEncoderListener_SWIGUpcast above.
   */
  public final static native long SecureEncoder_SWIGUpcast(long jarg1);
  public final static native void SecureEncoder_SetEncryptionEnabled(long jarg1, SecureEncoder jarg1_, boolean jarg2);
  public final static native boolean SecureEncoder_GetEncryptionEnabled(long jarg1, SecureEncoder jarg1_);
  public final static native void SecureEncoder_SetAcceptedServerKey(long jarg1, SecureEncoder jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * Takes an int mode and a String. The getter below returns only the int mode.
   */
  public final static native void SecureEncoder_SetArchiveRecordingEncryptionMode(long jarg1, SecureEncoder jarg1_, int jarg2, String jarg3);
  public final static native int SecureEncoder_GetArchiveRecordingEncryptionMode(long jarg1, SecureEncoder jarg1_);
  /**
   * Builds from one String, or, in __SWIG_1, copies another SecureEncoder.
   */
  public final static native long new_SecureEncoder__SWIG_0(String jarg1);
  public final static native long new_SecureEncoder__SWIG_1(long jarg1, SecureEncoder jarg1_);
  public final static native void delete_SecureEncoder(long jarg1);
  /**
   * Native implementations of the remote configuration callbacks. The config objects are passed as
   * address plus proxy.
   */
  public final static native void IRemoteConfigListener_VideoInputChanged(long jarg1, IRemoteConfigListener jarg1_, byte jarg2);
  public final static native void IRemoteConfigListener_AudioEnableChanged(long jarg1, IRemoteConfigListener jarg1_, boolean jarg2);
  public final static native void IRemoteConfigListener_AudioOnlyEnableChanged(long jarg1, IRemoteConfigListener jarg1_, boolean jarg2);
  public final static native void IRemoteConfigListener_ArchiveRecordingEnableChanged(long jarg1, IRemoteConfigListener jarg1_, boolean jarg2);
  public final static native void IRemoteConfigListener_GPSEnableChanged(long jarg1, IRemoteConfigListener jarg1_, boolean jarg2);
  public final static native void IRemoteConfigListener_BandwidthConfigChanged(long jarg1, IRemoteConfigListener jarg1_, long jarg2, BandwidthConfig jarg2_);
  public final static native void IRemoteConfigListener_AreaOfInterestConfigChanged(long jarg1, IRemoteConfigListener jarg1_, long jarg2, AreaOfInterestConfig jarg2_);
  public final static native void IRemoteConfigListener_StreamConfigChanged(long jarg1, IRemoteConfigListener jarg1_, long jarg2, StreamConfig jarg2_);
  public final static native void IRemoteConfigListener_ProfilesChanged(long jarg1, IRemoteConfigListener jarg1_, long jarg2, EncoderProfileList jarg2_);
  /**
   * The director link below lets native code call a Java subclass of this listener.
   */
  public final static native long new_IRemoteConfigListener();
  public final static native void delete_IRemoteConfigListener(long jarg1);
  public final static native void IRemoteConfigListener_director_connect(IRemoteConfigListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IRemoteConfigListener_change_ownership(IRemoteConfigListener obj, long cptr, boolean take_or_release);
  /**
   * Six shorts, taken in the same order that SwigDirector_IEncoderListener_VPTZUpdated forwards
   * them.
   */
  public final static native void IEncoderListener_VPTZUpdated(long jarg1, IEncoderListener jarg1_, short jarg2, short jarg3, short jarg4, short jarg5, short jarg6, short jarg7);
  public final static native void IEncoderListener_EventDelivered(long jarg1, IEncoderListener jarg1_, int jarg2);
  public final static native void IEncoderListener_MediaStreamStateChanged(long jarg1, IEncoderListener jarg1_, int jarg2);
  public final static native void IEncoderListener_ServerStateChanged(long jarg1, IEncoderListener jarg1_, int jarg2, int jarg3);
  /**
   * The percentage arrives as a signed byte, and 0 to 100 fits its range.
   */
  public final static native void IEncoderListener_ArchiveDiskSpaceAlert(long jarg1, IEncoderListener jarg1_, byte jarg2);
  public final static native long new_IEncoderListener();
  public final static native void delete_IEncoderListener(long jarg1);
  public final static native void IEncoderListener_director_connect(IEncoderListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void IEncoderListener_change_ownership(IEncoderListener obj, long cptr, boolean take_or_release);
  /**
   * Builds an encoder from one String, or, in __SWIG_1, copies another encoder.
   */
  public final static native long new_Encoder__SWIG_0(String jarg1);
  public final static native long new_Encoder__SWIG_1(long jarg1, Encoder jarg1_);
  public final static native void delete_Encoder(long jarg1);
  public final static native String Encoder_ClientVersion(long jarg1, Encoder jarg1_);
  /**
   * Start, Stop and IsStarted are declared together. The native side keeps the started state, and
   * IsStarted reads it.
   */
  public final static native void Encoder_Start(long jarg1, Encoder jarg1_);
  public final static native void Encoder_Stop(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_IsStarted(long jarg1, Encoder jarg1_);
  /**
   * Each Register call has a matching Unregister call taking the same listener type. Only the
   * listener's address and proxy cross this boundary, so keeping the listener reachable while it
   * is registered is the caller's job, especially when its director link is weak.
   */
  public final static native void Encoder_RegisterListener(long jarg1, Encoder jarg1_, long jarg2, IEncoderListener jarg2_);
  public final static native void Encoder_UnregisterListener(long jarg1, Encoder jarg1_, long jarg2, IEncoderListener jarg2_);
  public final static native void Encoder_RegisterRemoteConfigListener(long jarg1, Encoder jarg1_, long jarg2, IRemoteConfigListener jarg2_);
  public final static native void Encoder_UnregisterRemoteConfigListener(long jarg1, Encoder jarg1_, long jarg2, IRemoteConfigListener jarg2_);
  public final static native void Encoder_RegisterArchivePlaybackListener(long jarg1, Encoder jarg1_, long jarg2, IArchivePlaybackListener jarg2_);
  public final static native void Encoder_UnregisterArchivePlaybackListener(long jarg1, Encoder jarg1_, long jarg2, IArchivePlaybackListener jarg2_);
  /**
   * Audio and video frames are handed over as address plus proxy. The proxy argument keeps the
   * frame's memory alive until the native call returns.
   */
  public final static native void Encoder_EncodePCMAudio(long jarg1, Encoder jarg1_, long jarg2, PCMAudio jarg2_);
  public final static native void Encoder_EncodeYCbCrFrame(long jarg1, Encoder jarg1_, long jarg2, YCbCrFrame jarg2_);
  /**
   * The address is read and written as a string, and the credentials are set as two strings in one
   * call.
   */
  public final static native String Encoder_GetAddress(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetAddress(long jarg1, Encoder jarg1_, String jarg2);
  public final static native String Encoder_GetPassword(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetCredentials(long jarg1, Encoder jarg1_, String jarg2, String jarg3);
  public final static native String Encoder_GetEncoderName(long jarg1, Encoder jarg1_);
  public final static native String Encoder_GetServerName(long jarg1, Encoder jarg1_);
  public final static native String Encoder_GetServerVersion(long jarg1, Encoder jarg1_);
  /**
   * The server state, the server error and the stream state come back as raw ints from these
   * getters. The director callbacks below convert values of the same kind into enum constants
   * before passing them on.
   */
  public final static native int Encoder_GetServerState(long jarg1, Encoder jarg1_);
  public final static native int Encoder_GetServerError(long jarg1, Encoder jarg1_);
  public final static native int Encoder_GetStreamState(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetProductName(long jarg1, Encoder jarg1_, String jarg2);
  public final static native void Encoder_SetSerialNumber(long jarg1, Encoder jarg1_, String jarg2);
  public final static native String Encoder_GetTimezone(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetTimezone(long jarg1, Encoder jarg1_, String jarg2);
  /**
   * Takes four doubles. Which double means which is fixed by the native signature alone.
   */
  public final static native void Encoder_SetLocation(long jarg1, Encoder jarg1_, double jarg2, double jarg3, double jarg4, double jarg5);
  public final static native void Encoder_SetLoggingLevel(long jarg1, Encoder jarg1_, int jarg2, String jarg3);
  public final static native int Encoder_GetKeepAlivePeriod(long jarg1, Encoder jarg1_);
  /**
   * Reports success as a boolean, while most other setters of the encoder return void.
   */
  public final static native boolean Encoder_SetKeepAlivePeriod(long jarg1, Encoder jarg1_, int jarg2);
  public final static native byte Encoder_GetVideoInput(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetVideoInput(long jarg1, Encoder jarg1_, byte jarg2);
  public final static native boolean Encoder_GetAudioEnabled(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetAudioEnabled(long jarg1, Encoder jarg1_, boolean jarg2);
  public final static native boolean Encoder_GetAudioOnlyEnabled(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetAudioOnlyEnabled(long jarg1, Encoder jarg1_, boolean jarg2);
  public final static native boolean Encoder_GetGPSEnabled(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetGPSEnabled(long jarg1, Encoder jarg1_, boolean jarg2);
  public final static native int Encoder_GetEncodeAspectRatio(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetEncodeAspectRatio(long jarg1, Encoder jarg1_, int jarg2);
  /**
   * Returns a profile list address. SetProfile takes one EncoderProfile, and the current profile
   * is read and chosen by its String name.
   */
  public final static native long Encoder_GetProfiles(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetProfile(long jarg1, Encoder jarg1_, long jarg2, EncoderProfile jarg2_);
  public final static native String Encoder_GetCurrentProfile(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetCurrentProfile(long jarg1, Encoder jarg1_, String jarg2);
  /**
   * Camera profiles are read as a list address and replaced as a whole list.
   */
  public final static native long Encoder_GetCameraProfiles(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetCameraProfiles(long jarg1, Encoder jarg1_, long jarg2, CameraProfileList jarg2_);
  public final static native long Encoder_GetBandwidthConfig(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_SetBandwidthConfig(long jarg1, Encoder jarg1_, long jarg2, BandwidthConfig jarg2_);
  /**
   * Reads the config for the input given by the int. The setter needs no int because
   * AreaOfInterestConfig carries its own input through GetInput and SetInput.
   */
  public final static native long Encoder_GetAreaOfInterestConfig(long jarg1, Encoder jarg1_, int jarg2);
  public final static native void Encoder_SetAreaOfInterestConfig(long jarg1, Encoder jarg1_, long jarg2, AreaOfInterestConfig jarg2_);
  /**
   * Declared together with GetStreamConfig and SetStreamConfig; the setter returns a boolean
   * result.
   */
  public final static native boolean Encoder_SupportsStreamConfig(long jarg1, Encoder jarg1_);
  public final static native long Encoder_GetStreamConfig(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_SetStreamConfig(long jarg1, Encoder jarg1_, long jarg2, StreamConfig jarg2_);
  /**
   * Returns the address of an EncoderCapabilities object, whose getters then return the option
   * lists.
   */
  public final static native long Encoder_QueryEncoderCapabilities(long jarg1, Encoder jarg1_);
  public final static native long Encoder_GetSecureConnectEndpoints(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_SetSecureConnectEndpoints(long jarg1, Encoder jarg1_, long jarg2, SecureConnectEndpointInfoList jarg2_);
  /**
   * Bandwidth and round-trip time come back as int, loss and packet rate as double, and the byte
   * totals as long.
   */
  public final static native int Encoder_GetCurrentBandwidth(long jarg1, Encoder jarg1_);
  public final static native int Encoder_GetRoundTripTime(long jarg1, Encoder jarg1_);
  public final static native double Encoder_GetPacketLossPercentage(long jarg1, Encoder jarg1_);
  public final static native double Encoder_GetPacketsSentPerSecond(long jarg1, Encoder jarg1_);
  public final static native long Encoder_GetTotalBytesSent(long jarg1, Encoder jarg1_);
  public final static native long Encoder_GetTotalBytesReceived(long jarg1, Encoder jarg1_);
  /**
   * Resets the counters that the getters above read.
   */
  public final static native void Encoder_ResetDataUsageStats(long jarg1, Encoder jarg1_);
  public final static native void Encoder_ReportBatteryCharge(long jarg1, Encoder jarg1_, int jarg2);
  public final static native void Encoder_ReportCPUTemperature(long jarg1, Encoder jarg1_, double jarg2);
  public final static native void Encoder_ReportCPUUsage(long jarg1, Encoder jarg1_, int jarg2);
  /**
   * Every Send…Event call returns an int to the caller.
   */
  public final static native int Encoder_SendAlertStartEvent(long jarg1, Encoder jarg1_);
  public final static native int Encoder_SendAlertEndEvent(long jarg1, Encoder jarg1_);
  public final static native int Encoder_SendBatteryEvent(long jarg1, Encoder jarg1_, byte jarg2);
  /**
   * The two overloads identify the camera by an int or by a String. The disconnected pair below
   * follows the same pattern.
   */
  public final static native int Encoder_SendCameraConnectedEvent__SWIG_0(long jarg1, Encoder jarg1_, int jarg2);
  public final static native int Encoder_SendCameraConnectedEvent__SWIG_1(long jarg1, Encoder jarg1_, String jarg2);
  public final static native int Encoder_SendCameraDisconnectedEvent__SWIG_0(long jarg1, Encoder jarg1_, int jarg2);
  public final static native int Encoder_SendCameraDisconnectedEvent__SWIG_1(long jarg1, Encoder jarg1_, String jarg2);
  public final static native int Encoder_SendExternalTriggerEvent(long jarg1, Encoder jarg1_, int jarg2);
  public final static native int Encoder_SendFaceDetectEvent(long jarg1, Encoder jarg1_, int jarg2, String jarg3, String jarg4);
  public final static native int Encoder_SendHighTemperatureEvent(long jarg1, Encoder jarg1_, double jarg2);
  public final static native int Encoder_SendLowTemperatureEvent(long jarg1, Encoder jarg1_, double jarg2);
  public final static native int Encoder_SendHighVoltageEvent(long jarg1, Encoder jarg1_, double jarg2);
  public final static native int Encoder_SendLowVoltageEvent(long jarg1, Encoder jarg1_, double jarg2);
  /**
   * Two licence queries, each returning a boolean.
   */
  public final static native boolean Encoder_IsArchiveRecordingLicenced(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_IsExternalCameraLicenced(long jarg1, Encoder jarg1_);
  /**
   * The archive recording settings follow. Most setters return void, but SetArchiveFileDuration
   * and SetArchiveFileSize return a boolean result.
   */
  public final static native boolean Encoder_GetArchiveRecordingEnabled(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetArchiveRecordingEnabled(long jarg1, Encoder jarg1_, boolean jarg2);
  public final static native int Encoder_GetArchiveRecordingState(long jarg1, Encoder jarg1_);
  public final static native String Encoder_GetArchiveRecordingPath(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetArchiveRecordingPath(long jarg1, Encoder jarg1_, String jarg2);
  public final static native int Encoder_GetArchiveRecordMode(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetArchiveRecordMode(long jarg1, Encoder jarg1_, int jarg2);
  /**
   * Returns a RecordingProfile address, and ConfigureArchiveRecordingProfile writes one back with
   * a boolean result.
   */
  public final static native long Encoder_GetArchiveRecordingProfile(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_ConfigureArchiveRecordingProfile(long jarg1, Encoder jarg1_, long jarg2, RecordingProfile jarg2_);
  public final static native int Encoder_GetArchiveDiskQuota(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetArchiveDiskQuota(long jarg1, Encoder jarg1_, int jarg2);
  /**
   * Disk usage comes back as a byte, whereas the quota and the alarm threshold are int.
   */
  public final static native byte Encoder_GetArchiveDiskUsage(long jarg1, Encoder jarg1_);
  public final static native int Encoder_GetArchiveDiskFullAlarmThreshold(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetArchiveDiskFullAlarmThreshold(long jarg1, Encoder jarg1_, int jarg2);
  public final static native int Encoder_GetArchiveFileDuration(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_SetArchiveFileDuration(long jarg1, Encoder jarg1_, int jarg2);
  public final static native int Encoder_GetArchiveFileSize(long jarg1, Encoder jarg1_);
  public final static native boolean Encoder_SetArchiveFileSize(long jarg1, Encoder jarg1_, int jarg2);
  public final static native int Encoder_GetPreRecordBufferDuration(long jarg1, Encoder jarg1_);
  public final static native void Encoder_SetPreRecordBufferDuration(long jarg1, Encoder jarg1_, int jarg2);
  /**
   * Returns a boolean result for erasing archive recordings.
   */
  public final static native boolean Encoder_EraseArchiveRecordings(long jarg1, Encoder jarg1_);
  /**
   * Returns the playback manager's address for the caller to wrap in an ArchivePlaybackManager
   * proxy.
   */
  public final static native long Encoder_GetArchivePlaybackManager(long jarg1, Encoder jarg1_);
  /**
   * Native implementations of the playback listener's callbacks. The two frame overloads take
   * either a compressed ArchiveFrame, or a YCbCrFrame plus a long timestamp.
   */
  public final static native void IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_0(long jarg1, IArchivePlaybackListener jarg1_, long jarg2, ArchiveFrame jarg2_);
  public final static native void IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_1(long jarg1, IArchivePlaybackListener jarg1_, long jarg2, YCbCrFrame jarg2_, long jarg3);
  public final static native void IArchivePlaybackListener_ArchivePlaybackAudioAvailable(long jarg1, IArchivePlaybackListener jarg1_, long jarg2, ArchiveAudio jarg2_);
  public final static native void IArchivePlaybackListener_ArchivePlaybackStateChanged(long jarg1, IArchivePlaybackListener jarg1_, int jarg2);
  public final static native void IArchivePlaybackListener_ArchivePlaybackPosition(long jarg1, IArchivePlaybackListener jarg1_, long jarg2);
  public final static native void IArchivePlaybackListener_ArchivePlaybackNoFootage(long jarg1, IArchivePlaybackListener jarg1_);
  /**
   * Private and called only from the static block below.
   */
  private final static native void swig_module_init();
  static {
    // Runs once, when the class is initialised, before any other native method of this class can
    // run. The native library must already be loaded at that point. Otherwise this call throws
    // UnsatisfiedLinkError, and later uses of the class fail with NoClassDefFoundError.
    swig_module_init();
  }
  
  /**
   * Native code calls this static method with the connected Java listener as jself, then forwards
   * the six shorts unchanged. Native code finds it by name and signature, so renaming it or
   * changing its parameters breaks the callback at run time, not at compile time.
   */
  public static void SwigDirector_IEncoderListener_VPTZUpdated(IEncoderListener jself, short pan, short tilt, short zoom, short panRange, short tiltRange, short zoomRange) {
    jself.VPTZUpdated(pan, tilt, zoom, panRange, tiltRange, zoomRange);
  }

  /**
   * Forwards the event ID unchanged.
   */
  public static void SwigDirector_IEncoderListener_EventDelivered(IEncoderListener jself, int eventID) {
    jself.EventDelivered(eventID);
  }

  /**
   * Converts the raw int into a MediaStreamState before the listener sees it. How a value without
   * a matching constant is handled is left to swigToEnum.
   */
  public static void SwigDirector_IEncoderListener_MediaStreamStateChanged(IEncoderListener jself, int state) {
    jself.MediaStreamStateChanged(MediaStreamState.swigToEnum(state));
  }

  /**
   * Java evaluates both enum conversions before calling the listener. If either conversion throws,
   * the listener is not called at all.
   */
  public static void SwigDirector_IEncoderListener_ServerStateChanged(IEncoderListener jself, int state, int error) {
    jself.ServerStateChanged(ServerLinkState.swigToEnum(state), ServerLinkError.swigToEnum(error));
  }

  /**
   * Forwards the signed byte unchanged.
   */
  public static void SwigDirector_IEncoderListener_ArchiveDiskSpaceAlert(IEncoderListener jself, byte diskPercentageUsed) {
    jself.ArchiveDiskSpaceAlert(diskPercentageUsed);
  }

  /**
   * Forwards the raw input byte unchanged.
   */
  public static void SwigDirector_IRemoteConfigListener_VideoInputChanged(IRemoteConfigListener jself, byte input) {
    jself.VideoInputChanged(input);
  }

  public static void SwigDirector_IRemoteConfigListener_AudioEnableChanged(IRemoteConfigListener jself, boolean enable) {
    jself.AudioEnableChanged(enable);
  }

  public static void SwigDirector_IRemoteConfigListener_AudioOnlyEnableChanged(IRemoteConfigListener jself, boolean enable) {
    jself.AudioOnlyEnableChanged(enable);
  }

  public static void SwigDirector_IRemoteConfigListener_ArchiveRecordingEnableChanged(IRemoteConfigListener jself, boolean enable) {
    jself.ArchiveRecordingEnableChanged(enable);
  }

  public static void SwigDirector_IRemoteConfigListener_GPSEnableChanged(IRemoteConfigListener jself, boolean enable) {
    jself.GPSEnableChanged(enable);
  }

  /**
   * Wraps the native config with false as the second argument, so this proxy does not take
   * ownership. The native object stays owned by the native side and the proxy only borrows it,
   * unlike the area-of-interest and profile callbacks below.
   */
  public static void SwigDirector_IRemoteConfigListener_BandwidthConfigChanged(IRemoteConfigListener jself, long config) {
    jself.BandwidthConfigChanged(new BandwidthConfig(config, false));
  }

  /**
   * Wraps with true, so this proxy takes ownership of the native config and frees it when the
   * proxy is deleted.
   */
  public static void SwigDirector_IRemoteConfigListener_AreaOfInterestConfigChanged(IRemoteConfigListener jself, long config) {
    jself.AreaOfInterestConfigChanged(new AreaOfInterestConfig(config, true));
  }

  /**
   * Wraps with false, like BandwidthConfig above, so the native side keeps ownership of the
   * config.
   */
  public static void SwigDirector_IRemoteConfigListener_StreamConfigChanged(IRemoteConfigListener jself, long config) {
    jself.StreamConfigChanged(new StreamConfig(config, false));
  }

  /**
   * Wraps the profile list with true, handing ownership of the native list to the new proxy.
   */
  public static void SwigDirector_IRemoteConfigListener_ProfilesChanged(IRemoteConfigListener jself, long profiles) {
    jself.ProfilesChanged(new EncoderProfileList(profiles, true));
  }

  /**
   * The secure listener receives the same five callbacks as IEncoderListener, with the same
   * conversions. Native code calls whichever set matches the connected listener's type.
   */
  public static void SwigDirector_ISecureEncoderListener_VPTZUpdated(ISecureEncoderListener jself, short pan, short tilt, short zoom, short panRange, short tiltRange, short zoomRange) {
    jself.VPTZUpdated(pan, tilt, zoom, panRange, tiltRange, zoomRange);
  }

  public static void SwigDirector_ISecureEncoderListener_EventDelivered(ISecureEncoderListener jself, int eventID) {
    jself.EventDelivered(eventID);
  }

  public static void SwigDirector_ISecureEncoderListener_MediaStreamStateChanged(ISecureEncoderListener jself, int state) {
    jself.MediaStreamStateChanged(MediaStreamState.swigToEnum(state));
  }

  public static void SwigDirector_ISecureEncoderListener_ServerStateChanged(ISecureEncoderListener jself, int state, int error) {
    jself.ServerStateChanged(ServerLinkState.swigToEnum(state), ServerLinkError.swigToEnum(error));
  }

  public static void SwigDirector_ISecureEncoderListener_ArchiveDiskSpaceAlert(ISecureEncoderListener jself, byte diskPercentageUsed) {
    jself.ArchiveDiskSpaceAlert(diskPercentageUsed);
  }

  /**
   * All five arguments are strings, passed through in the order serverid, newkey, validation,
   * key_type and key_salt. The two key callbacks below order their strings differently, and an
   * argument swap compiles without error.
   */
  public static void SwigDirector_ISecureEncoderListener_VerifyServerKeyChange(ISecureEncoderListener jself, String serverid, String newkey, String validation, String key_type, String key_salt) {
    jself.VerifyServerKeyChange(serverid, newkey, validation, key_type, key_salt);
  }

  /**
   * Takes its strings in the order serverid, key, key_orig, validation and key_type. Here
   * validation comes fourth, not third as in VerifyServerKeyChange.
   */
  public static void SwigDirector_ISecureEncoderListener_VerifyNewServerKey(ISecureEncoderListener jself, String serverid, String key, String key_orig, String validation, String key_type) {
    jself.VerifyNewServerKey(serverid, key, key_orig, validation, key_type);
  }

  /**
   * Four strings, with no validation argument, forwarded unchanged.
   */
  public static void SwigDirector_ISecureEncoderListener_UpgradedServerKey(ISecureEncoderListener jself, String serverid, String key, String key_type, String key_salt) {
    jself.UpgradedServerKey(serverid, key, key_type, key_salt);
  }

  /**
   * Wraps the compressed frame with true, so the new proxy owns the native frame.
   */
  public static void SwigDirector_IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_0(IArchivePlaybackListener jself, long compressedFrame) {
    jself.ArchivePlaybackFrameAvailable(new ArchiveFrame(compressedFrame, true));
  }

  /**
   * Same ownership as the compressed case. The listener's two ArchivePlaybackFrameAvailable
   * overloads are told apart by their argument types, a YCbCrFrame plus a timestamp here against
   * an ArchiveFrame above.
   */
  public static void SwigDirector_IArchivePlaybackListener_ArchivePlaybackFrameAvailable__SWIG_1(IArchivePlaybackListener jself, long uncompressedFrame, long timestamp) {
    jself.ArchivePlaybackFrameAvailable(new YCbCrFrame(uncompressedFrame, true), timestamp);
  }

  /**
   * Wraps the audio with true, giving the proxy ownership of the native audio.
   */
  public static void SwigDirector_IArchivePlaybackListener_ArchivePlaybackAudioAvailable(IArchivePlaybackListener jself, long compressedAudio) {
    jself.ArchivePlaybackAudioAvailable(new ArchiveAudio(compressedAudio, true));
  }

  /**
   * Converts the raw state into an ArchivePlaybackState before calling the listener.
   */
  public static void SwigDirector_IArchivePlaybackListener_ArchivePlaybackStateChanged(IArchivePlaybackListener jself, int currentState) {
    jself.ArchivePlaybackStateChanged(ArchivePlaybackState.swigToEnum(currentState));
  }

  /**
   * Forwards the long position unchanged.
   */
  public static void SwigDirector_IArchivePlaybackListener_ArchivePlaybackPosition(IArchivePlaybackListener jself, long position) {
    jself.ArchivePlaybackPosition(position);
  }

  /**
   * Carries no data, so this call only signals the event.
   */
  public static void SwigDirector_IArchivePlaybackListener_ArchivePlaybackNoFootage(IArchivePlaybackListener jself) {
    jself.ArchivePlaybackNoFootage();
  }

}
