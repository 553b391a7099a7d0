package app.files;

public class FileRecord {
    public String title;
    public String path;
    public String date;
    public int kind;
    public String label;
    public int index;
    public int count;
    public int order;

    public FileRecord() {
    }

    public FileRecord(int idx, String ttl, String pth, String dt, int knd, String lbl, int cnt, int ord) {
        this.title = ttl;
        this.path = pth;
        this.date = dt;
        this.kind = knd;
        this.label = lbl;
        this.index = idx;
        this.count = cnt;
        this.order = ord;
    }
}
