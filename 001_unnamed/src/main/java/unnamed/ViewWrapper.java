/*
 * A BaseViewHolder for one view, adding nothing to the base.
 */
package unnamed;

import android.view.View;

public class ViewWrapper extends BaseViewHolder
{
   public ViewWrapper(final View view)
   {
      super(view);
   }
}
