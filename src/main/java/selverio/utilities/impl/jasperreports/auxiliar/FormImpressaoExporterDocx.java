/*
 * Exports a filled report as a Word .docx document. The one-argument overload makes a .docx temp
 * file, stores it on the DataOutputBI and hands it to the two-argument overload. That overload
 * feeds out's JasperPrint to a JasperReports DOCX exporter with default settings, writes the
 * result into the given file and returns that same file.
 */
package selverio.utilities.impl.jasperreports.auxiliar;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.impl.jasperreports.FormatoImpressaoBase;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.export.SimpleDocxReportConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

public class FormImpressaoExporterDocx extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionExportRelatorio {
        try {
            File f = createTempFile("mentor_doc", ".docx");
            // This is set before exporting, so out keeps pointing at this file even if the export
            // below throws.
            out.setFile(f);
            return buildOutputReport(out, f);
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }

    @Override
    public File buildOutputReport(DataOutputBI out, File  output) throws ExceptionExportRelatorio {
        try {
            //create exporter  
            JRDocxExporter exporter = new JRDocxExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // DOCX is a binary zip package, so the output is a byte stream rather than a writer.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            SimpleDocxReportConfiguration config = new SimpleDocxReportConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            return output;
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }
}
