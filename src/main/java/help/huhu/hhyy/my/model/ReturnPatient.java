/*
 * Gson reads the new patient's id and its idCardArr, reusing PatientModel.IdCardArrBean so these
 * cards have the same shape as those in a patient list entry.
 */
package help.huhu.hhyy.my.model;

import java.util.List;

/**
 * The /patient/save reply for a new patient (parsed with Gson): its id and the hospital cards
 * already bound to it.
 */
public class ReturnPatient {

	private String id;
	private List<PatientModel.IdCardArrBean> idCardArr;

	public String getId() {
		return id;
	}

	public List<PatientModel.IdCardArrBean> getIdCardArr() {
		return idCardArr;
	}
}
