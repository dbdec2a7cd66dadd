/*
 * Binds a list of Reservation objects to rows of appointment_list_item, showing the doctor's
 * photo, name, post and status. It reads the list passed to its constructor directly, so a caller
 * that changes that list and calls notifyDataSetChanged gets the new rows. Rows are recycled
 * through a ViewHolder kept in each view's tag. The photo is loaded asynchronously by ImageLoader
 * from the server base address followed by the reservation's image path.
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
import help.huhu.hhyy.appointment.model.Reservation;

import java.util.List;

public class AppointmentListAdapter extends BaseAdapter {
    /**
     * Shared with the caller, not copied; getCount and getItem read it on each call.
     */
    private List<Reservation> mList;
    private Context context;
    /**
     * Set in getView: it shows expert_default when the image URI is empty or loading fails, and
     * caches images in memory and on disk.
     */
    private DisplayImageOptions defaultOptions;

    public AppointmentListAdapter(Context context, List<Reservation> list) {
        this.context = context;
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
        // The id is just the position, so it is not tied to a reservation and moves when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its child views looked up only when the ListView has no
        // recycled view to offer.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appointment_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.headIv = (ImageView) convertView.findViewById(R.id.civ_doctor_appoint);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_doctor_appoint);
            viewHolder.jobTv = (TextView) convertView.findViewById(R.id.tv_job_appoint);
            viewHolder.stateTv = (TextView) convertView.findViewById(R.id.tv_state_appoint);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, which avoids repeating findViewById for
            // each bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.expert_default)
                .showImageOnFail(R.drawable.expert_default).cacheInMemory(true)
                .cacheOnDisk(true).build();
        Reservation appoint = mList.get(position);
        // The head image path is appended to the fixed server base, so it is expected to be a
        // server-relative path.
        ImageLoader.getInstance().displayImage("https://app.example:8085" + appoint.getHeadImg(), viewHolder.headIv, defaultOptions);
        viewHolder.nameTv.setText(appoint.getDoctorName());
        viewHolder.jobTv.setText(appoint.getPost());
        viewHolder.stateTv.setText(appoint.getStatus());
        return convertView;
    }

    /**
     * Caches the four child views of one row so they are found once per inflated view.
     */
    class ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView jobTv;
        TextView stateTv;
    }
}
