package unnamed;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import java.io.File;

/**
 * Drop target of a quick-access storage row: the row takes a drag when the listener can handle
 * its view, and a drop on it reports the row's folder (tag TagIds.dragFileTag) to the listener.
 */
public class FileDragListener implements View.OnDragListener {
    private final Context context;

    private final FileOperationListener listener;

    public FileDragListener(Context context, FileOperationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return listener.canHandleView(view);
            case DragEvent.ACTION_DROP:
                Object tag = view.getTag(TagIds.dragFileTag);
                if (tag instanceof FileItem) {
                    listener.onFileEvent(new File(((FileItem) tag).getPath()), DragEvent.ACTION_DROP, null);
                }
                return true;
            default:
                return true;
        }
    }
}
