/*
 * Looks up payroll rubrics, job functions, work schedules, workers, terminations and eSocial
 * pre-events according to their eSocial review and sending state, using HQL on the Hibernate
 * session returned by CoreBdUtil. Most public methods take a tipoBusca code and compare it with
 * the four code fields to pick a query or an in-memory filter. The rubric and function lookups run
 * a separate HQL query for each mode, while the worker lookups load all candidates once and then
 * test each one through the private pre-event helpers. The methods do not depend on each other's
 * results and need no call order; besides the code fields they share only the session they obtain
 * from CoreBdUtil on each call.
 */
package selverio.service.impl.esocial;

import com.touchcomp.basementor.constants.ConstantsESocial;
import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.esocial.EnumConstESocialStatus;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EsocPreEvento;
import selverio.model.vo.OpcoesESocial;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Every query result is handled as a raw List, since rows come back untyped from Hibernate's
 * Query.list.
 */
@SuppressWarnings("rawtypes")
public class UtilitySaneamentoDados {

    /**
     * Search-mode codes that are compared with the caller's tipoBusca through equals, so in every
     * method that tests it a null tipoBusca throws NullPointerException at the first comparison.
     */
    private String TODOS = "1";
    private String NAO_REVISADOS = "2";
    private String REVISADOS = "3";
    private String ENVIADOS = "4";

    /**
     * Returns distinct TipoCalculoEvento rows ordered by event code for the chosen mode. A
     * filtrarPeriodo of 0 turns off the period test, and any other value keeps only rubrics used
     * by an ItemMovimentoFolha whose period opening start date lies between periodoInicial and
     * periodoFinal, both ends included. Only the REVISADOS and ENVIADOS branches read empresa and
     * tipo, so those two need a non-null empresa.
     */
    public List saneamentoDadosRubricas(Short filtrarPeriodo,
            Date periodoInicial, Date periodoFinal, String tipoBusca,
            Empresa empresa, Short tipo) {
        if (tipoBusca.equals(TODOS)) {
            // The OR makes ":filtrarPeriodo = 0" short-circuit the exists subquery, so
            // filtrarPeriodo 0 lists every rubric, while 1 lists only rubrics with at least one
            // payroll item in the range.
            String hql = " select distinct tp "
                    + " from TipoCalculoEvento tp "
                    + " where "
                    + " :filtrarPeriodo = 0 "
                    + " or "
                    + " exists (select item.identificador "
                    + "        from ItemMovimentoFolha item "
                    + "         where "
                    + "         item.eventoColaborador.tipoCalculoEvento = tp "
                    + "         and "
                    + "        item.movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal )"+
                    " order by tp.evento.codigo";
            // setDate binds only the date part, so the range compares whole days whatever time the
            // caller's Date values carry.
            List list = CoreBdUtil.getInstance().getSession()
                    .createQuery(hql)
                    .setShort("filtrarPeriodo", filtrarPeriodo)
                    .setDate("periodoInicial", periodoInicial)
                    .setDate("periodoFinal", periodoFinal).list();
            return list;
        } else if (tipoBusca.equals(NAO_REVISADOS)) {
            // The left join with "pre = null" keeps only rubrics that have no pre-event at all.
            // This test has no company group or environment condition, so a pre-event from any
            // group removes the rubric.
            String hql = " select distinct tp "
                    + " from TipoCalculoEvento tp "
                    + " left join tp.preEventosEsocial pre "
                    + " where "
                    + " pre = null "
                    + " and "
                    + " (:filtrarPeriodo = 0 "
                    + " or "
                    + " exists (select item.identificador "
                    + "        from ItemMovimentoFolha item "
                    + "         where "
                    + "         item.eventoColaborador.tipoCalculoEvento = tp "
                    + "         and "
                    + "        item.movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal ))"+
                    " order by tp.evento.codigo";
            List list = CoreBdUtil.getInstance().getSession()
                    .createQuery(hql)
                    .setShort("filtrarPeriodo", filtrarPeriodo)
                    .setDate("periodoInicial", periodoInicial)
                    .setDate("periodoFinal", periodoFinal).list();
            return list;
        } else if (tipoBusca.equals(REVISADOS)) {
            // Reviewed means the rubric has a pre-event that is last in its chain (eventoPosterior
            // is null), in environment tipo and in the caller's company group, and whose eSocial
            // event is missing or has no receipt number.
            String hql = " select distinct tp "
                    + " from TipoCalculoEvento tp "
                    + " inner join tp.preEventosEsocial pre "
                    + " left join pre.esocEvento e "
                    + " where "
                    + " pre.eventoPosterior is null "
                    + " and "
                    + " pre.eventoProdRestritaProducao = :tipo "
                    + " and "
                    + " pre.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                    + " and "
                    + " (e = null or e.nrRecibo = null ) and "
                    + " (:filtrarPeriodo = 0 "
                    + " or "
                    + " exists (select item.identificador "
                    + "        from ItemMovimentoFolha item "
                    + "         where "
                    + "         item.eventoColaborador.tipoCalculoEvento = tp "
                    + "         and "
                    + "        item.movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal ))"+
                    " order by tp.evento.codigo";
            // empresa.getGrupoEmpresa() is called here, so a null empresa throws before the query
            // runs.
            List list = CoreBdUtil.getInstance().getSession()
                    .createQuery(hql)
                    .setShort("filtrarPeriodo", filtrarPeriodo)
                    .setDate("periodoInicial", periodoInicial)
                    .setDate("periodoFinal", periodoFinal)
                    .setShort("tipo", tipo)
                    .setEntity("grupoEmpresa", empresa.getGrupoEmpresa()).list();
            return list;
        } else if (tipoBusca.equals(ENVIADOS)) {
            // Sent means the latest pre-event has an event that carries a receipt number. Like
            // the reviewed branch, this filter is limited to the caller's company group.
            String hql = " select distinct tp "
                    + " from TipoCalculoEvento tp "
                    + " inner join tp.preEventosEsocial pre "
                    + " where "
                    + " pre.eventoPosterior is null "
                    + " and "
                    + " pre.eventoProdRestritaProducao = :tipo "
                    + " and "
                    + " pre.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                    + " and "
                    + " (pre.esocEvento != null and pre.esocEvento.nrRecibo != null ) and  (:filtrarPeriodo = 0 "
                    + " or "
                    + " exists (select item.identificador "
                    + "        from ItemMovimentoFolha item "
                    + "         where "
                    + "         item.eventoColaborador.tipoCalculoEvento = tp "
                    + "         and "
                    + "        item.movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal ))"+
                    " order by tp.evento.codigo";
            List list = CoreBdUtil.getInstance().getSession()
                    .createQuery(hql)
                    .setShort("filtrarPeriodo", filtrarPeriodo)
                    .setDate("periodoInicial", periodoInicial)
                    .setDate("periodoFinal", periodoFinal)
                    .setShort("tipo", tipo)
                    .setEntity("grupoEmpresa", empresa.getGrupoEmpresa()).list();
            return list;
        }
        // A tipoBusca matching none of the four codes gives null rather than an empty list, so
        // callers must check for null.
        return null;
    }

    /**
     * Returns distinct Funcao rows for the chosen mode, without any ordering. A non-zero
     * filtrarFuncao keeps only functions assigned to at least one Colaborador. The REVISADOS query
     * has no filtrarFuncao clause, so that mode ignores the flag.
     */
    public List rastrearFuncoes(Short filtrarFuncao, String tipoBusca,
            Empresa empresa, Short tipo) {
        if (tipoBusca.equals(TODOS)) {
            // With filtrarFuncao 0 the OR makes every function match, and with 1 the exists
            // subquery keeps only functions that some worker holds.
            String hql = " select distinct funcao "
                    + " from Funcao funcao "
                    + " where "
                    + " :filtrarFuncao = 0  "
                    + " or "
                    + " exists (select c "
                    + "         from Colaborador c "
                    + "         where "
                    + "         c.funcao = funcao )";
            return CoreBdUtil.getInstance().getSession()
                    .createQuery(hql).setShort("filtrarFuncao", filtrarFuncao)
                    .list();
        } else if (tipoBusca.equals(REVISADOS)) {
            // The reviewed test is the same as for rubrics: the latest pre-event is in environment
            // tipo and the caller's group, and its event is missing or has no receipt.
            String hql = " select distinct funcao "
                    + " from Funcao funcao "
                    + " inner join funcao.preEventosEsocial pre "
                    + " left join pre.esocEvento e "
                    + " where "
                    + " pre.eventoPosterior is null "
                    + " and "
                    + " pre.eventoProdRestritaProducao = :tipo "
                    + " and "
                    + " pre.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                    + " and "
                    + " (e = null or e.nrRecibo = null )";
            // Only tipo and grupoEmpresa are bound, because these are the only named parameters
            // this HQL contains.
            return CoreBdUtil.getInstance().getSession()
                    .createQuery(hql)
                    .setShort("tipo", tipo)
                    .setEntity("grupoEmpresa", empresa.getGrupoEmpresa()).list();
        } else if (tipoBusca.equals(NAO_REVISADOS)) {
            // The never-reviewed test ignores company group and environment: any pre-event linked
            // to the function removes it.
            String hql = " select distinct funcao "
                    + " from Funcao funcao "
                    + " left join funcao.preEventosEsocial pre "
                    + " where "
                    + " pre = null "
                    + " and "
                    + " (:filtrarFuncao = 0  "
                    + " or "
                    + " exists (select c "
                    + "         from Colaborador c "
                    + "         where "
                    + "         c.funcao = funcao ))";
            return CoreBdUtil.getInstance().getSession()
                    .createQuery(hql).setShort("filtrarFuncao", filtrarFuncao)
                    .list();
        } else if (tipoBusca.equals(ENVIADOS)) {
            String hql = " select distinct funcao "
                    + " from Funcao funcao "
                    + " inner join funcao.preEventosEsocial pre "
                    + " where "
                    + " pre.eventoPosterior is null "
                    + " and "
                    + " pre.eventoProdRestritaProducao = :tipo "
                    + " and "
                    + " pre.empresa.empresaDados.grupoEmpresa = :grupoEmpresa "
                    + " and "
                    + " (pre.esocEvento != null and pre.esocEvento.nrRecibo != null ) and "
                    + " (:filtrarFuncao = 0  "
                    + " or "
                    + " exists (select c "
                    + "         from Colaborador c "
                    + "         where "
                    + "         c.funcao = funcao ))";
            // These are named parameters, so the order in which they are bound does not matter.
            return CoreBdUtil.getInstance().getSession()
                    .createQuery(hql)
                    .setEntity("grupoEmpresa", empresa.getGrupoEmpresa())
                    .setShort("tipo", tipo)
                    .setShort("filtrarFuncao", filtrarFuncao).list();
        }
        // An unknown tipoBusca gives null here as well.
        return null;
    }

    /**
     * Lists work schedules, or with a non-zero filtrarHorario only schedules used by at least one
     * Colaborador. tipoBusca is never read, so every mode gives the same rows.
     */
    public List rastrearHorario(String tipoBusca, Short filtrarHorario) {
        // The query has no join, so each schedule appears at most once even without distinct.
        String hql = " select horario "
                + " from HorarioTrabalho horario "
                + " where "
                + " (:filtrarHorario = 0 "
                + " or "
                + " exists (select c from Colaborador c where c.horarioTrabalho = horario))";
        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql).setShort("filtrarHorario", filtrarHorario)
                .list();
    }

    /**
     * Loads the active, non-dismissed employees and minor apprentices of the company's group, then
     * keeps those matching tipoBusca by inspecting each worker's pre-events in memory. tipo is
     * used only by the ENVIADOS test.
     */
    public List rastrearColaborador(Empresa empresa, String tipoBusca,
            Short tipo) {
        // "from Colaborador" with no select clause returns Colaborador entities, so each row can
        // be cast directly in the loop below.
        String hql = " from Colaborador c "
                + " where "
                + " c.empresa.empresaDados.grupoEmpresa = :empresa "
                + " and "
                + " (c.tipoColaborador.identificador = :empregado or c.tipoColaborador.identificador = :menorApredinz) "
                + " and " + " c.ativo = 1"
                + " and c.dataDemissao is null ";
        List retorno = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setParameter("empresa", empresa.getGrupoEmpresa())
                .setParameter("empregado",
                        EnumConstTipoColaborador.EMPREGADO.getValue())
                .setParameter("menorApredinz",
                        EnumConstTipoColaborador.MENOR_APRENDIZ.getValue())
                .list();
        // An empty result gives a new empty list instead of null, unlike the rubric and function
        // lookups.
        if (retorno == null || retorno.isEmpty()) {
            return new ArrayList<Colaborador>();
        }
        if (tipoBusca.equals(TODOS)) {
            return retorno;
        } else {
            // Each worker is added at most once, under the single mode that tipoBusca selects. An
            // unknown tipoBusca matches none of the branches, so it returns an empty list rather
            // than null.
            List aux = new ArrayList();
            for (Object object : retorno) {
                Colaborador colaborador = (Colaborador) object;
                // Sent means at least one admission (REGISTRO_2200) pre-event in environment tipo
                // has a successful event.
                if (tipoBusca.equals(ENVIADOS)
                        && getColaboradorEnviado2200(colaborador, tipo)) {
                    aux.add(colaborador);
                } else if (tipoBusca.equals(NAO_REVISADOS)
                        && colaborador.getPreEventosEsocial().isEmpty()) {
                    aux.add(colaborador);
                } else if (tipoBusca.equals(REVISADOS)
                        && getColaboradorNaoEnviado2200(colaborador)) {
                    aux.add(colaborador);
                }
            }
            return aux;
        }
    }

    /**
     * Returns true as soon as one pre-event is of type REGISTRO_2200, belongs to environment tipo,
     * and has an eSocial event whose status is success or success with warning. The early return
     * on an empty collection gives the same result as the loop finding nothing.
     */
    private boolean getColaboradorEnviado2200(Colaborador colaborador,
            Short tipo) {
        System.out.println(colaborador.toString());
        if (colaborador.getPreEventosEsocial().isEmpty()) {
            return false;
        }
        for (EsocPreEvento preEvento : colaborador.getPreEventosEsocial()) {
            // The conditions short-circuit in order, so getEsocEvento() is checked for null before
            // its status is read.
            if (preEvento.getTipoEventoEsocial().getIdentificador()
                    .equals(ConstantsESocial.REGISTRO_2200)
                    && preEvento.getEsocEvento() != null
                    && preEvento.getEventoProdRestritaProducao().equals(tipo)
                    && (preEvento
                            .getEsocEvento()
                            .getStatus()
                            .equals(EnumConstESocialStatus.STATUS_SUCESSO
                                    .getValue()) || preEvento
                            .getEsocEvento()
                            .getStatus()
                            .equals(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA
                                    .getValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the worker has at least one pre-event and none of them is a REGISTRO_2200
     * with a successful event. Environment is not considered, and an empty collection returns
     * false.
     */
    private boolean getColaboradorNaoEnviado2200(Colaborador colaborador) {
        if (colaborador.getPreEventosEsocial().isEmpty()) {
            return false;
        }
        // One successful admission pre-event anywhere in the collection is enough to return false,
        // so the loop stops there.
        for (EsocPreEvento preEvento : colaborador.getPreEventosEsocial()) {
            if (preEvento.getTipoEventoEsocial().getIdentificador()
                    .equals(ConstantsESocial.REGISTRO_2200)
                    && preEvento.getEsocEvento() != null
                    && (preEvento
                            .getEsocEvento()
                            .getStatus()
                            .equals(EnumConstESocialStatus.STATUS_SUCESSO.getValue()) || preEvento
                            .getEsocEvento()
                            .getStatus()
                            .equals(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA
                                    .getValue()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same success test as the 2200 check, but for REGISTRO_2300 pre-events and with no
     * environment argument, so success in any environment counts.
     */
    private boolean getColaboradorEnviado2300(Colaborador colaborador) {
        if (colaborador.getPreEventosEsocial().isEmpty()) {
            return false;
        }
        for (EsocPreEvento preEvento : colaborador.getPreEventosEsocial()) {
            if (preEvento.getTipoEventoEsocial().getIdentificador()
                    .equals(ConstantsESocial.REGISTRO_2300)
                    && preEvento.getEsocEvento() != null
                    && (preEvento
                            .getEsocEvento()
                            .getStatus()
                            .equals(EnumConstESocialStatus.STATUS_SUCESSO.getValue()) || preEvento
                            .getEsocEvento()
                            .getStatus()
                            .equals(EnumConstESocialStatus.STATUS_SUCESSO_ADVERTENCIA
                                    .getValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like rastrearColaborador but for director partners, interns, self-employed and
     * self-employed freight workers. It takes no environment argument, so the sent test covers
     * every environment.
     */
    public List rastrearTrabalhadorTSV(Empresa empresa, String tipoBusca) {
        String hql = " from Colaborador c "
                + " where "
                + " c.empresa.empresaDados.grupoEmpresa = :empresa "
                + " and "
                + " (c.tipoColaborador.identificador = :socio or c.tipoColaborador.identificador = :estagiario or c.tipoColaborador.identificador = :autonomo or c.tipoColaborador.identificador = :autonomoFrete) "
                + " and " + " c.ativo = 1"
                + " and c.dataDemissao is null ";
        // Named parameters are matched by name, so binding socio last still fills the first
        // alternative in the HQL.
        List retorno = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setParameter("empresa", empresa.getGrupoEmpresa())
                .setParameter("estagiario",
                        EnumConstTipoColaborador.ESTAGIARIO.getValue())
                .setParameter("autonomo",
                        EnumConstTipoColaborador.AUTONOMO.getValue())
                .setParameter("autonomoFrete",
                        EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())
                .setParameter("socio",
                        EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
                .list();
        // An empty result gives a new empty list instead of null.
        if (retorno == null || retorno.isEmpty()) {
            return new ArrayList<Colaborador>();
        }
        if (tipoBusca.equals(TODOS)) {
            return retorno;
        } else {
            // An unknown tipoBusca gives an empty list, because none of the branches matches.
            List aux = new ArrayList();
            for (Object object : retorno) {
                Colaborador colaborador = (Colaborador) object;
                if (tipoBusca.equals(ENVIADOS)
                        && getColaboradorEnviado2300(colaborador)) {
                    aux.add(colaborador);
                } else if (tipoBusca.equals(NAO_REVISADOS)
                        && colaborador.getPreEventosEsocial().isEmpty()) {
                    aux.add(colaborador);
                } else if (tipoBusca.equals(REVISADOS)
                        && !getColaboradorEnviado2300(colaborador)) {
                    aux.add(colaborador);
                }
            }
            return aux;
        }
    }

    /**
     * Returns every pre-event in the company's group whose eSocial event is missing or has a
     * status other than 201 or 202. No chain or environment condition is applied, so earlier
     * pre-events in a chain are included.
     */
    public List eventosNaoEnviados(Empresa empresa) {
        // The left join keeps pre-events that have no event at all, and "ee = null" selects them.
        String hql = "  select e from EsocPreEvento e "
                + " left join e.esocEvento ee "
                + " where "
                + " (ee = null "
                + " or "
                + " (ee.status != 201 and ee.status != 202) ) and "
                + " e.empresa.empresaDados.grupoEmpresa = :empresa";
        return CoreBdUtil.getInstance().getSession()
                .createQuery(hql).setEntity("empresa", empresa.getGrupoEmpresa())
                .list();
    }

    /**
     * Lists non-complementary terminations in the group of the options' RH company whose
     * dataAfastamento is on or after the options start date. Terminations that already have a
     * released ItemSaneamentoDadosColaborador (liberado = 1) are left out. Without a start date it
     * throws ExceptionService before any query runs.
     */
    public List buscarRecisaoSemEventos(OpcoesESocial opcoesEsocial) throws ExceptionService {
        if(opcoesEsocial.getDataInicio() == null){
            throw new ExceptionService("Informe a Data de Inicio em opcoes eSocial");
        }
        // The group is compared by identifier, so only the id from the options' company chain is
        // bound, not an entity.
        String hql = " from Recisao r "
                + " where "
                + " r.recisaoComplementar = 0 "
                + " and "
                + " r.dataAfastamento >= :inicioObrigatoriedade "
                + " and "
                + " r.empresa.empresaDados.grupoEmpresa.identificador = :grupoEmpresa  "
                + " and  "
                + " not exists(select item.identificador "
                + "             from ItemSaneamentoDadosColaborador item "
                + "             where item.recisao.identificador = r.identificador "
                + "             and item.liberado = :sim ) ";
        // sim is cast to short so that the bound value has the same type as the liberado
        // comparison.
        List retorno = CoreBdUtil.getInstance().getSession()
                .createQuery(hql)
                .setParameter("inicioObrigatoriedade", opcoesEsocial.getDataInicio())
                .setParameter("sim", (short)1)
                .setParameter("grupoEmpresa", opcoesEsocial.getEmpresaRh().getEmpresa().getGrupoEmpresa().getIdentificador()).list();
        // An empty result gives a new empty list instead of null.
        if (retorno == null || retorno.isEmpty()) {
            return new ArrayList<>();
        }
        return retorno;
    }

    /**
     * Lists active, non-dismissed employees and minor apprentices admitted strictly after the
     * options start date that have no released sanitation item. The company group comes from the
     * empresa argument, not from the options. Without a start date it throws ExceptionService.
     */
    public List buscarColaboradoresSemEventos(Empresa empresa,OpcoesESocial opcoes ) throws ExceptionService {
       if(opcoes.getDataInicio() == null){
             throw new ExceptionService("Informe a Data de Inicio em opcoes eSocial");
       }
        // :sim appears twice in this HQL, once for ativo and once for liberado, and one binding
        // fills both.
        String hql = "from Colaborador c "
                + " where c.dataDemissao is null "
                + " and (c.tipoColaborador.identificador = :empregado or c.tipoColaborador.identificador = :menor)"
                + " and c.ativo = :sim "
                + " and c.dataAdmissao > :inicioObrigatoriedade"
                + " and not exists(select item.identificador "
                + "                 from ItemSaneamentoDadosColaborador item "
                + "                 where item.colaborador.identificador = c.identificador "
                + "                 and item.liberado = :sim ) "
                + " and c.empresa.empresaDados.grupoEmpresa.identificador = :grupoEmpresa";
        Query q = CoreBdUtil.getInstance().getSession().createQuery(hql);
        q.setShort("sim", (short) 1);
        q.setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue());
        q.setLong("menor", EnumConstTipoColaborador.MENOR_APRENDIZ.getValue());
        q.setLong("grupoEmpresa", empresa.getGrupoEmpresa().getIdentificador());
        // setDate drops the time part. With a start day D, a worker admitted on D is excluded and
        // one admitted on D+1 is listed, while a termination dated D still counts in
        // buscarRecisaoSemEventos because that query uses >=.
        q.setDate("inicioObrigatoriedade", opcoes.getDataInicio()); 
        return q.list();
    }
    private Date getInicioObrigatoriedadeProducao() {
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.DAY_OF_MONTH, 9);
        g.set(Calendar.MONTH, 9);
        g.set(Calendar.YEAR, 2018);
        return g.getTime();
    }
    
     /**
      * Counts eSocial events for one company, grouped by event type, and returns one map per type
      * with the keys CODIGO, DESCRICAO and QUANTIDADE. An event counts only if its status is 201,
      * its pre-event has eventoProdRestritaProducao 1 and is last in its chain, and the date that
      * belongs to that pre-event's kind lies between dataInicio and dataFinal inclusive.
      */
     public List findEventosEnviados(Date dataInicio, Date dataFinal, Empresa empresa) {
         String hql = "";
         // Every optional link is left-joined, so each alias is null unless the pre-event has that
         // link. The "is not null" guard in each OR branch therefore chooses which date column is
         // tested, for example the payroll period for esocS1200 links or the dismissal date for
         // terminations.
         hql = "select p.tipoEventoEsocial.codigo as CODIGO ,p.tipoEventoEsocial.descricao as DESCRICAO, "
                 + "\tcount(e.identificador) as QUANTIDADE from EsocEvento e " 
                 + "inner join e.preEvento p "
                 + "left join p.esocS1200 inss "
                 + "left join inss.esocFechamentoFolha periodo  "
                 + "left join p.esocS1210 irrf  "
                 + "left join irrf.esocFechamento periodoF "
                 + "left join p.reaberturaEventos reabertura "
                 + "left join p.fechamentoEventos fec "
                 + "left join p.admissaoPreLiminar preLiminar "
                 + "left join p.colaborador colaborador "
                 + "left join p.emissaoAviso emissaoAviso "
                 + "left join p.convocacao convocacao "
                 + "left join p.recisao recisao "
                 + "left join p.exclusaoEventos exclusao "
                 + "where e.preEvento.empresa = :empresa "
                 + "and e.status = 201 "
                 + "and p.eventoProdRestritaProducao = 1 "
                 + "and p.eventoPosterior is null "
                 + "and ((p.empresaRH is not null and p.dataInicioVal between :dataInicio and :dataFinal) "
                 + "or (p.estabelecimento is not null and p.dataInicioVal between :dataInicio and :dataFinal)  "
                 + "or (p.tipoCalculo is not null and  p.dataInicioVal between :dataInicio and :dataFinal ) "
                 + "or (p.lotacaoTrbutaria is not null and p.dataInicioVal between :dataInicio and :dataFinal) "
                 + "or (p.funcao is not null and p.dataInicioVal between :dataInicio and :dataFinal) "
                 + "or (p.infoHorario is not null and p.dataInicioVal between :dataInicio and :dataFinal) "
                 + "or (inss is not null and periodo.periodoApuracao between :dataInicio and :dataFinal) "
                 + "or (irrf is not null and periodoF.periodoApuracao between :dataInicio and :dataFinal) "
                 + "or (reabertura is not null and reabertura.periodo between :dataInicio and :dataFinal ) "
                 + "or (fec is not null and fec.periodoReferencia between :dataInicio and :dataFinal ) "
                 + "or (preLiminar is not null and preLiminar.dataAdmissao between :dataInicio and :dataFinal  ) "
                 + "or (colaborador is not null and p.tipoEventoEsocial.identificador = 14 and colaborador.dataAdmissao between  :dataInicio and :dataFinal) "
                 + "or (colaborador is not null and p.tipoEventoEsocial.identificador = 16 and p.dataInicioVal between  :dataInicio and :dataFinal) "
                 + "or (colaborador is not null and p.tipoEventoEsocial.identificador = 19 and p.dataInicioVal between  :dataInicio and :dataFinal) "
                 + "or (p.tipoEventoEsocial.identificador = 17 and p.dataInicioVal between  :dataInicio and :dataFinal )"
                 + "or (emissaoAviso is not null and emissaoAviso.dataEmissaoAviso between :dataInicio and :dataFinal) "
                 + "or (convocacao is not null and convocacao.dataInicio between :dataInicio and :dataFinal) "
                 + "or (recisao is not null and recisao.dataAfastamento between  :dataInicio and :dataFinal) "
                 + "or (colaborador is not null and p.tipoEventoEsocial.identificador = 15 and colaborador.dataAdmissao between  :dataInicio and :dataFinal) "
                 + "or (exclusao is not null and p.dataInicioVal between  :dataInicio and :dataFinal ) ) "
                 + "group by p.tipoEventoEsocial.identificador, p.tipoEventoEsocial.codigo,p.tipoEventoEsocial.descricao order by p.tipoEventoEsocial.codigo";
         // The company is bound as an entity, not as a group identifier as in the other methods,
         // so only that company's events are counted. AliasToEntityMapResultTransformer turns each
         // grouped row into a map keyed by the select aliases.
         return CoreBdUtil.getInstance().getSession().createQuery(hql).setEntity("empresa", empresa).
                setDate("dataInicio", dataInicio).setDate("dataFinal", dataFinal).
                setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE).list();
     }
}
