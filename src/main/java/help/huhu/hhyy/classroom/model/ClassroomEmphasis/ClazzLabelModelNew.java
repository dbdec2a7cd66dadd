/*
 * Wraps a single label name; ClazzEmphasisModel creates one for each comma-separated piece and
 * reads the names back when joining.
 */
package help.huhu.hhyy.classroom.model.ClassroomEmphasis;

import java.io.Serializable;

public class ClazzLabelModelNew implements Serializable
{
	private String mLabelName;

	public ClazzLabelModelNew(String strLabelName)
	{
		mLabelName = strLabelName;
	}

	public String getLabelName()
	{
		return mLabelName;
	}

	public void setLabelName(String strName)
	{
		mLabelName = strName;
	}
}
