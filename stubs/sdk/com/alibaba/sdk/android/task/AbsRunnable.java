// Stand-in for the Alibaba SDK's AbsRunnable: a task whose body is runWithoutException.
package com.alibaba.sdk.android.task;

public abstract class AbsRunnable implements Runnable {

	public abstract void runWithoutException();

	@Override
	public void run() {
		runWithoutException();
	}
}
