/*
 * Drives the splash screen under Robolectric and checks where it leads. On a first run, with no
 * "isFirst" in the cache, the splash opens the guide. Tapping the start image on the guide's last
 * page opens main and stores "isFirst" as "false". After that, a second splash goes straight to
 * main. The other test destroys the splash before its delay runs out and expects no screen to be
 * started.
 */
package cn.lorvavo.zhimore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.lorvavo.zhimore.activity.GuideActivity;
import cn.lorvavo.zhimore.activity.MainActivity;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startAfterSplash() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Moving the paused main looper's clock two seconds ahead lets the splash's delayed switch
        // run; the tests rely on that delay being no longer than two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenMain_laterRunGoesStraightToMain() {
        // Precondition for a first run: the cache holds no "isFirst" key yet.
        assertNull(MyApplication.acache.getAsString("isFirst"));
        Intent next = startAfterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager_guide);
        // The test expects img_start on page index 3, the fourth page; passing false skips the
        // scroll animation so nothing has to finish animating.
        pager.setCurrentItem(3, false);
        // Idling lets the pager lay out the chosen page before its image is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.img_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("false", MyApplication.acache.getAsString("isFirst"));

        // The "false" written by the guide is still in the cache, so this second splash skips the
        // guide.
        assertEquals(MainActivity.class.getName(), startAfterSplash().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheSplashEndsOpensNothing() {
        // The screen is taken all the way to destroyed before the clock moves, so any switch it
        // posted in setup comes due only after destruction.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
