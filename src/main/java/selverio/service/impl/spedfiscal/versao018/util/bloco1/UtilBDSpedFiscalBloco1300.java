/*
 * Builds the SPED fiscal Bloco 1 fuel registers for one company and date range. Tank measurements
 * become Reg1310 entries, each carrying Reg1320 nozzle readings taken from encerrante records. The
 * Reg1310 entries are then grouped by product code and day into Reg1300 totals. Product (Reg200)
 * and unit (Reg190) lists come from the encerrante records of the same period. Per-instance
 * HashMaps cache products, tanks, nozzles, balances and tank-to-product codes, and these caches
 * are never cleared. getReg1300 must run first because it sets the utilizaCodAux flag that the
 * other methods read.
 */
package selverio.service.impl.spedfiscal.versao018.util.bloco1;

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
 * Stateful helper: each instance keeps its caches for its whole life, so reusing an instance for
 * another company or period reuses the entries already cached.
 */
public class UtilBDSpedFiscalBloco1300 {

    /**
     * Produto cache keyed by the product identifier.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * TanqueCombustivel cache keyed by the tank identifier.
     */
    private HashMap hashTanques = new HashMap();
    /**
     * Tank identifier mapped to its list of active nozzles; only non-empty lists are stored.
     */
    private HashMap hashBicos = new HashMap();
    /**
     * Balance cache keyed by the string "productId-date-centroId", where the date is formatted
     * with ToolDate.dateToStr.
     */
    private HashMap hashSaldos = new HashMap();
    /**
     * Tank identifier mapped to the product code string resolved for it, which is either the
     * product id or its auxiliary code.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * When true, product codes use the product's codigoAuxiliar instead of its numeric identifier;
     * cached codes keep the value this flag had when they were first resolved.
     */
    Boolean utilizaCodAux = false;

    /**
     * Entry point that fills a Bloco1 with the grouped 1300 registers and the product and unit
     * lists for the period.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        // Must be assigned before any query below, since getProdutosByTanque and
        // getProdutosReg1300 read this field.
        this.utilizaCodAux = utilizaCodAux;
        Bloco1 bloco1 = new Bloco1();
        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        // Grouping runs on the finished 1310 list, so every child already holds its product code
        // and its 1320 nozzle readings.
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);

        bloco1.setReg1300(registros1300);
        // Products are read from encerrante records, not from the tank measurements, so the two
        // sources can cover different products.
        bloco1.setProdutos(getProdutosReg1300(dataIn, dataFim, emp));
        bloco1.setUnidMedidas(getUnidMedidaReg1300(dataIn, dataFim, emp));

        return bloco1;
    }

    /**
     * Sums the encerrante quantities per product, tank and full caixa opening timestamp, ordered
     * by product then date. Returns alias maps with the keys quantidade, idProduto, codAux,
     * idTanque and dataMovimentacao.
     */
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(" select sum(n.quantidade) as quantidade, "
                + "  b.gradeCor.produtoGrade.produto.identificador as idProduto,"
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux, b.tanqueCombustivel.identificador as idTanque, n.controleCaixa.dataAbertura as dataMovimentacao from NFCeEncerranteAbastecimento n inner join n.bico b "
                + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa"
                + " group by  b.gradeCor.produtoGrade.produto.identificador, b.tanqueCombustivel.identificador, n.controleCaixa.dataAbertura, b.gradeCor.produtoGrade.produto.codigoAuxiliar order by b.gradeCor.produtoGrade.produto.identificador, n.controleCaixa.dataAbertura");
        // The range filter compares only the date part of the caixa opening, so dataIn and dataFim
        // are both inclusive whole days.
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        return lista;
    }

    /**
     * Returns the cached Produto or loads it and caches it under its own identifier.
     */
    private Produto getProduto(Long idProduto) {
        if (hashProdutos.containsKey(idProduto)) {
            return (Produto) hashProdutos.get(idProduto);
        } else {
            // The id must match an existing Produto, since a null result is dereferenced on the
            // next line.
            Produto p = getQueryFromProduto(idProduto);
            hashProdutos.put(p.getIdentificador(), p);
            return p;
        }
    }

    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from Produto p"
                + " where p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);

        return (Produto) q.uniqueResult();
    }

    /**
     * Same caching pattern as getProduto, but for tanks: the id must exist, because the loaded
     * tank's identifier is read right away.
     */
    private TanqueCombustivel getTanqueCombustivel(Long idTanque) {
        if (hashTanques.containsKey(idTanque)) {
            return (TanqueCombustivel) hashTanques.get(idTanque);
        } else {
            TanqueCombustivel p = getQueryFromTanqueCombustivel(idTanque);
            hashTanques.put(p.getIdentificador(), p);
            return p;
        }
    }

    private TanqueCombustivel getQueryFromTanqueCombustivel(Long idTanque) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from TanqueCombustivel p"
                + " where p.identificador = :idTanque");
        q.setLong("idTanque", idTanque);

        return (TanqueCombustivel) q.uniqueResult();
    }

    /**
     * Reduces the maps from getDadosReg1300 to distinct (product, tank, day) triples and drops the
     * quantidade sum. Each input row is compared with every kept entry, so the cost is quadratic
     * in the row count.
     */
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        List<HashMap> produtosNovos = new ArrayList<HashMap>();
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            Long idTanque = (Long) h.get("idTanque");
            // Rows are compared by their dates after ToolDate.dataSemHora, so separate caixa
            // openings whose dates match after it collapse into one entry, and the kept entry
            // stores that converted date.
            Date dataMovimentacao = ToolDate.dataSemHora((Date) h.get("dataMovimentacao"));

            Boolean achou = false;
            for (HashMap h2 : produtosNovos) {
                Long idProduto2 = (Long) h2.get("idProduto");
                Long idTanque2 = (Long) h2.get("idTanque");
                Date dataMovimentacao2 = ToolDate.dataSemHora((Date) h2.get("dataMovimentacao"));
                if (ToolMethods.isEquals(idProduto, idProduto2) && ToolMethods.isEquals(idTanque, idTanque2) && ToolMethods.isEquals(dataMovimentacao, dataMovimentacao2)) {
                    achou = true;
                    break;
                }
            }
            // The first row of each triple wins; later duplicates are skipped.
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
     * Looks up the product quantity balance for one stock centre and date, caching the result
     * under the product, date and centre key.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto, Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {
        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        } else {
            // Asks only for quantities (TIPO_SALDO_QTQ_VLR_SOMENTE_QTD) across all centre
            // availabilities, passing null for the two optional arguments.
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
                // The returned balance is re-keyed by its own dataSaldo. If that key is already
                // cached, null is returned, so the same balance is never handed out twice for two
                // requested dates.
                if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                    return null;
                } else {
                    hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
                }
            }

            return s;
        }
    }

    /**
     * Builds one Reg1310 from balances. For example, a previous quantity of 1000, entries of 500
     * and exits of 300 give available 1500, book stock 1200, and closing 1200 plus gain minus
     * loss.
     */
    private Reg1310 gerarRegistro1310(SaldoEstoqueGeralBasico saldoAtual, SaldoEstoqueGeralBasico saldoAnterior, TanqueCombustivel tanque, Produto produto, Date dataMovimentacao) {
        Reg1310 r = new Reg1310();

        r.setNumeroTanque(tanque.getNumeroTanque().toString());
        // A missing previous balance opens at 0.0 rather than null, so the sums below never unbox
        // a null.
        if (saldoAnterior != null) {
            r.setEstoqueAbertura(saldoAnterior.getQuantidade());
        } else {
            r.setEstoqueAbertura(0.0);
        }

        if (saldoAtual != null) {
            r.setVolumeEntrada(saldoAtual.getQuantidadeEntrada());
        } else {
            r.setVolumeEntrada(0.0);
        }

        r.setVolumeDisponivel(r.getEstoqueAbertura() + r.getVolumeEntrada());

        if (saldoAtual != null) {
            r.setVolumeSaida(saldoAtual.getQuantidadeSaida());
        } else {
            r.setVolumeSaida(0.0);
        }

        r.setEstoqueEscriturado(r.getVolumeDisponivel() - r.getVolumeSaida());

        // Gain and loss are not set in this method, so they are whatever values the Reg1310
        // already holds.
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda());
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);

        // The numeric product id is the default code; with utilizaCodAux it is replaced by
        // codigoAuxiliar without any empty check.
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if (utilizaCodAux) {
            r.setIdCodAuxProduto(produto.getCodigoAuxiliar());
        }

        // Nozzle readings are attached per tank and day, using the same data as
        // getMedicoesReg1310.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));
        return r;
    }

    /**
     * Merges Reg1310 entries into one Reg1300 per product code and day by summing every quantity
     * field. For example, two tanks of product 7 on the same day give one Reg1300 whose opening is
     * the sum of both openings, with both tanks as children.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<Reg1300>();

        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;
            for (Reg1300 reg1300 : registros1300) {
                // Dates are compared with Date.equals, so they must match to the millisecond. An
                // empty product code, returned for tanks without active nozzles, also forms a
                // group of its own.
                if (reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto()) && (reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao()))) {
                    reg1300.setEstoqueAbertura(reg1300.getEstoqueAbertura() + reg1310.getEstoqueAbertura());
                    reg1300.setVolumeEntrada(reg1300.getVolumeEntrada() + reg1310.getVolumeEntrada());
                    reg1300.setVolumeDisponivel(reg1300.getVolumeDisponivel() + reg1310.getVolumeDisponivel());
                    reg1300.setVolumeSaida(reg1300.getVolumeSaida() + reg1310.getVolumeSaida());
                    reg1300.setEstoqueEscriturado(reg1300.getEstoqueEscriturado() + reg1310.getEstoqueEscriturado());
                    reg1300.setEstoqueFechamento(reg1300.getEstoqueFechamento() + reg1310.getEstoqueFechamento());
                    reg1300.setValorPerda(reg1300.getValorPerda() + reg1310.getValorPerda());
                    reg1300.setValorGanho(reg1300.getValorGanho() + reg1310.getValorGanho());
                    // The child is kept inside its group, so each Reg1310 ends up under exactly
                    // one Reg1300.
                    reg1300.getReg1310().add(reg1310);
                    achou = true;
                    break;
                }
            }

            // The first entry of a new group seeds the totals and sets dataFechamento, which later
            // entries are matched against.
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
     * Creates one Reg1320 per active nozzle of the tank, with readings taken from that day's
     * encerrante records.
     */
    private List<Reg1320> gerarRegistros1320(Date dataMovimentacao, Long idTanque) {
        List<Reg1320> registros1320 = new ArrayList<Reg1320>();

        List<BicoBombaCombustivel> bicos = getBicosBombaCombustivel(idTanque);
        for (BicoBombaCombustivel bico : bicos) {
            // The opening reading is the lowest quantity among OPEN records and the closing
            // reading is the highest among CLOSED records, each 0 through coalesce when the day
            // has no such record.
            Double valorInicial = getValorLeituraInicialBico(bico, dataMovimentacao);
            Double valorFinal = getValorLeituraFinalBico(bico, dataMovimentacao);
            Reg1320 r = new Reg1320();
            r.setNumeroBico(bico.getCodigo());
            r.setValorAbertura(valorInicial);
            r.setValorFechamento(valorFinal);
            // For example, 12500 closing minus 12000 opening minus 20 aferição gives 480 of sales.
            Double volumenVendas = r.getValorFechamento() - r.getValorAbertura() - r.getValorAfericao();
            // A negative result, for example when only a closing reading exists, is not written,
            // so volumeVendas keeps the Reg1320's own initial value.
            if (volumenVendas >= 0d) {
                r.setVolumeVendas(volumenVendas);
            }
            registros1320.add(r);
        }

        return registros1320;
    }

    /**
     * Returns the active nozzles (ativo = 1) fed by the tank. An empty result is not cached, so
     * tanks without nozzles are queried again on each call.
     */
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque)) {
            return (List<BicoBombaCombustivel>) hashBicos.get(idTanque);
        } else {
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery("select distinct b "
                    + " from BicoBombaCombustivel b inner join b.tanqueCombustivel t "
                    + " where t.identificador = :idTanque and b.ativo = :sim");
            q.setLong("idTanque", idTanque);
            q.setShort("sim", (short) 1);
            List<BicoBombaCombustivel> bicos = q.list();
            if (bicos != null && !bicos.isEmpty()) {
                hashBicos.put(idTanque, bicos);
            }
            return bicos;
        }
    }

    /**
     * Reads one scalar; setMaxResults(1) with uniqueResult returns a single value for the nozzle
     * and day.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct coalesce(min(n.quantidade),0) from NFCeEncerranteAbastecimento n "
                + " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct coalesce(max(n.quantidade),0) from NFCeEncerranteAbastecimento n "
                + " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Builds one Reg200 per distinct product row found in encerrante records of the period and
     * company.
     */
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Left joins keep products without NCM, genero or CEST, and those codes come back null.
        Query q = s.createQuery("select distinct "
                + " p.identificador as idProduto,"
                + " p.nome as nomeProduto,"
                + " p.unidadeMedida.sigla as unidadeMedida,"
                + " p.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " c.codigo as codCest,"
                + " p.aliquotaIcms as aliquotaIcms,"
                + " p.codigoAuxiliar as codAux "
                + " from NFCeEncerranteAbastecimento n inner join n.bico b inner join b.gradeCor gc "
                + " inner join gc.produtoGrade pg inner join pg.produto p "
                + " left join p.ncm nc"
                + " left join p.genero g"
                + " left join p.cest c where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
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

            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            // The auxiliary code replaces the id only when the flag is on and the code is
            // non-empty; otherwise the id string stays.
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
            // Runs one extra query per product; the result is null when no barcode is flagged as
            // the principal tax code.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));

            toRet.add(r);
        }
        return toRet;

    }

    /**
     * Builds one Reg190 per matching encerrante row. The query has no distinct, so the same unit
     * can repeat once per record.
     */
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "p.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "p.unidadeMedida.sigla           as siglaProd, "
                + "p.unidadeMedida.descricao       as descricaoProd "
                + " from NFCeEncerranteAbastecimento n inner join n.bico b inner join b.gradeCor gc "
                + " inner join gc.produtoGrade pg inner join pg.produto p where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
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
     * Returns at most one barcode, the first row whose usarComoCodPrincTrib is 1, or null when
     * there is none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras "
                + " from CodigoBarras c "
                + " where c.usarComoCodPrincTrib=:sim "
                + " and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Turns the stored tank measurements of the period into Reg1310 entries, copying their stored
     * quantities except the available volume.
     */
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        // Selects the stored daily quantities per tank, filtered by company and by an inclusive
        // dataMovimentacao range.
        Query q = s.createQuery("select distinct m.tanqueCombustivel.identificador as idTanque, m.tanqueCombustivel.numeroTanque as numeroTanque, m.dataMovimentacao as dataMovimentacao, "
                + " m.quantidadeEstoqueAbertura as qtdeAbertura, m.quantidadeEntradas as qtdeEntrada, " +
                " m.quantidadeSaidas as qtdeSaida, m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado, m.quantidadePerda as qtdePerda, " +
                " m.quantidadeGanho as qtdeGanho, m.quantidadeFechamento as qtdeFechamento"
                + " from MedicaoTanqueCombustivel m "
                + " where m.dataMovimentacao between :dataInicial and :dataFinal and m.empresa = :empresa");
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        List<Reg1310> registros1310 = new ArrayList<Reg1310>();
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
            r.setNumeroTanque(numeroTanque != null ? numeroTanque.toString() : null);
            r.setEstoqueAbertura(qtdeAbertura);
            r.setVolumeEntrada(qtdeEntrada);
            // Available volume is recomputed, for example 5000 opening plus 2000 entries gives
            // 7000; both values must be non-null, because the sum unboxes them.
            r.setVolumeDisponivel(qtdeAbertura + qtdeEntrada);
            r.setVolumeSaida(qtdeSaida);
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho(qtdeGanho);
            r.setValorPerda(qtdePerda);
            r.setEstoqueFechamento(qtdeFechamento);
            // Resolves the product code through the tank's active nozzles, which is what
            // gerarRegistros1300 later groups on.
            r.setIdCodAuxProduto(getProdutosByTanque(idTanque));
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));
            registros1310.add(r);
        }
        return registros1310;
    }

    /**
     * Returns the cached code for the tank or resolves it from the first active-nozzle row.
     * Returns "" without caching it when the tank has no active nozzle.
     */
    private String getProdutosByTanque(Long idTanque) {
        if (hashProdutoTanque.containsKey(idTanque)) {
            return (String) hashProdutoTanque.get(idTanque);
        } else {
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(""
                    + "select distinct b.gradeCor.produtoGrade.produto.identificador as idProduto, "
                    + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar "
                    + " from BicoBombaCombustivel b inner join b.tanqueCombustivel t "
                    + " where t.identificador = :idTanque and b.ativo = :sim");
            q.setLong("idTanque", idTanque);
            q.setShort("sim", (short) 1);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List lista = q.list();
            // only the first product found for the tank is used
            for (Object ob : lista) {
                HashMap h = (HashMap) ob;
                Long idProduto = (Long) h.get("idProduto");
                String codigoAuxiliar = (String) h.get("codigoAuxiliar");
                // The id string is cached first and then overwritten by the auxiliary code when
                // that code applies, so the cache matches the returned value.
                hashProdutoTanque.put(idTanque, idProduto.toString());
                if (utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty()) {
                    hashProdutoTanque.put(idTanque, codigoAuxiliar);
                    return codigoAuxiliar;
                } else {
                    return idProduto.toString();
                }

            }
        }
        // Reached only when the query returned no rows.
        return "";
    }
}
