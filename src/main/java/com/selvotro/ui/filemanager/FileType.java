/*
 * Defines the file-manager filter tabs: each constant carries a title, an icon, a selection flag
 * and the extensions it accepts, which VIDEO, AUDIO and IMAGES take from the shared category enum,
 * with AUDIO adding playlist extensions. OTHER has no list and instead accepts whatever the other
 * constants reject. Constants travel through a Parcel as their ordinal.
 */
package com.selvotro.ui.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvotro.full.R;
import com.selvotro.ui.common.TabState;
import com.selvotro.util.ArrayUtils;

public enum FileType implements TabState {
	VIDEO(R.string.filter_videos, R.drawable.icon_video, com.selvotro.common.FileType.VIDEO.getExtensions()),
	AUDIO(R.string.filter_audio, R.drawable.icon_audio, ArrayUtils.concat(com.selvotro.common.FileType.AUDIO.getExtensions(), com.selvotro.common.FileType.PLAYLIST.getExtensions())),
	IMAGES(R.string.filter_images, R.drawable.icon_image, com.selvotro.common.FileType.IMAGE.getExtensions()),
	OTHER(R.string.filter_other_files, R.drawable.icon_generic);

	private final int titleRes;
	private final int iconRes;
	private final String[] extensions;
	/**
	 * As a field of an enum constant, this flag is shared by every holder of that constant in the
	 * process.
	 */
	private boolean selected;
	
	FileType(int titleRes, int iconRes, String... extensions) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.extensions = extensions;
	}
	
	@Override
	public int getTitleRes() { return titleRes; }
	
	@Override
	public int getIconRes() { return iconRes; }

	@Override
	public boolean isSelected() { return selected; }

	@Override
	public void setSelected(boolean selected) { this.selected = selected; }
	
	/**
	 * @see TabState#matches(String)
	 */
	@Override
	public boolean matches(String extension) {
		// Other matches all but any other
		if (this == OTHER) {
			// An extension listed by none of the typed constants, including null since
			// equalsIgnoreCase rejects null, falls through to true.
			for (FileType t : values()) {
				if (t == OTHER) {
					continue;
				}
				if (t.matches(extension)) {
					return false;
				}
			}
			return true;
		}
		
		for (String ext: extensions) {
			if (ext.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public com.selvotro.common.FileType getCategory() {
		throw new UnsupportedOperationException("FileType is not allowed to use in TypeFilter");
	}
	
	@Override
	public int describeContents() { return 0; }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ordinal());
	}
	
	public static final Parcelable.Creator<FileType> CREATOR = new Parcelable.Creator<FileType>() {
		
		@Override
		public FileType createFromParcel(Parcel source) {
			// The index must come from writeToParcel; reordering the constants changes which one a
			// stored ordinal restores.
			return values()[source.readInt()];
		}

		@Override
		public FileType[] newArray(int size) {
			return new FileType[size];
		}
	}; 
}
