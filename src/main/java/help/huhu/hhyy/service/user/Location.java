/*
 * Holds a coordinate plus city and district codes and names, serializes them to JSON, and can fill
 * itself from a single AMap location fix. locate creates a client if none exists, registers this
 * object as the AMap listener and starts locating. onLocationChanged stops the client, copies the
 * fix only on success, reports to the stored listener whether or not it succeeded, then destroys
 * the client and nulls it. The next locate therefore builds a fresh client and accepts a new
 * listener.
 */
package help.huhu.hhyy.service.user;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class Location implements AMapLocationListener, ObjectAndJson<Location> {
	
	/**
	 * 181 and 91 lie outside the valid longitude and latitude ranges of ±180 and ±90, so they mark
	 * an unset coordinate. toJson still writes them.
	 */
	private double longitude = 181;
	private double latitude = 91;
	private String ctCode = null;
	private String caCode = null;
	private String cName = null;
	private String atCode = null;
	private String aaCode = null;
	private String aName = null;
	
	private AMapLocationClient locationClient = null;
	private ObjectLocationListener listener = null;
	/**
	 * A fair lock that guards only client creation in locate. onLocationChanged does not take it.
	 */
	private ReentrantLock locationLock = new ReentrantLock(true);
	
	/**
	 * Default constructor
	 */
	public Location() {
	}
	
	/**
	 * Constructor 
	 * @param longitude
	 * @param latitude
	 */
	public Location(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	/**
	 * Constructor 
	 * @param json
	 * @throws JSONException
	 */
	public Location(String json) throws JSONException {
		this(new JSONObject(json));
	}
	
	/**
	 * Constructor 
	 * @param jsonObject
	 * @throws JSONException
	 */
	public Location(JSONObject jsonObject) throws JSONException {
		this();
		this.fromJson(jsonObject);
	}
	
	public void setCoordinate(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
	
	public void setCity(String ctCode, String caCode, String cName) {
		this.ctCode = ctCode;
		this.caCode = caCode;
		this.cName = cName;
	}
	
	public String getCtCode() {
		return ctCode;
	}

	public String getCaCode() {
		return caCode;
	}

	public String getCName() {
		return cName;
	}
	
	public void setArea(String atCode, String aaCode, String aName) {
		this.atCode = atCode;
		this.aaCode = aaCode;
		this.aName = aName;
	}

	public String getAtCode() {
		return atCode;
	}

	public String getAaCode() {
		return aaCode;
	}

	public String getAName() {
		return aName;
	}

	/**
	 * Coordinates are always written, and each string field only when it is non-null.
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put("longitude", this.longitude);
		jsonObject.put("latitude", this.latitude);
		
		if(this.ctCode != null) {
			jsonObject.put("ctCode", this.ctCode);
		}
		if(this.caCode != null) {
			jsonObject.put("caCode", this.caCode);
		}
		if(this.cName != null) {
			jsonObject.put("cName", this.cName);
		}
		
		if(this.atCode != null) {
			jsonObject.put("atCode", this.atCode);
		}
		if(this.aaCode != null) {
			jsonObject.put("aaCode", this.aaCode);
		}
		if(this.aName != null) {
			jsonObject.put("aName", this.aName);
		}
		
		return jsonObject;
	}

	/**
	 * The coordinate is replaced only when both keys are present. Each string field is overwritten
	 * only when its key is present, so absent keys keep their current values.
	 */
	@Override
	public final Location fromJson(@NonNull JSONObject jsonObject) throws JSONException {
		if(!jsonObject.isNull("longitude") && !jsonObject.isNull("latitude")) {
			this.setCoordinate(jsonObject.getDouble("longitude"), 
					jsonObject.getDouble("latitude"));
		}
		
		if(!jsonObject.isNull("ctCode")) {
			this.ctCode = jsonObject.getString("ctCode");
		}
		if(!jsonObject.isNull("caCode")) {
			this.caCode = jsonObject.getString("caCode");
		}
		if(!jsonObject.isNull("cName")) {
			this.cName = jsonObject.getString("cName");
		}
		
		if(!jsonObject.isNull("atCode")) {
			this.atCode = jsonObject.getString("atCode");
		}
		if(!jsonObject.isNull("aaCode")) {
			this.aaCode = jsonObject.getString("aaCode");
		}
		if(!jsonObject.isNull("aName")) {
			this.aName = jsonObject.getString("aName");
		}
		
		return this;
	}
	
	public void locate(Context context, ObjectLocationListener listener) {
		// The client and listener are set only when no client exists. While the client is non-null,
		// later listener arguments are ignored.
		if(this.locationClient == null) {
			locationLock.lock();
			this.locationClient = new AMapLocationClient(context);
			this.listener = listener;
			locationLock.unlock();
		}
		
		// The options are rebuilt and applied, and locating restarted, on every call, even when
		// the client already existed.
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setMockEnable(false);
		this.locationClient.setLocationOption(option);
		this.locationClient.setLocationListener(this);
		this.locationClient.startLocation();
	}
	
	/**
	 * Stops the client first, so each locate call delivers at most one fix to this method.
	 */
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		this.locationClient.stopLocation();
		
		// An error code of 0 is success. On any other code the previous coordinate and codes are
		// kept.
		if(aMapLocation.getErrorCode() == 0) {
			this.setCoordinate(aMapLocation.getLongitude(), aMapLocation.getLatitude());
			
			// city area code is the district code with the last two digits zeroed
			this.setCity(aMapLocation.getCityCode(), 
					aMapLocation.getAdCode().substring(0, 4) + "00", 
					aMapLocation.getCity());
			// The area reuses the city code with the full adcode. For an adcode of 110105, the
			// city area above is 110100 and the area here is 110105.
			this.setArea(aMapLocation.getCityCode(), aMapLocation.getAdCode(),
					aMapLocation.getDistrict());
		}
		
		// The listener is called on failure too, and always receives this object. After the client
		// is destroyed and nulled, the next locate builds a new client with a new listener.
		this.listener.onObjectLocationListener(aMapLocation.getErrorCode(), 
				aMapLocation.getErrorInfo(), this);
		this.locationClient.onDestroy();
		this.locationClient = null;
	}
	
	public interface ObjectLocationListener {
		
		public void onObjectLocationListener(int errorCode, String errorInfo, Location location);
		
	}

}
