/*
 * RxJava map function that wraps each File in a plain FileItem for folder listings; it holds no
 * state, so one shared instance is handed out.
 */
package com.selvotro.ui.settings.folderchooser.loader;

import com.selvotro.ui.settings.folderchooser.model.FileItem;
import io.reactivex.functions.Function;

import java.io.File;

final class FileToItemFunction implements Function {

    private static final FileToItemFunction INSTANCE = new FileToItemFunction();

    private FileToItemFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return new FileItem((File)o);
    }
}
