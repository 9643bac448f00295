/*
 * Three possible issuers of a national NFS-e, coded 1 to 3 with no code 0, exposed through value
 * and getValue.
 */
package com.touchcomp.basementor.constants.enums.rps;

/**
 * Issuer of a national NFS-e (tpEmit).
 */
public enum EnumConstEmitenteRpsNFSeNac {

	PRESTADOR((short) 1),

	TOMADOR((short) 2),

	INTERMEDIARIO((short) 3);

	public final short value;

	private EnumConstEmitenteRpsNFSeNac(short value) {
		this.value = value;
	}

	public short getValue() {
		return value;
	}
}
