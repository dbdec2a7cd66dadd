/*
 * Gson fills the three private fields from the reply JSON, and only getters are offered, so a
 * parsed card is not changed afterwards.
 */
package help.huhu.hhyy.my.model;

/**
 * 就诊卡: one hospital card of a patient (parsed with Gson): the card number and the hospital it
 * belongs to.
 */
public class PatientCard {

	private String card;
	private String hospitalName;
	private String hospitalCode;

	public String getCard() {
		return card;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getHospitalCode() {
		return hospitalCode;
	}
}
