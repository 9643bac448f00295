package selverio.service.impl.contratolocacao;

import org.hibernate.Query;

import selverio.database.mentor.CoreBdUtil;
import selverio.model.vo.ContratoLocacao;
import selverio.model.vo.Equipamento;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

/**
 * Service entry points for rental contracts, run by name through execute.
 */
public class ServiceContratoLocacao extends CoreService {

    public static final String GET_CONTRATO_ABERTO_ATIVO = "getContratoAbertoAtivo";

    /**
     * Reads "ativo" (the asset) and "contrato" (id of the contract being checked, null for a new
     * one) and returns another open contract (one with no closing) that rents the asset, or null.
     */
    public ContratoLocacao getContratoAbertoAtivo(CoreRequestContext request) {
        Equipamento ativo = (Equipamento) request.getAttribute("ativo");
        Long contrato = (Long) request.getAttribute("contrato");
        // distinct is needed because the join through items and goods repeats a contract once per
        // matching good. The exclusion of the checked contract is added only when its id is given.
        Query query = CoreBdUtil.getInstance().getSession().createQuery("select distinct c from ContratoLocacao c"
                + " inner join c.itensContratoLocacao i inner join i.contratoLocacaoBem b"
                + " where b.ativo = :ativo"
                + (contrato != null ? " and c.identificador <> :contrato" : "")
                + " and not exists (select f from FechamentoContratoLocacao f where f.contratoLocacao = c)"
                + " order by c.identificador");
        query.setParameter("ativo", ativo);
        // The binding must follow the same condition as the clause above. Binding a parameter the
        // query lacks fails, and leaving out one it has fails too.
        if (contrato != null) {
            query.setParameter("contrato", contrato);
        }
        // When several open contracts rent the asset, the one with the lowest id is returned.
        query.setMaxResults(1);
        return (ContratoLocacao) query.uniqueResult();
    }
}
