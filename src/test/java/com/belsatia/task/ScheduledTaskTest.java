/*
 * Runs ScheduledTask subclasses in a scheduled SimpleTM group of two threads, and Timed records
 * the start time of each exec. A task is built from a delay and interval, or from a single Date.
 * Its future shows the schedule: stop or a true stopCondition cancels it, and a one-shot future
 * completes with null. The fixed-delay test shows the next interval is counted from the end of the
 * previous run.
 */
package com.belsatia.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.belsatia.Await;

import org.junit.jupiter.api.Test;

public class ScheduledTaskTest {

	/**
	 * A field, since SimpleTM's finalize stops its tasks.
	 */
	private SimpleTM<ScheduledTask> group = new SimpleTM<>(2, true);
	/**
	 * A copy-on-write list, since pool threads append while the test thread reads.
	 */
	private List<Long> starts = new CopyOnWriteArrayList<>();

	private class Timed extends ScheduledTask{
		Timed(long delay, long interval){
			super(delay, interval);
		}

		Timed(Date time){
			super(time);
		}

		protected void exec() throws Exception {
			starts.add(System.currentTimeMillis());
		}
	}

	@Test
	public void firstRunsAfterDelayThenEveryIntervalUntilStopped() throws Exception {
		long added = System.currentTimeMillis();
		Timed task = new Timed(200, 50);
		assertTrue(group.add(task));
		Await.until(() -> starts.size() >= 4);
		task.stop();
		assertTrue(task.getFuture().isCancelled());
		// The first start comes no earlier than the 200 ms delay after add.
		assertTrue(starts.get(0) - added >= 200);
	}

	@Test
	public void startTimeWithNoIntervalRunsOnce() throws Exception {
		Date at = new Date(System.currentTimeMillis() + 200);
		Timed task = new Timed(at);
		assertTrue(group.add(task));
		// get waits up to 20 s for the one-shot run, which completes with null; after that exactly
		// one start is recorded.
		assertNull(task.getFuture().get(20, TimeUnit.SECONDS));
		assertEquals(1, starts.size());
		assertTrue(starts.get(0) >= at.getTime());
	}

	@Test
	public void stopConditionEndsTheSchedule() throws Exception {
		Timed task = new Timed(0, 10){
			protected boolean stopCondition(){
				// Returns true after the third run, so the future is cancelled and the count stays
				// at 3.
				return starts.size() == 3;
			}
		};
		assertTrue(group.add(task));
		Await.until(() -> task.getFuture().isCancelled());
		assertEquals(3, starts.size());
	}

	@Test
	public void fixedDelayTimesEachRunFromThePreviousEnd() throws Exception {
		Timed task = new Timed(0, 50){
			protected void exec() throws Exception {
				super.exec();
				Thread.sleep(100);
			}
		};
		task.setFixedRate(false);
		assertTrue(group.add(task));
		// Each start follows the previous end by 50 ms and the run takes 100 ms, so starts are
		// about 150 ms apart; 140 leaves room for timer slack.
		Await.until(() -> starts.size() >= 3);
		task.stop();
		// At a fixed rate the next run would start when the last ended, 100 ms on.
		assertTrue(starts.get(2) - starts.get(1) >= 140);
	}

	@Test
	public void refusesTasksThatAreNotScheduled(){
		ThreadMgr mgr = ThreadMgr.getInstance();
		// A group from registScheduled refuses a plain CommonTask, so putTask returns false.
		assertFalse(mgr.putTask(mgr.registScheduled(1), new CommonTask(){
			protected void exec(){
			}
		}));
	}
}
