/*
 * Activity whose four buttons exercise helper tools. One prints a time difference, and the others
 * read, remove or write the string stored under key "ha" through SharedPreference, with the read
 * value shown as a toast. Buttons are looked up by R.anim identifiers, and onClick switches on
 * those same identifiers.
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cicue.tools.FindView;
import com.cicue.tools.SharedPreference;
import com.cicue.tools.Times;
import com.cicue.tools.Toasts;

import help.huhu.hhyy.R;

public class test_2 extends Activity implements View.OnClickListener {
	
	/**
	 * Set to this Activity in onCreate and used by the preference and toast helpers.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_reserve);
		context = this;
		// Runs after setContentView so the lookups search the inflated layout.
		init_view();
	}
	
	private void init_view(){
		Button bt = (Button) FindView.byId(getWindow(), R.anim.push_bottom_in);
		bt.setOnClickListener(this);
		Button bt1 = (Button) FindView.byId(getWindow(), R.anim.push_bottom_out);
		bt1.setOnClickListener(this);
		Button bt2 = (Button) FindView.byId(getWindow(), R.anim.slide_in_from_bottom);
		bt2.setOnClickListener(this);
		Button bt3 = (Button) FindView.byId(getWindow(), R.anim.slide_in_from_top);
		bt3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one of the four identifiers registered in init_view; any other view
		// falls to default and does nothing.
		switch (v.getId()) {
		case R.anim.push_bottom_in:
			System.out.println(Times.getTimeDiff("2015-4-13 15:43:00"));
			break;
		case R.anim.push_bottom_out:
			// Passes "0" as the default argument and casts the result to String before showing it.
			String string = (String) SharedPreference.get(context, "ha", "0");
			Toasts.show(context, string);
			break;
		case R.anim.slide_in_from_bottom:
			SharedPreference.remove(context, "ha");
			break;
		case R.anim.slide_in_from_top:
			SharedPreference.put(context, "ha", "zhe");
			break;
		default:
			break;
		}
		
	}

}
