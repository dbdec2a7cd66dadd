/*
 * Three linear searches, one for each list held statically on APPApplication, each returning the
 * position of the first entry whose audio string, parsed as an int, equals the track's data id
 * cast to int. A null track or no match gives -1.
 */
package help.huhu.hhyy.classroom.widget;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import help.huhu.hhyy.app.APPApplication;

/**
 * 获取当前播放的音频的索引
 */

public class ObtainCurAudioIndex {

    //在主收听列表中获取当前音频的索引
    public int getMainListenCurrRadioIndex(Track info){
        int nIndex;
        if(info == null){
            nIndex = -1;
        }else{
            for(nIndex = 0; nIndex < APPApplication.listenMainList.size(); nIndex++){
                // getAudio must hold a decimal integer or Integer.parseInt throws
                // NumberFormatException; the data id is narrowed to int by the cast before the
                // comparison.
                if(Integer.parseInt(APPApplication.listenMainList.get(nIndex).getAudio()) == (int)info.getDataId())
                    break;
            }
            // The loop ran off the end without a break, so nothing matched; an empty list also
            // ends up here.
            if(nIndex >= APPApplication.listenMainList.size()){
                nIndex = -1 ;
            }
        }
        return nIndex;
    }

    //在更多收听列表中获取当前音频的索引
    public int getMoreListenCurrRadioIndex(Track info){
        int nIndex;
        if(info == null){
            nIndex = -1;
        }else{
            for(nIndex = 0; nIndex < APPApplication.listenMoreList.size(); nIndex++){
                // Same matching rule as the main list.
                if(Integer.parseInt(APPApplication.listenMoreList.get(nIndex).getAudio()) == (int)info.getDataId())
                    break;
            }
            if(nIndex >= APPApplication.listenMoreList.size()){
                nIndex = -1 ;
            }
        }
        return nIndex;
    }

    //在重点列表中获取当前音频的索引
    public int getEmphasisCurrRadioIndex(Track info){
        int nIndex;
        if(info == null){
            nIndex = -1;
        }else{
            for(nIndex = 0; nIndex < APPApplication.emphasisList.size(); nIndex++){
                // Same matching rule as the main list.
                if(Integer.parseInt(APPApplication.emphasisList.get(nIndex).getAudio()) == (int)info.getDataId())
                    break;
            }
            if(nIndex >= APPApplication.emphasisList.size()){
                nIndex = -1 ;
            }
        }
        return nIndex;
    }


}
