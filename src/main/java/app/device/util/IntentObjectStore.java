/*
 * Passes arbitrary objects between components: the object is kept in a process-wide map, and only
 * its numeric string key travels in the Intent. putObject stores the object and writes the key as
 * an extra. getObject reads that key back and removes the entry, so each object can be taken out
 * once. Map access goes through the instance lock, and the single instance is created lazily under
 * the class lock.
 */
package app.device.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class IntentObjectStore {
    public HashMap<String, Object> objects = new HashMap();
    private static IntentObjectStore instance;

    private IntentObjectStore() {
    }

    private Object removeObject(String id) {
        synchronized(this) {
            Object ret = null;
            if(this.objects.containsKey(id)) {
                // Removing on read lets a stored object be fetched once; a second getObject with
                // the same Intent returns null.
                ret = this.objects.remove(id);
            }

            return ret;
        }
    }

    public static synchronized IntentObjectStore getInstance() {
        if(instance == null) {
            instance = new IntentObjectStore();
        }

        return instance;
    }

    private String storeObject(Object o) {
        synchronized(this) {
            int next = 0;

            // first unused numeric key
            String id;
            // Keys are reused: with "0" and "1" in use the new key is "2", and after "0" is
            // removed the next object gets "0" again.
            do {
                id = Integer.toString(next);
                ++next;
            } while(this.objects.containsKey(id));

            this.objects.put(id, o);
            return id;
        }
    }

    public void putObject(String key, Object o, Intent intent) {
        String id = this.storeObject(o);
        intent.putExtra(key, id);
    }

    public Object getObject(String key, Intent intent) {
        String id = intent.getStringExtra(key);
        // A missing or empty extra yields null without touching the map.
        if(TextUtils.isEmpty(id)) {
            return null;
        } else {
            return this.removeObject(id);
        }
    }
}
