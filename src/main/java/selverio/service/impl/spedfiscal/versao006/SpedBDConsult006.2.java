package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.Empresa;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC321;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

public class SpedBDConsult006 {

    /**
     * Builds one RegC100 per own note of model 01, 1B, 04 or 55 emitted between dataIn and dataFim
     * inclusive for the company. setDate binds only the date part, so both ends compare by day.
     */
    List getNotasFiscaisPropriasBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida           as entSai, "
                + "     n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "     tf.opcao                                  as codTpFrete, "
                + "     n.situacaoDocumento.codigo                as sitDoc, "
                + "     n.serie                                   as serie, "
                + "     n.numeroNota                              as numNota, "
                + "     n.chaveNFE                                as chaveNfe, "
                + "     n.dataEmissaoNota                         as dataEmissao, "
                + "     n.dataEntradaSaida                        as dataEntSai, "
                + "     n.valoresNfPropria.valorTotal             as valorTotal, "
                + "     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "     cp.tpCondicao                             as tpCond, "
                + "     n.valoresNfPropria.valorFrete             as vlrFrete, "
                + "     n.valoresNfPropria.valorSeguro            as vlrSeguro, "
                + "     n.valoresNfPropria.valorDesconto          as vlrDesconto, "
                + "     n.valoresNfPropria.valorDespAcess         as vlrDespAcess, "
                + "     n.valoresNfPropria.valorIcmsTributado     as bcIcms, "
                + "     n.valoresNfPropria.valorIcms              as vlrIcms, "
                + "     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt, "
                + "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt, "
                + "     n.valoresNfPropria.valorIpiIndustria      as vlrIpi, "
                + "     n.valoresNfPropria.valorPis               as vlrPis, "
                + "     n.valoresNfPropria.valorCofins            as vlrCofins, "
                + "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST, "
                + "     n.valoresNfPropria.valorPisSt             as vlrPisST, "
                + "     n.identificador                           as identificador "
                + "from NotaFiscalPropria n "
                + " left join n.dadosTransNfPropria.tipoFrete tf "
                + " left join n.condicaoPagamento cp "
                + "where "
                + "     (" //Grupo de OR
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    )" //Fim OR
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa");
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
            // getNumeroDoc() is unboxed via toString, so a note with a null number stops the whole
            // listing with a NullPointerException.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());

            r.setChaveNFe((String) h.get("chaveNfe"));
            // The casts below assume the HQL types map to these wrappers; unboxing entSai fails if
            // the nature of operation has no entradaSaida value.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Own notes are always marked with emitter indicator 0; third-party notes below use 1.
            r.setIndTipoEmitente(0);
            // The payment condition is a left join, so tpCond is null when the note has none; the
            // fallback is indicator 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // The freight type is also a left join; a note without it gets freight indicator 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate is never read from the note and is always written as 0.0.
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
            // Goods value is products plus services summed in the query; in HQL the sum is null
            // when either part is null.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // Items are loaded only for notes that are not cancelled and are of model 01, 1B or
            // 04; model 55 notes and cancelled notes are emitted without item lists.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                if (r.getCodModDocFiscal().equals("01") || r.getCodModDocFiscal().equals("1B") || r.getCodModDocFiscal().equals("04")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Builds C300 rows for own notes of model 02 in the period, each with its cancelled list, its
     * per-CFOP totals and its per-product totals.
     */
    List getNotasFiscaisPropriasBlocoC300(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + " select "
                + "     n.modeloDocFiscal.codigo            as codModFiscal, "
                + "     n.serie                             as serie, "
                + "     n.numeroNota                        as numeroNota, "
                + "     n.dataEmissaoNota                   as dataEmissao, "
                + "     sum(n.valoresNfPropria.valorTotal)  as valorTotal, "
                + "     sum(n.valoresNfPropria.valorPis)    as valorPis, "
                + "     sum(n.valoresNfPropria.valorCofins) as valorCofins "
                + "from NotaFiscalPropria n "
                + " where "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " group by "
                + "     n.modeloDocFiscal.codigo, "
                + "     n.serie, "
                + "     n.dataEmissaoNota, "
                + "      n.numeroNota");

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
            // Initial and final document number are both the single numeroNota, so each C300 row
            // covers exactly one note: the group by includes numeroNota, giving one row per model,
            // series, emission date and note number.
            r.setNumDocFinal((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setValorTotal((Double) h.get("valorTotal"));
            r.setValorCofins((Double) h.get("valorCofins"));
            r.setValorPis((Double) h.get("valorPis"));

            // C310 is looked up by emission date only, not by note number, so every C300 row
            // sharing that date gets the same list of cancelled model 02 notes. Two notes issued
            // on the same day each carry the full list.
            r.setRegistrosC310(getRegistrosC310(r.getDataEmissao(), emp));
            // C320 and C321 are filtered by date, company and note number but not by model code,
            // so a note of another model with the same number and date on the same company is
            // summed in as well.
            r.setRegistrosC320(getRegistrosC320(r.getDataEmissao(), r.getNumDocInicial(), emp));
            r.setRegistrosC321(getRegistrosC321(r.getDataEmissao(), r.getNumDocInicial(), emp));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one C310 per own model 02 note with situation code 02 emitted on the given day for
     * the company, regardless of which C300 asked.
     */
    private List<RegC310> getRegistrosC310(Date dataEmissao, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.numeroNota as numeroNota "
                + "from NotaFiscalPropria n "
                + " where "
                + "         n.modeloDocFiscal.codigo=:cod1 "
                + "    and n.situacaoDocumento.codigo = :codSitDoc "
                + "    and n.dataEmissaoNota  = :data "
                + "    and n.empresa=:empresa");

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
     * Totals the fiscal book lines of the given note by ICMS incidence, CFOP and ICMS rate; a note
     * with no book lines yields an empty list because of the inner join.
     */
    private List<RegC320> getRegistrosC320(Date dataEmissao, Integer numeroNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select  lv.incidenciaIcms.codigo   as incidenciaIcms, "
                + "     lv.cfop.codigo             as cfop, "
                + "     lv.aliquotaIcms            as aliquotaIcms, "
                + "     sum(lv.valorTotal)         as valorTotal, "
                + "     sum(lv.valorIcmsTributado) as valorIcmsTributado, "
                + "     sum(lv.valorIcms)          as valorIcms, "
                + "     sum(lv.vrNaoTribIcms)      as valorNaoTribIcms "
                + " from NotaFiscalPropria n "
                + " inner join n.livrosFiscais lv "
                + "where "
                + "       n.dataEmissaoNota = :data "
                + "  and n.empresa = :empresa "
                + "  and n.numeroNota = :numeroNota "
                + "group by "
                + "     lv.incidenciaIcms.codigo, "
                + "     lv.cfop.codigo, "
                + "     lv.aliquotaIcms");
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
            r.setValorBCIcms((Double) h.get("valorIcmsTributado"));
            r.setValorIcms((Double) h.get("valorIcms"));
            r.setValorNaoTributado((Double) h.get("valorNaoTribIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Totals items of the given note by product and unit; the inner joins drop items lacking a
     * book line, product, grade or unit.
     */
    private List<RegC321> getRegistrosC321(Date dataEmissao, Integer numerNota, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Native SQL rather than HQL, so the empresa parameter is bound as the raw integer id and
        // the aliases come back as they are written here, in upper case; the map keys read below
        // must match them exactly.
        Query q = s.createSQLQuery(""
                + "select "
                + "     p.id_produto                as ID_PRODUTO, "
                + "     um.sigla                    as SIGLA, "
                + "     sum(g.quantidade)           as QTDE, "
                + "     sum(i.valor_desconto)       as VR_DESCONTO, "
                + "     sum(ilv.vr_total)           as VR_TOTAL, "
                + "     sum(ilv.vr_pis)             as VR_PIS, "
                + "     sum(ilv.vr_cofins)          as VR_COFINS, "
                + "     sum(ilv.vr_icms)             as VR_ICMS, "
                + "     sum(ilv.VR_icms_tributado)  as VR_BC_ICMS "
                + " from ITEM_NOTA_PROPRIA i  "
                + " inner join item_nota_livro_fiscal  ilv on (i.ID_ITEM_NOTA_PROPRIA       = ilv.ID_ITEM_NOTA_FISCAL_PROPRIA)  "
                + " inner join nota_propria              c on (i.ID_NOTA_FISCAL_PROPRIA     = c.ID_NOTA_PROPRIA)  "
                + " inner join situacao_documento        s on (s.id_situacao_documento      = c.id_situacao_documento)  "
                + " inner join produto                   p on (p.id_produto                 = i.id_produto)  "
                + " inner join GRADE_ITEM_NOTA_PROPRIA   g on (g.ID_ITEM_NOTA_FISCAL_PROPRIA= i.ID_ITEM_NOTA_PROPRIA)  "
                + " inner join unidade_medida           um on (um.id_unidade_medida         = i.id_unidade_medida)  "
                + "where "
                + "        c.data_emissao = :data "
                + "     and c.id_empresa = :empresa "
                + "     and c.numero_Nota = :numero "
                + "group by "
                + "    p.id_produto, "
                + "    um.sigla; ");

        q.setDate("data", dataEmissao);
        // The id is narrowed to int; an identifier beyond the int range would bind a different
        // value.
        q.setInteger("empresa", emp.getIdentificador().intValue());
        q.setInteger("numero", numerNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC321 r = new RegC321();
            // The casts assume the JDBC driver returns the id as Integer and sums as BigDecimal. A
            // sum over no non-null values is null and would fail on doubleValue.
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
     * Builds one RegC100 per third-party note of model 01, 1B, 04 or 55 whose entry date, not
     * emission date, falls between dataIn and dataFim.
     */
    List getNotasFiscaisTerceirosBloco011B0455(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     0                                         as entSai, " //Tipo de Entrada --> Valor fixo = 0
                + "     n.modeloDocFiscal.codigo                  as codModFiscal, " //"01", "1B", "04", "55"
                + "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " //--> Identificador da Pessoa relacionada a nota
                + "     tf.opcao                                  as codTpFrete, " //--> Código do tipo de frete relacionado a nota
                + "     n.situacaoDocumento.codigo                as sitDoc, " // Situação do documento
                + "     n.serie                                   as serie, " // Nr Serie
                + "     n.numeroNota                              as numNota, " // Numero da Nota.
                + "     n.chaveNFE                                as chaveNfe, " //--> Chave de acesso
                + "     n.dataEmissao                             as dataEmissao, " //--> Emissão da nota
                + "     n.dataEntrada                             as dataEntSai, " //--> Data da entrada/saida
                + "     n.valoresNfTerceiros.valorTotal           as valorTotal, " //--> Valor total da nota
                + "     n.valoresNfTerceiros.valorProduto + n.valoresNfTerceiros.valorServico as valorProdServ, " //--> Valor dos produtos + valor do serviços
                + "     cp.tpCondicao                             as tpCond, " //--> tipo da condicao de pagamento
                + "     n.valoresNfTerceiros.valorFrete           as vlrFrete, " //--> valor do frete
                + "     n.valoresNfTerceiros.valorSeguro          as vlrSeguro, " //--> valor do seguro
                + "     n.valoresNfTerceiros.valorDesconto        as vlrDesconto, " //--> valor do desconto
                + "     n.valoresNfTerceiros.valorDespAcess       as vlrDespAcess, " //--> valor do despesas acessorias
                + "     n.valoresNfTerceiros.valorIcmsTributado   as bcIcms, " //--> valor da base de calculo do icms
                + "     n.valoresNfTerceiros.valorIcms            as vlrIcms, " //--> valor do icms
                + "     n.valoresNfTerceiros.valorIcmsSt          as vlrIcmsSt, " //--> valor do icms substituicao tributaria
                + "     n.valoresNfTerceiros.bcIcmsSt             as bcIcmsSt, " //--> valor da base de calculo do icms - substituicao tributaria
                + "     n.valoresNfTerceiros.valorIpiIndustria    as vlrIpi, " //--> valor do ipi
                + "     n.valoresNfTerceiros.valorPis             as vlrPis, " //--> valor do pis
                + "     n.valoresNfTerceiros.valorCofins          as vlrCofins, " //--> valor do cofins
                + "     n.valoresNfTerceiros.valorCofinsST        as vlrCofinsST, " //--> Valor da COFINS de transação ST
                + "     n.valoresNfTerceiros.valorPisSt           as vlrPisST, " //--> Valor do PIS da transação ST
                + "     n.identificador                           as identificador, " //--> Identificador da nota fiscal de terceiro
                + "     cp.entrada                                as efetuaEntrada, " //--> Indica se a condicao de pagamento tem entrada
                + "     cp.numeroParcelas                         as numeroParcelas " //--> Numero de parcelas da condicao de pagamento
                + "from NotaFiscalTerceiros n "
                + " left join n.tipoFrete tf "
                + " left join n.condicoesPagamento cp "
                + "where ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4) "
                + " and n.dataEntrada between :dataIn and :dataFim "
                + " and n.empresa=:empresa");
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
            System.out.println("Nr Nota Terceiros: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Third-party notes are always marked with emitter indicator 1.
            r.setIndTipoEmitente(1);
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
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
            // efetuaEntrada and numeroParcelas come from the left-joined payment condition and are
            // null when the note has none; they are passed on as null Integers.
            r.setEfetuaEntrada((Integer) h.get("efetuaEntrada"));
            r.setNumParcelas((Integer) h.get("numeroParcelas"));

            // Cancelled third-party notes keep their header but skip complementary information,
            // invoice and items, all of which are loaded for every other model including 55.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                getFatura(r);
                getItensDocumento(r);
            }
            toRet.add(r);
        }
        return toRet;
    }

}
