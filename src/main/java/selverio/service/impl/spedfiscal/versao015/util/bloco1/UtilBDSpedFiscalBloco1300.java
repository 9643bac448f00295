/*
 * Builds a Bloco1 of fuel-tank stock registers for one company and date range. Stored tank
 * measurements become Reg1310 records, each with Reg1320 nozzle readings, and these are then
 * summed into Reg1300 records per product code and day. getReg1300 is the entry point and stores
 * the auxiliary-code flag first, because product codes chosen later depend on it. Product (Reg200)
 * and unit (Reg190) lists are read separately from NFCeEncerranteAbastecimento rows in the same
 * range. Lookups are memoised in instance HashMaps that are never cleared, so one instance carries
 * its caches and flag across calls.
 */
package selverio.service.impl.spedfiscal.versao015.util.bloco1;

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
 * All methods share the caches below and utilizaCodAux, so results of one call can feed later
 * calls on the same instance.
 */
public class UtilBDSpedFiscalBloco1300 {

    /**
     * Product identifier (Long) to Produto, filled by getProduto under the entity's own
     * identifier.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * Tank identifier (Long) to TanqueCombustivel, filled by getTanqueCombustivel.
     */
    private HashMap hashTanques = new HashMap();
    /**
     * Tank identifier to its list of active nozzles; only non-empty lists are stored, so a tank
     * with no active nozzle is queried again on each request.
     */
    private HashMap hashBicos = new HashMap();
    /**
     * Balance cache keyed by the string "productId-date-centreId", with the date formatted by
     * ToolDate.dateToStr.
     */
    private HashMap hashSaldos = new HashMap();
    /**
     * Tank identifier to the product code string picked for that tank, fixed by the utilizaCodAux
     * value in force when the tank was first resolved.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * Overwritten at the start of every getReg1300 call; when true, product codes come from
     * codigoAuxiliar instead of the identifier.
     */
    Boolean utilizaCodAux = false;

    /**
     * Runs in this order: measurements to Reg1310, grouping into Reg1300, then the independent
     * product and unit queries. The flag must be set before the measurements are read because
     * getProdutosByTanque consults it.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        this.utilizaCodAux = utilizaCodAux;
        Bloco1 bloco1 = new Bloco1();
        //Geração do bloco 1000

        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        // Grouping needs the complete Reg1310 list, since one Reg1300 may collect records from
        // several tanks.
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);

        bloco1.setReg1300(registros1300);

        //adicionando produtos e unidades de medida ao bloco
        bloco1.setProdutos(getProdutosReg1300(dataIn, dataFim, emp));
        // Units come from the same date range and company filter as the products, so both lists
        // cover the same closing readings.
        bloco1.setUnidMedidas(getUnidMedidaReg1300(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Sums closing-reading quantities per product, tank, auxiliary code and cash-control opening
     * timestamp. Rows are ordered by product and then timestamp and returned as alias-keyed maps.
     */
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select sum(n.quantidade) as quantidade,  "
                + " b.gradeCor.produtoGrade.produto.identificador as idProduto, "
                + "b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux,"
                + " b.tanqueCombustivel.identificador as idTanque, "
                + "n.controleCaixa.dataAbertura as dataMovimentacao from NFCeEncerranteAbastecimento n"
                + " inner join n.bico b "
                + " where cast(n.controleCaixa.dataAbertura as date) "
                + "between :dataIn and :dataFim "
                + "and b.bombaCombustivel.empresa  = :empresa "
                + "group by  b.gradeCor.produtoGrade.produto.identificador, b.tanqueCombustivel.identificador, n.controleCaixa.dataAbertura, b.gradeCor.produtoGrade.produto.codigoAuxiliar "
                + "order by b.gradeCor.produtoGrade.produto.identificador,"
                + " n.controleCaixa.dataAbertura");
        // The query casts dataAbertura to a date, so the range covers whole days and includes both
        // dataIn and dataFim.
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Each row becomes a map keyed by the select aliases, such as "idProduto" or "quantidade",
        // instead of an Object array.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        return lista;
    }

    /**
     * Checks the cache first; on a miss it runs one query and stores the result, so each product
     * is fetched at most once per instance.
     */
    private Produto getProduto(Long idProduto) {
        if (hashProdutos.containsKey(idProduto))
            return (Produto) hashProdutos.get(idProduto);

        Produto p = getQueryFromProduto(idProduto);

        // The cache key is the identifier read back from the loaded entity, not the argument.
        hashProdutos.put(p.getIdentificador(), p);

        return p;

    }

    /**
     * Fetches one Produto by identifier; uniqueResult returns null when no row matches.
     */
    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p "
                + "from Produto p where p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        return (Produto) q.uniqueResult();
    }

    /**
     * Same memoising pattern as getProduto, applied to tanks.
     */
    private TanqueCombustivel getTanqueCombustivel(Long idTanque) {
        if (hashTanques.containsKey(idTanque))
            return (TanqueCombustivel) hashTanques.get(idTanque);

        TanqueCombustivel p = getQueryFromTanqueCombustivel(idTanque);

        hashTanques.put(p.getIdentificador(), p);

        return p;

    }

    /**
     * Fetches one TanqueCombustivel by identifier; uniqueResult returns null when no row matches.
     */
    private TanqueCombustivel getQueryFromTanqueCombustivel(Long idTanque) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p "
                + "from TanqueCombustivel p where p.identificador = :idTanque");
        q.setLong("idTanque", idTanque);
        return (TanqueCombustivel) q.uniqueResult();
    }

    //Mantém um registro por produto, tanque e data (sem hora)
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        // The scan is quadratic: each input row is compared with every entry kept so far, and the
        // first row for a key wins. For example, rows for product 7 and tank 3 at 08:00 and 14:00
        // on the same day leave one entry. Quantities are not carried over.
        List<HashMap> produtosNovos = new ArrayList<HashMap>();
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            Long idTanque = (Long) h.get("idTanque");
            // The date is passed through ToolDate.dataSemHora so that readings taken at different
            // times on the same day compare equal.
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

            // New entries hold only idProduto, idTanque and the normalised date.
            if (achou == false) {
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
     * Looks up a product balance for a stock centre and date, memoised in hashSaldos.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto, Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {

        // The first check uses the requested date. The key is built twice here and twice below, so
        // any change to its format must be made in all four places.
        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        }

        // Asks only for quantities, across all availability types, using the stock centre's own
        // own-or-third-party type.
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
                centroEstoque.getTipoEstProprioTerceiros(), null);

        // After the lookup the key uses the balance's own date, which can differ from the
        // requested one. If that key is already cached, null is returned. For example, a request
        // for the 10th that resolves to a balance dated the 9th, already cached, gives null.
        if (s != null) {
            if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                return null;
            }
            hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
        }

        return s;

    }

    /**
     * Derives a Reg1310 from two balances, using zero for whichever balance is null. Its figures
     * are: opening from the previous balance, inputs and outputs from the current balance, and
     * closing as escriturado plus ganho minus perda.
     */
    private Reg1310 gerarRegistro1310(SaldoEstoqueGeralBasico saldoAtual,
            SaldoEstoqueGeralBasico saldoAnterior,
            TanqueCombustivel tanque,
            Produto produto,
            Date dataMovimentacao) {
        Reg1310 r = new Reg1310();

        // getNumeroTanque must not be null here, since toString is called on it directly.
        r.setNumeroTanque(tanque.getNumeroTanque().toString());

        // With no previous balance the opening stock is zero, so the whole day is treated as
        // starting empty.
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

        // Available volume is opening plus inputs; opening 1000.0 and inputs 500.0 give 1500.0.
        r.setVolumeDisponivel((r.getEstoqueAbertura() + r.getVolumeEntrada()));

        if (saldoAtual != null) {
            r.setVolumeSaida(saldoAtual.getQuantidadeSaida());
        } else {
            r.setVolumeSaida(0.0);
        }

        // Booked stock is available volume minus outputs; continuing the example, outputs of 300.0
        // give 1200.0.
        r.setEstoqueEscriturado((r.getVolumeDisponivel() - r.getVolumeSaida()));

        //Estoque escriturado + valor ganho - valor perda
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda());

        // The tank's centroEstoque must be non-null, because its identifier is read directly.
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);
        // Starts with the product identifier as text and replaces it with codigoAuxiliar whenever
        // the flag is on.
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if (utilizaCodAux) {
            r.setIdCodAuxProduto(produto.getCodigoAuxiliar());
        }

        // Nozzle readings are read for this tank and day and attached to the record.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));

        return r;
    }

    /**
     * Groups Reg1310 records by product code and day, keeping the order in which each key first
     * appears. The inner loop scans the groups built so far, so the cost grows with records times
     * groups.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<Reg1300>();

        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;

            for (Reg1300 reg1300 : registros1300) {

                // Dates are compared with Date.equals, which matches the exact instant. On the
                // getReg1300 path the code is never null, because getProdutosByTanque returns an
                // empty string when a tank has no product.
                if (reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto()) && reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao())) {

                    // Every quantity is added to the group total. For example, two tanks of
                    // product 42 on the same day, with openings of 3000.0 and 2000.0, give a
                    // Reg1300 opening of 5000.0 that holds both Reg1310 records.
                    reg1300.setEstoqueAbertura(reg1300.getEstoqueAbertura() + reg1310.getEstoqueAbertura());
                    reg1300.setVolumeEntrada(reg1300.getVolumeEntrada() + reg1310.getVolumeEntrada());
                    reg1300.setVolumeDisponivel(reg1300.getVolumeDisponivel() + reg1310.getVolumeDisponivel());
                    reg1300.setVolumeSaida(reg1300.getVolumeSaida() + reg1310.getVolumeSaida());
                    reg1300.setEstoqueEscriturado(reg1300.getEstoqueEscriturado() + reg1310.getEstoqueEscriturado());
                    reg1300.setEstoqueFechamento(reg1300.getEstoqueFechamento() + reg1310.getEstoqueFechamento());
                    reg1300.setValorPerda(reg1300.getValorPerda() + reg1310.getValorPerda());
                    reg1300.setValorGanho(reg1300.getValorGanho() + reg1310.getValorGanho());

                    reg1300.getReg1310().add(reg1310);

                    achou = true;

                    break;
                }

            }

            // The first record for a key creates the group, copying its quantities and using its
            // movement date as the closing date.
            if (achou == false) {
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
     * Builds one Reg1320 per active nozzle of the tank, with two reading queries per nozzle for
     * the given day.
     */
    private List<Reg1320> gerarRegistros1320(Date dataMovimentacao, Long idTanque) {
        List<Reg1320> registros1320 = new ArrayList<Reg1320>();

        List<BicoBombaCombustivel> bicos = getBicosBombaCombustivel(idTanque);

        for (BicoBombaCombustivel bico : bicos) {
            //valor abertura do bico é a menor leitura aberta do dia em NFCeEncerranteAbastecimento
            Double valorInicial = getValorLeituraInicialBico(bico, dataMovimentacao);
            //valor fechamento do bico é a maior leitura fechada do dia em NFCeEncerranteAbastecimento
            Double valorFinal = getValorLeituraFinalBico(bico, dataMovimentacao);
            Reg1320 r = new Reg1320();
            r.setNumeroBico(bico.getCodigo());
            r.setValorAbertura(valorInicial);
            r.setValorFechamento(valorFinal);
            // Sales volume is the closing reading minus the opening reading minus the afericao
            // value. For example, 1250.0 − 1000.0 − 0.0 gives 250.0.
            Double volumeVendas = ((r.getValorFechamento()) - (r.getValorAbertura()) - (r.getValorAfericao()));
            // A negative result, such as a day with no closing reading (which coalesces to 0),
            // leaves the volume unset.
            if (volumeVendas >= 0) {
                r.setVolumeVendas(volumeVendas);
            }
            registros1320.add(r);
        }

        return registros1320;
    }

    /**
     * Returns the active nozzles (ativo = 1) linked to the tank, served from hashBicos when
     * present.
     */
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque))
            return (List) hashBicos.get(idTanque);

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct b "
                + " from BicoBombaCombustivel b "
                + "inner join b.tanqueCombustivel t "
                + " where t.identificador = :idTanque and b.ativo = :sim");
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        List<BicoBombaCombustivel> bicos = q.list();

        // Empty results are not cached, so a tank without active nozzles triggers a new query on
        // each call.
        if (bicos != null && !bicos.isEmpty()) {
            hashBicos.put(idTanque, bicos);
        }

        return bicos;
    }

    /**
     * Returns the smallest quantity among readings with status ABERTO on the given day. coalesce
     * turns "no rows" into 0, and the aggregate always yields a single row.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct coalesce(min(n.quantidade),0) "
                + "from NFCeEncerranteAbastecimento n  "
                + "where n.bico = :bico "
                + "and n.status = :status "
                + "and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        // Only open readings count for the opening value; the closing value uses FECHADO in the
        // method below.
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Returns the largest quantity among readings with status FECHADO on the given day, or 0 when
     * there are none.
     */
    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct coalesce(max(n.quantidade),0) "
                + "from NFCeEncerranteAbastecimento n  "
                + "where n.bico = :bico "
                + "and n.status = :status "
                + "and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Lists the distinct products sold through the company's nozzles in the range, with their
     * unit, item type, NCM, genero, CEST and ICMS rate. The left joins keep products lacking NCM,
     * genero or CEST, with those codes null.
     */
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idProduto, "
                + "p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms, "
                + "p.codigoAuxiliar as codAux "
                + " from NFCeEncerranteAbastecimento n"
                + " inner join n.bico b inner join b.gradeCor gc "
                + " inner join gc.produtoGrade pg inner "
                + "join pg.produto p "
                + "left join p.ncm nc left join p.genero g "
                + "left join p.cest c where "
                + "cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim "
                + "and b.bombaCombustivel.empresa  = :empresa");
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
            // The identifier is the default code. With the flag on, it is replaced only by a
            // non-empty auxiliary code, matching getProdutosByTanque.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if (codAux != null && !codAux.isEmpty()) {
                    r.setIdCodAuxProduto(codAux);
                }
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one extra query per product for the barcode marked as the main tax code, taking
            // the first match, or null when none exists.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Reads the unit of measure of each product behind the closing readings in the range. The
     * query has no distinct, so every matching row becomes its own Reg190.
     */
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "  p.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    p.unidadeMedida.sigla           as siglaProd, "
                + "    p.unidadeMedida.descricao       as descricaoProd "
                + "from NFCeEncerranteAbastecimento n  "
                + " inner join n.bico b inner join b.gradeCor gc  "
                + " inner join gc.produtoGrade pg  "
                + " inner join pg.produto p "
                + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim "
                + "and b.bombaCombustivel.empresa  = :empresa");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Maps the alias keys onto Reg190 fields without transforming them.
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
     * Returns the first barcode flagged usarComoCodPrincTrib = 1 for the product, or null when
     * none exists.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras "
                + " from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim "
                + "and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Turns each stored tank measurement in the range into a Reg1310, taking its quantities as
     * stored except for available volume, which is computed.
     */
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        // distinct applies to the whole selected tuple, so two measurements differ if any selected
        // column differs.
        Query q = s.createQuery("select distinct m.tanqueCombustivel.identificador as idTanque, "
                + "m.tanqueCombustivel.numeroTanque as numeroTanque,"
                + " m.dataMovimentacao as dataMovimentacao,"
                + " m.quantidadeEstoqueAbertura as qtdeAbertura,"
                + " m.quantidadeEntradas as qtdeEntrada, "
                + " m.quantidadeSaidas as qtdeSaida,"
                + " m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado,"
                + " m.quantidadePerda as qtdePerda, "
                + " m.quantidadeGanho as qtdeGanho, "
                + "m.quantidadeFechamento as qtdeFechamento"
                + " from MedicaoTanqueCombustivel m where m.dataMovimentacao "
                + "between :dataInicial and :dataFinal and m.empresa = :empresa");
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
            // A measurement without a tank number leaves the field empty.
            r.setNumeroTanque(numeroTanque != null ? numeroTanque.toString() : null);
            r.setEstoqueAbertura(qtdeAbertura);
            r.setVolumeEntrada(qtdeEntrada);
            // Available volume is recomputed from stored opening and inputs; for example, 5000.0
            // and 2000.0 give 7000.0, whatever the stored fields hold.
            r.setVolumeDisponivel((qtdeAbertura + qtdeEntrada));
            r.setVolumeSaida(qtdeSaida);
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho(qtdeGanho);
            r.setValorPerda(qtdePerda);
            r.setEstoqueFechamento(qtdeFechamento);
            // The product code comes from the tank's active nozzles, and that code is what
            // gerarRegistros1300 groups by.
            r.setIdCodAuxProduto(getProdutosByTanque(idTanque));
            // Each measurement triggers the nozzle queries for its tank and day.
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));
            registros1310.add(r);

        }

        return registros1310;
    }

    /**
     * Resolves a tank's product code from its active nozzles, memoised in hashProdutoTanque.
     */
    private String getProdutosByTanque(Long idTanque) {

        if (hashProdutoTanque.containsKey(idTanque)) {
            return (String) hashProdutoTanque.get(idTanque);
        }

        Session s = CoreBdUtil.getInstance().getSession();

        // The select is distinct on the product identifier and auxiliary code, so several nozzles
        // on the same product yield one row.
        Query q = s.createQuery("select distinct b.gradeCor.produtoGrade.produto.identificador as idProduto,"
                + "  b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar"
                + "  from BicoBombaCombustivel b inner join b.tanqueCombustivel t "
                + " where t.identificador = :idTanque and b.ativo = :sim");

        q.setLong("idTanque", idTanque);

        q.setShort("sim", (short) 1);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();

        // usa apenas o primeiro produto encontrado para o tanque
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Long idProduto = (Long) h.get("idProduto");
            String codigoAuxiliar = (String) h.get("codigoAuxiliar");
            // The id is cached first. With the auxiliary code enabled it is overwritten only when
            // that code is present and non-empty.
            hashProdutoTanque.put(idTanque, idProduto.toString());
            if (utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty()) {
                hashProdutoTanque.put(idTanque, codigoAuxiliar);
                return codigoAuxiliar;
            }
            // Without a usable auxiliary code, the identifier text cached just above is returned.
            return idProduto.toString();
        }
        // Reached only when the tank has no active nozzle. The empty string is not cached, and
        // every such tank shares this code when Reg1300 records are grouped.
        return "";
    }

}
