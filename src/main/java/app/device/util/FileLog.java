/*
 * Appends timestamped text lines to one current log file under the app's external cache directory,
 * in logs/fileLog. Each write first checks the file's size. Once that size exceeds maxLogSize, the
 * file is renamed with a time prefix and the next append starts a new file. The current file name
 * is built once from LogNameProvider and cached, and other methods list the directory or read a
 * file back as text.
 */
package app.device.util;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import app.device.core.AppContext;
import app.device.core.log.LogNameProvider;

public class FileLog {

    /**
     * 2 × 1024 × 1024 = 2097152 bytes; the check is strictly greater, so a file grows past this by
     * up to one entry before rotating.
     */
    static int maxLogSize = 1024 * 1024 * 2;
    /**
     * Built once at class load; a null external cache directory becomes the text "null" through
     * string concatenation.
     */
    private static final String logDir = AppContext.getContext().getExternalCacheDir() + "/logs/fileLog";
    private static String currentLogName = "";

    public static void archiveLog(String logName) {
        try {
            File file = new File(logDir + "/" + logName);
            if (file.exists()) {
                Date date = new Date(System.currentTimeMillis());
                // The archive prefix has no spaces or colons, which some storage rejects in names.
                String timeStamp = DateFormat.format("yyyy-MM-dd_kk-mm-ss", date).toString();
                // A current name "<name>_.log.txt" is archived as "<timestamp>_<name>_.log.txt" in
                // the same directory. If the rename fails, the delete that follows still removes
                // the file.
                file.renameTo(new File(logDir + "/" + timeStamp + "_" + logName));
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void rotateLogIfNeeded() {
        // getLogFileSize returns 0 for a missing file or any error, so a missing log never
        // rotates.
        if (getLogFileSize(getCurrentLogName()) > maxLogSize) {
            archiveLog(getCurrentLogName());
            deleteLogFile(getCurrentLogName());
        }
    }

    private static void deleteLogFile(String logName) {
        try {
            File file = new File(logDir + "/" + logName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getLogFileSize(String logName) {
        long size = 0;
        try {
            File file = new File(logDir + "/" + logName);
            if (file.exists()) {
                size = file.length();
            }
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Returns null, never an empty array, when the directory is missing or empty; archived files
     * are listed along with the current one.
     */
    public static File[] listLogFiles() {
        File sourceDir = new File(logDir);
        if (sourceDir.exists()) {
            File[] files = sourceDir.listFiles();
            if (files != null && files.length > 0) {
                return files;
            }
        }
        return null;
    }

    public static String getCurrentLogName() {
        if (TextUtils.isEmpty(currentLogName)) {
            currentLogName = LogNameProvider.getInstance().getName() + "_.log.txt";
        }
        return currentLogName;
    }

    public static boolean hasLogFiles() {
        File sourceDir = new File(logDir);
        if (sourceDir.exists()) {
            File[] files = sourceDir.listFiles();
            if (files != null && files.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blank lines are dropped and each kept line ends in "\n". appendToFile ends every entry with
     * "\n\r\n", which readLine splits into the text and an empty line, so entries come back one
     * per line. A missing file gives an empty string.
     */
    public static String readLogFile(String logName) {
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            File file = new File(logDir + "/" + logName);

            String tempStr;
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader);
            while ((tempStr = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(tempStr)) {
                    stringBuilder.append(tempStr + "\n");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    public static void writeLog(String log) {
        rotateLogIfNeeded();
        StringBuilder logSB = new StringBuilder();
        // Each entry reads "[common] <log>"; appendToFile adds the timestamp and line ends.
        logSB.append("[common]");
        logSB.append(" ");
        logSB.append(log);
        logSB.append("\n");
        appendToFile(getCurrentLogName(), logSB.toString());
    }

    private static void appendToFile(String fileName, String message) {
        try {
            // Runs before any file work, so the message reaches DebugLog even when the file write
            // fails.
            DebugLog.debug("FileLog", message);
            File sdcardDir = new File(logDir);
            if (!sdcardDir.exists()) {
                sdcardDir.mkdirs();
            }
            String dateStr = DateFormat.format("[yyyy-MM-dd kk:mm:ss] ", System.currentTimeMillis()).toString();
            String logcontents = dateStr + message + "\r\n";
            File logFile = new File(sdcardDir.getAbsolutePath() + "/" + fileName);
            // true opens the file in append mode; the finally block closes the writer even if
            // write or flush throws.
            FileWriter writer = new FileWriter(logFile.getAbsolutePath(), true);
            try {
                writer.write(logcontents);
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            Log.e(getCurrentLogName(), "FileWriter writeLog exception....");
            e.printStackTrace();
        }
    }


    public static void writeTaggedLog(String tag, String log) {
        rotateLogIfNeeded();
        StringBuilder logSB = new StringBuilder();
        // For tag "SDCard" and log "x" the entry reads "[SDCard] x".
        logSB.append("[");
        logSB.append(tag);
        logSB.append("]");
        logSB.append(" ");
        logSB.append(log);
        logSB.append("\n");
        appendToFile(getCurrentLogName(), logSB.toString());
    }
}
