package com.belsatia.network;

import com.belsatia.common.ConstInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketMgr {
	/**
	 * Process-wide table of clients indexed by socket id.
	 */
	private static SocketMgr instance = new SocketMgr();
	private SocketClient[] clients = null;
	private AtomicInteger counter = new AtomicInteger(0);

	public static SocketMgr getInstance(){
		return instance;
	}

	private SocketMgr(){
		clients = new SocketClient[ConstInfo.MAXTCONNECTION];
	}

	public SocketClient get(int socketid){
		return clients[socketid];
	}

	public int connect(String host, int port) throws IOException{
		// The id is taken only after connecting succeeds.
		return regist(new SocketClient(host, port));
	}

	public int connect(InetSocketAddress address) throws IOException{
		return regist(new SocketClient(address));
	}

	/**
	 * Stores a connected client under the next id whose slot is empty, going round the table, so
	 * removed ids are taken again; when all are in use, the client is closed.
	 */
	public synchronized int regist(SocketClient client) throws IOException{
		for(int i = 0; i < clients.length; i++){
			int socketid = counter.getAndUpdate(n -> (n + 1) % clients.length);
			if(clients[socketid] == null){
				clients[socketid] = client;
				return socketid;
			}
		}
		client.close();
		throw new IOException("no free socket id");
	}

	public void reconnect(int socketid) throws IOException{
		clients[socketid].reconnect();
	}

	public boolean isalive(int socketid){
		return clients[socketid].isalive();
	}

	public void send(int socketid, byte[] data) throws Exception{
		clients[socketid].send(data);
	}

	public byte[] receive(int socketid) throws Exception{
		return clients[socketid].receive();
	}

	/**
	 * Closes the connection but keeps the slot, so reconnect can reuse the id.
	 */
	public void release(int socketid){
		clients[socketid].close();
	}

	/**
	 * Empties the slot; later calls with this id find a null entry.
	 */
	public void remove(int socketid){
		clients[socketid].close();
		clients[socketid] = null;
	}
}
