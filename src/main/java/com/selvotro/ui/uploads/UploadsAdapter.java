package com.selvotro.ui.uploads;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotro.cloud2.UploadTask;
import com.selvotro.fs.DataStore;
import com.selvotro.full.R;
import com.selvotro.ui.uploads.events.UploadItemCancelClickEvent;
import com.selvotro.ui.uploads.events.UploadItemRetryClickEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One row per upload task, in the order the screen learnt of them: the path relative to the
 * download folder, the state with the uploaded share, and the cancel and retry buttons, which post
 * their click events. Finished tasks stay listed with their end state.
 */
final class UploadsAdapter extends RecyclerView.Adapter<UploadsAdapter.ViewHolder> {

    private final List<UploadTask> items = new ArrayList<>();
    private final DataStore storage;

    UploadsAdapter(DataStore storage) {
        this.storage = storage;
    }

    /**
     * Adds a task not listed yet, else redraws its row.
     */
    void update(UploadTask task) {
        int index = items.indexOf(task);
        if (index < 0) {
            items.add(task);
            notifyItemInserted(items.size() - 1);
        } else {
            notifyItemChanged(index);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uploads_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UploadTask task = items.get(position);
        UploadTask.UploadState state = task.getState();
        long length = task.getFile().length();
        // An empty file has nothing to count, so only its end shows as full
        int percent = state == UploadTask.UploadState.COMPLETED ? 100
                : length > 0 ? (int) (task.getUploadedBytes() * 100 / length) : 0;

        holder.path.setText(relativePath(task.getFile()));
        holder.progress.setProgress(percent);
        switch (state) {
            case NEW:
                holder.state.setText(R.string.upload_queued);
                break;
            case UPLOADING:
                holder.state.setText(holder.itemView.getContext().getString(R.string.upload_uploading, percent));
                break;
            case COMPLETED:
                holder.state.setText(R.string.upload_completed);
                break;
            case CANCELED:
                holder.state.setText(R.string.upload_canceled);
                break;
            case ERROR:
                holder.state.setText(R.string.upload_failed);
                break;
        }
        boolean finished = state == UploadTask.UploadState.COMPLETED || state == UploadTask.UploadState.CANCELED;
        holder.btnCancel.setVisibility(finished ? View.GONE : View.VISIBLE);
        // UploadManager retries only a task in error
        holder.btnRetry.setVisibility(state == UploadTask.UploadState.ERROR ? View.VISIBLE : View.GONE);
        holder.btnCancel.setOnClickListener(v -> EventBus.getDefault().post(new UploadItemCancelClickEvent(task)));
        holder.btnRetry.setOnClickListener(v -> EventBus.getDefault().post(new UploadItemRetryClickEvent(task)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A file outside the download folder keeps its full path.
     */
    private String relativePath(File file) {
        String root = storage.getRootDir().getPath() + File.separator;
        String path = file.getPath();
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView path;
        final TextView state;
        final ProgressBar progress;
        final View btnCancel;
        final View btnRetry;

        ViewHolder(View itemView) {
            super(itemView);
            path = itemView.findViewById(R.id.path);
            state = itemView.findViewById(R.id.state);
            progress = itemView.findViewById(R.id.progress);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            btnRetry = itemView.findViewById(R.id.btnRetry);
        }
    }
}
