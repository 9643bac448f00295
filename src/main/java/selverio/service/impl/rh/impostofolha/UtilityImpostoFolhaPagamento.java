/*
 * Sums the payroll item values of one opening period whose employee event has a given calculation
 * type, and never returns less than zero. A private helper splits a date into its year or its
 * month.
 */
package selverio.service.impl.rh.impostofolha;

import selverio.model.vo.AberturaPeriodo;
import selverio.model.vo.TipoCalculoEvento;

import java.util.Date;
import java.util.GregorianCalendar;

import selverio.database.mentor.CoreBdUtil;

public class UtilityImpostoFolhaPagamento {

    public Double deducaoMaternidadeGPSDecimoTerceiro(TipoCalculoEvento tipoCalculo, Integer ano, AberturaPeriodo abertura) {
        // Restricts the sum to items whose movement belongs to abertura and whose employee event's
        // calculation type is the one passed in as tipoCalculo.
        String hql = " select "
                + "  sum(item.valor) "
                + "  from ItemMovimentoFolha item "
                + "  where "
                + "  item.movimentoFolha.aberturaPeriodo = :abertura "
                + "  and "
                + "  item.eventoColaborador.tipoCalculoEvento = :maternidade";
        Double valor = (Double) CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setEntity("abertura", abertura)
                .setEntity("maternidade", tipoCalculo)
                .uniqueResult();
        // The sum is null when no rows match. A negative sum is also returned as 0.0, so a total
        // of -12.5 gives 0.0.
        if ((valor == null) || (valor < 0)) {
            return 0.0;
        }
        return valor;
    }

    /**
     * A parametro of 1 returns the year, and any other value returns the month counted from 1. For
     * example, a December date gives 12, because Calendar months run from 0 to 11. A null
     * parametro fails when it is unboxed.
     */
    private Integer getMesAno(Date periodo, Integer parametro) {
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(periodo);
        if (parametro == 1) {
            return g.get(GregorianCalendar.YEAR);
        } else {
            return g.get(GregorianCalendar.MONTH) + 1;
        }
    }

}
