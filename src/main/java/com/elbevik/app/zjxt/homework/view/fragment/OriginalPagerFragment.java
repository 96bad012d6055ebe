/*
 * Shows one page of original reading material: an image when a URL is given, otherwise text with
 * per-word score colours from a ChiVox result and per-run paragraph alignment. initView reads the
 * arguments and draws from a photo URL, a saved read record or bare source runs, in that order of
 * preference. Later RxBus events for the same index redraw through showResult. setSpannedText
 * colours words first and then adds alignment over the same builder.
 */
package com.elbevik.app.zjxt.homework.view.fragment;

import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.rxbus.RxBus;
import com.elbevik.app.library.rxbus.SubscribeConsumer;
import com.elbevik.app.library.rxbus.ThreadMode;
import com.elbevik.app.library.support.util.ResourceUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.zjxt.common.base.BaseFragment;
import com.elbevik.app.zjxt.common.helper.ImageOptions;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.AnswerSourceInfo;
import com.elbevik.app.zjxt.homework.model.ChiVoxResultInfo;
import com.elbevik.app.zjxt.homework.model.ReadOriginalRxBusEvent;
import com.elbevik.app.zjxt.homework.model.ReadRecordInfo;
import com.elbevik.app.zjxt.homework.util.ScoreUtils;

import java.util.ArrayList;
import java.util.List;

public class OriginalPagerFragment extends BaseFragment {

	TextView textView;
	ImageView imageView;
	private int index;

	@Override
	protected int getLayoutId() {
		return R.layout.homework_fgmt_original_pager;
	}

	/**
	 * Packs the arguments into a Bundle so the framework can recreate the page with the same data.
	 */
	public static OriginalPagerFragment newInstance(ReadRecordInfo recordInfo, String content, ArrayList<AnswerSourceInfo> answerSourceInfos, String photoUrl, int index) {

		Bundle b = new Bundle();
		b.putSerializable("recordInfo", recordInfo);
		b.putString("content",content);
		b.putSerializable("ans",answerSourceInfos);
		b.putSerializable("photoUrl",photoUrl);
		b.putInt("index",index);

		OriginalPagerFragment fragment = new OriginalPagerFragment();
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		textView = (TextView) view.findViewById(R.id.tv_original_pager);
		imageView = (ImageView) view.findViewById(R.id.iv_original_pager);

		ReadRecordInfo recordInfo = (ReadRecordInfo) getArguments().getSerializable("recordInfo");
		String content = getArguments().getString("content");
		ArrayList<AnswerSourceInfo> answerSourceInfos = (ArrayList<AnswerSourceInfo>) getArguments().getSerializable("ans");
		String photoUrl = getArguments().getString("photoUrl");
		index = getArguments().getInt("index");

		// The text is set first because every later spanning step rebuilds from
		// textView.getText().
		textView.setText(content);

		if (!StringUtils.isBlank(photoUrl)) {
			textView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(context, photoUrl, imageView, ImageOptions.getNoFadePlaceholderOptions());
		} else {
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			// A saved record takes precedence; bare source runs only get alignment, with no
			// colouring.
			if (recordInfo!=null){
				showRecord(recordInfo);
			}else if (answerSourceInfos!=null){
				setSpannedText(textView,textView.getText().toString(),null,answerSourceInfos);
			}
		}

		registerRxBus();

	}

	private void registerRxBus() {

		// Subscribes under event code 32 on the main thread; the index check limits each page to
		// its own event.
		RxBus.getInstance().register(this, 32, ThreadMode.MAIN, ReadOriginalRxBusEvent.class, new SubscribeConsumer<ReadOriginalRxBusEvent>() {
			@Override
			public void acceptData(ReadOriginalRxBusEvent readOriginalRxBusEvent) throws Exception {
				handleEvent(readOriginalRxBusEvent);
			}

			public void handleEvent(ReadOriginalRxBusEvent event) throws Exception {
				if (event!=null&&event.getIndex()==index){
					showResult(event.getChiVoxResultInfo(),event.getContent());
				}
			}
		});

	}

	@Override
	public void onDestroy() {

		RxBus.getInstance().unRegister(this);

		super.onDestroy();
	}

	public void showResult(ChiVoxResultInfo chiVoxResultInfo, List<AnswerSourceInfo> answerSourceInfos){

		// Only the first image of the first source run is considered, and it is shown only when no
		// score result came with the event.
		String url = "";
		if (answerSourceInfos!=null&&answerSourceInfos.size()>0){
			List<String> imgs = answerSourceInfos.get(0).getImgs();
			if (imgs!=null&&imgs.size()>0){
				url = imgs.get(0);
			}
		}

		if (!StringUtils.isBlank(url)&&chiVoxResultInfo==null){
			textView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.loadImage(context, url, imageView, ImageOptions.getNoFadePlaceholderOptions());
		}else {
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			if (chiVoxResultInfo==null&&textView!=null){
				// Without a score result the base colour is reset to black, so colours from an
				// earlier result do not remain.
				textView.setTextColor(ResourceUtils.getColor(context,R.color.common_color_000000));
			}
			if (textView!=null){
				// The current text is taken through toString(), which drops old spans before the
				// new ones are applied.
				setSpannedText(textView,textView.getText().toString(),chiVoxResultInfo,answerSourceInfos);
			}
		}

	}

	private void setSpannedText(TextView textView, String content, ChiVoxResultInfo chiVoxResultInfo, List<AnswerSourceInfo> answerSourceInfos) {

		int lastStart = 0;
		SpannableStringBuilder spannedText = new SpannableStringBuilder(content);
		if (chiVoxResultInfo != null) {
			List<ChiVoxResultInfo.WordDetail> details = chiVoxResultInfo.getDetails();
			// Each detail word is located by indexOf, with the search starting at that detail's
			// position in the list. A match before the previous one is searched again after
			// lastStart, and a repeat of the previous match (when above 0) is searched again after
			// it. For "go to go": 0, then 3, then 6. A missing word gives -1, and setSpan then
			// throws; the exception is caught, so that word is skipped and the loop goes on.
			for (ChiVoxResultInfo.WordDetail wordDetail : details) {
				try {
					String word = wordDetail.getCnword();
					int start = content.indexOf(word, details.indexOf(wordDetail));
					if (lastStart >= 0 && start < lastStart) {
						start = content.indexOf(word, lastStart + 1);
					}
					if (start > 0 && start == lastStart) {
						start = content.indexOf(word, start + 1);
					}

					lastStart = start;

					int end = start + word.length();
					final ForegroundColorSpan color = new ForegroundColorSpan(ScoreUtils.getScoreColor(getActivity(), wordDetail.getScore()));
					spannedText.setSpan(color, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Alignment is applied even when there is no score result, so source runs keep their
		// layout.
		applyAlignmentSpans(spannedText, answerSourceInfos);
		textView.setText(spannedText);

	}

	private void applyAlignmentSpans(SpannableStringBuilder spannedText, List<AnswerSourceInfo> answerSourceInfos) {
		if (!StringUtils.isEmpty(answerSourceInfos)) {
			// The runs are laid end to end: texts of length 5 and 9 cover 0..5 and 5..14, with the
			// end capped at the builder's length. Position 0 maps to normal alignment, 1 to centre
			// and 2 to opposite; any other value maps to normal.
			int lastTextLength = 0;
			for (int j = 0; j < answerSourceInfos.size(); j++) {
				AnswerSourceInfo sourceInfo = answerSourceInfos.get(j);
				String text = sourceInfo.getText();
				AlignmentSpan alignmentSpan;
				switch (sourceInfo.getPosition()) {
					case 0:
						alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
						break;
					case 1:
						alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
						break;
					case 2:
						alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
						break;
					default:
						alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
						break;
				}
				if (lastTextLength < spannedText.length()) {
					final int end = text.length() + lastTextLength > spannedText.length() ? spannedText.length() : text.length() + lastTextLength;
					// The end offset is exclusive, so the span covers exactly the characters of
					// that run.
					spannedText.setSpan(alignmentSpan, lastTextLength, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
				// The offset advances even when a run was skipped, so later runs stay aligned to
				// their own positions.
				lastTextLength += text.length();
			}
		}
	}

	private void showRecord(ReadRecordInfo readRecordInfo) {

		try {
			// If the record has no page-text array, showResult colours it with no alignment;
			// otherwise the array is parsed and both colours and alignment are applied. If parsing
			// throws, the error is only logged and the plain text set in initView stays.
			ChiVoxResultInfo record = JSON.parseObject(readRecordInfo.getMJson(), ChiVoxResultInfo.class);
			String pageTextArray = readRecordInfo.getPageTextArray();
			if (StringUtils.isBlank(pageTextArray)) {
				showResult(record,null);
			} else {
				List<AnswerSourceInfo> answerSourceInfoList = com.alibaba.fastjson.JSON.parseArray(pageTextArray, AnswerSourceInfo.class);
				setSpannedText(textView, textView.getText().toString(), record, answerSourceInfoList);
			}
		} catch (Exception e) {
			Log.d(TAG, Log.getStackTraceString(e));
		}
	}

}
