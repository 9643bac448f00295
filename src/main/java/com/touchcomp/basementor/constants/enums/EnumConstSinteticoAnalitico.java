package com.touchcomp.basementor.constants.enums;

/**
 * Account mark: synthetic (groups other accounts) or analytic (takes entries).
 */
public enum EnumConstSinteticoAnalitico {

	SINTETICO((short) 0),

	ANALITICO((short) 1);

	public final short value;

	private EnumConstSinteticoAnalitico(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}

	/**
	 * The same value widened to int, for int comparisons and parameters.
	 */
	public int getValueInt() {
		return value;
	}
}
