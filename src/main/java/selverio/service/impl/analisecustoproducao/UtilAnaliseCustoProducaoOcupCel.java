/*
 * Builds the per-cell data for a production cost analysis, and prices collaborators' idle time. On
 * the computed path it totals hours per productive cell from line production and to-order
 * production. It then loads each cell and, for each active equipment of the cell, adds
 * depreciation, maintenance closings not yet linked to an analysis, and consumption proportional
 * to the cell's hours. On the simulation path it instead copies the cells already saved on the
 * analysis. Both paths end in mesclarDados, which carries stored weights, flags, manual hours and
 * account plans over onto the matching cells. The collaborator part matches pointed and available
 * hours by collaborator id to get idle time and its cost.
 */
package selverio.service.impl.analisecustoproducao;

import selverio.model.vo.AnaliseCustoCelProd;
import selverio.model.vo.AnaliseCustoCelProdAtDepr;
import selverio.model.vo.AnaliseCustoCelProdAtMan;
import selverio.model.vo.AnaliseCustoCelProdAtivo;
import selverio.model.vo.AnaliseCustoCelProdRateio;
import selverio.model.vo.AnaliseCustoCelRatOpCel;
import selverio.model.vo.AnaliseCustoCenCusto;
import selverio.model.vo.AnaliseCustoHoraColab;
import selverio.model.vo.AnaliseCustoMedConsAtivo;
import selverio.model.vo.AnaliseCustoPlanoContaCel;
import selverio.model.vo.AnaliseCustoPlanoContaGerCel;
import selverio.model.vo.AnaliseCustoProd;
import selverio.model.vo.CelulaProdutiva;
import selverio.model.vo.CelulaProdutivaEquipamento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.DepreciacaoBem;
import selverio.model.vo.Empresa;
import selverio.model.vo.Equipamento;
import selverio.model.vo.EventoOsProducaoLinhaProd;
import selverio.model.vo.FechamentoOrdemServico;
import com.touchcomp.basementortools.tools.map.ToolMap;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.tools.DateUtil;

import org.apache.commons.beanutils.BeanUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so each call works only from its arguments and from the database reached through
 * CoreBdUtil's session and the CoreDAOFactory DAOs.
 */
class UtilAnaliseCustoProducaoOcupCel {

    /**
     * Returns one AnaliseCustoCelProdRateio per cell, either copied from the stored analysis or
     * computed from the period's records, and in both cases overlaid with the settings in
     * analiseCelProd. The dates, valoresMedidaAtivo, empresa and tipoPesquisaHoras only matter on
     * the computed path.
     */
    public List getAnaliseCustoCelulas(Date dataInicial, Date dataFinal, List valoresMedidaAtivo, Empresa empresa, AnaliseCustoProd analiseCusto, Boolean simulacao, List<AnaliseCustoCelProd> analiseCelProd, Short tipoPesquisaHoras) throws ExceptionDatabase, ExceptionService {
        // Simulation needs a stored analysis to copy from; with analiseCusto null the computed
        // path runs even when simulacao is true.
        if (simulacao && analiseCusto != null) {
            try {
                return mesclarDados(getSimulacao(analiseCusto), analiseCelProd);
            } catch (IllegalAccessException ex) {
                throw new ExceptionService(ex);
            } catch (InvocationTargetException ex) {
                throw new ExceptionService(ex);
            }
        }
        return mesclarDados(realizado(dataInicial, dataFinal, valoresMedidaAtivo, empresa, tipoPesquisaHoras), analiseCelProd);
    }

    /**
     * Totals hours per cell from two sources, line production and to-order production, and returns
     * them as one list keyed by cell id. With tipoPesquisaHoras equal to 2 both sources use the
     * route-based queries; otherwise both use the events' horaEvento.
     */
    public List pesquisarHorasOcupacaoCelulas(Date dataIn, Date dataFim, Empresa empresa, Short tipoPesquisaHoras) {
        List<Map> dadosLinha;
        if (!ToolMethods.isEquals((short) 2, tipoPesquisaHoras)) {
            dadosLinha = pesquisarHorasOcupacaoCelulasLP(dataIn, dataFim, empresa);
        } else {
            dadosLinha = pesquisarHorasOcupacaoCelulasLPRoteiro(dataIn, dataFim, empresa);
        }
        List<Map> dadosEnc;
        if (!ToolMethods.isEquals((short) 2, tipoPesquisaHoras)) {
            dadosEnc = pesquisarHorasOcupacaoCelulasSE(dataIn, dataFim, empresa);
        } else {
            dadosEnc = pesquisarHorasOcupacaoCelulasSERoteiro(dataIn, dataFim, empresa);
        }
        // Both lists carry the same ID_CELULA_PRODUTIVA and TOTAL_HORAS aliases, passed here as
        // key and summed columns, so a cell worked in both kinds of production is meant to come
        // out once with its hours added.
        return ToolMap.concatAndSumMaps(dadosLinha, dadosEnc, new String[] {"ID_CELULA_PRODUTIVA"}, new String[] {"TOTAL_HORAS"});
    }

    /**
     * Sums horaEvento per productive cell, reaching the cell through the event's production phase.
     * Casting dataFechamento to a date compares only the day, so the range includes both ends and
     * events closed at any hour of dataFim. Rows come back as maps keyed by the aliases
     * TOTAL_HORAS and ID_CELULA_PRODUTIVA, which realizado reads.
     */
    public List pesquisarHorasOcupacaoCelulasLP(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select sum(e.horaEvento) as TOTAL_HORAS,c.identificador as ID_CELULA_PRODUTIVA from EventoOsProducaoLinhaProd e inner join e.tipoEvento t inner join e.faseProdutiva f inner join f.celulaProdutiva c where cast(e.dataFechamento as date) between :dataIn and :dataFim and e.empresa=:empresa  and t.tiposFixos=:tipoEvento and (e.tipoApontEvento=:celula or e.tipoApontEvento=:celula1) group by c.identificador");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        // Only events whose type has tiposFixos 0 and whose tipoApontEvento is 0 or 5 are summed;
        // the other event queries bind the same three values.
        q.setInteger("tipoEvento", 0);
        q.setInteger("celula", 0);
        q.setInteger("celula1", 5);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Same joins, filters and grouping as pesquisarHorasOcupacaoCelulasLP but sums
     * horaEventoRoteiro, so the two return rows of the same shape and can be swapped.
     */
    public List pesquisarHorasOcupacaoCelulasLPRoteiro(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select sum(e.horaEventoRoteiro) as TOTAL_HORAS,c.identificador as ID_CELULA_PRODUTIVA from EventoOsProducaoLinhaProd e inner join e.tipoEvento t inner join e.faseProdutiva f inner join f.celulaProdutiva c where cast(e.dataFechamento as date) between :dataIn and :dataFim and e.empresa=:empresa  and t.tiposFixos=:tipoEvento and (e.tipoApontEvento=:celula or e.tipoApontEvento=:celula1) group by c.identificador");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setInteger("tipoEvento", 0);
        q.setInteger("celula", 0);
        q.setInteger("celula1", 5);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * To-order counterpart of pesquisarHorasOcupacaoCelulasLP: sums horaEvento of
     * EventoOsProdSobEnc per cell with the same type and pointing filters, counting only events
     * whose service order has a comunicadoProducao.
     */
    public List pesquisarHorasOcupacaoCelulasSE(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select sum(e.horaEvento) as TOTAL_HORAS,c.identificador as ID_CELULA_PRODUTIVA from EventoOsProdSobEnc e inner join e.tipoEvento t inner join e.faseProdutiva f inner join f.celulaProdutiva c "
                + "inner join e.subdivisaoOSProdSobEnc s inner join s.ordemServicoProdSobEnc o where cast(e.dataFechamento as date) between :dataIn and :dataFim "
                + "and e.empresa=:empresa and o.comunicadoProducao is not null and t.tiposFixos=:tipoEvento and (e.tipoApontEvento=:celula or e.tipoApontEvento=:celula1) group by c.identificador");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", empresa);
        q.setInteger("tipoEvento", 0);
        q.setInteger("celula", 0);
        q.setInteger("celula1", 5);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return q.list();
    }

    /**
     * Route variant for to-order production: it sums horasPrevistas of the order subdivisions
     * closed in the period instead of event hours, so no event type or pointing filter applies.
     * The company filter sits on the service order, and orders without comunicadoProducao are left
     * out as in the event query.
     */
    public List pesquisarHorasOcupacaoCelulasSERoteiro(Date dataIn, Date dataFim, Empresa empresa) {
        Session session = CoreBdUtil.getInstance().getSession();
        Query query = session.createQuery(
                "select sum(sub.horasPrevistas) as TOTAL_HORAS, c.identificador as ID_CELULA_PRODUTIVA  from SubdivisaoOSProdSobEnc sub "
                        + "inner join sub.faseProdutiva f "
                        + "inner join f.celulaProdutiva c "
                        + "inner join sub.ordemServicoProdSobEnc os "
                        + "where cast(sub.dataFechamento as date) between :dataIn and :dataFim and os.empresa=:empresa and os.comunicadoProducao is not null "
                        + "group by c.identificador");
        query.setDate("dataIn", dataIn);
        query.setDate("dataFim", dataFim);
        query.setEntity("empresa", empresa);
        query.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<Map> data = query.list();
        return data;
    }

    /**
     * Builds one asset entry per equipment link of the cell whose ativo flag is 1; a null flag or
     * any other value skips it. Consumption reads analise.getHorasApontadas, so the hours must
     * already be set on analise, as realizado does.
     */
    private List<AnaliseCustoCelProdAtivo> getAnaliseCustoEquipamentos(Date dataInicial, Date dataFinal, AnaliseCustoCelProdRateio analise, List valores) throws ExceptionDatabase {
        List ret = new ArrayList();
        for (CelulaProdutivaEquipamento cl : analise.getCelulaProdutiva().getEquipamentos()) {
            if (cl.getAtivo() != null && cl.getAtivo().shortValue() == (short) 1) {
                AnaliseCustoCelProdAtivo al = new AnaliseCustoCelProdAtivo();
                al.setEquipamento(cl.getEquipamento());
                setValoresDepreciacao(dataInicial, dataFinal, al, cl.getEquipamento(), analise);
                setValoresManutencao0(dataInicial, dataFinal, al, cl.getEquipamento(), analise);
                setValoresConsumo(cl.getEquipamento(), al, analise, valores);
                ret.add(al);
            }
        }
        return ret;
    }

    /**
     * Loads DepreciacaoBem rows whose depreciacaoCiap period falls between the two dates,
     * following item, asset type and asset to the given equipment; the bounds are bound as dates
     * only.
     */
    private List getDepr(Equipamento equipamento, Date dataInicial, Date dataFinal) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select e from DepreciacaoBem e inner join e.itemCiapDepreciacaoBaixaBem i "
                + " inner join i.depreciacaoCiap d "
                + " inner join e.bemTipoDepreciacao bd "
                + " inner join bd.bem b "
                + " inner join b.equipamento eq "
                + " where d.periodo between :dataIn and :dataFim "
                + " and eq = :equip");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("equip", equipamento);
        return q.list();

    }

    /**
     * Takes the first value whose MedidaConsumoAtivo equals the equipment's and sets consumption
     * to value × quantidadeConsumo × the cell's pointed hours, e.g. 0.8 × 10 × 50 h = 400. With no
     * measure on the equipment, or no matching value, vrConsumoTotal is not set here.
     */
    private void setValoresConsumo(Equipamento equipamento, AnaliseCustoCelProdAtivo al, AnaliseCustoCelProdRateio analise, List valores) {
        for (Object ob : valores) {
            AnaliseCustoMedConsAtivo medConsAtivo = (AnaliseCustoMedConsAtivo) ob;
            if (equipamento.getMedidaConsumoAtivo() != null && medConsAtivo.getMedidaConsumoAtivo().equals(equipamento.getMedidaConsumoAtivo())) {
                al.setVrConsumoTotal(medConsAtivo.getValor() * equipamento.getQuantidadeConsumo() * analise.getHorasApontadas());
                break;
            }
        }
    }

    /**
     * Adds normal and accelerated depreciation of every row found, e.g. rows of 100 + 20 and 50 +
     * 0 give 170, and attaches one AnaliseCustoCelProdAtDepr per row to the asset entry. With no
     * rows the value is 0.0 and the list is empty.
     */
    private void setValoresDepreciacao(Date dataInicial, Date dataFinal, AnaliseCustoCelProdAtivo analiseCustoCelProdAtivo, Equipamento eq, AnaliseCustoCelProdRateio analiseCustoCelProd) {
        List depr = getDepr(eq, dataInicial, dataFinal);
        double d = 0.0;
        List temp = new ArrayList();
        for (Object db : depr) {
            DepreciacaoBem dp = (DepreciacaoBem) db;
            AnaliseCustoCelProdAtDepr ac = new AnaliseCustoCelProdAtDepr();
            ac.setDepreciacaoBem(dp);
            ac.setAnaliseCustoCelProdAtivo(analiseCustoCelProdAtivo);
            d += dp.getValorDepreciacao() + dp.getValorDeprecAcelerada();
            temp.add(ac);
        }
        analiseCustoCelProdAtivo.setValorDepreciacao(d);
        analiseCustoCelProdAtivo.setAnaliseCustoCelProdAtDepr(temp);
    }

    /**
     * Builds one AnaliseCustoHoraColab per active collaborator of the given cost centres and
     * prices their idle time. The three queries share the same cost centre and company filters;
     * hour rows are then matched to collaborators by id.
     */
    Object getAnaliseCustoColab(Date dataIn, Date dataFim, Empresa empresa, List centroCusto) {
        List horasApontadas = getHorasApontadas(centroCusto, dataIn, dataFim, empresa);
        List horasDisponiveis = getHorasDisponiveis(centroCusto, dataIn, dataFim, empresa);
        List colaboradores = getColaboradores(centroCusto, dataIn, dataFim, empresa);
        List<AnaliseCustoHoraColab> to = new LinkedList<AnaliseCustoHoraColab>();
        for (Object o : colaboradores) {
            AnaliseCustoHoraColab al = new AnaliseCustoHoraColab();
            al.setColaborador((Colaborador) o);
            setHorasApontado(al, horasApontadas);
            setHorasDisponivel(al, horasDisponiveis);
            to.add(al);
        }
        // Idle time is available minus pointed hours, floored at zero: 160 available and 170
        // pointed gives 0, while 160 and 120 gives 40. With valorPorHora 25 and
        // valorTributosPorHora 5 that is 40 × 30 = 1200 of idle cost.
        for (AnaliseCustoHoraColab a : to) {
            a.setTempoOcioso(a.getTempoDisponivel() - a.getTempoApontado());
            if (a.getTempoOcioso() < 0.0) {
                a.setTempoOcioso(0.0);
            }
            a.setValorHora(a.getColaborador().getValorPorHora() + a.getColaborador().getValorTributosPorHora());
            a.setValorOciosidade(a.getTempoOcioso() * a.getValorHora());
        }
        return to;
    }

    /**
     * Sums horaEvento of line production events per collaborator of the cost centres. The join
     * runs through each event's collaborator list, so an event with several collaborators adds its
     * full hours to each of them. Each centre adds one OR branch to the disjunction.
     */
    private List getHorasApontadas(List centroCusto, Date dataInicial, Date dataFinal, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(EventoOsProducaoLinhaProd.class);
        c.createAlias("colaboradoresEvtProd", "cl");
        c.createAlias("cl.colaborador", "c");
        c.createAlias("c.centroCusto", "cc");
        ProjectionList p = Projections.projectionList();
        Disjunction d = Restrictions.disjunction();
        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("cc.identificador", a.getCentroCusto().getIdentificador()));
        }
        c.add(d);
        // As in the HQL cell queries, events closed at any time on the final day are included.
        c.add(Restrictions.ge("dataFechamento", dataInicial));
        c.add(Restrictions.lt("dataFechamento", DateUtil.nextDays(DateUtil.dataSemHora(dataFinal), 1)));
        c.add(Restrictions.eq("empresa", emp));
        p.add(Projections.alias(Projections.sum("horaEvento"), "HORA"));
        p.add(Projections.alias(Projections.property("c.identificador"), "ID_COLABORADOR"));
        p.add(Projections.groupProperty("c.identificador"));
        c.setProjection(p);
        // Ascending id order matches getColaboradores, though the lookup in setHorasApontado scans
        // the whole list and does not rely on it.
        c.addOrder(Order.asc("c.identificador"));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Sums totalHorasDia of each active collaborator's work-schedule days dated in the period, one
     * row per collaborator. Unlike the event query, the range here is a plain between on
     * dataHorTrab.
     */
    private List getHorasDisponiveis(List centroCusto, Date dataInicial, Date dataFinal, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Colaborador.class);
        c.createAlias("horarioTrabalho", "h");
        c.createAlias("h.diaHorarioTrabalho", "d");
        c.createAlias("centroCusto", "cc");
        ProjectionList p = Projections.projectionList();
        Disjunction d = Restrictions.disjunction();
        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("cc.identificador", a.getCentroCusto().getIdentificador()));
        }
        c.add(d);
        c.add(Restrictions.eq("empresa", emp));
        c.add(Restrictions.between("d.dataHorTrab", dataInicial, dataFinal));
        c.add(Restrictions.eq("ativo", (short) 1));
        p.add(Projections.alias(Projections.sum("d.totalHorasDia"), "HORA"));
        p.add(Projections.alias(Projections.property("identificador"), "ID_COLABORADOR"));
        p.add(Projections.groupProperty("identificador"));
        c.setProjection(p);
        c.addOrder(Order.asc("identificador"));
        c.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return c.list();
    }

    /**
     * Returns the active collaborators of the cost centres and company as entities in ascending id
     * order; they decide which rows getAnaliseCustoColab produces, so hours of anyone not listed
     * are ignored.
     */
    private List getColaboradores(List centroCusto, Date dataInicial, Date dataFinal, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(Colaborador.class);
        c.createAlias("centroCusto", "cc");
        Disjunction d = Restrictions.disjunction();
        for (Object o : centroCusto) {
            AnaliseCustoCenCusto a = (AnaliseCustoCenCusto) o;
            d.add(Restrictions.eq("cc.identificador", a.getCentroCusto().getIdentificador()));
        }
        c.add(d);
        c.add(Restrictions.eq("empresa", emp));
        c.add(Restrictions.eq("ativo", (short) 1));
        c.addOrder(Order.asc("identificador"));

        return c.list();
    }

    /**
     * Copies the hours of the row whose ID_COLABORADOR matches and removes that row from the
     * caller's list. Rows are grouped per collaborator, so each matches at most once and later
     * collaborators scan a shorter list. With no match tempoApontado is left as it was.
     */
    private void setHorasApontado(AnaliseCustoHoraColab al, List horas) {
        for (int i = 0; i < horas.size(); i++) {
            HashMap h = (HashMap) horas.get(i);
            Long id = (Long) h.get("ID_COLABORADOR");
            Double hrs = (Double) h.get("HORA");
            if (id.longValue() == al.getColaborador().getIdentificador().longValue()) {
                al.setTempoApontado(hrs);
                horas.remove(i);
                break;
            }
        }
    }

    /**
     * Same lookup and removal as setHorasApontado, applied to the available-hour rows and
     * tempoDisponivel.
     */
    private void setHorasDisponivel(AnaliseCustoHoraColab al, List horas) {
        for (int i = 0; i < horas.size(); i++) {
            HashMap h = (HashMap) horas.get(i);
            Long id = (Long) h.get("ID_COLABORADOR");
            Double hrs = (Double) h.get("HORA");
            if (id.longValue() == al.getColaborador().getIdentificador().longValue()) {
                al.setTempoDisponivel(hrs);
                horas.remove(i);
                break;
            }
        }
    }

    /**
     * Totals vlrCustoTotal of the closings found and links each one to the asset entry through a
     * new AnaliseCustoCelProdAtMan; once those links are stored, getManutencoes no longer returns
     * those closings.
     */
    private void setValoresManutencao0(Date dataInicial, Date dataFinal, AnaliseCustoCelProdAtivo al, Equipamento equipamento, AnaliseCustoCelProdRateio analise) throws ExceptionDatabase {
        List depr = getManutencoes(equipamento, dataInicial, dataFinal);
        double d = 0.0;
        List temp = new ArrayList();
        for (Object db : depr) {
            FechamentoOrdemServico dp = (FechamentoOrdemServico) db;
            AnaliseCustoCelProdAtMan ac = new AnaliseCustoCelProdAtMan();
            ac.setFechamentoOrdemServico(dp);
            ac.setAnaliseCustoCelProdAtivo(al);
            d += dp.getVlrCustoTotal();
            temp.add(ac);
        }
        al.setValorManutencao(d);
        al.setAnaliseCustoCelProdAtMan(temp);
    }

    /**
     * Selects distinct ids of service order closings for the equipment in the period that have no
     * AnaliseCustoCelProdAtMan yet, which keeps a closing from being charged to two analyses. Each
     * id is then loaded through the DAO, one lookup per closing.
     */
    private List getManutencoes(Equipamento equipamento, Date dataInicial, Date dataFinal) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct f.identificador from FechamentoOrdemServico f "
                + " inner join f.ordemServico o "
                + " inner join o.equipamento e "
                + " left join f.analiseCustoCelProdAtMan a"
                + " where f.dataFechamento between :dataIn and :dataFim "
                + " and e = :equip and a is null");
        q.setDate("dataIn", dataInicial);
        q.setDate("dataFim", dataFinal);
        q.setEntity("equip", equipamento);
        List<Long> l = q.list();
        List<FechamentoOrdemServico> ret = new LinkedList<FechamentoOrdemServico>();
        for (Long l1 : l) {
            FechamentoOrdemServico f = (FechamentoOrdemServico) CoreDAOFactory.getInstance().getDAOFechamentoOrdemServicoCore().findByPrimaryKey(l1);
            ret.add(f);
        }
        return ret;
    }

    /**
     * Copies each cell saved on the analysis into a new AnaliseCustoCelProdRateio with
     * BeanUtils.copyProperties, destination first, and clears the link back to the analysis so the
     * copies are not tied to the stored one.
     */
    private List getSimulacao(AnaliseCustoProd analiseCusto) throws IllegalAccessException, InvocationTargetException {
        List to = new ArrayList();
        for (AnaliseCustoCelProd o : analiseCusto.getAnaliseCustoCelProd()) {
            AnaliseCustoCelProdRateio a = new AnaliseCustoCelProdRateio();
            BeanUtils.copyProperties(a, o);
            a.setAnaliseCustoProd(null);
            to.add(a);
        }
        return to;
    }

    /**
     * Creates one entry per cell row from the hour queries, loading the cell by its id; cells with
     * no hours in the period get no entry at all.
     */
    private List realizado(Date dataInicial, Date dataFinal, List valoresMedidaAtivo, Empresa empresa, Short tipoHora) throws ExceptionDatabase {
        List celulas = pesquisarHorasOcupacaoCelulas(dataInicial, dataFinal, empresa, tipoHora);
        List to = new ArrayList();
        for (Object o : celulas) {
            HashMap h = (HashMap) o;
            Long id = (Long) h.get("ID_CELULA_PRODUTIVA");
            Double horas = (Double) h.get("TOTAL_HORAS");
            AnaliseCustoCelProdRateio a = new AnaliseCustoCelProdRateio();
            a.setCelulaProdutiva((CelulaProdutiva) CoreDAOFactory.getInstance().getDAOCelulaProdutiva().findByPrimaryKey(id));
            // Hours are set before the equipment step because consumption is multiplied by them.
            a.setHorasApontadas(horas);
            a.setAnaliseCustoCelProdAtivo(getAnaliseCustoEquipamentos(dataInicial, dataFinal, a, valoresMedidaAtivo));
            to.add(a);
        }
        return to;
    }

    /**
     * Overlays the settings of each stored entry onto the computed cell with an equal
     * CelulaProdutiva, stopping at the first match. Computed cells with no stored entry keep their
     * defaults, and stored entries whose cell was not computed are dropped; the same celulas list
     * is returned, changed in place. Each element of analiseCelProd must be an
     * AnaliseCustoCelProdRateio or the cast fails.
     */
    private List mesclarDados(List celulas, List<AnaliseCustoCelProd> analiseCelProd) {
        for (Object o : analiseCelProd) {
            AnaliseCustoCelProdRateio al = (AnaliseCustoCelProdRateio) o;
            for (Object ob : celulas) {
                AnaliseCustoCelProdRateio al1 = (AnaliseCustoCelProdRateio) ob;
                if (al.getCelulaProdutiva().equals(al1.getCelulaProdutiva())) {
                    al1.setPesoRateioInicial(al.getPesoRateioInicial());
                    al1.setPesoRateio(al.getPesoRateio());
                    al1.setPesoRateioInf(al.getPesoRateioInf());
                    al1.setRatearCelula(al.getRatearCelula());
                    al1.setInfHorasApontManual(al.getInfHorasApontManual());
                    al1.setRateioOpcionalCelula(al.getRateioOpcionalCelula());
                    al1.setPlanosConta(al.getPlanosConta());
                    al1.setPlanosContaGerencial(al.getPlanosContaGerencial());
                    // Only when infHorasApontManual is 1 do the stored hours replace the computed
                    // ones; the equipment consumption was computed earlier from the computed
                    // hours.
                    if (al1.getInfHorasApontManual() != null && al1.getInfHorasApontManual().shortValue() == (short) 1) {
                        al1.setHorasApontadas(al.getHorasApontadas());
                    }
                    // The option and account lists just handed over get their ids cleared and
                    // their parent set to al1, so they belong to the new record instead of the one
                    // they came from.
                    for (AnaliseCustoCelRatOpCel aux : al1.getRateioOpcionalCelula()) {
                        aux.setIdentificador(null);
                        aux.setAnaliseCustoCelProdRateio(al1);
                    }
                    for (AnaliseCustoPlanoContaCel aux : al1.getPlanosConta()) {
                        aux.setIdentificador(null);
                        aux.setAnaliseCustoCelProdRateio(al1);
                    }
                    for (AnaliseCustoPlanoContaGerCel aux : al1.getPlanosContaGerencial()) {
                        aux.setIdentificador(null);
                        aux.setAnaliseCustoCelProdRateio(al1);
                    }
                    break;
                }
            }
        }
        return celulas;
    }
}
