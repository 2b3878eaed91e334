package com.belsatia.task;

import com.belsatia.common.ConstInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadMgr {
	
	private ThreadPool[] pools;
	private static ThreadMgr instance = new ThreadMgr();
	/**
	 * Group ids count up from 0 and are never reused; unregist stops a pool but keeps its slot.
	 */
	private AtomicInteger registcount = new AtomicInteger(0);
	private AtomicBoolean stopflag = new AtomicBoolean(false);

	private ThreadMgr(){
		pools = new ThreadPool[ConstInfo.MAXTASKTYPE];
	}

	public static ThreadMgr getInstance(){
		return instance;
	}

	public int registScheduled(int nthread){
		return regist(new ScheduledThreadPool(nthread));
	}

	public int regist(ThreadPool pool){
		// Once stopped, no new groups are made and -1 is returned.
		if(stopflag.get()){
			return -1;
		}
		int groupid = registcount.getAndIncrement();
		pools[groupid] = pool;
		return groupid;
	}

	public int regist(int nthread){
		return regist(new ThreadPool(nthread));
	}

	public void unregist(int groupid){
		// Shuts the pool down; its slot stays filled, and ThreadMgr's stop will call it again.
		pools[groupid].stop();
	}

	public boolean putTask(int groupid, BasicTask task){
		if(stopflag.get()){
			return false;
		}
		return pools[groupid].enqueue(task);
	}

	private void stop(){
		if(stopflag.get()){
			return;
		}
		// One-way: regist and putTask fail from here on.
		stopflag.set(true);
		for(ThreadPool pool : pools){
			if(pool != null){
				pool.stop();
			}
		}
	}

	/**
	 * Static entry point used by the shutdown path in Entrance.
	 */
	public static void destory(){
		instance.stop();
	}

	@Override
	protected void finalize(){
		stop();
	}
}
