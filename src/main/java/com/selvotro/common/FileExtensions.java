/*
 * Groups file-name extensions into one constant array per kind of file, which FileType hands to
 * its constants so each kind can be recognised by extension. The arrays are plain public static
 * fields with no state of their own. Several entries appear in more than one array; FileType
 * settles these by checking its constants in declaration order.
 */
package com.selvotro.common;

final class FileExtensions {

    /**
     * Entries carry no leading dot. Because FileType compares whole strings ignoring case and
     * checks VIDEO first, "webm", "rm", "m4p" and "wm" resolve to VIDEO even though AUDIO lists
     * them too, and "yuv" resolves here rather than to IMAGE.
     */
    public static final String[] VIDEO_EXTENSIONS = {
            "webm", "mkv", "flv", "vob", "ogv", "ogg", "drc", "gifv", "mng",
            "avi", "mov", "qt", "wmv", "yuv", "rm", "rmvb", "asf",
            "mp4", "m4p", "m4v", "mpg", "mpg4", "mp2", "mp2v", "mpeg", "mpe", "mpv", "m2v",
            "svi", "3gp", "3gpp", "3g2", "mxf", "roq", "nsv", "flv", "f4v", "f4p",
            "f4a", "f4b", "swf", "aaf", "264", "h264", "dvr", "avc", "trp", "ts", "tp", "dv",
            "mv4", "wtv", "mms", "wm"
    };

    public static final String[] AUDIO_EXTENSIONS = {
            "aa", "aac", "aax", "aiff", "au", "flac", "fla",
            "m4a", "m4b", "mp3", "ogg", "oga", "ra", "rm", "wav", "wma", "webm", "cda", "amr",
            "mka", "mp4a", "m4r", "m4p", "mp4b", "mpa", "m2a", "wm", "aif", "iff", "mid", "gp5", "gp4", "gp3", "gtp"
    };

    public static final String[] PLAYLIST_EXTENSIONS = {
            "asx", "kpl", "m3u", "m3u8", "pla", "aimppl",
            "plc", "pls", "smil", "vlc", "wpl", "xspf", "zpl", "vpl", "m3a",
            "mpcpl", "m4u"
    };


    public static final String[] IMAGE_EXTENSIONS = {
            "jpg", "jpeg", "jpe", "jp2", "jpx", "jpm", "jpg2",
            "png", "bmp", "psd", "gif", "pspimage",
            "tif", "tiff", "ico", "icon", "xpm", "dt2", "pjpeg",
            "yuv", "pict", "vga", "dng", "cbm", "img", "j2c",
            "dds", "tga", "thm"
    };

    public static final String[] WEB_PAGE_EXTENSIONS = {
            "asp", "aspx", "axd", "asmx", "ashx", "html", "htm", "xhtml", "jhtml",
            "shtml", "jsp", "jspx", "php", "php4", "php3", "phtml"
    };

    public static final String[] CSS_EXTENSIONS = {
            "css"
    };

    public static final String[] JS_EXTENSIONS = {
            "js"
    };

    /**
     * Two-part entries such as "tar.gz" or "tar.Z" match only when the caller passes that whole
     * string, because matching is a case-insensitive equality test, not a suffix test.
     */
    public static final String[] ARCHIVE_EXTENSIONS = {
            "7z", "zip", "gzip", "gz", "rar", "deb", "pkg", "rpm", "sit", "sitx",
            "zipx", "cab", "dar", "war", "tar.gz", "tgz", "tar.Z", "tar.bz2", "tbz2"
    };

    public static final String[] PDF_EXTENSIONS = {
            "pdf"
    };

    public static final String[] DOC_EXTENSIONS = {
            "doc", "dot", "docx", "docm", "dotx", "dotm", "docb", "rtf"
    };

    public static final String[] EXCEL_EXTENSIONS = {
            "xls", "xlt", "xlm", "xlsx", "xlsm", "xltx", "xltm"
    };

    public static final String[] PPT_EXTENSIONS = {
            "ppt", "pot", "pps", "pptx", "pptm", "potx", "potm", "ppsx", "ppsm", "sldx", "sldm"
    };

    public static final String[] XML_EXTENSIONS = {
            "xml"
    };

    public static final String[] APK_EXTENSIONS = {
            "apk"
    };

    public static final String[] JAR_EXTENSIONS = {
            "jar"
    };

    public static final String[] TEXT_EXTENSIONS = {
            "txt", "log"
    };

    public static final String[] EXECUTABLE_EXTENSIONS = {
            "bat", "exe", "msi", "com", "cmd"
    };

    public static final String[] FONT_EXTENSIONS = {
            "woff", "ttf", "eot", "otf", "woff2", "fnt", "odttf", "ttc", "cff", "ntf", "fon", "font"
    };
}
