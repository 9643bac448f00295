/*
 * Loads the chart-of-accounts data for block J. gerarBlocoJ runs one HQL query that builds a
 * RegJ050 for each account registered up to the end date. For rows whose indicator is 'A', it then
 * looks up a referenced account for that code within the period and attaches it as J051 data. The
 * list returned is the query's own list, with the children set in place.
 */
package selverio.service.impl.spedecf.versao002.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao002.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao002.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao002.model.blocoj.RegJ051;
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
        // The left join keeps accounts that have no nature of operation; their nature code comes
        // back null, and UtilWritterBlocoJ writes that as an empty field. Only the end date
        // filters this query; the start date is used only for the referenced lookups.
        Query q = s.createQuery("select distinct new " + RegJ050.class.getCanonicalName() + "("
                + "pc.dataCadastro, "
                + " nat.codigo, "
                + " pc.marca as marca, "
                + " pc.codigo as codigo, "
                + " pc.descricao) from PlanoConta pc left join pc.naturezaOperacaoPC nat "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");
        q.setDate("dataFim", dataFim);
        List l = q.list();
        for (Object o : l) {
            RegJ050 r = (RegJ050) o;
            if (r.getIndicadorConta() == 'A') {
                r.setPlanosReferenciados(getPlanosReferenciados(r.getCodigoConta(), dataInicial, dataFim));
            }
        }
        return l;
    }

    /**
     * Returns a list of zero or one RegJ051. It is empty when no PlanoContaSped matches the code
     * and period and is never null, so the writer just writes no J051 line.
     */
    private List<RegJ051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegJ051> lista = new ArrayList<>();
        if (planoSped != null) {
            RegJ051 r = new RegJ051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }
}
