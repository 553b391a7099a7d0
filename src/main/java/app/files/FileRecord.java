/*
 * Plain data holder for one record, with an empty constructor and one that sets every field.
 */
package app.files;

public class FileRecord {
    public String title;
    public String date;
    public String imagePath;
    public int kind;
    public String label;
    public int index;
    public int count;
    public int order;

    public FileRecord() {
    }

    /**
     * index comes first among the parameters although title is the first field, so callers must
     * follow this parameter order.
     */
    public FileRecord(int index, String title, String date, String imagePath, int kind, String label, int count, int order) {
        this.title = title;
        this.date = date;
        this.imagePath = imagePath;
        this.kind = kind;
        this.label = label;
        this.index = index;
        this.count = count;
        this.order = order;
    }
}
