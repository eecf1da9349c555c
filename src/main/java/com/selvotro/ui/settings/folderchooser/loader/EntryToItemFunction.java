/*
 * Converts a map entry of display name to File into a NamedFileItem for an RxJava map step, using
 * the key as the shown name and the value as the file. It holds no state, so one shared instance
 * serves every caller.
 */
package com.selvotro.ui.settings.folderchooser.loader;

import com.selvotro.ui.settings.folderchooser.model.NamedFileItem;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.Map;

final class EntryToItemFunction implements Function {

    private static final EntryToItemFunction INSTANCE = new EntryToItemFunction();

    private EntryToItemFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        Map.Entry<String, File> fileEntry = (Map.Entry)o;
        return new NamedFileItem(fileEntry.getValue(), fileEntry.getKey());
    }
}
