/*
 * Starts MainActivity the way the launcher does, optionally runs one translation, and then dumps
 * the visible screen as text lines and as a PNG. print walks the view tree depth first and labels
 * each view through name. The drawer's menu titles are listed after the tree.
 */
package welrario.uzbek.english;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the translation stand-in on this machine, then MainActivity launched as
 * the launcher launches it. Prints what the screen shows and saves it to target/main-screen.png.
 * With -Dtext=..., types that text and taps search first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        // An unset or empty text property skips translating, so the bare screen is captured.
        String text = System.getProperty("text", "");
        if (!text.isEmpty()) {
            translate(activity, text);
        }
        idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        print(screen);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("drawer item: " + drawer.getItem(i).getTitle());
        }
        // Native graphics mode lets draw render real pixels into a bitmap the size of the decor
        // view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/main-screen.png");
    }

    private static String name(View view) {
        String name = view.getClass().getSimpleName();
        // Only ids in the app's own resource package, whose top byte is 0x7f, are looked up by
        // entry name; any other view prints its class name alone.
        return view.getId() >>> 24 == 0x7f ? name + " " + view.getResources().getResourceEntryName(view.getId()) : name;
    }

    private static void print(View view) {
        // Returning here skips the whole subtree of a hidden or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " (hint: " + text.getHint() + ")";
            System.out.println(name(view) + ": " + text.getText() + hint);
        } else if (view.getClass().getSimpleName().endsWith("Button")) {
            System.out.println(name(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
