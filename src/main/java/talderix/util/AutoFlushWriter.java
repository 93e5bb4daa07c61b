/*
 * Makes every print, println and write overload flush immediately after writing, so each call's
 * text reaches the wrapped writer or stream at once. Each override is synchronized on this
 * instance, calls the PrintWriter method, then flush.
 */
package talderix.util;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class AutoFlushWriter extends PrintWriter {
	/**
	 * Auto-flush stays off; the flush in each override replaces it.
	 */
	public AutoFlushWriter(Writer writer) {
		super(writer);
	}
	/**
	 * PrintWriter puts an encoding writer over the stream, and the flush after each call pushes
	 * that writer's buffered bytes out.
	 */
	public AutoFlushWriter(OutputStream out) {
		super(out);
	}
	/**
	 * Synchronized is reentrant, so if PrintWriter routes a call through an overridden write, the
	 * same thread re-enters and flushes an extra time without blocking.
	 */
	public synchronized void print(boolean b) {
		super.print(b);
		flush();
	}

	public synchronized void print(char c) {
		super.print(c);
		flush();
	}

	public synchronized void print(char[] s) {
		super.print(s);
		flush();
	}

	public synchronized void print(double d) {
		super.print(d);
		flush();
	}

	public synchronized void print(float f) {
		super.print(f);
		flush();
	}

	public synchronized void print(int i) {
		super.print(i);
		flush();
	}

	public synchronized void print(long l) {
		super.print(l);
		flush();
	}

	public synchronized void print(Object obj) {
		super.print(obj);
		flush();
	}

	public synchronized void print(String s) {
		super.print(s);
		flush();
	}

	public synchronized void println() {
		super.println();
		flush();
	}

	public synchronized void println(boolean x) {
		super.println(x);
		flush();
	}

	public synchronized void println(char x) {
		super.println(x);
		flush();
	}

	public synchronized void println(char[] x) {
		super.println(x);
		flush();
	}

	public synchronized void println(double x) {
		super.println(x);
		flush();
	}

	public synchronized void println(float x) {
		super.println(x);
		flush();
	}

	public synchronized void println(int x) {
		super.println(x);
		flush();
	}

	public synchronized void println(long x) {
		super.println(x);
		flush();
	}

	public synchronized void println(Object x) {
		super.println(x);
		flush();
	}

	public synchronized void println(String x) {
		super.println(x);
		flush();
	}

	public synchronized void write(char[] buf, int off, int len) {
		super.write(buf, off, len);
		flush();
	}

	public synchronized void write(char[] buf) {
		super.write(buf);
		flush();
	}

	public synchronized void write(int c) {
		super.write(c);
		flush();
	}

	public synchronized void write(String s, int off, int len) {
		super.write(s, off, len);
		flush();
	}

	/**
	 * As with all PrintWriter methods, failures here and in flush are not thrown but recorded for
	 * checkError.
	 */
	public synchronized void write(String s) {
		super.write(s);
		flush();
	}
}
