/*
 * Request carrying a path string and a scheme string, tagged with an inherited command code and
 * info label.
 */
package com.huawei.hicloud.request.cbs.bean;

public class CBSQueryDownLoadParamReq extends CBSBaseReq
{
    public String path;

    public String scheme;

    /**
     * Leaves cmd, info, path and scheme at their defaults. Only the one-argument constructor sets
     * cmd 47, the info label and the "https" scheme.
     */
    public CBSQueryDownLoadParamReq()
    {
    }

    public CBSQueryDownLoadParamReq(String path)
    {
        cmd = 47;
        info = "QueryDownloadParamReq";
        this.path = path;
        scheme = "https";
    }

    public String getPath()
    {
        return path;
    }

    public String getScheme()
    {
        return scheme;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public void setScheme(String scheme)
    {
        this.scheme = scheme;
    }
}
