/*
 * Exports a filled report as plain text laid out on a fixed character grid. The one-argument
 * overload creates a .txt temp file, stores it on the DataOutputBI and delegates. The two-argument
 * overload also accepts a null file and creates its own. It sets both an exporter configuration
 * and a report configuration with the grid cell size, then writes through a writer. IO and
 * JasperReports errors are logged and rethrown as ExceptionExportRelatorio.
 */
package selverio.utilities.impl.jasperreports.auxiliar;

import com.touchcomp.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;

import java.io.File;
import java.io.IOException;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.utilities.impl.jasperreports.FormatoImpressaoBase;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleTextExporterConfiguration;
import net.sf.jasperreports.export.SimpleTextReportConfiguration;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;

public class FormImpressaoExporterTxt extends FormatoImpressaoBase {

    @Override
    public File buildOutputReport(DataOutputBI out) throws ExceptionExportRelatorio {
        try {
            File f = createTempFile("mentor_doc", ".txt");
            // This is stored before the export runs, so out names this file even if the export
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
            // A null file gets a fresh temp file here, but this path does not store it on out, so
            // the caller learns of it only from the return value.
            if (output == null) {
                output = createTempFile("mentor_doc", ".txt");
            }
            //create exporter  
            JRTextExporter exporter = new JRTextExporter();
            exporter.setExporterInput(new SimpleExporterInput(out.getJasperPrint()));
            exporter.setExporterOutput(new SimpleWriterExporterOutput(output));
            SimpleTextExporterConfiguration config = new SimpleTextExporterConfiguration();
            exporter.setConfiguration(config);
            // The text grid: pixels of the print per character, across and down.
            SimpleTextReportConfiguration reportConfig = new SimpleTextReportConfiguration();
            // With a 5 by 10 cell, an element 100 pixels wide and 40 high takes 20 characters
            // across and 4 lines down.
            reportConfig.setCharWidth(5f);
            reportConfig.setCharHeight(10f);
            // This setConfiguration overload takes the report-level configuration, so it adds to
            // the exporter configuration set above instead of replacing it.
            exporter.setConfiguration(reportConfig);
            exporter.exportReport();
            return output;
        } catch (IOException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        } catch (JRException ex) {
            logger.error(ex.getClass(), ex);
            throw new ExceptionExportRelatorio(ex);
        }
    }
}
