/*
 * Appends big-endian ints and raw byte arrays to a buffer that grows on demand, and tracks how
 * many of its bytes are valid.
 */
package com.belmevo.framework.util;

import java.util.Arrays;

/**
 * Growable byte buffer: values are appended big-endian, get() returns the bytes written so far.
 */
public class ByteArray {
	private byte[] mBuffer;
	private int mLength;

	public ByteArray() {
		this(64);
	}

	public ByteArray(int capacity) {
		mBuffer = new byte[Math.max(capacity, 1)];
	}

	private void ensureCapacity(int extra) {
		if (mLength + extra > mBuffer.length) {
			// Grows to double the size or to exactly what is needed, whichever is larger: a
			// 64-byte buffer holding 60 bytes, given a 100-byte write, becomes 160.
			mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mLength + extra));
		}
	}

	public ByteArray writeInt(int value) {
		ensureCapacity(4);
		// Most significant byte first: 0x01020304 is stored as 01 02 03 04.
		mBuffer[mLength++] = (byte) (value >>> 24);
		mBuffer[mLength++] = (byte) (value >>> 16);
		mBuffer[mLength++] = (byte) (value >>> 8);
		mBuffer[mLength++] = (byte) value;
		return this;
	}

	public ByteArray writeBytes(byte[] bytes) {
		// A null array writes nothing and leaves the length unchanged.
		if (bytes != null) {
			ensureCapacity(bytes.length);
			System.arraycopy(bytes, 0, mBuffer, mLength, bytes.length);
			mLength += bytes.length;
		}
		return this;
	}

	public int length() {
		return mLength;
	}

	/**
	 * A copy of the bytes written so far.
	 */
	public byte[] get() {
		return Arrays.copyOf(mBuffer, mLength);
	}
}
