package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A progress dialog: a spinning indicator on a round plate, with a message under it on the
 * dimmed screen. The setters return the dialog so they can be chained.
 */
public class LoadingDialog extends Dialog {
    private final FrameLayout plate;
    private final GradientDrawable plateShape = new GradientDrawable();
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        plateShape.setShape(GradientDrawable.OVAL);
        plateShape.setColor(Color.WHITE);
        plate = new FrameLayout(context);
        plate.setBackgroundDrawable(plateShape);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        plate.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.addView(plate);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(8), 0, 0);
        root.addView(messageView);
        setContentView(root);
        setSize(80);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public LoadingDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /** Colour of the round plate behind the indicator. */
    public LoadingDialog setBackgroundColor(int color) {
        plateShape.setColor(color);
        return this;
    }

    /** Same as setBackgroundColor. */
    public LoadingDialog setCircleColor(int color) {
        return setBackgroundColor(color);
    }

    /** Diameter of the plate in dp. */
    public LoadingDialog setSize(int size) {
        plate.setLayoutParams(new LinearLayout.LayoutParams(dp(size), dp(size)));
        return this;
    }

    public LoadingDialog setProgressColor(int color) {
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    /** Same as setProgressColor. */
    public LoadingDialog setIndicatorColor(int color) {
        return setProgressColor(color);
    }

    public LoadingDialog setTextColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    /** Message text size in pixels. */
    public LoadingDialog setTextSize(int size) {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    /** Closes the dialog; show() opens it again. */
    @Override
    public void hide() {
        dismiss();
    }

    /** Closes the dialog after the work succeeded (the caller reports the result). */
    public void hideSuccess() {
        dismiss();
    }

    /** Closes the dialog after the work failed (the caller reports the error). */
    public void hideError() {
        dismiss();
    }
}
