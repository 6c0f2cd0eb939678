/*
 * Shows a dialog announcing a newer version, with its name and feature text. It reports the user's
 * choice to the listener: either ignore, or update with a flag for downloading only on Wi-Fi. The
 * Wi-Fi checkbox is shown only when the current network type is not Wi-Fi, yet its checked state
 * is read in either case. The window width is set from the screen metrics before the dialog is
 * shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvadex.apisdk.update.Version;
import com.lorvadex.parking.R;

public class UpdateDialog {
	UpdateDialogListener listener;
	private Context context;
	private Version version;

	public UpdateDialog(Context context, Version v, UpdateDialogListener l) {
		this.context = context;
		this.version = v;
		this.listener = l;
	}

	public void show() {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_found_version);
		// Touches outside the dialog do not close it, so the two buttons are the way to reach the
		// listener.
		dialog.setCanceledOnTouchOutside(false);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView feature = (TextView) dialog.findViewById(R.id.feature);
		// The version name fills the format placeholder of the title string resource.
		title.setText(String.format(context.getResources().getString(R.string.latest_version_title), version.name));

		feature.setText(version.feature);
		View ignore = dialog.findViewById(R.id.ignore);
		View update = dialog.findViewById(R.id.update);

		final CheckBox onlyWifi = (CheckBox) dialog.findViewById(R.id.only_wifi);
		// Compares the type that NetworkUtil reports with ConnectivityManager's Wi-Fi constant.
		if (NetworkUtil.getNetworkType(context) != ConnectivityManager.TYPE_WIFI) {
			onlyWifi.setVisibility(View.VISIBLE);
		} else {
			onlyWifi.setVisibility(View.GONE);
		}

		ignore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				// The listener is notified only after the dialog has been closed.
				listener.doIgnore();
			}
		});
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				// The checkbox state is read after closing, since the view object still holds it.
				boolean onlyWifiNetwork = onlyWifi.isChecked();
				listener.doUpdate(onlyWifiNetwork);
			}
		});
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();// 获取对话框当前的参数值
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕窗口对象

		/* 获取屏幕长宽并且计算比率 */
		DisplayMetrics metrics = new DisplayMetrics();

		d.getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Both branches scale the screen height: landscape takes 90%, portrait 50%. For example, a
		// 1080x1920 portrait screen gives a width of 960 px.
		if (width > height) {
			p.width = (int) (height * 0.9);
		} else {
			p.width = (int) (height * 0.5);
		}
		// The attributes are applied before `show`, so the dialog first appears at this width.
		dialog.getWindow().setAttributes(p);// 设置生效
		dialog.show();
	}
}
