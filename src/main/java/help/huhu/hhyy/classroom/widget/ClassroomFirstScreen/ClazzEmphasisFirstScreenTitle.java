/*
 * Title bar for the emphasis section, whose more area opens the full emphasis list screen. By
 * default this view handles clicks on that area itself. It starts the list activity with the audio
 * tag, title text, adapter and request type names, the starting page and the page size.
 * SetShowMoreClickListener lets a host replace that behavior.
 */
package help.huhu.hhyy.classroom.widget.ClassroomFirstScreen;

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
import help.huhu.hhyy.service.user.AppUser;

public class ClazzEmphasisFirstScreenTitle extends RelativeLayout implements View.OnClickListener {
    private Context						mContext;
    private LinearLayout				mMoreArea;
    private TextView					mMore;

    public ClazzEmphasisFirstScreenTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_focus_first_screen_title, this);

        mMoreArea = (LinearLayout)findViewById(R.id.clazz_emphasis_more_area);
        mMore = (TextView)findViewById(R.id.txt_clazz_emphasis_more);

        //添加监听
        mMoreArea.setOnClickListener(this);
    }

    /**
     * A non-null area listener replaces this view's own handler, so onClick no longer runs for the
     * area. A listener on the text makes the text take its own taps; null arguments leave the
     * current listeners as they are.
     */
    public void SetShowMoreClickListener(OnClickListener areaListener, OnClickListener moreListener) {
        if (null != areaListener) {
            mMoreArea.setOnClickListener(areaListener);
        }
        if (null != moreListener) {
            mMore.setOnClickListener(moreListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clazz_emphasis_more_area:
                Bundle bundle = new Bundle();
                bundle.putString("AudioType", APPApplication.sEmphasisListTag);
                bundle.putString("TitleText", "孕期重点");
                bundle.putString("DataAdapterType", "ClassroomEmphasisListDataAdapter");
                bundle.putString("DataRequestType", "EmphasisListRequestDelegation");
                // The current pregnancy week is passed as PageBegin, for example 12 in week 12,
                // with 20 items per page.
                bundle.putInt("PageBegin", (AppUser.instance().getPregnancy().getCurrentWeek()));
                bundle.putInt("PageSize", 20);
                bundle.putBoolean("IsListView", true);
                Intent emphasisIntent = new Intent(mContext, ClassroomContentListActivity.class);
                emphasisIntent.putExtras(bundle);
                mContext.startActivity(emphasisIntent);

                break;
            default:
                break;
        }
    }
}
