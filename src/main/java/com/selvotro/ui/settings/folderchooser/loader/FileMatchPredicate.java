/*
 * RxJava predicate that is true when an element equals the file held by the given FileItem;
 * FolderBrowser uses it to tell whether a folder is a storage root.
 */
package com.selvotro.ui.settings.folderchooser.loader;

import com.selvotro.ui.settings.folderchooser.model.FileItem;
import io.reactivex.functions.Predicate;

final class FileMatchPredicate implements Predicate {

    private final FileItem item;

    private FileMatchPredicate(FileItem item) {
        this.item = item;
    }

    public static Predicate create(FileItem item) {
        return new FileMatchPredicate(item);
    }

    @Override
    public boolean test(Object o) {
        // File.equals compares path strings, so two different spellings of the same folder do not
        // match.
        return item.getFile().equals(o);
    }
}
