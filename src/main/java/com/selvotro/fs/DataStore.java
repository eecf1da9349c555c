/*
 * Keeps the download-folder settings in a PreferenceStore and turns them into a target directory
 * and a subfolder name for a URL. The constructor reads the storage roots once from the
 * DatabaseHelper. getRootDir reads the saved path, rewrites it under the default root when no
 * known root contains it, and returns it. getFolderName returns either a name built from host,
 * date and time or the saved fixed name.
 */
package com.selvotro.fs;

import android.content.Context;

import com.selvotro.settings.PathPrefixPredicate;
import com.selvotro.util.PreferenceStore;
import com.selvotro.util.UrlUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class DataStore {
  private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(DataStore.class);

  private final PreferenceStore preferences;
  private final DatabaseHelper storageRoots;
  /**
   * Map of roots read at construction; getRootDir checks only its values.
   */
  private final Map<String, File> rootFolders;
  private final String defaultFolderPath;

  public DataStore(Context context, DatabaseHelper storageRoots) {
    preferences = new PreferenceStore(context);
    this.storageRoots = storageRoots;
    this.rootFolders = this.storageRoots.getRoots();
    // For example, a default root of /sdcard gives /sdcard/SolleDor/Downloaded.
    defaultFolderPath = this.storageRoots.getDefaultRoot().getPath() + "/SolleDor/Downloaded";
  }

  public String getFolder() {
    // Returns defaultFolderPath until a path has been stored.
    return preferences.getString("download_folder.path", defaultFolderPath);
  }

  public File getRootDir() {
    String path = getFolder();
    File folder;
    // A path that lies outside every known storage root is resolved against the default root
    if ((Boolean) io.reactivex.Observable.fromIterable(rootFolders.values()).any(PathPrefixPredicate.of(path)).blockingGet()) {
      folder = new File(path);
    } else {
      // The stored path is replaced, so the next call finds it under the default root. For
      // example, with default root /sdcard, a saved /mnt/x becomes /sdcard/mnt/x.
      setFolder(new File(storageRoots.getDefaultRoot(), path));
      // Reading back through preferences returns the trimmed form that setFolderPath wrote.
      folder = new File(getFolder());
    }
    return folder;
  }

  public void setFolderPath(String path) {
    // Leading and trailing whitespace is trimmed; a null path throws NullPointerException.
    preferences.putString("download_folder.path", path.trim());
  }

  public void setFolder(File path) {
    setFolderPath(path.getPath());
  }

  public boolean isAutoGenerateName() {
    return preferences.getBoolean("download_folder.auto_generate_name", true);
  }

  public void setAutoGenerateName(boolean autoGenerateName) {
    preferences.putBoolean("download_folder.auto_generate_name", autoGenerateName);
  }

  public boolean isAddSiteName() {
    return preferences.getBoolean("download_folder.add_site_name", true);
  }

  public void setAddSiteName(boolean addSiteName) {
    preferences.putBoolean("download_folder.add_site_name", addSiteName);
  }

  public boolean isAddDate() {
    return preferences.getBoolean("download_folder.add_date", true);
  }

  public void setAddDate(boolean addDate) {
    preferences.putBoolean("download_folder.add_date", addDate);
  }

  public boolean isAddTime() {
    return preferences.getBoolean("download_folder.add_time", false);
  }

  public void setAddTime(boolean addTime) {
    preferences.putBoolean("download_folder.add_time", addTime);
  }

  public String getSavedName() {
    return preferences.getString("download_folder.saved_name", "downloads.example");
  }

  public void setSavedName(String name) {
    preferences.putString("download_folder.saved_name", name);
  }

  /**
   * Joins the host, the date and the time, each only if enabled, with '_' placed only between
   * parts that are present. For example: host_dd-MM-yyyy_HH.mm.ss. With every option off the
   * result is empty.
   */
  public String composeFolderName(String url) {
    StringBuilder folderNameBuilder = new StringBuilder();

    if (isAddSiteName()) {
      try {
        String host = UrlUtils.getHost(url);
        folderNameBuilder.append(host);
      } catch (URISyntaxException | NullPointerException e) {
        // A missing or unparsable host is logged and skipped, so the name then starts with the
        // date or time.
        LOG.error("Cannot get host", e);
      }
    }

    // One Calendar reading feeds both the date part and the time part, so they describe the same
    // instant.
    Calendar calendar = Calendar.getInstance();

    if (isAddDate()) {
      String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
      if (folderNameBuilder.length() > 0) {
        folderNameBuilder.append('_');
      }
      folderNameBuilder.append(date);
    }

    if (isAddTime()) {
      // HH is the 24-hour clock, so a morning time and the matching evening time differ.
      String date = new SimpleDateFormat("HH.mm.ss", Locale.getDefault()).format(calendar.getTime());
      if (folderNameBuilder.length() > 0) {
        folderNameBuilder.append('_');
      }
      folderNameBuilder.append(date);
    }

    return folderNameBuilder.toString();
  }

  public String getFolderName(String url) {
    // With auto-generation off the URL is ignored and the saved name is used, which is
    // downloads.example until one is set.
    return isAutoGenerateName() ? composeFolderName(url) : getSavedName();
  }
}
