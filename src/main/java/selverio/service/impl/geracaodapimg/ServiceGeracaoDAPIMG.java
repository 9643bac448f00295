package selverio.service.impl.geracaodapimg;

import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGeracaoDAPIMG extends CoreService {

    /**
     * Name passed to the service dispatcher to reach geracaoArquivoDAPIMG.
     */
    public static final String GERAR_ARQUIVO_DAPI = "geracaoArquivoDAPIMG";

    /**
     * Always returns true and reads nothing from the request.
     */
    public Boolean geracaoArquivoDAPIMG(CoreRequestContext cq) {
        return true;
    }
}
