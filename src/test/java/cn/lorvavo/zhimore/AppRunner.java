package cn.lorvavo.zhimore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.lorvavo.zhimore.activity.StartActivity;

/**
 * Starts the app under Robolectric against the API named by -Dzhimore.api (see README), follows the
 * screens it opens and saves a PNG of each under target/screens/. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    private int shot;

    @Test
    public void run() throws Exception {
        Activity guide = follow(start());
        ViewPager pager = guide.findViewById(R.id.viewPager_guide);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle(0);
            save(guide, "guide" + page);
        }
        pager.findViewById(R.id.img_start).performClick();
        Activity main = follow(guide);
        int[] tabs = {R.id.main_home_benxiao, R.id.main_home_guanzhu, R.id.main_tab_faxian, R.id.main_tab_fujin,
                R.id.main_tab_xingcheng, R.id.main_tab_wode};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            idle(2);
            save(main, main.getResources().getResourceEntryName(tab));
        }
        // 我的 logged out: the avatar leads to sign-in
        main.findViewById(R.id.wode_touxiang).performClick();
        follow(main);
        // 首页 → 精选: a lecture opens its detail
        main.findViewById(R.id.main_tab_shouye).performClick();
        main.findViewById(R.id.main_home_jingxuan).performClick();
        idle(1);
        ListView list = main.findViewById(R.id.listView_jingxuan1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        follow(main);
        // a later run: the guide has been seen, so the splash goes straight to the main screen
        follow(start());
    }

    private Activity start() throws Exception {
        Activity start = Robolectric.setupActivity(StartActivity.class);
        save(start, "start");
        idle(2);
        return start;
    }

    /** Opens the screen that the given one started, and saves it. */
    Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        idle(3);
        save(screen, type.getSimpleName());
        return screen;
    }

    static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 100L));
            Thread.sleep(seconds * 20L + 20);
        }
    }

    void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
