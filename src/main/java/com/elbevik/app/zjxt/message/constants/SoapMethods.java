/*
 * String constants holding the names of the remote operations the message module requests, one per
 * call type.
 */
package com.elbevik.app.zjxt.message.constants;

public class SoapMethods {
    //用户推送消息列表
    public static final String USER_PUSH_MESSAGE_LIST = "GetUserPushMessageList";
    //获取@我的话题，及内容
    public static final String CALL_ME_TOPIC_BLOG_COMMENT = "GetCallMeTopicBlogComment";
    //发表话题评论
    public static final String POST_TOPIC_BLOG_COMMENT = "PostTopicBlogComment";
}
