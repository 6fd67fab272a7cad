/*
 * Binds feedback problem entries to list rows and reuses inflated rows through a holder stored in
 * each view's tag. getView fills in the title, a creation time, an answer summary or a no-answer
 * notice, and an unread marker. It then calls applyItemMargins to set margins and width from
 * platform dimension resources, and hides the divider on the final row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneservice.faq.base.util.FaqTahitiUtils;
import com.huawei.phoneservice.faq.base.util.FaqTimeStringUtil;
import com.huawei.phoneservice.faq.base.widget.ListItemRelativeLayout;
import com.huawei.phoneservice.faq.base.widget.SimpleBaseAdapter;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.widget.ItemView;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

/**
 * 问题和反馈列表适配器
 */
public class FeedbackListAdapter extends SimpleBaseAdapter<FeedBackResponse.ProblemEnity> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the child views, so a recycled row skips repeated findViewById
        // lookups; it is saved as the row's tag and read back on reuse.
        ItemViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ItemViewHolder();
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feedback_sdk_item_feedlist, parent, false);
            holder.titleView = view.findViewById(R.id.feed_title);
            holder.timeView = view.findViewById(R.id.feed_time);
            holder.contentView = view.findViewById(R.id.feed_content);
            holder.stateIcon = view.findViewById(R.id.iv_question_state);
            holder.splitLine = view.findViewById(R.id.feedback_split_line);
            holder.itemLayout = view.findViewById(R.id.feed_item_rl);
            holder.feedbackItemView = view.findViewById(R.id.item_view);
            view.setTag(holder);
        } else {
            // The cast assumes every recycled row was created by this method and so carries an
            // ItemViewHolder tag.
            holder = (ItemViewHolder) convertView.getTag();
            view = convertView;
        }

        // Text and the unread marker are set only when the item is non-null.
        FeedBackResponse.ProblemEnity problemEnity = (FeedBackResponse.ProblemEnity) getItem(position);
        if (problemEnity != null) {
            holder.titleView.setText(problemEnity.getProblemDesc());
            // Entries created today show only the time of day. Older ones get a full date and
            // time, reformatted by FaqTimeStringUtil, with every dash then replaced by a slash.
            if (FeedbackTimeUtils.isToday(problemEnity.getCreateTime(), view.getContext())) {
                holder.timeView.setText(FeedbackTimeUtils.formatTime(problemEnity.getCreateTime(), "HH:mm", view.getContext()));
            } else {
                String current = FeedbackTimeUtils.formatTime(problemEnity.getCreateTime(), "yyyy-MM-dd HH:mm", view.getContext());
                holder.timeView.setText(FaqTimeStringUtil.formatDateString(current, view.getContext()).replace("-", "/"));
            }
            // With an answer the row shows a single line built from it; without one the no-answer
            // text may wrap.
            if (!TextUtils.isEmpty(problemEnity.getAnswer())) {
                holder.contentView.setText(parent.getContext()
                        .getString(R.string.feedback_sdk_question_state_yes, problemEnity.getAnswer()));
                holder.contentView.setSingleLine(true);
            } else {
                holder.contentView.setSingleLine(false);
                holder.contentView.setText(parent.getContext().getResources()
                        .getString(R.string.feedback_sdk_question_state_no));
            }
            boolean isRead = problemEnity.getIsRead();
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up the same whether
            // read or unread.
            holder.stateIcon.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
        }

        // Margins are applied on every bind, for new and recycled rows alike.
        applyItemMargins(parent, holder);

        // Only position getCount() - 1 hides its divider.
        holder.splitLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

    /**
     * Does nothing when the parent has no context. The item layout and divider get margins from
     * the end and start dimensions, and the item view's width is set to the start dimension.
     */
    public final void applyItemMargins(ViewGroup parent, ItemViewHolder holder) {
        Context context = parent.getContext();
        if (context != null) {
            int width = context.getResources()
                    .getDimensionPixelOffset(com.huawei.uikit.hwresources.R.dimen.emui_dimens_max_end);
            FaqTahitiUtils.setMargins(holder.itemLayout, 0, width);
            FaqTahitiUtils.setMargins(holder.splitLine, context.getResources()
                    .getDimensionPixelOffset(com.huawei.uikit.hwresources.R.dimen.emui_dimens_max_start), 0);
            FaqTahitiUtils
                    .setWidth(holder.feedbackItemView, context.getResources()
                            .getDimensionPixelOffset(com.huawei.uikit.hwresources.R.dimen.emui_dimens_max_start));
        }
    }

    /**
     * Feedback Item View Holder
     */
    public static class ItemViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public ImageView stateIcon;
        public View splitLine;
        public ListItemRelativeLayout itemLayout;
        public ItemView feedbackItemView;
    }
}
