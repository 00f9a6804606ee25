/*
 * Builds a full-screen popup offering three text choices from an inflated layout. All three
 * choices report to the one click listener passed in, so the caller tells them apart by view id.
 * Tapping the area above the choice panel closes the popup; taps on the choices themselves go to
 * the listener instead.
 */
package com.android.supplychain.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.supplychain.R;

public class ImagHeadPop extends PopupWindow {
	
	private View mMenuView;
	private TextView paizhao;
	private TextView quxiao;
	private TextView xiangce;
	
	/**
	 * The caller must still show the popup, e.g. with showAtLocation, and decide in its listener
	 * whether to dismiss it.
	 */
	public ImagHeadPop(Activity context,View.OnClickListener itemclicking){
		LayoutInflater inflater=(LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mMenuView = inflater.inflate(R.layout.poto_choose_view, null);
		
		paizhao = (TextView)mMenuView.findViewById(R.id.poto_choose_view_paizhao);
		xiangce=(TextView)mMenuView.findViewById(R.id.poto_choose_view_xiangce);
		quxiao = (TextView)mMenuView.findViewById(R.id.poto_choose_view_qixiao);
		
		//点击事件
		
		paizhao.setOnClickListener(itemclicking);
		xiangce.setOnClickListener(itemclicking);
		quxiao.setOnClickListener(itemclicking);

		
		this.setContentView(mMenuView);
		// Matching the parent in both directions makes the popup cover the whole screen, so the
		// region above the panel belongs to mMenuView and its touch listener can detect taps
		// there.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.setFocusable(true);
		this.setAnimationStyle(R.style.dialogstyle);
		ColorDrawable dw=new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);
		
		// 点击内容区域上方时关闭弹窗
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's top edge and the event's y are both in mMenuView coordinates, since
				// the listener is attached to mMenuView itself.
				int height = mMenuView.findViewById(R.id.poto_choose_view_L).getTop();
				int y= (int)event.getY();
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(y < height)
						dismiss();
				}
				// Returning true consumes the initial down event, which is needed for the later
				// ACTION_UP to arrive here.
				return true;
			}
		});
		
	}
	

}
