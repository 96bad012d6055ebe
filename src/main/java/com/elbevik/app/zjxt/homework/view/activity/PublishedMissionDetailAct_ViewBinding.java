/*
 * Connects the views of PublishedMissionDetailAct's layout to 48 of the activity's fields and
 * releases them again. The constructor searches the given source view for each id, casts most
 * results to the field's declared type, and assigns them in one pass. No listeners are attached,
 * so any interaction is wired by the activity itself. unbind nulls every one of those fields in
 * the same order, after marking the binding released so a second call throws. A single missing id
 * aborts the constructor partway, leaving the fields before it set and those after it unset.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.zjxt.common.widget.MultiImageView;
import com.elbevik.app.zjxt.common.widget.favortview.FavortListView;
import com.elbevik.app.zjxt.common.widget.inputbox.CommentView;
import com.elbevik.app.zjxt.homework.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PublishedMissionDetailAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null is how unbind recognizes a binding that has
   * already been released.
   */
  private PublishedMissionDetailAct target;

  @UiThread
  public PublishedMissionDetailAct_ViewBinding(PublishedMissionDetailAct target) {
    // The window's decor view reaches every view in the content layout, so this form must be
    // called only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishedMissionDetailAct_ViewBinding(PublishedMissionDetailAct target, View source) {
    this.target = target;

    // Fields bound with findRequiredView stay plain View and need only the id to exist. Those
    // bound with findRequiredViewAsType also fail when the view found is not of the named class.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // The quoted text names the field, not the id, and is what a failed lookup reports; ids and
    // field names differ in several places, as here with compose.
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.layoutWordOnly = Utils.findRequiredView(source, R.id.layout_mission_word_only, "field 'layoutWordOnly'");
    target.layoutSubmittedMission = Utils.findRequiredView(source, R.id.layout_submitted_mission, "field 'layoutSubmittedMission'");
    target.layoutNotSubmitted = Utils.findRequiredView(source, R.id.layout_mission_not_submitted, "field 'layoutNotSubmitted'");
    target.layoutSharePhoto = Utils.findRequiredView(source, R.id.ll_schre_picture, "field 'layoutSharePhoto'");
    target.layoutShareAudio = Utils.findRequiredView(source, R.id.ll_music, "field 'layoutShareAudio'");
    target.layoutShareVideo = Utils.findRequiredView(source, R.id.rl_video, "field 'layoutShareVideo'");
    target.layoutPraiseAndComment = Utils.findRequiredView(source, R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
    target.praiseAndCommentDividLine = Utils.findRequiredView(source, R.id.line, "field 'praiseAndCommentDividLine'");
    // A custom widget cast such as this passes only when the layout declares this class, or a
    // subclass of it, at the id.
    target.sbNeedExplain = Utils.findRequiredViewAsType(source, R.id.sb_mission_need_explain, "field 'sbNeedExplain'", SwitchButton.class);
    target.gvShareImages = Utils.findRequiredViewAsType(source, R.id.gv_share_picture, "field 'gvShareImages'", MultiImageView.class);
    // lvComments and lvMessages are two distinct lists, on lv_comment and list_comment. Both are
    // CustomListView, so swapping the two ids would bind each field to the other list with no
    // error raised.
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComments'", CustomListView.class);
    target.lvMessages = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'lvMessages'", CustomListView.class);
    target.ivhead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'ivhead'", CircleImageView.class);
    target.ivShareCover = Utils.findRequiredViewAsType(source, R.id.iv_share_video, "field 'ivShareCover'", ImageView.class);
    target.ivSharePlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivSharePlay'", ImageView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivType'", ImageView.class);
    target.ivShareSingleImage = Utils.findRequiredViewAsType(source, R.id.gv_shcare_single_picture, "field 'ivShareSingleImage'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_mission_state, "field 'ivState'", ImageView.class);
    target.ivShareAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_share_music, "field 'ivShareAudioCover'", ImageView.class);
    target.ivSharePop = Utils.findRequiredViewAsType(source, R.id.iv_share_pop, "field 'ivSharePop'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_mission_date, "field 'tvDate'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_content, "field 'tvContent'", TextView.class);
    target.tvTeacherNeedExplain = Utils.findRequiredViewAsType(source, R.id.tv_mission_explain, "field 'tvTeacherNeedExplain'", TextView.class);
    target.tvViewed = Utils.findRequiredViewAsType(source, R.id.tv_mission_viewed, "field 'tvViewed'", TextView.class);
    target.tvViewClassmates = Utils.findRequiredViewAsType(source, R.id.tv_mission_view_classmates, "field 'tvViewClassmates'", TextView.class);
    target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
    target.tvShareName = Utils.findRequiredViewAsType(source, R.id.tv_schare_name, "field 'tvShareName'", TextView.class);
    target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
    // Only the field is bound; this binding attaches no click listener to the delete text.
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvPraiseText = Utils.findRequiredViewAsType(source, R.id.tv_praise_text, "field 'tvPraiseText'", TextView.class);
    target.flvPraise = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvPraise'", FavortListView.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_mission_upload, "field 'tvUpload'", TextView.class);
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
    // The cast fails if the layout declares a class other than SmartRefreshLayout, or a subclass
    // of it, at this id.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_mission_state, "field 'tvState'", TextView.class);
    target.llLastTime = Utils.findRequiredViewAsType(source, R.id.ll_mission_pubdetail_lasttime, "field 'llLastTime'", LinearLayout.class);
    target.ivStateStop = Utils.findRequiredViewAsType(source, R.id.iv_state_stop, "field 'ivStateStop'", ImageView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
    target.ivSelTime = Utils.findRequiredViewAsType(source, R.id.iv_sel_time, "field 'ivSelTime'", ImageView.class);
    target.llPubNow = Utils.findRequiredViewAsType(source, R.id.ll_mission_pub_now, "field 'llPubNow'", LinearLayout.class);
    target.tvWillPubTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_willpub_time, "field 'tvWillPubTime'", TextView.class);
    target.tvPublishNow = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPublishNow'", TextView.class);
    // The stub is held as found. Once inflated, a ViewStub removes itself from the hierarchy, so
    // this field then points at a detached stub rather than the inflated content.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishedMissionDetailAct target = this.target;
    // A second call throws here, leaving the fields nulled by the first call as they are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so a binding added above
    // needs a matching line here or the activity keeps that view after unbind.
    target.rootView = null;
    target.mCommentView = null;
    target.layoutWordOnly = null;
    target.layoutSubmittedMission = null;
    target.layoutNotSubmitted = null;
    target.layoutSharePhoto = null;
    target.layoutShareAudio = null;
    target.layoutShareVideo = null;
    target.layoutPraiseAndComment = null;
    target.praiseAndCommentDividLine = null;
    target.sbNeedExplain = null;
    target.gvShareImages = null;
    target.lvComments = null;
    target.lvMessages = null;
    target.ivhead = null;
    target.ivShareCover = null;
    target.ivSharePlay = null;
    target.ivType = null;
    target.ivShareSingleImage = null;
    target.ivState = null;
    target.ivShareAudioCover = null;
    target.ivSharePop = null;
    target.ivArrow = null;
    target.tvTeacher = null;
    target.tvType = null;
    target.tvDate = null;
    target.tvContent = null;
    target.tvTeacherNeedExplain = null;
    target.tvViewed = null;
    target.tvViewClassmates = null;
    target.tvShareTime = null;
    target.tvShareName = null;
    target.tvShareTitle = null;
    target.tvDelete = null;
    target.tvPraiseText = null;
    target.flvPraise = null;
    target.tvUpload = null;
    target.layoutMore = null;
    target.mRefreshLayout = null;
    target.tvState = null;
    target.llLastTime = null;
    target.ivStateStop = null;
    target.tvLastTime = null;
    target.ivSelTime = null;
    target.llPubNow = null;
    target.tvWillPubTime = null;
    target.tvPublishNow = null;
    target.viewStub = null;
  }
}
