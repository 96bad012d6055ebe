/*
 * Loads one homework's detail and shows it, then handles follow-up actions on it: marking
 * explanation, praising with a score, commenting and deleting. Each public request method gives
 * the API a ResultCallback tagged with a request code, and that callback's onSuccess and onError
 * branch on the code to update the view. A successful load stores the student detail, the
 * teacher's homework info and the submission in fields. bindTeacherDetail then renders the teacher
 * part and, for non-word tasks with a submission, calls bindStudentDetail for the student part.
 * Those fields, with category and imageList, are shared state that later requests and the getters
 * read, so they are only meaningful after a successful load.
 */
package com.elbevik.app.zjxt.homework.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.elbevik.app.library.network.callback.ApiResponseCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.zjxt.common.api.AppApi;
import com.elbevik.app.zjxt.common.base.BasePresenter;
import com.elbevik.app.zjxt.common.helper.ToastHelper.ToastType;
import com.elbevik.app.zjxt.common.model.Comment;
import com.elbevik.app.zjxt.common.model.Praise;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.api.HomeworkApi;
import com.elbevik.app.zjxt.homework.constant.enums.HomeworkTaskType;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;
import com.elbevik.app.zjxt.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.zjxt.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.zjxt.homework.model.MissionCompleted;
import com.elbevik.app.zjxt.homework.presenter.HomeWorkDetailContract.HomeWorkDetailPresenter;
import com.elbevik.app.zjxt.homework.presenter.HomeWorkDetailContract.HomeWorkDetailView;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkDetailPresenterImpl extends BasePresenter<HomeWorkDetailView> implements HomeWorkDetailPresenter {

    /**
     * Homework-specific API created per presenter; commonService below is the shared AppApi
     * instance used for praises and comments.
     */
    private HomeworkApi homeWorkService;
    private AppApi commonService;
    private Context context;
    private HomeWorkTeacherDetail teacherDetail;
    private String praiseResult;
    private MissionCompleted missionCompleted;
    private HomeWorkStudentDetail studentDetail;
    private HomeworkTaskType category;
    /**
     * Reused across loads: bindTeacherDetail clears and refills it, destroy clears it, and
     * getImageList hands out this same list.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Remembers the requested explain state so the 3005 success branch can pick its message; it is
     * read when the response arrives, so it reflects the most recent explainAnswer call.
     */
    private boolean explainFlag;

    public HomeWorkDetailPresenterImpl(HomeWorkDetailView homeWorkDetailView, Context context) {
        super(homeWorkDetailView);
        this.context = context;
        commonService = AppApi.getInstance();
        homeWorkService = new HomeworkApi();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        super.destroy();
        imageList.clear();
    }

    @Override
    public void loadDetail(String userId, String selectedHomeWorkId, String modelType, String fromFlag) {
        // Code 1011 routes the response to the branch that casts it to HomeWorkStudentDetail and
        // binds the whole screen.
        homeWorkService.getUserHomeWorkDetail(tag, userId, selectedHomeWorkId, modelType,fromFlag, new ResultCallback(1011));
    }

    @Override
    public void explainAnswer(String schoolId, String homeWorkId, boolean isExplainedAnswer) {
        explainFlag = isExplainedAnswer;
        homeWorkService.addWorkExplained(tag, schoolId, homeWorkId, isExplainedAnswer, new ResultCallback(3005));
    }

    @Override
    public void submitScore(String contactId, String openId, String homeworkId, int score) {
        // The submission id comes from missionCompleted, stored by the last successful load,
        // rather than from the arguments, so loadDetail must have returned a submission first.
        commonService.addPraised(tag, contactId, openId, missionCompleted.getId(), score, new ResultCallback(1017));

    }

    @Override
    public void commentWork(String schoolId, String contactId, String openId, String homeworkId, String content, int type) {
        commonService.addComment(tag, schoolId, contactId, openId, homeworkId, content, type, new ResultCallback(1015));

    }

    @Override
    public void deleteWork(String userId, String taskId, String type) {
        // Only taskId is forwarded; the other two request fields are sent as empty strings.
        commonService.removeComment(tag, "", taskId, "", new ResultCallback(1016));
    }

    /**
     * Being an inner class, each callback reads and writes the presenter's fields and view;
     * requestCode selects the branch in both onError and onSuccess.
     */
    class ResultCallback<T> extends ApiResponseCallback<ApiResponse<T>> {

        private int requestCode;

        public ResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public boolean shouldShowError() {
            // Returning false leaves error reporting to onError below, which picks its own message
            // per request.
            return false;
        }

        @Override
        public void onError(int statusCode, String responseString, String errorMessage) {
            // Loading indicators are cleared for every failed request before any message is
            // chosen.
            getView().dismissLoading();
            getView().hideLoading();
            // A server-supplied message wins: when it is non-blank it is the only thing shown, and
            // the per-request fallbacks below, including the empty view for a failed load, are
            // skipped.
            if (!StringUtils.isBlank(errorMessage)) {
                getView().showMessage(ToastType.ERROR, errorMessage);
            } else if (requestCode == 1011) {
                getView().hideLoading();
                getView().showMessage(ToastType.ERROR, context.getString(R.string.common_load_data_failure));
                getView().showEmptyView();
            } else if (requestCode == 3005) {
                getView().showMessage(ToastType.ERROR, context.getString(R.string.common_operation_fail));
            } else if (requestCode == 1015) {
                // A failed comment with no message is reported by the view, which also clears the
                // input and the reply target.
                getView().showCommentFailure();
            } else if (requestCode == 1017) {
                getView().showMessage(ToastType.ERROR, context.getString(R.string.common_operation_fail));
            } else if (requestCode == 1016) {
                getView().showMessage(ToastType.ERROR, context.getString(R.string.common_del_data_failure));
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> apiResponse) {

            if (requestCode == 1011) {
                getView().dismissLoading();
                getView().hideLoading();

                // Any exception in this block is caught and only printed, so a failure part way
                // leaves the view partly bound and onLoadComplete is not reached.
                try {
                    // When the value is null, teacherDetail and missionCompleted keep whatever an
                    // earlier load stored, and bindTeacherDetail below still runs on them.
                    studentDetail = (HomeWorkStudentDetail) apiResponse.getValue();
                    if (studentDetail != null) {
                        teacherDetail = studentDetail.getHomeWorkInfo();
                        missionCompleted = studentDetail.getSubmitHomeWorkInfo();
                        getView().showTeacherView();
                    }

                    bindTeacherDetail();

                    // This local shadows the field of the same name; both come from the same
                    // ScoreUtils.getMediaType mapping of the teacher's category.
                    HomeworkTaskType category = ScoreUtils.getMediaType(teacherDetail.getCategory());
                    getView().showWorkTypeDetail(category);
                    getView().onLoadComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 3005) {
                getView().dismissLoading();
                // true shows the explain-success text and false the other text; both are success
                // toasts because the request itself succeeded.
                if (explainFlag) {
                    getView().showMessage(ToastType.SUCCESS, context.getString(R.string.homework_explain_success));
                } else {
                    getView().showMessage(ToastType.SUCCESS, context.getString(R.string.homework_explain_fail));
                }
            } else if (requestCode == 1015) {
                // The comment call's value is taken as a String and passed straight to
                // showCommentResult.
                praiseResult = (String) apiResponse.getValue();
                getView().showCommentResult(praiseResult);
            } else if (requestCode == 1016) {
                getView().onDeleteSuccess();
            } else if (requestCode == 1017) {
                getView().onSubmitSuccess();
            }

        }
    }


    /**
     * Renders the teacher's side in a fixed order: images, audio, video, name, description,
     * publish time, explain count, explain flag, then task type. It ends with either the student
     * submission or the word-task comments. Audio and video are shown only when their URL is
     * non-blank; only images have an explicit empty-state call.
     */
    private void bindTeacherDetail() {
        if (teacherDetail != null) {
            if (!StringUtils.isBlank(teacherDetail.getPhotoUrl())) {
                String photoUrl = teacherDetail.getPhotoUrl();
                // The regex "\\|" splits on a literal pipe, so "a.jpg|b.jpg" becomes two image
                // paths.
                List<String> images = StringUtils.splitToList(photoUrl, "\\|");
                teacherDetail.setImages(images);
                imageList.clear();
                imageList.addAll(teacherDetail.getImages());
                if (imageList != null && imageList.size() > 0) {
                    getView().showImages();
                }
            } else {
                getView().showNoImage();
            }
            if (!StringUtils.isBlank(teacherDetail.getSoundUrl())) {
                getView().showAudio(true);
            }

            if (!StringUtils.isBlank(teacherDetail.getVideoUrl())) {
                String videoUrl = teacherDetail.getVideoUrl();
                // the video's preview image has the same path with a .jpg extension
                StringBuilder builder = new StringBuilder();
                // Cuts at the last dot, so "dir.v2/clip.mp4" gives "dir.v2/clip.jpg"; a path with
                // no dot leaves the builder empty and the view gets "".
                if (videoUrl.contains(".")) {
                    builder.append(videoUrl.substring(0, videoUrl.lastIndexOf(".")));
                    builder.append(".jpg");
                }
                getView().showTeacherVideo(true, builder.toString());
            }

            getView().showTrueName(teacherDetail.getTrueName());

            String description = teacherDetail.getDescription();
            if (!StringUtils.isBlank(description)) {
                getView().showDescription(true, description);
            } else {
                getView().showDescription(false, null);
            }
            getView().showPublishTime(teacherDetail.getPublishTime());

            int explainNum = teacherDetail.getNeedExplainedCount();
            SpannableStringBuilder numStr = new SpannableStringBuilder(context.getString(R.string.homework_explain_num, explainNum));
            // Colours the count's digits, starting at index 1.
            numStr.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.common_nav_action_color)), 1, String.valueOf(explainNum).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For a count of 12 the span set above runs from index 1 to 3, covering both digits.
            getView().showExplainNum(numStr.toString());

            getView().showAddWorkExplained(teacherDetail.getIsAddWorkExplained());

            // Stored in the field because bindStudentDetail reads it to choose which submission
            // media to show.
            category = ScoreUtils.getMediaType(teacherDetail.getCategory());
            getView().showWorkType(category);
            // Every non-word type shows the media layout; whether the student part is bound
            // depends only on a submission having been returned.
            if (category != HomeworkTaskType.WORD) {
                getView().showMediaLayout();
                if (missionCompleted != null) {
                    getView().showSubmitted();
                    bindStudentDetail();
                } else {
                    getView().showNotSubmitted();
                }

            } else {
                getView().showWordLayout();
                // Word tasks pass the teacher's comment list to the view twice: through
                // showTeacherComments via the helper, then through showExplainComments.
                List<Comment> comments = teacherDetail.getCommentList();
                showExplainCommentList(comments);
                getView().showExplainComments(comments);
            }

        } else {
            // Reached when neither this load nor an earlier one produced teacher info.
            getView().showMessage(ToastType.ERROR, context.getString(R.string.common_load_data_failure));
        }
    }

    /**
     * Only called from bindTeacherDetail, with missionCompleted non-null and category already set.
     */
    private void bindStudentDetail() {
        getView().showStudentWorkView();
        setPraised(missionCompleted.getIsZan());
        // The server count is a string; null or unparseable defaults to 0, so "3" gives 2 and a
        // missing value gives -1.
        int submitCount = StringUtils.toIntOrDefault(studentDetail.getSubmitCount(), 0) - 1;
        getView().setSubmitCount(submitCount);
        // A media type is shown only when the task type matches and that media URL is non-blank;
        // any other combination falls to the last branch, which hides all three.
        if (category == HomeworkTaskType.PHOTO && !StringUtils.isBlank(missionCompleted.getPhotoUrl())) {
            getView().showStudentPhoto(true);

            String photoUrl = missionCompleted.getPhotoUrl();
            if (!StringUtils.isBlank(photoUrl)) {
                // Replaces the submission's images with the pipe-split list, so "p1|p2|p3" goes to
                // showMultiImages and a single path to showSingleImage.
                missionCompleted.setImages(StringUtils.splitToList(photoUrl, "\\|"));
            }
            List<String> roundImgList = missionCompleted.getImages();
            if (!StringUtils.isEmpty(roundImgList)) {
                missionCompleted.setImages(roundImgList);
                if (roundImgList.size() == 1) {
                    getView().showSingleImage(roundImgList);
                } else {
                    getView().showMultiImages(roundImgList);
                }
            }
        } else if (category == HomeworkTaskType.AUDIO && !StringUtils.isBlank(missionCompleted.getSoundUrl())) {
            getView().showStudentAudio(true);
        } else if (category == HomeworkTaskType.VIDEO && !StringUtils.isBlank(missionCompleted.getVideoUrl())) {
            String videoUrl = missionCompleted.getVideoUrl();
            // Replaces everything from the last dot with .jpg, e.g. "v/a.mp4" gives "v/a.jpg".
            String videoImage = videoUrl.substring(0, videoUrl.lastIndexOf(".")) + ".jpg";
            getView().showStudentVideo(true, videoImage);
        } else {
            getView().showStudentAudio(false);
            getView().showStudentVideo(false, null);
            getView().showStudentPhoto(false);
        }
        List<Comment> comments = missionCompleted.getCommentList();
        List<Praise> zanList = missionCompleted.getZanList();
        // Comments reach the view twice: once through showStudentComments and once together with
        // the praise list.
        showCommentList(comments);
        getView().showCommentsAndPraises(comments, zanList);

    }

    private void showCommentList(List<Comment> commentList) {
        getView().showStudentComments(commentList);
    }

    private void setPraised(String zan) {
        // Only the exact string "1" counts as praised; null or any other value shows not praised.
        if ("1".equals(zan)) {
            getView().showPraiseState(true);
        } else {
            getView().showPraiseState(false);
        }
    }

    private void showExplainCommentList(List<Comment> commentList) {
        getView().showTeacherComments(commentList);
    }


    public HomeWorkTeacherDetail getTeacherDetail() {
        return teacherDetail;
    }

    public HomeWorkStudentDetail getStudentDetail() {
        return studentDetail;
    }

    public MissionCompleted getMissionCompleted() {
        return missionCompleted;
    }

    public HomeworkTaskType getCategory() {
        return category;
    }

    /**
     * Returns the field itself, so its contents change on the next load and are cleared by
     * destroy.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Copies six fields of the loaded teacher info; teacherDetail must already be set by a load.
     */
    public HomeWorkListInfo getHomeWorkListInfo() {
        HomeWorkListInfo info = new HomeWorkListInfo();
        info.setBeginDate(teacherDetail.getBeginDate());
        info.setEndDate(teacherDetail.getEndDate());
        info.setTrueName(teacherDetail.getTrueName());
        info.setDescription(teacherDetail.getDescription());
        info.setId(teacherDetail.getId());
        info.setCategory(teacherDetail.getCategory());
        return info;
    }
}
