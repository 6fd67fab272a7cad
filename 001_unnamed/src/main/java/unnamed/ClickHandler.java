package unnamed;

import android.os.Bundle;
import android.view.View;

/**
 * The ClickInfo subclasses add no fields. The kind of action is given by the concrete class, and
 * any data travels in args.
 */
public interface ClickHandler {
    /**
     * Abstract class for clicking on item info
     */
    public abstract class ClickInfo {
        /**
         * bundle args
         * */
        public Bundle args;

        /**
         * Clicking on the pass parameters
         *
         * @param args the click parameters
         */
        public void setArgs(Bundle args) {
            // args stays null until this is called. The bundle is stored as given, not copied.
            this.args = args;
        }
    }

    /**
     * Selecting an operation
     */
    public final class SelectAction extends ClickInfo {
    }

    /**
     * Clicking on the operating
     */
    public final class ClickAction extends ClickInfo {
    }

    /**
     * Scrolling an operation
     */
    public final class ScrollAction extends ClickInfo {
    }

    /**
     * Dragging an operation
     */
    public final class DragAction extends ClickInfo {
    }

    /**
     * Swiping an operation
     */
    public final class SwipeAction extends ClickInfo {
    }

    /**
     * Long clicking operation
     */
    public final class LongClickAction extends ClickInfo {
    }

    /**
     * Hover an operation
     */
    public final class HoverAction extends ClickInfo {
    }

    /**
     * Handles the action on the given view.
     *
     * @param source the view
     * @param action the action to be executed
     * @return whether the action has been handled
     */
    boolean onItemAction(View source, ClickInfo action);
}
