package com.touchcomp.basementor.constants.enums.criteria;

/**
 * Direction of a sort key in a search criteria.
 */
public enum EnumConstBaseOrder {

	/**
	 * No stored code here: only the constant, its name and its ordinal identify it.
	 */
	ASCEND,

	DESCEND;
}
