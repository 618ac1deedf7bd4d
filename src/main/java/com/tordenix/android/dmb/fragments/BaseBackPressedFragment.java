/*
 * Gives a fragment a close button and a title bar. init finds both views in the inflated layout,
 * sends a close click to the player activity's removeFragment with this fragment's tag, then shows
 * the string resource getTitle returns; a view missing from the layout is skipped.
 */
package com.tordenix.android.dmb.fragments;

import static com.tordenix.android.dmb.util.LogUtils.makeLogTag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordenix.android.dmb.ui.R;

public abstract class BaseBackPressedFragment extends BaseFragment implements View.OnClickListener {

	private String TAG = getLogTag();

	private ImageButton mBtnClose;
	private TextView mTitle;

	@Override
	protected String getLogTag() {
		return makeLogTag(BaseBackPressedFragment.class);
	}

	@Override
	protected void init(ViewGroup parent) {
		super.init(parent);
		mBtnClose = (ImageButton) parent.findViewById(R.id.btn_close);
		mTitle = (TextView) parent.findViewById(R.id.tab_title);
		if (mBtnClose != null) {
			mBtnClose.setOnClickListener(this);
		}
		
		setTitle(getTitle());
	}

	protected void setTitle(String title) {
		if (mTitle != null && title != null)
			mTitle.setText(title);
	}
	
	protected void setTitle(int stringId) {
		// -1 is what getTitle returns unless overridden, so such fragments leave the title view as
		// the layout set it.
		if (stringId == -1) return;
		if (mTitle != null)
			mTitle.setText(stringId);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_close:
			getPlayerActivity().removeFragment(getTag());
			break;
		}
	}
	
	protected int getTitle() {
		return -1;
	}

	public static String getFragmentTag() {
		return "BaseBackPressedFragment";
	}

}
