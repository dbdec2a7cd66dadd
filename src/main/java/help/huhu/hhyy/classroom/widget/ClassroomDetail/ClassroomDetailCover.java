/*
 * Fills a lesson detail header with a cover image, a title and an optional author row holding an
 * avatar and a name. Each image is loaded by appending its relative path to the same fixed server
 * base.
 */
package help.huhu.hhyy.classroom.widget.ClassroomDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cicue.widget.CircleImageView;

import help.huhu.hhyy.R;
import help.huhu.hhyy.utils.ImageLoaderUtil;

public class ClassroomDetailCover extends RelativeLayout {
    private ImageView mDetailCoverImg = null;
    private TextView mDetailTitle = null;
    private Context mContext = null;
    private TextView mDetailTopicAuthorName = null;
    private LinearLayout mLinearAuthor = null;
    private CircleImageView mDetailAuthorSubHead = null;
    public ClassroomDetailCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.classroom_detail_cover, this);
        mDetailCoverImg = (ImageView) findViewById(R.id.image_detail_cover);
        mDetailTitle = (TextView) findViewById(R.id.text_detail_title);
        mDetailTopicAuthorName = (TextView) findViewById(R.id.text_topic_author_name);
        mLinearAuthor = (LinearLayout) findViewById(R.id.ll_author);
        mDetailAuthorSubHead = (CircleImageView) findViewById(R.id.detail_author_sub_head);
    }

    public void SetCover(String strCoverImgURL, String strTitle, String strAuthorSubHeadImgURl, String strTopicAuthorName) {
        // The author row is hidden only when both the avatar path and the name are null or empty;
        // if either is present the row shows and each part is handled separately.
        if ((strAuthorSubHeadImgURl == null || strAuthorSubHeadImgURl.isEmpty()) &&
         (strTopicAuthorName == null || strTopicAuthorName.isEmpty())) {
            mLinearAuthor.setVisibility(View.GONE);
        } else {
            mLinearAuthor.setVisibility(View.VISIBLE);
            if (strAuthorSubHeadImgURl == null || strAuthorSubHeadImgURl.isEmpty()) {
                mDetailAuthorSubHead.setVisibility(View.GONE);
            } else {
                mDetailAuthorSubHead.setVisibility(View.VISIBLE);
                ImageLoaderUtil.display("https://api.example:8085" + strAuthorSubHeadImgURl, mDetailAuthorSubHead);
            }
            // An empty name leaves the name view's visibility and text as they were, whereas a
            // missing avatar is hidden explicitly.
            if (strTopicAuthorName != null && !strTopicAuthorName.isEmpty()) {
                mDetailTopicAuthorName.setVisibility(View.VISIBLE);
                mDetailTopicAuthorName.setText(strTopicAuthorName);
            }
        }
        // The cover uses the detail-header loader variant; a null or empty path leaves the current
        // image in place.
        if (strCoverImgURL != null && !strCoverImgURL.equals("")) {
            ImageLoaderUtil.detailHeadDisplay("https://api.example:8085" + strCoverImgURL, mDetailCoverImg);
        }
        // An empty title is still applied and clears any earlier text; only null skips it.
        if (strTitle != null) {
            mDetailTitle.setText(strTitle);
        }
    }

}
