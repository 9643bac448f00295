/*
 * Builds the per-event, per-collaborator entries of a CalculoComplementoSalario for a salary
 * complement and for a thirteenth-salary complement. Both entry methods walk the calculation's
 * event items and ask the DAO for payroll rows of each event type within a date range. They keep
 * only rows whose collaborator is listed in the calculation, compute a rounded complement value,
 * and replace each event item's period list. The thirteenth-salary path can then add dissídio
 * items: it finds collaborators whose latest salary record changed inside the range, derives their
 * raise percentage against the earlier salary, sums their INSS-incident thirteenth-salary payroll
 * values and appends one new event item per matching collaborator. Everything is written into the
 * calculation object passed in, and queries run on the session returned by CoreBdUtil.
 */
package selverio.service.impl.calculocomplemetosalario;

import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.CalculoComplementoSalario;
import selverio.model.vo.Colaborador;
import selverio.model.vo.ColaboradorSalario;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.ItemCompSalarioEventoPeriodo;
import selverio.model.vo.ItemComplementoSalarioColaboradores;
import selverio.model.vo.ItemComplementoSalarioEvento;
import com.touchcomp.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.tools.ContatoFormatUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields, so every result lives in the CalculoComplementoSalario that callers pass in.
 */
class UtilProcessamentoComplementoSalario {

    /**
     * Fills each existing event item with complement entries, then appends one extra event item
     * per collaborator with a positive additional value when an additional-value event type is
     * set.
     */
    static void processamentoComplementoSalario(CalculoComplementoSalario complementoSalario, Date periodoInicio, Date periodoFinal) {

        for (ItemComplementoSalarioEvento itemEvento : complementoSalario.getItensEvento()) {

            // Writes the event type to standard error with no trailing newline, once per event
            // item.
            System.err.print(itemEvento.getTipoCalculo().toString());

            // Declared outside the row loop, so it has to be reset after every row.
            boolean achou = false;
            // A fresh list per event item, and it replaces whatever period entries the item held
            // before.
            List<ItemCompSalarioEventoPeriodo> itens = new ArrayList<ItemCompSalarioEventoPeriodo>();

            List ret = CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getEventosCompoemComplementoSalario(itemEvento.getTipoCalculo(), periodoInicio, periodoFinal);
            for (Object obj : ret) {
                // Each row is read as a map with the keys idColaborador, valor and periodo, and
                // each value is cast to Long, Double and Date.
                HashMap hash = (HashMap) obj;

                ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();
                Long idColaborador = (Long) hash.get("idColaborador");

                // Linear search by identifier, and it stops at the first listed collaborator that
                // matches; rows for collaborators missing from the calculation are dropped.
                for (ItemComplementoSalarioColaboradores oo : complementoSalario.getItensColaboradores()) {
                    if (oo.getColaborador().getIdentificador().equals(idColaborador)) {
                        itemCompPeriodo.setColaborador(oo.getColaborador());
                        itemCompPeriodo.setPercAumento(oo.getPercAumento());
                        achou = true;
                        break;
                    }
                }
                if(achou){  
  
                    Double valor = (Double) hash.get("valor");
                    itemCompPeriodo.setValorEvento(valor);
                    Date data = (Date) hash.get("periodo");
                    itemCompPeriodo.setPeriodo(data);
                    // Complement is the event value times the collaborator's raise percentage,
                    // rounded to 2 places; for example 2000.00 at 5 gives 2000 * 0.05 = 100.00.
                    itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero(itemCompPeriodo.getValorEvento() * (itemCompPeriodo.getPercAumento() / 100), 2));
                    itemCompPeriodo.setItemEvento(itemEvento);
                    itens.add(itemCompPeriodo);
                }
                // Without this reset, a later row for an unlisted collaborator would be added with
                // no collaborator and no percentage.
                achou = false;
            }

            // A value of 1 adds the thirteenth-salary rows for the calculation's year to the same
            // list, using the same percentage formula.
            if (complementoSalario.getIncluirFolhaDec().equals((short) 1)) {

                ret = CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getEventosCompoemComplementoDecimoTerceiro(itemEvento.getTipoCalculo(), complementoSalario.getAno(), periodoInicio, periodoFinal);
                for (Object obj : ret) {
                    HashMap hash = (HashMap) obj;

                    ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();
                    Long idColaborador = (Long) hash.get("idColaborador");

                    for (ItemComplementoSalarioColaboradores oo : complementoSalario.getItensColaboradores()) {
                        if (oo.getColaborador().getIdentificador().equals(idColaborador)) {
                            itemCompPeriodo.setColaborador(oo.getColaborador());
                            itemCompPeriodo.setPercAumento(oo.getPercAumento());
                            achou = true;
                            break;
                        }
                    }
                    if (achou) {

                        Double valor = (Double) hash.get("valor");
                        itemCompPeriodo.setValorEvento(valor);
                        Date data = (Date) hash.get("periodo");
                        itemCompPeriodo.setPeriodo(data);
                        itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero(itemCompPeriodo.getValorEvento() * (itemCompPeriodo.getPercAumento() / 100), 2));
                        itemCompPeriodo.setItemEvento(itemEvento);
                        itens.add(itemCompPeriodo);
                    }
                    achou = false;
                }
            }
            // Both the salary rows and the optional thirteenth-salary rows end up in one list on
            // the event item.
            itemEvento.setEventosPeriodo(itens);
        }
        //Vereifica se existe o valor Adicional
        if (complementoSalario.getTpValorAdicional() != null) {
            // Runs after the event loop has finished, so the items added here never get the DAO
            // lookup above.
            for (ItemComplementoSalarioColaboradores colaborador : complementoSalario.getItensColaboradores()) {
                if (colaborador.getValorAdicional() > 0.0) {
                    // Each qualifying collaborator gets a separate event item of the additional
                    // type, holding a single period entry.
                    ItemComplementoSalarioEvento itemEvento = new ItemComplementoSalarioEvento();
                    itemEvento.setTipoCalculo(complementoSalario.getTpValorAdicional());
                    itemEvento.setComplementoSalario(complementoSalario);
                    ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();
                    itemCompPeriodo.setColaborador(colaborador.getColaborador());
                    itemCompPeriodo.setItemEvento(itemEvento);
                    // The percentage is 0 because the complement is the fixed additional amount,
                    // not a share of an event value.
                    itemCompPeriodo.setPercAumento(0d);
                    itemCompPeriodo.setValorComplemento(colaborador.getValorAdicional());
                    // Dated at the calculation's final period rather than a payroll period.
                    itemCompPeriodo.setPeriodo(complementoSalario.getPeriodoFinal());
                    itemEvento.getEventosPeriodo().add(itemCompPeriodo);                    
                    complementoSalario.getItensEvento().add(itemEvento);
                }
            }
        }
    }

    /**
     * Same row matching as the salary path, but the first query's complement is one twelfth of the
     * event value, and a dissídio step may follow.
     */
    void processamentoComplementoDecimoTerceiro(CalculoComplementoSalario complementoSalario, Date dataInicial, Date dataFinal, EmpresaRh empresaRh) throws ExceptionService {
        for (ItemComplementoSalarioEvento itemEvento : complementoSalario.getItensEvento()) {

            boolean achou = false;
            List<ItemCompSalarioEventoPeriodo> itens = new ArrayList<ItemCompSalarioEventoPeriodo>();

            // Uses the three-argument DAO method, with no year, for the main thirteenth-salary
            // rows.
            List ret = CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getEventosCompoemComplementoDecimoTerceiro(itemEvento.getTipoCalculo(), dataInicial, dataFinal);
            for (Object obj : ret) {
                HashMap hash = (HashMap) obj;


                ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();
                Long idColaborador = (Long) hash.get("idColaborador");

                for (ItemComplementoSalarioColaboradores oo : complementoSalario.getItensColaboradores()) {
                    if (oo.getColaborador().getIdentificador().equals(idColaborador)) {
                        itemCompPeriodo.setColaborador(oo.getColaborador());
                        //Verifica os Avos
                        getAvos(itemCompPeriodo, complementoSalario.getAno());
                        achou = true;
                        break;
                    }
                }
                if (achou) {

                    Double valor = (Double) hash.get("valor");
                    itemCompPeriodo.setValorEvento(valor);
                    Date data = (Date) hash.get("periodo");
                    itemCompPeriodo.setPeriodo(data);
                    // One twelfth of the event value, rounded to 2 places; for example 2400.00
                    // gives 200.00.
                    itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero((itemCompPeriodo.getValorEvento() / 12), 2));
                    itemCompPeriodo.setItemEvento(itemEvento);
                    itens.add(itemCompPeriodo);
                }
                achou = false;
            }
            if (complementoSalario.getIncluirFolhaDec().equals((short) 1)) {

                // Uses the four-argument DAO method, which takes the calculation's year as well as
                // the dates.
                ret = CoreDAOFactory.getInstance().getDAOCalculoComplementoSalario().getEventosCompoemComplementoDecimoTerceiro(itemEvento.getTipoCalculo(), complementoSalario.getAno(), dataInicial, dataFinal);
                for (Object obj : ret) {
                    HashMap hash = (HashMap) obj;

                    ItemCompSalarioEventoPeriodo itemCompPeriodo = new ItemCompSalarioEventoPeriodo();
                    Long idColaborador = (Long) hash.get("idColaborador");

                    for (ItemComplementoSalarioColaboradores oo : complementoSalario.getItensColaboradores()) {
                        if (oo.getColaborador().getIdentificador().equals(idColaborador)) {
                            itemCompPeriodo.setColaborador(oo.getColaborador());
                            itemCompPeriodo.setPercAumento(oo.getPercAumento());
                            achou = true;
                            break;
                        }
                    }
                    if (achou) {

                        Double valor = (Double) hash.get("valor");
                        itemCompPeriodo.setValorEvento(valor);
                        Date data = (Date) hash.get("periodo");
                        itemCompPeriodo.setPeriodo(data);
                        // In these rows avos carries the same number as the raise percentage.
                        itemCompPeriodo.setAvos(itemCompPeriodo.getPercAumento());
                        // Percentage formula as in the salary path; for example 1800.00 at 10
                        // gives 180.00.
                        itemCompPeriodo.setValorComplemento(ContatoFormatUtil.arrredondarNumero(itemCompPeriodo.getValorEvento() * (itemCompPeriodo.getPercAumento() / 100), 2));
                        itemCompPeriodo.setItemEvento(itemEvento);
                        itens.add(itemCompPeriodo);
                    }
                    achou = false;
                }
            }
            itemEvento.setEventosPeriodo(itens);
        }
        //verifica se inclui dissidio 
        if(complementoSalario.getCalcularDecTerceiroDissidio().equals((short) 1)){
            List retorno = getColaboradoresComDissidio(dataInicial, dataFinal, complementoSalario.getEmpresa());
            if((retorno != null) && !(retorno.isEmpty())) {
                // Appends to getItensEvento() once, after the loop over that list has finished.
                calcularDissidioDecimoTerceiro(complementoSalario, retorno, empresaRh);
            }
        }
    }

    /**
     * Gives avos a constant 1 whatever the year passed in.
     */
    private void getAvos(ItemCompSalarioEventoPeriodo item, Integer ano) throws ExceptionService {
        item.setAvos(1d);
    }

    //******************** CODIGO PARA CALCULO DO DISSIDIO EM COMPLEMENTO DE DECIMO TERCEIRO
    public List getColaboradoresComDissidio(Date dataInicial, Date dataFinal, Empresa empresa) throws ExceptionService {

        // Picks each active collaborator of the company who was admitted before dataInicial and
        // not dismissed by dataFinal, and whose latest salary record up to dataFinal falls inside
        // the range, which means the salary changed during the range.
        String hqlDissidioDezembro = " from ColaboradorSalario cs "
                + " where "
                + " cs.colaborador.empresa = :empresa "
                + " and "
                + " cs.periodo between :dataInicial and :dataFinal "
                + " and "
                + " cs.colaborador.ativo = :sim "
                + " and "
                + " (cs.colaborador.dataDemissao is null or cs.colaborador.dataDemissao > :dataFinal) and "
                + " cs.colaborador.dataAdmissao < :dataInicial "
                + " and"
                + "   cs.periodo = (select max(cc.periodo)"
                + "                from ColaboradorSalario cc"
                + "               where (cc.periodo <= :dataFinal) and cc.colaborador = cs.colaborador)";
        // Parameters bind by name, and "sim" is the short 1 that the ativo flag is compared with.
        List newColaboradores = CoreBdUtil.getInstance().getSession().createQuery(hqlDissidioDezembro)
                .setParameter("empresa", empresa)
                .setParameter("sim", (short) 1)
                .setParameter("dataInicial", dataInicial)
                .setParameter("dataFinal", dataFinal)
                .list();

        if ((newColaboradores != null) && !newColaboradores.isEmpty()) {
            List<HashMap> hashs = new ArrayList<HashMap>();
            for (Object ob : newColaboradores) {
                ColaboradorSalario cs = (ColaboradorSalario) ob;
                //Vereifica se possui salario anterior cadastrado
                Date periodo = ToolDate.nextDays(dataInicial, -1);
                ColaboradorSalario csAnterior = getColaboradorSalarioAnterior(cs.getColaborador(), periodo);
                // Collaborators with no earlier salary get no map, because there is no base to
                // compute a percentage from.
                if (csAnterior != null) {
                    HashMap h = new HashMap();
                    // Map keys COLABORADOR and PERCENTUAL are read back by the same names in
                    // calcularDissidioDecimoTerceiro.
                    h.put("COLABORADOR", cs.getColaborador());
                    h.put("PERCENTUAL", getPercentual(cs.getValorSalario(), csAnterior.getValorSalario()));
                    hashs.add(h);
                }
            }
            return hashs;
        }  else{
            // An empty list rather than null when no collaborator qualifies.
            return new ArrayList<HashMap>();
        }        
    }

    /**
     * Returns the salary record at the latest period on or before the given date, null when there
     * is none, and throws when that period has more than one record.
     */
    private ColaboradorSalario getColaboradorSalarioAnterior(Colaborador colaborador, Date periodo) throws ExceptionService {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select c  from ColaboradorSalario c where c.periodo = (select max(cc.periodo)  from ColaboradorSalario cc "
                + "                   where (cc.periodo <= :periodo) and cc.colaborador.identificador = :colaborador) and c.colaborador.identificador = :colaborador");
        q.setLong("colaborador", colaborador.getIdentificador());
        // Hibernate's setDate binds the value as a date with no time part.
        q.setDate("periodo", periodo);

        List listaSalario = q.list();
        // Two records on the same latest period make the previous salary ambiguous, so the
        // calculation stops with a message naming the collaborator.
        if (listaSalario != null && listaSalario.size() > 1) {
            throw new ExceptionService("Verifique a informação de Salario do Colaborador: " + colaborador.toString());
        }
        // Sem salario anterior cadastrado
        if (listaSalario == null || listaSalario.isEmpty()) {
            return null;
        }
        ColaboradorSalario csAnt = (ColaboradorSalario) listaSalario.get(0);

        return csAnt;
    }

    /**
     * Raise percentage over the previous salary, rounded to 4 places; for example 2100.00 over
     * 2000.00 gives (100 / 2000) * 100 = 5.0.
     */
    private Double getPercentual(Double valorSalario, Double valorSalarioAnterior) {
        return ContatoFormatUtil.arrredondarNumero(((valorSalario - valorSalarioAnterior) / valorSalarioAnterior) * 100, 4);
    }

    /**
     * Builds a dissídio item only for collaborators listed in the calculation; a collaborator
     * listed twice is computed twice.
     */
    private void calcularDissidioDecimoTerceiro(CalculoComplementoSalario complementoSalario, List<HashMap> retorno, EmpresaRh empresaRh) {
        for (HashMap h : retorno) {
            Colaborador colaborador = (Colaborador) h.get("COLABORADOR");
            Double percentual = (Double) h.get("PERCENTUAL");
            for(ItemComplementoSalarioColaboradores i: complementoSalario.getItensColaboradores()){
                // Compares Colaborador objects with equals, unlike the identifier comparison used
                // in the other matching loops.
                if(i.getColaborador().equals(colaborador))   {              
                    calcularComplementoDecimoTerceiro(colaborador, complementoSalario, empresaRh, percentual);
                }
            }            
            
        }
    }

    /**
     * Sums the collaborator's INSS-incident thirteenth-salary payroll values for the calculation's
     * year and, when the sum is positive, appends one event item of the company's
     * thirteenth-salary payment type.
     */
    private void calcularComplementoDecimoTerceiro(Colaborador colaborador, CalculoComplementoSalario complementoSalario, EmpresaRh empresaRh, Double percentual) {
        //Criar novo ItemCompSalarioEvento
        String hql = " select  item.valor as VALOR , "
                + " item.eventoColaborador.colaborador.identificador as idColaborador, "
                + " item.movimentoFolha.aberturaPeriodo.dataInicio as periodo "
                + " from ItemMovimentoFolha item  where "
                + " item.eventoColaborador.tipoCalculoEvento.incidenciaInss = :sim "
                + " and "
                + " extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :ano "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaDec "
                + " and "
                + " item.movimentoFolha.colaborador = :colaborador ";

        // The alias transformer returns each row as a map keyed by the select aliases, so the
        // value is read with the upper-case key VALOR, not valor.
        List ret = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setShort("folhaDec", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
                .setShort("sim", (short) 1)
                .setEntity("colaborador", colaborador)
                .setInteger("ano", complementoSalario.getAno())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();
        // Rows are added as they come; no rows, or a sum of zero or less, leaves the calculation
        // unchanged.
        Double valorTotal = 0d;
        for (Object object : ret) {
            HashMap h = (HashMap) object;
            Double valor = (Double) h.get("VALOR");
            valorTotal += valor;
        }
        if (valorTotal > 0) {

            ItemComplementoSalarioEvento item = new ItemComplementoSalarioEvento();
            item.setComplementoSalario(complementoSalario);
            item.setTipoCalculo(empresaRh.getTpEventoPagDecimoTerceiro());
            item.setComplementoSalario(complementoSalario);
            item.setEventosPeriodo(getEventosSalarioPeriodo(valorTotal, percentual, colaborador, item, complementoSalario.getAno()));
            // Appended after the event loop in processamentoComplementoDecimoTerceiro has
            // finished.
            complementoSalario.getItensEvento().add(item);
        }
    }

    /**
     * Always returns a list with a single entry dated 31 December of the given year.
     */
    private List<ItemCompSalarioEventoPeriodo> getEventosSalarioPeriodo(Double valorTotal, Double percentual, Colaborador colaborador, ItemComplementoSalarioEvento item, Integer ano) {
        List<ItemCompSalarioEventoPeriodo> itens = new ArrayList<ItemCompSalarioEventoPeriodo>();
        ItemCompSalarioEventoPeriodo i = new ItemCompSalarioEventoPeriodo();
        // As in the second thirteenth-salary query, avos and percAumento carry the same
        // percentage.
        i.setAvos(percentual);
        i.setColaborador(colaborador);
        i.setItemEvento(item);
        i.setPercAumento(percentual);
        i.setPeriodo(ToolDate.intToDate(ano, 12, 31));
        i.setValorEvento(valorTotal);
        // For example a total of 3000.00 at 5.0 percent gives 150.00, rounded to 2 places.
        i.setValorComplemento(ContatoFormatUtil.arrredondarNumero((valorTotal * percentual) / 100, 2));
        itens.add(i);
        return itens;
    }

    /**
     * Sums the collaborator's payroll item values for the year of the period's final date,
     * filtered by event type, folha type and evento type.
     */
    private Double getValorPago(Integer ano, Colaborador colaborador) {
        String hql = " select coalesce(sum(i.valor),0) as VALOR "
                + "  from ItemMovimentoFolha i "
                + "   where "
                + "   extract(year from i.movimentoFolha.aberturaPeriodo.dataFinal) =:ano "
                + "   and "
                + "   i.movimentoFolha.colaborador.identificador = :idcolaborador "
                + "   and "
                + "   i.eventoColaborador.tipoCalculoEvento.identificador != 26 "
                + "    and   i.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = 2 "
                + "   and "
                + "  i.eventoColaborador.tipoCalculoEvento.evento.tipoEvento = 0 ";
        // The coalesce makes the sum 0 rather than null when no item matches.
        return (Double) CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setParameter("ano", ano)
                .setParameter("idcolaborador", colaborador.getIdentificador())
                .uniqueResult();
    }

}
