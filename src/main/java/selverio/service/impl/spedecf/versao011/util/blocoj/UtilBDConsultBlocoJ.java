/*
 * Builds block J data through Hibernate. Chart-of-accounts entries registered on or before the end
 * date are loaded as RegJ050 objects, ordered by account code. Each entry whose indicator is 'A'
 * then gets at most one RegJ051 referenced account, looked up for the whole date range. The list
 * returned by the query is changed in place and stored in the BlocoJ that is returned.
 */
package selverio.service.impl.spedecf.versao011.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao011.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao011.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao011.model.blocoj.RegJ051;
import selverio.utilities.CoreUtilityFactory;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilBDConsultBlocoJ {

    public BlocoJ gerarBlocoJ(Date dataInicial, Date dataFim) throws ExceptionDatabase {
        BlocoJ blocoJ = new BlocoJ();
        blocoJ.setPlanoContas(this.getPlanoContas(dataInicial, dataFim));

        return blocoJ;
    }

    private List getPlanoContas(Date dataInicial, Date dataFim) throws ExceptionDatabase {

        Session s = CoreBdUtil.getInstance().getSession();
        // Only dataFim filters this query; dataInicial is used only in the referenced-account
        // lookup. The constructor expression builds RegJ050 rows directly, and distinct drops
        // identical rows. The left join keeps accounts that have no nature, passing a null nature
        // code.
        Query q = s.createQuery(""
                + "select distinct new " + RegJ050.class.getCanonicalName() + "(pc.dataCadastro,  nat.codigo,  pc.marca as marca,  pc.codigo as codigo,  pc.descricao)"
                + " from PlanoConta pc left join pc.naturezaOperacaoPC nat "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");
        q.setDate("dataFim", dataFim);
        List l = q.list();

        for (Object o : l) {
            RegJ050 r = (RegJ050) o;
            // Only rows with indicator 'A' get referenced accounts, so no other row gets J051
            // lines from this lookup.
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(this.getPlanosReferenciados(r.getCodigoConta(), dataInicial, dataFim));
            }
        }

        return l;

    }

    private List<RegJ051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegJ051> lista = new ArrayList<>();
        // When no referenced plan is found for the code and period, the list stays empty and the
        // writer emits no J051 for that account.
        if (planoSped != null) {
            RegJ051 r = new RegJ051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }

}
