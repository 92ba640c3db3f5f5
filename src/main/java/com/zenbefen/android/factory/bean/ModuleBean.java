/*
 * Four String fields with accessors. outlink has a getter but no setter, so nothing in this class
 * assigns it and it reads null unless set by other means.
 */
package com.zenbefen.android.factory.bean;

/**
 * A user-centre sub-module entry.
 */
public class ModuleBean {
    private String module_id;
    private String name;
    private String icon;
    private String outlink;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOutlink() {
        return outlink;
    }
}
