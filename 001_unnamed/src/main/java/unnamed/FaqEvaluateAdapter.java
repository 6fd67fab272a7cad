/*
 * Backs a list of evaluation choices, one row per item, each showing the item's text, a radio
 * button reflecting its checked flag, and a divider line. Rows are inflated once and then reused
 * through a ViewHolder stored as the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.phoneservice.faq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价列表的适配器
 */
public class FaqEvaluateAdapter extends BaseAdapter {

    public List<EvaluateData.Item> items = new ArrayList<>();

    public FaqEvaluateAdapter(List<EvaluateData.Item> evaluateItems) {
        // A null list keeps the empty default; a non-null list is held by reference, so changes
        // made to it by the caller show up here.
        if (evaluateItems != null) {
            items = evaluateItems;
        }
    }

    @Override
    public EvaluateData.Item getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    public List<EvaluateData.Item> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in the tag, so inflation and view lookups
        // happen only for new rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.faq_sdk_evaluate_list_item, parent, false);
            viewHolder.contentText = view.findViewById(R.id.evaluate_list_item_content);
            viewHolder.radioButton = view.findViewById(R.id.evaluate_list_item_radio);
            viewHolder.divider = view.findViewById(R.id.evaluate_list_item_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.contentText.setText(getItem(position).getContent());
        viewHolder.radioButton.setChecked(getItem(position).isChecked());
        // Hides the divider on the final row only: with 3 items, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        viewHolder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }

    public static class ViewHolder {
        public TextView contentText;
        public RadioButton radioButton;
        public View divider;
    }
}
