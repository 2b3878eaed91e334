/*
 * Wraps one TCP connection for blocking byte exchange. Every constructor and reconnect end in
 * start, which sets the read timeout and caches the streams that send and receive use. close
 * releases the streams and the socket, and reconnect closes, then dials the stored address again.
 */
package com.belsatia.network;

import com.belsatia.common.ConstInfo;
import com.belsatia.common.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClient {
	private Socket client = null;
	private OutputStream socketOutputStream = null;
	private InputStream socketInputStream = null;
	/**
	 * receive reads at most 65536 bytes per call into this reused buffer, so a larger message
	 * arrives over several calls.
	 */
	private byte[] buffer = new byte[65536];
	private InetSocketAddress address;

	public SocketClient(InetSocketAddress _address) throws IOException{
		client = new Socket();
		client.connect(_address);
		address = _address;
		start();
	}

	public SocketClient(Socket s) throws IOException{
		client = s;
		// For an accepted socket this is the peer's address and port, so reconnect dials back the
		// remote side.
		address = new InetSocketAddress(s.getInetAddress(), s.getPort());
		start();
	}

	public SocketClient(String host, int port) throws IOException{
		client = new Socket(host, port);
		address = new InetSocketAddress(host, port);
		start();
	}

	public void reconnect() throws IOException{
		close();
		client = new Socket();
		client.connect(address);
		start();
	}

	private void start() throws IOException{
		// Reads block at most 60 seconds (TIMEOUT 60 × 1000 ms), then throw a timeout exception.
		client.setSoTimeout(ConstInfo.TIMEOUT * 1000);
		socketOutputStream = client.getOutputStream();
		socketInputStream = client.getInputStream();
	}

	public boolean isalive(){
		try{
			client.sendUrgentData(0xFF);
			return true;
		} catch (IOException e){
			Log.logger.error("", e);
			return false;
		}
	}

	public byte[] receive() throws Exception{
		// A return of -1 means the peer closed its side, reported to callers as null rather than
		// an empty array.
		int len = socketInputStream.read(buffer, 0, buffer.length);
		if(len == -1){
			return null;
		}
		byte[] temp = new byte[len];
		System.arraycopy(buffer, 0, temp, 0, len);
		return temp;
	}

	public void send(byte[] temp) throws Exception{
		socketOutputStream.write(temp);
		socketOutputStream.flush();
	}

	public String getIP(){
		return address.getHostString();
	}

	public void close(){
		if(socketOutputStream != null){
			try{
				socketOutputStream.close();
			} catch (IOException e){
				Log.logger.error("", e);
			}
		}
		if(socketInputStream != null){
			try{
				socketInputStream.close();
			} catch (IOException e){
				Log.logger.error("", e);
			}
		}
		try{
			client.close();
		} catch (IOException e){
			Log.logger.error("", e);
		}
	}

	@Override
	protected void finalize(){
		close();
	}
}
