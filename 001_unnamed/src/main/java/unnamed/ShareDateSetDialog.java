/*
 * Shows a dialog listing link validity periods, with one row per entry of currValidDays plus a
 * final custom-date row, and reports the choice to the caller's Handler. Construction copies the
 * day list, builds the row labels, then inflates the views and adapter, in that order because the
 * adapter wraps dateSelectedList. A tap, or Enter on a row, reports analytics and sends message 20
 * with the days and the row. The last row opens a date picker whose result goes the same way. The
 * right header icon sends message 21, and both icons dismiss.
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
import android.view.ViewGroup;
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
import java.util.LinkedHashMap;

public class ShareDateSetDialog extends Dialog
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "ShareSetDateDialog";

    public View iconLeftLayout;

    public TextView headerView;

    public ListView dateSetListView;

    public DateSetAdapter adapter;

    public Context context;

    public View contentView;

    public Handler handler;

    /**
     * Row labels in display order; index i matches currValidDays index i, and the last entry is
     * always the custom-date label.
     */
    public ArrayList<String> dateSelectedList;

    public View iconRightLayout;

    /**
     * Private copy of the caller's list, so later changes to that list do not shift the rows' day
     * values.
     */
    public ArrayList<Integer> currValidDays;

    public int selectIndex;

    public ShareDateSetDialog(Context context, ArrayList<Integer> currValidDays, int selectIndex, Handler handler) {
        super(context, R.style.ShareDialogTheme);
        this.context = context;
        this.handler = handler;
        this.selectIndex = selectIndex;
        this.currValidDays = new ArrayList<Integer>();
        this.currValidDays.addAll(currValidDays);
        initDateSelectedList(currValidDays);
        initViews();
        // The first constructor always shows the selection mark; only it installs the key listener
        // below.
        adapter.setIsShowSelect(true);
        // Keyboard navigation through the date list
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys are consumed by default; the arrow keys move adapter.curIndex, the keyboard
                // highlight, clamped from 0 to the last row.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_ESCAPE:
                        dialog.dismiss();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_TAB:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Returning false leaves horizontal and tab keys to default handling.
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // With 4 rows, curIndex stops at 3; returning false still lets default
                            // handling see the key.
                            if (adapter.curIndex < dateSelectedList.size() - 1) {
                                adapter.curIndex++;
                                adapter.notifyDataSetChanged();
                            }
                            return false;
                        }
                        return true;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (adapter.curIndex > 0) {
                                adapter.curIndex--;
                                adapter.notifyDataSetChanged();
                            }
                            return false;
                        }
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            // Selects the highlighted row; if the highlight was cleared to -1,
                            // onItemClick ignores it.
                            onItemClick(null, null, adapter.curIndex, 0);
                        }
                        return true;
                }
                return true;
            }

        });
    }

    public ShareDateSetDialog(Context context, ArrayList<Integer> currValidDays, int selectIndex, Handler handler, boolean hideIconLeftLayout) {
        super(context, R.style.ShareDialogTheme);
        this.context = context;
        this.handler = handler;
        this.selectIndex = selectIndex;
        // hideIconLeftLayout must be set before initViews, which reads it to hide the left icon.
        this.hideIconLeftLayout = hideIconLeftLayout;
        this.currValidDays = new ArrayList<Integer>();
        this.currValidDays.addAll(currValidDays);
        initDateSelectedList(currValidDays);
        initViews();
        // The selection mark is shown only when the left icon is kept.
        adapter.setIsShowSelect(!this.hideIconLeftLayout);
    }

    public void applyTheme() {
        ScreenUtils.adaptDialog(this.context, this);
    }

    public final void setLargeTextSize(TextView textView) {
        if (this.context.getResources() == null) {
            return;
        }
        float fontScale = HiDiskCommonUtil.getFontScale(context);
        // Only at a font scale of 1.75 or more is the title fixed at 35dp; smaller scales keep the
        // layout's size.
        if (fontScale >= 1.75f) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
        }
    }

    /**
     * Whole days from now to the picked date, computed on local wall-clock time and truncated
     * toward zero.
     */
    public final int getValidDays(ShareLinkDatePickDialog dateDialog) {
        HwDatePicker picker = dateDialog.getDatePicker();
        int year = picker.getYear();
        int month = picker.getMonth();
        int dayOfMonth = picker.getDayOfMonth();
        Calendar curDate = Calendar.getInstance();
        try {
            Thread.sleep(1);
        } catch (InterruptedException ex) {
            FilesLogger.logError("ShareSetDateDialog", "share link getValidDays error");
        }
        Calendar selectDate = Calendar.getInstance();
        // set changes only year, month and day, so selectDate keeps the time of day read just
        // after curDate.
        selectDate.set(year, month, dayOfMonth);
        // Adding each Calendar's zone and DST offsets moves both instants to local time, so a DST
        // change between the dates does not shift the count. For example, a date 3 days ahead
        // gives slightly over 3 × 86400000 ms, which divides to 3.
        long resultTime = selectDate.getTimeInMillis() + selectDate.get(Calendar.ZONE_OFFSET)
                + selectDate.get(Calendar.DST_OFFSET) - curDate.getTimeInMillis()
                - curDate.get(Calendar.ZONE_OFFSET) - curDate.get(Calendar.DST_OFFSET);
        // milliseconds per day
        return (int) (resultTime / 86400000L);
    }

    public final void initDateSelectedList(ArrayList<Integer> validDays) {
        dateSelectedList = new ArrayList<String>();
        if (validDays != null) {
            for (Integer days : validDays) {
                // 999 stands for a permanently valid link
                if (days == 999) {
                    String permanent = context.getString(R.string.link_permanent_valid);
                    dateSelectedList.add(permanent);
                } else {
                    // Any other count picks the plural form and also fills the format argument, so
                    // 7 gives the label for 7 days.
                    String linkForeverVIPPermanent = context.getResources()
                            .getQuantityString(R.plurals.link_valid_date_info, days, days);
                    dateSelectedList.add(linkForeverVIPPermanent);
                }
            }
        }
        // Always appended last, even for empty input, so onItemClick can treat the final row as
        // the custom entry.
        String customSetTime = context.getString(R.string.custom_set_time);
        dateSelectedList.add(customSetTime);
    }

    public final void initViews() {
        applyTheme();
        contentView = ViewUtils.inflate(getLayoutInflater(), R.layout.share_datesetting_dialog);
        iconLeftLayout = ViewUtils.findView(contentView, R.id.icon1_shadow_area);
        // hideIconLeftLayout is still false here when the first constructor runs, so the left icon
        // stays visible.
        if (hideIconLeftLayout) {
            iconLeftLayout.setVisibility(View.GONE);
        }
        iconRightLayout = ViewUtils.findView(contentView, R.id.icon2_shadow_area);
        iconLeftLayout.setOnClickListener(this);
        iconRightLayout.setOnClickListener(this);
        headerView = (TextView) ViewUtils.findView(contentView, R.id.actiobar_title);
        headerView.setText(context.getString(R.string.valid_date));
        setLargeTextSize(headerView);
        dateSetListView = (ListView) ViewUtils.findView(contentView, R.id.date_set_list);
        // dateSelectedList must already be built; the adapter shows it with selectIndex as the
        // marked row.
        adapter = new DateSetAdapter(context, dateSelectedList, selectIndex);
        dateSetListView.setAdapter(adapter);
        dateSetListView.setOnItemClickListener(this);
        dateSetListView.setOnItemLongClickListener(this);
        // The list and both icons are made unfocusable, so keyboard movement is tracked through
        // curIndex in the key listener.
        dateSetListView.setFocusable(false);
        dateSetListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewUtils.disableFocus(dateSetListView);
        iconRightLayout.setFocusable(false);
        ViewUtils.disableFocus(iconRightLayout);
        iconLeftLayout.setFocusable(false);
        ViewUtils.disableFocus(iconLeftLayout);
        setContentView(contentView);
    }

    private void onCustomDateConfirmed(ShareLinkDatePickDialog dateDialog, int position, DialogInterface dialog, int which) {
        // Runs only from the picker's positive button; the picked date becomes the day count
        // reported with the custom row.
        int validDays = getValidDays(dateDialog);
        selectDate(validDays, position);
    }

    public final void sendSelection(int validDays, int position) {
        // Without a handler nothing is sent and selectIndex stays unchanged, though selectDate
        // still dismisses.
        if (handler == null) {
            FilesLogger.logError(TAG, "share link jumpToShareDialog mHandler is null");
            return;
        }
        Message msg = handler.obtainMessage();
        // Message 20 carries the day count in arg1 and the clicked row in arg2.
        msg.what = 20;
        msg.arg1 = validDays;
        msg.arg2 = position;
        handler.sendMessage(msg);
        selectIndex = position;
        adapter.setSelection(position);
    }

    public final void selectDate(int validDays, int position) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("set_date", String.valueOf(validDays));
        // Event 817 is reported with set_date to both analytics paths before the selection is
        // sent.
        HiDiskCommonUtil.reportEventWithParams(817, map);
        //  event  817 set_date
        UBAAnalyze.reportEvent("PVF", String.valueOf(817), "1", "8", map);
        sendSelection(validDays, position);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // The right icon also notifies the handler with message 21 before closing; the left icon
        // only closes.
        if (view.getId() == R.id.icon2_shadow_area) {
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 21;
                handler.sendMessage(message);
            }
            dismiss();
        } else if (view.getId() == R.id.icon1_shadow_area) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Rapid repeat taps are dropped.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        // Enter after the highlight was cleared has no row to select.
        if (position < 0) {
            return;
        }
        // Clears the keyboard highlight so only the selection mark remains.
        adapter.curIndex = -1;
        adapter.notifyDataSetChanged();
        selectIndex = position;
        adapter.setSelection(position);
        // The last row is always the custom entry; the selection is marked now, but nothing is
        // sent unless the picker is confirmed.
        if (position == adapter.getCount() - 1) {
            final ShareLinkDatePickDialog dateDialog = new ShareLinkDatePickDialog(context);
            dateDialog.setDialogTitle(R.string.custom_time);
            dateDialog.setDialogButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.custom_time_finsh),
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onCustomDateConfirmed(dateDialog, position, dialog, which);
                        }
                    });
            dateDialog.showDialog();
        } else {
            // Guards positions outside currValidDays.
            if (position >= currValidDays.size()) {
                return;
            }
            int days = currValidDays.get(position);
            selectDate(days, position);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    /**
     * Read by initViews to hide the left icon and by the second constructor to hide the selection
     * mark.
     */
    public boolean hideIconLeftLayout;

    /** Closes the list when its share dialog lets go of it. */
    public void release() {
        // Does nothing when the dialog is already hidden.
        if (isShowing()) {
            dismiss();
        }
    }
}
