package app.files;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * Renames the folder behind a FileRecord on disk and updates the record. label is either "name"
 * under StoragePaths.picturesDir or "parent/name", and the name is split on "-". A name like "x-folder"
 * becomes "New-folder". Otherwise the first and third parts are kept, so "a-old-b" renamed to New
 * gives "a-New-b". At least three parts are needed unless the second part is "folder".
 */
public class RenameListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final FileRecord item;
    public final FolderAdapter adapter;

    public RenameListener(FolderAdapter folderAdapter, EditText name, FileRecord fileRecord){
        adapter=folderAdapter;
        nameInput=name;
        item=fileRecord;
        newName = null;
    }

    public String newName;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        newName=nameInput.getText().toString();
        String title=item.title;
        String parentPath;
        File parentFolder;
        String[] folderData;
        String name;
        if(item.label.contains("/")){
            parentPath = StoragePaths.picturesDir+item.label.split("/")[0]+"/";
            parentFolder = new File(parentPath);
            folderData=item.label.split("/")[1].split("-");
            name=item.label.split("/")[1];
        }
        else{
            parentPath = StoragePaths.picturesDir;
            parentFolder = new File(parentPath);
            folderData=item.label.split("-");
            name=item.label;
        }
        if (parentFolder.exists()) {
            File currFile = new File(parentFolder, name);
            if (newName != null) {
                String newFileName;
                if(folderData[1].equals("folder"))
                    newFileName = newName +"-folder";
                else
                    newFileName = folderData[0]+"-"+newName+"-"+folderData[2];
                File newFile = new File(parentFolder, newFileName);
                // A refused rename (a taken name, a missing folder) leaves the record as it is.
                if(!currFile.exists() || !currFile.renameTo(newFile))
                    return;
                // imagePath keeps only its last path segment, placed under the new folder:
                // ".../a-old-b/p.jpg" becomes parentPath + "a-New-b/p.jpg".
                String[] segments=item.imagePath.split("/");
                item.imagePath=parentPath+newFileName+"/"+segments[segments.length-1];
                item.title=newName;
                if (item.label.contains("/")) {
                    item.label = item.label.split("/")[0] + "/" +newFileName;
                }
                else {
                    item.label=newFileName;
                }
                adapter.notifyDataSetChanged();
            }

        }
    }
}
