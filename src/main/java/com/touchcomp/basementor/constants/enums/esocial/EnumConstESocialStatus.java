package com.touchcomp.basementor.constants.enums.esocial;

/**
 * eSocial processing status of an event (cStat): success, or success with warnings.
 */
public enum EnumConstESocialStatus {

	STATUS_SUCESSO(201L),

	STATUS_SUCESSO_ADVERTENCIA(202L);

	/**
	 * Boxed Long: 201 and 202 fall outside the Long cache, so compare with equals or longValue,
	 * not ==.
	 */
	public final Long value;

	private EnumConstESocialStatus(Long value) {
		this.value = value;
	}

	public Long getValue() {
		return value;
	}
}
