package b.app.core.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class FileHelper {

    public final File dir;

    public FileHelper(File dir) {
        this.dir = dir;
    }

    /** Deletes the file and its media store row. */
    public static void deleteFile(Context context, ContentResolver resolver, File file) {
        //noinspection ResultOfMethodCallIgnored
        file.delete();
        resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    }

    /** Empties the folder, subfolders included, and keeps the folder itself. */
    public void deleteContents() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                new FileHelper(file).deleteContents();
            }
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }
}
