/*
 * Pairs a detail-page URL with a flag for whether the content block is shown. The no-argument
 * constructor leaves the URL null and the flag false, while the author and cover models start
 * their flags at true.
 */
package help.huhu.hhyy.classroom.model.DetailActivity;

public class DetailActivityContentModel
{
	private String mDetailURL;								//详细资料URL
	private boolean bContentVisible;						//展示模块是否可见

	public DetailActivityContentModel()
	{

	}

	public DetailActivityContentModel(String strURL, boolean bVisible)
	{
		mDetailURL = strURL;
		bContentVisible = bVisible;
	}

	public String getDetailURL()
	{
		return mDetailURL;
	}

	public boolean getContentVisible()
	{
		return bContentVisible;
	}

	public void setDetailURL(String strURL)
	{
		mDetailURL = strURL;
	}

	public void setContentVisible(boolean bVisible)
	{
		bContentVisible = bVisible;
	}
}
