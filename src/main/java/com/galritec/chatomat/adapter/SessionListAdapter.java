/*
 * RecyclerView adapter that shows one row per session with device name, location and creation
 * time, and reports row taps to a SessionClickListener. onBindViewHolder works out whether the row
 * is the last one and passes that to the holder's bind, which fills the views and hides the
 * divider under the final row.
 */
package com.galritec.chatomat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galritec.chatomat.R;
import com.galritec.chatomat.model.Session;

import app.listeners.ViewInflater;

import java.util.List;

public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.ViewHolder> {

    private final Context context;
    private final SessionClickListener listener;
    public List<Session> sessionListItems;

    public interface SessionClickListener {
        void onItemClicked(Session session);
    }

    public SessionListAdapter(Context context, List<Session> sessionListItems, SessionClickListener listener) {
        this.context = context;
        this.sessionListItems = sessionListItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sessionListItems.size();
    }

    /**
     * Declared as an inner class, not static, so bind can read the adapter's context and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView deviceNameTv, deviceLocationTv, deviceCreateTimeTv;
        public View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameTv = itemView.findViewById(R.id.device_name_tv);
            deviceLocationTv = itemView.findViewById(R.id.device_location);
            deviceCreateTimeTv = itemView.findViewById(R.id.device_create_time);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bind(Session session, boolean isLast){
            deviceNameTv.setText(session.getDeviceName());
            // The location line is hidden when it equals the localized unknown-location text,
            // though its text is still set; getLocation must not return null or equals throws.
            deviceLocationTv.setVisibility(session.getLocation().equals(context.getString(R.string.unknown_location)) ? View.GONE : View.VISIBLE);
            deviceLocationTv.setText(session.getLocation());
            deviceCreateTimeTv.setText(session.getCreatedAt());

            divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(view -> listener.onItemClicked(session));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView;
        convertView = ViewInflater.inflate(parent, R.layout.session_list_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With three sessions only position 2 counts as last, so the final row has no divider
        // below it.
        final boolean isLast = (position == sessionListItems.size() - 1);
        holder.bind(sessionListItems.get(position), isLast);
    }
}
