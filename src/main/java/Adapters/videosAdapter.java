/*
 * Binds a list of video models to RecyclerView rows. onCreateViewHolder inflates the row layout
 * and caches its five views in a ViewHolder. onBindViewHolder fills them from the model at that
 * position and loads the medium thumbnail through Ion. Each row's tap forwards its model to the
 * one shared callback.
 */
package Adapters;

import Callbacks.onClickCallback;

import Models.videoModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;
import com.velnotix.senhaji.com.R;

import java.util.List;

/**
 * One row a video: thumbnail, title, channel, view count and duration. A tap calls back with that
 * row's videoModel.
 */
public class videosAdapter extends RecyclerView.Adapter<videosAdapter.ViewHolder> {
    /**
     * Kept as passed, not copied, so getItemCount and binding always read the caller's list at its
     * current size.
     */
    List<videoModel> videos;
    onClickCallback callback;

    public videosAdapter(List<videoModel> videos, onClickCallback callback) {
        this.videos = videos;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the listener below can capture it; the listener is replaced on every bind, so a
        // recycled row reports the video it now shows.
        final videoModel video = videos.get(position);
        holder.title.setText(video.title);
        holder.channel.setText(video.channelTitle);
        // viewCount and duration are already formatted strings such as "45K Views" and "04:13".
        holder.views.setText(video.viewCount);
        holder.duration.setText(video.duration);
        // Ion fills the ImageView asynchronously; binding does not wait for the image.
        Ion.with(holder.thumbnail).load(video.thumbMedium);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(video);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks the views up once per row, so binding never searches the view tree.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title, channel, views, duration;

        ViewHolder(View row) {
            super(row);
            thumbnail = row.findViewById(R.id.thumbnail);
            title = row.findViewById(R.id.title);
            channel = row.findViewById(R.id.channel);
            views = row.findViewById(R.id.views);
            duration = row.findViewById(R.id.duration);
        }
    }
}
