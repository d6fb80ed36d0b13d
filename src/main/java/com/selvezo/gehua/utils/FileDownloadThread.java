package com.selvezo.gehua.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one block of a file: thread number threadId (from 1) fetches bytes
 * (threadId-1)*blockSize to threadId*blockSize-1 with a Range request and writes them at the
 * same place of the file. The owner polls getDownloadLength() and isCompleted().
 */
public class FileDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 1024;

	private URL downloadUrl;
	private File file;
	private int blockSize;
	private int threadId;
	private volatile int downloadLength;
	private volatile boolean isCompleted;

	public FileDownloadThread(URL downloadUrl, File file, int blockSize, int threadId) {
		this.downloadUrl = downloadUrl;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile raf = null;
		try {
			URLConnection conn = downloadUrl.openConnection();
			conn.setAllowUserInteraction(true);
			// blockSize 1000 and threadId 3 give bytes 2000 to 2999.
			int startPos = blockSize * (threadId - 1);
			int endPos = blockSize * threadId - 1;
			// HTTP range ends are inclusive, hence the minus 1.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			byte[] buffer = new byte[BUFFER_SIZE];
			bis = new BufferedInputStream(conn.getInputStream());
			// Each thread opens its own file handle and writes only its own range, so the threads
			// share one file. "rwd" writes content through to storage on each write.
			raf = new RandomAccessFile(file, "rwd");
			raf.seek(startPos);
			int len;
			while ((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
				raf.write(buffer, 0, len);
				// Only this thread writes the field; volatile lets the owner see the running
				// total.
				downloadLength += len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Also set after an error, so only downloadLength shows how much arrived.
			isCompleted = true;
			try {
				if (bis != null) {
					bis.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** the bytes this thread has written so far */
	public int getDownloadLength() {
		return downloadLength;
	}

	/** whether this thread has ended (done or failed) */
	public boolean isCompleted() {
		return isCompleted;
	}
}
