/*
 * Rebuilds supplier lead times per billing unit from recent goods receipts. One HQL query returns,
 * as alias-keyed maps, the latest receipt rows per grade for the company, and processarLeadTime
 * then walks those rows grouped by billing unit. For each unit it loads the company's existing
 * LeadTimeFornecedor or creates one. It then updates or adds a LeadTimeFornProduto per grade with
 * the days between purchase-order issue and invoice entry. The unit's record is saved when the
 * next unit starts and once more after the loop.
 */
package selverio.service.impl.leadtimefornecedor;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeCor;
import selverio.model.vo.LeadTimeFornProduto;
import selverio.model.vo.LeadTimeFornecedor;
import selverio.model.vo.UnidadeFatFornecedor;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

class UtilProcessarLeadTimeFornecedores {

    public void processaLeadTimeFornecedores(Date dataBase, Empresa emp) throws ExceptionDatabase {
        List ultimasRecep = getListaRecepcoes(dataBase, emp);
        processarLeadTime(ultimasRecep, emp);
    }

    private List getListaRecepcoes(Date dataBase, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Only receipts of the company are read. The subquery keeps, per grade, only rows whose
        // entry date equals the company's latest entry on or after dataBase; ties on that date
        // yield several rows. Ordering by billing unit is required by processarLeadTime, which
        // saves whenever the unit changes.
        Query q = s.createQuery("select  oc.dataEmissao as DATA_EMISSAO, n.dataEntrada as DATA_ENTRADA, p.nome as NOME_PRODUTO, g.gradeCor AS GRADE, n.unidadeFatFornecedor as UNIDADE_FAT_FORN "
                + "from RecepcaoMercadorias r "
                + "inner join r.notaFiscalTerceiros n "
                + "inner join n.itemNotaTerceiros i "
                + "inner join i.grade g "
                + "inner join i.produto p "
                + "inner join r.itemRecepcao ir "
                + "inner join ir.itemOrdemCompra io "
                + "inner join io.ordemCompra oc "
                + "where r.empresa = :empresa and n.dataEntrada = (select max(n1.dataEntrada) "
                + " from  RecepcaoMercadorias r1 "
                + "inner join r1.notaFiscalTerceiros n1 "
                + "inner join n1.itemNotaTerceiros i1 "
                + "inner join i1.grade g1 "
                + "where g1.gradeCor=g.gradeCor and r1.empresa = :empresa and "
                + "  n1.dataEntrada>=:dataBase) order by n.unidadeFatFornecedor"
        );
        q.setDate("dataBase", dataBase);
        q.setEntity("empresa", emp);
        // Each result row becomes a map keyed by the aliases above, which processarLeadTime reads
        // by those exact names.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    private void processarLeadTime(List ultimasRecep, Empresa emp) throws ExceptionDatabase {
        UnidadeFatFornecedor currentUnidadeFat = null;
        LeadTimeFornecedor currentLeadTime = null;
        for (Object o : ultimasRecep) {
            HashMap h = (HashMap) o;
            UnidadeFatFornecedor u = (UnidadeFatFornecedor) h.get("UNIDADE_FAT_FORN");
            GradeCor gradeCor = (GradeCor) h.get("GRADE");
            Date dataEmissao = (Date) h.get("DATA_EMISSAO");
            Date dataEntrada = (Date) h.get("DATA_ENTRADA");

            // A different unit starts a new group. Because the rows are sorted by unit, each
            // consecutive run of equal units is accumulated in one LeadTimeFornecedor and saved
            // once. On the first row currentLeadTime is still null, so nothing is saved yet.
            if ((currentUnidadeFat == null) || (!u.equals(currentUnidadeFat))) {
                currentUnidadeFat = u;
                if (currentLeadTime != null) {               
                    CoreDAOFactory.getInstance().getDAOLeadTimeFornecedor().saveOrUpdate(currentLeadTime);
                }
                //Muda a unidade de Fat, por isso seta o lead time nulo para zerar o objeto
                currentLeadTime = null;
            }

            // Reusing the stored record for this unit and company updates its existing per-grade
            // entries in place instead of duplicating them. A new, unsaved record is created only
            // when none is found.
            if (currentLeadTime == null) {
                currentLeadTime = getLeadTimeFornecedor(currentUnidadeFat, emp);
            }
            if (currentLeadTime == null) {
                currentLeadTime = getNewLeadTimeFornecedor(currentUnidadeFat, emp);
            }

            // When the same grade appears more than once for a unit, as with tied entry dates, the
            // same entry is found again and the last row processed overwrites its values.
            LeadTimeFornProduto leadGrade = getLeadGrade(gradeCor, currentLeadTime);
            if (leadGrade == null) {
                leadGrade = new LeadTimeFornProduto();
                leadGrade.setGradeCor(gradeCor);
                leadGrade.setLeadTimeFornecedor(currentLeadTime);
                // The link is set on both sides: the child references its parent and is also added
                // to the parent's collection.
                currentLeadTime.getLeadTimeFornProduto().add(leadGrade);
            }

            // The lead time is the day difference between the purchase order's issue date and the
            // invoice entry date, as computed by DateUtil. A negative result, for example -2, is
            // stored as 0.
            leadGrade.setLeadTime(DateUtil.diferenceDayBetweenDates(dataEmissao, dataEntrada));
            if (leadGrade.getLeadTime().intValue() < 0)
                leadGrade.setLeadTime(0);
            leadGrade.setUltimaEntrada(dataEntrada);
        }
        //Salva o lead time da ultima unidade de Fat processada
        if (currentLeadTime != null) {
            CoreDAOFactory.getInstance().getDAOLeadTimeFornecedor().saveOrUpdate(currentLeadTime);
        }
    }

    private LeadTimeFornecedor getLeadTimeFornecedor(UnidadeFatFornecedor currentUnidadeFat, Empresa emp) throws ExceptionDatabase {
        return CoreDAOFactory.getInstance().getDAOLeadTimeFornecedor().getLeadTime(currentUnidadeFat, emp);
    }

    private LeadTimeFornecedor getNewLeadTimeFornecedor(UnidadeFatFornecedor currentUnidadeFat, Empresa emp) {
        LeadTimeFornecedor l = new LeadTimeFornecedor();
        l.setUnidadeFatFornecedor(currentUnidadeFat);
        l.setEmpresa(emp);
        return l;
    }

    /**
     * Linear search by GradeCor equality over the record's entries; returns null when the grade
     * has no entry yet.
     */
    private LeadTimeFornProduto getLeadGrade(GradeCor gradeCor, LeadTimeFornecedor lead) {
        for (LeadTimeFornProduto l : lead.getLeadTimeFornProduto()) {
            if (l.getGradeCor().equals(gradeCor)) {
                return l;
            }
        }
        return null;
    }

}
