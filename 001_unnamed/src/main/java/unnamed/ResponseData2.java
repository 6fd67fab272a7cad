package unnamed;

import java.io.Serializable;

/** The "responseData" object of an ApiResponse2 answer; no caller reads its fields. */
public class ResponseData2 implements Serializable {
    private static final long serialVersionUID = 1L;
}
