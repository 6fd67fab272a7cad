package unnamed;

import java.io.Serializable;

/** The "responseData" object of a server answer (ApiResponse, BaseResponse); no caller reads its fields. */
public class ResponseData implements Serializable {
    private static final long serialVersionUID = 1L;
}
