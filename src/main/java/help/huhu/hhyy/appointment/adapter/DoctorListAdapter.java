/*
 * Binds a list of Doctor objects to rows of doctor_list_item, showing each doctor's photo, name,
 * post and intro. DoctorListActivity passes its own doctors list and changes it in place, then
 * calls notifyDataSetChanged, so this adapter never copies the data. Rows are recycled through a
 * ViewHolder kept in the view's tag, and photos load asynchronously through ImageLoader. Positions
 * here exclude the ListView header the activity adds.
 */
package help.huhu.hhyy.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.hhyy.R;
import help.huhu.hhyy.appointment.model.Doctor;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter{
    private Context context;
    private List<Doctor> mList;
    private DisplayImageOptions defaultOptions;

     public DoctorListAdapter(Context context, List<Doctor> list) {
            this.context = context;
            // Keeps the caller's list reference, so changes made by the activity show up after
            // notifyDataSetChanged.
            this.mList = list;
        }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow row order and not doctor identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        // Inflates and looks up child views only for a fresh row; recycled rows reuse the holder
        // from their tag.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.doctor_list_item, null);
            viewHolder=new ViewHolder();
            viewHolder.headIv= (ImageView) convertView.findViewById(R.id.civ_doctor);
            viewHolder.nameTv= (TextView) convertView.findViewById(R.id.tv_doctor);
            viewHolder.jobTv= (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.expertTv= (TextView) convertView.findViewById(R.id.tv_expert);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Rebuilt for each bind; it falls back to expert_default for an empty URI or a failed
        // load, and caches in memory and on disk.
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.expert_default)
                .showImageOnFail(R.drawable.expert_default).cacheInMemory(true)
                .cacheOnDisk(true).build();
        Doctor doctor=mList.get(position);
        // The doctor's image path is appended to the fixed server base address.
        ImageLoader.getInstance().displayImage("https://app.example:8085" + doctor.getHeadImg(), viewHolder.headIv, defaultOptions);
        viewHolder.nameTv.setText(doctor.getName());
        viewHolder.jobTv.setText(doctor.getPost());
        // The doctor's intro text goes into the expert text view.
        viewHolder.expertTv.setText(doctor.getIntro());
        return convertView;
    }

    /**
     * Holds one row's four child views so binding skips findViewById on recycled rows.
     */
    class ViewHolder{
        ImageView headIv;
        TextView nameTv;
        TextView jobTv;
        TextView expertTv;
    }
}
