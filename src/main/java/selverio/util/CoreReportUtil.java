package selverio.util;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import selverio.model.vo.Empresa;

/**
 * Where the compiled reports are (the reports folder of the working directory) and the
 * parameters every report of a company gets.
 */
public class CoreReportUtil {

    private final Empresa empresa;

    /**
     * One instance per company; it holds only the company.
     */
    private CoreReportUtil(Empresa empresa) {
        this.empresa = empresa;
    }

    public static CoreReportUtil instance(Empresa empresa) {
        return new CoreReportUtil(empresa);
    }

    /**
     * The reports folder, ending with the separator: several listings append their folder name to
     * it directly.
     */
    public static String getPathReports() {
        // Relative to user.dir, so the process must start in the folder that holds reports.
        return System.getProperty("user.dir") + File.separator + "reports" + File.separator;
    }

    /**
     * Folder of the reports shared by several modules, ending with the separator.
     */
    public static String getPathOutros() {
        return getPathReports() + File.separator + "outros" + File.separator;
    }

    public static String getSubReportDirOutros() {
        return getPathOutros();
    }

    /**
     * Adds the default parameters to the given map (a new one when null) and returns it.
     */
    public HashMap getDefaultParams(HashMap params) {
        if (params == null) {
            params = new HashMap();
        }
        // The reports read these parameter names, so renaming a key breaks every report that uses
        // it.
        params.put("SUBREPORT_DIR", getPathReports() + File.separator);
        params.put("SUBREPORT_DIR_OUTR", getSubReportDirOutros());
        params.put("REPORT_LOCALE", new Locale("pt", "BR"));
        if (empresa != null && empresa.getIdentificador() != null) {
            // Sent as an Integer, and only when the company has an identifier; otherwise
            // ID_EMPRESA is absent.
            params.put("ID_EMPRESA", empresa.getIdentificador().intValue());
        }
        return params;
    }
}
