/*
 * Wraps a ThreadPoolExecutor with an unbounded queue and a stop flag. enqueue hands tasks to the
 * executor until stop, which shuts the executor down, so queued tasks still run but new ones are
 * refused.
 */
package com.belsatia.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreadPool {

	protected ThreadPoolExecutor threadPool;
	protected AtomicBoolean stopflag = new AtomicBoolean(false);

	/**
	 * Lets ScheduledThreadPool install its own executor.
	 */
	protected ThreadPool(){
	}

	public ThreadPool(int nthread){
		// A count of zero or less falls back to 5 threads.
		if(nthread <= 0){
			nthread = 5;
		}
		threadPool = new ThreadPoolExecutor(nthread, nthread, 0L,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public ThreadPool(int nthread, int mthread){
		if(nthread <= 0){
			nthread = 5;
		}
		if(mthread < nthread){
			mthread = nthread;
		}
		threadPool = new ThreadPoolExecutor(nthread, mthread, 0L,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public boolean enqueue(Runnable task){
		if(stopflag.get()){
			return false;
		}
		threadPool.execute(task);
		return true;
	}

	public void stop(){
		stopflag.set(true);
		threadPool.shutdown();
	}

	@Override
	protected void finalize(){
		stop();
	}
}
