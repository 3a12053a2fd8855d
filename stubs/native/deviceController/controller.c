/*
 * Stand-in for libdeviceController, the device controller of com.talrator.extsdk.DeviceController:
 * keeps the on/off state of each LED and infrared light as it is set, and reads the photoresistor as
 * a fixed mid-scale light level. Each call reports success (0).
 */
#include <jni.h>

static int states[8];

#define SWITCH(name, i) JNIEXPORT jint JNICALL Java_com_talrator_extsdk_DeviceController_native##name##OnOff(JNIEnv *e, jobject o, jint on) { \
    states[i] = on; return 0; }
SWITCH(RedLed, 0)
SWITCH(GreenLed, 1)
SWITCH(YellowLed, 2)
SWITCH(BlueLed, 3)
SWITCH(WhiteLed, 4)
SWITCH(ChargerLed, 5)
SWITCH(InfraredLight, 6)
SWITCH(InfraredPolarizer, 7)

JNIEXPORT jint JNICALL Java_com_talrator_extsdk_DeviceController_nativeGetPhotoresistorValue(JNIEnv *e, jobject o) {
    return 512;
}
