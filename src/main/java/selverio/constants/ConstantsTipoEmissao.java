package selverio.constants;

public interface ConstantsTipoEmissao {

	/*
	 * Constantes referentes ao tipo de emissão
	 * da NF-e
	 */

	int EMISSAO_NORMAL = 1;
	/**
	 * Values run from 1 to 7; 0 is not a valid emission type.
	 */
	int CONTIGENCIA_FS = 2;
	int CONTIGENCIA_SCAN = 3;
	int CONTIGENCIA_DPEC = 4;
	int CONTIGENCIA_FS_DA = 5;
	int CONTIGENCIA_SVC_AN = 6;
	int CONTIGENCIA_SVC_RS = 7;
}
