/*
 * Subclasses supply keyOf and itemsOf for their group type, and each bound row builds a nested
 * three-column MediaCellAdapter with tick boxes over that group's items. The adapter keeps its own
 * list of groups, which setGroups replaces and addGroups extends, each followed by one full
 * refresh.
 */
package app.recovery.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.MediaData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per day group: the day, then its files with tick boxes. The row's content description is
 * the day, which the screen's header copies while scrolling.
 */
public abstract class MediaGroupAdapter<G, T extends MediaData> extends RecyclerView.Adapter<MediaGroupAdapter.Holder> {
    public Context context;
    /**
     * The adapter's own list: groups passed in are copied into it, so later edits to the caller's
     * list do not reach the adapter.
     */
    public List<G> groups = new ArrayList<>();

    public MediaGroupAdapter(Context context, List<G> groups) {
        this.context = context;
        if (groups != null) {
            this.groups.addAll(groups);
        }
    }

    public abstract String keyOf(G group);

    public abstract List<T> itemsOf(G group);

    public void setGroups(List<G> list) {
        groups.clear();
        // Clearing before adding lets the single notifyDataSetChanged in addGroups cover both
        // steps.
        addGroups(list);
    }

    public void addGroups(List<G> list) {
        // A null list throws here, whereas the constructor skips null.
        groups.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        G group = groups.get(position);
        holder.itemView.setContentDescription(keyOf(group));
        holder.date.setText(keyOf(group));
        // Each bind creates a new layout manager and cell adapter, so a row's grid is rebuilt
        // every time; ticks persist only because they are stored on the items.
        holder.items.setLayoutManager(new GridLayoutManager(context, 3));
        holder.items.setAdapter(new MediaCellAdapter<>(context, itemsOf(group), true));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView date;
        public RecyclerView items;

        public Holder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_group_date);
            items = view.findViewById(R.id.rv_items);
        }
    }
}
