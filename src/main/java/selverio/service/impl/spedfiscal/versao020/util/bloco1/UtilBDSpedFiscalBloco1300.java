/*
 * Builds the fuel part of a SPED Fiscal Bloco 1 for one company and date range using Hibernate
 * queries. getReg1300 reads stored tank measurements into Reg1310 records, and each one gets
 * Reg1320 nozzle readings taken from that day's refuelling records. Those Reg1310 records are then
 * summed per product code and date into Reg1300 records. It also attaches product (Reg200) and
 * unit (Reg190) records for products dispensed in the range. Lookups are cached in instance maps
 * that last as long as the object, and the utilizaCodAux flag set by getReg1300 decides whether
 * product codes are ids or auxiliary codes.
 */
package selverio.service.impl.spedfiscal.versao020.util.bloco1;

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

public class UtilBDSpedFiscalBloco1300 {

    /**
     * Cache of Produto by product id. Entries are never removed, so a reused instance keeps
     * returning the first loaded object for an id.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * Cache of TanqueCombustivel by tank id, filled the same way as hashProdutos.
     */
    private HashMap hashTanques = new HashMap();
    /**
     * Cache of active nozzle lists by tank id. Only non-empty lists are stored, so a tank with no
     * active nozzle is queried again on every call.
     */
    private HashMap hashBicos = new HashMap();
    /**
     * Cache of stock balances, keyed by the string "productId-date-stockCentreId" built in
     * getSaldoEstoque.
     */
    private HashMap hashSaldos = new HashMap();
    /**
     * Cache of the product code string (id or auxiliary code) by tank id. Tanks without an active
     * nozzle are not stored.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * Read by getProdutosReg1300, getProdutosByTanque and gerarRegistro1310. It starts as false
     * and is overwritten on each getReg1300 call, so it must be set before those methods run.
     */
    Boolean utilizaCodAux = false;

    /**
     * Entry point. The order matters: the flag is stored first because the product-code lookups
     * inside getMedicoesReg1310 and getProdutosReg1300 read it. Reg1300 grouping needs the
     * finished Reg1310 list. On a range with no measurements, the Reg1300 list is empty, but
     * products and units are still queried independently.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        this.utilizaCodAux = utilizaCodAux;
        Bloco1 bloco1 = new Bloco1();
        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);
        bloco1.setReg1300(registros1300);
        bloco1.setProdutos( getProdutosReg1300(dataIn, dataFim, emp) );
        bloco1.setUnidMedidas( getUnidMedidaReg1300(dataIn, dataFim, emp) );
        return bloco1;
    }

    /**
     * Sums dispensed quantity per product, tank and cash-control opening timestamp for the
     * company's pumps. Because the grouping uses the full timestamp and not the day, one calendar
     * day can produce several rows. getProdutosConverterData reduces such rows to one per day.
     * Each row is a map keyed by the select aliases.
     */
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select sum(n.quantidade) as quantidade, "
                + "  b.gradeCor.produtoGrade.produto.identificador as idProduto,"
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux, "
                + " b.tanqueCombustivel.identificador as idTanque, "
                + " n.controleCaixa.dataAbertura as dataMovimentacao "
                + "from NFCeEncerranteAbastecimento n "
                + "inner join n.bico b "
                + " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa "
                + "group by  b.gradeCor.produtoGrade.produto.identificador, b.tanqueCombustivel.identificador, n.controleCaixa.dataAbertura, b.gradeCor.produtoGrade.produto.codigoAuxiliar "
                + "order by b.gradeCor.produtoGrade.produto.identificador, n.controleCaixa.dataAbertura");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // The alias transformer turns every result row into a map keyed by the "as" names, which
        // is why callers read values with h.get("idProduto") and so on.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List<HashMap> lista = q.list();
        return lista;
    }

    /**
     * Loads a product once per id and then serves it from hashProdutos. The cache key is taken
     * from the loaded entity's identifier, which equals the requested id.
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
     * uniqueResult returns null when no product has that id; distinct keeps a single row for the
     * identifier match.
     */
    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct p from Produto p where p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        return (Produto) q.uniqueResult();
    }

    /**
     * Same caching pattern as getProduto, applied to fuel tanks.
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
     * Collapses rows to unique (product, tank, day) triples, with the time stripped by
     * dataSemHora. Example: rows for product 5, tank 2 at 08:00 and 14:00 on the same day give one
     * entry dated that day at midnight. The output maps hold only idProduto, idTanque and
     * dataMovimentacao, so the summed quantity is dropped. The linear inner search makes this
     * quadratic in the row count.
     */
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        List<HashMap> produtosNovos = new ArrayList<HashMap>();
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
                h2.put("dataMovimentacao", dataMovimentacao);
                produtosNovos.add(h2);
            }
        }
        return produtosNovos;
    }

    /**
     * The cache is checked under the requested date, but a found balance is stored under its own
     * dataSaldo. If a lookup returns a balance whose date key is already cached, for example one
     * dated the 8th when the 10th was asked after the 8th was already loaded, the method returns
     * null instead of that balance again.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto,
            Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {

        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        }

        // Asks the stock utilities for the product's quantity-only balance at the given date in
        // the given stock centre, across all availability types, using the centre's own or
        // third-party setting. No colour/grade is passed.
        SaldoEstoqueGeralBasico s = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueBasico(produto, null, 
                dataMovimentacao, 
                centroEstoque, 
                emp, 
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, 
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO, 
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD, 
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), 
                centroEstoque.getTipoEstProprioTerceiros(), null);
        if (s != null) {
            if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                return null;
            }
            hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
        }
        return s;
    }

    /**
     * Derives a tank record from two balances, using 0 for any missing one. Example: previous
     * quantity 1000, entries 500, exits 300 gives available 1500 and booked stock 1200. Closing
     * stock then adds the gain and subtracts the loss already held by the new Reg1310. Here, when
     * the flag is set, the auxiliary code replaces the id as is, without the empty check used
     * elsewhere.
     */
    private Reg1310 gerarRegistro1310(SaldoEstoqueGeralBasico saldoAtual,
            SaldoEstoqueGeralBasico saldoAnterior, TanqueCombustivel tanque, Produto produto, Date dataMovimentacao) {
        Reg1310 r = new Reg1310();

        r.setNumeroTanque( tanque.getNumeroTanque().toString() );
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
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda() );
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if( utilizaCodAux ){
            r.setIdCodAuxProduto(produto.getCodigoAuxiliar());
        }
        // Nozzle readings are attached per tank and day, using the same date given for the
        // movement.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));
        return r;
    }

    /**
     * Groups tank records by product code and date, keeping groups in first-appearance order.
     * Example: tanks 1 and 2 with the same product on the same day, closing at 800 and 1200, give
     * one Reg1300 closing at 2000 that holds both Reg1310 children. Dates are compared with
     * equals, so they must match to the millisecond. Each Reg1310 needs a non-null product code
     * and date.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<Reg1300>();
        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;
            for (Reg1300 reg1300 : registros1300) {
                // The product code can be "" when a tank has no active nozzle, so all such tanks
                // of one day fall into a single group under "".
                if (reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto())
                        && reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao())) {
                    
                    reg1300.setEstoqueAbertura(reg1300.getEstoqueAbertura() + reg1310.getEstoqueAbertura());
                    reg1300.setVolumeEntrada(reg1300.getVolumeEntrada() + reg1310.getVolumeEntrada());
                    reg1300.setVolumeDisponivel(reg1300.getVolumeDisponivel() + reg1310.getVolumeDisponivel());
                    reg1300.setVolumeSaida(reg1300.getVolumeSaida() + reg1310.getVolumeSaida());
                    reg1300.setEstoqueEscriturado(reg1300.getEstoqueEscriturado() + reg1310.getEstoqueEscriturado());
                    reg1300.setEstoqueFechamento(reg1300.getEstoqueFechamento() + reg1310.getEstoqueFechamento());
                    reg1300.setValorPerda( reg1300.getValorPerda() + reg1310.getValorPerda() );
                    reg1300.setValorGanho( reg1300.getValorGanho() + reg1310.getValorGanho() );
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
                r.setValorPerda( reg1310.getValorPerda() );
                r.setValorGanho( reg1310.getValorGanho() );
                r.getReg1310().add(reg1310);
                registros1300.add(r);
            }
        }
        return registros1300;
    }

    /**
     * Builds one Reg1320 per active nozzle of the tank for one day. Each nozzle costs two queries,
     * because readings are not cached.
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

            // Sales volume is closing minus opening minus the calibration value already held by
            // the new Reg1320. Example: opening 1000.5, closing 1250.5 and calibration 0 give 250.
            // A negative result is not stored, so the record keeps its default volume.
            Double volumeVendas = r.getValorFechamento() - r.getValorAbertura() - r.getValorAfericao();
            if (volumeVendas >= 0) {
                r.setVolumeVendas(volumeVendas);
            }
            registros1320.add(r);
        }
        return registros1320;
    }

    /**
     * Returns the active nozzles (ativo = 1) linked to the tank. Hibernate's list() yields an
     * empty list when none match.
     */
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque)) {
            return (List<BicoBombaCombustivel>) hashBicos.get(idTanque);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct b  from BicoBombaCombustivel b inner join b.tanqueCombustivel t  where t.identificador = :idTanque and b.ativo = :sim");
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        List<BicoBombaCombustivel> bicos = q.list();
        if (bicos != null && !bicos.isEmpty()) {
            hashBicos.put(idTanque, bicos);
        }
        return bicos;
    }

    /**
     * Opening reading is the smallest quantity among the nozzle's records with status ABERTO on
     * that calendar day. coalesce turns "no record" into 0, and the date cast drops the time from
     * the cash-control opening.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct coalesce(min(n.quantidade),0) from NFCeEncerranteAbastecimento n "
                + " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        // An aggregate gives at most one row; the limit also keeps uniqueResult from failing if
        // more rows came back.
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Closing reading is the largest quantity among records with status FECHADO on that day, and
     * is 0 when none exist.
     */
    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct coalesce(max(n.quantidade),0) from NFCeEncerranteAbastecimento n "
                + " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Lists the products dispensed through the company's pumps in the range as Reg200 entries.
     * distinct applies to the whole selected row, so a product appears once as long as its
     * attributes are the same. ncm, genero and cest are left joins, so their codes may be null.
     * Each product then triggers one more query for its barcode.
     */
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + " p.identificador as idProduto,"
                + " p.nome as nomeProduto, "
                + " p.unidadeMedida.sigla as unidadeMedida, "
                + " p.tipoIemSped.codigo as codTipoItemSped, "
                + " nc.codigo as codNcm, "
                + " g.codigo as codGenero, "
                + " c.codigo as codCest, "
                + " p.aliquotaIcms as aliquotaIcms, "
                + " p.codigoAuxiliar as codAux "
                + " from NFCeEncerranteAbastecimento n inner join n.bico b inner join b.gradeCor gc "
                + " inner join gc.produtoGrade pg inner join pg.produto p left join p.ncm nc left join p.genero g left join p.cest c where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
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
            // The id is always kept in identificador, because the barcode lookup below needs the
            // numeric id even when the displayed code becomes the auxiliary code.
            r.setIdCodAuxProduto( idProduto.toString() );
            r.setIdentificador( idProduto );
            String codAux = (String) h.get("codAux");
            // The auxiliary code replaces the id only when the flag is set and the code is
            // non-empty. The tank product lookup used for Reg1310 applies the same rule.
            if( utilizaCodAux && codAux != null && !codAux.isEmpty() ){
                r.setIdCodAuxProduto( codAux );
            }
            r.setDescricao( (String) h.get("nomeProduto") );
            r.setUnidadeMedida( (String) h.get("unidadeMedida") );
            r.setTipoItem( (String) h.get("codTipoItemSped") );
            r.setCodNcm( (String) h.get("codNcm") );
            r.setCodGenero( (String) h.get("codGenero") );
            r.setCodCest( (String) h.get("codCest") );
            r.setAliquotaIcms( (Double) h.get("aliquotaIcms") );
            r.setCodBarras( getCodigoBarrasProduto(  r.getIdentificador() ) );
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the unit of measure of each dispensed product. The query has no distinct, so each
     * matching refuelling record yields one Reg190, and the same unit appears as many times as it
     * has records.
     */
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "SELECT "
                + "p.unidadeMedida.identificador   AS idUnidMedidaProd, "
                + "    p.unidadeMedida.sigla           AS siglaProd, "
                + "    p.unidadeMedida.descricao       AS descricaoProd "
                + "FROM NFCeEncerranteAbastecimento n "
                + "inner join n.bico b inner join b.gradeCor gc "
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
            r.setIdUnidMedida( (Long) h.get("idUnidMedidaProd") );
            r.setCodUnidMedida( (String) h.get("siglaProd") );
            r.setDescUnidMedida( (String) h.get("descricaoProd") );
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one barcode flagged as the main tax barcode (usarComoCodPrincTrib = 1) for the
     * product, or null if there is none. The limit keeps uniqueResult from failing when several
     * barcodes carry the flag.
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
     * Copies stored tank measurements of the company, with dataMovimentacao between the two dates
     * inclusive, into Reg1310 records. Opening, entries, exits, booked stock, gain, loss and
     * closing are taken as stored. Only the available volume is computed, as opening plus entries:
     * 5000 plus 10000 gives 15000.
     */
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        List<Reg1310> registros1310;
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct"
                + " m.tanqueCombustivel.identificador as idTanque,"
                + " m.tanqueCombustivel.numeroTanque as numeroTanque,"
                + " m.tanqueCombustivel.capacidadeTanque as capacidadeTanque,"
                + " m.dataMovimentacao as dataMovimentacao,"
                + " m.quantidadeEstoqueAbertura as qtdeAbertura,"
                + " m.quantidadeEntradas as qtdeEntrada, "
                + " m.quantidadeSaidas as qtdeSaida,"
                + " m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado,"
                + " m.quantidadePerda as qtdePerda, "
                + " m.quantidadeGanho as qtdeGanho,"
                + " m.quantidadeFechamento as qtdeFechamento"
                + " from MedicaoTanqueCombustivel m"
                + " where m.dataMovimentacao between :dataInicial and :dataFinal and m.empresa = :empresa");
        q.setEntity("empresa", empresa);
        q.setDate("dataInicial", dataIn);
        q.setDate("dataFinal", dataFim);
        // Results come back as alias-keyed maps, so the names used in h.get below must match the
        // "as" names in the query.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List lista = q.list();        
        registros1310 = new ArrayList<Reg1310>();
        for (Object ob : lista) {
            HashMap h = (HashMap) ob;            
            Date dataMovimentacao = (Date) h.get("dataMovimentacao");
            Integer numeroTanque = (Integer) h.get("numeroTanque");
            Integer capacidadeTanque = (Integer) h.get("capacidadeTanque");
            Long idTanque = (Long) h.get("idTanque");
            Double qtdeAbertura = (Double) h.get("qtdeAbertura");
            Double qtdeEntrada = (Double) h.get("qtdeEntrada");
            Double qtdeSaida = (Double) h.get("qtdeSaida");
            Double qtdeEstoqueEscriturado = (Double) h.get("qtdeEstoqueEscriturado");
            Double qtdePerda = (Double) h.get("qtdePerda");
            Double qtdeGanho = (Double) h.get("qtdeGanho");
            Double qtdeFechamento = (Double) h.get("qtdeFechamento");

            Reg1310 r = new Reg1310();
            r.setDataMovimentacao( dataMovimentacao );
            r.setIdTanque( idTanque );
            // A measurement without a tank number leaves the field empty; opening and entry must be
            // non-null for the addition on the next lines, otherwise a NullPointerException is thrown.
            r.setNumeroTanque(numeroTanque != null ? numeroTanque.toString() : null);
            r.setEstoqueAbertura( qtdeAbertura );
            r.setVolumeEntrada( qtdeEntrada );
            r.setVolumeDisponivel( qtdeAbertura+qtdeEntrada );
            r.setVolumeSaida( qtdeSaida );
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho( qtdeGanho );
            r.setValorPerda( qtdePerda );
            r.setEstoqueFechamento( qtdeFechamento );
            // The product code comes from the tank's active nozzles, not from the measurement
            // itself, and is "" when the tank has none.
            r.setIdCodAuxProduto( getProdutosByTanque( idTanque ) );
            r.setCapacidadeTanque(capacidadeTanque);
            // Each measurement row triggers the nozzle-reading queries for its tank and day, so
            // query count grows with measurements times nozzles.
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));            
            registros1310.add(r);
        }
        return registros1310;
    }

    // Product code (id or auxiliary code) of the first active nozzle found for the tank
    private String getProdutosByTanque(Long idTanque) {
        // A cached value is returned as is, so the flag in force when the tank was first looked up
        // keeps deciding its code on later calls to the same instance.
        if (hashProdutoTanque.containsKey(idTanque)) {
            return (String) hashProdutoTanque.get(idTanque);
        }
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct"
                + " b.gradeCor.produtoGrade.produto.identificador as idProduto, "
                + " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar "
                + " from BicoBombaCombustivel b "
                + " inner join b.tanqueCombustivel t"
                + " where t.identificador = :idTanque and b.ativo = :sim");
        q.setLong("idTanque", idTanque);
        q.setShort("sim", (short) 1);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        // Without an order by, which nozzle counts as first depends on the order the database
        // returns rows in.
        List lista = q.list();
        for (Object ob2 : lista) {
            HashMap h2 = (HashMap) ob2;
            Long idProduto = (Long) h2.get("idProduto");
            String codigoAuxiliar = (String) h2.get("codigoAuxiliar");
            // The id is cached first and overwritten only when the auxiliary code applies. Either
            // way the loop returns on its first row.
            hashProdutoTanque.put(idTanque, idProduto.toString());
            if( utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty() ){
                hashProdutoTanque.put(idTanque, codigoAuxiliar);
                return codigoAuxiliar;
            }
            return idProduto.toString();
        }
        // No active nozzle gives "", which is not cached, so the query runs again next time for
        // that tank.
        return "";
    }
}
