/*
 * Exports a filled report as an HTML page. The one-argument overload creates a .html temp file,
 * records it on the DataOutputBI and delegates to the two-argument overload. That overload runs a
 * JasperReports HTML exporter with a default report configuration over out's JasperPrint, writes
 * into the given file and returns it. Errors are logged and rethrown as ExceptionExportRelatorio.
 */
package selverio.utilities.impl.jasperreports.auxiliar;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.impl.jasperreports.FormatoImpressaoBase;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleHtmlReportConfiguration;

public class FormImpressaoExporterHtml extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionExportRelatorio {
        try {
            File f = createTempFile("mentor_doc", ".html");
            // This is recorded before the export, so out refers to the file even when the export
            // fails.
            out.setFile(f);
            return buildOutputReport(out, f);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }

    @Override
    public File buildOutputReport(DataOutputBI out, File output) throws ExceptionExportRelatorio {
        try {
            //create exporter  
            HtmlExporter exporter = new HtmlExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // HTML uses its own output type rather than a plain stream or writer, and that type is
            // built on the target file.
            exporter.setExporterOutput(new SimpleHtmlExporterOutput(output));
            SimpleHtmlReportConfiguration config = new SimpleHtmlReportConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            return output;
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }
}
