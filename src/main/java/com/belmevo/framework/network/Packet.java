/*
 * Holds one message as an opcode plus a body, and turns it into its length-prefixed wire form.
 */
package com.belmevo.framework.network;

import com.belmevo.framework.util.ByteArray;

/**
 * One message: an opcode and its body. On the wire: length of what follows (4 bytes), opcode
 * (4 bytes), body; all numbers big-endian.
 */
public class Packet {
	private int mOpcode;
	private byte[] mBody;

	public Packet(int opcode) {
		this(opcode, new byte[0]);
	}

	public Packet(int opcode, byte[] body) {
		mOpcode = opcode;
		// A null body is replaced by an empty array, so serialize never sees null.
		mBody = body != null ? body : new byte[0];
	}

	public int getOpcode() {
		return mOpcode;
	}

	public ByteArray serialize() {
		ByteArray bytes = new ByteArray(8 + mBody.length);
		// The length counts the opcode and body but not itself: a 3-byte body writes 7 here, and
		// 11 bytes in all.
		bytes.writeInt(4 + mBody.length);
		bytes.writeInt(mOpcode);
		bytes.writeBytes(mBody);
		return bytes;
	}
}
