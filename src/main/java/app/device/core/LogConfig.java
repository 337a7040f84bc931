package app.device.core;

/**
 * What the application tells the logging code: which process it is in, whether debug output is
 * on, and where traces go.
 */
public interface LogConfig {

	String getProcessName();

	boolean isDebugEnabled();

	boolean accept(String appName, String processName);

	String getCurrentProcessName();

	void onTrace(String className, String methodName, String msg);
}
