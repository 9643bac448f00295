/*
 * Exports a filled report as an Excel .xlsx workbook. The one-argument overload creates a .xlsx
 * temp file, stores it on the DataOutputBI and delegates. The two-argument overload also accepts a
 * null file and creates its own. It then runs a JasperReports XLSX exporter with default settings
 * over out's JasperPrint and returns the written file. IO and JasperReports errors are logged and
 * rethrown as ExceptionExportRelatorio.
 */
package selverio.utilities.impl.jasperreports.auxiliar;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.impl.jasperreports.FormatoImpressaoBase;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxExporterConfiguration;

public class FormImpressaoExporterXlsx extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionExportRelatorio {
        try {
            File f = createTempFile("mentor_doc", ".xlsx");
            // This is recorded before the export, so out names the file even if the export then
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
            // A null file gets a new temp file, which is not stored on out here; only the return
            // value carries it back to the caller.
            if (output == null) {
                output = createTempFile("mentor_doc", ".xlsx");
            }
            //create exporter  
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // XLSX is a zip package, so the output is a byte stream, not a writer.
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
            SimpleXlsxExporterConfiguration config = new SimpleXlsxExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            return output;
        } catch (IOException ex) {
            // This is reached only when creating the temp file for a null output fails.
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }

}
