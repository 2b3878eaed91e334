/*
 * Starts the program: registers a shutdown hook that stops every thread pool and the database
 * pool, then schedules two repeating TestTasks on a five-thread scheduled group.
 */
import com.belsatia.common.Log;
import com.belsatia.db.DBMgr;
import com.belsatia.task.SimpleTM;
import com.belsatia.task.ThreadMgr;

public class Entrance {

	/**
	 * Held for the whole run: once unreachable, SimpleTM's finalize stops the group.
	 */
	private static SimpleTM<TestTask> tm;

	private static void startup(){
		Runtime.getRuntime().addShutdownHook(
			new Thread(()->{
				Log.logger.warn(Thread.currentThread().getName()+": shutdown");
				Entrance.stop();
				try {
					// Exit waits for this hook to finish, so the sleep holds the process five
					// seconds after stopping.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			})
		);
	}

	private static void stop(){
		ThreadMgr.destory();
		DBMgr.close();
	}

	private static void testcode(){
	}

	public static void main(String[] args){
		startup();
		tm = new SimpleTM<>(5, true);
		TestTask a = new TestTask(1000, 1000);
		TestTask b = new TestTask(1000, 500);
		tm.add(a);
		tm.add(b);
	}
}
