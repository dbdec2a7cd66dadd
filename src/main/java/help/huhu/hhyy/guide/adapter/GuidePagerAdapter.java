/*
 * Supplies the guide pages. Each page inflates an image layout for one drawable id, and only the
 * last page shows the login and register buttons. Either button records through
 * APPApplication.updateGuide that the guide was seen, opens the chosen screen and finishes the
 * hosting activity. Each page is a plain view that also serves as its own key.
 */
package help.huhu.hhyy.guide.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.login.activity.LoginActivity;
import help.huhu.hhyy.register.activity.RegisterActivity;

public class GuidePagerAdapter extends PagerAdapter {
	
	private int[] imgIds = null;
	
	/**
	 * Keeps the varargs array as given; its length is the page count.
	 */
	public GuidePagerAdapter(int ... imgId){
		imgIds = imgId;
	}

	@Override
	public int getCount() {
		return imgIds.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Context context = container.getContext();
		RelativeLayout guideLayout = (RelativeLayout) View.inflate(context, R.layout.guide_viewpage_item, null);
		
		ImageView imageView = (ImageView) guideLayout.findViewById(R.id.guide_img);
		Button loginBtn = (Button) guideLayout.findViewById(R.id.guide_login);
		Button registerBtn = (Button) guideLayout.findViewById(R.id.guide_register);
		
		imageView.setImageResource(imgIds[position]);
		
		// With three images, only position 2 shows the buttons.
		if(position == imgIds.length - 1){
			loginBtn.setVisibility(View.VISIBLE);
			loginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//更新程序第一次启动的标识
					APPApplication.updateGuide(context);
					Intent intent = new Intent(context, LoginActivity.class);
					// The context comes from the pager's container, so the Activity cast that
					// follows assumes the pager is hosted directly by an activity.
					context.startActivity(intent);
					((Activity)context).finish();
				}
			});
			
			registerBtn.setVisibility(View.VISIBLE);
			registerBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//更新程序第一次启动的标识
					APPApplication.updateGuide(context);
					Intent intent = new Intent(context, RegisterActivity.class);
					intent.putExtra("activityType", 3);
					context.startActivity(intent);
					((Activity)context).finish();
				}
			});
		}else{
			// INVISIBLE, unlike GONE, keeps the buttons' layout space on every page.
			loginBtn.setVisibility(View.INVISIBLE);
			registerBtn.setVisibility(View.INVISIBLE);
		}
		container.addView(guideLayout);
		return guideLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the inflated view itself as
		// the page key.
		return view == object;
	}

}
