/*
 * Gson maps one patient entry onto these fields, and idCardArr holds the patient's cards as
 * IdCardArrBean, which inherits card, hospitalName and hospitalCode from PatientCard.
 */
package help.huhu.hhyy.my.model;

import java.util.List;

/**
 * 就诊人: one entry of the /patient/list reply (parsed with Gson), with the hospital cards bound
 * to the patient in idCardArr.
 */
public class PatientModel {

	private String patientId;
	private String name;
	private String phone;
	private String IDCard;
	private List<IdCardArrBean> idCardArr;

	public String getPatientId() {
		return patientId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getIDCard() {
		return IDCard;
	}

	/**
	 * Is null when the reply has no idCardArr key, because Gson leaves absent fields unset.
	 */
	public List<IdCardArrBean> getIdCardArr() {
		return idCardArr;
	}

	/**
	 * A card in idCardArr; the same fields as PatientCard.
	 */
	public static class IdCardArrBean extends PatientCard {
	}
}
