/*
 * A list row that inflates its layout and shows a RaiseChildrenModel's image, title, subtitle and
 * play count. setItem binds all the fields and keeps the model. Refresh redraws only the count
 * from that kept model, so setItem must be called first.
 */
package help.huhu.hhyy.clazz.raisechild.cell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;
import help.huhu.hhyy.utils.ImageLoaderUtil;

import java.text.DecimalFormat;

public class RaiseChildrenCell extends LinearLayout
{

	private Context mContext;

	private ImageView mRaiseImg;
	private TextView mTitle;
	private TextView mSubTitle;
	private TextView mSeeCount;
	private TextView mLine;
	private RaiseChildrenModel curModel;
	
	public RaiseChildrenCell(Context context)
	{
		this(context, null);
	}

	public RaiseChildrenCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.layout_raise_children_item, this);
		
		mRaiseImg = (ImageView)this.findViewById(R.id.iv_raise_img);
		mTitle = (TextView) this.findViewById(R.id.tv_title);
		mSubTitle = (TextView) this.findViewById(R.id.tv_fu_title);
		//阅读数
		mSeeCount = (TextView) this.findViewById(R.id.tv_see_count);
		mLine = (TextView) this.findViewById(R.id.tv_line);
	}

	public void setItem(RaiseChildrenModel model)
	{
		if (model != null)
		{
			// Kept so Refresh can reread the play count later.
			curModel = model;
			ImageLoaderUtil.imgLoaderInit(mContext);
			// The model holds a relative image path, which is appended to a fixed server base
			// address.
			ImageLoaderUtil.bigDisplay("https://app22.server.example:8085" + curModel.getLowImg(), mRaiseImg);
			mTitle.setText(curModel.getTitle() == null ? "" : curModel.getTitle());
			mSubTitle.setText(curModel.getSubTitle() == null ? "" : curModel.getSubTitle());
			int nReadCount = model.getPlayCount();
			// Negative counts are shown as 0.
			String strReadCount = String.valueOf(nReadCount < 0 ? 0 : nReadCount);
			String strBase = "";
			DecimalFormat decimalFormat = new DecimalFormat("#.0");
			// Counts of 10000 or more are shown in units of 万 with one decimal. For example, 15000
			// becomes 1.5 and shows as "1.5万".
			if(nReadCount >= 10000){
				strReadCount = String.valueOf(decimalFormat.format(nReadCount/ (float)10000));
				strBase = "万";
			}
			
			mSeeCount.setText(strReadCount + strBase);
		}
	}
	
	public void Refresh()
	{
		// Uses the same formatting as setItem. curModel is null until setItem has received a
		// model.
		int nReadCount = curModel.getPlayCount();
		String strReadCount = String.valueOf(nReadCount < 0 ? 0 : nReadCount);
		String strBase = "";
		DecimalFormat decimalFormat = new DecimalFormat("#.0");
		if(nReadCount >= 10000){
			strReadCount = String.valueOf(decimalFormat.format(nReadCount/ (float)10000));
			strBase = "万";
		}
		
		mSeeCount.setText(strReadCount + strBase);
	}
}
