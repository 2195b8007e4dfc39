/*
 * File-system helpers for checking external storage, copying a stream into a file, writing a
 * string to a file, reading a small file into a string, and deleting single files or whole
 * directory trees. The write helpers delete any existing destination first, then flush, sync and
 * close the stream in a finally block. deleteDirectory walks a tree with an explicit stack and
 * collectAndDeleteChildren instead of recursion. Errors are logged and reported as false or null
 * rather than thrown.
 */
package com.netease.bolo.android.common.util;

import android.os.Environment;
import android.text.TextUtils;

import com.netease.bolo.android.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * 
 * TODO文件管理操作类
 * 
 */
public class FileUtils {
	/** 判断外部存储是否可用 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; read-only or missing storage returns false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 删除file对应文件/文件夹，文件夹连同其内容一起删除
	 * @param file directory
	 * @return 总是返回false
	 */
	public static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}
		// Directories go through the full tree delete. Paths that are neither a file nor a
		// directory, such as a missing path, are left alone.
		if (file.isDirectory()) {
			deleteDirectory(file, true);
		} else if (file.isFile()) {
			deleteSingleFile(file);
		}
		return false;
	}
	
	/**
	 * 
	 * @param sourceFile
	 * @param destination
	 * @return
	 */
	public static boolean copyFile(File sourceFile, File destination) {
		try {
			// A missing source makes FileInputStream throw, and the method returns false.
			// Otherwise the input is closed in finally whether or not the write succeeds.
			InputStream is = new FileInputStream(sourceFile);
			try {
				return writeStreamToFile(is, destination);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Logger.logErrorMessage("File", e);
			return false;
		}
	}

	/**
	 * 删除给定路径的文件夹
	 * @param target
	 * @param delRoot 为true时递归删除其中所有内容及target自身，为false时只尝试删除target自身
	 * @return 根路径是否被删除
	 */
	public static boolean deleteDirectory(File target, boolean delRoot) {
		// Non-directories, including missing paths, return false without deleting anything.
		if (!target.isDirectory()) {
			return false;
		}

		// With delRoot false, only target.delete is tried, and File.delete succeeds only on an
		// empty directory.
		if (!delRoot) {
			try {
				return target.delete();
			} catch (Exception e) {
			}
			return false;
		}

		// The stack holds directories still to clear. filesFailedToDelete marks directories whose
		// children were already collected, so each directory is deleted on its second visit.
		LinkedList<File> filesNeedDelete = new LinkedList<File>();
		HashSet<String> filesFailedToDelete = new HashSet<String>();
		filesNeedDelete.push(target);
		boolean directorDeleted = true;

		// Trace for a/b with one file in each: the first visit to a deletes a's file and pushes b;
		// b is visited and its file deleted; b is seen again, popped and deleted; then a is seen
		// again, popped and deleted, and the stack is empty.
		do {
			File peekFile = filesNeedDelete.peek();
			String peekPath = peekFile.getAbsolutePath();
			if (filesFailedToDelete.contains(peekPath)) {
				filesNeedDelete.pop();
				filesFailedToDelete.remove(peekPath);
				peekFile.delete();
				continue;
			}
			filesFailedToDelete.add(peekPath);
			// collectAndDeleteChildren returns false only when a file delete throws, and that
			// stops the loop early.
			directorDeleted = collectAndDeleteChildren(filesNeedDelete,
					peekFile, null);
		} while (directorDeleted && !filesNeedDelete.isEmpty());

		//文件夹未被完全删除或者有些文件未被删除， 则返回失败
		if (!directorDeleted || target.exists()) {
			// Checking target.exists catches a tree left behind when File.delete returned false
			// without throwing.
			directorDeleted = false;
		}
		return directorDeleted;
	}

	/**
	 * 
	 * @param inputStream
	 * @param destination
	 */
	public static boolean writeStreamToFile(InputStream inputStream,
			File destination) {
		boolean ret = false;
		try {
			// Any existing destination is removed before the new output stream opens.
			if (destination.exists()) {
				destination.delete();
			}

			// 开始流操作
			FileOutputStream outputStream = new FileOutputStream(destination);
			try {
				byte[] buffer = new byte[1024 * 4];
				int len;
				// read returns -1 at end of stream. A zero-length read writes nothing and the loop
				// goes on.
				while ((len = inputStream.read(buffer)) >= 0) {
					outputStream.write(buffer, 0, len);
				}
			} finally {
				// Flush and sync run in finally, so already written data is pushed to disk even if
				// read throws. A sync failure is ignored, and close still runs.
				outputStream.flush();
				try {
					outputStream.getFD().sync();
				} catch (IOException e) {
				}
				outputStream.close();
			}
			// ret becomes true only if copying and closing both complete without an IOException.
			ret = true;
		} catch (IOException e) {
			Logger.logErrorMessage("Inputstream", e);
		}
		return ret;
	}

	/**
	 * 将字符串数据写入文件
	 * @param content
	 * @param file
	 * @return
	 */
	public static boolean writeStringToFile(String content,
			File file) {
		boolean success = false;
		// Null or empty content writes nothing, returns false, and leaves any existing file
		// untouched.
		if (!TextUtils.isEmpty(content)) {
			try {
				if (file.exists()) {
					file.delete();
				}
				// 开始流操作
				file.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					// getBytes uses the platform default charset, which is the same charset
					// readFileToString decodes with.
					outputStream.write(content.getBytes());
				} finally {
					outputStream.flush();
					try {
						outputStream.getFD().sync();
					} catch (IOException e) {
					}
					outputStream.close();
				}
				success = true;
			} catch (IOException e) {
				Logger.logErrorMessage("String", e);
			}
		}
		return success;
	}
	
	/**
	 * 搜集给定路径下的文件夹，并且删除路径下的文件
	 * @param filesNeedDelete
	 * @param currentDir
	 * @param lockedSet
	 * @return
	 */
	private static final boolean collectAndDeleteChildren(
			LinkedList<File> filesNeedDelete, File currentDir,
			HashSet<String> lockedSet) {
		// listFiles returns null for a path that cannot be listed, and that path is then treated
		// as having no children.
		File[] files = currentDir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Entries in lockedSet are skipped. deleteDirectory passes null, so nothing is
				// skipped there.
				if (lockedSet != null && lockedSet.contains(file.getAbsolutePath())) {
					continue;
				}

				if (file.isDirectory()) {
					// Subdirectories are pushed onto the front of the stack, so they are cleared
					// before their parent is seen again.
					filesNeedDelete.push(file);
				} else {
					try {
						// A false result from delete is ignored; only a thrown exception aborts
						// the walk.
						file.delete();
					} catch (Exception e) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 删除文件
	 * @param file
	 */
	public static boolean deleteSingleFile(File file) {
		// Directories and missing paths return false.
		if (!file.isFile()) {
			return false;
		}

		try {
			return file.delete();
		} catch (Exception e) {
			Logger.logErrorMessage("can not delete the file : "
					+ file.getAbsolutePath(), e);
		}
		return false;
	}
	
	/**
	 * 读取文件 5M 以上文件不读
	 * @param file
	 * @return
	 */
	public static String readFileToString(File file) {
		String content = null;
		// A null file, a non-file, or a file over 5 MB (5 * 1024 * 1024 = 5,242,880 bytes) returns
		// null without being read.
		if (file == null || !file.isFile() || file.length() > 5 * 1024 * 1024) {
			return content;
		}
		try {
			ByteArrayOutputStream content_stream = new ByteArrayOutputStream();
			InputStream inputStream = new FileInputStream(file);
			try {
				byte[] buffer = new byte[1024 * 4];
				int len;
				while ((len = inputStream.read(buffer)) >= 0) {
					content_stream.write(buffer, 0, len);
				}
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
				if (content_stream != null) {
					content_stream.close();
				}
			}
			// The bytes are decoded with the platform default charset after both streams have been
			// closed.
			content = new String(content_stream.toByteArray());
		} catch (Exception e) {
			// Any read failure is logged and yields null, the same result as the size check above.
			Logger.logErrorMessage("", e);
			content = null;
		}
		return content;
	}
}
