/*
 * Base for runnable tasks: each gets a unique id from a shared counter. run calls exec once unless
 * stop came first, and records progress in status. stop sets the flag and calls the tryStop hook.
 */
package com.belsatia.task;

import com.belsatia.common.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BasicTask implements Runnable{

	protected AtomicReference<Status> status = new AtomicReference<Status>(Status.Waitting);
	protected AtomicBoolean stopflag = new AtomicBoolean(false);
	protected AtomicBoolean flag = new AtomicBoolean(true);
	private long id = -1;
	private static AtomicLong counter = new AtomicLong(0);

	public BasicTask(){
		id = counter.getAndIncrement();
	}

	@Override
	public void run() {
		// A task stopped before its thread picks it up is marked Canceled, and exec never runs.
		if(stopflag.get()){
			status.set(Status.Canceled);
			return;
		}
		status.set(Status.Running);
		try {
			exec();
		} catch (Exception e) {
			Log.logger.error("",e);
		}
		status.set(Status.Ending);
	}

	protected abstract void exec() throws Exception;

	public Status getStatus(){
		return status.get();
	}

	public void stop(){
		// A repeat stop after the flag is set skips tryStop.
		if(!stopflag.get()){
			stopflag.set(true);
			tryStop();
		}
	}

	protected void tryStop(){
		
	}

	public boolean getflag(){
		return flag.get();
	}

	public boolean stopped(){
		return stopflag.get();
	}

	public long getID(){
		return id;
	}

}
