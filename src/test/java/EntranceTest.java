/*
 * Starts the Entrance program in a child JVM on this classpath, with its error output merged in,
 * and reads its run lines as they come. Once four runs at 1000 ms and eight at 500 ms have
 * appeared, with one forced collection in the child after the first run, it checks that the run
 * numbers of both tasks together form one unbroken sequence. It then sends a termination signal
 * and expects a WARN shutdown line before the child exits.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

public class EntranceTest {

	@Test
	public void runsBothTasksThroughACollectionUntilStoppedThenShutsDown() throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "Entrance")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		// Group 1 is the run number and group 2 the interval in ms, taken only from the end of the
		// line; for "... 3 interval = 500" that gives 3 and 500.
		Pattern run = Pattern.compile(" (\\d+) interval = (\\d+)$");
		List<Long> counts = new ArrayList<>();
		int slow = 0;
		int fast = 0;
		String line;
		// About 4 s of runs: 4 every 1000 ms and 8 every 500 ms.
		while((slow < 4 || fast < 8) && (line = out.readLine()) != null){
			Matcher m = run.matcher(line);
			if(m.find()){
				counts.add(Long.parseLong(m.group(1)));
				// Only the first run line triggers the collection, so it happens once, while both
				// tasks are already running.
				if(counts.size() == 1){
					// A full collection with its finalizers, after which both tasks must still run.
					new ProcessBuilder(System.getProperty("java.home") + "/bin/jcmd", "" + p.pid(), "GC.run")
							.start().waitFor();
				}
				if(m.group(2).equals("1000")){
					slow++;
				} else if(m.group(2).equals("500")){
					fast++;
				}
			}
		}
		assertTrue(slow >= 4 && fast >= 8, "program ended early");
		// The sorted numbers must be exactly 0, 1, 2 and so on: twelve lines must hold 0 to 11,
		// each once, with none skipped.
		counts.sort(null);
		for(int i = 0; i < counts.size(); i++){
			assertEquals(i, counts.get(i).longValue());
		}
		// SIGTERM; Process.destroy would also close the output still to be read.
		p.toHandle().destroy();
		boolean shutdown = false;
		// Reading to end of stream also waits for the child to close its output, which happens as
		// it exits.
		while((line = out.readLine()) != null){
			shutdown |= line.contains("WARN") && line.endsWith(": shutdown");
		}
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		assertTrue(shutdown);
	}
}
