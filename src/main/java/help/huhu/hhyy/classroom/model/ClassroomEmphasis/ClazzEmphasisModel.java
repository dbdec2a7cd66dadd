/*
 * Extends the shared class-content model with two separate label lists. Full label records are
 * appended by AddLabel and read by getLabelList, while name-only labels are parsed from a
 * comma-separated string by setLabels and joined back by getLabelsString. Both lists stay null
 * until their first add, so both getters can return null.
 */
package help.huhu.hhyy.classroom.model.ClassroomEmphasis;

import help.huhu.hhyy.classroom.model.ClassContentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClazzEmphasisModel extends ClassContentModel implements Serializable
{
	private List<ClazzLabelModel> mLabelList = null;
	private List<ClazzLabelModelNew> mLabelListNew = null;

	public List<ClazzLabelModel> getLabelList()
	{
		return mLabelList;
	}

	public void AddLabel(String strID, String strLabel, String strLabelColor, String strOrderIndex, String strEmphasisID, String strUpdated)
	{
		// The list is created on the first label and nothing clears it, so repeated calls keep
		// appending.
		if (mLabelList == null)
		{
			mLabelList = new ArrayList<ClazzLabelModel>();
		}

		// Each null argument is stored as an empty string, so records built here never hold null
		// fields.
		mLabelList.add( new ClazzLabelModel( (strID == null) ? "" : strID, (strLabel == null) ? "" : strLabel, (strLabelColor == null) ? "" : strLabelColor, (strOrderIndex == null) ? "" : strOrderIndex, (strEmphasisID == null) ? "" : strEmphasisID,(strUpdated == null) ? "" : strUpdated ) );
	}

	public void setLabels(String strLabels)
	{
		if ( (strLabels != null) && (!strLabels.isEmpty()) )
		{
			if (mLabelListNew == null)
			{
				mLabelListNew = new ArrayList<ClazzLabelModelNew>();
			}

			// String.split drops trailing empty pieces but keeps inner ones, so "a,,b," yields
			// "a", "", "b" and appends three entries. A second call adds to the existing list
			// rather than replacing it.
			String[] labels = strLabels.split(",");

			for (int nIndex = 0; nIndex < labels.length; ++nIndex)
			{
				mLabelListNew.add(new ClazzLabelModelNew(labels[nIndex]));
			}
		}
	}

	public List<ClazzLabelModelNew> getLabels()
	{
		return mLabelListNew;
	}

	public String getLabelsString()
	{
		String strLabels = "";

		// If setLabels has never added anything, the result is an empty string, not null.
		if (mLabelListNew == null)
		{
			return strLabels;
		}

		for (int nIndex = 0; nIndex < mLabelListNew.size(); ++nIndex)
		{
			// Commas go only between names, so the names "a" and "b" give "a,b", the same form
			// setLabels parses.
			if (nIndex > 0)
			{
				strLabels = strLabels + ",";
			}

			strLabels = strLabels + mLabelListNew.get(nIndex).getLabelName();
		}

		return strLabels;
	}
}
