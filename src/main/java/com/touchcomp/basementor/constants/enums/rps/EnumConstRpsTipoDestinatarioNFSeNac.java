package com.touchcomp.basementor.constants.enums.rps;

/**
 * Addressee of a national NFS-e service: the taker itself, or someone else.
 */
public enum EnumConstRpsTipoDestinatarioNFSeNac {

	PROPRIO_TOMADOR_ADQUIRENTE((short) 0),

	OUTRO_DESTINATARIO((short) 1);

	/**
	 * Read the code through getCodigo. 0 is the taker itself, 1 another addressee.
	 */
	public final short value;

	private EnumConstRpsTipoDestinatarioNFSeNac(short value) {
		this.value = value;
	}

	public short getCodigo() {
		return value;
	}
}
