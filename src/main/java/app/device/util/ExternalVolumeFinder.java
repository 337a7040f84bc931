/*
 * Finds a mounted storage volume path by calling StorageManager's volume methods through
 * reflection. The constructor looks the methods up once. listMountedPaths filters the volume list
 * by removability and mounted state, and findMountedPath returns the first of those paths that
 * StatFs can open. Before API 14, or without a context, the fields stay null and both lookups
 * return null.
 */
package app.device.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.device.core.AppContext;

public class ExternalVolumeFinder {
    private Context appContext = null;
    private Object storageManager = null;
    private Method volumeListMethod = null;
    private Method volumePathsMethod = null;
    private Method volumeStateMethod = null;

    public ExternalVolumeFinder() {
        appContext = AppContext.getContext();
        if (appContext == null || Build.VERSION.SDK_INT < 14) return;
        storageManager = appContext.getSystemService(Context.STORAGE_SERVICE);
        // The lookups run in order, so an exception on one leaves it and every later one null;
        // listMountedPaths then returns null.
        try {
            volumeListMethod = storageManager.getClass().getMethod("getVolumeList");
            volumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
            volumeStateMethod = storageManager.getClass().getMethod("getVolumeState", String.class);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private ArrayList<String> listMountedPaths(boolean removable) {
        if (storageManager == null || volumeListMethod == null || volumeStateMethod == null) return null;
        ArrayList<String> paths = new ArrayList<>();
        try {
            Object[] volumes = (Object[]) volumeListMethod.invoke(storageManager);
            if (volumes == null || volumes.length == 0) return null;
            // The accessor methods are taken from the first volume's class and reused for every
            // volume.
            Method pathMethod = volumes[0].getClass().getMethod("getPath");
            Method removableMethod = volumes[0].getClass().getMethod("isRemovable");
            if (pathMethod == null || removableMethod == null) return null;
            for (int i = 0; i < volumes.length; i++) {
                boolean volumeRemovable = (Boolean) removableMethod.invoke(volumes[i]);
                if (removable == volumeRemovable) {
                    String path = (String) pathMethod.invoke(volumes[i]);
                    Object state = volumeStateMethod.invoke(storageManager, path);
                    if (state.equals(Environment.MEDIA_MOUNTED))
                        paths.add(path);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        // An empty result becomes null, and an exception mid-loop still returns the paths gathered
        // before it.
        return paths.isEmpty() ? null : paths;
    }

    public String findMountedPath(boolean removable) {
        ArrayList<String> mountedPaths = this.listMountedPaths(removable);
        int i = 0;
        while (mountedPaths != null && i < mountedPaths.size()) {
            String path = mountedPaths.get(i);
            try {
                // StatFs throws for a path it cannot query, so the loop moves on to the next
                // candidate.
                new StatFs(path);
                return path;
            } catch (Exception e) { i++; }
        }
        return null;
    }

}
