// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FaqWebServiceException: a failed FAQ/feedback server call with its HTTP or server error code.
package com.huawei.phoneservice.faq.base.network;

public class FaqWebServiceException extends Exception {
    public final int errorCode;

    public FaqWebServiceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
