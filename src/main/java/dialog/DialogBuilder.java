/*
 * Wraps an AlertDialog.Builder tied to a theme. title, message and positiveButton each set one
 * part and return this, so the calls chain; show builds the dialog, displays it and returns it.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A short chain for a one-button message dialog in the given theme.
 */
public class DialogBuilder {
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context, int themeId) {
        builder = new AlertDialog.Builder(context, themeId);
    }

    public DialogBuilder title(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public DialogBuilder message(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder positiveButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    /**
     * Each call builds and shows a new dialog from the same settings.
     */
    public AlertDialog show() {
        return builder.show();
    }
}
