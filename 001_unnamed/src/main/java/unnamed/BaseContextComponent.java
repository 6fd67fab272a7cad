package unnamed;

import android.content.Context;

/**
 * 这是实现了ComponentContract的辅助类，用来存储组件通用资源，如Context, Delegate
 * This is a helper for implementing the ComponentContract,
 * which is used to store generic resources for components, such as Context, Delegate
 */
public abstract class BaseContextComponent implements ComponentContract {

    public Context appContext;
    public ComponentDelegate delegate;

    /**
     * Keeps the application context, so the component does not hold an Activity or other
     * short-lived context.
     */
    public BaseContextComponent(Context context, ComponentDelegate delegate) {
        this.appContext = context.getApplicationContext();
        this.delegate = delegate;
    }
}
