/*
 * Shows and hides a loading view by posting visibility changes to mHandler, so callers on other
 * threads can toggle it; getInstance lazily creates one shared instance.
 */
package com.velrarel.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class EventHandler extends Handler{
	private static EventHandler instance = null;

	/**
	 * new Handler(Callback) binds to the Looper of the thread that initialises this class, and
	 * that thread runs the posted runnables. The callback declines every message.
	 */
	public static Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	private EventHandler()
	{
	}

	public static synchronized EventHandler getInstance()
	{
		if (instance == null)
		{
			instance = new EventHandler();
		}
		return instance;
	}

	public static void closeLoadingBar(final View view_loading)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				try
				{
					// A null view is ignored, and exceptions are logged here but silently dropped
					// in showLoadingBar.
					if (view_loading != null) {
						view_loading.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					LogcatUtil.println(e.getMessage());
				}
			}
		});
	}


	public static void showLoadingBar(final View view_loading)
	{
		mHandler.post(new Runnable()
		{
			public void run()
			{
				try
				{
					if (view_loading != null) {
						view_loading.setVisibility(View.VISIBLE);
					}
				}catch (Exception e){

				}
			}

		});
	}
}
