/*
 * A long press toggles selection mode for the whole list. Entering it marks every item selectable
 * and the pressed one selected. Leaving it resets every item's state to 0.
 */
package app.files;

import android.view.View;
import android.widget.Toast;

import com.solmevio.example2.After_click;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final ImageListAdapter adapter;
    public final FolderItem item;

    public ItemLongClickListener(ImageListAdapter adapter, FolderItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.selectionMode == 0) {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).selectState = 1;
            }
            item.selectState = 2;
            adapter.selectionMode = 1;
        } else {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).selectState = 0;
            }
            adapter.selectionMode = 0;
        }
        // The toast and the action bar refresh run only when the host context is After_click.
        if (adapter.context instanceof After_click) {
            Toast.makeText(v.getContext(), "Notification LongPress", Toast.LENGTH_SHORT).show();
            ((After_click) adapter.context).updateActionBar();
        }
        // A full refresh is needed because every item's state changed, so each row's checkbox must
        // be bound again.
        adapter.notifyDataSetChanged();
        // Consumed, so the release does not also run the tap listener.
        return true;
    }
}
