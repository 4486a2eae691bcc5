/*
 * Copies characters from readers or byte streams into writers and reads whole streams into
 * strings, buffering through StringBuilderWriter. None of the methods close or flush the streams
 * they are given.
 */
package com.brimemex.onesdk.onesdkcore.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

public abstract class IoUtils {
	public static final String LINE_SEPARATOR;

	static {
		// Captures whatever PrintWriter.println writes as the line separator, so the constant
		// matches the platform line ending.
		StringBuilderWriter buf = new StringBuilderWriter(4);
		PrintWriter out = new PrintWriter(buf);
		out.println();
		LINE_SEPARATOR = buf.toString();
		out.close();
	}

	public static int copyCharsCapped(Reader in, Writer out) throws IOException {
		long count = copyChars(in, out);
		// Returns -1 when more characters were copied than an int can hold.
		return count > Integer.MAX_VALUE ? -1 : (int) count;
	}

	public static long copyChars(Reader in, Writer out) throws IOException {
		char[] buffer = new char[4096];
		long count = 0;
		// Reads up to 4096 characters per pass until read reports end of stream with -1.
		for (int n; -1 != (n = in.read(buffer)); ) {
			out.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	public static String readToString(InputStream in) throws IOException {
		StringBuilderWriter writer = new StringBuilderWriter();
		copyStream(in, writer);
		return writer.toString();
	}

	public static void copyStream(InputStream in, Writer out) throws IOException {
		// Decodes bytes with the platform default charset; the copied count is discarded.
		Reader reader = new InputStreamReader(in);
		copyCharsCapped(reader, out);
	}
}
