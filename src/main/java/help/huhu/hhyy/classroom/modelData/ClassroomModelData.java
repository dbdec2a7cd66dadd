/*
 * Keeps process-wide static caches for the classroom: a list of label colours, a last-update
 * timestamp, and six maps of article read records split by an article type string. Each cache can
 * be filled from cached rows, which are maps from column name to value, or from model lists. Both
 * load paths rebuild the whole cache, while AddIsReadData adds one record and QueryIsRead looks
 * records up. A null or empty input makes a load return early and keeps the earlier contents. The
 * maps stay null until something loads into them or adds to them.
 */
package help.huhu.hhyy.classroom.modelData;

import help.huhu.hhyy.classroom.model.ClassArticleReadStatusModel;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.LabelColorModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassroomModelData
{
	//标签颜色
	private static List<LabelColorModel> sLabelColorList = null;

	//是否阅读最新一次更新时间
	private static String sIsReadLastUpdateTime = "2016-01-01 00:00:00";

	//是否阅读
	private static HashMap<String, ClassArticleReadStatusModel> sEmphasisIsRead = null;		//重点
	/**
	 * Each map is keyed by article id alone, so a second record with the same type and id replaces
	 * the first, whatever its user id.
	 */
	private static HashMap<String, ClassArticleReadStatusModel> sListenIsRead = null;		//听课
	private static HashMap<String, ClassArticleReadStatusModel> sTopicIsRead = null;		//话题
	private static HashMap<String, ClassArticleReadStatusModel> sRaiseIsRead = null;		//孕后课
	private static HashMap<String, ClassArticleReadStatusModel> sMotherIsRead = null;		//妈妈讲
	private static HashMap<String, ClassArticleReadStatusModel> sSpecialistSpeakIsRead = null;		//专家说

	//标签缓存数据
	public static void setLabelColorListForCache(List<HashMap<String, String>> cacheData)
	{
		int nIndex;

		// The method returns before clearing anything, so the previous colour list, if any,
		// survives an empty or null input.
		if ( (cacheData == null) || (cacheData.size() == 0) )
			return;

		//重新分配内存
		if (sLabelColorList == null)
			sLabelColorList = new ArrayList<>();
		else
			sLabelColorList.clear();

		//根据缓存恢复数据
		for (nIndex = 0; nIndex < cacheData.size(); ++nIndex)
		{
			// A model is created for every row but added only if all three fields pass the check.
			// Rows missing any of them are skipped, so the list can end up shorter than the input
			// or even empty.
			LabelColorModel curColor = new LabelColorModel();
			String strCurID;
			String strColor;
			String strUpdate;

			// Each row is read by the keys color_id, color and updated_at. No order key is read,
			// so getOrder returns null on every entry loaded here.
			strCurID = cacheData.get(nIndex).get("color_id");
			strColor = cacheData.get(nIndex).get("color");
			strUpdate = cacheData.get(nIndex).get("updated_at");

			if ( (strCurID != null) && (!strCurID.isEmpty()) && (strColor != null) && (!strColor.isEmpty()) && (strUpdate != null) && (!strUpdate.isEmpty()) )
			{
				curColor.setColorID(strCurID);
				curColor.setColor(strColor);
				curColor.setUpdated(strUpdate);

				sLabelColorList.add(curColor);
			}
		}
	}

	//标签颜色列表数据
	public static void setLabelColorListForList(List<LabelColorModel> colorList)
	{
		int nIndex;

		if ( (colorList == null) || (colorList.size() == 0) )
			return;

		//重新分配内存
		if (sLabelColorList == null)
			sLabelColorList = new ArrayList<>();
		else
			sLabelColorList.clear();

		for (nIndex = 0; nIndex < colorList.size(); ++nIndex)
		{
			// Entries are copied into new models rather than stored as given, so later changes to
			// the caller's objects do not reach the cache; the order field is not copied.
			LabelColorModel curColor = new LabelColorModel();
			LabelColorModel tempColor = colorList.get(nIndex);

			if ( (tempColor.getColorID() != null) && (!tempColor.getColorID().isEmpty()) && (tempColor.getColor() != null) && (!tempColor.getColor().isEmpty()) && (tempColor.getUpdated() != null) && (!tempColor.getUpdated().isEmpty()) )
			{
				curColor.setColorID(tempColor.getColorID());
				curColor.setColor(tempColor.getColor());
				curColor.setUpdated(tempColor.getUpdated());

				sLabelColorList.add(curColor);
			}
		}
	}

	//获得颜色列表
	public static List<LabelColorModel> getLabelColorList()
	{
		// Returns the live shared list, not a copy, so a caller's edits change the cache. It is
		// null until a load method gets a non-empty input, and it may be empty after that.
		return sLabelColorList;
	}

	//设置阅读最新更新时间
	public static void setIsReadLastUpdateTime(String strTime)
	{
		// Null or empty strings are ignored, so the timestamp always keeps a non-empty value.
		if ( (strTime == null) || (strTime.isEmpty()) )
			return;

		sIsReadLastUpdateTime = strTime;
	}

	//获得阅读最新更新时间
	public static String getIsReadLastUpdateTime()
	{
		return sIsReadLastUpdateTime;
	}

	//从缓存中设置阅读状态
	public static void setIsReadDataForCache(List<HashMap<String, String>> cacheData)
	{
		int nIndex;

		// Like the colour loader, an empty input returns early and leaves the old maps as they
		// were.
		if ( (cacheData == null) || (cacheData.size() == 0) )
			return;

		//重新分配内存
		if (sEmphasisIsRead == null)
			sEmphasisIsRead = new HashMap<>();
		else
			sEmphasisIsRead.clear();

		if (sListenIsRead == null)
			sListenIsRead = new HashMap<>();
		else
			sListenIsRead.clear();

		if (sTopicIsRead == null)
			sTopicIsRead = new HashMap<>();
		else
			sTopicIsRead.clear();

		if (sMotherIsRead == null)
			sMotherIsRead = new HashMap<>();
		else
			sMotherIsRead.clear();

		if (sRaiseIsRead == null)
			sRaiseIsRead = new HashMap<>();
		else
			sRaiseIsRead.clear();

		if (sSpecialistSpeakIsRead == null)
			sSpecialistSpeakIsRead = new HashMap<>();
		else
			sSpecialistSpeakIsRead.clear();

		//恢复数据
		for (nIndex = 0; nIndex < cacheData.size(); ++nIndex)
		{
			ClassArticleReadStatusModel curModel = new ClassArticleReadStatusModel();
			HashMap<String, String> curData = cacheData.get(nIndex);

			// Only article_type chooses the target map, and only article_id is used as the key;
			// user_id and updated_at are just stored on the record.
			String strUserId = curData.get("user_id");
			String strArticleId = curData.get("article_id");
			String strType = curData.get("article_type");
			String strUpdate = curData.get("updated_at");

			curModel.setUserID(strUserId);
			curModel.setArticleID(strArticleId);
			curModel.setArticleType(strType);
			curModel.setUpdatedAt(strUpdate);

			// A type string other than the six listed matches no branch, so that row is dropped
			// without any error.
			if (strType.equals("weeknotice"))
				sEmphasisIsRead.put(strArticleId, curModel);
			else if (strType.equals("todaylisten"))
				sListenIsRead.put(strArticleId, curModel);
			else if (strType.equals("pregnancy"))
				sTopicIsRead.put(strArticleId, curModel);
			else if (strType.equals("motherlisten"))
				sMotherIsRead.put(strArticleId, curModel);
			else if (strType.equals("postpartum"))
				sRaiseIsRead.put(strArticleId, curModel);
			else if (strType.equals("expertsay"))
				sSpecialistSpeakIsRead.put(strArticleId, curModel);
		}
	}

	//从数据列表中设置阅读状态
	public static void setIsReadDataForList(List<ClassArticleReadStatusModel> modelList)
	{
		int nIndex;

		if ( (modelList == null) || (modelList.size() == 0) )
			return;

		//重新分配内存
		if (sEmphasisIsRead == null)
			sEmphasisIsRead = new HashMap<>();
		else
			sEmphasisIsRead.clear();

		if (sListenIsRead == null)
			sListenIsRead = new HashMap<>();
		else
			sListenIsRead.clear();

		if (sTopicIsRead == null)
			sTopicIsRead = new HashMap<>();
		else
			sTopicIsRead.clear();

		if (sMotherIsRead == null)
			sMotherIsRead = new HashMap<>();
		else
			sMotherIsRead.clear();

		if (sRaiseIsRead == null)
			sRaiseIsRead = new HashMap<>();
		else
			sRaiseIsRead.clear();

		if (sSpecialistSpeakIsRead == null)
			sSpecialistSpeakIsRead = new HashMap<>();
		else
			sSpecialistSpeakIsRead.clear();

		//恢复数据
		for (nIndex = 0; nIndex < modelList.size(); ++nIndex)
		{
			// Each record is copied into a new model, so the cache shares no objects with the list
			// passed in.
			ClassArticleReadStatusModel curModel = new ClassArticleReadStatusModel();
			ClassArticleReadStatusModel tempModel = modelList.get(nIndex);

			String strUserId = tempModel.getUserID();
			String strArticleId = tempModel.getArticleID();
			String strType = tempModel.getArticleType();
			String strUpdate = tempModel.getUpdatedAt();

			curModel.setUserID(strUserId);
			curModel.setArticleID(strArticleId);
			curModel.setArticleType(strType);
			curModel.setUpdatedAt(strUpdate);

			if (strType.equals("weeknotice"))
				sEmphasisIsRead.put(strArticleId, curModel);
			else if (strType.equals("todaylisten"))
				sListenIsRead.put(strArticleId, curModel);
			else if (strType.equals("pregnancy"))
				sTopicIsRead.put(strArticleId, curModel);
			else if (strType.equals("motherlisten"))
				sMotherIsRead.put(strArticleId, curModel);
			else if (strType.equals("postpartum"))
				sRaiseIsRead.put(strArticleId, curModel);
			else if (strType.equals("expertsay"))
				sSpecialistSpeakIsRead.put(strArticleId, curModel);
		}
	}

	//新加一条阅读
	public static void AddIsReadData(String strType, String strID)
	{
		// Only the type and id are set here; the user id and update time keep whatever the model
		// starts with.
		ClassArticleReadStatusModel curModel = new ClassArticleReadStatusModel();
		curModel.setArticleType(strType);
		curModel.setArticleID(strID);

		// An unknown type matches no branch, and the call changes nothing.
		if (strType.equals("weeknotice"))
		{
			// Unlike the bulk loaders, this keeps existing records and creates the map only if it
			// is absent. A put with an id already present replaces that record.
			if (sEmphasisIsRead == null)
				sEmphasisIsRead = new HashMap<>();

			sEmphasisIsRead.put(strID, curModel);
		}
		else if (strType.equals("todaylisten"))
		{
			if (sListenIsRead == null)
				sListenIsRead = new HashMap<>();

			sListenIsRead.put(strID, curModel);
		}
		else if (strType.equals("pregnancy"))
		{
			if (sTopicIsRead == null)
				sTopicIsRead = new HashMap<>();

			sTopicIsRead.put(strID, curModel);
		}
		else if (strType.equals("motherlisten"))
		{
			if (sMotherIsRead == null)
				sMotherIsRead = new HashMap<>();

			sMotherIsRead.put(strID, curModel);
		}
		else if (strType.equals("postpartum"))
		{
			if (sRaiseIsRead == null)
				sRaiseIsRead = new HashMap<>();

			sRaiseIsRead.put(strID, curModel);
		}
		else if (strType.equals("expertsay"))
		{
			if (sSpecialistSpeakIsRead == null)
				sSpecialistSpeakIsRead = new HashMap<>();

			sSpecialistSpeakIsRead.put(strID, curModel);
		}
	}

	//检查阅读状态
	public static boolean QueryIsRead(String strType, String strId)
	{
		boolean bIsRead = false;
		HashMap<String, ClassArticleReadStatusModel> curData = null;

		// A null type or id returns false before any lookup.
		if ( (strType == null) || (strId == null) )
			return bIsRead;

		//确定类型
		if (strType.equals("weeknotice"))
			curData = sEmphasisIsRead;
		else if (strType.equals("todaylisten"))
			curData = sListenIsRead;
		else if (strType.equals("pregnancy"))
			curData = sTopicIsRead;
		else if (strType.equals("motherlisten"))
			curData = sMotherIsRead;
		else if (strType.equals("postpartum"))
			curData = sRaiseIsRead;
		else if (strType.equals("expertsay"))
			curData = sSpecialistSpeakIsRead;

		//判断数据中是否存在该ID，存在则阅读过
		if ( (curData != null) && (curData.get(strId) != null) )
			bIsRead = true;

		// Example: after AddIsReadData("todaylisten", "42"), QueryIsRead("todaylisten", "42")
		// returns true. QueryIsRead("weeknotice", "42") returns false because each type has its
		// own map. An unknown type leaves curData null and also gives false.
		return bIsRead;
	}
}
