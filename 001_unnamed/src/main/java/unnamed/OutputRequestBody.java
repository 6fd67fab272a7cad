package unnamed;

import java.io.IOException;

import okhttp3.Request;

/**
 * A request that writes a body of its own (an upload) into the request being built.
 */
public interface OutputRequestBody {
    void doOutput(Request.Builder builder) throws IOException;
}
