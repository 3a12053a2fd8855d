/*
 * Shared by the C stand-ins of the native SDK libraries (stubs/native/<lib>/): each native method
 * that the app reaches is listed with F (one that returns a value) or V (void) and forwarded, its own
 * name first, to the Java method that stubs.nativesdk.Natives.find picks for it, which does the work.
 * Before including this file, PREFIX names the Java class of the natives, e.g.
 * Java_com_lorrevel_mediastoresdk_MediaStoreSDKJNI_. A native not listed fails when it is called,
 * as a missing symbol does.
 */
#include <jni.h>

static jmethodID forward_find(JNIEnv *e, jclass c, const char *mangled, jclass *k, jstring *s) {
    char name[256];
    int j = 0;
    for (int i = 0; mangled[i] && j < 255; i++) name[j++] = mangled[i] == '_' && mangled[i + 1] == '1' ? mangled[i++] : mangled[i];
    name[j] = 0;
    jclass natives = (*e)->FindClass(e, "stubs/nativesdk/Natives");
    if (!natives) return 0;
    jstring n = (*e)->NewStringUTF(e, name);
    jobject method = (*e)->CallStaticObjectMethod(e, natives, (*e)->GetStaticMethodID(e, natives, "find",
            "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/reflect/Method;"), c, n);
    if (!method) {
        if (!(*e)->ExceptionCheck(e)) (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/UnsatisfiedLinkError"), name);
        return 0;
    }
    jclass holder = (*e)->CallObjectMethod(e, method, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/reflect/Method"),
            "getDeclaringClass", "()Ljava/lang/Class;"));
    *k = (*e)->NewGlobalRef(e, holder);
    *s = (*e)->NewGlobalRef(e, n);
    return (*e)->FromReflectedMethod(e, method);
}

#define CAT(a, b) CAT_(a, b)
#define CAT_(a, b) a##b
#define COUNT(...) COUNT_(__VA_ARGS__, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0)
#define COUNT_(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, n, ...) n
/* parameter lists: P(t1, t2) gives ", t1 x1, t2 x2"; A(t1, t2) gives ", x1, x2"; P() and A() give nothing */
#define P(...) CAT(P, COUNT(x, ##__VA_ARGS__))(__VA_ARGS__)
#define A(...) CAT(A, COUNT(x, ##__VA_ARGS__))
#define P1()
#define P2(t1) , t1 x1
#define P3(t1, t2) P2(t1), t2 x2
#define P4(t1, t2, t3) P3(t1, t2), t3 x3
#define P5(t1, t2, t3, t4) P4(t1, t2, t3), t4 x4
#define P6(t1, t2, t3, t4, t5) P5(t1, t2, t3, t4), t5 x5
#define P7(t1, t2, t3, t4, t5, t6) P6(t1, t2, t3, t4, t5), t6 x6
#define P8(t1, t2, t3, t4, t5, t6, t7) P7(t1, t2, t3, t4, t5, t6), t7 x7
#define P9(t1, t2, t3, t4, t5, t6, t7, t8) P8(t1, t2, t3, t4, t5, t6, t7), t8 x8
#define P10(t1, t2, t3, t4, t5, t6, t7, t8, t9) P9(t1, t2, t3, t4, t5, t6, t7, t8), t9 x9
#define P11(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10) P10(t1, t2, t3, t4, t5, t6, t7, t8, t9), t10 x10
#define P12(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11) P11(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10), t11 x11
#define A1
#define A2 , x1
#define A3 A2, x2
#define A4 A3, x3
#define A5 A4, x4
#define A6 A5, x5
#define A7 A6, x6
#define A8 A7, x7
#define A9 A8, x8
#define A10 A9, x9
#define A11 A10, x10
#define A12 A11, x11

/* F(jbyte, Byte, Encoder_1GetVideoInput, jlong, jobject): name as mangled by JNI (_1 for _), then the parameter types */
#define F(R, T, name, ...) JNIEXPORT R JNICALL CAT(PREFIX, name)(JNIEnv *e, jclass c P(__VA_ARGS__)) { \
    static jmethodID m; static jclass k; static jstring s; \
    if (!m && !(m = forward_find(e, c, #name, &k, &s))) return 0; \
    return (*e)->CallStatic##T##Method(e, k, m, s A(__VA_ARGS__)); }
#define V(name, ...) JNIEXPORT void JNICALL CAT(PREFIX, name)(JNIEnv *e, jclass c P(__VA_ARGS__)) { \
    static jmethodID m; static jclass k; static jstring s; \
    if (!m && !(m = forward_find(e, c, #name, &k, &s))) return; \
    (*e)->CallStaticVoidMethod(e, k, m, s A(__VA_ARGS__)); }
