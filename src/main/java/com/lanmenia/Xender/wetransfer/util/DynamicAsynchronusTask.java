/*
 * Copies an input stream to Pictures/page.jpg on external storage in a background task and reports
 * percent progress to a ProgressDialog. The option id selects the work, and only 0 does anything:
 * doInBackground runs the copy, onProgressUpdate updates and dismisses the dialog, and
 * onPostExecute sets the static done flag on success. The constructor resets done to false, so a
 * caller can poll it after starting a new task.
 */
package com.lanmenia.Xender.wetransfer.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DynamicAsynchronusTask extends AsyncTask<Void, Integer, Boolean> {
	Context context;
	int id;
	ProgressDialog dialog;
	InputStream is;
	int filesize;
	/**
	 * Static, so it is shared by all instances and reflects whichever task most recently was
	 * constructed or finished successfully.
	 */
	public static Boolean done;
	
	public DynamicAsynchronusTask(Context context, int option,
			ProgressDialog dialog, InputStream is,int fSize) {
		this.context = context;
		this.id = option;
		this.dialog = dialog;
		this.is = is;
		filesize=fSize;
		done=false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		switch (id) {
		case 0:
			break;

		default:
			break;
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean isDone = false;

		switch (id) {
		case 0:
			isDone = DownloadFileRecieverSide();
			break;

		default:
			break;
		}

		return isDone;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		switch (id) {
		case 0:
			dialog.setProgress(values[0]);
			// The unconditional publishProgress(100) after the copy makes sure the dialog is
			// dismissed even when filesize is zero or unknown.
			if(values[0]==100)
			{
				dialog.dismiss();
			
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		switch (id) {
		case 0:
			try {
				if (result) {
					done=true;
				}

			} catch (Exception e) {
			}

			break;

		default:
			break;
		}

	}

	private boolean DownloadFileRecieverSide() {
		try {
			int count;
			
	
			
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Pictures" + "/page.jpg");
			FileOutputStream out = new FileOutputStream(file);
			BufferedOutputStream bf = new BufferedOutputStream(out);
			byte buffer[] = new byte[1024];
			long total = 0;
			try {
			while ((count = is.read(buffer)) != -1) {
			
				if (isCancelled()) {
					is.close();
				}
				// With filesize 2048, one 1024-byte read gives 1024*100/2048 = 50. Multiplying as
				// long avoids int overflow on large files, and the filesize > 0 check avoids
				// dividing by zero.
				total += count;
				// publishing the progress....
				if (filesize > 0)
					publishProgress((int) (total * 100L / filesize));

					bf.write(buffer, 0, count);
			}

			bf.flush();
			} finally {
			bf.close();
			is.close();
			}
			publishProgress(100);
			
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception, such as FileNotFoundException when the Pictures folder is missing, lands
		// here, so onPostExecute leaves done false.
		return false;

	}
}
