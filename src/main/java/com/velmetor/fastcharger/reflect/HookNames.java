/*
 * Holds the names of framework classes, fields and one method for the reflection helpers.
 * ActivityThreadHook uses them to find ActivityThread's handler and swap that handler's callback
 * field.
 */
package com.velmetor.fastcharger.reflect;

// class/field/method names used by the reflection hooks
public class HookNames {

	public static final String ACTIVITY_THREAD_CLASS = "android.app.ActivityThread";
	public static final String RECEIVER_DATA_CLASS = "android.app.ActivityThread$ReceiverData";

	public static final String HANDLER_CLASS = "android.os.Handler";
	public static final String RECEIVER_DISPATCHER_CLASS = "android.app.LoadedApk$ReceiverDispatcher";
	public static final String LOADED_APK_CLASS = "android.app.LoadedApk";
	public static final String BROADCAST_RECEIVER_CLASS = "android.content.BroadcastReceiver";
	public static final String PACKAGES_FIELD = "mPackages";
	public static final String PENDING_RESULT_FIELD = "mPendingResult";
	/**
	 * Field of Handler that installHook replaces with the proxy.
	 */
	public static final String CALLBACK_FIELD = "mCallback";
	public static final String INTENT_FIELD = "intent";
	/**
	 * ActivityThread field holding the main-thread Handler.
	 */
	public static final String H_FIELD= "mH";
	public static final String SEND_FINISHED_METHOD = "sendFinished";
	public static final String RECEIVERS_FIELD = "mReceivers";
	public static final String RECEIVER_FIELD = "mReceiver";
}
