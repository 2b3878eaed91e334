/*
 * Drives the SocketMgr singleton against a local ServerSocket that plays the peer. connect hands
 * back an integer id, and every later call names the connection by that id. roundTrip checks both
 * directions on one id. The first test also covers release and reconnect to the same address, null
 * from receive once the peer closes, and remove. The second test reuses ids.
 */
package com.belsatia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import com.belsatia.common.ConstInfo;

import org.junit.jupiter.api.Test;

public class SocketMgrTest {

	private SocketMgr mgr = SocketMgr.getInstance();

	@Test
	public void connectsSendsReceivesReconnectsAndRemoves() throws Exception {
		int port;
		// Port 0 lets the system pick a free port, which the manager then connects to.
		try(ServerSocket peer = new ServerSocket(0)){
			port = peer.getLocalPort();
			int a = mgr.connect("127.0.0.1", port);
			Socket peerA = peer.accept();
			int b = mgr.connect(new InetSocketAddress("127.0.0.1", port));
			Socket peerB = peer.accept();
			roundTrip(a, peerA, "one");
			roundTrip(b, peerB, "two");
			assertTrue(mgr.isalive(a));
			assertEquals("127.0.0.1", mgr.get(a).getIP());

			mgr.release(a);
			assertFalse(mgr.isalive(a));
			mgr.reconnect(a);
			roundTrip(a, peer.accept(), "again");

			peerB.close();
			assertNull(mgr.receive(b));
			mgr.remove(b);
			assertNull(mgr.get(b));
		}
		// Once the listening socket is closed, nothing accepts on that port, so connect must
		// throw.
		assertThrows(IOException.class, () -> mgr.connect("127.0.0.1", port));
	}

	@Test
	public void removedIdsAreTakenAgainPastTheTableSize() throws Exception {
		try(ServerSocket peer = new ServerSocket(0)){
			// The loop runs MAXTCONNECTION + 1 times, because of <=, so it passes the table size
			// only if each removed id frees its slot. Accepting and closing each peer keeps the
			// backlog empty.
			for(int i = 0; i <= ConstInfo.MAXTCONNECTION; i++){
				mgr.remove(mgr.connect("127.0.0.1", peer.getLocalPort()));
				peer.accept().close();
			}
		}
	}

	private void roundTrip(int id, Socket peer, String text) throws Exception {
		mgr.send(id, text.getBytes());
		// readNBytes blocks for exactly text.length() bytes, which matches the byte count only
		// because the texts are ASCII; "one" gives 3.
		assertEquals(text, new String(peer.getInputStream().readNBytes(text.length())));
		peer.getOutputStream().write(("re:" + text).getBytes());
		// The assertion expects one receive to return the peer's whole reply.
		assertEquals("re:" + text, new String(mgr.receive(id)));
	}
}
