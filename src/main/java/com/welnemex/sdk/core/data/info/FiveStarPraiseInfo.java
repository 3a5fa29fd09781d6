/*
 * Keeps one process-wide record of the five-star praise popup settings in a singleton made lazily
 * under a class lock. The setters fill it, and getShowLevel and getPrizeCode read it back.
 */
package com.welnemex.sdk.core.data.info;

import java.io.File;

/**
 * The five-star praise popup: its image, the role level from which it shows, the gift code and
 * the cache file of the image.
 */
public class FiveStarPraiseInfo {

    private static volatile FiveStarPraiseInfo instance;

    /**
     * imgPath and prizeCode start as empty strings and showLevel starts at 0, so any read made
     * before a setter runs gives these defaults.
     */
    private String imgPath = "";
    private int showLevel;
    private String prizeCode = "";
    private File targetFile;

    private FiveStarPraiseInfo() {
    }

    public static FiveStarPraiseInfo getInstance() {
        if (instance == null) {
            synchronized (FiveStarPraiseInfo.class) {
                if (instance == null) {
                    instance = new FiveStarPraiseInfo();
                }
            }
        }
        return instance;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getShowLevel() {
        return showLevel;
    }

    public String getPrizeCode() {
        return prizeCode;
    }

    public void setShowLevel(int showLevel) {
        this.showLevel = showLevel;
    }

    public void setPrizeCode(String prizeCode) {
        this.prizeCode = prizeCode;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }
}
