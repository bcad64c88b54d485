/*
 * Static file helpers with no shared state. getLevelsDir picks the storage folder, readAsset loads
 * bundled text, and unzip streams a zip entry by entry into a folder, then calls its observer.
 */
package support.files.util;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The folder of the downloaded level packs, bundled asset text and the unzip of a downloaded pack.
 */
public final class LevelFiles {

    /**
     * @return the folder the downloaded packs are unzipped into (see
     * FTCGameLikeApplication.unzipDownloaded): the external files dir, else the internal one, else
     * null
     */
    public static File getLevelsDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and that case
        // selects the internal folder.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /**
     * @return the UTF-8 text of the asset at path, or null when it cannot be read
     */
    public static String readAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            // The whole asset is read into one String.
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Extracts every entry of the zip under destDir, keeping the entry paths, then tells done.
     */
    public static void unzip(String zipPath, String destDir, Observer done) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are made first because a zip may list a file before its
                    // folder entry, or have no folder entry at all.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // copy writes only this entry's bytes. The inner try closes each file.
                        IOUtils.copy(in, out);
                    }
                }
            }
        }
        // Reached only when every entry was written. An IOException skips the observer and goes to
        // the caller.
        done.update(null, null);
    }
}
