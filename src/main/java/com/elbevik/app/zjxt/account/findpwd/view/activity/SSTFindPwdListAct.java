/*
 * Runs the same account-picking flow as the UserInfo list screen, but over UserProfile items shown
 * by UserSelectAdapter. Item taps reach the inner AccountItemClickListener, which shares
 * selectedIndex and each profile's checked flag with the Next listener. Next goes on only when the
 * profile at selectedIndex is checked. It then copies that profile's userId and userAccountType
 * into the params from the Intent and opens the new-password screen. If either extra is missing,
 * the screen shows an error and closes.
 */
package com.elbevik.app.zjxt.account.findpwd.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elbevik.app.library.support.util.AppUtil;
import com.elbevik.app.library.support.util.ClickUtils;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.findpwd.model.FindPwdParams;
import com.elbevik.app.zjxt.account.findpwd.view.adapter.UserSelectAdapter;
import com.elbevik.app.zjxt.account.login.model.UserProfile;
import com.elbevik.app.zjxt.common.base.BaseAppActivity;
import com.elbevik.app.zjxt.common.helper.ToastHelper;

import java.util.ArrayList;

public class SSTFindPwdListAct extends BaseAppActivity {
	@BindView(R.id.account_recycler_view) RecyclerView accountRecyclerView;
	@BindView(R.id.btn_next) Button btnNext;
    private FindPwdParams requestParams;
	/**
	 * The empty starting list is replaced in initVariables, and it becomes null when the extra is
	 * absent.
	 */
	private ArrayList<UserProfile> accounts = new ArrayList<>();

	private UserSelectAdapter adapter;
	private int selectedIndex = 0;

	public static void start(Activity activity, FindPwdParams params, ArrayList<UserProfile> accounts){
		Intent intent = new Intent(activity, SSTFindPwdListAct.class);
        intent.putExtra(FindPwdInputPhoneAct.EXTRA_REQUEST_PARAMS, params);
		// Plain string key; it must match the key read in initVariables.
		intent.putExtra("accounts", accounts);
		activity.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.account_act_forgot_pwd;
	}

	@Override
	protected void initTitleBar(Bundle savedInstanceState) {
		super.initTitleBar(savedInstanceState);
		titleBar.hiddenTitleCtv();
		titleBar.hiddenRightCtv();

		titleBar.setDelegate(new BGATitleBar.Delegate() {
			@Override
			public void onClickLeftCtv() {
				finish();
			}

			@Override
			public void onClickTitleCtv() {
			}

			@Override
			public void onClickRightCtv() {
			}

			@Override
			public void onClickRightSecondaryCtv() {
			}
		});
	}

	@Override
	protected void initVariables(Bundle savedInstanceState) {
		super.initVariables(savedInstanceState);

        requestParams = (FindPwdParams) getIntent().getSerializableExtra(FindPwdInputPhoneAct.EXTRA_REQUEST_PARAMS);
		accounts = (ArrayList<UserProfile>)getIntent().getSerializableExtra("accounts");

		// Either missing extra ends the screen with a toast before the list or adapter is set up.
		if (accounts == null || requestParams == null) {
			showMessage(ToastHelper.ToastType.ERROR2, "参数错误");
			finish();
			return;
		}

		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		accountRecyclerView.setLayoutManager(manager);

		// The click listener is passed at construction, so no separate setListener call follows.
		adapter = new UserSelectAdapter(this, accounts, new SSTFindPwdListAct.AccountItemClickListener());
		accountRecyclerView.setAdapter(adapter);
		//账号较多时，列表起始位置向左偏移
		if(accounts.size()>=3){
			// Three or more accounts shift the first item 20dp to the left, converted to pixels;
			// fewer accounts leave the list unshifted.
			manager.scrollToPositionWithOffset(0, -AppUtil.dip2px(context, 20.0F));
		}
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.isFastClick()) {
					return;
				}

				try {
					// Blocks progress on an empty list or an unchecked selection. An out-of-range
					// index throws and is only logged below.
					if (accounts.size() <= 0 || !accounts.get(selectedIndex).isChecked()) {
						showMessage(ToastHelper.ToastType.ERROR2, getString(R.string.account_choose_account));
						return;
					}

					UserProfile account = accounts.get(selectedIndex);
					requestParams.userId = account.getUserId();
					// Unlike the UserInfo flow, this flow copies userAccountType and not isbak.
					requestParams.userAccountType = account.getUserAccountType();

					//选择账号完成后，跳转到输入新密码的界面
					FindPwdInputNewPassAct.start(SSTFindPwdListAct.this, requestParams);
				} catch (Exception ex) {
					Log.d(className, Log.getStackTraceString(ex));
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list the adapter holds once the activity is destroyed.
		if (accounts != null) {
			accounts.clear();
		}
	}

	/**
	 * Non-static inner class, so it can update the enclosing activity's accounts, selectedIndex
	 * and adapter.
	 */
	private class AccountItemClickListener implements UserSelectAdapter.OnItemClickListener {

		@Override
		public void onItemClick(View view, int position) {
			if (ClickUtils.isFastClick()) {
				return;
			}

			try {
				// Clears every flag and then sets the tapped one. An out-of-range position throws
				// after the flags are cleared, so no account stays checked and the exception is
				// only logged.
				if (accounts.size() > 0) {
					selectedIndex = position;
					for (UserProfile profile : accounts) {
						profile.setChecked(false);
					}

					accounts.get(position).setChecked(true);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				Log.d(className, Log.getStackTraceString(ex));
			}
		}

	}
}
