/*
 * Holds one hospital's identifiers and two lists of numbers, outpatient and hospital, each with a
 * "current" selection, and converts to and from JSON. Adding the first item to an empty list makes
 * it current, removing the current item leaves no selection, and clearing a list resets both.
 * setCode also overwrites hospitalId with the code, so both public field constructors end with
 * hospitalId equal to code. fromJson reads nothing unless hospitalId and code are both present,
 * and it appends to the existing lists instead of replacing them.
 */
package help.huhu.hhyy.service.user;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hospital implements ObjectAndJson<Hospital> {
	
	private String hospitalId;
	private String code;
	private String orgCode = null;
	private String cnName = null;
	
	/**
	 * Copy-on-write lets toJson iterate while other threads add. The getters return these live
	 * lists, so changes made through them skip the current-number bookkeeping.
	 */
	private final List<String> outpatientNumbers = new CopyOnWriteArrayList<>();
	private String currentOutpatientNumber = null;
	
	private final List<String> hospitalNumbers = new CopyOnWriteArrayList<>();
	private String currentHospitalNumber = null;
	
	/**
	 * Default constructor
	 */
	private Hospital() {
	}
	
	/**
	 * Constructor 
	 * @param hospitalId
	 * @param code
	 */
	public Hospital(String hospitalId, String code) {
		this();
		this.setHospitalId(hospitalId);
		this.setCode(code);
	}

	/**
	 * Constructor 
	 * @param hospitalId
	 * @param code
	 * @param orgCode
	 * @param cnName
	 */
	public Hospital(String hospitalId, String code, String orgCode, String cnName) {
		// this(hospitalId, code) has already run the same setters. Because setCode runs last,
		// hospitalId ends up equal to code.
		this(hospitalId, code);
		this.setHospitalId(hospitalId);
		this.setCode(code);
		this.setOrgCode(orgCode);
		this.setCnName(cnName);
	}
	
	/**
	 * Constructor 
	 * @param json
	 * @throws JSONException
	 */
	public Hospital(String json) throws JSONException {
		this(new JSONObject(json));
	}
	
	/**
	 * Constructor 
	 * @param jsonObject
	 * @throws JSONException
	 */
	public Hospital(JSONObject jsonObject) throws JSONException {
		this();
		this.fromJson(jsonObject);
	}

	/**
	 * Null fields and empty lists are left out, so an empty list comes back from fromJson as no
	 * key at all.
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		if(this.hospitalId != null) {
			jsonObject.put("hospitalId", this.hospitalId);
		}
		if(this.code != null) {
			jsonObject.put("code", this.code);
		}
		if(this.orgCode != null) {
			jsonObject.put("orgCode", this.orgCode);
		}
		if(this.cnName != null) {
			jsonObject.put("cnName", this.cnName);
		}
		
		JSONArray outpatientNumbersJSONArray = new JSONArray();
		for(String number : this.outpatientNumbers) {
			outpatientNumbersJSONArray.put(number);
		}
		if(outpatientNumbersJSONArray.length() > 0) {
			jsonObject.put("outpatientNumbers", outpatientNumbersJSONArray);
		}
		if(this.currentOutpatientNumber != null) {
			jsonObject.put("currentOutpatientNumber", this.currentOutpatientNumber);
		}
		
		JSONArray hospitalNumbersJSONArray = new JSONArray();
		for(String number : this.hospitalNumbers) {
			hospitalNumbersJSONArray.put(number);
		}
		if(hospitalNumbersJSONArray.length() > 0) {
			jsonObject.put("hospitalNumbers", hospitalNumbersJSONArray);
		}
		if(this.currentHospitalNumber != null) {
			jsonObject.put("currentHospitalNumber", this.currentHospitalNumber);
		}
		
		return jsonObject;
	}

	/**
	 * Assigns the fields directly instead of calling setCode, so a stored hospitalId survives:
	 * {"hospitalId":"a","code":"b"} keeps "a". Calling this twice on one object duplicates list
	 * entries.
	 */
	@Override
	public final Hospital fromJson(@NonNull JSONObject jsonObject) throws JSONException {
		if(!jsonObject.isNull("hospitalId") && !jsonObject.isNull("code")) {
			this.hospitalId = jsonObject.getString("hospitalId");
			this.code = jsonObject.getString("code");
			
			if(!jsonObject.isNull("orgCode")) {
				this.setOrgCode(jsonObject.getString("orgCode"));
			}
			if(!jsonObject.isNull("cnName")) {
				this.setCnName(jsonObject.getString("cnName"));
			}
			
			if(!jsonObject.isNull("outpatientNumbers")) {
				JSONArray outpatientNumbersJSONArray = jsonObject.getJSONArray("outpatientNumbers");
				for(int index = 0; index < outpatientNumbersJSONArray.length(); index++) {
					if(!outpatientNumbersJSONArray.isNull(index)) {
						this.addOutpatientNumber(outpatientNumbersJSONArray.getString(index));
					}
				}
			}
			// An explicit stored current number overrides the one that addOutpatientNumber picked
			// from the first element.
			if(!jsonObject.isNull("currentOutpatientNumber")) {
				this.setCurrentOutpatientNumber(jsonObject.getString("currentOutpatientNumber"));
			}
			
			if(!jsonObject.isNull("hospitalNumbers")) {
				// Despite its local name, this array holds the hospital numbers.
				JSONArray outpatientNumbersJSONArray = jsonObject.getJSONArray("hospitalNumbers");
				for(int index = 0; index < outpatientNumbersJSONArray.length(); index++) {
					if(!outpatientNumbersJSONArray.isNull(index)) {
						this.addHospitalNumber(outpatientNumbersJSONArray.getString(index));
					}
				}
			}
			if(!jsonObject.isNull("currentHospitalNumber")) {
				this.setCurrentHospitalNumber(jsonObject.getString("currentHospitalNumber"));
			}
		}
		return this;
	}
	
	public String getHospitalId() {
		return hospitalId;
	}

	private void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Also sets hospitalId to the same value.
	 */
	public void setCode(String code) {
		this.code = code;
		this.setHospitalId(code);
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCnName() {
		return cnName;
	}
	
	public String getCurrentOutpatientNumber() {
		return currentOutpatientNumber;
	}

	public void setCurrentOutpatientNumber(String currentOutpatientNumber) {
		this.currentOutpatientNumber = currentOutpatientNumber;
	}
	
	public String getCurrentHospitalNumber() {
		return currentHospitalNumber;
	}

	public void setCurrentHospitalNumber(String currentHospitalNumber) {
		this.currentHospitalNumber = currentHospitalNumber;
	}

	public List<String> getOutpatientNumbers() {
		return outpatientNumbers;
	}

	public List<String> getHospitalNumbers() {
		return hospitalNumbers;
	}

	/**
	 * Only the step from empty to one element selects a current number. Adding "A" then "B" leaves
	 * "A" current.
	 */
	public void addOutpatientNumber(String outpatientNumber) {
		this.outpatientNumbers.add(outpatientNumber);
		if(this.outpatientNumbers.size() == 1) {
			this.currentOutpatientNumber = this.outpatientNumbers.get(0);
		}
	}
	
	/**
	 * A bad index throws IndexOutOfBoundsException. The match is by equals, so if "A" is listed
	 * twice and one copy is removed, the selection is still cleared. No other entry is chosen in
	 * its place.
	 */
	public void removeOutpatientNumber(int position) {
		String removed = this.outpatientNumbers.remove(position);
		if(removed != null && removed.equals(this.currentOutpatientNumber)) {
			this.currentOutpatientNumber = null;
		}
	}
	
	public void clearOutpatientNumbers() {
		this.outpatientNumbers.clear();
		this.currentOutpatientNumber = null;
	}
	
	public void addHospitalNumber(String hospitalNumber) {
		this.hospitalNumbers.add(hospitalNumber);
		if(this.hospitalNumbers.size() == 1) {
			this.currentHospitalNumber = this.hospitalNumbers.get(0);
		}
	}
	
	/**
	 * Same rules as removeOutpatientNumber, applied to the hospital-number list and its selection.
	 */
	public void removeHospitalNumber(int position) {
		String removed = this.hospitalNumbers.remove(position);
		if(removed != null && removed.equals(this.currentHospitalNumber)) {
			this.currentHospitalNumber = null;
		}
	}
	
	public void clearHospitalNumbers() {
		this.hospitalNumbers.clear();
		this.currentHospitalNumber = null;
	}

}
