/*
 * Int export-format codes and String map keys for report generation.
 */
package selverio.constants;

public interface ConstantsJasperReports {
	
	/**
	 * Format codes are not numbered in a row (0 to 6, then 9, 10, 11 and 14), so code must not
	 * treat them as a dense 0..n range.
	 */
	public static final int PDF = 0;
	public static final int RTF = 1;
	public static final int ODT = 2;
	public static final int HTML = 3;
	public static final int XLS = 4;
	public static final int CSV = 5;
	public static final int XML = 6;
	public static final int TXT = 9;
	public static final int XLSX = 14;
	
	public static final int XHTML = 10;
	public static final int DOCX = 11;
	
	/**
	 * Keys are all-lowercase texts with no separators.
	 */
	public static final String REPORT_FILE_NAME = "reportfilename";
	public static final String REPORT_FILE_PATH = "reportfilepath";
	public static final String REPORT_EXPORT_OP = "reportexportop";

}
