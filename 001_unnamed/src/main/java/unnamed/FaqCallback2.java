/*
 * Callback contract for FAQ lookups: item lists, answer text, error strings or error codes,
 * loading state and page numbers.
 */
package unnamed;

import com.huawei.phoneservice.faq.base.constants.FaqConstants;

import java.util.List;

public interface FaqCallback2 extends FaqBaseCallback {
    void onResult(List<FaqItem> result);

    void onAnswer(String result);

    void onError(String error);

    void onFailure(FaqConstants.FaqErrorCode errCode);

    void setLoading(boolean loading);

    void onPage(int page);
}
