/*
 * Loads block J data with Hibernate: one RegJ050 per PlanoConta row registered on or before the
 * end date, ordered by account code, and for each row whose indicator is 'A' a list of referenced
 * accounts looked up by account code within the period. gerarBlocoJ wraps the resulting list in a
 * new BlocoJ for the writer.
 */
package selverio.service.impl.spedecf.versao008.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao008.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao008.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao008.model.blocoj.RegJ051;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoJ {

	public BlocoJ gerarBlocoJ(final Date dataInicial, final Date dataFim) throws ExceptionDatabase{
		BlocoJ blocoJ = new BlocoJ();
		blocoJ.setPlanoContas(getPlanoContas(dataInicial, dataFim));
		return blocoJ;
	}
	
	private List getPlanoContas(final Date dataInicial, final Date dataFim) throws ExceptionDatabase {
		Session s = CoreBdUtil.getInstance().getSession();
		// The left join keeps accounts with no natureza, passing a null code to the RegJ050
		// constructor; only the end date filters rows, while the start date is used just for the
		// J051 lookup.
		Query q = s.createQuery("select distinct new " + RegJ050.class.getCanonicalName() + 
				"(pc.dataCadastro,  nat.codigo,  pc.marca as marca,  "
				+ "pc.codigo as codigo,  pc.descricao)"
				+ " from PlanoConta pc left join pc.naturezaOperacaoPC nat "
				+ " where pc.dataCadastro<=:dataFim "
				+ " order by pc.codigo ");
		q.setDate("dataFim", dataFim);
		List l = q.list();
		// The rows are changed in place, so the list returned is the same one whose 'A' elements
		// got their referenced accounts.
		for( Object o : l){
			RegJ050 r = (RegJ050) o;
			if(r.getIndicadorConta() == 'A'){
				r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicial, dataFim));				
			}
		}		
		return l;
	}
	
	/** retorna uma lista com no maximo 1 elemento.*/
	private List<RegJ051> getPlanosReferenciados (String codigoConta, final Date dataInicial, final Date dataFinal){			
		
		// The lookup takes the account code and both period dates; a null result means no
		// referenced account for this period.
		PlanoContaSped planoSped =  CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
		
		
		List<RegJ051> lista = new ArrayList<RegJ051>();
		// With no match the list stays empty, so the writer emits no J051 line under this account.
		if(planoSped != null){
			RegJ051 r = new RegJ051(planoSped.getEntResponsavel().getCodigoResponsavel(),planoSped.getCodigo());
			lista.add(r);						
		}
		return lista;
	}

	
}
