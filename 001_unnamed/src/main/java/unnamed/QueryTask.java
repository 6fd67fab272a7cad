/*
 * Runs a cloud search for a query on a task pool and posts the results to a Handler as a message
 * with what 4, holding the query under "Query" and a one-element list under "List". onCancelTask
 * only marks the search helper as canceled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.hidisk.common.model.been.CommonFileBean;
import com.huawei.hidisk.common.presenter.interfaces.threadpool.TaskObject;

import java.util.ArrayList;

public class QueryTask implements TaskObject {
    public CloudSearchUtil con;
    public final Handler mHandler;
    public final String mQuery;
    public final String filter;
    public int sortType;
    public boolean ascending;
    public final String mkey;

    public QueryTask(Handler handler, String query, String filter, int sortType, boolean ascending, CloudSearchUtil con) {
        this.mHandler = handler;
        this.mQuery = query;
        this.filter = filter;
        this.sortType = sortType;
        this.ascending = ascending;
        // The search key is the query string itself.
        this.mkey = query;
        if (con == null) {
            // A null helper is replaced by a fresh CloudSearchUtil instance.
            this.con = CloudSearchUtil.createInstance();
        } else {
            this.con = con;
        }
    }

    public final void sendResult() {
        Message message = new Message();
        message.what = 4;
        Bundle data = new Bundle();
        data.putString("Query", this.mQuery);
        ArrayList<BoxItemList<CommonFileBean>> boxItemList = new ArrayList<>();
        // The search runs synchronously on the task thread before the message is built, and all
        // results are wrapped in a single BoxItemList.
        boxItemList.add(new BoxItemList<>(this.con.searchCloudItems(this.filter, this.sortType, this.ascending, this.mkey)));
        data.putParcelableArrayList("List", boxItemList);
        message.setData(data);
        this.mHandler.sendMessage(message);
    }

    @Override
    public void onCancelTask() {
        // Sets the helper's cancel flag; this method neither stops the message nor removes it from
        // the Handler.
        this.con.setCanceled(true);
    }

    @Override
    public void runTask() throws InterruptedException {
        sendResult();
    }
}
