/*
 * Shows and edits the signed-in user's profile: avatar, nickname, current stage (pregnancy or
 * parenting), due date or baby birthday, and baby gender, all read again from the AppUser
 * singleton each time resume runs. Taps on rows open other screens. The stage and baby-data
 * screens answer through onActivityResult, where a stage result code updates the stage row and
 * asks MainActivity to replace its fragment. Changing the avatar is a chain of activity results: a
 * gallery pick (request 1) or a camera capture (request 0) goes to the system crop intent (request
 * 2), whose output file is shown and then uploaded through PatientAction, with responseAction
 * storing the returned head image path. capturePath, imgUri and mScaleUri carry that chain across
 * activity recreation through the saved instance state.
 */
package help.huhu.hhyy.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cicue.tools.UIswitch;
import com.cicue.widget.CircleImageView;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.util.permission.PermissionGroup;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.duedate.DueDateActivity;
import help.huhu.hhyy.main.MainActivity;
import help.huhu.hhyy.my.action.PatientAction;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.FileUitlity;
import help.huhu.hhyy.utils.ImageLoaderUtil;
import help.huhu.hhyy.utils.TimeUtils;
import help.huhu.hhyy.utils.ToastUtils;
import help.huhu.hhyy.utils.toast.MenuCameraAdapter;
import help.huhu.standard.huhu1_2017.HuHu1_2017;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDataActivity  extends Base2Activity implements OnClickListener,
        ResponseActionHandler {

    /**
     * The 1024–1026 values are compared against resultCode in onActivityResult, not against
     * requestCode, so child screens must return them through setResult for the stage row to
     * update.
     */
    public final static int SELECT_PARENTING_RESULT_CODE = 1024;             //选择育儿阶段返回码
    public final static int SELECT_PREGNANCE_RESULT_CODE = 1025;            //选择怀孕阶段返回码
    public final static int SELECT_BABY_DATA_RESULT_CODE = 1026;            //选择宝宝资料返回码

    public final static int SELECT_PARENTING_REQUEST_CODE = 1027;             //选择育儿阶段请求码
    public final static int SELECT_PREGNANCE_REQUEST_CODE = 1028;            //选择怀孕阶段请求码
    public final static int SELECT_BABY_DATA_REQUEST_CODE = 1029;            //选择宝宝资料请求码

    private Context   context;

    /**
     * 1 means the pregnancy stage and 2 means any other stage; resume recomputes it from the stage
     * use code, and the birth-date row click uses it to choose between DueDateActivity and
     * BabyDataActivity.
     */
    private int     userCode = 1;
    //从相机获取标识符
    private final int TAKE_PHOTO = 0;
    //从相册获取图片标识
    private final int PHONE_PHOTO = 1;
    //图片裁剪标识
    private final int RESULT_PHOTO = 2;
    //拍照照片存储路径
    private String capturePath;
    //图片路径
    private Uri imgUri;
    //裁剪返回uri
    private Uri mScaleUri;

    //圆形头像
    private CircleImageView roundImageView;
    //用户昵称
    private TextView textPersonNickname;
    //预产期或宝宝出生日期
    private TextView textExceptedBirthDate;
    //当前阶段文字
    private TextView textCurData;
    //标题栏
    private AppTitleBar mTitleBar;
    //宝宝性别
    private TextView textGender;
    /**
     * Sends avatar uploads; its replies reach responseAction because this activity is passed in as
     * the handler.
     */
    private PatientAction action;
    //当前阶段列表
    private LinearLayout babyPeriodLayout;
    //宝宝性别列表layout
    private LinearLayout babySexLayout;
    //分割线
    private View lineView;
    /**
     * Label beside textExceptedBirthDate; resume switches its wording between due date and baby
     * birthday to match userCode.
     */
    private TextView predictTitle;
    @Override
    protected void create(Bundle savedInstanceState)
    {
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.activity_personal_data);

        // Restores the avatar chain state, so a camera, gallery or crop result that arrives after
        // the activity was recreated still finds the URIs it needs.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
            imgUri = savedInstanceState.getParcelable("imgUri");
            mScaleUri = savedInstanceState.getParcelable("mScaleUri");
        }

        initViews();
    }

    @Override
    protected void resume() {
        super.resume();
        mTitleBar.onResume();

        // Falls back to the login user name when the nickname is null or empty.
        if(AppUser.instance().getNickname() != null && !AppUser.instance().getNickname().equals("")){
            textPersonNickname.setText(AppUser.instance().getNickname());
        }else{
            textPersonNickname.setText(AppUser.instance().getUserName());
        }
        
        // Gender use code 2 shows the girl label and 3 shows the boy label; any other code, or a
        // null gender, leaves the text as it was.
        if(AppUser.instance().getParenting().getBabyGender()!=null) {
            if(AppUser.instance().getParenting().getBabyGender().getUseCode() == 2){
                textGender.setText("小公主");
            }else if(AppUser.instance().getParenting().getBabyGender().getUseCode() == 3){
                textGender.setText("小王子");
            }
        }
        
        // Any stage use code other than 1 is treated as parenting. For example, use code 1 shows
        // the predicted date formatted as yyyy-MM-dd, while use code 3 shows the baby birthday.
        userCode = AppUser.instance().getStage().getUseCode() == 1?1:2;
        if(userCode == 1){
            predictTitle.setText("预产期");
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            String predictedDate =sdf.format(AppUser.instance().getPregnancy().getPredictedDate());
            textExceptedBirthDate.setText(predictedDate);
        }else{
            Date birthday = AppUser.instance().getParenting().getBabyBirthday();
            String dayStr = TimeUtils.dateToString(birthday);
            predictTitle.setText("宝宝出生日期");
            // A null string from TimeUtils is shown as empty text.
            textExceptedBirthDate.setText(dayStr == null?"":dayStr);
        }
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    @Override
    public void drawView(int drawCode, Object data)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in create.
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
        outState.putParcelable("imgUri", imgUri);
        outState.putParcelable("mScaleUri", mScaleUri);
    }

    /**
     * Wires the views and listeners, sets the stage row from the stored stage, and loads the saved
     * avatar URL if there is one.
     */
    private void initViews(){
        context = this;
        action = new PatientAction(context,this);
        roundImageView = (CircleImageView) findViewById(R.id.head_img);
        roundImageView.setOnClickListener(this);
        textPersonNickname = (TextView) findViewById(R.id.text_person_nickname);
        textExceptedBirthDate = (TextView) findViewById(R.id.text_excepted_birth);
        babyPeriodLayout = (LinearLayout) findViewById(R.id.baby_cur_period_layout);
        babySexLayout = (LinearLayout) findViewById(R.id.baby_sex_layout);
        textCurData = (TextView) findViewById(R.id.text_cur_data);
        textGender = (TextView) findViewById(R.id.text_baby_sex);
        lineView = findViewById(R.id.baby_sex_line);
        predictTitle = (TextView) findViewById(R.id.predict_text);
        babyPeriodLayout.setOnClickListener(this);
        babySexLayout.setOnClickListener(this);
        // The pregnancy stage hides the baby gender row and its divider; any other stage shows
        // them.
        if(AppUser.instance().getStage().getUseCode()==HuHu1_2017.HuHu1_22_2017.Pregnancy.getUseCode()){
            setCurPeriodListShowState(SELECT_PREGNANCE_RESULT_CODE);//孕期
        }else{
            setCurPeriodListShowState(SELECT_PARENTING_RESULT_CODE);//育儿期
        }

        mTitleBar = (AppTitleBar) findViewById(R.id.person_data_tile_bar);
        // The left title bar action only closes this screen.
        mTitleBar.SetTitleBar("Click", "个人资料", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }

        }, null);
        textPersonNickname.setOnClickListener(this);
        textExceptedBirthDate.setOnClickListener(this);
        //加载头像
        if(AppUser.instance().getHeadUrl()!=null && !AppUser.instance().getHeadUrl().equals("")){
            // The image loader is set up only when there is a URL to display.
            ImageLoaderUtil.imgLoaderInit(this);
            ImageLoaderUtil.photoDisplay(AppUser.instance().getHeadUrl(), roundImageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Every child screen opened from here receives the extra "from" = "set".
        Bundle bundle = new Bundle();
        bundle.putString("from", "set");
        switch (v.getId()){
            case R.id.head_img:
                // The gallery option opens the picker directly. The camera option goes through
                // permission group 111, registered in registerPermission, and continues in
                // requestPermissionsResult.
                MenuCameraAdapter adapter = new MenuCameraAdapter("从相册选择", "拍照", "取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone_photo();
                        getMenu().cancel();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestPermission(111);
                    }
                });
                getMenu().setAdapter(adapter).setCancelable(true).setCanceledOnTouchOutside(true).show();
                break;
            case R.id.text_person_nickname:
                UIswitch.single(context, SetNicknameActivity.class);
                break;
            case R.id.baby_cur_period_layout:
                //选择当前阶段(孕期、育儿期)
                Intent periodIntent = new Intent(context, PeriodSelectionActivity.class);
                periodIntent.putExtras(bundle);
                // The request code records which stage was active. If the stage use code is
                // neither pregnancy nor parenting, nothing is launched.
                if(AppUser.instance().getStage().getUseCode() == HuHu1_2017.HuHu1_22_2017.Pregnancy.getUseCode()){
                    startActivityForResult(periodIntent, SELECT_PREGNANCE_REQUEST_CODE);      
                }else if(AppUser.instance().getStage().getUseCode() == HuHu1_2017.HuHu1_22_2017.Parenting.getUseCode()){
                    startActivityForResult(periodIntent,SELECT_PARENTING_REQUEST_CODE);
                }
                
                break;
            case R.id.baby_sex_layout:
                //如果处于育儿期，需要选择宝宝性别
                Intent baby_dataIntent = new Intent(context, BabyDataActivity.class);
                baby_dataIntent.putExtras(bundle);
                // Gender and birthday are not read from this result; resume re-reads them from
                // AppUser when this screen comes back.
                startActivityForResult(baby_dataIntent, SELECT_BABY_DATA_RESULT_CODE);
                break;

            case R.id.text_excepted_birth:
                // userCode 1 (pregnancy) edits the due date; otherwise the birthday is edited in
                // BabyDataActivity.
                if(userCode == 1){
                    UIswitch.bundle(context, DueDateActivity.class, bundle);
                }else{
                    Intent baby_birthday = new Intent(context, BabyDataActivity.class);
                    baby_birthday.putExtras(bundle);
                    startActivityForResult(baby_birthday, SELECT_BABY_DATA_RESULT_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public PermissionGroup registerPermission() {
        PermissionGroup permissionGroup = new PermissionGroup();
        // Group id 111 is the one the avatar menu's camera option requests.
        permissionGroup.addGroup(111, Manifest.permission.CAMERA);
        return permissionGroup;
    }

    @Override
    public void requestPermissionsResult(int groupId, boolean isDenied, String[] permissions, int[] grantResults) {
        // Only a granted camera permission continues to take_photo and closes the menu; after a
        // denial the menu stays open.
        if (!isDenied) {
            take_photo();
            getMenu().cancel();
        }
    }

    /**
    * @Function		setCurPeriodListShowState
    * @Description	按当前阶段设置阶段文字及宝宝性别栏的显示
    */
    private void setCurPeriodListShowState(int stateCode){
        // Any code other than the two stage result codes leaves the views unchanged.
        if(stateCode==SELECT_PREGNANCE_RESULT_CODE){
            textCurData.setText("孕期");
            babySexLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }else if(stateCode==SELECT_PARENTING_RESULT_CODE){
            babySexLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            textCurData.setText("育儿期");
        }
    }

    private void setCurBabyGenderShowStatus(int grnederCode){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当前阶段界面返回所选阶段
        if(resultCode == SELECT_PREGNANCE_RESULT_CODE){
            setCurPeriodListShowState(resultCode);
            MainActivity.mainIntance.NotifyReplaceFragment();
        }
        if(resultCode == SELECT_PARENTING_RESULT_CODE){
            setCurPeriodListShowState(resultCode);
            MainActivity.mainIntance.NotifyReplaceFragment();
        }

        switch (resultCode)
        {
            // Only RESULT_OK continues the avatar chain; a cancelled camera, picker or crop does
            // nothing here.
            case RESULT_OK:
                // Request 0 is the camera. The photo was written to imgUri, which is passed on to
                // the crop.
                if(requestCode == 0){
                    if (Build.VERSION.SDK_INT < 24) {
                        startPhoneZoom(imgUri);
                    } else {
                        startPhoneZoom(imgUri);
                    }
                }
                else if (requestCode == 1) {
                    // 从相册
                    Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    // This local variable shadows the field. The picked content URI is resolved to
                    // a file path through the DATA column, then turned back into a media-store
                    // content URI for the crop.
                    String capturePath = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            capturePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        }
                        cursor.close();
                    }
                    // If there is no row or no path, it stops with a toast.
                    if (capturePath == null) {
                        Toast.makeText(context, "获取头像文件失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startPhoneZoom(getImageContentUri(context,new File(capturePath)));
                }
                else if (requestCode == RESULT_PHOTO) {
                    // 取得裁剪后的图片
                    String resPath = mScaleUri == null ? null : mScaleUri.toString();
                    if(resPath!=null && resPath.length()>5){
                        if(resPath.substring(0,5).equals("file:")){
                            try {
                                String tempPath = URLDecoder.decode(resPath,"utf-8").replace("file://", "");
                                FileInputStream fis = new FileInputStream(tempPath);
                                Bitmap tempBMP = BitmapFactory.decodeStream(fis);
                                // The new avatar is shown locally before the upload finishes; if
                                // the upload fails, only responseAction's toast reports it.
                                roundImageView.setImageBitmap(tempBMP);
                                uploadHeadImg(tempPath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(context, "获取头像文件失败！", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(context, "获取头像文件失败2！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    protected void uploadHeadImg(String strImgPath){
        // A null or empty path stops before any request is sent.
        if(strImgPath==null || strImgPath.length()==0){
            ToastUtils.showToast(context, "上传头像失败：无效的头像文件。");
            return;
        }
        uploadImg(strImgPath);
    }

    /**
     * Starts the system crop activity on the given image with a 1:1 aspect and 180x180 output. It
     * writes a JPEG to a new file under headImg instead of returning the bitmap in the intent,
     * because return-data is false. The result comes back as request 2 (RESULT_PHOTO) and is read
     * from mScaleUri.
     */
    public void startPhoneZoom(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        File parent = FileUitlity.getInstance(getApplicationContext()).makeDir("headImg");
        // Each call overwrites capturePath and mScaleUri; the millisecond timestamp keeps the
        // names of successive crops apart.
        capturePath = parent.getPath() + File.separatorChar + System.currentTimeMillis() + ".jpg";
        mScaleUri = Uri.fromFile(new File(capturePath));
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later, the read grant lets the crop activity open the FileProvider
            // content URI produced by the camera branch.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,mScaleUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }

    public void uploadImg(String imgPath){
        action.uploadImgRequest(context,imgPath,this);
    }

    public void take_photo() {
        // Checks the camera permission again. If it is missing, it asks through ActivityCompat
        // with request code 1; otherwise it starts the camera writing to a new headImg file.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.CAMERA}, 1);
        } else {
            // 启动系统相机
            Intent camera = new Intent();
            File parent = FileUitlity.getInstance(getApplicationContext()).makeDir("headImg");
            capturePath = parent.getPath() + File.separatorChar + System.currentTimeMillis() + ".jpg";
            // Below API 24 a file: URI is passed directly. From API 24 on, sharing file: URIs with
            // another app throws FileUriExposedException, so a FileProvider URI is used instead.
            if (Build.VERSION.SDK_INT < 24) {
                imgUri = Uri.fromFile(new File(capturePath));
            } else {
                imgUri = FileProvider.getUriForFile(context, "help.huhu.hhyy.provider", new File(capturePath));
                camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            camera.setAction("android.media.action.IMAGE_CAPTURE");
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imgUri); //传递路径
            camera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(camera, 0);// 参数常量为自定义的request code, 在取返回结果时有用
        }
    }

    /**
     * Opens the gallery picker; the picked image comes back as request 1.
     */
    public void phone_photo() {
        // 打开相册
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);// 参数常量为自定义的request code
    }

    /**
     * Maps a file to a media-store content URI. It first looks for the row whose DATA equals the
     * absolute path and appends that row's id to the external images base URI. If there is no such
     * row but the file exists, it inserts a new row and returns its URI; otherwise it returns
     * null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // Action code 1 means the upload succeeded. The headImg path in the JSON reply is prefixed
        // with the server base address, saved in AppUser and committed, so later screens load the
        // new avatar. Any other code counts as a failed upload.
        if(actionCode==1){
            try {
                String strHeadImg = new JSONObject(data.toString()).getString("headImg");
                AppUser.instance().setHeadUrl("https://app.example:8085"+strHeadImg);
                AppUser.instance().commit(this);
                Toast.makeText(context,"头像上传成功！",Toast.LENGTH_SHORT).show();
            } catch (JSONException nameEx) {
                Toast.makeText(context, "头像更新失败！", Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(context,"头像上传失败！",Toast.LENGTH_SHORT).show();
        }
    }
}
