package unnamed;

import android.content.Context;

/**
 * 静态工厂类，用来生成显示控件
 *
 */
public class WidgetFactory {

    /**
     * Widget Builder
     *
     */
    public interface WidgetBuilder {

        /**
         * 构建一个一级弹出框对象
         * @param context 弹出界面的Context
         * @return 弹出框对象
         */
        AlertDialogWrapper buildPrimaryWidget(Context context);

        /**
         * 构建一个二级弹出框对象
         * @param context 弹出界面的Context
         * @return 弹出框对象
         */
        ProgressDialog2 buildSecondaryWidget(Context context);

        DialogStyle buildDefaultStyle();
    }

    /**
     * null means the default builder is used on the next getBuilder call.
     */
    public static WidgetBuilder builder;

    /**
     * 获取Builder对象，如果设置了setBuilder后，以后统一
     * 使用此对象为新设置的Builder；如果没有设置则使用原始的Builder。
     * @return 当前使用的Builder
     */
    public static WidgetBuilder getBuilder() {
        if (builder == null) {
            FilesLogger.logInfo("WidgetBuilder", "mBuilder is null, use DefaultBuilder");
            // The default is stored, so later calls reuse it until setBuilder replaces it.
            return builder = new RawDialogFactory();
        }
        return builder;
    }

    /**
     * 使用当前工厂构造一个一级弹出框
     * @param context 弹出界面的Context
     * @return 弹出框对象
     */
    public static AlertDialogWrapper createPrimaryWidget(Context context) {
        return getBuilder().buildPrimaryWidget(context);
    }

    /**
     * 使用当前工厂构造一个二级弹出框
     * @param context 弹出界面的Context
     * @return 弹出框对象
     */
    public static ProgressDialog2 createSecondaryWidget(Context context) {
        return getBuilder().buildSecondaryWidget(context);
    }

    public static DialogStyle createDefaultStyle() {
        return getBuilder().buildDefaultStyle();
    }

    /**
     * 设置自定义的控件构造类
     * @param customBuilder 自定义的Builder
     */
    public static void setBuilder(WidgetBuilder customBuilder) {
        // Affects only widgets created afterwards. Passing null brings back a new default on the
        // next getBuilder call.
        builder = customBuilder;
    }
}
