/*
 * Holds the mutable state of one upload: identity, file ranges, headers, status, progress, and the
 * interrupt flag that UploadRequestProcessor checks. setFileBean recomputes the total
 * uploadLength, the processor updates alreadyUploadSize as bytes are written, and
 * calculateProgress turns the two into a percentage. setInterrupt sets a volatile flag that
 * throwIfInterrupt reads on the uploading thread. copyToTaskBean copies the current id, rate,
 * progress, size, status and response onto the attached UploadTaskBean.
 */
package com.huawei.hms.framework.network.upload.internal.core;

import com.huawei.hms.framework.network.upload.FileBean;
import com.huawei.hms.framework.network.upload.UploadException;
import com.huawei.hms.framework.network.upload.UploadResponse;
import com.huawei.hms.framework.network.upload.UploadTaskBean;
import com.huawei.hms.framework.network.upload.internal.constants.ExceptionCode;
import com.huawei.hms.framework.network.upload.internal.constants.InterruptReason;
import com.huawei.hms.framework.network.upload.internal.constants.TaskStatus;
import com.huawei.hms.framework.network.upload.internal.utils.CollectUtil;
import com.huawei.hms.framework.network.upload.internal.utils.HiAppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 内部对上传任务的封装
 *
 */
public class UploadTask {
    /**
     * 读取进度完成的数字
     */
    private static final int PROGRESS_DONE_NUM = 100;

    private static final String TAG = "UploadTask";

    /**
     * 任务id
     */
    protected long id = -1L;

    /**
     * 显示文件名
     */
    protected String name;

    /**
     * 任务状态
     */
    protected int status;

    /**
     * 任务进度
     */
    protected int progress = 0;

    /**
     * 上传速率
     */
    protected int uploadRate;

    /**
     * 上传的url
     */
    protected List<String> uploadUrls = null;

    /**
     * 上传到数据中comment,上传文件是包名
     */
    protected String comment;

    /**
     * 请求头
     */
    protected Map<String, String> headers = new HashMap<>();

    /**
     * formDatas 表单类型上传时候的参数
     */
    protected Map<String, String> formDatas = new HashMap<>();

    /**
     * 上传文件的长度
     */
    protected long uploadLength = 0;

    /**
     * 已上传的文件大小
     */
    protected long alreadyUploadSize = 0;

    /**
     * 任务的Future
     */
    protected Future<?> taskFuture = null;

    /**
     * 任务提交的时间
     */
    protected long taskSubmitTime = 0;

    /**
     * 请求服务开始时间，单位毫秒
     */
    protected long requestStartTime;

    /**
     * 响应结果
     */
    protected UploadResponse response;

    /**
     * 是否中断, 默认false
     */
    private volatile boolean isInterrupt = false;

    /**
     * 中断原因, 默认none
     */
    private int interruptReason = InterruptReason.DEFAULT;

    /**
     * 任务信息Bean
     */
    private UploadTaskBean taskBean = null;

    /**
     * Created with the task; this class has no setter that replaces it.
     */
    private CollectUtil collectUtil = new CollectUtil();

    /**
     * 文件列表
     */
    private List<FileBean> fileBean;

    /**
     * POST表单上传 此参数默认是false
     */
    private boolean post = false;

    /**
     * 任务的重试次数
     */
    private int taskRetryTime;

    public UploadTask() {
        // The response exists from construction, so writeTo can store timings in its extends map.
        // It stays non-null unless setResponse is given null.
        response = new UploadResponse();
    }

    public int getTaskRetryTime() {
        return taskRetryTime;
    }

    public void setTaskRetryTime(int taskRetryTime) {
        this.taskRetryTime = taskRetryTime;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    /**
     * 任务重新开始前，进度等信息，清空
     */
    public void reset() {
        // The interrupt flag, uploadLength, file list and response are not cleared. A task
        // interrupted earlier keeps failing throwIfInterrupt until setInterrupt clears the flag.
        progress = 0;
        alreadyUploadSize = 0;
        uploadRate = 0;
        status = TaskStatus.INIT_UPLOAD;
    }

    /**
     * UploadRequestProcessor calls this before opening each file, before every write, and after
     * each file. The error code is TASK_BE_INTERRUPTED (1101), and the message ends with the
     * reason number, for example 1 for PAUSE.
     */
    public void throwIfInterrupt() throws UploadException {
        // 如果已经中断，则抛出异常，中断线程
        if (this.isInterrupt) {
            throw new UploadException(ExceptionCode.TASK_BE_INTERRUPTED, "upload interrputed : " + interruptReason);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // The log is the only special handling; every status value is stored as given.
        if (status == TaskStatus.UPLOAD_FAILED) {
            HiAppLog.i("uploadtask", "set uploadCode.uploadfailed");
        }
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For example, after setProgress(120) the field holds 120 but this returns 100. Negative
     * values are returned unchanged.
     */
    public int getProgress() {
        // 获取进度的时候，如果进度大于100，则返回100
        return progress > PROGRESS_DONE_NUM ? PROGRESS_DONE_NUM : progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<String> getUploadUrls() {
        return uploadUrls;
    }

    public void setUploadUrls(List<String> uploadUrls) {
        this.uploadUrls = uploadUrls;
    }

    public long getAlreadyUploadSize() {
        return alreadyUploadSize;
    }

    public void setAlreadyUploadSize(long alreadyUploadSize) {
        this.alreadyUploadSize = alreadyUploadSize;
    }

    public int getUploadRate() {
        return uploadRate;
    }

    public void setUploadRate(int uploadRate) {
        this.uploadRate = uploadRate;
    }

    public boolean isInterrupt() {
        return isInterrupt;
    }

    public void setInterrupt(boolean isInterrupt, int interruptReason) {
        // The flag is volatile, so the thread running writeTo sees the change at its next
        // throwIfInterrupt check. The reason is used only in that exception's message.
        this.isInterrupt = isInterrupt;
        this.interruptReason = interruptReason;
        HiAppLog.i(TAG, "setInterrupt" + ",package:" + getComment() + ", isInterrupt:" + isInterrupt + ",reason:"
            + interruptReason);
    }

    public Future<?> getTaskFuture() {
        return taskFuture;
    }

    public void setTaskFuture(Future<?> taskFuture) {
        this.taskFuture = taskFuture;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getTaskSubmitTime() {
        return taskSubmitTime;
    }

    public void setTaskSubmitTime(long taskSubmitTime) {
        this.taskSubmitTime = taskSubmitTime;
    }

    public UploadTaskBean getTaskBean() {
        return taskBean;
    }

    public void setTaskBean(UploadTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // The map may be replaced with null; UploadRequestProcessor.contentType checks for null
        // before reading it.
        this.headers = headers;
    }

    public Map<String, String> getFormDatas() {
        // There is no setter, so callers add form fields to the returned map.
        return formDatas;
    }

    public int calculateProgress() {
        // 四舍五入
        int result = (int) Math.round((double) getAlreadyUploadSize() / getUploadLength() * 100);
        // 进度如果大于100，则等于100
        return result > PROGRESS_DONE_NUM ? PROGRESS_DONE_NUM : result;
    }

    public UploadResponse getResponse() {
        return response;
    }

    public void setResponse(UploadResponse response) {
        this.response = response;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public List<FileBean> getFileBean() {
        return fileBean;
    }

    public void setFileBean(List<FileBean> fileBean) {
        this.fileBean = fileBean;
        // uploadLength is rebuilt from the new list each time, so getUploadLength is current only
        // after this call. For example, ranges of 300 and 700 bytes give 1000. A null list throws
        // NullPointerException in the loop.
        uploadLength = 0;
        for (FileBean bean : getFileBean()) {
            uploadLength += bean.getUploadLength();
        }
    }

    public long getUploadLength() {
        return uploadLength;
    }

    public CollectUtil getCollectUtil() {
        return collectUtil;
    }

    public void copyToTaskBean() {
        // A task bean must be set first. The copied progress is the clamped value from
        // getProgress.
        this.taskBean.setId(getId());
        this.taskBean.setUploadRate(getUploadRate());
        this.taskBean.setProgress(getProgress());
        this.taskBean.setAlreadyUploadSize(getAlreadyUploadSize());
        this.taskBean.setStatus(getStatus());
        this.taskBean.setResponse(getResponse());
    }

}
