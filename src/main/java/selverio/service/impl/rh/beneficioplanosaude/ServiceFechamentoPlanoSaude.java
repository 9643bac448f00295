/*
 * Service entry point for the health plan import. It reads the company, period, file and export
 * settings from the request context and hands them to UtilityFechamentoPlanoSaude, returning its
 * list unchanged.
 */
package selverio.service.impl.rh.beneficioplanosaude;

import selverio.model.vo.Empresa;
import selverio.model.vo.ExportacaoArquivoConveniosFolha;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceFechamentoPlanoSaude extends CoreService {

    /**
     * Holds the same name as the method below, so it can serve as that operation's name.
     */
    public static final String EFETUAR_IMPORTACAO_PLANO_DE_SAUDE = "efetuarImportacaoPlanoSaude";

    /**
     * Attributes are cast without checks, so a value of the wrong type under any key throws
     * ClassCastException.
     */
    public List efetuarImportacaoPlanoSaude(CoreRequestContext r) throws IOException, FileNotFoundException, ExceptionService {
        Empresa empresa = (Empresa) r.getAttribute("empresa");
        Date periodo = (Date) r.getAttribute("periodo");
        File file = (File) r.getAttribute("file");
        ExportacaoArquivoConveniosFolha exp = (ExportacaoArquivoConveniosFolha) r.getAttribute("exp");
        return new UtilityFechamentoPlanoSaude().efetuarImportacaoPlanoSaude(file, periodo, empresa, exp);
    }
}
