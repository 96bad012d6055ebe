/*
 * Builds request parameters for the message screens and sends each through the inherited
 * requestEvent under a server method name. Two calls fetch a page of push messages or of topic
 * blog comments, and one posts a reply comment. Each call pairs its parameters with a Gson
 * TypeToken, so the callback receives the response already typed as an ApiResponse wrapping a
 * paged list or a string.
 */
package com.elbevik.app.zjxt.message.api;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.zjxt.common.base.TransportClient;
import com.elbevik.app.zjxt.message.model.Message;
import com.elbevik.app.zjxt.message.model.MessageReply;

public class MessageApi extends TransportClient {

    /**
     * Page size is fixed at 15 and reset at "yes", so callers choose only the user, the page and
     * the where filter.
     */
    public void getPushMessages(String tag, String userCode, int pageIndex,
                                int whereType, String extra, ApiResponseCallback<ApiResponse<PagedList<Message>>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("pageindex", pageIndex);
        params.put("pagesize", 15);
        params.put("where", whereType);
        params.put("reset", "yes");

        requestEvent(tag, "GetUserPushMessageList", params,
                new com.google.gson.reflect.TypeToken<ApiResponse<PagedList<Message>>>() {
                }, callback);
    }

    public void getTopicBlogComments(String tag, String userId, int pageIndex,
                                     ApiResponseCallback<ApiResponse<PagedList<MessageReply>>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("pageindex", pageIndex);
        params.put("pagesize", 15);
        params.put("reset", "yes");

        requestEvent(tag, "GetCallMeTopicBlogComment", params,
                new com.google.gson.reflect.TypeToken<ApiResponse<PagedList<MessageReply>>>() {
                }, callback);
    }

    /**
     * Maps reply fields onto server names: user code goes out as userid, the reply's user id as
     * commentuid, recomment id as commentId and reContent as commentcontent.
     */
    public void postTopicBlogComment(String tag, MessageReply messageReply, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", messageReply.getUserCode());
        params.put("blogid", messageReply.getBlogId());
        params.put("bloguid", messageReply.getBloguid());
        params.put("blogtime", messageReply.getBlogtime());
        params.put("commentId", messageReply.getRecommentId());
        params.put("commentuid", messageReply.getUserId());
        params.put("commentcontent", messageReply.getReContent());
        params.put("content", messageReply.getContent());

        requestEvent(tag, "PostTopicBlogComment", params,
                new com.google.gson.reflect.TypeToken<ApiResponse<String>>() {
                }, callback);
    }

}
