/*
 * Process-wide uncaught exception handler. It reports crashes whose stack text mentions the SDK's
 * own packages, notifies registered listeners, flushes the report queue and then passes the crash
 * to the handler that was installed before it. install creates the single instance. The
 * constructor saves the previous default handler before replacing it, which is what makes the
 * final hand-off possible.
 */
package com.solnotec.util;

import android.util.Log;

import com.evvolin.util.AndroidUtils;
import com.evvolin.util.ULog;
import com.solnotec.network.ReportClient;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UbixDataExceptionHandler implements Thread.UncaughtExceptionHandler {

	public interface SAExceptionListener {
		/**
		 * Called when an UncaughtException happens
		 * @param t the Thread
		 * @param e the Exception
		 */
		void uncaughtException(Thread t, Throwable e);
	}
	
	/**
	 * When false, no crash report is built, but listeners, flush and hand-off still run.
	 */
	private static boolean crashReportEnabled = true ;
	
	private static UbixDataExceptionHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private static final ArrayList<UbixDataExceptionHandler.SAExceptionListener> listeners = new ArrayList<>();
	
	/**
	 * Order matters: the current default is captured before this instance replaces it. Capturing
	 * it afterwards would make the handler chain to itself.
	 */
	private UbixDataExceptionHandler() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * The null check under the class lock means repeated calls install only one instance.
	 */
	public static synchronized void install() {
		if (instance == null) {
			Log.e("ubix_crash","init");
			instance = new UbixDataExceptionHandler();
		}
	}

	private void killProcess() {
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		} catch (Exception e) {
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			if (crashReportEnabled) {
				// 获得异常信息
				String exceptionMsg = null;
				try {
					StringWriter stackTrace = new StringWriter();
					PrintWriter pw = new PrintWriter(stackTrace);
					throwable.printStackTrace(pw);
					Throwable cause = throwable;
					while ((cause = cause.getCause()) != null) {
						cause.printStackTrace(pw);
					}
					pw.close();
					exceptionMsg = stackTrace.toString();
				} catch (Exception ex) {
					ULog.e(ex);
				}

				// 只上报本SDK相关的崩溃
				if (exceptionMsg != null && (exceptionMsg.contains("com.evvolin") || exceptionMsg.contains("com.solnotec"))) {

					Map<String, String> statusMap = new HashMap<>();
					statusMap.put("status_msg",exceptionMsg);
					statusMap.put("status_type","monitor_crash");

					Log.e("ubix_crash",exceptionMsg);

					// Queued now; the flush below sends it before the process dies.
					ReportClient.getInstance(AndroidUtils.getContext()).report("monitor_md",statusMap);
				}
			}
		} catch (Exception e) {
			try {
				ULog.e(e);
			} catch (Exception ex) {
				return;
			}
		}

		try {
			// Each listener's exception is caught and logged, so one failing listener does not
			// stop the others, the flush or the hand-off.
			for (UbixDataExceptionHandler.SAExceptionListener l : listeners) {
				try {
					l.uncaughtException(thread, throwable);
				} catch (Exception e) {
					ULog.e(e);
				}
			}
			ReportClient.getInstance(AndroidUtils.getContext()).flush();
			try {
				// Gives the flushed report a short window before the process is ended by the next
				// step.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				ULog.e(e);
			}
			// Passing the crash to the previous handler keeps the platform's normal crash
			// handling. killProcess is used only when there was none.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, throwable);
			} else {
				killProcess();
			}
		} catch (Exception e) {
		}
	}
}
