/*
 * Copies a device bean from its base type field by field: device id, self id, online flag, name,
 * connection status, device type and mount root path, mostly read through getters.
 */
package unnamed;

import com.huawei.hidisk.common.model.distributed.BaseDistributedDeviceBean;

public class CopiedDistributedDeviceBean extends BaseDistributedDeviceBean {

    private static final long serialVersionUID = 0L;

    public CopiedDistributedDeviceBean(BaseDistributedDeviceBean baseDeviceBean) {
        deviceId = baseDeviceBean.getDeviceId();
        selfId = baseDeviceBean.getSelfId();
        isOnline = baseDeviceBean.isOnline;
        deviceName = baseDeviceBean.getDeviceName();
        connectedStatus = baseDeviceBean.getConnectedStatus();
        deviceType = baseDeviceBean.getDeviceType();
        pcMountRootPath = baseDeviceBean.getPcMountRootPath();
    }
}
