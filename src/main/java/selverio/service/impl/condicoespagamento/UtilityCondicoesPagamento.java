package selverio.service.impl.condicoespagamento;

import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.CondicoesPagamento;

public class UtilityCondicoesPagamento {

	public List findCondicoesPagamentoSaida(){
		String hql = " from CondicoesPagamento c " + " where " + " c.tipoCondSaida = :sim " + " and " 
                   + " c.ativo = :sim ";
		// One parameter serves both flags, so a condition is listed only when both its type flag
		// and its active flag equal 1.
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setShort("sim", (short) 1).list();
	}
	
	public List findCondicoesPagamentoEntrada(){
		// Same rule as the exit query, but filtered on the entry-type flag instead.
		String hql = " from CondicoesPagamento c " + " where " + " c.tipoCondEntrada = :sim " + " and " 
					 + " c.ativo = :sim ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setShort("sim", (short) 1).list();
	}

	/**
	 * The value marked up by the payment condition's price markup percentage (majoracaoPreco);
	 * unchanged without condition or markup. The markup is one percentage for the whole
	 * condition, whatever its installments (parcelas).
	 */
	public Double calcularValorTotalMajorado(Double valor, CondicoesPagamento condicao, String parcelas) {
		if (valor == null || condicao == null || condicao.getMajoracaoPreco() == null || condicao.getMajoracaoPreco() == 0) {
			return valor;
		}
		return valor * (1 + condicao.getMajoracaoPreco() / 100);
	}

}
