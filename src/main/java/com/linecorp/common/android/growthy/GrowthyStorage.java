/*
 * Stores records as files under the app's internal files folder, in a ".growthy" root with an
 * "inbox" and a "tmp" area. save writes each record into an inbox subfolder named by its UTC date,
 * and expire deletes inbox folders that are too old or not named by a date. stage moves the whole
 * inbox into a tmp folder named by the current time and recreates an empty inbox. read collects
 * every file under such a path, and the caller then either purges the staged folder or restores it
 * into the inbox. The constructor fills the cached directory fields, and save, expire, stage and
 * restore rely on them being set.
 */
package com.linecorp.common.android.growthy;

import android.content.Context;

import com.linecorp.common.android.growthy.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

class GrowthyStorage {
	private final static String TAG = GrowthyStorage.class.getName();

	/**
	 * delete recursively.<BR/>
	 * 
	 * <pre>
	 * WARNING: delete all files/directories WITHOUT any confirmation.
	 * </pre>
	 * 
	 * @param file
	 */
	private static void deleteRecursive(File file) {

		Log.d(TAG, "deleteRecursive: " + file.toString());
		// Children are removed first because File.delete does not remove a non-empty directory.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children)
				deleteRecursive(child);
		}

		Log.d(TAG, "deleting " + file.toString());
		file.delete();
	}

	/**
	 * Layout: <filesDir>/.growthy/inbox/<yyyy-MM-dd>/<millis>.bin for pending records and
	 * <filesDir>/.growthy/tmp/<millis>/ for staged inboxes.
	 */
	private static final String STORAGE_ROOT = ".growthy";
	private static final String INBOX = "inbox";
	private static final String TEMP = "tmp";

	private static final String SUFFIX = ".bin";

	private static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Days a date folder survives after the start of its date before expire removes it.
	 */
	private static final int EXPIRE_DAYS = 7;

	private Context mContext;
	private File mRoot;
	private File mInbox;
	private File mTemp;

	/**
	 * UTC is used by both save and expire, so folder names and the expiry check agree whatever the
	 * device's time zone is.
	 */
	TimeZone mTimeZone;

	GrowthyStorage(Context context) {
		Log.d(TAG, "starting...");

		mContext = context;
		mTimeZone = TimeZone.getTimeZone("UTC");

		setup();

		Log.d(TAG, "finished");
	}

	private void setup() {
		getRootDir();
		getInboxDir();
		getTempDir();
	}

	private File getRootDir() {
		if (mRoot == null) {
			mRoot = new File(mContext.getApplicationContext().getFilesDir().getAbsolutePath(), STORAGE_ROOT);
			Log.d(TAG, "init root dir: " + mRoot.toString());
			// A plain file with the reserved name is deleted, because mkdir cannot make a
			// directory over it.
			if (mRoot.exists() && mRoot.isFile()) {
				Log.d(TAG, "deleting: " + mRoot.toString());
				mRoot.delete();
			}

			if (!mRoot.exists()) {
				Log.d(TAG, "creating root dir: " + mRoot.toString());
				mRoot.mkdir();
			}
		}

		Log.d(TAG, "getRootDir: " + mRoot.toString());
		return mRoot;
	}

	private File getInboxDir() {
		if (mInbox == null) {
			// Goes through getRootDir so the root exists before the inbox is made inside it.
			mInbox = new File(getRootDir(), INBOX);
			Log.d(TAG, "init inbox dir: " + mInbox.toString());
			if (mInbox.exists() && mInbox.isFile()) {
				Log.d(TAG, "deleting: " + mInbox.toString());
				mInbox.delete();
			}

			if (!mInbox.exists()) {
				Log.d(TAG, "creating inbox dir: " + mInbox.toString());
				mInbox.mkdir();
			}
		}

		Log.d(TAG, "getInboxDir: " + mInbox.toString());
		return mInbox;
	}

	private File getTempDir() {
		if (mTemp == null) {
			mTemp = new File(getRootDir(), TEMP);
			Log.d(TAG, "init temp dir: " + mTemp.toString());
			if (mTemp.exists() && mTemp.isFile()) {
				Log.d(TAG, "deleting: " + mTemp.toString());
				mTemp.delete();
			}

			if (!mTemp.exists()) {
				Log.d(TAG, "creating temp dir: " + mTemp.toString());
				mTemp.mkdir();
			}
		}

		Log.d(TAG, "getTempDir: " + mTemp.toString());
		return mTemp;

	}

	/**
	 * Returns null for a null path; a path that is missing or not a directory gives an empty list.
	 */
	public List<String> read(String readPath) throws IOException {
		Log.d(TAG, "read: " + readPath);
		if (readPath == null)
			return null;

		LinkedList<String> ret = new LinkedList<String>();
		read(ret, new File(readPath), true);

		Log.d(TAG, "read(" + readPath + "): returns\n" + ret.toString());
		return ret;
	}

	private void read(List<String> inbox, File readPath, final boolean recursively) throws IOException {
		if (!readPath.exists() || !readPath.isDirectory())
			return;

		File[] files = readPath.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// dir is the folder being listed, not the entry, so when recursively is true every
				// entry passes, and files without the .bin suffix are read as well.
				if ((recursively && dir.isDirectory()) || filename.endsWith(SUFFIX)) {
					return true;
				}

				return false;
			}
		});

		if (files == null)
			return;

		for (File file : files) {

			if (file.isDirectory()) {
				if (!recursively)
					continue;

				read(inbox, file, recursively);
			} else {
				String content = readFile(file);
				if (content != null)
					inbox.add(content);
			}
		}
	}

	/**
	 * Lines are joined with '\n' and the final one is dropped, so a file holding "a\nb\n" yields
	 * "a\nb"; "\r\n" endings also come back as '\n'.
	 */
	private String readFile(File file) throws IOException {
		Log.d(TAG, "readFile(" + file.toString() + ")");
		StringBuilder text = new StringBuilder();

		{
			// The reader is closed once the file has been read.
			FileInputStream fin = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fin));

			try {
				for (String line = br.readLine(); line != null; line = br.readLine())
					text.append(line).append('\n');
			} finally {
				br.close();
			}

			// remove last '\n';
			if (text.length() > 0)
				text.deleteCharAt(text.length() - 1);

		}
		Log.d(TAG, "readFile(" + file.toString() + "):\n" + text.toString());
		return text.toString();
	}

	public void save(String data, long timeMillis) throws IOException {
		Log.d(TAG, "save(" + data + ", " + timeMillis + ")");

		// The file name is the millisecond timestamp. A later save in the same millisecond gets a
		// numbered suffix, so it does not overwrite the earlier one.
		String nowMillis = new Long(timeMillis).toString();
		String filename = nowMillis + SUFFIX;

		// Example: timeMillis 0 gives folder 1970-01-01 and file 0.bin.
		Date nowDate = new Date(timeMillis);
		SimpleDateFormat dirNameFormat = new SimpleDateFormat(DATE_FORMAT);
		dirNameFormat.setTimeZone(mTimeZone);

		// ex) .growthy/inbox/2013-03-05/xxxxxxxxxx.bin
		String dirName = dirNameFormat.format(nowDate);
		File dateDir = new File(mInbox, dirName);
		// mkdir simply fails when the date folder already exists, which is fine here.
		dateDir.mkdir();

		File record = new File(dateDir, filename);
		// If 0.bin exists, it tries 0-1.bin, then 0-2.bin, until a free name is found.
		for (int i = 1; record.exists(); i++)
			record = new File(dateDir, nowMillis + "-" + i + SUFFIX);
		FileOutputStream fout = new FileOutputStream(record);
		// getBytes uses the platform default charset, the same one readFile decodes with.
		fout.write(data.getBytes());
		fout.close();

		Log.d(TAG, "finished save(" + data + ", " + timeMillis + "): -> " + record.toString());
	}

	public void expire() throws IOException {
		Log.d(TAG, "expire starting...");

		final Calendar today = Calendar.getInstance(mTimeZone);
		File[] filesToBeDeleted = mInbox.listFiles(new FileFilter() {
			@Override
			public boolean accept(File folder) {
				// check 1) is a folder
				if (!folder.isDirectory())
					return false;

				// check 2) is expired, or not named by a date
				try {
					SimpleDateFormat dirNameFormat = new SimpleDateFormat(DATE_FORMAT);
					dirNameFormat.setTimeZone(mTimeZone);
					// A folder name that does not start with a yyyy-MM-dd date raises
					// ParseException and is treated as expired.
					Date folderNameToDate = dirNameFormat.parse(folder.getName());
					if (folderNameToDate == null)
						return true;

					Calendar folderDate = Calendar.getInstance(mTimeZone);
					folderDate.setTime(folderNameToDate);
					folderDate.add(Calendar.DAY_OF_MONTH, EXPIRE_DAYS);

					// Example: folder 2013-03-05 becomes 2013-03-12 00:00 UTC after adding seven
					// days, and is deleted once the current time is later than that.
					if (today.after(folderDate))
						return true;

				} catch (ParseException e) {
					return true;
				}
				return false;
			}
		});

		if (filesToBeDeleted == null)
			return;

		for (File file : filesToBeDeleted) {
			deleteRecursive(file);
		}

		Log.d(TAG, "expire finished");
	}

	public String stage() throws IOException {
		Log.d(TAG, "stage starting...");

		File stagingDir = new File(mTemp, new Long(System.currentTimeMillis()).toString());
		// On success mInbox is cleared first; otherwise getInboxDir would return the cached File
		// without recreating the now-moved directory.
		if (mInbox.renameTo(stagingDir)) {
			mInbox = null;
			mInbox = getInboxDir();

			Log.d(TAG, "staged inbox to " + stagingDir.toString());
			return stagingDir.getAbsolutePath();
		} else {
			Log.d(TAG, "failed to stage inbox(" + mInbox.toString() + ") into temp dir: " + stagingDir.toString());
			// Returns null on failure and leaves the inbox in place, so nothing is staged.
			return null;
		}
	}

	/**
	 * delete staged inbox.
	 * 
	 * @throws IOException
	 * 
	 */
	public void purge(String stagingPath) throws IOException {
		Log.d(TAG, "purge starting...");

		deleteRecursive(new File(stagingPath));

		Log.d(TAG, "purge finished");
	}

	public void restore(String stagingPath) throws IOException {
		Log.d(TAG, "restore starting: " + stagingPath.toString());
		File stagingDir = new File(stagingPath);
		if (stagingDir.isDirectory()) {

			File[] dateDirs = stagingDir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return pathname.isDirectory();
				}
			});
			if (dateDirs == null)
				return;

			// Date folders that already exist in the inbox, from saves made after staging, are
			// merged file by file; all others are moved whole.
			for (File datedir : dateDirs) {
				File target = new File(mInbox, datedir.getName());
				if (target.exists()) {
					File[] files = datedir.listFiles();
					for (File file : files) {
						file.renameTo(new File(target, file.getName()));
					}
				} else {
					datedir.renameTo(target);
				}
			}

			// Whatever could not be moved is deleted along with the staging folder.
			deleteRecursive(stagingDir);
		}

		Log.d(TAG, "restore finished: " + stagingPath.toString());

	}

	public void restoreAll() throws IOException {
		Log.d(TAG, "restoreAll starting...");

		// Restores every staged folder left in tmp, for example one from a stage that was never
		// purged or restored.
		File[] stagingDirs = mTemp.listFiles();
		for (File stagingDir : stagingDirs) {
			if (!stagingDir.isDirectory())
				continue;

			restore(stagingDir.getAbsolutePath());
		}

		Log.d(TAG, "restoreAll finished.");
	}
}
