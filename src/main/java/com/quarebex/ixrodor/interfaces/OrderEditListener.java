/*
 * Single callback that receives the OrderParticularBean whose delete action fired.
 */
package com.quarebex.ixrodor.interfaces;

import com.quarebex.ixrodor.bean.OrderParticularBean;

public interface OrderEditListener {
	public void OnDeleteClick(OrderParticularBean bean);
}
