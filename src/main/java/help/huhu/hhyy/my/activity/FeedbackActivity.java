/*
 * Builds its views in create, where the title bar's back action finishes the screen and the submit
 * button leads to onClick. A submit trims the text and rejects empty input with a toast. Otherwise
 * it sets the user name, the user key and the JSON data on the shared Request singleton and sends
 * the request. The reply comes back through CommonResponse into responseAction, which closes the
 * screen on success and toasts data for any other code.
 */
package help.huhu.hhyy.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cicue.tools.FindView;
import com.google.gson.Gson;

import help.huhu.AppTitleBar;
import help.huhu.androidframe.base.action.ResponseActionHandler;
import help.huhu.androidframe.exception.simple.HttpException;
import help.huhu.androidframe.util.http.Request;
import help.huhu.hhyy.R;
import help.huhu.hhyy.app.APPApplication;
import help.huhu.hhyy.app.CommonResponse;
import help.huhu.hhyy.base.Base2Activity;
import help.huhu.hhyy.service.user.AppUser;
import help.huhu.hhyy.utils.ToastUtils;

import java.util.HashMap;

/**
 * 意见反馈: the text typed by the user is posted to R.string.http_feedback as data {content}; on
 * success the screen closes.
 */
public class FeedbackActivity extends Base2Activity implements View.OnClickListener, ResponseActionHandler {
    private AppTitleBar mTitleBar;
    private EditText contentEt;

    /**
     * An override with an empty body; this screen never draws through it.
     */
    @Override
    public void drawView(int drawCode, Object data) {

    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_feedback);
        initView();
    }

    @Override
    protected void resume() {
        super.resume();
        // The title bar gets resume and pause calls along with the activity, so its own state
        // follows the screen's.
        mTitleBar.onResume();
    }

    @Override
    protected void pause() {
        super.pause();
        mTitleBar.onPause();
    }

    /**
     * 初始化
     */
    private void initView() {
        mTitleBar = (AppTitleBar) findViewById(R.id.feedback_tile_bar);
        mTitleBar.SetTitleBar("Normal", "意见反馈", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        }, null);
        // Full alpha, 255 of 255.
        mTitleBar.SetTitleAlpha(255);

        contentEt = (EditText) FindView.byId(getWindow(), R.id.feedback_content);
        Button submitBtn = (Button) FindView.byId(getWindow(), R.id.feedback_submit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                // Trimmed so that text made only of whitespace counts as empty.
                String content = contentEt.getText().toString().trim();
                if (content.equals("")) {
                    ToastUtils.showToast(this, "反馈内容不能为空");
                    break;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("content", content);
                // All three parameters go on the shared instance just before https sends them, so
                // nothing else should change that instance in between.
                Request.instance().setParameter("userName", AppUser.instance().getUserName());
                Request.instance().setParameter("userKey", AppUser.instance().getUserKey());
                // Gson writes the map as a JSON object with a single "content" key, escaping the
                // text as needed.
                Request.instance().setParameter("data", new Gson().toJson(map));
                try {
                    Request.instance().https(this, getString(R.string.http_feedback), new CommonResponse(this, this));
                } catch (HttpException e) {
                    // A request that fails to start is only printed: no toast appears and the
                    // screen stays open.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void responseAction(int actionCode, Object data) {
        // Network (0) and server (500) failures are toasted by CommonResponse itself; 708 also
        // opens the login screen.
        if (actionCode == APPApplication.SUCCESS_CODE) {
            ToastUtils.showToast(this, "感谢您的反馈！");
            finish();
        } else {
            // Any other code shows data as text, so data must be non-null here or toString throws.
            ToastUtils.showToast(this, data.toString());
        }
    }
}
