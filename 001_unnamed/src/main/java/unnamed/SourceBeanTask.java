/*
 * Writes a batch of source beans to SourceBeanDb on whichever thread runs this task. A null or
 * empty list does nothing. The list is copied first, so later changes to the caller's list do not
 * affect this run. Action 1 updates the whole copy in one call, action 2 updates each bean by its
 * package name, and any other action value writes nothing.
 */
package unnamed;

import com.huawei.hidisk.common.model.been.recent.SourceBean;

import java.util.ArrayList;

public class SourceBeanTask implements Runnable{
    public ArrayList<SourceBean> beans;
    // 1: update the whole list, 2: handle each package name
    public int action = 1;

    public SourceBeanTask (ArrayList<SourceBean> beans) {
        this.beans = beans;
    }

    public SourceBeanTask (ArrayList<SourceBean> beans, int action) {
        this.beans = beans;
        this.action = action;
    }

    @Override
    public void run() {
        if (beans == null) {
            return;
        }
        if (beans.size() == 0) {
            return;
        }
        ArrayList<SourceBean> sourceBeans = new ArrayList<>(beans);
        switch (action){
            case 1:
                SourceBeanDb.updateSourceBeans(sourceBeans,true);
                break;
            case 2:
                sourceBeans.forEach(sourceBean -> {
                    SourceBeanDb.updateByPkgName(sourceBean.getPkgName());
                });
                break;
        }
    }
}
