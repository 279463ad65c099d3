/*
 * Stand-in for the com.oohla.android.common framework's Service (no registry serves it): one unit
 * of work, run in the calling thread by syncExecute, or off the main thread by asyncExecute with
 * its result or fault handed to the handlers on the main thread.
 */
package com.oohla.android.common.service;

import android.os.Handler;
import android.os.Looper;

public abstract class Service {

	public interface OnSuccessHandler {
		void onSuccess(Object result);
	}

	public interface OnFaultHandler {
		void onFault(Exception exception);
	}

	private OnSuccessHandler onSuccessHandler;
	private OnFaultHandler onFaultHandler;

	protected abstract Object onExecute() throws Exception;

	public Object syncExecute() throws Exception {
		return onExecute();
	}

	public void asyncExecute() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					final Object result = onExecute();
					handler.post(new Runnable() {
						public void run() {
							if (onSuccessHandler != null) {
								onSuccessHandler.onSuccess(result);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							if (onFaultHandler != null) {
								onFaultHandler.onFault(e);
							}
						}
					});
				}
			}
		}).start();
	}

	public void setOnSuccessHandler(OnSuccessHandler onSuccessHandler) {
		this.onSuccessHandler = onSuccessHandler;
	}

	public void setOnFaultHandler(OnFaultHandler onFaultHandler) {
		this.onFaultHandler = onFaultHandler;
	}
}
