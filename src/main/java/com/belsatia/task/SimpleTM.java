/*
 * Gives one caller its own thread group in ThreadMgr. The constructor registers a plain or
 * scheduled pool and keeps its group id, add submits tasks and remembers them by task id, and stop
 * stops every remembered task before shutting the group down.
 */
package com.belsatia.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleTM<T> {
	
	protected int groupID = -1;
	protected Map<Long, T> taskMap = new ConcurrentHashMap<>();
	protected ThreadMgr tm = ThreadMgr.getInstance();

	public SimpleTM(int nthread){
		this(nthread, false);
	}

	public SimpleTM(int nthread, boolean scheduled){
		if(scheduled){
			groupID = tm.registScheduled(nthread);
		} else {
			groupID = tm.regist(nthread);
		}
	}

	public boolean add(T t){
		boolean result = false;
		if(t instanceof BasicTask){
			BasicTask task = (BasicTask)t;
			result = tm.putTask(groupID, task);
			if(result){
				taskMap.put(task.getID(), t);
			}
		}
		return result;
	}

	/**
	 * Submits without recording, so find and stop never see this task.
	 */
	public boolean push(T t){
		boolean result = false;
		if(t instanceof BasicTask){
			BasicTask task = (BasicTask)t;
			result = tm.putTask(groupID, task);
		}
		return result;
	}

	public T find(long id){
		return taskMap.get(id);
	}

	public boolean remove(long id){
		if(taskMap.remove(id) == null){
			return false;
		}
		return true;
	}

	public void stop(){
		for(T t : taskMap.values()){
			((BasicTask)t).stop();
		}
		tm.unregist(groupID);
		taskMap.clear();
	}

	@Override
	protected void finalize(){
		stop();
	}
}
