/*
 * Callback contract a connection uses to report that it has opened and that it has closed.
 */
package com.belmevo.framework.network;

/**
 * Told when a connection is made and when it is closed (reason -1 = failure, else the reason
 * passed to close).
 */
public interface IConnectListener {
	void onConnected(SocketConnection connection);

	void onDisconnected(SocketConnection connection, int reason);
}
