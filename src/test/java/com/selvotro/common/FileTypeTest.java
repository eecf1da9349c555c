/*
 * Checks that an upper-case extension maps to the PDF type, whose MIME type and icon resource both
 * resolve under Robolectric, and that an unknown extension falls back to the generic type.
 */
package com.selvotro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileTypeTest {
    @Test
    public void extensionGivesTypeWithLoadableIconAndMimeType() {
        Context context = RuntimeEnvironment.getApplication();
        FileType type = FileType.fromExtension("PDF");
        assertEquals(FileType.PDF, type);
        assertEquals("application/pdf", type.getMimeType());
        // getDrawable throws when the id names no resource, so this proves the icon id is real.
        assertNotNull(context.getResources().getDrawable(type.getIconRes(), null));
        assertEquals(FileType.GENERIC, FileType.fromExtension("unknownext"));
    }
}
