/*
 * Draws a divider above each item of a vertical LinearLayoutManager list, skipping the first item.
 * getItemOffsets reserves the divider's intrinsic height above each item from position 1 on, or
 * its intrinsic width to the left in a horizontal list. onDrawOver paints into that strip only for
 * vertical lists, so horizontal lists get the spacing alone. A null divider makes both do nothing;
 * a layout manager other than LinearLayoutManager makes getOrientation throw
 * IllegalStateException.
 */
package com.lorvadex.parking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

	private boolean sawLayout;
	private boolean measured;

	private Drawable divider;

	/**
	 * Takes the theme's listDivider drawable from the given attributes and recycles the TypedArray
	 * afterwards.
	 */
	public DividerItemDecoration(Context context,AttributeSet attrs) {
		sawLayout = false;
		measured = false;

		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R
				.attr.listDivider});

		divider = a.getDrawable(0);

		a.recycle();
	}
	public DividerItemDecoration(Drawable divider) {
		sawLayout = false;
		measured = false;

		this.divider = divider;
	}


	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		if( divider == null ){
			return;
		}

		// Position 0 gets no room, and neither does RecyclerView.NO_POSITION (-1).
		if(parent.getChildLayoutPosition(view) < 1){
			return;
		}

		final int orientation = getOrientation(parent);

		if( orientation == LinearLayoutManager.VERTICAL ){
			outRect.top = divider.getIntrinsicHeight();
		}else if( orientation == LinearLayoutManager.HORIZONTAL ){
			outRect.left = divider.getIntrinsicWidth();
		}

	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
		if( divider == null ){
			return;
		}
		int firstChild = layoutManager.findFirstVisibleItemPosition();
		final int orientation = getOrientation(parent);
		final int childCount = parent.getChildCount();


		if( orientation == LinearLayoutManager.VERTICAL ){
			for( int i=0; i<childCount; i++ ){
				// Child 0 is skipped only when it is adapter position 0. With the first visible
				// item at 3, child 0 still gets its divider.
				if( i == 0 && firstChild == 0 ){      //第一个不画头
					continue;
				}

				final View child = parent.getChildAt(i);
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

				// The left edge adds both paddings, while the right edge subtracts only the
				// child's right padding.
				final int left = parent.getPaddingLeft()+child.getPaddingLeft();
				final int right = parent.getWidth()-child.getPaddingRight();

				// The divider ends just above the child's top margin. For example, top 200, margin
				// 8 and height 2 give bounds from 190 to 192.
				final int bottom = child.getTop()-params.topMargin;
				final int top = bottom-divider.getIntrinsicHeight();

				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}

		}

	}

	private int getOrientation(RecyclerView parent) {
		if( parent.getLayoutManager() instanceof LinearLayoutManager ){
			final LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
			return layoutManager.getOrientation();
		}else{
			throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
		}
	}
}
