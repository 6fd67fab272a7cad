/*
 * Colors search-result text with foreground spans, and can derive the span ranges from text marked
 * with <em> tags. Ranges travel as a two-element array: a list of start indices and a list of end
 * indices, paired by position. hasValidRanges gates the span loop. Both highlight methods store
 * the first start and the finished SpannableString back on the detail object.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.huawei.phoneservice.faq.R;
import com.huawei.phoneservice.faq.response.FaqKnowSearchDetail;

import java.util.ArrayList;
import java.util.List;

public class SearchHighlighter {

    /**
     * 高亮文本
     * @param context 上下文
     * @param detail 搜索结果详情
     * @param highlightRanges 高亮范围列表 [高亮开始位置列表, end列表]
     * @return 高亮后的搜索结果详情
     */
    public static FaqKnowSearchDetail highlightText(Context context, FaqKnowSearchDetail detail, List[] highlightRanges) {
        // Keeps the start of the first pair in list order, not the smallest start: starts [10, 4]
        // give 10.
        int position = -1;
        // 初始化，添加高亮的span
        SpannableString spannableString = new SpannableString(detail.b());
        boolean hasHighlight = hasValidRanges(highlightRanges);
        if (hasHighlight) {
            List startFrom = highlightRanges[0];
            List endTill = highlightRanges[1];
            int numberOfSpans = startFrom.size();
            for (int i = 0; i < numberOfSpans; ++i) {
                // Elements are cast to Integer, so a list holding any other type throws
                // ClassCastException.
                int start = (Integer) startFrom.get(i);
                int end = (Integer) endTill.get(i);
                // 设置第一个span的位置
                if (position == -1) {
                    position = start;
                }
                // Exclusive-exclusive spans do not grow to cover text later inserted at their
                // edges; the color resource is looked up again for each span.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.faq_sdk_label_highlight_text_color_normal)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 设置first span position 没有高亮时，放到最后
        detail.e(position == -1 ? Integer.MAX_VALUE : position);
        // 设置高亮span
        detail.f(spannableString);

        // detail里面设置高亮后的数据
        return detail;
    }

    /**
     * 高亮文本
     * @param context 上下文
     * @param detail 搜索结果详情
     * @param highlightRanges 高亮范围列表 [高亮开始位置列表, end列表]
     * @param isNeedShowSolution 为true时使用detail.p()的文本, 否则使用detail.b()的文本
     * @return 高亮后的搜索结果详情
     */
    public static FaqKnowSearchDetail highlightTextWithFlag(Context context, FaqKnowSearchDetail detail, List[] highlightRanges, boolean isNeedShowSolution) {
        // Same steps as highlightText, except that isNeedShowSolution chooses the source text and
        // the result goes to i instead of f.
        int position = -1;
        // 初始化，添加高亮的span
        SpannableString spannableString = null;
        // 根据标志选择要高亮的文本
        if (isNeedShowSolution) {
            spannableString = new SpannableString(detail.p());
        } else {
            spannableString = new SpannableString(detail.b());
        }
        boolean hasHighlight = hasValidRanges(highlightRanges);
        if (hasHighlight) {
            List startFrom = highlightRanges[0];
            List endTill = highlightRanges[1];
            int numberOfSpans = startFrom.size();
            for (int i = 0; i < numberOfSpans; ++i) {
                int start = (Integer) startFrom.get(i);
                int end = (Integer) endTill.get(i);
                // 设置第一个span的位置
                if (position == -1) {
                    position = start;
                }
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.faq_sdk_label_highlight_text_color_normal)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // 设置first span position 没有高亮时，放到最后
        detail.e(position == -1 ? Integer.MAX_VALUE : position);
        // 设置高亮span
        detail.i(spannableString);

        // detail里面设置高亮后的数据
        return detail;
    }

    /**
     * 截取文本, 限制最大长度
     * @param text 文本
     * @param maxLength 最大长度
     * @return 截取后的文本
     */
    public static String truncate(String text, int maxLength) {
        // Longer text is cut to maxLength and gets "..." appended, so the result is maxLength + 3
        // characters long: truncate("abcdef", 4) gives "abcd...".
        return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
    }

    /**
     * 检查高亮范围是否有效
     * @param ranges 高亮范围列表 [高亮开始位置列表, end列表]
     * @return 是否有效
     */
    public static boolean hasValidRanges(List[] ranges) {
        if (ranges == null || ranges.length != 2) {
            return false;
        }
        List startFrom = ranges[0];
        List endTill = ranges[1];
        if (startFrom == null || endTill == null || endTill.isEmpty() || startFrom.isEmpty()) {
            return false;
        }
        // Unequal sizes would leave indices without a partner.
        if (startFrom.size() != endTill.size()) {
            return false;
        }
        int numberOfSpans = startFrom.size();
        for (int i = 0; i < numberOfSpans; ++i) {
            int start = (Integer) startFrom.get(i);
            int end = (Integer) endTill.get(i);

            // One pair with start before end is enough, and later pairs are not checked: starts
            // [5, 2] with ends [5, 6] fail at pair 0 and pass at pair 1.
            if (start < end) {
                return true;
            }

        }
        return false;
    }

    /**
     * 解析高亮范围
     * @param highlightText 高亮文本
     * @return 高亮范围列表 [高亮开始位置列表, end列表]
     */
    public static List[] parseHighlightRanges(String highlightText) {
        // Each <em>…</em> pair yields a start and end index in the text with all tags removed;
        // both lists stay empty when the text lacks either tag.
        List[] ranges = new List[2];
        ArrayList<Integer> startFrom = new ArrayList<Integer>();
        ArrayList<Integer> endTill = new ArrayList<Integer>();
        int textLength = highlightText.length();
        int filteredTagCount = 0;
        int end;
        for (int searchFrom = 0; searchFrom < textLength && highlightText.contains("<em>") && highlightText.contains("</em>"); searchFrom = end + 1) {
            int start = highlightText.indexOf("<em>", searchFrom);
            // Both searches begin at searchFrom, which is one past the previous closing tag's
            // first character.
            end = highlightText.indexOf("</em>", searchFrom);
            if (start == -1 || end == -1) break;
            startFrom.add(start - filteredTagCount * 9);
            // Each earlier pair removed 9 characters (4 for <em> and 5 for </em>), and the current
            // opening tag removes 4 more before this end. Java evaluates the *5 term with the old
            // filteredTagCount and the *4 term with the incremented value, giving end − old*9 − 4.
            // For "a<em>b</em>c<em>d</em>", the first pair gives start 1 and end 6−4=2. The second
            // gives start 12−9=3 and end 17−5−8=4. These match "b" at [1,2) and "d" at [3,4) in
            // "abcd".
            endTill.add(end - filteredTagCount * 5 - ++filteredTagCount * 4);
        }
        ranges[0] = startFrom;
        ranges[1] = endTill;
        return ranges;
    }
}
