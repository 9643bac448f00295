/*
 * Exposes two lookups of tomador/prestador RPS data. Each method reads its string arguments from
 * the request context by attribute name and passes them to the DAO obtained from CoreDAOFactory,
 * returning the DAO result unchanged.
 */
package selverio.service.impl.tomadorprestadorrps;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceTomadorPrestadorRPS extends CoreService{
    
    /**
     * Each constant's value matches the name of one method of this class, so renaming a method
     * means changing its constant too.
     */
    public static final String FIND_UNIDADE_FAT_TOM_PRES_RPS_CNPJ_CEP = "findUnidadeFatTomPresRPS";
    public static final String FIND_TOMADOR_PRESTADOR_RPS_CNPJ = "findTomPresRPSCNPJ";
    
    public Object findUnidadeFatTomPresRPS(CoreRequestContext cq){
        String cnpj = (String) cq.getAttribute("cnpj");
        String cep = (String) cq.getAttribute("cep");
        return CoreDAOFactory.getInstance().getDAOTomadorPrestadorRps().findUnidadeFatTomPresRPS(cnpj, cep);        
    }
    
    public Object findTomPresRPSCNPJ(CoreRequestContext cq){
        String cnpj = (String) cq.getAttribute("cnpj");
        return CoreDAOFactory.getInstance().getDAOTomadorPrestadorRps().findTomPresRPSCNPJ(cnpj);        
    }
    
}
