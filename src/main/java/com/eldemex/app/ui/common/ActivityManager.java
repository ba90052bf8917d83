package com.eldemex.app.ui.common;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的Activity栈
 */
public class ActivityManager {
	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** 栈顶（最后打开）的Activity，没有时为 null */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.peek();
	}

	/** 关闭所有的Activity */
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
