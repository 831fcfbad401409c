/*
 * Saves an activity's window as a PNG by drawing its decor view onto a bitmap that leaves out the
 * rows above the visible display frame, then compressing that bitmap into the given file. Write
 * errors are printed and swallowed, so the caller gets no signal of failure.
 */
package cn.lorvavo.zhimore.custom_view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏: saves what an activity shows, below the status bar, as a PNG file.
 */
public class ScreenShot {

    public static void shoot(Activity activity, File file) {
        View decor = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        // Clamps the frame top into 0..decor height so the bitmap height stays between 0 and the
        // decor height; a 1920-pixel decor with top 72 gives a 1848-pixel bitmap.
        int top = Math.max(0, Math.min(frame.top, decor.getHeight()));
        // A decor not yet laid out, or an empty visible area, would need a zero-size bitmap, which
        // createBitmap rejects, so nothing is written.
        if (decor.getWidth() == 0 || decor.getHeight() - top == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight() - top, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing up by top, so the strip above the frame falls outside the bitmap and the
        // content starts at row 0.
        canvas.translate(0, -top);
        decor.draw(canvas);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
