/*
 * Wraps the homework, mistake-book, textbook and English-practice server calls behind typed Java
 * methods. Each method fills a fastjson JSONObject with request parameters and hands the caller's
 * tag, a fixed endpoint name, those parameters, a Gson TypeToken and the callback to the inherited
 * requestEvent. The response type in each TypeToken must match the callback's generic type. The
 * class adds no fields of its own, so calls do not depend on each other's order and share only
 * what TransportClient holds. Parameter keys are sent exactly as written, and their casing differs
 * from endpoint to endpoint ("workid", "workId", "Focus"), so each key must stay spelled as it is.
 */
package com.elbevik.app.zjxt.homework.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.paging.PagedList;
import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.base.TransportClient;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.model.ChapterInfoDto;
import com.elbevik.app.zjxt.homework.model.ChapterQuestionAtom;
import com.elbevik.app.zjxt.homework.model.ChechDetailInfo;
import com.elbevik.app.zjxt.homework.model.CheckDetailStudentInfo;
import com.elbevik.app.zjxt.homework.model.DetailParagraphAudio;
import com.elbevik.app.zjxt.homework.model.EditionIdAtom;
import com.elbevik.app.zjxt.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.zjxt.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.GradeVersionAtom;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentListInfo;
import com.elbevik.app.zjxt.homework.model.MissionCompleted;
import com.elbevik.app.zjxt.homework.model.MistakeBookAtom;
import com.elbevik.app.zjxt.homework.model.MistakeNumAtom;
import com.elbevik.app.zjxt.homework.model.MistakeTextBookInfoDto;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishParam;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkInfo;
import com.elbevik.app.zjxt.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.zjxt.homework.model.TextbookResourceInfo;
import com.elbevik.app.zjxt.homework.model.WorkVoiceSDK;

import java.util.List;

public class HomeworkApi extends TransportClient {
    /**
     * Requests one page of submissions for a homework in a class. Page size is fixed at 15, so
     * pageIndex alone picks the page. The response is a PagedList of MissionCompleted.
     */
    public void getSubmitHomeWorkList(String tag, String workid, String classcode, String userId,
                                      int submitusercount, int pageIndex,
                                      ApiResponseCallback<ApiResponse<PagedList<MissionCompleted>>> callback) {
        JSONObject params = new JSONObject();
        params.put("workid", workid);
        params.put("classcode", classcode);
        // The constant "2" is what separates this list from getSubmitHomeWorkListByRead, which
        // sends "1" to a different endpoint.
        params.put("type", "2");
        params.put("userid", userId);
        // submitusercount goes out as an int here, while getSubmitHomeWorkListByRead sends the
        // same key as a string.
        params.put("submitusercount", submitusercount);
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PagedList<MissionCompleted>> at runtime, so the response can be parsed into
        // nested types despite erasure.
        this.requestEvent(tag, "GetSubmitHomeWorkList", params, new TypeToken<ApiResponse<PagedList<MissionCompleted>>>() {
        }, callback);
    }

    /**
     * Submits a student's homework. The single url argument is filed under a different key
     * depending on the task type, and the optional English reading data and English result object
     * are attached only when present.
     */
    public void submitHomeWork(String tag, HomeworkTaskType taskType, String userId, String classCode, String workId,
                               String userWorkId,
                               String url, String englishData, SubmitEnglishWorkQuestionTextResultInfo englishInfo,
                               ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("workid", workId);
        params.put("userworkid", userWorkId);
        params.put("classcode", classCode);
        // Only PHOTO, AUDIO and VIDEO map the url to a key (photourl, soundurl, videourl). For any
        // other task type, or a null taskType, no url key is sent and the url argument is dropped.
        if (taskType == HomeworkTaskType.PHOTO) {
            params.put("photourl", url);
        } else if (taskType == HomeworkTaskType.AUDIO) {
            params.put("soundurl", url);
        } else if (taskType == HomeworkTaskType.VIDEO) {
            params.put("videourl", url);
        }

        // readInfo is left out when englishData is null, empty or blank, so the server never gets
        // an empty reading payload from this method.
        if (!StringUtils.isBlank(englishData)) {
            params.put("readInfo", englishData);
        }
        // The englishInfo object is put into the JSON as an object, not a string, and is skipped
        // when null.
        if (englishInfo != null) {
            params.put("englishInfo", englishInfo);
        }
        this.requestEvent(tag, "SubmitHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * 获取用户作业详情
     *
     * @param userworkid 用户作业ID
     * @param classcode  班级码
     * @param userid     用户ID
     * @param workId     任务ID
     */
    public void getUserHomeWorkDetail(String tag, String userworkid, String classcode, String userid, String workId,
                                      ApiResponseCallback<ApiResponse<HomeWorkStudentDetail>> callback) {
        JSONObject params = new JSONObject();
        params.put("userworkid", userworkid);
        params.put("classcode", classcode);
        params.put("userid", userid);
        params.put("workid", workId);
        this.requestEvent(tag, "GetUserHomeWorkDetail", params, new TypeToken<ApiResponse<HomeWorkStudentDetail>>() {
        }, callback);
    }

    /**
     * Marks or unmarks a homework as explained for a user. The boolean becomes the string "1" for
     * true and "0" for false under "actiontype".
     */
    public void addWorkExplained(String tag, String workid, String userid, boolean actionType,
                                 ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("workid", workid);
        params.put("userid", userid);
        params.put("actiontype", actionType ? "1" : "0");
        this.requestEvent(tag, "AddWorkExplained", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
    /**
     * Fetches one student's reading-homework detail. Unlike most homework calls, the homework id
     * goes under "workId" and a "school" value is required.
     */
    public void getReadWorkDetailByUserId(String tag, String userid, String school, String workid, String userworkid,
                                          ApiResponseCallback<ApiResponse<CheckDetailStudentInfo>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("school", school);
        params.put("workId", workid);
        params.put("userworkid", userworkid);
        this.requestEvent(tag, "GetReadWorkDetailByUserId", params, new TypeToken<ApiResponse<CheckDetailStudentInfo>>() {
        }, callback);
    }
    /**
     * Fetches class-wide statistics for a reading homework. workId is an int here, while
     * getReadWorkDetailByUserId takes it as a string under the same key.
     */
    public void getReadWorkDetailStatistics(String tag, String userid, String school, int workId,
                                            String classCode, ApiResponseCallback<ApiResponse<ChechDetailInfo>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("school", school);
        params.put("workId", workId);
        params.put("classcode", classCode);
        this.requestEvent(tag, "GetReadWorkDetailStatistics", params, new TypeToken<ApiResponse<ChechDetailInfo>>() {
        }, callback);
    }



    /**
     * Changes the state of one user's homework record.
     */
    public void updateUserHomeWork(String tag, String userId, String workId, String classCode, String userworkId, int state,
                                   ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("classcode", classCode);
        params.put("workid", workId);
        params.put("userworkid", userworkId);
        // The int state is turned into its decimal string by concatenation, so 3 is sent as "3"
        // under "userworkState".
        params.put("userworkState", state + "");
        this.requestEvent(tag, "UpdateUserHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Sends exactly the same endpoint, keys and response type as getUserHomeWorkDetail. Callers
     * may use either one.
     */
    public void getUserHomeWorkDetailForWork(String tag, String userworkid, String classcode, String userid, String workId,
                                             ApiResponseCallback<ApiResponse<HomeWorkStudentDetail>> callback) {
        JSONObject params = new JSONObject();
        params.put("userworkid", userworkid);
        params.put("classcode", classcode);
        params.put("userid", userid);
        params.put("workid", workId);
        this.requestEvent(tag, "GetUserHomeWorkDetail", params, new TypeToken<ApiResponse<HomeWorkStudentDetail>>() {
        }, callback);
    }

    /**
     * Pages through a user's homework list, filtered by state and category. Unlike the submission
     * lists, the caller chooses the page size.
     */
    public void getUserHomeWorkList(String tag, String userid, int state, int category, int pageIndex, int pageSize,
                                    ApiResponseCallback<ApiResponse<PagedList<HomeWorkStudentListInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("state", state);
        params.put("category", category);
        params.put("pagesize", pageSize);
        params.put("pageindex", pageIndex);
        this.requestEvent(tag, "GetUserHomeWorkList", params, new TypeToken<ApiResponse<PagedList<HomeWorkStudentListInfo>>>() {
        }, callback);
    }

    /**
     * Loads a submitted English homework. This endpoint uses camel-case keys "userId", "workId"
     * and "classCode" plus "school" and "userworkid", and returns a SubmitEnglishWorkInfo.
     */
    public void getSubmitEnglishWorkDetail(String tag, int workId, String classCode, String userId, String school,
                                           String userworkid,
                                           ApiResponseCallback<ApiResponse<SubmitEnglishWorkInfo>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("workId", workId);
        params.put("classCode", classCode);
        params.put("school", school);
        params.put("userworkid", userworkid);
        this.requestEvent(tag, "GetSubmitEnglishWorkDetail", params, new TypeToken<ApiResponse<SubmitEnglishWorkInfo>>() {
        }, callback);
    }


    /**
     * Asks for the paragraph audio of the given questions. The questions string is sent unchanged
     * as one value, so any list joining must be done by the caller. The endpoint name starts in
     * lower case and must stay that way.
     */
    public void getQuestionAudioList(String tag, String questions,
                                     ApiResponseCallback<ApiResponse<List<DetailParagraphAudio>>> callback) {
        JSONObject params = new JSONObject();
        params.put("questions", questions);
        this.requestEvent(tag, "getQuestionAudioList", params, new TypeToken<ApiResponse<List<DetailParagraphAudio>>>() {
        }, callback);
    }



    /**
     * Fetches the voice SDK settings for a subject. The subType argument is sent under the key
     * "subject".
     */
    public void getVoiceSDK(String tag, int subType,
                            ApiResponseCallback<ApiResponse<WorkVoiceSDK>> callback) {
        JSONObject params = new JSONObject();
        params.put("subject", subType);
        this.requestEvent(tag, "GetVoiceSDK", params, new TypeToken<ApiResponse<WorkVoiceSDK>>() {
        }, callback);
    }

    /**
     * Lists the question texts of an English homework question for one answer mode. The homework
     * id is a string here but an int in getSubmitEnglishWorkResultTextList.
     */
    public void getEnglishSumbitWorkQuestionList(String tag, String workId, int questionId, int englishAnswerModelType,
                                                 ApiResponseCallback<ApiResponse<List<EnglishWorkQuestionTextResultInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("workId", workId);
        params.put("questionId", questionId);
        params.put("englishAnswerModelType", englishAnswerModelType);
        this.requestEvent(tag, "GetEnglishSumbitWorkQuestionList", params,
                new TypeToken<ApiResponse<List<EnglishWorkQuestionTextResultInfo>>>() {
                }, callback);

    }

    /**
     * Fetches the per-question text results of a submitted English homework, looked up by user,
     * homework and resultId.
     */
    public void getSubmitEnglishWorkResultTextList(String tag, String userId, String resultId, int workId,
                                                   ApiResponseCallback<ApiResponse<List<SubmitEnglishWorkQuestionTextResultInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("workId", workId);
        params.put("resultId", resultId);
        this.requestEvent(tag, "GetSubmitEnglishWorkResultTextList", params,
                new TypeToken<ApiResponse<List<SubmitEnglishWorkQuestionTextResultInfo>>>() {
                }, callback);

    }


    /**
     * Pages through the reading-homework submissions of a class, 15 per page. It uses type "1" and
     * a separate endpoint from getSubmitHomeWorkList.
     */
    public void getSubmitHomeWorkListByRead(String tag, String workid, String classcode, String userId, int submitusercount,
                                            int pageIndex,
                                            ApiResponseCallback<ApiResponse<PagedList<CheckDetailStudentInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("workid", workid);
        params.put("classcode", classcode);
        params.put("type", "1");
        params.put("userid", userId);
        // submitusercount is converted to a string, so 12 is sent as "12", unlike the int form
        // used in getSubmitHomeWorkList.
        params.put("submitusercount", submitusercount + "");
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);
        this.requestEvent(tag, "GetSubmitHomeWorkListByRead", params,
                new TypeToken<ApiResponse<PagedList<CheckDetailStudentInfo>>>() {
                }, callback);
    }

    /**
     * Lists the English-homework scores of every student in a class.
     */
    public void getStudentScore4Class(String tag, int workId, String classCode, String type,
                                      ApiResponseCallback<ApiResponse<List<EngWorkAnswerStuDetailInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("workId", workId);
        params.put("classcode", classCode);
        // The type filter is sent only when it is not blank. A null or whitespace type sends just
        // workId and classcode.
        if (!StringUtils.isBlank(type))
            params.put("type", type);
        this.requestEvent(tag, "GetStudentScore4Class", params, new TypeToken<ApiResponse<List<EngWorkAnswerStuDetailInfo>>>() {
        }, callback);
    }

    /**
     * Fetches the textbook tree with mistake counts for a user and grade class. From here on, most
     * calls also copy the request tag into the parameters as "tag", besides passing it to
     * requestEvent.
     */
    public void getTextBookTreeErrNumInfo(String tag, String userId,String gradeClassId,
                                          ApiResponseCallback<ApiResponse<List<MistakeTextBookInfoDto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("userId", userId);
        params.put("gradeClassId", gradeClassId);
        this.requestEvent(tag, "GetTextBookTreeErrNumInfo", params, new TypeToken<ApiResponse<List<MistakeTextBookInfoDto>>>() {
        }, callback);
    }
    /**
     * Lists the grade and textbook versions available for a class id.
     */
    public void getVersionGradeList(String tag, String classId,
                                          ApiResponseCallback<ApiResponse<List<GradeVersionAtom>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("classId", classId);
        this.requestEvent(tag, "GetVersionGradeList", params, new TypeToken<ApiResponse<List<GradeVersionAtom>>>() {
        }, callback);
    }

    /**
     * Pages through a user's mistake-book questions. This endpoint names the page "p" and the page
     * size "ps", with the size fixed at 15. focus is sent under the capitalised key "Focus".
     */
    public void getErrorQuestionList(String tag, String classId, String userId, int focus,int p, ApiResponseCallback<ApiResponse<PagedList<MistakeBookAtom>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("classId", classId);
        params.put("userId", userId);
        params.put("Focus", focus);
        params.put("ps", 15);
        params.put("p",p);
        this.requestEvent(tag, "GetErrorQuestionList", params, new TypeToken<ApiResponse<PagedList<MistakeBookAtom>>>() {
        }, callback);
    }

    /**
     * Changes the focus flag on a set of mistake questions. ids is one string passed through
     * unchanged. The int type is sent as a number, not converted to "1" or "0" as in
     * addWorkExplained.
     */
    public void updateErrorQuestionFocus(String tag, String userId, String ids, int type,
                                   ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("userId", userId);
        params.put("ids", ids);
        params.put("type",type);
        this.requestEvent(tag, "GetUserErrorQuestionFocusUpdate", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Updates the mistake questions named in ids for a user. It takes the same ids string as
     * updateErrorQuestionFocus but calls a separate endpoint and sends no type.
     */
    public void updateErrorQuestion(String tag, String userId, String ids,
                                         ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("userId", userId);
        params.put("ids", ids);
        this.requestEvent(tag, "GetUserErrorQuestionUpdate", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * Fetches mistake counts for a user. The chinese, math and english strings are each sent as
     * they are under their own subject key.
     */
    public void getErrorIndex(String tag, String userId, String chinese, String math,String english,
                              ApiResponseCallback<ApiResponse<MistakeNumAtom>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("userId", userId);
        params.put("chinese", chinese);
        params.put("math", math);
        params.put("english",english);
        this.requestEvent(tag, "GetErrorIndex", params, new TypeToken<ApiResponse<MistakeNumAtom>>() {
        }, callback);
    }

    /**
     * Asks for the user's selected textbook edition. The parameter object is left empty, so the
     * request carries no fields, not even the tag that neighbouring calls add.
     */
    public void getBookSelected(String tag,
                              ApiResponseCallback<ApiResponse<EditionIdAtom>> callback) {
        JSONObject params = new JSONObject();

        this.requestEvent(tag, "GetBookSelected", params, new TypeToken<ApiResponse<EditionIdAtom>>() {
        }, callback);
    }

    /**
     * Fetches the root chapter directory of a textbook edition. Its editionId would typically come
     * from getBookSelected's EditionIdAtom.
     */
    public void getBookRootDirectory(String tag,String editionId,
                               ApiResponseCallback<ApiResponse<ChapterInfoDto>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("editionId", editionId);
        this.requestEvent(tag, "GetBookRootDirectory", params, new TypeToken<ApiResponse<ChapterInfoDto>>() {
        }, callback);
    }

    /**
     * Lists the chapters and questions under one chapter of an edition for a subject code.
     */
    public void getBookChapterListAndQuestionList(String tag,String editionId,String chapterId,int subject,
                                     ApiResponseCallback<ApiResponse<List<ChapterQuestionAtom>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("editionId", editionId);
        params.put("chapterId", chapterId);
        params.put("subject", subject);
        this.requestEvent(tag, "GetBookChapterListAndQuestionList", params, new TypeToken<ApiResponse<List<ChapterQuestionAtom>>>() {
        }, callback);
    }
    /**
     * Lists English training question texts for a user. Unlike getEnglishSumbitWorkQuestionList,
     * it takes no homework id and sends questionId as a string.
     */
    public void getEnglishTrainingSumbitQuestionList(String tag,String userId,String questionId,int englishAnswerModelType,
                                                  ApiResponseCallback<ApiResponse<List<EnglishWorkQuestionTextResultInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("englishAnswerModelType", englishAnswerModelType);
        this.requestEvent(tag, "GetEnglishTrainingSumbitQuestionList", params, new TypeToken<ApiResponse<List<EnglishWorkQuestionTextResultInfo>>>() {
        }, callback);
    }
    /**
     * Submits English training results from a SubmitEnglishParam. Unlike submitHomeWork, every
     * field is put unconditionally whatever its value. englishParam itself must not be null,
     * because its getters are called directly.
     */
    public void submitEnglishTraining(String tag, SubmitEnglishParam englishParam, ApiResponseCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("tag", tag);
        params.put("userId", englishParam.getUserId());
        params.put("classcode", englishParam.getClasscode());
        params.put("photourl", englishParam.getPhotourl());
        params.put("soundurl", englishParam.getSoundurl());
        params.put("videourl", englishParam.getVideourl());
        params.put("readInfo", englishParam.getReadInfo());
        params.put("englishInfo", englishParam.getEnglishInfo());
        this.requestEvent(tag, "SubmitEnglishTraining", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Lists textbook resources for a grade, volume and subject. The tag goes only to requestEvent
     * and is not copied into the parameters.
     */
    public void getBookList(String tag,  String grade,int volume,int subject,
                                   ApiResponseCallback<ApiResponse<List<TextbookResourceInfo>>> callback) {
        JSONObject params = new JSONObject();
        params.put("grade",grade);
        params.put("volume",volume);
        params.put("subject",subject);
        this.requestEvent(tag, "GetBookList", params, new TypeToken<ApiResponse<List<TextbookResourceInfo>>>() {
        }, callback);
    }

}
