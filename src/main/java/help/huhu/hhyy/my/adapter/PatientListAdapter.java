/*
 * Renders each PatientModel as a row with name, phone and ID card number. Under these, it adds one
 * inflated sub-view for each hospital card in the model's card list. Rows are recycled through a
 * ViewHolder, and the card container and both click listeners are rebuilt on every bind so a
 * reused row reflects only its current patient. The add-card area opens PatientBoundCardActivity
 * through UIswitch. The personal-data area starts PatientPersonDataActivity for a result through
 * the static PatientListActivity.instance, which must be set whenever a row is clicked.
 */
package help.huhu.hhyy.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cicue.tools.UIswitch;

import help.huhu.hhyy.R;
import help.huhu.hhyy.my.model.PatientModel;
import help.huhu.hhyy.my.patient.PatientBoundCardActivity;
import help.huhu.hhyy.my.patient.PatientListActivity;
import help.huhu.hhyy.my.patient.PatientPersonDataActivity;

import java.util.List;

/**
 * 患者列表 Adapter
 * */
public class PatientListAdapter extends BaseAdapter{
	private static final String TAG = "====PatientListAdapter";
	private List<PatientModel> mlist;
	private Context context = null;
	
	public PatientListAdapter(Context context,List<PatientModel> list){
		this.context = context;
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, which returns the position itself, this returns the patient model.
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_patient_list_info, null);
			viewHolder = new ViewHolder();
			
			viewHolder.nameTxt = (TextView)convertView.findViewById(R.id.text_patient_list_name);
			viewHolder.phoneTxt = (TextView)convertView.findViewById(R.id.text_patient_list_phone);
			viewHolder.idCardTxt = (TextView)convertView.findViewById(R.id.text_patient_list_id_card);
			viewHolder.cardContent = (LinearLayout)convertView.findViewById(R.id.list_patient_card_list_content);
			viewHolder.addCardBtn = (LinearLayout)convertView.findViewById(R.id.add_patient_card_click);
			viewHolder.patientData = (LinearLayout)convertView.findViewById(R.id.patient_list_single_person_data);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Declared final so the two anonymous listeners below capture the patient bound to this
		// row on this pass.
		final PatientModel patientData = this.mlist.get(position);
		viewHolder.nameTxt.setText(patientData.getName());
		viewHolder.phoneTxt.setText(patientData.getPhone());
		viewHolder.idCardTxt.setText(patientData.getIDCard());

		// recycled rows may still hold the cards of another patient
		viewHolder.cardContent.removeAllViews();
		// getIdCardArr() must return a non-null list, since isEmpty is called on it directly.
		if(!patientData.getIdCardArr().isEmpty()){
			List<PatientModel.IdCardArrBean> beanList = patientData.getIdCardArr();
			for (int i = 0; i < beanList.size(); i++) {
				// Card views are inflated fresh on each bind; they are not recycled, so a patient
				// with three cards inflates three views every time the row is shown.
				View cardView = View.inflate(this.context, R.layout.activity_patient_list_info_card, null);
				TextView cardhospital = (TextView)cardView.findViewById(R.id.text_patient_card_hospital_name);
				TextView cardNum = (TextView)cardView.findViewById(R.id.patient_card_list_content_item);
				final PatientModel.IdCardArrBean bean = beanList.get(i);
				cardhospital.setText(bean.getHospitalName());
				cardNum.setText(bean.getCard());
				viewHolder.cardContent.addView(cardView);
			}
		}

		// Replaced on every bind, so a recycled row opens the card screen for its current patient,
		// not the one it showed before.
		viewHolder.addCardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("patientId", patientData.getPatientId());
				// Marks PatientListActivity as the caller for the opened screen.
				bundle.putString("activityType","PatientListActivity");
				UIswitch.bundle(context,PatientBoundCardActivity.class,bundle);
			}
		});
		viewHolder.patientData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PatientPersonDataActivity.class);
				Bundle bundle = new Bundle();
				// This screen reads the patient id under "id", while the add-card bundle uses
				// "patientId".
				bundle.putString("id",patientData.getPatientId());
				intent.putExtras(bundle);
				// Started from PatientListActivity.instance with request code 0, so the result
				// goes to that activity's onActivityResult, not to this adapter.
				PatientListActivity.instance.startActivityForResult(intent,0);
			}
		});

		return convertView;
	}

	class ViewHolder{
		TextView nameTxt;
		TextView phoneTxt;
		TextView idCardTxt;
		LinearLayout patientData;

		LinearLayout cardContent;
		LinearLayout addCardBtn;
	}
}
