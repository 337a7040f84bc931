package app.process.core.scan;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.List;

/**
 * Lists running app processes read from /proc. From API 24 the system hides other apps'
 * entries, so only this app's own processes are found there.
 */
public class ProcessScanner {

    public static List<AndroidAppProcess> getAppProcesses() {
        return AndroidProcesses.getRunningAppProcesses();
    }
}
