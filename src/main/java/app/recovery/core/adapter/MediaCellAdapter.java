/*
 * Binds one MediaData per cell and picks the picture by the item's runtime type: images are
 * decoded downsampled, videos get an extracted frame, and audio gets no picture. The tick state
 * lives on the items themselves, so it survives cell recycling, and listeners on the default
 * EventBus receive the very objects the grid holds. Subclasses override open to act on a tap, and
 * the base version does nothing.
 */
package app.recovery.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belredor.datarecovery.R;
import com.belredor.datarecovery.bean.AudioData;
import com.belredor.datarecovery.bean.ImageData;
import com.belredor.datarecovery.bean.MediaData;
import com.belredor.datarecovery.bean.VideoData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A grid cell per file: a photo's thumbnail or a video's frame, and the file name (with its size
 * for audio). With a tick box, ticking flips the item and posts it on the bus.
 */
public class MediaCellAdapter<T extends MediaData> extends RecyclerView.Adapter<MediaCellAdapter.Holder> {
    public Context context;
    public List<T> items;
    /**
     * Controls tick box visibility; the album subclasses pass false and the day-group grids pass
     * true.
     */
    public boolean selectable;

    public MediaCellAdapter(Context context, List<T> items, boolean selectable) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and binding never touch null; a given
        // list is kept as is, so later edits to it appear after a notify.
        this.items = items == null ? new ArrayList<T>() : items;
        this.selectable = selectable;
    }

    // 点击文件（相册中打开查看）
    public void open(T item) {
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final T item = items.get(position);
        File file = new File(item.getPath());
        holder.itemView.setContentDescription(item.getPath());
        // Only audio cells add the size; file.length() gives 0 when the file no longer exists.
        holder.name.setText(item instanceof AudioData
                ? file.getName() + " " + Formatter.formatFileSize(context, file.length()) : file.getName());
        Bitmap thumb = null;
        if (item instanceof ImageData) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes a quarter of the width and height, so a 4000x3000 photo
            // becomes 1000x750, about a sixteenth of the memory.
            options.inSampleSize = 4;
            thumb = BitmapFactory.decodeFile(item.getPath(), options);
        } else if (item instanceof VideoData) {
            // MINI_KIND requests a reduced frame; the result is null when no frame can be
            // extracted.
            thumb = ThumbnailUtils.createVideoThumbnail(item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        }
        // A null picture, as for audio or an unreadable file, clears any image left over from a
        // recycled cell.
        holder.thumb.setImageBitmap(thumb);

        holder.select.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The old listener is detached first; otherwise setChecked on a recycled holder would fire
        // the previous item's listener and flip and post the wrong item.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(item.isSelected());
        holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.setSelected(checked);
                // The changed item itself is posted, so subscribers get the object with its new
                // selected state.
                EventBus.getDefault().post(item);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three views of item_media so binding does not have to look them up again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView name;
        public CheckBox select;

        public Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_thumb);
            name = view.findViewById(R.id.tv_name);
            select = view.findViewById(R.id.cb_select);
        }
    }
}
