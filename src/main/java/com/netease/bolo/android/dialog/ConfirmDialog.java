/*
 * Full-window, titleless confirmation dialog with a message and two buttons, built from the layout
 * that getLayoutId returns. The constructor inflates the layout, binds the three views and sets it
 * as the content. The setters then fill the text and click listeners and return the dialog so
 * calls can be chained.
 */
package com.netease.bolo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.netease.bolo.android.R;

public class ConfirmDialog extends Dialog {
    
    private Button confirmButton;
    private Button cancelButton;
    private TextView messageView;
    
    public ConfirmDialog(Context context) {
        this(context, R.style.Theme_Translucent);
    }
    
    /**
     * Views are bound before setContentView, so the setters can be used as soon as the constructor
     * returns. Touching outside the dialog does not dismiss it.
     */
    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty BitmapDrawable removes the default window background, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(false);
        View dialogContent = getLayoutInflater().inflate(getLayoutId(), null);
        bindViews(dialogContent);
        setContentView(dialogContent);
        // The window is set to fill the screen after the content has been set.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    private void bindViews(View view) {
        messageView = (TextView)view.findViewById(R.id.txt_dialog_message);
        confirmButton = (Button)view.findViewById(R.id.btn_dialog_confirm);
        cancelButton = (Button)view.findViewById(R.id.btn_dialog_cancel);
    }
    
    /**
     * A subclass can return a different layout, but it must contain views with the three ids that
     * bindViews looks up.
     */
    public int getLayoutId() {
        return R.layout.dialog_layout;
    }
    
    /**
     * Throws if the layout has no txt_dialog_message view, because messageView would then be null.
     */
    public ConfirmDialog setMessage(int resourceId) {
        messageView.setText(resourceId);
        return this;
    }
    
    /**
     * Looks up the string and delegates to the String overload. The listener is called on click,
     * and the dialog is not dismissed unless the listener does so.
     */
    public ConfirmDialog setPositiveButton(int resourceId, View.OnClickListener clickListener) {
        setPositiveButton(getContext().getString(resourceId), clickListener);
        return this;
    }
    
    public ConfirmDialog setPositiveButton(String text, View.OnClickListener clickListener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(clickListener);
        return this;
    }
    
    public ConfirmDialog setNegativeButton(int resourceId, View.OnClickListener clickListener) {
        setNegativeButton(getContext().getString(resourceId), clickListener);
        return this;
    }
    
    public ConfirmDialog setNegativeButton(String text, View.OnClickListener clickListener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(clickListener);
        return this;
    }
}
