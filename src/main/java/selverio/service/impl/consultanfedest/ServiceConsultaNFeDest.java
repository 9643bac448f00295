/*
 * Reads one attribute from the request and passes it to a DAO from the shared factory, either to
 * fetch the stored destination NF-e record for an NF-e key or to get the last NSU for a company.
 */
package selverio.service.impl.consultanfedest;

import selverio.model.vo.ConsultaNFeDestNFe;
import selverio.model.vo.Empresa;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceConsultaNFeDest extends CoreService {

    /**
     * Each constant holds the exact name of the method it labels, so rename both together.
     */
    public static final String FIND_CONSULTA_NFE_DEST_NFE_POR_CHAVE_NFE = "findConsultaNFeDestNFePorChaveNFe";
    public static final String GET_ULTIMO_NSU = "getUltimoNSU";

    public ConsultaNFeDestNFe findConsultaNFeDestNFePorChaveNFe(CoreRequestContext request) {
        String chaveNFe = (String) request.getAttribute("chaveNFe");
        return CoreDAOFactory.getInstance().getDAOConsultaNFeDestNFe().getConsultaNFeDesNFePorChaveNFe(chaveNFe);
    }

    public String getUltimoNSU(CoreRequestContext request) throws ExceptionService {
        Empresa empresa = (Empresa) request.getAttribute("empresa");
        return CoreDAOFactory.getInstance().getDAOConsultaNFeDest().getUltNSU(empresa);
    }
}
