/*
 * Data access for PlanoConta. It checks for other accounts whose codigo lies in a range, and reads
 * the highest reduzida and the highest codigo under a five-character prefix. It also runs bulk HQL
 * updates that set naturezaOperacaoPC, classificacaoPlanoConta or dataCadastro across many rows at
 * once. Every method takes its session from CoreBdUtil. The updates run through executeUpdate and
 * return true once it finishes, without reporting how many rows changed.
 */
package selverio.dao.impl;

import selverio.model.vo.ClassificacaoPlanoConta;
import selverio.model.vo.NaturezaOperacaPC;
import selverio.model.vo.PlanoConta;

import java.util.Date;
import java.util.List;

import selverio.dao.CoreBaseDAO;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.CoreRequestContext;
import selverio.tools.ClearUtil;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class DAOPlanoConta extends CoreBaseDAO {

    @Override
    public Class getVOClass() {
        return PlanoConta.class;
    }

    /**
     * Returns true when at least one account other than currentCod has a codigo between beginCount
     * and endCount inclusive. The codes are compared as strings, so the range is lexicographic,
     * and a single row is enough to decide.
     */
    public boolean existeContasDependentes(String beginCount, String endCount, String currentCod) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria crit = s.createCriteria(getVOClass());
        crit.add(Restrictions.between("codigo", beginCount, endCount));
        crit.add(Restrictions.ne("codigo", currentCod));
        crit.setMaxResults(1);
        List lista = crit.list();
        return !lista.isEmpty();
    }

    /**
     * Returns the current maximum reduzida as text, not an incremented value, or "0" when no
     * account exists; any increment is left to the caller.
     */
    public String getNextReduzida() throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select max(P.reduzida) from PlanoConta P");
        Object obj = q.uniqueResult();
        if (obj == null) {
            return "0";
        }
        return obj.toString();
    }

    public String getNextSequencial(String grupo) throws ExceptionDatabase {
        // grupo must have at least five characters or substring throws. For grupo "1010200000" the
        // prefix is "10102" and the query matches codes like "10102%".
        String cod = grupo.substring(0, 5);
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select max(P.codigo)from PlanoConta P where P.codigo like :codigo");
        q.setParameter("codigo", cod + "%");
        Object obj = q.uniqueResult();
        if (obj != null) {
            return obj.toString();
        }
        // With no code under the prefix, the prefix padded with five zeros is returned, so "10102"
        // gives "1010200000". Otherwise the highest existing code is returned unchanged.
        return cod + "00000";
    }

    /**
     * Reads the prefix from request attribute "codigo" and the new value from "naturezaOP". It
     * then sets naturezaOperacaoPC on every account whose codigo starts with that prefix.
     */
    public Object atualizarNatOPContas(CoreRequestContext request) {
        String prefixoConta = (String) request.getAttribute("codigo");
        NaturezaOperacaPC naturezaOp = (NaturezaOperacaPC) request.getAttribute("naturezaOP");

        // The prefix passes through ClearUtil.refina before "%" is appended, so the LIKE pattern
        // is built from that result.
        prefixoConta = ClearUtil.refina(prefixoConta);

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("update PlanoConta pc set pc.naturezaOperacaoPC=:natureza where pc.codigo like :codigo");
        q.setEntity("natureza", naturezaOp);
        q.setString("codigo", prefixoConta + "%");
        q.executeUpdate();
        return true;

    }

    /**
     * Sets dataCadastro to dataAlt on every account whose dataCadastro is on or after dataBase.
     * setDate binds date-only values, so the time part of both arguments is not sent.
     */
    public Boolean atualizarDataCadastroPC(Date dataBase, Date dataAlt) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("update PlanoConta p set p.dataCadastro=:dataAlt where p.dataCadastro >=:dataBase");
        q.setDate("dataBase", dataBase);
        q.setDate("dataAlt", dataAlt);
        q.executeUpdate();
        return true;

    }

    /**
     * Same flow as atualizarNatOPContas, but it reads "classificacao" from the request and sets
     * classificacaoPlanoConta on every account under the prefix.
     */
    public Object atualizarClassificacaoContas(CoreRequestContext request) {
        String prefixoConta = (String) request.getAttribute("codigo");
        ClassificacaoPlanoConta classificacao = (ClassificacaoPlanoConta) request.getAttribute("classificacao");

        prefixoConta = ClearUtil.refina(prefixoConta);

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("update PlanoConta pc set pc.classificacaoPlanoConta=:classificacao where pc.codigo like :codigo");
        q.setEntity("classificacao", classificacao);
        q.setString("codigo", prefixoConta + "%");
        q.executeUpdate();
        return true;

    }
}
