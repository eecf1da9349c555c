/*
 * Pairs a File with a mutable checked flag; Lombok's generated equals and hashCode use both
 * fields, so toggling checked changes equality.
 */
package com.selvotro.ui.filemanager;

import java.io.File;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class FileInfo {
    @Getter
    public File file;

    @Setter
    private boolean checked;

    public FileInfo(File file) {
        this.file = file;
    }

    public boolean isChecked() {
        return checked;
    }
}
