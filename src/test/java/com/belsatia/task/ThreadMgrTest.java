/*
 * Records the order of a task's hooks, with its status at each one. posthandle releases the done
 * latch. The tests cover hooks and exec running on a pool thread, a task stopped before its turn
 * ending as Canceled without exec, and a failing exec still reaching posthandle. They also cover
 * pool sizes and unregistered groups.
 */
package com.belsatia.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class ThreadMgrTest {

	private ThreadMgr mgr = ThreadMgr.getInstance();
	private List<String> steps = new CopyOnWriteArrayList<>();
	private CountDownLatch done = new CountDownLatch(1);
	/**
	 * Taken when the test instance is built, so exec can mark a run on this thread; the expected
	 * lists have no such mark, so exec must run on a pool thread.
	 */
	private Thread testThread = Thread.currentThread();

	private class Steps extends CommonTask{
		protected boolean prehandle(){
			steps.add("pre " + getStatus());
			return true;
		}

		protected void exec() throws Exception {
			steps.add("exec " + getStatus() + (Thread.currentThread() == testThread ? " on the test thread" : ""));
		}

		protected boolean posthandle(){
			steps.add("post " + getStatus());
			done.countDown();
			return true;
		}
	}

	@Test
	public void runsHooksAndExecOnAPoolThread() throws Exception {
		int group = mgr.regist(2);
		Steps task = new Steps();
		assertTrue(mgr.putTask(group, task));
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// The statuses go from Waitting to Running to Ending, spelled as in Status.
		assertEquals(List.of("pre Waitting", "exec Running", "post Ending"), steps);
		assertEquals(Status.Ending, task.getStatus());
	}

	@Test
	public void stoppedBeforeItsTurnIsCanceledAndFailingExecStillEnds() throws Exception {
		int group = mgr.regist(1);
		BasicTask canceled = new BasicTask(){
			protected void exec(){
				steps.add("exec");
			}
		};
		// Stopped before it is queued, so when its turn comes it becomes Canceled and exec never
		// adds a step.
		canceled.stop();
		Steps failing = new Steps(){
			protected void exec() throws Exception {
				throw new Exception("expected by the test");
			}
		};
		// With one thread, canceled is dealt with before failing, so by the time failing's
		// posthandle releases done, canceled has settled.
		assertTrue(mgr.putTask(group, canceled));
		assertTrue(mgr.putTask(group, failing));
		assertTrue(done.await(20, TimeUnit.SECONDS));
		assertEquals(Status.Canceled, canceled.getStatus());
		// The throwing exec adds no step, yet posthandle still runs and sees Ending.
		assertEquals(List.of("pre Waitting", "post Ending"), steps);
		assertEquals(Status.Ending, failing.getStatus());
	}

	@Test
	public void nonPositiveSizeMeansFiveThreads(){
		// A size of 0 or -1 gives a maximum of 5 threads.
		assertEquals(5, new ThreadPool(0).threadPool.getMaximumPoolSize());
		assertEquals(5, new ThreadPool(-1, 2).threadPool.getMaximumPoolSize());
	}

	@Test
	public void unregistStopsTheGroup(){
		int group = mgr.regist(1);
		// Once unregistered, the id takes no tasks, so putTask returns false.
		mgr.unregist(group);
		assertFalse(mgr.putTask(group, new Steps()));
	}
}
