/*
 * Builds per-employee hour-bank figures for an apuration period from Hibernate queries, and
 * converts between decimal hours and an hours.minutes encoding. When no rows are supplied, it
 * loads eligible employees and reads each one's previous-month final balance and the hours
 * compensated on payroll, then computes a new balance. When rows are supplied, it only refreshes
 * their paid hours. Balances are combined in decimal hours and stored back as hours.minutes, so
 * the arithmetic relies on getHoraParaDouble and getDoubleParaHora undoing each other.
 */
package selverio.service.impl.esocial.controlebancohoras;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorBancoHoras;
import selverio.model.vo.Empresa;
import com.touchcomp.basementortools.tools.date.ToolDate;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilityControleBancoHoras {

    /**
     * The query keeps active employees of the company whose type is EMPREGADO or MENOR_APRENDIZ
     * and who have no dismissal date or one after dataFinal, sorted by name. If none match, the
     * empty list from the query is returned as is.
     */
    public List findApuracaoColaborador(Date dataInicio, Date dataFinal, Empresa empresa, List lista) {
        if (lista.isEmpty()) {
            String hql = " select distinct c "
                    + " from Colaborador c "
                    + " where  "
                    + " c.empresa = :empresa "
                    + " and "
                    + " c.ativo = 1 "
                    + " and "
                    + " (c.dataDemissao is null or c.dataDemissao > :dataFinal) and "
                    + " (c.tipoColaborador.identificador = :empregado "
                    + " or "
                    + " c.tipoColaborador.identificador = :menorAprendiz )"
                    + " order by c.pessoa.nome ";
            List<Colaborador> colaboradores = CoreBdUtil.getInstance().getSession().createQuery(hql)
                    .setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
                    .setLong("menorAprendiz", EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())
                    .setDate("dataFinal", dataFinal)
                    .setEntity("empresa", empresa)
                    .list();

            if ((colaboradores != null) && (!colaboradores.isEmpty())) {
                List<ColaboradorBancoHoras> bancosHoras = new ArrayList<>();
                for (Colaborador c : colaboradores) {
                    if (c.getNumeroRegistro().equals("237")) {
                        System.out.println("");
                    }
                    // The previous balance is the saldoBanco stored for this employee under the
                    // control whose period equals the last day of the month before dataFinal, or 0
                    // when there is none.
                    Date mesAnterior = getDataAnterior(dataFinal);
                    Double saldoAnterior = getSaldoAnterior(c, mesAnterior);
                    Double horasCompensadas = getHorasCompensadas(c, dataFinal);

                    ColaboradorBancoHoras banco = new ColaboradorBancoHoras();
                    banco.setColaborador(c);
                    banco.setSaldoAnterior(saldoAnterior);
                    banco.setSaldoBanco(saldoAnterior);

                    // Compensated hours arrive as a decimal sum from payroll and are stored as
                    // hours.minutes; for example, 7.5 becomes 7.3.
                    banco.setHorasPagas(getDoubleParaHora(horasCompensadas));

                    // Balance = positive - negative - paid + previous, each first turned from
                    // hours.minutes into decimal hours. Example: previous 10.3 (10.5) and paid
                    // 2.15 (2.25), with positive and negative 0, give 8.25 decimal, stored as
                    // 8.15.
                    Double saldoAtual = getHoraParaDouble(banco.getHorasPositivas()) - getHoraParaDouble(banco.getHorasNegativas()) - getHoraParaDouble(banco.getHorasPagas()) + getHoraParaDouble(banco.getSaldoAnterior());
                    banco.setSaldoBanco(getDoubleParaHora(saldoAtual));

                    bancosHoras.add(banco);
                }
                return bancosHoras;
            }
            return colaboradores;
        }

        // Supplied rows keep their own positive, negative, previous and final values; only
        // horasPagas is replaced from payroll, and the same list object is returned.
        for (Object object : lista) {
            ColaboradorBancoHoras banco = (ColaboradorBancoHoras) object;
            Double horasCompensadas = getHorasCompensadas(banco.getColaborador(), dataFinal);
            banco.setHorasPagas(getDoubleParaHora(horasCompensadas));
        }
        return lista;

    }

    private Double getSaldoAnterior(Colaborador c, Date periodoAnterior) {
        String hql = " from ColaboradorBancoHoras c "
                + " where  "
                + " c.colaborador = :colaborador "
                + " and  "
                + " c.controleBdHoras.periodoApuracao = :periodoAnterior";
        // setDate binds only the date part, and uniqueResult throws if the employee has more than
        // one control row for that period.
        ColaboradorBancoHoras col = (ColaboradorBancoHoras) CoreBdUtil.getInstance().getSession()
                .createQuery(hql).setEntity("colaborador", c).setDate("periodoAnterior", periodoAnterior).uniqueResult();
        if (col != null) {
            return col.getSaldoBanco();
        }
        return 0D;

    }

    /**
     * Steps one month back with ToolDate.nextMonth and then pins the day to that month's actual
     * last day, whether the month has 28 or 31 days.
     */
    private Date getDataAnterior(Date dataFinal) {
        Date mesAnterior = ToolDate.nextMonth(dataFinal, -1);
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(mesAnterior);
        g.set(GregorianCalendar.DAY_OF_MONTH, g.getActualMaximum(GregorianCalendar.DAY_OF_MONTH));
        return g.getTime();
    }

    /**
     * Sums referencia over the employee's payroll items in periods ending on dataFinal, limited to
     * event types with deduzirBancoHoras 1 and to tipoFolha 0, and returns 0 when nothing matches.
     * AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
     * which is why REFERENCIA is read by name.
     */
    private Double getHorasCompensadas(Colaborador c, Date dataFinal) {
        String hql = " select item.referencia as REFERENCIA, "
                + " item.eventoColaborador.tipoCalculoEvento.evento.descricao as ID_ITEM "
                + " from ItemMovimentoFolha item "
                + " where  "
                + " item.movimentoFolha.aberturaPeriodo.dataFinal = :dataFinal "
                + " and "
                + " item.eventoColaborador.tipoCalculoEvento.deduzirBancoHoras = :sim "
                + " and "
                + " item.movimentoFolha.colaborador = :colaborador "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = 0 ";
        List retorno = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setParameter("dataFinal", dataFinal)
                .setParameter("sim", (short) 1)
                .setParameter("colaborador", c).setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
        if ((retorno != null) && (!retorno.isEmpty())) {
            Double referenciaTotal = 0D;
            for (Object object : retorno) {
                HashMap h = (HashMap) object;
                Double referencia = (Double) h.get("REFERENCIA");
                referenciaTotal = referenciaTotal + referencia;
            }
            return referenciaTotal;
        }
        return 0D;

    }

    /**
     * Converts decimal hours to hours.minutes: the fraction, in hundredths, is scaled by 60/100
     * into minutes and written as the two digits after the point. Example: 7.5 gives inteira 7,
     * decimal 50 and dec 30, so the result is 7.3; 7.1 gives dec 6 and so 7.06. The sign is
     * removed first and restored at the end, so -1.5 becomes -1.3.
     */
    private Double getDoubleParaHora(Double valor) {
        boolean negativo = false;
        if (valor < 0) {
            negativo = true;
        }

        //TOMANDO BASE NO VALOR - PARTE INTEIRA E DECIMAL
        valor = Math.abs(valor);
        Integer inteira = valor.intValue();
        // Math.round absorbs floating-point error in the fraction, since 7.3 - 7 is slightly under
        // 0.3. A fraction of 0.995 or more rounds to 100 hundredths and is carried into the whole
        // hour, so 7.996 becomes 8.0.
        Integer decimal = (int) Math.round((valor - valor.intValue()) * 100);
        if (decimal >= 100) {
            inteira = inteira + 1;
            decimal = decimal - 100;
        }

        //REGRA 3 SIMPLES PARA PODER CONVERTER
        Double dec = ContatoFormatUtil.arrredondarNumero((decimal * 60D) / 100D, 0);

        //PARTE DECIMAL MENOR QUE 10 PRECISA DE ZERO A ESQUERDA (EX: 6 -> .06)
        Double retorno = 0D;
        // Without the zero, 7 hours and 6 minutes would be read back as 7.6, which is 60 minutes.
        if (dec < 10) {
            retorno = Double.valueOf(inteira + ".0" + dec.intValue());
        } else {
            retorno = Double.valueOf(inteira + "." + dec.intValue());
        }

        if (negativo) {
            return 0D - retorno;
        }
        return retorno;
    }

    /**
     * Inverse of getDoubleParaHora: the two digits after the point are read as minutes and scaled
     * by 100/60 into hundredths of an hour. Example: 7.3 gives decimal 30 and dec 50, so the
     * result is 7.5. Likewise 7.06 gives 7.1, 1.45 gives 1.75, and -2.15 keeps its sign and gives
     * -2.25.
     */
    private Double getHoraParaDouble(Double valor) {
        boolean negativo = false;
        if (valor < 0) {
            negativo = true;
        }

        //TOMANDO BASE NO VALOR - PARTE INTEIRA E DECIMAL
        valor = Math.abs(valor);
        Integer inteira = valor.intValue();
        Integer decimal = (int) Math.round((valor - valor.intValue()) * 100);

        //REGRA 3 SIMPLES PARA PODER CONVERTER
        Double dec = ContatoFormatUtil.arrredondarNumero((decimal * 100D) / 60D, 0);

        //PARTE DECIMAL MENOR QUE 10 PRECISA DE ZERO A ESQUERDA (EX: 6 -> .06)
        Double retorno = 0D;
        if (dec < 10) {
            retorno = Double.valueOf(inteira + ".0" + dec.intValue());
        } else {
            retorno = Double.valueOf(inteira + "." + dec.intValue());
        }

        if (negativo) {
            return 0D - retorno;
        }
        return retorno;
    }
}
