/*
 * ThreadPool backed by a ScheduledThreadPoolExecutor. enqueue accepts only ScheduledTasks and
 * turns their settings into one schedule call; it returns false for anything else or after stop.
 */
package com.belsatia.task;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledThreadPool extends ThreadPool{

	public ScheduledThreadPool(int nthread){
		threadPool = new ScheduledThreadPoolExecutor(nthread);
	}

	@Override
	public boolean enqueue(Runnable _task){
		if(stopflag.get()){
			return false;
		}
		if(_task instanceof ScheduledTask){
			ScheduledTask task = (ScheduledTask)_task;
			long initialDelay = task.delay;
			if(task.start_time != null){
				// A start date overrides delay: a date 2000 ms ahead gives an initial delay of
				// 2000, while a past date gives a negative delay, which the executor treats as
				// zero and runs at once.
				initialDelay = task.start_time.getTime() - (new Date()).getTime();
			}
			ScheduledFuture<?> future = null;
			if(task.interval > 0){
				if(task.fixedRate){
					future = ((ScheduledThreadPoolExecutor)threadPool).scheduleAtFixedRate(task, initialDelay, task.interval, TimeUnit.MILLISECONDS);
				} else {
					future = ((ScheduledThreadPoolExecutor)threadPool).scheduleWithFixedDelay(task, initialDelay, task.interval, TimeUnit.MILLISECONDS);
				}
			} else {
				future = ((ScheduledThreadPoolExecutor)threadPool).schedule(task, initialDelay, TimeUnit.MILLISECONDS);
			}
			task.setFuture(future);
			return true;
		}
		return false;
	}
}
