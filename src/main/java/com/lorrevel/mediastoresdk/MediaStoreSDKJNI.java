/*
 * Declares the Java entry points into a native media-store library. Every operation on the local
 * store, the web client, timelines, recording sessions and the container types is a static native
 * function. Each function takes plain values plus native object addresses. Proxy classes in the
 * package keep each native address as a long and pass it back here together with themselves, so a
 * native object and its Java wrapper travel as a pair on each instance call. Native objects are
 * made by new_ functions that return an address and are released by the matching delete_
 * functions. The only Java bodies are the class initialiser, which runs module setup, and three
 * static callbacks through which native code reaches Java listener objects.
 */
package com.lorrevel.mediastoresdk;

/**
 * Holds no state of its own; every member is static. A caller must keep each address and its proxy
 * together, because native code cannot tell whether a long is a live object of the expected type.
 */
public class MediaStoreSDKJNI {

  static {
    // Runs once, when the class is first initialised and before any other static member here can
    // be used, so module-level native setup always comes ahead of the first real call. The native
    // library that exports these symbols must already be loaded at that point. Otherwise this call
    // throws UnsatisfiedLinkError, the class fails to initialise, and any later use of it throws
    // NoClassDefFoundError instead.
    swig_module_init();
  }

  /**
   * Reads the integer the native side uses for an enumerator, so a Java constant can carry the
   * same number the native code compares against. Every _get function without arguments in this
   * class follows this pattern. Because the number is read at run time instead of written into
   * Java, renumbering on the native side cannot leave the two sides out of step.
   */
  public final static native int UnknownService_get();
  /**
   * The ErrorCode numbers read here are the same integers that the RequestError callback at the
   * end of this class turns back into ErrorCode through swigToEnum. Both directions of the bridge
   * therefore share one numbering.
   */
  public final static native int ErrorCode_UnknownError_get();
  public final static native int ErrorCode_FatalError_get();
  /**
   * Frees the native object at the given address. It must run at most once for each address, and
   * that address must not be passed to any function afterwards. The long carries no ownership
   * flag, so the proxy itself has to track whether it owns the object before it calls this; the
   * same holds for every delete_ function here.
   */
  public final static native void delete_WebMediaStoreAuthenticator(long jarg1);
  /**
   * Returns the address of a newly made native authenticator as a long. The proxy that wraps it
   * owns it until delete_WebMediaStoreAuthenticator runs.
   */
  public final static native long new_WebMediaStoreAuthenticator();
  /**
   * Shows the convention used by all instance functions here. The long before each proxy argument
   * is that object's native address, and the proxy follows it so the Java wrapper stays reachable
   * until native code returns. That keeps a cleaner or finaliser from freeing the object in the
   * middle of the call. The last pair is a session descriptor, and the call returns an int.
   */
  public final static native int WebMediaStoreAuthenticator_Login(long jarg1, WebMediaStoreAuthenticator jarg1_, String jarg2, int jarg3, String jarg4, String jarg5, boolean jarg6, long jarg7, WebSessionDescriptor jarg7_);
  /**
   * Logout and ValidateSession both take a string and a session descriptor address with its proxy,
   * the same pairing that Login ends with. A descriptor passed to them must therefore still be an
   * undeleted native object.
   */
  public final static native int WebMediaStoreAuthenticator_Logout(long jarg1, WebMediaStoreAuthenticator jarg1_, String jarg2, long jarg3, WebSessionDescriptor jarg3_);
  public final static native int WebMediaStoreAuthenticator_ValidateSession(long jarg1, WebMediaStoreAuthenticator jarg1_, String jarg2, long jarg3, WebSessionDescriptor jarg3_);
  public final static native void delete_WebSessionDescriptor(long jarg1);
  /**
   * The __SWIG_n suffix separates overloads of one native constructor: _0 takes no arguments and
   * _1 takes an int and a string. The Java proxy picks between them by its own constructor
   * signature.
   */
  public final static native long new_WebSessionDescriptor__SWIG_0();
  public final static native long new_WebSessionDescriptor__SWIG_1(int jarg1, String jarg2);
  /**
   * The service type crosses as a raw int. It is comparable with enumerator values read through
   * getters such as UnknownService_get, not with Java ordinal numbers.
   */
  public final static native int WebSessionDescriptor_GetWebServiceType(long jarg1, WebSessionDescriptor jarg1_);
  public final static native String WebSessionDescriptor_GetSessionToken(long jarg1, WebSessionDescriptor jarg1_);
  public final static native void delete_WebMediaStore(long jarg1);
  /**
   * WebMediaStore can be built from a string, an int and a string, or from a session descriptor
   * address plus a string. Both return a new address that the caller owns until
   * delete_WebMediaStore.
   */
  public final static native long new_WebMediaStore__SWIG_0(String jarg1, int jarg2, String jarg3);
  public final static native long new_WebMediaStore__SWIG_1(long jarg1, WebSessionDescriptor jarg1_, String jarg2);
  /**
   * Registering passes the listener's native address alongside its proxy. Unregistering needs the
   * same address, so the listener must still be alive and undeleted when it is removed. The
   * SwigDirector_ methods below receive the listener events in Java.
   */
  public final static native void WebMediaStore_RegisterListener(long jarg1, WebMediaStore jarg1_, long jarg2, IWebMediaStoreListener jarg2_);
  public final static native void WebMediaStore_UnregisterListener(long jarg1, WebMediaStore jarg1_, long jarg2, IWebMediaStoreListener jarg2_);
  /**
   * Timeline, file-info and GOP requests on WebMediaStore share one argument layout: a string, a
   * byte, two longs and an output container's address with its proxy. A Java byte holds -128 to
   * 127, so a value kept as an int has to be narrowed; (byte)200 yields -56. RecordingFileInfo
   * reports its channel as this same byte type.
   */
  public final static native int WebMediaStore_GetRecordingsTimeLine(long jarg1, WebMediaStore jarg1_, String jarg2, byte jarg3, long jarg4, long jarg5, long jarg6, RecordingsTimeLine jarg6_);
  /**
   * The output list is passed by address, so the caller creates the RecordingFileInfoList
   * beforehand and keeps it alive across the call; the int result comes back separately from the
   * list.
   */
  public final static native int WebMediaStore_GetRecordingFilesInfo(long jarg1, WebMediaStore jarg1_, String jarg2, byte jarg3, long jarg4, long jarg5, long jarg6, RecordingFileInfoList jarg6_);
  /**
   * A file download takes three strings. Its cancel function takes two, and GOP cancel takes one,
   * so each cancel call receives fewer arguments than the request it belongs to.
   */
  public final static native int WebMediaStore_DownloadRecordingFile(long jarg1, WebMediaStore jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native void WebMediaStore_CancelRecordingFileDownload(long jarg1, WebMediaStore jarg1_, String jarg2, String jarg3);
  /**
   * Follows the same layout as GetRecordingsTimeLine, but the output object is a GopBuffer instead
   * of a list. Its proxy is passed with it so it is not collected while native code still writes
   * to it.
   */
  public final static native int WebMediaStore_DownloadGOP(long jarg1, WebMediaStore jarg1_, String jarg2, byte jarg3, long jarg4, long jarg5, long jarg6, GopBuffer jarg6_);
  public final static native void WebMediaStore_CancelGOPDownload(long jarg1, WebMediaStore jarg1_, String jarg2);
  public final static native void delete_IWebMediaStoreListener(long jarg1);
  /**
   * Makes the native half of a listener. Calls from native code reach Java overrides only after
   * director_connect has tied this native object to a Java instance.
   */
  public final static native long new_IWebMediaStoreListener();
  /**
   * These three functions call the native listener methods. Each takes the listener address and
   * proxy followed by the same arguments that the matching SwigDirector_ callback below receives.
   */
  public final static native void IWebMediaStoreListener_GOPDownloadProgress(long jarg1, IWebMediaStoreListener jarg1_, String jarg2, int jarg3);
  public final static native void IWebMediaStoreListener_RecordingDownloadProgress(long jarg1, IWebMediaStoreListener jarg1_, String jarg2, String jarg3, int jarg4);
  public final static native void IWebMediaStoreListener_RequestError(long jarg1, IWebMediaStoreListener jarg1_, String jarg2, int jarg3);
  /**
   * Switches which side frees the native listener. True makes Java the owner, and false releases
   * ownership to native code. After a release, the Java side must not also call
   * delete_IWebMediaStoreListener, or the object would be freed twice.
   */
  public final static native void IWebMediaStoreListener_change_ownership(IWebMediaStoreListener obj, long cptr, boolean take_or_release);
  /**
   * Ties a Java listener to its native director. mem_own states whether Java owns the native
   * memory. weak_global picks a weak global reference to the Java object instead of a strong one.
   * With a weak reference the native side does not keep the listener alive, so Java code must hold
   * its own reference for as long as callbacks are wanted.
   */
  public final static native void IWebMediaStoreListener_director_connect(IWebMediaStoreListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void delete_GpsInfo(long jarg1);
  public final static native long new_GpsInfo();
  /**
   * GPS values come back as 32-bit floats, which keep about seven significant decimal digits. A
   * latitude such as 51.123456 has eight, so its last place can round, and finer precision should
   * not be relied on.
   */
  public final static native float GpsInfo_Latitude(long jarg1, GpsInfo jarg1_);
  public final static native float GpsInfo_Longitude(long jarg1, GpsInfo jarg1_);
  public final static native float GpsInfo_Altitude(long jarg1, GpsInfo jarg1_);
  public final static native float GpsInfo_Accuracy(long jarg1, GpsInfo jarg1_);
  /**
   * ActorList begins a pattern that repeats for every list type below: delete, isEmpty, doSize,
   * two doAdd forms, doRemove, doGet, doSet, doRemoveRange, clear, capacity, reserve and three
   * constructors. Element-typed lists pass each element as an address plus proxy.
   */
  public final static native void delete_ActorList(long jarg1);
  public final static native boolean ActorList_isEmpty(long jarg1, ActorList jarg1_);
  /**
   * Sizes cross as a Java int, while capacity and reserve use long. The Java side can therefore
   * index at most Integer.MAX_VALUE elements, even where capacity reports more.
   */
  public final static native int ActorList_doSize(long jarg1, ActorList jarg1_);
  /**
   * doAdd__SWIG_0 appends at the end. doAdd__SWIG_1 takes an index before the element and inserts
   * there, as java.util.List.add(int, E) does, so inserting x at 1 in [a, b] gives [a, x, b].
   */
  public final static native void ActorList_doAdd__SWIG_0(long jarg1, ActorList jarg1_, long jarg2, Actor jarg2_);
  public final static native void ActorList_doAdd__SWIG_1(long jarg1, ActorList jarg1_, int jarg2, long jarg3, Actor jarg3_);
  /**
   * doRemove and doGet return a native address rather than a proxy, so the Java caller has to wrap
   * the long before using it as an Actor.
   */
  public final static native long ActorList_doRemove(long jarg1, ActorList jarg1_, int jarg2);
  public final static native long ActorList_doGet(long jarg1, ActorList jarg1_, int jarg2);
  /**
   * doSet takes the index, then the new element's address and proxy, and returns an element
   * address as a long, which again needs wrapping.
   */
  public final static native long ActorList_doSet(long jarg1, ActorList jarg1_, int jarg2, long jarg3, Actor jarg3_);
  /**
   * The two ints are a range in the manner of AbstractList.removeRange, from inclusive to
   * exclusive: (1, 3) on [a, b, c, d] leaves [a, d].
   */
  public final static native void ActorList_doRemoveRange(long jarg1, ActorList jarg1_, int jarg2, int jarg3);
  public final static native void ActorList_clear(long jarg1, ActorList jarg1_);
  /**
   * reserve asks for room for at least the given number of elements without changing the size, and
   * capacity reports the room currently held. After reserve(100) on an empty list, doSize still
   * returns 0.
   */
  public final static native long ActorList_capacity(long jarg1, ActorList jarg1_);
  public final static native void ActorList_reserve(long jarg1, ActorList jarg1_, long jarg2);
  /**
   * The three constructors make an empty list, a copy of another list given by address and proxy,
   * or a list filled with copies of one value. new_ActorList__SWIG_2(3, addr, actor) gives three
   * elements equal to that actor.
   */
  public final static native long new_ActorList__SWIG_0();
  public final static native long new_ActorList__SWIG_1(long jarg1, ActorList jarg1_);
  public final static native long new_ActorList__SWIG_2(int jarg1, long jarg2, Actor jarg2_);
  /**
   * Same container functions as ActorList, with Bookmark elements passed as address and proxy
   * pairs.
   */
  public final static native void delete_BookmarkList(long jarg1);
  public final static native boolean BookmarkList_isEmpty(long jarg1, BookmarkList jarg1_);
  public final static native int BookmarkList_doSize(long jarg1, BookmarkList jarg1_);
  public final static native void BookmarkList_doAdd__SWIG_0(long jarg1, BookmarkList jarg1_, long jarg2, Bookmark jarg2_);
  public final static native void BookmarkList_doAdd__SWIG_1(long jarg1, BookmarkList jarg1_, int jarg2, long jarg3, Bookmark jarg3_);
  public final static native long BookmarkList_doRemove(long jarg1, BookmarkList jarg1_, int jarg2);
  public final static native long BookmarkList_doGet(long jarg1, BookmarkList jarg1_, int jarg2);
  public final static native long BookmarkList_doSet(long jarg1, BookmarkList jarg1_, int jarg2, long jarg3, Bookmark jarg3_);
  public final static native void BookmarkList_doRemoveRange(long jarg1, BookmarkList jarg1_, int jarg2, int jarg3);
  public final static native void BookmarkList_clear(long jarg1, BookmarkList jarg1_);
  public final static native long BookmarkList_capacity(long jarg1, BookmarkList jarg1_);
  public final static native void BookmarkList_reserve(long jarg1, BookmarkList jarg1_, long jarg2);
  public final static native long new_BookmarkList__SWIG_0();
  public final static native long new_BookmarkList__SWIG_1(long jarg1, BookmarkList jarg1_);
  public final static native long new_BookmarkList__SWIG_2(int jarg1, long jarg2, Bookmark jarg2_);
  /**
   * Same container functions again for EncoderMediaInfo. MediaStore_GetEncoderMediaInfo takes a
   * list of this type as its output.
   */
  public final static native void delete_EncoderMediaInfoList(long jarg1);
  public final static native boolean EncoderMediaInfoList_isEmpty(long jarg1, EncoderMediaInfoList jarg1_);
  public final static native int EncoderMediaInfoList_doSize(long jarg1, EncoderMediaInfoList jarg1_);
  public final static native void EncoderMediaInfoList_doAdd__SWIG_0(long jarg1, EncoderMediaInfoList jarg1_, long jarg2, EncoderMediaInfo jarg2_);
  public final static native void EncoderMediaInfoList_doAdd__SWIG_1(long jarg1, EncoderMediaInfoList jarg1_, int jarg2, long jarg3, EncoderMediaInfo jarg3_);
  public final static native long EncoderMediaInfoList_doRemove(long jarg1, EncoderMediaInfoList jarg1_, int jarg2);
  public final static native long EncoderMediaInfoList_doGet(long jarg1, EncoderMediaInfoList jarg1_, int jarg2);
  public final static native long EncoderMediaInfoList_doSet(long jarg1, EncoderMediaInfoList jarg1_, int jarg2, long jarg3, EncoderMediaInfo jarg3_);
  public final static native void EncoderMediaInfoList_doRemoveRange(long jarg1, EncoderMediaInfoList jarg1_, int jarg2, int jarg3);
  public final static native void EncoderMediaInfoList_clear(long jarg1, EncoderMediaInfoList jarg1_);
  public final static native long EncoderMediaInfoList_capacity(long jarg1, EncoderMediaInfoList jarg1_);
  public final static native void EncoderMediaInfoList_reserve(long jarg1, EncoderMediaInfoList jarg1_, long jarg2);
  public final static native long new_EncoderMediaInfoList__SWIG_0();
  public final static native long new_EncoderMediaInfoList__SWIG_1(long jarg1, EncoderMediaInfoList jarg1_);
  public final static native long new_EncoderMediaInfoList__SWIG_2(int jarg1, long jarg2, EncoderMediaInfo jarg2_);
  /**
   * Int64List elements cross by value as Java long. Unlike the object lists, no proxy goes with an
   * element, and the long passed to doAdd is the number itself, not an address. That is easy to
   * confuse, because the same Java type carries addresses everywhere else.
   */
  public final static native void delete_Int64List(long jarg1);
  public final static native boolean Int64List_isEmpty(long jarg1, Int64List jarg1_);
  public final static native int Int64List_doSize(long jarg1, Int64List jarg1_);
  public final static native void Int64List_doAdd__SWIG_0(long jarg1, Int64List jarg1_, long jarg2);
  public final static native void Int64List_doAdd__SWIG_1(long jarg1, Int64List jarg1_, int jarg2, long jarg3);
  public final static native long Int64List_doRemove(long jarg1, Int64List jarg1_, int jarg2);
  public final static native long Int64List_doGet(long jarg1, Int64List jarg1_, int jarg2);
  public final static native long Int64List_doSet(long jarg1, Int64List jarg1_, int jarg2, long jarg3);
  public final static native void Int64List_doRemoveRange(long jarg1, Int64List jarg1_, int jarg2, int jarg3);
  public final static native void Int64List_clear(long jarg1, Int64List jarg1_);
  public final static native long Int64List_capacity(long jarg1, Int64List jarg1_);
  public final static native void Int64List_reserve(long jarg1, Int64List jarg1_, long jarg2);
  public final static native long new_Int64List__SWIG_0();
  public final static native long new_Int64List__SWIG_1(long jarg1, Int64List jarg1_);
  /**
   * The int is a count and the long is the fill value, so (3, 7) gives [7, 7, 7].
   */
  public final static native long new_Int64List__SWIG_2(int jarg1, long jarg2);
  /**
   * StringList elements cross as java.lang.String in both directions. JNI converts each string
   * between Java and native form on every call, so building a long list one doAdd at a time
   * converts once per element.
   */
  public final static native void delete_StringList(long jarg1);
  public final static native boolean StringList_isEmpty(long jarg1, StringList jarg1_);
  public final static native int StringList_doSize(long jarg1, StringList jarg1_);
  public final static native void StringList_doAdd__SWIG_0(long jarg1, StringList jarg1_, String jarg2);
  public final static native void StringList_doAdd__SWIG_1(long jarg1, StringList jarg1_, int jarg2, String jarg3);
  public final static native String StringList_doRemove(long jarg1, StringList jarg1_, int jarg2);
  public final static native String StringList_doGet(long jarg1, StringList jarg1_, int jarg2);
  public final static native String StringList_doSet(long jarg1, StringList jarg1_, int jarg2, String jarg3);
  public final static native void StringList_doRemoveRange(long jarg1, StringList jarg1_, int jarg2, int jarg3);
  public final static native void StringList_clear(long jarg1, StringList jarg1_);
  public final static native long StringList_capacity(long jarg1, StringList jarg1_);
  public final static native void StringList_reserve(long jarg1, StringList jarg1_, long jarg2);
  public final static native long new_StringList__SWIG_0();
  public final static native long new_StringList__SWIG_1(long jarg1, StringList jarg1_);
  public final static native long new_StringList__SWIG_2(int jarg1, String jarg2);
  /**
   * WStringList uses the same Java String type as StringList, but it is a distinct proxy type. An
   * address of one cannot be passed where the other is expected; moving data between them means
   * copying element by element.
   */
  public final static native void delete_WStringList(long jarg1);
  public final static native boolean WStringList_isEmpty(long jarg1, WStringList jarg1_);
  public final static native int WStringList_doSize(long jarg1, WStringList jarg1_);
  public final static native void WStringList_doAdd__SWIG_0(long jarg1, WStringList jarg1_, String jarg2);
  public final static native void WStringList_doAdd__SWIG_1(long jarg1, WStringList jarg1_, int jarg2, String jarg3);
  public final static native String WStringList_doRemove(long jarg1, WStringList jarg1_, int jarg2);
  public final static native String WStringList_doGet(long jarg1, WStringList jarg1_, int jarg2);
  public final static native String WStringList_doSet(long jarg1, WStringList jarg1_, int jarg2, String jarg3);
  public final static native void WStringList_doRemoveRange(long jarg1, WStringList jarg1_, int jarg2, int jarg3);
  public final static native void WStringList_clear(long jarg1, WStringList jarg1_);
  public final static native long WStringList_capacity(long jarg1, WStringList jarg1_);
  public final static native void WStringList_reserve(long jarg1, WStringList jarg1_, long jarg2);
  public final static native long new_WStringList__SWIG_0();
  public final static native long new_WStringList__SWIG_1(long jarg1, WStringList jarg1_);
  public final static native long new_WStringList__SWIG_2(int jarg1, String jarg2);
  /**
   * Same container functions for 32-bit ints, with elements by value as with Int64List.
   */
  public final static native void delete_Int32List(long jarg1);
  public final static native boolean Int32List_isEmpty(long jarg1, Int32List jarg1_);
  public final static native int Int32List_doSize(long jarg1, Int32List jarg1_);
  public final static native void Int32List_doAdd__SWIG_0(long jarg1, Int32List jarg1_, int jarg2);
  public final static native void Int32List_doAdd__SWIG_1(long jarg1, Int32List jarg1_, int jarg2, int jarg3);
  public final static native int Int32List_doRemove(long jarg1, Int32List jarg1_, int jarg2);
  public final static native int Int32List_doGet(long jarg1, Int32List jarg1_, int jarg2);
  public final static native int Int32List_doSet(long jarg1, Int32List jarg1_, int jarg2, int jarg3);
  public final static native void Int32List_doRemoveRange(long jarg1, Int32List jarg1_, int jarg2, int jarg3);
  public final static native void Int32List_clear(long jarg1, Int32List jarg1_);
  public final static native long Int32List_capacity(long jarg1, Int32List jarg1_);
  public final static native void Int32List_reserve(long jarg1, Int32List jarg1_, long jarg2);
  public final static native long new_Int32List__SWIG_0();
  public final static native long new_Int32List__SWIG_1(long jarg1, Int32List jarg1_);
  public final static native long new_Int32List__SWIG_2(int jarg1, int jarg2);
  /**
   * Int8List elements are Java bytes, which are signed. A stored 0xFF reads back as -1, and
   * masking with & 0xFF gives 255 when the unsigned value is wanted.
   */
  public final static native void delete_Int8List(long jarg1);
  public final static native boolean Int8List_isEmpty(long jarg1, Int8List jarg1_);
  public final static native int Int8List_doSize(long jarg1, Int8List jarg1_);
  public final static native void Int8List_doAdd__SWIG_0(long jarg1, Int8List jarg1_, byte jarg2);
  public final static native void Int8List_doAdd__SWIG_1(long jarg1, Int8List jarg1_, int jarg2, byte jarg3);
  public final static native byte Int8List_doRemove(long jarg1, Int8List jarg1_, int jarg2);
  public final static native byte Int8List_doGet(long jarg1, Int8List jarg1_, int jarg2);
  public final static native byte Int8List_doSet(long jarg1, Int8List jarg1_, int jarg2, byte jarg3);
  public final static native void Int8List_doRemoveRange(long jarg1, Int8List jarg1_, int jarg2, int jarg3);
  public final static native void Int8List_clear(long jarg1, Int8List jarg1_);
  public final static native long Int8List_capacity(long jarg1, Int8List jarg1_);
  public final static native void Int8List_reserve(long jarg1, Int8List jarg1_, long jarg2);
  public final static native long new_Int8List__SWIG_0();
  public final static native long new_Int8List__SWIG_1(long jarg1, Int8List jarg1_);
  public final static native long new_Int8List__SWIG_2(int jarg1, byte jarg2);
  /**
   * Same container functions for SystemEventSummary elements, passed as address and proxy pairs.
   */
  public final static native void delete_SystemEventSummaryList(long jarg1);
  public final static native boolean SystemEventSummaryList_isEmpty(long jarg1, SystemEventSummaryList jarg1_);
  public final static native int SystemEventSummaryList_doSize(long jarg1, SystemEventSummaryList jarg1_);
  public final static native void SystemEventSummaryList_doAdd__SWIG_0(long jarg1, SystemEventSummaryList jarg1_, long jarg2, SystemEventSummary jarg2_);
  public final static native void SystemEventSummaryList_doAdd__SWIG_1(long jarg1, SystemEventSummaryList jarg1_, int jarg2, long jarg3, SystemEventSummary jarg3_);
  public final static native long SystemEventSummaryList_doRemove(long jarg1, SystemEventSummaryList jarg1_, int jarg2);
  public final static native long SystemEventSummaryList_doGet(long jarg1, SystemEventSummaryList jarg1_, int jarg2);
  public final static native long SystemEventSummaryList_doSet(long jarg1, SystemEventSummaryList jarg1_, int jarg2, long jarg3, SystemEventSummary jarg3_);
  public final static native void SystemEventSummaryList_doRemoveRange(long jarg1, SystemEventSummaryList jarg1_, int jarg2, int jarg3);
  public final static native void SystemEventSummaryList_clear(long jarg1, SystemEventSummaryList jarg1_);
  public final static native long SystemEventSummaryList_capacity(long jarg1, SystemEventSummaryList jarg1_);
  public final static native void SystemEventSummaryList_reserve(long jarg1, SystemEventSummaryList jarg1_, long jarg2);
  public final static native long new_SystemEventSummaryList__SWIG_0();
  public final static native long new_SystemEventSummaryList__SWIG_1(long jarg1, SystemEventSummaryList jarg1_);
  public final static native long new_SystemEventSummaryList__SWIG_2(int jarg1, long jarg2, SystemEventSummary jarg2_);
  /**
   * SystemEventSummary exposes two strings and an int count through getters only. This class
   * declares no setters for them, so Java can read the values but cannot change them through these
   * functions.
   */
  public final static native void delete_SystemEventSummary(long jarg1);
  public final static native long new_SystemEventSummary();
  public final static native String SystemEventSummary_Type(long jarg1, SystemEventSummary jarg1_);
  public final static native String SystemEventSummary_Name(long jarg1, SystemEventSummary jarg1_);
  public final static native int SystemEventSummary_Count(long jarg1, SystemEventSummary jarg1_);
  public final static native void delete_SystemEvent(long jarg1);
  public final static native long new_SystemEvent();
  /**
   * The event ID and timestamp are returned as signed 64-bit Java longs. A value with the top bit
   * set therefore reads as negative.
   */
  public final static native long SystemEvent_GetEventID(long jarg1, SystemEvent jarg1_);
  public final static native String SystemEvent_GetEventType(long jarg1, SystemEvent jarg1_);
  public final static native long SystemEvent_GetTimestamp(long jarg1, SystemEvent jarg1_);
  public final static native String SystemEvent_GetDescription(long jarg1, SystemEvent jarg1_);
  public final static native String SystemEvent_GetSource(long jarg1, SystemEvent jarg1_);
  /**
   * Same container functions for SystemEvent elements. The ListNearestSystemEvents and
   * ListSystemEvents functions on Timeline take a list of this type as their output.
   */
  public final static native void delete_SystemEventList(long jarg1);
  public final static native boolean SystemEventList_isEmpty(long jarg1, SystemEventList jarg1_);
  public final static native int SystemEventList_doSize(long jarg1, SystemEventList jarg1_);
  public final static native void SystemEventList_doAdd__SWIG_0(long jarg1, SystemEventList jarg1_, long jarg2, SystemEvent jarg2_);
  public final static native void SystemEventList_doAdd__SWIG_1(long jarg1, SystemEventList jarg1_, int jarg2, long jarg3, SystemEvent jarg3_);
  public final static native long SystemEventList_doRemove(long jarg1, SystemEventList jarg1_, int jarg2);
  public final static native long SystemEventList_doGet(long jarg1, SystemEventList jarg1_, int jarg2);
  public final static native long SystemEventList_doSet(long jarg1, SystemEventList jarg1_, int jarg2, long jarg3, SystemEvent jarg3_);
  public final static native void SystemEventList_doRemoveRange(long jarg1, SystemEventList jarg1_, int jarg2, int jarg3);
  public final static native void SystemEventList_clear(long jarg1, SystemEventList jarg1_);
  public final static native long SystemEventList_capacity(long jarg1, SystemEventList jarg1_);
  public final static native void SystemEventList_reserve(long jarg1, SystemEventList jarg1_, long jarg2);
  public final static native long new_SystemEventList__SWIG_0();
  public final static native long new_SystemEventList__SWIG_1(long jarg1, SystemEventList jarg1_);
  public final static native long new_SystemEventList__SWIG_2(int jarg1, long jarg2, SystemEvent jarg2_);
  public final static native void delete_Bookmark(long jarg1);
  public final static native long new_Bookmark();
  /**
   * Version, channel number and ID are ints, while Timestamp is a long. Timestamps need the 64-bit
   * range that the other fields do not.
   */
  public final static native int Bookmark_Version(long jarg1, Bookmark jarg1_);
  public final static native int Bookmark_ChannelNumber(long jarg1, Bookmark jarg1_);
  public final static native int Bookmark_BookmarkID(long jarg1, Bookmark jarg1_);
  public final static native String Bookmark_Name(long jarg1, Bookmark jarg1_);
  public final static native String Bookmark_Description(long jarg1, Bookmark jarg1_);
  public final static native long Bookmark_Timestamp(long jarg1, Bookmark jarg1_);
  public final static native void delete_BookmarkPageResult(long jarg1);
  public final static native long new_BookmarkPageResult();
  /**
   * All three getters return native addresses instead of proxies, so the caller wraps each result
   * before use. The page's items and both cursors come from one result object.
   */
  public final static native long BookmarkPageResult_GetBookmarks(long jarg1, BookmarkPageResult jarg1_);
  public final static native long BookmarkPageResult_GetForwardCursor(long jarg1, BookmarkPageResult jarg1_);
  public final static native long BookmarkPageResult_GetBackwardsCursor(long jarg1, BookmarkPageResult jarg1_);
  public final static native void delete_SystemEventPageResult(long jarg1);
  public final static native long new_SystemEventPageResult();
  public final static native long SystemEventPageResult_GetSystemEvents(long jarg1, SystemEventPageResult jarg1_);
  public final static native long SystemEventPageResult_GetForwardCursor(long jarg1, SystemEventPageResult jarg1_);
  public final static native long SystemEventPageResult_GetBackwardsCursor(long jarg1, SystemEventPageResult jarg1_);
  public final static native void delete_PageCursor(long jarg1);
  public final static native long new_PageCursor();
  /**
   * PageCursor is one of the few small types here with setters as well as getters. A caller can
   * set an id and a timestamp by hand instead of only reusing a cursor read from a page result.
   */
  public final static native long PageCursor_GetId(long jarg1, PageCursor jarg1_);
  public final static native long PageCursor_GetTimestamp(long jarg1, PageCursor jarg1_);
  public final static native void PageCursor_SetId(long jarg1, PageCursor jarg1_, long jarg2);
  public final static native void PageCursor_SetTimestamp(long jarg1, PageCursor jarg1_, long jarg2);
  public final static native void delete_PagedTimelineQuery(long jarg1);
  public final static native long new_PagedTimelineQuery();
  /**
   * The query direction crosses as a raw int and the page size as a long. The cursor comes back as
   * an address, and SetPageCursor takes a cursor address with its proxy.
   */
  public final static native int PagedTimelineQuery_GetQueryDirection(long jarg1, PagedTimelineQuery jarg1_);
  public final static native long PagedTimelineQuery_GetPageSize(long jarg1, PagedTimelineQuery jarg1_);
  public final static native long PagedTimelineQuery_GetPageCursor(long jarg1, PagedTimelineQuery jarg1_);
  public final static native String PagedTimelineQuery_ToString(long jarg1, PagedTimelineQuery jarg1_);
  public final static native void PagedTimelineQuery_SetQueryDirection(long jarg1, PagedTimelineQuery jarg1_, int jarg2);
  public final static native void PagedTimelineQuery_SetPageSize(long jarg1, PagedTimelineQuery jarg1_, long jarg2);
  public final static native void PagedTimelineQuery_SetPageCursor(long jarg1, PagedTimelineQuery jarg1_, long jarg2, PageCursor jarg2_);
  public final static native void delete_DeletionStats(long jarg1);
  public final static native long new_DeletionStats();
  /**
   * FilesRemoved is an int, while TotalSpaceFreed is a long, so totals above 2,147,483,647 can be
   * reported only through the latter.
   */
  public final static native int DeletionStats_FilesRemoved(long jarg1, DeletionStats jarg1_);
  public final static native long DeletionStats_TotalSpaceFreed(long jarg1, DeletionStats jarg1_);
  public final static native void delete_DeletionPolicy(long jarg1);
  /**
   * DeletionPolicy is built from one int and exposes one int property through a getter and a
   * setter. Its address and proxy go to MediaStore_RemoveRecordingsAccordingToPolicy.
   */
  public final static native long new_DeletionPolicy(int jarg1);
  public final static native int DeletionPolicy_GetRecordingAgeLimitDays(long jarg1, DeletionPolicy jarg1_);
  public final static native void DeletionPolicy_SetRecordingAgeLimitDays(long jarg1, DeletionPolicy jarg1_, int jarg2);
  public final static native void delete_RecordingSession(long jarg1);
  public final static native long new_RecordingSession();
  /**
   * ChannelIndex and CameraName can be read here. Of the two, only the camera name has a setter,
   * while the duration and size limits each have a getter and a setter.
   */
  public final static native int RecordingSession_ChannelIndex(long jarg1, RecordingSession jarg1_);
  public final static native String RecordingSession_CameraName(long jarg1, RecordingSession jarg1_);
  public final static native long RecordingSession_MaxRecordingDuration(long jarg1, RecordingSession jarg1_);
  public final static native void RecordingSession_SetMaxRecordingDuration(long jarg1, RecordingSession jarg1_, long jarg2);
  public final static native long RecordingSession_MinimumRecordingDuration(long jarg1, RecordingSession jarg1_);
  public final static native void RecordingSession_SetMinimumRecordingDuration(long jarg1, RecordingSession jarg1_, long jarg2);
  public final static native long RecordingSession_MaxRecordingSize(long jarg1, RecordingSession jarg1_);
  public final static native void RecordingSession_SetMaxRecordingSize(long jarg1, RecordingSession jarg1_, long jarg2);
  public final static native void RecordingSession_SetCameraName(long jarg1, RecordingSession jarg1_, String jarg2);
  /**
   * WriteMediaFrame takes a GopBuffer address and proxy and reports its outcome as a boolean.
   */
  public final static native boolean RecordingSession_WriteMediaFrame(long jarg1, RecordingSession jarg1_, long jarg2, GopBuffer jarg2_);
  public final static native void delete_Analytics(long jarg1);
  public final static native long new_Analytics();
  /**
   * Returns the actor list as an address, to be wrapped as a list proxy by the caller.
   */
  public final static native long Analytics_GetActors(long jarg1, Analytics jarg1_);
  public final static native void delete_Actor(long jarg1);
  public final static native long new_Actor();
  /**
   * Actor positions and frame dimensions are ints. To express X as a fraction of the frame, divide
   * in floating point: 320 over a FrameWidth of 1280 gives 0.25, whereas int division gives 0.
   */
  public final static native int Actor_GetWidth(long jarg1, Actor jarg1_);
  public final static native int Actor_GetHeight(long jarg1, Actor jarg1_);
  public final static native int Actor_GetX(long jarg1, Actor jarg1_);
  public final static native int Actor_GetY(long jarg1, Actor jarg1_);
  public final static native int Actor_GetCentreX(long jarg1, Actor jarg1_);
  public final static native int Actor_GetCentreY(long jarg1, Actor jarg1_);
  public final static native int Actor_GetFrameWidth(long jarg1, Actor jarg1_);
  public final static native int Actor_GetFrameHeight(long jarg1, Actor jarg1_);
  public final static native int Actor_GetActorID(long jarg1, Actor jarg1_);
  public final static native boolean Actor_IsAlert(long jarg1, Actor jarg1_);
  public final static native boolean Actor_IsMaintained(long jarg1, Actor jarg1_);
  public final static native String Actor_ToString(long jarg1, Actor jarg1_);
  public final static native void delete_CameraInfo(long jarg1);
  public final static native long new_CameraInfo();
  /**
   * CameraInfo exposes a string name, three int fields and a string form from ToString, all
   * read-only through these functions.
   */
  public final static native String CameraInfo_GetCameraName(long jarg1, CameraInfo jarg1_);
  public final static native int CameraInfo_GetVersion(long jarg1, CameraInfo jarg1_);
  public final static native int CameraInfo_GetChannelNumber(long jarg1, CameraInfo jarg1_);
  public final static native int CameraInfo_GetPan(long jarg1, CameraInfo jarg1_);
  public final static native String CameraInfo_ToString(long jarg1, CameraInfo jarg1_);
  public final static native void delete_GopBlock(long jarg1);
  public final static native long new_GopBlock();
  /**
   * BlockType is a raw int, and StartTime is a long. Data returns a Java byte array, unlike the
   * other getters here, which return addresses or scalars.
   */
  public final static native int GopBlock_BlockType(long jarg1, GopBlock jarg1_);
  public final static native long GopBlock_StartTime(long jarg1, GopBlock jarg1_);
  public final static native byte[] GopBlock_Data(long jarg1, GopBlock jarg1_);
  /**
   * The native number for an unknown block type, read at run time like the other enumerator
   * getters.
   */
  public final static native int GopBlockType_GopUnknown_get();
  /**
   * Each of the four Process functions takes a different output type, given as address and proxy,
   * and returns a boolean. Each call writes into its own output object.
   */
  public final static native boolean GopBlock_ProcessAnalyticsBlock(long jarg1, GopBlock jarg1_, long jarg2, Analytics jarg2_);
  public final static native boolean GopBlock_ProcessCameraInfoBlock(long jarg1, GopBlock jarg1_, long jarg2, CameraInfo jarg2_);
  public final static native boolean GopBlock_ProcessGpsBlock(long jarg1, GopBlock jarg1_, long jarg2, GpsInfo jarg2_);
  public final static native boolean GopBlock_ProcessSystemEventBlock(long jarg1, GopBlock jarg1_, long jarg2, SystemEvent jarg2_);
  public final static native void delete_GopBuffer(long jarg1);
  public final static native long new_GopBuffer();
  /**
   * StartTime and EndTime are longs, while Error and GetChannel are ints.
   */
  public final static native long GopBuffer_StartTime(long jarg1, GopBuffer jarg1_);
  public final static native long GopBuffer_EndTime(long jarg1, GopBuffer jarg1_);
  public final static native int GopBuffer_Error(long jarg1, GopBuffer jarg1_);
  public final static native int GopBuffer_GetChannel(long jarg1, GopBuffer jarg1_);
  public final static native String GopBuffer_GetWatermark(long jarg1, GopBuffer jarg1_);
  /**
   * ValidateWatermark takes a string and returns a boolean; GetWatermark returns a string.
   */
  public final static native boolean GopBuffer_ValidateWatermark(long jarg1, GopBuffer jarg1_, String jarg2);
  /**
   * HasNextBlock returns a boolean, and NextBlock returns a block address that the caller wraps as
   * a GopBlock.
   */
  public final static native boolean GopBuffer_HasNextBlock(long jarg1, GopBuffer jarg1_);
  public final static native long GopBuffer_NextBlock(long jarg1, GopBuffer jarg1_);
  public final static native void delete_RecordingTimeLineEntry(long jarg1);
  public final static native long new_RecordingTimeLineEntry();
  /**
   * The _get and _set pairs read and write data members of the native entry directly, unlike the
   * Get methods elsewhere. Each set takes effect in the native object at once.
   */
  public final static native long RecordingTimeLineEntry_recordingStartTime_get(long jarg1, RecordingTimeLineEntry jarg1_);
  public final static native void RecordingTimeLineEntry_recordingStartTime_set(long jarg1, RecordingTimeLineEntry jarg1_, long jarg2);
  public final static native long RecordingTimeLineEntry_recordingEndTime_get(long jarg1, RecordingTimeLineEntry jarg1_);
  public final static native void RecordingTimeLineEntry_recordingEndTime_set(long jarg1, RecordingTimeLineEntry jarg1_, long jarg2);
  public final static native void delete_RecordingsListPair(long jarg1);
  public final static native long new_RecordingsListPair__SWIG_0();
  /**
   * RecordingsListPair holds two 64-bit values. The three constructors make an empty pair, a pair
   * from two longs, or a copy of another pair given by address and proxy.
   */
  public final static native long new_RecordingsListPair__SWIG_1(long jarg1, long jarg2);
  public final static native long new_RecordingsListPair__SWIG_2(long jarg1, RecordingsListPair jarg1_);
  /**
   * first and second each have a get and a set, which read and write the pair in place.
   */
  public final static native long RecordingsListPair_first_get(long jarg1, RecordingsListPair jarg1_);
  public final static native void RecordingsListPair_first_set(long jarg1, RecordingsListPair jarg1_, long jarg2);
  public final static native long RecordingsListPair_second_get(long jarg1, RecordingsListPair jarg1_);
  public final static native void RecordingsListPair_second_set(long jarg1, RecordingsListPair jarg1_, long jarg2);
  public final static native void delete_RecordingsList(long jarg1);
  /**
   * Same container functions as the other lists, with RecordingsListPair elements passed as
   * address and proxy pairs.
   */
  public final static native boolean RecordingsList_isEmpty(long jarg1, RecordingsList jarg1_);
  public final static native int RecordingsList_doSize(long jarg1, RecordingsList jarg1_);
  public final static native void RecordingsList_doAdd__SWIG_0(long jarg1, RecordingsList jarg1_, long jarg2, RecordingsListPair jarg2_);
  public final static native void RecordingsList_doAdd__SWIG_1(long jarg1, RecordingsList jarg1_, int jarg2, long jarg3, RecordingsListPair jarg3_);
  public final static native long RecordingsList_doRemove(long jarg1, RecordingsList jarg1_, int jarg2);
  public final static native long RecordingsList_doGet(long jarg1, RecordingsList jarg1_, int jarg2);
  public final static native long RecordingsList_doSet(long jarg1, RecordingsList jarg1_, int jarg2, long jarg3, RecordingsListPair jarg3_);
  public final static native void RecordingsList_doRemoveRange(long jarg1, RecordingsList jarg1_, int jarg2, int jarg3);
  public final static native void RecordingsList_clear(long jarg1, RecordingsList jarg1_);
  public final static native long RecordingsList_capacity(long jarg1, RecordingsList jarg1_);
  public final static native void RecordingsList_reserve(long jarg1, RecordingsList jarg1_, long jarg2);
  public final static native long new_RecordingsList__SWIG_0();
  public final static native long new_RecordingsList__SWIG_1(long jarg1, RecordingsList jarg1_);
  public final static native long new_RecordingsList__SWIG_2(int jarg1, long jarg2, RecordingsListPair jarg2_);
  public final static native void delete_TimelineItemMap_Iterator(long jarg1);
  /**
   * TimelineItemMap iterators read keys as ints and values as TimelineItem addresses. setValue
   * writes a TimelineItem given by address and proxy into the entry at the iterator.
   */
  public final static native int TimelineItemMap_Iterator_getKey(long jarg1, TimelineItemMap.Iterator jarg1_);
  public final static native long TimelineItemMap_Iterator_getValue(long jarg1, TimelineItemMap.Iterator jarg1_);
  /**
   * Advances without checking for the end. The caller has to test isNot against end() first,
   * because advancing an iterator that is already at end is undefined in C++. A loop runs: take
   * begin(), and while isNot(it, end()) read the key and value, then move to getNextUnchecked.
   */
  public final static native long TimelineItemMap_Iterator_getNextUnchecked(long jarg1, TimelineItemMap.Iterator jarg1_);
  public final static native void TimelineItemMap_Iterator_setValue(long jarg1, TimelineItemMap.Iterator jarg1_, long jarg2, TimelineItem jarg2_);
  public final static native boolean TimelineItemMap_Iterator_isNot(long jarg1, TimelineItemMap.Iterator jarg1_, long jarg2, TimelineItemMap.Iterator jarg2_);
  public final static native void delete_TimelineItemMap(long jarg1);
  public final static native long new_TimelineItemMap__SWIG_0();
  /**
   * The two map constructors make an empty map or a copy of another map given by address and
   * proxy.
   */
  public final static native long new_TimelineItemMap__SWIG_1(long jarg1, TimelineItemMap jarg1_);
  public final static native boolean TimelineItemMap_isEmpty(long jarg1, TimelineItemMap jarg1_);
  /**
   * containsImpl and sizeImpl take an int key and nothing respectively, returning a boolean and an
   * int count.
   */
  public final static native boolean TimelineItemMap_containsImpl(long jarg1, TimelineItemMap jarg1_, int jarg2);
  public final static native int TimelineItemMap_sizeImpl(long jarg1, TimelineItemMap jarg1_);
  /**
   * removeUnchecked erases the entry at the given iterator without checking it. The iterator must
   * come from this map and must not equal end(). putUnchecked takes an int key and a TimelineItem
   * address with its proxy.
   */
  public final static native void TimelineItemMap_removeUnchecked(long jarg1, TimelineItemMap jarg1_, long jarg2, TimelineItemMap.Iterator jarg2_);
  public final static native void TimelineItemMap_putUnchecked(long jarg1, TimelineItemMap jarg1_, int jarg2, long jarg3, TimelineItem jarg3_);
  public final static native void TimelineItemMap_clear(long jarg1, TimelineItemMap jarg1_);
  public final static native long TimelineItemMap_begin(long jarg1, TimelineItemMap jarg1_);
  public final static native long TimelineItemMap_end(long jarg1, TimelineItemMap jarg1_);
  /**
   * find returns the position for a key, or end() when the key is absent, as std::map::find does.
   * Compare the result with isNot before reading it.
   */
  public final static native long TimelineItemMap_find(long jarg1, TimelineItemMap jarg1_, int jarg2);
  public final static native void delete_TimelineItem(long jarg1);
  public final static native long new_TimelineItem();
  /**
   * The first four TimelineItem getters return longs for start, end and interval bounds, and
   * GetItemCount returns a long count.
   */
  public final static native long TimelineItem_GetStartTime(long jarg1, TimelineItem jarg1_);
  public final static native long TimelineItem_GetEndTime(long jarg1, TimelineItem jarg1_);
  public final static native long TimelineItem_GetIntervalStartTime(long jarg1, TimelineItem jarg1_);
  public final static native long TimelineItem_GetIntervalEndTime(long jarg1, TimelineItem jarg1_);
  public final static native long TimelineItem_GetItemCount(long jarg1, TimelineItem jarg1_);
  /**
   * Merge takes another TimelineItem by address and proxy and returns a boolean.
   */
  public final static native boolean TimelineItem_Merge(long jarg1, TimelineItem jarg1_, long jarg2, TimelineItem jarg2_);
  public final static native void delete_Timeline(long jarg1);
  public final static native long new_Timeline();
  /**
   * AddBookmark, AddSystemEvent and DeleteBookmark each take the element by address and proxy and
   * return a boolean.
   */
  public final static native boolean Timeline_AddBookmark(long jarg1, Timeline jarg1_, long jarg2, Bookmark jarg2_);
  public final static native boolean Timeline_AddSystemEvent(long jarg1, Timeline jarg1_, long jarg2, SystemEvent jarg2_);
  public final static native boolean Timeline_DeleteBookmark(long jarg1, Timeline jarg1_, long jarg2, Bookmark jarg2_);
  /**
   * PageBookmarks takes two longs, an int, a string, a query and a result object. The result is
   * written into the BookmarkPageResult passed last.
   */
  public final static native boolean Timeline_PageBookmarks(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, String jarg5, long jarg6, PagedTimelineQuery jarg6_, long jarg7, BookmarkPageResult jarg7_);
  /**
   * PageSystemEvents adds a StringList of filter values between the int and the string; otherwise
   * it follows PageBookmarks.
   */
  public final static native boolean Timeline_PageSystemEvents(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, StringList jarg5_, String jarg6, long jarg7, PagedTimelineQuery jarg7_, long jarg8, SystemEventPageResult jarg8_);
  /**
   * The two ListBookmarks overloads differ in length. _0 takes an extra string, a trailing int and
   * an extra long, while _1 takes only two longs, an int and the output list.
   */
  public final static native boolean Timeline_ListBookmarks__SWIG_0(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, String jarg5, long jarg6, long jarg7, BookmarkList jarg7_, int jarg8);
  public final static native boolean Timeline_ListBookmarks__SWIG_1(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, BookmarkList jarg5_);
  public final static native boolean Timeline_ListClusteredBookmarks(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, String jarg6, long jarg7, TimelineItemMap jarg7_);
  /**
   * The five ListClusteredRecordings overloads differ only in how many trailing floats they take,
   * from four down to none. This is how a native function with default arguments looks from Java:
   * the shorter forms leave the rest to the native defaults.
   */
  public final static native boolean Timeline_ListClusteredRecordings__SWIG_0(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, TimelineItemMap jarg6_, float jarg7, float jarg8, float jarg9, float jarg10);
  public final static native boolean Timeline_ListClusteredRecordings__SWIG_1(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, TimelineItemMap jarg6_, float jarg7, float jarg8, float jarg9);
  public final static native boolean Timeline_ListClusteredRecordings__SWIG_2(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, TimelineItemMap jarg6_, float jarg7, float jarg8);
  public final static native boolean Timeline_ListClusteredRecordings__SWIG_3(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, TimelineItemMap jarg6_, float jarg7);
  public final static native boolean Timeline_ListClusteredRecordings__SWIG_4(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, TimelineItemMap jarg6_);
  public final static native boolean Timeline_ListClusteredSystemEvents(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, StringList jarg6_, String jarg7, long jarg8, TimelineItemMap jarg8_);
  /**
   * ListMetadata returns its result as one String instead of filling a list.
   */
  public final static native String Timeline_ListMetadata(long jarg1, Timeline jarg1_, String jarg2);
  public final static native boolean Timeline_ListNearestBookmarks(long jarg1, Timeline jarg1_, long jarg2, long jarg3, long jarg4, int jarg5, String jarg6, long jarg7, long jarg8, BookmarkList jarg8_);
  public final static native boolean Timeline_ListNearestSystemEvents(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, long jarg7, StringList jarg7_, String jarg8, long jarg9, SystemEventList jarg9_);
  /**
   * The boolean array lets native code write a flag back to the caller, since a Java boolean is
   * passed by value. Its first element holds that flag after the call.
   */
  public final static native boolean Timeline_ListRecordings(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, RecordingsList jarg5_, int jarg6, int jarg7, boolean[] jarg8);
  public final static native boolean Timeline_ListSystemEvents(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, long jarg6, StringList jarg6_, String jarg7, long jarg8, SystemEventList jarg8_, int jarg9);
  /**
   * The three Find functions take a long and an int and return a long, not a boolean, so their
   * result is a value and not a success flag.
   */
  public final static native long Timeline_FindNearestRecordingStart(long jarg1, Timeline jarg1_, long jarg2, int jarg3);
  public final static native long Timeline_FindNextRecordingStart(long jarg1, Timeline jarg1_, long jarg2, int jarg3);
  public final static native long Timeline_FindPreviousRecordingEnd(long jarg1, Timeline jarg1_, long jarg2, int jarg3);
  /**
   * GetBookmarkCount and GetSystemEventCount return counts as longs.
   */
  public final static native long Timeline_GetBookmarkCount(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, String jarg5);
  public final static native long Timeline_GetSystemEventCount(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, long jarg5, StringList jarg5_, String jarg6);
  /**
   * GetSystemEventTypes fills the given StringList and returns a boolean.
   */
  public final static native boolean Timeline_GetSystemEventTypes(long jarg1, Timeline jarg1_, int jarg2, long jarg3, StringList jarg3_);
  /**
   * GetSystemEventSummary returns an address that the caller wraps.
   */
  public final static native long Timeline_GetSystemEventSummary(long jarg1, Timeline jarg1_, long jarg2, long jarg3, int jarg4, String jarg5);
  /**
   * Timeline_Merge takes another timeline by address and proxy and returns a boolean.
   */
  public final static native boolean Timeline_Merge(long jarg1, Timeline jarg1_, long jarg2, Timeline jarg2_);
  public final static native void delete_RecordingsTimeLine(long jarg1);
  /**
   * Same container functions again, with RecordingTimeLineEntry elements.
   * WebMediaStore_GetRecordingsTimeLine and MediaStore_GetRecordingsTimeLine take a
   * RecordingsTimeLine as their output.
   */
  public final static native boolean RecordingsTimeLine_isEmpty(long jarg1, RecordingsTimeLine jarg1_);
  public final static native int RecordingsTimeLine_doSize(long jarg1, RecordingsTimeLine jarg1_);
  public final static native void RecordingsTimeLine_doAdd__SWIG_0(long jarg1, RecordingsTimeLine jarg1_, long jarg2, RecordingTimeLineEntry jarg2_);
  public final static native void RecordingsTimeLine_doAdd__SWIG_1(long jarg1, RecordingsTimeLine jarg1_, int jarg2, long jarg3, RecordingTimeLineEntry jarg3_);
  public final static native long RecordingsTimeLine_doRemove(long jarg1, RecordingsTimeLine jarg1_, int jarg2);
  public final static native long RecordingsTimeLine_doGet(long jarg1, RecordingsTimeLine jarg1_, int jarg2);
  public final static native long RecordingsTimeLine_doSet(long jarg1, RecordingsTimeLine jarg1_, int jarg2, long jarg3, RecordingTimeLineEntry jarg3_);
  public final static native void RecordingsTimeLine_doRemoveRange(long jarg1, RecordingsTimeLine jarg1_, int jarg2, int jarg3);
  public final static native void RecordingsTimeLine_clear(long jarg1, RecordingsTimeLine jarg1_);
  public final static native long RecordingsTimeLine_capacity(long jarg1, RecordingsTimeLine jarg1_);
  public final static native void RecordingsTimeLine_reserve(long jarg1, RecordingsTimeLine jarg1_, long jarg2);
  public final static native long new_RecordingsTimeLine__SWIG_0();
  public final static native long new_RecordingsTimeLine__SWIG_1(long jarg1, RecordingsTimeLine jarg1_);
  public final static native long new_RecordingsTimeLine__SWIG_2(int jarg1, long jarg2, RecordingTimeLineEntry jarg2_);
  public final static native void delete_RecordingFileInfo(long jarg1);
  /**
   * RecordingFileInfo has three constructors: empty, from a string, a byte and three longs, or the
   * same with a trailing string added.
   */
  public final static native long new_RecordingFileInfo__SWIG_0();
  public final static native long new_RecordingFileInfo__SWIG_1(String jarg1, byte jarg2, long jarg3, long jarg4, long jarg5);
  public final static native long new_RecordingFileInfo__SWIG_2(String jarg1, byte jarg2, long jarg3, long jarg4, long jarg5, String jarg6);
  /**
   * The getters return the file name and metadata as strings, the channel as a signed byte, and
   * start time, duration and size as longs.
   */
  public final static native String RecordingFileInfo_GetFileName(long jarg1, RecordingFileInfo jarg1_);
  public final static native String RecordingFileInfo_GetMetaData(long jarg1, RecordingFileInfo jarg1_);
  public final static native byte RecordingFileInfo_GetChannel(long jarg1, RecordingFileInfo jarg1_);
  public final static native long RecordingFileInfo_GetStartTime(long jarg1, RecordingFileInfo jarg1_);
  public final static native long RecordingFileInfo_GetDuration(long jarg1, RecordingFileInfo jarg1_);
  public final static native long RecordingFileInfo_GetSize(long jarg1, RecordingFileInfo jarg1_);
  public final static native void delete_RecordingFileInfoList(long jarg1);
  /**
   * Same container functions for RecordingFileInfo elements.
   */
  public final static native boolean RecordingFileInfoList_isEmpty(long jarg1, RecordingFileInfoList jarg1_);
  public final static native int RecordingFileInfoList_doSize(long jarg1, RecordingFileInfoList jarg1_);
  public final static native void RecordingFileInfoList_doAdd__SWIG_0(long jarg1, RecordingFileInfoList jarg1_, long jarg2, RecordingFileInfo jarg2_);
  public final static native void RecordingFileInfoList_doAdd__SWIG_1(long jarg1, RecordingFileInfoList jarg1_, int jarg2, long jarg3, RecordingFileInfo jarg3_);
  public final static native long RecordingFileInfoList_doRemove(long jarg1, RecordingFileInfoList jarg1_, int jarg2);
  public final static native long RecordingFileInfoList_doGet(long jarg1, RecordingFileInfoList jarg1_, int jarg2);
  public final static native long RecordingFileInfoList_doSet(long jarg1, RecordingFileInfoList jarg1_, int jarg2, long jarg3, RecordingFileInfo jarg3_);
  public final static native void RecordingFileInfoList_doRemoveRange(long jarg1, RecordingFileInfoList jarg1_, int jarg2, int jarg3);
  public final static native void RecordingFileInfoList_clear(long jarg1, RecordingFileInfoList jarg1_);
  public final static native long RecordingFileInfoList_capacity(long jarg1, RecordingFileInfoList jarg1_);
  public final static native void RecordingFileInfoList_reserve(long jarg1, RecordingFileInfoList jarg1_, long jarg2);
  public final static native long new_RecordingFileInfoList__SWIG_0();
  public final static native long new_RecordingFileInfoList__SWIG_1(long jarg1, RecordingFileInfoList jarg1_);
  public final static native long new_RecordingFileInfoList__SWIG_2(int jarg1, long jarg2, RecordingFileInfo jarg2_);
  public final static native void delete_EncoderMediaInfo(long jarg1);
  /**
   * EncoderMediaInfo has a single constructor, so both strings and both longs must be supplied
   * when it is made. This class declares no setters for them afterwards.
   */
  public final static native long new_EncoderMediaInfo(String jarg1, String jarg2, long jarg3, long jarg4);
  public final static native String EncoderMediaInfo_GetEncoderID(long jarg1, EncoderMediaInfo jarg1_);
  public final static native String EncoderMediaInfo_GetEncoderName(long jarg1, EncoderMediaInfo jarg1_);
  public final static native long EncoderMediaInfo_GetRecordingStartTime(long jarg1, EncoderMediaInfo jarg1_);
  public final static native long EncoderMediaInfo_GetRecordingEndTime(long jarg1, EncoderMediaInfo jarg1_);
  public final static native void delete_EncoderInformation(long jarg1);
  public final static native long new_EncoderInformation__SWIG_0();
  /**
   * EncoderInformation can be built empty or from six strings, and each string has its own getter
   * and setter, so an empty instance can be filled field by field.
   */
  public final static native long new_EncoderInformation__SWIG_1(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native String EncoderInformation_EncoderUUID(long jarg1, EncoderInformation jarg1_);
  public final static native void EncoderInformation_SetEncoderUUID(long jarg1, EncoderInformation jarg1_, String jarg2);
  public final static native String EncoderInformation_EncoderName(long jarg1, EncoderInformation jarg1_);
  public final static native void EncoderInformation_SetEncoderName(long jarg1, EncoderInformation jarg1_, String jarg2);
  public final static native String EncoderInformation_ServerName(long jarg1, EncoderInformation jarg1_);
  public final static native void EncoderInformation_SetServerName(long jarg1, EncoderInformation jarg1_, String jarg2);
  public final static native String EncoderInformation_ServerCluster(long jarg1, EncoderInformation jarg1_);
  public final static native void EncoderInformation_SetServerCluster(long jarg1, EncoderInformation jarg1_, String jarg2);
  public final static native String EncoderInformation_ServerUUID(long jarg1, EncoderInformation jarg1_);
  public final static native void EncoderInformation_SetServerUUID(long jarg1, EncoderInformation jarg1_, String jarg2);
  public final static native String EncoderInformation_CameraName(long jarg1, EncoderInformation jarg1_);
  public final static native void EncoderInformation_SetCameraName(long jarg1, EncoderInformation jarg1_, String jarg2);
  public final static native String EncoderInformation_ToString(long jarg1, EncoderInformation jarg1_);
  public final static native void delete_MediaStore(long jarg1);
  public final static native long new_MediaStore();
  /**
   * Version returns an int, and LastError returns a string.
   */
  public final static native int MediaStore_Version(long jarg1, MediaStore jarg1_);
  public final static native String MediaStore_LastError(long jarg1, MediaStore jarg1_);
  /**
   * FileExists and GetRecordingPath take the same two strings.
   */
  public final static native boolean MediaStore_FileExists(long jarg1, MediaStore jarg1_, String jarg2, String jarg3);
  public final static native String MediaStore_GetRecordingPath(long jarg1, MediaStore jarg1_, String jarg2, String jarg3);
  /**
   * InitMediaStore returns an int, while SetMediaRootDirectory returns a boolean.
   */
  public final static native int MediaStore_InitMediaStore(long jarg1, MediaStore jarg1_, String jarg2);
  public final static native boolean MediaStore_SetMediaRootDirectory(long jarg1, MediaStore jarg1_, String jarg2);
  public final static native String MediaStore_GetMetadata(long jarg1, MediaStore jarg1_, String jarg2);
  public final static native boolean MediaStore_SetMetadata(long jarg1, MediaStore jarg1_, String jarg2, String jarg3);
  /**
   * The encryption mode crosses as a raw int, comparable with the EncryptionMode_*_get values at
   * the end of this class.
   */
  public final static native boolean MediaStore_SetEncryptionMode(long jarg1, MediaStore jarg1_, int jarg2);
  public final static native int MediaStore_GetEncryptionMode(long jarg1, MediaStore jarg1_);
  /**
   * GetGopEncryptionInfo returns an address that the caller wraps. The string, byte and long
   * arguments follow the same order as RequestGop__SWIG_1.
   */
  public final static native long MediaStore_GetGopEncryptionInfo(long jarg1, MediaStore jarg1_, String jarg2, byte jarg3, long jarg4);
  public final static native String MediaStore_DecryptRecordingFile(long jarg1, MediaStore jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native boolean MediaStore_GetEncoderMediaInfo(long jarg1, MediaStore jarg1_, long jarg2, EncoderMediaInfoList jarg2_);
  /**
   * These two take the same layout as their WebMediaStore counterparts but return a boolean
   * instead of an int.
   */
  public final static native boolean MediaStore_GetRecordingsTimeLine(long jarg1, MediaStore jarg1_, String jarg2, byte jarg3, long jarg4, long jarg5, long jarg6, RecordingsTimeLine jarg6_);
  public final static native boolean MediaStore_GetRecordingFilesInfo(long jarg1, MediaStore jarg1_, String jarg2, byte jarg3, long jarg4, long jarg5, long jarg6, RecordingFileInfoList jarg6_);
  /**
   * The two RequestGop overloads differ only by a trailing string. Both return an address rather
   * than a proxy.
   */
  public final static native long MediaStore_RequestGop__SWIG_0(long jarg1, MediaStore jarg1_, String jarg2, byte jarg3, long jarg4, String jarg5);
  public final static native long MediaStore_RequestGop__SWIG_1(long jarg1, MediaStore jarg1_, String jarg2, byte jarg3, long jarg4);
  /**
   * AccessTimeline has a form with no arguments and a form with one boolean, and both return an
   * address.
   */
  public final static native long MediaStore_AccessTimeline__SWIG_0(long jarg1, MediaStore jarg1_);
  public final static native long MediaStore_AccessTimeline__SWIG_1(long jarg1, MediaStore jarg1_, boolean jarg2);
  /**
   * RemoveRecording takes two strings and returns a boolean. RemoveAllRecordings takes none and
   * returns an address.
   */
  public final static native boolean MediaStore_RemoveRecording(long jarg1, MediaStore jarg1_, String jarg2, String jarg3);
  public final static native long MediaStore_RemoveAllRecordings(long jarg1, MediaStore jarg1_);
  /**
   * ImportFile takes four strings and returns an int.
   */
  public final static native int MediaStore_ImportFile(long jarg1, MediaStore jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native boolean MediaStore_ResetRecordingsDirectory(long jarg1, MediaStore jarg1_, String jarg2, boolean jarg3);
  /**
   * Statistics returns an address, and QuarantineRecordingFile takes three strings and returns a
   * boolean.
   */
  public final static native long MediaStore_Statistics(long jarg1, MediaStore jarg1_);
  public final static native boolean MediaStore_QuarantineRecordingFile(long jarg1, MediaStore jarg1_, String jarg2, String jarg3, String jarg4);
  /**
   * The two policy overloads differ by a leading string. Both take a DeletionPolicy by address and
   * proxy and return an address.
   */
  public final static native long MediaStore_RemoveRecordingsAccordingToPolicy__SWIG_0(long jarg1, MediaStore jarg1_, String jarg2, long jarg3, DeletionPolicy jarg3_);
  public final static native long MediaStore_RemoveRecordingsAccordingToPolicy__SWIG_1(long jarg1, MediaStore jarg1_, long jarg2, DeletionPolicy jarg2_);
  /**
   * OpenRecordingSession takes an int and an EncoderInformation by address and proxy, and returns
   * an address.
   */
  public final static native long MediaStore_OpenRecordingSession(long jarg1, MediaStore jarg1_, int jarg2, long jarg3, EncoderInformation jarg3_);
  public final static native void delete_MediaStoreStats(long jarg1);
  public final static native long new_MediaStoreStats();
  /**
   * All four statistics getters return longs.
   */
  public final static native long MediaStoreStats_DiskUsage(long jarg1, MediaStoreStats jarg1_);
  public final static native long MediaStoreStats_WriteSpeed(long jarg1, MediaStoreStats jarg1_);
  public final static native long MediaStoreStats_TotalRecordings(long jarg1, MediaStoreStats jarg1_);
  public final static native long MediaStoreStats_Duration(long jarg1, MediaStoreStats jarg1_);
  public final static native void delete_GopEncryptionInfo(long jarg1);
  public final static native long new_GopEncryptionInfo();
  /**
   * Error and EncryptionMode are raw ints, and KeyUUID is a string.
   */
  public final static native int GopEncryptionInfo_Error(long jarg1, GopEncryptionInfo jarg1_);
  public final static native int GopEncryptionInfo_EncryptionMode(long jarg1, GopEncryptionInfo jarg1_);
  public final static native String GopEncryptionInfo_KeyUUID(long jarg1, GopEncryptionInfo jarg1_);
  /**
   * These enumerator getters supply the native numbers for GOP encryption modes and store
   * encryption modes, in the same way as ErrorCode_UnknownError_get.
   */
  public final static native int GopEncryptionMode_Unknown_get();
  public final static native int EncryptionMode_unknown_get();
  public final static native int EncryptionMode_unencrypted_get();
  public final static native int EncryptionMode_encrypted_get();

  // Callbacks invoked from native code to forward listener events to the Java side
  public static void SwigDirector_IWebMediaStoreListener_GOPDownloadProgress(IWebMediaStoreListener jself, String jarg1, int jarg2) {
    // The listener method is called through the Java object, so an override in a subclass runs. If
    // that method throws, control returns to native code with a pending JNI exception.
    jself.GOPDownloadProgress(jarg1, jarg2);
  }
  public static void SwigDirector_IWebMediaStoreListener_RecordingDownloadProgress(IWebMediaStoreListener jself, String jarg1, String jarg2, int jarg3) {
    // Arguments pass straight through in order, two strings then an int, with no conversion.
    jself.RecordingDownloadProgress(jarg1, jarg2, jarg3);
  }
  public static void SwigDirector_IWebMediaStoreListener_RequestError(IWebMediaStoreListener jself, String jarg1, int jarg2) {
    // The int from native code is turned into an ErrorCode by swigToEnum before the listener sees
    // it. The listener therefore gets an enum constant whose number matches the values read
    // through the ErrorCode_*_get functions.
    jself.RequestError(jarg1, ErrorCode.swigToEnum(jarg2));
  }

  /**
   * Private, so only the static initialiser of this class calls it, and it runs exactly once per
   * class load.
   */
  private final static native void swig_module_init();
}
