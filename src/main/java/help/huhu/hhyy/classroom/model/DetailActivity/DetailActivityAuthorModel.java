/*
 * Holds what a detail screen shows about an author and the attached audio: name, abstract, avatar
 * URL, duration text, playback progress and a visibility flag. The full constructor sets
 * everything except playback progress. The no-argument constructor leaves every string null and
 * visibility true.
 */
package help.huhu.hhyy.classroom.model.DetailActivity;

public class DetailActivityAuthorModel
{
	private String mAuthorName = null;						//作者名称
	private String mAuthorAbstract = null;					//作者摘要
	private String mAuthorHeadImgURL = null;				//作者头像URL
	private String mAudioDuration = null;					//音频时长
	/**
	 * It starts at -1 and neither constructor changes it, so -1 means setPlayPercent has not been
	 * called.
	 */
	private float mPlayPercent = -1f;						//音频播放进度
	private boolean bVisible = true;						//音频信息是否显示

	public DetailActivityAuthorModel()
	{

	}

	public DetailActivityAuthorModel(String strName, String strAbstract, String strHeadImgURL, String strDuration, boolean bVisible)
	{
		mAuthorName = strName;
		mAuthorAbstract = strAbstract;
		mAuthorHeadImgURL = strHeadImgURL;
		mAudioDuration = strDuration;
		// The parameter has the same name as the field, so "this." is needed; without it the
		// assignment would change only the parameter.
		this.bVisible = bVisible;
	}

	public String getAuthorName()
	{
		return mAuthorName;
	}

	public String getAuthorAbstract()
	{
		return mAuthorAbstract;
	}

	public String getAuthorHeadImgURL()
	{
		return mAuthorHeadImgURL;
	}

	public String getAudioDuration()
	{
		return mAudioDuration;
	}

	public float getPlayPercent()
	{
		return mPlayPercent;
	}

	public boolean getVisible()
	{
		return bVisible;
	}

	public void setAuthorName(String strName)
	{
		mAuthorName = strName;
	}

	public void setAuthorAbstract(String strAbstract)
	{
		mAuthorAbstract = strAbstract;
	}

	public void setAuthorHeadImgURL(String strURL)
	{
		mAuthorHeadImgURL = strURL;
	}

	public void setAudioDuration(String strDuration)
	{
		mAudioDuration = strDuration;
	}

	public void setPlayPercent(float fPercent)
	{
		mPlayPercent = fPercent;
	}

	public void setVisible(boolean bVisible)
	{
		this.bVisible = bVisible;
	}
}
