/*
 * Adds hooks around exec in run: prehandle runs before, and posthandle runs after even if exec
 * threw; neither runs for a task stopped beforehand.
 */
package com.belsatia.task;

import com.belsatia.common.Log;

public abstract class CommonTask extends BasicTask{
	protected boolean prehandle(){
		return true;
	}

	protected boolean posthandle(){
		return true;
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
			exec();
		} catch (Exception e) {
			Log.logger.error("",e);
		}
		status.set(Status.Ending);
		posthandle();
	}
}
