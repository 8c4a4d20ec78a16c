/* Stand-in for the game's native library (the C++ side of the game and its engine, a host program):
 * it implements the native methods the Java side declares, logs each call under the tag "game"
 * (as native code logs to logcat) and answers from a small product table. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

/* Public half of the key pair the Play billing stand-in signs purchases with. */
static const char *BILLING_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZD0Vk0kA0hpNpaw2xwUNLLNiJuv0Oz1h6J1iXyKHhaC90M6LDRfVQ/khDBuTQUDSjpL71KzoViTmha5HAk7TUh+7t17eRKMMkHIOPfk5hjWEagZruV90DzjqlMJjmatxgOz55Wbw/tO38BMgXHgjcK+p7tll028JLG5o2i8R3nQIDAQAB";

#define GOOGLE_PLAY 10000
static const char *PRODUCTS[][2] = { /* pay code, store SKU */
	{"coins_small", "com.brilano.slotspharaoh.coins_small"},
	{"coins_medium", "com.brilano.slotspharaoh.coins_medium"},
	{"coins_large", "com.brilano.slotspharaoh.coins_large"},
};
#define PRODUCT_COUNT (sizeof(PRODUCTS) / sizeof(PRODUCTS[0]))

static void game_log(JNIEnv *env, const char *fmt, ...) {
	char buf[8192];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, buf));
}

/* Copies a Java string into buf ("null" for null). */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size) {
	if (s == NULL)
		return "null";
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
	return buf;
}

/* Looks a value up in column 'from' of the product table and answers column 'to'. */
static jstring lookup(JNIEnv *env, jint channel, jstring key, int from, int to) {
	char k[256];
	str(env, key, k, sizeof k);
	for (size_t n = 0; channel == GOOGLE_PLAY && key != NULL && n < PRODUCT_COUNT; n++)
		if (strcmp(PRODUCTS[n][from], k) == 0)
			return (*env)->NewStringUTF(env, PRODUCTS[n][to]);
	return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_brilano_util_CPPInterface_isNewPlayer(JNIEnv *env, jclass c) {
	game_log(env, "isNewPlayer()");
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_brilano_ad_ZenSDKAdChannel_DidAdFinished(JNIEnv *env, jclass c, jstring channel, jint result, jint flag) {
	char a[256];
	game_log(env, "DidAdFinished(%s, %d, %d)", str(env, channel, a, sizeof a), result, flag);
}

JNIEXPORT void JNICALL Java_com_zegame_ad_InterstitialAdListener_onShowAdFailed(JNIEnv *env, jclass c, jstring adFlag) {
	char a[256];
	game_log(env, "onShowAdFailed(%s)", str(env, adFlag, a, sizeof a));
}

JNIEXPORT jobjectArray JNICALL Java_com_brilano_payment_ZenPaymentChannelBase_NativeGetProductsInfo(JNIEnv *env, jclass c, jint channel) {
	jclass sku = (*env)->FindClass(env, "com/brilano/payment/ZenPaymentSkuData");
	jmethodID init = (*env)->GetMethodID(env, sku, "<init>", "(Ljava/lang/String;Ljava/lang/String;)V");
	jsize count = channel == GOOGLE_PLAY ? PRODUCT_COUNT : 0;
	jobjectArray products = (*env)->NewObjectArray(env, count, sku, NULL);
	for (jsize n = 0; n < count; n++) {
		jobject item = (*env)->NewObject(env, sku, init, (*env)->NewStringUTF(env, PRODUCTS[n][1]), (*env)->NewStringUTF(env, PRODUCTS[n][0]));
		(*env)->SetObjectArrayElement(env, products, n, item);
	}
	return products;
}

JNIEXPORT jstring JNICALL Java_com_brilano_payment_ZenPaymentChannelBase_NativeGetPayCodeFromSku(JNIEnv *env, jclass c, jint channel, jstring sku) {
	return lookup(env, channel, sku, 1, 0);
}

JNIEXPORT jstring JNICALL Java_com_brilano_payment_ZenPaymentChannelBase_NativeGetSkuFromPayCode(JNIEnv *env, jclass c, jint channel, jstring payCode) {
	return lookup(env, channel, payCode, 0, 1);
}

JNIEXPORT void JNICALL Java_com_brilano_billing_jni_StoreControllerBridge_buyProductComplete(JNIEnv *env, jclass c, jstring productId, jstring receipt, jstring signature, jstring transactionId) {
	char a[256], b[4096], s[1024], t[256];
	game_log(env, "buyProductComplete(%s, %s, %s, %s)", str(env, productId, a, sizeof a), str(env, receipt, b, sizeof b),
		str(env, signature, s, sizeof s), str(env, transactionId, t, sizeof t));
}

JNIEXPORT void JNICALL Java_com_brilano_billing_jni_StoreControllerBridge_processErrorMessage(JNIEnv *env, jclass c, jint errorCode) {
	game_log(env, "processErrorMessage(%d)", errorCode);
}

JNIEXPORT jstring JNICALL Java_com_brilano_billing_jni_StoreControllerBridge_getGoogleBillingPublicKey(JNIEnv *env, jclass c) {
	return (*env)->NewStringUTF(env, BILLING_PUBLIC_KEY);
}

/* The game's reminder: asks the Java side to schedule one local notification. */
JNIEXPORT void JNICALL Java_com_brilano_localnotification_LocalNotification_scheduleNotificationToLogicMan(JNIEnv *env, jclass c) {
	game_log(env, "scheduleNotificationToLogicMan()");
	jmethodID schedule = (*env)->GetStaticMethodID(env, c, "scheduleNotification", "(ILjava/lang/String;Ljava/lang/String;I)V");
	(*env)->CallStaticVoidMethod(env, c, schedule, 8 * 3600, (*env)->NewStringUTF(env, "Your free coins are ready!"),
		(*env)->NewStringUTF(env, "Collect"), 1);
}

JNIEXPORT void JNICALL Java_com_brilano_offerwall_ZenOfferWallManager_onOWInitSuccess(JNIEnv *env, jclass c) {
	game_log(env, "onOWInitSuccess()");
}

JNIEXPORT void JNICALL Java_com_brilano_offerwall_ZenOfferWallManager_onOWShowSuccess(JNIEnv *env, jclass c) {
	game_log(env, "onOWShowSuccess()");
}

JNIEXPORT void JNICALL Java_com_brilano_offerwall_ZenOfferWallManager_onOWDidReceiveCredit(JNIEnv *env, jclass c, jint amount) {
	game_log(env, "onOWDidReceiveCredit(%d)", amount);
}

JNIEXPORT void JNICALL Java_com_brilano_offerwall_ZenOfferWallManager_onOWClosed(JNIEnv *env, jclass c) {
	game_log(env, "onOWClosed()");
}
