/*
 * Sizes views from the current display: tocalculate fits a given number of columns across the
 * screen width and turns the GridView into a single horizontal row of fixed-width items, while
 * tocalculateImage sizes an ImageView from the shared Constans.P_WIGHT.
 */
package com.android.supplychain.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

public class Calculate {


	/*
	 * 根据屏幕大小计算GridView条目大小及占用屏幕空间大小
	 */

	public static GridView tocalculate(Context context,GridView gridView,int colu,double item_img_hw,int padding_dp,int magrig_dp){

		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(outMetrics);
		float density = outMetrics.density;


		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Column width in pixels is the screen width, minus (colu-1) gaps and one margin converted
		// from dp, split evenly; e.g. width 1080, colu 4, padding 10, margin 20, density 3 gives
		// (1080-150)/4 = 232.
		int P_WIGHT = 
				(int) ((SystemHelper.getScreenInfo(context).widthPixels-((colu-1)*padding_dp+magrig_dp)*density)/colu);

		int P_H = (int) (P_WIGHT*item_img_hw);

		params.height = P_H;

		int paddings = (int) (padding_dp*density);
		// Width spans every item in one row, so the grid grows wider than the screen when there
		// are more items than colu and relies on an enclosing scroller to show them.
		int gridWidth  = (int) (P_WIGHT * gridView.getCount() + (gridView.getCount()-1)*paddings + (magrig_dp + 1) *density); 

		params.width = gridWidth;

		gridView.setLayoutParams(params);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// The column count equals the item count, which keeps all items on one line.
		gridView.setNumColumns(gridView.getCount());
		gridView.setColumnWidth(P_WIGHT);

		return gridView;
	}
	
	/*
	 * 按Constans.P_WIGHT的比例设置ImageView的宽高
	 */
	public static ImageView tocalculateImage(Context context,ImageView ImgView,double img_w,double img_h ){
		// Reads the static Constans.P_WIGHT, which this class never assigns; until other code sets
		// it, it is 0 and both sizes come out 0.
		int itemWidth  = (int) (Constans.P_WIGHT / img_w); 		//宽度
		ViewGroup.LayoutParams imgL= ImgView.getLayoutParams();
		imgL.width= itemWidth;
		imgL.height= (int)(itemWidth * img_h);						//高度
		
		ImgView.setLayoutParams(imgL);
		
		return ImgView;
	}

}
