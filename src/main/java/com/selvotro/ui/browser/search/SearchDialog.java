/*
 * A full-screen dialog that pairs an input field with a suggestion list. Each text change clears
 * the list and synchronously adds up to HISTORY_LIMIT history matches. It then asks the selected
 * search engine for suggestions and appends them when the callback arrives, but only if the query
 * still equals the field's text. Pressing the keyboard action and tapping a row both go through
 * enter. enter ignores blank text; otherwise it dismisses the dialog before passing the text on.
 */
package com.selvotro.ui.browser.search;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotro.common.function.Consumer;
import com.selvotro.full.R;
import com.selvotro.history.HistoryManager;
import com.selvotro.history3.HistoryRecord;
import com.selvotro.search.SearchEngineRegistry;

/**
 * The address entry: while the user types, it lists the visited pages that match (history) and
 * the selected search engine's suggestions. The typed text, or a picked item's URL, goes to the
 * handler.
 */
public class SearchDialog extends AppCompatDialog implements TextWatcher {

    /**
     * Passed to searchHistory as the maximum number of records.
     */
    private static final int HISTORY_LIMIT = 5;

    private final Consumer<String> handler;
    private final EditText editText;
    private final ArrayAdapter<SuggestionItem> adapter;

    public SearchDialog(Context context, String text, Consumer<String> handler) {
        super(context);
        this.handler = handler;
        setContentView(R.layout.dialog_search);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The keyboard opens together with the dialog, so typing can start at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText = findViewById(R.id.search_text);
        ListView list = findViewById(R.id.suggestions);
        adapter = new ArrayAdapter<SuggestionItem>(context, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                SuggestionItem item = getItem(position);
                // A suggestion, or a page without a title, is shown as one line.
                boolean page = item.getTitle() != null;
                ((TextView) view.findViewById(android.R.id.text1)).setText(page ? item.getTitle() : item.getUrl());
                ((TextView) view.findViewById(android.R.id.text2)).setText(page ? item.getUrl() : "");
                return view;
            }
        };
        list.setAdapter(adapter);
        // A tapped row is submitted through enter, the same path as typed text.
        list.setOnItemClickListener((parent, view, position, id) -> enter(adapter.getItem(position).getUrl()));
        // Set before the watcher is added, so the initial text triggers no lookup. selectAll then
        // lets the first keystroke replace it.
        editText.setText(text);
        editText.selectAll();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            enter(editText.getText().toString());
            // Returning true consumes every editor action, so the action key is never passed on to
            // default handling.
            return true;
        });
        editText.addTextChangedListener(this);
    }

    private void enter(String text) {
        // Whitespace-only text neither closes the dialog nor reaches the handler. Other text is
        // passed on untrimmed.
        if (text.trim().isEmpty()) {
            return;
        }
        dismiss();
        handler.accept(text);
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String query = s.toString();
        // Cleared on every change, including edits down to blank text, so rows from an older query
        // never remain.
        adapter.clear();
        if (query.trim().isEmpty()) {
            return;
        }
        for (HistoryRecord record : HistoryManager.searchHistory(query, HISTORY_LIMIT)) {
            adapter.add(new SuggestionItem(record.getUrl(), record.getTitle()));
        }
        // The query is captured in a final local, so the callback can compare the text it was
        // fetched for with the field's current text.
        SearchEngineRegistry.getInstance().getSelected(getContext()).fetchSuggestions(query, (error, suggestions) -> {
            // A request the next one replaced still answers, with no suggestions: only the answer
            // for the text shown now is listed.
            if (!query.equals(editText.getText().toString())) {
                return;
            }
            for (String suggestion : suggestions) {
                adapter.add(new SuggestionItem(suggestion));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
