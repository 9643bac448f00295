/*
 * Runs the HQL queries behind the routine maintenance service, using the session that CoreBdUtil
 * hands out. One query fetches the single item matching a person, due date and routine, and the
 * other lists every item of a person in display order.
 */
package selverio.service.impl.rh.rotinasperiodicas;

import selverio.model.vo.ExamePeriodo;
import selverio.model.vo.ItemManutencaoRotinasPessoas;
import selverio.model.vo.Pessoa;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.query.Query;

public class UtilFindPessoasSemManutencao {

    /**
     * Hibernate's uniqueResult returns null when nothing matches and throws when more than one row
     * matches; setDate binds the due date as a date only, without its time.
     */
    public ItemManutencaoRotinasPessoas findRotinaPessoa(Pessoa pessoa, Date dataVencimento, ExamePeriodo exame) {
        String hql = " from ItemManutencaoRotinasPessoas item "
                + "  where  item.pessoa = :pessoa "
                + " and  item.dataVencimento = :dataVencimento "
                + " and  item.rotina = :exame ";
        return (ItemManutencaoRotinasPessoas) CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("pessoa", pessoa)
                .setDate("dataVencimento", dataVencimento)
                .setEntity("exame", exame)
                .uniqueResult();
    }

    
    public List<ItemManutencaoRotinasPessoas> findRotinasPessoa(Pessoa pessoa) {
        // This query filters on the person's identificador rather than the entity and sorts by
        // routine description, then by realization date.
        Query q = CoreBdUtil.getInstance().getSession().createQuery("   from ItemManutencaoRotinasPessoas item  where item.pessoa.identificador = :pessoa order by item.rotina.descricao, item.dataRelizacao");
        q.setLong("pessoa", pessoa.getIdentificador());
        return (List<ItemManutencaoRotinasPessoas>) q.list();
    }
}
