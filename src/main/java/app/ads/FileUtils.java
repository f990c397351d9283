/*
 * Static helpers for files: pruning a directory by age, finding the first app-specific external
 * directory, formatting byte counts as text, building file URIs and checking external storage
 * state.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {

    public static void trimOldFiles(File dir, int maxFiles) {
        try {
            final File[] oldFiles = dir.listFiles();
            // listFiles returns null when dir is not a directory or cannot be read, and this
            // returns early in that case. A directory with fewer than maxFiles entries is left as
            // it is.
            if (oldFiles == null || oldFiles.length < maxFiles) {
                return;
            }

            ArrayList<File> filesToDelete = sortByModified(oldFiles);

            // Oldest files first; a file that cannot be deleted is skipped.
            while (filesToDelete.size() >= maxFiles) {
                // With 10 files and maxFiles 5 this runs 6 times and leaves 4. The entry is
                // removed from the list whether or not delete succeeded, so the loop always ends.
                filesToDelete.get(0).delete();
                filesToDelete.remove(0);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public static File getFirstFile(Context context, String subdirectory) {
        final File[] paths = ContextCompat.getExternalFilesDirs(context, subdirectory);
        // The first entry is the primary external location; an empty array gives null.
        return paths.length > 0 ? paths[0] : null;
    }

    static String formatSize(long value) {
        if (value < 1024) {
            return value + " B";
        }
        double size = value;
        // The exponent is the number of whole 1024 steps. For 1536 it is 1, giving "k" with no
        // decimals: "2 kB". For 1572864 it is 2, giving "1.5 MB".
        int exponent = (int) (Math.log(size) / Math.log(1024));
        String unit = "" + "kMGTPE".charAt(exponent - 1);
        return String.format((unit.equals("k") ? "%.0f" : "%.1f") + " %sB", size / Math.pow(1024, exponent), unit);
    }

    private static ArrayList<File> sortByModified(File[] files) {
        // Sorts the passed array in place, oldest first, before copying it into a list that can be
        // changed.
        Arrays.sort(files, FileUtils::compareModified);
        return new ArrayList<>(Arrays.asList(files));
    }

    static Uri buildUri(File file, String fileName) {
        return Uri.withAppendedPath(Uri.fromFile(file), fileName);
    }

    public static boolean isExternalStorageMounted() {
        String extStorageState = Environment.getExternalStorageState();
        return extStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    private static int compareModified(File first, File second) {
        // The difference is reduced to its sign instead of being cast to int, because a cast would
        // cut off large time gaps and could flip their order.
        long diff = first.lastModified() - second.lastModified();
        if (diff < 0) {
            return -1;
        }
        if (diff > 0) {
            return 1;
        }
        return 0;
    }


}
