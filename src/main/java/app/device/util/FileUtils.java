/*
 * File helpers for copying, deleting, measuring, renaming and reading files, plus a two-byte
 * header check. copyFile and fastCopy turn failures into the integer result codes below by
 * matching words in the exception text, so callers branch on those codes rather than catch
 * exceptions. The header check goes through getFileHeader and bytesToHex, and readText and
 * copyFile share one buffer size.
 */
package app.device.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Result codes returned by copyFile and fastCopy. COPY_OK means success; the other codes name
     * the failure found in the exception text.
     */
    public static final int COPY_OK = 100;
    public static final int NO_SPACE = 101;
    public static final int OUT_OF_MEMORY = 102;
    public static final int SOURCE_MISSING = 103;
    public static final int DIR_ERROR = 104;
    public static final int UNKNOWN_ERROR = 110;
    public static final int READ_ERROR = 111;
    public static final int PERMISSION_DENIED = 112;
    public static final int READ_ONLY_FS = 113;
    public static final int INVALID_FILE = 114;
    public static final int INVALID_PATH = 115;

    public static final int SECONDARY_STORAGE_ERROR = 116;


    public static final int STATE_RUNNING = 200;
    public static final int STATE_PAUSED = 201;
    public static final int STATE_DONE = 202;
    public static final int STATE_FAILED = 203;

    /**
     * Chunk size used by copyFile and readText.
     */
    private  static int BUFFER_SIZE = 4096;

    /**
     * Returns the first two bytes as four uppercase hex digits, or null on an exception or when the
     * file is shorter than two bytes.
     */
    public static String getFileHeader(String filePath) {
        String fileHeader = null;
        FileInputStream is = null;
        try {

            is = new FileInputStream(filePath);
            byte[] b = new byte[2];
            /*
             * int read() 从此输入流中读取一个数据字节。
             * int read(byte[] b) 从此输入流中将最多 b.length 个字节的数据读入一个 byte 数组中。
             * int read(byte[] b, int off, int len) 从此输入流中将最多 len 个字节的数据读入一个 byte 数组中。
             */
            if (is.read(b, 0, b.length) == b.length) {
                // Example: bytes 0x0A and 0xFF become "0AFF".
                fileHeader = bytesToHex(b);
            }

        } catch (Exception e) {
            FileLog.writeLog("getFileHeader exception "+e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return fileHeader;
    }

    private static String bytesToHex(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff" rather
            // than "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v).toUpperCase();
            // Single-digit values get a leading zero, so every byte takes exactly two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().trim();

    }


    /**
     *  delete a file
     */

    public static boolean deleteFile(String filePath){
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        File file = new File(filePath);
        // On API levels above 19 the delete goes through FileDeleter; an IOException from it is
        // printed and the method returns false.
        if(Build.VERSION.SDK_INT > 19){
            try {
                return new FileDeleter(file).delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            return file.delete();
        }
        return false;
    }



    /**
     * 删除文件/文件夹
     */
    public static void deleteRecursive(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // Children are deleted first, because File.delete removes a directory only when it is
        // empty.
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            // When listing fails, the method returns early and leaves the directory in place.
            if (subFiles == null) {
                return;
            }
            for (File item : subFiles) {
                deleteRecursive(item.getAbsolutePath());
            }
        }
        // The result of delete is ignored, so a failure here goes unreported.
        file.delete();
    }

    public static int copyFile(String srcFile, String dstFile) {

        File src = new File(srcFile);
        File dst = new File(dstFile);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        int ret = COPY_OK;

        try {
            in = new BufferedInputStream(new FileInputStream(src));
            // The destination is created or truncated here, so a later failure can leave a partial
            // file behind.
            out = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[BUFFER_SIZE];
            while (true) {


                int count = in.read(buffer, 0, BUFFER_SIZE);

                if (-1 == count) {
                    break;
                }

                out.write(buffer, 0, count);
                // Flushing after each chunk makes a full-disk error surface during the loop, where
                // the IOException handler maps it to NO_SPACE.
                out.flush();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            FileLog.writeTaggedLog("Crypt","copyFile failed2 "+e.getMessage());
            // The checks run in order, so a message that mentions permission gives
            // PERMISSION_DENIED even when the destination is on the external SD card.
            if(e.toString().contains("Permission") || e.toString().contains("permitted")||e.toString().contains("not allow")) {
                ret = PERMISSION_DENIED;
            }else if(e.toString().contains("Read-only file system")){
                ret = READ_ONLY_FS;
            }else if (StorageUtil.hasExtSdCard() && dstFile.contains(StorageUtil.getExtSdCardPath())) {
                ret = SECONDARY_STORAGE_ERROR;
            }else{
                ret = READ_ERROR;
            }

        } catch (IOException e) {
            e.printStackTrace();
            String msg = e.toString();
            FileLog.writeTaggedLog("Crypt","copyFile failed1 "+msg);
            if(msg.contains("No space left on device"))
                ret = NO_SPACE;
            else if(msg.contains("Out of memory"))
                ret = OUT_OF_MEMORY;
            else
                ret = UNKNOWN_ERROR;
        } finally {
            // A close error replaces the result, so a copy that finished its loop can still report
            // NO_SPACE when the last buffered bytes fail to write.
            try {
                if (null != in)
                    in.close();
                if (null != out)
                    out.close();
            } catch(IOException e) {
                String msg = e.toString();
                FileLog.writeTaggedLog("File","copyFile failed3 "+msg);
                if(msg.contains("No space left on device"))
                    ret = NO_SPACE;
                else if(msg.contains("Out of memory"))
                    ret = OUT_OF_MEMORY;
                else
                    ret = UNKNOWN_ERROR;
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns SOURCE_MISSING before opening anything. transferTo copies size bytes from position 0;
     * a copy that stops short, or an IOException whose text matches no case, leaves UNKNOWN_ERROR.
     */
    public static int fastCopy(String src, String dest) {

        File srcfile = new File(src);

        // Starts as UNKNOWN_ERROR, so every path that does not set a status explicitly reports
        // that code.
        int status = UNKNOWN_ERROR;

        if(!srcfile.exists()) {
            status = SOURCE_MISSING;
            return status;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fisChannel = null;
        FileChannel fosChannel = null;

        try {

            fis = new FileInputStream(srcfile);
            fos = new FileOutputStream(new File(dest));
            fisChannel = fis.getChannel();
            fosChannel = fos.getChannel();

            // Both channels must be present; otherwise the status stays UNKNOWN_ERROR.
            if(fisChannel != null && fosChannel != null) {
                long size = fisChannel.size();
                long position = 0;
                long count;
                // One transferTo may move fewer bytes than asked, so it repeats until all are copied
                // or nothing moves.
                while (position < size && (count = fisChannel.transferTo(position, size - position, fosChannel)) > 0) {
                    position += count;
                }
                // Example: for a 10,000-byte source, transfers of 8,192 and 1,808 bytes bring
                // position to 10,000 and give COPY_OK. A transfer of 0 bytes in between stops the
                // loop early and keeps UNKNOWN_ERROR.
                if (position == size) {
                    status = COPY_OK;
                }
            }

        } catch(IOException e) {
            e.printStackTrace();
            FileLog.writeTaggedLog("File","Fast copy failed1 "+e.toString()+" \n#"+src+" -> \n"+dest);

            // The checks run in order: disk full first, then memory, then permission. The
            // permission check ignores case.
            if(e.toString().contains("No space left on device"))
                status = NO_SPACE;
            else if(e.toString().contains("Out of memory"))
                status = OUT_OF_MEMORY;
            else if(e.toString().toLowerCase().contains("permission denied"))
                status = PERMISSION_DENIED;

        } catch (Exception e) {
            // other failures keep the current status
        }
        finally {
            // Close failures are only printed and never change the returned status.
            try {
                fis.close();
                fisChannel.close();
                fos.close();
                fosChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;

    }

    /**
     * Counts regular files through every subdirectory; directories themselves add nothing, so an
     * empty tree gives 0.
     */
    public static int countFiles(File file) {

        if(file == null || !file.exists()) {
            return 0;
        }

        if(file.isDirectory()) {
            int count = 0;
            // listFiles returns null when the directory cannot be read, and such a directory
            // counts as 0.
            File[] files = file.listFiles();
            if(files != null) {
                for(File f : files) {
                    count += countFiles(f);
                }
                return count;
            }
            else {
                return 0;
            }

        }
        else {
            return 1;
        }

    }


    /**
     * Adds up file.length() for every file under a directory. A directory that cannot be listed
     * adds 0, and so does a missing path.
     */
    public static long getFileSize(File file) {

        if(file == null || !file.exists()) {
            return 0;
        }

        if(file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if(files != null) {
                for(File f : files) {
                    size += getFileSize(f);
                }
                return size;
            }
            else {
                return 0;
            }

        }
        else {
            return file.length();
        }

    }


    public static String getExtension(String fileName) {
        if(TextUtils.isEmpty(fileName))
            return "";
        String extension = "";
        int i = fileName.lastIndexOf(".");
        // Requiring i > 0 means a name like ".nomedia" has no extension. "a.TAR.GZ" gives "gz",
        // and "file." gives "".
        if(i > 0) {
            extension = fileName.substring(i + 1).toLowerCase();
        }
        return extension;
    }

    /**
     * 检查文件完整性通过文件头来判断
     *
     * @return -1,文件不完整，1完整
     */
    public static int checkFileHeader(String filePath) {
        // Only checks that the first two bytes could be read; their values are not compared with
        // anything, so any file of at least two bytes gives 1.
        int result = -1;
        String fileHeader = getFileHeader(filePath);
        if(TextUtils.isEmpty(fileHeader))
            return result;
        return 1;
    }

    /**
     * Returns renameTo's result; any exception, such as a null dst, is printed and gives false.
     */
    public static boolean renameFile(File src, File dst) {
        try {
            return src.renameTo(dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The whole file as UTF-8 text, trimmed.
     */
    public static String readText(File file) throws IOException {
        // Reads until end of stream; IOExceptions reach the caller, and the finally block always
        // closes the stream.
        FileInputStream in = new FileInputStream(file);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // trim removes leading and trailing whitespace, including a final newline.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } finally {
            in.close();
        }
    }
}
