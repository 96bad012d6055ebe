/*
 * Describes one request: the target url, a tag, an HTTP method code, a result-scope code, a JSON
 * parameter string wrapped in KeHouH5Params, and callback names for the sending, succeeded, failed
 * and cancelled stages. The static constants fix the tip-box types, the result and animation
 * codes, and the key names used in result objects. KeHouH5Data holds one such result with its
 * return code, message, data string and tag. Apart from isGetHttp, every method only stores or
 * returns a value.
 */
package com.elbevik.app.zjxt.homework.model;

import java.io.Serializable;

public class KeHouH5 implements Serializable {
    /** 提示框type 通用 */
    public static final int HUB_TIP_TYPE_GENERAL = 0;
    /** 提示框type 成功 */
    public static final int HUB_TIP_TYPE_SUCCESS = 1;
    /** 提示框type 失败 */
    public static final int HUB_TIP_TYPE_FAIL = 2;
    /** 提示框type 加载中 */
    public static final int HUB_TIP_TYPE_LOADING = 3;
    /** 提示框type 圆形旋转中 */
    public static final int HUB_TIP_TYPE_ROUND = 4;

    /** 接口返回结果对象中的key，返回码 */
    public static final String KEY_RET = "ret";
    /** 接口返回结果对象中的key，消息 */
    public static final String KEY_MSG = "msg";

    /** 接口返回结果对象中的key，数据 */
    public static final String KEY_DATA = "data";
    /** 接口返回结果对象中的key，信息 */
    public static final String KEY_INFO = "info";
    /** 接口返回结果对象中的key，返回类型 */
    public static final String KEY_RETURN_TYPE = "returnType";
    /** 接口返回结果对象中的key，是否留于本页面 */
    public static final String KEY_RETAIN_FUN = "retainFun";
    /** 接口返回结果对象中的key，通知事件 */
    public static final String KEY_FUC = "fuc";
    /** 接口返回结果对象中的key，弹跳 */
    public static final String KEY_BOUNCES = "bounces";

    /** 接口返回结果对象中的key，标题 */
    public static final String KEY_TITLE = "title";
    /** 接口返回结果对象中的key，图片列表 */
    public static final String KEY_PICTURES = "pictures";
    /** 接口返回结果对象中的key，当前选中的图片index */
    public static final String KEY_PICTURE_INDEX = "pictureIndex";
    /** 接口返回结果对象中的key，上传图片完成后通知事件 */
    public static final String KEY_UPLOAD_IMAGE_FUC = "uploadImageFuc";

    /** 接口返回结果对象中的key，图片 */
    public static final String KEY_IMAGE = "image";
    /** 接口返回结果对象中的key，图片数量 */
    public static final String KEY_IMAGE_COUNT = "imageCount";

    /** 接口返回结果对象中的key，用户id */
    public static final String KEY_USER_ID = "userId";
    /** 接口返回结果对象中的key，作业id */
    public static final String KEY_WORK_ID = "workId";
    /** 接口返回结果对象中的key，作业标题 */
    public static final String KEY_HOME_WORK_TITLE = "homeWorkTitle";
    /** 接口返回结果对象中的key，班级id */
    public static final String KEY_CLASS_CODE = "classCode";
    /** 接口返回结果对象中的key，班级名称 */
    public static final String KEY_CLASS_NAME = "className";
    /** 接口返回结果对象中的key，透传参数 */
    public static final String KEY_TAG = "tag";

    /** 接口返回结果对象中的key，类型 */
    public static final String KEY_TPYE = "type";
    /**
     * 透传参数 需转换为整形数据
     */
    public static final String KEY_STU_TYPE = "stutype";

    /** 接口返回结果：1，成功 */
    public static final int RET_RESULT_SUCCESS = 1;
    /** 接口返回结果：0，失败 */
    public static final int RET_RESULT_FAIL = 0;

    /** 请求动画停止 */
    public static final int ANIMATED_STOP = 0;
    /** 请求动画开始 */
    public static final int ANIMATED_START = 1;

    /** 调用地址 */
    private String url;
    /** 调用标识 */
    private String tag;
    /** 请求方式,0-get，1-post */
    private int method;
    /** 返回结果类型 1全局/0不全局(局部) */
    private int resultType;
    /** 使用参数 */
    private KeHouH5Params params;
    /**
     * Callback names are held as plain strings. This class never invokes them; it only stores and
     * returns them.
     */
    private String sendingFuc;
    private String succeedFuc;
    private String failedFuc;
    private String cancelledFuc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getResultType() {
        return resultType;
    }

    /**
     * No range check is made, so any int is stored, though only 1 and 0 have meanings listed.
     */
    public void setResultType(int resultType) {
        this.resultType =  resultType;
    }

    public KeHouH5Params getParams() {
        return params;
    }

    public void setParams(KeHouH5Params params) {
        this.params = params;
    }

    public String getSendingFuc() {
        return sendingFuc;
    }

    public void setSendingFuc(String sendingFuc) {
        this.sendingFuc = sendingFuc;
    }

    public String getSucceedFuc() {
        return succeedFuc;
    }

    public void setSucceedFuc(String succeedFuc) {
        this.succeedFuc = succeedFuc;
    }

    public String getFailedFuc() {
        return failedFuc;
    }

    public void setFailedFuc(String failedFuc) {
        this.failedFuc = failedFuc;
    }

    public String getCancelledFuc() {
        return cancelledFuc;
    }

    public void setCancelledFuc(String cancelledFuc) {
        this.cancelledFuc = cancelledFuc;
    }

    /**
     * Only method code 0 counts as GET. Code 1 and any other value, even one outside 0 and 1, give
     * false.
     */
    public boolean isGetHttp(){
        return getMethod() == 0;
    }


    /**
     * 请求参数
     */
    public class KeHouH5Params implements Serializable {
        /** 请求参数 */
        private String json;

        /**
         * KeHouH5Params is a non-static inner class, so each instance holds a reference to an
         * enclosing KeHouH5 and can only be created through one. Serializing it writes that
         * enclosing object as well.
         */
        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

    }

    /**
     * 接口返回结果对象
     */
    public class KeHouH5Data {
        /** 返回码 */
        private int ret;
        /** 操作结果描述 */
        private String msg;

        /** 返回的数据 */
        private String data;

        /** 调用标识 */
        private String tag;

        /**
         * Like KeHouH5Params, KeHouH5Data is a non-static inner class bound to an enclosing
         * KeHouH5, but unlike it, it does not implement Serializable. Its tag has the same
         * description as the request's tag.
         */
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * RET_RESULT_SUCCESS is 1 and RET_RESULT_FAIL is 0. Nothing here compares ret against
         * them, so any other code is stored and returned as is.
         */
        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }

}
