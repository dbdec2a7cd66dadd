/*
 * Acts as a process-wide registry for the classroom lists. Two factory methods turn a type string
 * into a new list adapter or request delegation, and a setter/getter pair stores and returns lists
 * in static fields keyed by the tag constants on APPApplication. Because every list field is
 * static, a list stored by SetDataList on one screen is what GetDataList hands to any other screen
 * until it is replaced. Adapter and delegation keys are literal strings, while list keys come from
 * APPApplication, so the two key sets are independent of each other. Unknown, null or empty keys
 * make the getters return null and are ignored by the setter.
 */
package help.huhu.hhyy.classroom.activity;

import android.content.Context;
import android.os.Handler;

import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.classroom.Delegation.ClassroomDataListRequestDelegation;
import help.huhu.hhyy.classroom.Delegation.DataListRequestDelegation;
import help.huhu.hhyy.classroom.Delegation.EmphasisListRequestDelegation;
import help.huhu.hhyy.classroom.Delegation.ListenListRequestDelegation;
import help.huhu.hhyy.classroom.Delegation.TopicListRequestDelegation;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomEmphasisListDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomListenListDataAdapter;
import help.huhu.hhyy.classroom.adapter.ClassroomList.ClassroomTopicListDataAdapter;
import help.huhu.hhyy.clazz.mother.list.impl.MotherListenListDataAdapter;
import help.huhu.hhyy.clazz.mother.list.impl.MotherListenRequestDelegation;
import help.huhu.hhyy.clazz.raisechild.list.impl.RaiseChildrenListDataAdapter;
import help.huhu.hhyy.clazz.raisechild.list.impl.RaiseListRequestDelegation;
import help.huhu.hhyy.clazz.specialist.list.impl.SpecialistListDataAdapter;
import help.huhu.hhyy.clazz.specialist.list.impl.SpecialistRequestDelegation;

import java.util.List;

public class ClassroomListDataAdapterManager {

    // 强调课堂
    private static List<?>  sEmphasisList = null;
    /**
     * Each category keeps two slots: the full list and a separate first-screen list (FS suffix).
     * They are selected by different tags, so storing one never overwrites the other.
     */
    private static List<?>  sEmphasisFSList = null;
    // 聆听课堂
    private static List<?>  sListenList = null;
    private static List<?>  sListenFSList = null;
    private static List<?>  sTopicList = null;
    private static List<?>  sTopicFSList = null;
    // 专家说
    private static List<?>  sSpecialist = null;
    private static List<?>  sSpecialistFSList = null;
    // 妈妈的耳朵
    private static List<?>  sMotherList = null;
    private static List<?>  sMomFSList = null;
    // 我们一起带孩子
    private static List<?>  sRaiseChildrenList = null;
    private static List<?>  sRaiseFSList = null;

    /**
     * Maps an exact, case-sensitive type name to a newly created adapter, so each call returns a
     * fresh object. Null, empty or unmatched names return null, and callers must check the result.
     * The specialist, mother and raise-children adapters are assigned to a
     * ClassroomListDataAdapter variable, so they are subtypes of it.
     */
    static public ClassroomListDataAdapter GetDataAdapter(String strType) {
        ClassroomListDataAdapter dataAdapter = null;
        if(strType != null &&  !strType.isEmpty()) {
            if (strType.equals("ClassroomEmphasisListDataAdapter")) {
                dataAdapter = new ClassroomEmphasisListDataAdapter();
            } else if(strType.equals("ClassroomListenListDataAdapter")) {
                dataAdapter = new ClassroomListenListDataAdapter();
            } else if(strType.equals("ClassroomTopicListDataAdapter")) {
                dataAdapter = new ClassroomTopicListDataAdapter();
            } else if(strType.equals("SpecialistSpeakListDataAdapter")){
                dataAdapter = new SpecialistListDataAdapter();
            } else if(strType.equals("MotherListenListDataAdapter")){
                    dataAdapter = new MotherListenListDataAdapter();
            } else if(strType.equals("RaiseChildrenListDataAdapter")){
                dataAdapter = new RaiseChildrenListDataAdapter();
            }
        }
        return dataAdapter;
    }

    /**
     *
     * @param context 构造Delegation的参数
     * @param strType 类型
     * @param notifyHandler 通知Handler
     * @return 对应类型的请求代理，无匹配时为null
     */
    static public DataListRequestDelegation GetDataRequestDelegation(Context context, String strType, Handler notifyHandler) {
        // Builds a new delegation bound to the given context and notifyHandler. If context or
        // notifyHandler is null, or the type is null or empty, the type string is never compared
        // and null is returned. Several keys differ from the class they build:
        // "SpecialistSpeakListRequestDelegation" creates SpecialistRequestDelegation, and
        // "RaiseChildrenListRequestDelegation" creates RaiseListRequestDelegation.
        ClassroomDataListRequestDelegation dataAdapter = null;
        if(strType != null &&  !strType.isEmpty() && context != null && notifyHandler != null) {
            if (strType.equals("EmphasisListRequestDelegation")) {
                dataAdapter = new EmphasisListRequestDelegation(context, notifyHandler);
            } else if(strType.equals("ListenListRequestDelegation")) {
                    dataAdapter = new ListenListRequestDelegation(context, notifyHandler);
            } else if(strType.equals("TopicListRequestDelegation")) {
                    dataAdapter = new TopicListRequestDelegation(context, notifyHandler);
            } else if(strType.equals("SpecialistSpeakListRequestDelegation")){
                    dataAdapter = new SpecialistRequestDelegation(context, notifyHandler);
            } else if(strType.equals("MotherListenListRequestDelegation")){
                    dataAdapter = new MotherListenRequestDelegation(context, notifyHandler);
            } else if(strType.equals("RaiseChildrenListRequestDelegation")){
                    dataAdapter = new RaiseListRequestDelegation(context, notifyHandler);
            }
        }
        return dataAdapter;
    }

    /**
     * Stores the list by reference in the slot named by the tag, and passing a null list clears
     * that slot. Null, empty or unknown tags are dropped without notice. The branches compare with
     * equals in order, so only the first tag equal to strType is written.
     */
    static public void SetDataList(String strType, List<?> anyType){
        if(strType != null && !strType.isEmpty()) {
            // 强调课堂
            if (strType.equals(APPApplication.sEmphasisListTag)) {
                sEmphasisList = anyType;
            } else if(strType.equals(APPApplication.sListenListTag)) {
                sListenList = anyType;
            } else if(strType.equals(APPApplication.sTopicListTag)) {
                sTopicList = anyType;
            } else if(strType.equals(APPApplication.sEmphasisFirstScreenTag)){
                sEmphasisFSList = anyType;
            } else if(strType.equals(APPApplication.sListenFirstScreenTag)){
                sListenFSList = anyType;
            } else if(strType.equals(APPApplication.sTopicFirstScreenTag)){
                sTopicFSList = anyType;
            } else if(strType.equals(APPApplication.sSpecialListTag)){
                sSpecialist = anyType;
            } else if(strType.equals(APPApplication.sMotherListenListTag)){
                sMotherList = anyType;
            } else if(strType.equals(APPApplication.sRaiseListTag)){
                sRaiseChildrenList = anyType;
            } else if(strType.equals(APPApplication.sRaiseListFirstScreenTag)){
                sRaiseFSList = anyType;
            } else if(strType.equals(APPApplication.sMotherListenFirstScreenTag)){
                sMomFSList = anyType;
            }else if(strType.equals(APPApplication.sSpecialFirstScreenTag)){
                sSpecialistFSList = anyType;
            }
        }
    }

    /**
     * Returns the list last stored under the same tag, or null when nothing was stored, the slot
     * was cleared or the tag is unknown. For example, SetDataList(sListenListTag, L) followed by
     * GetDataList(sListenListTag) returns L. GetDataList(sListenFirstScreenTag) still returns
     * whatever was stored under that separate tag.
     */
    static public List<?> GetDataList(String strType) {
        List<?> pRetList = null;
        if(strType != null && !strType.isEmpty()) {
            // 强调课堂
            if (strType.equals(APPApplication.sEmphasisListTag)) {
                pRetList = sEmphasisList;
            } else if(strType.equals(APPApplication.sListenListTag)) {
                pRetList = sListenList;
            } else if(strType.equals(APPApplication.sTopicListTag)) {
                pRetList = sTopicList;
            } else if(strType.equals(APPApplication.sEmphasisFirstScreenTag)){
                pRetList = sEmphasisFSList;
            } else if(strType.equals(APPApplication.sListenFirstScreenTag)){
                pRetList = sListenFSList;
            } else if(strType.equals(APPApplication.sTopicFirstScreenTag)){
                pRetList = sTopicFSList;
            } else if(strType.equals(APPApplication.sSpecialListTag)){
                pRetList = sSpecialist;
            } else if(strType.equals(APPApplication.sMotherListenListTag)){
                pRetList = sMotherList;
            } else if(strType.equals(APPApplication.sRaiseListTag)){
                pRetList = sRaiseChildrenList;
            } else if(strType.equals(APPApplication.sSpecialFirstScreenTag)){
                pRetList = sSpecialistFSList;
            }else if(strType.equals(APPApplication.sMotherListenFirstScreenTag)){
                pRetList = sMomFSList;
            }else if(strType.equals(APPApplication.sRaiseListFirstScreenTag)){
                pRetList = sRaiseFSList;
            }
        }
        return pRetList;
    }




}
