/*
 * Exercises the 行程 tab of MainActivity against the stub server. open() builds a fresh MainActivity
 * on each call and returns the tab's fragment. signUp seeds lectures and sign-ups for user 2 in
 * the server store, and loginAs caches that user so the next open() loads their data. The tests
 * cover today's list with its detail and ticket buttons, the calendar popup that marks sign-up
 * days and lists a tapped day, and the location callback that lists a city's lectures. Loads run
 * off the main thread, so results are awaited with waitUntil.
 */
package cn.lorvavo.zhimore;

import static cn.lorvavo.zhimore.TestSupport.loginAs;
import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.lorvavo.zhimore.activity.ElectronicActivity;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.fragment.XingChengFragment;
import cn.lorvavo.zhimore.ril.DayView;
import cn.lorvavo.zhimore.ril.TextSpan;
import cn.lorvavo.zhimore.server.StubServer;

/** The 行程 tab: today's trips, the calendar of my sign-up days, recommended lectures. */
@RunWith(RobolectricTestRunner.class)
public class XingChengTest {

    /**
     * A fresh stub server for each test, set in setUp; its store holds the seed rows that the
     * tests read and extend.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Each call builds a new MainActivity, so anything cached before the call, such as a login, is
     * read on creation. After the tab click, idling lets the fragment transaction commit. The loop
     * then picks the fragment by type, because the manager can also hold the other tabs'
     * fragments; it fails with an AssertionError if none is found.
     */
    private XingChengFragment open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_xingcheng).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof XingChengFragment) {
                return (XingChengFragment) f;
            }
        }
        throw new AssertionError("no 行程 page");
    }

    /** User 2 signs up for a copy of lecture 2 starting at the given local time; returns the sign-up. */
    private JSONObject signUp(java.time.LocalDateTime time) {
        // Starts from lecture 2's fields so the new lecture carries the rest of its data; only the
        // title, start and end are replaced below.
        JSONObject lecture = (JSONObject) server.store.byId("lectures", 2).clone();
        // Converts the local time to epoch seconds in the JVM's default zone; the end is set one
        // hour (3600 s) after the start.
        long start = time.atZone(ZoneId.systemDefault()).toEpochSecond();
        // The title embeds the LocalDateTime text, so a later assertion can match exactly this
        // row.
        lecture.put("title", "行程" + time);
        lecture.put("startTime", start);
        lecture.put("endTime", start + 3600);
        // The sid read two lines below comes from this same object after the insert.
        server.store.insert("lectures", lecture);
        JSONObject signUp = new JSONObject();
        signUp.put("d1AppUserSid", 2);
        signUp.put("d2LectureSid", lecture.get("sid"));
        return server.store.insert("signUps", signUp);
    }

    /**
     * Reads the bean behind list position i straight from the adapter, not from a laid-out view.
     */
    private static LectureBean row(ListView list, int i) {
        return (LectureBean) list.getAdapter().getItem(i);
    }

    @Test
    public void todaysTripsOpenTheDetailAndTheTicket() {
        // Logged out, with no sign-ups, the empty-state text is visible.
        assertEquals(View.VISIBLE, open().getView().findViewById(R.id.tv_no_xingcheng).getVisibility());
        // One sign-up at noon today and one at noon tomorrow; only today's belongs in this list,
        // which gives the count of 1 below.
        JSONObject today = signUp(LocalDate.now().atTime(12, 0));
        signUp(LocalDate.now().plusDays(1).atTime(12, 0));
        loginAs(server, 2);
        XingChengFragment page = open();
        ListView list = page.getView().findViewById(R.id.listView_xingcheng_today);
        waitUntil(() -> list.getCount() > 0);
        assertEquals(1, list.getCount());
        assertEquals(View.GONE, page.getView().findViewById(R.id.tv_no_xingcheng).getVisibility());
        // Builds the row view from the adapter, so its buttons can be clicked without laying out
        // the list.
        View item = list.getAdapter().getView(0, null, list);
        item.findViewById(R.id.today_click).performClick();
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the lecture's id, while the ticket below gets the sign-up's own
        // sid.
        assertEquals(row(list, 0).getId(), detail.getIntExtra("sid", 0));
        item.findViewById(R.id.chakanPiaoQuan).performClick();
        Intent ticket = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ElectronicActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(today.getIntValue("sid"), ticket.getIntExtra("sid", 0));
    }

    @Test
    public void calendarMarksMyDaysAndListsTheTappedDay() {
        // While logged out, the dropdown only shows a toast asking the user to log in.
        open().getView().findViewById(R.id.trip_xiala_image).performClick();
        assertEquals("暂未登陆，登录后查看预约讲座", ShadowToast.getTextOfLatestToast());
        // Picks the 15th of this month, or the 16th when today is the 15th, so the marked day
        // never falls on today; day 14 is then always an unmarked day of the same month.
        LocalDate day = LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 15 ? 16 : 15);
        signUp(day.atTime(10, 0));
        loginAs(server, 2);
        XingChengFragment page = open();
        page.getView().findViewById(R.id.trip_xiala_image).performClick();
        // The calendar lives in the popup window that the click opened, found through the
        // application's shadow.
        ViewGroup calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.calendar);
        DayView marked = dayView(calendar, day.getDayOfMonth());
        // A marked day is one whose text has exactly one TextSpan at its start; the mark appears
        // only once the sign-up days have loaded, hence the wait.
        waitUntil(() -> ((Spanned) marked.getText()).getSpans(0, 1, TextSpan.class).length == 1);
        assertEquals(0, ((Spanned) dayView(calendar, 14).getText()).getSpans(0, 1, TextSpan.class).length);
        marked.performClick();
        ListView list = page.getView().findViewById(R.id.listView_xingcheng_today);
        waitUntil(() -> list.getCount() > 0);
        assertEquals("行程" + day.atTime(10, 0), row(list, 0).getTitle());
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(1).performClick();
        LocalDate next = LocalDate.now().plusMonths(1);
        assertEquals(next.getYear() + "年" + next.getMonthValue() + "月",
                ((TextView) page.getView().findViewById(R.id.trip_title_time)).getText().toString());
    }

    /**
     * Depth-first search for a visible DayView whose date has the given day of the month. A match
     * among a child's descendants wins over the child itself, and the first child in order wins
     * overall. Hidden cells are skipped; returns null when no cell matches.
     */
    private static DayView dayView(ViewGroup group, int day) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            DayView found = v instanceof ViewGroup ? dayView((ViewGroup) v, day) : null;
            if (v instanceof DayView && v.getVisibility() == View.VISIBLE && ((DayView) v).getDate().getDay() == day) {
                found = (DayView) v;
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recommendsLecturesOfTheLocatedCity() {
        XingChengFragment page = open();
        // Builds a location fix by hand and passes it straight to the fragment's listener: error
        // code 0 and the city 北京市.
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(0);
        fix.setCity("北京市");
        page.onLocationChanged(fix);
        ListView list = page.getView().findViewById(R.id.trip_listview);
        waitUntil(() -> list.getCount() > 0);
        // The seed data is expected to give three lectures for this city, the first being lecture
        // 1.
        assertEquals(3, list.getCount());
        // Passing a null view and id 0 still runs the list's item listener for position 0.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(XiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("sid", 0));
    }
}
