/*
 * Downloads a URL to a file under a fixed folder in external storage, using an AsyncTask
 * background thread. download stores the listener and a label string, builds the target path,
 * creates the parent folders and starts DownloadTask. downloadFile streams the body to disk and
 * returns the path, or null on error, and onPostExecute reports that result to the listener on the
 * main thread. The listener and label are instance fields, so a second download on the same object
 * replaces them for any task still pending.
 */
package com.lanrera.oyoo.http;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader {
	private final String downloadDir = "com.lanrera.oyoo.download";
	private DownloadListener listener;
	private String url;
	private File file;

	public String getStorageRoot() {
		return Environment.getExternalStorageDirectory().toString();
	}

	public void download(String domain,String downloadUrl, String saveFilePath, DownloadListener l) {
		listener = l;
		// The listener receives domain, not downloadUrl, as its url argument on both success and
		// failure.
		url = domain;
		// For example, saveFilePath "a/b.apk" lands at root/com.lanrera.oyoo.download/a/b.apk;
		// missing parent folders are created first.
		String downloadAbsPath = getStorageRoot() + "/" + downloadDir + "/" + saveFilePath;
		file = new File(downloadAbsPath);
		if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
		// The task takes two arguments: the source URL and the absolute target path.
		new DownloadTask().execute(new String[]{downloadUrl, downloadAbsPath});
	}

	public interface DownloadListener {
		void onSuccess(String url, String result);

		void onFailure(String url, String fail);
	}

	private class DownloadTask extends AsyncTask<Object, Object, String> {

		@Override
		protected String doInBackground(Object... params) {
			return downloadFile((String[]) params);
		}

		@Override
		protected void onPostExecute(String result) {
			notifyResult(result);
		}

		protected String downloadFile(String... args) {
			String resultPath = null;
			InputStream in = null;
			FileOutputStream out = null;
			try {
				URL url = new URL(args[0]);
				URLConnection conn = url.openConnection();
				// Only the connect timeout is set (5000 ms); no read timeout is set here.
				conn.setConnectTimeout(5000);
				long filesize = conn.getContentLength();//根据响应获取文件大小
				in = conn.getInputStream();
				byte[] bs = new byte[1024];
				int len;
				out = new FileOutputStream(new File(args[1]));
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while ((len = in.read(bs)) != -1) {
					out.write(bs, 0, len);
				}
				// resultPath is set only after the whole copy has finished. Any exception leaves
				// it null, which notifyResult turns into onFailure with an empty message; a partly
				// written file stays on disk.
				resultPath = args[1];
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null)
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return resultPath;
		}

		protected void notifyResult(String result) {
			super.onPostExecute(result);
			if (listener != null)
				if (result != null)
					listener.onSuccess(url, result);
				else
					listener.onFailure(url, "");
		}
	}
}
