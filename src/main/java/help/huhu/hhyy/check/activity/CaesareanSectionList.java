/*
 * Sets up a screen with the title 医生列表, a navigation bar whose clicks are routed back to this
 * activity, a pull-to-refresh layout and a list view. Nothing loads or binds data, and the
 * permission, draw and navigation callbacks do nothing, so the screen stays empty.
 */
package help.huhu.hhyy.check.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;

/**
 * The navigation bar calls onNavigationClick because this activity registers itself as the
 * listener in create.
 */
public class CaesareanSectionList extends BaseActivity implements OnNavigationListener{
	
	private Context context;
	private SwipeRefreshLayout refreshLayout;
	private ListView listView;
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_caesarean_section_list);
		getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
		getNavigation().setBackgroundResource(R.color.app_subject_color);
		getNavigation().setTitle("医生列表");
		getNavigation().setOnNavigationClick(this);
		context=this;
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_caesarean_section);
		refreshLayout.setColorSchemeResources(R.color.app_main_color);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {        
		@Override
		  public void onRefresh() {
		    // Nothing fills this list, so a refresh only ends the spinner.
		    refreshLayout.setRefreshing(false);
		  }
		});
		listView=(ListView)findViewById(R.id.check_caesarean_section_list);
		
	}
	@Override
	public PermissionGroup registerPermission() {
		return null;
	}
	@Override
	public void drawView(int requestCode, Object result) {
		
	}
	@Override
	public void onNavigationClick(View v, int source) {
		
	}

}
