/*
 * Stand-in for the org.brazilutils library (CpfCnpj), which no package registry serves. Only the
 * members the project calls, written from its callers.
 */
package org.brazilutils.br.cpfcnpj;

/**
 * A CPF (11 digits) or CNPJ (14 digits) number, told apart by its number of digits.
 */
public class CpfCnpj {

	public static final String CPF_MASK = "###.###.###-##";
	public static final String CNPJ_MASK = "##.###.###/####-##";

	private final String number;

	/**
	 * @param value the number, with or without mask characters
	 * @throws IllegalArgumentException when the value has neither 11 nor 14 digits
	 */
	public CpfCnpj(String value) {
		this.number = value.replaceAll("\\D", "");
		if (number.length() != 11 && number.length() != 14) {
			throw new IllegalArgumentException("Not a CPF or CNPJ: " + value);
		}
	}

	public boolean isCpf() {
		return number.length() == 11;
	}

	/**
	 * The mask of the kind of number held.
	 */
	public String getMask() {
		return isCpf() ? CPF_MASK : CNPJ_MASK;
	}
}
