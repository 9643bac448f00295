/*
 * Reads a time-clock integration file for a company using an integration profile, as a service
 * operation that takes its inputs from the request context and passes the parsing work to
 * UtilIntegracaoPontoEletronico.
 */
package selverio.service.impl.cartaoponto;

import selverio.model.vo.PerfilIntegracaoPonto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.impl.rh.UtilIntegracaoPontoEletronico;

public class ServiceIntegracaoCartaoPonto extends CoreService {

    public static final String READ_ARQUIVO_PONTO = "readArquivoPonto";

    /**
     * Expects a File under "arquivo", a PerfilIntegracaoPonto under "perfil" and a Long under
     * "idEmpresa". It returns whatever raw list the utility produces, and file, parse and service
     * errors propagate to the caller unchanged.
     */
    public List readArquivoPonto(CoreRequestContext cq) throws FileNotFoundException, IOException, ExceptionService, ParseException {
        File arquivo = (File) cq.getAttribute("arquivo");
        PerfilIntegracaoPonto perfil = (PerfilIntegracaoPonto) cq.getAttribute("perfil");
        Long idEmpresa = (Long) cq.getAttribute("idEmpresa");

        List l = new UtilIntegracaoPontoEletronico().readArquivoIntegracaoPonto(arquivo, perfil, idEmpresa);
        return l;
    }
}
