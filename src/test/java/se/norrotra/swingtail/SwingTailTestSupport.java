/*
 * Gives the UI and Tailer tests a fresh temporary folder as user.home, so whatever the program
 * reads or writes under home belongs to one test only. Every window is disposed after each test.
 * Helpers write files, run code on the Event Dispatch Thread, and poll a condition for up to ten
 * seconds. The same helpers locate the tab pane, the views and other components by walking the
 * component tree. find and waitForText poll because the program starts, reads and tails on other
 * threads.
 */
package se.norrotra.swingtail;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each test with user.home in a new folder and closes every window after it; finds what the
 * windows show.
 */
public abstract class SwingTailTestSupport {

	@TempDir
	protected File home;

	@BeforeEach
	public void pointHome() {
		// This runs before each test method, so it is set before the test calls start.
		System.setProperty("user.home", this.home.getAbsolutePath());
	}

	@AfterEach
	public void closeWindows() throws Exception {
		onEdt(new Runnable() {

			public void run() {
				// Disposed windows stay in Window.getWindows, but find skips them because it only
				// searches showing windows. So a later test never picks up an earlier test's
				// SwingTail.
				for (Window window : Window.getWindows()) {
					window.dispose();
				}
			}
		});
	}

	protected static void onEdt(Runnable runnable) throws Exception {
		// invokeAndWait rethrows a failure from the runnable wrapped in InvocationTargetException,
		// so a failed assertion inside still fails the test. It must not be called from the Event
		// Dispatch Thread itself.
		SwingUtilities.invokeAndWait(runnable);
	}

	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any sleep, so one that is already true returns at once.
		// Exceptions from the condition propagate.
		while (!condition.call()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}

	protected File append(String name, String text) throws IOException {
		File file = new File(this.home, name);
		// Opens in append mode and creates the file if it is missing, so repeated calls grow the
		// file the way a log does.
		OutputStream out = new FileOutputStream(file, true);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/**
	 * Starts the program as its jar does and returns its window.
	 */
	protected SwingTail start(String... args) throws Exception {
		SwingTail.main(args);
		return find(null, SwingTail.class, null);
	}

	protected static JTabbedPane tabs(SwingTail swingTail) {
		// The tab pane is expected to be the first component of the content pane.
		return (JTabbedPane) swingTail.getContentPane().getComponent(0);
	}

	protected static FileEditorPane view(SwingTail swingTail, int tab) {
		// Each tab is a SwingTailTab scroll pane, and its viewport's view is the FileEditorPane.
		return (FileEditorPane) ((SwingTailTab) tabs(swingTail).getComponentAt(tab)).getViewport().getView();
	}

	protected static String text(FileEditorPane view) throws Exception {
		return view.getDocument().getText(0, view.getDocument().getLength());
	}

	protected static void waitForText(final FileEditorPane view, final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {

			public Boolean call() throws Exception {
				return text(view).equals(text);
			}
		});
	}

	/**
	 * Waits for a showing component of the type, in the container or any window, with the text if
	 * one is given.
	 */
	protected static <T extends Component> T find(final Container container, final Class<T> type, final String text)
			throws Exception {
		final List<T> found = new ArrayList<T>();
		waitUntil(new Callable<Boolean>() {

			public Boolean call() throws Exception {
				onEdt(new Runnable() {

					public void run() {
						// Each poll walks the tree again from scratch. invokeAndWait returning
						// makes the list filled on the Event Dispatch Thread visible to this
						// thread.
						found.clear();
						for (Component root : container == null ? Window.getWindows() : new Component[] {container}) {
							if (root.isShowing()) {
								collect(root, type, text, found);
							}
						}
					}
				});
				return !found.isEmpty();
			}
		});
		// The first match in window order and tree order is returned.
		return found.get(0);
	}

	protected static <T extends Component> List<T> findAll(Container container, Class<T> type, String text) {
		// Unlike find, this neither waits, nor runs on the Event Dispatch Thread, nor checks
		// whether the components are showing.
		List<T> found = new ArrayList<T>();
		collect(container, type, text, found);
		return found;
	}

	private static <T extends Component> void collect(Component component, Class<T> type, String text, List<T> found) {
		if (type.isInstance(component)
				&& (text == null || text.equals(((AbstractButton) component).getText()))) {
			found.add(type.cast(component));
		}
		// Children are searched even under a match, so nested matches are also collected.
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				collect(child, type, text, found);
			}
		}
	}
}
