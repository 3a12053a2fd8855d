/*
 * Stand-in for libdeviceController, the device controller of com.talrator.extsdk.DeviceController:
 * no LED or infrared light to drive here, so each switch reports success (0). The photoresistor read,
 * which the app never calls, is left out: calling it fails with UnsatisfiedLinkError.
 */
#include <jni.h>

#define SWITCH(name) JNIEXPORT jint JNICALL Java_com_talrator_extsdk_DeviceController_native##name##OnOff(JNIEnv *e, jobject o, jint on) { \
    return 0; }
SWITCH(RedLed)
SWITCH(GreenLed)
SWITCH(YellowLed)
SWITCH(BlueLed)
SWITCH(WhiteLed)
SWITCH(ChargerLed)
SWITCH(InfraredLight)
SWITCH(InfraredPolarizer)
