/*
 * A section header that sets its own title text and, when its "more" area is tapped, opens the
 * content list activity with extras that describe the specialist-talk list. A tap on the area goes
 * to this view's own onClick unless SetShowMoreClickListener installs a replacement listener.
 */
package help.huhu.hhyy.clazz.widget.ExpertFirstScreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.activity.ClassroomContentListActivity;

public class ClazzExpertFirstScreenTitle extends RelativeLayout implements View.OnClickListener{
	private Context mContext;
	
	private TextView mMainTxt;
	private LinearLayout mMoreArea;
	private TextView mMore;
	
	/**
	 * Inflates nothing and leaves every field null; only the attribute constructor below sets up
	 * the views.
	 */
	public ClazzExpertFirstScreenTitle(Context context) {
		super(context);
	}
	
	public ClazzExpertFirstScreenTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_focus_first_screen_title, this);
		
		mMoreArea = (LinearLayout)findViewById(R.id.clazz_emphasis_more_area);
		mMore = (TextView)findViewById(R.id.txt_clazz_emphasis_more);
		mMainTxt = (TextView)findViewById(R.id.main_title_txt);
		mMainTxt.setText("专家说");
		
		mMoreArea.setOnClickListener(this);
	}

	/**
	 * A non-null areaListener replaces this view as the area's listener, so the built-in launch in
	 * onClick no longer runs. Null arguments leave the current listener in place.
	 */
	public void SetShowMoreClickListener(OnClickListener areaListener, OnClickListener moreListener)
	{
		if(areaListener != null)
		{
			mMoreArea.setOnClickListener(areaListener);
		}
		
		if(moreListener != null)
		{
			mMore.setOnClickListener(moreListener);
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent emphasisIntent;
		Bundle bundle;
		// Only the more area's id is handled; clicks from any other view do nothing.
		switch(view.getId())
		{
			case R.id.clazz_emphasis_more_area:
			bundle = new Bundle();
			bundle.putString("AudioType", APPApplication.sSpecialListTag);
			bundle.putString("TitleText", "专家说");
			bundle.putString("DataAdapterType", "SpecialistSpeakListDataAdapter");
			bundle.putString("DataRequestType", "SpecialistSpeakListRequestDelegation");
			bundle.putInt("PageBegin", 30);
			bundle.putInt("PageSize", 0);
			bundle.putBoolean("IsListView", true);
			
			emphasisIntent = new Intent(mContext, ClassroomContentListActivity.class);
			emphasisIntent.putExtras(bundle);
			mContext.startActivity(emphasisIntent);
				
			break;
		}
	}
}
