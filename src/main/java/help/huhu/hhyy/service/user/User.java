/*
 * Holds one user's profile, a set of hospitals keyed by hospital id with one of them marked
 * current, and a list of outpatients, and converts the profile to and from a JSONObject.
 * addHospital, removeHospital, clearHospitals and changeHospital keep currentHospital pointing
 * either at an instance in the hospitals map or at null. fromJson reuses addHospital and then
 * matches the stored current hospital against that map. fromJson merges into the existing state:
 * keys that are absent or JSON null leave the field unchanged, and hospitals are added to those
 * already held. toJson omits null fields and an empty hospital map, and writes no stage, parenting
 * or outpatients.
 */
package help.huhu.hhyy.service.user;

import android.support.annotation.NonNull;

import help.huhu.standard.huhu1_2017.HuHu1_2017.HuHu1_20_2017;
import help.huhu.standard.huhu1_2017.HuHu1_2017.HuHu1_22_2017;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements ObjectAndJson<User> {

    /**
     * Default international dialling code. It is the initial interTelCode and is reapplied by the
     * one-argument setTelephone.
     */
    private static final String CN_TELEPHONE_CODE = "86";

    private String userId = null;
    private String userKey = null;
    private String userName = null;
    private String realName = null;
    private String nickname = null;
    private String idCard = null;
    private String interTelCode = CN_TELEPHONE_CODE;
    private String telephone = null;
    private String headUrl = null;
    private Pregnancy pregnancy = null;

    /**
     * Either null or, when set through addHospital or changeHospital, the same instance that is
     * held in hospitals; fromJson may instead set a separate copy.
     */
    private Hospital currentHospital = null;
    private Location location = null;
    /**
     * Keyed by Hospital.getHospitalId(). ConcurrentHashMap rejects null keys, so a hospital whose
     * id is null cannot be added.
     */
    private final Map<String, Hospital> hospitals = new ConcurrentHashMap<>();
    private HuHu1_20_2017 loginType = null;
    private HuHu1_22_2017 stage = null;

    private Parenting parenting = null;
    /**
     * Copy-on-write list: each add or remove copies the backing array, and iterators work on a
     * snapshot, so they do not throw if the list changes meanwhile.
     */
    private List<Outpatient> outpatients = new CopyOnWriteArrayList<>();

    public User() {}
    public User(String key) {
        this();
        userId = key;
    }
    /**
     * keyLevel is stored as userKey; the chain first runs User(), then sets userId, then sets
     * userKey.
     */
    public User(String key, String keyLevel) {
        this(key);
        setUserKey(keyLevel);
    }
    public User(String key, String keyLevel, Pregnancy pregnancy) {
        this(key, keyLevel);
        setPregnancy(pregnancy);
    }
    public User(String key, String keyLevel, Location location) {
        this(key, keyLevel);
        setLocation(location);
    }
    public User(String key, String keyLevel, Pregnancy pregnancy, Location location) {
        this(key, keyLevel);
        setPregnancy(pregnancy);
        setLocation(location);
    }
    /**
     * Starts from the field defaults, so interTelCode stays "86" unless the JSON supplies one; any
     * JSONException from fromJson propagates out of the constructor.
     */
    public User(JSONObject jsonObject) throws JSONException {
        this();
        fromJson(jsonObject);
    }

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserKey() {
        return userKey;
    }
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIdCard() {
        return idCard;
    }
    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getInterTelCode() {
        return interTelCode;
    }

    public String getTelephone() {
        return telephone;
    }
    /**
     * Code and number are stored as given; a null code is simply left out by toJson.
     */
    public void setTelephone(String interTelCode, String tel) {
        this.interTelCode = interTelCode;
        this.telephone = tel;
    }
    /**
     * Always resets interTelCode to "86", even if another code was set earlier.
     */
    public void setTelephone(String tel) {
        setTelephone(CN_TELEPHONE_CODE, tel);
    }

    public String getHeadUrl() {
        return headUrl;
    }
    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Pregnancy getPregnancy() {
        return pregnancy;
    }
    public void setPregnancy(Pregnancy pregnancy) {
        this.pregnancy = pregnancy;
    }

    public Hospital getCurrentHospital() {
        return currentHospital;
    }

    public Location getLocation() {
        return location;
    }
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns the live map; putting or removing entries through it skips the currentHospital
     * bookkeeping done by addHospital and removeHospital.
     */
    public Map<String, Hospital> getHospitals() {
        return hospitals;
    }

    public HuHu1_20_2017 getLoginType() {
        return loginType;
    }
    public void setLoginType(HuHu1_20_2017 type) {
        this.loginType = type;
    }

    public HuHu1_22_2017 getStage() {
        return stage;
    }
    public void setStage(HuHu1_22_2017 stage) {
        this.stage = stage;
    }

    public Parenting getParenting() {
        return parenting;
    }
    public void setParenting(Parenting parenting) {
        this.parenting = parenting;
    }

    /**
     * put replaces any hospital with the same id. currentHospital is set only when the map holds
     * exactly one entry afterwards: adding A to an empty map makes A current, and adding B then
     * leaves A current. Re-adding a new instance with A's id while A is the only entry makes that
     * new instance current.
     */
    public void addHospital(Hospital hospital) {
        hospitals.put(hospital.getHospitalId(), hospital);
        if (hospitals.size() == 1) {
            currentHospital = hospital;
        }
    }

    /**
     * currentHospital is cleared only when the removed instance is the same object (reference
     * comparison). An equal but separate copy, such as one fromJson builds for a "currentHospital"
     * missing from "hospitals", stays current.
     */
    public void removeHospital(String hospitalId) {
        // An id that is not present makes remove return null. That equals a null currentHospital
        // and just sets it to null again; a null id throws NullPointerException.
        if (hospitals.remove(hospitalId) == currentHospital) {
            currentHospital = null;
        }
    }

    public void clearHospitals() {
        hospitals.clear();
        currentHospital = null;
    }

    /**
     * Returns the live list, so callers can read or change it directly.
     */
    public List<Outpatient> getOutpatients() {
        return outpatients;
    }

    public void addOutpatient(Outpatient outpatient) {
        outpatients.add(outpatient);
    }

    /**
     * The string is parsed to an int so that List.remove(int) removes by position, not by element:
     * "0" removes the first outpatient. A non-numeric string throws NumberFormatException, and an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeOutpatient(String index) {
        outpatients.remove(Integer.parseInt(index));
    }

    public void clearOutpatients() {
        outpatients.clear();
    }

    public void changeHospital(String hospitalId) {
        // An id that is not in the map sets currentHospital to null; a null id throws
        // NullPointerException from ConcurrentHashMap.get.
        currentHospital = hospitals.get(hospitalId);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (userId != null) {
            jsonObject.put("userId", userId);
        }
        if (userKey != null) {
            jsonObject.put("userKey", userKey);
        }
        if (userName != null) {
            jsonObject.put("userName", userName);
        }
        if (loginType != null) {
            // loginType is written as its integer use code, which fromJson converts back with
            // useCodeOf.
            jsonObject.put("loginType", loginType.getUseCode());
        }
        if (realName != null) {
            jsonObject.put("realName", realName);
        }
        if (nickname != null) {
            jsonObject.put("nickname", nickname);
        }
        if (idCard != null) {
            jsonObject.put("idCard", idCard);
        }
        if (interTelCode != null) {
            jsonObject.put("interTelCode", interTelCode);
        }
        if (telephone != null) {
            jsonObject.put("telephone", telephone);
        }
        if (headUrl != null) {
            jsonObject.put("headUrl", headUrl);
        }
        if (pregnancy != null) {
            jsonObject.put("pregnancy", pregnancy.toJson());
        }

        JSONArray jsonArray = new JSONArray();
        // ConcurrentHashMap gives no defined iteration order, so the array order can differ from
        // the order of insertion.
        for (Iterator<Hospital> iterator = hospitals.values().iterator(); iterator.hasNext();) {
            Hospital hospital = iterator.next();
            jsonArray.put(hospital.toJson());
        }
        // An empty map writes no "hospitals" key rather than an empty array.
        if (jsonArray.length() > 0) {
            jsonObject.put("hospitals", jsonArray);
        }

        if (currentHospital != null) {
            // The current hospital is written as a full object in addition to its entry in
            // "hospitals"; fromJson matches it back by id.
            jsonObject.put("currentHospital", currentHospital.toJson());
        }
        if (location != null){
            jsonObject.put("location", location.toJson());
        }
        return jsonObject;
    }

    @Override
    public final User fromJson(@NonNull JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("userId")) {
            setUserId(jsonObject.getString("userId"));
        }
        if (!jsonObject.isNull("userKey")) {
            setUserKey(jsonObject.getString("userKey"));
        }
        if (!jsonObject.isNull("userName")) {
            setUserName(jsonObject.getString("userName"));
        }
        if (!jsonObject.isNull("loginType")) {
            setLoginType(HuHu1_20_2017.useCodeOf(jsonObject.getInt("loginType")));
        }
        if (!jsonObject.isNull("realName")) {
            setRealName(jsonObject.getString("realName"));
        }
        if (!jsonObject.isNull("nickname")) {
            setNickname(jsonObject.getString("nickname"));
        }
        if (!jsonObject.isNull("idCard")) {
            setIdCard(jsonObject.getString("idCard"));
        }
        if (!jsonObject.isNull("interTelCode")) {
            // Assigned directly rather than through setTelephone, so reading one of these two keys
            // never overwrites the other.
            interTelCode = jsonObject.getString("interTelCode");
        }
        if (!jsonObject.isNull("telephone")) {
            telephone = jsonObject.getString("telephone");
        }
        if (!jsonObject.isNull("headUrl")) {
            setHeadUrl(jsonObject.getString("headUrl"));
        }

        if (!jsonObject.isNull("pregnancy")) {
            setPregnancy(new Pregnancy(jsonObject.getJSONObject("pregnancy")));
        }

        // Hospitals go through addHospital. On a User with no hospitals, the first array entry
        // becomes current until the "currentHospital" block below replaces it, and an entry with
        // an id already held replaces that entry.
        if (!jsonObject.isNull("hospitals")) {
            JSONArray jsonArray = jsonObject.getJSONArray("hospitals");
            for (int index = 0; index < jsonArray.length(); index++) {
                addHospital(new Hospital(jsonArray.getJSONObject(index)));
            }
        }

        // Must run after the hospitals loop, because the lookup needs the filled map to find the
        // held instance.
        if (!jsonObject.isNull("currentHospital")) {
            // The instance held in hospitals is used when present, so removeHospital can clear it.
            Hospital stored = new Hospital(jsonObject.getJSONObject("currentHospital"));
            // The null check avoids ConcurrentHashMap.get(null), which throws.
            Hospital held = stored.getHospitalId() != null ? hospitals.get(stored.getHospitalId()) : null;
            currentHospital = held != null ? held : stored;
        }

        if (!jsonObject.isNull("location")) {
            setLocation(new Location(jsonObject.getJSONObject("location")));
        }
        return this;
    }
}
