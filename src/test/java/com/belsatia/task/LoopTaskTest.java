/*
 * Checks LoopTask through Counting, whose exec only bumps a shared counter. The task is run either
 * in a ThreadMgr group or directly on the test thread. A times value of 0 loops until stopped, and
 * an exception from exec ends the loop at once.
 */
package com.belsatia.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import com.belsatia.Await;

import org.junit.jupiter.api.Test;

public class LoopTaskTest {

	private ThreadMgr mgr = ThreadMgr.getInstance();
	private AtomicInteger runs = new AtomicInteger(0);

	private class Counting extends LoopTask{
		Counting(long times, long interval){
			super(times, interval);
		}

		protected void exec() throws Exception {
			runs.incrementAndGet();
		}
	}

	@Test
	public void runsTimesIntervalApartInAGroup() throws Exception {
		Counting task = new Counting(3, 50);
		long start = System.nanoTime();
		assertTrue(mgr.putTask(mgr.regist(1), task));
		Await.until(() -> task.getStatus() == Status.Ending);
		assertEquals(3, runs.get());
		// Three runs 50 ms apart leave at least two gaps, so at least 100 ms, or 100_000_000 ns,
		// must pass.
		assertTrue(System.nanoTime() - start >= 100_000_000L);
	}

	@Test
	public void zeroTimesLoopsUntilStopped() throws Exception {
		// Zero times sets no run limit, so only stop ends the loop; a 1 ms interval reaches 20
		// runs quickly.
		Counting task = new Counting(0, 1);
		assertTrue(mgr.putTask(mgr.regist(1), task));
		Await.until(() -> runs.get() >= 20);
		task.stop();
		Await.until(() -> task.getStatus() == Status.Ending);
	}

	@Test
	public void exceptionEndsTheWholeLoop(){
		// This runs directly on the test thread with no delay between runs. The second exec
		// throws, so the count stops at 2 out of 5 and the status is still Ending.
		Counting task = new Counting(5, 0){
			protected void exec() throws Exception {
				if(runs.incrementAndGet() == 2){
					throw new Exception("expected by the test");
				}
			}
		};
		task.run();
		assertEquals(2, runs.get());
		assertEquals(Status.Ending, task.getStatus());
	}
}
