/*
 * DoSmth walks the asset tree through the recursive copy and sets a shared-preferences flag only
 * after the whole walk succeeds, so a run that throws IOException is tried again on the next call
 * while a finished one is skipped.
 */
package com.savegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SavesRestoringPortable {
    private static final String SAVES = "saves";
    private static final String RESTORED = "saves_restored";

    // copies the saves that ship in the assets into the app's data folder, once per install
    public static void DoSmth(Context context) {
        // The preferences file and the flag key share one name; the flag stays false until a full
        // copy has finished.
        SharedPreferences preferences = context.getSharedPreferences(RESTORED, Context.MODE_PRIVATE);
        if (preferences.getBoolean(RESTORED, false))
            return;
        try {
            AssetManager assets = context.getAssets();
            File dataDir = new File(context.getApplicationInfo().dataDir);
            // Each top-level entry lands directly in the data folder, so asset
            // saves/files/progress.txt becomes files/progress.txt there.
            for (String name : assets.list(SAVES))
                copy(assets, SAVES + "/" + name, new File(dataDir, name));
            // commit writes synchronously, so the flag is stored before DoSmth returns.
            preferences.edit().putBoolean(RESTORED, true).commit();
        } catch (IOException e) {
            Log.e("SavesRestoring", "Can't restore saves", e);
        }
    }

    /**
     * AssetManager.list gives the children of a folder, so a non-empty result recurses; otherwise
     * the path is copied as a file, overwriting any existing target.
     */
    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children.length > 0) {
            for (String child : children)
                copy(assets, path + "/" + child, new File(target, child));
            return;
        }
        // FileOutputStream creates no folders, so the parent chain is made first.
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; )
                out.write(buffer, 0, count);
        }
    }
}
