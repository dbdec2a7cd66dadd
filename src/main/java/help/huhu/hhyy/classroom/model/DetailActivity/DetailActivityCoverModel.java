/*
 * Holds a cover's title, image URL, author avatar URL, author name and a visibility flag. The
 * four-argument constructor does not take the avatar URL, so that field stays null until
 * setAuthorSubImgURL is called. The no-argument constructor leaves all strings null with
 * visibility true.
 */
package help.huhu.hhyy.classroom.model.DetailActivity;

//封面
public class DetailActivityCoverModel
{
	private String mCoverTitle = null;						//封面标题
	private String mCoverImgURL = null;						//封面图片URL
	private String mAuthorSubImgURL = null;					//作者头像URL
	private String mCoverAuthorName = null;					//封面作者名称
	private boolean bCoverVisible = true;					//封面是否可见

	public DetailActivityCoverModel()
	{

	}

	/**
	 * The arguments come in the order title, image URL, author name, visibility; mAuthorSubImgURL
	 * is left at null.
	 */
	public DetailActivityCoverModel(String strTitle, String strImgURL, String strAuthorName, boolean bVisible)
	{
		mCoverTitle = strTitle;
		mCoverImgURL = strImgURL;
		mCoverAuthorName = strAuthorName;
		bCoverVisible = bVisible;
	}

	public String getCoverTitle()
	{
		return mCoverTitle;
	}

	public String getCoverImgURL()
	{
		return mCoverImgURL;
	}

	public String getAuthorSubImgURL()
	{
		return mAuthorSubImgURL;
	}

	public String getCoverAuthorName()
	{
		return mCoverAuthorName;
	}

	public boolean getCoverVisible()
	{
		return bCoverVisible;
	}

	public void setCoverTitle(String strTitle)
	{
		mCoverTitle = strTitle;
	}

	public void setCoverImgURL(String strURL)
	{
		mCoverImgURL = strURL;
	}

	public void setAuthorSubImgURL(String strURL)
	{
		mAuthorSubImgURL = strURL;
	}

	public void setCoverAuthorName(String strName)
	{
		mCoverAuthorName = strName;
	}

	public void setCoverVisible(boolean bVisible)
	{
		bCoverVisible = bVisible;
	}
}
