/*
 * EndIconDelegate whose clearEndIcon strips a TextInputLayout's end icon by resetting its click
 * listener, drawable and content description to null.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public class EndIconClearDelegate extends EndIconDelegate {

    /**
     * 构造函数，接受一个TextInputLayout对象。
     *
     * @param textInputLayout TextInputLayout对象，用于创建EndIconClearDelegate对象。
     */
    public EndIconClearDelegate(TextInputLayout textInputLayout) {
        super(textInputLayout);
    }

    @Override
    public void clearEndIcon() {
        // textInputLayout is inherited from EndIconDelegate.
        textInputLayout.setEndIconOnClickListener(null);
        textInputLayout.setEndIconDrawable(null);
        textInputLayout.setEndIconContentDescription(null);
    }
}
