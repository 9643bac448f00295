/*
 * Stand-in for the org.brazilutils library (InscricaoEstadual), which no package registry serves.
 * Only the members the project calls, written from its callers.
 */
package org.brazilutils.br.uf.ie;

/**
 * The state registration (inscricao estadual) format of one state: its mask, with '#' for each
 * digit.
 */
public class InscricaoEstadual {

	private final String mask;

	public InscricaoEstadual(String mask) {
		this.mask = mask;
	}

	public String getMask() {
		return mask;
	}
}
