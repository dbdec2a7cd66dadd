/*
 * A plain holder for one hospital row, with a getter and setter per column. Its fields match the
 * hospitallist columns that DbOpenHelper creates, from code to cityName, except the autoincrement
 * id, which has no field here. Setters check nothing, so null or empty values pass through as
 * given.
 */
package help.huhu.hhyy.cache.hospitallist;

/**
 * One cached hospital, one row of the hospitallist table. All values are kept as text.
 */
public class HospitalListModel {

	private String code;
	private String cooperation;
	private String eName;
	private String iconId;
	private String name;
	private String state;
	/**
	 * Kept as text like every other column, so any number in it must be parsed by whoever reads
	 * it.
	 */
	private String ycNum;
	private String cityCode;
	private String cityName;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCooperation() {
		return cooperation;
	}

	public void setCooperation(String cooperation) {
		this.cooperation = cooperation;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getYcNum() {
		return ycNum;
	}

	public void setYcNum(String ycNum) {
		this.ycNum = ycNum;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
