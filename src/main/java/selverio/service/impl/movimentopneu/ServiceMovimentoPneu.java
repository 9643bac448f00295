/*
 * Exposes tyre-movement queries as request-driven service methods. Each method reads a pneu,
 * veiculo, position or movement id from the request context and returns what the tyre-movement DAO
 * yields for it. Nothing is stored between calls, and the constants carry each method's name so
 * callers can invoke them by string.
 */
package selverio.service.impl.movimentopneu;

import selverio.model.vo.MovimentoPneu;
import selverio.model.vo.Pneu;
import selverio.model.vo.PosicaoTipoVeiculo;
import selverio.model.vo.Veiculo;

import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceMovimentoPneu extends CoreService {

    public static final String GET_ULTIMO_MOVIMENTO = "getUltimoMovimento";
    public static final String IS_VALID_COLOCACAO_VEICULO_POSICAO = "isValidColocacaoVeiculoPosicao";
    public static final String GET_MOVIMENTO_ANTERIOR = "getMovimentoAnterior";
    public static final String GET_MOVIMENTOS_POR_PNEU = "getMovimentosPorPneu";
    public static final String GET_MOVIMENTOS_PNEU_POR_VEICULO = "getMovimentosPneuPorVeiculo";
    public static final String GET_TOTAL_ODOMETRO_RODADO_POR_PNEU = "getTotalOdometroRodadoPorPneu";

    public MovimentoPneu getUltimoMovimento(CoreRequestContext request) {

        Pneu pneu = (Pneu) request.getAttribute("pneu");

        return CoreDAOFactory.getInstance().getDAOMovimentoPneu().getUltimoMovimento(pneu);
    }

    /**
     * Returns the DAO's last movement for this vehicle and position rather than a boolean; the
     * caller judges the placement from that movement.
     */
    public MovimentoPneu isValidColocacaoVeiculoPosicao(CoreRequestContext request) {

        Veiculo veiculo = (Veiculo) request.getAttribute("veiculo");
        PosicaoTipoVeiculo posicaoTipoVeiculo = (PosicaoTipoVeiculo) request.getAttribute("posicaoTipoVeiculo");

        return CoreDAOFactory.getInstance().getDAOMovimentoPneu().getUltimoMovimentoPorVeiculo(veiculo, posicaoTipoVeiculo);
    }

    public MovimentoPneu getMovimentoAnterior(CoreRequestContext request) {

        // The id must be stored as a Long; an Integer under this key fails the cast.
        Long idMovimento = (Long) request.getAttribute("idMovimento");
        
        return CoreDAOFactory.getInstance().getDAOMovimentoPneu().getMovimentoAterior(idMovimento);
    }
    
    /**
     * Declared as Object, so callers must cast the DAO's result themselves.
     */
    public Object getMovimentosPorPneu(CoreRequestContext request) {
        
        Pneu vo = (Pneu) request.getAttribute("pneu");
        return CoreDAOFactory.getInstance().getDAOMovimentoPneu().getMovimentosPorPneu(vo);
    }
    
    public List getMovimentosPneuPorVeiculo(CoreRequestContext request) {
        
        Veiculo veiculo = (Veiculo) request.getAttribute("veiculo");
        // Delegates to the DAO's getUltimoMovimentoPneuVeiculo and returns its list unchanged.
        return CoreDAOFactory.getInstance().getDAOMovimentoPneu().getUltimoMovimentoPneuVeiculo(veiculo);
    }
    
    public Double getTotalOdometroRodadoPorPneu(CoreRequestContext request) {
        
        Pneu pneu = (Pneu) request.getAttribute("pneu");
        return CoreDAOFactory.getInstance().getDAOMovimentoPneu().getTotalOdometroRodadoPorPneu(pneu);
    }
}
