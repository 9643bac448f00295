package selverio.service.impl.spedfiscal.versao004;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import selverio.model.impl.SaldoEstoqueGeral;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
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
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao004.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao004.model2.blocoh.RegH010;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoQTD;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOCARREGAMENTO;
import selverio.utilities.impl.saldoestoque.EnumConstantsSaldoTIPOSALDO;
import selverio.utilities.impl.saldoestoque.SaldoEstoqueUtilities;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Queries the database to build SPED fiscal register objects.
 */
public class SpedBDConsult004 {
    // <editor-fold defaultstate="collapsed" desc="BlocoC">

    
    List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Rows are grouped by model, series, date and number, so PIS, COFINS and total are summed
        // across the note's value records into one row per note.
        String hql = "select  n.modeloDocFiscal.codigo as codModFiscal, "
                + "n.serie as serie, "
                + "n.numeroNota as numeroNota, "
                + "n.dataEmissaoNota as dataEmissao, "
                + "sum(v.valorTotal) as valorTotal, "
                + "sum(v.valorPis) as valorPis, "
                + "sum(v.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n inner join n.valoresNfPropria v where (n.modeloDocFiscal.codigo=:cod1) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "group by n.modeloDocFiscal.codigo, n.serie, n.dataEmissaoNota, n.numeroNota";

        Query q = s.createQuery(hql);
        // Only model "02" notes are read here; the C310 query filters on the same code, so the two
        // must stay in step.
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

            r.setCodModeloDocFiscal((String) h.get("codModFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setNumDocInicial((Integer) h.get("numeroNota"));
            // Each grouped row is a single note, so the initial and final document numbers are
            // both that note's number.
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));
            // Child registers are fetched per grouped row by emission date and note number, which
            // costs three extra queries for every C300 row.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), emp));
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Returns one RegC310 per note of model 02 with situation code 02 on the given date; there is
     * no date range, only an exact day match.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select  n.numeroNota as numeroNota"
                + " from NotaFiscalPropria n  where (n.modeloDocFiscal.codigo=:cod1) "
                + " and n.situacaoDocumento.codigo = :codSitDoc "
                + "and n.dataEmissao  = :data "
                + "and n.empresa=:empresa";

        Query q = s.createQuery(hql);
        q.setString("cod1", "02");
        q.setString("codSitDoc", "02");
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC310 r = new RegC310();
            r.setNumDocCanc((Integer) h.get("numeroNota"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Groups the note's fiscal book lines by ICMS incidence, CFOP and rate; an empty list means no
     * book lines matched date, company and number.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select lv.incidenciaIcms.codigo as incidenciaIcms, "
                + "lv.cfop.codigo as cfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "sum(lv.valorTotal) as valorTotal, "
                + "sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "sum(lv.valorIcms) as valorIcms, "
                + "sum(lv.vrNaoTribIcms) as valorNaoTribIcms "
                + "from NotaFiscalPropria n inner join n.livrosFiscais lv "
                + "where n.dataEmissao = :data "
                + "and n.empresa = :empresa "
                + "and n.numeroNota = :numeroNota "
                + "group by lv.incidenciaIcms.codigo, lv.cfop.codigo, lv.aliquotaIcms";

        Query q = s.createQuery(hql);
        q.setDate("data", dataEmissao);
        q.setEntity("empresa", emp);
        q.setInteger("numeroNota", numeroNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC320 r = new RegC320();

            r.setCodIncidenciaIcms((String) h.get("incidenciaIcms"));
            r.setCfop((String) h.get("cfop"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setValorTotal((Double) h.get("valorTotal"));
            // The summed taxed ICMS value is used as the ICMS base.
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));

            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Native SQL, so parameters are column values: the company is bound by its numeric id, not as
     * an entity.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select p.id_produto as ID_PRODUTO, "
                + "um.sigla as SIGLA, "
                + "sum(g.quantidade) as QTDE, "
                + "sum(i.valor_desconto) as VR_DESCONTO, "
                + "sum(ilv.vr_total) as VR_TOTAL, "
                + "sum(ilv.vr_pis) as VR_PIS, "
                + "sum(ilv.vr_cofins) as VR_COFINS, "
                + "sum(ilv.vr_icms) as VR_ICMS, "
                + "sum(ilv.VR_icms_tributado) as VR_BC_ICMS "
                + "from item_nota i inner join item_nota_livro_fiscal ilv on i.id_item_nota = ilv.id_item_nota  "
                + "inner join item_estnota ie on i.id_item_nota =  ie.id_item_estnota  "
                + "inner join estnota e on ie.id_estnota = e.id_estnota  "
                + "inner join nota_propria c on e.id_estnota = c.id_nota_propria  "
                + "inner join nota n on n.id_nota = c.id_nota_propria  "
                + "inner join situacao_documento s on s.id_situacao_documento = n.id_situacao_documento "
                + "inner join produto p on p.id_produto = ie.id_produto  "
                + "inner join grade_item_estnota g on g.id_item_estnota = ie.id_item_estnota  "
                + "inner join unidade_medida um on um.id_unidade_medida =ie.id_unidade_medida  "
                + "where   e.data_emissao = :data "
                + " and e.id_empresa = :empresa and c.numero_Nota = :numero "
                + "group by p.id_produto, um.sigla;";

        Query q = s.createSQLQuery(hql);
        q.setDate("data", dataEmissao);
        // intValue narrows the company id; ids beyond the int range would be truncated here.
        q.setInteger("empresa", emp.getIdentificador().intValue());
        q.setInteger("numero", numerNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // Casts assume the driver returns id_produto as Integer and the sums as BigDecimal; a
            // null sum, for example an item with no discount, makes doubleValue throw.
            r.setCodProduto(((Integer) h.get("ID_PRODUTO")).longValue());
            r.setUnidMedida((String) h.get("SIGLA"));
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
     * Reads third-party notes of models 01, 1B, 04 and 55 whose entry date, not emission date, is
     * in the range, mapping each to a RegC100.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // entSai is the constant 0 in every row and is not read back in this method.
        String hql = "select 0 as entSai, "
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
                + "cp.entrada as efetuaEntrada, "
                + "cp.numeroParcelas as numeroParcelas "
                + "from NotaFiscalTerceiros n  left join n.tipoFrete tf left join n.condicoesPagamento cp "
                + "where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3 or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa";

        Query q = s.createQuery(hql);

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

            r.setNumeroDoc((Integer) h.get("numNota"));
            // getNumeroDoc().toString() throws if a note has a null number.
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Notas de terceiros sempre com tipo de emitente 1
            r.setIndTipoEmitente(1);
            // A missing payment condition is reported as 9.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 9);
            }
            // A missing freight type is reported as 9, the same default as payment.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate is always zero for these documents.
            r.setValorAbatNT(0.0);
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorCofinsSt((Double) h.get("vlrCofinsST"));
            r.setValorDesconto((Double) h.get("vlrDesconto"));
            r.setValorDespAcessorias((Double) h.get("vlrDespAcess"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorFrete((Double) h.get("vlrFrete"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorIpi((Double) h.get("vlrIpi"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setValorPisSt((Double) h.get("vlrPisST"));
            r.setValorSeguro((Double) h.get("vlrSeguro"));
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // These casts require cp.entrada and cp.numeroParcelas to map to Integer; they stay
            // null when there is no payment condition.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Documentos cancelados não carregam informações complementares, fatura nem itens
            if (!this.isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                getFatura(r);
                getItensDocumento(r);
            }


            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Reads third-party notes of models 06, 29 and 28 by entry date into RegC500 records; the
     * energy joins are left joins, so their codes may be null.
     */
    List getNotasFiscaisTerceirosBloco062928(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql = "select 0 as entSai, "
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
                + " where (n.modeloDocFiscal.codigo=:cod1 or n.modeloDocFiscal.codigo=:cod2 or n.modeloDocFiscal.codigo=:cod3) "
                + "and n.dataEntrada between :dataIn and :dataFim "
                + "and n.empresa=:empresa";
        Query q = s.createQuery(hql);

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
            // entSai arrives as a numeric literal whose Java type depends on the query, so it goes
            // through toString and parseShort instead of a direct cast.
            r.setEntSaiNatOP(Short.valueOf(Short.parseShort(h.get("entSai").toString())).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setSerie((String) h.get("serie"));
            r.setCodConsumoEnergia((String) h.get("tipoConsumoEnergia"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Notas de terceiros sempre com tipo de emitente 1
            r.setIndTipoEmitente(1);
            r.setNumeroDoc((Integer) h.get("numNota"));
            r.setValorDoc((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setValorDespAcessorias((Double) h.get("valorDespAcess"));
            r.setValorBCIcms((Double) h.get("bcIcms"));
            r.setValorBCIcmsST((Double) h.get("bcIcmsSt"));
            r.setValorCofins((Double) h.get("vlrCofins"));
            r.setValorICMS((Double) h.get("vlrIcms"));
            r.setValorIcmsST((Double) h.get("vlrIcmsSt"));
            r.setValorPis((Double) h.get("vlrPis"));
            r.setTipoLigacao((String) h.get("tipoLigacao"));
            r.setGrupoTensao((String) h.get("grupoTensao"));
            r.setIdentificador((Long) h.get("identificador"));

            // Every C500 document, cancelled or not, gets its billing observations loaded by
            // identifier.
            ObsFaturamento obs = getObservacoesNota(r.getIdentificador());
            r.setObsFaturamento(obs);

            toRet.add(r);
        }

        return toRet;
    }
    // </editor-fold>

    List getAlteracoesParticipante(Long idPessoa, Date dataIn, Date dataFim) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The date bounds are bound with setDate, so a time-of-day on dataAlteracao may drop rows
        // from the last day depending on the column type.
        String hql = "from LogPessoa l where l.pessoa.identificador=:idPessoa and l.dataAlteracao  between :dataIn and :dataFim";
        Query q = s.createQuery(hql);
        q.setLong("idPessoa", idPessoa);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        return q.list();
    }

    private LogProduto salvarAtualizarLogProduto(LogProduto l) throws ExceptionDatabase {
        return (LogProduto) CoreDAOFactory.getInstance().getDAOLogProduto().saveOrUpdate(l);
    }

    /**
     * Returns the CIAP depreciation entries whose period lies in the range for the given company.
     */
    List getMovimentoCiap(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Criteria c = s.createCriteria(CoreDAOFactory.getInstance().getDAODepreciacaoCiap().getVOClass());
        c.add(Restrictions.between("periodo", dataIn, dataFim));
        c.add(Restrictions.eq("empresa", emp));
        return c.list();
    }

    /**
     * Builds H010 inventory rows from the company's own stock centres only, including only
     * products with a quantity above zero, as of the inventory date.
     */
    public List findSaldoTodosProdutosProprio(Date dataInventario, Empresa empresa, EmpresaContabilidade contabil) throws ExceptionService {
        List saldos = SaldoEstoqueUtilities.findSaldoProdutoLista(
                null, null, dataInventario, empresa,
                empresa,
                EnumConstantsSaldoTIPOSALDO.TIPO_SALDO_PRODUTO,
                EnumConstantsSaldoQTD.TIPO_SALDO_QTQ_MAIOR_0,
                EnumConstantsSaldoTIPOCARREGAMENTO.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS.getValue(),
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue(),
                null);

        List dados = new ArrayList();
        for (Object o : saldos) {
            SaldoEstoqueGeral h = (SaldoEstoqueGeral) o;
            RegH010 r = new RegH010();
            Produto p = h.getProduto();

            r.setProduto(createReg200FromProduto(p));
            // The unit of measure comes from the product record, not from the balance row.
            r.setUnidadeMedida(createReg190FromUnidMedida(p.getUnidadeMedida()));
            r.setQuantidade(h.getQuantidade());
            r.setValorItem(h.getValor());
            // The unit value is the balance's average value, so quantity times unit value need not
            // equal the item value exactly.
            r.setValorUnitItem(h.getValorMedio());
            // Type 0 marks every row as own stock held by the company, matching the own-stock
            // filter above.
            r.setTipoEstoque((short) 0);

            //Considerar sempre a conta de disponível para estoque da própria empresa.
            r.setPlanoConta(contabil.getPlanoContaEstProprio());
            dados.add(r);
        }
        return dados;
    }

    Double getSaldoIcmsPeriodoAnt(Date periodo) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Takes the sum of the four ICMS totals over all DepreciacaoCiap rows in the latest period
        // strictly before the given one; coalesce turns "no earlier period" into 0.
        Query q = s.createQuery("select coalesce(sum((db.vlrTotIcms +  db.vlrTotIcmsSt +  db.vlrTotIcmsFrete +  db.vlrTotIcmsDifAliq)),0) from DepreciacaoCiap db where db.periodo=(select max (d1.periodo) from DepreciacaoCiap d1 where d1.periodo<:periodo)");
        q.setDate("periodo", periodo);
        // The cast assumes the HQL sum of these fields comes back as a Double; coalesce keeps it
        // from being null, so the unboxing below does not throw.
        Double valorCiap = (Double) q.uniqueResult();
        return valorCiap.doubleValue();
    }

}
