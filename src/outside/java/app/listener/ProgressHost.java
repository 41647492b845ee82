package app.listener;

public interface ProgressHost {
	/**
	 * Nothing here enforces that onStart comes before onStop.
	 */
	void onStart();
	void onStop();
}
