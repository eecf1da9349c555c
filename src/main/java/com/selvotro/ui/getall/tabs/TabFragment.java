/*
 * Lists the parsed page's files for one tab and lets the user tick them for download. The tab kind
 * comes from the fragment arguments and chooses both the ParseResults list and the filter toggles.
 * Each results change and each toggle runs onChanged, which rebuilds the shown list from the
 * current results and the ticked filters. Item ticks live in a map kept apart from that list, so
 * they survive refiltering until their item leaves the results; getSelectedFiles reads both.
 */
package com.selvotro.ui.getall.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.selvotro.GTAApp;
import com.selvotro.common.FileInfo;
import com.selvotro.download.DownloadManager;
import com.selvotro.fs.DataStore;
import com.selvotro.parser.ParseResults;
import com.selvotro.full.R;
import com.selvotro.ui.base.BaseFragment;
import com.selvotro.ui.common.TabState;
import com.selvotro.ui.getall.filter.FilterCategory;
import com.selvotro.ui.getall.filter.MediaType;
import com.selvotro.ui.getall.state.SelectionState;
import com.selvotro.ui.view.RecyclerViewEmptySupport;
import com.selvotro.util.UrlUtils;

import org.apache.commons.io.FilenameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the get-all screen: the media of the parsed page (MediaType filters) or its other
 * files (FilterCategory filters). The ticked filters narrow the list; with none ticked it shows all.
 */
public class TabFragment extends BaseFragment implements ParseResults.ResultChangeListener {
    /**
     * Argument key for the tab kind: true for the media tab, false for the other-files tab;
     * isMedia reads it on every call.
     */
    private static final String ARG_MEDIA = "media";

    ParseResults parseResults;
    DataStore dataStore;
    DownloadManager downloadManager;

    /**
     * The filter toggles of this tab, set in onAttach so that onViewCreated can build the checkbox
     * row from them.
     */
    private TabState[] filters;
    /**
     * The filtered items in display order; adapter positions index this list.
     */
    private final List<FileInfo> shown = new ArrayList<>();
    /**
     * Tick state per item, filled by row clicks; an item without an entry counts as unticked.
     */
    private final Map<FileInfo, SelectionState> selection = new HashMap<>();
    private final ItemAdapter adapter = new ItemAdapter();

    public static TabFragment newInstance(boolean media) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_MEDIA, media);
        TabFragment fragment = new TabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        GTAApp.get(context).getUiComponent().inject(this);
        filters = isMedia() ? MediaType.values() : FilterCategory.values();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_get_all_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout filterRow = view.findViewById(R.id.filters);
        for (TabState filter : filters) {
            CheckBox toggle = new CheckBox(getContext());
            toggle.setTag(filter);
            toggle.setText(filter.getTitleRes());
            toggle.setCompoundDrawablesWithIntrinsicBounds(filter.getIconRes(), 0, 0, 0);
            // The initial state is set before the listener is attached, so it does not start a
            // rebuild.
            toggle.setChecked(filter.isSelected());
            toggle.setOnCheckedChangeListener((button, checked) -> {
                // The filter object keeps the ticked state, and passesFilters reads it on the next
                // rebuild.
                filter.setSelected(checked);
                onChanged();
            });
            filterRow.addView(toggle);
        }
        RecyclerViewEmptySupport list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.setEmptyView(view.findViewById(R.id.emptyView));
        // Registered only while the view exists; onDestroyView removes it, so results changes
        // never reach a torn-down list.
        parseResults.addListener(this);
        // Fills the list from the results present now, without waiting for a change callback.
        onChanged();
    }

    @Override
    public void onDestroyView() {
        parseResults.removeListener(this);
        super.onDestroyView();
    }

    /**
     * Shows the items of the current results that pass the filters; ticks of items no longer in the
     * results are dropped.
     */
    @Override
    public void onChanged() {
        List<FileInfo> items = isMedia() ? parseResults.getItems() : parseResults.getOtherItems();
        // Drops ticks for items gone from the results, so getSelectedFiles cannot return them and
        // the map does not grow across parses.
        selection.keySet().retainAll(items);
        shown.clear();
        for (FileInfo item : items) {
            // FilenameUtils takes the text after the last dot of the name UrlUtils gives for the
            // path, so a name clip.mp4 is tested with mp4.
            if (passesFilters(FilenameUtils.getExtension(UrlUtils.getFileName(item.getPath())))) {
                shown.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The ticked files among those shown.
     */
    public List<FileInfo> getSelectedFiles() {
        List<FileInfo> chosen = new ArrayList<>();
        // Walks the shown list, not the tick map, so a ticked item hidden by the current filters
        // is left out and the order matches the screen.
        for (FileInfo item : shown) {
            SelectionState state = selection.get(item);
            if (state != null && state.selected) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    private boolean isMedia() {
        return getArguments().getBoolean(ARG_MEDIA);
    }

    /**
     * An item passes if any ticked filter matches its extension, or if no filter is ticked.
     * Example: with only a filter matching mp4 ticked, mp4 passes and jpg fails; once it is
     * unticked, both pass.
     */
    private boolean passesFilters(String extension) {
        boolean anySelected = false;
        for (TabState filter : filters) {
            if (filter.isSelected()) {
                anySelected = true;
                if (filter.matches(extension)) {
                    return true;
                }
            }
        }
        return !anySelected;
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CheckBox row = new CheckBox(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FileInfo item = shown.get(position);
            CheckBox row = (CheckBox) holder.itemView;
            row.setText(item.getName());
            row.setCompoundDrawablesWithIntrinsicBounds(item.getType().getIconRes(), 0, 0, 0);
            SelectionState state = selection.get(item);
            // Rows are recycled, so the tick is reset from the map on every bind instead of
            // keeping the previous item's state.
            row.setChecked(state != null && state.selected);
            // A checkbox toggles itself before its click listener runs, so isChecked here is the
            // new state, which replaces the item's entry. setChecked above fires no click
            // listener, so binding never writes to the map.
            row.setOnClickListener(v -> selection.put(item, new SelectionState(row.isChecked())));
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
