package selverio.service.impl.spedfiscal.versao005;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.LogProduto;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.Produto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult005 {

    /**
     * Groups own notes of model 02 issued in the period by model, series, date and number, so each
     * row is one note with its totals summed. Each note becomes a RegC300 whose initial and final
     * document number are the same note number.
     */
    List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  n.modeloDocFiscal.codigo as codModFiscal, " +
                        "n.serie as serie, " +
                        "n.numeroNota as numeroNota, " +
                        "n.dataEmissaoNota as dataEmissao, " +
                        "sum(n.valoresNfPropria.valorTotal) as valorTotal, " +
                        "sum(n.valoresNfPropria.valorPis) as valorPis, " +
                        "sum(n.valoresNfPropria.valorCofins) as valorCofins " +
                        "from NotaFiscalPropria n " +
                        " where (n.modeloDocFiscal.codigo=:cod1) " +
                        "and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa "
                        + "group by n.modeloDocFiscal.codigo, n.serie, n.dataEmissaoNota, n.numeroNota");
        q.setString("cod1", "02");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC300 r = new RegC300();
            r.setCodModeloDocFiscal(((String) h.get("codModFiscal")));
            r.setSerie((String) h.get("serie"));
            r.setNumDocInicial(((Integer) h.get("numeroNota")));
            r.setNumDocFinal(((Integer) h.get("numeroNota")));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal(((Double) h.get("valorTotal")));
            r.setValorCofins(((Double) h.get("valorCofins")));
            r.setValorPis(((Double) h.get("valorPis")));
            // Cancelled notes are looked up by issue date alone, so every RegC300 of the same day
            // gets the same RegC310 list.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), emp));
            // C320 and C321 are filtered by date and note number only, not by model or series, so
            // notes sharing a number on the same day are summed together.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the numbers of model 02 notes issued on the given day whose document situation code
     * is 02.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select  n.numeroNota as numeroNota " +
                        "from NotaFiscalPropria n " +
                        " where (n.modeloDocFiscal.codigo=:cod1) " +
                        " and n.situacaoDocumento.codigo = :codSitDoc and n.dataEmissaoNota  = :data and n.empresa=:empresa");
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02"); //situacao documento cancelado.
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC310 r = new RegC310();
            r.setNumDocCanc(((Integer) h.get("numeroNota")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Sums the fiscal book lines of one note, one RegC320 per combination of ICMS incidence, CFOP
     * and ICMS rate.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select lv.incidenciaIcms.codigo as incidenciaIcms, "
                        + "lv.cfop.codigo as cfop, "
                        + "lv.aliquotaIcms as aliquotaIcms, "
                        + "sum(lv.valorTotal) as valorTotal, "
                        + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                        + "sum(lv.valorIcms) as valorIcms, "
                        + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                        + "from NotaFiscalPropria n "
                        + "inner join n.livrosFiscais lv "
                        + "where n.dataEmissaoNota = :data and n.empresa = :empresa and n.numeroNota = :numeroNota "
                        + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms");
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numeroNota", numeroNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC320 r = new RegC320();
            r.setCodIncidenciaIcms(((String) h.get("incidenciaIcms")));
            r.setCfop(((String) h.get("cfop")));
            r.setAliquotaIcms(((Double) h.get("aliquotaIcms")));
            r.setValorTotal(((Double) h.get("valorTotal")));
            r.setValorBCIcms(((Double) h.get("valorIcmsTributado")));
            r.setValorIcms(((Double) h.get("valorIcms")));
            r.setValorNaoTributado(((Double) h.get("valorNaoTribIcms")));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Native SQL query, so the company is bound by its numeric id instead of as an entity. It
     * returns one RegC321 per product and unit sigla of the note.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The join to grade_item_estnota repeats each item once per grade line. Quantity is summed
        // per grade line, but the item and book values are summed again for each repeat.
        Query q = s.createSQLQuery(
                "select "
                        + "p.id_produto as ID_PRODUTO, "
                        + "um.sigla as SIGLA, "
                        + "sum(g.quantidade) as QTDE, "
                        + "sum(i.valor_desconto) as VR_DESCONTO, "
                        + "sum(ilv.vr_total) as VR_TOTAL, "
                        + "sum(ilv.vr_pis) as VR_PIS, "
                        + "sum(ilv.vr_cofins) as VR_COFINS, "
                        + "sum(ilv.vr_icms) as VR_ICMS, "
                        + "sum(ilv.VR_icms_tributado) as VR_BC_ICMS "
                        + "from item_nota i "
                        + "inner join item_nota_livro_fiscal ilv on i.id_item_nota = ilv.id_item_nota  "
                        + "inner join item_estnota ie on i.id_item_nota =  ie.id_item_estnota  "
                        + "inner join estnota e on ie.id_estnota = e.id_estnota  "
                        + "inner join nota_propria c on e.id_estnota = c.id_nota_propria  "
                        + "inner join nota n on n.id_nota = c.id_nota_propria  "
                        + "inner join situacao_documento s on s.id_situacao_documento = n.id_situacao_documento "
                        + "inner join produto p on p.id_produto = ie.id_produto  "
                        + "inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota  "
                        + "inner join unidade_medida um on um.id_unidade_medida =ie.id_unidade_medida "
                        + " where   e.data_emissao = :data "
                        + " and e.id_empresa = :empresa and c.numero_Nota = :numero group by p.id_produto, um.sigla;");

        q.setDate("data", dataEmissao);
        // The identifier is narrowed to int, so ids beyond the int range would not match.
        q.setInteger("empresa", emp.getIdentificador().intValue());
        q.setInteger("numero", numerNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // SQL sums come back as BigDecimal and are converted to double here. A null sum,
            // possible when every summed value is null, fails on the doubleValue call.
            r.setCodProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidMedida(((String) h.get("SIGLA")));
            r.setQuantidade(((BigDecimal) h.get("QTDE")).doubleValue());
            r.setValorItem(((BigDecimal) h.get("VR_TOTAL")).doubleValue());
            r.setValorDesconto(((BigDecimal) h.get("VR_DESCONTO")).doubleValue());
            r.setValorBCIcms(((BigDecimal) h.get("VR_BC_ICMS")).doubleValue());
            r.setValorIcms(((BigDecimal) h.get("VR_ICMS")).doubleValue());
            r.setValorPis(((BigDecimal) h.get("VR_PIS")).doubleValue());
            r.setValorCofins(((BigDecimal) h.get("VR_COFINS")).doubleValue());
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Loads third-party notes of models 01, 1B, 04 and 55 whose entry date falls in the period,
     * one RegC100 per note with no grouping. The left joins keep notes that have no freight type
     * or payment condition; those columns come back null.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select 0 as entSai, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                        + "tf.opcao as codTpFrete, "
                        + "n.situacaoDocumento.codigo as sitDoc, "
                        + "n.serie as serie, "
                        + "n.numeroNota as numNota, "
                        + "n.chaveNFE as chaveNfe, "
                        + "n.dataEmissao as dataEmissao, "
                        + "n.dataEntrada as dataEntSai, "
                        + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + "n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, "
                        + "cp.tpCondicao as tpCond, "
                        + "n.valoresNfTerceiros.valorFrete as vlrFrete, "
                        + "n.valoresNfTerceiros.valorSeguro as vlrSeguro, "
                        + "n.valoresNfTerceiros.valorDesconto as vlrDesconto, "
                        + "n.valoresNfTerceiros.valorDespAcess as vlrDespAcess, "
                        + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                        + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                        + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                        + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                        + "n.valoresNfTerceiros.valorIpiIndustria as vlrIpi, "
                        + "n.valoresNfTerceiros.valorPis as vlrPis, "
                        + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                        + "n.valoresNfTerceiros.valorCofinsST as vlrCofinsST, "
                        + "n.valoresNfTerceiros.valorPisSt as vlrPisST,  "
                        + "n.identificador as identificador, "
                        + "cp.entrada as efetuaEntrada, cp.numeroParcelas as numeroParcelas "
                        + "from NotaFiscalTerceiros n  "
                        + "left join n.tipoFrete tf "
                        + "left join n.condicoesPagamento cp "
                        + "where (n.modeloDocFiscal.codigo=:cod1 or "
                        + "n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                        + "and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        // A note matches if its model code is any one of these four.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc(((Integer) h.get("numNota")));
            // Prints every third-party note number to standard output, one line per note read in
            // the period.
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe(((String) h.get("chaveNfe")));
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            // Every third-party note is reported with emitter indicator 1, fixed for all rows of
            // this query.
            r.setIndTipoEmitente(1);
            // A null tpCond comes from the left join when the note has no payment condition; the
            // payment indicator then falls back to 9.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }

            // Same fallback as the payment indicator: a note without a freight type gets 9 as its
            // freight indicator.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }

            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate is always written as zero for third-party notes; no column of
            // the query feeds it.
            r.setValorAbatNT(0.0);
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorBCIcmsST(((Double) h.get("bcIcmsSt")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorCofinsSt(((Double) h.get("vlrCofinsST")));
            r.setValorDesconto(((Double) h.get("vlrDesconto")));
            r.setValorDespAcessorias(((Double) h.get("vlrDespAcess")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorFrete(((Double) h.get("vlrFrete")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorIcmsST(((Double) h.get("vlrIcmsSt")));
            r.setValorIpi(((Double) h.get("vlrIpi")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setValorPisSt(((Double) h.get("vlrPisST")));
            r.setValorSeguro(((Double) h.get("vlrSeguro")));
            // Goods total is product value plus service value, summed in the query; for example
            // 800.0 of products plus 200.0 of services gives 1000.0.
            r.setValorTotMercadorias(((Double) h.get("valorProdServ")));
            r.setIdentificador(((Long) h.get("identificador")));
            r.setEfetuaEntrada(((Integer) h.get("efetuaEntrada")));
            r.setNumParcelas(((Integer) h.get("numeroParcelas")));
            // Cancelled documents keep only their header. Complementary information, invoice and
            // items are loaded only for documents that are not cancelled.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                getFatura(r);
                getItensDocumento(r);
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Loads third-party notes of models 06, 29 and 28 entered in the period as RegC500 records.
     * Energy connection, voltage group and consumption type come from left joins, so each may be
     * null.
     */
    List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select 0 as entSai, "
                        + "n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                        + "n.modeloDocFiscal.codigo as codModFiscal, "
                        + "n.situacaoDocumento.codigo as sitDoc, "
                        + "n.serie as serie, "
                        + "n.numeroNota as numNota, "
                        + "n.dataEmissao as dataEmissao, "
                        + "n.dataEntrada as dataEntSai, "
                        + "n.valoresNfTerceiros.valorTotal as valorTotal, "
                        + "n.valoresNfTerceiros.valorDesconto as valorDesconto, "
                        + "n.valoresNfTerceiros.valorDespAcess as valorDespAcess, "
                        + "n.valoresNfTerceiros.valorIcmsTributado as bcIcms, "
                        + "n.valoresNfTerceiros.valorIcms as vlrIcms, "
                        + "n.valoresNfTerceiros.valorIcmsSt as vlrIcmsSt, "
                        + "n.valoresNfTerceiros.bcIcmsSt as bcIcmsSt, "
                        + "n.valoresNfTerceiros.valorPis as vlrPis, "
                        + "n.valoresNfTerceiros.valorCofins as vlrCofins, "
                        + "t.codigo as tipoLigacao, "
                        + "g.codigo as grupoTensao, "
                        + "tc.codigo as tipoConsumoEnergia, "
                        + "n.identificador as identificador "
                        + "from NotaFiscalTerceiros n "
                        + "left join n.tipoLigacaoEnergia t "
                        + "left join n.grupoTensaoEnergia g "
                        + "left join n.tipoConsumoEnergia tc "
                        + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3)"
                        + " and n.dataEntrada between :dataIn and :dataFim and n.empresa=:empresa");
        q.setString("cod1", "06");
        q.setString("cod2", "29");
        q.setString("cod3", "28");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC500 r = new RegC500();
            // entSai is the literal 0 selected in the query; it is cast to Short here, so this
            // cast depends on the type the query yields for that literal.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante(((Long) h.get("idPessoa")));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc(((String) h.get("sitDoc")));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            r.setDataEntSaida(((Date) h.get("dataEntSai")));
            r.setIndTipoEmitente(1);
            r.setNumeroDoc(((Integer) h.get("numNota")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));
            r.setValorDespAcessorias(((Double) h.get("valorDespAcess")));
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorBCIcmsST(((Double) h.get("bcIcmsSt")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorIcmsST(((Double) h.get("vlrIcmsSt")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setTipoLigacao((String) h.get("tipoLigacao"));
            r.setGrupoTensao((String) h.get("grupoTensao"));
            r.setIdentificador(((Long) h.get("identificador")));
            // The billing observation is read per note, one extra lookup for each row.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Retorna todas as alteraçoes referente ao participante existentes no log de pessoas no período informado por parametro.
     */
    List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim");
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    /**
     * Salva/atualiza o log de produto passado por parametro no banco de dados.
     */
    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the CIAP depreciation records of the company whose period falls between the two
     * dates, bounds included.
     */
    List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }

    /**
     * Builds the inventory for the given date from three stock ownership groups, in the order
     * described below.
     */
    public List getSaldoTodosProdutos(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService, SpedWritterException {

        List result = findSaldoTodosProdutosProprio(dataInventario, empresa, contabil);
        // Saldo lists are concatenated in a fixed order: own stock first, then stock held by third
        // parties, then stock of third parties held by the company. The list returned by
        // findSaldoTodosProdutosProprio is mutated in place, so it must be a fresh modifiable
        // list.
        result.addAll(findSaldoTodosProdutosPoderTerceiros(dataInventario, empresa, contabil));
        result.addAll(findSaldoTodosProdutosPoderInformante(dataInventario, empresa, contabil));
        return result;
    }

    /**
     * Only products with a quantity above zero in centres of the company's own stock are taken,
     * across every availability type. Each one becomes an InventarioSped marked as own stock.
     */
    private List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil)
            throws ExceptionService {
        // Passing null for the first two arguments applies no filter on those parameters. The
        // company is given as both origin and destination.
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(null, null, dataInventario, empresa, empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO, EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO, EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(), null);

        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            InventarioSped r = new InventarioSped();
            Produto p = h.getProduto();
            r.setProduto(p);
            r.setQuantidade(h.getQuantidade());
            r.setVlrItem(h.getValor());
            // The unit value is the average value of the balance, while the item value is the
            // total valued balance.
            r.setVlrUnitario(h.getValorMedio());
            r.setIndicadorPropriedade(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue());
            // Every own-stock item is booked to the accounting company's own-stock account, so
            // contabil must not be null.
            r.setPlanoConta(contabil.getPlanoContaEstProprio());
            dados.add(r);
        }
        return dados;
    }

}
