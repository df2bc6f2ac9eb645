/*
 * Shows a text label with an underline bar, as a tab item that is either selected or not. Every
 * constructor inflates the layout by resource name and then applies the unselected state.
 * setSelected and setTitle update the label and bar in place afterwards.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

public class UnderlineView extends RelativeLayout {
    /**
     * Kept for the resource-name lookups in initView and updateView.
     */
    private Context mContext;
    /**
     * Overrides the View selected state with its own flag, and the overridden methods do not call
     * super.
     */
    private boolean isSelected = false;
    private TextView tv_content;
    private View view_underline;
    private String title;
    
    public UnderlineView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnderlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        initView();
    }
    
    private void initView(){
        View v = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext, "sq_h5_sdk_underline_view_layout"), null);
        tv_content = (TextView) v.findViewById(ResourceMan.getResourceId(mContext, "tv_content"));
        // title is still null at construction, so the label starts empty until setTitle is called.
        tv_content.setText(title);

        view_underline = v.findViewById(ResourceMan.getResourceId(mContext, "view_underline"));       
        
        updateView();
        addView(v);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        updateView();
    }   
    
    private void updateView(){
        if(isSelected){
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_orange")));
            view_underline.setVisibility(View.VISIBLE);
        }else{
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_black")));
            // INVISIBLE keeps the bar's space, so the text does not shift between states.
            view_underline.setVisibility(View.INVISIBLE);
        }
    }
    
    public void setTitle(String t){
        title = t;
        
        if(tv_content != null){
            tv_content.setText(title);
        }
    }
}
