/*
 * Builds a Swing tree of account balances under a synthetic root and queries ledger entries with
 * Hibernate Criteria. Balances are taken in list order, and each one is placed relative to the
 * node of the balance before it. When no direct nesting applies, an enclosing synthetic group is
 * searched for along the previous node's path by comparing account codes.
 */
package selverio.service.impl.balanceteversosrazao;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.utilities.impl.saldocontabil.EnumConstantsTipoSaldo;
import selverio.model.impl.SaldoContaContabil;
import selverio.model.vo.Lancamento;

import java.util.Date;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

public class UtilBalanceteVersosRazaoContabil {

    public DefaultMutableTreeNode montarTreeBalancete(List dados) throws ExceptionService {
        DefaultMutableTreeNode df = new DefaultMutableTreeNode(getFirstSaldoCantabil());
        montaGrupoInternal(df, dados, 1);
        return df;
    }

    private void montaGrupoInternal(DefaultMutableTreeNode contaPrincipal, List<SaldoContaContabil> saldoContabil, int counter) {
        int i = 0;
        // Each pass removes the head of the list and recurses with the new node, so the recursive
        // call consumes everything that remains. Setting i to -1 restarts at index 0, and the list
        // is empty on return.
        for (i = 0; i < saldoContabil.size(); i++) {
            SaldoContaContabil current = saldoContabil.get(i);
            saldoContabil.remove(current);
            i = -1;
            DefaultMutableTreeNode d = new DefaultMutableTreeNode(current);
            setPreviousNode(contaPrincipal, d);
            montaGrupoInternal(d, saldoContabil, counter + 1);
        }
    }

    private void setPreviousNode(DefaultMutableTreeNode contaPrincipal, DefaultMutableTreeNode d) {
        // When the previous and current balances are both analytic, or both synthetic, the current
        // node becomes a child of the previous one.
        if (
        		((SaldoContaContabil) contaPrincipal.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.ANALITICO.getValueInt())
        		&& ((SaldoContaContabil) d.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.ANALITICO.getValueInt())
        		) {
            contaPrincipal.add(d);
        } else if (
			((SaldoContaContabil) d.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.ANALITICO.getValueInt())
			&& ((SaldoContaContabil) contaPrincipal.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.ANALITICO.getValueInt())
			) {
            ((DefaultMutableTreeNode) contaPrincipal.getParent()).add(d);
        } else if (
    		((SaldoContaContabil) contaPrincipal.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.SINTETICO.getValueInt())
    		&& ((SaldoContaContabil) d.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.SINTETICO.getValueInt())
    		) {
            contaPrincipal.add(d);
        } else {
            // When the kinds differ, the parent comes from sequenciaGrupoConta. If it returns
            // null, the node is left unattached but still serves as the anchor for the next entry.
            contaPrincipal = sequenciaGrupoConta(contaPrincipal, d);
            if (contaPrincipal != null)
            	contaPrincipal.add(d);
        }
    }
    
    private DefaultMutableTreeNode sequenciaGrupoConta(DefaultMutableTreeNode contaPrincipal, DefaultMutableTreeNode d) {
        DefaultMutableTreeNode grupoPai = null;
        // The path runs from the root down to the previous node, and each later qualifying
        // synthetic node overwrites an earlier one, so the deepest match wins.
        TreeNode[] path = contaPrincipal.getPath();
        for (Object o : path) {
            int count = 0;
            DefaultMutableTreeNode old = (DefaultMutableTreeNode) o;
            if (((SaldoContaContabil) old.getUserObject()).getMarca().equals(EnumConstSinteticoAnalitico.SINTETICO.getValueInt())) {
                // Account codes need at least five characters, or substring throws. Characters are
                // compared position by position, not as a prefix: 11101 against 11102 matches four
                // positions, so count is 4 and passes the test below.
                char[] st  = ((SaldoContaContabil) old.getUserObject()).getCodigoPlanoConta().substring(0, 5).toCharArray();
                char[] st1 = ((SaldoContaContabil) d.getUserObject()).getCodigoPlanoConta().substring(0, 5).toCharArray();
                if (st[4] == st1[4]) count++;
                if (st[3] == st1[3]) count++;
                if (st[2] == st1[2]) count++;
                if (st[1] == st1[1]) count++;
                if (st[0] == st1[0]) count++;
                if (count > 3) {
                    grupoPai = old;
                } else if (((SaldoContaContabil) old.getUserObject()).getCodigoPlanoConta().equals("0000000000")) {
                    grupoPai = old;
                }
            }
        }
        // The match's parent is returned so the node is placed beside the matched group. The root
        // has no parent, so it is returned itself.
        return ((grupoPai != null) && (grupoPai.getParent() != null)) ? (DefaultMutableTreeNode) grupoPai.getParent() : grupoPai;
    }
    
    
    List getLancamentosTreeBalancete(Date dataInicial, Date dataFinal, Long idGrupoEmpresa, EnumConstantsTipoSaldo tipoSaldo, Long idCentroResultadoInicial, Long idCentroResultadoFinal, Long idPlanoContaCred, Long idPlanoContaDeb) {
    	Criteria c = CoreBdUtil.getInstance().getSession().createCriteria(Lancamento.class);
    	c.createAlias("loteContabil", "l");
    	c.createAlias("l.grupoEmpresa", "gr");
		// Left outer joins keep entries that have no result centre, or only one of the two
		// accounts set.
		c.createAlias("centroResultadoContFin", "centro", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("planoContaDeb", "pcDeb", JoinType.LEFT_OUTER_JOIN);
		c.createAlias("planoContaCred", "pcCred", JoinType.LEFT_OUTER_JOIN);
    	c.add(Restrictions.between("l.dataLote", dataInicial, dataFinal));
		c.add(Restrictions.eq("gr.identificador", idGrupoEmpresa));
		// The centre range is applied only for the result-centre balance type, and tipoSaldo must
		// not be null.
		if (tipoSaldo.value == EnumConstantsTipoSaldo.TIPO_SALDO_CENTRO_RESULTADO.value) {
			c.add(Restrictions.between("centro.identificador", idCentroResultadoInicial, idCentroResultadoFinal));
    	}
		c.add(
	    		Restrictions.or(
	    				Restrictions.eq("pcDeb.identificador", idPlanoContaDeb),
	    				Restrictions.eq("pcCred.identificador", idPlanoContaCred)
	    		)
		);
		c.addOrder(Order.asc("l.dataLote"));
		return c.list();
    }

    /**
     * sequenciaGrupoConta falls back to this root's code "0000000000" when no synthetic group
     * matches closely enough.
     */
    private SaldoContaContabil getFirstSaldoCantabil() {
        SaldoContaContabil vo = new SaldoContaContabil();
        vo.setCodigoPlanoConta("0000000000");
        vo.setDescricaoPlanoConta("CONTAS BALANCETE");
        vo.setMarca(EnumConstSinteticoAnalitico.SINTETICO.getValueInt());
        return vo;
    }

}
