/*
 * Stand-in for the native library qfjw22: the JNI layer.
 *
 * The real library cannot be had, so this file only provides the entry points that
 * ElmeRa.Server.QF, ElmeRa.Admin.Indexer.IndexingThread and ElmeRa.Admin.Linux.AdmUtil declare.
 * Each one forwards its arguments to a static method of a class in the Java package qfjw22
 * (stubs/java/qfjw22) and returns that method's result:
 *
 *   QF             -> qfjw22.Search   (config handles and queries)
 *   IndexingThread -> qfjw22.Indexer  (notify sites and indexing jobs)
 *   Linux.AdmUtil  -> qfjw22.SignIn   (plain stand-in for the OS sign-in)
 *
 * FindClass resolves the helper through the class loader of the class that declares the native
 * method, i.e. the web application's loader, which also holds the qfjw22 classes. A Java
 * exception thrown by the helper stays pending and so passes to the Java caller unchanged.
 */
#include <jni.h>

#define SEARCH   "qfjw22/Search"
#define INDEXER  "qfjw22/Indexer"
#define SIGNIN   "qfjw22/SignIn"

/* Looks up a static method of a helper class; returns 0 with a Java exception pending on failure. */
static jmethodID helper(JNIEnv *env, const char *className, const char *name, const char *sig,
                        jclass *cls)
{
	*cls = (*env)->FindClass(env, className);
	if (*cls == NULL)
		return NULL;
	return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

/* ---------------------------------------------------------------- ElmeRa.Server.QF */

JNIEXPORT jint JNICALL Java_ElmeRa_Server_QF_nativeQuery(JNIEnv *env, jobject qf, jobject queryList,
                                                          jint configID)
{
	jclass cls;
	jmethodID m = helper(env, SEARCH, "query",
	                     "(LElmeRa/Server/QF;LElmeRa/Common/QueryList;I)I", &cls);
	if (m == NULL)
		return 0;
	return (*env)->CallStaticIntMethod(env, cls, m, qf, queryList, configID);
}

JNIEXPORT void JNICALL Java_ElmeRa_Server_QF_nativeAddRefAConfig(JNIEnv *env, jclass qfClass,
                                                                  jint configID)
{
	jclass cls;
	jmethodID m = helper(env, SEARCH, "addRefConfig", "(I)V", &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, configID);
}

JNIEXPORT void JNICALL Java_ElmeRa_Server_QF_nativeReleaseAConfig(JNIEnv *env, jclass qfClass,
                                                                   jint configID)
{
	jclass cls;
	jmethodID m = helper(env, SEARCH, "releaseConfig", "(I)V", &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, configID);
}

JNIEXPORT jint JNICALL Java_ElmeRa_Server_QF_nativeCreateAConfig(JNIEnv *env, jclass qfClass,
                                                                  jstring rdkFilePath)
{
	jclass cls;
	jmethodID m = helper(env, SEARCH, "createConfig", "(Ljava/lang/String;)I", &cls);
	if (m == NULL)
		return 0;
	return (*env)->CallStaticIntMethod(env, cls, m, rdkFilePath);
}

/* ------------------------------------------------- ElmeRa.Admin.Indexer.IndexingThread */

JNIEXPORT jint JNICALL Java_ElmeRa_Admin_Indexer_IndexingThread_nativeQFIndexerCreateIndex(
	JNIEnv *env, jobject thread, jint ns, jobjectArray cmds)
{
	jclass cls;
	jmethodID m = helper(env, INDEXER, "createIndex", "(I[Ljava/lang/String;)I", &cls);
	if (m == NULL)
		return 0;
	return (*env)->CallStaticIntMethod(env, cls, m, ns, cmds);
}

JNIEXPORT jint JNICALL Java_ElmeRa_Admin_Indexer_IndexingThread_nativeQFIndexerCreateNotifySite(
	JNIEnv *env, jobject thread)
{
	jclass cls;
	jmethodID m = helper(env, INDEXER, "createNotifySite", "()I", &cls);
	if (m == NULL)
		return 0;
	return (*env)->CallStaticIntMethod(env, cls, m);
}

JNIEXPORT void JNICALL Java_ElmeRa_Admin_Indexer_IndexingThread_nativeQFIndexerReleaseNotifySite(
	JNIEnv *env, jobject thread, jint ns)
{
	jclass cls;
	jmethodID m = helper(env, INDEXER, "releaseNotifySite", "(I)V", &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, ns);
}

JNIEXPORT void JNICALL Java_ElmeRa_Admin_Indexer_IndexingThread_nativeQFIndexerSendCancelToNotifySite(
	JNIEnv *env, jobject thread, jint ns)
{
	jclass cls;
	jmethodID m = helper(env, INDEXER, "sendCancel", "(I)V", &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, ns);
}

JNIEXPORT void JNICALL Java_ElmeRa_Admin_Indexer_IndexingThread_nativeQFIndexerSendStopToNotifySite(
	JNIEnv *env, jobject thread, jint ns)
{
	jclass cls;
	jmethodID m = helper(env, INDEXER, "sendStop", "(I)V", &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, ns);
}

JNIEXPORT void JNICALL
Java_ElmeRa_Admin_Indexer_IndexingThread_nativeQFIndexerGetIndexingJobStatusFromNotifySite(
	JNIEnv *env, jobject thread, jint ns, jobject jobInfo)
{
	jclass cls;
	jmethodID m = helper(env, INDEXER, "getStatus", "(ILElmeRa/Admin/Indexer/IndexingJobInfo;)V",
	                     &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, ns, jobInfo);
}

/* ------------------------------------------------------- ElmeRa.Admin.Linux.AdmUtil */

JNIEXPORT jstring JNICALL Java_ElmeRa_Admin_Linux_AdmUtil_nativeGetBracketedPath(JNIEnv *env,
                                                                                 jclass admClass,
                                                                                 jstring nodePath)
{
	jclass cls;
	jmethodID m = helper(env, SIGNIN, "getBracketedPath", "(Ljava/lang/String;)Ljava/lang/String;",
	                     &cls);
	if (m == NULL)
		return NULL;
	return (jstring)(*env)->CallStaticObjectMethod(env, cls, m, nodePath);
}

JNIEXPORT jboolean JNICALL Java_ElmeRa_Admin_Linux_AdmUtil_nativeHasFileAccess(
	JNIEnv *env, jclass admClass, jstring nodePath, jstring serverName, jstring directoryName,
	jstring domainName, jstring userName, jint accessTypes, jstring groupName)
{
	jclass cls;
	jmethodID m = helper(env, SIGNIN, "hasFileAccess",
	                     "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
	                     "Ljava/lang/String;ILjava/lang/String;)Z", &cls);
	if (m == NULL)
		return JNI_FALSE;
	return (*env)->CallStaticBooleanMethod(env, cls, m, nodePath, serverName, directoryName,
	                                       domainName, userName, accessTypes, groupName);
}

JNIEXPORT jboolean JNICALL Java_ElmeRa_Admin_Linux_AdmUtil_nativeIDHasFileAccess(JNIEnv *env,
                                                                                 jclass admClass,
                                                                                 jint uid, jint ids,
                                                                                 jstring path)
{
	jclass cls;
	jmethodID m = helper(env, SIGNIN, "idHasFileAccess", "(IILjava/lang/String;)Z", &cls);
	if (m == NULL)
		return JNI_FALSE;
	return (*env)->CallStaticBooleanMethod(env, cls, m, uid, ids, path);
}

JNIEXPORT jint JNICALL Java_ElmeRa_Admin_Linux_AdmUtil_nativeLoginUser(
	JNIEnv *env, jclass admClass, jstring user, jstring password, jstring userCtx, jstring passCtx,
	jstring domain)
{
	jclass cls;
	jmethodID m = helper(env, SIGNIN, "loginUser",
	                     "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
	                     "Ljava/lang/String;)I", &cls);
	if (m == NULL)
		return -1;
	return (*env)->CallStaticIntMethod(env, cls, m, user, password, userCtx, passCtx, domain);
}

JNIEXPORT void JNICALL Java_ElmeRa_Admin_Linux_AdmUtil_nativeLogout(JNIEnv *env, jclass admClass,
                                                                    jint uid)
{
	jclass cls;
	jmethodID m = helper(env, SIGNIN, "logout", "(I)V", &cls);
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, uid);
}
