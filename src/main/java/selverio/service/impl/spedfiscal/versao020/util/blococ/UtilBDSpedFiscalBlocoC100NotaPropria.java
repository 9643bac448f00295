/*
 * Builds the C block of the fiscal report from a company's own invoices issued within a date
 * range, together with the auxiliary 0-block style records those invoices point to.
 * getBlocoC100NotasProprias is the entry point. It loads C100 headers, each with its C110, C111
 * and C113 sub-records and, outside model "55", its C170 items. It then attaches C101, C190 and
 * C195 totals built from two bulk book queries. From the same period it derives participants,
 * products, operation natures, accounts, units and, optionally, observation records, and finally
 * appends one C100 per unused number. Later steps read what earlier steps stored on the C100
 * objects, so the call order inside the entry point matters, and the utilizaCodAux field set first
 * decides which product code the item and product builders emit.
 */
package selverio.service.impl.spedfiscal.versao020.util.blococ;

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
import java.util.Iterator;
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
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC113;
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
 * Holds no state besides utilizaCodAux. Every query takes its session from CoreBdUtil and turns
 * each row into a map through AliasToEntityMapResultTransformer, so each key read with h.get must
 * match an "as" alias in the HQL string beside it, or the read yields null.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Chooses the product code: when true and a product has a non-empty codigoAuxiliar, that code
     * replaces the numeric id in C170 and Reg200 records. It is overwritten on each call of
     * getBlocoC100NotasProprias and keeps the last call's value between calls.
     */
    Boolean utilizaCodAux = false;

    /**
     * Runs the steps in a fixed order. Headers come first, because the book totals, participant,
     * product and unit steps all walk the C100 list. Book totals come before products and units,
     * because those two add entries for C197 adjustments. Participants come after headers, because
     * they read the C113 references made while loading each header.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Must be set before any builder runs, since getItensDocumentoNotaPropria (reached from
        // the next line) and the product builders read it.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        // All enrichment is skipped when the period has no own invoices; the block then holds only
        // the unused-number records added below.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Fills C101, C190 and C195 on each header from period-wide queries.
            // getUnidMedidasNotaPropriaBlocoC100 and getProdutosNotasFiscaisPropriasBlocoC100 rely
            // on the C195/C197 data set here, so this call has to stay ahead of them.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            // Needs the C113 lists that getNotasFiscaisPropriasBlocoC100 stored on each header, so
            // that persons referenced only by linked documents are added as participants too.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b));
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Observation records (Reg450) are built only when the report settings hold short 1 in
            // gerarBlocoC110; any other value leaves them unset.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        // Unused-number records are appended after the real invoices whether or not any invoice
        // was found, so they always end the C100 list.
        b.getRegistrosC100().addAll(getInutilizacoesNFe(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Loads one C100 header per own invoice of models "01", "1B", "04" or "55" issued in the
     * range, maps its totals, and fills the per-note sub-records (C110, C111, C113, C170) as it
     * goes. Each note may trigger several more queries, so the cost grows with the number of
     * invoices.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select                                                                                         "
                + "    n.naturezaOperacao.entradaSaida           as entSai,                                         "
                + "    n.modeloDocFiscal.codigo                  as codModFiscal,                                   "
                + "    n.unidadeFatCliente.pessoa.identificador  as idPessoa,                                       "
                + "    tf.opcao                                  as codTpFrete,                                     "
                + "    n.situacaoDocumento.codigo                as sitDoc,                                         "
                + "    n.serie                                   as serie,                                          "
                + "    n.numeroNota                              as numNota,                                        "
                + "    n.chaveNFE                                as chaveNfe,                                       "
                + "    n.dataEmissaoNota                         as dataEmissao,                                    "
                + "    n.dataEntradaSaida                        as dataEntSai,                                     "
                + "    n.valoresNfPropria.valorTotal             as valorTotal,                                     "
                + "    n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ,          "
                + "    cp.tpCondicao                             as tpCond,                                         "
                + "    n.valoresNfPropria.valorFrete             as vlrFrete,                                       "
                + "    n.valoresNfPropria.valorSeguro            as vlrSeguro,                                      "
                + "    n.valoresNfPropria.valorDesconto          as vlrDesconto,                                    "
                + "    n.valoresNfPropria.valorDespAcess         as vlrDespAcess,                                   "
                + "    n.valoresNfPropria.valorIcmsTributado     as bcIcms,                                         "
                + "    n.valoresNfPropria.valorIcms              as vlrIcms,                                        "
                + "    n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt,                                      "
                + "    n.valoresNfPropria.bcIcmsSt               as bcIcmsSt,                                       "
                + "    n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio      as vlrIpi,   "
                + "    n.valoresNfPropria.valorPis               as vlrPis,                                         "
                + "    n.valoresNfPropria.valorCofins            as vlrCofins,                                      "
                + "    n.valoresNfPropria.valorCofinsSt          as vlrCofinsST,                                    "
                + "    n.valoresNfPropria.valorPisSt             as vlrPisST,                                       "
                + "    n.valoresNfPropria.valorIcmsDesonerado    as vlrIcmsDesonerado,                              "
                + "    n.identificador                           as identificador                                   "
                + "from NotaFiscalPropria n                                                                         "
                + " left join n.dadosTransNfPropria.tipoFrete tf                                                                 "
                + " left join n.condicaoPagamento cp                                                              "
                + "where                                                                                          "
                + "    (n.modeloDocFiscal.codigo=:cod1                                                              "
                + "     or n.modeloDocFiscal.codigo=:cod2                                                           "
                + "     or n.modeloDocFiscal.codigo=:cod3                                                           "
                + "     or n.modeloDocFiscal.codigo=:cod4                                                           "
                + "     )                                                                                           "
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa                       "
        );


        // These four model codes are the same set used by the participant and book queries. The
        // nature, account, unit and product queries leave out "55".
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // HQL "between" includes both ends, so invoices issued on dataIn and on dataFim are both
        // picked.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Turns each row into a map keyed by the aliases above; the loop reads the values back by
        // those aliases and casts each one to the Java type of its mapped field.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: "+r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            // The participant id is the person behind the billing unit;
            // getParticipantesNotasFiscaisPropriasBlocoC100 emits a Reg150 for the same id, which
            // ties the two records together.
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Compares only the month numbers returned by DateUtil, and only when both dates are
            // present. For example, an invoice issued on the 30th with a departure on the 2nd of
            // the following month loses its departure date, while one with no departure date is
            // left as it is.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            // data de entrada/saida em mes diferente da emissao nao e informada
            if (mesEmissao != null && mesSaida != null && mesEmissao != mesSaida) {
                r.setDataEntSaida(null);
            }
            // Every header built here marks the company itself as issuer (0). Referenced
            // third-party documents use 1 instead (see getNotasTerceirosReferenciadas).
            r.setIndTipoEmitente(0);
            // The payment indicator comes from the payment condition type. Since the condition is
            // a left join, an invoice without one gets the fixed value 2.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // The freight indicator comes from the freight type option. Because that path is
            // left-joined, a missing freight type falls back to 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The exempted ICMS amount is stored as the header's non-taxed rebate value.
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
            // Holds the sum of product and service values that the query computed. If either
            // column is null, the SQL sum is null as well.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Notes whose situation code is in the isDocCancelado set get no C110, C111, C113 or
            // C170 data; their header still goes into the list with the values mapped above.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                // Item lines (C170) are loaded only for models other than "55"; for that model
                // only the header and its analytic totals are produced.
                if (!r.getCodModDocFiscal().equals("55")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            // Each row becomes exactly one header, in query order, including the ones that skipped
            // their sub-records above.
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns true for the situation codes "02", "03", "04" and "05", ignoring case, and false for
     * all others. For example, "05" gives true and "00" gives false. A null code throws a
     * NullPointerException, because equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = ((sitDoc.equalsIgnoreCase("02"))
                || (sitDoc.equalsIgnoreCase("03"))
                || (sitDoc.equalsIgnoreCase("05"))
                || (sitDoc.equalsIgnoreCase("04")));
        return docCancInut;
    }

    /**
     * Builds the C170 item lines of one invoice from its items and their book data, and stores
     * them on the header. The item rows come from one query keyed by the invoice id.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        StringBuilder hql = new StringBuilder();
        // "distinct" works on the whole selected tuple, so two items with identical values in
        // every column would collapse into one C170.
        hql.append("select distinct                                                                                          ");
        hql.append("     p.produto.identificador                 as idProduto,                                               ");
        hql.append("     p.numeroItem                            as numeroItem,                                              ");
        hql.append("     p.produto.nome                          as nomeProduto,                                             ");
        hql.append("     p.quantidadeTotal                       as quantidade,                                              ");
        hql.append("     p.unidadeMedida.sigla                   as sigla,                                                   ");
        // The item value is unit price times total quantity, computed in the query. For example,
        // 2.5 × 4 gives 10.0, and this is before discount.
        hql.append("     (p.valorUnitario * p.quantidadeTotal)   as valorTotal,                                              ");
        hql.append("     p.valorDesconto                         as valorDesconto,                                           ");
        hql.append("     p.modeloFiscal.movimentacaoFisica       as movimentacaoFisica,                                      ");
        hql.append("     p.incidenciaIcms.codigo                 as codIncidenciaIcms,                                       ");
        hql.append("     p.itemNotaLivroFiscal.cfop.codigo       as cfop,                                                    ");
        hql.append("     n.naturezaOperacao.identificador        as idNatOperacao,                                           ");
        hql.append("     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib,                                              ");
        hql.append("     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms,                                            ");
        hql.append("     p.itemNotaLivroFiscal.vrIcms            as valorIcms,                                               ");
        hql.append("     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,                                       ");
        hql.append("     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt,                                          ");
        hql.append("     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt,                                             ");
        hql.append("     p.incidenciaIpi.codigo                  as codIncidenciaIpi,                                        ");
        hql.append("     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado,                                          ");
        hql.append("     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi,                                             ");
        hql.append("     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria,                                          ");
        hql.append("     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio,                                           ");
        hql.append("     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins,                                  ");
        // One base serves both PIS and COFINS: product + insurance + service + accessory expenses
        // + freight − discount. For example, 100 + 5 + 0 + 3 + 7 − 10 gives 105.
        hql.append("     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,");
        hql.append("     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis,                                             ");
        hql.append("     p.itemNotaLivroFiscal.vrPis             as vrPis,                                                   ");
        hql.append("     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins,                                          ");
        hql.append("     p.itemNotaLivroFiscal.vrCofins          as vrCofins,                                                ");
        hql.append("     planoCred.identificador                 as planoContaCred,                                          ");
        hql.append("     planoDeb.identificador                  as planoContaDeb,                                           ");
        hql.append("     n.naturezaOperacao.entradaSaida         as natEntSaida,                                             ");
        hql.append("     p.produto.codigoAuxiliar                as codAux,                                                  ");
        hql.append("     p.itemNotaLivroFiscal.vrIcmsDesonerado  as vrIcmsDesonerado                                    ");
        // Items are inner-joined, so an invoice with no items yields no C170. The account joins
        // are left joins, so items without a crediting or debiting account still appear, with null
        // account ids.
        hql.append("from NotaFiscalPropria n inner join n.itensNotaPropria p                                                 ");
        hql.append("left join p.planoContaCred planoCred                                                                   ");
        hql.append(" left join p.planoContaDeb planoDeb                                                                   ");
        hql.append(" where                                                                                                  ");
        hql.append("    n.identificador  = :idNota                                                                 ");
        Query q = s.createQuery(hql.toString());
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            Long idProduto = (Long) h.get("idProduto");
            // The code defaults to the product id as text; for example, id 123 with codigoAuxiliar
            // "ABC" yields "ABC" when utilizaCodAux is true and "123" otherwise.
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty()) {
                r.setIdCodAuxProduto(codAux);
            }
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // Inverts the stored flag: a stored 1 becomes 0, and any other stored value, or a
            // missing fiscal model value, becomes 1.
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
            // The IPI value is the industry share plus the commerce share. A null in either one
            // throws when it is unboxed for the sum.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS take the same situation code, read from the single
            // codIncidenciaPisCofins column.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // The entry/exit flag of the note's operation nature is copied onto every item line.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);
        }
        // Replaces whatever C170 list the header had with the lines built here; an invoice without
        // items gets an empty list.
        regC100.setRegC170(toRet);
    }

    /**
     * Builds C101, C190 and C195 for each header from LivroFiscal entities. It runs one query per
     * invoice, restricted to situation codes "00", "01", "06", "07" and "08", and passes the
     * resulting books to the three entity-based builders.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Iterator<RegC100> it = registrosC100.iterator(); it.hasNext();) {
            RegC100 regC100 = it.next();
            Long idNota = regC100.getIdentificador();
            // Selects the distinct book entities, so a book reachable more than once through the
            // join is summed only once by the builders.
            Query q = s.createQuery(
                    "select                                                                                                   "
                    + "     distinct lv                                                                                                   "
                    + " from NotaFiscalPropria n inner join n.livrosFiscais lv                                                                "
                    + " where                                                                                                "
                    + "     n.identificador  = :idNota                                                                        "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 or"
                    + "           n.situacaoDocumento.codigo = :codSitDoc2 or"
                    + "           n.situacaoDocumento.codigo = :codSitDoc3 or"
                    + "           n.situacaoDocumento.codigo = :codSitDoc4 or"
                    + "           n.situacaoDocumento.codigo = :codSitDoc5 )"
            );
            q.setLong("idNota", idNota);
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");
            List ret = q.list();
            
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));
            }
        }
    }

    /**
     * Groups the books of one invoice into C190 totals. The grouping key is ICMS situation code,
     * CFOP and ICMS rate. For each group it sums operation value, ICMS base, ICMS, ST base, ST,
     * non-taxed value and IPI, and keeps FCP totals on the group's single C191.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            Object ob = it.next();
            LivroFiscal h = (LivroFiscal) ob;
            // Looks for an existing group with the same key. Two books with keys ("A", "c1", 18.0)
            // and values 100 and 50 therefore end as one C190 with an operation value of 150.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            // A new group gets its own C191 at creation; later books of that group reuse it
            // through getRegC191.
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            // In both cases, the C191 used below is taken from the record itself, so FCP values
            // always land on the C191 of the matched group.
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            // The non-taxed amount is reduced by the exempted ICMS before it is summed. For
            // example, 80 not taxed with 30 exempted adds 50.
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() - h.getValorIcmsDesonerado() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // The three FCP amounts go on the C191, not on the C190, and are summed per group in
            // the same way.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Returns the first group in the list whose rate matches exactly as a double and whose
     * situation code and CFOP match ignoring case, or null when none does. The scan is linear, and
     * a null rate throws when it is unboxed.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Iterator it = toRet.iterator(); it.hasNext();) {
            Object o = it.next();
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds the Reg150 participant list. It first takes the distinct billing persons of the
     * period's invoices, then adds each person referenced by a C113 of any header that is not
     * already present, fetching those one by one from Pessoa.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, BlocoC blocoC) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct                                                                                  "
                + "    p.identificador                     as idPessoa,                                             "
                + "    p.endereco.numero                   as numero,                                               "
                + "    p.endereco.logradouro               as logradouro,                                           "
                + "    p.endereco.complemento              as complemento,                                          "
                + "    p.endereco.bairro                   as bairro,                                               "
                + "    p.complemento.cnpj                  as cnpj,                                                 "
                + "    p.complemento.inscEst               as inscEst,                                              "
                + "    p.complemento.suframa               as suframa,                                              "
                + "    p.nome                              as nome,                                                 "
                + "    p.endereco.cidade.uf.pais.codIbge   as codPais,                                              "
                + "    p.endereco.cidade.uf.codIbge        as codUf,                                                "
                + "    p.endereco.cidade.codIbge           as codCidade                                             "
                + "from NotaFiscalPropria n inner join n.unidadeFatCliente u inner join u.pessoa p                 "
                + "where                                                                                            "
                + "    (   n.modeloDocFiscal.codigo=:cod1                                                             "
                + "     or n.modeloDocFiscal.codigo=:cod2                                                             "
                + "     or n.modeloDocFiscal.codigo=:cod3                                                             "
                + "     or n.modeloDocFiscal.codigo=:cod4                                                             "
                + "     )                                                                                             "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim                                            "
                + "     and n.empresa=:empresa                                                                        "
                + "     and (  n.situacaoDocumento.codigo = :codSitDoc1                                               "
                + "         or n.situacaoDocumento.codigo = :codSitDoc2                                               "
                + "         or n.situacaoDocumento.codigo = :codSitDoc3                                               "
                + "         or n.situacaoDocumento.codigo = :codSitDoc4                                               "
                + "         or n.situacaoDocumento.codigo = :codSitDoc5                                               "
                + "         )                                                                                         "
        );
        // Participants come only from invoices whose situation is "00", "01", "06", "07" or "08".
        // Persons of other invoices appear only if some C113 references them.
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
        List<Reg150> toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // CNPJ and CPF are both filled from the same cnpj column of the person's complement.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        // Second pass: covers people who appear only as issuer or recipient of referenced
        // documents, so every C113 participant code has a matching Reg150.
        for (Iterator<RegC100> it = blocoC.getRegistrosC100().iterator(); it.hasNext();) {
            RegC100 regC100 = it.next();
            // Reads the C113 list set by getDocFiscalReferenciados for each header; headers with
            // no C110 did not go through that step.
            for (Iterator<RegC113> it2 = regC100.getRegC113().iterator(); it2.hasNext();) {
                RegC113 regC113 = it2.next();
                Long idPessoa = regC113.getCodParticipante();
                Boolean achou = false;
                for (Iterator<Reg150> it3 = toRet.iterator(); it3.hasNext();) {
                    Reg150 participante = it3.next();
                    // Compares ids through ToolMethods.isEquals, and stops at the first
                    // participant with the same id.
                    if (ToolMethods.isEquals(participante.getIdPessoa(), idPessoa)) {
                        achou = true;
                        break;
                    }
                }
                // A missing person is queried and appended to the list right away, so a second
                // C113 referencing the same person finds it in the list and no duplicate is
                // created.
                if (!achou) {
                    s = CoreBdUtil.getInstance().getSession();
                    q = s.createQuery(
                            "select distinct                                                                                  "
                            + "    p.identificador                     as idPessoa,                                             "
                            + "    p.endereco.numero                   as numero,                                               "
                            + "    p.endereco.logradouro               as logradouro,                                           "
                            + "    p.endereco.complemento              as complemento,                                          "
                            + "    p.endereco.bairro                   as bairro,                                               "
                            + "    p.complemento.cnpj                  as cnpj,                                                 "
                            + "    p.complemento.inscEst               as inscEst,                                              "
                            + "    p.complemento.suframa               as suframa,                                              "
                            + "    p.nome                              as nome,                                                 "
                            + "    p.endereco.cidade.uf.pais.codIbge   as codPais,                                              "
                            + "    p.endereco.cidade.uf.codIbge        as codUf,                                                "
                            + "    p.endereco.cidade.codIbge           as codCidade                                             "
                            + "from Pessoa p where p.identificador = :idPessoa                                                  "
                    );
                    q.setLong("idPessoa", idPessoa);
                    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                    ret = q.list();
                    for (Iterator it4 = ret.iterator(); it4.hasNext();) {
                        Object o = it4.next();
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
                }
            }
        }
        return toRet;
    }

    /**
     * Returns the first barcode of the product flagged with usarComoCodPrincTrib = 1, or null when
     * there is none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd"
        );
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting the query to one row keeps uniqueResult from failing when several barcodes
        // carry the flag; which one comes back is not fixed by an order clause.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Builds the Reg400 list of distinct operation natures (id and description) used by invoices
     * in the period that have at least one item, because items are inner-joined.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct                                                                                "
                + "    n.naturezaOperacao.identificador as idNatOperacao,                                           "
                + "    n.naturezaOperacao.descricao     as descNatOperacao                                          "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i                                                        "
                + "where                                                                                            "
                + "    (  n.modeloDocFiscal.codigo=:cod1                                                            "
                + "    or n.modeloDocFiscal.codigo=:cod2                                                            "
                + "    or n.modeloDocFiscal.codigo=:cod3                                                            "
                + "    )                                                                                            "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim                                           "
                + "    and n.empresa=:empresa                                                                       "
                + "    and (        n.situacaoDocumento.codigo = :codSitDoc1                                        "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2                                        "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3                                        "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4                                        "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5                                        "
                + "    )"
        );
        // Only three model codes are bound here, so natures used solely by model "55" invoices do
        // not appear in this list.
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
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * 0500 accounts taken from the crediting account of items in the period. The code for the
     * nature of the account is read through the crediting account as well. The path joins are
     * inner joins, so items lacking the crediting account, or its nature, are skipped.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct                                                                                    "
                + "    i.planoContaCred.identificador             as idPlanoCred,                                       "
                + "    i.planoContaCred.dataCadastro              as dataCadastroCred,                                  "
                + "    i.planoContaCred.marca                     as marcaCred,                                         "
                + "    i.planoContaCred.codigo                    as codContaCred,                                      "
                + "    i.planoContaCred.descricao                 as descricaoContaCred,                                "
                + "    i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC                                           "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i                                                           "
                + "where                                                                                                "
                + "    (  n.modeloDocFiscal.codigo=:cod1                                                                "
                + "    or n.modeloDocFiscal.codigo=:cod2                                                                "
                + "    or n.modeloDocFiscal.codigo=:cod3                                                                "
                + "    )                                                                                                "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim                                               "
                + "    and n.empresa=:empresa                                                                           "
                + "    and (         n.situacaoDocumento.codigo = :codSitDoc1                                         "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2                                         "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3                                         "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4                                         "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5                                         "
                + "    )                                                                           "
        );
        // Same three models and five situation codes as the nature query, so accounts used only on
        // model "55" invoices are left out.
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
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // Rows without a crediting account id, or with an id of zero or less, are skipped. The
            // remaining rows each become one Reg500; duplicates are removed only by the query's
            // "distinct".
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
     * Builds Reg190 unit records from the period's items, with both the item unit and the
     * product's own unit. It then adds the unit of each product named in a C197 adjustment with a
     * positive ICMS value.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct                                                                                    "
                + "    i.unidadeMedida.identificador           as idUnidMedida,                                     "
                + "    i.unidadeMedida.sigla                   as sigla,                                            "
                + "    i.unidadeMedida.descricao               as descricao,                                        "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd,                                 "
                + "    i.produto.unidadeMedida.sigla           as siglaProd,                                        "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd                                     "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i                                                        "
                + "where                                                                                            "
                + "    (  n.modeloDocFiscal.codigo=:cod1                                                            "
                + "     or n.modeloDocFiscal.codigo=:cod2                                                           "
                + "     or n.modeloDocFiscal.codigo=:cod3                                                           "
                + "     )                                                                                           "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim                                          "
                + "     and n.empresa=:empresa                                                                      "
                + "     and (n.situacaoDocumento.codigo = :codSitDoc1                                               "
                + "       or n.situacaoDocumento.codigo = :codSitDoc2                                               "
                + "       or n.situacaoDocumento.codigo = :codSitDoc3                                               "
                + "       or n.situacaoDocumento.codigo = :codSitDoc4                                               "
                + "       or n.situacaoDocumento.codigo = :codSitDoc5                                               "
                + "     )                                                                                           "
        );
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
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            // The item's unit is always added; a second record follows only when the product's
            // registered unit differs from it.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals also treats two nulls as equal. For example, an item sold in a unit
            // with id 7 whose product is registered with unit 3 adds both 7 and 3. The list is not
            // deduplicated here, so a unit shared by several rows appears once per row.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        // Relies on the C195/C197 data set by getLivrosFiscaisNotasPropriasBlocoC100Agrupado; run
        // before that step, this loop would find nothing to add.
        for (Iterator<RegC100> it = registrosC100.iterator(); it.hasNext();) {
            RegC100 r100 = it.next();
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (Iterator<RegC195> it2 = r100.getRegC195().iterator(); it2.hasNext();) {
                    RegC195 r195 = it2.next();
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (Iterator<RegC197> it3 = r195.getAjustesLvFiscal().iterator(); it3.hasNext();) {
                            RegC197 r197 = it3.next();
                            // Only adjustments tied to a product and carrying a positive ICMS/ST
                            // value bring in a unit. The added entry is null when the product
                            // query returns no row.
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
     * Collects the invoice's fiscal and invoice observations into a single C110. When that C110
     * exists, it also loads the referenced processes (C111) and documents (C113) for the same
     * invoice.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        // Selects the fiscal-interest observations of the invoice; each returned value is kept as
        // an ObservacaoIntFiscalNotaFiscalPropria in query order.
        Query q = s.createQuery(
                "select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco                                    "
                + " from NotaFiscalPropria n                                                                          "
                + "where                                                                                "
                + "    n.identificador  = :idNota                                                       "
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }
        // Runs a second, separate query for the invoice observations, reusing the same session and
        // the idNota binding pattern.
        q = s.createQuery(
                "select n.observacaoNota as obsNota                                  "
                + " from NotaFiscalPropria n                                                                          "
                + "where                                                                                "
                + "    n.identificador  = :idNota                                                       "
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaPropria = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }
        // A C110 is created when at least one of the two lists has entries, and it holds both
        // lists whole. getInfComplNotasPropriasBlocoC100 later turns them into Reg450 records.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }
        // Always sets a list, so the C110 list is empty rather than absent when the invoice has no
        // observations.
        regC100.setRegC110(toRet);
        if (!regC100.getRegC110().isEmpty()) {
            if (regC100.getIdentificador().longValue() == 58645L) {
                System.out.println("teste");
            }
            // References are loaded only when the invoice has a C110. Headers without one keep
            // whatever C111/C113 lists the record starts with.
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
        }
    }

    /**
     * Builds the C111 process references from the process groups linked to the invoice, taking the
     * process number and the code of the process type as origin.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from GrupoDocumentosRefPR n inner join n.processosReferenciados pr inner join pr.processoFiscal p  where n.notaFiscalPropria.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        regC100.setRegC111(toRet);
    }

    /**
     * Builds the C113 list of documents referenced by the invoice's groups: first the own
     * invoices, then the third-party invoices, each looked up by its id with a further query.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select pp.identificador as idNotaRef                                           "
                + " from GrupoDocumentosRefPR n  inner join n.notasProprias p  inner join p.notaFiscalPropria pp "
                + "where n.notaFiscalPropria.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Each referenced id runs its own query; the returned records are appended in the
            // order the referencing rows arrive.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }
        q = s.createQuery(
                "select pp.identificador as idNotaRef                                              "
                + " from GrupoDocumentosRefPR n  inner join n.notasTerceiros p inner join p.notaFiscalTerceiros pp "
                + " where n.notaFiscalPropria.identificador = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
        }
        // Own references come first in the stored list, followed by third-party ones.
        regC100.setRegC113(toRet);
    }

    /**
     * Maps one referenced own invoice to C113 records. The operation indicator comes from its
     * nature's entry/exit flag and the issuer indicator is fixed at 0. An unknown id yields an
     * empty list.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select                                                                                             "
                + "     n.naturezaOperacao.entradaSaida                  as entSai,                                         "
                + "     n.unidadeFatCliente.pessoa.identificador         as idPessoa,                                       "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,                             "
                + "     n.serie                                          as serie,                                          "
                + "     n.numeroNota                                     as numeroNota,                                     "
                + "     n.dataEmissaoNota                                as dataEmissao,                                    "
                + "     n.chaveNFE                                       as chaveNFe                                        "
                + "from NotaFiscalPropria n                                                                                  "
                + "where                                                                                            "
                + "     n.identificador  = :idNota                                                           "
        );
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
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
     * Maps one referenced third-party invoice to C113 records, using the supplier's person as
     * participant. An id with no invoice yields an empty list.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select                                                                                             "
                + "     n.unidadeFatFornecedor.pessoa.identificador            as idPessoa,                               "
                + "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal,                     "
                + "     n.serie                                                as serie,                                  "
                + "     n.numeroNota                                           as numeroNota,                             "
                + "     n.dataEmissao                                          as dataEmissao,                            "
                + "     n.chaveNFE                                             as chaveNFe                                "
                + "from NotaFiscalTerceiros n                                                                                "
                + "where                                                                                            "
                + "     n.identificador  = :idNota                                                           "
        );
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object ob = it.next();
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            // Operation is fixed at 0 and issuer at 1 for every third-party reference, whatever
            // the document's own direction.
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
     * Turns the C110 observations of all headers into Reg450 records (id and name of the billing
     * observation). Invoice observations come first, then fiscal ones, and there is no
     * deduplication across or within headers.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Iterator it = regC100.iterator(); it.hasNext();) {
            Object o = it.next();
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                // Only the first C110 is read, which is the only one getInformacoesComplementares
                // ever builds.
                RegC110 regC110 = r.getRegC110().get(0);
                for (Iterator it2 = regC110.getObsNotaPropria().iterator(); it2.hasNext();) {
                    Object ob = it2.next();
                    ObservacaoNotaPropria obsNotaPropria = (ObservacaoNotaPropria) ob;
                    Reg450 reg450 = new Reg450();
                    // The id and text come from the linked billing observation; an observation
                    // without one throws a NullPointerException here.
                    reg450.setIdObservacao(obsNotaPropria.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsNotaPropria.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
                for (Iterator it2 = regC110.getObsIntFiscoNFPropria().iterator(); it2.hasNext();) {
                    Object obj = it2.next();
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

    /**
     * Builds one Reg200 for a product referenced by a C197 adjustment, with the same code rule and
     * barcode lookup as the period product list. It returns null when the query yields no row.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        // ncm, genero and cest are left joins, so missing ones give nulls. The paths to the unit
        // and SPED item type are implicit inner joins, so a product missing either one yields no
        // row.
        Query q = s.createQuery(
                "select distinct                                                                                  "
                + " p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida, p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, p.aliquotaIcms as aliquotaIcms, p.codigoAuxiliar as codAux "
                + "from Produto p left join p.ncm nc left join p.genero g left join p.cest c                       "
                + "where                                                                                        "
                + " p.identificador = :idProduto                                                                "
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Returns on the first row; further rows, if any, are ignored.
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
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
            r.setIdentificador(idProduto);
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Builds the Reg200 product list. It starts with the distinct products of the period's items
     * (three models, five situations, ordered by product id) and then adds a product record for
     * each C197 adjustment with a product and a positive ICMS/ST value.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct                                                                                  "
                + " i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, i.produto.aliquotaIcms as aliquotaIcms, i.produto.codigoAuxiliar as codAux "
                + "from ItemNotaFiscalPropria i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.cest c  "
                + "where (i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1                                                             "
                + " or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2                                                              "
                + " or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3)                                                             "
                + " and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim and i.notaFiscalPropria.empresa=:empresa    "
                + " and (i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 or "
                + " i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 or"
                + " i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 or"
                + " i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 or"
                + " i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5 )"
                + " order by i.produto.identificador"
        );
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
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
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
            // Runs one barcode query per product row, so the cost grows with the number of
            // distinct products.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            toRet.add(r);
        }
        // Adjustment products are appended after the ordered list without checking whether they
        // are already in it, so a product can appear twice, and a null is added when
        // getProdutoAjustesFiscais finds no row.
        for (Iterator<RegC100> it = registrosC100.iterator(); it.hasNext();) {
            RegC100 r100 = it.next();
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (Iterator<RegC195> it2 = r100.getRegC195().iterator(); it2.hasNext();) {
                    RegC195 r195 = it2.next();
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (Iterator<RegC197> it3 = r195.getAjustesLvFiscal().iterator(); it3.hasNext();) {
                            RegC197 r197 = it3.next();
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
     * Sums the interstate-sharing values for destination and sender, plus the poverty fund value,
     * over the invoice's books. A C101 is returned only when at least one total is positive; for
     * example, totals 0, 0 and 2.5 give a record, and all zeros give null.
     */
    private RegC101 getRegC101(List livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;
        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            Object o = it.next();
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
     * Groups the books' observations into C195 records keyed by billing-observation id, each
     * carrying the C197 adjustments of its observations. Observations without a billing
     * observation never match, so each one opens its own C195.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Iterator it = livrosFiscais.iterator(); it.hasNext();) {
            Object o = it.next();
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (Iterator<RegC195> it2 = lista.iterator(); it2.hasNext();) {
                    RegC195 r = it2.next();
                    // Matching needs a billing observation on both sides; a C195 created without
                    // an id never absorbs later observations.
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // Existing C197 entries with the same adjustment type and product are
                        // increased in place; only the new entries come back and are appended
                        // here.
                        r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                        achou = true;
                    }
                }
                // A new C195 keeps the text of the first observation that created it; later
                // observations merged into it add adjustments but do not change the text.
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (os.getObsFaturamento() != null) {
                        r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                        r.setDescricaoObservacao(os.getObsFaturamento().getNome());
                    }
                    r.setTextoObs(os.getConteudo());
                    // The list passed is the new record's own list, so each obligation becomes a
                    // C197 unless an earlier one was already merged into it. Matching entries
                    // within the same observation are not merged with each other, because only the
                    // passed list is searched.
                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                    lista.add(r);
                }
            }
        }
        return lista;
    }

    /**
     * Merges each obligation of an observation into the given C197 list when adjustment type code
     * and product id match, adding its ICMS/ST base, ICMS/ST value and other values. Obligations
     * with no match come back as new C197 entries for the caller to append.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (Iterator it2 = os.getOutrasObrigLivroFiscal().iterator(); it2.hasNext();) {
            OutrasObrigLivroFiscal out = (OutrasObrigLivroFiscal) it2.next();
            Boolean achou = false;
            for (Iterator it3 = ajustes.iterator(); it3.hasNext();) {
                RegC197 r = (RegC197) it3.next();
                // The key is adjustment type code plus product id; for example, two obligations of
                // type "T" on product 9 with ICMS 10 and 5 end as a single C197 with 15.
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
                // The product is optional for a new entry; without it, the C197 has no product id
                // or auxiliary code, and the unit and product builders skip it.
                if (out.getProduto() != null ) {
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
     * Returns the unit of one product as a Reg190, or null when the product or its unit is
     * missing, because the unit path is an implicit inner join.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct                                                                                    "
                + "    p.unidadeMedida.identificador           as idUnidMedida,                                     "
                + "    p.unidadeMedida.sigla                   as sigla,                                            "
                + "    p.unidadeMedida.descricao               as descricao                                         "
                + "from Produto p                                                                                    "
                + "where                                                                                            "
                + " p.identificador = :idProduto                                                         "
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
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
     * Turns each unused-number range registered in the period for the company, and carrying the
     * unused status, into one C100 per number. The records hold only number, series, model,
     * situation and direction.
     */
    private Collection<? extends RegC100> getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select n.numeroInicial as numeroInicial, n.numeroFinal as numeroFinal, n.serie as serie, n.modeloDocFiscal.codigo as codModeloDocFiscal  "
                + " from InutilizacaoNumeracaoNFe n  "
                + "where n.periodo between :dataIn and :dataFim and n.empresa=:empresa and n.status = :inutilizacaoHomologada"
        );
        // The status column is compared as text, so the enum value is converted with
        // String.valueOf before it is bound.
        q.setString("inutilizacaoHomologada", String.valueOf(EnumConstNFeStatus.INUTILIZADA.getValue()));
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Iterator it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
            HashMap h = (HashMap) o;
            Integer numeroInicial = (Integer) h.get("numeroInicial");
            // Both ends of the range are included. For example, numbers 10 to 12 give three
            // records (10, 11 and 12), while a range whose end is below its start gives none.
            Integer numeroFinal = (Integer) h.get("numeroFinal");
            String serie = (String) h.get("serie");
            String modeloDocFiscal = (String) h.get("codModeloDocFiscal");
            // cada numero inutilizado vira um registro C100 com situacao 05
            for (int i = numeroInicial; i <= numeroFinal; i++) {
                RegC100 r = new RegC100();
                r.setNumeroDoc(i);
                r.setSerie(serie);
                r.setCodSituacaoDoc("05");
                r.setCodModDocFiscal(modeloDocFiscal);
                // Direction is fixed at 1 for every unused-number record, and no participant,
                // dates or values are set.
                r.setEntSaiNatOP(1);
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Attaches C101, C190 and C195 to each header from two period-wide queries instead of one
     * query per invoice. Book rows are matched to headers by invoice id, and adjustment rows to
     * book rows by book id.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        // Both queries use the same model and situation filters, so only headers whose invoices
        // pass those filters receive book data.
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (Iterator<RegC100> it = registrosC100.iterator(); it.hasNext();) {
            RegC100 regC100 = it.next();
            List<HashMap> livros = new ArrayList();
            for (Iterator<HashMap> it2 = dadosLivros.iterator(); it2.hasNext();) {
                HashMap h = it2.next();
                Long idNota = (Long) h.get("idNota");
                // Each header scans all book rows and each matched book scans all adjustment rows,
                // so the work grows with headers × books × adjustments.
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList();
                    for (Iterator<HashMap> it3 = dadosAjustesLivros.iterator(); it3.hasNext();) {
                        HashMap hh = it3.next();
                        Long idLivroAjuste = (Long) hh.get("idLivro");
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }
                    // The adjustment list is stored in the book row map under "ajustes";
                    // getRegC195Agrupado reads it from there and fails if the key is absent.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }
            // Headers with no matching book row, for instance with a situation outside the filter,
            // keep their C101/C190/C195 as they were.
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }
    }

    /**
     * Returns one map per (invoice, book) pair. The non-taxed value is already reduced by the
     * exempted ICMS and the IPI is already summed in the query; for example, 100 not taxed with 30
     * exempted arrives as 70.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select                                                                                                   "
                + "     n.identificador as idNota, lv.identificador as idLivro, lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, lv.valorFundoPobreza as valorFundoPobreza,  lv.incidenciaIcms.codigo as codIncidenciaIcms, lv.cfop.codigo as  codCfop, lv.aliquotaIcms as aliquotaIcms, lv.valorTotal as valorOperacao, lv.valorIcmsTributado as valorBCIcms, lv.valorIcms as valorIcms, lv.valorBCIcmsSt as valorBCIcmsST, lv.valorIcmsSt as valorIcmsST, (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  lv.valorFCP as valorFCP, lv.valorFCPSt as valorFCPST, lv.valorFCPStRetido as valorFCPSTRet                                                      "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv                                                                "
                + "where                                                                                                "
                + "      (        n.modeloDocFiscal.codigo=:cod1                                                        "
                + "     or n.modeloDocFiscal.codigo=:cod2                                                           "
                + "     or n.modeloDocFiscal.codigo=:cod3                                                           "
                + "     or n.modeloDocFiscal.codigo=:cod4                                                           "
                + "     )                                                                                           "
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa                       "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or                                                 "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or                                                "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or                                                "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or                                                "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )                                                 "
        );
        // Only situation codes "00", "01", "06", "07" and "08" are accepted, which excludes the
        // codes isDocCancelado treats as cancelled.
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
     * Does the same grouping as getRegC190 but reads prepared map values. The key is situation
     * code, CFOP and rate; the totals are summed per group, with FCP values on the group's C191.
     */
    private List getRegC190Agrupado(List<HashMap> livrosFiscais) {
        List toRet = new ArrayList();
        for (Iterator<HashMap> it = livrosFiscais.iterator(); it.hasNext();) {
            HashMap h = it.next();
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

            // Uses the same linear lookup, so rates must be equal as doubles; 18.0 and 18.00001
            // form two groups.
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
            // Each value is added to the group's running total, so two books of one group with
            // operation values 100 and 50 yield 150. A null column throws when it is unboxed.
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
     * Sums the sharing and poverty-fund columns over an invoice's book rows, with the same
     * positive-total rule as getRegC101; a null column throws when it is unboxed.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;
        for (Iterator<HashMap> it = livrosFiscais.iterator(); it.hasNext();) {
            HashMap h = it.next();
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
     * Builds C195 records grouped by billing-observation id from the adjustment rows attached to
     * each book map. Within a group, C197 entries are merged by adjustment type and product, and
     * their ICMS/ST base, ICMS/ST value and other values are summed.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Iterator<HashMap> it = livrosFiscais.iterator(); it.hasNext();) {
            HashMap h = it.next();
            // Expects the "ajustes" list put on each map by
            // getLivrosFiscaisNotasPropriasBlocoC100Agrupado.
            List<HashMap> ajustes = (List<HashMap>) h.get("ajustes");
            for (Iterator<HashMap> it2 = ajustes.iterator(); it2.hasNext();) {
                HashMap hh = it2.next();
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
                // Every C197 built here gets an empty complementary description; the descricaoComp
                // column returned by the query is not read.
                String descricaoComp = "";
                boolean achou = false;
                for (Iterator<RegC195> it3 = lista.iterator(); it3.hasNext();) {
                    RegC195 r = it3.next();

                    // A row without a billing-observation id never joins an existing group and
                    // always opens a new C195.
                    if (idObsFaturamento != null && r.getIdObservacao() != null && r.getIdObservacao().equals(idObsFaturamento)) {
                        Boolean achouAjuste = false;
                        for (Iterator<RegC197> it4 = r.getAjustesLvFiscal().iterator(); it4.hasNext();) {
                            RegC197 c197 = it4.next();
                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();
                            // Merging compares the type code and product id of the row with each
                            // existing C197. For example, rows of type "T" on product 9 with ICMS
                            // 10 and 5 in the same group end as one C197 with 15.
                            if (codTipoAjuste.equals(codTipoAjuste2) && idProduto.equals(idProduto2)) {
                                c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                c197.setVlrOutros(c197.getVlrOutros() + valorOutros);
                                achouAjuste = true;
                            }

                        }
                        // An unmatched row in an existing group becomes a new C197 in that group,
                        // carrying its rate, type, product and values.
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
                        // The scan goes on after a match, so any other C195 with the same id would
                        // also receive the row.
                        achou = true;
                    }
                }
                // A new C195 keeps the text of the first row that created it, and starts with that
                // row's single C197.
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
     * Returns one map per obligation of each observation of each book, with the invoice and book
     * ids used for matching. The path expressions through the billing observation, adjustment type
     * and product are implicit inner joins, so obligations missing any of these are not returned.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select n.identificador as idNota, lv.identificador as idLivro, obs.conteudo as conteudo, obs.obsFaturamento.identificador as idObsFaturamento, obs.obsFaturamento.nome as nomeObsFaturamento, obrig.aliquotaIcms as aliquotaIcms, obrig.vlrBCIcmsIcmsST as valorBCIcms, obrig.vlrIcmsIcmsST as valorIcms, obrig.vlrOutros as valorOutros,  obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, obrig.produto.identificador as idProduto, obrig.produto.codigoAuxiliar as codAuxiliarProduto, obrig.descricaoComp as descricaoComp  from NotaFiscalPropria n inner join n.livrosFiscais lv  inner join lv.obsLivroFiscal obs inner join obs.outrasObrigLivroFiscal obrig                                                                "
                + "where                                                                                                "
                + "      (        n.modeloDocFiscal.codigo=:cod1   "
                + "     or n.modeloDocFiscal.codigo=:cod2   "
                + "     or n.modeloDocFiscal.codigo=:cod3   "
                + "     or n.modeloDocFiscal.codigo=:cod4   "
                + "     )                                                                                           "
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa                       "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or                                                 "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or                                                "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or                                                "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or                                                "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )                                                 "
        );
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
