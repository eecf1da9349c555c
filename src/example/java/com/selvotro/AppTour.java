package com.selvotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvotro.full.R;
import com.selvotro.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Starts the app as Android would, with Robolectric as the host: GTAApp (named in the manifest),
 * then the launcher activity MainActivity. It opens each destination of the navigation drawer and
 * writes what the screen shows to target/app-tour/: the view tree as text and a PNG.
 * Run it with: mvn -B test -Dtest=AppTour -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {
    private final File out = new File("target/app-tour");

    @Test
    public void tour() throws IOException {
        out.mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu drawer = activity.<android.support.design.widget.NavigationView>findViewById(R.id.navigationView).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            drawer.performIdentifierAction(drawer.getItem(i).getItemId(), 0);
            shadowOf(Looper.getMainLooper()).idle();
            write(activity, (i + 1) + "-" + drawer.getItem(i).getTitle().toString().toLowerCase());
        }
    }

    private void write(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        try (PrintWriter text = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            dump(root, "", text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    private static void dump(View view, String indent, PrintWriter text) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Ids made at run time (View.generateViewId) name no resource.
        String id = view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String shown = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        text.println(indent + view.getClass().getSimpleName() + id + shown
                + " [" + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", text);
            }
        }
    }
}
