package com.alvatix.utils.banner;

/**
 * 上传图片回调
 *
 */
public interface uploadImageCallBack {

    /**
     * @param path 上传结果
     */
    public void getResult(String path);

}
