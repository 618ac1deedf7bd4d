/*
 * Installs a process-wide uncaught exception handler that first resets the audio path through
 * DMBHelper. It then offers the crash to handleUncaughtException, and if that declines, passes it
 * to the previously installed handler or, with none, kills the process. setDMBHelper and
 * setVolumeControl must both be called before a crash for the audio reset to run. Static helpers
 * build timestamped error files under an external storage log folder and append text to them.
 * getStackTrace renders a throwable with its causes as a string.
 */
package com.tordenix.android.dmb.util;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.tordenix.android.dmb.core.VolumeControl;
import com.tordenix.android.dmb.ui.helper.DMBHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExceptionUtil {
	/**
	 * hh is the 12-hour field, so 01:05 and 13:05 on the same day give the same name, and
	 * writeFile then appends to that one file.
	 */
	private static final String FILE_FORMAT = "yyyy-MM-dd_hh_mm";
	private static final File DIR_ERROR_LOG = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SmartDMB/log/");
	private static final String TAG = ExceptionUtil.class.getSimpleName();
	
	private DMBHelper mDMBHelper;
	private VolumeControl mVolumeControl;
	
	public ExceptionUtil() {		
	}	
	
	public void setDMBHelper(DMBHelper dmbHelper) {
		mDMBHelper = dmbHelper;
	}
	
	public void setVolumeControl(VolumeControl volumeControl) {
		mVolumeControl = volumeControl;
	}	

	private static File getNewFile() {
		File dir = getLogDir();

		SimpleDateFormat formatter = new SimpleDateFormat(FILE_FORMAT);
		Calendar calendar = Calendar.getInstance();

		return new File(dir, "Error-" + formatter.format(calendar.getTime()) + ".txt");
	}

	private static void writeFile(File file, String data) {
		try {
			// The file is opened in append mode; failures are logged and not rethrown.
			FileWriter fw = new FileWriter(file, true);
			fw.append(data);
			fw.flush();
			fw.close();
		} catch (Exception e) {
			LogUtils.LOGE(TAG, "", e);
		}
	}

	private static File getLogDir() {
		if (!DIR_ERROR_LOG.exists()) {
			DIR_ERROR_LOG.mkdirs();
		}
		
		return DIR_ERROR_LOG;
	}

	public void onApplicationCreate(final Application application) {
		// The existing handler is captured before it is replaced, so a crash can still be handed
		// on to it.
		final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
		
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				setSoundDefault();
				
				// As written here, handleUncaughtException returns false, so control falls through
				// to the previous handler or the kill.
				if (!handleUncaughtException(application, thread, e)) {
					if (oldHandler != null) {
						oldHandler.uncaughtException(thread,e);
					} else {
						killApplication(application);
					}
				}
			}
		});
	}
	
	private void setSoundDefault() {
		if (mDMBHelper != null && mVolumeControl != null) {
			mDMBHelper.setAudioPath(mVolumeControl.getAudioManager(), 2, mVolumeControl.isBTHeadsetConnected(), mVolumeControl.isWiredHeadSetConnected());
		}		
	}
	
	/**
	 * Returning true means the crash was handled here, and neither the previous handler nor the
	 * kill runs.
	 */
	public boolean handleUncaughtException(final Application application, Thread thread, Throwable e) {
		return false;
	}
	
	private void killApplication(Application application) {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
		
		if (application != null) {
			application.sendBroadcast(new Intent("com.tordenix.android.dmb.action.finishAllApplication"));
		}
	}

	public String getStackTrace(Throwable e) {
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		
		Throwable cause = e;
		// Each level prints its own trace, which already includes its causes. So for A caused by
		// B, B's trace appears once inside A's output and again on its own pass.
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		
		final String stacktraceAsString = result.toString();
		printWriter.close();
		
		return stacktraceAsString;
	}
}
