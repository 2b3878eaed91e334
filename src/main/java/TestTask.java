/*
 * Scheduled test task: each run logs the next value of a counter shared by all instances, plus
 * this task's interval.
 */
import com.belsatia.common.Log;
import com.belsatia.task.ScheduledTask;

import java.util.concurrent.atomic.AtomicLong;

class TestTask extends ScheduledTask{

	private static AtomicLong counter = new AtomicLong(0);

	public TestTask(long _delay, long _interval){
		super(_delay, _interval);
	}

	@Override
	protected void exec() throws Exception {
		Log.logger.info(counter.getAndIncrement()+" interval = "+interval);
	}
}
