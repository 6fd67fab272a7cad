/*
 * Base Listener in which every callback does nothing, so subclasses override only the events they
 * need. It also stores a Task in a public field with accessors.
 */
package unnamed;

public class ListenerAdapter implements Listener {
	public Task listener;

	public Task getListener() {
		return this.listener;
	}

	public void setListener(Task listener) {
		this.listener = listener;
	}

	public void onStart(StartInfo info) {
	}

	public void onProgress(long current) {
	}

	public void onFinish(FinishInfo info) {
	}

	public void onError(Throwable error) {
	}

	public void onMessage(String info) {
	}

	public void onInfo(String info) {
	}

	public void onWarning(String warning) {
	}

	public void onResult(Object[] args) {
	}
}
