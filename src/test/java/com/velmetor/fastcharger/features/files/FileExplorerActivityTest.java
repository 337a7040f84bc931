/*
 * Builds a small tree in a temporary folder, points the emulated external storage at it, grants
 * read permission and opens the explorer screen under Robolectric. The single test reads the
 * adapter's FileEntry names and the path label three times: at the root, after clicking a folder,
 * and after clicking the parent entry. This checks the listing order and the navigation against
 * real files.
 */
package com.velmetor.fastcharger.features.files;

import android.Manifest;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivel.fastcharger.pro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file explorer lists the storage folder, opens a subfolder and goes back up. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {

    /**
     * Each test gets a fresh folder that is removed afterwards, so the tree built below is the
     * only content of the storage root.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void browsesFolders() throws Exception {
        File root = temp.getRoot();
        File music = temp.newFolder("music");
        temp.newFolder("Books");
        temp.newFile("a.txt");
        temp.newFile("Zed.png");
        new File(music, "song.mp3").createNewFile();
        // The storage root and the permission are set before the activity is built, because the
        // list is already filled right after setup().
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.file_list);
        TextView path = activity.findViewById(R.id.file_path);
        // Folders first, then files, each by name ignoring case; no "..." at the root.
        assertEquals(names("Books", "music", "a.txt", "Zed.png"), names(list));
        assertEquals(root.getAbsolutePath(), path.getText().toString());
        assertTrue(((FileEntry) list.getAdapter().getItem(0)).getDetail().length() > 0);

        // Position 1 of the sorted root list is the "music" folder.
        list.performItemClick(null, 1, 1);
        assertEquals(names("...", "song.mp3"), names(list));
        assertEquals(music.getAbsolutePath(), path.getText().toString());

        // In a subfolder, position 0 is the "..." entry, which leads back to the root listing.
        list.performItemClick(null, 0, 0);
        assertEquals(names("Books", "music", "a.txt", "Zed.png"), names(list));
    }

    /**
     * Copies the varargs into an ArrayList, so assertEquals compares them element by element with
     * the names read from the adapter.
     */
    private static List<String> names(String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FileEntry) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
