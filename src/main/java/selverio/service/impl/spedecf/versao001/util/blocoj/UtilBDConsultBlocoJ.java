/*
 * Builds the block J data from the database. Each account registered up to the end date is loaded
 * as a RegJ050 row, ordered by code. Accounts whose indicator is 'A' then get the referenced-plan
 * rows found for their code within the start and end dates. The rows are returned inside a BlocoJ.
 */
package selverio.service.impl.spedecf.versao001.util.blocoj;

import selverio.model.vo.PlanoContaSped;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedecf.versao001.model.blocoj.BlocoJ;
import selverio.service.impl.spedecf.versao001.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao001.model.blocoj.RegJ051;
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
        // The left join keeps accounts that have no nature, and their nature code then arrives as
        // null. distinct drops repeated rows.
        Query q = s.createQuery("select distinct new " + RegJ050.class.getCanonicalName()
                + "(pc.dataCadastro, "
                + " nat.codigo, "
                + " pc.marca as marca, "
                + " pc.codigo as codigo, "
                + " pc.descricao) from PlanoConta pc left join pc.naturezaOperacaoPC nat "
                + " where pc.dataCadastro<=:dataFim "
                + " order by pc.codigo ");
        // Only the end date filters the accounts. The start date is used only for the
        // referenced-plan lookup.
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
     * Returns an empty list when no referenced plan matches, otherwise one entry built from the
     * responsible entity code and the plan code.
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
