/*
 * ListView that measures itself tall enough for all of its rows, whatever height its parent
 * offers.
 */
package me.garsavio.G7Annotation.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InsetListView extends ListView {

	public InsetListView(Context context) {
		super(context);
	}

	public InsetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsetListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is discarded. AT_MOST with a huge size lets ListView measure
		// every row, and the shift keeps the size inside MeasureSpec's 30 size bits.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
