/*
 * Holds one entry of a file list: its name, path, detail text and directory and selection flags.
 * Its natural order sorts lists for display.
 */
package com.velmetor.fastcharger.features.files;

public class FileEntry implements Comparable<FileEntry> {
	private String name;
	private String path;
	private String detail;
	private boolean selected;
	private boolean directory;

	/**
	 * Order: an entry named "..." comes first, then directories, then files, each compared by
	 * lower-cased name. For example, "...", "Music/", "b.txt", "C.txt". A null name on a non-"..."
	 * entry throws when it reaches toLowerCase.
	 */
	@Override
	public int compareTo(FileEntry o) {
		if ("...".equals(name))
			return -1;
		if ("...".equals(o.name))
			return 1;
		if (directory && !o.directory)
			return -1;
		if (!directory && o.directory)
			return 1;
		return name.toLowerCase().compareTo(o.name.toLowerCase());
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getDetail() {
		return detail;
	}

	public boolean isDirectory() {
		return directory;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setDirectory(boolean isDir) {
		directory = isDir;
	}

	public void setSelected(boolean value) {
		selected = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The detail text is whatever string the caller passes; it is stored as given.
	 */
	public void setDetail(String lastModifiedTime) {
		this.detail = lastModifiedTime;
	}

	@Override
	public String toString() {
		return "[" + path + "," + name  + "," + detail + "," + selected +"]";
	}
}
