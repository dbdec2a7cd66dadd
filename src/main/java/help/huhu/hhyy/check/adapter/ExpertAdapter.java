/*
 * Binds DoctorModel items to expert list rows that show the name, post, office and a head image.
 * Rows are recycled through a ViewHolder stored in the view's tag. The head image is loaded
 * asynchronously by Universal Image Loader from the server base URL followed by the doctor's
 * relative image path.
 */
package help.huhu.hhyy.check.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.hhyy.R;
import help.huhu.hhyy.check.model.DoctorModel;

import java.util.ArrayList;

public class ExpertAdapter   extends BaseAdapter{
	private Context context = null;
	/**
	 * Held by reference, so changes the owner makes to this list show up after
	 * notifyDataSetChanged.
	 */
	private ArrayList<DoctorModel> list;
    private DisplayImageOptions defaultOptions;

	public ExpertAdapter(Context context, ArrayList<DoctorModel> list) {
		super();
		this.context = context;

		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;

		// A fresh view is inflated and its child views are looked up once; a recycled view brings
		// its holder back through getTag.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.myhospital_expert_listitem,
					null);
			viewHolder = new ViewHolder();
			viewHolder.jobTextView = (TextView) convertView
					.findViewById(R.id.myhospital_expert_listitem_job);
			viewHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.myhospital_expert_listitem_head);
			viewHolder.nameTextView=(TextView) convertView.findViewById(R.id.myhospital_expert_listitem_name);
			viewHolder.teachTextView=(TextView) convertView.findViewById(R.id.myhospital_expert_listitem_teach);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // Missing or broken image paths fall back to the default expert picture, and images are
        // cached in memory and on disk so scrolling back does not fetch them again.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.expert_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.expert_default) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoader.getInstance().displayImage("https://app.hospital.example:8085"+list.get(position).getHeadImg(), viewHolder.headImageView, defaultOptions);
		viewHolder.jobTextView.setText(list.get(position).getPost());
		// A non-empty office is shown in brackets, e.g. "Cardiology" becomes "[Cardiology]"; an
		// empty office clears the text so a recycled row does not keep the previous doctor's
		// office.
		if(!list.get(position).getOffice().equals("")){
			viewHolder.teachTextView.setText("[" + list.get(position).getOffice() + "]");
		}else{
			viewHolder.teachTextView.setText("");
		}
		viewHolder.nameTextView.setText(list.get(position).getName());

		convertView.setBackgroundResource(R.drawable.listitem_click_bg);

		return convertView;
	}
	
	

	class ViewHolder {

		TextView jobTextView;
		TextView nameTextView;
		TextView teachTextView;
		ImageView headImageView;
	}

}
