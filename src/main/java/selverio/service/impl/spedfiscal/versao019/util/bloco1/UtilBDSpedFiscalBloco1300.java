/*
 * Builds the fuel part of block 1 for a company and date range: daily per-product stock records
 * (Reg1300), the per-tank records they sum (Reg1310), the per-nozzle meter readings under each
 * tank (Reg1320), and the product (Reg200) and unit (Reg190) lists those records refer to.
 * getReg1300 stores the auxiliary-code flag first, reads tank measurements into Reg1310 records,
 * and attaches Reg1320 readings to each one. It then groups the Reg1310 records by product code
 * and date into Reg1300 totals. All data comes from Hibernate queries on the session from
 * CoreBdUtil. Instance-level HashMaps cache lookups by identifier, and the class never clears
 * them, so they persist across calls on one instance.
 */
package selverio.service.impl.spedfiscal.versao019.util.bloco1;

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
     * Produto entities keyed by their identificador, filled lazily by getProduto.
     */
    private HashMap hashProdutos = new HashMap();
    /**
     * TanqueCombustivel entities keyed by identificador, filled lazily by getTanqueCombustivel.
     */
    private HashMap hashTanques = new HashMap();
    /**
     * Active-nozzle lists keyed by tank id; getBicosBombaCombustivel stores a list here only when
     * it is non-empty.
     */
    private HashMap hashBicos = new HashMap();
    /**
     * Stock balances keyed by the string "productId-date-centroId", where the date is formatted by
     * ToolDate.dateToStr.
     */
    private HashMap hashSaldos = new HashMap();
    /**
     * Product code string (id or auxiliary code) keyed by tank id, as returned by
     * getProdutosByTanque.
     */
    private HashMap hashProdutoTanque = new HashMap();
    /**
     * Read by the record builders to decide whether the product's codigoAuxiliar replaces its
     * numeric id as the product code; each getReg1300 call overwrites it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Runs the steps in order: measurements become Reg1310 records, these are grouped into Reg1300
     * totals, and then the product and unit lists are queried separately for the same range and
     * company.
     */
    public Bloco1 getReg1300(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws ExceptionService {
        // Must be assigned before any builder runs, because getProdutosByTanque and
        // getProdutosReg1300 read the field rather than a parameter.
        this.utilizaCodAux = utilizaCodAux;
        Bloco1 bloco1 = new Bloco1();
        List<Reg1310> registros1310 = getMedicoesReg1310(dataIn, dataFim, emp);
        // Grouping needs the full Reg1310 list first, since several tanks holding the same product
        // on the same date add into one Reg1300.
        List<Reg1300> registros1300 = gerarRegistros1300(registros1310);
        bloco1.setReg1300(registros1300);
        bloco1.setProdutos(getProdutosReg1300(dataIn, dataFim, emp));
        bloco1.setUnidMedidas(getUnidMedidaReg1300(dataIn, dataFim, emp));
        return bloco1;
    }

    /**
     * Sums encerrante quantities per product, tank and cash-register opening timestamp. Grouping
     * uses the full dataAbertura, not the cast date, so two openings on one day give two rows.
     * Rows are ordered by product and then timestamp.
     */
    private List<HashMap> getDadosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select sum(n.quantidade) as quantidade, "+
                        "  b.gradeCor.produtoGrade.produto.identificador as idProduto," +
                        " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codAux," +
                        " b.tanqueCombustivel.identificador as idTanque," +
                        " n.controleCaixa.dataAbertura as dataMovimentacao " +
                        " from NFCeEncerranteAbastecimento n  " +
                        " inner join n.bico b "+
                        " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa " +
                        " group by  b.gradeCor.produtoGrade.produto.identificador, " +
                        " b.tanqueCombustivel.identificador," +
                        " n.controleCaixa.dataAbertura, b.gradeCor.produtoGrade.produto.codigoAuxiliar " +
                        " order by b.gradeCor.produtoGrade.produto.identificador, n.controleCaixa.dataAbertura");
        q.setEntity("empresa", emp);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        // Turns each row into a map keyed by the select aliases (quantidade, idProduto, codAux,
        // idTanque, dataMovimentacao), the keys read by getProdutosConverterData.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List lista = q.list();
        return lista;
    }

    /**
     * Loads a product once per id and serves later requests from hashProdutos.
     */
    private Produto getProduto(Long idProduto) {
        if (hashProdutos.containsKey(idProduto)) {
            return (Produto) hashProdutos.get(idProduto);
        } else {
            Produto p = getQueryFromProduto(idProduto);
            // The key is the loaded entity's identificador, which equals the argument because the
            // query filters on it.
            hashProdutos.put(p.getIdentificador(), p);
            return p;
        }
    }

    private Produto getQueryFromProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select distinct p "
                        + " from Produto p"
                        + " where p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        return (Produto) q.uniqueResult();
    }

    /**
     * Same caching pattern as getProduto, applied to tanks in hashTanques.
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

        Query q = s.createQuery(
                " select distinct p "
                        + " from TanqueCombustivel p"
                        + " where p.identificador = :idTanque");
        q.setLong("idTanque", idTanque);
        return (TanqueCombustivel) q.uniqueResult();
    }

    /**
     * Removes duplicate (product, tank, day) combinations while keeping first-seen order. Example:
     * rows for product 5, tank 2 at 08:00 and 14:00 on one day collapse into a single map dated
     * that day at midnight. Only the three keys are copied, so summed quantities and codAux are
     * dropped. The match is a linear scan over the output, so cost grows with the square of the
     * input size.
     */
    private List<HashMap> getProdutosConverterData(List<HashMap> produtos) {
        List<HashMap> produtosNovos = new ArrayList<HashMap>();
        for (HashMap h : produtos) {
            Long idProduto = (Long) h.get("idProduto");
            Long idTanque = (Long) h.get("idTanque");
            // Time is stripped before comparing, so rows from one calendar day match even when
            // their opening times differ.
            Date dataMovimentacao = ToolDate.dataSemHora((Date) h.get("dataMovimentacao"));
            Boolean achou = false;
            for (HashMap h2 : produtosNovos) {
                Long idProduto2 = (Long) h2.get("idProduto");
                Long idTanque2 = (Long) h2.get("idTanque");
                // The stored dates already lack a time, so stripping them again leaves them
                // unchanged; the comparison is still day against day.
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
     * Looks up the balance first under the requested date. On a miss it queries the balance and
     * caches it under the balance's own date, which can differ from the requested date.
     */
    private SaldoEstoqueGeralBasico getSaldoEstoque(Produto produto, Date dataMovimentacao, CentroEstoque centroEstoque, Empresa emp) throws ExceptionService {
        if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador())) {
            return (SaldoEstoqueGeralBasico) hashSaldos.get(produto.getIdentificador() + "-" + ToolDate.dateToStr(dataMovimentacao) + "-" + centroEstoque.getIdentificador());
        } else {
            // Asks for a quantity-only product balance in this stock centre for the given date,
            // across every availability type, using the centre's own-or-third-party setting.
            SaldoEstoqueGeralBasico s = SaldoEstoqueUtilities.findSaldoGradeCorCentroEstoqueBasico(
                    produto,
                    null,
                    dataMovimentacao,
                    centroEstoque,
                    emp,
                    EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                    EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_TUDO,
                    EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_SOMENTE_QTD,
                    EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(), centroEstoque.getTipoEstProprioTerceiros(),
                    null);
            if (s != null) {
                // saldo already registered under its own date: nothing new to report
                if (hashSaldos.containsKey(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador())) {
                    return null;
                } else {
                    // Example: a request for the 10th returns a balance dated the 8th, which is
                    // stored under "...-08-...". A second request for the 10th misses the first
                    // lookup, gets the same balance back, hits this key and returns null.
                    hashSaldos.put(produto.getIdentificador() + "-" + ToolDate.dateToStr(s.getDataSaldo()) + "-" + centroEstoque.getIdentificador(), s);
                }
            }
            return s;
        }
    }

    /**
     * Derives a Reg1310 from two balances. Example: previous quantity 100 and current entries 50
     * give 150 available; exits of 30 give 120 booked stock; closing is 120 plus the record's gain
     * minus its loss. The two balances are read on their own; neither is combined with the other
     * beyond these sums.
     */
    private Reg1310 gerarRegistro1310(SaldoEstoqueGeralBasico saldoAtual, SaldoEstoqueGeralBasico saldoAnterior, TanqueCombustivel tanque, Produto produto, Date dataMovimentacao) {
        Reg1310 r = new Reg1310();
        r.setNumeroTanque(tanque.getNumeroTanque().toString());
        if (saldoAnterior != null) {
            r.setEstoqueAbertura(saldoAnterior.getQuantidade());
        } else {
            // With no previous balance the opening is 0, so available stock equals the entries
            // alone.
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
        // Gain and loss are not set in this method, so closing uses whatever values the new
        // Reg1310 starts with.
        r.setEstoqueFechamento(r.getEstoqueEscriturado() + r.getValorGanho() - r.getValorPerda());
        r.setIdTanque(tanque.getIdentificador());
        r.setIdCentroEstoque(tanque.getCentroEstoque().getIdentificador());
        r.setDataMovimentacao(dataMovimentacao);
        // The numeric id is the default product code. When utilizaCodAux is set, codigoAuxiliar
        // replaces it without the null or empty check that getProdutosByTanque and
        // getProdutosReg1300 apply.
        r.setIdCodAuxProduto(produto.getIdentificador().toString());
        if (utilizaCodAux) r.setIdCodAuxProduto(produto.getCodigoAuxiliar());
        // Nozzle readings are taken for this tank on the same movement date as the record.
        r.setReg1320(gerarRegistros1320(dataMovimentacao, tanque.getIdentificador()));
        return r;
    }

    /**
     * Groups Reg1310 records into one Reg1300 per product code and date, adding every quantity
     * field. Output order follows the first appearance of each group. Tanks that
     * getProdutosByTanque left with code "" share one group per date.
     */
    private List<Reg1300> gerarRegistros1300(List<Reg1310> registros1310) {
        List<Reg1300> registros1300 = new ArrayList<Reg1300>();
        for (Reg1310 reg1310 : registros1310) {
            boolean achou = false;
            for (Reg1300 reg1300 : registros1300) {
                // Date.equals compares exact milliseconds, so records merge only when their
                // movement dates carry the same time as well as the same day.
                if (reg1300.getIdCodAuxProduto().equals(reg1310.getIdCodAuxProduto())
                        && reg1300.getDataFechamento().equals(reg1310.getDataMovimentacao())) {
                    reg1300.setEstoqueAbertura(reg1300.getEstoqueAbertura() + reg1310.getEstoqueAbertura());
                    reg1300.setVolumeEntrada(reg1300.getVolumeEntrada() + reg1310.getVolumeEntrada());
                    reg1300.setVolumeDisponivel(reg1300.getVolumeDisponivel() + reg1310.getVolumeDisponivel());
                    reg1300.setVolumeSaida(reg1300.getVolumeSaida() + reg1310.getVolumeSaida());
                    reg1300.setEstoqueEscriturado(reg1300.getEstoqueEscriturado() + reg1310.getEstoqueEscriturado());
                    reg1300.setEstoqueFechamento(reg1300.getEstoqueFechamento() + reg1310.getEstoqueFechamento());
                    reg1300.setValorPerda(reg1300.getValorPerda() + reg1310.getValorPerda());
                    reg1300.setValorGanho(reg1300.getValorGanho() + reg1310.getValorGanho());
                    // Each Reg1310 stays attached to its group, so the totals can be traced back
                    // to their tanks.
                    reg1300.getReg1310().add(reg1310);
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                // The first record of a group seeds the totals; later matches add onto these
                // values.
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
     * Produces one Reg1320 per active nozzle of the tank, with that day's opening and closing
     * meter readings.
     */
    private List<Reg1320> gerarRegistros1320(Date dataMovimentacao, Long idTanque) {
        List<Reg1320> registros1320 = new ArrayList<Reg1320>();
        List<BicoBombaCombustivel> bicos = getBicosBombaCombustivel(idTanque);
        for (BicoBombaCombustivel bico : bicos) {
            // Both readings come from separate queries, so every nozzle costs two database round
            // trips per tank and day.
            Double valorInicial = getValorLeituraInicialBico(bico, dataMovimentacao);
            Double valorFinal = getValorLeituraFinalBico(bico, dataMovimentacao);
            Reg1320 r = new Reg1320();
            r.setNumeroBico(bico.getCodigo());
            r.setValorAbertura(valorInicial);
            r.setValorFechamento(valorFinal);
            // Example: closing 1500 minus opening 1200 minus the calibration volume the new record
            // holds gives the sales volume; with calibration 0 that is 300.
            Double volumeVendas = r.getValorFechamento() - r.getValorAbertura() - r.getValorAfericao();
            // A negative result, e.g. a closing reading of 0 when no closed record exists, leaves
            // the sales volume unset instead of storing the negative figure.
            if (volumeVendas >= 0) {
                r.setVolumeVendas(volumeVendas);
            }
            registros1320.add(r);
        }
        return registros1320;
    }

    /**
     * Returns a tank's active nozzles (ativo = 1), using the hashBicos cache when present.
     */
    private List<BicoBombaCombustivel> getBicosBombaCombustivel(Long idTanque) {
        if (hashBicos.containsKey(idTanque)) {
            return (List<BicoBombaCombustivel>) hashBicos.get(idTanque);
        } else {
            Session s = CoreBdUtil.getInstance().getSession();

            Query q = s.createQuery(
                    " select distinct b " +
                            " from BicoBombaCombustivel b inner join b.tanqueCombustivel t " +
                            " where t.identificador = :idTanque and b.ativo = :sim");
            q.setLong("idTanque", idTanque);
            q.setShort("sim", (short) 1);
            List<BicoBombaCombustivel> bicos = q.list();
            // Empty results are not cached, so a tank without active nozzles is queried again on
            // every call.
            if (bicos != null && !bicos.isEmpty()) {
                hashBicos.put(idTanque, bicos);
            }
            return bicos;
        }

    }

    /**
     * Opening reading is the smallest quantidade among this nozzle's ABERTO-status encerrante
     * records on that calendar day; coalesce turns "no records" into 0.
     */
    private Double getValorLeituraInicialBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select distinct coalesce(min(n.quantidade),0) from NFCeEncerranteAbastecimento n " +
                        " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.ABERTO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);

        return (Double) q.uniqueResult();
    }

    /**
     * Closing reading is the largest quantidade among FECHADO-status records that day, again 0
     * when none exist.
     */
    private Double getValorLeituraFinalBico(BicoBombaCombustivel bico, Date dataMovimentacao) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                " select distinct coalesce(max(n.quantidade),0) from NFCeEncerranteAbastecimento n " +
                        " where n.bico = :bico and n.status = :status and cast(n.controleCaixa.dataAbertura as date) = :data ");
        q.setEntity("bico", bico);
        q.setShort("status", EnumConstAbertoFechado.FECHADO.getValue());
        q.setDate("data", dataMovimentacao);
        q.setMaxResults(1);
        return (Double) q.uniqueResult();
    }

    /**
     * Lists each product dispensed through the company's nozzles in the range as a Reg200 record,
     * with tax-classification codes and a barcode.
     */
    private List<Reg200> getProdutosReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select distinct "
                        + "  p.identificador as idProduto, "
                        + "  p.nome as nomeProduto, "
                        + "  p.unidadeMedida.sigla as unidadeMedida, "
                        + "  p.tipoIemSped.codigo as codTipoItemSped, "
                        + "  nc.codigo as codNcm,"
                        + "  g.codigo as codGenero,"
                        + "  c.codigo as codCest,"
                        + "  p.aliquotaIcms as aliquotaIcms ,"
                        + "  p.codigoAuxiliar as codAux "
                        + " from NFCeEncerranteAbastecimento n "
                        + " inner join n.bico b inner join b.gradeCor gc " +
                        " inner join gc.produtoGrade pg inner join pg.produto p " +
                        " left join p.ncm nc "+
                        " left join p.genero g " +
                        " left join p.cest c " +
                        " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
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
            String codAux =  (String) h.get("codAux");
            // The auxiliary code replaces the id only when the flag is set and the code is
            // non-empty, so products without one keep their numeric id.
            if (utilizaCodAux && codAux !=null && !codAux.isEmpty()) r.setIdCodAuxProduto(codAux);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // One extra query per product row to fetch its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds Reg190 unit records from the units of products dispensed in the range. The select has
     * no distinct, so a unit appears once per matching encerrante row.
     */
    private List<Reg190> getUnidMedidaReg1300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select "
                        + " p.unidadeMedida.identificador   as idUnidMedidaProd, "
                        + " p.unidadeMedida.sigla           as siglaProd, "
                        + " p.unidadeMedida.descricao       as descricaoProd"
                        + " from NFCeEncerranteAbastecimento n "
                        + " inner join n.bico b inner join b.gradeCor gc " +
                        " inner join gc.produtoGrade pg inner join pg.produto p " +
                        " where cast(n.controleCaixa.dataAbertura as date) between :dataIn and :dataFim and b.bombaCombustivel.empresa  = :empresa");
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
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, capped to one row;
     * uniqueResult gives null when none is flagged.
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
     * Turns each tank measurement of the company in the date range into a Reg1310. Most figures
     * are copied from the stored measurement, and the product code and nozzle readings are added
     * per tank.
     */
    private List<Reg1310> getMedicoesReg1310(Date dataIn, Date dataFim, Empresa empresa) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                " select distinct m.tanqueCombustivel.identificador as idTanque, m.tanqueCombustivel.numeroTanque as numeroTanque, m.dataMovimentacao as dataMovimentacao, m.quantidadeEstoqueAbertura as qtdeAbertura, m.quantidadeEntradas as qtdeEntrada, " +
                        "m.quantidadeSaidas as qtdeSaida, m.quantidaEstoqueEscriturado as qtdeEstoqueEscriturado, m.quantidadePerda as qtdePerda, " +
                        "m.quantidadeGanho as qtdeGanho, m.quantidadeFechamento as qtdeFechamento " +
                        "from MedicaoTanqueCombustivel m " +
                        "where m.dataMovimentacao between :dataInicial and :dataFinal and m.empresa = :empresa");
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
            // Available volume is recomputed as opening plus entries, while booked and closing
            // stock come straight from the measurement and are not recomputed here.
            r.setVolumeDisponivel(qtdeAbertura + qtdeEntrada);
            r.setVolumeSaida(qtdeSaida);
            r.setEstoqueEscriturado(qtdeEstoqueEscriturado);
            r.setValorGanho(qtdeGanho);
            r.setValorPerda(qtdePerda);
            r.setEstoqueFechamento(qtdeFechamento);
            // The product code comes from the tank's active nozzles, which is the value
            // gerarRegistros1300 later groups on.
            r.setIdCodAuxProduto(getProdutosByTanque(idTanque));
            // Readings for every active nozzle of this tank on the measurement's date are nested
            // under the record.
            r.setReg1320(gerarRegistros1320(dataMovimentacao, idTanque));
            registros1310.add(r);
        }
        return registros1310;
    }

    /**
     * Finds the product code for a tank through its active nozzles and caches it per tank.
     */
    private String getProdutosByTanque(Long idTanque) {
        if (hashProdutoTanque.containsKey(idTanque)) {
            return (String) hashProdutoTanque.get(idTanque);
        } else {
            Session s = CoreBdUtil.getInstance().getSession();
            Query q = s.createQuery(
                    " select distinct b.gradeCor.produtoGrade.produto.identificador as idProduto, " +
                    " b.gradeCor.produtoGrade.produto.codigoAuxiliar as codigoAuxiliar " +
                    " from BicoBombaCombustivel b inner join b.tanqueCombustivel t "+
                    " where t.identificador = :idTanque and b.ativo = :sim");
            q.setLong("idTanque", idTanque);
            q.setShort("sim", (short) 1);
            q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
            List<HashMap> lista = q.list();
            Iterator<HashMap> iterator = lista.iterator();
            // Only the first row is used; when a tank's active nozzles carry several products,
            // which one is picked depends on the order the query returns.
            if (iterator.hasNext()) {
                Object ob = iterator.next();
                HashMap h = (HashMap) ob;
                Long idProduto = (Long) h.get("idProduto");
                String codigoAuxiliar = (String) h.get("codigoAuxiliar");
                // The product id is cached first and overwritten by the auxiliary code when
                // utilizaCodAux is set and the code is filled, so the cache always holds the same
                // value this call returns; like getProdutosReg1300, it falls back to the id.
                hashProdutoTanque.put(idTanque, idProduto.toString());
                if (utilizaCodAux && codigoAuxiliar != null && !codigoAuxiliar.isEmpty()) {
                    hashProdutoTanque.put(idTanque, codigoAuxiliar);
                    return codigoAuxiliar;
                } else  {
                    return idProduto.toString();
                }
            }
            // A tank with no active nozzle yields "" and nothing is cached, so later calls for
            // that tank query again.
            return "";
        }
    }


}
