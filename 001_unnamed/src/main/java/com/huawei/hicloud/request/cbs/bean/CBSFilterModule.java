/*
 * Holds a module name together with two string lists, emuiVers and moduleVers. It is a plain data
 * holder with getters and setters and no checks.
 */
package com.huawei.hicloud.request.cbs.bean;

import java.util.List;

public class CBSFilterModule
{
    public List<String> emuiVers;

    public String moduleName;

    /**
     * Lists are stored by reference, so later changes to a list passed to a setter show through
     * here.
     */
    public List<String> moduleVers;

    public List<String> getEmuiVers()
    {
        return emuiVers;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public List<String> getModuleVers()
    {
        return moduleVers;
    }

    public void setEmuiVers(List<String> emuiVers)
    {
        this.emuiVers = emuiVers;
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public void setModuleVers(List<String> moduleVers)
    {
        this.moduleVers = moduleVers;
    }
}
