/*
 * Dialog for choosing how long a shared link stays valid: a list of preset day counts, plus a
 * final custom-time row that opens a date picker. The constructors copy the day counts and build
 * one label per count plus the custom row. They then build the views and adapter from those
 * labels, so buildDateTexts must run before initViews. A choice is reported to analytics and sent
 * to the caller's Handler as message 20 with the day count and row position, and then the dialog
 * closes. The right header button sends message 21 instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.android.hicloud.commonlib.hianalytics.UBAAnalyze;
import com.huawei.hidisk.common.R;
import com.huawei.hidisk.common.view.adapter.DateSetAdapter;
import com.huawei.hidisk.common.view.dialog.ShareLinkDatePickDialog;
import com.huawei.uikit.hwdatepicker.widget.HwDatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ShareSetDateDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public Context context;
    public Handler handler;
    public int selectedIndex;
    public View rootView;
    public View leftButton;
    public TextView titleView;
    public View rightButton;
    public ListView dateListView;
    public DateSetAdapter dateAdapter;
    /**
     * After construction this holds one entry more than validDays, because the custom-time label
     * is appended last; row positions below validDays.size() map to preset day counts.
     */
    public ArrayList<String> dateTexts;
    public ArrayList<Integer> validDays;
    public boolean hideLeftButton;

    public ShareSetDateDialog(Context context, ArrayList<Integer> validDays, int selectedIndex, Handler handler) {
        super(context, R.style.ShareDialogTheme);
        this.context = context;
        this.handler = handler;
        this.selectedIndex = selectedIndex;
        // The elements are copied into a new list, so later changes to the caller's list do not
        // alter the presets.
        this.validDays = new ArrayList();
        this.validDays.addAll(validDays);
        this.buildDateTexts(validDays);
        this.initViews();
        // This constructor always shows the selection marker and installs the key handler; the
        // other one ties the marker to the left button's visibility and installs no key handler.
        this.dateAdapter.setIsShowSelect(true);
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back (4) and Escape (111) close the dialog; left, right and Tab (21, 22, 61)
                // return false and are left unconsumed.
                if (keyCode == 4 || keyCode == 111) {
                    dialog.dismiss();
                    return true;
                } else if (keyCode != 21 && keyCode != 22 && keyCode != 61) {
                    // Down (20) acts on key press and Up (19) on key release. Each moves the
                    // highlight one row within the range from 0 to the last row, custom row
                    // included, and both return false, leaving the event unconsumed.
                    if (keyCode == 20 && event.getAction() == 0) {
                        if (ShareSetDateDialog.this.dateAdapter.curIndex < ShareSetDateDialog.this.dateTexts.size() - 1) {
                            ShareSetDateDialog.this.dateAdapter.curIndex++;
                            ShareSetDateDialog.this.dateAdapter.notifyDataSetChanged();
                        }

                        return false;
                    } else if (keyCode == 19 && event.getAction() == 1) {
                        if (ShareSetDateDialog.this.dateAdapter.curIndex > 0) {
                            ShareSetDateDialog.this.dateAdapter.curIndex--;
                            ShareSetDateDialog.this.dateAdapter.notifyDataSetChanged();
                        }

                        return false;
                    } else if (keyCode == 66 && event.getAction() == 1) {
                        ShareSetDateDialog.this.onItemClick((AdapterView) null, (View) null, ShareSetDateDialog.this.dateAdapter.curIndex, 0L);
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    public ShareSetDateDialog(Context context, ArrayList<Integer> validDays, int selectedIndex, Handler handler, boolean hideLeftButton) {
        super(context, R.style.ShareDialogTheme);
        this.context = context;
        this.handler = handler;
        this.selectedIndex = selectedIndex;
        // hideLeftButton must be set before initViews, which reads it to hide the left button.
        this.hideLeftButton = hideLeftButton;
        this.validDays = new ArrayList();
        this.validDays.addAll(validDays);
        this.buildDateTexts(validDays);
        this.initViews();
        this.dateAdapter.setIsShowSelect(!hideLeftButton);
    }

    @Override
    public void onClick(View view) {
        // Right button: message 21 goes to the handler, if there is one, before the dialog closes;
        // the left button only closes it.
        if (view.getId() == R.id.icon2_shadow_area) {
            if (this.handler != null) {
                Message message = Message.obtain();
                message.what = 21;
                this.handler.sendMessage(message);
            }

            this.dismiss();
        } else if (view.getId() == R.id.icon1_shadow_area) {
            this.dismiss();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id) {
        // Clicks are handled only when isPathSupported() is false. The key highlight is cleared
        // with -1. Enter after the highlight was cleared has no row to select.
        if (!AppUtils.isPathSupported() && position >= 0) {
            dateAdapter.curIndex = -1;
            dateAdapter.notifyDataSetChanged();

            selectedIndex=position;
            dateAdapter.setSelection(selectedIndex);
            if (position == dateAdapter.getCount() - 1) {
                //当前点击的是自定义时间
                ShareLinkDatePickDialog pickDialog = new ShareLinkDatePickDialog(this.context);
                pickDialog.setDialogTitle(R.string.custom_time);
                // The picker's confirm button turns the chosen date into a day count with
                // getValidDays and reports it with the custom row's position.
                pickDialog.setDialogButton(-1, this.context.getString(R.string.custom_time_finsh), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDateSelected(getValidDays(pickDialog), position);
                    }
                });
                pickDialog.showDialog();
            } else if (position < validDays.size()) {
                onDateSelected(validDays.get(position), position);
            }

        }
    }


    public void applyStyle() {
        DialogUtil.applyTheme(context, this);
    }

    public final void initViews() {
        // The theme is applied before the layout is inflated and set as content.
        this.applyStyle();
        this.rootView = ViewUtils3.inflateView(this.getLayoutInflater(), R.layout.share_datesetting_dialog);
        this.leftButton = ViewUtils3.findView(this.rootView, R.id.icon1_shadow_area);
        if (this.hideLeftButton) {
            this.leftButton.setVisibility(View.GONE);
        }

        this.rightButton = ViewUtils3.findView(this.rootView, R.id.icon2_shadow_area);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.titleView = (TextView)ViewUtils3.findView(this.rootView, R.id.actiobar_title);
        this.titleView.setText(this.context.getString(R.string.valid_date));
        this.adjustTitleSize(this.titleView);
        this.dateListView = (ListView)ViewUtils3.findView(this.rootView, R.id.date_set_list);
        this.dateAdapter = new DateSetAdapter(this.context, this.dateTexts, this.selectedIndex);
        this.dateListView.setAdapter(this.dateAdapter);
        this.dateListView.setOnItemClickListener(this);
        this.dateListView.setOnItemLongClickListener(this);
        // Focus is kept off the list and buttons, and 393216 (FOCUS_BLOCK_DESCENDANTS) stops rows
        // from taking it, so key presses go to the dialog rather than the list.
        this.dateListView.setFocusable(false);
        this.dateListView.setDescendantFocusability(393216);
        ViewUtils3.disableFocusHighlight(this.dateListView);
        this.rightButton.setFocusable(false);
        ViewUtils3.disableFocusHighlight(this.rightButton);
        this.leftButton.setFocusable(false);
        ViewUtils3.disableFocusHighlight(this.leftButton);
        this.setContentView(this.rootView);
    }

    public final void adjustTitleSize(TextView textView) {
        // At a system font scale of 1.75 or more the title is set to 35 dp; below that the
        // layout's size stays.
        if (this.context.getResources() != null && HiDiskCommonUtil.getFontScale(context) >= 1.75F) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0F);
        }

    }

    public final void buildDateTexts(ArrayList<Integer> validDays) {
        this.dateTexts = new ArrayList();
        String text;
        if (validDays != null) {
            // The label is added in the loop's update step after each body. A count of 999 gets
            // the permanent-validity text, and any other count gets a plural day text. With a null
            // list only the custom-time row is built.
            for(Iterator iterator = validDays.iterator(); iterator.hasNext(); this.dateTexts.add(text)) {
                Integer days = (Integer)iterator.next();
                if (days == 999) {
                    text = this.context.getString(R.string.link_permanent_valid);
                } else {
                    text = this.context.getResources().getQuantityString(R.plurals.link_valid_date_info, days, new Object[]{days});
                }
            }
        }

        text = this.context.getString(R.string.custom_set_time);
        this.dateTexts.add(text);
    }

    /**
     * Reports the chosen day count to two analytics calls under event 817, then sends it and
     * closes; the dialog closes even when no handler is set.
     */
    public final void onDateSelected(int validTime, int position) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("set_date", String.valueOf(validTime));
        AppUtils.reportHiAnalyticsEvent(817, map);
        UBAAnalyze.reportEvent("PVF", String.valueOf(817), "1", "8", map);
        this.sendResult(validTime, position);
        this.dismiss();
    }

    public final int getValidDays(ShareLinkDatePickDialog pickDialog) {
        HwDatePicker datePicker = pickDialog.getDatePicker();
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int dayOfMonth = datePicker.getDayOfMonth();
        Calendar now = Calendar.getInstance();

        try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            FilesLogger.e("ShareSetDateDialog", "share link getValidDays error");
        }

        Calendar selected = Calendar.getInstance();
        selected.set(year, month, dayOfMonth);
        // Both times are shifted by their zone and daylight offsets, so the difference is in local
        // days. selected keeps the current time of day and is taken after a 1 ms pause. A date 3
        // days ahead therefore gives slightly over 3 days, which truncating division turns into 3,
        // while today gives 0.
        long selectedLocal = selected.getTimeInMillis() + selected.get(Calendar.ZONE_OFFSET) + selected.get(Calendar.DST_OFFSET);
        long nowLocal = now.getTimeInMillis() + now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
        return (int)((selectedLocal - nowLocal) / 86400000L);
    }

    public final void sendResult(int validTime, int position) {
        Handler handler = this.handler;
        if (handler == null) {
            FilesLogger.e("ShareSetDateDialog", "share link jumpToShareDialog mHandler is null");
        } else {
            // arg1 carries the day count and arg2 the row; the adapter selection moves only after
            // sending, and not at all when there is no handler.
            Message message = handler.obtainMessage();
            message.what = 20;
            message.arg1 = validTime;
            message.arg2 = position;
            this.handler.sendMessage(message);
            this.selectedIndex = position;
            this.dateAdapter.setSelection(this.selectedIndex);
        }
    }
}
