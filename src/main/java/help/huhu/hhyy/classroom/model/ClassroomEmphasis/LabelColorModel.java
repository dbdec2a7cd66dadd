/*
 * Holds one label colour entry as strings: id, order, colour value and update time, all starting
 * null. ClassroomModelData keeps a static list of these and fills only id, colour and update time,
 * so the order of those entries stays null.
 */
package help.huhu.hhyy.classroom.model.ClassroomEmphasis;

public class LabelColorModel
{
	private String mColorID = null;
	private String mOrder = null;
	private String mColor = null;
	private String mUpdated = null;

	public LabelColorModel()
	{

	}

	public LabelColorModel(String strID, String strOrder, String strColor, String strUpdated)
	{
		mColorID = strID;
		mOrder = strOrder;
		mColor = strColor;
		mUpdated = strUpdated;
	}

	public String getColorID()
	{
		return mColorID;
	}

	public String getOrder()
	{
		return mOrder;
	}

	public String getColor()
	{
		return mColor;
	}

	public String getUpdated()
	{
		return mUpdated;
	}

	public void setColorID(String strID)
	{
		mColorID = strID;
	}

	public void setOrder(String strOrder)
	{
		mOrder = strOrder;
	}

	public void setColor(String strColor)
	{
		mColor = strColor;
	}

	public void setUpdated(String strTime)
	{
		mUpdated = strTime;
	}
}
