package unnamed;

/**
 * Receives outcomes that the notifier runnables post.
 */
public interface Callback {
	void onSuccess(String first, String second);

	void onFailure(String first, String second);

	void onDone();
}
