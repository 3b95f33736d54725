/*
 * Shared base for screen tests. Its helpers open screens, type into fields, click views and list
 * rows, and drive dialogs. Each helper drains the main looper after acting, so posted results land
 * before the next assertion. Together they let a test walk the app as a user would, following each
 * started intent into the next screen.
 */
package com.quarebex.ixrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrodor.product.R;
import com.quarebex.ixrodor.app.App;
import com.quarebex.ixrodor.app.activity.ActivityLogin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric against the catalogue service stand-in: each screen's
 * requests run inline when they start, their results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void runTasksInline() {
        // Applies before every test. onPostExecute is still posted to the main looper, which is
        // why the helpers call idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        // Opens the screen with a bare explicit intent that carries no extras.
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup brings the activity through create, start and resume, and the idle then delivers
        // results posted while it started.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the given one started last, which must be of the given class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Consumes the intent, so a second follow from the same screen does not see it again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The same intent is reused, so any extras the first screen set reach the new screen.
        return open(screen, intent);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void tapRow(Activity activity, int position) {
        tapRow(activity, R.id.viewList, position);
    }

    protected static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Builds the row's view from the adapter because performItemClick needs one; position is
        // also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Sets the text without idling, so anything posted in response waits until the next helper
     * idles.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks an item of the list dialog that shows last. */
    protected static void pick(int item) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds in all. It idles between
        // checks so results posted from other threads are delivered. The test fails if the
        // condition is still false when tries reaches 400.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries == 400) {
                fail("timed out");
            }
            Thread.sleep(50);
            idle();
        }
    }

    /** Presses the confirming button of the dialog that shows last. */
    protected static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a button inside a row of the screen's list. */
    protected static void clickInRow(Activity activity, int position, int id) {
        ListView list = activity.findViewById(R.id.viewList);
        // Works only where the adapter wires the button's listener in getView, since the row is
        // built fresh here.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
        idle();
    }

    /** Logs in through the login screen, as a user does. */
    protected static ActivityLogin login(String phone, String password) {
        ActivityLogin login = open(ActivityLogin.class);
        type(login, R.id.id_edit_user, phone);
        type(login, R.id.id_edit_pwd, password);
        // Does not move on to the next screen; callers pass the returned login screen to follow,
        // or check toast.
        click(login, R.id.id_lay_login);
        return login;
    }
}
