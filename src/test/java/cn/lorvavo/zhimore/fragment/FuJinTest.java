/*
 * Tests the nearby tab of MainActivity. setUp opens the tab, finds the FuJinFragment among the
 * fragment manager's fragments and takes the AMap from its MapView, so each test starts with a, f
 * and map ready. Location fixes and place-search results are fed straight into the fragment's
 * callbacks. Outcomes are checked through the map's screen markers, the navigation panel, toasts,
 * the camera and the location manager's listeners.
 */
package cn.lorvavo.zhimore.fragment;

import static cn.lorvavo.zhimore.TestSupport.settle;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.TestSupport;
import cn.lorvavo.zhimore.activity.MainActivity;

/** The 附近 tab of MainActivity: the map, lectures near a location fix or a searched place. */
@RunWith(RobolectricTestRunner.class)
public class FuJinTest {
    /**
     * Kept so that tests can pause, stop, resume or destroy the activity to check location updates
     * and late answers.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;
    private FuJinFragment f;
    private AMap map;

    @Before
    public void setUp() {
        TestSupport.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        a.findViewById(R.id.main_tab_fujin).performClick();
        // The fragment is looked up only after the tab switch has settled.
        settle();
        for (Fragment tab : a.getSupportFragmentManager().getFragments()) {
            if (tab instanceof FuJinFragment) {
                f = (FuJinFragment) tab;
            }
        }
        // Every test works through this one map, so it is taken once here.
        map = ((MapView) view(R.id.map)).getMap();
    }

    private View view(int id) {
        // Looks up ids inside the fragment's own view rather than the whole activity.
        return f.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The phone's GPS: the fragment loads once its third fix has come in. */
    private void fixes(int n, double lat, double lng) {
        for (int i = 0; i < n; i++) {
            // Each fix is a new location from provider "gps" with only latitude and longitude set.
            AMapLocation l = new AMapLocation("gps");
            l.setLatitude(lat);
            l.setLongitude(lng);
            f.onLocationChanged(l);
        }
    }

    private static boolean near(double lat, double lng, LatLng p) {
        // A tolerance of 1e-3 degrees is about 110 metres of latitude, loose enough to absorb
        // small rounding in marker positions.
        return Math.abs(lat - p.latitude) < 1e-3 && Math.abs(lng - p.longitude) < 1e-3;
    }

    /** The SDK animates the camera on the main looper and may stop short when frames come slowly. */
    private void cameraMovesTowards(double lat, double lng, Runnable action) {
        LatLng to = new LatLng(lat, lng);
        // The distance is measured before the action, so halving it proves the camera moved toward
        // the target even if the animation ends early.
        float before = AMapUtils.calculateLineDistance(map.getCameraPosition().target, to);
        action.run();
        waitUntil(() -> AMapUtils.calculateLineDistance(map.getCameraPosition().target, to) < before / 2);
    }

    @Test
    public void fixShowsTheLecturesNearItAsMarkers_nearestSelected() {
        // The location client must already exist before any fix comes in.
        assertTrue(f.mLocationClient != null);
        fixes(3, 39.9930, 116.3050); // beside 北京大学: lectures 1 and 2 are within reach, 3 (朝阳) is not
        // The panel becomes visible once the lectures load, and it shows the lecture of the first
        // marker, the one nearest the fix.
        waitUntil(() -> view(R.id.rl_navigation).getVisibility() == View.VISIBLE);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertTrue(near(39.9928, 116.3055, markers.get(0).getPosition()));
        assertTrue(near(40.0003, 116.3267, markers.get(1).getPosition()));
        assertEquals("人工智能的今天与明天", text(R.id.fujin_jiangzuo_title));
    }

    @Test
    public void fixWithNoLectureNear_toastsAndHidesThePanel() {
        // This fix is far from every lecture.
        fixes(3, 30.0, 125.0);
        waitUntil(() -> "您搜索区域附近没有讲座".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(R.id.rl_navigation).getVisibility());
    }

    @Test
    public void markerTapFillsThePanel_goHandsThePlaceToAMapApp() {
        fixes(3, 39.9930, 116.3050);
        waitUntil(() -> map.getMapScreenMarkers().size() == 2);
        // The panel shows 48m to the nearest lecture. Tapping the other marker fills the panel
        // with that lecture and changes the distance to 2km.
        assertEquals("48m", text(R.id.tv_distance));
        f.onMarkerClick(map.getMapScreenMarkers().get(1));
        assertEquals("宋词里的四季", text(R.id.fujin_jiangzuo_title));
        assertEquals("王强", text(R.id.fujin_jiangzuo_autherName));
        assertEquals("20", text(R.id.fujin_jiangzuo_liulan));
        assertEquals("0", text(R.id.fujin_jiangzuo_pinlun));
        assertEquals("清华大学新人文讲堂", text(R.id.tv_location));
        assertEquals("2km", text(R.id.tv_distance));
        view(R.id.go_img).performClick();
        // The navigation URI carries the place's name as its keyword.
        assertEquals("androidamap://keywordNavi?sourceApplication=softname&keyword=清华大学新人文讲堂&style=2",
                shadowOf(a).getNextStartedActivity().getData().toString());
        // With checkActivities(true), starting an intent that no installed activity resolves
        // fails, so the same tap now toasts instead.
        shadowOf(a.getApplication()).checkActivities(true); // a phone without the AMap app
        view(R.id.go_img).performClick();
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingBeforeTheLecturesNearAFixArrive() {
        fixes(3, 30.0, 125.0); // none near: the answer would toast
        // The activity is destroyed before the answer arrives, and settling then lets the answer
        // come in. The test passes as long as nothing throws.
        controller.pause().stop().destroy();
        settle();
    }

    @Test
    public void locationStopsWhileTheScreenIsAway_andStartsAgainOnReturn() {
        ShadowLocationManager gps = shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE));
        // Location listeners appear after setup, go away on stop and come back on start, and each
        // change is awaited.
        waitUntil(() -> !gps.getLocationUpdateListeners().isEmpty());
        controller.pause().stop();
        waitUntil(() -> gps.getLocationUpdateListeners().isEmpty());
        controller.start().resume();
        waitUntil(() -> !gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void placeSearch_emptyIsRefused_aResultMovesTheCameraAndLoadsTheLecturesNearIt() {
        EditText box = (EditText) view(R.id.edit_address);
        // An empty address box is refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        box.setText("复旦大学");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // AMap's search server can't be reached here: its answer is built as it would come back.
        PoiSearch.Query query = new PoiSearch.Query("复旦大学", "", "");
        query.setPageSize(10);
        query.setPageNum(0);
        query.setCityLimit(true);
        ArrayList<PoiItem> pois = new ArrayList<>();
        pois.add(new PoiItem("B00155L3CQ", new LatLonPoint(31.2985, 121.5005), "复旦大学", "邯郸路220号"));
        // Feeding in the result must move the camera toward the POI and load the lectures near it,
        // one in this case.
        cameraMovesTowards(31.2985, 121.5005,
                () -> f.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 10, 1, pois), 1000));
        waitUntil(() -> map.getMapScreenMarkers().size() == 1);
        assertEquals("城市与建筑", text(R.id.fujin_jiangzuo_title));
    }

    @Test
    public void zoomAndMyPositionButtonsMoveTheCamera() {
        view(R.id.btn_uper).performClick();
        // The plus button raises the zoom from 15 to 16, and two taps on minus bring it down to
        // 14, one level per tap.
        assertEquals(16f, map.getCameraPosition().zoom, 0.01);
        view(R.id.btn_decline).performClick();
        view(R.id.btn_decline).performClick();
        assertEquals(14f, map.getCameraPosition().zoom, 0.01);
        // One fix is enough for the my-position button, although loading lectures waits for the
        // third.
        fixes(1, 39.9930, 116.3050);
        settle();
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.90, 116.40))); // the user drags the map away
        settle();
        // After the map is dragged away, the button moves the camera back toward the fix.
        cameraMovesTowards(39.9930, 116.3050, () -> view(R.id.location_img).performClick());
    }
}
