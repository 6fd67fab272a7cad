package unnamed;

/**
 * What CloudDragListener reports while files are dragged over the net-disk list: a scroll at
 * the list's edge, a rest on a folder, a drop on a file or folder and the end of the drag.
 */
public interface DragCallback {
    void onScroll(int distance);

    void onHoverFolder(CloudFileInfo folder);

    void onDropFile(CloudFileInfo target);

    void onDragFinished();
}
