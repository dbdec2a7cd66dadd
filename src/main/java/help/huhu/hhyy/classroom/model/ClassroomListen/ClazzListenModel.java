/*
 * Adds one day string to the shared class-content model; it stays null until setDay is called.
 */
package help.huhu.hhyy.classroom.model.ClassroomListen;

import help.huhu.hhyy.classroom.model.ClassContentModel;

import java.io.Serializable;

//听课
public class ClazzListenModel extends ClassContentModel implements Serializable
{
	private String mDay;

	public String getDay()
	{
		return mDay;
	}

	public void setDay(String strDay)
	{
		mDay = strDay;
	}
}
