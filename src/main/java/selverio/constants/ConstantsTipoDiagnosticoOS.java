package selverio.constants;

public interface ConstantsTipoDiagnosticoOS {

	// Interface criada para passar os campos tipos
	// diagnosticos da OS

	public short TIPO_DIAGNOSTICO_PROCESSO = 0;
	/**
	 * Only two diagnostic types exist, 0 and 1.
	 */
	public short TIPO_DIAGNOSTICO_PRODUTO = 1;

}
