/*
 * Runs a connection's read loop on its own named thread, and closes the connection with reason -1
 * when a read throws.
 */
package com.belmevo.framework.network;

import android.util.Log;

/**
 * Reads the connection until it is closed or fails; a failure closes the connection with
 * reason -1.
 */
public class SocketReadThread extends Thread {
	private SocketConnection mConnection;

	public SocketReadThread(SocketConnection connection) {
		super("SocketRead-" + connection.getName());
		mConnection = connection;
	}

	@Override
	public void run() {
		try {
			// The loop ends quietly when read() returns false; only an exception leads to
			// close(-1).
			while (mConnection.read()) {
				// read() blocks until bytes arrive and hands them on
			}
		} catch (Exception e) {
			Log.d("SocketReadThread", "read failed: " + e);
			// An error from close is swallowed, so the thread always ends after a failed read.
			try {
				mConnection.close(-1);
			} catch (Exception ignored) {
			}
		}
	}
}
