/*
 * Loads the chart of accounts for block J. One HQL query builds a RegJ050 for each account
 * registered on or before the final date, ordered by account code. Each account whose indicator is
 * 'A' then gets its J051 list from a separate lookup of the referenced SPED account. The start
 * date only bounds that lookup, and the returned BlocoJ carries the list to the writer.
 */
package selverio.service.impl.spedecf.versao004.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao004.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao004.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao004.model.blocoj.RegJ051;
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
        // The left join keeps accounts that have no nature, which then carry a null nature code,
        // and distinct drops identical rows.
        Query q = s.createQuery("select distinct new " + RegJ050.class.getCanonicalName() + "(pc.dataCadastro,  nat.codigo,  pc.marca as marca,  pc.codigo as codigo,  pc.descricao) from PlanoConta pc left join pc.naturezaOperacaoPC nat  where pc.dataCadastro<=:dataFim  order by pc.codigo ");
        q.setDate("dataFim", dataFim);
        List l = q.list();
        for (Iterator it = l.iterator(); it.hasNext();) {
            RegJ050 r = (RegJ050) it.next();
            // Only accounts with indicator 'A' trigger a lookup, so there is one extra query per
            // such account.
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicial, dataFim));
            }
        }
        return l;
    }

    private List<RegJ051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegJ051> lista = new ArrayList<>();
        // The list holds one J051 when a matching SPED account is found and is empty otherwise, so
        // callers never receive null from here.
        if (planoSped != null) {
            RegJ051 r = new RegJ051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }
}
