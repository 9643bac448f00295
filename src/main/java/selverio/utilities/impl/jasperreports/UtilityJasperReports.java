package selverio.utilities.impl.jasperreports;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.util.CoreReportUtil;

/**
 * Report helpers handed out by CoreUtilityFactory: where the compiled reports are, and the export
 * of a filled report to a file in a given format.
 */
public class UtilityJasperReports {

    /**
     * Folder of the compiled reports (without the trailing separator).
     */
    public String getPathReports() {
        // Delegates on every call; nothing is cached here.
        return CoreReportUtil.getPathReports();
    }

    /**
     * Writes the filled report of out to the given file in the format of the exporter, and
     * returns the file.
     */
    public File export(FormatoImpressaoBase formato, DataOutputBI out, File file) throws ExceptionExportRelatorio {
        // The format alone decides how the file is written; the file returned is whatever
        // buildOutputReport returns.
        return formato.buildOutputReport(out, file);
    }
}
