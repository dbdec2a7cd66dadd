/*
 * Parses the version-check JSON reply and reports each part to the ResponseActionHandler in a
 * fixed order. The order is: the city list as code 3, the hospital list as code 4, the optional
 * server time as code 5, and finally the version as code 1. A JSON error or an HTTP failure is
 * reported as code 2 with its text.
 */
package help.huhu.hhyy.start.action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.response.BaseResponse;
import help.huhu.hhyy.start.jo.CityJo;
import help.huhu.hhyy.start.jo.HospitalJo;
import help.huhu.hhyy.start.jo.VersionJo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckResponse extends BaseResponse
{
    public VersionCheckResponse(ResponseActionHandler handler) {
        super(handler);
    }

    @Override
    public void onHttpResponseSuccess(String data) {
        try
        {
            JSONObject jsonObject = new JSONObject(data);

            List<CityJo> cityList = new Gson().fromJson(jsonObject.getJSONArray("city").toString(),
                    new TypeToken<List<CityJo>>() {}.getType());

            getHandler().responseAction(3, cityList);

            // The city and hospital arrays are required. A missing array throws JSONException, so
            // code 2 is sent even though earlier parts have already been applied to the cache.
            List<HospitalJo> hospitalList = new Gson().fromJson(jsonObject.getJSONArray("hospital").toString(),
                    new TypeToken<List<HospitalJo>>() {}.getType());

            getHandler().responseAction(4, hospitalList);

            if (jsonObject.has("time"))
            {
                String vserTime = jsonObject.get("time").toString();

                getHandler().responseAction(5, vserTime);
            }

            VersionJo versionJo = new Gson().fromJson(jsonObject.getJSONObject("version").toString(), VersionJo.class);

            // Absolute URLs starting with http are kept as they are; a relative path gets the
            // fixed server prefix in front of it.
            if (versionJo.getUrl().startsWith("http"))
            {
                versionJo.setUrl(versionJo.getUrl());
            }
            else
            {
                versionJo.setUrl("https://app.example:8085" + versionJo.getUrl());
            }

            getHandler().responseAction(1, versionJo);
        }
        catch (JSONException e)
        {
            getHandler().responseAction(2, e.toString());
        }
    }

    @Override
    public void onHttpResponseErrorOrFailure(int i, String error, String s1)
    {
        getHandler().responseAction(2, error);
    }
}
