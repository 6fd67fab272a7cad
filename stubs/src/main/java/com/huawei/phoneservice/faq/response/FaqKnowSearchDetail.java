// Stand-in for the maker's FAQ SDK search result (phoneservice.faq): a plain holder of the
// result's title and solution text, the position of the first highlight and the highlighted texts.
// The SDK ships with shortened member names, which the project's code calls.
package com.huawei.phoneservice.faq.response;

import android.text.SpannableString;

public class FaqKnowSearchDetail {
    private String title = "";

    private String solution = "";

    private int firstPosition;

    private SpannableString highlightTitle;

    private SpannableString highlightSolution;

    /** The title. */
    public String b() {
        return title;
    }

    /** The solution text. */
    public String p() {
        return solution;
    }

    /** Sets the position of the first highlight. */
    public void e(int position) {
        firstPosition = position;
    }

    /** Sets the highlighted title. */
    public void f(SpannableString text) {
        highlightTitle = text;
    }

    /** Sets the highlighted solution text. */
    public void i(SpannableString text) {
        highlightSolution = text;
    }
}
