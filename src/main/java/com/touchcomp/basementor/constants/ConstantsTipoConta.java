package com.touchcomp.basementor.constants;

/**
 * Kind of a bank account.
 */
public class ConstantsTipoConta {

	/**
	 * Persisted codes; a new kind needs a new number.
	 */
	public static final Short CONTA_CORRENTE = 0;
	public static final Short CONTA_POUPANCA = 1;
	public static final Short CONTA_SALARIO = 2;
}
