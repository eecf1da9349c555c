/*
 * Parses a page URL through ResultChangeListener.parse while showing a horizontal progress dialog,
 * then passes the results to the subclass's onParseComplete. startParse builds the dialog before
 * it starts the task, because the callback shows the dialog, updates its progress and dismisses it
 * on completion. Dismissing the dialog, whether through the Cancel button, the back key or
 * completion, runs the dismiss listener, which cancels the parse Future.
 */
package com.selvotro.ui.browser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.selvotro.full.R;
import com.selvotro.parser.ResultChangeListener;
import com.selvotro.parser.ResultChangeListener.ParseCallback;
import com.selvotro.parser.ParseResults;

import java.util.concurrent.Future;

/**
 * Class that manages the parse dialog that shows the progress of the task.
 *
 */
public abstract class ParseDialogController {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ParseDialogController.class);

    private final Context context;
    private final String url;
    private final String userAgent;
    /**
     * Assigned by startParse from the value parse returns; cancelParse relies on it being set.
     */
    private Future<ParseResults> parseTask;
    private ProgressDialog progressDialog;

    public ParseDialogController(Context context, String url, String userAgent) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
    }

    public void startParse() {
        // The callback methods touch progressDialog, so it must exist before parsing starts.
        setupProgressDialog();
        parseTask = ResultChangeListener.parse(url, userAgent, new ParseCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onProgress(int progress) {
                // The dialog's maximum is 100, so a progress of 45 fills 45 percent of the bar.
                progressDialog.setProgress(progress);
            }

            @Override
            public void onComplete(ParseResults results) {
                // The dialog may already be gone after a cancel; dismissing again would only rerun
                // the dismiss listener.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                logger.debug("Parse task completed. Media: {}; Files: {}", results.getItems().size(), results.getOtherItems().size());
                // Runs after the dismissal, so the subclass receives results with the dialog
                // already closed.
                ParseDialogController.this.onParseComplete(results);
            }
        });
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void cancelParse(DialogInterface dialog) {
        // Passing true interrupts the task if it is running; on a task that has already completed,
        // as after onComplete, this does nothing.
        parseTask.cancel(true);
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle(R.string.parsing_page);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Touching outside the dialog does nothing, while the back key still cancels the dialog,
        // which dismisses it and so cancels the parse.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // The Cancel button only dismisses the dialog; cancelling the task is left to the dismiss
        // listener.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                                 context.getString(android.R.string.cancel),
                                 (dialog, which) -> dismissDialog(dialog, which)
        );
        progressDialog.setOnDismissListener(dialog -> cancelParse(dialog));
    }

    public abstract void onParseComplete(ParseResults results);
}
