/*
 * Static helpers that build explicit Intents and launch app screens from a given Activity. Some
 * screens are started plainly. Others use startActivityForResult with distinct request codes
 * (login 1, park list 1000, search 2000), so the caller's onActivityResult can tell which screen
 * returned. Extras carry one of three things: a String tag for the scanner, an int tag that tells
 * the two map screens apart, or an ad URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lorvadex.parking.ui.ADImageActivity;
import com.lorvadex.parking.ui.LoginActivity;
import com.lorvadex.parking.ui.ParkListAcivity;
import com.lorvadex.parking.ui.SearchActivity;
import com.lorvadex.parking.ui.map.MapActivity;
import com.lorvadex.parking.ui.map.QRCodeMapActivity;
import com.mining.app.zxing.CaptureActivity;

/**
 * Activity 导航器
 */
public final class ActivityNavigator {

    /**
     * 打开二维码扫描Activity
     * @param activity 发起扫描的Activity
     * @param tag 标记值
     */
    public static void openCapture(Activity activity, String tag) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // Passed under the key "tag" so the marker chosen by the caller reaches the scanner
        // screen.
        intent.putExtra("tag", tag);
        activity.startActivity(intent);
    }

    /**
     * 打开地图页面
     * @param activity 发起的Activity
     */
    public static void openQRCodeMap(Activity activity){
        Intent intent = new Intent(activity, QRCodeMapActivity.class);
        // Int tag 1 here against 0 in openMap; both use the same "tag" key but different target
        // classes.
        intent.putExtra("tag",1);
		activity.startActivity(intent);
    }

    /**
     * 打开地图页面
     * @param activity 发起的Activity
     */
    public static void openMap(Activity activity){
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("tag",0);
		activity.startActivity(intent);
    }

    /**
     * 打开登录页面
     * @param activity 发起的Activity
     */
    public static void openLogin(Activity activity){
        Intent intent = new Intent(activity, LoginActivity.class);
		// Request code 1 lets the launching Activity's onActivityResult recognise the login
		// result.
		activity.startActivityForResult(intent, 1);
    }

    /**
     * 打开广告页面
     * @param activity 发起的Activity
     * @param url 广告地址
     */
    public static void openAd(Activity activity,String url){
        Intent intent = new Intent(activity, ADImageActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
    }

    /**
     * 打开车场列表界面
     * @param activity 发起的Activity
     */
    public static void openParkList(Activity activity){
        Intent intent = new Intent(activity, ParkListAcivity.class);
		activity.startActivityForResult(intent, 1000);
    }

    /**
     * 打开搜索界面
     * @param activity 发起的Activity
     */
    public static void openSearch(Activity activity) {
        Intent i = new Intent(activity, SearchActivity.class);
		activity.startActivityForResult(i, 2000);
    }
}
