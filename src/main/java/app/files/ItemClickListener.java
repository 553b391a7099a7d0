/*
 * Handles a tap on one row. In selection mode the tap toggles the item between selectable and
 * selected, updates the checkbox in place and asks the hosting After_click screen to refresh its
 * action bar. Outside selection mode it shows a toast and opens After_click with the folder name
 * and position.
 */
package app.files;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solmevio.example2.After_click;

public class ItemClickListener implements View.OnClickListener {
    public final ImageListAdapter adapter;
    public final FolderItem item;
    public final ImageListAdapter.ViewHolder holder;
    public final int position;

    public ItemClickListener(ImageListAdapter adapter, FolderItem item, ImageListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Stops at the first item in selection mode; the index is not used afterwards.
        for (int i = 0; i < adapter.items.size() && adapter.items.get(i).selectState != 2 && adapter.items.get(i).selectState != 1; i++) {
        }
        // The checkbox is changed directly instead of rebinding the row. The item's selectState is
        // what the next bind reads, so the two stay in step.
        if (item.selectState == 1) {
            item.selectState = 2;
            holder.checkBox.setChecked(true);
            // The action bar refresh runs only when the adapter's context is an After_click
            // activity.
            if (adapter.context instanceof After_click) {
                ((After_click) adapter.context).updateActionBar();
            }
        } else if (item.selectState == 2) {
            item.selectState = 1;
            holder.checkBox.setChecked(false);
            if (adapter.context instanceof After_click) {
                ((After_click) adapter.context).updateActionBar();
            }
        } else {
            Toast.makeText(v.getContext(), "Notification : " + position, Toast.LENGTH_SHORT).show();
            // Extras sent: "value" set to "click", the item's folderName, and position as an int.
            Intent intent = new Intent(adapter.context, After_click.class);
            intent.putExtra("value", "click");
            intent.putExtra("folderName", item.folderName);
            intent.putExtra("position", position);
            adapter.context.startActivity(intent);
        }
    }
}
