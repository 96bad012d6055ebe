/*
 * Routes each incoming packet to the one listener registered for its opcode. Registering an opcode
 * again replaces the earlier listener, and dispose drops every registration.
 */
package com.belmevo.framework.network;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class PacketHandler implements IPacketListener {
	@SuppressLint("UseSparseArrays")	
	private Map<Integer, IPacketListener> mMap = new HashMap<Integer, IPacketListener>();
	
	public void addReceiveListener(int opcode, IPacketListener listener){
		mMap.put(opcode, listener);
	}
	
	public void removeReceiveListener(int opcode){
		mMap.remove(opcode);
	}
	
	@Override
	public boolean onPacketArrieved(SocketConnection connection, Packet packet) {
		IPacketListener listener = mMap.get(packet.getOpcode());
		if(listener != null){
			try {
				listener.onPacketArrieved(connection, packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reports the packet as handled whenever a listener exists, even if that listener
			// threw; false means no listener owns this opcode.
			return true;
		}
		return false;
	}
	
	public void dispose(){
		mMap.clear();
	}

}
