/*
 * Feeds a fixed 24-row list of pregnancy stages. Each row shows a title, a size description, a
 * week label and a drawable, all taken from four parallel arrays at the same index. The adapter
 * holds no external data: the context is used only to inflate rows, and getView reuses recycled
 * rows through a ViewHolder kept in the view's tag.
 */
package help.huhu.hhyy.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import help.huhu.hhyy.R;

public class BabyShapeAdapter extends BaseAdapter {
	private Context context=null;
	/**
	 * The four arrays are parallel and each holds 24 entries. getCount uses only title.length, but
	 * getView indexes all four by position, so adding a row means adding an entry to every array
	 * at the same index.
	 */
	String[] title={"受精卵","虞美人种子","芝麻粒","大米粒","蓝莓","樱桃","葡萄","椰枣","无花果","李子","猕猴桃","桃子","梨子","牛油果","脐橙","火龙果","葡萄柚","芒果","白兰瓜","特小凤","木瓜","南瓜","哈密瓜","西瓜"};
	int imgs[]={R.drawable.baike_1_2b,R.drawable.baike_3_4b,R.drawable.baike_5b,R.drawable.baike_6b,R.drawable.baike_7b,R.drawable.baike_8b,R.drawable.baike_9b,R.drawable.baike_10b,R.drawable.baike_11b,R.drawable.baike_12b,R.drawable.baike_13b,R.drawable.baike_14b,R.drawable.baike_15b,R.drawable.baike_16b,R.drawable.baike_17b,R.drawable.baike_18b,R.drawable.baike_19b,R.drawable.baike_20b,R.drawable.baike_21b,R.drawable.baike_22_24b,R.drawable.baike_25_28b,R.drawable.baike_29_32b,R.drawable.baike_33_36b,R.drawable.baike_37_40b};
	/**
	 * The trailing comma in the initializer adds no element, so weeks still has 24 entries.
	 */
	String[] weeks={"1-2","3-4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22-24","25-28","29-32","33-36","37-40",};
	String[] detail={"宝贝还太小，无法测量","宝贝还太小，无法测量","身长约0.4-0.6厘米","身长约0.6-1.2厘米","身长约1.4-1.6厘米","重约1.1-4.4克，长约2-2.4厘米","重约5-6.7克，长约 2.4-3.8厘米","重约7-7.9 克，长约 4-5.7厘米","重约8-13克，长约6-7.7厘米","重约14-23克，长约8-9.7厘米","重约25-40克，长约10-12.6厘米","重约43-66克，长约13-15厘米","重约70-95克，长约15-17厘米","重约99-136克，长约17-18.7厘米","重约142-183克，长约19-21厘米","重约190-233克，长约21-23厘米","重约240-291克，长约23-25厘米","重约300-343克，长约25-26厘米","重约350-393克，长约26-28厘米","重约400-636克，长约28-34厘米","重约650-1271克，长约35-38厘米","重约1300-1957克，长约38-43厘米","重约2000-2957克，长约43-47厘米","重约3000-3200克，长约48-50厘米",};

public BabyShapeAdapter(Context pcontext){
	   context=pcontext;
	}
	public int getCount() {
		return title.length;
	}

	/**
	 * Returns the position itself, boxed as an Integer, rather than any row data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are inflated and looked up only for a new row. A recycled row reads its
		// holder back from the tag, which skips the findViewById calls.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.babyshape_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.titleText=(TextView)convertView.findViewById(R.id.babyshape_listitem_title);
			viewHolder.rightText=(TextView)convertView.findViewById(R.id.babyshape_listitem_time);
			viewHolder.imageView=(ImageView)convertView.findViewById(R.id.babyshape_listitem_img);
			viewHolder.detailTextView=(TextView)convertView.findViewById(R.id.babyshape_listitem_detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(title[position]);
		viewHolder.detailTextView.setText(detail[position]);
		// The week label wraps the range in 孕 and 周. For example, position 19 reads weeks[19] =
		// "22-24" and shows 孕22-24周.
		viewHolder.rightText.setText("孕"+weeks[position]+"周");
		viewHolder.imageView.setBackgroundResource(imgs[position]);
		return convertView;
	}

	class ViewHolder {
		TextView titleText;
		TextView rightText;
		ImageView imageView;
		TextView detailTextView;
	}
}
