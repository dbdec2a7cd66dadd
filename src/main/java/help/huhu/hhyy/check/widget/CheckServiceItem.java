/*
 * Shows one row of a service list: an icon, a title, an optional summary line and a right arrow,
 * inflated from a layout. Either SetItem fills the row, from plain values or from a
 * CheckServiceModel. UpdateAbstract and UpdateArrowVisible change the row later. After SetItem the
 * row always has a click listener; if none is given, it gets one that only logs.
 */
package help.huhu.hhyy.check.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.check.model.CheckServiceModel;

public class CheckServiceItem extends LinearLayout {
    private TextView mTitleContent;				/* 子项目标题 */
    private TextView mAbstractContent;			/* 子项摘要 */
    private ImageView mTitleIcon;				/* 子项的标题图标 */
    private ImageView mArrow;					/* 子项的右边箭头图标 */

    private Context mContext;

    /**
     * Both constructors inflate the same layout, look up the four views and give the arrow its
     * default drawable.
     */
    public CheckServiceItem(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_check_service, this);
        mTitleContent = (TextView)findViewById(R.id.textView_TitleContent);
        mAbstractContent = (TextView)findViewById(R.id.textView_AbstractContent);
        mTitleIcon = (ImageView)findViewById(R.id.imageView_TitleIcon);
        mArrow = (ImageView)findViewById(R.id.imageView_Arrow);
        mArrow.setImageResource(R.drawable.arrow);
    }

    public CheckServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_check_service, this);
        mTitleContent = (TextView)findViewById(R.id.textView_TitleContent);
        mAbstractContent = (TextView)findViewById(R.id.textView_AbstractContent);
        mTitleIcon = (ImageView)findViewById(R.id.imageView_TitleIcon);
        mArrow = (ImageView)findViewById(R.id.imageView_Arrow);
        mArrow.setImageResource(R.drawable.arrow);
    }

    /**
     * A null or empty summary hides the summary view with INVISIBLE, which keeps its space.
     * Passing false hides the arrow; passing true leaves the arrow's visibility as it was.
     */
    public void SetItem(String strTitle, String strAbstract, int nTitleIcon, int nArrow, boolean bArrowVisible, OnClickListener listener)
    {
        mTitleContent.setText(strTitle == null ? "" : strTitle);
        if (strAbstract != null && !strAbstract.isEmpty())
        {
            mAbstractContent.setVisibility(View.VISIBLE);
            mAbstractContent.setText(strAbstract);
        }
        else
        {
            mAbstractContent.setVisibility(View.INVISIBLE);
        }
        mAbstractContent.setText(strAbstract == null ? "" : strAbstract);
        mTitleIcon.setImageResource(nTitleIcon);
        mArrow.setImageResource(nArrow);
        if (bArrowVisible == false)
        {
            mArrow.setVisibility(View.INVISIBLE);
        }

        // A null listener is replaced by one that only logs, so the row is still clickable.
        this.setOnClickListener(listener == null ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("====CheckServiceItem", "On click default listener.");
            }
        } : listener);
    }

    /**
     * The summary shows only when it is non-empty and getSubTipVisible is true. The arrow is made
     * visible first, so a row hidden earlier shows it again unless the model says otherwise. model
     * must not be null.
     */
    public void SetItem(CheckServiceModel model)
    {
        mTitleContent.setText(model.getTitleContent() == null ? "" : model.getTitleContent());
        if (model.getAbstractContent() != null && !model.getAbstractContent().isEmpty() && model.getSubTipVisible())
        {
            mAbstractContent.setVisibility(View.VISIBLE);
            mAbstractContent.setText(model.getAbstractContent());
        }
        else
        {
            mAbstractContent.setVisibility(View.INVISIBLE);
        }

        mTitleIcon.setImageResource(model.getTitleIconId());
        mArrow.setVisibility(View.VISIBLE);
        mArrow.setImageResource(model.getArrowId());
        if (model.getArrowVisible() == false)
        {
            mArrow.setVisibility(View.INVISIBLE);
        }

        this.setOnClickListener(model.getClickListener() != null ? model.getClickListener() : new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("====CheckServiceItem", "On click default listener.");
            }
        });
    }

    /**
     * A non-empty summary is shown and also hides the arrow. A null or empty one hides the summary
     * but leaves the arrow as it was.
     */
    public void UpdateAbstract(String strAbstract)
    {
        if (strAbstract != null && !strAbstract.isEmpty())
        {
            mAbstractContent.setText(strAbstract);
            mAbstractContent.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.INVISIBLE);
        }
        else
        {
            mAbstractContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the arrow keeps its space when hidden.
     */
    public void UpdateArrowVisible(boolean bVisible)
    {
        if (bVisible)
        {
            mArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            mArrow.setVisibility(View.INVISIBLE);
        }
    }
}
