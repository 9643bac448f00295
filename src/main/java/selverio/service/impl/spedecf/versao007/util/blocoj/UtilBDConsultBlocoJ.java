/*
 * Builds block J's chart of accounts by querying accounts registered up to the end date, with each
 * row built directly as a RegJ050 by the query's constructor expression. For each account whose
 * indicator is 'A', it looks up the referenced plan valid in the period and attaches it as a J051
 * list. Accounts with any other indicator get no list from here.
 */
package selverio.service.impl.spedecf.versao007.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao007.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao007.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao007.model.blocoj.RegJ051;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoJ {

	public BlocoJ gerarBlocoJ(Date dataInicial, Date dataFim) throws ExceptionDatabase {

		BlocoJ blocoJ = new BlocoJ();
		blocoJ.setPlanoContas(getPlanoContas(dataInicial, dataFim));
		return blocoJ;
	}

	private List getPlanoContas(Date dataInicial, Date dataFim) throws ExceptionDatabase {

		Session s = CoreBdUtil.getInstance().getSession();

		// Only the end date filters this query, so accounts created before the period are included
		// too. Rows are distinct and ordered by account code, and dataInicial is used only for the
		// referenced-plan lookup.
		final Query q = s.createQuery(

				"select distinct new " + RegJ050.class.getCanonicalName() + "("
				+ "pc.dataCadastro, " 
				+ " nat.codigo, " 
				+ " pc.marca as marca, " 								/*0 -análitica 1 sintetica*/
				+ " pc.codigo as codigo, " 
				+ " pc.descricao)"
				+ " from PlanoConta pc left join pc.naturezaOperacaoPC nat "
				
				+ " where pc.dataCadastro<=:dataFim "
				
				+ " order by pc.codigo ");

		q.setDate("dataFim", dataFim);

		final List l = q.list();

		for (Object o : l) {
			RegJ050 r = (RegJ050) o;
			if (r.getIndicadorConta() == 'A')/*'A' = Analítica*/
				r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicial, dataFim));
		}

		return l;
	}

	private List<RegJ051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {

		PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(
				codigoConta,
				dataInicial,
				dataFinal);

		List<RegJ051> lista = new ArrayList<RegJ051>();
		// When no plan is found the list stays empty, so the writer emits no J051 lines for that
		// account; when one is found the list holds exactly one entry.
		if (planoSped != null) {

			RegJ051 r = new RegJ051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
			lista.add(r);
		}

		return lista;
	}
}
