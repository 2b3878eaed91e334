/*
 * Runs exec repeatedly within one run call, a given number of times or until stopped, sleeping
 * interval milliseconds after each pass.
 */
package com.belsatia.task;

import com.belsatia.common.Log;

public abstract class LoopTask extends CommonTask{
	protected long interval;
	protected long times;
	protected boolean infinity = false;

	public LoopTask(long _times, long _interval){
		interval = _interval;
		times = _times;
		// zero times means loop until stopped
		if(times == 0){
			infinity = true;
		}
	}

	@Override
	public void run() {
		if(stopflag.get()){
			status.set(Status.Canceled);
			return;
		}
		prehandle();
		status.set(Status.Running);
		try {
			while(!stopflag.get()){
				if(infinity){
					exec();
				} else if(times-- > 0){
					exec();
				} else {
					break;
				}
				if(interval > 0){
					Thread.sleep(interval);
				}
			}
		} catch (Exception e) {
			Log.logger.error("",e);
		}
		status.set(Status.Ending);
		posthandle();
	}
}
