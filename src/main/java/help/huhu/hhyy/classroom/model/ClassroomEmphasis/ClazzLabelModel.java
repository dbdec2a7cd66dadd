/*
 * Holds one label record as strings: id, name, colour, order index, owning emphasis id and update
 * time. The constructor sets all six, and each one can be replaced through its own setter.
 * ClazzEmphasisModel.AddLabel builds these with nulls already turned into empty strings. Built
 * anywhere else, the fields keep whatever is passed, null included.
 */
package help.huhu.hhyy.classroom.model.ClassroomEmphasis;

import java.io.Serializable;

public class ClazzLabelModel implements Serializable
{
	private String mID;
	private String mLabelName;
	private String mLabelColor;
	private String mOrderIndex;
	private String mEmphasisID;
	private String mUpdatedAt;

	public ClazzLabelModel(String strID, String strLabelName, String strColor, String strOrder, String strEmphasisID, String strUpdated)
	{
		mID = strID;
		mLabelName = strLabelName;
		mLabelColor = strColor;
		mOrderIndex = strOrder;
		mEmphasisID = strEmphasisID;
		mUpdatedAt = strUpdated;
	}

	public String getID()
	{
		return mID;
	}

	public String getLabelName()
	{
		return mLabelName;
	}

	public String getLabelColor()
	{
		return mLabelColor;
	}

	public String getOrderIndex()
	{
		return mOrderIndex;
	}

	public String getEmphasisID()
	{
		return mEmphasisID;
	}

	public String getUpdatedAt()
	{
		return mUpdatedAt;
	}

	public void setID(String strID)
	{
		mID = strID;
	}

	/**
	 * Writes the same field that getLabelName reads.
	 */
	public void setLabel(String strLabel)
	{
		mLabelName = strLabel;
	}

	public void setLabelColor(String strColor)
	{
		mLabelColor = strColor;
	}

	public void setOrderIndex(String strIndex)
	{
		mOrderIndex = strIndex;
	}

	public void setEmphasisID(String strEmphasisID)
	{
		mEmphasisID = strEmphasisID;
	}

	public void setUpdatedAt(String strUpdated)
	{
		mUpdatedAt = strUpdated;
	}
}
