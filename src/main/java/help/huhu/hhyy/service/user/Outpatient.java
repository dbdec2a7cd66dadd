/*
 * Plain holder for a patient's id, name, telephone and ID card, plus a copy-on-write list of
 * cards. The id, name and telephone are set together through setPatient.
 */
package help.huhu.hhyy.service.user;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Outpatient {
	
	private String patienId = null;
	private String name = null;
	private String telephone = null;
	
	private String idCard = null;
	
	private List<OutpatientCard> outpatientCards = new CopyOnWriteArrayList<>();

	public String getPatienId() {
		return patienId;
	}

	public void setPatient(String patienId, String name, String telephone) {
		this.patienId = patienId;
		this.name = name;
		this.telephone = telephone;
	}

	public String getName() {
		return name;
	}
	
	public String getTelephone() {
		return telephone;
	}

	public String getIdCard() {
		return idCard;
	}
	
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * Returns the live list, so changes made through it affect this object directly.
	 */
	public List<OutpatientCard> getOutpatientCards() {
		return outpatientCards;
	}
	
	public void addOutpatientCard(OutpatientCard outpatientCard) {
		this.outpatientCards.add(outpatientCard);
	}
	
	public void removeOutpatientCard(int position) {
		this.outpatientCards.remove(position);
	}
	
	public void clearOutpatientCards() {
		// Removing the list's own contents from itself empties it.
		this.outpatientCards.removeAll(this.outpatientCards);
	}

}
