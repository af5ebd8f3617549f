/*
 * Stand-in for the game's native library libDdiz.so (the game and its engine, not part of this
 * repository). It implements the native methods the Java side declares and hands what it receives
 * to ddiz.Engine (stubs/java), which prints it and keeps it so that a run or a test can read it back.
 */
#include <jni.h>

static void record(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass engine = (*env)->FindClass(env, "ddiz/Engine");
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, engine, (*env)->GetStaticMethodID(env, engine, name, sig), args);
    va_end(args);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeSetBundleId(JNIEnv *env, jclass cls, jstring id) {
    record(env, "onBundleId", "(Ljava/lang/String;)V", id);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeNotify(JNIEnv *env, jclass cls, jstring name, jstring json) {
    record(env, "onNotify", "(Ljava/lang/String;Ljava/lang/String;)V", name, json);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixBitmap_nativeInitBitmapDC(JNIEnv *env, jclass cls, jint width, jint height, jbyteArray pixels) {
    record(env, "onBitmap", "(II[B)V", width, height, pixels);
}
