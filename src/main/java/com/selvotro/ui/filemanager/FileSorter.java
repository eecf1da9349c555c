/*
 * Sorts file lists for the file manager by name, by category or by modification time, each
 * optionally reversed. Each public method first sorts the whole input with the chosen comparator
 * through a blocking RxJava pipeline, then runs a second sort that moves directories to the front.
 * Because that second sort compares only the directory flag and the list sort is stable, the first
 * ordering survives inside each group.
 */
package com.selvotro.ui.filemanager;

import io.reactivex.Observable;

import java.util.List;

final class FileSorter {
	
	// Puts directories before files, keeping the given order otherwise
	private static List<FileInfo> directoriesFirst(Iterable<FileInfo> it) {
		return Observable.fromIterable(it).toSortedList((o1, o2) -> compareDirectoriesFirst(o1, o2)).blockingGet();
	}

	private static int compareDirectoriesFirst(FileInfo o1, FileInfo o2) {
		// Arguments are swapped so true sorts first: for a directory o1 and a file o2,
		// false.compareTo(true) is negative and the directory comes first.
		return Boolean.valueOf(o2.file.isDirectory()).compareTo(o1.file.isDirectory());
	}
	
	public static List<FileInfo> sortByName(Iterable<FileInfo> files, final boolean isReverse) {
		List<FileInfo> sorted = Observable.fromIterable(files)
			.toSortedList((o1, o2) -> {
				if (isReverse) {
					return o2.file.getName().compareTo(o1.file.getName());
				} else {
					return o1.file.getName().compareTo(o2.file.getName());
				}
			}).blockingGet();
		
		return directoriesFirst(sorted);
	}
	
	/**
	 * Order follows com.selvotro.common.FileType's compareTo, not the extension text.
	 */
	public static List<FileInfo> sortByExtension(Iterable<FileInfo> files, final boolean isReverse) {
		List<FileInfo> sorted = Observable.fromIterable(files)
			.toSortedList((o1, o2) -> {
				com.selvotro.common.FileType t1 = com.selvotro.common.FileType.fromExtension(org.apache.commons.io.FilenameUtils.getExtension(o1.file.getName()));
				com.selvotro.common.FileType t2 = com.selvotro.common.FileType.fromExtension(org.apache.commons.io.FilenameUtils.getExtension(o2.file.getName()));
				if (isReverse) {
					return t2.compareTo(t1);
				} else {
					return t1.compareTo(t2);
				}
			})
			.blockingGet();
		return directoriesFirst(sorted);
	}
	
	public static List<FileInfo> sortByDate(Iterable<FileInfo> files, final boolean isReverse) {
		List<FileInfo> sorted = Observable.fromIterable(files)
			.toSortedList((o1, o2) -> {
				if (isReverse) {
					// File.lastModified returns 0 for missing files, so in ascending order they
					// come first.
					return Long.valueOf(o2.file.lastModified()).compareTo(o1.file.lastModified());
				} else {
					return Long.valueOf(o1.file.lastModified()).compareTo(o2.file.lastModified());
				}
			}).blockingGet();
		return directoriesFirst(sorted);
	}
	
}
