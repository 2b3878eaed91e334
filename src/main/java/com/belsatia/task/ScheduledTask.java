/*
 * Task carrying its own schedule for ScheduledThreadPool: a start date or delay in milliseconds,
 * an interval, and fixed-rate or fixed-delay mode. The pool stores the resulting future here, so
 * stopping cancels it.
 */
package com.belsatia.task;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;

public abstract class ScheduledTask extends CommonTask{

	protected Date start_time = null;
	/**
	 * An interval of zero or less, as with the Date-only constructor, makes the pool schedule a
	 * single run.
	 */
	protected long interval = -1;
	protected long delay = -1;
	protected ScheduledFuture<?> future = null;
	protected boolean fixedRate = true;

	public ScheduledTask(Date time){
		start_time = time;
	}

	public ScheduledTask(Date time, long _interval){
		start_time = time;
		interval = _interval;
	}

	public ScheduledTask(long _interval){
		delay = 0;
		interval = _interval;
	}

	public ScheduledTask(long _delay, long _interval){
		delay = _delay;
		interval = _interval;
	}

	public void setFixedRate(boolean rate){
		fixedRate = rate;
	}

	protected void setFuture(ScheduledFuture<?> _future){
		future = _future;
	}

	public ScheduledFuture<?> getFuture(){
		return future;
	}

	protected boolean stopCondition(){
		return false;
	}
	@Override
	protected void tryStop(){
		if(future != null){
			// Passing false lets a run in progress finish, but no later runs start.
			future.cancel(false);
		}
	}

	@Override
	protected boolean posthandle(){
		// Subclasses override stopCondition to end the repetition from inside a run.
		if(stopCondition()){
			tryStop();
		}
		return true;
	}
}
