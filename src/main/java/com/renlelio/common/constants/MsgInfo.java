/*
 * String status codes for replies: generic outcomes, a ping reply, and the results of file upload
 * and file delete.
 */
package com.renlelio.common.constants;

public class MsgInfo {

    /**
     * Each value equals its own field name; for example, UPLOAD_OK is "UPLOAD_OK".
     */
    public static final String OK = "OK";
    public static final String FAILED = "FAILED";

    public static final String ERROR = "ERROR";
    public static final String EXCEPTION = "EXCEPTION";

    public static final String PING_OK = "PING_OK";

    /**
     * 文件上传成功
     */
    public static final String UPLOAD_OK = "UPLOAD_OK";

    /**
     * 文件上传失败
     */
    public static final String UPLOAD_FAILED = "UPLOAD_FAILED";

    /**
     * 文件上传异常
     */
    public static final String UPLOAD_ERROR = "UPLOAD_ERROR";

    /**
     * 文件删除成功
     */
    public static final String DELETE_OK = "DELETE_OK";

    /**
     * 文件删除失败
     */
    public static final String DELETE_FAILED = "DELETE_FAILED";

    /**
     * 文件删除异常
     */
    public static final String DELETE_ERROR = "DELETE_ERROR";

}
