/*
 * Finds system binaries in three fixed directories, runs plain commands, and runs commands through
 * su, including pm enable and disable for packages. resolveBinary picks the executable: a direct
 * path, else busybox with the name appended, else the bare name. The package methods pass the
 * command built from it to runSuCommand. startRootShell opens an su session and probes it with
 * checkRootShell by listing /data/data.
 */
package app.device.util;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RootUtils {
    private static final String[] SEARCH_PATHS = new String[]{
            "/system/sbin/",
            "/system/xbin/",
            "/system/bin/"};

    /**
     * Opens an su process and probes it up to 5 times, 200 ms apart, so it sleeps about 1 s at
     * most. The process is destroyed once probing ends, which closes its streams, and failures are
     * only printed.
     */
    public static void startRootShell() {

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            DataOutputStream toProcess = new DataOutputStream(process.getOutputStream());
            DataInputStream fromProcess = new DataInputStream(process.getInputStream());
            DataInputStream err = new DataInputStream(process.getErrorStream());

            // retry a few times until the shell is able to list /data/data
            for(int i = 0; i < 5; ++i) {
                if(checkRootShell(toProcess, fromProcess, err)) {
                    break;
                }

                Thread.sleep(200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

    }

    /**
     * Waits for the process to exit and returns true whatever its exit code; only a failure to
     * start or an interrupt gives false.
     */
    public static boolean runCommand(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            if(process == null)
                return false;

            process.waitFor();
            process.destroy();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true once the command is written and flushed. It neither waits for the command to
     * finish nor reads its output, so true does not mean the command succeeded.
     */
    public static boolean runSuCommand(String cmd) {
        Process process = null;
        OutputStream osTerminal = null;
        InputStream isTerminal = null;
        DataOutputStream dataOutputStream = null;
        DataInputStream dataInputStream = null;
        try{
            process = Runtime.getRuntime().exec("su ");
            osTerminal = process.getOutputStream();
            dataOutputStream = new DataOutputStream(osTerminal);
            isTerminal = process.getInputStream();
            dataInputStream = new DataInputStream(isTerminal);
            dataOutputStream.writeBytes(cmd + "\n");
            dataOutputStream.flush();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            try {
                if (dataInputStream != null)
                    dataInputStream.close();
                if (dataOutputStream != null)
                    dataOutputStream.close();
                if (osTerminal != null)
                    osTerminal.close();
                if (isTerminal != null)
                    dataInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    private static String resolveBinary(String binaryName) {
        String binFile = findBinaryPath(binaryName);
        if(binFile == null) {
            // When the tool is missing, busybox is tried, giving a command such as
            // "/system/xbin/busybox pm".
            binFile = findBinaryPath("busybox");
            if(binFile != null) {
                binFile = binFile + " " + binaryName;
            }
        }

        if(binFile == null) {
            // The bare name relies on the shell's own search path to find the tool.
            binFile = binaryName;
        }
        return binFile;
    }

    static boolean checkRootShell(DataOutputStream toProcess, DataInputStream fromProcess, DataInputStream err) {
        if(toProcess != null) {
            try {
                toProcess.writeBytes("cd /data/data\n");
                toProcess.writeBytes("ls -l\n");
                toProcess.flush();
                if(fromProcess == null) {
                    return false;
                } else {
                    // readLine blocks until the shell prints a line or closes its output.
                    String line = fromProcess.readLine();
                    // Any first line other than an error message counts as success; a null line
                    // means the shell produced no output.
                    if(line != null && !line.contains("opendir failed") && !line.contains("Permission denied")) {
                        return true;
                    }
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isSuAvailable() {
        String suPath = findBinaryPath("su");
        // su must both exist in a search directory and be executable by this process.
        return suPath != null && isExecutable(suPath);
    }

    private static boolean isExecutable(String path) {
        return !TextUtils.isEmpty(path) ? (new File(path)).canExecute() : false;
    }

    /**
     * The command is sent through su, so the result only says the command was written, not that
     * the package state changed.
     */
    public static boolean disablePackage(String packageName) {
        String pmCmd = resolveBinary("pm");
        StringBuilder cmd = new StringBuilder(pmCmd);
        cmd.append(" disable ");
        cmd.append(packageName);
        cmd.append("\n");
        DebugLog.debug("SuExe", cmd.toString());
        return runSuCommand(cmd.toString());
    }

    public static boolean enablePackage(String packageName) {
        String pmCmd = resolveBinary("pm");
        StringBuilder cmd = new StringBuilder(pmCmd);
        cmd.append(" enable ");
        cmd.append(packageName);
        cmd.append("\n");
        DebugLog.debug("SuExe", cmd.toString());
        return runSuCommand(cmd.toString());
    }

    private static String findBinaryPath(String binaryName) {
        // a name containing '/' is already a path
        if(binaryName.indexOf('/') != -1) {
            return binaryName;
        } else {
            // Directories are searched in array order, so /system/sbin wins over /system/xbin and
            // /system/bin.
            for(int i = 0; i < SEARCH_PATHS.length; ++i) {
                try {
                    File file = new File(SEARCH_PATHS[i] + binaryName);
                    if(file.exists()) {
                        return SEARCH_PATHS[i] + binaryName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }
}
