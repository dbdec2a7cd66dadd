/*
 * Inflates a topic item layout into this LinearLayout and keeps its cover image and description
 * views; SetTopicDetail loads the cover from a fixed media host prefix joined to the given path
 * and shows the description text.
 */
package help.huhu.hhyy.classroom.widget.ClassroomTopic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.utils.ImageLoaderUtil;

public class ClazzTopicItem extends LinearLayout {
	private Context mContext = null;
	
	private ImageView mTopicCover = null;
	private TextView mTopicDesc = null;
	
	public ClazzTopicItem(Context context)
	{
		// Delegates with null attributes, so both constructors inflate the same layout and look up
		// the same views.
		this(context, null);
	}
	
	public ClazzTopicItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		this.mContext = context;
		
		LayoutInflater.from(mContext).inflate(R.layout.layout_clazz_topic_item, this);
		
		mTopicCover = (ImageView)findViewById(R.id.iv_topic_cover);
		mTopicDesc = (TextView)findViewById(R.id.tv_topic_describe);
	}
	
	//设置话题的详细资料
	public void SetTopicDetail(String strCoverURL, String strTopicDesc)
	{
		ImageLoaderUtil.imgLoaderInit(this.mContext);
		ImageLoaderUtil.topicDisplay("https://media.example:8085" + strCoverURL, this.mTopicCover);
		// A null description is shown as empty text rather than passed on.
		this.mTopicDesc.setText(strTopicDesc == null ? "" : strTopicDesc);
	}
}
