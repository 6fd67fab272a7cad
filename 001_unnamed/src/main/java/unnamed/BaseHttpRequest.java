/*
 * Base for typed OkHttp requests. Subclasses fill a Request.Builder in prepare and turn the
 * Response into T in onResponse. This class keeps the HTTP method, a cancel flag and the latest
 * Call, so cancel can reach whichever call is running.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseHttpRequest<T> {

    public static final String POST = "POST";

    public static final String GET = "GET";

    public static final String PUT = "PUT";

    public String method = GET;

    public boolean isCanceled = false;

    public Call call;

    /**
     * 取消网络请求
     */
    public void cancel() {
        // The flag is set even when no Call exists yet, so code that checks isCanceled before
        // starting still sees the cancel.
        isCanceled = true;
        if (this.call != null) {
            this.call.cancel();
        }
    }

    /**
     * 异步请求
     */
    public void enqueue(Call request, Callback callback) {
        // The call is stored before it runs, so a later cancel() stops this call.
        this.call = request;
        this.call.enqueue(callback);
    }

    public Response execute(Call request) throws IOException {
        this.call = request;
        // This blocks until the call ends and returns the Response without reading or closing it.
        Response response = this.call.execute();
        return response;
    }


    /**
     * 准备请求头和参数
     */
    public abstract void prepare(Request.Builder builder) throws IOException,
        CloudException;

    /**
     * 返回请求结果
     *
     * @param value response的body
     * @return 结果
     */
    public abstract T onResponse(Response value) throws IOException,
        CloudException;

    /**
     * 获取请求方法
     *
     * @return 请求方法
     */
    public String method() {
        return method;
    }

    /**
     * 是否已取消
     */
    public boolean isCanceled() {
        return isCanceled;
    }
}
