/*
 * Runs a SocketServer on a free port as a task of a one-thread SimpleTM group. Two clients connect
 * through SocketMgr, and in this JVM the server registers each accepted end in the same manager.
 * The test answers on those accepted ends and checks that each client gets its own reply. It then
 * stops the server and expects the port to refuse connections.
 */
package com.belsatia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import com.belsatia.Await;
import com.belsatia.task.SimpleTM;
import com.belsatia.task.Status;

import org.junit.jupiter.api.Test;

public class SocketServerTest {

	/**
	 * A field, since SimpleTM's finalize stops its tasks.
	 */
	private SimpleTM<SocketServer> group = new SimpleTM<>(1);

	@Test
	public void acceptedConnectionsAnswerThroughSocketMgrUntilStopped() throws Exception {
		SocketMgr mgr = SocketMgr.getInstance();
		SocketServer server = new SocketServer(0);
		// The listening socket's port is read back, since it was opened on port 0.
		int port = server.server.getLocalPort();
		assertTrue(group.add(server));

		int a = mgr.connect("127.0.0.1", port);
		int b = mgr.connect("127.0.0.1", port);
		mgr.send(a, "one".getBytes());
		mgr.send(b, "two".getBytes());
		// This JVM's ids are 0 to 3: the two connects and the two accepted ends.
		Await.until(() -> mgr.get(0) != null && mgr.get(1) != null && mgr.get(2) != null && mgr.get(3) != null);
		// Any id other than a and b is an accepted end. Each one echoes the text it received with
		// "re:" in front, so the pairing of clients to accepted ends does not matter.
		for(int id = 0; id < 4; id++){
			if(id != a && id != b){
				mgr.send(id, ("re:" + new String(mgr.receive(id))).getBytes());
			}
		}
		assertEquals("re:one", new String(mgr.receive(a)));
		assertEquals("re:two", new String(mgr.receive(b)));

		server.stop();
		Await.until(() -> server.getStatus() == Status.Ending);
		// Once the task has reached Ending, nothing listens on the port any more, so connect
		// throws.
		assertThrows(IOException.class, () -> mgr.connect("127.0.0.1", port));
	}
}
