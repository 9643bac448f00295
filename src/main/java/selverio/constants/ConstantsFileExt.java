/*
 * File extensions without a leading dot. Join them with "." when building a name.
 */
package selverio.constants;

public interface ConstantsFileExt {

	public static final String FILE_EXT_TXT = "txt";
	
	public static final String FILE_EXT_XLS = "xls";
	
	public static final String FILE_EXT_RTF = "rtf";
	
	public static final String FILE_EXT_JPG = "jpg";
	
	public static final String FILE_EXT_PNG = "png";
	
	/**
	 * "RE" and "SD" are uppercase while the rest are lowercase. Case-sensitive comparisons must
	 * use them exactly.
	 */
	public static final String FILE_EXT_RE = "RE";
	
	public static final String FILE_EXT_XML = "xml";
	
	public static final String FILE_EXT_JRXML = "jrxml";
	
	public static final String FILE_EXT_SD = "SD";
	
	public static final String FILE_EXT_DAT = "dat";
	
}
