/* Stand-in for the game engine's libGame.so: the JNI side of every native method that the host's
 * Java declares. A callback from Java prints one line "engine: Name(args)" to stdout and keeps it
 * for engine_take (read by the tests); a getter answers from a JVM system property. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *lines = NULL;
static size_t used = 0, cap = 0;

static void emit(const char *fmt, ...) {
    char buf[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    printf("engine: %s\n", buf);
    fflush(stdout);
    size_t n = strlen(buf);
    if (used + n + 2 > cap) {
        cap = (used + n + 2) * 2;
        lines = realloc(lines, cap);
    }
    memcpy(lines + used, buf, n);
    used += n;
    lines[used++] = '\n';
    lines[used] = 0;
}

/* The string's UTF-8 bytes, or "null"; free with done(). */
static const char *str(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void done(JNIEnv *env, jstring s, const char *c) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* System.getProperty(key, "") */
static jstring setting(JNIEnv *env, const char *key) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, key),
                                                   (*env)->NewStringUTF(env, ""));
}

#define REGISTER(cls, name) \
    JNIEXPORT void JNICALL Java_##cls##_NativeRegisterClass(JNIEnv *env, jclass c) { emit("NativeRegisterClass(%s)", name); }

REGISTER(com_netease_game_MessiahNativeActivity, "MessiahNativeActivity")
REGISTER(com_netease_messiah_Dump, "Dump")
REGISTER(com_netease_messiah_Platform, "Platform")
REGISTER(com_netease_messiah_CCChat, "CCChat")
REGISTER(com_netease_messiah_Photo, "Photo")
REGISTER(com_netease_messiah_Social, "Social")
REGISTER(com_netease_messiah_Push, "Push")

/* Dump: the report identity the engine knows */
JNIEXPORT jstring JNICALL Java_com_netease_messiah_Dump_NativeGetScriptStack(JNIEnv *env, jclass c) {
    return setting(env, "engine.stack");
}

JNIEXPORT jstring JNICALL Java_com_netease_messiah_Dump_NativeGetProjectId(JNIEnv *env, jclass c, jobject am) {
    return setting(env, "engine.project");
}

JNIEXPORT jstring JNICALL Java_com_netease_messiah_Dump_NativeGetAppKey(JNIEnv *env, jclass c, jobject am) {
    return setting(env, "engine.appkey");
}

JNIEXPORT jstring JNICALL Java_com_netease_messiah_Dump_NativeGetEngineVersion(JNIEnv *env, jclass c, jobject am) {
    return setting(env, "engine.version");
}

/* Platform callbacks */
JNIEXPORT void JNICALL Java_com_netease_messiah_Platform_OnFileUnzipped(JNIEnv *env, jclass c, jstring path, jboolean ok) {
    const char *p = str(env, path);
    emit("OnFileUnzipped(%s, %s)", p, ok ? "true" : "false");
    done(env, path, p);
}

JNIEXPORT void JNICALL Java_com_netease_messiah_Platform_OnPatcherRepair(JNIEnv *env, jclass c) {
    emit("OnPatcherRepair()");
}

JNIEXPORT void JNICALL Java_com_netease_messiah_Platform_OnRequestPermissionsResult(JNIEnv *env, jclass c, jstring perm, jint code) {
    const char *p = str(env, perm);
    emit("OnRequestPermissionsResult(%s, %d)", p, code);
    done(env, perm, p);
}

JNIEXPORT void JNICALL Java_com_netease_messiah_Platform_OnPatcherAlert(JNIEnv *env, jclass c, jint button) {
    emit("OnPatcherAlert(%d)", button);
}

JNIEXPORT void JNICALL Java_com_netease_messiah_Platform_OnIlluminanceChanged(JNIEnv *env, jclass c, jfloat lux) {
    emit("OnIlluminanceChanged(%.1f)", lux);
}

/* module callbacks */
JNIEXPORT void JNICALL Java_com_netease_messiah_Photo_OnGetPhotoPathCallback(JNIEnv *env, jclass c, jstring path, jint w, jint h) {
    const char *p = str(env, path);
    emit("OnGetPhotoPathCallback(%s, %d, %d)", p, w, h);
    done(env, path, p);
}

JNIEXPORT void JNICALL Java_com_netease_messiah_CCChat_OnGetJsonDataCallback(JNIEnv *env, jclass c, jstring data, jint ctx) {
    const char *p = str(env, data);
    emit("OnGetJsonDataCallback(%s, %d)", p, ctx);
    done(env, data, p);
}

JNIEXPORT void JNICALL Java_com_netease_messiah_Social_NativeOnShareEnd(JNIEnv *env, jclass c, jint type, jint result, jstring key) {
    const char *p = str(env, key);
    emit("NativeOnShareEnd(%d, %d, %s)", type, result, p);
    done(env, key, p);
}

/* For the tests only: the lines printed since the last call. */
JNIEXPORT jstring JNICALL Java_com_netease_game_EngineLines_take(JNIEnv *env, jclass c) {
    jstring s = (*env)->NewStringUTF(env, lines ? lines : "");
    used = 0;
    if (lines) lines[0] = 0;
    return s;
}
