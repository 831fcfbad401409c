/*
 * Drives the profile screen and its editor screens under Robolectric against a StubServer. The
 * tests check what is shown, what the server's store and the app cache hold after each save, and
 * how the avatar's camera, crop and gallery flow works. Each editor is started by a click on the
 * profile and built from the intent the profile started. A Consumer then works it, and its result
 * is handed back by hand, because Robolectric only records started activities. Asynchronous
 * results are awaited by polling with waitUntil; in the avatar test the main looper's clock is
 * also advanced while polling.
 */
package cn.lorvavo.zhimore;

import static cn.lorvavo.zhimore.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.Consumer;

import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.bean.Region;
import cn.lorvavo.zhimore.myactivity.ChangeNicknameActivity;
import cn.lorvavo.zhimore.myactivity.PersonalDataActivity;
import cn.lorvavo.zhimore.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    /**
     * Tests read and change its store directly, to set up data or to check what a save wrote.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Runs before every test, so each test gets its own server from TestSupport.
        server = TestSupport.server();
    }

    /** Opens the profile as MyFragment does and waits for /user/getPersonalInfo. */
    private PersonalDataActivity open(int sid) {
        TestSupport.loginAs(server, sid);
        PersonalDataActivity p = Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalDataActivity.class)).setup().get();
        // Polls until the gender field has text, which is taken as the sign that the loaded
        // profile is on screen.
        waitUntil(() -> text(p, R.id.personaldata_xingbie).length() > 0);
        return p;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen that from started for a result, lets act work it, and hands its result back. */
    @SuppressWarnings("unchecked")
    private static Activity edit(Activity from, Consumer<Activity> act) throws Exception {
        // Builds the editor from the intent that from started. Its class is resolved by name, so
        // one helper serves every editor screen.
        Intent request = shadowOf(from).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                request.getComponent().getClassName()), request).setup().get();
        act.accept(editor);
        // Polls until the editor calls finish; only then is its result read.
        waitUntil(editor::isFinishing);
        // Delivers the editor's result to from through the same request intent, so from's
        // onActivityResult sees the request code it used.
        shadowOf(from).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return editor;
    }

    /**
     * Returns an action that fills the editor's text field and presses its done button.
     */
    private static Consumer<Activity> type(int edit, int done, String value) {
        return a -> {
            ((EditText) a.findViewById(edit)).setText(value);
            a.findViewById(done).performClick();
        };
    }

    private static Consumer<Activity> pick(int list, int position) {
        return a -> {
            AdapterView<?> view = a.findViewById(list);
            // Passes no row view and uses the position as the id, so the editor's item listener
            // must rely on the position alone.
            view.performItemClick(null, position, position);
        };
    }

    @Test
    public void showsProfileWithDefaultsForEmptyFields() {
        // Emptying user 2's stored nickname makes the screen fall back to its default name. The
        // other expected values come from user 2's stored record.
        server.store.byId("users", 2).put("nickName", "");
        PersonalDataActivity p = open(2);
        assertEquals("知猫", text(p, R.id.personaldata_nicheng));
        assertEquals("无", text(p, R.id.personaldata_qianming));
        assertEquals("绑定微信号可与他人互换微信", text(p, R.id.personaldata_weixin));
        assertEquals("李华", text(p, R.id.personaldata_zhenshi));
        assertEquals("女", text(p, R.id.personaldata_xingbie));
        assertEquals("2001-07-15", text(p, R.id.personaldata_chusheng));
        assertEquals("巨蟹座", text(p, R.id.personaldata_xingzuo));
        assertEquals("上海", text(p, R.id.personaldata_diqu));
        assertEquals("复旦大学", text(p, R.id.personaldata_xuexiao));
    }

    @Test
    public void eachEditScreenSaves_andTheProfileShowsItAfterReopening() throws Exception {
        PersonalDataActivity p = open(2);
        // Each pair clicks a profile row, then works the screen it started and hands the result
        // back before the next row is clicked.
        p.findViewById(R.id.nicheng).performClick();
        edit(p, type(R.id.change_nickname_nickname, R.id.change_nickname_baocun, "小李"));
        p.findViewById(R.id.qianMiang).performClick();
        edit(p, type(R.id.edit_qianming, R.id.qianming_wancheng, "天天向上"));
        p.findViewById(R.id.weiXin).performClick();
        edit(p, type(R.id.edit_weiXin, R.id.weiXin_wancheng, "li_wx"));
        p.findViewById(R.id.personaldata_zhenshi_relative).performClick();
        edit(p, type(R.id.edit_zhenshixingming, R.id.zhenshixingming_wancheng, "李小华"));
        p.findViewById(R.id.personaldata_xuexiao_relative).performClick();
        edit(p, type(R.id.edit_changeschool, R.id.changeschool_wancheng, "南京大学"));
        p.findViewById(R.id.personaldata_xingbie_relative).performClick();
        // Gender has no done button; edit waits for the screen to finish after the male option is
        // pressed.
        edit(p, a -> a.findViewById(R.id.change_xingbie_nan).performClick());
        p.findViewById(R.id.personaldata_xingzuo_relative).performClick();
        // Position 4 of the constellation list is expected to read 狮子座 below.
        edit(p, pick(R.id.xingzuo_listview, 4));
        // region: a province, then one of its cities
        p.findViewById(R.id.personaldata_diqu_relative).performClick();
        // The province screen starts its own city screen. The inner edit works that screen and
        // hands its result to the province screen, then the outer edit waits for the province
        // screen to finish.
        edit(p, region -> {
            pick(R.id.changeregion_listview, 9).accept(region);
            try {
                edit(region, pick(R.id.changeregion_listview, 1));
            } catch (Exception e) {
                // Consumer cannot throw checked exceptions, so edit's Exception is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Province 9 and city 1 match the two picks above. The profile is expected to show only
        // the city's name.
        String city = Region.CITIES[9][1];
        p.findViewById(R.id.personaldata_chusheng_relative).performClick();
        // The birthday row opens a DatePickerDialog instead of an editor screen, so no edit call
        // is needed.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is 0-based: month 0 is January, which the stored and shown value
        // writes as 1.
        date.updateDate(2000, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls for both the toast and the stored birthday instead of checking once right after
        // the click.
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())
                && "2000-1-5".equals(server.store.byId("users", 2).getString("birthday")));

        String[] shown = {"小李", "天天向上", "li_wx", "李小华", "男", "2000-1-5", "狮子座", city, "南京大学"};
        int[] ids = {R.id.personaldata_nicheng, R.id.personaldata_qianming, R.id.personaldata_weixin,
                R.id.personaldata_zhenshi, R.id.personaldata_xingbie, R.id.personaldata_chusheng,
                R.id.personaldata_xingzuo, R.id.personaldata_diqu, R.id.personaldata_xuexiao};
        // The second screen loads the profile from the server, while p shows the values it took
        // from each editor's result.
        PersonalDataActivity again = open(2);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(p, ids[i]));
            assertEquals(shown[i], text(again, ids[i]));
        }
        // the 我的 tab reads the new nickname, sign and WeChat from the cache
        assertEquals("小李", MyApplication.acache.getAsString("nickName"));
        assertEquals("天天向上", MyApplication.acache.getAsString("sign"));
        assertEquals("li_wx", MyApplication.acache.getAsString("wechat"));
    }

    @Test
    public void failedSaveShowsItsToast_andBackFromConstellationReturnsNothing() throws Exception {
        PersonalDataActivity p = open(1);
        p.findViewById(R.id.personaldata_xingzuo_relative).performClick();
        // Back finishes the list without a choice, so the profile keeps its old value.
        edit(p, a -> a.findViewById(R.id.xingzuo_title_back).performClick());
        assertEquals("双鱼座", text(p, R.id.personaldata_xingzuo));

        p.findViewById(R.id.nicheng).performClick();
        // Built by hand instead of through edit, because a failed save leaves the editor open and
        // edit would wait for it to finish.
        Intent request = shadowOf(p).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(ChangeNicknameActivity.class,
                request).setup().get();
        // Removing user 1 from the store after the editor opened makes the save fail on the
        // server.
        server.store.delete("users", u -> u.getIntValue("sid") == 1);
        type(R.id.change_nickname_nickname, R.id.change_nickname_baocun, "新名字").accept(editor);
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // A failed save leaves the cached nickname at its old value.
        assertEquals("张老师", MyApplication.acache.getAsString("nickName"));
    }

    /** The phone's media provider, which the camera intent asks to scan its output file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers any method the same way: it returns the given path as a file URI under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Reads the picture as the phone does (Robolectric's own gives every picture as a blank one). */
    @Implements(MediaStore.Images.Media.class)
    public static class PictureReader {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes the real bytes behind the URI. decodeStream returns null for data it cannot
            // decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PictureReader.class)
    public void avatarFromCameraOrGallery_isCroppedUploadedAndLoaded() throws Exception {
        // Registers MediaScanner as the provider for MediaStore's authority for this test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        PersonalDataActivity p = open(1);
        p.findViewById(R.id.personaldata_touxiang_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
        Intent camera = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the URI where the picture is expected, and the crop below must
        // read from it.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An OK result with no data, as from a camera that wrote to the output URI.
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot, crop.getData());
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null); // a crop that wrote no file changes nothing
        // the crop writes the 1:1 picture where it was told
        Bitmap photo = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        // A solid colour, so sameAs fails if any pixel changes on the way to the server and back.
        photo.eraseColor(Color.rgb(200, 40, 40));
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(cropped.getPath()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same crop intent is answered again, now with a file written where the crop was told
        // to put it.
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The cached image path must equal the one saved for user 1, and the file stored under it
        // must decode to the same pixels.
        String path = MyApplication.acache.getAsString("imageUrl");
        assertEquals(path, server.store.byId("users", 1).getString("imageUrl"));
        byte[] stored = server.store.file(path);
        assertTrue(photo.sameAs(BitmapFactory.decodeByteArray(stored, 0, stored.length)));
        // reopened, the avatar loads the stored picture from the file host
        ImageView avatar = open(1).findViewById(R.id.personaldata_touxiang);
        // Picasso's dispatcher hands its results on 200 ms later by the looper's clock
        waitUntil(() -> {
            // Each poll advances the main looper's clock by 200 ms, so delayed messages get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return avatar.getDrawable() instanceof BitmapDrawable
                    && photo.sameAs(((BitmapDrawable) avatar.getDrawable()).getBitmap());
        });

        // the gallery's pick goes to the same crop
        p.findViewById(R.id.personaldata_touxiang_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
        Intent gallery = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery returns the URI of the earlier cropped file as its pick.
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(cropped));
        crop = shadowOf(p).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop starts on the picked URI, as it did on the camera shot.
        assertEquals(cropped, crop.getData());
    }
}
