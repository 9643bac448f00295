/*
 * Runs an HQL query on the current session that returns the LinhaTransporteFechamento rows whose
 * line operator belongs to the given person and whose VT benefit closing has the given payment
 * period, as an untyped list.
 */
package selverio.service.impl.rh.beneficiovt;

import selverio.model.vo.Pessoa;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

public class UtilityGeracaoArquivoValeTransporte {

	public List getBeneficiosValeTransporte(Date periodo, Pessoa pessoa) {
		String hql = (" from LinhaTransporteFechamento linha "
				+ " where  linha.itemLinha.linhaTransporte.operadoraLinha.pessoa = :pessoa "
				+ "  and  linha.fechamento.fechamentoBeneficioVT.periodoPagamento = :periodo ");
		return CoreBdUtil.getInstance().getSession().createQuery(hql).setParameter("pessoa", pessoa).setParameter("periodo", periodo).list();
	}
	
}
