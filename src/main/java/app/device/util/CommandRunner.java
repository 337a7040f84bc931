/*
 * Starts an external process from a command array, in workDir when one is given. It reads the
 * process's standard output line by line until the stream closes, then waits for the exit. Any
 * failure is logged, and whatever output was read up to that point is still returned.
 */
package app.device.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs a command and returns what it printed.
 */
public class CommandRunner {

    /** Standard output of the command run in workDir, "" when it cannot be run. */
    public static String run(String[] cmd, String workDir) {
        StringBuilder out = new StringBuilder();
        Process process = null;
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);
            if (workDir != null) {
                builder.directory(new File(workDir));
            }
            // Standard error stays a separate stream that is never read, so only standard output
            // reaches the result.
            builder.redirectErrorStream(false);
            process = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing newline, so output "a" then "b" gives "a\nb\n".
                out.append(line).append('\n');
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            DebugLog.e("CommandRunner", "run failed: " + e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return out.toString();
    }
}
