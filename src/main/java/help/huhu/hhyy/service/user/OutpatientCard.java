/*
 * Holds one card whose card, hospitalCode and hospitalName are set once by the constructor and
 * never changed. Callers must pass the hospital code before the hospital name.
 */
package help.huhu.hhyy.service.user;

/**
 * One hospital card (就诊卡) of an Outpatient: the card number and the hospital it belongs to.
 */
public class OutpatientCard {
	
	private String card;
	private String hospitalCode;
	private String hospitalName;

	public OutpatientCard(String card, String hospitalCode, String hospitalName) {
		this.card = card;
		this.hospitalCode = hospitalCode;
		this.hospitalName = hospitalName;
	}

	public String getCard() {
		return card;
	}

	public String getHospitalCode() {
		return hospitalCode;
	}

	public String getHospitalName() {
		return hospitalName;
	}

}
