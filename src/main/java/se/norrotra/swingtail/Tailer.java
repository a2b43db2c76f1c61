/*
 * Reads a file's new lines in a loop on a daemon thread, so it never keeps the JVM running. Each
 * round polls, tells the listener when the state changes, then sleeps for the poll time. The poll
 * time is read afresh each round, so a new setting applies from the next wait. position carries
 * how far the file has been read from one round to the next.
 */
package se.norrotra.swingtail;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Tails one file on its own thread: first its last "Initial Buffer" lines, then every whole line
 * appended later, polled every "Polltime in ms". A missing file, a file that got shorter and an
 * exception are each told once until something else happens.
 */
public class Tailer implements Runnable {

	private final File file;
	private final SettingHandler settingHandler;
	private final TailerListener listener;

	/**
	 * Bytes read so far; -1 until the file is first read.
	 */
	private long position = -1;
	private FileEvent lastEvent;

	public Tailer(File file, SettingHandler settingHandler, TailerListener listener) {
		this.file = file;
		this.settingHandler = settingHandler;
		this.listener = listener;
		this.listener.init(this);
		Thread thread = new Thread(this, "Tailer " + file);
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		while (true) {
			FileEvent event;
			try {
				event = this.poll();
			} catch (IOException e) {
				event = FileEvent.EXCEPTION;
				if (this.lastEvent != event) {
					this.listener.handle(e);
				}
			}
			// Told only on a change: a file that stays missing is reported once, and again only
			// after a successful read in between.
			if (this.lastEvent != event) {
				if (event == FileEvent.NOT_FOUND) {
					this.listener.fileNotFound();
				} else if (event == FileEvent.ROTATED) {
					this.listener.fileRotated();
				}
			}
			this.lastEvent = event;
			try {
				Thread.sleep(this.settingHandler.getPolltimeMS());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hands the listener the whole lines that are new since the last poll. A file that got shorter
	 * is read again from its start at the next poll.
	 */
	private FileEvent poll() throws IOException {

		if (!this.file.exists()) {
			// A file that comes back is new, so it is read from its start.
			if (this.position > 0) {
				this.position = 0;
			}
			return FileEvent.NOT_FOUND;
		}
		RandomAccessFile raf = new RandomAccessFile(this.file, "r");
		try {
			if (raf.length() < this.position) {
				this.position = 0;
				return FileEvent.ROTATED;
			}
			long start = Math.max(this.position, 0);
			byte[] bytes = new byte[(int) (raf.length() - start)];
			raf.seek(start);
			raf.readFully(bytes);
			// A last line without its line break is left until it is whole.
			int end = bytes.length;
			while (end > 0 && bytes[end - 1] != '\n') {
				end--;
			}
			// Every line ends with a break, so the last item is always empty.
			String[] lines = new String(bytes, 0, end).split("\r?\n", -1);
			// Only the first read skips to the last rowsToRead lines: "a\nb\nc\nd\ne\n" with 3
			// splits into six items, from is 6-1-3 = 2, and c, d and e are handed over. An empty
			// first read sets position to 0, after which every line is handed over.
			int from = this.position < 0 ? Math.max(0, lines.length - 1 - this.settingHandler.getRowsToRead()) : 0;
			this.position = start + end;
			for (int i = from; i < lines.length - 1; i++) {
				this.listener.handle(lines[i]);
			}
			return FileEvent.APPEND;
		} finally {
			raf.close();
		}
	}
}
