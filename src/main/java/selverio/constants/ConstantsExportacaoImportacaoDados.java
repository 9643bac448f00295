/*
 * Boxed Short codes for the data format (XML or Excel) and the direction (export or import). The
 * two sets reuse 0 and 1.
 */
package selverio.constants;

public interface ConstantsExportacaoImportacaoDados {
	
	public static final Short EXPORT_IMPORT_XML = 0;
	public static final Short EXPORT_IMPORT_EXCEL = 1;
	
	public static final Short EXPORTACAO = 0;
	public static final Short IMPORTACAO = 1;

}
