/*
 * Callers change the entries with addAction or cleanAction and then call show. show rebuilds the
 * list's adapter only when mIsDirty says the entries changed since the last show. A tap reads the
 * patient at the same index in APPApplication.reportPatientList, so entries must be added in that
 * list's order. It then sends a message whose data bundle holds the keys patientName and
 * patientId, with its what field left at 0.
 */
package help.huhu.hhyy.check.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import help.huhu.androidframe.util.unit.UnitUtil;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.check.activity.CheckReportActivity;
import help.huhu.hhyy.my.model.PatientModel;

import java.util.ArrayList;

/**
 * Patient picker dropped below the report screen's title. Entry i stands for
 * APPApplication.reportPatientList.get(i): a tap closes the popup and hands that patient's name
 * and id to CheckReportActivity's handler.
 */
public class TitlePopup extends PopupWindow {

    private Context mContext;
    private ListView mListView;
    /**
     * Entries in display order; position i in the list view is index i here.
     */
    private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    /* 列表项有变化时，下次显示前重建列表 */
    private boolean mIsDirty;

    public TitlePopup(Context context, int width, int height) {
        mContext = context;

        setWidth(width);
        setHeight(height);
        // Focusable with a background, so a tap outside or Back closes it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.title_popup, null));

        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the message is sent, so the popup is gone whatever the handler
                // does.
                dismiss();
                PatientModel patient = APPApplication.reportPatientList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("patientName", patient.getName());
                bundle.putString("patientId", patient.getPatientId());
                Message msg = Message.obtain();
                msg.setData(bundle);
                // CheckReportActivity.instance must be set while this popup can be tapped; the
                // handler reads the patient from the data bundle.
                CheckReportActivity.instance.getHandler().sendMessage(msg);
            }
        });
    }

    public void addAction(ActionItem action) {
        mActionItems.add(action);
        mIsDirty = true;
    }

    public void cleanAction() {
        mActionItems.clear();
        mIsDirty = true;
    }

    /**
     * Shows the entries below the anchor, centred on it.
     */
    public void show(View anchor) {
        // Adding or clearing entries only marks the list dirty; the adapter is rebuilt here, once,
        // right before it is needed.
        if (mIsDirty) {
            populateActions();
        }
        // MeasureSpec.UNSPECIFIED used as a whole spec has size 0, so the content is measured at
        // the size it wants, with no limit.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Half the width difference centres the content on the anchor. An anchor 300 px wide with
        // content 200 px wide gives xOff 50; content wider than the anchor gives a negative
        // offset.
        int xOff = (anchor.getWidth() - getContentView().getMeasuredWidth()) / 2;
        showAsDropDown(anchor, xOff, 0);
    }

    private void populateActions() {
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is a TextView made below, so a recycled view can be cast and reused
                // without being created again.
                TextView textView = (TextView) convertView;
                if (textView == null) {
                    textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_dark));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // The rows get 10 dp of vertical padding, twice that horizontally, and 10 dp
                    // between icon and text; at density 2 these are 20 px and 40 px.
                    int padding = UnitUtil.dip2px(mContext, 10);
                    textView.setPadding(padding * 2, padding, padding * 2, padding);
                    textView.setSingleLine(true);
                    textView.setCompoundDrawablePadding(padding);
                }
                ActionItem item = mActionItems.get(position);
                // Text and icon are set on every bind, because a recycled row still shows its
                // previous entry.
                textView.setText(item.mTitle);
                textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
                return textView;
            }
        });
    }
}
