/*
 * Covers the certification screen reached from the me tab's certification row, checking the seed
 * user's server record afterwards. Gallery is a content provider registered under the media
 * authority, so the picked URI resolves to a JPEG path the test wrote into the cache dir.
 * certification() logs in and opens the screen. pickAndSend() writes the photo, walks the pick
 * dialog, delivers the picker's result and taps send. The tests check a successful upload, the
 * cases where nothing is uploaded, and the rejected-review layout.
 */
package com.talveno.android.am.personcenter;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.talveno.android.am.Idle;
import com.talveno.android.am.LoggedIn;
import com.talveno.android.am.R;
import com.talveno.android.am.frame.FrameSecondLevelActivity;
import com.talveno.android.am.loginpage.LogonActivity;
import com.talveno.android.am.loginpage.bean.UserLoginBean;
import com.talveno.android.am.loginpage.service.UserLoginService;
import com.talveno.android.am.wallet.Utils.MyPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopTestRunner;

import static com.talveno.android.am.MeTab.follow;
import static com.talveno.android.am.MeTab.open;
import static com.talveno.android.am.MeTab.shown;
import static com.talveno.android.am.MeTab.started;
import static com.talveno.android.am.MeTab.tap;
import static com.talveno.android.am.MeTab.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(ShopTestRunner.class)
public class PersonMyAuthFragmentTest {

    /**
     * This is the seed user's JSON record held in the server state. Writes made before
     * certification() shape what the screen loads, and reads after an upload see what the server
     * stored.
     */
    private final JsonObject user = ShopTestRunner.shop().state().user(LoggedIn.SEED_USER);

    /** The device's gallery, holding the one picture the user picks. */
    public static class Gallery extends ContentProvider {
        /**
         * The field is static because Robolectric creates the provider itself; pickAndSend sets it
         * before registering the provider.
         */
        static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or selection, returns one row whose DATA column holds
            // the picture path. The app's lookup of any picked image therefore yields that file.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** From the me tab to the certification row's screen. */
    private static Activity certification() {
        LoggedIn.as(LoggedIn.SEED_USER);
        // The stored phone is what the screen shows in its phone field; the first test checks that
        // it equals the seed user.
        MyPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).writeString("phone", LoggedIn.SEED_USER);
        tap(open().get(), R.id.fragment_person_authLinear);
        return follow(FrameSecondLevelActivity.class);
    }

    /** Picks a photo from the gallery and confirms it. */
    private static void pickAndSend(Activity screen) throws Exception {
        // Writes a real 64x48 JPEG at quality 90, so the path the gallery returns points to a
        // readable image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.picture = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        tap(screen, R.id.fragment_myauth_photo);
        // The photo button opens a chooser dialog. Its select-image entry starts the ACTION_PICK
        // intent asserted next.
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_person_select_image).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds RESULT_OK with a media URI back as the pick's result. Gallery answers every query
        // with the same row, so the id in the URI picks nothing in particular.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(shown(screen, R.id.fragment_myauth_photo_ok));
        tap(screen, R.id.fragment_myauth_button);
        // Advances the main looper's clock by one second, so work delayed after the send runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void thePhotoIsUploadedAndTheUserIsUnderReview() throws Exception {
        Activity screen = certification();
        assertEquals(LoggedIn.SEED_USER, text(screen, R.id.fragment_myauth_phone));
        pickAndSend(screen);
        // The screen finishing is the sign that the upload went through.
        Idle.until(screen::isFinishing);
        assertEquals("@!@6102", user.get("bak1").getAsString());
        assertTrue(user.get("certificate").getAsString().length() > 0);
        // The server now holds a changed bak1 and a non-empty certificate, and the app's own login
        // service reports the user as authing.
        assertTrue(UserLoginService.getInstance(screen).isAuthing());
    }

    @Test
    public void withoutAPhotoOrASessionNothingIsUploaded() throws Exception {
        Activity screen = certification();
        // With no picture chosen, sending only shows a toast.
        tap(screen, R.id.fragment_myauth_button);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        UserLoginBean stale = UserLoginService.getInstance(screen).getUserInfo();
        // With a session id the server does not know, the upload is refused. The app then starts
        // LogonActivity, and bak1 keeps its earlier value.
        stale.setSessionId("expired");
        UserLoginService.getInstance(screen).setUserInfo(stale);
        pickAndSend(screen);
        // peekNextStartedActivity waits without consuming the intent, so started() can still take
        // it.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(LogonActivity.class);
        assertEquals("@!@6101", user.get("bak1").getAsString());
    }

    @Test
    public void aRejectedReviewShowsItsMessageAndOffersToSendAgain() throws Exception {
        // Setting bak1 and a checkMessage before the screen opens makes it show the review-result
        // layout instead of the upload form.
        user.addProperty("bak1", "@!@6102");
        user.addProperty("checkMessage", "照片不清晰，请重新上传");
        Activity screen = certification();
        Idle.until(() -> shown(screen, R.id.fragment_myauthing_button));
        // The phone is shown masked in this layout.
        assertEquals("138****0000", text(screen, R.id.fragment_myauthing_phone));
        assertEquals("照片不清晰，请重新上传", text(screen, R.id.fragment_myauthing_msg));

        // The resend button switches back to the upload form.
        tap(screen, R.id.fragment_myauthing_button);
        assertTrue(shown(screen, R.id.fragment_myauth_button));
    }
}
