/*
 * Gives every screen shared helpers: a storage permission request, a connectivity check that can
 * toast on failure, and intents that open the store listing, share a store link, search the
 * developer's apps and draft a request email. None of the helpers keep state. rateApp and
 * shareApp(View, Activity) launch from the context or activity passed in, while shareApp(),
 * moreApps and sendRequest launch from this activity.
 */
package b.app.core.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvavia.jams.dravid_downloader.R;

/**
 * Base of every screen: storage permission, connection check and the store, share and request
 * intents.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Prefix of the web store listing; shareApp appends the package name to it, so the link names
     * this app.
     */
    public static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    public void setupApp(Activity activity, Context context) {
        // Downloads are written to external storage, which needs this permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asked only while the permission is missing; the grant result comes back to the given
            // activity under request code 1.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public boolean checkConnection(Activity activity, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the method
        // returns false rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // Quiet callers pass false and get only the result, with no toast.
        if (showMessage) {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a context that is not an activity start the store screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void shareApp() {
        // No view is needed; this activity both builds the text and starts the share.
        shareApp(null, this);
    }

    public void shareApp(View view, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a colon and a space, then the store link ending in this
        // package's id.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + ": " + STORE_LINK + activity.getPackageName());
        activity.startActivity(intent);
    }

    public void moreApps() {
        // Searches the store for apps published under the developer_name string.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.developer_name))));
    }

    public void sendRequest() {
        // SENDTO with a mailto URI limits the handlers to email apps; the subject is the app name
        // plus " request".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.request_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " request");
        startActivity(intent);
    }
}
