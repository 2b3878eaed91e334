/*
 * A task accepting connections on one port in a loop, registering each as a SocketClient in
 * SocketMgr until stopped.
 */
package com.belsatia.network;

import com.belsatia.common.Log;
import com.belsatia.task.CommonTask;

import java.io.IOException;
import java.net.ServerSocket;

public class SocketServer extends CommonTask{
	ServerSocket server = null;

	public SocketServer(int port) throws IOException{
		server = new ServerSocket(port);
	}

	@Override
	protected void exec(){
		while(!stopflag.get()){
			try{
				// Handed on to SocketMgr, where callers reach it by id.
				SocketMgr.getInstance().regist(new SocketClient(server.accept()));
			} catch (IOException e){
				Log.logger.error("", e);
			}
		}
	}

	@Override
	protected void tryStop(){
		// Closing the socket makes a blocked accept throw, so the loop rechecks stopflag and ends.
		try{
			server.close();
		} catch (IOException e){
			Log.logger.error("", e);
		}
	}

}
