/*
 * Loads the chart of accounts for block J. One HQL query builds the RegJ050 rows directly through
 * a constructor expression. A second lookup then attaches a referenced-plan RegJ051 list to each
 * account whose indicator is 'A'. gerarBlocoJ wraps the result in a BlocoJ.
 */
package selverio.service.impl.spedecf.versao006.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao006.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao006.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao006.model.blocoj.RegJ051;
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
        // Only dataFim filters the accounts: every account registered on or before that date is
        // included, ordered by code. dataInicial is used only in the referenced-plan lookup.
        Query q = s.createQuery("select distinct new " + RegJ050.class.getCanonicalName() + "(pc.dataCadastro,  nat.codigo,  "
                + "pc.marca as marca,  pc.codigo as codigo,  pc.descricao) "
                + "from PlanoConta pc left join pc.naturezaOperacaoPC nat "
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

    private List<RegJ051> getPlanosReferenciados(String codigoConta, Date dataInicial, Date dataFinal) {
        PlanoContaSped planoSped =CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorCodigoContaAndData(codigoConta, dataInicial, dataFinal);
        List<RegJ051> lista = new ArrayList<>();
        // When no mapped plan is found the list stays empty rather than null, so the writer emits
        // no J051 lines for that account; otherwise it holds exactly one entry.
        if (planoSped != null) {
            RegJ051 r = new RegJ051(planoSped.getEntResponsavel().getCodigoResponsavel(), planoSped.getCodigo());
            lista.add(r);
        }
        return lista;
    }
}
