/*
 * Collects an alert dialog's message, buttons and options through chainable setters, and builds a
 * DialogBody from this builder on the first show(). setMessage and setCancelable also forward to
 * the body once it exists. Later show() calls reshow the existing dialog instead of building
 * again.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvadex.parking.R;

public class DialogBuilder {

    /**
     * Package-private, so DialogBody, which gets this builder in show() and sits in the same
     * package, can reach these fields; nothing in this class assigns dialog.
     */
    AlertDialog dialog;
    Context context;
    DialogInterface.OnDismissListener dismissListener;
    private DialogBody body;
    private boolean shown;
    CharSequence title;
    CharSequence message;
    View customView;
    Button positiveButton;
    Button negativeButton;
    boolean cancelable;
    View contentView;
    int iconId;
    Drawable icon;
    int width;
    LinearLayout.LayoutParams buttonParams;
    int padding;

    public DialogBuilder(Context context) {
        this.shown = false;
        this.context = context;
    }

    public void show() {
        if (!shown) {
            this.body = new DialogBody(this);
        } else {
            dialog.show();
        }
        shown = true;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Converts dp to pixels, rounding half up for positive values: at density 1.5, dp(9) gives
     * 13.5 + 0.5 = 14.
     */
    private int dp(float value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * value + 0.5f);
    }

    private static boolean isLollipop() {
        return (Build.VERSION.SDK_INT >= 21);
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        // The body exists only after the first show(); until then the value is only stored.
        if (this.body != null) {
            this.body.setMessage(message);
        }
        return this;
    }

    public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveButton = new Button(this.context);
        // Replaced a few lines down by params with margins of 2dp left, 12dp right and 9dp bottom.
        LinearLayout.LayoutParams buttonParams1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        positiveButton.setLayoutParams(buttonParams1);
        this.positiveButton.setBackgroundResource(R.drawable.dialog_button);
        this.positiveButton.setTextColor(Color.argb(255, 35, 159, 242));
        this.positiveButton.setText(text);
        this.positiveButton.setGravity(Gravity.CENTER);
        this.positiveButton.setTextSize(14.0F);

        LinearLayout.LayoutParams buttonParams2 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams2.setMargins(dp(2), 0, dp(12), dp(9));
        this.positiveButton.setLayoutParams(buttonParams2);
        this.positiveButton.setOnClickListener(listener);

        // On API 21 and later the drawable background set above is swapped for a transparent one.
        if (isLollipop()) {
            this.positiveButton.setBackgroundResource(android.R.color.transparent);
        }

        return this;
    }

    /**
     * Like setPositiveButton, this only stores the button on the builder and never forwards it to
     * a body that already exists.
     */
    public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeButton = new Button(this.context);
        this.buttonParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.negativeButton.setLayoutParams(this.buttonParams);
        this.negativeButton.setBackgroundResource(R.drawable.dialog_button);
        this.negativeButton.setText(text);
        // Alpha 222 of 255 makes black text slightly translucent, unlike the opaque positive
        // button text.
        this.negativeButton.setTextColor(Color.argb(222, 0, 0, 0));
        this.negativeButton.setTextSize(14.0F);
        this.negativeButton.setGravity(Gravity.CENTER);
        this.negativeButton.setOnClickListener(listener);

        if (isLollipop()) {
            this.negativeButton.setBackgroundResource(android.R.color.transparent);
        }
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (this.body != null) {
            this.body.setCancelable(cancelable);
        }
        return this;
    }
}
