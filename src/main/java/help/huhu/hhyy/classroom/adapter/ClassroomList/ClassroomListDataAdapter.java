package help.huhu.hhyy.classroom.adapter.ClassroomList;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import java.io.Serializable;
import java.util.List;

/**
 * Common contract for the classroom list adapters. The shown implementations route AppendModelList
 * through ModifyModelList and then UpdateItemList.
 */
public interface ClassroomListDataAdapter extends Serializable{

    /**
     * 初始化数据适配器
     * @param context 上下文
     * @param view  listview or gridview
     */
    void InitListDataAdapter(Context context, View view);

    /**
     * 更新数据列表到用户视图（ListView 或者GridView）
     * @param modeList class 级数据列表
     * @param apendTrackingList 音频播放列表数据
     * @return true：modelList参数有效，显示到用户视图，false：modeList数据无效，无操作。
     */
    boolean AppendModelList(List<?> modeList, BatchTrackList apendTrackingList);

    /**
     * 更新数据列表，列表List ID从nPlayListIndexBase开始，直到列表尾部
     * @param nPlayListIndexBase 列表Item更新ID起点
     * @param apendTrackingList 音频播放列表数据
     */
    void ModifyModelList(int nPlayListIndexBase, BatchTrackList apendTrackingList);
    /**
     * 更新数据列表到用户视图（ListView 或者GridView）
     * @param modeList class 级数据列表
     * @param apendTrackingList 音频播放列表数据
     */
    void UpdateItemList(List<?> modeList,BatchTrackList apendTrackingList);

    /**
     * The list adapters register their player status listener here and remove it in onPause, so
     * calls must come in pairs.
     */
    void onResume();

    void onPause();

    /**
     * Number of items held so far. It is also the index base used for the next appended batch.
     */
    int GetListSize();
}
