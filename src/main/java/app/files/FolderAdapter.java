/*
 * Binds a list of FileRecord rows to a RecyclerView, building a folder row for records with index
 * 1 and a file row for records with index 0. How a row behaves depends on the host context. Inside
 * Main2Activity, rows get selection, rename, share, delete and copy/move handlers. Inside
 * selected_view, a tap returns the row's position and label as an activity result and finishes
 * that activity. The handlers share the adapter's action string and selectionMode counter and each
 * record's kind field. A long press on a file row switches kinds into selection, and a later
 * folder tap with action "copy" or "move" transfers the contents of every kind-2 record's folder
 * under StoragePaths.picturesDir into the tapped folder.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.solmevio.example2.After_click;
import com.solmevio.example2.Main2Activity;
import com.solmevio.example2.R;
import com.solmevio.example2.selected_view;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list itself, so removals made by the delete handlers
     * also change the caller's list, and bound positions index straight into it.
     */
    public ArrayList<FileRecord> items;
    public Context context;
    /**
     * Compared with "main_activity" when file rows are bound inside selected_view;
     * showRenameDialog sets it back to null on every call.
     */
    public String sourceName;
    /**
     * 0 while no selection is active and 1 after the first long press on a file row; the next long
     * press returns it to 0.
     */
    public int selectionMode=0;
    /**
     * fileLayout is the file row layout for view type 0; folderLayout is the folder row layout for
     * view type 1.
     */
    public int fileLayout=R.layout.list_view;
    public int folderLayout=R.layout.folder_list_view;
    /**
     * Pending transfer: "copy" or "move" makes the next folder tap send the selected folders'
     * files into that folder, and "" makes a folder tap open it. Both transfer branches reset it
     * to "".
     */
    public String action="";
    /**
     * Caches the views of a folder row; the checkbox is looked up into a local only, and no
     * folder-row binding below touches a checkbox.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView shareButton;
        public ImageView editButton;
        public ImageView deleteButton;
        public TextView countText;
        public TextView nameText;
        public ImageView icon;
        public TextView dateText;
        public FolderViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.listImageView);
            nameText = itemView.findViewById(R.id.fileName);
            dateText = itemView.findViewById(R.id.dateAndTime);
            CheckBox check=itemView.findViewById(R.id.checkBoxSelect);
            shareButton=itemView.findViewById(R.id.shareButton);
            editButton=itemView.findViewById(R.id.editNameButton);
            deleteButton=itemView.findViewById(R.id.deleteButton);
            countText=itemView.findViewById(R.id.filesCount);
        }
    }
    /**
     * Caches the views of a file row, including the checkbox shown in selection mode and lockView,
     * which is shown when a record's order is 1.
     */
    public static  class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView nameText;
        public ImageView imageView;
        public CheckBox checkBox;
        public ImageView shareButton;
        public ImageView editButton;
        public ImageView deleteButton;
        public TextView countText;
        public ImageView lockView;

        public  FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.fileName);
            imageView=itemView.findViewById(R.id.listImageView);
            dateText = itemView.findViewById(R.id.dateAndTime);
            checkBox=itemView.findViewById(R.id.checkBoxSelect);
            shareButton=itemView.findViewById(R.id.shareButton);
            editButton=itemView.findViewById(R.id.editNameButton);
            deleteButton=itemView.findViewById(R.id.deleteButton);
            countText=itemView.findViewById(R.id.filesCount);
            lockView=itemView.findViewById(R.id.lockView);
        }
    }

    /**
     * The class of this context later decides which set of row behaviours onBindViewHolder
     * applies, Main2Activity or selected_view.
     */
    public FolderAdapter(ArrayList<FileRecord> list, Context context) {
        items = list;
        this.context = context;
    }

    /**
     * Type 1 inflates folderLayout into a FolderViewHolder, type 0 inflates fileLayout into a
     * FileViewHolder, and any other type returns null. attachToRoot is false, so the row is not
     * added to parent here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(folderLayout, parent, false);
                return new FolderViewHolder(v);
            case 0:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(fileLayout, parent, false);
                return new FileViewHolder(v2);
        }
        return null;
    }
    /**
     * Builds a dialog around a new text field. OK hands the field and the record to
     * RenameListener, which renames on disk and then calls notifyDataSetChanged on this adapter.
     * Cancel goes to CancelListener.
     */
    public void showRenameDialog( FileRecord item, View view) {
        sourceName=null;
        // The toast appears only when the host is Main2Activity, and the view argument is used
        // only as that toast's context.
        if(context instanceof Main2Activity) {
        Toast.makeText(view.getContext(), "Note 22 : "+context.getClass().getName(), Toast.LENGTH_LONG).show();
        }
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setTitle("Folder Name");
            builder.setMessage("Enter NewFolder Name");
            // A fresh EditText is made for each dialog, and its text is read only when OK is
            // pressed.
            final EditText edittext = new EditText(context);
            edittext.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.setView(edittext);
            builder.setPositiveButton("OK", new RenameListener(this, edittext, item));
            builder.setNegativeButton("Cancel", new CancelListener(this));
            builder.show();

    }

    /**
     * Passes index values 0, 1 and 2 through unchanged and maps any other value to -1;
     * onCreateViewHolder has layouts only for 0 and 1.
     */
    @Override
    public int getItemViewType(int position) {
        switch (items.get(position).index) {
            case 1:
                return 1;
            case 0:
                return 0;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Branches first on the host class and then on item.index, casting holder to the type
     * onCreateViewHolder built for that index. Listeners are attached again on every bind and
     * capture item and position as they were at bind time, so they see list changes only after the
     * row is rebound.
     */
    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        FileRecord item = items.get(position);
        // A null record gets no binding, so the row keeps whatever it showed before.
        if(item==null){
        }
        else if(context instanceof Main2Activity){

            switch (item.index) {
                case 1: {
                    // folders are dimmed while items are being selected and no copy/move target is awaited
                    if ((item.kind == 1 || item.kind == 2)
                            && action.equals("")) {
                        ((FolderViewHolder) holder).itemView.setAlpha(0.5f);
                        ((FolderViewHolder) holder).itemView.setClickable(false);
                    } else {
                        ((FolderViewHolder) holder).itemView.setClickable(true);
                        ((FolderViewHolder) holder).itemView.setAlpha(1);
                    }
                    // Icon and date are set inside a catch-all; if either call throws, the count,
                    // name and listeners below are still bound.
                    try{
                        ((FolderViewHolder) holder).icon.setImageResource(R.drawable.folder_icon_foreground);
                        ((FolderViewHolder) holder).dateText.setText("");
                    }
                    catch (Exception e){

                    }
                    ((FolderViewHolder) holder).countText.setText(""+item.count);
                    ((FolderViewHolder) holder).nameText.setText(item.title);
                    ((FolderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        // The outcome depends on action: "copy" copies files, "move" copies and
                        // then deletes the sources, and any other value opens the folder through
                        // openFolder.
                        @Override
                        public void onClick(View v) {
                            if(action.equals("copy")){
                                Toast.makeText(context, "notifications", Toast.LENGTH_SHORT).show();
                                // Every record is visited. Only kind-2 records are transferred,
                                // but the kind of every record is reset to 0 afterwards, which
                                // clears the selection for the whole list.
                                for(int i=0;i<items.size();i++){
                                    if(items.get(i).kind == 2) {
                                        String src = StoragePaths.picturesDir+"/"+items.get(i).label;
                                        // Example: with selected label "a" and tapped folder "b",
                                        // picturesDir/a/x.jpg is copied to picturesDir/b/a/x.jpg.
                                        String dest = StoragePaths.picturesDir+"/"+item.label+"/"+items.get(i).label;
                                        File folderSrc = new File(src);
                                        // Only direct children are listed. A child that is a
                                        // directory cannot be opened as a FileInputStream, so its
                                        // IOException is printed and the loop goes on to the next
                                        // child.
                                        File[] children = folderSrc.listFiles();

                                        for (int j = 0; j < children.length; j++) {
                                            try {
                                                File oldfile = new File(src + "/" + children[j].getName());
                                                File newfile = new File(dest + "/" + children[j].getName());
                                                // Creates picturesDir/<target>/<source label> for
                                                // the first child; for later children the directory
                                                // already exists and mkdirs just returns false.
                                                newfile.getParentFile().mkdirs();
                                                // Try-with-resources closes both streams even when
                                                // the transfer throws.
                                                try (FileInputStream fis = new FileInputStream(oldfile);
                                                     FileOutputStream fos = new FileOutputStream(newfile)) {
                                                    // Copies size bytes starting at position 0.
                                                    // FileOutputStream truncates an existing destination
                                                    // first, so a file of the same name in the target is
                                                    // overwritten.
                                                    fos.getChannel().transferFrom(fis.getChannel(), 0, fis.getChannel().size());
                                                }
                                                // Logged only after a successful copy, because an
                                                // IOException jumps straight to the catch.
                                                Log.i("folder", "onClick: " + oldfile.getPath() + " : " + newfile.getPath());
                                            }catch(IOException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                      items.get(i).kind=0;
                                }
                                // Cleared so that the next folder tap opens the folder instead of
                                // transferring again.
                                action="";
                                if(context instanceof Main2Activity) {
                                    ((Main2Activity) context).exitSelectionMode();
                                }
                            }
                            else if(action.equals("move")){
                                // Same walk as the copy branch, except that each source file is
                                // deleted after it has been copied.
                                for(int i=0;i<items.size();i++){
                                    if(items.get(i).kind == 2) {
                                        String src = StoragePaths.picturesDir+"/"+items.get(i).label;
                                        String dest = StoragePaths.picturesDir+"/"+item.label+"/"+items.get(i).label;
                                        File folderSrc = new File(src);
                                        File[] children = folderSrc.listFiles();

                                        for (int j = 0; j < children.length; j++) {
                                            try {
                                                File oldfile = new File(src + "/" + children[j].getName());
                                                File newfile = new File(dest + "/" + children[j].getName());
                                                newfile.getParentFile().mkdirs();
                                                try (FileInputStream fis=new FileInputStream(oldfile);
                                                     FileOutputStream fos=new FileOutputStream(newfile)) {
                                                    fos.getChannel().transferFrom(fis.getChannel(),0,fis.getChannel().size());
                                                }
                                                // Reached only when the copy finished without an
                                                // IOException; if the copy throws, this delete is
                                                // skipped and the original stays in place.
                                                oldfile.delete();
                                                Log.i("folder", "onClick: " + oldfile.getPath() + " : " + newfile.getPath());
                                            }catch(IOException e){
                                                e.printStackTrace();
                                            }

                                        }
                                        // Removes the emptied source folder. File.delete returns
                                        // false and leaves the folder if any child is still
                                        // inside, for example one whose copy failed.
                                        new File(src).delete();
                                    }
                                    items.get(i).kind=0;
                                }
                                action="";
                                // Only move calls refreshList after exitSelectionMode, because the
                                // source folders may now be gone from disk; copy leaves them in
                                // place.
                                if(context instanceof Main2Activity) {
                                    ((Main2Activity) context).exitSelectionMode();
                                    ((Main2Activity) context).refreshList();
                                }
                            }
                            else {
                                ((Main2Activity) context).openFolder(item.label);
                                // Opening a folder changes no adapter state, so the refresh below
                                // is skipped.
                                return;
                            }
                            // Rebinds every row so the reset kinds and the cleared action show,
                            // undimming the file rows.
                            notifyDataSetChanged();
                        }
                    });
                    //Removing Folder//
                    ((FolderViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is deleted unless OK is pressed; Cancel only closes the
                            // dialog.
                            androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(context);
                            builder.setTitle("Delete");
                            builder.setMessage("Once Deleted, the Files cannot be retrive, \n Are you sure you want to delete it ?");
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The folder under StoragePaths.picturesDir is emptied first
                                    // because File.delete fails on a non-empty directory. Only
                                    // direct children are removed. If a nested folder still has
                                    // content, the final delete fails and the row stays, so the
                                    // list keeps matching the disk.
                                    String parentPath=StoragePaths.picturesDir;
                                    File parentFolder = new File(parentPath);
                                    //Output Directory with Folder name///
                                    File folder = new File(
                                            parentFolder, item.label);
                                    // The toast shows the full path of the folder that is about to
                                    // be emptied.
                                    Toast.makeText(context,
                                            "Note 22 : "+folder.getPath()
                                            , Toast.LENGTH_LONG).show();
                                    File[] fileList=folder.listFiles();
                                    for (int i=0;i<fileList.length;i++){
                                        fileList[i].delete();
                                    }
                                    if(folder.exists() && folder.delete()){
                                        // Removes by the position captured at bind time. The full
                                        // rebind that follows gives every remaining row its new
                                        // position and fresh listeners.
                                        items.remove(position);
                                        notifyDataSetChanged();
                                    }


                                }

                            };
                            builder.setPositiveButton("OK", okListener);
                            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            };
                            builder.setNegativeButton("Cancel", cancelListener);
                            builder.show();
                        }
                    });
                    //Edit Button//
                    ((FolderViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRenameDialog(item,v);
                        }
                    });
                    ((FolderViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Main2Activity receives the row type "folder" and the bind-time
                            // position; what the sheet offers is decided there.
                            if(context instanceof Main2Activity){
                                ((Main2Activity) context).showBottomSheet("folder",position);
                            }
                        }
                    });
                    break;
                }

                case 0: {
                    // File rows are dimmed and made unclickable while action names a transfer,
                    // since only a folder tap completes the copy or move.
                    if(action.equals("move")||action.equals("copy")){
                        ((FileViewHolder) holder).itemView.setAlpha(0.5f);
                        ((FileViewHolder) holder).itemView.setClickable(false);
                    }
                    else{
                        ((FileViewHolder) holder).itemView.setClickable(true);
                        ((FileViewHolder) holder).itemView.setAlpha(1);
                    }
                    ((FileViewHolder) holder).nameText.setText(item.title);
                    ((FileViewHolder) holder).countText.setText(""+item.count);

                    // item.imagePath is decoded for the thumbnail. decodeFile returns
                    // null for an unreadable file, which clears the image.
                    if(item.imagePath!=null) {
                        // Shows the image path before the thumbnail is decoded.
                        Toast.makeText(context, ""+item.imagePath, Toast.LENGTH_SHORT).show();
                        Bitmap bitmap = BitmapFactory.decodeFile(item.imagePath);
                        ((FileViewHolder) holder).imageView.setImageBitmap(bitmap);
                    }
                    ((FileViewHolder) holder).nameText.setText(item.title);
                    ((FileViewHolder) holder).dateText.setText(item.date);
                    // Non-lock rows use INVISIBLE, so the lock icon's space is kept and the row
                    // layout does not shift.
                    if(item.order == 1)
                        ((FileViewHolder) holder).lockView.setVisibility(View.VISIBLE);
                    else
                        ((FileViewHolder) holder).lockView.setVisibility(View.INVISIBLE);
                    // kind: 0 = normal, 1 = selectable, 2 = selected
                    if(item.kind == 1){
                        ((FileViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                        ((FileViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                        ((FileViewHolder) holder).shareButton.setVisibility(View.INVISIBLE);
                        ((FileViewHolder) holder).editButton.setVisibility(View.INVISIBLE);
                    }
                    else if(item.kind == 2){
                        ((FileViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                        ((FileViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                        ((FileViewHolder) holder).shareButton.setVisibility(View.INVISIBLE);
                        ((FileViewHolder) holder).editButton.setVisibility(View.INVISIBLE);
                        ((FileViewHolder) holder).checkBox.setChecked(true);
                    }
                    else if(item.kind == 0){
                        ((FileViewHolder) holder).checkBox.setChecked(false);
                        ((FileViewHolder) holder).checkBox.setVisibility(View.INVISIBLE);
                        ((FileViewHolder) holder).deleteButton.setVisibility(View.VISIBLE);
                        ((FileViewHolder) holder).shareButton.setVisibility(View.VISIBLE);
                        ((FileViewHolder) holder).editButton.setVisibility(View.VISIBLE);
                    }

                    ((FileViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While selecting, a tap toggles kind between 1 and 2 and updates only
                            // this row's checkbox, with no notify. For kind 0 or any other value,
                            // the tap opens After_click instead.
                            if(item.kind == 1) {
                                item.kind=2;
                                ((FileViewHolder) holder).checkBox.setChecked(true);
                            }
                            else if(item.kind == 2) {
                                item.kind=1;
                                ((FileViewHolder) holder).checkBox.setChecked(false);
                            }
                            else {
                                Toast.makeText(view.getContext(),""+item.title, Toast.LENGTH_SHORT).show();
                                Intent in = new Intent(context, After_click.class);
                                // After_click receives the record's label under the extra
                                // "folderName".
                                in.putExtra("folderName", item.label);

                                context.startActivity(in);
                            }
                        }
                    });
                    ((FileViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The first long press starts selection: every row becomes kind 1, the
                            // pressed row becomes kind 2, and selectionMode goes from 0 to 1. A
                            // second long press on any file row resets all rows to kind 0 and
                            // selectionMode to 0. updateSelectionBar is called in both cases.
                            if(selectionMode==0){

                                Toast.makeText(view.getContext(), "Note: ", Toast.LENGTH_LONG).show();
                                for (int i=0;i<items.size();i++){
                                    items.get(i).kind=1;
                                }
                                item.kind=2;
                                // From 0 this gives exactly 1; the else branch treats any non-zero
                                // value as an active selection.
                                selectionMode+=1;
                            }
                            else{
                                for (int i=0;i<items.size();i++){
                                    items.get(i).kind=0;
                                }
                                selectionMode=0;
                            }
                            if(       context instanceof Main2Activity) {
                                ((Main2Activity) context).updateSelectionBar();
                            }
                            // The rebind is needed because the loops above changed the kind of
                            // every row, not just the one pressed.
                            notifyDataSetChanged();
                            // Consumed, so the release does not also run the tap listener.
                            return true;

                        }
                    });
                    ((FileViewHolder) holder).checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles kind in the same way as a row tap. The checkbox flips its
                            // own checked state on click, so it is not set here, and a kind-0
                            // record is left unchanged.
                            if(item.kind == 1) {
                                item.kind=2;
                            }
                            else if(item.kind == 2) {
                                item.kind=1;
                            }
                            // The toast text is built from the row's displayed name and date.
                            Toast.makeText(view.getContext(), new StringBuilder().append("Clicked on Checkbox: ").append(((FileViewHolder) holder).nameText.getText()).append(" is ").append(((FileViewHolder) holder).dateText.getText()).toString(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                    ((FileViewHolder) holder).shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Main2Activity receives the row type "file" and the bind-time
                            // position.
                            if(context instanceof Main2Activity){
                                ((Main2Activity) context).showBottomSheet("file",position);
                            }
                        }
                    });
                    ((FileViewHolder) holder).editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Files are renamed through the same dialog as folders, so
                            // RenameListener acts on the record's label folder under
                            // StoragePaths.picturesDir.
                            showRenameDialog(item,v);
                        }
                    });
                    ((FileViewHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Follows the same disk steps as the folder delete: the direct
                            // children of picturesDir/<label> are deleted first, then the folder
                            // itself.
                            androidx.appcompat.app.AlertDialog.Builder builder=new androidx.appcompat.app.AlertDialog.Builder(context);
                            builder.setTitle("Delete");
                            builder.setMessage("Once Deleted, the Files cannot be retrive, \n Are you sure you want to delete it ?");
                            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String parentPath= StoragePaths.picturesDir;
                                    File parentFolder = new File(parentPath);
                                    //Output Directory with Folder name///
                                    File folder = new File(
                                            parentFolder, item.label);
                                    Toast.makeText(v.getContext(),
                                            "Note 22 : "
                                            , Toast.LENGTH_LONG).show();
                                    File[] fileList=folder.listFiles();
                                    for (int i=0;i<fileList.length;i++){
                                        fileList[i].delete();
                                    }
                                    if(folder.exists() && folder.delete()){
                                        // On success the record is removed from items by bind-time
                                        // position and from Main2Activity's fileItems by equality,
                                        // so both lists drop it before the rebind.
                                        items.remove(position);
                                        ((Main2Activity) context).fileItems.remove(item);
                                        notifyDataSetChanged();
                                    }


                                }

                            };
                            builder.setPositiveButton("OK", okListener);
                            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            };
                            builder.setNegativeButton("Cancel", cancelListener);
                            builder.show();
                        }
                    });
                    break;
                }
                // Records with any other index, such as 2, get no binding.
                default:

                    break;
            }

        }
        else if(       context instanceof selected_view) {
            // Inside selected_view rows act as a picker: edit, share, delete and count are hidden,
            // and a tap ends the activity with a result.
            switch (item.index) {
                case 1: {
                    try{
                        ((FolderViewHolder) holder).icon.setImageResource(R.drawable.folder_icon_foreground);
                        ((FolderViewHolder) holder).dateText.setText("");
                    }
                    catch (Exception e){

                    }
                    // A record titled "rootFolder" gets the reverse icon, replacing the folder
                    // icon set just above.
                    if(item.title.equals("rootFolder")){
                        try{
                            ((FolderViewHolder) holder).icon.setImageResource(R.drawable.reverse_icon_foreground);
                            ((FolderViewHolder) holder).dateText.setText("");
                        }
                        catch (Exception e){

                        }
                    }
                    ((FolderViewHolder) holder).countText.setText(""+item.count);
                    ((FolderViewHolder) holder).nameText.setText(item.title);
                    ((FolderViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result carries the bind-time position as "selectedData" and the
                            // record's label as "selectedStrData". setResult has to come before
                            // finish for the caller to receive it.
                            Intent intent=new Intent();
                            intent.putExtra("selectedData",position);
                            intent.putExtra("selectedStrData",item.label);
                            ((selected_view)context).setResult(Activity.RESULT_OK,intent);
                            ((selected_view)context).finish();
                        }
                    });
                    ((FolderViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                    ((FolderViewHolder) holder).shareButton.setVisibility(View.INVISIBLE);
                    ((FolderViewHolder) holder).editButton.setVisibility(View.INVISIBLE);
                    ((FolderViewHolder) holder).countText.setVisibility(View.INVISIBLE);
                    break;
                }

                case 0: {
                    // When sourceName is "main_activity", file rows are hidden and given zero
                    // size, so only folders can be picked; the rest of this case still binds the
                    // hidden row.
                    if(sourceName.equals("main_activity")){
                      ((FileViewHolder) holder).itemView.setVisibility(View.INVISIBLE);
                      ((FileViewHolder) holder).itemView.setLayoutParams(new RecyclerView.LayoutParams(0,0));
                    }
                    ((FileViewHolder) holder).nameText.setText(item.title);
                    ((FileViewHolder) holder).countText.setText(""+item.count);

                    // Same thumbnail step as in the Main2Activity branch: a file that cannot be
                    // decoded yields a null bitmap and clears the image.
                    if(item.imagePath!=null) {
                        Toast.makeText(context, ""+item.imagePath, Toast.LENGTH_SHORT).show();
                        Bitmap bitmap = BitmapFactory.decodeFile(item.imagePath);
                        ((FileViewHolder) holder).imageView.setImageBitmap(bitmap);
                    }
                    ((FileViewHolder) holder).nameText.setText(item.title);
                    ((FileViewHolder) holder).dateText.setText(item.date);
                   ((FileViewHolder) holder).deleteButton.setVisibility(View.INVISIBLE);
                   ((FileViewHolder) holder).shareButton.setVisibility(View.INVISIBLE);
                   ((FileViewHolder) holder).editButton.setVisibility(View.INVISIBLE);
                   ((FileViewHolder) holder).countText.setVisibility(View.INVISIBLE);

                    ((FileViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        // A file row tap returns the same two extras as a folder row tap, so the
                        // caller tells the two apart only by label and position.
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.putExtra("selectedData",position);
                            intent.putExtra("selectedStrData",item.label);
                            ((selected_view)context).setResult(Activity.RESULT_OK,intent);
                            ((selected_view)context).finish();
                        }
                    });
                    break;
                }
                // Any other index value gets no binding in the picker either.
                default:

                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // Reads the live list, so removals made by the delete handlers change the count from the
        // next notifyDataSetChanged onward.
        return items.size();
    }
}
