/*
 * Drives the startup data sync. checkNewVersion sends the local cache's latest update stamps with
 * a version-check request, and VersionCheckResponse answers by calling responseAction with
 * numbered result codes. Codes 3 and 4 apply city and hospital changes to the local cache inside a
 * transaction. Code 5 stores the server time on the application. Code 1 builds a Version for the
 * application and then tells the view to draw, while code 2 passes the failure text straight to
 * the view.
 */
package help.huhu.hhyy.start.action;

import android.content.Context;

import help.huhu.androidframe.base.action.BaseAction;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.DrawViewHandler;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.service.application.ServiceApplication;
import help.huhu.hhyy.service.cache.LocalCache;
import help.huhu.hhyy.service.version.Version;
import help.huhu.hhyy.start.jo.CityJo;
import help.huhu.hhyy.start.jo.HospitalJo;
import help.huhu.hhyy.start.jo.TimeJo;
import help.huhu.hhyy.start.jo.VersionJo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class StartAction extends BaseAction
		implements ResponseActionHandler
{
	/**
	 * VersionCheckResponse sends these same values as the literal numbers 1 to 5. Codes 1 and 2
	 * are also the drawView codes that StartActivity checks.
	 */
	final static int RESPONSE_VERSION_CHECK_SUCCESS = 1;
	final static int RESPONSE_VERSION_CHECK_FAILURE = 2;
	final static int RESPONSE_CITY_SUCCESS          = 3;
	final static int RESPONSE_HOSPITAL_SUCCESS      = 4;
	final static int RESPONSE_TIME_SUCCESS          = 5;

	/**
	 * Used both to open LocalCache and to reach the application object, so its application context
	 * must be an APPApplication or the casts below fail.
	 */
	private Context context =null;

	public StartAction(Context context, DrawViewHandler handler)
	{
		super(handler);
		this.context = context;
	}

	@Override
	public void responseAction(int actionCode, Object data) {
		if (RESPONSE_VERSION_CHECK_SUCCESS == actionCode)
		{
			VersionJo versionJo = (VersionJo)data;

			// The version number and level arrive as strings and are parsed here; a non-numeric
			// value makes Integer.valueOf throw NumberFormatException, which this method does not
			// catch.
			Version nVersion = new Version(versionJo.getVersionName(), Integer.valueOf(versionJo.getVersionNum()));
			nVersion.setReplaceLevel(Version.ReplaceLevel.valueOf(Integer.valueOf(versionJo.getLev())));
			nVersion.setTitle(versionJo.getTitle());
			nVersion.setMessage(versionJo.getContent());
			nVersion.setStrOk(versionJo.getConfirm());
			nVersion.setStrCancel(versionJo.getCancel());
			nVersion.setDownloadUrl(versionJo.getUrl());

			// The version is stored before the redraw below, because the activity's handler for
			// code 1 reads it back through APPApplication.getNewVersion.
			APPApplication application = (APPApplication)context.getApplicationContext();
			application.setNewVersion(nVersion);

			// No data is passed with draw code 1; the activity reads everything from the stored
			// version.
			getHandler().drawView(1, null);


		}
		else if (RESPONSE_VERSION_CHECK_FAILURE == actionCode)
		{
			getHandler().drawView(RESPONSE_VERSION_CHECK_FAILURE, data);
		}
		else if (RESPONSE_CITY_SUCCESS == actionCode)
		{
			List<CityJo> cityList = (List<CityJo>)data;

			//更新数据
			LocalCache localCache = new LocalCache(context);

			// The whole batch runs in one transaction, which is closed by commit and then
			// stopTransaction after the loop.
			localCache.startTransaction();

			for (int i = 0; i < cityList.size(); i++)
			{
				//state为0，需要删除
				if (cityList.get(i).getState() == 0)
				{
					localCache.execSQL("delete from t_city_info where city_code = ?", cityList.get(i).getCode());
				}
				//state不为0，需要插入或者修改
				else
				{
					// replace into inserts a new row or overwrites one that clashes on a unique
					// key; the pid value goes into super_code.
					String sql = "replace into t_city_info(city_code, city_name, city_url, super_code, updated_at)" +
							" values(?,?,?,?,?)";

					localCache.execSQL(sql,
							cityList.get(i).getCode(),
							cityList.get(i).getName(),
							cityList.get(i).getUrl(),
							cityList.get(i).getPid(),
							cityList.get(i).getUpdatedAt());
				}
			}

			localCache.commit();
			localCache.stopTransaction();
		}
		else if (RESPONSE_HOSPITAL_SUCCESS == actionCode)
		{
			List<HospitalJo> hospitalList = (List<HospitalJo>)data;

			//更新数据
			LocalCache localCache = new LocalCache(context);

			localCache.startTransaction();

			for (int i = 0; i < hospitalList.size(); i++)
			{
				//state为0，需要删除
				if (hospitalList.get(i).getState() == 0)
				{
					localCache.execSQL("delete from t_hospital where hospital_id = ?", hospitalList.get(i).getId());
				}
				//state不为0，需要插入或者修改
				else
				{
					String sql = "replace into t_hospital(hospital_id, code, name, city_code, city_name, area_code, area_name, updated_at)" +
							" values(?,?,?,?,?,?,?,?)";

					// Parameters bind by position, so getpCode and getpName fill city_code and
					// city_name, while getCityCode and getCityName fill area_code and area_name.
					localCache.execSQL(sql,
							hospitalList.get(i).getId(),
							hospitalList.get(i).getCode(),
							hospitalList.get(i).getName(),
							hospitalList.get(i).getpCode(),
							hospitalList.get(i).getpName(),
							hospitalList.get(i).getCityCode(),
							hospitalList.get(i).getCityName(),
							hospitalList.get(i).getUpdatedAt());
				}
			}

			localCache.commit();
			localCache.stopTransaction();
		}
		else if (RESPONSE_TIME_SUCCESS == actionCode)
		{
			// The server time arrives as a plain string (from the JSON "time" field) and is
			// wrapped in a TimeJo only so it can be stored on the application.
			TimeJo timeJo = new TimeJo();
			timeJo.setTime(data.toString());

			//服务器时间
			APPApplication application = (APPApplication)context.getApplicationContext();
			application.setServeTime(timeJo);

			//系统时间
			APPApplication.sServerDate = ServiceApplication.getBackServiceTime();
		}
	}

	/**
	 * Adds the newest cached city and hospital stamps as request parameters, then starts the
	 * version check. The answer arrives later through VersionCheckResponse, so the returned false
	 * carries no result.
	 */
	public boolean checkNewVersion()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		LocalCache localCache = new LocalCache(context);

		// union all keeps both rows even when they are equal, so row 0 is always cities and row 1
		// hospitals. max over an empty table yields a single null, which the checks below skip, so
		// the parameter is then not sent.
		String sql = " select max(updated_at) max_time from t_city_info " +
				     " union all " +
				     " select max(updated_at) max_time from t_hospital";

		List<HashMap<String, String>> data = localCache.queryForList(sql);

		if (data != null && data.size() == 2)
		{
			if (data.get(0).get("max_time") != null)
			{
				// updated_at is held as a millisecond count and sent formatted in the device's
				// default time zone; any other stored form makes Long.valueOf throw.
				long lMaxTime = Long.valueOf(data.get(0).get("max_time"));

				Request.instance().setParameter("cityUpdatedAt", sdf.format(new Date(lMaxTime)));
			}

			if (data.get(1).get("max_time") != null)
			{
				long lMaxTime = Long.valueOf(data.get(1).get("max_time"));

				Request.instance().setParameter("hospitalUpdatedAt", sdf.format(new Date(lMaxTime)));
			}
		}

		try {
			Request.instance().setParameter("eqType", "android");
			// Only an HttpException thrown while sending is handled here; failures reported by the
			// server come back through VersionCheckResponse as code 2.
			Request.instance().https(context, context.getString(R.string.http_version_check), new VersionCheckResponse(this));
		} catch (HttpException e) {
			getHandler().drawView(RESPONSE_VERSION_CHECK_FAILURE, context.getString(R.string.network_ex_connection));
		}

		return false;
	}

}
