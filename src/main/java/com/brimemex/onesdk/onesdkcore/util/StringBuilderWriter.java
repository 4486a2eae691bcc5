package com.brimemex.onesdk.onesdkcore.util;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {

	/**
	 * The builder.
	 */
	private final StringBuilder buffer;

	/**
	 * Create a new StringBuilderWriter using the default initial size.
	 */
	public StringBuilderWriter() {
		this.buffer = new StringBuilder();
	}

	/**
	 * Create a new StringBuilderWriter using the specified initial size.
	 *
	 * @param capacity
	 *            the initial size of the underlying builder
	 */
	public StringBuilderWriter(final int capacity) {
		this.buffer = new StringBuilder(capacity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Writer append(char value) {
		buffer.append(value);
		return this;
	}

	@Override
	public Writer append(CharSequence value) {
		buffer.append(value);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Writer append(CharSequence value, int start, int end) {
		buffer.append(value, start, end);
		return this;
	}

	/**
	 * This method does nothing.
	 */
	@Override
	public void close() {
	}

	/**
	 * This method does nothing.
	 */
	@Override
	public void flush() {
	}

	/**
	 * Write a String to the buffer.
	 *
	 * @param value
	 *            the value to write to the buffer
	 */
	@Override
	public void write(final String value) {
		if (value != null) {
			buffer.append(value);
		}
	}

	/**
	 * Write a portion of a character array to the builder.
	 *
	 * @param value
	 *            the value to write from
	 * @param offset
	 *            the index of the first character
	 * @param length
	 *            the number of characters to write
	 */
	@Override
	public void write(final char[] value, final int offset, final int length) {
		if (value != null) {
			buffer.append(value, offset, length);
		}
	}

	/**
	 * Returns the contents of the underlying builder.
	 *
	 * @return The builder's contents as a String
	 */
	@Override
	public String toString() {
		return buffer.toString();
	}
}
