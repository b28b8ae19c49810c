/*
 * Social home page with a single chat button. The button opens the chat list activity only when a
 * login session exists; otherwise it shows a not-logged-in toast.
 */
package com.dordenor.scrm.activity.main;

import android.content.Intent;
import android.widget.Toast;

import com.dordenor.imclient.activity.im.STChatListActivity;
import com.dordenor.scrm.R;
import com.dordenor.scrm.activity.BaseFragment;
import com.dordenor.scrm.application.DordenorApplication;
import com.dordenor.scrm.view.ScaleButtonView;

/**
 * 功能：    社交主页
 */
public class SocialFragment extends BaseFragment {
	private ScaleButtonView  chatSbv;

	@Override
	protected void loadViewLayout() {
		contentView = inflater.inflate(R.layout.fragment_social,null);
	}

	@Override
	protected void findAllViewById() {
		chatSbv = (ScaleButtonView)contentView.findViewById(R.id.sbv_chat);
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		chatSbv.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void onClick(int id) {
		// Unlike the sales page, this page makes no certification check; only login is required.
		if(!DordenorApplication.isbLogin()){
			Toast.makeText(getActivity(), "您当前未登录，请重新登录", Toast.LENGTH_SHORT).show();
			return;
		}
		switch(id) {
		case R.id.sbv_chat:
			startActivity(new Intent(getActivity(),STChatListActivity.class));
			break;
		}
	}
}
