/*
 * Downloads a URL into a folder on external storage. The file is written under a temporary ".part"
 * name and renamed only once complete. An existing file with the target name is reused without
 * checking its contents. Errors come back as -1, never as an exception.
 */
package com.valnofen.alliance.socket.voice;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 文件下载：把 url 的内容存到 外部存储/dir/fileName（语音消息用）。 */
public class HttpDownloader {

	/**
	 * @return 0 下载成功，1 文件已存在，-1 出错
	 */
	public int downFile(String url, String dir, String fileName) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		File target = new File(folder, fileName);
		if (target.isFile()) {
			return 1;
		}
		// Example: fileName "a.amr" is written as "a.amr.part" first.
		File part = new File(folder, fileName + ".part");
		HttpURLConnection conn = null;
		try {
			if (!folder.isDirectory() && !folder.mkdirs()) {
				return -1;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200 counts as a failure, and no file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			// 下载完整后才改名，避免留下半个文件
			return part.renameTo(target) ? 0 : -1;
		} catch (Exception e) {
			// Removes any partial download so the next call starts fresh.
			part.delete();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
