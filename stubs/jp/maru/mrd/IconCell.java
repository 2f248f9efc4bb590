/*
 * Stand-in for the icon ad SDK's cell view (jp.maru.mrd.IconCell). It is not the SDK: it shows a
 * plain grey box where an ad icon would be, and joins the loader it is given.
 */
package jp.maru.mrd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class IconCell extends View {
	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		loader.cells.add(this);
	}
}
