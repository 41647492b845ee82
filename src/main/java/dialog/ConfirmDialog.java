package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

/**
 * A two-button dialog that sends its message, with the pressed button in arg1, when either button
 * is pressed.
 */
public class ConfirmDialog {
    private final AlertDialog.Builder builder;

    public ConfirmDialog(Context context, int titleId, int messageId, int negativeId, int positiveId, final Message message) {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so the handler tells the buttons apart
            // by arg1. Dismissing without a button sends nothing.
            message.arg1 = which;
            message.sendToTarget();
        };
        builder = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(messageId)
                .setNegativeButton(negativeId, listener)
                .setPositiveButton(positiveId, listener);
    }

    public void show() {
        builder.show();
    }
}
