/*
 * Runs HQL queries on the session from CoreBdUtil to pick, for one company and year, which
 * Colaborador rows qualify for a run of type 1 (advance) or type 2 (payment), or already have a
 * type 1 run recorded. createSalario13Colaborador then turns a chosen list into new, unsaved
 * Salario13oColaborador objects. Each gets a nominal salary that getSalarioNominal scales from the
 * latest ColaboradorSalario dated on or before the payment date. findMediaDecFerias and
 * findMediaFixaDecFerias gather the variable and fixed payroll events used for averages. The class
 * keeps no state of its own, so every result depends only on the arguments and the database as
 * seen through that session.
 */
package selverio.service.impl.rh.apuracaovalordecimoterceiro;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoMedias;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Salario13oColaborador;
import selverio.model.vo.Sindicato;
import selverio.model.vo.TipoCalculoEvento;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class UtilApuracaoValoreDecimoTerceiro {

    /**
     * Returns the Colaborador entities still due a type 1 run for ano. Each must be active, belong
     * to idEmpresa and to the union if one is given, be admitted on or before dataPagamento and
     * not be dismissed by then. The types autonomo, autonomoFrete, socioDiretor and estagiario are
     * left out, as is category "111". A Colaborador is also left out if the advance is already
     * recorded, either as a type 1 Salario13oColaborador for ano or as a payroll item for event
     * codigoAddDec in a period of ano, or if a qualifying leave is open.
     */
    public List findColaboradoresAdiantamentoDecimoTerceiro(Integer ano, Long idEmpresa, Long codigoAddDec, Date dataPagamento, Sindicato sindicato) {
        // A null sindicato becomes 0, which the ":idSindicato = 0 or ..." clause reads as "no
        // union filter", so an identifier of 0 can never select a real union.
        Long idSindicato = (sindicato != null) ? sindicato.getIdentificador() : 0L;

        // The two "not exists" checks for an earlier advance share one pair of brackets joined by
        // "and", so finding either record excludes the Colaborador. A leave excludes only if it
        // began before primeiroJaneiro and has no return date or returns after dataPagamento, and
        // its SEFIP code is not Z1, Q1 or U1. So a leave that began before primeiroJaneiro with
        // dataRetorno null excludes, while the same leave returning on or before dataPagamento
        // does not.
        String hql
                = " from Colaborador c "
                + " where  c.ativo = :sim "
                + " and (:idSindicato = 0 or c.sindicato.identificador = :idSindicato) "
                + " and  (c.dataDemissao is null or c.dataDemissao > :dataPagamento ) "
                + " and  c.dataAdmissao <= :dataPagamento "
                + " and  c.empresa.identificador = :idEmpresa "
                + " and  c.tipoColaborador.identificador != :autonomo "
                + " and  c.tipoColaborador.identificador != :autonomoFrete "
                + " and  c.tipoColaborador.identificador != :socioDiretor "
                + " and  c.esocCategoriaTrabalhador.codigo != :intermitente "
                + " and  c.tipoColaborador.identificador != :estagiario "
                + " and  (not exists (select s.identificador "
                + "             from Salario13oColaborador s "
                + "             where "
                + "             s.colaborador = c "
                + "             and "
                + "             s.ano13Salario.ano = :ano "
                + "             and "
                + "             s.ano13Salario.tipoCalculo = :addDec) "
                + " and  not exists (select item.identificador "
                + "             from ItemMovimentoFolha item "
                + "             where "
                + "             item.movimentoFolha.colaborador = c "
                + "             and "
                + "             extract(year from item.movimentoFolha.aberturaPeriodo.periodoApuracao) = :ano "
                + "             and "
                + "             item.eventoColaborador.tipoCalculoEvento.evento.codigo = :eventoAddDec)) "
                + " and   not exists (select af.colaborador "
                + "             from AfastamentoColaborador af "
                + "             where  af.dataAfastamento != null "
                + " and  "
                + "              ( af.dataAfastamento < :primeiroJaneiro and (af.dataRetorno is null or af.dataRetorno > :dataPagamento )) "
                + "             and  "
                + "              af.colaborador = c  "
                + "              and  "
                + "              af.afastamentoSefip.codigo != :cod1 "
                + "             and  "
                + "              af.afastamentoSefip.codigo != :cod2 "
                + "             and  "
                + "              af.afastamentoSefip.codigo != :cod3)";

        // Both sim and addDec are bound to 1. addDec selects type 1 Salario13oColaborador years,
        // where findColaboradoresPagamentoDecimoTerceiro binds 2. Because the HQL has only a from
        // clause, the list holds Colaborador entities.
        List retorno
                = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setShort("addDec", (short) 1)
                .setInteger("ano", ano)
                .setLong("idSindicato", idSindicato)
                .setLong("idEmpresa", idEmpresa)
                .setLong("eventoAddDec", codigoAddDec)
                .setLong("autonomo", EnumConstTipoColaborador.AUTONOMO.getValue())
                .setLong("autonomoFrete", EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())
                .setLong("estagiario", EnumConstTipoColaborador.ESTAGIARIO.getValue())
                .setLong("socioDiretor", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                .setString("intermitente", "111")
                .setDate("dataPagamento", dataPagamento)
                .setDate("primeiroJaneiro", DateUtil.intToDate(ano, 1, 1))
                .setString("cod1", "Z1")
                .setString("cod2", "Q1")
                .setString("cod3", "U1")
                .list();

        return retorno;
    }

    /**
     * Returns the Colaborador of every leave in idEmpresa that matches the same leave rule the
     * eligibility queries use to exclude. No check is made on ativo, type or dismissal. Without
     * distinct, a Colaborador with two qualifying leaves appears twice.
     */
    public List colaboradoresSemDireitoAddDec(Integer ano, Long idEmpresa, Date dataPagamento) {
        String hql
                = " select af.colaborador "
                + "    from AfastamentoColaborador af "
                + "    where  af.dataAfastamento != null "
                + " and  "
                + "    ( af.dataAfastamento < :primeiroJaneiro "
                + "    and    "
                + "     (af.dataRetorno is null or af.dataRetorno > :dataPagamento )) "
                + "   and  "
                + "    af.afastamentoSefip.codigo != :cod1 "
                + "   and  "
                + "    af.afastamentoSefip.codigo != :cod2 "
                + "   and  "
                + "    af.afastamentoSefip.codigo != :cod3 "
                + "    and  "
                + "    af.colaborador.empresa.identificador = :idEmpresa ";

        // Only the company, the two dates and the three excluded SEFIP codes are bound; ano is
        // used only to build primeiroJaneiro.
        List retorno
                = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("idEmpresa", idEmpresa)
                .setDate("dataPagamento", dataPagamento)
                .setDate("primeiroJaneiro", DateUtil.intToDate(ano, 1, 1))
                .setString("cod1", "Z1")
                .setString("cod2", "Q1")
                .setString("cod3", "U1")
                .list();

        return retorno;
    }

    /**
     * Returns active Colaborador entities of idEmpresa with no dismissal date at all, whatever its
     * date, that already have a type 1 run for ano. That run may be recorded as a type 1
     * Salario13oColaborador or as a payroll item for event codigoAddDec in ano; either is enough.
     * Unlike the eligibility query, it has no union, leave, admission, estagiario or category
     * filter.
     */
    public List findPagamentoEfetuadoAdiantamentoDecimoTerceiro(Integer ano, Long idEmpresa, Long codigoAddDec) {
        String hql
                = " from Colaborador c "
                + " where  c.ativo = :sim "
                + " and  c.dataDemissao is null "
                + " and  c.empresa.identificador = :idEmpresa "
                + " and  c.tipoColaborador.identificador != :autonomo "
                + " and  c.tipoColaborador.identificador != :autonomoFrete "
                + " and  c.tipoColaborador.identificador != :socioDiretor "
                + " and  (exists (select s.identificador "
                + "             from Salario13oColaborador s "
                + "             where "
                + "             s.colaborador = c "
                + "             and "
                + "             s.ano13Salario.ano = :ano "
                + "             and "
                + "             s.ano13Salario.tipoCalculo = :addDec) "
                + " or  "
                + "  exists (select item.identificador "
                + "             from ItemMovimentoFolha item "
                + "             where "
                + "             item.movimentoFolha.colaborador = c "
                + "             and "
                + "             extract(year from item.movimentoFolha.aberturaPeriodo.periodoApuracao) = :ano "
                + "             and "
                + "             item.eventoColaborador.tipoCalculoEvento.evento.codigo = :eventoAddDec)) ";

        // These are the same bindings as the eligibility query, minus the parameters this HQL
        // lacks; Hibernate rejects binding a name the query does not declare.
        List retorno
                = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setShort("sim", (short) 1)
                .setShort("addDec", (short) 1)
                .setInteger("ano", ano)
                .setLong("idEmpresa", idEmpresa)
                .setLong("eventoAddDec", codigoAddDec)
                .setLong("autonomo", EnumConstTipoColaborador.AUTONOMO.getValue())
                .setLong("autonomoFrete", EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())
                .setLong("socioDiretor", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                .list();

        return retorno;
    }

    /**
     * Each element is cast to Colaborador, so the list must hold entities such as those from the
     * from-only queries above. One Salario13oColaborador is built per Colaborador, with only
     * colaborador, dataPagamento and salarioNominal set, and nothing is saved here. If any salary
     * lookup throws ExceptionService, no list is returned at all.
     */
    public List createSalario13Colaborador(List colaboradores, Date dataPrevisaoPagamento) throws ExceptionService {

        List listasalario13 = new ArrayList();

        for (Object o : colaboradores) {
            Colaborador c = (Colaborador) o;
            Salario13oColaborador salario13 = new Salario13oColaborador();
            salario13.setColaborador(c);
            salario13.setDataPagamento(dataPrevisaoPagamento);
            // The salary is looked up as of dataPrevisaoPagamento, so a raise dated after the
            // payment date is ignored.
            salario13.setSalarioNominal(getSalarioNominal(c, dataPrevisaoPagamento));
            listasalario13.add(salario13);
        }
        return listasalario13;
    }

    /**
     * Parses the tipoSalario code as an integer, so "04" and "4" both become 4; a non-numeric code
     * throws NumberFormatException. Codes 1 to 3 return the stored value unchanged. Code 4
     * multiplies it by diasJornada: 100 × 30 = 3000. Code 5 also multiplies by horasTrabDia and
     * rounds to 2 decimals: 12.5 × 30 × 8 = 3000.00. Any other code returns 0 without querying.
     */
    public Double getSalarioNominal(Colaborador colaborador, Date periodoInicial) throws ExceptionService {
        String cod = colaborador.getTipoSalario().getCodigo();
        System.err.println(colaborador.toString() + "Decimo Terceiro");
        Integer codigo = new Integer(cod);
        Double valor = 0D;
        switch (codigo) {
            // The case labels are written as octal literals, but 01 to 07 equal their decimal
            // values, so they match the parsed code.
            case 01://mensal
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 02://quinzenal
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 03://semanal
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                return valor;
            case 04: // diaria
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                valor = valor * (colaborador.getDiasJornada());
                return valor;

            case 05: // Horario
                valor = findVrSalarioMaiorColaboradorSalarioNoPeriodo(colaborador, periodoInicial);
                valor = valor * (colaborador.getDiasJornada()) * (colaborador.getHorasTrabDia());
                valor = ContatoFormatUtil.arrredondarNumero(valor, 2);
                return valor;
            // Codes 6, 7 and unknown codes yield 0, so createSalario13Colaborador stores a zero
            // salary for them rather than failing.
            case 06:
                return valor;
            case 07:
                return valor;
            default:
                return valor;
        }
    }

    /**
     * The subquery finds the latest salary periodo not after periodoAbertura for this Colaborador,
     * and the outer query returns the distinct valorSalario values at that periodo. Given salaries
     * at P1 < P2 ≤ periodoAbertura < P3, it reads P2. The first value returned is used. If there
     * is no salary on or before the date, it throws ExceptionService naming the person, which
     * stops createSalario13Colaborador.
     */
    public Double findVrSalarioMaiorColaboradorSalarioNoPeriodo(Colaborador c, Date periodoAbertura) throws ExceptionService {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select distinct c.valorSalario "
                + " from ColaboradorSalario c where "
                + "c.periodo = (select max(cc.periodo) "
                + " from ColaboradorSalario cc "
                + "                   where (cc.periodo <= :periodo) and cc.colaborador.identificador = :colaborador) "
                + "and c.colaborador.identificador = :colaborador order by c.periodo desc");
        q.setLong("colaborador", c.getIdentificador());
        q.setDate("periodo", periodoAbertura);

        List<Double> result = q.list();
        if ((result == null) || (result.isEmpty())) {
            throw new ExceptionService("Verifique as informações referentes ao Salario do colaborador: " + c.getPessoa().getNome());
        } else {
            return result.get(0);
        }
    }

    /**
     * Sums referencia and valor of payroll items per event type and per EventoColaborador for one
     * Colaborador. Only non-fixed events whose media13Salario is MEDIA_REFERENCIA or MEDIA_VALOR
     * are counted, taken from regular-payroll periods whose dataInicio falls in ano. The filter
     * uses media13Salario, while TIPO_MEDIA reports mediaFerias. Each row comes back as a map
     * keyed by the select aliases.
     */
    public List findMediaDecFerias(Colaborador colaborador, Integer ano) throws ExceptionService {

        String hql
                = " select  item.eventoColaborador.tipoCalculoEvento.identificador as ID_EVENTO, "
                + " sum(item.referencia) as REFERENCIA ,"
                + "sum(item.valor) as VALOR ,"
                + "item.eventoColaborador.tipoCalculoEvento.mediaFerias as TIPO_MEDIA, "
                + "item.eventoColaborador.identificador as ID_EVENTO_COLABORADOR "
                + " from ItemMovimentoFolha item "
                + " where "
                + " (item.eventoColaborador.tipoCalculoEvento.media13Salario = :referencia "
                + " or "
                + " (item.eventoColaborador.tipoCalculoEvento.media13Salario = :valor)) and "
                + " item.movimentoFolha.colaborador = :colaborador "
                + " and "
                + " item.eventoColaborador.eventoFixo = :nao "
                + " and "
                + " (extract(year from item.movimentoFolha.aberturaPeriodo.dataInicio) = :ano) "
                + " and "
                + " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
                + " group by item.eventoColaborador.tipoCalculoEvento.identificador, item.eventoColaborador.tipoCalculoEvento.mediaFerias,item.eventoColaborador.identificador ";

        // AliasToEntityMapResultTransformer turns each row into a map keyed by the aliases, so
        // readers must use ID_EVENTO, REFERENCIA, VALOR, TIPO_MEDIA and ID_EVENTO_COLABORADOR
        // exactly.
        List l
                = CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setShort("referencia", EnumConstEventoMedias.MEDIA_REFERENCIA.getValue())
                .setShort("valor", EnumConstEventoMedias.MEDIA_VALOR.getValue())
                .setInteger("ano", ano)
                .setShort("nao", (short) 0)
                .setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
                .setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
                .list();

        List retorno = new ArrayList();

        for (Object obj : l) {
            // The cast relies on the transformer building HashMap instances; the same map is then
            // extended and returned.
            HashMap h = (HashMap) obj;
            Long id = (Long) h.get("ID_EVENTO");
            // Each row costs one extra lookup to attach the TipoCalculoEvento entity under the key
            // "tipoCalculo", next to its numeric ID_EVENTO.
            TipoCalculoEvento tipo
                    = (TipoCalculoEvento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getDAOTipoCalculoEvento(), "identificador", id, 0);
            h.put("tipoCalculo", tipo);
            retorno.add(h);
        }

        return retorno;
    }

    /**
     * Returns the fixed EventoColaborador entities (eventoFixo 1) of one Colaborador that are
     * still valid at periodoFinal, meaning no dataFinal or dataFinal on or after it, and whose
     * mediaFerias is not 0. No year or payroll-type filter applies, unlike findMediaDecFerias.
     */
    public List findMediaFixaDecFerias(Colaborador colaborador, Date periodoFinal) {
        String hql
                = " select event "
                + " from EventoColaborador event "
                + " where  event.colaborador = :colaborador "
                + " and "
                + " (event.dataFinal is null or event.dataFinal >= :periodoFinal) and "
                + " event.eventoFixo = :sim "
                + " and "
                + " event.tipoCalculoEvento.mediaFerias <> :nao ";

        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setEntity("colaborador", colaborador)
                .setDate("periodoFinal", periodoFinal)
                .setShort("sim", (short) 1)
                .setShort("nao", (short) 0)
                .list();
    }

    /**
     * Returns the Colaborador entities still due a type 2 run for ano in idEmpresa. It uses the
     * same type, category, admission, dismissal and leave rules as the advance eligibility query,
     * and also requires an admission year no later than ano. It checks only Salario13oColaborador
     * records, not payroll items, and takes no union filter.
     */
    public List findColaboradoresPagamentoDecimoTerceiro(Date dataPagamento, Integer ano, Long idEmpresa) {
        String hql
                = " from Colaborador c "
                + " where  "
                + "(c.tipoColaborador.identificador != :autonomoFrete "
                + " and  "
                + "c.tipoColaborador.identificador  != :autonomo "
                + "and "
                + "c.tipoColaborador.identificador != :socioDiretor "
                + "and "
                + "c.tipoColaborador.identificador != :estagiario) "
                + " and "
                + "c.esocCategoriaTrabalhador.codigo != :intermitente "
                + "and "
                + "extract(year from c.dataAdmissao) <= :ano "
                + " and  c.dataAdmissao <= :dataPagamento "
                + " and  c.ativo = 1 "
                + " and   "
                + "(c.dataDemissao is null or c.dataDemissao > :dataPagamento )  "
                + "and "
                + " not exists (select af.colaborador "
                + "             from AfastamentoColaborador af "
                + "             where  af.dataAfastamento != null "
                + " and "
                + "              ( af.dataAfastamento < :primeiroJaneiro and (af.dataRetorno is null or af.dataRetorno > :dataPagamento )) "
                + "             and "
                + "              af.colaborador = c  "
                + "              and "
                + "              af.afastamentoSefip.codigo != :cod1 "
                + "             and "
                + "              af.afastamentoSefip.codigo != :cod2 "
                + "             and af.afastamentoSefip.codigo != :cod3) "
                + " and "
                + " c.empresa.identificador = :idEmpresa "
                + " and "
                + " not exists (select salario13.colaborador "
                + "            from Salario13oColaborador salario13 "
                + "            where "
                + "            salario13.ano13Salario.ano = :ano "
                + "            and "
                + "            salario13.ano13Salario.tipoCalculo = :pagDec "
                + "           and "
                + "           salario13.colaborador = c)";
        // pagDec is bound to 2, which separates this run from the type 1 advance checked by the
        // other queries. The three SEFIP codes match the other queries.
        return CoreBdUtil.getInstance().getSession().createQuery(hql)
                .setLong("autonomo", EnumConstTipoColaborador.AUTONOMO.getValue())
                .setLong("autonomoFrete", EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())
                .setLong("socioDiretor", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                .setLong("estagiario", EnumConstTipoColaborador.ESTAGIARIO.getValue())
                .setShort("pagDec", (short) 2)
                .setInteger("ano", ano)
                .setString("intermitente", "111")
                .setDate("dataPagamento", dataPagamento)
                .setDate("primeiroJaneiro", DateUtil.intToDate(ano, 1, 1))
                .setString("cod1", "Z1")
                .setString("cod2", "Q1")
                .setString("cod3", "U1")
                .setLong("idEmpresa", idEmpresa)
                .list();

    }
}
