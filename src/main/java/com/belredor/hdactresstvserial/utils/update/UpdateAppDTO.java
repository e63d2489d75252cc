package com.belredor.hdactresstvserial.utils.update;

/**
 * The update popup's data. isForceUpgrade is read directly by the dialog and the controller.
 */
class UpdateAppDTO {
    boolean isForceUpgrade;
    private String title;
    private String desc;
    private int liveVersion;

    public void setForceUpgrade(boolean forceUpgrade) {
        isForceUpgrade = forceUpgrade;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLiveVersion(int liveVersion) {
        this.liveVersion = liveVersion;
    }
}
