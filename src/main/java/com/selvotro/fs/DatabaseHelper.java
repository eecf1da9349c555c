package com.selvotro.fs;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.selvotro.settings.CanReadPredicate;
import com.selvotro.settings.CanWritePredicate;

import io.reactivex.Observable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The storage roots of the device: the top folder of each mounted storage volume that the app can
 * read and write, named by its path. It holds no database.
 */
public class DatabaseHelper {

    private final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /**
     * The primary volume comes first. A volume's root is the part of its app folder before
     * "/Android/", e.g. /storage/1234-5678 for /storage/1234-5678/Android/data/<package>/files.
     */
    public Map<String, File> getRoots() {
        Map<String, File> roots = new LinkedHashMap<>();
        for (File appFolder : ContextCompat.getExternalFilesDirs(context, null)) {
            // An unmounted volume gives null.
            if (appFolder == null) {
                continue;
            }
            String path = appFolder.getPath();
            int end = path.indexOf("/Android/");
            File root = end > 0 ? new File(path.substring(0, end)) : appFolder;
            roots.put(root.getPath(), root);
        }
        // The predicates are raw, so the result comes back untyped.
        List<File> usable = (List<File>) Observable.fromIterable(roots.values())
                .filter(CanReadPredicate.instance())
                .filter(CanWritePredicate.instance())
                .toList().blockingGet();
        roots.values().retainAll(usable);
        return roots;
    }

    /**
     * The first root, or the primary external storage when no volume is usable.
     */
    public File getDefaultRoot() {
        Map<String, File> roots = getRoots();
        return roots.isEmpty() ? Environment.getExternalStorageDirectory() : roots.values().iterator().next();
    }
}
