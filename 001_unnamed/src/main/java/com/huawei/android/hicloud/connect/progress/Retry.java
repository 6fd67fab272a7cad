/*
 * Decides whether a failed request may be retried, using the last error code, the number of
 * recorded attempts and how close together they came. Each instance keeps a list of request
 * timestamps that starts with its creation time. recordErrorCode stores a code and appends a
 * timestamp, and isAllowRetry reads both, so it must be called after recordErrorCode. A code
 * listed in needRetryCodes is required for any retry. A code listed in sleepErrorCodes also makes
 * the calling thread sleep before the retry, for longer on each attempt.
 */
package com.huawei.android.hicloud.connect.progress;

import java.util.ArrayList;
import java.util.List;

import unnamed.EncryptManager;
import unnamed.FilesLogger;
import unnamed.RetryConfigHelper;

public class Retry
{
  public static final int[] HTTP_RETRY_CODES = { 400, 408, 499, 500, 502 };
  public static final int[] QUOTA_ERROR_CODES = { 4307 };
  public static final int[] SPECIAL_RETRY_CODES = { 499, 500, 502 };
  public int attemptCount = 0;
  public int errorCode;
  public int maxRetryCount;
  public int[] needRetryCodes = new int[0];
  public List<Long> requestTimes = new ArrayList();
  public long retryInterval;
  public int[] sleepErrorCodes = new int[0];
  public long timeWindow;

  /**
   * When encryption is enabled, type 1 or 2 selects a sleep list and any other type keeps the
   * empty one. Otherwise the quota list is used. needRetryCodes keeps its empty default in every
   * case.
   */
  public Retry(int type)
  {
    this(10000L);
    if (EncryptManager.getInstance().isEnabled())
    {
      if (type == 1)
        this.sleepErrorCodes = HTTP_RETRY_CODES;
      if (type == 2)
        this.sleepErrorCodes = SPECIAL_RETRY_CODES;
      return;
    }
    this.sleepErrorCodes = QUOTA_ERROR_CODES;
  }

  public Retry(int[] needRetryCodes, int[] sleepErrorCodes)
  {
    this(10000L);
    this.needRetryCodes = needRetryCodes;
    this.sleepErrorCodes = sleepErrorCodes;
  }

  /**
   * Converts the configured window from minutes to milliseconds, so 5 minutes gives 300000.
   * retryInterval is the sleep unit that is multiplied per attempt.
   */
  public Retry(long retryInterval)
  {
    this.timeWindow = (RetryConfigHelper.getRetryWindowMinutes() * 60000L);
    this.maxRetryCount = RetryConfigHelper.getMaxRetryCount();
    this.requestTimes.add(Long.valueOf(System.currentTimeMillis()));
    this.retryInterval = retryInterval;
  }

  public final boolean isNeedRetryCode()
  {
    int[] codes = this.needRetryCodes;
    if (codes.length == 0)
      return false;
    for (int code : codes)
    {
      if (this.errorCode == code)
        return true;
    }
    return false;
  }

  public final boolean isSleepErrorCode()
  {
    for (int code : this.sleepErrorCodes)
    {
      if (this.errorCode == code)
        return true;
    }
    return false;
  }

  public boolean isAllowRetry()
  {
    FilesLogger.i("Retry", "isAllowRetry errorCode: " + this.errorCode);
    if (!isNeedRetryCode())
    {
      FilesLogger.w("Retry", "notAllowRetry isNeedRetryCode is false");
      return false;
    }
    int size = this.requestTimes.size();
    int maxCount = this.maxRetryCount;
    // size counts the creation stamp plus one per recorded error. With maxCount 3 and two errors
    // recorded, size is 3 and a retry is allowed. If the code is a sleep code, the thread waits
    // retryInterval times 2, which is 20000 ms at the default interval.
    if (size - maxCount < 1)
    {
      if (isSleepErrorCode())
      {
        int times = size - 1;
        try
        {
          Thread.sleep(this.retryInterval * (times < 0 ? 1 : times));
          FilesLogger.i("Retry", "isAllowRetry sleep end");
        }
        catch (InterruptedException exception)
        {
          FilesLogger.e("Retry", "notAllowRetry InterruptedException");
          return false;
        }
      }
      return true;
    }
    // Sum the gaps between the most recent requests; retry only if they span more than the time window
    long elapsed = 0L;
    // Example with maxCount 3 and size 5: indices 2 to 4 add the gaps t1 to t2, t2 to t3 and t3 to
    // t4. Because each gap is taken as an absolute value, this equals t4 minus t1 when the clock
    // readings rise.
    for (int index = size - maxCount; index < size; index++)
    {
      Long previous = this.requestTimes.get(index - 1);
      elapsed += Math.abs(this.requestTimes.get(index).longValue() - previous.longValue());
    }
    return elapsed > this.timeWindow;
  }

  public void recordErrorCode(int errorCode)
  {
    this.errorCode = errorCode;
    this.requestTimes.add(Long.valueOf(System.currentTimeMillis()));
  }

  public static abstract interface Action<T>
  {
  }
}
