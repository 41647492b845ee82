package app.listener;

public interface ProgressHost {
	/**
	 * Nothing here enforces that showProgress comes before hideProgress.
	 */
	void showProgress();
	void hideProgress();

	/**
	 * Hooks that the gallery's photo screen (app.gallery.PhotoActivity2) overrides; others need none.
	 */
	default void refresh() {
	}

	default void onAdClosed() {
	}
}
