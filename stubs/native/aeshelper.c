/*
 * Stand-in for the disk maker's native library "aeshelper", which com.quanevan.aes.AESHelper loads.
 * It plays the encrypting disk's controller: the password digest, the set and locked flags, the disk's
 * name and identity live in a small state file (path: system property "aeshelper.state", else
 * aeshelper.state in java.io.tmpdir), so that the host's attach can lock a disk that has a password.
 * State file lines: name=, model=, sn=, fw=, digest= (hex), locked=0|1, iso= (bytes written by WriteISO).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char name[128], model[64], sn[64], fw[64], digest[129];
    int locked, chkKeyErr;
    long iso;
} Disk;

static char statePath[1024];

static void resolvePath(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "aeshelper.state"));
    if (v == NULL) {
        jstring tmp = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "java.io.tmpdir"));
        const char *t = (*env)->GetStringUTFChars(env, tmp, NULL);
        snprintf(statePath, sizeof statePath, "%s/aeshelper.state", t);
        (*env)->ReleaseStringUTFChars(env, tmp, t);
        return;
    }
    const char *s = (*env)->GetStringUTFChars(env, v, NULL);
    snprintf(statePath, sizeof statePath, "%s", s);
    (*env)->ReleaseStringUTFChars(env, v, s);
}

static void load(JNIEnv *env, Disk *d) {
    memset(d, 0, sizeof *d);
    strcpy(d->name, "SELBERO SSD");
    strcpy(d->model, "SELBERO PSSD");
    strcpy(d->sn, "ZTE00000001");
    strcpy(d->fw, "ZTB1.0.3");
    resolvePath(env);
    FILE *f = fopen(statePath, "r");
    if (!f) return;
    char line[512];
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        char *v = strchr(line, '=');
        if (!v) continue;
        *v++ = 0;
        if (!strcmp(line, "name")) snprintf(d->name, sizeof d->name, "%s", v);
        else if (!strcmp(line, "model")) snprintf(d->model, sizeof d->model, "%s", v);
        else if (!strcmp(line, "sn")) snprintf(d->sn, sizeof d->sn, "%s", v);
        else if (!strcmp(line, "fw")) snprintf(d->fw, sizeof d->fw, "%s", v);
        else if (!strcmp(line, "digest")) snprintf(d->digest, sizeof d->digest, "%s", v);
        else if (!strcmp(line, "locked")) d->locked = atoi(v);
        else if (!strcmp(line, "chkKeyErr")) d->chkKeyErr = atoi(v);
        else if (!strcmp(line, "iso")) d->iso = atol(v);
    }
    fclose(f);
}

static jboolean save(const Disk *d) {
    FILE *f = fopen(statePath, "w");
    if (!f) return JNI_FALSE;
    fprintf(f, "name=%s\nmodel=%s\nsn=%s\nfw=%s\ndigest=%s\nlocked=%d\nchkKeyErr=%d\niso=%ld\n",
            d->name, d->model, d->sn, d->fw, d->digest, d->locked, d->chkKeyErr, d->iso);
    fclose(f);
    return JNI_TRUE;
}

static void toHex(JNIEnv *env, jbyteArray bytes, char *out, size_t cap) {
    out[0] = 0;
    if (bytes == NULL) return;
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    size_t k = 0;
    for (jsize i = 0; i < n && k + 2 < cap; i++) k += snprintf(out + k, cap - k, "%02x", (unsigned char) b[i]);
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
}

static void setContext(JNIEnv *env, jobject self, jlong value) {
    jclass c = (*env)->GetObjectClass(env, self);
    (*env)->SetLongField(env, self, (*env)->GetFieldID(env, c, "mContext", "J"), value);
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_AesOpen(JNIEnv *env, jobject self, jint fd) {
    setContext(env, self, (jlong) fd + 1);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_quanevan_aes_AESHelper_AesClose(JNIEnv *env, jobject self) {
    setContext(env, self, 0);
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_quanevan_aes_AESHelper_GetAesStatus(JNIEnv *env, jobject self) {
    Disk d;
    load(env, &d);
    jclass c = (*env)->FindClass(env, "com/quanevan/aes/AesStatus");
    jobject s = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetBooleanField(env, s, (*env)->GetFieldID(env, c, "mIsSupportAES", "Z"), JNI_TRUE);
    (*env)->SetBooleanField(env, s, (*env)->GetFieldID(env, c, "mIsConfigAesKey", "Z"), d.digest[0] != 0);
    (*env)->SetBooleanField(env, s, (*env)->GetFieldID(env, c, "mIsLock", "Z"), d.digest[0] != 0 && d.locked);
    (*env)->SetBooleanField(env, s, (*env)->GetFieldID(env, c, "mChkKeyErr", "Z"), d.chkKeyErr != 0);
    (*env)->SetObjectField(env, s, (*env)->GetFieldID(env, c, "mDataInfo", "Ljava/lang/String;"), (*env)->NewStringUTF(env, d.name));
    return s;
}

JNIEXPORT jobject JNICALL Java_com_quanevan_aes_AESHelper_GetIdentifyInfo(JNIEnv *env, jobject self) {
    Disk d;
    load(env, &d);
    jclass c = (*env)->FindClass(env, "com/quanevan/aes/IdentifyInfo");
    jobject s = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetObjectField(env, s, (*env)->GetFieldID(env, c, "mModelName", "Ljava/lang/String;"), (*env)->NewStringUTF(env, d.model));
    (*env)->SetObjectField(env, s, (*env)->GetFieldID(env, c, "mSN", "Ljava/lang/String;"), (*env)->NewStringUTF(env, d.sn));
    (*env)->SetObjectField(env, s, (*env)->GetFieldID(env, c, "mFWVer", "Ljava/lang/String;"), (*env)->NewStringUTF(env, d.fw));
    return s;
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_CheckPassword(JNIEnv *env, jobject self, jbyteArray pwd) {
    Disk d;
    char hex[129];
    load(env, &d);
    toHex(env, pwd, hex, sizeof hex);
    int ok = d.digest[0] != 0 && strcmp(hex, d.digest) == 0;
    if (ok) d.locked = 0;
    d.chkKeyErr = !ok;
    save(&d);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_OnlyMatchPassword(JNIEnv *env, jobject self, jbyteArray pwd) {
    Disk d;
    char hex[129];
    load(env, &d);
    toHex(env, pwd, hex, sizeof hex);
    return d.digest[0] != 0 && strcmp(hex, d.digest) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_ModifyPwd(JNIEnv *env, jobject self, jbyteArray pwd) {
    Disk d;
    load(env, &d);
    if (d.digest[0] != 0 && d.locked) return JNI_FALSE;
    toHex(env, pwd, d.digest, sizeof d.digest);
    if (d.digest[0] == 0) return JNI_FALSE;
    d.locked = 0;
    return save(&d);
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_SetPwdUserInfo(JNIEnv *env, jobject self, jstring info) {
    Disk d;
    load(env, &d);
    if (info == NULL) return JNI_FALSE;
    const char *s = (*env)->GetStringUTFChars(env, info, NULL);
    snprintf(d.name, sizeof d.name, "%s", s);
    (*env)->ReleaseStringUTFChars(env, info, s);
    return save(&d);
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_RemovePassword(JNIEnv *env, jobject self, jboolean isLock) {
    Disk d;
    load(env, &d);
    if (d.digest[0] == 0 || d.locked) return JNI_FALSE;
    d.digest[0] = 0;
    d.locked = 0;
    return save(&d);
}

JNIEXPORT jboolean JNICALL Java_com_quanevan_aes_AESHelper_WriteISO(JNIEnv *env, jobject self, jbyteArray buff) {
    Disk d;
    load(env, &d);
    d.iso = buff == NULL ? 0 : (*env)->GetArrayLength(env, buff);
    return save(&d);
}

JNIEXPORT jstring JNICALL Java_com_quanevan_aes_AESHelper_Name(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "aeshelper");
}

JNIEXPORT jstring JNICALL Java_com_quanevan_aes_AESHelper_Version(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1.0-stand-in");
}
