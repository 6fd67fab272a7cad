/*
 * Unchecked runtime exception that carries only a message for audio-related failures.
 */
package unnamed;

import android.util.AndroidRuntimeException;

/**
 * 自定义运行时异常
 */
public final class AudioException extends AndroidRuntimeException {
    /**
     * constructor
     *
     * @param message 异常信息
     */
    public AudioException(String message) {
        super(message);
    }
}
