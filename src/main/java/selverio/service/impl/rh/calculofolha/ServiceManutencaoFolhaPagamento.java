/*
 * Payroll maintenance operations reached through the generic service entry point. One operation
 * saves a maintenance record together with its payroll movements. The other two look up an
 * abertura by id through UtilManutencaoFolhaPamento and return that helper's Integer result. The
 * request attribute names must match the ones callers set.
 */
package selverio.service.impl.rh.calculofolha;

import selverio.model.vo.ManutencaoFolhaPagamento;
import selverio.model.vo.MovimentoFolha;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceManutencaoFolhaPagamento extends CoreService {

    public static final String SALVAR_MANUTENCAO_FOLHA_PAGAMENTO = "salvarManutencaoFolhaPagamento";
    public static final String VERIFICAR_EXISTENCIA_ABERTURA_MANUTENCAO = "verificarExistenciaManutencaoAbertura";
    public static final String VERIFICAR_ABERTURA_FECHADA = "verificarAberturaFechada";

    /**
     * Each movement from the movs attribute is saved or updated on the shared session before the
     * manutencao record itself, and the same record is returned. movs must not be null, since it
     * is iterated directly.
     */
    public Object salvarManutencaoFolhaPagamento(CoreRequestContext request) throws ExceptionService {
        ManutencaoFolhaPagamento vo = (ManutencaoFolhaPagamento) request.getAttribute("manutencao");
        List movs = (List) request.getAttribute("movs");
        for (Object object : movs) {
            MovimentoFolha mov = (MovimentoFolha) object;
            CoreBdUtil.getInstance().getSession().saveOrUpdate(mov);
        }
        CoreBdUtil.getInstance().getSession().saveOrUpdate(vo);
        return vo;
    }
    
    public Integer verificarExistenciaManutencaoAbertura(CoreRequestContext request){
        Long idAbertura = (Long) request.getAttribute("idAbertura");
        return  new UtilManutencaoFolhaPamento().verificarExistenciaManutencao(idAbertura);
    }
    
    public Integer verificarAberturaFechada(CoreRequestContext request){
        Long idAbertura = (Long) request.getAttribute("idAbertura");
        
        return new UtilManutencaoFolhaPamento().aberturaPeriodoFechada(idAbertura);        
    }
}
