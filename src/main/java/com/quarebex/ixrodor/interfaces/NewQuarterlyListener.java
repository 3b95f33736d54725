/*
 * Callback contract with three actions, each given the NewQuarterlyBean it applies to.
 */
package com.quarebex.ixrodor.interfaces;

import com.quarebex.ixrodor.bean.NewQuarterlyBean;

public interface NewQuarterlyListener {
	public void OnLongClick(NewQuarterlyBean bean);
	public void OnReadOrDownloadClick(NewQuarterlyBean bean);
	public void OnReadOnlineClick(NewQuarterlyBean bean);
}
