package help.huhu.hhyy.classroom.model;

import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;

import java.util.List;

//音频列表打包数据
public class ClassroomDataAndAudio {

    //列表数据
    public  List<?> mModelList;

    //音频
    public BatchTrackList mTrackList;
}
