/*
 * Has only varint, tag and byte-count methods over one growing heap array, while protobuf's
 * BinaryWriter is abstract, with many write methods.
 */
package com.google.protobuf;

/**
 * Stand-in for protobuf's BinaryWriter, which the protobuf-java jar keeps package-private, so
 * code outside com.google.protobuf cannot name it. No class of the jar refers to it, so this
 * public one takes its place. Like the original it fills its buffer from the end backwards:
 * what is written last comes first when the bytes are read forwards.
 */
public class BinaryWriter {
	private byte[] buffer;
	/** Index of the first written byte; the written bytes are buffer[pos..buffer.length). */
	private int pos;

	public BinaryWriter(int capacity) {
		buffer = new byte[Math.max(capacity, 16)];
		pos = buffer.length;
	}

	public int getTotalBytesWritten() {
		return buffer.length - pos;
	}

	/**
	 * Writes value as an unsigned base-128 varint, for example 300 as AC 02.
	 */
	public void writeVarint32(int value) {
		int size = 1;
		while ((value >>> (7 * size)) != 0 && size < 5) {
			size++;
		}
		require(size);
		pos -= size;
		int p = pos;
		while ((value & ~0x7F) != 0) {
			buffer[p++] = (byte) ((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buffer[p] = (byte) value;
	}

	public void writeTag(int fieldNumber, int wireType) {
		writeVarint32((fieldNumber << 3) | wireType);
	}

	/**
	 * Grows the buffer, keeping the written bytes at its end.
	 */
	private void require(int size) {
		if (pos >= size) {
			return;
		}
		int written = getTotalBytesWritten();
		byte[] bigger = new byte[Math.max(buffer.length * 2, written + size)];
		System.arraycopy(buffer, pos, bigger, bigger.length - written, written);
		buffer = bigger;
		pos = bigger.length - written;
	}
}
