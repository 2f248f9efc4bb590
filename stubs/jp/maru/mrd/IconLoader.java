/*
 * Stand-in for the icon ad SDK's loader (jp.maru.mrd.IconLoader). It is not the SDK: there is no
 * ad server here, so it keeps the cells joined to it and loads nothing.
 */
package jp.maru.mrd;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {
	final List<IconCell> cells = new ArrayList<IconCell>();

	public IconLoader(String mediaCode, Context context) {
	}

	public void setRefreshInterval(int seconds) {
	}

	public void startLoading() {
	}

	public void stopLoading() {
	}
}
