/*
 * Produces RTF output for a BI result: AuxJasperPrint builds a DataOutput from the data, and the
 * RTF exporter then runs on that object before it is returned. The export works on the DataOutput
 * made in the first step, so that step must come first.
 */
package selverio.service.impl.buildbusinessintelligence.outputter.impl;

import selverio.exceptions.ExceptionExportRelatorio;
import selverio.exceptions.ExceptionGeracaoBI;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import selverio.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;
import selverio.utilities.impl.jasperreports.auxiliar.FormImpressaoExporterRtf;

/**
 * Gera output.
 *
 */
public class BIRtfOutputter implements BIBaseOutputter {

    @Override
    public DataOutput outputData(DataResult data) throws ExceptionGeracaoBI {
        try {
            DataOutput out = new AuxJasperPrint().gerarJasperPrint(data);
            new FormImpressaoExporterRtf().buildOutputReport(out);
            return out;
        } catch (ExceptionService ex) {
            throw new ExceptionGeracaoBI(ex);
        } catch (ExceptionExportRelatorio ex) {
            throw new ExceptionGeracaoBI(ex);
        }
    }

}
