/*
 * Locates the removable SD card, checks whether the app can write to it, and reports free and
 * total space through StatFs. getExtSdCardPath resolves the card path once and caches it behind
 * pathResolved, even when the result is empty. getWritableExtSdPath builds on that path and caches
 * only a successful probe. hasEnoughSpace measures either the card or primary external storage,
 * chosen by the path it is given.
 */
package app.device.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.quaroza.baselib.component.AppVersionUtils;
import app.device.core.AppContext;

public class StorageUtil {
    private static String extSdCardPath;
    private static String writableSdPath;

    /**
     * Setting this back to false makes the next getExtSdCardPath call resolve the path again;
     * until then, a card inserted later is not seen.
     */
    public static boolean pathResolved = false;

    /**
     * Free space is available blocks times block size. A null path returns 2 and a StatFs failure
     * returns 1, so hasEnoughSpace then answers false for any non-negative size.
     */
    public static long getAvailableBytes(String path) {
        if (path == null)
            return 2;
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            long availableBlocks = fs.getAvailableBlocks();
            return (availableBlocks * blockSize);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String getExtSdCardPath() {
        if (pathResolved) {
            return extSdCardPath;
        }

        // Sources are tried in order: the first mount point under /storage/ in the mount output
        // that is not primary storage (emulated, self or the primary path), the first removable
        // StorageManager volume, a mounted removable volume that StatFs accepts, then
        // DeviceUtils.getSecondaryStorage.
        String resultStr = "";
        // The whole mount output is split on whitespace, so every token is tested; in a line such
        // as "/dev/block/vold/179:1 /storage/sdcard1 vfat ..." the token /storage/sdcard1 is
        // taken.
        for (String field : CommandRunner.run(new String[]{"mount"}, "/").split("\\s+")) {
            if (field.startsWith("/storage/") && !field.startsWith("/storage/emulated")
                    && !field.startsWith("/storage/self") && !field.equals(getExternalStoragePath())) {
                resultStr = field;
                break;
            }
        }
        if (TextUtils.isEmpty(resultStr)) {
            resultStr = getRemovableStoragePath(AppContext.getContext());
        }
        if (TextUtils.isEmpty(resultStr)) {
            resultStr = new ExternalVolumeFinder().findMountedPath(true);
        }
        extSdCardPath = resultStr;
        if (TextUtils.isEmpty(resultStr)) {
            resultStr = DeviceUtils.getSecondaryStorage();
            extSdCardPath = resultStr;
        }
        // The mount branch already skips the primary path, but the other sources do not, so a
        // match with primary storage is cleared to an empty string here.
        if (!TextUtils.isEmpty(resultStr)) {
            String mainExternalPath = getExternalStoragePath();
            if (!TextUtils.isEmpty(mainExternalPath) && mainExternalPath.equals(extSdCardPath)) {
                extSdCardPath = "";
            }
        }

        pathResolved = true;
        return extSdCardPath;
    }

    public static String getWritableExtSdPath() {
        String sdPath = getExtSdCardPath();
        if (TextUtils.isEmpty(sdPath)) {
            return null;
        }

        if (!TextUtils.isEmpty(writableSdPath)) {
            return writableSdPath;
        }

        // A missing write permission is only logged; the write probe below still runs.
        if (!DeviceUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileLog.writeTaggedLog("SDCard", "simpleCheckSelfPermission WRITE_EXTERNAL_STORAGE " + false);
        }

        // The card root is tried first, then the app's own folder at
        // <card>/Android/data/<package>/files/. A failed probe is not cached, so later calls probe
        // again.
        if (canWriteTo(sdPath)) {
            writableSdPath = sdPath;
            FileLog.writeTaggedLog("SDCard", writableSdPath + " WriteAble!!!");
            return sdPath;
        } else {
            String subPath = sdPath + "/Android/data/" + AppVersionUtils.getCurrentPackageName() + "/files/";
            if (canWriteTo(subPath)) {
                writableSdPath = subPath;
                FileLog.writeTaggedLog("SDCard", writableSdPath + " WriteAble!!!");
                return subPath;
            }
        }
        FileLog.writeTaggedLog("SDCard", "No paths writeAble in ext sdcard :(");
        return null;
    }

    public static String getExternalStoragePath() {
        String mainPath = Environment.getExternalStorageDirectory().getPath();
        // Both the literal "null" and a path that does not exist fall back to /mnt/sdcard.
        if (TextUtils.isEmpty(mainPath)
                || mainPath.equalsIgnoreCase("null")) {
            mainPath = "/mnt/sdcard";
        }
        File mainFile = new File(mainPath);
        if (!mainFile.exists()) {
            mainPath = "/mnt/sdcard";
        }
        return mainPath;
    }

    public static String getRemovableStoragePath(Context context) {
        return findVolumePath(context, true);
    }

    public static SpaceInfo getExternalSpaceInfo() {
        // Only removable, mounted primary storage is measured; otherwise, or when StatFs rejects
        // the path, the result is null.
        if (!Environment.isExternalStorageRemovable()
                || !Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return null;
        }
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockCount = stat.getBlockCount();
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            SpaceInfo info = new SpaceInfo();
            info.total = blockCount * blockSize;
            info.available = availableBlocks * blockSize;
            return info;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns the first volume whose isRemovable flag matches, whether or not it is mounted; any
     * of the caught reflection failures gives null.
     */
    private static String findVolumePath(Context context, boolean isRemovable) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> volumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getVolumePath = volumeClass.getMethod("getPath");
            Method isRemovableMethod = volumeClass.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);

            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String volumePath = (String) getVolumePath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovableMethod.invoke(storageVolumeElement);
                if (isRemovable == removable) {
                    return volumePath;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    public static SpaceInfo getInternalSpaceInfo(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();

        SpaceInfo info = new SpaceInfo();
        // Total and free bytes of the data partition, each a block count times the block size.
        info.total = blockCount * blockSize;
        info.available = availableBlocks * blockSize;
        return info;
    }

    public static boolean hasExtSdCard() {
        return !TextUtils.isEmpty(getExtSdCardPath());
    }

    public static boolean hasWritableExtSdCard() {
        return !TextUtils.isEmpty(getWritableExtSdPath());
    }

    public static boolean isUnderExtSdCard(String path) {
        // A plain prefix test against the cached card path: /storage/sdcard1/Movies counts as
        // under /storage/sdcard1.
        return !TextUtils.isEmpty(getExtSdCardPath()) && !TextUtils.isEmpty(path) && path.startsWith(getExtSdCardPath());
    }

    /**
     * Missing directories are created first. If mkdirs fails, createNewFile throws IOException,
     * which counts as not writable. The probe file is named with the current milliseconds and
     * deleted right away.
     */
    private static boolean canWriteTo(String parentPath) {
        try {
            File parentDir = new File(parentPath);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            File f = new File(parentDir, "" + System.currentTimeMillis() + "_.tmp");
            f.createNewFile();
            f.delete();
        } catch (IOException e) {
            FileLog.writeTaggedLog("SDCard", "SDK: " + Build.VERSION.SDK_INT + ", Not WriteAble, " + e.getMessage() + " " + parentPath);
            return false;
        }
        return true;
    }

    public static boolean hasEnoughSpace(long size, String path) {
        long availableBytes = getAvailableBytes(isUnderExtSdCard(path) ? getExtSdCardPath() : getExternalStoragePath());
        // Needs 20971520 bytes (20 MiB) beyond size, strictly: 100 MiB with 120 MiB free gives
        // 104857600 + 20971520 = 125829120, which is not less than 125829120, so the result is
        // false.
        return size + 20971520L < availableBytes;
    }
}
