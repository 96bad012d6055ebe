/*
 * Manages one named TCP client connection. connectToServer opens the socket, tells the connect
 * listener, and starts a read thread built with this connection. sendPacket serializes packets and
 * writes them to the socket. read passes raw received bytes to native code, tagged with the
 * connection name. Failures in connect, write or read all lead to close(-1), which drops the
 * socket and the read-thread reference and reports the disconnect. MyHandler passes Packet
 * messages to the packet listeners registered here.
 */
package com.belmevo.framework.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belmevo.framework.util.ByteArray;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SocketConnection {
	private Socket mSocket;
	private String mName;

	private List<IPacketListener> mPacketListenerList = new ArrayList<IPacketListener>();
	private IConnectListener mConnectListener;
	
	private SocketReadThread mReadThread;
	private ByteArray mReadBuffer = new ByteArray();
	/**
	 * A single read takes at most 100 * 1024 = 102400 bytes. readBytes copies out only the bytes
	 * filled, so this buffer is reused across reads.
	 */
	private byte[] mReadStream = new byte[100 * 1024];	

	class MyHandler extends Handler{  
       
        private SocketConnection mConnection;
      
        public MyHandler() {  
        }  
      
        public MyHandler(SocketConnection connection,Looper L) {  
            super(L);  
            mConnection = connection;
        }  
      
        @Override  
        public void handleMessage(Message msg) { 
            // The message object must be a Packet. Each registered listener is offered it in
            // registration order, and null entries are skipped.
            Packet pkt= (Packet)msg.obj;
            Log.d("SocketConnection", "opcode:" + Integer.toHexString(pkt.getOpcode()));            
            for(int i=0;i<mPacketListenerList.size();i ++){
            	IPacketListener listener = mPacketListenerList.get(i);
            	if(listener != null)
            		listener.onPacketArrieved(mConnection,pkt);
            }
        }
    }
	
	
	public SocketConnection(String name){
		mName = name;
	}

	public String getName(){
		return  mName;
	}	
	
	public void setConnectListener(IConnectListener listener)
	{
		mConnectListener = listener;
	}
	
	public void addPacketListener(IPacketListener listener)
	{
		// Null and duplicate listeners are ignored, so each listener hears a given packet at most
		// once.
		if(listener != null && !mPacketListenerList.contains(listener))
			mPacketListenerList.add(listener);
	}

	public boolean removePacketListener(IPacketListener listener){
		if(mPacketListenerList.contains(listener)){
			return mPacketListenerList.remove(listener);
		}
		else
			return false;
	}
	
	protected void sendBytes(byte[] bytes) throws IOException{
		sendBytes(bytes,0,bytes.length);
	}

	protected void sendBytes(byte[] bytes,int offset,int length) throws IOException
	{
		if (length < 0)
		    throw new IllegalArgumentException("Negative length not allowed");
		if (offset < 0 || offset >= bytes.length)
		    throw new IndexOutOfBoundsException("Out of bounds: " + offset);
		
		if(length > 0){
			OutputStream outputStream = mSocket.getOutputStream();
			
			DataOutputStream dout = new DataOutputStream(outputStream);
			try
			{
				dout.write(bytes, offset, length);
				dout.flush();	
				Log.d("SocketConnection", "sent  " + bytes.length);
			}catch(IOException ioe)
			{
				// A write failure is not rethrown. The connection is closed with reason -1, and
				// the connect listener learns of it through onDisconnected.
				close(-1);
			}
		}
	}

	public boolean connectToServer(String ipAddress,int port) throws IOException
	{

		// Only one socket per instance; close must be called before connecting again.
		if (mSocket != null) {
			return false ;
		}
		Socket tempSocket = null;
		try {			
			InetAddress address = InetAddress.getByName(ipAddress);	
			Log.d("SocketConnection", "Start connect to server " + ipAddress + ":" + port + ".");
			tempSocket = new Socket(address, port);
			// A timeout of 0 makes reads block until data arrives or the peer disconnects.
			// No-delay sends small packets without Nagle batching.
			tempSocket.setSoTimeout(0); 			
			tempSocket.setTcpNoDelay(true);	
				
		} catch (UnknownHostException e) {
			Log.d("SocketConnection", "Don't know about host: " +ipAddress + ".");
			// mSocket is still null here, so close only reports reason -1 to the connect listener
			// and then forgets it. A listener must be set again before retrying.
			close(-1);
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("SocketConnection", "Couldn't get I/O for the connection to: " + ipAddress + ".");
			close(-1);
			return false;
		}
		
		Log.d("SocketConnection", "Connect to server done.");
		mSocket = tempSocket;
		// The listener hears onConnected before the read thread is created and started.
		if(mConnectListener != null)
			mConnectListener.onConnected(this);
		
		
		// close nulls this reference, so a later successful connect creates a fresh thread.
		if(mReadThread == null)
		{
			Log.d("SocketConnection", "Thread id is :" + Thread.currentThread().getId());	
			mReadThread = new SocketReadThread(this);
			mReadThread.start();	
		}
		
		return true ;
	}
		
	public void sendPacket(Packet pkt) throws IOException
	{
		
		// When not connected, the packet is dropped without any error.
		if (mSocket != null)
		{
			Log.d("SocketConnection", "op:" +Integer.toHexString(pkt.getOpcode()));
			sendBytes(pkt.serialize().get());
		}
	}
	
	public void close(int reason) throws IOException
	{
		Log.d("SocketConnection", "close" + reason);
		if(mSocket != null)
		{
			mSocket.close();
			mSocket = null ;
		}
		
		
		if(mReadThread != null){
			mReadThread = null;
		}
		
		if(mConnectListener != null){
			mConnectListener.onDisconnected(this, reason);
			// With the listener cleared, a repeated close or a later failure reports no second
			// disconnect.
			mConnectListener = null;
		}		
	}	
	
	public boolean read() throws Exception {		
		byte[]data = readBytes();
		// null means the connection is gone or was never open. An empty array still counts as a
		// successful read.
		if (data == null) {
			return false;
		}
	
		if (data.length > 0) {
			// Raw bytes go to native code tagged with the connection name, not to the packet
			// listeners.
			NetworkHelper.nativeOnDataArrived(mName, data);
		}
		
		return true;
	}

	protected byte[] readBytes() throws IOException {
		if((mSocket != null)&&(!isServerClose(mSocket)))
		{
		try {
			InputStream in = mSocket.getInputStream();
			DataInputStream dis = new DataInputStream(in);
			// A return of -1 at end of stream closes the connection and produces null.
			int len = dis.read(mReadStream);
			if(len > 0){
				byte[] buf = new byte[len];
				// For example, receiving 300 bytes gives len 300 and a new 300-byte array; the
				// rest of mReadStream is left untouched.
				System.arraycopy(mReadStream,0,buf,0,len);
				return buf;
			}
			else if(len < 0){
				close(-1);
				return null;
			}
			else{
				return new byte[0];
			}

		} catch (IOException e) {
			e.printStackTrace();
			close(-1);
			return null;
		}
	    }
		else
			return null;
	}
	private Boolean isServerClose(Socket socket){  
        try{  
            return false;  
        }catch(Exception se){  
            return true;  
        }  
	}
}
