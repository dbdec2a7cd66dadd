/*
 * Lets the user write a new diary entry, view a stored one, switch it into editing, and save or
 * delete it on the server. The mode comes from DiaryMainActivity.pos and is kept in pos: -1 is a
 * new entry, a list index shows that entry from DiaryMainActivity.diaryList, and pressing the edit
 * button sets -2. The entry lives in diarylist, where row 0 carries the text and each later row
 * carries one picture path. Camera and gallery pictures reach that list through onActivityResult
 * and compress. Save, update and delete requests go out through HttpsRequset, and responseAction
 * writes results back to DiaryMainActivity's shared fields before finishing. A background list of
 * 100 blank rows is kept scrolled in step with the content list.
 */
package help.huhu.hhyy.my.activity.diary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cicue.tools.FindView;
import com.cicue.tools.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.base.activity.Menu;
import help.huhu.androidframe.base.activity.menu.OnMenuListener;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.HttpsRequset;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.diary.moodweather.DiaryMoodActivity;
import help.huhu.hhyy.my.adapter.DiaryBackgroundAdapter;
import help.huhu.hhyy.my.adapter.WriteDiaryListViewAdapter;
import help.huhu.hhyy.my.response.DeleteResponse;
import help.huhu.hhyy.my.response.UpdateResponse;
import help.huhu.hhyy.my.response.WriteResponse;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.DialogAnim;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.hhyy.utils.UitilListViewSyscScroll;
import help.huhu.hhyy.utils.toast.MenuCameraAdapter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DiaryActivity extends Base2Activity implements View.OnClickListener, OnMenuListener, ResponseActionHandler {
    /**
     * Request codes that onActivityResult switches on for the camera, the gallery and the
     * weather/mood picker.
     */
    private static final int TAKE_BIG_PICTURE = 1;        //拍照
    private static final int CHOOSE_BIG_PICTURE = 5;        //从相册中取
    private static final int CODE_FOR_MOOD = 21;
    /**
     * Path of the picture just taken or picked. takePicture and the gallery branch set it before
     * compress reads it.
     */
    private static String picFileFullName;
    public static Button saveBtn;
    /**
     * Header date text: month-day plus the weekday string. It stays empty if the stored creation
     * time fails to parse.
     */
    private String time_MM_dd = "";        //日期
    private String time_week = "";        //日期
    /**
     * Keys that pick the initial header icons from the tables below. weatherValue and moodValue
     * are the keys actually sent on save.
     */
    private String weatherID = "qing";
    private String moodID = "weixiao";
    private Button photoBtn;
    /**
     * These are static, so they outlive this screen, and create resets them before each use.
     */
    public static String weatherValue = "qing";
    public static String moodValue = "weixiao";
    private ListView diaryListView;
    private ImageView backBtn;
    private ArrayList<Map<String, String>> diarylist;
    private ArrayList<String> list;
    private WriteDiaryListViewAdapter listAdapter;
    ListView listBackground;
    private TextView timeView;
    private ImageView weatherImg;
    private ImageView moodImg;
    private Uri imgUri;
    private Context context;
    private int pos;
    /**
     * Icon tables that run parallel to the key arrays below: the key at index i selects the
     * drawable at index i.
     */
    private int[] mood = {R.drawable.mood_1, R.drawable.mood_2, R.drawable.mood_3, R.drawable.mood_4,
            R.drawable.mood_5, R.drawable.mood_6, R.drawable.mood_7, R.drawable.mood_8};
    private int[] weather = {R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3, R.drawable.weather_4,
            R.drawable.weather_5, R.drawable.weather_6, R.drawable.weather_7, R.drawable.weather_8};
    private String[] moods_netkey = {"weixiao", "tiaopi", "paomeiyan", "jie", "wubiaoqing", "fanu_0", "bukaixin", "nanguo"};
    private String[] weathers_netkey = {"qing", "yin", "duoyun", "yejian", "yu", "xue", "wumai", "shachenbao_0"};

    /**
     * Set while a confirmation dialog raised by the back key or a photo tap is open. onKeyDown
     * reads it to decide whether a back press should prompt, only clear the flag, or finish.
     */
    private boolean TAG_CONFIRM = false;

    /**
     * Action codes compared in responseAction to tell a finished write, update or delete apart
     * from an error.
     */
    public static int WRITE = 601;
    public static int UPDATE = 602;
    public static int DELETE = 603;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_diary);
        context = this;
        // Clears weather and mood picks that an earlier visit left in the static fields; initView
        // then overwrites them for a stored entry.
        weatherValue = "qing";
        moodValue = "weixiao";
        initView();
    }

    /**
     * Chooses between new-entry mode and view mode from the position handed over by
     * DiaryMainActivity. It sets the button labels and header date to match, and for a stored
     * entry it copies its weather and mood keys.
     */
    private void initView() {
        pos = DiaryMainActivity.pos;
        backBtn = (ImageView) FindView.byId(getWindow(), R.id.add_diary_navigation_return);
        backBtn.setOnClickListener(this);

        photoBtn = (Button) FindView.byId(getWindow(), R.id.add_diary_photo);
        photoBtn.setOnClickListener(this);
        saveBtn = (Button) FindView.byId(getWindow(), R.id.add_diary_save);
        saveBtn.setOnClickListener(this);

        diaryListView = (ListView) findViewById(R.id.diary_listview);

        if (pos == -1) {
            photoBtn.setText("照片");
            saveBtn.setText("保存");
            time_MM_dd = TimeUtils.systemTime("MM-dd") + " " + TimeUtils.getDayOfWeekString(new Date());
        } else {
            photoBtn.setText("删除");
            saveBtn.setText("编辑");

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            try {
                // allToMonthDay runs before parse, but the assignment only happens once both
                // succeed, so a parse failure leaves time_MM_dd empty.
                time_MM_dd = TimeUtils.allToMonthDay(DiaryMainActivity.diaryList.get(pos).getCreatedAt()) + " " + TimeUtils.getDayOfWeekString(df.parse(DiaryMainActivity.diaryList.get(pos).getCreatedAt()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            weatherID = DiaryMainActivity.diaryList.get(pos).getWeatherId();
            moodID = DiaryMainActivity.diaryList.get(pos).getFeelId();

            // Copying into the static values as well means an edit saved without re-picking keeps
            // the stored weather and mood.
            weatherValue = weatherID;
            moodValue = moodID;
        }
        initListView();
    }

    /**
     * Linear lookup of id in temp that returns the drawable at the same index of target. For
     * example, "yin" is index 1 of weathers_netkey and gives weather_2. An unknown key returns 0.
     */
    private int getImgRes(String temp[], int target[], String id) {
        for (int i = 0; i < temp.length; i++) {
            if (id.equals(temp[i]))
                return target[i];
        }
        return 0;
    }

    /**
     * Fills the background list and the content list, shows the header date and icons, and builds
     * the entry rows for the current mode.
     */
    private void initListView() {
        listBackground = (ListView) findViewById(R.id.diary_listview_bg);

        // The background list always shows 100 blank rows, however long the entry is.
        list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            list.add("");
        }

        // The same header view, holding the date and the weather and mood icons, is added to both
        // lists. In the content list it takes position 0, which onItemClickListener accounts for.
        View layoutBg = getLayoutInflater().inflate(R.layout.write_diary_list_head, null);
        DiaryBackgroundAdapter backgroundAdapter = new DiaryBackgroundAdapter(this, R.layout.diary_listview_item
                , R.id.detail_note_text_line, list);
        listBackground.addHeaderView(layoutBg);
        listBackground.setAdapter(backgroundAdapter);

        timeView = (TextView) FindView.byId(layoutBg, R.id.diary_date);
        timeView.setText(time_MM_dd + " " + time_week);

        weatherImg = (ImageView) FindView.byId(layoutBg, R.id.add_diary_weather);
        weatherImg.setImageResource(getImgRes(weathers_netkey, weather, weatherID));
        weatherImg.setOnClickListener(this);
        moodImg = (ImageView) FindView.byId(layoutBg, R.id.add_diary_mood);
        moodImg.setImageResource(getImgRes(moods_netkey, mood, moodID));
        moodImg.setOnClickListener(this);

        diarylist = new ArrayList<>();
        Map<String, String> tmp = new HashMap<>();
        // Row 0 is always the text row. Its "from" is "write" for a new entry and "edit" when
        // viewing, and onClick switches it to "write" on entering edit mode. Photo-removal taps
        // are only wired for writing.
        if (pos == -1) {
            tmp.put("edit", " ");
            tmp.put("pic", "");
            tmp.put("from", "write");
            diarylist.add(tmp);
            diaryListView.setOnItemClickListener(new onItemClickListener());
        } else {
            tmp.put("edit", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getText1());
            tmp.put("pic", "");
            tmp.put("from", "edit");
            diarylist.add(tmp);

            // Each non-empty stored picture path becomes its own row, in img1 to img4 order. Each
            // is also prefetched through ImageLoader by prepending the server host.
            if (!DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg1().equals("")) {
                Map<String, String> tmp1 = new HashMap<>();
                tmp1.put("edit", "");
                tmp1.put("pic", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg1());
                diarylist.add(tmp1);
                ImageLoader.getInstance().loadImage("https://api.example:8085" + DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg1(), null);
            }
            if (!DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg2().equals("")) {
                Map<String, String> tmp2 = new HashMap<>();
                tmp2.put("edit", "");
                tmp2.put("pic", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg2());
                diarylist.add(tmp2);
                ImageLoader.getInstance().loadImage("https://api.example:8085" + DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg2(), null);
            }
            if (!DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg3().equals("")) {
                Map<String, String> tmp3 = new HashMap<>();
                tmp3.put("edit", "");
                tmp3.put("pic", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg3());
                diarylist.add(tmp3);
                ImageLoader.getInstance().loadImage("https://api.example:8085" + DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg3(), null);
            }
            if (!DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg4().equals("")) {
                Map<String, String> tmp4 = new HashMap<>();
                tmp4.put("edit", "");
                tmp4.put("pic", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg4());
                diarylist.add(tmp4);
                ImageLoader.getInstance().loadImage("https://api.example:8085" + DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getImg4(), null);
            }
        }

        // The adapter receives handler so that it can post messages that realign the background
        // list.
        listAdapter = new WriteDiaryListViewAdapter(this, diarylist, handler);
        diaryListView.addHeaderView(layoutBg);
        diaryListView.setAdapter(listAdapter);

        UitilListViewSyscScroll.setScrollListener(listBackground, diaryListView);
    }

    /**
     * Realigns the background list with the content list and ignores what the message carries. If
     * the tops of their first children differ, the background jumps to the content list's first
     * visible position at the same offset; for example, position 2 with top -30 becomes
     * setSelectionFromTop(2, -30).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int top1 = listBackground.getChildAt(0).getTop();
            int top = diaryListView.getChildAt(0).getTop();

            int position = diaryListView.getFirstVisiblePosition();

            if (top1 != top)
                listBackground.setSelectionFromTop(position, top);
        }
    };

    @Override
    public void onMenuShow(Context context, Menu menu, ViewGroup contentView, View anchor) {

    }

    @Override
    public void onMenuCancel(Context context, Menu menu, ViewGroup contentView, View anchor) {

    }

    /**
     * Dispatches the header buttons and icons. What each one does depends on pos.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_diary_navigation_return:
                // Only an entry being edited asks whether to save before leaving; the other modes
                // leave at once.
                if (pos == -2) {
                    new AlertDialog.Builder(context).setMessage("是否保存这篇日记？").setTitle("保存提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg1, int arg2) {
                            TAG_CONFIRM = false;
                            updateDiaty();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg1, int arg2) {
                            TAG_CONFIRM = false;
                            finish();
                        }
                    }).create().show();
                } else {
                    finish();
                }
                break;
            case R.id.add_diary_photo:
                // In new or edit mode this button adds photos. In view mode its label reads 删除 and
                // it deletes the entry.
                if (pos == -1 || pos == -2) {
                    // diarylist holds the text row plus one row per photo, so a size of 5 already
                    // means 4 photos.
                    if (diarylist.size() > 4) {
                        Toasts.show(context, "您最多只能添加4张照片哦~");
                        return;
                    }
                    //隐藏键盘
                    InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    final Menu menu = getMenu();
                    MenuCameraAdapter adapter = new MenuCameraAdapter("从相册选择", "拍照", "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, CHOOSE_BIG_PICTURE);
                                    menu.cancel();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The camera goes through permission group 111, registered in
                                    // registerPermission; requestPermissionsResult then calls
                                    // takePicture.
                                    requestPermission(111);
                                    menu.cancel();
                                }
                            }
                    );
                    menu.setAdapter(adapter).setCancelable(true).setCanceledOnTouchOutside(true).show();
                } else {
                    new AlertDialog.Builder(context).setMessage("确定要删除这篇日记？").setTitle("删除提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg1, int arg2) {
                            TAG_CONFIRM = false;
                            deleteDiary();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg1, int arg2) {
                            TAG_CONFIRM = false;
                        }
                    }).create().show();
                }
                break;
            case R.id.add_diary_save:

                // Save writes a new entry, updates an edited one, or in view mode switches to
                // editing.
                if (pos == -1) {
                    writeDiary();
                    DialogAnim.show(context);
                } else if (pos == -2) {
                    updateDiaty();
                    DialogAnim.show(context);
                } else {
                    //进入编辑状态
                    photoBtn.setText("照片");
                    saveBtn.setText("保存");
                    // Setting pos to -2 and marking row 0 "write" turns on the edit mode that
                    // back, photo, save and the icon taps all check.
                    pos = -2;
                    diarylist.get(0).put("from", "write");
                    listAdapter.notifyDataSetChanged();
                    diaryListView.setOnItemClickListener(new onItemClickListener());
                }
                break;
            case R.id.add_diary_weather:
            case R.id.add_diary_mood:
                // Weather and mood can only be changed while writing or editing. The picker's
                // result arrives as CODE_FOR_MOOD.
                if (pos == -1 || pos == -2) {
                    Intent intent = new Intent(this, DiaryMoodActivity.class);
                    startActivityForResult(intent, CODE_FOR_MOOD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    public PermissionGroup registerPermission() {

        PermissionGroup permissionGroup = new PermissionGroup();
        permissionGroup.addGroup(111, Manifest.permission.CAMERA);

        return permissionGroup;
    }

    /**
     * groupId is not checked, so any granted group leads to takePicture, while a denial does
     * nothing.
     */
    @Override
    public void requestPermissionsResult(int groupId, boolean isDenied, String[] permissions, int[] grantResults) {
        if (!isDenied) {
            takePicture();
        }
    }

    /**
     * Deletes by the entry id found at DiaryMainActivity.pos, not at the local pos, which may
     * already be -2. DeleteResponse is given this activity.
     */
    private void deleteDiary() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", AppUser.instance().getUserName());
        map.put("userKey", AppUser.instance().getUserKey());
        HashMap<String, String> tmp = new HashMap<>();
        tmp.put("id", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getId());
        map.put("where", HttpsRequset.map2Json(tmp));
        HttpsRequset.mapData(context, "/diary/del", new DeleteResponse(this), map);
    }

    /**
     * Sends a new entry only if it has non-blank text or at least one photo; otherwise it just
     * finishes.
     */
    private void writeDiary() {

        // && binds before ||, so the test reads as "text is neither "" nor the initial " "", or "a
        // photo row exists". For example, text " " with one photo gives size 2 and is sent.
        if (!diarylist.get(0).get("edit").equals("") && !diarylist.get(0).get("edit").equals(" ") || diarylist.size() != 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("userName", AppUser.instance().getUserName());
            map.put("userKey", AppUser.instance().getUserKey());

            if (diarylist.size() >= 1) {
                // Photo rows 1 to n become img1 to imgn, which is at most img4 given the limit in
                // onClick.
                for (int i = 1; i < diarylist.size(); i++) {
                    map.put("img" + i, diarylist.get(i).get("pic"));
                }
            }

            HashMap<String, Object> tmp = new HashMap<>();
            tmp.put("weatherId", "" + weatherValue);
            tmp.put("feelId", "" + moodValue);
            tmp.put("text1", diarylist.get(0).get("edit"));
            map.put("data", HttpsRequset.map2Json(tmp));
            HttpsRequset.picData(context, "/diary/add", new WriteResponse(this), map);
        } else
            finish();
    }

    /**
     * Sends the same fields as writeDiary plus a "where" holding the stored entry's id, and posts
     * them to the same path. Every picture is sent as a local file: rows added in this session
     * already carry a "file" URI, while server paths are downloaded synchronously and written to
     * numbered files by saveFile.
     */
    private void updateDiaty() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", AppUser.instance().getUserName());
        map.put("userKey", AppUser.instance().getUserKey());

        if (diarylist.size() >= 1) {
            for (int i = 1; i < diarylist.size(); i++) {
                // The "file" prefix marks a row that compress added; anything else is a server
                // path.
                if ((diarylist.get(i).get("pic")).substring(0, 4).equals("file")) {
                    map.put("img" + i, diarylist.get(i).get("pic"));
                } else
                    try {
                        // On IOException, that imgN key is simply left out of the request.
                        map.put("img" + i, saveFile(ImageLoader.getInstance().loadImageSync("https://api.example:8085" + diarylist.get(i).get("pic")), "" + (i)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        HashMap<String, Object> tmp = new HashMap<>();
        tmp.put("weatherId", "" + weatherValue);
        tmp.put("feelId", "" + moodValue);
        tmp.put("text1", diarylist.get(0).get("edit"));
        map.put("data", HttpsRequset.map2Json(tmp));
        HashMap<String, Object> tmp1 = new HashMap<>();
        tmp1.put("id", DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).getId());
        map.put("where", HttpsRequset.map2Json(tmp1));

        HttpsRequset.picData(context, "/diary/add", new UpdateResponse(this), map);
    }

    /**
     * Writes bm as an 80-quality JPEG named "<i>.jpg" in the pregnancy folder on external storage,
     * replacing any earlier file of that name, and returns its plain path. A null bitmap yields ""
     * and writes no file.
     */
    public String saveFile(Bitmap bm, String i) throws IOException {

        final String path;
        if (bm == null) {
            path = "";
            return path;

        } else {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/pregnancy");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }
            path = mediaStorageDir.getPath() + "/" + i + ".jpg";
            File myCaptureFile = new File(path);

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));

            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);

            bos.flush();
            bos.close();
        }
        return path;
    }

    /**
     * Launches the camera app with an output file in the pregnancy folder and records that file's
     * path in picFileFullName for compress. Nothing happens when external storage is not mounted.
     */
    public void takePicture() {

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/pregnancy/");
                    if (!pictureDirectory.exists()) {
                        pictureDirectory.mkdirs();
                    }
                    File pictureFile = new File(pictureDirectory.getPath(), System.currentTimeMillis() + ".jpg");
                    imgUri = FileProvider.getUriForFile(context, "help.huhu.hhyy.provider", pictureFile);
                    picFileFullName = pictureFile.getAbsolutePath();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    File pictureDirectory = new File(Environment.getExternalStorageDirectory() + "/pregnancy");
                    if (!pictureDirectory.exists()) {
                        pictureDirectory.mkdirs();
                    }
                    File pictureFile = new File(pictureDirectory.getPath(), System.currentTimeMillis() + ".jpg");
                    imgUri = Uri.fromFile(pictureFile);
                    picFileFullName = pictureFile.getAbsolutePath();
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                intent.putExtra("android.intent.extra.videoQuality", 1);
                startActivityForResult(intent, TAKE_BIG_PICTURE);
            }
        }
    }

    /**
     * Handles results from the camera, the gallery and DiaryMoodActivity. Results other than
     * RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_BIG_PICTURE:
                if (resultCode == RESULT_OK) {
                    // EXTRA_OUTPUT was set, so the photo is already at picFileFullName.
                    compress();
                }
                break;
            case CHOOSE_BIG_PICTURE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    // Resolves the picked content URI to a file path through the MediaStore DATA
                    // column, so that compress can read it as a file.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picFileFullName = cursor.getString(columnIndex);
                    cursor.close();
                    compress();
                }
                break;
            case CODE_FOR_MOOD:
                if (resultCode == RESULT_OK) {
                    // DiaryMoodActivity returns maps whose "net_key" is the key sent to the server
                    // and whose "img" is a drawable id in string form.
                    Map<String, String> weather = (Map<String, String>) data.getSerializableExtra("item_weather");
                    Map<String, String> mood = (Map<String, String>) data.getSerializableExtra("item_mood");
                    weatherValue = weather.get("net_key");
                    moodValue = mood.get("net_key");
                    weatherImg.setImageResource(Integer.valueOf(weather.get("img")));
                    moodImg.setImageResource(Integer.valueOf(mood.get("img")));
                }
                break;
            default:
                System.out.println("default");
                break;


        }
    }

    private void compress() {
        FileInputStream fis;
        long size;
        try {
            fis = new FileInputStream(picFileFullName);
            // available() serves as the file's byte size here.
            size = fis.available();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "保存照片失败！");
            return;
        }
        File outFile = new File(picFileFullName);
        File picDir = new File(Environment.getExternalStorageDirectory() + "/pregnancy");
        // outFile stays the source path only when that file already sits in the pregnancy folder.
        if (!picDir.equals(outFile.getParentFile())) {
            picDir.mkdirs();
            outFile = new File(picDir, System.currentTimeMillis() + ".jpg");
        }
        // Pictures above 324288 bytes are decoded subsampled and in RGB_565 before recompression.
        // RGB_565 stores 2 bytes per pixel instead of 4.
        if (size > 324288) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 5;    // width，hight设为原来的五分之一
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 默认是Bitmap.Config.ARGB_8888
            Bitmap bm = BitmapFactory.decodeFile(picFileFullName, options);
            // The recompressed JPEG overwrites a camera photo in place; a file from elsewhere is
            // written as a new copy in the app's picture folder.
            compressBmpToFile(bm, outFile);
        } else {
            Bitmap bm = BitmapFactory.decodeFile(picFileFullName);
            compressBmpToFile(bm, outFile);
        }
        HashMap<String, String> tmp = new HashMap<>();
        tmp.put("edit", "");
        tmp.put("pic", "file://" + outFile.getAbsolutePath());
        diarylist.add(tmp);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Re-encodes at quality 90, then lowers the quality by 10 while the result exceeds the limit,
     * and writes the final bytes to file. For example, if 90 gives 180 KB, 80 gives 120 KB and 70
     * gives 95 KB, then the quality-70 bytes are written. Write errors are only printed.
     */
    public static void compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (true) {
            // Because of integer division, the loop stops once the output is under 103424 bytes.
            if (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                options -= 10;//每次都减少10
                bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            } else {
                break;
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles server outcomes. DiaryMainActivity.from tells the main screen which change happened,
     * and any other code is shown as a toast of data.
     */
    @Override
    public void responseAction(int actionCode, Object data) {

        if (actionCode == WRITE) {
            DiaryMainActivity.from = "write";
            Toasts.show(context, "保存成功");
            this.finish();
            DialogAnim.dismiss();
        } else if (actionCode == DELETE) {
            DiaryMainActivity.from = "delete";
            // Removes the entry at DiaryMainActivity.pos from the shared list, which is the same
            // entry that deleteDiary targeted.
            DiaryMainActivity.diaryList.remove(DiaryMainActivity.pos);
            Toasts.show(context, "删除成功");
            this.finish();
        } else if (actionCode == UPDATE) {
            DialogAnim.dismiss();
            Toasts.show(context, "日记保存成功");
            // Mirrors the saved text and photos into the shared list so the main screen shows
            // them. Slots past the last photo are cleared.
            DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).setText1(diarylist.get(0).get("edit"));
            for (int i = 1; i < 5; i++) {
                // For example, with two photo rows, img1 and img2 get their paths and img3 and
                // img4 become "".
                String pic = i < diarylist.size() ? (String) diarylist.get(i).get("pic") : "";
                if (i == 1)
                    DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).setImg1(pic);
                else if (i == 2)
                    DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).setImg2(pic);
                else if (i == 3)
                    DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).setImg3(pic);
                else if (i == 4)
                    DiaryMainActivity.diaryList.get(DiaryMainActivity.pos).setImg4(pic);

            }
            DiaryMainActivity.from = "update";
            this.finish();
        } else Toasts.show(context, data.toString());
    }

    /**
     * Offers to remove a tapped photo. Position 0 is the shared header and position 1 is the text
     * row, so a tap at position p removes diarylist row p-1; for example, position 3 removes row
     * 2, the second photo.
     */
    private class onItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
            if (position != 0 && position != 1) {
                TAG_CONFIRM = true;
                new AlertDialog.Builder(context).setMessage("确定删除这个照片？").setTitle("删除提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg1, int arg2) {
                        diarylist.remove(position - 1);
                        listAdapter.notifyDataSetChanged();
                        TAG_CONFIRM = false;
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg1, int arg2) {
                        TAG_CONFIRM = false;
                    }
                }).create().show();
            }
        }
    }

    /**
     * On the back key, an entry in edit mode prompts to save unless TAG_CONFIRM is already set, in
     * which case the press only clears the flag. Every other case finishes. The back key never
     * reaches super, so this method alone decides the outcome.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pos == -2 && TAG_CONFIRM == false) {
                TAG_CONFIRM = true;
                new AlertDialog.Builder(context).setMessage("是否保存这篇日记？").setTitle("保存提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg1, int arg2) {
                        TAG_CONFIRM = false;
                        updateDiaty();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg1, int arg2) {
                        finish();
                    }
                }).create().show();
            } else if (TAG_CONFIRM == true && pos == -2) {
                TAG_CONFIRM = false;
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
