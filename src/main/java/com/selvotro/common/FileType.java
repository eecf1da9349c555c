/*
 * Classifies a file by its extension into a kind that carries an icon resource, a MIME type and
 * its extension list from FileExtensions. fromExtension walks the constants in declaration order
 * and returns the first non-GENERIC one whose matches accepts the extension. If none does, it
 * falls back to GENERIC.
 */
package com.selvotro.common;

import android.text.TextUtils;

import com.selvotro.full.R;

public enum FileType {
    VIDEO(R.drawable.icon_video, "video/*", FileExtensions.VIDEO_EXTENSIONS),
    AUDIO(R.drawable.icon_audio, "audio/*", FileExtensions.AUDIO_EXTENSIONS),
    PLAYLIST(R.drawable.todo_icon_playlist, "audio/*", FileExtensions.PLAYLIST_EXTENSIONS),
    IMAGE(R.drawable.icon_image, "image/*", FileExtensions.IMAGE_EXTENSIONS),
    APK(R.drawable.icon_apk, "application/vnd.android.package-archive", FileExtensions.APK_EXTENSIONS),
    JAR(R.drawable.icon_jar, "application/java-archive", FileExtensions.JAR_EXTENSIONS),
    COMPRESSED(R.drawable.icon_compressed, "application/zip", FileExtensions.ARCHIVE_EXTENSIONS),
    EXECUTABLE(R.drawable.todo_icon_exe, "application/x-msdownload", FileExtensions.EXECUTABLE_EXTENSIONS),
    PDF(R.drawable.icon_pdf, "application/pdf", FileExtensions.PDF_EXTENSIONS),
    DOC(R.drawable.icon_doc, "application/msword", FileExtensions.DOC_EXTENSIONS),
    EXCEL(R.drawable.icon_excel, "application/vnd.ms-excel", FileExtensions.EXCEL_EXTENSIONS),
    PPT(R.drawable.icon_ppt, "application/vnd.ms-powerpoint", FileExtensions.PPT_EXTENSIONS),
    TXT(R.drawable.icon_txt, "text/plain", FileExtensions.TEXT_EXTENSIONS),
    FONT(R.drawable.todo_icon_font, "application/x-font-otf", FileExtensions.FONT_EXTENSIONS),
    XML(R.drawable.icon_xml, "text/plain", FileExtensions.XML_EXTENSIONS),
    WEB_PAGE(R.drawable.icon_html, "text/html", FileExtensions.WEB_PAGE_EXTENSIONS),
    CSS(R.drawable.todo_icon_css, "text/plain", FileExtensions.CSS_EXTENSIONS),
    JS(R.drawable.todo_icon_js, "text/plain", FileExtensions.JS_EXTENSIONS),

    /**
     * GENERIC has no extension list, so getExtensions returns null for it. matches never reaches
     * its loop, because it returns true first.
     */
    GENERIC(R.drawable.icon_generic, "*/*", null);

    private int iconRes;
    private final String[] extensions;
    private String mimeType;

    FileType(int iconRes, String mimeType, String... extensions) {
        this.iconRes = iconRes;
        this.mimeType = mimeType;
        this.extensions = extensions;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String[] getExtensions() {
        return extensions;
    }

    public boolean matches(String extension) {
        // && binds tighter than ||, so this reads (empty and WEB_PAGE) or GENERIC. GENERIC accepts
        // everything, and WEB_PAGE accepts a null or empty extension. Example: fromExtension("")
        // fails every earlier constant at the next line and returns WEB_PAGE.
        if (TextUtils.isEmpty(extension) && this == WEB_PAGE || this == GENERIC) return true;
        if (TextUtils.isEmpty(extension)) return false;

        for (String ext : extensions) {
            // Case-insensitive whole-string comparison: "MP4" matches VIDEO's "mp4".
            if (ext.equalsIgnoreCase(extension)) {
                return true;
            }
        }

        return false;
    }

    public boolean isMedia() {
        return this == VIDEO || this == AUDIO || this == PLAYLIST || this == IMAGE;
    }

    public static FileType fromExtension(String extension) {
        // Declaration order decides overlaps: "ogg" is listed by both VIDEO and AUDIO and comes
        // back as VIDEO.
        for (FileType type : FileType.values()) {
            if (type != GENERIC && type.matches(extension)) {
                return type;
            }
        }

        return GENERIC;
    }
}
