/*
 * Persists one tab's state under its UUID. URL, title and desktop flag go to a PreferenceStore
 * under keys built by key(), while the favicon, the thumbnail and the WebView state are files
 * under files/tabs/<uuid>. The bitmap getters load lazily from disk and cache in fields, and the
 * setters update that cache and write or delete the file together. saveState marshals the
 * WebView's Bundle through a Parcel into the "state" file, and getSavedState reverses that.
 * destroy clears the keys, the cache and the folder; getStorageDir recreates the folder on the
 * next write.
 */
package com.selvotro.ui.browser.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.webkit.WebView;

import com.selvotro.util.PreferenceStore;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The state of one tab, kept across restarts under its UUID: URL, title and desktop mode in the
 * preferences ("tab.<uuid>.*"), favicon, thumbnail and the WebView's saved state as files in the
 * tab's own folder.
 */
class TabMetadata {

    private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(TabMetadata.class);

    private final Context context;
    private final String uuid;
    private final PreferenceStore prefs;
    /**
     * Cached bitmaps. Null means either not loaded yet or absent, so a missing file is looked up
     * again on each get.
     */
    private Bitmap favicon;
    private Bitmap thumbnail;

    TabMetadata(Context context, String uuid) {
        this.context = context;
        this.uuid = uuid;
        prefs = new PreferenceStore(context);
    }

    /**
     * Creates the tab folder on demand. mkdirs returns false when the folder already exists, so
     * isDirectory tells that case apart from a real failure, which becomes an IOException.
     */
    File getStorageDir() throws IOException {
        File dir = dir();
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    String getUrl() {
        // Defaults to an empty string, not null, when no URL has been stored, unlike getTitle.
        return prefs.getString(key("url"), "");
    }

    void setUrl(String url) {
        prefs.putString(key("url"), url);
    }

    String getTitle() {
        return prefs.getString(key("title"), null);
    }

    void setTitle(String title) {
        prefs.putString(key("title"), title);
    }

    boolean isDesktopMode() {
        return prefs.getBoolean(key("desktop_mode"), false);
    }

    void setDesktopMode(boolean desktopMode) {
        prefs.putBoolean(key("desktop_mode"), desktopMode);
    }

    Bitmap getFavicon() {
        // Read from disk only on first use. When the file is missing this returns null, and the
        // next call tries again.
        if (favicon == null) {
            favicon = readBitmap("favicon.png");
        }
        return favicon;
    }

    void setFavicon(Bitmap favicon) {
        this.favicon = favicon;
        // Passing null also deletes the stored file, through writeBitmap.
        writeBitmap("favicon.png", favicon);
    }

    Bitmap getThumbnail() {
        if (thumbnail == null) {
            thumbnail = readBitmap("thumbnail.png");
        }
        return thumbnail;
    }

    void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        writeBitmap("thumbnail.png", thumbnail);
    }

    /**
     * Null when the WebView has saved nothing yet.
     */
    Bundle getSavedState() {
        File file = new File(dir(), "state");
        if (!file.isFile()) {
            return null;
        }
        try {
            // The file holds the raw bytes of a marshalled Parcel. Both unmarshall and the rewind
            // to position 0 are needed before readBundle can read it back.
            byte[] bytes = FileUtils.readFileToByteArray(file);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                return parcel.readBundle(getClass().getClassLoader());
            } finally {
                // Recycled in finally, so the obtained Parcel is released even when reading
                // throws.
                parcel.recycle();
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable or corrupt file counts as no saved state, so the tab starts without
            // one.
            log.error("Cannot read the saved state of tab " + uuid, e);
            return null;
        }
    }

    void saveState(WebView webView) {
        Bundle state = new Bundle();
        // WebView.saveState returns null when it saved nothing. In that case any earlier state
        // file is left as it is.
        if (webView.saveState(state) == null) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(state);
            // getStorageDir recreates the folder if destroy removed it or no save has happened
            // yet.
            FileUtils.writeByteArrayToFile(new File(getStorageDir(), "state"), parcel.marshall());
        } catch (IOException e) {
            log.error("Cannot save the state of tab " + uuid, e);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Forgets the tab: its preferences and its folder.
     */
    void destroy() {
        // A null value removes the key, whatever its type.
        prefs.putString(key("url"), null);
        prefs.putString(key("title"), null);
        prefs.putString(key("desktop_mode"), null);
        // Clearing the cache is needed, or getFavicon and getThumbnail would keep returning the
        // old bitmaps after their files are gone.
        favicon = null;
        thumbnail = null;
        FileUtils.deleteQuietly(dir());
    }

    private String key(String name) {
        // For example, uuid abc and name url give the key tab.abc.url.
        return "tab." + uuid + "." + name;
    }

    private File dir() {
        // Builds the path only, with no disk access. Callers that write go through getStorageDir
        // instead.
        return new File(context.getFilesDir(), "tabs/" + uuid);
    }

    private Bitmap readBitmap(String name) {
        File file = new File(dir(), name);
        // Null when the file is absent. BitmapFactory.decodeFile also returns null for data it
        // cannot decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private void writeBitmap(String name, Bitmap bitmap) {
        try {
            // The folder is made before the null check, so a failure to create it is logged even
            // when the call only deletes.
            File file = new File(getStorageDir(), name);
            if (bitmap == null) {
                FileUtils.deleteQuietly(file);
                return;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, and Android ignores the quality argument for it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            log.error("Cannot save " + name + " of tab " + uuid, e);
        }
    }
}
