package app.listener;

public interface ProgressHost {
	/**
	 * Nothing here enforces that showProgress comes before hideProgress.
	 */
	void showProgress();
	void hideProgress();
}
