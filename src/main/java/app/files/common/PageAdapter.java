/*
 * Binds page records to full-width rows and decodes each page's JPEG from disk on every bind, so
 * no bitmap is cached between binds. items is the very list given to the constructor: the caller
 * changes that list and then notifies the adapter.
 */
package app.files.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.files.FolderItem;

import com.solmevio.example2.R;

import java.util.List;

/**
 * The page viewer's adapter: one full-width page a row, each page's image decoded from its
 * imagePath, so notifyDataSetChanged shows a page rewritten on disk.
 */
public class PageAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<FolderItem> items;

    public interface PageListener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is looked up once for each inflated row and reused on every later
            // bind.
            imageView = itemView.findViewById(R.id.pageImage);
        }
    }

    public PageAdapter(List<FolderItem> list, Context context) {
        this.items = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // decodeFile returns null when the file is missing or can't be decoded, and the row then
        // shows no image.
        Bitmap img = BitmapFactory.decodeFile(items.get(position).imagePath);
        ((ViewHolder) holder).imageView.setImageBitmap(img);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
