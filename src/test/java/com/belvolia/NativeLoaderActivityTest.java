/*
 * Checks through Robolectric that NativeLoaderActivity.DoSmth shows a long toast and copies the
 * bundled save into the data folder on the first call only.
 */
package com.belvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NativeLoaderActivityTest {
    @Test
    public void doSmthLoadsLibraryShowsToastAndRestoresSavesOnce() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NativeLoaderActivity.DoSmth(activity);
        shadowOf(Looper.getMainLooper()).idle(); // ll() loads the library here; UnsatisfiedLinkError fails the test

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The expected text is what the asset copy leaves at files/progress.txt under the data
        // folder.
        File save = new File(activity.getApplicationInfo().dataDir, "files/progress.txt");
        assertEquals("level=3\ncoins=120\n", Files.readString(save.toPath()));

        // Overwriting the save and calling DoSmth again proves the second call copies nothing,
        // since the asset content would otherwise come back.
        Files.writeString(save.toPath(), "level=4\n");
        NativeLoaderActivity.DoSmth(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("level=4\n", Files.readString(save.toPath()));
    }
}
