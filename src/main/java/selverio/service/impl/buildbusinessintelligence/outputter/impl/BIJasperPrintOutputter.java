/*
 * Returns the DataOutput that AuxJasperPrint builds from the data as it is, with no export step
 * after it. This serves callers that want the built report itself rather than a file in a given
 * format.
 */
package selverio.service.impl.buildbusinessintelligence.outputter.impl;

import selverio.exceptions.ExceptionGeracaoBI;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.service.impl.buildbusinessintelligence.outputter.AuxJasperPrint;
import selverio.service.impl.buildbusinessintelligence.outputter.BIBaseOutputter;

/**
 * Somente cria o JasperPrint.
 *
 */
public class BIJasperPrintOutputter implements BIBaseOutputter {

    @Override
    public DataOutput outputData(DataResult data) throws ExceptionGeracaoBI {
        try {
            return new AuxJasperPrint().gerarJasperPrint(data);
        } catch (ExceptionService ex) {
            throw new ExceptionGeracaoBI(ex);
        }
    }

}
