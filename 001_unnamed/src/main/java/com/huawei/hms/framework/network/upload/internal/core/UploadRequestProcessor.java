/*
 * Streams byte ranges of an UploadTask's files into an HTTP request body. writeTo goes through the
 * task's FileBeans in order and reads each range from its start position into a buffer of at most
 * 1 MiB. It writes each full buffer, then one last partial buffer. After each write it stores the
 * running byte total on the task and notifies the UploadListener. Between steps it calls the
 * task's throwIfInterrupt, so a pause or cancel set on the task ends the write with an
 * InterruptedIOException. contentLength reports the task's summed length, and timings go into the
 * response's extends map.
 */
package com.huawei.hms.framework.network.upload.internal.core;

import com.huawei.hms.framework.network.restclient.hwhttp.RequestBody;
import com.huawei.hms.framework.network.upload.FileBean;
import com.huawei.hms.framework.network.upload.UploadException;
import com.huawei.hms.framework.network.upload.internal.utils.CreateFileUtil;
import com.huawei.hms.framework.network.upload.internal.utils.FileUtil;
import com.huawei.hms.framework.network.upload.internal.utils.HiAppLog;
import com.huawei.hms.framework.network.upload.internal.utils.StringUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class UploadRequestProcessor extends RequestBody {
    private static final String TAG = "UploadRequestProcessor";

    /**
     * 上传时用来读取的缓冲区，每次读入文件的最大字节数
     */
    private static final int ONE_MB = 1048576;
    private static final int INIT_ZERO = 0;
    private UploadTask uploadTask;
    /**
     * writeTo calls onUploadProgress without a null check, so the listener passed in must not be
     * null.
     */
    private UploadListener listener = null;

    public UploadRequestProcessor(UploadTask uploadTask, UploadListener listener) {
        this.uploadTask = uploadTask;
        this.listener = listener;
    }

    @Override
    public String contentType() {
        // The exact key "Content-Type" is used when the header map holds a non-empty value for it.
        // A null or empty map falls back to the binary default.
        Map<String, String> headers = uploadTask.getHeaders();
        if (headers != null && !headers.isEmpty() && !StringUtils.isEmpty(headers.get("Content-Type"))) {
            return headers.get("Content-Type");
        }
        return "application/octet-stream";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "] entry UploadRequestProcessor.writeTo()");
        final long requestTime = System.currentTimeMillis();
        // requestTime is the number of milliseconds from the task's requestStartTime until the
        // body starts being written. responseTime, set at the end, is the number of milliseconds
        // spent writing all files.
        uploadTask.getResponse().getExtendsMap().put("requestTime",
            String.valueOf(requestTime - uploadTask.getRequestStartTime()));

        // 用来记录已经传输了多少数据，完成度
        long totalReadSize = INIT_ZERO;
        // totalReadSize is not reset for each file, so setAlreadyUploadSize always gets the total
        // across the whole task, not per file.
        for (FileBean fileBean : uploadTask.getFileBean()) {
            long uploadLength = fileBean.getUploadLength();
            // An upload length of 0 gives a zero-length buffer and emptyBuffer 0. The read loop
            // then never runs and nothing is written for that file.
            int bufferSize = (uploadLength > ONE_MB) ? ONE_MB : (int) uploadLength;
            byte[] buffer = new byte[bufferSize];
            // emptyBuffer holds the free buffer space, capped to the bytes still unread in this
            // file's range. This keeps reads from going past startPosition + uploadLength.
            int emptyBuffer = bufferSize;
            int bufferIndex = 0;
            long readSize = 0L;
            RandomAccessFile raf = null;
            HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "]begin to read file and upload to server"
                + "[bufSize:" + bufferSize + ", uploadSize:" + uploadLength + "]");
            try {
                // 判断是否已经中断，如果中断了，则抛出异常
                this.uploadTask.throwIfInterrupt();
                raf = CreateFileUtil.newRandomAccessFile(fileBean.getFilePath(), "r");
                if (fileBean.getStarPosition() + fileBean.getUploadLength() > raf.length()) {
                    HiAppLog.e(TAG, "TASK[" + uploadTask.getName() + "]uploadTask pos + upload length is outoff"
                        + " filesize, FileSize:" + raf.length() + ", startPos:" + fileBean.getStarPosition()
                        + ", uploadLength:" + fileBean.getUploadLength());
                    // This IOException is caught by the generic catch below, so the caller
                    // receives an InterruptedIOException carrying this message.
                    throw new IOException("uploadTask pos + upload length outof filesize");
                }

                raf.seek(fileBean.getStarPosition());
                // The loop ends when the range is fully read (emptyBuffer reaches 0) or read
                // returns -1 at end of file. bufferSize is reused to hold the byte count of each
                // read.
                while (emptyBuffer > INIT_ZERO && (bufferSize = raf.read(buffer, bufferIndex, emptyBuffer)) > 0) {
                    readSize += bufferSize;
                    bufferIndex += bufferSize;
                    totalReadSize += bufferSize;

                    // 缓冲区已满,写出一次数据
                    if (bufferIndex >= buffer.length) {
                        // 判断是否已经中断，如果中断了，则抛出异常
                        this.uploadTask.throwIfInterrupt();

                        HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "] buffer is full, upload to server");
                        try {
                            out.write(buffer, 0, bufferIndex);
                        } catch (IOException e) {
                            // Write failures are wrapped so the OkIOException catch can rethrow
                            // the original IOException. This keeps them apart from read and range
                            // errors, which become InterruptedIOException.
                            throw new OkIOException(e);
                        }

                        // 记录上传的数据
                        this.uploadTask.setAlreadyUploadSize(totalReadSize);

                        // 通知任务进度
                        listener.onUploadProgress();
                        // 重新初始化标识，可以再次读取数据
                        bufferIndex = 0;
                        emptyBuffer = buffer.length;
                    } else {
                        // 缓冲区未满，更新剩余的空闲空间
                        emptyBuffer = buffer.length - bufferIndex;
                    }

                    // 判断更新后的剩余空间是否已经比没读完的数据还要多,是的话说明是最后一次读了
                    if ((uploadLength - readSize) < emptyBuffer) {
                        // Take a 2621440-byte range as an example. After two full 1048576-byte
                        // writes, 524288 bytes remain, so emptyBuffer becomes 524288. The next
                        // read fills that much and drops emptyBuffer to 0, ending the loop.
                        emptyBuffer = (int) (uploadLength - readSize);
                    }
                }

                // 如果剩余数据还没有写入到服务端，则再写最后一次
                if (bufferIndex > INIT_ZERO) {
                    // 判断是否已经中断，如果中断了，则抛出异常
                    this.uploadTask.throwIfInterrupt();

                    try {
                        out.write(buffer, 0, bufferIndex);
                    } catch (IOException e) {
                        throw new OkIOException(e);
                    }

                    // 记录上传的数据
                    this.uploadTask.setAlreadyUploadSize(totalReadSize);
                    // 通知任务进度
                    listener.onUploadProgress();
                }

                // 判断是否已经中断，如果中断了，则抛出异常
                this.uploadTask.throwIfInterrupt();
                HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "]success:read file and upload to server");
            } catch (OkIOException e) {
                HiAppLog.e(TAG, "TASK[" + uploadTask.getName() + "]error:read file and upload to server, cause:", e
                    .getCause());
                // The original write exception is rethrown so its type, such as
                // SocketTimeoutException, stays available to
                // ExceptionCode.getErrorCodeFromException.
                throw (IOException) e.getCause();
            } catch (UploadException e) {
                HiAppLog.e(TAG, "TASK[" + uploadTask.getName() + "]error:read file and upload to server, cause"
                    + " UploadException:", e);
                // An interrupt from throwIfInterrupt becomes an InterruptedIOException with the
                // same message. getErrorCodeFromException maps it to one of the interrupt codes.
                throw new InterruptedIOException(e.getMessage());
            } catch (Exception e) {
                HiAppLog.e(TAG, "TASK[" + uploadTask.getName()
                    + "]error:read file and upload to server, unknow exception:", e);
                throw new InterruptedIOException(e.getMessage());
            } finally {
                // The file is closed after each FileBean, whether it succeeded or failed, before
                // the next file is opened.
                FileUtil.close(raf);
            }
        }
        HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "]end read file and upload to server ...");
        final long responseTime = System.currentTimeMillis();
        uploadTask.getResponse().getExtendsMap().put("responseTime",
            String.valueOf(responseTime - requestTime));
    }

    @Override
    public long contentLength() throws IOException {
        HiAppLog.i(TAG, "TASK[" + uploadTask.getName() + "] contentLength() " + uploadTask.getUploadLength());
        // This is the sum of every FileBean's upload length, computed in UploadTask.setFileBean.
        return uploadTask.getUploadLength();
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    @Override
    public byte[] body() {
        // The body is never built in memory; its bytes are produced only by writeTo.
        return new byte[0];
    }

    // 包装写出时的IOException，以便取出原始异常重新抛出
    public class OkIOException extends Exception {
        OkIOException(Throwable e) {
            super(e);
        }
    }
}
