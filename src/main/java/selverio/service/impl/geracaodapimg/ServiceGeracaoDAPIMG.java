/*
 * Request-driven entry point for writing the DAPI file. It reads the period, directory, company
 * and regime flags from named request attributes and passes them in that order to AuxGeraDAPIMG.
 */
package selverio.service.impl.geracaodapimg;

import selverio.model.vo.Empresa;

import java.io.File;
import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGeracaoDAPIMG extends CoreService {

    /**
     * Equals the name of the method below, so a caller can pass it as the operation name of the
     * request.
     */
    public static final String GERAR_ARQUIVO_DAPI = "geracaoArquivoDAPIMG";

    /**
     * Writes dapi_mg_<period>.txt in the "diretorio" of the request (see AuxGeraDAPIMG) and
     * answers true.
     */
    public Boolean geracaoArquivoDAPIMG(CoreRequestContext cq) throws ExceptionService {
        // Each attribute is cast without a type check. A value of the wrong type raises
        // ClassCastException, and an absent one reaches AuxGeraDAPIMG as null.
        new AuxGeraDAPIMG().geracaoArquivoDAPIMG((Date) cq.getAttribute("periodo"), (File) cq.getAttribute("diretorio"), (Empresa) cq.getAttribute("empresa"),
                (String) cq.getAttribute("regimeRecolhimento"), (Short) cq.getAttribute("regimeEspecialFiscalizacao"), (Short) cq.getAttribute("optanteFundese"),
                (Short) cq.getAttribute("movimentoCafe"), (Short) cq.getAttribute("dapiSubstituicao"), (Date) cq.getAttribute("dataLimitePagamento"));
        // Every failure surfaces as an exception, so false is never returned.
        return true;
    }
}
