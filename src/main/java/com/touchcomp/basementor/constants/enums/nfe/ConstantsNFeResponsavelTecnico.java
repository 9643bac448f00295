package com.touchcomp.basementor.constants.enums.nfe;

/**
 * Technical responsible (infRespTec) written in the NF-e. The data belong to whoever runs the
 * system, so they are read from the system properties nfe.respTec.cnpj, nfe.respTec.contato,
 * nfe.respTec.email and nfe.respTec.fone (empty when not set).
 */
public class ConstantsNFeResponsavelTecnico {

	/**
	 * Read once when the class loads; setting the property later has no effect until restart.
	 */
	public static final String CNPJ = System.getProperty("nfe.respTec.cnpj", "");
	public static final String CONTATO = System.getProperty("nfe.respTec.contato", "");
	public static final String EMAIL = System.getProperty("nfe.respTec.email", "");
	/**
	 * The property key ends in fone, not telefone.
	 */
	public static final String TELEFONE = System.getProperty("nfe.respTec.fone", "");
}
