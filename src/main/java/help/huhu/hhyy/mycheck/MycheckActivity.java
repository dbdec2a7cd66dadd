/*
 * Screen with two tabs, check times and check results, using underline TextViews to show which tab
 * is active. setTabSelection runs one fragment transaction that first hides any result fragment
 * and then acts on the chosen tab. Choosing the results tab adds the result fragment to
 * R.id.mycheck_content the first time and shows the kept instance afterwards. The title bar's
 * return button finishes the activity.
 */
package help.huhu.hhyy.mycheck;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cicue.tools.FindView;

import help.huhu.androidframe.base.activity.navigation.OnNavigationListener;
import help.huhu.hhyy.R;
import help.huhu.hhyy.base.Base2Activity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MycheckActivity extends Base2Activity implements OnNavigationListener, View.OnClickListener {

    private FragmentManager fragmentManager;

    private Button timeButton, resultButton;
    private TextView timeLine, resultLine;
    private MyCheckTimeFragment timeFragment;
    private MyCheckResultFragment resultFragment;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    String nowDate = df.format(new Date());

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycheck);
        getNavigation().setReturnImage(R.drawable.lcaf_navigation_return);
        getNavigation().setOnNavigationClick(this);
        getNavigation().setTitle("产检提醒");
        // The title bar is set up before initViews so the first tab opens under a ready navigation
        // bar.
        getNavigation().setBackgroundResource(R.color.app_subject_color);

        initViews();
    }

    @Override
    public void drawView(int i, Object o) {

    }

    private void initViews() {
        timeButton = (Button) FindView.byId(getWindow(), R.id.mycheck_time_btn);
        resultButton = (Button) FindView.byId(getWindow(), R.id.mycheck_result_btn);
        timeButton.setOnClickListener(this);
        resultButton.setOnClickListener(this);
        resultLine = (TextView) FindView.byId(getWindow(), R.id.mycheck_result_line);
        timeLine = (TextView) FindView.byId(getWindow(), R.id.mycheck_time_line);
        // The times tab is the default, so only its underline starts visible.
        resultLine.setVisibility(View.INVISIBLE);

        fragmentManager = getFragmentManager();
        setTabSelection(0);
    }

    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first leaves only the chosen fragment visible once the transaction commits.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (timeFragment == null) {
                    timeFragment = new MyCheckTimeFragment();
                }
                break;
            case 1:
                if (resultFragment == null) {

                    // The fragment is created and added once; its onCreate request therefore runs
                    // only on the first visit to this tab.
                    resultFragment = new MyCheckResultFragment();
                    transaction.add(R.id.mycheck_content, resultFragment);
                } else {
                    transaction.show(resultFragment);
                }
                break;
        }
        // One commit per call applies the hide and the add or show together.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (timeFragment != null) {
        }
        if (resultFragment != null) {
            transaction.hide(resultFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNavigationClick(View view, int position) {
        // Position 0 finishes the activity, and other positions are ignored.
        switch (position) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

        // The transaction runs first, then the underlines swap so only the chosen tab's line
        // shows.
        if (view.getId() == R.id.mycheck_result_btn) {
            setTabSelection(1);
            resultLine.setVisibility(View.VISIBLE);
            timeLine.setVisibility(View.INVISIBLE);
        } else if (view.getId() == R.id.mycheck_time_btn) {
            setTabSelection(0);
            timeLine.setVisibility(View.VISIBLE);
            resultLine.setVisibility(View.INVISIBLE);
        }
    }

}
