/*
 * Saves and looks up the periodic routine maintenance items (ItemManutencaoRotinasPessoas)
 * recorded for people. Each public method reads its inputs from named attributes of the
 * CoreRequestContext. Saving goes straight to the item DAO, while both lookups build a new
 * UtilFindPessoasSemManutencao on every call, so the class keeps no state between requests.
 */
package selverio.service.impl.rh.rotinasperiodicas;

import selverio.model.vo.ExamePeriodo;
import selverio.model.vo.ItemManutencaoRotinasPessoas;
import selverio.model.vo.Pessoa;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;

public class ServiceManutencaoRotinasPeriodicas extends CoreService {

    public static final String ATUALIZAR_ROTINAS_PERIODICAS = "atualizarRotinasPeriodicas";
    public static final String FIND_MANUTENCAO_POR_PESSOA = "findManutencaoPorPessoa";
    public static final String FIND_MANUTENCOES_POR_PESSOA = "findManutencoesPorPessoa";

    public void atualizarRotinasPeriodicas(CoreRequestContext request) throws ExceptionDatabase {

        // The "list" attribute must hold only ItemManutencaoRotinasPessoas, or the cast below
        // throws ClassCastException; a null attribute makes the loop throw NullPointerException.
        List list = (List) request.getAttribute("list");
        for (Object object : list) {
            ItemManutencaoRotinasPessoas item = (ItemManutencaoRotinasPessoas) object;
            // Items are saved one at a time in list order, so an ExceptionDatabase on one item
            // stops the loop before the remaining items are reached.
            CoreDAOFactory.getInstance().getDAOItemManutencaoRotinasPeriodicas().saveOrUpdate(item);
        }

    }

    public ItemManutencaoRotinasPessoas findManutencaoPorPessoa(CoreRequestContext request) {
        Date dataVencimento = (Date) request.getAttribute("dataVencimento");
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        ExamePeriodo exame = (ExamePeriodo) request.getAttribute("exame");

        // The three attributes are passed as read, nulls included; the helper matches on person,
        // due date and routine together.
        return new UtilFindPessoasSemManutencao().findRotinaPessoa(pessoa, dataVencimento, exame);
    }

    public List<ItemManutencaoRotinasPessoas> findManutencoesPorPessoa(CoreRequestContext request) {
        Pessoa pessoa = (Pessoa) request.getAttribute("pessoa");
        return new UtilFindPessoasSemManutencao().findRotinasPessoa(pessoa);
    }

}
