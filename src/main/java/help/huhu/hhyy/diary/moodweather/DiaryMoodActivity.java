/*
 * Lets the user choose one mood and one weather from two four-column grids of eight options each,
 * and returns the choices to the calling activity. Each option is a string map holding text, img
 * (a drawable id as a string), net_key and a statue flag of "y" or "n". The initial selection is
 * copied from DiaryActivity.moodValue and weatherValue. A tap clears the whole grid and marks the
 * tapped option. The right navigation button gathers the marked maps into the result intent, and
 * the return button closes without a result.
 */
package help.huhu.hhyy.diary.moodweather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cicue.tools.FindView;

import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.my.activity.diary.DiaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryMoodActivity extends Base2Activity implements OnNavigationListener {

    private GridView moodGridView, weatherGridView;
    private ArrayList<Map<String, String>> moodList, weatherList;
    private MoodWeatherAdapter moodAdapter, weatherAdapter;
    private Context context;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diary_mood);
        context = this;
        initView();
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    private void initView() {
        moodList = new ArrayList<>();
        weatherList = new ArrayList<>();
        // The arrays are parallel, so index i gives the label, key and image of the same option.
        // Both loops assume eight entries in each array.
        String[] moods_netkey = {"weixiao", "tiaopi", "paomeiyan", "jie", "wubiaoqing", "fanu_0", "bukaixin", "nanguo"};
        String[] moods = {"微笑", "调皮", "抛媚眼", "饥饿", "无表情", "发怒", "不开心", "难过"};
        int[] moodImgs = {R.drawable.mood_1, R.drawable.mood_2, R.drawable.mood_3, R.drawable.mood_4, R.drawable.mood_5, R.drawable.mood_6, R.drawable.mood_7, R.drawable.mood_8};
        String[] weathers = {"晴", "阴", "多云", "夜间", "雨", "雪", "雾霾", "沙尘暴"};
        String[] weathers_netkey = {"qing", "yin", "duoyun", "yejian", "yu", "xue", "wumai", "shachenbao_0"};
        int[] weatherImgs = {R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3, R.drawable.weather_4, R.drawable.weather_5, R.drawable.weather_6, R.drawable.weather_7, R.drawable.weather_8};
        int i = 0;
        for (i = 0; i < 8; i++) {
            Map<String, String> mood = new HashMap<String, String>();
            mood.put("text", moods[i]);
            // The drawable id is stored as a string because every value in the map is a String.
            mood.put("img", moodImgs[i] + "");
            mood.put("net_key", moods_netkey[i]);
            mood.put("statue", "n");
            // The option whose key equals the value already held by DiaryActivity starts as
            // selected; if none matches, no option is selected.
            if (moods_netkey[i].equals(DiaryActivity.moodValue)) {
                mood.put("statue", "y");
            }
            moodList.add(mood);
        }
        for (i = 0; i < 8; i++) {
            Map<String, String> weather = new HashMap<String, String>();
            weather.put("text", weathers[i]);
            weather.put("img", weatherImgs[i] + "");
            weather.put("net_key", weathers_netkey[i]);
            weather.put("statue", "n");
            if (weathers_netkey[i].equals(DiaryActivity.weatherValue)) {
                weather.put("statue", "y");
            }
            weatherList.add(weather);
        }
        getNavigation().setTitle("天气和心情");
        getNavigation().setRightText("确定");
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
        getNavigation().setBackgroundResource(R.color.app_subject_color);
        getNavigation().setOnNavigationClick(this);

        moodGridView = (GridView) FindView.byId(getWindow(), R.id.add_diary_mood_gridview);
        moodAdapter = new MoodWeatherAdapter(context, moodList);
        moodGridView.setAdapter(moodAdapter);
        // With four columns, the eight options fill two rows.
        moodGridView.setNumColumns(4);
        moodGridView.setOnItemClickListener(new moodItemClickListener());

        weatherGridView = (GridView) FindView.byId(getWindow(), R.id.add_diary_weather_gridview);
        weatherAdapter = new MoodWeatherAdapter(context, weatherList);
        weatherGridView.setAdapter(weatherAdapter);
        weatherGridView.setNumColumns(4);
        weatherGridView.setOnItemClickListener(new weatherItemClickListener());
    }

    class moodItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Single choice: every option is reset to "n" before the tapped one is marked, so at
            // most one stays "y".
            clearStatue(moodList);
            moodList.get(position).put("statue", "y");
            moodAdapter.notifyDataSetChanged();
        }
    }

    class weatherItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            clearStatue(weatherList);
            weatherList.get(position).put("statue", "y");
            weatherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNavigationClick(View view, int index) {
        // Index 0 is the return image and index 1 is the right text; only index 1 sets a result.
        switch (index) {
            case 0:
                finish();
                break;
            case 1:
                // Either map is null when nothing in that grid is marked, and that null is put
                // into the intent as is.
                Map<String, String> weather = getAdapterItem(weatherList);
                Map<String, String> mood = getAdapterItem(moodList);
                Intent i = new Intent();
                // The maps are HashMaps, which implement Serializable, so the cast lets them
                // travel as intent extras.
                i.putExtra("item_weather", (Serializable) weather);
                i.putExtra("item_mood", (Serializable) mood);
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }

    /**
     * Returns the first map whose statue is "y", or null when none is.
     */
    private Map<String, String> getAdapterItem(List<Map<String, String>> list) {
        Map<String, String> map = null;
        for (Map<String, String> item : list) {
            if (item.get("statue").equals("y")) {
                map = item;
                break;
            }
        }
        return map;
    }

    /**
     * Resets every option to "n"; the caller marks the new choice and then refreshes the adapter.
     */
    private void clearStatue(ArrayList<Map<String, String>> list) {
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> item = list.get(i);
            item.put("statue", "n");
        }
    }
}
