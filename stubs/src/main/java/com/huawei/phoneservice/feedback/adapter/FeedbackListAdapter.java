// Stand-in for the maker's FAQ/feedback SDK (phoneservice) class FeedbackListAdapter: the SDK's feedback thread list: one row per problem or answer with its text and, for an answer, the useful/useless buttons.
package com.huawei.phoneservice.feedback.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.phoneservice.feedback.entity.FeedbackViewEntity;
import com.huawei.phoneservice.feedback.photolibrary.internal.entity.MediaItem;
import com.huawei.phoneservice.feedbackcommon.entity.FeedBackResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows built here show only the problem and answer texts and the rating images, so this stub
 * never calls onPhotosSelected or onMediaClick of RateListener, unlike the SDK's list, which also
 * shows a feedback's pictures and videos.
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.RowHolder> {
    public interface RateListener {
        void onPhotosSelected(List<MediaItem> selectedItems, int clickPosition);

        void onProblemSelected(FeedBackResponse.ProblemEnity problemEnity);

        void onMediaClick(String mediaUrl, String mediaName, ImageView imageView, RelativeLayout scanView,
                RelativeLayout loadingView, ImageView noView, long size);

        void onUselessClick(FeedbackViewEntity entity);

        void onUsefulClick(FeedbackViewEntity entity);
    }

    private final Context context;
    private final boolean fromSuggest;
    private final List<FeedBackResponse.ProblemEnity> items = new ArrayList<>();
    private RateListener rateListener;

    /**
     * fromSuggest is kept but changes nothing in this stub.
     */
    public FeedbackListAdapter(Context context, boolean fromSuggest) {
        this.context = context;
        this.fromSuggest = fromSuggest;
    }

    public void setRateListener(RateListener rateListener) {
        this.rateListener = rateListener;
    }

    public void setItems(List<FeedBackResponse.ProblemEnity> problems) {
        items.clear();
        items.addAll(problems);
        notifyDataSetChanged();
    }

    public List<FeedBackResponse.ProblemEnity> getItems() {
        return new ArrayList<>(items);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored: every row in this stub has the same plain layout, built in code.
        return new RowHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        FeedBackResponse.ProblemEnity problem = items.get(position);
        holder.question.setText(problem.getProblemDesc());
        boolean answered = problem.getAnswer() != null && !problem.getAnswer().isEmpty();
        holder.answer.setText(answered ? problem.getAnswer() : "");
        holder.rateRow.setVisibility(answered ? View.VISIBLE : View.GONE);
        FeedbackViewEntity entity = new FeedbackViewEntity(problem.getProblemId(), holder.rateRow, holder.useful,
                holder.useless, holder.rateText);
        holder.useful.setOnClickListener(v -> {
            if (rateListener != null) {
                rateListener.onUsefulClick(entity);
            }
        });
        holder.useless.setOnClickListener(v -> {
            if (rateListener != null) {
                rateListener.onUselessClick(entity);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (rateListener != null) {
                rateListener.onProblemSelected(problem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;
        final LinearLayout rateRow;
        final ImageView useful;
        final ImageView useless;
        final TextView rateText;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            question = new TextView(context);
            answer = new TextView(context);
            rateRow = new LinearLayout(context);
            useful = new ImageView(context);
            useless = new ImageView(context);
            rateText = new TextView(context);
            rateRow.addView(useful);
            rateRow.addView(useless);
            rateRow.addView(rateText);
            root.addView(question);
            root.addView(answer);
            root.addView(rateRow);
        }
    }
}
