/*
 * Callback contract with three actions, each given the DoubleWinBean it applies to.
 */
package com.quarebex.ixrodor.interfaces;

import com.quarebex.ixrodor.bean.DoubleWinBean;

public interface DoubleWinListener {
	public void OnLongClick(DoubleWinBean bean);
	public void OnReadOrDownloadClick(DoubleWinBean bean);
	public void OnReadOnlineClick(DoubleWinBean bean);
}
