/*
 * Builds the fuel-tank part of SPED Fiscal block 1: register 1300 per product and day, its 1310
 * children per tank, and 1320 grandchildren per nozzle, plus the product (Reg200) and unit
 * (Reg190) lists for those items. getReg1300 is the entry point. It stores the auxiliary-code
 * flag, reads stored tank measurements into 1310 records with nozzle readings attached as 1320,
 * groups the 1310s into 1300 totals, then queries products and units from
 * NFCeEncerranteAbastecimento rows of the same period and company. All queries use the Hibernate
 * session obtained from CoreBdUtil. Instance maps cache lookups for the object's whole lifetime.
 */
package selverio.service.impl.spedfiscal.versao014.util.bloco1;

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
 * The cache maps are never cleared. A reused instance therefore serves tanks, nozzles and tank
 * product codes cached by an earlier getReg1300 call, even if the flag or the data has changed
 * since.
 */
public class UtilBDSpedFiscalBloco1300 {

    /**
     * Products keyed by their identificador, filled by getProduto.
     */
    private HashMap hashProdutos   = new HashMap();
    /**
     * Tanks keyed by their identificador, filled by getTanqueCombustivel.
     */
    private HashMap hashTanques    = new HashMap();
    /**
     * Active nozzle lists per tank id. Only non-empty lists are stored, so a tank with no active
     * nozzle is queried again on every call.
     */
    private HashMap hashBicos      = new HashMap();
    /**
     * Stock balances keyed by product id, date text and stock-centre id joined with hyphens, for
     * example "10-<date>-3".
     */
    private HashMap hashSaldos     = new HashMap();
    /**
     * Product code text per tank id: either the product id as text or its auxiliary code,
     * whichever was chosen when the entry was first stored.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * When true, product codes in the 1310, 1300 and Reg200 records use codigoAuxiliar instead of
     * the numeric id. getReg1300 overwrites it on each call.
     */
    Boolean utilizaCodAux = false;

    /**
     * The flag is stored first because getProdutosByTanque and getProdutosReg1300 read it. The
     * 1310 list must exist before it is grouped into 1300 totals. Products and units are gathered
     * by separate queries over pump closing records, independently of the tank measurements.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        this.utilizaCodAux = utilizaCodAux;
        Bloco1 bloco1 = new Bloco1();
        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);
        bloco1.setReg1300(registros1300);
        bloco1.setProdutos(getProdutosReg1300(dataIn, dataFim, emp));
        bloco1.setUnidMedidas(getUnidMedidaReg1300(dataIn, dataFim, emp));
        return bloco1;
    }

    @SuppressWarnings("unchecked")
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select sum(n.quantidade) as quantidade, " +
                         "  b.gradeCor.produtoGrade.produto.identificador as idProduto, " +
                         "b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux, " +
                         "b.tanqueCombustivel.identificador as idTanque, " +
                         "n.controleCaixa.dataAbertura as dataMovimentacao " +
                         "from NFCeEncerranteAbastecimento n inner join n.bico b  " +
                         "where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa " +
                         "group by  b.gradeCor.produtoGrade.produto.identificador, b.tanqueCombustivel.identificador, n.controleCaixa.dataAbertura, b.gradeCor.produtoGrade.produto.codigoAuxiliar "+
                         "order by b.gradeCor.produtoGrade.produto.identificador, n.controleCaixa.dataAbertura" );
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Each row becomes a map keyed by the HQL aliases: quantidade, idProduto, codAux, idTanque
        // and dataMovimentacao.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();
        return lista;
    }

    /**
     * Checks the cache first, and on a miss loads the product and stores it under its own
     * identificador. If no product matches, the load returns null and p.getIdentificador() fails,
     * so the id must exist.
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
     * uniqueResult throws if more than one distinct product matches, and returns null if none
     * does.
     */
    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct p from Produto p where p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        return (Produto) q.uniqueResult();
    }

    /**
     * Same cache-first pattern as getProduto. A tank id with no matching row fails at
     * p.getIdentificador().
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
        Query q = s.createQuery(
                "select distinct p from TanqueCombustivel p where p.identificador = :idTanque");
        q.setLong("idTanque", idTanque);
        return (TanqueCombustivel) q.uniqueResult();
    }

    /**
     * Reduces query rows to unique (product, tank, day) triples and keeps the order of first
     * appearance. For example, rows for product 5, tank 2 at 08:00 and at 14:00 on the same day
     * give a single entry.
     */
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        List<HashMap> produtosNovos = new ArrayList<HashMap>();
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            Long idTanque = (Long) h.get("idTanque");
            // The time part is removed so that two openings on the same day compare equal.
            Date dataMovimentacao = ToolDate.dataSemHora((Date) h.get("dataMovimentacao"));
            Boolean achou = false;
            // Linear scan over the entries kept so far, so the cost grows with the square of the
            // input size.
            for (HashMap h2 : produtosNovos) {
                Long idProduto2 = (Long) h2.get("idProduto");
                Long idTanque2 = (Long) h2.get("idTanque");
                Date dataMovimentacao2 = ToolDate.dataSemHora((Date) h2.get("dataMovimentacao"));
                if (ToolMethods.isEquals(idProduto, idProduto2) && ToolMethods.isEquals(idTanque, idTanque2) && ToolMethods.isEquals(dataMovimentacao, dataMovimentacao2)) {
                    achou = true;
                    break;
                }
            }
            // Only the three key fields are kept. The summed quantidade of the input row is not
            // carried over.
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
     * Looks up the cache by product, date and stock centre. On a miss, it fetches the centre's
     * product balance from SaldoEstoqueUtilities and caches it under the date the balance itself
     * carries.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto, Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {
        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        }
        // Requests a quantity-only product balance over all availability types, passing the
        // centre's own own/third-party type. The two null arguments are passed as given.
        SaldoEstoqueGeralBasico s = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueBasico(produto,
                null, dataMovimentacao, centroEstoque, emp, EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                centroEstoque.getTipoEstProprioTerceiros(), null);
        // The balance found can carry an earlier date than the one requested. If that date's key
        // is already cached, null is returned, so a balance already handed out under its own date
        // is not returned again for another date.
        if (s != null) {
            if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                return null;
            }
            hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
        }
        return s;
    }

    /**
     * Derives tank figures from stock balances instead of stored measurements. Example: previous
     * quantity 1000, current entries 500, current exits 300 give 1500 available and 1200 booked. A
     * null balance counts as 0 in each figure.
     */
    private Reg1310 gerarRegistro1310(SaldoEstoqueGeralBasico saldoAtual, SaldoEstoqueGeralBasico saldoAnterior, TanqueCombustivel tanque, Produto produto, Date dataMovimentacao) {
        Reg1310 r = new Reg1310();
        r.setNumeroTanque(tanque.getNumeroTanque().toString());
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
        // Ganho and perda are not set in this method, so they add whatever value the new Reg1310
        // holds.
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda());
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);
        // The id text is the default. When the flag is on, it is replaced by codigoAuxiliar with
        // no empty check, unlike getProdutosReg1300.
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if(utilizaCodAux) {
            r.setIdCodAuxProduto(produto.getCodigoAuxiliar());
        }
        // Nozzle readings are loaded per tank and day and stored as this record's 1320 children.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));
        return r;
    }

    /**
     * Groups 1310 records into one 1300 per product code and movement date, summing every quantity
     * and keeping each 1310 as a child. Example: tanks A and B of product 7 on the same day,
     * opening at 1000 and 500, give one 1300 opening at 1500 with two children.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<Reg1300>();
        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;
            for (Reg1300 reg1300 : registros1300) {
                // equals is called on a code copied from an earlier 1310, so codes must be
                // non-null. getProdutosByTanque returns "" rather than null. Date equality is
                // exact to the millisecond.
                if (reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto()) && reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao())) {
                    reg1300.setEstoqueAbertura(reg1300.getEstoqueAbertura() + reg1310.getEstoqueAbertura());
                    reg1300.setVolumeEntrada(reg1300.getVolumeEntrada() + reg1310.getVolumeEntrada());
                    reg1300.setVolumeDisponivel(reg1300.getVolumeDisponivel() + reg1310.getVolumeDisponivel());
                    reg1300.setVolumeSaida(reg1300.getVolumeSaida() + reg1310.getVolumeSaida());
                    reg1300.setEstoqueEscriturado(reg1300.getEstoqueEscriturado() + reg1310.getEstoqueEscriturado());
                    reg1300.setEstoqueFechamento(reg1300.getEstoqueFechamento() + reg1310.getEstoqueFechamento());
                    reg1300.setValorPerda(reg1300.getValorPerda() + reg1310.getValorPerda());
                    reg1300.setValorGanho(reg1300.getValorGanho() + reg1310.getValorGanho());
                    // The matching 1300 keeps a reference to the 1310 as a child, in addition to
                    // holding its summed quantities.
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
                // The 1310 movement date becomes the 1300 closing date and serves as the second
                // part of the grouping key.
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
     * Builds one 1320 per active nozzle of the tank. Each gets the day's opening and closing meter
     * readings and the sales volume derived from them.
     */
    private List<Reg1320> gerarRegistros1320(Date dataMovimentacao, Long idTanque) {
        List<Reg1320> registros1320 = new ArrayList<Reg1320>();
        List<BicoBombaCombustivel> bicos = getBicosBombaCombustivel(idTanque);
        for (BicoBombaCombustivel bico : bicos) {
            Double valorInicial = getValorLeituraInicialBico(bico, dataMovimentacao);
            Double valorFinal = getValorLeituraFinalBico(bico, dataMovimentacao);
            Reg1320 r = new Reg1320();
            r.setNumeroBico(bico.getCodigo());
            r.setValorAbertura(valorInicial);
            r.setValorFechamento(valorFinal);
            // Example: opening 1000.0 and closing 1250.0 give 250.0, less the aferição value,
            // which is never set here and so is whatever the new Reg1320 holds.
            Double volumeVendas = (r.getValorFechamento() - r.getValorAbertura()) - r.getValorAfericao();
            // A negative result, for example when no FECHADO record exists and the closing reading
            // is 0, leaves the sales volume at its default.
            if (volumeVendas >= 0.0) {
                r.setVolumeVendas(volumeVendas);
            }
            registros1320.add(r);
        }
        return registros1320;
    }

    @SuppressWarnings("unchecked")
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque)) {
            return (List) hashBicos.get(idTanque);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct b  from BicoBombaCombustivel b inner join b.tanqueCombustivel t  where t.identificador = :idTanque and b.ativo = :sim");
        q.setLong("idTanque", idTanque);
        // Only nozzles whose ativo column equals the short value 1 are returned.
        q.setShort("sim", (short) 1);
        List<BicoBombaCombustivel> bicos = q.list();
        if (bicos != null && !bicos.isEmpty()) {
            hashBicos.put(idTanque, bicos);
        }
        return bicos;
    }

    /**
     * Opening reading: the smallest quantity among the nozzle's ABERTO closing records whose
     * cash-control opening falls on that date.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct coalesce(min(n.quantidade),0) from NFCeEncerranteAbastecimento n  where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        // An aggregate query yields one row. coalesce turns an empty set into 0, so a day with no
        // ABERTO record opens at 0.
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Closing reading: the largest quantity among FECHADO records for the same nozzle and date, or
     * 0 if there is none.
     */
    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct coalesce(max(n.quantidade),0) from NFCeEncerranteAbastecimento n  where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idProduto, " +
                        "p.nome as nomeProduto, " +
                        "p.unidadeMedida.sigla as unidadeMedida, " +
                        "p.tipoIemSped.codigo as codTipoItemSped, " +
                        "nc.codigo as codNcm, " +
                        "g.codigo as codGenero, " +
                        "c.codigo as codCest, " +
                        "p.aliquotaIcms as aliquotaIcms, " +
                        "p.codigoAuxiliar as codAux " +
                        " from NFCeEncerranteAbastecimento n inner join n.bico b inner join b.gradeCor gc  " +
                        "inner join gc.produtoGrade pg inner join pg.produto p left join p.ncm nc left join p.genero g left join p.cest c where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
        // The left joins on NCM, gênero and CEST let products without them through, with those
        // codes left null.
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            Long   idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            // The auxiliary code replaces the id only when the flag is on and the code is non-null
            // and non-empty. Otherwise the id text stays.
            if(utilizaCodAux && codAux != null && !codAux.isEmpty()){
                r.setIdCodAuxProduto(codAux);
            }

            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Runs one extra query per product to fetch its barcode, and leaves it null when none
            // is marked as principal.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    @SuppressWarnings("unchecked")
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select p.unidadeMedida.identificador   as idUnidMedidaProd, " +
                        "    p.unidadeMedida.sigla           as siglaProd, " +
                        "    p.unidadeMedida.descricao       as descricaoProd" +
                        " from NFCeEncerranteAbastecimento n inner join n.bico b inner join b.gradeCor gc  " +
                        "inner join gc.produtoGrade pg inner join pg.produto p where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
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
     * Returns one barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when
     * there is none. With several flagged barcodes, the row returned depends on the database.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct "
                + "m.tanqueCombustivel.identificador as idTanque, "
                + "m.tanqueCombustivel.numeroTanque as numeroTanque, "
                + "m.dataMovimentacao as dataMovimentacao, "
                + "m.quantidadeEstoqueAbertura as qtdeAbertura, "
                + "m.quantidadeEntradas as qtdeEntrada, "
                + " m.quantidadeSaidas as qtdeSaida, "
                + "m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado, "
                + "m.quantidadePerda as qtdePerda, "
                + " m.quantidadeGanho as qtdeGanho, "
                + "m.quantidadeFechamento as qtdeFechamento "
                + "from MedicaoTanqueCombustivel m "
                + "where m.dataMovimentacao between :dataInicial and :dataFinal and m.empresa = :empresa");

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
            // The only computed figure. Opening and entries are unboxed, so both must be non-null.
            // Example: 5000.0 plus 2000.0 gives 7000.0 available.
            r.setVolumeDisponivel(qtdeAbertura + qtdeEntrada);
            r.setVolumeSaida(qtdeSaida);
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho(qtdeGanho);
            r.setValorPerda(qtdePerda);
            // The escriturado, ganho, perda and fechamento values are taken from the measurement
            // as stored, not recomputed from the other figures.
            r.setEstoqueFechamento(qtdeFechamento);
            // The product code comes from the tank's active nozzles. This code and the date are
            // the keys gerarRegistros1300 groups by.
            r.setIdCodAuxProduto(getProdutosByTanque(idTanque));
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));

            registros1310.add(r);
        }

        return registros1310;
    }

    @SuppressWarnings("unchecked")
    private String getProdutosByTanque(Long idTanque) {
        if (hashProdutoTanque.containsKey(idTanque)) {
            return (String) hashProdutoTanque.get(idTanque);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct b.gradeCor.produtoGrade.produto.identificador as idProduto, " +
                        " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar " +
                        " from BicoBombaCombustivel b inner join b.tanqueCombustivel t  where t.identificador = :idTanque and b.ativo = :sim");
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();

        // only the first active nozzle's product is used for the tank
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;
            Long idProduto = (Long) h.get("idProduto");
            String codigoAuxiliar = (String) h.get("codigoAuxiliar");
            // The first row decides, and with no order by, its order depends on the database. The
            // id text is cached first, then overwritten by a non-empty auxiliary code when the
            // flag is on.
            hashProdutoTanque.put(idTanque, idProduto.toString());
            if(utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty()){
                hashProdutoTanque.put(idTanque, codigoAuxiliar);
                return codigoAuxiliar;
            }

            return idProduto.toString();

        }

        // A tank with no active nozzle gets "" and is not cached. Its 1310 records are then
        // grouped under an empty code.
        return "";
    }

}
