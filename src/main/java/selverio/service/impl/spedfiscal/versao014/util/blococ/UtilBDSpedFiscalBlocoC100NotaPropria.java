/*
 * Reads one company's own invoices issued within a date range and turns them into C-block records:
 * C100 headers with their C101, C110, C170, C190/C191 and C195/C197 children. It also builds the
 * lists the block refers to: participants, products, natures of operation, accounts, units and
 * observations. getBlocoC100NotasProprias drives the run. It loads the C100 headers first, then
 * attaches tax-book data to each header, and only then builds the product and unit lists, because
 * those two lists also scan the C197 adjustments attached in the tax-book step. Every query runs
 * on the Hibernate session from CoreBdUtil and returns rows as HashMaps keyed by alias, which are
 * copied into record objects. The utilizaCodAux field is set at the start of each run and read by
 * the item and product builders, and voided number ranges are appended last as C100 records of
 * their own.
 */
package selverio.service.impl.spedfiscal.versao014.util.blococ;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeStatus;
import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OutrasObrigLivroFiscal;
import selverio.model.vo.SpedFiscal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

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
 * Keeps one flag between calls. A call with a different flag on the same instance changes the
 * product codes written by any run still in progress on it, so one instance should serve one run
 * at a time.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * When true, C170 and Reg200 product codes use the product's auxiliary code if it is present
     * and non-empty, and otherwise the numeric product id as text. Each call to the entry method
     * overwrites it.
     */
    Boolean utilizaCodAux = false;

    /**
     * Builds the whole block for the period. Order matters: the tax-book step must run before
     * products and units, because both read the C195/C197 adjustments it stores on each C100.
     * Participants, natures and accounts depend only on their own queries. When no invoice is
     * found, none of the reference lists is set and only the voided-number records are added.
     * Reg450 observations are produced only when the SpedFiscal option for C110 equals 1.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // The list returned here is never null, even when no invoice matches, so the size check
        // below and the append at the end can work on it directly.
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Changes each C100 in place, attaching C101, C190 and C195. Nothing is returned, and
            // the later product and unit steps read the C195 data it leaves behind.
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
            // The C100 list is passed so that products named only in adjustment records (C197 with
            // a positive ICMS value) are added after the products found on items.
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Reads the C110 records built while the headers were loaded. Without this option no
            // Reg450 list is set, even though C110 data is still attached to each C100.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        // Voided ranges are appended outside the check above, so they appear even when no invoice
        // was found in the period. They carry no child records.
        b.getRegistrosC100().addAll(getInutilizacoesNFe(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Loads one C100 per own invoice of model 01, 1B, 04 or 55 whose emission date is within the
     * bounds and whose company is the given one. There is no situation filter, so cancelled-type
     * documents are returned as well. Each row is copied field by field. Documents not in a
     * cancelled-type situation also get C110 data and, unless their model code is 55, a C170 item
     * list from one further query per note.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select      n.naturezaOperacao.entradaSaida           as entSai, "
                + "    n.modeloDocFiscal.codigo                  as codModFiscal, "
                + "    n.unidadeFatCliente.pessoa.identificador  as idPessoa, "
                + "    tf.opcao                                  as codTpFrete, "
                + "    n.situacaoDocumento.codigo                as sitDoc, "
                + "    n.serie                                   as serie, "
                + "    n.numeroNota                              as numNota, "
                + "    n.chaveNFE                                as chaveNfe, "
                + "    n.dataEmissaoNota                         as dataEmissao, "
                + "    n.dataEntradaSaida                        as dataEntSai, "
                + "    n.valoresNfPropria.valorTotal             as valorTotal, "
                + "    n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "    cp.tpCondicao                             as tpCond, "
                + "    n.valoresNfPropria.valorFrete             as vlrFrete, "
                + "    n.valoresNfPropria.valorSeguro            as vlrSeguro, "
                + "    n.valoresNfPropria.valorDesconto          as vlrDesconto, "
                + "    n.valoresNfPropria.valorDespAcess         as vlrDespAcess, "
                + "    n.valoresNfPropria.valorIcmsTributado     as bcIcms, "
                + "    n.valoresNfPropria.valorIcms              as vlrIcms, "
                + "    n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt, "
                + "    n.valoresNfPropria.bcIcmsSt               as bcIcmsSt, "
                + "    n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio      as vlrIpi, "
                + "    n.valoresNfPropria.valorPis               as vlrPis, "
                + "    n.valoresNfPropria.valorCofins            as vlrCofins, "
                + "    n.valoresNfPropria.valorCofinsSt          as vlrCofinsST, "
                + "    n.valoresNfPropria.valorPisSt             as vlrPisST, "
                + "    n.identificador                           as identificador "
                + "from NotaFiscalPropria n "
                + " left join n.dadosTransNfPropria.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where "
                + "     (  "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa"
        );
        // These are the four model codes. The participant query binds the same four, while the
        // nature, account, unit and product queries bind only the first three.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // The transformer turns each row into a map keyed by the aliases in the select, so every
        // value below is read by alias and cast to the type the mapped property returns.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            java.util.HashMap h = (java.util.HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Writes each note number to standard output as it is processed. The number must be
            // present, since toString is called on it.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            // The entry/exit date is kept only when its month matches the emission month. For
            // example, an invoice emitted on the 30th of one month and shipped on the 2nd of the
            // next has months m and m+1, so the entry/exit date is cleared. Only the month number
            // is compared, not the year. A missing entry/exit date leaves mesSaida null and skips
            // the check.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            if (mesEmissao != null && mesSaida != null && mesEmissao != mesSaida) {
                r.setDataEntSaida(null);
            }

            // The emitter indicator is 0 on every record built here. The payment type falls back
            // to 2 when the note has no payment condition, and the freight type falls back to 9
            // when it has no freight type. Both values come from left joins, so null is a normal
            // case.
            r.setIndTipoEmitente(0);
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 2);
            }
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate value is fixed at zero for these notes. The remaining amounts
            // are copied as loaded, so a null from the database stays null on the record.
            r.setValorAbatNT(0d);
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
            // The goods total is the product value plus the service value, added together in the
            // query.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // Documents in a situation that isDocCancelado accepts keep only header data. Neither
            // a C110 list nor a C170 list is set on them, so later readers of either list must
            // allow it to be unset.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                if (!r.getCodModDocFiscal().equals("55"))
                    getItensDocumentoNotaPropria(r);
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns true for situation codes 02, 03, 04 and 05, compared without regard to case. The
     * code must not be null, because equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }


    /**
     * Builds the C170 item list for one note from a single distinct query. The query joins the
     * items, their optional credit and debit accounts, and each item's tax-book line. The finished
     * list replaces any C170 list already on the C100.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select distinct      p.produto.identificador                 as idProduto, "
                + "    p.numeroItem                            as numeroItem, "
                + "    p.produto.nome                          as nomeProduto, "
                + "    p.quantidadeTotal                       as quantidade, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    (p.valorUnitario * p.quantidadeTotal)     as valorTotal, "
                + "    p.valorDesconto                         as valorDesconto, "
                + "    p.modeloFiscal.movimentacaoFisica       as movimentacaoFisica, "
                + "    p.incidenciaIcms.codigo                 as codIncidenciaIcms, "
                + "    p.itemNotaLivroFiscal.cfop.codigo       as cfop, "
                + "    n.naturezaOperacao.identificador        as idNatOperacao, "
                + "    p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib, "
                + "    p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms, "
                + "    p.itemNotaLivroFiscal.vrIcms            as valorIcms, "
                + "    p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + "    p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt, "
                + "    p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt, "
                + "    p.incidenciaIpi.codigo                  as codIncidenciaIpi, "
                + "    p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado, "
                + "    p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi, "
                + "    p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria, "
                + "    p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio, "
                + "    p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins, "
                + "    (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,  "
                + "    p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis, "
                + "    p.itemNotaLivroFiscal.vrPis             as vrPis, "
                + "    p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins, "
                + "    p.itemNotaLivroFiscal.vrCofins          as vrCofins, "
                + "    planoCred.identificador                 as planoContaCred, "
                + "    planoDeb.identificador                  as planoContaDeb, "
                + "    n.naturezaOperacao.entradaSaida         as natEntSaida, "
                + "    p.produto.codigoAuxiliar                as codAux "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria p "
                + "left join p.planoContaCred planoCred  "
                + "left join p.planoContaDeb planoDeb  "
                + "where "
                + "    n.identificador  = :idNota");
        // The item value is the unit price times the total quantity, computed in the query; for
        // example, 2.5 × 4 = 10.0. The discount is carried separately and is not subtracted here.
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;
            RegC170 r = new RegC170();

            // The code starts as the numeric product id and is replaced by the auxiliary code only
            // when the flag is on and the code is non-empty. For example, id 812 with auxiliary
            // code 'A-1' gives 'A-1' when the flag is true and '812' otherwise.
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty())
                r.setIdCodAuxProduto(codAux);

            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            // The physical-movement flag is the inverse of the fiscal model's value: a stored 1
            // becomes 0, and any other value, or no value, becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1))
                    r.setMovimentacaoFisica((short) 0);
                else
                    r.setMovimentacaoFisica((short) 1);
            } else
                r.setMovimentacaoFisica((short) 1);

            // The nature of operation and its entry/exit flag come from the note header, so every
            // item of a note carries the same values for both.
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // IPI is industry IPI plus commerce IPI. Both values must be present, because each is
            // unboxed for the addition.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS share one CST and one base, BCGeral. The query computes it as product
            // + insurance + service + accessory expenses + freight − discount; for example, 100 +
            // 5 + 0 + 10 + 20 − 15 = 120.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            toRet.add(r);
        }

        regC100.setRegC170(toRet);
    }

    /**
     * For each C100, loads its distinct tax-book entries, but only when the note's situation is
     * 00, 01, 06, 07 or 08. For any other situation the list is empty, so C190 and C195 become
     * empty lists and C101 becomes null. All three derived records are computed from the same
     * list, with one query per note.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select      distinct lv  "
                    + "from NotaFiscalPropria n "
                    + "inner join n.livrosFiscais lv "
                    + "where "
                    + "     n.identificador  = :idNota "
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                    + "           or n.situacaoDocumento.codigo = :codSitDoc2 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc3 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc4 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc5 "
                    + ")");
            q.setLong("idNota", idNota);
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");
            List ret = q.list();
            // The three setters below run on every C100 that reaches this point, so each one's
            // C190 and C195 lists are replaced, even when they are empty.
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));
            }
        }

    }

    /**
     * Groups the tax-book entries into C190 records keyed by CST, CFOP and ICMS rate, adding each
     * entry's amounts to the record with the same key. Each new C190 gets its own C191 holding the
     * FCP totals. For example, two entries keyed (000, 5102, 18.0) with totals 100 and 50 produce
     * one C190 with an operation value of 150.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Searches the records built so far for the same key. Input order decides the order in
            // which the records appear in the result.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;

            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }

            // For a new record this is the C191 just attached. For a matched record it is the C191
            // created when that record first appeared, so the FCP totals accumulate per key as
            // well.
            rr = r.getRegC191();

            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each amount is added to the running total already on the record, so several entries
            // with one key sum into a single line.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            // The non-taxed value subtracts the exempted ICMS before it is added to the total. For
            // example, 30 not taxed with 10 exempted adds 20.
            r.setValorNaoTribIcms((h.getVrNaoTribIcms() - h.getValorIcmsDesonerado()) + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search that returns the first record matching all three parts of the key, or null.
     * The rate is compared by exact double equality and the CST and CFOP without regard to case,
     * so 18.0 matches 18.0 but not 17.999.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop))
                return r;
        }
        return null;
    }

    /**
     * Loads one Reg150 per distinct person billed by an invoice of the four models in the period
     * whose situation is 00, 01, 06, 07 or 08. This method has package access, unlike the other
     * builders here.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "      p.identificador                     as idPessoa, "
                + "    p.endereco.numero                   as numero, "
                + "    p.endereco.logradouro               as logradouro, "
                + "    p.endereco.complemento              as complemento, "
                + "    p.endereco.bairro                   as bairro, "
                + "    p.complemento.cnpj                  as cnpj, "
                + "    p.complemento.inscEst               as inscEst, "
                + "    p.complemento.suframa               as suframa, "
                + "    p.nome                              as nome,  "
                + "    p.endereco.cidade.uf.pais.codIbge   as codPais, "
                + "    p.endereco.cidade.uf.codIbge        as codUf, "
                + "    p.endereco.cidade.codIbge           as codCidade "
                + "from NotaFiscalPropria n "
                + "inner join n.unidadeFatCliente u "
                + "inner join u.pessoa p "
                + "where "
                + "    (   n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (  n.situacaoDocumento.codigo = :codSitDoc1"
                + "        or n.situacaoDocumento.codigo = :codSitDoc2"
                + "        or n.situacaoDocumento.codigo = :codSitDoc3"
                + "        or n.situacaoDocumento.codigo = :codSitDoc4"
                + "        or n.situacaoDocumento.codigo = :codSitDoc5"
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
            java.util.HashMap h = (java.util.HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The same registration-number column fills both the CNPJ field and the CPF field.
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
     * Returns the first barcode flagged with 1 as the main tax code for the product, or null when
     * none is flagged. setMaxResults(1) keeps uniqueResult from failing when several barcodes are
     * flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where c.usarComoCodPrincTrib=:sim "
                + "and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Loads the distinct natures of operation used by invoices of models 01, 1B and 04 in the
     * period whose situation is 00, 01, 06, 07 or 08. The inner join on items leaves out notes
     * that have no items.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct     n.naturezaOperacao.identificador as idNatOperacao, "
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
                + "    and (     "
                + "       n.situacaoDocumento.codigo = :codSitDoc1"
                + "    or n.situacaoDocumento.codigo = :codSitDoc2"
                + "    or n.situacaoDocumento.codigo = :codSitDoc3"
                + "    or n.situacaoDocumento.codigo = :codSitDoc4"
                + "    or n.situacaoDocumento.codigo = :codSitDoc5"
                + "    )"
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
        for (Object o : ret) {
            java.util.HashMap h = (java.util.HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Accounts come from the items' credit account, and so does the nature code.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        // Uses the same note filter as the nature query: three models, the period, the company and
        // the allowed situations.
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct     i.planoContaCred.identificador             as idPlanoCred, "
                + "    i.planoContaCred.dataCadastro              as dataCadastroCred, "
                + "    i.planoContaCred.marca                     as marcaCred, "
                + "    i.planoContaCred.codigo                    as codContaCred , "
                + "    i.planoContaCred.descricao                 as descricaoContaCred, "
                + "    i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where  "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (         "
                + "        n.situacaoDocumento.codigo = :codSitDoc1 "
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
            java.util.HashMap h = (java.util.HashMap) o;


            // Rows with no credit-account id, or with an id that is not above zero, are skipped,
            // so only accounts with a positive id reach Reg500.
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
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
     * Builds Reg190 unit records from the units of items and of their products, using the
     * three-model note filter. It then adds the units of products named in C197 adjustments with a
     * positive ICMS value. The list is not deduplicated here, so one unit can appear several
     * times.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct     i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where  "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )");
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
            java.util.HashMap h = (java.util.HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            // When the check below finds that the product's unit id differs from the item's, a
            // second record for the product's unit follows the item's unit record.
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (idUnidMedItens != idUnidMedProd) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));

                toRet.add(r);
            }
        }

        // C195 lists are set by getLivrosFiscaisNotasPropriasBlocoC100, so that method must run
        // first. The product builder applies the same positive-ICMS rule, so each adjustment
        // product gets both a Reg200 and a Reg190.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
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
     * Fills one C100's C110 list from two single-column queries on the note: its internal fiscal
     * observation and its note observation. Each list gets one element per row returned, and that
     * element may be null. A C110 is created only when either list is non-empty. The C110 list is
     * set on the C100 in every case, which is why getInfComplNotasPropriasBlocoC100 can test it
     * for emptiness.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();

        //OBSERVACAO INTERNA
        Query q = s.createQuery(
                "select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;

            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        //OBSERVACAO NOTA PROPRIA
        q = s.createQuery(
                "select n.observacaoNota as obsNota"
                + " from NotaFiscalPropria n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaPropria = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;

            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // Both lists are stored on the same single C110, so readers take only the first element of
        // the C110 list.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
    }

    /**
     * Builds C111 records (process number and origin type code) from the note's referenced
     * processes. The list is stored on the C100 even when it is empty.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso"
                + " from NotaFiscalPropria n inner join n.processosReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;

            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            r.setCodOrigem((Short) h.get("codTipoProcesso"));

            toRet.add(r);
        }

        regC100.setRegC111(toRet);
    }

    /**
     * Builds C112 records from the note's referenced collection documents: type code, state
     * abbreviation, number, bank authentication code, value, and due and payment dates. The list
     * is stored even when it is empty.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf, p.numeroDocumento "
                + "as nrDoc, p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao, "
                + "p.dataVencimento as dataVencimento, p.dataPagamento as dataPagamento from  "
                + "NotaFiscalPropria n inner join n.docArrecadacaoReferenciados p "
                + "where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;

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
     * Builds C113 records from both kinds of reference, own invoices first and then third-party
     * invoices. Each referenced id is resolved with one further query, so a note with n references
     * issues n extra queries. The combined list replaces the C113 list on the C100.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select p.identificador as idNotaRef "
                + "from NotaFiscalPropria n inner join n.notaReferenciada p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        q = s.createQuery(
                "select p.identificador as idNotaRef "
                + "from NotaFiscalPropria n inner join n.notaTerceirosReferenciadas p "
                + "where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    /**
     * Builds C114 records from the coupons the note references. Each record takes the coupon's
     * model code, the printer's serial, the coupon's nrCOO, the printer's sequential number as the
     * register number, and the coupon date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq,  "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalPropria n inner join n.cuponsReferenciados p where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;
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
     * Maps one own invoice to C113. The operation indicator comes from the nature's entry/exit
     * flag, and the emitter indicator is fixed at 0. Returns an empty list when the id matches
     * nothing.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select      n.naturezaOperacao.entradaSaida                  as entSai, "
                + "    n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "    n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "    n.serie                                          as serie, "
                + "    n.numeroNota                                     as numeroNota, "
                + "    n.dataEmissaoNota                                as dataEmissao, "
                + "    n.chaveNFE                                       as chaveNFe "
                + "from NotaFiscalPropria n where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;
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
     * Maps one third-party invoice to C113, with the operation indicator fixed at 0 and the
     * emitter indicator at 1. The participant is the supplier unit's person, and the date comes
     * from the invoice's dataEmissao. Returns an empty list when the id matches nothing.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "    n.modeloDocFiscal.codigo                               as codModeloDocFiscal, "
                + "    n.serie                                                as serie, "
                + "    n.numeroNota                                           as numeroNota, "
                + "    n.dataEmissao                                          as dataEmissao, "
                + "    n.chaveNFE                                             as chaveNFe "
                + "from NotaFiscalTerceiros n where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            java.util.HashMap h = (java.util.HashMap) ob;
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
     * Turns the observations held in C110 into Reg450 entries, reading only the first C110 of each
     * C100. Note observations come first, then internal fiscal ones, and each entry takes its
     * billing observation's id and name. C100s without a C110 list contribute nothing. Entries are
     * not deduplicated, so an observation used on two notes yields two entries.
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

    /**
     * Loads one product as a Reg200 for adjustment records. The mapping matches the main product
     * query, including the auxiliary-code rule and the barcode lookup, but is keyed by product id.
     * Only the first row is used, and null is returned when no product matches.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  p.identificador as idProduto, "
                + "    p.nome as nomeProduto,  "
                + "    p.unidadeMedida.sigla as unidadeMedida, "
                + "    p.tipoIemSped.codigo as codTipoItemSped, "
                + "    nc.codigo as codNcm, "
                + "    g.codigo as codGenero,  "
                + "    c.codigo as codCest, "
                + "    p.aliquotaIcms as aliquotaIcms,"
                + "    p.codigoAuxiliar as codAux "
                + "from Produto p  "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c "
                + "where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
            java.util.HashMap h = (java.util.HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty())
                r.setIdCodAuxProduto(codAux);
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
     * Builds Reg200 records from the distinct products on items of models 01, 1B and 04 in the
     * period whose note has an allowed situation, ordered by product id. It then appends the
     * products named in C197 adjustments with a positive ICMS value. The barcode query runs once
     * for each product built.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  "
                + " i.produto.identificador as idProduto, "
                + "    i.produto.nome as nomeProduto, "
                + "    i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "    i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "    nc.codigo as codNcm, "
                + "    g.codigo as codGenero, "
                + "    c.codigo as codCest, "
                + "    i.produto.aliquotaIcms as aliquotaIcms, "
                + "    i.produto.codigoAuxiliar as codAux "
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
            java.util.HashMap h = (java.util.HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && codAux != null && !codAux.isEmpty())
                r.setIdCodAuxProduto(codAux);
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

        // Reads the C195/C197 data set by the tax-book step, so the entry method has to run that
        // step before calling this one.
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
     * Sums the destination-share ICMS, sender-share ICMS and fundo pobreza values over the note's
     * tax-book entries. A C101 is returned only when at least one total is positive: 12.5, 0 and
     * 2.0 give a C101, while three zeros or an empty list give null.
     */
    private RegC101 getRegC101(List livrosFiscais) {
        Double vrIcmsDest = 0d;
        Double vrIcmsRem = 0d;
        Double vrFundoPobreza = 0d;
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            vrIcmsDest += lv.getValorIcmsPartilhaDest();
            vrIcmsRem += lv.getValorIcmsPartilhaRem();
            vrFundoPobreza += lv.getValorFundoPobreza();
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
     * Builds C195 records from each tax-book entry's observations, merging by billing-observation
     * id. An observation whose id matches an existing C195 adds its adjustments to that record.
     * Otherwise a new C195 is created, taking the billing observation's id and name when one is
     * present, plus the observation's text. Observations without a billing observation never match
     * an existing record, so each gets its own C195. When observations merge, only the first one's
     * text is kept.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // The called method updates matching adjustments in place and returns only
                        // the new ones, which are appended here. Without this append, new
                        // adjustments would be lost.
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
     * Merges one observation's other obligations into the given C197 adjustments, keyed by
     * adjustment type code and product id; two missing products count as equal. A match has its
     * base, ICMS and other values added to. An unmatched obligation becomes a new C197 that is
     * returned and is not put into the given list. For example, an existing adjustment (type T,
     * product 7, ICMS 10) plus an obligation (T, 7, ICMS 4) ends with ICMS 14, and nothing is
     * returned.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            for (RegC197 r : ajustes) {
                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms())
                        && (out.getProduto() == null ? r.getIdProduto() == null : out.getProduto().getIdentificador().equals(r.getIdProduto()))) {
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
     * Loads the unit of one product as a Reg190. Returns null when no product has this id.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct     p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  p.identificador = :idProduto");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
            java.util.HashMap h = (java.util.HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            return r;
        }
        return null;
    }

    /**
     * Expands each voided numbering range in the period, for the company and with the status from
     * EnumConstNFeStatus, into one C100 per number. Each record has situation 05, the range's
     * series and model, and entry/exit flag 1. No dates, values or children are set, so these
     * records carry no identifier for the later steps.
     */
    private Collection<? extends RegC100> getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select n.numeroInicial as numeroInicial, "
                + "n.numeroFinal as numeroFinal, "
                + "n.serie as serie, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal  "
                + "from InutilizacaoNumeracaoNFe n  "
                + "where n.periodo between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and n.status IN(:inutilizacaoHomologada)");
        // The status comes from EnumConstNFeStatus and is matched through the IN clause of the
        // query.
        q.setParameter("inutilizacaoHomologada", EnumConstNFeStatus.getStatusInutilizadaString());
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            java.util.HashMap h = (java.util.HashMap) o;

            // Both bounds are unboxed by the loop, so each must be present. When the initial
            // number is greater than the final one, the loop adds nothing.
            Integer numeroInicial = (Integer) h.get("numeroInicial");
            Integer numeroFinal = (Integer) h.get("numeroFinal");
            String serie = (String) h.get("serie");
            String modeloDocFiscal = (String) h.get("codModeloDocFiscal");

            // one C100 record per number in the voided range
            for (int i = numeroInicial; i <= numeroFinal; i++) {
                RegC100 r = new RegC100();
                // For example, a range from 10 to 12 yields records numbered 10, 11 and 12, and
                // equal bounds yield a single record.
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

}
