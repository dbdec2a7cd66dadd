/*
 * Keeps a typed list of classroom content items for a detail screen and answers index-based
 * questions about it. SetDataList accepts a list only when its first element has exactly the
 * configured class. DataBind, OnPlayProgress and OnFinish look up the item at an index and hand it
 * to the binder given through SetDataBinder. SetReadStatus marks an unread item as read, maps its
 * model class to a category string, uploads a play record through the ClassAction built in
 * SetContext, and also stores the record locally. Every index method checks the list and the range
 * first, so a bad index does nothing.
 */
package help.huhu.hhyy.classroom.adapter.ClassroomDetail;

import android.content.Context;

import help.huhu.hhyy.classroom.action.ClassAction;
import help.huhu.hhyy.classroom.model.ClassContentBaseModel;
import help.huhu.hhyy.classroom.model.ClassroomEmphasis.ClazzEmphasisModel;
import help.huhu.hhyy.classroom.model.ClassroomListen.ClazzListenModel;
import help.huhu.hhyy.classroom.model.ClassroomTopic.ClazzTopicModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityAuthorModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityContentModel;
import help.huhu.hhyy.classroom.model.DetailActivity.DetailActivityCoverModel;
import help.huhu.hhyy.classroom.modelData.ClassroomModelData;
import help.huhu.hhyy.classroom.widgetInterface.ClassroomDetailActivityBinder;
import help.huhu.hhyy.clazz.mother.cell.impl.MotherListenModel;
import help.huhu.hhyy.clazz.raisechild.cell.impl.RaiseChildrenModel;
import help.huhu.hhyy.clazz.specialist.cell.impl.SpecialistSpeakModel;

import java.io.Serializable;
import java.util.List;

public class DetailActivityDataAdapter<T> implements Serializable {

    private Context mContext = null;
    private List<T> mDataList = null;
    private ClassroomDetailActivityBinder mBinder = null;
    private ClassAction mAction = null;
    /**
     * Class token kept because generics are erased at runtime; SetDataList compares it against the
     * incoming elements.
     */
    private final Class<T> mType;

    public DetailActivityDataAdapter(Class<T> cls) {
        mType = cls;
    }

    public Class<T> getType() {
        return mType;
    }

    /**
     * Must run before SetReadStatus for play records to be uploaded; without it mAction stays
     * null, and only the local record is written.
     */
    public void SetContext(Context context) {
        mContext = context;
        mAction = new ClassAction(mContext, null);
    }

    public void SetDataBinder(ClassroomDetailActivityBinder binder) {
        mBinder = binder;
    }

    /**
     * Checks only element 0 and needs an exact class match, so a list whose first item is a
     * subclass of T is rejected. A null, empty or mismatched list leaves the previous list in
     * place instead of clearing it. The cast is unchecked, so later elements are not verified.
     */
    public void SetDataList(List<?> data) {
        if (data != null && data.size() != 0 && mType == data.get(0).getClass()) {
            mDataList = (List<T>) data;
        }
    }

    public boolean HasData() {
        return (mDataList != null && mDataList.size() != 0);
    }

    /**
     * True only when the index is in range and the element there is not null.
     */
    public boolean HasData(int nIndex) {
        boolean bRC = false;
        if (mDataList != null && mDataList.size() != 0) {
            if (nIndex >= 0 && nIndex < mDataList.size()) {
                T oj = mDataList.get(nIndex);
                if (oj != null) {
                    bRC = true;
                }
            }
        }

        return bRC;
    }

    /**
     * Does nothing unless all three target models are non-null and the index is valid. The binder
     * also gets the item before the current one: for nIndex 0, nLastIndex is -1, so lastData is
     * null; for nIndex 3 it is element 2.
     */
    public void DataBind(int nIndex, DetailActivityCoverModel coverModel, DetailActivityAuthorModel authorModel, DetailActivityContentModel contentModel) {
        if (mDataList != null && mDataList.size() != 0) {
            if (coverModel != null && authorModel != null && contentModel != null) {
                if (nIndex >= 0 && nIndex < mDataList.size()) {
                    int nLastIndex = nIndex - 1;
                    Object o = null;
                    if (nLastIndex >= 0 && nLastIndex < mDataList.size()) {
                        o = mDataList.get(nLastIndex);
                    }
                    T curMode = mDataList.get(nIndex);
                    if (curMode != null && mBinder != null) {
                        mBinder.DataBind(o, curMode, coverModel, authorModel, contentModel);
                    }
                }
            }
        }
    }

    public void OnPlayProgress(int nIndex, int nCurPos, int nDuration) {
        if (mDataList != null && mDataList.size() != 0) {
            if (nIndex >= 0 && nIndex < mDataList.size()) {
                T curMode = mDataList.get(nIndex);
                if (curMode != null && mBinder != null) {
                    mBinder.OnPlayProgress(curMode, nCurPos, nDuration);
                }
            }
        }
    }

    public void OnFinish(int nIndex) {
        if (mDataList != null && mDataList.size() != 0) {
            if (nIndex >= 0 && nIndex < mDataList.size()) {
                T curMode = mDataList.get(nIndex);
                if (curMode != null && mBinder != null) {
                    mBinder.OnFinish(curMode);
                }
            }
        }
    }

    /**
     * Acts only on ClassContentBaseModel items that are still unread, so repeated calls for the
     * same item upload and store at most once while the flag stays true.
     */
    public void SetReadStatus(int nIndex, boolean bRead) {
        if (mDataList != null && mDataList.size() != 0) {
            if (nIndex >= 0 && nIndex < mDataList.size()) {
                T oj = mDataList.get(nIndex);
                if (oj instanceof ClassContentBaseModel) {
                    boolean isRead = ((ClassContentBaseModel) oj).getIsRead();
                    if (isRead == false) {
                        ((ClassContentBaseModel) oj).setIsRead(bRead);
                        //在调用该函数时直接上传播放记录
                        String strType = null;
                        // The model class chooses the category string. A ClassContentBaseModel of
                        // any other subclass leaves strType null: its read flag is still set, but
                        // nothing is uploaded or stored.
                        if (oj instanceof ClazzEmphasisModel) {
                            strType = "weeknotice";
                        } else if (oj instanceof ClazzListenModel) {
                            strType = "todaylisten";
                        } else if (oj instanceof ClazzTopicModel) {
                            strType = "pregnancy";
                        } else if (oj instanceof MotherListenModel) {
                            strType = "motherlisten";
                        } else if (oj instanceof RaiseChildrenModel) {
                            strType = "postpartum";
                        } else if (oj instanceof SpecialistSpeakModel) {
                            strType = "expertsay";
                        }

                        // Needs both a ClassAction from SetContext and a known category.
                        if (mAction != null && strType != null)
                            mAction.upLoadPlayRecord(((ClassContentBaseModel) oj).getID(), strType);

                        //将播放记录写到本地
                        if (strType != null)
                            ClassroomModelData.AddIsReadData(strType, ((ClassContentBaseModel) oj).getID());
                    }
                }
            }
        }
    }
}
