package unnamed;

/**
 * One storage volume as the storage rows show it: its label and path, its order among the volumes,
 * the "used / total" text and the used share in per mille.
 */
public class StorageItem {
    private String label;

    private String path;

    private int priority;

    private String sizeText;

    private int progress;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
