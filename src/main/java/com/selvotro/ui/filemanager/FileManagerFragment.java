/*
 * Lists the files under the DataStore root as a folder tree in a RecyclerView. open reads a
 * folder's entries into files. refresh rebuilds the adapter rows from them through the type filter
 * and the chosen sort, with a null "up" row below the root. A tap navigates, ticks an entry or
 * opens a per-file menu, depending on the ticking mode, and a long press toggles that mode. Ticked
 * files, or a single file from the menu, go to chooseCloud, and upload then starts the
 * UploadManager and queues the files on READY.
 */
package com.selvotro.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.selvotro.GTAApp;
import com.selvotro.ads.AdPresenter;
import com.selvotro.b.host.DelegatingHost;
import com.selvotro.cloud.CloudError;
import com.selvotro.cloud2.CloudProvider;
import com.selvotro.cloud2.UploadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseToolbarFragment;
import com.selvotro.ui.filemanager.state.SelectionState;
import com.selvotro.ui.filemanager.tutorial.FileManagerTutorial;
import com.selvotro.ui.view.DividerItemDecoration;
import com.selvotro.ui.view.ItemClickSupport;
import com.selvotro.ui.view.RecyclerViewEmptySupport;
import com.selvotro.util.AccountHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * The file manager screen: the downloaded files.
 */
public class FileManagerFragment extends BaseToolbarFragment {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(FileManagerFragment.class);

    /**
     * Injected in onAttach and used from onViewCreated on, so injection has to happen before the
     * view is created.
     */
    DataStore dataStore;
    UploadManager uploadManager;
    AdPresenter adPresenter;

    /**
     * These view fields are assigned by FileManagerFragment_ViewBinding, not by this class.
     */
    RecyclerViewEmptySupport recyclerView;
    View emptyView;
    FloatingActionButton fab;

    private final FileAdapter adapter = new FileAdapter();
    /**
     * root is set at view creation, while folder is the folder shown and changes with each open.
     */
    private File root;
    private File folder;
    // The shown folder's entries; their ticks survive sorting and filtering
    private final List<FileInfo> files = new ArrayList<>();
    /**
     * setSelection replaces this rather than changing it. refresh leaves it alone, so the ticking
     * mode survives sorting, filtering and navigation.
     */
    private SelectionState selection = new SelectionState(false);
    /**
     * The checked sort item's id. refresh sorts by name for any id other than the extension and
     * date items.
     */
    private int sortId = R.id.sort_name;
    private boolean reverse;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setTitle(R.string.nav_file_manager);
        getToolbar().inflateMenu(R.menu.file_manager);
        Menu menu = getToolbar().getMenu();
        // The menu is restored from sortId and reverse, which are fields and so outlive a
        // recreated view.
        menu.findItem(sortId).setChecked(true);
        menu.findItem(R.id.reverse).setChecked(reverse);
        // The filter item uses an action view, so its clicks arrive here and not through
        // onSortClick.
        menu.findItem(R.id.filter).getActionView().setOnClickListener(this::showFilter);
        getToolbar().setOnMenuItemClickListener(this::onSortClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setEmptyView(emptyView);
        ItemClickSupport.of(recyclerView)
                .setOnItemClickListener((parent, position, v) -> onItemClick(position))
                .setOnItemLongClickListener((parent, position, v) -> onItemLongClick(position));
        recyclerView.setAdapter(adapter);

        // Opening the root adds no up row, because folder then equals root.
        root = dataStore.getRootDir();
        open(root);
        adPresenter.maybeShowAd(getContext(), AdPresenter.AdTrigger.FILE_MANAGER);
        new FileManagerTutorial(this).show();
    }

    private void open(File dir) {
        folder = dir;
        files.clear();
        // listFiles returns null when the path is not a readable directory; the list then stays
        // empty.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File file : list) {
                // New FileInfo objects are made on every open, so ticks never carry over between
                // folders or reloads.
                files.add(new FileInfo(file));
            }
        }
        refresh();
    }

    // Filters and sorts the folder's entries into the list, below an "up" row (null) out of the root
    private void refresh() {
        List<FileInfo> shown = new ArrayList<>();
        for (FileInfo info : files) {
            // Directories always pass, so navigation is never filtered away. Files are tested by
            // their extension, which is empty when the name has none.
            if (info.getFile().isDirectory() || passesFilter(FilenameUtils.getExtension(info.getFile().getName()))) {
                shown.add(info);
            }
        }
        adapter.items.clear();
        if (!folder.equals(root)) {
            // The up row takes position 0, so below the root each adapter position is one more
            // than the entry's index in the sorted list.
            adapter.items.add(null);
        }
        if (sortId == R.id.sort_extension) {
            adapter.items.addAll(FileSorter.sortByExtension(shown, reverse));
        } else if (sortId == R.id.sort_date) {
            adapter.items.addAll(FileSorter.sortByDate(shown, reverse));
        } else {
            adapter.items.addAll(FileSorter.sortByName(shown, reverse));
        }
        // A full change notice, since the filter and the sort can move every row.
        adapter.notifyDataSetChanged();
    }

    // With no type chosen in the filter every file passes
    private static boolean passesFilter(String extension) {
        // Set once any type is selected. For example, with only one type selected, a file of
        // another extension returns false.
        boolean filtered = false;
        for (FileType type : FileType.values()) {
            if (type.isSelected()) {
                filtered = true;
                if (type.matches(extension)) {
                    return true;
                }
            }
        }
        return !filtered;
    }

    private void showFilter(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        for (FileType type : FileType.values()) {
            // Item ids are the enum ordinals, which the click handler maps back through values().
            popup.getMenu().add(0, type.ordinal(), 0, type.getTitleRes()).setCheckable(true).setChecked(type.isSelected());
        }
        popup.setOnMenuItemClickListener(item -> {
            FileType type = FileType.values()[item.getItemId()];
            // The selection lives on the FileType constants themselves, so it is shared across the
            // whole process, not held per screen.
            type.setSelected(!type.isSelected());
            refresh();
            return true;
        });
        popup.show();
    }

    private boolean onSortClick(MenuItem item) {
        if (item.getItemId() == R.id.reverse) {
            reverse = !reverse;
            item.setChecked(reverse);
        } else {
            // Any other toolbar item that reaches here becomes the sort key and is checked.
            sortId = item.getItemId();
            item.setChecked(true);
        }
        refresh();
        return true;
    }

    private void onItemClick(int position) {
        // NO_POSITION can arrive when the row went away between the touch and the callback.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        FileInfo info = adapter.items.get(position);
        if (info == null) {
            // The up row exists only below root, so the parent stays inside the tree.
            open(folder.getParentFile());
        } else if (selection.enabled) {
            info.setChecked(!info.isChecked());
            adapter.notifyItemChanged(position);
        } else if (info.getFile().isDirectory()) {
            open(info.getFile());
        } else {
            showMenu(info.getFile());
        }
    }

    // A long press turns ticking on, ticking the pressed entry, or turns it off, clearing the ticks
    private boolean onItemLongClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // For example, outside ticking mode a long press on a file turns the mode on and ticks
        // that file. A second long press anywhere turns it off. The up row is never ticked.
        setSelection(!selection.enabled);
        FileInfo info = adapter.items.get(position);
        if (selection.enabled && info != null) {
            info.setChecked(true);
        }
        // Every row changes, because the checkbox visibility depends on the mode.
        adapter.notifyDataSetChanged();
        return true;
    }

    private void setSelection(boolean enabled) {
        selection = new SelectionState(enabled);
        // Only the shown folder's entries need clearing, since open discards the FileInfo objects
        // of other folders.
        for (FileInfo info : files) {
            info.setChecked(false);
        }
    }

    void onFabClick() {
        List<File> ticked = new ArrayList<>();
        // Reads files rather than the adapter rows, so ticked entries that the filter now hides
        // are uploaded too.
        for (FileInfo info : files) {
            if (info.isChecked()) {
                ticked.add(info.getFile());
            }
        }
        // With nothing ticked, the button does nothing.
        if (!ticked.isEmpty()) {
            chooseCloud(ticked);
        }
    }

    private void showMenu(File file) {
        ContextMenuDialog dialog = new ContextMenuDialog(getContext());
        dialog.showMenu(file.getName(), R.menu.file_manager_item, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        dialog.setListener((item, menu) -> {
            menu.dismiss();
            if (item.getItemId() == R.id.open) {
                openFile(file);
            } else if (item.getItemId() == R.id.upload) {
                chooseCloud(Collections.singletonList(file));
            } else if (item.getItemId() == R.id.delete) {
                // This menu is shown only for files, never for folders. A failed delete is only
                // logged, and the folder is reloaded anyway.
                if (!file.delete()) {
                    LOG.warn("Cannot delete {}", file);
                }
                // Reopening re-reads the folder, so the deleted entry disappears. It also resets
                // all ticks there.
                open(folder);
            }
        });
        dialog.show();
    }

    private void openFile(File file) {
        // The MIME type comes from the file name's extension, not from the file's contents.
        String mimeType = com.selvotro.common.FileType.fromExtension(FilenameUtils.getExtension(file.getName())).getMimeType();
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".files", file), mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, nothing is shown to the user; the failure is only
            // logged.
            LOG.warn("No app opens {}", mimeType, e);
        }
    }

    private void chooseCloud(List<File> files) {
        // Starts from every provider and drops those whose account type is not enabled.
        List<CloudProvider> enabled = new ArrayList<>(Arrays.asList(CloudProvider.values()));
        AccountHelper accounts = new AccountHelper(getContext());
        if (!accounts.isEnabled(AccountHelper.AccountType.GOOGLE)) {
            enabled.remove(CloudProvider.GOOGLE_DRIVE);
        }
        if (!accounts.isEnabled(AccountHelper.AccountType.YANDEX)) {
            enabled.remove(CloudProvider.YANDEX_DISK);
        }
        // The same array backs the row views and the click callback, so position and which index
        // the same providers.
        CloudProvider[] providers = enabled.toArray(new CloudProvider[0]);
        ArrayAdapter<CloudProvider> clouds = new ArrayAdapter<CloudProvider>(getContext(), R.layout.bs_context_menu_list_item, providers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated and filled here, so the provider's string form is never what
                // gets shown.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.bs_context_menu_list_item, parent, false);
                ButterKnife.<ImageView>findById(row, R.id.bs_list_image).setImageResource(providers[position].getIconRes());
                ButterKnife.<TextView>findById(row, R.id.bs_list_title).setText(providers[position].getLabelRes());
                return row;
            }
        };
        new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setTitle(R.string.upload_to)
                .setAdapter(clouds, (dialog, which) -> {
                    // Ticking mode ends before the upload starts. files is a separate list, so
                    // clearing the ticks leaves it intact.
                    setSelection(false);
                    adapter.notifyDataSetChanged();
                    upload(providers[which], files);
                })
                .show();
    }

    // Files handed over while the cloud initializes are dropped, so they wait for READY
    private void upload(CloudProvider provider, List<File> files) {
        uploadManager.addStateListener(new UploadManager.StateListener() {
            @Override
            public void onStateChanged(UploadManager.State s) {
                // the state before start(), replayed on adding
            }

            @Override
            public void onStateError(UploadManager.State s, CloudError e) {
                // On READY, each of the chosen files is queued. On INIT_FAILED, the error is shown
                // if one was given.
                if (s == UploadManager.State.READY) {
                    for (File file : files) {
                        uploadManager.upload(file);
                    }
                }
                if (s == UploadManager.State.INIT_FAILED && e != null) {
                    Toast.makeText(getContext(), getString(R.string.upload_init_failed, e), Toast.LENGTH_LONG).show();
                }
                // The listener removes itself after either outcome, so a later start does not
                // queue these files again.
                if (s == UploadManager.State.READY || s == UploadManager.State.INIT_FAILED) {
                    uploadManager.removeStateListener(this);
                }
            }
        });
        // The activity hosts sign-in: MainActivity hands its results, with their request codes
        // unchanged, to the upload manager
        uploadManager.start(new DelegatingHost(getActivity()), provider);
    }

    /**
     * The shown rows; a null first row stands for "up", as in ChooserAdapter.
     */
    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Null entries are allowed and mean the up row, so every reader has to handle them.
         */
        final List<FileInfo> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough here, because the child views are looked up on
            // each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filemanager_list_item, parent, false)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileInfo item = items.get(position);
            ImageView icon = ButterKnife.findById(holder.itemView, R.id.icon);
            TextView title = ButterKnife.findById(holder.itemView, R.id.title);
            CheckBox checkBox = ButterKnife.findById(holder.itemView, R.id.checkbox);
            // The checkbox is shown only in ticking mode and never on the up row.
            checkBox.setVisibility(selection.enabled && item != null ? View.VISIBLE : View.GONE);
            if (item == null) {
                icon.setImageResource(R.drawable.icon_folder_up);
                title.setText(R.string.up);
                // Returns early, so the up row skips the file lookups. Its checkbox was already
                // hidden above.
                return;
            }
            File file = item.getFile();
            // Folders get a fixed icon, and files get one chosen by extension.
            icon.setImageResource(file.isDirectory() ? R.drawable.icon_folder
                    : com.selvotro.common.FileType.fromExtension(FilenameUtils.getExtension(file.getName())).getIconRes());
            title.setText(file.getName());
            checkBox.setChecked(item.isChecked());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
