package app.device.core.log;

import app.device.core.LogConfig;

/**
 * Gives the log-file name and the debug switch from the LogConfig the application sets.
 * Before any config is set, debug is off and the name is "app".
 */
public final class LogNameProvider {

	private static final LogNameProvider INSTANCE = new LogNameProvider();
	private static volatile LogConfig config;

	private LogNameProvider() {
	}

	public static void setConfig(LogConfig logConfig) {
		config = logConfig;
	}

	public static LogConfig getConfig() {
		return config;
	}

	public static LogNameProvider getInstance() {
		return INSTANCE;
	}

	public static boolean isDebug() {
		LogConfig c = config;
		return c != null && c.isDebugEnabled();
	}

	/**
	 * The log-file prefix: the process name, with ':' made safe for a file name.
	 */
	public String getName() {
		LogConfig c = config;
		String name = c != null ? c.getProcessName() : null;
		return name == null || name.isEmpty() ? "app" : name.replace(':', '_');
	}
}
