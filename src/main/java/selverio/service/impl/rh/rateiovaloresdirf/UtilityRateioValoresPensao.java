/*
 * Reads payroll item values for one event type, closing date and payroll type, then adds the
 * matching Colaborador to each row, and can also add that colaborador's beneficiaries. Each row is
 * a HashMap keyed by the query aliases plus keys added here. ratearValoresPensao must run before
 * buscarDadosBeneficiarios, because the second method reads the COLABORADOR key that the first one
 * adds.
 */
package selverio.service.impl.rh.rateiovaloresdirf;

import selverio.model.vo.Colaborador;
import selverio.model.vo.TipoCalculo;
import selverio.model.vo.TipoCalculoEvento;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityRateioValoresPensao {

    public List ratearValoresPensao(Date periodo, TipoCalculoEvento tpPensao, TipoCalculo tipoFolha) throws ExceptionService {
        // The aliases VALOR and ID_COLABORADOR become the map keys that the loop below and
        // buscarDadosBeneficiarios read.
        String hql = " select  item.valor as VALOR ,  item.movimentoFolha.colaborador.identificador as ID_COLABORADOR "
                + " from ItemMovimentoFolha item "
                + " where  item.eventoColaborador.tipoCalculoEvento = :tpPensao "
                + " and  item.movimentoFolha.aberturaPeriodo.dataFinal = :periodo "
                + " and  item.movimentoFolha.aberturaPeriodo.tipoCalculo = :tipoFolha ";
        // AliasToEntityMapResultTransformer turns each result row into a map from alias to value,
        // which is why the rows are cast to HashMap below.
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("tpPensao", tpPensao)
                .setDate("periodo", periodo)
                .setEntity("tipoFolha", tipoFolha)
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        if (ret != null && ret.isEmpty() == false) {
            List aux = new ArrayList();
            for (Object object : ret) {
                HashMap h = (HashMap) object;
                Long idColaborador = (Long) h.get("ID_COLABORADOR");
                // One lookup by identificador runs per row, so two rows for the same colaborador
                // cause two lookups.
                Colaborador colaborador = (Colaborador) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOColaborador(), "identificador", idColaborador, 0);
                h.put("COLABORADOR", colaborador);
                aux.add(h);
            }
            return aux;
        } else {
            // A null or empty query result gives a new empty list, not null.
            return new ArrayList();
        }
    }

    /**
     * Changes each map in place by adding BENEFICIARIOS and returns nothing; it expects maps built
     * by ratearValoresPensao.
     */
    public void buscarDadosBeneficiarios(List dados) {
        for (Object obj : dados) {
            HashMap hash = (HashMap) obj;
            Colaborador colaborador = (Colaborador) hash.get("COLABORADOR");
            Double valor = (Double) hash.get("VALOR");
            List beneficiarios = findBeneficiarios(colaborador);
            hash.put("BENEFICIARIOS", beneficiarios);
        }
    }

    private List findBeneficiarios(Colaborador colaborador) {
        String hql = " select b "
                + " from BeneficiarioPensaoAlimenticia b "
                + " where "
                + " b.colaborador = :colaborador ";
        List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador).list();
        // A query with no matches gives a new empty list, so callers can iterate without a null
        // check.
        if (ret != null && ret.isEmpty() == false) {
            return ret;
        } else {
            return new ArrayList();
        }
    }
}
