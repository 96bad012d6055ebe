/*
 * Describes one activity: an on/off flag, a name, its list of advertisement entries and a flag for
 * showing it in the app layer. ActivityConfigDto holds a list of these.
 */
package com.elbevik.app.zjxt.main.model;

import java.io.Serializable;
import java.util.List;

public class ActivityConfigAtom<K> implements Serializable {

    private Boolean IsOpen;//是否开启活动
    private String ActivityName;//活动名称
    private List<ActivityADAtom> ActivityAD;//广告链接列表
    private Boolean ShowInAppLayer;//是否显示在应用层

    /**
     * The Boolean wrapper fields start as null, so getIsOpen and getShowInAppLayer can return
     * null. Unboxing that null into a boolean throws NullPointerException.
     */
    public Boolean getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(Boolean isOpen) {
        IsOpen = isOpen;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public List<ActivityADAtom> getActivityAD() {
        return ActivityAD;
    }

    public void setActivityAD(List<ActivityADAtom> activityAD) {
        ActivityAD = activityAD;
    }

    public Boolean getShowInAppLayer() {
        return ShowInAppLayer;
    }

    public void setShowInAppLayer(Boolean showInAppLayer) {
        ShowInAppLayer = showInAppLayer;
    }
}
