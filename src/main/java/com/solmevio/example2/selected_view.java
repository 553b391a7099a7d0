/*
 * Lists one directory under the pictures folder in a RecyclerView. onCreate styles the status bar,
 * shows the "folder_type" extra as header text and calls loadFiles in list mode. loadFiles builds
 * the adapter on allItems, scans the directory, and turns each entry into a FileRecord from the
 * parts of its name. Folder entries go straight into allItems, while other entries collect in
 * fileItems and are appended at the end, before the adapter is notified.
 */
package com.solmevio.example2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.files.FolderAdapter;
import app.files.FileRecord;
import app.files.StoragePaths;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists StoragePaths.picturesDir + folderPath: a "rootFolder" record first, then the folders, then the
 * files.
 */
public class selected_view extends AppCompatActivity {
    /**
     * Appended to StoragePaths.picturesDir with no separator; empty means the pictures folder
     * itself.
     */
    public String folderPath="";
    public FolderAdapter adapter;
    public Bundle extras;
    public TextView countText;
    /**
     * loadFiles appends to both lists and never clears them, so each call adds another root record
     * and every entry again.
     */
    public ArrayList<FileRecord> fileItems =new ArrayList<>(),allItems=new ArrayList<>();

    /**
     * viewType 1 gives a three-column grid using grid_list_view for both files and folders; any
     * other value keeps the linear list.
     */
    public void loadFiles(int viewType )
    {
        extras =getIntent().getExtras();
        RecyclerView recyclerView= findViewById(R.id.recyclerView);
        adapter=new FolderAdapter(allItems,selected_view.this );
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        if(viewType==1) {
            adapter.fileLayout = R.layout.grid_list_view;
            adapter.folderLayout = R.layout.grid_list_view;
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        }
        adapter.sourceName = extras.getString("activity_type");
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        allItems.add(new FileRecord(1,"rootFolder","","2015",0,"",0,0));
        String path=StoragePaths.picturesDir+folderPath;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            File directory = new File(path);
            // listFiles returns null for a missing or unreadable directory; the
            // NullPointerException then lands in the outer catch and the list holds only the root
            // record.
            File[] files = directory.listFiles();
            Log.d("Files", "Size: "+ files.length);
            for (int i = 0; i < files.length; i++)
            {
                // The sample file is deleted, but its name still goes through the parsing below in
                // this pass.
                if(files[i].getName().equals("SampleImage.jpg")){
                    File file=new File(path+"SampleImage.jpg");
                    file.delete();
                }
                // Names are split on "-". Part 1 is "folder", "IMG" or a display name. A name
                // without "-" throws out of bounds, and the per-entry catch skips only that entry.
                String[] nameParts = files[i].getName().split("-");
                Log.d("Files", "FileName:" + files[i].getName() + " : " + nameParts[0]);
                try {
                    Date date;
                    if (nameParts[1].equals("folder")) {
                        File pathFile = new File(path + "/" + files[i].getName());
                        Log.i("pathVlaues",pathFile.getPath());
                        // A null children array throws NullPointerException, which the inner catch
                        // does not handle, so the outer catch ends the scan and later entries are
                        // skipped.
                        File[] children=pathFile.listFiles();
                        Log.i("pathVlaues",""+children.length);
                        FileRecord folderRecord=new FileRecord(1,nameParts[0],"","2015",
                                0 , files[i].getName(),children.length,0);
                        allItems.add(folderRecord);
                    }
                    else{
                        String s;
                        // An entry named <stamp>-IMG is titled IMG-<stamp>-IMG; any other part 1
                        // becomes the title itself.
                        if(nameParts[1].equals("IMG"))
                        {
                            s = "IMG"+"-"+files[i].getName();
                        }
                        else
                        {
                            s = nameParts[1];
                        }
                        // Part 0 must match yyyyMMdd_HHmmss, or the ParseException skips this
                        // entry.
                        date = dateFormat.parse(nameParts[0]);
                        File pathFile = new File(path + "/" + files[i].getName());
                        Log.i("pathVlaues",pathFile.getPath());
                        File[] children=pathFile.listFiles();
                        int x = children.length;
                        // The thumbnail is the first child listed, and listFiles gives no order;
                        // an empty entry keeps a null path.
                        String imagePath= null;
                        if(x>0){
                            imagePath= children[0].getPath();;
                            Log.i("pathVlaues 12333 : ", imagePath + " : " + date);
                        }
                        // The date is stored as Date.toString text, and the path is relative to
                        // the pictures folder.
                        FileRecord fileRecord=new FileRecord(0,s,""+date,
                                imagePath,0,folderPath+files[i].getName(),children.length,0);
                        fileItems.add(fileRecord);
                        Log.i("pathVlaues",files[i].getName()+" : "+date);
                    }
                } catch (ParseException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e){
            // Entries gathered before the failure are still shown, since the lists are merged
            // after this block.
            e.printStackTrace();
        }
        allItems.addAll(fileItems);
        adapter.notifyDataSetChanged();
    }

    public void cancelActivity(View view){
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_view);

        Window window = selected_view.this.getWindow();
        // setStatusBarColor takes effect only with translucent status cleared and system bar
        // backgrounds drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark) );
        extras=getIntent().getExtras();
        countText=findViewById(R.id.countCopy);
        countText.setText(extras.getString("folder_type"));
        loadFiles(0);
    }
}
