/*
 * Downloads a URL to a file on a background thread and reports progress through a Handler, so
 * listener callbacks run on the looper of the thread that created the downloader. startDownLoad
 * resets state and starts the worker. The worker writes 1 KB chunks, adds to downloadedSize and
 * posts a work message for each chunk. It ends with an OK or error message, or, when
 * cancelDownLoad set the flag, it deletes the partial file without sending either. totalSize and
 * downloadedSize are written by the worker and read when each message is handled, so a callback
 * sees the values current at handling time.
 */
package app.update;

import android.os.Handler;
import android.os.Message;

import com.ellara.light.publicutils.AppUiHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ApkDownloader {

	public interface ApkDownloadListener {

		/**
		 * onPrepare
		 * 
		 * @param fileSize
		 */
		public void onDownLoadPrepare(int fileSize);

		/**
		 * onWork
		 * 
		 * @param totalSize
		 * @param curSize
		 */
		public void onDownLoadWork(int totalSize, int curSize);

		/**
		 * onOk
		 */
		public void onDownLoadOK();

		/**
		 * onError
		 */
		public void onDownLoadError();

	}

	private static final int MSG_PREPARE = 0;
	private static final int MSG_WORK = 1;
	private static final int MSG_OK = 2;
	private static final int MSG_ERROR = 3;

	private String savePath;
	private ApkDownloadListener listener;
	/**
	 * Written by cancelDownLoad and read by the worker only after each chunk, so cancelling takes
	 * effect after at most one more chunk.
	 */
	private boolean cancelled = false;
	private String url = null;
	private Thread downloadThread;

	int totalSize = 0;
	int downloadedSize = 0;

	/**
	 * Callbacks read the shared fields rather than values carried in the message. MSG_ERROR resets
	 * downloadedSize to 0 before notifying.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PREPARE:
				if (listener != null) {
					listener.onDownLoadPrepare(totalSize);
				}
				break;
			case MSG_WORK:
				if (listener != null) {
					listener.onDownLoadWork(totalSize, downloadedSize);
				}
				break;
			case MSG_OK:
				if (listener != null) {
					listener.onDownLoadOK();
				}
				break;
			case MSG_ERROR:
				downloadedSize = 0;
				if (listener != null) {
					listener.onDownLoadError();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Each call resets the sizes and the cancel flag and starts a new thread that runs
	 * downloadFile.
	 */
	public void startDownLoad(String url, String savePath,
			ApkDownloadListener listener) {
		this.url = url;
		this.savePath = savePath;
		this.cancelled = false;
		this.listener = listener;
		totalSize = 0;
		downloadedSize = 0;
		downloadThread = new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		});
		downloadThread.start();
	}

	/**
	 * Only sets the flag; the worker then closes its streams and deletes savePath, and the
	 * listener gets neither OK nor error.
	 */
	public void cancelDownLoad() {
		cancelled = true;
	}

	private void downloadFile() {

		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			URL httpUrl = new URL(this.url);

			URLConnection conn = httpUrl.openConnection();
			inputStream = conn.getInputStream();

			// getContentLength returns -1 when the length is unknown. Any total under 1 is
			// reported as an error before the output file is created.
			totalSize = conn.getContentLength();

			if (totalSize < 1 || inputStream == null) {
				sendProgressMessage(MSG_ERROR);
				return;

			}

			sendProgressMessage(MSG_PREPARE);

			outputStream = new FileOutputStream(this.savePath);

			byte[] buffer = new byte[1024];
			int temp = 0;

			// Each chunk is flushed and reported. A 2500-byte file read in full 1024-byte chunks
			// gives work messages at 1024, 2048 and 2500; shorter reads give more messages.
			while ((temp = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, temp);
				outputStream.flush();
				downloadedSize += temp;
				sendProgressMessage(MSG_WORK);
				if (cancelled) {
					break;
				}
			}

			if (cancelled) {

				inputStream.close();
				outputStream.close();

				deleteFile();
			} else {
				// OK is sent before the streams are closed; the finally block closes them again
				// and ignores any exception.
				sendProgressMessage(MSG_OK);

				inputStream.close();
				outputStream.close();

			}

		} catch (Exception e) {
			// Any exception, from connecting, reading or writing, sends an error; a partly written
			// file stays at savePath.
			sendProgressMessage(MSG_ERROR);
			AppUiHelper.getException(e);

		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ignored) {
			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception ignored) {
			}
		}

	}

	private void deleteFile() {
		File file = new File(this.savePath);
		if (file.exists()) {
			file.delete();
		}
	}

	private void sendProgressMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Replaces the listener; messages already queued reach whichever listener is set when they are
	 * handled.
	 */
	public void setDonwLoadListener(ApkDownloadListener listener) {
		this.listener = listener;
	}

}
