/*
 * Builds a three-button menu view for the framework's Menu. The constructor stores up to three
 * labels, plus listeners for the top and middle buttons. getView inflates menu_camera_layout and
 * wires each labelled button. The bottom button takes no caller listener; when it has a label, it
 * cancels the menu.
 */
package help.huhu.hhyy.utils.toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import help.huhu.androidframe.base.activity.Menu;
import help.huhu.androidframe.base.activity.menu.MenuAdapter;
import help.huhu.hhyy.R;

public class MenuCameraAdapter implements MenuAdapter {
    private String topMenu;
    private String midMenu;
    private String bottomMenu;
    private View.OnClickListener topClickListener;
    private View.OnClickListener midClickListener;

    public MenuCameraAdapter(String topMenu, String midMenu , String bottomMenu, View.OnClickListener topSelectFromAlbumClickListener,View.OnClickListener midCallCameraClickListener) {
        this.topMenu = topMenu;
        this.midMenu = midMenu ;
        this.bottomMenu = bottomMenu;
        this.topClickListener = topSelectFromAlbumClickListener;
        this.midClickListener = midCallCameraClickListener;
    }

    @Override
    public View getView(Context context, final Menu menu, ViewGroup root, View savedView) {
        RelativeLayout content = (RelativeLayout) View.inflate(context, R.layout.menu_camera_layout, null);
        Button topBtn = content.findViewById(R.id._lcaf_menu_button_top);
        Button midBtn = content.findViewById(R.id._lcaf_menu_button_mid);
        Button bottomBtn = content.findViewById(R.id._lcaf_menu_button_bottom);

        // A null label skips that button entirely, so it keeps its layout text and gets no
        // listener; it is not hidden here.
        if(topMenu != null) {
            topBtn.setText(topMenu);
            topBtn.setOnClickListener(topClickListener);
        }

        if(midMenu != null) {
            midBtn.setText(midMenu);
            midBtn.setOnClickListener(midClickListener);
        }

        if(bottomMenu != null) {
            bottomBtn.setText(bottomMenu);
            // The menu parameter is final so this anonymous listener can call cancel on it, which
            // closes the menu with no other action.
            bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.cancel();
                }
            });
        }
        return content;
    }
}
