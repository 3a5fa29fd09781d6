/*
 * Holds, in one lazily created shared object, the type string and role level given at setup, a
 * list of image URLs paired with local files, and File slots for single interface images such as
 * background, close button, menu states and red point. setStrategyInitData and
 * clearStrategyInitData touch only the type and role level. The image list and the file slots
 * change only through their own setters.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StrategyInitInfo {
    private static StrategyInitInfo instance;

    private String mType = "";
    /**
     * -1 is the starting value and the value clearStrategyInitData restores.
     */
    private int mRoleLevel = -1;
    
    /**
     * Starts as an empty list, so getImageDataList returns non-null unless setImageDataList is
     * given null.
     */
    private List<ImageData> imageDataList = new ArrayList<>();
    
    private File subMenuSelectedFile;
    private File subMenuUnSelectFile;
    private File menuUnSelectFile;
    private File menuSelectedFile;
    private File bgFile;
    private File closeFile;
    private File itemSelectedFile;
    private File itemUnSelectFile;
    private File redPointFile;
    private File jumpButtonFile;
    
    
    /**
     * An empty or null type keeps the previous mType, while roleLevel is always stored. For
     * example, setStrategyInitData("", 5) after setStrategyInitData("a", 3) leaves type "a" and
     * level 5.
     */
    public void setStrategyInitData(String type,int roleLevel){
        if(!TextUtils.isEmpty(type)){
            mType = type;
        }
        mRoleLevel = roleLevel;
    }
    
    private StrategyInitInfo(){
        
    }
    
    /**
     * Creates the object on the first call with no locking, then returns the same object every
     * time after that.
     */
    public static StrategyInitInfo getInstance(){
        if(instance == null){
            instance = new StrategyInitInfo();
        }
        return instance;
    }
    
    /**
     * Leaves imageDataList and every File slot as they are.
     */
    public void clearStrategyInitData(){
        mType = "";
        mRoleLevel = -1;
    }

    public File getBgFile() {
        return bgFile;
    }

    public File getCloseFile() {
        return closeFile;
    }

    public List<ImageData> getImageDataList() {
        return imageDataList;
    }

    public File getItemSelectedFile() {
        return itemSelectedFile;
    }

    public File getItemUnSelectFile() {
        return itemUnSelectFile;
    }

    public File getJumpButtonFile() {
        return jumpButtonFile;
    }

    public File getMenuSelectedFile() {
        return menuSelectedFile;
    }

    public File getMenuUnSelectFile() {
        return menuUnSelectFile;
    }

    public File getRedPointFile() {
        return redPointFile;
    }

    public int getRoleLevel() {
        return mRoleLevel;
    }

    public File getSubMenuSelectedFile() {
        return subMenuSelectedFile;
    }

    public File getSubMenuUnSelectFile() {
        return subMenuUnSelectFile;
    }

    public String getType() {
        return mType;
    }

    public void setBgFile(File bgFile) {
        this.bgFile = bgFile;
    }

    public void setCloseFile(File closeFile) {
        this.closeFile = closeFile;
    }

    public void setImageDataList(List<ImageData> imageDataList) {
        this.imageDataList = imageDataList;
    }

    public void setItemSelectedFile(File itemSelectedFile) {
        this.itemSelectedFile = itemSelectedFile;
    }

    public void setItemUnSelectFile(File itemUnSelectFile) {
        this.itemUnSelectFile = itemUnSelectFile;
    }

    public void setJumpButtonFile(File jumpButtonFile) {
        this.jumpButtonFile = jumpButtonFile;
    }

    public void setMenuSelectedFile(File menuSelectedFile) {
        this.menuSelectedFile = menuSelectedFile;
    }

    public void setMenuUnSelectFile(File menuUnSelectFile) {
        this.menuUnSelectFile = menuUnSelectFile;
    }

    public void setRedPointFile(File redPointFile) {
        this.redPointFile = redPointFile;
    }

    public void setSubMenuSelectedFile(File subMenuSelectedFile) {
        this.subMenuSelectedFile = subMenuSelectedFile;
    }

    public void setSubMenuUnSelectFile(File subMenuUnSelectFile) {
        this.subMenuUnSelectFile = subMenuUnSelectFile;
    }

    //图片下载路径
    public static class ImageData{
        private File targetFile;
        private String url;
        
        /**
         * Pairs one image URL with the File it maps to; the URL comes first and the file second,
         * and either can be replaced later through its setter.
         */
        public ImageData(String url,File file) {
            this.url = url;
            this.targetFile = file;
        }
        
        public File getTargetFile() {
            return targetFile;
        }
        
        public String getUrl() {
            return url;
        }
        
        public void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }
        
        public void setUrl(String url) {
            this.url = url;
        }
        
        
    }
    

}
