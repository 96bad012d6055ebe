/*
 * Route path strings for seven module services. In ARouter's path format the first segment names
 * the group, so each service sits in its own group, with the name service.
 */
package com.elbevik.app.zjxt.common.router;

public class ServicePath {

    public static final String MAIN_SERVICE = "/main/service";
    public static final String HOMEWORK_SERVICE = "/homework/service";
    public static final String ACCOUNT_SERVICE = "/account/service";
    public static final String MESSAGE_SERVICE = "/message/service";
    public static final String FIND_SERVICE = "/find/service";
    public static final String PAY_SERVICE = "/pay/service";
    public static final String MARKETING_SERVICE = "/marketing/service";
}
