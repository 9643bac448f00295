/*
 * Service entry points for integration checks. Each method reads its inputs from named request
 * context attributes and hands them unchanged to the DAO returned by getDAOIntegracaoPontoFolha on
 * the CoreDAOFactory singleton. Nothing is validated or transformed here, so a missing attribute
 * reaches the DAO as null.
 */
package selverio.service.impl;

import selverio.model.vo.Empresa;

import java.util.Date;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceIntegracaoPontoFolha extends CoreService {

    /**
     * Each constant holds the exact name of the method with the same purpose below.
     */
    public static final String VERIFICAR_DATA_INTEGRACAO_MAX = "verificarDataIntegracaoMax";
    public static final String VERIFICAR_INTEGRACAO_POR_INTERVALO_DATAS = "verificarIntegracaoPorIntervaloDeDatas";

    public Date verificarDataIntegracaoMax(CoreRequestContext request) {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOIntegracaoPontoFolha().verificarDataIntegracaoMax(empresa);
    }

    /**
     * The period bounds come from "dataInicial" and "dataFinal" and the company from "empresa";
     * their order is not checked here.
     */
    public Boolean verificarIntegracaoPorIntervaloDeDatas(CoreRequestContext request) {
        Date dataInicial = (Date) request.getAttribute("dataInicial");
        Date dataFinal = (Date) request.getAttribute("dataFinal");
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOIntegracaoPontoFolha().verificarIntegracaoPorIntervaloDeDatas(dataInicial, dataFinal, empresa);
    }

}
