/*
 * Single callback that receives the Order2Bean whose delete action fired.
 */
package com.quarebex.ixrodor.interfaces;

import com.quarebex.ixrodor.bean.Order2Bean;

public interface LocalOrderEditListener {
	public void OnDeleteClick(Order2Bean bean);
}
