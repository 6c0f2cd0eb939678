/*
 * Builds a DialogBuilder's dialog in code: a vertical layout with the message text above a
 * right-aligned row holding the negative and then the positive button, each added only if set. The
 * constructor creates, stores and shows the AlertDialog, so setMessage and setCancelable change a
 * dialog that is already on screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The content of a DialogBuilder dialog: the message over a right-aligned row of the negative
 * and positive buttons. Building it shows the dialog and hands it to the builder.
 */
class DialogBody {
    private final DialogBuilder builder;
    private final TextView messageView;

    DialogBody(DialogBuilder builder) {
        this.builder = builder;
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        messageView = new TextView(context);
        // Mostly opaque black (alpha 222 of 255) for the message text.
        messageView.setTextColor(Color.argb(222, 0, 0, 0));
        messageView.setTextSize(16);
        messageView.setPadding(dp(context, 24), dp(context, 24), dp(context, 24), dp(context, 16));
        messageView.setText(builder.message);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if (builder.negativeButton != null) buttons.addView(builder.negativeButton);
        // Added after the negative button, the positive button sits rightmost.
        if (builder.positiveButton != null) buttons.addView(builder.positiveButton);
        root.addView(buttons);

        AlertDialog dialog = new AlertDialog.Builder(context).setView(root).create();
        dialog.setCancelable(builder.cancelable);
        // Stored before show, since setCancelable reaches the dialog through the builder.
        builder.dialog = dialog;
        dialog.show();
    }

    private static int dp(Context context, float value) {
        // Converts dp to whole pixels by truncation; for example, 24 dp at density 1.5 gives 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    void setCancelable(boolean cancelable) {
        builder.dialog.setCancelable(cancelable);
    }
}
