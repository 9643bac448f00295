/*
 * Applies a mass boleto-generation batch by copying the batch's carteira de cobrança onto every
 * Titulo reachable from it, saving each title, and then saving the batch itself. The three search
 * methods each read one filter object from the request and pass it unchanged to the batch DAO,
 * returning its list.
 */
package selverio.service.impl.geracaoboletoenviomassa;

import selverio.model.vo.GeracaoBoletoEnvioMassa;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Rps;
import selverio.model.vo.Titulo;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceGeracaoBoletoEnvioMassa extends CoreService{

    /**
     * Each constant holds exactly the name of the method it matches, so the operation can be
     * selected by that string.
     */
    public static final String SALVAR_GERACAO_BOLETO_ENVIO_MASSA = "salvarGeracaoBoletoEnvioMassa";
    public static final String PESQUISAR_GERACAO_BOLETO_RPS = "pesquisarGeracaoBoletoRps";
    public static final String PESQUISAR_GERACAO_BOLETO_NOTA_FISCAL_PROPRIA = "pesquisarGeracaoBoletoNotaFiscalPropria";
    public static final String PESQUISAR_GERACAO_BOLETO_TITULO = "pesquisarGeracaoBoletoTitulo";

    /**
     * Titles come from three sources: each RPS, each payment entry of each own invoice, and the
     * batch's direct title list. Each title is saved on its own before the batch record is
     * written. All three lists and every nested title list must be non-null, because the loops
     * iterate them directly.
     */
    public GeracaoBoletoEnvioMassa salvarGeracaoBoletoEnvioMassa(CoreRequestContext request) throws ExceptionDatabase {
        GeracaoBoletoEnvioMassa vo = (GeracaoBoletoEnvioMassa) request.getAttribute("vo");

            for (Rps r : vo.getListRps()) {
                for (Titulo t : r.getTitulos()) {                   
                    t.setCarteiraCobranca(vo.getCarteiraCobranca()); 
                     CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t); 
                } 
            }

            for (NotaFiscalPropria n : vo.getListNotaPropria()) {
                for (InfPagamentoNfPropria i : n.getInfPagamentoNfPropria()) {
                    for (Titulo t : i.getTitulos()) { 
                     t.setCarteiraCobranca(vo.getCarteiraCobranca()); 
                     CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t); 
                    }
                }
            }

            for (Titulo t : vo.getListTitulo()) {
                t.setCarteiraCobranca(vo.getCarteiraCobranca()); 
                 CoreDAOFactory.getInstance().getDAOTitulo().saveOrUpdate(t);  
            }
   
        
        // The caller gets whatever the batch DAO's saveOrUpdate returns, cast to the batch type,
        // rather than the vo read from the request.
        return (GeracaoBoletoEnvioMassa) CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().saveOrUpdate(vo);
    }

    /**
     * Each search reads its filter from the request attribute rps, notaFiscalPropria or titulo and
     * returns the DAO result as is.
     */
    public List<GeracaoBoletoEnvioMassa> pesquisarGeracaoBoletoRps(CoreRequestContext request) throws ExceptionDatabase {
        Rps rps = (Rps) request.getAttribute("rps");
        return  CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().pesquisarGeracaoBoletoRps(rps);
    }

    public List<GeracaoBoletoEnvioMassa> pesquisarGeracaoBoletoNotaFiscalPropria(CoreRequestContext request) throws ExceptionDatabase {
        NotaFiscalPropria notaFiscalPropria = (NotaFiscalPropria) request.getAttribute("notaFiscalPropria");
        return  CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().pesquisarGeracaoBoletoNotaFiscalPropria(notaFiscalPropria);
    }

    public List<GeracaoBoletoEnvioMassa> pesquisarGeracaoBoletoTitulo(CoreRequestContext request) throws ExceptionDatabase {
        Titulo titulo = (Titulo) request.getAttribute("titulo");
        return  CoreDAOFactory.getInstance().getDAOGeracaoBoletoEnvioMassa().pesquisarGeracaoBoletoTitulo(titulo);
    }
    
   
}
