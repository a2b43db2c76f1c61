/*
 * Callbacks a Tailer makes: setup, missing file, rotation, each text line, and any exception.
 */
package se.norrotra.swingtail;

public interface TailerListener {

	public abstract void init(Tailer tailer);

	public abstract void fileNotFound();

	public abstract void fileRotated();

	public abstract void handle(String line);

	public abstract void handle(Exception ex);

}
