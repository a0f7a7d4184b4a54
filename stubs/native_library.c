/* Stand-in for the native library that NativeLoaderActivity.ll() loads, which can't be had here:
   it only says that it was loaded. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    fprintf(stderr, "native library loaded\n");
    fflush(stderr);
    return JNI_VERSION_1_6;
}
