/*
 * Provides a borderless progress dialog that shows an animated spinner image and an optional text
 * message. The static show method builds it from the custom layout, hides or fills the message,
 * centres and lightly dims the window, then displays it. The spinner's frame animation starts when
 * the window gets focus.
 */
package com.teltavex.fighttv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavex.fighttv.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    /**
     * Starts the frame animation here because it would not run before the window is attached. This
     * runs on every focus change, and it expects the custom layout to already be set, as show
     * does.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        imageView.setBackgroundResource(R.drawable.fade_animation);
        AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
        anim.start();
    }

    /**
     * A null or empty message changes nothing. Otherwise it shows the message view, which undoes
     * the GONE that show sets when there is no initial text.
     */
    public void setMessage(CharSequence dialogMessage) {
        if (dialogMessage != null && dialogMessage.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txtMessage = (TextView) findViewById(R.id.message);
            txtMessage.setText(dialogMessage);
            txtMessage.invalidate();
        }
    }

    public static CustomProgressDialog show(Context context, CharSequence dialogMessage, boolean indeterminate, boolean cancelable) {
        CustomProgressDialog progressDialog = new CustomProgressDialog(context);
        progressDialog.setTitle("");
        progressDialog.setContentView(R.layout.custom_progress_dialog);

        if (dialogMessage == null || dialogMessage.length() == 0){
            // GONE rather than INVISIBLE, so the empty text takes up no space and the spinner
            // stays centred.
            progressDialog.findViewById(R.id.message).setVisibility(View.GONE);
        }else{
            TextView txtMessage = (TextView) progressDialog.findViewById(R.id.message);
            txtMessage.setText(dialogMessage);
        }


        progressDialog.setCancelable(cancelable);


        progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();

        // 0.2 darkens the content behind the dialog only slightly, where 0 means no dimming and 1
        // means fully black.
        lp.dimAmount = 0.2f;

        progressDialog.getWindow().setAttributes(lp);

        progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        progressDialog.show();

        return progressDialog;
    }
}
