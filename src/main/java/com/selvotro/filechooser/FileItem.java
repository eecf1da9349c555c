/*
 * Gives ChooserAdapter each row's name, directory flag and menu flag.
 */
package com.selvotro.filechooser;

public interface FileItem {

    String getName();

    boolean isDirectory();

    boolean hasMenu();

}
