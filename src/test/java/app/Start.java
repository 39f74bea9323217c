package app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import celb.work.SKUPlayerAcitvity;

/**
 * Starts the program in its host, Robolectric: the manifest's Application, then the launcher
 * activity. Prints the view tree with its texts and saves a screenshot as target/start.png.
 * Not a test: run it with mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(SKUPlayerAcitvity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " view tree:");
        print(decor, "");
        savePng(decor, "target/start.png");
    }

    /** Draws the view into a PNG file (Robolectric's native graphics). */
    public static void savePng(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
