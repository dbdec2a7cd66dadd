/*
 * Fetches the user's check results and lists them. In onCreate it posts userName and userKey to
 * "/antenatalcare_check/list", with a CommonResponse that hands the reply back to this fragment's
 * responseAction. On success the JSON array is parsed into maps and appended to resultList, the
 * list MyCheckAdapter reads, and the adapter is told to refresh. On failure the reply text is
 * shown as a toast. responseAction uses resultList and adapter, which exist only once onCreateView
 * has run initResultView.
 */
package help.huhu.hhyy.mycheck;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.service.user.AppUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCheckResultFragment extends Fragment implements
        View.OnClickListener, ResponseActionHandler {

    public static final int SET_NEWSLIST = 0;
    private ListView resultListView;
    private MyCheckAdapter adapter;
    /**
     * The same list object is given to the adapter, so in-place appends are what it displays.
     */
    private List<Map> resultList;
    ImageView detail_loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> sendMap = new HashMap<String, String>();
        sendMap.put("userName", AppUser.instance().getUserName());
        sendMap.put("userKey", AppUser.instance().getUserKey());
        HttpsRequset.mapData(getActivity(),
                "/antenatalcare_check/list",
                new CommonResponse(getActivity(), this), sendMap);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mychek_result_fragment, null);
        initResultView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        if (actionCode == APPApplication.SUCCESS_CODE) {
            // Entries are appended rather than replaced, so a second successful reply adds to the
            // ones already shown.
            resultList.addAll(JSON.parseArray(data.toString(), Map.class));
            adapter.notifyDataSetChanged();

        } else {
            Toasts.show(getActivity(), data.toString());
        }
    }


    private void initResultView(View parent) {

        // Must be created before the adapter, which is built on this list.
        resultList = new ArrayList<>();
        resultListView = (ListView) FindView.byId(parent, R.id.mycheck_result_listview);
        adapter = new MyCheckAdapter(getActivity(), resultList);
        resultListView.setAdapter(adapter);
        resultListView.setOnItemClickListener(new resultItemClickListener());
    }

    class resultItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        }
    }
}
