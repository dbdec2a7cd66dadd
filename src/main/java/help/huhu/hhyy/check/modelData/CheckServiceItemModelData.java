/*
 * Builds row models for the check service screen and routes each row's click either to a screen
 * opened through UIswitch or to the caller's ResponseActionHandler with code 8002. Every row of
 * the four lists is created in one pass by its getter. The listeners capture that call's context
 * and handler and read AppUser.instance().getCurrentHospital() only when clicked, so a hospital
 * chosen after a list is built still counts on the next click. getHospitalInfo is a separate
 * lookup from a hospital code to an open flag, and only the point-doctor row of getSecondPartList
 * uses it.
 */
package help.huhu.hhyy.check.modelData;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cicue.tools.UIswitch;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.appointment.activity.DoctorListActivity;
import help.huhu.hhyy.check.activity.CheckReportActivity;
import help.huhu.hhyy.check.activity.HospitalExpertActivity;
import help.huhu.hhyy.check.hospitalpic.HospitalPicActivity;
import help.huhu.hhyy.check.model.CheckServiceModel;
import help.huhu.hhyy.mycheck.MyCheckTimeFragment;
import help.huhu.hhyy.service.user.AppUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the rows of the check service screen. Each list is kept in a static field for the life of
 * the process and is rebuilt on every call that has a non-null context.
 */
public class CheckServiceItemModelData {

    /**
     * The four caches are filled independently. Callers of a cached list receive the same mutable
     * list instance until it is rebuilt, so a change made by one caller is seen by the others.
     */
    private static List<CheckServiceModel> sFirstPartList = null;
    private static List<CheckServiceModel> sSecondPartList = null;
    /**
     * Filled by getSecondPartDefaultList. It has the same five titles and icons as
     * sSecondPartList, but every row shows its arrow, hides its sub tip and has an empty abstract.
     */
    private static List<CheckServiceModel> sSecondPartDefaultList = null;
    private static List<CheckServiceModel> sThirdPartList = null;

    /**
     * Each call with a non-null context rebuilds the list, so the click listeners use that call's
     * context and handler. A call with a null context returns the last list built. The method
     * returns null only while nothing is cached and context is null.
     */
    public static List<CheckServiceModel> getFirstPartListData(final Context context,
                                                               final ResponseActionHandler handler){
        // A null context cannot resolve strings or start screens, so the cached list is handed
        // back unchanged. It may be null, or hold listeners bound to the context of an earlier
        // call.
        if(context == null) {
            return sFirstPartList;
        }

        // Anonymous ArrayList subclass whose instance initializer adds the rows in display order
        // while the list is built. Its listeners keep the context and handler reachable through
        // the static field until the next rebuild replaces the list.
        sFirstPartList = new ArrayList<CheckServiceModel>() {
            {
                // Constructor order is tag, title, abstract, title icon, arrow icon, arrow
                // visible, sub tip visible, listener. Here tag and title are the same string, the
                // abstract is empty, the arrow is shown and the sub tip is hidden.
                add(new CheckServiceModel(context.getString(R.string.check_remind)
                        , context.getString(R.string.check_remind)
                        , ""
                        , R.drawable.chanjiantixing
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This row opens its screen without looking at the current hospital. It is
                        // the only row in this class that works with no hospital selected.
                        UIswitch.single(context, MyCheckTimeFragment.class);
                    }
                }
                ));
                add(new CheckServiceModel(context.getString(R.string.check_report)
                        , context.getString(R.string.check_report)
                        , ""
                        , R.drawable.jianchabaogao
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This row tests the hospital's getCnName. The hospital rows in the other
                        // lists test getCode instead, so a hospital with a name but no code passes
                        // here and fails there.
                        if (AppUser.instance().getCurrentHospital() != null
                                && !TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCnName())) {
                            UIswitch.single(context, CheckReportActivity.class);
                        }else{
                            // With a null handler, a click that fails the hospital test does
                            // nothing at all.
                            if(handler!=null){
                                // 8002: ask the user to choose a hospital
                                handler.responseAction(8002, null);
                            }
                        }
                    }
                }
                ));
            }
        };
        return sFirstPartList;
    }

    public static List<CheckServiceModel> getSecondPartList(final Context context,
                                                            final ResponseActionHandler handler){
        if(context == null) {
            return sSecondPartList;
        }

        // All five rows are rebuilt together. The first row navigates, and the last four only
        // react when no usable hospital is set.
        sSecondPartList = new ArrayList<CheckServiceModel>() {
            {
                add(new CheckServiceModel(context.getString(R.string.check_point_doctor)
                , context.getString(R.string.check_point_doctor)
                , ""
                , R.drawable.jianchabaogao
                , R.drawable.arrow
                , true
                , false
                , new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Navigates only when getHospitalInfo returns 1 for the current hospital's
                   // code. A null hospital, a code missing from the table (-1) or a code stored as
                   // 0 leaves the click silent, and no 8002 is sent.
                   if(AppUser.instance().getCurrentHospital() != null){
                       String codeStr = AppUser.instance().getCurrentHospital().getCode();
                       if(getHospitalInfo(codeStr) == 1) {
                           UIswitch.single(context, DoctorListActivity.class);
                       }
                   }
               }
           }
        ));
                // Unlike the first row, this row and the three after it show the check_no_open
                // string as the abstract, hide the arrow and show the sub tip.
                add(new CheckServiceModel(context.getString(R.string.check_pre_register)
                        , context.getString(R.string.check_pre_register)
                        , context.getString(R.string.check_no_open)
                        , R.drawable.yuyueguahao
                        , R.drawable.arrow
                        , false
                        , true
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends 8002 only when there is no hospital or its code is empty. With a
                        // valid code the click does nothing, which matches the check_no_open
                        // abstract this row shows.
                        if(AppUser.instance().getCurrentHospital() == null
                                || TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())) {
                            if(handler!=null){
                                handler.responseAction(8002, null);
                            }
                        }
                    }
                }
        ));
                // Same layout and same listener behaviour as the pre-register row, only the title
                // and icon differ.
                add(new CheckServiceModel(context.getString(R.string.check_pay)
            , context.getString(R.string.check_pay)
            , context.getString(R.string.check_no_open)
            , R.drawable.xiangmujiaofei
            , R.drawable.arrow
            , false
            , true
            , new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(AppUser.instance().getCurrentHospital() == null
                       || TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())) {
                   if(handler!=null){
                       handler.responseAction(8002, null);
                   }
               }
           }
       }
        ));
                // Same pattern again: it reacts only to a missing hospital or an empty code.
                add(new CheckServiceModel(context.getString(R.string.check_line_up)
                        , context.getString(R.string.check_line_up)
                        , context.getString(R.string.check_no_open)
                        , R.drawable.xiangmupaidui
                        , R.drawable.arrow
                        , false
                        , true
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppUser.instance().getCurrentHospital() == null
                                || TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())) {
                            if(handler!=null){
                                handler.responseAction(8002, null);
                            }
                        }
                    }
                }
        ));
                // Last row of the list, built the same way as the three rows before it.
                add(new CheckServiceModel(context.getString(R.string.check_home)
                        , context.getString(R.string.check_home)
                        , context.getString(R.string.check_no_open)
                        , R.drawable.shangmenchanjian
                        , R.drawable.arrow
                        , false
                        , true
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppUser.instance().getCurrentHospital() == null
                                || TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())) {
                            if(handler!=null){
                                handler.responseAction(8002, null);
                            }
                        }
                    }
                }
        ));
            }
        };
        return sSecondPartList;
    }


    public static List<CheckServiceModel> getSecondPartDefaultList(final Context context,
                                                            final ResponseActionHandler handler){
        // As in the other getters, a null context returns whatever this default list last cached,
        // which is null before the first build.
        if(context == null) {
            return sSecondPartDefaultList;
        }

        sSecondPartDefaultList = new ArrayList<CheckServiceModel>() {
            {
                add(new CheckServiceModel(context.getString(R.string.check_point_doctor)
                        , context.getString(R.string.check_point_doctor)
                        , ""
                        , R.drawable.jianchabaogao
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    // Every listener in this list ignores AppUser and sends 8002 on each click
                    // whenever a handler was given, so none of these rows ever navigates.
                    @Override
                    public void onClick(View v) {
                        if(handler!=null){
                            handler.responseAction(8002, null);
                        }
                    }
                }
                ));
                add(new CheckServiceModel(context.getString(R.string.check_pre_register)
                        , context.getString(R.string.check_pre_register)
                        , ""
                        , R.drawable.yuyueguahao
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(handler!=null){
                            handler.responseAction(8002, null);
                        }
                    }
                }
                ));
                add(new CheckServiceModel(context.getString(R.string.check_pay)
                        , context.getString(R.string.check_pay)
                        , ""
                        , R.drawable.xiangmujiaofei
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(handler!=null){
                            handler.responseAction(8002, null);
                        }
                    }
                }
                ));
                add(new CheckServiceModel(context.getString(R.string.check_line_up)
                        , context.getString(R.string.check_line_up)
                        , ""
                        , R.drawable.xiangmupaidui
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(handler!=null){
                            handler.responseAction(8002, null);
                        }
                    }
                }
                ));
                add(new CheckServiceModel(context.getString(R.string.check_home)
                        , context.getString(R.string.check_home)
                        , ""
                        , R.drawable.shangmenchanjian
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(handler!=null){
                            handler.responseAction(8002, null);
                        }
                    }
                }
                ));
            }
        };
        return sSecondPartDefaultList;
    }

    public static List<CheckServiceModel> getThirdPartList(final Context context,
                                                           final ResponseActionHandler handler){
        if(context == null) {
            return sThirdPartList;
        }

        // The two rows here navigate when the current hospital has a non-empty getCode and send
        // 8002 otherwise. Unlike getSecondPartList, no getHospitalInfo lookup is made.
        sThirdPartList = new ArrayList<CheckServiceModel>() {
            {
                add(new CheckServiceModel(context.getString(R.string.check_hospital_pic)
                        , context.getString(R.string.check_hospital_pic)
                        , ""
                        , R.drawable.yiyuanxiangce
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the current hospital twice, once for the null test and once for
                        // the code, so both reads must return the same hospital for the check to
                        // hold.
                        if(AppUser.instance().getCurrentHospital() != null
                                && !TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())) {
                            UIswitch.single(context, HospitalPicActivity.class);
                        }else{
                            if(handler!=null){
                                handler.responseAction(8002, null);
                            }
                        }
                    }
                }
                ));
                add(new CheckServiceModel(context.getString(R.string.check_expert_introduce)
                        , context.getString(R.string.check_expert_introduce)
                        , ""
                        , R.drawable.zhuanjiajieshao
                        , R.drawable.arrow
                        , true
                        , false
                        , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same test as the photo row above. Only the screen opened on success
                        // differs.
                        if(AppUser.instance().getCurrentHospital() != null
                                && !TextUtils.isEmpty(AppUser.instance().getCurrentHospital().getCode())){
                            UIswitch.single(context, HospitalExpertActivity.class);
                        }else{
                            if(handler!=null){
                                handler.responseAction(8002, null);
                            }
                        }

                    }
                }
                ));
            }
        };
        return sThirdPartList;
    }

    //医院是否开放接口，0未开放， 1 开放
    private static HashMap<String, Integer> sHospitalInfo = null;

    /**
     * Returns -1 for a null or empty code and for any code not in the table, and otherwise returns
     * the stored 0 or 1. A caller therefore has to tell -1 from 0; the doctor row only asks
     * whether the result equals 1, so it treats both the same.
     */
    public static int getHospitalInfo(String strCode) {
        int res = -1;
        // Returning before the table is built means a null or empty code never fills
        // sHospitalInfo.
        if(strCode == null || strCode.isEmpty()) {
            return res;
        }

        if(sHospitalInfo == null) {
            sHospitalInfo = new HashMap<String, Integer>();
            sHospitalInfo.put("493935583", 0);
            sHospitalInfo.put("493815733", 0);
            sHospitalInfo.put("495542433", 0);
            sHospitalInfo.put("493840736", 0);
            sHospitalInfo.put("493920322", 0);
            sHospitalInfo.put("493815928", 0);
            sHospitalInfo.put("493840701", 0);
            sHospitalInfo.put("493916104", 1);
        }

        // After the fill above this test always passes. A code missing from the map makes get
        // return null, which leaves res at -1.
        if(sHospitalInfo != null) {
            Integer info = sHospitalInfo.get(strCode);
            if(info != null) {
                res = info.intValue();
            }
        }

        return res;
    }
}
