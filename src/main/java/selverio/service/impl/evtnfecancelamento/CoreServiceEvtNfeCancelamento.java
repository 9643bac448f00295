/*
 * Saves an NF-e cancellation event taken from the "evtNFeCancelamento" request attribute. Before
 * that, it walks the cancelled invoice's payment entries, their titles and each title's bank
 * slips. Every slip with active value 1 is set to 0 and saved on its own. The value returned is
 * the result of saving the event.
 */
package selverio.service.impl.evtnfecancelamento;

import selverio.model.vo.BoletoTitulo;
import selverio.model.vo.EvtNFeCancelamento;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.Titulo;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class CoreServiceEvtNfeCancelamento extends CoreService {
    
    /**
     * Holds the exact name of the method below.
     */
    public static final String SALVAR_EVT_CANCELAMENTO = "salvarEvtCancelamento";

    public Object salvarEvtCancelamento(CoreRequestContext request) throws ExceptionDatabase {
        EvtNFeCancelamento evtNFeCancelamento = (EvtNFeCancelamento) request.getAttribute("evtNFeCancelamento");
        
        //cancelando os boletos titulos
        for (InfPagamentoNfPropria i : evtNFeCancelamento.getNotaFiscalPropria().getInfPagamentoNfPropria()) {
            for (Titulo titulo : i.getTitulos()) {
                for (BoletoTitulo boleto : titulo.getBoletoTitulo()) {
                    // Comparing against a boxed short 1 matches only slips still active, so slips
                    // already at 0 are not saved again.
                    if (boleto.getAtivo().equals((short) 1)) {
                        boleto.setAtivo((short) 0);
                        CoreDAOFactory.getInstance().getDAOBoletoTitulo().saveOrUpdate(boleto);
                    }
                }
            }
        }
        
        // The event is saved after the slip updates and returned as the DAO gives it back.
        return CoreDAOFactory.getInstance().getDAOEvtNFeCancelamento().saveOrUpdate(evtNFeCancelamento);
    }
}
