/*
 * Builds a dialog on the dialog_normal_layout layout with a title, either a message or a custom
 * content view, and up to three buttons. The Builder setters only store values and return the
 * builder for chaining. create inflates the layout, hides the title and any button that has no
 * text, and wires each button to its listener or to dismiss. It then puts in the message or the
 * content view and returns a dialog that back and outside taps cannot cancel. Each create call
 * builds a new dialog and view tree from the same stored values.
 */
package help.huhu.hhyy.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import help.huhu.hhyy.R;

/**
 * 自定义对话框(布局 dialog_normal_layout)，由 Builder 构建
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource, and create always passes R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener neutralButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 用自定义内容替换消息区
         */
        public Builder setContentView(View v) {
            // Used only when no message is set, because create checks message first.
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Resolves the string resource at once with the builder's context and hands over to
            // the String overload.
            return setPositiveButton(context.getString(positiveButtonText), listener);
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(negativeButtonText), listener);
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * 单个居中按钮
         */
        public Builder setneutralButton(int neutralButtonText, DialogInterface.OnClickListener listener) {
            // Unlike the other buttons there is no String overload, and the resource is resolved
            // immediately.
            this.neutralButtonText = context.getString(neutralButtonText);
            this.neutralButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);

            // 标题
            TextView titleView = (TextView) layout.findViewById(R.id.title);
            // A null title hides the view with GONE so it takes no space; an empty string still
            // shows an empty title.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // 按钮: 没有文字的按钮隐藏
            setButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.neutralButton), neutralButtonText,
                    neutralButtonClickListener, DialogInterface.BUTTON_NEUTRAL);

            // 消息或自定义内容
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                // The container is emptied before the custom view goes in, so whatever the layout
                // placed there is replaced. The new view fills the width and wraps its height.
                LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
                content.removeAllViews();
                content.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // With neither a message nor a content view, the message area stays as it was
            // inflated.
            dialog.setContentView(layout);
            // Back and outside taps won't close the dialog, so a button must close it, either
            // through its listener or through the default dismiss.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * dialog, listener and which are final because the anonymous click handler captures them.
         */
        private void setButton(final CustomDialog dialog, Button button, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Only a null text hides the button; an empty string still shows an empty button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the dialog and the BUTTON_ constant. The dialog
                        // stays open unless the listener dismisses it, because dismiss runs only
                        // when no listener is set.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

}
