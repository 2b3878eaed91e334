/*
 * Uses a one-thread SimpleTM with Waiting tasks that block on one latch. add tracks a task and
 * queues it, push queues it untracked, and non-tasks are refused by both. first takes the only
 * thread while the others wait in the queue. stop then cancels only tracked tasks still queued.
 * Finally ThreadMgr.destory turns down all registration and task submission.
 */
package com.belsatia.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;

import com.belsatia.Await;

import org.junit.jupiter.api.Test;

public class SimpleTMTest {

	private CountDownLatch release = new CountDownLatch(1);

	private class Waiting extends CommonTask{
		protected void exec() throws Exception {
			release.await();
		}
	}

	@Test
	public void tracksAddedTasksStopsThemAndRefusesAllAfterDestory() throws Exception {
		SimpleTM<Object> tm = new SimpleTM<>(1);
		Waiting first = new Waiting();
		Waiting queued = new Waiting();
		Waiting pushed = new Waiting();
		assertTrue(tm.add(first));
		assertTrue(tm.add(queued));
		assertTrue(tm.push(pushed));
		assertFalse(tm.add("not a task"));
		assertFalse(tm.push("not a task"));
		assertSame(queued, tm.find(queued.getID()));
		// find only sees tracked tasks, so the pushed one gives null.
		assertNull(tm.find(pushed.getID()));
		// This stops tracking first but leaves it running, so a second remove finds nothing and
		// returns false.
		assertTrue(tm.remove(first.getID()));
		assertFalse(tm.remove(first.getID()));

		// Stops the tracked queued task; the untracked ones run on as the pool drains.
		tm.stop();
		// A stopped group accepts no more tasks.
		assertFalse(tm.add(new Waiting()));
		release.countDown();
		Await.until(() -> pushed.getStatus() == Status.Ending);
		assertEquals(Status.Ending, first.getStatus());
		assertEquals(Status.Canceled, queued.getStatus());

		// destory is static and acts on the shared manager; after it, regist returns -1 and
		// putTask returns false.
		ThreadMgr.destory();
		assertEquals(-1, ThreadMgr.getInstance().regist(1));
		assertFalse(ThreadMgr.getInstance().putTask(0, new Waiting()));
	}
}
