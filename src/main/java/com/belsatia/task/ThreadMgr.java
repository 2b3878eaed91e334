package com.belsatia.task;

import com.belsatia.common.ConstInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadMgr {
	
	private ThreadPool[] pools;
	private static ThreadMgr instance = new ThreadMgr();
	/**
	 * Next group id to try; ids go round the table, and a slot whose pool was stopped is taken
	 * again.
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

	public synchronized int regist(ThreadPool pool){
		// Once stopped, or while every slot holds a running pool, no new groups are made and -1 is
		// returned.
		if(stopflag.get()){
			return -1;
		}
		for(int i = 0; i < pools.length; i++){
			int groupid = registcount.getAndUpdate(n -> (n + 1) % pools.length);
			if(pools[groupid] == null || pools[groupid].stopflag.get()){
				pools[groupid] = pool;
				return groupid;
			}
		}
		return -1;
	}

	public int regist(int nthread){
		return regist(new ThreadPool(nthread));
	}

	public void unregist(int groupid){
		// Shuts the pool down; its slot stays filled until regist takes it, and ThreadMgr's stop may
		// call it again.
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
