package app.files;

public class FolderItem {
    public String imagePath;
    // 0 = not in selection mode, 1 = selectable, 2 = selected
    public int selectState;
    public String folderPath;
    public String folderName;

    public FolderItem() {
    }

    public FolderItem(String imgPath, int sel, String folderPath, String folderName) {
        this.imagePath = imgPath;
        this.selectState = sel;
        this.folderPath = folderPath;
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return this.folderPath;
    }
}
