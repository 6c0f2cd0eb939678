/*
 * Covers the home screen reached through AppRunner.launch with version "1.0" stored: its cards,
 * banner, parking record card, place label, message badge and first-run offline map prompt. click
 * walks the view tree depth first and clicks the first shown TextView with the given text;
 * clickDialog applies it to a showing dialog that carries a message. nextStarted pops
 * Robolectric's queue of started activities, so each check sees the next launch in order. Each
 * test seeds its state before home() through CacheStore, the event log, the location manager
 * shadow or the access points heard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvadex.parking.AppRunner;
import com.lorvadex.parking.R;
import com.lorvadex.parking.model.ParkInfo;
import com.lorvadex.parking.presenter.UserProfilesPresenter;
import com.lorvadex.parking.ui.ADImageActivity;
import com.lorvadex.parking.ui.LoginActivity;
import com.lorvadex.parking.ui.MapManagerActivity;
import com.lorvadex.parking.ui.ParkListAcivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home screen and ad page, from the launcher with the version stored. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity home() throws Exception {
        CacheStore.put("version", "1.0");
        // Starts the app from the launcher and runs it for 2000 before handing back the home
        // activity.
        return AppRunner.launch(2000);
    }

    /** Clicks the shown view below root whose text is the given one; false when there is none. */
    private static boolean click(View root, String text) {
        // contentEquals compares characters only, so styled text still matches.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        // The condition re-checks the type each round, so a leaf that is not a ViewGroup visits no
        // children. The first match in depth-first order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the button of that text in the shown dialog that says the message. */
    private static void clickDialog(String message, String button) throws Exception {
        // Every dialog shown so far is listed, including dismissed ones, so isShowing is checked
        // as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View view = d.getWindow().getDecorView();
            if (d.isShowing() && AppRunner.texts(view).contains(message) && click(view, button)) {
                AppRunner.run(200);
                return;
            }
        }
        throw new AssertionError("no dialog " + message);
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheFourCardsAndTheirEntries() throws Exception {
        // No signed-in user, so the scan card leads to the login screen.
        UserProfilesPresenter.tempUser = null;
        Activity home = home();
        List<String> texts = AppRunner.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("账号登录", "分享有礼", "我的消息", "地图管理", "您还没有记录停车位置")));
        assertTrue(home.findViewById(R.id.viewPager).isShown());
        assertTrue(click(home.getWindow().getDecorView(), "扫描二维码记录车位"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Card 3 is scrolled into view and laid out before its text can be found as shown.
        cards.scrollToPosition(3);
        AppRunner.run(200);
        assertTrue(click(cards, "已支持停车场数量:19"));
        assertEquals(ParkListAcivity.class.getName(), nextStarted().getComponent().getClassName());
        // Recreating the activity must not add a second home fragment.
        Activity turned = AppRunner.recreate(home);
        assertEquals(1, ((FragmentActivity) turned).getSupportFragmentManager().getFragments().size()); // still one home page
    }

    @Test
    public void bannerShowsTheSeededAdsAndATapOpensTheAdPage() throws Exception {
        Activity home = home();
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewPager);
        assertEquals(3, banner.getAdapter().getCount());
        int first = banner.getCurrentItem();
        // Running past the banner's interval must move it to another page.
        AppRunner.run(2100);
        assertTrue(banner.getCurrentItem() != first);
        banner.getChildAt(0).performClick();
        Intent ad = nextStarted();
        // Each ad links to one of three pages, 0 to 2, on the local test server.
        assertTrue(ad.getStringExtra("url").matches("http://127.0.0.1:\\d+/ads/[0-2]\\.html"));
        Activity page = AppRunner.start(ad);
        assertEquals(ADImageActivity.class, page.getClass());
        assertEquals(ad.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void storedRecordShowsOnTheParkingCardAndClearRemovesItAfterConfirming() throws Exception {
        ParkInfo park = new ParkInfo();
        park.bname = "海岸城";
        park.floorName = "B1";
        park.carPosNum = "A023";
        // Parked 90 minutes ago, which the card shows as 1 hour 30 minutes.
        park.startTime = System.currentTimeMillis() - 90 * 60 * 1000;
        CacheStore.put("park", park);
        Activity home = home();
        List<String> texts = AppRunner.texts(home);
        assertTrue(texts.contains("海岸城"));
        assertTrue(texts.contains("B1层/A区/A023号"));
        assertTrue(texts.toString().contains("已停：1小时30分"));
        assertTrue(click(home.getWindow().getDecorView(), "打开地图"));
        Intent map = nextStarted();
        // Joins the class name and the tag extra; -1 would show that the tag is missing.
        assertEquals("com.lorvadex.parking.ui.map.MapActivity/0", map.getComponent().getClassName() + "/" + map.getIntExtra("tag", -1));
        home.findViewById(R.id.id_clear_btn).performClick();
        AppRunner.run(200);
        // Clearing asks for confirmation first; the record stays until the confirm button is
        // clicked.
        clickDialog("确认清除记录?", "确定");
        assertFalse(ParkRepository.getInstance().isParking());
        assertTrue(AppRunner.texts(home).contains("您还没有记录停车位置"));
    }

    @Test
    public void wifiKnownToTheDatabaseNamesTheBuilding() throws Exception {
        // Access points known to the fingerprint database are heard before launch.
        AppRunner.hearParkAccessPoints();
        Activity home = home();
        assertEquals("海岸城", ((TextView) home.findViewById(R.id.id_address_textview)).getText().toString());
    }

    @Test
    public void withoutKnownWifiThePlaceIsTheLocatedAddress() throws Exception {
        // The network provider is enabled with a last known fix, and the geocoder shadow returns
        // one address line for it.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5172);
        fix.setLongitude(113.9402);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "深圳市南山区文心五路33号");
        shadowOf(LocationHelper.getInstance(app).geocoder).setFromLocation(Collections.singletonList(address));
        Activity home = home();
        assertEquals("深圳市南山区文心五路33号", ((TextView) home.findViewById(R.id.id_address_textview)).getText().toString());
    }

    @Test
    public void messagesBadgeShowsTheUnreadCount() throws Exception {
        // One unread message before launch shows the badge as 1.
        EventLogger.getInstance(app).add("通知", "停车场优惠");
        Activity home = home();
        assertTrue(AppRunner.texts(home).contains("1"));
        // A message added while home is shown updates the badge after the app runs.
        EventLogger.getInstance(app).add("通知", "新车场上线");
        AppRunner.run(200);
        assertTrue(AppRunner.texts(home).contains("2"));
    }

    @Test
    public void firstRunOfflineMapPromptOpensTheMapManager() throws Exception {
        home();
        // A first run shows this prompt, and confirming it opens the map manager.
        clickDialog("离线地图(下载后不开网络也能用)", "确定");
        assertEquals(MapManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
