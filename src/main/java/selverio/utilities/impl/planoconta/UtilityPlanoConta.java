/*
 * Chart-of-accounts helpers. The deprecated static methods read an account code's level from its
 * trailing zeros and build its parent code by truncating and zero-padding. Two instance methods
 * find the SPED referential account linked to an account: one walks the account's loaded links,
 * the other queries the links by account code through the current Hibernate session. Both apply
 * the same rule: a single link is returned as is, and among several the first whose validity
 * covers the whole period wins. The RPS methods prefer the model's account and fall back to the
 * taker/provider's account.
 */
package selverio.utilities.impl.planoconta;

import selverio.model.vo.ModeloRPS;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.PlanoContaContabilSped;
import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.UnidadeFatTomPrestRPS;

import java.util.Date;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class UtilityPlanoConta {

    /**
     * The longest zero suffix is checked first so a code ending in nine zeros is level 1 and not
     * 2. For example, "1100000000" has eight trailing zeros and gives level 2, six trailing zeros
     * give level 4, and fewer than five give level 5.
     */
    @Deprecated
    public static Integer getNivelPlanoConta(String codigo) {
        if (codigo.endsWith("000000000")) {
            return 1;
        } else if (codigo.endsWith("00000000")) {
            return 2;
        } else if (codigo.endsWith("0000000")) {
            return 3;
        } else if (codigo.endsWith("00000")) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Keeps the prefix that identifies the parent and pads with zeros to ten characters. For
     * example, level 5 "1120100001" gives "1120100000" and level 4 gives "1120000000". Level 1 or
     * any other value gives an empty string. The code must be at least as long as the kept prefix,
     * or substring throws.
     */
    @Deprecated
    public static String getCodigoPlanoContaSuperior(Integer nivel, String codigo) {
        if (nivel == 5) {
            return codigo.substring(0, 5) + "00000";
        } else if (nivel == 4) {
            return codigo.substring(0, 3) + "0000000";
        } else if (nivel == 3) {
            return codigo.substring(0, 2) + "00000000";
        } else if (nivel == 2) {
            return codigo.substring(0, 1) + "000000000";
        }
        return "";
    }

    /**
     * Same suffix rules as getNivelPlanoConta, returned as the characters '1' to '5'.
     */
    @Deprecated
    public static char getNivelPlanoContaChar(String codigo) {
        if (codigo.endsWith("000000000")) {
            return '1';
        } else if (codigo.endsWith("00000000")) {
            return '2';
        } else if (codigo.endsWith("0000000")) {
            return '3';
        } else if (codigo.endsWith("00000")) {
            return '4';
        } else {
            return '5';
        }
    }

    /**
     * A list holding exactly one link returns its SPED account without any date check. A null
     * list, an empty list or no covering link returns null.
     */
    public PlanoContaSped findPlanoContaSpedPorPlanoContaAndData(PlanoConta planoConta, Date dataInicial, Date dataFinal) {
        if (planoConta.getPlanoContaContabilSped() != null) {
            if (planoConta.getPlanoContaContabilSped().size() == 1) {
                return planoConta.getPlanoContaContabilSped().get(0).getPlanoContaSped();
            } else {
                for (PlanoContaContabilSped ps : planoConta.getPlanoContaContabilSped()) {
                    PlanoContaSped planoSped = ps.getPlanoContaSped();
                    // A link covers the period when its start is null or not after dataInicial and
                    // its end is null or not before dataFinal. A validity that starts inside the
                    // period is therefore rejected.
                    if ((planoSped.getDataInicioValidade() == null || planoSped.getDataInicioValidade().equals(dataInicial) || planoSped.getDataInicioValidade().before(dataInicial))
                            && (planoSped.getDataFimValidade() == null || planoSped.getDataFimValidade().equals(dataFinal) || planoSped.getDataFimValidade().after(dataFinal))) {
                        return planoSped;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the session from the CoreBdUtil singleton and does not close it. distinct removes
     * repeated links that the join can return.
     */
    public PlanoContaSped findPlanoContaSpedPorCodigoContaAndData(String codigoConta, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        String query = "select distinct pcs from PlanoContaContabilSped pcs "
                + " inner join pcs.planoConta pc "
                + " where pc.codigo = :codigo";

        Query q = s.createQuery(query);
        q.setString("codigo", codigoConta);

        List l = q.list();
        if (l != null) {
            // Same choice as findPlanoContaSpedPorPlanoContaAndData: a single row skips the date
            // check, and an empty result falls through to null.
            if (l.size() == 1) {
                return ((PlanoContaContabilSped)l.get(0)).getPlanoContaSped();
            } else {
                for (Object o : l) {
                    PlanoContaContabilSped p = (PlanoContaContabilSped) o;
                    PlanoContaSped planoSped = p.getPlanoContaSped();
                    if ((planoSped.getDataInicioValidade() == null || planoSped.getDataInicioValidade().equals(dataInicial) || planoSped.getDataInicioValidade().before(dataInicial))
                            && (planoSped.getDataFimValidade() == null || planoSped.getDataFimValidade().equals(dataFinal) || planoSped.getDataFimValidade().after(dataFinal))) {
                        return planoSped;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The account an RPS debits: the RPS model's debit account, else (service provided) the
     * customer account of the unit's taker/provider; null when neither is set.
     */
    public PlanoConta getPlanoContaDebitoRPS(ModeloRPS modelo, UnidadeFatTomPrestRPS unidade) {
        if (modelo != null && modelo.getContaDebito() != null) {
            return modelo.getContaDebito();
        }
        if (unidade != null && unidade.getTomadorPrestadorRPS() != null) {
            return unidade.getTomadorPrestadorRPS().getPlanoContaCliente();
        }
        return null;
    }

    /**
     * The account an RPS credits: the RPS model's credit account, else (service taken) the
     * supplier account of the unit's taker/provider; null when neither is set.
     */
    public PlanoConta getPlanoContaCreditoRPS(ModeloRPS modelo, UnidadeFatTomPrestRPS unidade) {
        if (modelo != null && modelo.getContaCredito() != null) {
            return modelo.getContaCredito();
        }
        if (unidade != null && unidade.getTomadorPrestadorRPS() != null) {
            return unidade.getTomadorPrestadorRPS().getPlanoContaFornecedor();
        }
        return null;
    }
}
