package com.zalsatec.ykds.ctrl.model.air;

/**
 * 第二、三版空调的命令：按类别步进，返回新状态的码
 */
public interface AirEvent {

	/** Steps the category to its next value; the code of the new state, null when there is none. */
	String getNextValueByCatogery(AirConCatogery catogery);

	/** Steps the category back to its previous value; the code of the new state. */
	String getForwardValueByCatogery(AirConCatogery catogery);

	/** The category's current value. */
	String getCurrValue(AirConCatogery catogery);

	AirStatus getCurrStatus();

	/** Takes the indexes of a saved state. */
	void setCurrStatus(Air air);
}
