package com.netease.bolo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.bolo.android.R;

/**
 * Full-window, titleless loading dialog with an optional message and an image. show starts the
 * image's frame animation, and LoadingDismissListener stops it on dismiss.
 */
public class LoadingDialog extends Dialog {

    ImageView loadingImage;

    private TextView messageView;

    /**
     * The message is set after the theme constructor has inflated the layout and bound
     * messageView.
     */
    public LoadingDialog(Context context, String msg) {
        this(context, R.style.Theme_Translucent);
        messageView.setText(msg);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(false);
        View dialogContent = getLayoutInflater().inflate(getLayoutId(), null);
        bindViews(dialogContent);
        setContentView(dialogContent);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void bindViews(View view) {
        loadingImage = (ImageView) view.findViewById(R.id.loading_image);
        messageView = (TextView) view.findViewById(R.id.loading_message);
        // The dismiss listener is attached here, so it is in place before the first show.
        setOnDismissListener(new LoadingDismissListener(this));
    }

    public int getLayoutId() {
        return R.layout.loading_dialog;
    }

    /**
     * The animation is started after super.show, and only when the image's drawable is an
     * AnimationDrawable; any other drawable stays still.
     */
    @Override
    public void show() {
        super.show();
        if (loadingImage.getDrawable() != null && loadingImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        }
    }
}
