/*
 * Stand-in for libframeconverter: forwards the natives of com.lorrevel.frameconverter.FrameConverter
 * to the Java stand-in stubs/java/stubs/nativesdk/FrameConverterSdk, which does the conversions.
 */
#define PREFIX Java_com_lorrevel_frameconverter_FrameConverter_
#include "../forward.h"

F(jbyteArray, Object, YV12toYUVI420, jobject, jint, jint, jint, jint)
F(jbyteArray, Object, YUVI420toNV21, jobject, jint, jint, jint, jboolean)
F(jbyteArray, Object, ScaleAndCropMJPEG, jobject, jint, jint, jint, jint, jint, jint, jint, jint, jint, jint)
F(jbyteArray, Object, MJPEGtoNV21, jobject, jint, jint, jint, jint, jint, jint, jint, jint, jint, jint)
