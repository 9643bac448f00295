package selverio.constants;

/**
 * Sources of imported time-keeping events: the Excel sheet is the first.
 */
public interface ConstantsConfPlanExcelEventos {

	/**
	 * Saved in the import configuration. A new number would misread saved configurations.
	 */
	public static final short IMPORT_EXCEL = 0;
}
