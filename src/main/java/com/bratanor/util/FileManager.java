package com.bratanor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Reads and writes the small text files the SDK shares between apps (the uid cookie). */
public class FileManager {

	/** The file's text, or "" when it is missing or unreadable. */
	public String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			try {
				for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
					off += n;
				}
			} finally {
				in.close();
			}
			return new String(data, 0, off, "UTF-8");
		} catch (Exception e) {
			AdLog.error("readFile " + path + " : " + e);
			return "";
		}
	}

	/** Writes content (nothing for null) to dir/name, creating dir; false on failure. */
	public boolean writeFile(String dir, String name, String content) {
		if (content == null) {
			return false;
		}
		try {
			File folder = new File(dir);
			if (!folder.isDirectory() && !folder.mkdirs()) {
				return false;
			}
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			AdLog.error("writeFile " + dir + name + " : " + e);
			return false;
		}
	}
}
