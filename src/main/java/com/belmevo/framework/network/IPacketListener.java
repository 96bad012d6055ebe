/*
 * Callback contract through which a connection hands each arriving packet to its handler.
 */
package com.belmevo.framework.network;

/**
 * Receives the packets of a connection; true means the packet was handled.
 */
public interface IPacketListener {
	boolean onPacketArrieved(SocketConnection connection, Packet packet);
}
