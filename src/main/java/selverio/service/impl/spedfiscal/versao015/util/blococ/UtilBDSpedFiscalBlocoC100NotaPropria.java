/*
 * Builds the SPED Fiscal C-block records for a company's own invoices (NotaFiscalPropria) issued
 * in a date range, using HQL queries on the Hibernate session from CoreBdUtil.
 * getBlocoC100NotasProprias drives the run: it loads one RegC100 per note with its C110
 * observations and C170 items, then attaches C101, C190 and C195/C197 records built from the
 * notes' fiscal-book rows. It then derives the Reg150 participants, Reg200 products, Reg400
 * natures, Reg500 accounts, Reg190 units and, optionally, Reg450 observations that the notes refer
 * to, and appends one RegC100 per number of each NF-e number-cancellation range. Order matters:
 * the product and unit lists read the C197 adjustments made by the fiscal-book step, and the
 * Reg450 list reads the C110 records. The utilizaCodAux flag is instance state set at the start of
 * each run and read by the product-code mapping methods.
 */
package selverio.service.impl.spedfiscal.versao015.util.blococ;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.Reg400;
import selverio.service.impl.spedfiscal.versao020.model2.Reg450;
import selverio.service.impl.spedfiscal.versao020.model2.Reg500;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC197;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Keeps no per-run data besides utilizaCodAux. Every method takes the session from
 * CoreBdUtil.getInstance().getSession() and none of them closes, flushes or commits it, so its
 * lifetime belongs to the caller.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Decides whether a product's codigoAuxiliar replaces its numeric id as the product code in
     * C170 and Reg200 records. getBlocoC100NotasProprias overwrites it at the start of every call,
     * so the item and product mappers below see that call's value only when they are reached
     * through it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoC holding the C100 records for notes of company emp issued between dataIn and
     * dataFim, plus the block-0 style lists those notes need. The flag from the SpedFiscal vo
     * decides whether Reg450 observations are collected, and utilizaCodAux is stored for the
     * product-code mapping. Database failures surface from the Hibernate calls; ExceptionDatabase
     * is declared but none of the shown steps throws it directly.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // Loads notes of models 01, 1B, 04 and 55 in every document situation; the notes in the
        // situations isDocCancelado lists keep only header data.
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        // The dependent lists are built only when at least one note was found; otherwise the
        // participant, product, nature, account, unit and observation fields are left as BlocoC
        // holds them.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Must run before the product and unit steps: it fills each note's C195 list, and the
            // C197 adjustments in it that carry a product and a positive ICMS amount add extra
            // Reg200 and Reg190 entries.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // C110 records are built per note whatever this flag says; the flag only decides
            // whether their observations are also turned into Reg450 entries.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        // Runs even when the check above found no notes, so a period without invoices still yields
        // the cancelled-number records. These records are added after all lookups, so they never
        // get C101, C190, C195, items or observations.
        b.getRegistrosC100().addAll(getInutilizacoesNFe(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Runs one HQL query for the period's notes and maps each row to a RegC100. For notes outside
     * the isDocCancelado situations it then issues per-note queries for C110 and, unless the model
     * is 55, for C170 items. The result is always a new list, empty when no note matches.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida           as entSai, "
                + "     n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "     n.unidadeFatCliente.pessoa.identificador  as idPessoa, "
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
                + "     n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio      as vlrIpi, "
                + "     n.valoresNfPropria.valorPis               as vlrPis, "
                + "     n.valoresNfPropria.valorCofins            as vlrCofins, "
                + "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST, "
                + "     n.valoresNfPropria.valorPisSt             as vlrPisST, "
                + "     n.valoresNfPropria.valorIcmsDesonerado    as vlrIcmsDesonerado, "
                + "     n.identificador                           as identificador "
                + "from NotaFiscalPropria n "
                + " left join n.dadosTransNfPropria.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where "
                + "     ( "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa");
        // Model codes are bound as strings. This query includes model 55, while the nature,
        // account, unit and product queries further down bind only 01, 1B and 04.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // between includes both ends, so a note issued on dataFim is part of the period.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // AliasToEntityMapResultTransformer returns each row as a map keyed by the select aliases.
        // Every h.get key below must match an alias in the query text exactly, because a misspelt
        // key gives null instead of an error.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            // Only the month number of the two dates is compared. A note without an entry/exit
            // date keeps mesSaida null and is left unchanged. When both months are known and
            // differ, the entry/exit date is removed from the record: a note issued in month 3 and
            // shipped in month 4 ends with dataEntSaida null.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }

            if (mesEmissao != null && mesSaida != null) {
                if (mesEmissao != mesSaida) {
                    r.setDataEntSaida(null);
                }
            }

            // Own notes are written with emitter indicator 0; referenced third-party notes in
            // getNotasTerceirosReferenciadas use 1.
            r.setIndTipoEmitente(0);

            // cp comes from a left join, so a note without a payment condition has tpCond null and
            // falls back to 2; otherwise the condition's tpCondicao is copied.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // tf is reached by a left join through dadosTransNfPropria, so a note without
            // transport data or without a freight type gets 9.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));
            // The note's desonerated ICMS fills the abatement field, and valorProdServ is the
            // product value plus the service value, added inside the query.
            r.setValorAbatNT((Double) h.get("vlrIcmsDesonerado"));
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

            // Notes whose situation is 02, 03, 04 or 05 skip both per-note lookups, so they carry
            // no C110 or C170 data. The others get C110 always and C170 only when the model is not
            // 55.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);

                //se .codMOdeloDocumento for igual a 55 não tem itens
                if (!r.getCodModDocFiscal().equals("55")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Comparison ignores case and works on the raw code, so the situation code must be non-null.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Loads the items of one note by its identificador and sets them as the note's C170 list,
     * replacing what it held; a note with no items gets an empty list. Tax values come from each
     * item's itemNotaLivroFiscal, and the product code follows the utilizaCodAux rule.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();

        // distinct applies to the whole selected tuple, so two item rows collapse only when every
        // column, numeroItem included, is equal. valorTotal is computed here as unit value times
        // total quantity rather than read from a stored item total.
        Query q = s.createQuery(""
                + "select distinct "
                + "     p.produto.identificador                 as idProduto, "
                + "     p.numeroItem                            as numeroItem, "
                + "     p.produto.nome                          as nomeProduto, "
                + "     p.quantidadeTotal                       as quantidade, "
                + "     p.unidadeMedida.sigla                   as sigla, "
                + "     (p.valorUnitario * p.quantidadeTotal)   as valorTotal, "
                + "     p.valorDesconto                         as valorDesconto, "
                + "     p.modeloFiscal.movimentacaoFisica       as movimentacaoFisica, "
                + "     p.incidenciaIcms.codigo                 as codIncidenciaIcms, "
                + "     p.itemNotaLivroFiscal.cfop.codigo       as cfop, "
                + "     n.naturezaOperacao.identificador        as idNatOperacao, "
                + "     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib, "
                + "     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms, "
                + "     p.itemNotaLivroFiscal.vrIcms            as valorIcms, "
                + "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + "     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt, "
                + "     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt, "
                + "     p.incidenciaIpi.codigo                  as codIncidenciaIpi, "
                + "     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado, "
                + "     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi, "
                + "     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria, "
                + "     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio, "
                + "     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins, "
                + "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + "     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis, "
                + "     p.itemNotaLivroFiscal.vrPis             as vrPis, "
                + "     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins, "
                + "     p.itemNotaLivroFiscal.vrCofins          as vrCofins, "
                + "     planoCred.identificador                 as planoContaCred, "
                + "     planoDeb.identificador                  as planoContaDeb, "
                + "     n.naturezaOperacao.entradaSaida         as natEntSaida, "
                + "     p.produto.codigoAuxiliar                as codAux, "
                + "     p.itemNotaLivroFiscal.vrIcmsDesonerado  as vrIcmsDesonerado "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria p "
                + "left join p.planoContaCred planoCred "
                + " left join p.planoContaDeb planoDeb "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegC170 r = new RegC170();

            Long idProduto = (Long) h.get("idProduto");
            // The numeric product id is the default code; with utilizaCodAux on, a non-empty
            // codigoAuxiliar replaces it. Product 123 with codigoAuxiliar "ABC" becomes "ABC" when
            // the flag is on and "123" when it is off or the auxiliary code is null or empty.
            r.setIdCodAuxProduto(idProduto.toString());

            String codAux = (String) h.get("codAux");
            if (utilizaCodAux) {
                if (codAux != null && !codAux.isEmpty()) {
                    r.setIdCodAuxProduto(codAux);
                }
            }

            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            //inverte o indicador de movimentacao fisica do modelo fiscal
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0);
                } else {
                    r.setMovimentacaoFisica((short) 1);
                }
            } else {
                r.setMovimentacaoFisica((short) 1);
            }

            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setValorAbatNT((Double) h.get("vrIcmsDesonerado"));

            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // The item's IPI value is the industry IPI plus the commerce IPI from its fiscal-book
            // line.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));

            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // PIS and COFINS share one CST (codIncidenciaPisCofins) and one base, BCGeral, which
            // the query computes as product + insurance + service + accessory expenses + freight −
            // discount. For example, 100 + 0 + 0 + 5 + 10 − 15 gives a base of 100 for both taxes.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));

            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));

            // Both accounts come from left joins, so an item without a credit or debit account
            // gets null here.
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            toRet.add(r);
        }
        regC100.setRegC170(toRet);
    }

    /**
     * Loads each note's LivroFiscal entities with one query per note, restricted to situations 00,
     * 01, 06, 07 and 08, and derives C101, C190 and C195 from them.
     * getLivrosFiscaisNotasPropriasBlocoC100Agrupado builds the same three children from two bulk
     * queries of flat rows instead.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery(""
                    + "select "
                    + "     distinct lv "
                    + " from NotaFiscalPropria n "
                    + " inner join n.livrosFiscais lv "
                    + " where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                    + "          n.situacaoDocumento.codigo = :codSitDoc2 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc3 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc4 or "
                    + "         n.situacaoDocumento.codigo = :codSitDoc5 )");
            q.setLong("idNota", idNota);
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");

            List ret = q.list();

            // When no livro matches, for example a note in a situation outside the five codes,
            // getRegC101 returns null and the C190 and C195 lists come back empty.
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));
            }
        }

    }

    /**
     * Merges fiscal-book entities into C190 records keyed by ICMS CST, CFOP and ICMS rate, summing
     * the amounts into the matching record. For example, two livros with the same CST, CFOP and
     * rate 18.0 and totals 100 and 50 share one C190 whose operation value grows by 150, while a
     * livro at 12.0 opens a second record.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }

            // rr is re-read from r so that both a newly created record and a found one add their
            // FCP amounts into the C191 attached to that C190.
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());

            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            // The non-taxed amount is taken net of the desonerated ICMS: vrNaoTribIcms 40 with
            // valorIcmsDesonerado 10 adds 30.
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() - h.getValorIcmsDesonerado() + r.getValorNaoTribIcms());

            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            // The three FCP amounts go into the C191 child instead of the C190 itself.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search for a C190 whose rate is exactly equal as a double and whose CST and CFOP
     * match ignoring case. A null result tells the caller to create a new record, so for any key
     * the list holds at most one C190.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()
                    && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns one Reg150 per distinct person billed on a period note of models 01, 1B, 04 or 55 in
     * situations 00, 01, 06, 07 or 08. distinct covers the whole address tuple, so a person used
     * on many notes appears once. Someone billed only on notes in other situations is left out.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct "
                + "     p.identificador                     as idPessoa, "
                + "     p.endereco.numero                   as numero, "
                + "     p.endereco.logradouro               as logradouro, "
                + "     p.endereco.complemento              as complemento, "
                + "     p.endereco.bairro                   as bairro, "
                + "     p.complemento.cnpj                  as cnpj, "
                + "     p.complemento.inscEst               as inscEst, "
                + "     p.complemento.suframa               as suframa, "
                + "     p.nome                              as nome, "
                + "     p.endereco.cidade.uf.pais.codIbge   as codPais, "
                + "     p.endereco.cidade.uf.codIbge        as codUf, "
                + "     p.endereco.cidade.codIbge           as codCidade "
                + "from NotaFiscalPropria n "
                + "inner join n.unidadeFatCliente u "
                + "inner join u.pessoa p "
                + "where "
                + "     (   n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa=:empresa "
                + "     and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "        )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when there is
     * none. setMaxResults(1) keeps uniqueResult from failing when several barcodes carry the flag;
     * which one is returned is then not fixed by an order.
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
     * Lists each distinct operation nature of period notes that have at least one item (the inner
     * join drops notes without items), in situations 00, 01, 06, 07 or 08.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct "
                + "    n.naturezaOperacao.identificador as idNatOperacao, "
                + "    n.naturezaOperacao.descricao     as descNatOperacao "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (        n.situacaoDocumento.codigo = :codSitDoc1 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )");
        // Only three model codes are bound because the query text has only cod1 to cod3, so
        // natures used only by model 55 notes are not listed.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");

        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Lists the distinct credit accounts of the items of period notes of models 01, 1B and 04 in
     * situations 00, 01, 06, 07 or 08, mapped to Reg500.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct "
                + "    i.planoContaCred.identificador             as idPlanoCred, "
                + "    i.planoContaCred.dataCadastro              as dataCadastroCred, "
                + "    i.planoContaCred.marca                     as marcaCred, "
                + "    i.planoContaCred.codigo                    as codContaCred, "
                + "    i.planoContaCred.descricao                 as descricaoContaCred, "
                + "    i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (         n.situacaoDocumento.codigo = :codSitDoc1 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "     or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "     )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            //nota propia sempre usara plano de contas em credito
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // A null or zero id means the item has no credit account. The nature code comes from
            // the credit account too.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNatPC((String) h.get("codNatPC"));

                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Builds Reg190 units from the period notes' items (models 01, 1B, 04 in situations 00, 01,
     * 06, 07, 08) and from the products of qualifying C197 adjustments. Nothing removes repeats,
     * so one unit can appear several times in the result.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "     i.unidadeMedida.identificador           as idUnidMedida, "
                + "     i.unidadeMedida.sigla                   as sigla, "
                + "     i.unidadeMedida.descricao               as descricao, "
                + "     i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "     i.produto.unidadeMedida.sigla           as siglaProd, "
                + "     i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "     (  n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     ) "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa=:empresa "
                + "     and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "     )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg190 r = new Reg190();

            // Each row adds the item's unit, and also the product's own unit when the ids differ.
            // Rows pairing item unit UN with product units UN and CX add UN twice and CX once.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();

                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));

                toRet.add(r);
            }
        }
        //unidades de medida dos produtos dos ajustes do livro fiscal

        for (RegC100 r100 : registrosC100) {
            // Reads the C195 lists filled by the fiscal-book step, so it must run after
            // getLivrosFiscaisNotasPropriasBlocoC100Agrupado; each qualifying C197 adds one unit
            // even if that unit is already listed.
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            //unidades de medida que serão exportadas no bloco 197 precisam ser registradas no bloco 0
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0) {
                                toRet.add(getUnidMedidaAjustesFiscais(r197.getIdProduto()));
                            }
                        }
                    }
                }
            }
        }

        return toRet;
    }

    /**
     * Collects the note's internal tax observations and its invoice observations with two queries
     * by identificador, and sets a C110 list with at most one record, or an empty list when both
     * are empty.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();

        List toRet = new ArrayList();

        //OBSERVACOES NA ABA OBSERVACOES INTERNAS PARA O FISCO
        Query q = s.createQuery(""
                + "select "
                + "     n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        // Each query row holds one observation entity under its alias, and the entity is added as
        // returned.
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        //OBSERVACOES NA ABA OBSERVACOES PARA AS NOTAS
        //ATENCAO: ESSAS OBSERVACOES E DO FATURAMENTO
        q = s.createQuery(""
                + "select "
                + "     n.observacaoNota as obsNota "
                + " from NotaFiscalPropria n "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // At most one C110 holds both observation lists. getInfComplNotasPropriasBlocoC100 relies
        // on this by reading only index 0.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);
    }

    /**
     * Sets the note's C111 list from its referenced processes, one record per process with the
     * process number and the process type code as origin. The list is empty when the note has
     * none.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(""
                + "select "
                + "     p.nrProcesso as nrProcesso, "
                + "     p.tipoProcesso.codigo as codTipoProcesso "
                + " from NotaFiscalPropria n "
                + " inner join n.processosReferenciados p "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));

            toRet.add(r);
        }

        regC100.setRegC111(toRet);
    }

    /**
     * Sets the note's C112 list from its referenced tax collection documents, copying type code,
     * state abbreviation, number, bank authentication code, amount, due date and payment date. The
     * list is empty when there are none.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(""
                + "select "
                + "     p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
                + "     p.unidadeFederativa.sigla as uf, "
                + "     p.numeroDocumento as nrDoc, "
                + "     p.codigoAutenticacaoBanc as codAutBanco, "
                + "     p.valorDocArrecadacao as valorDocArrecadacao, "
                + "     p.dataVencimento as dataVencimento, "
                + "     p.dataPagamento as dataPagamento "
                + " from NotaFiscalPropria n inner join n.docArrecadacaoReferenciados p "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegC112 r = new RegC112();
            r.setCodigoProc((Short) h.get("codDocArrecadacao"));
            r.setUf((String) h.get("uf"));
            r.setNrDocArrecadacao((String) h.get("nrDoc"));
            r.setCodAutenticacao((String) h.get("codAutBanco"));
            r.setValorDoc((Double) h.get("valorDocArrecadacao"));
            r.setDataPagamento((Date) h.get("dataPagamento"));
            r.setDataVencimento((Date) h.get("dataVencimento"));

            toRet.add(r);
        }

        regC100.setRegC112(toRet);
    }

    /**
     * Builds the note's C113 list from two queries: the referenced own notes first, then the
     * referenced third-party notes, each resolved by a further query on its identificador.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(""
                + "select p.identificador as idNotaRef "
                + "from NotaFiscalPropria n "
                + "inner join n.notaReferenciada p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            Long idNotaRef = (Long) h.get("idNotaRef");

            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        q = s.createQuery(""
                + "select p.identificador as idNotaRef "
                + "from NotaFiscalPropria n "
                + "inner join n.notaTerceirosReferenciadas p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            Long idNotaRef = (Long) h.get("idNotaRef");

            toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
        }

        regC100.setRegC113(toRet);
    }

    /**
     * Sets the note's C114 list from its referenced fiscal coupons, reading model, printer serial,
     * COO number, ECF sequence number and emission date through the coupon and its fiscal printer.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();

        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(""
                + "select "
                + "     p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "     p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "     p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "     p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "     p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + " from NotaFiscalPropria n inner join n.cuponsReferenciados p "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC114 r = new RegC114();
            r.setCodModeloDocFiscal((String) h.get("modDocFiscal"));
            r.setNrSerieFabECF((String) h.get("serie"));
            r.setNrDocumento((Integer) h.get("nrSeq"));
            r.setNrCaixa((Short) h.get("nrCaixa"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }

        regC100.setRegC114(toRet);
    }

    /**
     * Maps one referenced own note to C113 records, with the operation indicator taken from the
     * note's nature and emitter 0. A missing identificador gives an empty list.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida                  as entSai, "
                + "     n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao, "
                + "     n.chaveNFE                                       as chaveNFe "
                + "from NotaFiscalPropria n "
                + "where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            r.setIndicadorEmitente((short) 0);
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setChaveNFe((String) h.get("chaveNFe"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Maps one referenced third-party note to C113 records. The participant comes from the
     * supplier billing unit and the date from dataEmissao, while operation and emitter are fixed
     * at 0 and 1.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select "
                + "     n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal, "
                + "     n.serie                                                as serie, "
                + "     n.numeroNota                                           as numeroNota, "
                + "     n.dataEmissao                                          as dataEmissao, "
                + "     n.chaveNFE                                             as chaveNFe "
                + "from NotaFiscalTerceiros n "
                + "where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short) 0);
            r.setIndicadorEmitente((short) 1);
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setChaveNFe((String) h.get("chaveNFe"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Turns each note's C110 observations into Reg450 entries, invoice observations first and
     * internal tax observations second, using the linked billing observation's id and name.
     * Nothing removes repeats, so an observation used on two notes yields two entries.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                RegC110 regC110 = r.getRegC110().get(0);
                for (Object ob : regC110.getObsNotaPropria()) {
                    ObservacaoNotaPropria obsNotaPropria = (ObservacaoNotaPropria) ob;
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsNotaPropria.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsNotaPropria.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }

                for (Object obj : regC110.getObsIntFiscoNFPropria()) {
                    ObservacaoIntFiscalNotaFiscalPropria obsIntFisco = (ObservacaoIntFiscalNotaFiscalPropria) obj;
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(obsIntFisco.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsIntFisco.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
            }
        }
        return toRet;
    }

//***********************CONTEM PRODUTOS DE AJUSTES DE LIVROS E ITENS NOTAS PROPRIAS*****************************************    
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct  "
                + "p.identificador as idProduto, "
                + "p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms, "
                + "p.codigoAuxiliar as codAux "
                + "from Produto p "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c "
                + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            // The same id-or-auxiliary-code rule as for C170 items applies, so an adjustment
            // product gets the same code it would get as a note item.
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
            r.setIdentificador(idProduto);
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Lists the distinct products of period note items (models 01, 1B, 04, situations 00, 01, 06,
     * 07, 08), ordered by product id, with a barcode lookup query per product. Adjustment products
     * are appended after that ordered part.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct  "
                + "i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms, "
                + "i.produto.codigoAuxiliar as codAux "
                + "from ItemNotaFiscalPropria i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where (i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1 "
                + "or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2  "
                + "or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3) "
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + "and i.notaFiscalPropria.empresa=:empresa "
                + "and (i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "order by i.produto.identificador");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg200 r = new Reg200();

            Long idProduto = (Long) h.get("idProduto");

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
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);

        }
        //produtos dos ajustes do livro fiscal
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0) {
                                toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
                            }
                        }
                    }
                }
            }
        }

        return toRet;
    }

    /**
     * Adds up the ICMS share for the destination and origin states and the poverty fund over the
     * note's livros. It returns a C101 only when at least one sum is above zero: sums 0, 0 and 3.5
     * give a record, three zero sums give null.
     */
    private RegC101 getRegC101(List livrosFiscais) {

        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;

        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            vrIcmsDest = vrIcmsDest + lv.getValorIcmsPartilhaDest();
            vrIcmsRem = vrIcmsRem + lv.getValorIcmsPartilhaRem();
            vrFundoPobreza = vrFundoPobreza + lv.getValorFundoPobreza();
        }
        if (vrIcmsDest > 0 || vrIcmsRem > 0 || vrFundoPobreza > 0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }

    /**
     * Groups the livros' observations into C195 records by the id of their billing observation,
     * merging their other-obligation lines into C197 adjustments. An observation without a billing
     * observation never matches and always gets its own C195, while non-null ids stay unique in
     * the list because a record is only created after a failed match.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // Matching C197 records are updated in place inside
                        // getOutrasObrigacoesLivroFiscal; only the unmatched ones come back to be
                        // added.
                        r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                        achou = true;
                    }
                }
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (os.getObsFaturamento() != null) {
                        r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                        r.setDescricaoObservacao(os.getObsFaturamento().getNome());
                    }
                    r.setTextoObs(os.getConteudo());
                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                    lista.add(r);
                }
            }
        }
        return lista;
    }

    /**
     * For each obligation of the observation, adds its base, ICMS and other amounts to every C197
     * in ajustes with the same adjustment-type code and product id. Otherwise it creates a new
     * C197. Only ajustes is searched, so two obligations with the same key in one observation both
     * become new records.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {

        List aux = new ArrayList();

        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;

            for (RegC197 r : ajustes) {

                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms())
                        && out.getProduto().getIdentificador().equals(r.getIdProduto())) {

                    r.setVlrBCIcmsIcmsST(r.getVlrBCIcmsIcmsST() + out.getVlrBCIcmsIcmsST());
                    r.setVlrIcmsIcmsST(r.getVlrIcmsIcmsST() + out.getVlrIcmsIcmsST());
                    r.setVlrOutros(r.getVlrOutros() + out.getVlrOutros());

                    achou = true;
                }
            }

            if (!achou) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());

                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                    c197.setCodAuxProduto(out.getProduto().getCodigoAuxiliar());
                }

                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());

                aux.add(c197);
            }
        }

        return aux;
    }

    /**
     * Returns a Reg190 for the unit of one product, or null when no product has that id; only the
     * first row is used.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  p.identificador = :idProduto");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Reg190 r = new Reg190();

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            return r;
        }
        return null;
    }

    /**
     * Expands each NF-e number-cancellation record of the period and company, with a status in
     * EnumConstNFeStatus.getStatusInutilizadaString, into one RegC100 per number. Each record has
     * situation 05, the range's series and model, and entry/exit indicator 1.
     */
    private Collection<? extends RegC100> getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select n.numeroInicial as numeroInicial, "
                + "n.numeroFinal as numeroFinal, "
                + "n.serie as serie, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal "
                + " from InutilizacaoNumeracaoNFe n "
                + " where n.periodo between :dataIn and :dataFim and n.empresa=:empresa and n.status IN(:inutilizacaoHomologada)");

        q.setParameter("inutilizacaoHomologada", EnumConstNFeStatus.getStatusInutilizadaString());
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;

            Integer numeroInicial = (Integer) h.get("numeroInicial");
            Integer numeroFinal = (Integer) h.get("numeroFinal");
            String serie = (String) h.get("serie");
            String modeloDocFiscal = (String) h.get("codModeloDocFiscal");

            // Both bounds are included: a range from 10 to 12 yields three records numbered 10, 11
            // and 12.
            for (int i = numeroInicial; i <= numeroFinal; i++) {
                RegC100 r = new RegC100();

                r.setNumeroDoc(i);
                r.setSerie(serie);
                r.setCodSituacaoDoc("05");
                r.setCodModDocFiscal(modeloDocFiscal);
                r.setEntSaiNatOP(1);
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Loads every fiscal-book row and every adjustment row of the period once, then matches them
     * to notes in memory by note id and livro id, instead of running one query per note. Each
     * matched livro row map gets an "ajustes" entry listing its adjustment rows, and C101, C190
     * and C195 are rebuilt from those maps.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {

        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);

        for (RegC100 regC100 : registrosC100) {

            List<HashMap> livros = new ArrayList();

            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");

                // Nested scans cost notes × livro rows × adjustment rows comparisons;
                // ToolMethods.isEquals compares the ids rather than relying on reference equality.
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {

                    Long idLivro = (Long) h.get("idLivro");

                    List<HashMap> ajustes = new ArrayList<>();

                    for (HashMap hh : dadosAjustesLivros) {

                        Long idLivroAjuste = (Long) hh.get("idLivro");

                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }

                    // The row map from the query is modified in place; getRegC195Agrupado reads
                    // this "ajustes" key, so it must be set before the three builders run.
                    h.put("ajustes", ajustes);

                    livros.add(h);
                }
            }

            // A note with no matched livros keeps its C101, C190 and C195 untouched, which covers
            // notes in situations outside the five codes of the bulk queries.
            if (ToolMethods.isWithData(livros)) {

                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));

            }

        }

    }

    /**
     * Returns one map per (note, livro) pair for the period's notes of models 01, 1B, 04 and 55 in
     * situations 00, 01, 06, 07 or 08. The query computes the non-taxed amount net of desonerated
     * ICMS and IPI as industry plus commerce, as the entity-based getRegC190 does in Java.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select "
                + "n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "lv.valorFundoPobreza as valorFundoPobreza, "
                + " lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + " lv.cfop.codigo as  codCfop, "
                + " lv.aliquotaIcms as aliquotaIcms, "
                + " lv.valorTotal as valorOperacao, "
                + " lv.valorIcmsTributado as valorBCIcms, "
                + "lv.valorIcms as valorIcms, "
                + "lv.valorBCIcmsSt as valorBCIcmsST, "
                + "lv.valorIcmsSt as valorIcmsST, "
                + "(lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi, "
                + " lv.valorFCP as valorFCP, "
                + "lv.valorFCPSt as valorFCPST, "
                + "lv.valorFCPStRetido as valorFCPSTRet "
                + "from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv "
                + "where "
                + "     (  "
                + "      n.modeloDocFiscal.codigo=:cod1 "
                + "      or "
                + "      n.modeloDocFiscal.codigo=:cod2 "
                + "      or "
                + "      n.modeloDocFiscal.codigo=:cod3 "
                + "      or "
                + "      n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();

    }

    /**
     * Map-row form of getRegC190: rows with equal CST, CFOP and rate share one C190 found through
     * getRegC190(String, String, Double, List), and each row's amounts are added to it and its
     * C191. Two rows of CFOP 5102 at 18.0 with operation values 70 and 30 share one record whose
     * value grows by 100.
     */
    private List getRegC190Agrupado(List<HashMap> livrosFiscais) {
        List toRet = new ArrayList();

        for (HashMap h : livrosFiscais) {

            String codIncIcms = (String) h.get("codIncidenciaIcms");
            String codCfop = (String) h.get("codCfop");
            Double aliquotaIcms = (Double) h.get("aliquotaIcms");
            Double valorOperacao = (Double) h.get("valorOperacao");
            Double valorBCIcms = (Double) h.get("valorBCIcms");
            Double valorIcms = (Double) h.get("valorIcms");
            Double valorBCIcmsST = (Double) h.get("valorBCIcmsST");
            Double valorIcmsST = (Double) h.get("valorIcmsST");
            Double valorNaoTribIcms = (Double) h.get("valorNaoTribIcms");
            Double valorIpi = (Double) h.get("valorIpi");
            Double valorFCP = (Double) h.get("valorFCP");
            Double valorFCPST = (Double) h.get("valorFCPST");
            Double valorFCPSTRet = (Double) h.get("valorFCPSTRet");

            RegC190 r = getRegC190(codIncIcms, codCfop, aliquotaIcms, toRet);
            RegC191 rr = null;
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }

            rr = r.getRegC191();
            r.setIncidenciaIcms(codIncIcms);
            r.setCfop(codCfop);
            r.setAliquotaIcms(aliquotaIcms);

            r.setValorOperacao(valorOperacao + r.getValorOperacao());

            r.setBcCalculoIcms(valorBCIcms + r.getBcCalculoIcms());
            r.setValorIcms(valorIcms + r.getValorIcms());
            r.setBcCalculoIcmsSt(valorBCIcmsST + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(valorIcmsST + r.getValorIcmsST());
            r.setValorNaoTribIcms(valorNaoTribIcms + r.getValorNaoTribIcms());
            r.setValorIpi(valorIpi + r.getValorIpi());

            rr.setValorFCP(valorFCP + rr.getValorFCP());
            rr.setValorFCPST(valorFCPST + rr.getValorFCPST());
            rr.setValorFCPSTRet(valorFCPSTRet + rr.getValorFCPSTRet());

        }
        return toRet;
    }

    /**
     * Map-row form of getRegC101: sums the two state ICMS shares and the poverty fund over the
     * note's livro rows and returns a C101 only when some sum is above zero.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {

        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;

        for (HashMap h : livrosFiscais) {
            vrIcmsDest = vrIcmsDest + (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem = vrIcmsRem + (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza = vrFundoPobreza + (Double) h.get("valorFundoPobreza");
        }
        if (vrIcmsDest > 0 || vrIcmsRem > 0 || vrFundoPobreza > 0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }

    /**
     * Map-row form of getRegC195: every adjustment row of the note's livros is one obligation,
     * grouped by billing observation id and merged within a group by adjustment-type code and
     * product id. Rows (obs 7, type A, product 3, ICMS 10), (obs 7, A, 3, ICMS 5) and (obs 7, B,
     * 3, ICMS 2) give one C195 holding C197 A/3 with ICMS 15 and B/3 with ICMS 2.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (HashMap h : livrosFiscais) {

            List<HashMap> ajustes = (List) h.get("ajustes");

            for (HashMap hh : ajustes) {

                Long idObsFaturamento = (Long) hh.get("idObsFaturamento");
                String nomeObsFaturamento = (String) hh.get("nomeObsFaturamento");
                String conteudo = (String) hh.get("conteudo");
                String codTipoAjuste = (String) hh.get("codTipoAjuste");
                String codAuxProduto = (String) hh.get("codAuxiliarProduto");
                Long idProduto = (Long) hh.get("idProduto");

                Double valorIcms = (Double) hh.get("valorIcms");
                Double valorBcIcms = (Double) hh.get("valorBCIcms");
                Double aliquotaIcms = (Double) hh.get("aliquotaIcms");
                Double valorOutros = (Double) hh.get("valorOutros");

                String descricaoComp = "";

                boolean achou = false;

                // Since a C195 is only created after no match is found, non-null observation ids
                // are unique in lista and at most one record takes the row.
                for (RegC195 r : lista) {

                    if (idObsFaturamento != null && r.getIdObservacao() != null && r.getIdObservacao().equals(idObsFaturamento)) {

                        Boolean achouAjuste = false;

                        for (RegC197 c197 : r.getAjustesLvFiscal()) {

                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();

                            // Adds the row's base, ICMS and other amounts onto an existing C197 of
                            // the same type and product; a new C197 is created only when none
                            // matches.
                            if (codTipoAjuste.equals(codTipoAjuste2)
                                    && idProduto.equals(idProduto2)) {

                                c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                c197.setVlrOutros(c197.getVlrOutros() + valorOutros);

                                achouAjuste = true;
                            }
                        }

                        if (!achouAjuste) {

                            RegC197 c197 = new RegC197();
                            c197.setAliquotaIcms(aliquotaIcms);
                            c197.setCodTipoAjusteApIcms(codTipoAjuste);
                            c197.setDescricaoComp(descricaoComp);

                            if (idProduto != null) {
                                c197.setIdProduto(idProduto);
                                c197.setCodAuxProduto(codAuxProduto);
                            }

                            c197.setVlrBCIcmsIcmsST(valorBcIcms);
                            c197.setVlrIcmsIcmsST(valorIcms);
                            c197.setVlrOutros(valorOutros);

                            r.getAjustesLvFiscal().add(c197);
                        }

                        achou = true;
                    }
                }

                // Rows without a billing observation id, or with an id not yet seen, start a new
                // C195 whose first C197 is built from that row alone.
                if (!achou) {
                    RegC195 r = new RegC195();

                    if (idObsFaturamento != null) {
                        r.setIdObservacao(idObsFaturamento);
                        r.setDescricaoObservacao(nomeObsFaturamento);
                    }

                    r.setTextoObs(conteudo);

                    RegC197 c197 = new RegC197();

                    c197.setAliquotaIcms(aliquotaIcms);
                    c197.setCodTipoAjusteApIcms(codTipoAjuste);
                    c197.setDescricaoComp(descricaoComp);

                    if (idProduto != null) {
                        c197.setIdProduto(idProduto);
                        c197.setCodAuxProduto(codAuxProduto);
                    }

                    c197.setVlrBCIcmsIcmsST(valorBcIcms);
                    c197.setVlrIcmsIcmsST(valorIcms);
                    c197.setVlrOutros(valorOutros);

                    r.getAjustesLvFiscal().add(c197);

                    lista.add(r);
                }
            }
        }
        return lista;
    }

    /**
     * Returns one map per (note, livro, observation, obligation) chain for the same notes as
     * getDadosLivroFiscalAgrupado. The inner joins mean a livro contributes rows only when it has
     * an observation that has at least one other-obligation line.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select "
                + "n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "obs.conteudo as conteudo, "
                + "obs.obsFaturamento.identificador as idObsFaturamento, "
                + "obs.obsFaturamento.nome as nomeObsFaturamento, "
                + "obrig.aliquotaIcms as aliquotaIcms, "
                + "obrig.vlrBCIcmsIcmsST as valorBCIcms, "
                + "obrig.vlrIcmsIcmsST as valorIcms, "
                + "obrig.vlrOutros as valorOutros,  "
                + "obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, "
                + "obrig.produto.identificador as idProduto, "
                + "obrig.produto.codigoAuxiliar as codAuxiliarProduto, "
                + "obrig.descricaoComp as descricaoComp "
                + " from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv "
                + " inner join lv.obsLivroFiscal obs "
                + "inner join obs.outrasObrigLivroFiscal obrig "
                + "where "
                + "     (  "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "     or "
                + "        n.modeloDocFiscal.codigo=:cod2 "
                + "     or  "
                + "       n.modeloDocFiscal.codigo=:cod3 "
                + "    or "
                + "      n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "     n.situacaoDocumento.codigo = :codSitDoc5 )");
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();

    }
}
