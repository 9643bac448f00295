/*
 * Stand-in for the org.brazilutils library (UF), which no package registry serves. Only the
 * members the project calls, written from its callers.
 */
package org.brazilutils.br.uf;

import org.brazilutils.br.uf.ie.InscricaoEstadual;

/**
 * The Brazilian states by their abbreviation, each with the mask of its current state
 * registration (inscricao estadual) format.
 */
public enum UF {

	AC("##.###.###/###-##"),
	AL("#########"),
	AM("##.###.###-#"),
	AP("#########"),
	BA("#######-##"),
	CE("########-#"),
	DF("##.###.###/###-##"),
	ES("###.###.##-#"),
	GO("##.###.###-#"),
	MA("##.###.###-#"),
	MG("###.###.###/####"),
	MS("##.###.###-#"),
	MT("##########-#"),
	PA("##-######-#"),
	PB("##.###.###-#"),
	PE("#######-##"),
	PI("##.###.###-#"),
	PR("###.#####-##"),
	RJ("##.###.##-#"),
	RN("##.###.###-#"),
	RO("#############-#"),
	RR("########-#"),
	RS("###/#######"),
	SC("###.###.###"),
	SE("########-#"),
	SP("###.###.###.###"),
	TO("##.###.###-#");

	private final InscricaoEstadual inscricaoEstadual;

	UF(String ieMask) {
		this.inscricaoEstadual = new InscricaoEstadual(ieMask);
	}

	public InscricaoEstadual getInscricaoEstadual() {
		return inscricaoEstadual;
	}
}
