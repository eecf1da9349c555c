package com.selvotro.ui.getall.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvotro.common.FileType;
import com.selvotro.full.R;
import com.selvotro.ui.common.TabState;

/**
 * Enumerates available resource categories.
 */
public enum MediaType implements TabState {
  /**
   * VIDEOS, AUDIO and IMAGES pass matching to their FileType. PNG, GIF and JPEG match their own
   * extensions and return null from getCategory.
   */
  VIDEOS(R.string.filter_videos, R.drawable.icon_video, FileType.VIDEO),
  AUDIO(R.string.filter_audio, R.drawable.icon_audio, FileType.AUDIO),
  IMAGES(R.string.filter_images, R.drawable.icon_image, FileType.IMAGE),
  PNG(R.string.filter_png, R.drawable.icon_image, "png"),
  GIF(R.string.filter_gif, R.drawable.icon_image, "gif"),
  /**
   * Matches "jpeg" and "jpg" in any case, such as "JPEG".
   */
  JPEG(R.string.filter_jpeg, R.drawable.icon_image, "jpeg", "jpg"),
  ;

  private final int titleRes;
  private final int iconRes;
  private final String[] extensions;
  private FileType category;

  /**
   * Initializes category.
   *
   * @param titleRes title resource identifier
   * @param iconRes  icon resource identifier
   * @param category file category
   */
  MediaType(int titleRes, int iconRes, FileType category) {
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
  MediaType(int titleRes, int iconRes, String... extensions) {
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
   * This flag lives on the enum constant, so all users of a constant share it within a process.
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
    // Only the ordinal is written, so the selected flag is lost, and reordering constants changes
    // how stored ordinals read back.
    dest.writeInt(ordinal());
  }

  /**
   * Reconstructs class object from a parcel.
   */
  public static final Parcelable.Creator<MediaType> CREATOR =
      new Parcelable.Creator<MediaType>() {

        @Override
        public MediaType createFromParcel(Parcel source) {
          // An ordinal outside values() throws ArrayIndexOutOfBoundsException.
          return MediaType.values()[source.readInt()];
        }

        @Override
        public MediaType[] newArray(int size) {
          return new MediaType[size];
        }
      };
}
