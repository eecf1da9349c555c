package com.selvotro.ui.getall.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvotro.common.FileType;
import com.selvotro.full.R;
import com.selvotro.ui.common.TabState;
import com.selvotro.util.ArrayUtils;

/**
 * Defines types of files used in filtering operations.
 */
public enum FilterCategory implements TabState {
  WEB(R.string.filter_web, R.drawable.icon_html, FileType.WEB_PAGE),
  SOFTWARE(R.string.filter_software, R.drawable.todo_icon_exe, FileType.EXECUTABLE),
  /**
   * ARCHIVES and DOCS use the extension-list constructor. Their category stays null, so
   * getCategory returns null for them.
   */
  ARCHIVES(R.string.filter_archives, R.drawable.icon_compressed,
      ArrayUtils.concat(FileType.APK.getExtensions(),
          FileType.JAR.getExtensions(), FileType.COMPRESSED.getExtensions())),
  DOCS(R.string.filter_docs, R.drawable.icon_doc,
      ArrayUtils.concat(FileType.PDF.getExtensions(),
          FileType.DOC.getExtensions(), FileType.EXCEL.getExtensions(), FileType.PPT.getExtensions())),
  ;
  private final int titleRes;
  private final int iconRes;
  private final String[] extensions;
  private FileType category;

  /**
   * Initializes filter.
   *
   * @param titleRes title resource identifier
   * @param iconRes  icon resource identifier
   * @param category file category
   */
  FilterCategory(int titleRes, int iconRes, FileType category) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.category = category;
    // The extensions are copied here as well, but matches uses the category whenever one is set.
    this.extensions = category.getExtensions();
  }

  /**
   * Base constructor.
   *
   * @param titleRes   title resource identifier
   * @param iconRes    icon resource identifier
   * @param extensions file extensions
   */
  FilterCategory(int titleRes, int iconRes, String... extensions) {
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.extensions = extensions;
  }

  @Override
  public int getTitleRes() {
    return titleRes;
  }

  @Override
  public int getIconRes() {
    return iconRes;
  }

  /**
   * This flag lives on the enum constant itself, so everything using a constant shares one flag
   * per process.
   */
  private boolean selected;

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public boolean matches(String extension) {
    // A set category decides the match. Otherwise the list is compared ignoring case, and a null
    // extension matches nothing there.
    if (category != null) {
      return category.matches(extension);
    } else if (extensions != null) {
      for (String item : extensions) {
        if (item.equalsIgnoreCase(extension)) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public FileType getCategory() {
    return category;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Only the ordinal is written, so the selected flag is not carried. Reordering or inserting
    // constants changes which constant a stored ordinal reads back as.
    dest.writeInt(ordinal());
  }

  /**
   * Reconstructs class object from a parcel.
   */
  public static final Parcelable.Creator<FilterCategory> CREATOR =
      new Parcelable.Creator<FilterCategory>() {

        @Override
        public FilterCategory createFromParcel(Parcel source) {
          // An ordinal outside values() throws ArrayIndexOutOfBoundsException.
          return FilterCategory.values()[source.readInt()];
        }

        @Override
        public FilterCategory[] newArray(int size) {
          return new FilterCategory[size];
        }
      };
}
