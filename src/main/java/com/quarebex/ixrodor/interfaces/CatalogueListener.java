/*
 * Callback contract with three actions, each given the CatalogueBean it applies to.
 */
package com.quarebex.ixrodor.interfaces;

import com.quarebex.ixrodor.bean.CatalogueBean;

public interface CatalogueListener {
	public void OnLongClick(CatalogueBean bean);
	public void OnReadOrDownloadClick(CatalogueBean bean);
	public void OnReadOnlineClick(CatalogueBean bean);
}
