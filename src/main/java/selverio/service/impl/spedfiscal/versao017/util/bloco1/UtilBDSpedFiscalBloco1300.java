/*
 * Builds the fuel-stock part of SPED Fiscal block 1 for one company over a date range. Tank
 * measurements become Reg1310 records, each with one Reg1320 per active nozzle of its tank, and
 * these are summed into Reg1300 records per product code and date. getReg1300 is the entry point
 * and must set utilizaCodAux first, because getProdutosByTanque and getProdutosReg1300 both read
 * it and apply the same rule (the auxiliary code when the flag is on and the code is non-empty,
 * else the numeric id), so Reg1300 and Reg200 codes agree. Products (Reg200) and units (Reg190)
 * come from NFCe encerrante records of the same period and company. HashMap fields cache lookups
 * for the life of the instance.
 */
package selverio.service.impl.spedfiscal.versao017.util.bloco1;

import com.touchcomp.basementor.constants.enums.EnumConstAbertoFechado;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import selverio.model.impl.SaldoEstoqueGeralBasico;
import selverio.model.vo.BicoBombaCombustivel;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Empresa;
import selverio.model.vo.Produto;
import selverio.model.vo.TanqueCombustivel;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1320;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The caches are never cleared, so a later getReg1300 call on the same instance reuses entries
 * loaded by earlier calls.
 */
public class UtilBDSpedFiscalBloco1300 {

    /**
     * Product id to Produto, stored by getProduto under the identifier of the loaded entity.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * Tank id to TanqueCombustivel, filled the same way by getTanqueCombustivel.
     */
    private HashMap hashTanques = new HashMap();
    /**
     * Tank id to its list of active nozzles; only non-empty lists are stored.
     */
    private HashMap hashBicos = new HashMap();
    /**
     * Stock balances keyed as productId-formattedDate-stockCenterId; the date in the key is the
     * balance's own date, not always the requested one.
     */
    private HashMap hashSaldos = new HashMap();
    /**
     * Tank id to the product code string chosen by getProdutosByTanque.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * When true, product codes use codigoAuxiliar instead of the numeric id; cached codes keep the
     * value in force when they were first computed.
     */
    Boolean utilizaCodAux = false;

    /**
     * Reg1310 records are built first because gerarRegistros1300 only groups and sums them;
     * products and units are queried on their own and don't depend on the measurements.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        // Must run before any query below, since the code-choosing helpers read this field.
        this.utilizaCodAux = utilizaCodAux;
        Bloco1 bloco1 = new Bloco1();
        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);
        bloco1.setReg1300(registros1300);
        bloco1.setProdutos(getProdutosReg1300(dataIn, dataFim, emp));
        bloco1.setUnidMedidas(getUnidMedidaReg1300(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Sums encerrante quantities per product, tank and full till-opening timestamp, ordered by
     * product then timestamp, so one day can yield several rows for the same product and tank.
     */
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select"
                + " sum(n.quantidade) as quantidade, "
                + "  b.gradeCor.produtoGrade.produto.identificador as idProduto,"
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux,"
                + " b.tanqueCombustivel.identificador as idTanque,"
                + " n.controleCaixa.dataAbertura as dataMovimentacao"
                + " from NFCeEncerranteAbastecimento n "
                + " inner join n.bico b "
                + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa "
                + " group by  b.gradeCor.produtoGrade.produto.identificador, b.tanqueCombustivel.identificador, n.controleCaixa.dataAbertura, b.gradeCor.produtoGrade.produto.codigoAuxiliar "
                + " order by b.gradeCor.produtoGrade.produto.identificador, n.controleCaixa.dataAbertura"
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Each row becomes a map keyed by the select aliases, which is why callers read values
        // with h.get("idProduto") and similar.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        return lista;
    }

    /**
     * Loads a product once per id and serves later calls from hashProdutos.
     */
    private Produto getProduto(Long idProduto) {
        if (hashProdutos.containsKey(idProduto)) {
            return (Produto) hashProdutos.get(idProduto);
        }
        Produto p = getQueryFromProduto(idProduto);
        hashProdutos.put(p.getIdentificador(), p);
        return p;
    }

    /**
     * uniqueResult yields null when no product has the id and throws when more than one row comes
     * back.
     */
    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from Produto p where p.identificador = :idProduto"); //$NON-NLS-1$
        q.setLong("idProduto", idProduto); //$NON-NLS-1$
        return (Produto) q.uniqueResult();
    }

    /**
     * Same caching pattern as getProduto, keyed by tank id in hashTanques.
     */
    private TanqueCombustivel getTanqueCombustivel(Long idTanque) {
        if (hashTanques.containsKey(idTanque)) {
            return (TanqueCombustivel) hashTanques.get(idTanque);
        }
        TanqueCombustivel p = getQueryFromTanqueCombustivel(idTanque);
        hashTanques.put(p.getIdentificador(), p);
        return p;
    }

    private TanqueCombustivel getQueryFromTanqueCombustivel(Long idTanque) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from TanqueCombustivel p where p.identificador = :idTanque"); //$NON-NLS-1$
        q.setLong("idTanque", idTanque); //$NON-NLS-1$
        return (TanqueCombustivel) q.uniqueResult();
    }

    /**
     * Reduces rows to unique product, tank and day triples, keeping first-seen order; the new maps
     * hold only those three keys, so quantidade and codAux are dropped. Example: product 7 in tank
     * 2 at 08:00 and at 19:00 on one day gives a single entry.
     */
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        List<HashMap> produtosNovos = new ArrayList<HashMap>();
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            Long idTanque = (Long) h.get("idTanque");
            // Time is stripped so tills opened at different hours on the same day compare equal.
            Date dataMovimentacao = ToolDate.dataSemHora((Date) h.get("dataMovimentacao"));
            Boolean achou = false;
            for (HashMap h2 : produtosNovos) {
                Long idProduto2 = (Long) h2.get("idProduto");
                Long idTanque2 = (Long) h2.get("idTanque");
                Date dataMovimentacao2 = ToolDate.dataSemHora((Date) h2.get("dataMovimentacao"));
                // Linear scan over the entries kept so far, so the cost grows with the square of
                // the row count.
                if ((ToolMethods.isEquals(idProduto, idProduto2)) && ToolMethods.isEquals(idTanque, idTanque2) && ToolMethods.isEquals(dataMovimentacao, dataMovimentacao2)) {
                    achou = true;
                    break;
                }

            }
            if (!achou) {
                HashMap h2 = new HashMap();
                h2.put("idProduto", idProduto);
                h2.put("idTanque", idTanque);
                h2.put("dataMovimentacao", dataMovimentacao);
                produtosNovos.add(h2);
            }
        }

        return produtosNovos;
    }

    /**
     * Returns a cached balance when one is stored under the requested date; otherwise queries the
     * stock utilities and caches the result. Example: product 15 and stock center 3 give a key of
     * the form 15-formattedDate-3.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto, Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {
        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        }
        // Requests a quantity-only product balance at the stock center, over all availability
        // types and with the center's own/third-party type.
        SaldoEstoqueGeralBasico s = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueBasico(
                produto,
                null,
                dataMovimentacao,
                centroEstoque,
                emp,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                centroEstoque.getTipoEstProprioTerceiros(),
                null);
        if (s != null) {
            // saldo already registered under its own date: not returned again
            if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                return null;
            }
            // Stored under the balance's own date, which can differ from dataMovimentacao, so a
            // later call with the original date misses the cache and queries again.
            hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
        }
        return s;

    }

    /**
     * Derives a tank record from stock balances: opening comes from the previous balance, entries
     * and exits from the current one, and a missing balance counts as 0. Example: previous 1000,
     * entries 500, exits 300 give available 1500 and booked 1200.
     */
    private Reg1310 gerarRegistro1310(SaldoEstoqueGeralBasico saldoAtual, SaldoEstoqueGeralBasico saldoAnterior, TanqueCombustivel tanque, Produto produto, Date dataMovimentacao) {
        Reg1310 r = new Reg1310();
        r.setNumeroTanque(tanque.getNumeroTanque().toString());
        if (saldoAnterior != null) {
            r.setEstoqueAbertura(saldoAnterior.getQuantidade());
        } else {
            r.setEstoqueAbertura((double) 0);
        }
        if (saldoAtual != null) {
            r.setVolumeEntrada(saldoAtual.getQuantidadeEntrada());
        } else {
            r.setVolumeEntrada((double) 0);
        }
        r.setVolumeDisponivel(r.getEstoqueAbertura() + r.getVolumeEntrada());
        if (saldoAtual != null) {
            r.setVolumeSaida(saldoAtual.getQuantidadeSaida());
        } else {
            r.setVolumeSaida((double) 0);
        }
        r.setEstoqueEscriturado(r.getVolumeDisponivel() - r.getVolumeSaida());

        // Gain and loss aren't set in this method, so they enter with whatever values a new
        // Reg1310 starts with.
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda());
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);

        // Defaults to the numeric id; replaced by the auxiliary code whenever the flag is on.
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if (utilizaCodAux) {
            r.setIdCodAuxProduto(produto.getCodigoAuxiliar());
        }
        // Nozzle readings are taken for this tank on the same movement date.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));
        return r;
    }

    /**
     * Groups tank records into one Reg1300 per product code and date, summing every quantity
     * field, in order of first appearance. Example: two tanks of code 12 on one date with openings
     * 1000 and 800 give one Reg1300 with opening 1800 and two Reg1310 children.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<Reg1300>();
        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;
            for (Reg1300 reg1300 : registros1300) {
                // Date.equals compares exact milliseconds, so dates must match to the instant.
                // Codes from getProdutosByTanque are never null, at worst empty, so tanks without
                // active nozzles share the empty code and are summed together for a date.
                if (reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto()) && reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao())) {
                    reg1300.setEstoqueAbertura(reg1300.getEstoqueAbertura() + reg1310.getEstoqueAbertura());
                    reg1300.setVolumeEntrada(reg1300.getVolumeEntrada() + reg1310.getVolumeEntrada());
                    reg1300.setVolumeDisponivel(reg1300.getVolumeDisponivel() + reg1310.getVolumeDisponivel());
                    reg1300.setVolumeSaida(reg1300.getVolumeSaida() + reg1310.getVolumeSaida());
                    reg1300.setEstoqueEscriturado(reg1300.getEstoqueEscriturado() + reg1310.getEstoqueEscriturado());
                    reg1300.setEstoqueFechamento(reg1300.getEstoqueFechamento() + reg1310.getEstoqueFechamento());
                    reg1300.setValorPerda(reg1300.getValorPerda() + reg1310.getValorPerda());
                    reg1300.setValorGanho(reg1300.getValorGanho() + reg1310.getValorGanho());
                    // The child list keeps every merged tank record, in input order.
                    reg1300.getReg1310().add(reg1310);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                Reg1300 r = new Reg1300();
                r.setEstoqueAbertura(reg1310.getEstoqueAbertura());
                r.setVolumeEntrada(reg1310.getVolumeEntrada());
                r.setVolumeDisponivel(reg1310.getVolumeDisponivel());
                r.setVolumeSaida(reg1310.getVolumeSaida());
                r.setEstoqueEscriturado(reg1310.getEstoqueEscriturado());
                r.setEstoqueFechamento(reg1310.getEstoqueFechamento());
                r.setIdCodAuxProduto(reg1310.getIdCodAuxProduto());
                r.setDataFechamento(reg1310.getDataMovimentacao());
                r.setValorPerda(reg1310.getValorPerda());
                r.setValorGanho(reg1310.getValorGanho());
                r.getReg1310().add(reg1310);
                registros1300.add(r);
            }
        }
        return registros1300;
    }

    /**
     * One Reg1320 per active nozzle of the tank, with opening and closing totalizer readings for
     * the day.
     */
    private List<Reg1320> gerarRegistros1320(Date dataMovimentacao, Long idTanque) {
        List<Reg1320> registros1320 = new ArrayList<>();
        List<BicoBombaCombustivel> bicos = getBicosBombaCombustivel(idTanque);
        for (BicoBombaCombustivel bico : bicos) {
            Double valorInicial = getValorLeituraInicialBico(bico, dataMovimentacao);
            Double valorFinal = getValorLeituraFinalBico(bico, dataMovimentacao);
            Reg1320 r = new Reg1320();
            r.setNumeroBico(bico.getCodigo());
            r.setValorAbertura(valorInicial);
            r.setValorFechamento(valorFinal);
            // Sales are closing minus opening minus calibration. Example: opening 12000, closing
            // 12350 and a calibration value of 20 give 330.
            Double volumeVendas = r.getValorFechamento() - r.getValorAbertura() - r.getValorAfericao();
            // A negative result leaves volumeVendas at the value a new Reg1320 starts with instead
            // of storing a negative figure.
            if (volumeVendas >= 0) {
                r.setVolumeVendas(volumeVendas);
            }
            registros1320.add(r);
        }
        return registros1320;
    }

    /**
     * Active nozzles (ativo = 1) linked to the tank, cached by tank id.
     */
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque)) {
            return (List<BicoBombaCombustivel>) hashBicos.get(idTanque);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct b "
                + " from BicoBombaCombustivel b "
                + " inner join b.tanqueCombustivel t "
                + " where t.identificador = :idTanque and b.ativo = :sim"
        );
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        List<BicoBombaCombustivel> bicos = q.list();
        // An empty result is not cached, so a tank with no active nozzles is queried again on each
        // call.
        if (bicos != null && !bicos.isEmpty()) {
            hashBicos.put(idTanque, bicos);
        }
        return bicos;
    }

    /**
     * Lowest quantity among the nozzle's open-status encerrante records whose till opened on that
     * day; coalesce turns "no rows" into 0, and the cast assumes quantidade maps to Double.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct coalesce(min(n.quantidade),0) from NFCeEncerranteAbastecimento n "
                + " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data "
        );
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();

    }

    /**
     * Mirror of the opening reading: highest quantity among closed-status records of the day, 0
     * when none exist.
     */
    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct coalesce(max(n.quantidade),0) from NFCeEncerranteAbastecimento n "
                + " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data "
        );
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();

    }

    /**
     * Turns each distinct product sold through a nozzle of the company in the period into a
     * Reg200. Inner joins keep only nozzles with a product; NCM, genre and CEST are left joins, so
     * a product lacking them still appears with null codes.
     */
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idProduto, "
                + " p.nome as nomeProduto, "
                + " p.unidadeMedida.sigla as unidadeMedida, "
                + " p.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " p.aliquotaIcms as aliquotaIcms, "
                + " p.codigoAuxiliar as codAux "
                + " from NFCeEncerranteAbastecimento n "
                + " inner join n.bico b "
                + " inner join b.gradeCor gc  "
                + " inner join gc.produtoGrade pg "
                + " inner join pg.produto p "
                + " left join p.ncm nc "
                + " left join p.genero g "
                + " left join p.cest c "

                + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa"
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // Numeric id by default; the auxiliary code replaces it only when the flag is on and
            // the code is non-empty, the same rule getProdutosByTanque uses.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One extra query per product to fetch its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds a Reg190 from the unit of the product behind each encerrante record of the company in
     * the period.
     */
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select "
                + "p.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "p.unidadeMedida.sigla           as siglaProd, "
                + "p.unidadeMedida.descricao       as descricaoProd "
                + "from NFCeEncerranteAbastecimento n "
                + "inner join n.bico b "
                + "inner join b.gradeCor gc  "
                + "inner join gc.produtoGrade pg "
                + "inner join pg.produto p "
                + "where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa "
        );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // The query has no distinct or grouping, so a unit is added once per matching encerrante
        // row.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * First barcode flagged usarComoCodPrincTrib = 1 for the product, or null when the product has
     * none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c "
                + "where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd"
        );
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Reads tank measurements of the company whose movement date lies in the range and maps each
     * to a Reg1310, attaching its product code and nozzle readings.
     */
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "m.tanqueCombustivel.identificador as idTanque, "
                + "m.tanqueCombustivel.numeroTanque as numeroTanque, "
                + "m.dataMovimentacao as dataMovimentacao, "
                + "m.quantidadeEstoqueAbertura as qtdeAbertura, "
                + "m.quantidadeEntradas as qtdeEntrada, "
                + " m.quantidadeSaidas as qtdeSaida,"
                + " m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado,"
                + " m.quantidadePerda as qtdePerda, "
                + " m.quantidadeGanho as qtdeGanho,"
                + "m.quantidadeFechamento as qtdeFechamento "
                + " from MedicaoTanqueCombustivel m "
                + "where m.dataMovimentacao between :dataInicial and :dataFinal  and m.empresa = :empresa  "
        );
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1310> registros1310 = new ArrayList<>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Date dataMovimentacao = (Date) h.get("dataMovimentacao");
            Integer numeroTanque = (Integer) h.get("numeroTanque");
            Long idTanque = (Long) h.get("idTanque");
            Double qtdeAbertura = (Double) h.get("qtdeAbertura");
            Double qtdeEntrada = (Double) h.get("qtdeEntrada");
            Double qtdeSaida = (Double) h.get("qtdeSaida");
            Double qtdeEstoqueEscriturado = (Double) h.get("qtdeEstoqueEscriturado");
            Double qtdePerda = (Double) h.get("qtdePerda");
            Double qtdeGanho = (Double) h.get("qtdeGanho");
            Double qtdeFechamento = (Double) h.get("qtdeFechamento");
            Reg1310 r = new Reg1310();
            r.setDataMovimentacao(dataMovimentacao);
            r.setIdTanque(idTanque);
            // The cast requires numeroTanque to map to Integer. A measurement without a tank number
            // leaves the field empty.
            r.setNumeroTanque(numeroTanque != null ? numeroTanque.toString() : null);
            r.setEstoqueAbertura(qtdeAbertura);
            r.setVolumeEntrada(qtdeEntrada);
            // Available volume is opening plus entries. Example: 1000 plus 500 gives 1500.
            r.setVolumeDisponivel((qtdeAbertura + qtdeEntrada));
            r.setVolumeSaida(qtdeSaida);
            // Booked and closing stock come straight from the measurement instead of being
            // recomputed from the other fields.
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho(qtdeGanho);
            r.setValorPerda(qtdePerda);
            r.setEstoqueFechamento(qtdeFechamento);
            // The code comes from the tank's active nozzles, so it follows the same id or
            // auxiliary-code rule as Reg200.
            r.setIdCodAuxProduto(getProdutosByTanque(idTanque));
            // Runs two reading queries per active nozzle for every measurement row.
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));
            registros1310.add(r);
        }
        return registros1310;
    }

    /**
     * Chooses and caches the product code for a tank from the product of its active nozzles.
     */
    private String getProdutosByTanque(Long idTanque) {
        if (hashProdutoTanque.containsKey(idTanque)) {
            return (String) hashProdutoTanque.get(idTanque);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct b.gradeCor.produtoGrade.produto.identificador as idProduto, "
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar "
                + " from BicoBombaCombustivel b "
                + " inner join b.tanqueCombustivel t "
                + " where t.identificador = :idTanque and b.ativo = :sim "
        );
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        // only the first product found for the tank is used
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Long idProduto = (Long) h.get("idProduto");
            String codigoAuxiliar = (String) h.get("codigoAuxiliar");
            // The id is stored first and replaced when the auxiliary code applies, so the cache
            // always holds the same value that is returned.
            hashProdutoTanque.put(idTanque, idProduto.toString());
            if (utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty()) {
                hashProdutoTanque.put(idTanque, codigoAuxiliar);
                return codigoAuxiliar;
            }
            return idProduto.toString();
        }

        // Reached only when the tank has no active nozzle; this empty code is not cached.
        return "";
    }

}
