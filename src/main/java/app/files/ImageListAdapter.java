/*
 * Binds a list of FolderItem objects into RecyclerView rows that show a decoded image, a count
 * label and a checkbox. The adapter owns the shared list and a selectionMode flag.
 * ItemLongClickListener flips that flag for all items at once, and ItemClickListener toggles
 * single items through each item's selectState. Every bind attaches fresh listeners that capture
 * the current item, holder and position.
 */
package app.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevio.example2.R;

import java.util.List;

public class ImageListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * 0 means normal mode and 1 means selection mode. ItemLongClickListener switches between them.
     */
    public int selectionMode = 0;
    public List<FolderItem> items;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView imageView;
        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.importCheckBox);
            imageView = itemView.findViewById(R.id.importImg);
            textView = itemView.findViewById(R.id.fileCount);
        }
    }

    public ImageListAdapter(List<FolderItem> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.click_list_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        FolderItem item = items.get(position);
        // Decodes the full image file on every bind, on the calling thread. decodeFile returns
        // null for a missing or undecodable file, which leaves the image view empty.
        Bitmap img = BitmapFactory.decodeFile(item.imagePath);
        vh.imageView.setImageBitmap(img);
        // Shows the label only up to the first slash, so "12/30" displays as "12". A label with no
        // slash is shown whole.
        vh.textView.setText(item.getPageLabel().split("/")[0]);
        // Each state sets both visibility and the checked flag because recycled holders keep the
        // values of their previous item. Any other state value leaves the checkbox as it was.
        if (item.selectState == 1) {
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.checkBox.setChecked(false);
        } else if (item.selectState == 2) {
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.checkBox.setChecked(true);
        } else if (item.selectState == 0) {
            vh.checkBox.setChecked(false);
            vh.checkBox.setVisibility(View.INVISIBLE);
        }
        // position is the index at bind time and stays in the listener until the row is bound
        // again.
        vh.itemView.setOnClickListener(new ItemClickListener(this, item, vh, position));
        vh.itemView.setOnLongClickListener(new ItemLongClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
