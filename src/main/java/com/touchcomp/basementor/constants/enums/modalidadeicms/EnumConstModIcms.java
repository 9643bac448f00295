package com.touchcomp.basementor.constants.enums.modalidadeicms;

/**
 * ICMS base calculation modality (modBC) codes.
 */
public enum EnumConstModIcms {

	PAUTA("1");

	/**
	 * modBC code kept as text; PAUTA is "1", not a number.
	 */
	public final String value;

	private EnumConstModIcms(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
