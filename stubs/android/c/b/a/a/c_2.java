/*
 * Stand-in for a rate-the-app helper that no registry serves: it sends the user to the app's
 * page in the store, or to the store's web page where no store app is installed.
 */
package c.b.a.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class c_2 {

    public static void b(Activity activity, Bundle savedInstanceState) {
        String details = "details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + details)));
        }
    }
}
