/*
 * Exports a filled report as CSV. The one-argument overload creates a .csv temp file, records it
 * on the DataOutputBI and delegates to the two-argument overload. That overload runs a
 * JasperReports CSV exporter with default settings over out's JasperPrint, writes into the given
 * file and returns the same file. Failures are logged and rethrown as ExceptionExportRelatorio.
 */
package selverio.utilities.impl.jasperreports.auxiliar;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.impl.jasperreports.FormatoImpressaoBase;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.export.SimpleCsvExporterConfiguration;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class FormImpressaoExporterCsv extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionExportRelatorio {
        try {
            File f = createTempFile("mentor_doc", ".csv");
            // This is stored before the export runs, so out already names the file if the export
            // then fails.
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
            JRCsvExporter exporter = new JRCsvExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            // CSV is character data, so the output goes through a writer rather than a byte
            // stream.
            exporter.setExporterOutput(new SimpleWriterExporterOutput(output));
            SimpleCsvExporterConfiguration config = new SimpleCsvExporterConfiguration();
            exporter.setConfiguration(config);
            exporter.exportReport();
            return output;
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }
}
