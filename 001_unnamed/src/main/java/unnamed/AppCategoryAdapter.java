/*
 * Shows application categories as list rows. It takes its Context from the AppManager singleton
 * and reads row data from a list of CategoryItem that a caller hands over through setItems.
 * getView inflates or reuses a row view and fills the shared holder field with the row's views. It
 * then calls bindCategory, which reads that holder, so the two must run in that order on the same
 * thread. Game rows always get a fresh layout, and release empties the list and stops the adapter
 * from showing rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hidisk.common.model.enums.CategoryEnum;
import com.huawei.hidisk.filemanager.R;

import java.util.ArrayList;

/**
 * 应用分类列表适配器
 */
public class AppCategoryAdapter extends BaseAdapter {
    /**
     * Kept by reference from setItems, not copied, so the caller's own list is the one read here
     * and cleared by release; it is null after release.
     */
    public ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();

    /**
     * Holds the views of the row most recently prepared by getView; bindCategory writes into
     * whatever this points at.
     */
    public CategoryViewHolder holder;

    public LayoutInflater inflater = null;

    public Context context;

    /**
     * 构造函数
     */
    public AppCategoryAdapter() {
        // The AppManager instance must already hold a Context when the adapter is built, since the
        // inflater is created from it right away.
        context = AppManager.getInstance().getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A released adapter (items set to null) reports zero rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public CategoryItem getItem(int position) {
        if (items == null) {
            return null;
        }

        // Positions from 0 to size minus one return an item, as do -1 and size; a position below
        // -1 reaches items.get and throws.
        if (position != -1 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes when rows shift and does not identify an
        // item.
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Guards calls after release or past the end; null is returned before the inflater, which
        // release also sets to null, is used.
        if (items == null || position >= items.size()) {
            return null;
        }
        final CategoryItem item = getItem(position);
        if (convertView == null) {
            // The first time a row is built, a game row gets the layout with the hot-game views
            // and every other category gets the plain layout.
            if (CategoryItem.categoryOf(item) == CategoryEnum.APP_GAME) {
                convertView = inflater.inflate(R.layout.applications_category_list_item_new,
                        null);
            } else {
                convertView =
                        inflater.inflate(R.layout.applications_category_list_item, null);
            }
            holder = new CategoryViewHolder();
            holder.nameText = (TextView) ViewUtils3.findView(convertView, R.id.app_type_name);
            holder.numText = (TextView) ViewUtils3.findView(convertView, R.id.app_type_num);
            holder.gamesText = (TextView) ViewUtils3.findView(convertView, R.id.app_games_text);
            holder.arrowImage = (ImageView) ViewUtils3.findView(convertView, R.id.list_dict_open);
            holder.redDotImage = (ImageView) ViewUtils3.findView(convertView, R.id.app_ring_red);

            holder.dividerImage = (ImageView) ViewUtils3.findView(convertView, R.id.line);

            convertView.setTag(holder);
        } else {
            // A recycled view is thrown away for game rows and a fresh game layout is inflated;
            // other categories reuse the recycled view and its tagged holder as they are.
            if (CategoryItem.categoryOf(item) == CategoryEnum.APP_GAME) {
                convertView =
                        inflater.inflate(R.layout.applications_category_list_item_new, null);
                holder = new CategoryViewHolder();
                holder.nameText = (TextView) ViewUtils3.findView(convertView, R.id.app_type_name);
                holder.numText = (TextView) ViewUtils3.findView(convertView, R.id.app_type_num);
                holder.gamesText = (TextView) ViewUtils3.findView(convertView, R.id.app_games_text);
                holder.arrowImage = (ImageView) ViewUtils3.findView(convertView, R.id.list_dict_open);
                holder.redDotImage = (ImageView) ViewUtils3.findView(convertView, R.id.app_ring_red);

                holder.dividerImage = (ImageView) ViewUtils3.findView(convertView, R.id.line);
                convertView.setTag(holder);
            }
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.nameText.setText(CategoryItem.getName(item));
        // Must follow the holder assignment above, because bindCategory reads the holder field
        // rather than taking the views as arguments.
        bindCategory(position, item);

        return convertView;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (items != null) {
            items.clear();
        }
        // Clearing first also empties the list the caller passed to setItems, since the same list
        // object is shared.
        items = null;
        inflater = null;
        // Tells the list to redraw; getCount now returns 0, so no rows are asked for.
        notifyDataSetChanged();
    }

    public final void bindCategory(int position, CategoryItem item) {
        if (CategoryItem.categoryOf(item) == CategoryEnum.APPPLICATION) {
            holder.numText.setVisibility(View.GONE);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.redDotImage.setVisibility(View.GONE);
        } else if (CategoryItem.categoryOf(item) == CategoryEnum.APP_GAME) {
            holder.gamesText.setVisibility(View.VISIBLE);
            // The preference defaults to false, so until the hot-game entry has been clicked the
            // red dot, game text and hot-game icon are shown.
            boolean isNotRedDotFirst = PrefsUtil.getBoolean(context,
                    "FileManager_SP", "Key_HotGame_Click", false);
            if (isNotRedDotFirst) {// 点过热游 不再显示小红点
                holder.redDotImage.setVisibility(View.GONE);
                holder.gamesText.setVisibility(View.GONE);
                holder.arrowImage.setImageResource(R.drawable.hidisk_list_arrow);
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                holder.redDotImage.setVisibility(View.VISIBLE);
                holder.gamesText.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.hidisk_hot_game);
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
        } else {
            holder.arrowImage.setImageResource(R.drawable.hidisk_list_arrow);
            holder.arrowImage.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.VISIBLE);
            holder.gamesText.setVisibility(View.GONE);
            holder.redDotImage.setVisibility(View.GONE);
            // With 5 rows, position 4 hides its divider and positions 0 to 3 show it.
            if (position == getCount() - 1) {// 最后一个不显示分割线
                holder.dividerImage.setVisibility(View.GONE);
            } else {
                holder.dividerImage.setVisibility(View.VISIBLE);
            }
            String count2 = CategoryItem.getCount(item);
            // A count of "-1" is the value a new CategoryItem starts with, so an item whose count
            // was never set shows a blank number.
            if ("-1".equals(count2)) {
                holder.numText.setText("");
            } else {
                holder.numText.setText(CategoryItem.getCount(item));
            }
        }
    }

    /**
     * 应用分类项
     */
    public static final class CategoryItem implements Comparable<CategoryItem> {

        // 应用分类
        public CategoryEnum category;
        // 应用分类名称
        public String name;
        // 应用数量
        public String count;

        /**
         * 构造函数
         */
        public CategoryItem() {
            category = CategoryEnum.UNKNOWN;
            name = null;
            // The count stays as text; "-1" marks it as not known yet, and bindCategory shows it
            // as empty.
            count = "-1";
        }

        @Override
        public int compareTo(CategoryItem another) {
            // Every pair compares as equal, so a stable sort leaves the items in their current
            // order.
            return 0;
        }

        /**
         * Writes the same field as setCount.
         */
        public void setCountText(String countText) {
            this.count = countText;
        }

        public CategoryEnum getCategory() {
            return category;
        }

        /**
         * @param categoryItem 分类项
         * @return category
         */
        public static CategoryEnum categoryOf(final CategoryItem categoryItem) {
            // Reads the field directly, so a null item throws NullPointerException.
            return categoryItem.category;
        }

        /**
         * @param categoryItem 分类项
         * @return name
         */
        public static String getName(final CategoryItem categoryItem) {
            return categoryItem.name;
        }

        /**
         * @param categoryItem 分类项
         * @return count
         */
        public static String getCount(final CategoryItem categoryItem) {
            return categoryItem.count;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashing stay identity-based, so two items with the same fields are
            // still different keys.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    public void setItems(ArrayList<CategoryItem> items) {
        if (this.items == null) {
            this.items = new ArrayList<CategoryItem>();
        } else if (this.items != items) {
            // Clearing runs before the reference is replaced, so a different list passed in an
            // earlier call is emptied too. A null argument leaves the adapter reporting zero rows.
            this.items.clear();
        }
        // No notifyDataSetChanged is called here, so the caller must call it for the list to
        // redraw.
        this.items = items;
    }

    /**
     * Stored as the row view's tag so that a recycled non-game view can be rebound without looking
     * up its child views again.
     */
    public static class CategoryViewHolder {
        public TextView nameText;
        public TextView numText;
        public ImageView arrowImage;
        public ImageView redDotImage;
        public TextView gamesText;
        public ImageView dividerImage;
    }
}
