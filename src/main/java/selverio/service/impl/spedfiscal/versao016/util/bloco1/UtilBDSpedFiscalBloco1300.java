/*
 * Builds the fuel part of SPED Fiscal block 1 for one company and an inclusive date range. Each
 * stored tank measurement becomes a 1310 record with per-nozzle 1320 readings, and the 1310s are
 * then summed into one 1300 per product code and date. Product (200) and unit (190) lists are read
 * separately from NFC-e fuel dispensing records. getReg1300 is the entry point and sets the
 * auxiliary-code flag before the lookups that read it. Hash map fields cache products, tanks,
 * nozzles, balances and tank product codes, and each HQL query uses the session from CoreBdUtil.
 */
package selverio.service.impl.spedfiscal.versao016.util.bloco1;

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
import java.util.Iterator;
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

public class UtilBDSpedFiscalBloco1300 {

    /**
     * Produto entities keyed by product id (Long). Like the other maps here, entries are never
     * removed, so they last as long as this instance, across getReg1300 calls.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * Tank entities keyed by tank id, filled by getTanqueCombustivel.
     */
    private HashMap hashTanques = new HashMap();
    /**
     * Active nozzle lists keyed by tank id. Only non-empty lists are stored.
     */
    private HashMap hashBicos = new HashMap();
    /**
     * Stock balances keyed by the string "productId-date-centreId", where the date part comes from
     * ToolDate.dateToStr.
     */
    private HashMap hashSaldos = new HashMap();
    /**
     * Product code string per tank id, as chosen by getProdutosByTanque under the utilizaCodAux
     * value in force at the first successful lookup for that tank.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * When true, product codes use codigoAuxiliar instead of the numeric identifier. getReg1300
     * overwrites it on each call.
     */
    Boolean utilizaCodAux = false;


    /**
     * The flag is stored before any lookup because getProdutosByTanque and getProdutosReg1300 read
     * the field. Measurements are built first and then grouped. Products and units are queried
     * separately over the same date range, so they are not restricted to the products that appear
     * in the 1300 records.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        this.utilizaCodAux = utilizaCodAux;

        Bloco1 bloco1 = new Bloco1();

        // Each 1310 already carries its product code and 1320 nozzle readings, which the grouping
        // step relies on.
        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);

        bloco1.setReg1300(registros1300);
        bloco1.setProdutos(getProdutosReg1300(dataIn, dataFim, emp));
        bloco1.setUnidMedidas(getUnidMedidaReg1300(dataIn, dataFim, emp));

        return bloco1;
    }

    /**
     * Sums dispensed quantity per product, tank and cash-control opening timestamp. The filter
     * casts that timestamp to a date, but grouping uses the full timestamp, so two openings on one
     * day give two rows. Rows are maps keyed by quantidade, idProduto, codAux, idTanque and
     * dataMovimentacao, ordered by product and then timestamp.
     */
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select sum(n.quantidade) as quantidade, "
                        + "  b.gradeCor.produtoGrade.produto.identificador as idProduto,"
                        + "b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux,"
                        + " b.tanqueCombustivel.identificador as idTanque,"
                        + " n.controleCaixa.dataAbertura as dataMovimentacao"
                        + " from NFCeEncerranteAbastecimento n"
                        + " inner join n.bico b "
                        + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim "
                        + " and b.bombaCombustivel.empresa  = :empresa "
                        + " group by "
                        + " b.gradeCor.produtoGrade.produto.identificador,"
                        + " b.tanqueCombustivel.identificador,"
                        + " n.controleCaixa.dataAbertura,"
                        + " b.gradeCor.produtoGrade.produto.codigoAuxiliar"
                        + " order by  b.gradeCor.produtoGrade.produto.identificador, n.controleCaixa.dataAbertura");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The alias transformer turns each row into a map keyed by the select aliases instead of
        // an Object array.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        return lista;

    }

    /**
     * Returns the cached product or loads and caches it. The id must exist, because a null query
     * result would fail at getIdentificador.
     */
    private Produto getProduto(Long idProduto) {
        if (hashProdutos.containsKey(idProduto)) {
            return (Produto) hashProdutos.get(idProduto);
        }

        Produto p = getQueryFromProduto(idProduto);
        // The key is the loaded entity's identifier, which equals idProduto because the query
        // filters on it.
        hashProdutos.put(p.getIdentificador(), p);

        return p;
    }

    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct p from Produto p where p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);

        return (Produto) q.uniqueResult();
    }


    /**
     * Same cache-then-load pattern as getProduto, applied to tanks. A missing tank fails at
     * getIdentificador.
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

        Query q = s.createQuery("select distinct p from TanqueCombustivel p where p.identificador = :idTanque");
        q.setLong("idTanque", idTanque);

        return (TanqueCombustivel) q.uniqueResult();
    }


    /**
     * Reduces rows to one map per product, tank and converted date, keeping only those three keys,
     * so quantidade and codAux are dropped. Each input row is compared against every kept map, so
     * the cost grows with the square of the row count. Example: two rows for product 7 and tank 2
     * whose ToolDate.dataSemHora dates are equal yield a single map.
     */
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        List<HashMap> produtosNovos = new ArrayList<>();
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            Long idTanque = (Long) h.get("idTanque");
            Date dataMovimentacao = ToolDate.dataSemHora((Date) h.get("dataMovimentacao"));

            Boolean achou = false;
            for (HashMap h2 : produtosNovos) {
                Long idProduto2 = (Long) h2.get("idProduto");
                Long idTanque2 = (Long) h2.get("idTanque");
                Date dataMovimentacao2 = ToolDate.dataSemHora((Date) h2.get("dataMovimentacao"));

                if (ToolMethods.isEquals(idProduto, idProduto2)
                        && ToolMethods.isEquals(idTanque, idTanque2)
                        && ToolMethods.isEquals(dataMovimentacao, dataMovimentacao2)) {

                    achou = true;
                    break;
                }
            }

            if (!achou) {
                HashMap h2 = new HashMap();
                h2.put("idProduto", idProduto);
                h2.put("idTanque", idTanque);
                // The stored date is the converted one, which is what later rows are compared
                // against.
                h2.put("dataMovimentacao", dataMovimentacao);
                produtosNovos.add(h2);
            }
        }

        return produtosNovos;
    }

    /**
     * Looks up a product's balance for a date and stock centre, caching results under the key form
     * described on hashSaldos. A cache hit for the requested date returns the stored balance
     * directly.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto, Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {
        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        }

        SaldoEstoqueGeralBasico s;

        // Asks SaldoEstoqueUtilities for the quantity-only product balance at dataMovimentacao in
        // this centre, across every centre availability type and using the centre's
        // getTipoEstProprioTerceiros value.
        s = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueBasico(
                produto,
                null,
                dataMovimentacao,
                centroEstoque,
                emp,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                centroEstoque.getTipoEstProprioTerceiros(), null
        );


        // The result is cached under the balance's own date, which can differ from the requested
        // one. If a balance is already stored under that key, null is returned instead, so null
        // means either that nothing was found or that the key was already filled.
        if (s != null) {
            if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                return null;
            }
            hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
        }

        return s;
    }

    /**
     * Derives a 1310 from stock balances instead of a measurement. Opening comes from the previous
     * balance, and entries and exits come from the current one, each 0 when its balance is null.
     * Example: previous 5000, entries 2000 and exits 1500 give available 7000, book stock 5500,
     * and closing 5500 plus gain minus loss.
     */
    private Reg1310 gerarRegistro1310(
            SaldoEstoqueGeralBasico saldoAtual,
            SaldoEstoqueGeralBasico saldoAnterior,
            TanqueCombustivel tanque,
            Produto produto,
            Date dataMovimentacao) {
        Reg1310 r = new Reg1310();

        // The tank number must be non-null, since toString is called on it.
        r.setNumeroTanque(tanque.getNumeroTanque().toString());
        if (saldoAnterior != null)
            r.setEstoqueAbertura(saldoAnterior.getQuantidade());
        else
            r.setEstoqueAbertura(0.0);

        if (saldoAtual != null)
            r.setVolumeEntrada(saldoAtual.getQuantidadeEntrada());
        else
            r.setVolumeEntrada(0.0);

        r.setVolumeDisponivel(r.getEstoqueAbertura() + r.getVolumeEntrada());

        if (saldoAtual != null)
            r.setVolumeSaida(saldoAtual.getQuantidadeSaida());
        else
            r.setVolumeSaida(0.0);

        r.setEstoqueEscriturado(r.getVolumeDisponivel() - r.getVolumeSaida());

        // Gain and loss are not set in this method, so closing uses whatever values the new
        // Reg1310 holds for them.
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda());
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);

        // The numeric id is the default. With the flag on, codigoAuxiliar replaces it even when
        // null or empty, without the emptiness check used in getProdutosReg1300.
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if(utilizaCodAux) r.setIdCodAuxProduto( produto.getCodigoAuxiliar());
        // Nozzle readings are looked up by this tank and the same date.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));

        return r;
    }


    /**
     * Groups 1310 records by product code and movement date into 1300 records, summing every
     * quantity field and attaching each 1310 to its group. Example: tanks A and B both hold
     * product "15" on one day, with openings 8000 and 3000 and exits 1200 and 400. One 1300
     * results, with opening 11000, exits 1600, and both 1310s below it. Finding a group is a
     * linear search over the groups built so far.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<>();

        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;
            for (Reg1300 reg1300 : registros1300) {
                if (
                        reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto())
                                && reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao())
                ) {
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

            // The first 1310 for a product and date seeds a new group with its own values, and its
            // date becomes the closing date.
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
     * Builds one 1320 per active nozzle of the tank for the given day, from the smallest ABERTO
     * reading and the largest FECHADO reading. Sales are closing minus opening minus the aferição
     * value. Example: 12000 and 12350 with aferição 0 give 350.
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
            // The aferição value is read from a fresh Reg1320, so it is whatever that class starts
            // with.
            Double volumeVendas = (r.getValorFechamento() - r.getValorAbertura() - r.getValorAfericao());
            // A negative result leaves volumeVendas unset. This happens, for instance, when no
            // FECHADO reading exists and closing coalesces to 0 while opening is positive.
            if (volumeVendas >= 0)
                r.setVolumeVendas(volumeVendas);
            registros1320.add(r);
        }
        return registros1320;
    }

    /**
     * Returns the active nozzles (ativo = 1) of a tank, cached per tank.
     */
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque))
            return (List<BicoBombaCombustivel>) hashBicos.get(idTanque);

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct b "
                        + " from BicoBombaCombustivel b"
                        + " inner join b.tanqueCombustivel t "
                        + " where t.identificador = :idTanque"
                        + " and b.ativo = :sim");
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);

        List<BicoBombaCombustivel> bicos = q.list();
        // Empty lists are not cached, so a tank without active nozzles is queried again on each
        // call.
        if (bicos != null && !bicos.isEmpty())
            hashBicos.put(idTanque, bicos);

        return bicos;
    }

    /**
     * Takes the minimum quantidade among the nozzle's ABERTO records whose cash control opened on
     * that day. An aggregate without group by yields one row, and coalesce makes it 0 when no
     * record matches.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct coalesce(min(n.quantidade),0) "
                        + " from NFCeEncerranteAbastecimento n"
                        + " where n.bico = :bico"
                        + " and n.status = :status "
                        + " and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    /**
     * Mirrors the opening reading, taking the maximum among FECHADO records instead.
     */
    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct coalesce(max(n.quantidade),0) "
                        + " from NFCeEncerranteAbastecimento n"
                        + " where n.bico = :bico"
                        + " and n.status = :status "
                        + " and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }


    /**
     * Lists each distinct product dispensed by the company's nozzles in the range as a 200 record.
     * Left joins keep products that lack an NCM, genero or CEST, with those codes left null.
     */
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                        + " p.identificador as idProduto,"
                        + " p.nome as nomeProduto,"
                        + " p.unidadeMedida.sigla as unidadeMedida,"
                        + " p.tipoIemSped.codigo as codTipoItemSped,"
                        + " nc.codigo as codNcm,"
                        + " g.codigo as codGenero,"
                        + " c.codigo as codCest,"
                        + " p.aliquotaIcms as aliquotaIcms,"
                        + " p.codigoAuxiliar as codAux"
                        + " from NFCeEncerranteAbastecimento n"
                        + " inner join n.bico b"
                        + " inner join b.gradeCor gc "
                        + " inner join gc.produtoGrade pg"
                        + " inner join pg.produto p"
                        + " left join p.ncm nc"
                        + " left join p.genero g"
                        + " left join p.cest c"
                        + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim"
                        + " and b.bombaCombustivel.empresa  = :empresa");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");

            // The identifier string is the default code. codAux replaces it only when the flag is
            // on and codAux is non-empty, the same rule getProdutosByTanque applies.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);

            String codAux = (String) h.get("codAux");
            if(utilizaCodAux && codAux != null && !codAux.isEmpty())
                r.setIdCodAuxProduto(codAux);

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one extra query per product to fetch its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Produces one 190 record per matching dispensing record. The query has no distinct, so a unit
     * used by several records appears once per record.
     */
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select "
                        + " p.unidadeMedida.identificador   as idUnidMedidaProd, "
                        + "    p.unidadeMedida.sigla           as siglaProd, "
                        + "   p.unidadeMedida.descricao       as descricaoProd "
                        + " from NFCeEncerranteAbastecimento n "
                        + "inner join n.bico b "
                        + "inner join b.gradeCor gc "
                        + "inner join gc.produtoGrade pg "
                        + "inner join pg.produto p "
                        + "where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim "
                        + "and b.bombaCombustivel.empresa  = :empresa");

        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList<>();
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
     * Returns the product's barcode flagged usarComoCodPrincTrib = 1, or null if there is none.
     * setMaxResults(1) keeps uniqueResult from failing when several barcodes are flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);

        return (String) q.uniqueResult();
    }


    /**
     * Turns each tank measurement of the company in the inclusive range into a 1310, copying the
     * stored quantities and adding the product code and nozzle readings.
     */
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct m.tanqueCombustivel.identificador as idTanque,"
                + " m.tanqueCombustivel.numeroTanque as numeroTanque,"
                + " m.dataMovimentacao as dataMovimentacao,"
                + " m.quantidadeEstoqueAbertura as qtdeAbertura,"
                + " m.quantidadeEntradas as qtdeEntrada, "
                + " m.quantidadeSaidas as qtdeSaida,"
                + " m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado,"
                + " m.quantidadePerda as qtdePerda, "
                + " m.quantidadeGanho as qtdeGanho,"
                + " m.quantidadeFechamento as qtdeFechamento"
                + " from MedicaoTanqueCombustivel m"
                + " where m.dataMovimentacao between :dataInicial and :dataFinal"
                + " and m.empresa = :empresa");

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
            r.setNumeroTanque(numeroTanque != null ? numeroTanque.toString() : null);
            r.setEstoqueAbertura(qtdeAbertura);
            r.setVolumeEntrada(qtdeEntrada);
            // Available volume is the only recomputed field. Example: opening 9000 and entries
            // 5000 give 14000. The sum unboxes both values, so a null opening or entry quantity
            // throws NullPointerException.
            r.setVolumeDisponivel(qtdeAbertura + qtdeEntrada);
            r.setVolumeSaida(qtdeSaida);
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho(qtdeGanho);
            r.setValorPerda(qtdePerda);
            r.setEstoqueFechamento(qtdeFechamento);
            // The code comes from the tank's active nozzles. A tank without any active nozzle gets
            // "".
            r.setIdCodAuxProduto(getProdutosByTanque(idTanque));
            // Each measurement row adds two queries per active nozzle of its tank.
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));
            registros1310.add(r);
        }

        return registros1310;
    }

    /**
     * Resolves a product code for a tank from the products on its active nozzles, caching the
     * result per tank.
     */
    private String getProdutosByTanque(Long idTanque) {
        if(hashProdutoTanque.containsKey(idTanque))
            return (String) hashProdutoTanque.get(idTanque);

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct b.gradeCor.produtoGrade.produto.identificador as idProduto, " +
                " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar " +
                " from BicoBombaCombustivel b" +
                " inner join b.tanqueCombustivel t " +
                " where t.identificador = :idTanque" +
                " and b.ativo = :sim");

        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Rows are distinct over product id and code, so a tank feeding several products yields
        // several rows. There is no order by, so which row comes first depends on the database.
        List lista = q.list();

        // only the first product linked to the tank is used
        for (Iterator iterator = lista.iterator(); iterator.hasNext(); ) {
            Object ob = iterator.next();
            HashMap h = (HashMap) ob;

            Long idProduto = (Long) h.get("idProduto");
            String codigoAuxiliar = (String) h.get("codigoAuxiliar");

            // The numeric id is cached first, then overwritten by codigoAuxiliar when the flag is
            // on and that code is non-empty, so the cache holds exactly what is returned.
            hashProdutoTanque.put(idTanque, idProduto.toString());
            if(utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty()) {
                hashProdutoTanque.put(idTanque, codigoAuxiliar);
                return codigoAuxiliar;
            }
            return idProduto.toString();
        }

        // When there are no active nozzles, an empty string is returned and not cached, so later
        // calls query again.
        return "";
    }

}
