/*
 * Robolectric tests for the settings screen inside MainActivity. setUp stores a preference flag,
 * adds a Google-type account to the shadow AccountManager and opens settings from the drawer.
 * Helpers find views by id, type text and fire the IME done action, click, and answer the account
 * chooser by feeding a result through the shadow activity. The tests change each setting and
 * recreate the activity to show it was stored, check refused receiver entries, cover the Drive
 * account pick and cancel, and check clearing history and the app info screen.
 */
package com.selvotro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvotro.b.b.gta.ReceiverApi;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.settings.appinfo.AppInfoActivity;
import com.selvotro.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Written before the activity is built so the flag is already stored when MainActivity
        // starts.
        new PreferenceStore(context).putBoolean("tutorial_browser", true);
        // Gives the account picker a "com.google" account whose name the tests return as the pick.
        shadowOf(AccountManager.get(context)).addAccount(new Account("me@example.com", "com.google"));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void recreate() {
        // recreate builds a new activity instance, so main must be fetched again before any view
        // lookup.
        controller.recreate();
        main = controller.get();
        idle();
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    /**
     * setText alone commits nothing; the IME done action runs the field's editor-action handling,
     * where the entry is validated and saved.
     */
    private void enter(int id, String text) {
        TextView field = view(id);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * The click starts a chooser; its intent is answered with RESULT_OK and KEY_ACCOUNT_NAME, as
     * the real picker would.
     */
    private void pickAccount(int button, String name) {
        click(button);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
        idle();
    }

    @Test
    public void eachSettingIsStoredAndShownAgainAfterRecreation() {
        RadioGroup engines = view(R.id.searchEngine);
        assertEquals(2, engines.getChildCount());
        // Google is first; with auto-generated names the sample starts with its home page's host.
        assertTrue(((RadioButton) engines.getChildAt(0)).isChecked());
        assertTrue(text(R.id.folderName).startsWith("google.com_"));
        // The folder name is read-only while automatic naming is on.
        assertFalse(view(R.id.folderName).isEnabled());

        engines.getChildAt(1).performClick();
        idle();
        // Picking the second engine changes the sample prefix to that engine's host.
        assertTrue(text(R.id.folderName).startsWith("yandex.ru_"));
        click(R.id.autoplay);
        click(R.id.addDate);
        click(R.id.addTime);
        // With date now off and time on, the sample is the host followed by one group of three
        // two-digit fields.
        assertTrue(text(R.id.folderName).matches("yandex\\.ru_\\d\\d\\.\\d\\d\\.\\d\\d"));
        click(R.id.addSiteName);
        click(R.id.autoName);
        // Turning automatic naming off makes the name editable and disables the date option.
        assertTrue(view(R.id.folderName).isEnabled());
        assertFalse(view(R.id.addDate).isEnabled());
        enter(R.id.folderName, "mine");
        click(R.id.googleEnabled);
        pickAccount(R.id.btnGoogleAccount, "me@example.com");
        assertEquals("me@example.com", text(R.id.googleAccount));
        // The receiver entry has the form host, slash, number.
        enter(R.id.receiver, "127.0.0.1/4321");

        recreate();
        assertTrue(((RadioButton) ((RadioGroup) view(R.id.searchEngine)).getChildAt(1)).isChecked());
        assertTrue(checked(R.id.autoplay));
        assertFalse(checked(R.id.autoName));
        assertFalse(checked(R.id.addSiteName));
        assertFalse(checked(R.id.addDate));
        assertTrue(checked(R.id.addTime));
        assertEquals("mine", text(R.id.folderName));
        assertTrue(view(R.id.folderName).isEnabled());
        // googleEnabled was clicked once, so it is stored as off, while yandexEnabled keeps its
        // initial on state.
        assertFalse(checked(R.id.googleEnabled));
        assertTrue(checked(R.id.yandexEnabled));
        assertEquals("me@example.com", text(R.id.googleAccount));
        assertEquals(main.getString(R.string.upload_folder, "SolleDor"), text(R.id.googleFolder));
        assertEquals("127.0.0.1/4321", text(R.id.receiver));
    }

    @Test
    public void invalidReceiverAddressIsRefused() {
        // Refused forms: no part after the host, an empty part after the slash, and a host
        // containing a space.
        for (String entry : new String[]{"127.0.0.1", "127.0.0.1/", "bad host/4321"}) {
            enter(R.id.receiver, entry);
            assertEquals(main.getString(R.string.err_receiver_address), ((TextView) view(R.id.receiver)).getError().toString());
            // A refused entry sets the field's error and stores no host.
            assertNull(new ReceiverApi(context).getHost());
        }
    }

    @Test
    public void driveConnectsWithTheAccountPickedAndReportsACancelledPick() {
        click(R.id.btnGoogleConnect);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // A cancelled pick with null data must produce the ACCOUNT_NOT_PICKED toast and leave the
        // account empty.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(main.getString(R.string.err_cloud_auth, "ACCOUNT_NOT_PICKED"), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.googleAccount));

        pickAccount(R.id.btnGoogleConnect, "me@example.com");
        assertEquals("me@example.com", text(R.id.googleAccount));
        // Picking through the connect button also switches Google on.
        assertTrue(checked(R.id.googleEnabled));
    }

    @Test
    public void clearingStorageEmptiesTheHistoryAndAppInfoShowsTheVersion() {
        HistoryManager.addUrl("http://example.com/");
        click(R.id.btnClearStorage);
        // A search after clearing finds nothing, so the stored URL was removed.
        assertEquals(0, HistoryManager.searchHistory("example", 5).size());

        click(R.id.btnAppInfo);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
        // The captured intent is used to build the info screen, since Robolectric does not launch
        // started activities itself.
        AppInfoActivity screen = Robolectric.buildActivity(AppInfoActivity.class, info).setup().get();
        assertEquals("1.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.icon)).getDrawable());
    }
}
