/*
 * Turns an action map holding URL, CityCode and CityName into a broadcast Intent carrying them as
 * extras, then finishes the Context as an Activity. SetContext must run first or every action is
 * ignored.
 */
package help.huhu.hhyy.webactivity.JSCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class WikiToSuggestJSCallbackHandler implements IJSCallbackHandler
{
    private Context m_Context = null;
    
    @Override
    public IJSCallbackHandler SetContext(Context mContext)
    {
        m_Context = mContext;
        return this;
    }

	@Override
	public void OnJSAction(Map<String, String> ActionMap) {
		try{
			if (null == m_Context)
				return;
			
			String strURL = ActionMap.get("URL");
            String strCityCode = ActionMap.get("CityCode");
            String strCityName = ActionMap.get("CityName");
            
            // All three keys must be present; one missing value drops the action with no
            // broadcast.
            if (null == strURL || null == strCityCode || strCityName == null)
            	return;
            
            Intent SuggestIntent = new Intent();
            SuggestIntent.putExtra("URL",strURL);
            SuggestIntent.putExtra("CityCode",strCityCode);
            SuggestIntent.putExtra("CityName", strCityName);
            m_Context.sendBroadcast(SuggestIntent);
            ((Activity)m_Context).finish();
		}
		catch(Exception ex)
		{
			
		}
	}

}
