/*
 * Tests for the folder chooser activity. The first opens settings, captures the chooser intent,
 * and starts the chooser separately at the storage roots. It moves into the first root, creates a
 * folder through the FAB dialog and selects it, then hands the result back to MainActivity. Other
 * tests delete folders from a row's popup menu, where a folder with content is refused with a
 * snackbar, and ask the repository to list a missing folder. The idle helper also measures and
 * lays out the list so its rows exist as children for lookup by title.
 */
package com.selvotro.ui.settings.folderchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvotro.fs.DataStore;
import com.selvotro.fs.DatabaseHelper;
import com.selvotro.full.R;
import com.selvotro.ui.MainActivity;
import com.selvotro.ui.settings.folderchooser.entry.FolderItem;
import com.selvotro.ui.settings.folderchooser.source.FolderRepository;
import com.selvotro.util.PreferenceStore;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class FolderChooserActivityTest {
    /**
     * The first value of the roots map is used, so which root is picked follows that map's
     * iteration order.
     */
    private final File root = new DatabaseHelper(RuntimeEnvironment.getApplication()).getRoots().values().iterator().next();
    private ActivityController<FolderChooserActivity> controller;
    private FolderChooserActivity chooser;

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debounce is static and re-enabled by a post that an earlier test's
        // looper reset may have dropped.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Forces the static flag back on through reflection before each test so the first click is
        // not swallowed.
        enabled.setBoolean(null, true);
        new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean("tutorial_browser", true);
    }

    @After
    public void tearDown() {
        // EventBus outlives the test: a chooser left started would take the next test's events.
        if (controller != null) {
            // The full pause, stop and destroy sequence runs only if the test started a chooser.
            controller.pause().stop().destroy();
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        View list = chooser.findViewById(R.id.recyclerView);
        // A RecyclerView creates its rows only on layout; measuring with 0 (unspecified) and
        // laying out 1000 by 5000 leaves room for every row to be attached.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    /**
     * Returns null when no row title matches, so callers that click the result need the row to be
     * there.
     */
    private View row(String name) {
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private String path() {
        return ((TextView) chooser.findViewById(R.id.path)).getText().toString();
    }

    private void open(String name) {
        row(name).performClick();
        idle();
    }

    /**
     * The FAB opens a dialog; its text field is filled and the positive button confirms it.
     */
    private void create(String name) {
        chooser.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(name);
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void delete(String name) {
        row(name).findViewById(R.id.btnMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item instead of clicking a shown
        // menu.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        idle();
    }

    private void startChooser() {
        controller = Robolectric.buildActivity(FolderChooserActivity.class).setup();
        chooser = controller.get();
        idle();
    }

    @Test
    public void createdFolderIsChosenAndComesBackToTheSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btnLocalFolder).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderChooserActivity.class.getName(), request.getComponent().getClassName());

        // The default download folder does not exist yet, so the chooser starts at the roots.
        startChooser();
        // At the roots level the path line is empty.
        assertEquals("", path());
        // Root rows are titled with their full path.
        open(root.getPath());
        assertEquals(root.getPath(), path());
        create("Films");
        File films = new File(root, "Films");
        assertTrue(films.isDirectory());
        // After creating a folder the chooser moves into it.
        assertEquals(films.getPath(), path());
        ((Toolbar) chooser.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.select, 0);
        // Selecting finishes the chooser with RESULT_OK.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The intent captured from settings is paired with the chooser's result, as the system
        // would deliver it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(films.getPath(), ((TextView) main.findViewById(R.id.localFolder)).getText().toString());
    }

    @Test
    public void emptyFolderIsDeletedAndAFolderWithContentRefused() throws Exception {
        startChooser();
        open(root.getPath());
        create("Empty");
        File full = new File(root, "Full");
        // Full is made directly on disk with a one-byte file, outside the chooser.
        assertTrue(full.mkdir());
        Files.write(new File(full, "a.txt").toPath(), new byte[]{1});
        // Going up re-reads the parent, so the folder made on disk now shows as a row.
        open("Up");
        assertTrue(row("Empty") != null && row("Full") != null);

        delete("Full");
        // A folder with content is left on disk and a snackbar reports the refusal.
        assertTrue(full.exists());
        TextView message = chooser.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(chooser.getString(R.string.err_deleting_folder_not_empty), message.getText().toString());

        delete("Empty");
        assertFalse(new File(root, "Empty").exists());
        assertEquals(null, row("Empty"));
    }

    @Test
    public void aFolderThatNoLongerExistsListsAsEmpty() {
        DatabaseHelper roots = new DatabaseHelper(RuntimeEnvironment.getApplication());
        FolderRepository repository = new FolderRepository(new DataStore(RuntimeEnvironment.getApplication(), roots), roots);
        // A folder that does not exist lists as empty rather than throwing.
        assertTrue(repository.listSubfolders(new FolderItem(new File(root, "Gone"))).isEmpty());
    }
}
