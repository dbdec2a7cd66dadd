/*
 * Shows a screen with a title bar and one list whose rows come from BabyShapeAdapter. create
 * inflates the layout and calls initView to wire both views, and resume and pause are passed on to
 * the title bar.
 */
package help.huhu.hhyy.classroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cicue.tools.FindView;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.activity.BaseActivity;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.classroom.adapter.BabyShapeAdapter;

/**
 * 宝宝大小页面
 */
public class BabyShapeActivity extends BaseActivity {

    private AppTitleBar mTitleBar;

    @Override
    protected void create(Bundle bundle) {
        setContentView(R.layout.activity_babyshape);
        initView();
    }

    @Override
    public PermissionGroup registerPermission() {
        return null;
    }

    @Override
    public void drawView(int drawCode, Object data) {
    }

    @Override
    public void resume() {
        mTitleBar.onResume();
    }

    @Override
    public void pause() {
        mTitleBar.onPause();
    }

    /**
     * create calls this, and resume and pause use mTitleBar without a null check, so the layout
     * must contain baby_shape_tile_bar.
     */
    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.baby_shape_tile_bar);
        //设置左右按钮的点击事件
        mTitleBar.SetTitleBar("Normal", "宝宝大小", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        mTitleBar.SetTitleAlpha(255);

        //setAdapter
        BabyShapeAdapter adapter = new BabyShapeAdapter(this);
        ListView listView = (ListView) FindView.byId(getWindow(), R.id.babyshpe_listview);
        listView.setAdapter(adapter);
    }
}
