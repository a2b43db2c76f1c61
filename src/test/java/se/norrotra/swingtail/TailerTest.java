/*
 * Starts a Tailer on a file in the home folder with a 20 ms poll time and records every listener
 * callback, in order, as a string in heard. The tests then compare the whole list, so a missing,
 * extra or repeated event keeps the wait from ending until it times out.
 */
package se.norrotra.swingtail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

/**
 * How a Tailer tells of a file that got shorter or is missing.
 */
public class TailerTest extends SwingTailTestSupport {

	/**
	 * Filled by the tailer's callbacks and read by the test thread, so both sides lock on the list
	 * itself.
	 */
	private final List<String> heard = new ArrayList<String>();

	private void tail(File file) {
		SettingHandler settingHandler = new SettingHandler();
		settingHandler.setPolltimeMS(20);
		new Tailer(file, settingHandler, new TailerListener() {

			public void init(Tailer tailer) {
			}

			public void fileNotFound() {
				this.hear("<not found>");
			}

			public void fileRotated() {
				this.hear("<rotated>");
			}

			public void handle(String line) {
				this.hear(line);
			}

			public void handle(Exception ex) {
				this.hear(ex.toString());
			}

			private void hear(String what) {
				synchronized (TailerTest.this.heard) {
					TailerTest.this.heard.add(what);
				}
			}
		});
	}

	private void waitToHear(final String... expected) throws Exception {
		waitUntil(new Callable<Boolean>() {

			public Boolean call() {
				synchronized (TailerTest.this.heard) {
					return TailerTest.this.heard.equals(Arrays.asList(expected));
				}
			}
		});
	}

	@Test
	public void aShorterFileIsToldAndReadAgainFromItsStart() throws Exception {
		File file = this.append("app.log", "first line\nsecond line\n");
		this.tail(file);
		this.waitToHear("first line", "second line");
		// Opening without append truncates the file to 4 bytes, shorter than before. This should
		// give rotated, followed by a read from the start.
		FileOutputStream out = new FileOutputStream(file);
		out.write("new\n".getBytes("UTF-8"));
		out.close();
		this.waitToHear("first line", "second line", "<rotated>", "new");
	}

	@Test
	public void aMissingFileIsToldOnceAndReadWhenItComesBack() throws Exception {
		File file = new File(this.home, "app.log");
		this.tail(file);
		this.waitToHear("<not found>");
		// About ten 20 ms polls pass here, so a repeated not-found would show up in the list.
		Thread.sleep(200);
		this.append("app.log", "back\n");
		this.waitToHear("<not found>", "back");
		// Deleting the file again should give a second not-found.
		assertEquals(true, file.delete());
		this.waitToHear("<not found>", "back", "<not found>");
	}
}
