/*
 * Data for one grid entry: the image to show, its selection state, a page label and the folder it
 * belongs to.
 */
package app.files;

public class FolderItem {
    public String imagePath;
    // 0 = not in selection mode, 1 = selectable, 2 = selected
    public int selectState;
    public String pageLabel;
    public String folderName;

    public FolderItem() {
    }

    public FolderItem(String imagePath, int selectState, String pageLabel, String folderName) {
        this.imagePath = imagePath;
        this.selectState = selectState;
        this.pageLabel = pageLabel;
        this.folderName = folderName;
    }

    /**
     * ImageListAdapter displays only the text before the first slash of this label.
     */
    public String getPageLabel() {
        return this.pageLabel;
    }
}
