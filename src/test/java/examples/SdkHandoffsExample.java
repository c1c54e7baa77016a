package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;
import app.event.SdkStateHolder;
import app.support.AppUtils;
import com.facebook.AccessToken;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the Facebook SDK's and Android's part for AppUtils: the login hands its result bundles (a web login
 * with a signed request, then one without, the Facebook app's extras, an id token), Android's media browser
 * hands a session's extras, and the Instagram app's install-referrer provider answers; prints what comes out.
 * Run: mvn -q test -Dtest=SdkHandoffsExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHandoffsExample {
    /**
     * Answers every query with the same single row of three values, whatever the uri or selection.
     */
    public static class Referrer extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            // Columns come from the caller; a projection without exactly three columns makes
            // addRow throw.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {"utm_source=ig", 1, 5L});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void start() {
        run(System.out);
    }

    public static void run(PrintStream out) {
        Bundle login = new Bundle();
        login.putString("access_token", "tok");
        login.putString("granted_scopes", "email,public_profile");
        // A signed request is signature, dot, then a Base64 JSON payload, here with user_id 42;
        // NO_WRAP keeps it on one line.
        login.putString("signed_request", "sig." + Base64.encodeToString("{\"user_id\":\"42\"}".getBytes(), Base64.NO_WRAP));
        out.println("web login: " + AppUtils.parseLoginAccessToken(null, login, null, "app"));
        // The same bundle, now without the signed request.
        login.remove("signed_request");
        try {
            // If the parse returns instead of throwing, this case prints nothing.
            AppUtils.parseLoginAccessToken(null, login, null, "app");
        } catch (RuntimeException e) {
            out.println("web login without signed request: " + e);
        }
        Bundle extras = new Bundle();
        extras.putString("com.facebook.platform.extra.ACCESS_TOKEN", "t2");
        extras.putString("com.facebook.platform.extra.USER_ID", "7");
        // Stored as a long of seconds since the epoch, here 100.
        extras.putLong("com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", 100);
        AccessToken app = AppUtils.createAccessToken(extras, "app");
        out.println("Facebook app: " + app + " via " + app.y);
        // id_token joins the bundle, which still holds the access token and scopes.
        login.putString("id_token", "jwt");
        // The second call passes a null nonce, and its whole result is printed.
        out.println("id token: " + AppUtils.createAuthenticationToken(login, "nonce").token + ", without nonce: " + AppUtils.createAuthenticationToken(login, null));
        Bundle token = new Bundle();
        token.putParcelable("a", new ParcelImpl(new VersionedParcelable() {
            public String toString() { return "session parcel"; }
        }));
        // Reuses the Facebook app extras, which now also carry the session token bundle.
        extras.putBundle("android.support.v4.media.session.SESSION_TOKEN2", token);
        out.println("media session token: " + AppUtils.readSessionToken(extras));
        Application context = installReferrerProvider();
        AppUtils.fetchMetaInstallReferrer(context, "app", null);
        // Read right after fetchMetaInstallReferrer returns, with no wait in between.
        out.println("install referrer: " + SdkStateHolder.sdk.getAdInfo().metaInstallReferrer);
    }

    /** Android's part: the Instagram app's install-referrer provider is installed. */
    public static Application installReferrerProvider() {
        Application context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.instagram.contentprovider.InstallReferrerProvider";
        // The app's own package, so the authority resolves inside this app.
        info.packageName = context.getPackageName();
        info.name = Referrer.class.getName();
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        // create(info) registers the provider under the authority, so queries on it reach
        // Referrer.
        Robolectric.buildContentProvider(Referrer.class).create(info);
        return context;
    }
}
