/*
 * Delivers a font-load outcome to a FontRequestCallback on the thread of the given Handler.
 * dispatchResult checks isSuccess and sends either the typeface or resultCode. Each path posts a
 * Runnable, so the callback runs later on the handler's looper rather than inside the caller.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

public class FontCallbackDispatcher {
    public final FontContract.FontRequestCallback callback;
    public final Handler handler;

    public FontCallbackDispatcher(FontContract.FontRequestCallback fontRequestCallback, Handler handler) {
        this.callback = fontRequestCallback;
        this.handler = handler;
    }

    public final void dispatchTypeface(final Typeface typeface) {
        final FontContract.FontRequestCallback fontRequestCallback = this.callback;
        // Handler.post returns false when the looper is exiting. That result is ignored here, so
        // in that case the callback is never delivered.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                fontRequestCallback.onTypefaceRetrieved(typeface);
            }
        });
    }

    public final void dispatchErrorCode(final int code) {
        final FontContract.FontRequestCallback fontRequestCallback = this.callback;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                fontRequestCallback.onTypefaceRequestFailed(code);
            }
        });
    }

    public void dispatchResult(FontLoader.FontResult fontResult) {
        if (fontResult.isSuccess()) {
            dispatchTypeface(fontResult.typeface);
        } else {
            dispatchErrorCode(fontResult.resultCode);
        }
    }
}
