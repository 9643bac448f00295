/*
 * Builds block C data for invoices the company issued itself over a date range, running HQL
 * queries through Hibernate and copying each alias-keyed result map into register objects. The
 * public entry point first loads the C100 headers. Only when at least one exists does it fill each
 * header's C190 summaries from its fiscal book entries and collect the Reg150 participants. The
 * period helpers share one query shape: the same four model codes, the date range and the company,
 * often also five situation codes. The per-note helpers instead take a RegC100, query by its
 * identificador and store child lists back on it.
 */
package selverio.service.impl.spedfiscal.versao007.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg190;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.Reg400;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.Reg500;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao007.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Declares no fields, so results depend only on the arguments and on the Session each method gets
 * from CoreBdUtil; nothing is cached from one call to the next.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Returns a BlocoC whose C100 list is always set, even to an empty list. C190 summaries and
     * participants are filled only when that list has entries; otherwise they keep whatever BlocoC
     * starts with. The participants query reuses the same range and company but also filters by
     * situation code, so it can cover fewer notes than the C100 list does.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        // The null and empty check skips one C190 query per note and the participants query when
        // the period has no matching note.
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Works on the same RegC100 objects already held by b and sets their C190 lists in
            // place, so b's list does not need to be set again afterwards.
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        }
        return b;
    }

    /**
     * Runs one query and builds one RegC100 per result row. The HQL has no order by, so the order
     * of the C100 list is whatever the database returns.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // HQL turns implicit paths such as n.naturezaOperacao, n.modeloDocFiscal,
        // n.situacaoDocumento and n.unidadeFatCliente.cliente.pessoa into inner joins, so a note
        // missing any of them is not returned. Freight type and payment condition use explicit
        // left joins, so their absence only yields nulls. valorProdServ is added up in the
        // database; if either term is null, the SQL sum is null.
        Query q = s.createQuery(
            "select " +
                    "     n.naturezaOperacao.entradaSaida           as entSai, " +
                    "     n.modeloDocFiscal.codigo                  as codModFiscal, " +
                    "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, " + 
                    "     tf.opcao                                  as codTpFrete, " +
                    "     n.situacaoDocumento.codigo                as sitDoc, " +
                    "     n.serie                                   as serie, " +
                    "     n.numeroNota                              as numNota, " +
                    "     n.chaveNFE                                as chaveNfe, " +
                    "     n.dataEmissaoNota                         as dataEmissao, " +
                    "     n.dataEntradaSaida                        as dataEntSai, " +
                    "     n.valoresNfPropria.valorTotal             as valorTotal, " +
                    "     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, " +
                    "     cp.tpCondicao                             as tpCond, " +
                    "     n.valoresNfPropria.valorFrete             as vlrFrete, " +
                    "     n.valoresNfPropria.valorSeguro            as vlrSeguro, " +
                    "     n.valoresNfPropria.valorDesconto          as vlrDesconto, " +
                    "     n.valoresNfPropria.valorDespAcess         as vlrDespAcess, " +
                    "     n.valoresNfPropria.valorIcmsTributado     as bcIcms, " +
                    "     n.valoresNfPropria.valorIcms              as vlrIcms, " +
                    "     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt, " +
                    "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt, " +
                    "     n.valoresNfPropria.valorIpiIndustria      as vlrIpi, " +
                    "     n.valoresNfPropria.valorPis               as vlrPis, " +
                    "     n.valoresNfPropria.valorCofins            as vlrCofins, " +
                    "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST, " +
                    "     n.valoresNfPropria.valorPisSt             as vlrPisST, " +
                    "     n.identificador                           as identificador " +
                    "from NotaFiscalPropria n  " +
                    "left join n.dadosTransNfPropria.tipoFrete tf " +
                    "left join n.condicaoPagamento cp " +
                    "where      " +
                    "        (        " +
                    "           n.modeloDocFiscal.codigo=:cod1     " +
                    "        or n.modeloDocFiscal.codigo=:cod2     " +
                    "        or n.modeloDocFiscal.codigo=:cod3     " +
                    "        or n.modeloDocFiscal.codigo=:cod4     " +
                    "        ) " +
                    " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");

        // The four model codes are bound as strings. The same four literals are repeated in every
        // period query in this class, so changing the set of accepted models means editing each
        // query.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // between includes both ends of the range. setDate binds date-only values for dataIn and
        // dataFim.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);

        // With this transformer each row becomes a map keyed by the select aliases. Every key
        // passed to h.get must match its alias exactly, including case: "vlrCofinsST" works,
        // "vlrCofinsSt" would return null.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();

            // Each cast must match the mapped Java type of its column; a wrong cast fails with
            // ClassCastException at run time, not at compile time.
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Writes each note number to standard output as the rows are mapped.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());

            r.setChaveNFe((String) h.get("chaveNfe"));
            // The nature's entradaSaida is unboxed to a short, so this line needs the value to be
            // non-null.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // emissao propria
            r.setIndTipoEmitente(0);

            // When the note has no payment condition, the left join gives null and the payment
            // indicator falls back to 2. Otherwise tpCondicao is copied unchanged; for example, a
            // condition with tpCondicao 1 gives indicator 1.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // Same fallback pattern for freight: a note without a freight type gets indicator 9,
            // and any other note takes the option value of its type.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie((String) h.get("serie"));
            // The abatement value is fixed at zero; no column feeds it.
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
            // The goods total is the database sum of product and service values. For example,
            // products 800.0 plus services 200.0 give 1000.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            // identificador is the key the per-note helpers use later to query this note's books,
            // items and references.
            r.setIdentificador((Long) h.get("identificador"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns true only for situation codes 02, 03, 04 and 05, compared ignoring case. None of
     * these is among the five codes (00, 01, 06, 07, 08) that the period queries accept. A null
     * sitDoc throws NullPointerException.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut =
            sitDoc.equalsIgnoreCase("02")
                    || sitDoc.equalsIgnoreCase("03")
                    || sitDoc.equalsIgnoreCase("05")
                    || sitDoc.equalsIgnoreCase("04");

        return docCancInut;
    }

    /**
     * Loads the items of one note, identified by regC100.getIdentificador(), and replaces its C170
     * list with them. A note with no items gets an empty list, not null.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        // BCGeral is computed in the database. For example, product 100 + insurance 5 + service 0
        // + accessory expenses 2 + freight 10 − discount 7 gives 110; a null in any term makes the
        // whole value null. distinct removes only rows that are identical in every selected
        // column. Implicit paths such as p.produto, p.unidadeMedida and p.itemNotaLivroFiscal
        // become inner joins, so items without them are left out.
        Query q =
            s.createQuery(
                "select distinct " +
                        "     p.produto.identificador                 as idProduto, " +
                        "     p.numeroItem                            as numeroItem, " +
                        "     p.produto.nome                          as nomeProduto, " +
                        "     p.quantidadeTotal                       as quantidade, " +
                        "     p.unidadeMedida.sigla                   as sigla, " +
                        "     p.itemNotaLivroFiscal.valorTotal        as valorTotal, " +
                        "     p.valorDesconto                         as valorDesconto, " +
                        "     p.modeloFiscal.movimentacaoFisica                    as movimentacaoFisica, " +
                        "     p.incidenciaIcms.codigo                 as codIncidenciaIcms, " +
                        "     p.itemNotaLivroFiscal.cfop.codigo       as cfop, " +
                        "     nat.identificador        as idNatOperacao, " +
                        "     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib, " +
                        "     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms, " +
                        "     p.itemNotaLivroFiscal.vrIcms            as valorIcms, " +
                        "     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, " +
                        "     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt, " +
                        "     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt, " +
                        "     p.incidenciaIpi.codigo                  as codIncidenciaIpi, " +
                        "     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado, " +
                        "     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi, " +
                        "     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria, " +
                        "     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio, " +
                        "     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins, " +
                        "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, " +
                        "     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis, " +
                        "     p.itemNotaLivroFiscal.vrPis             as vrPis, " +
                        "     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins, " +
                        "     p.itemNotaLivroFiscal.vrCofins          as vrCofins, " +
                        "     p.planoContaCred.identificador          as planoContaCred, " +
                        "     p.planoContaDeb.identificador           as planoContaDeb, " +
                        "     nat.entradaSaida         as natEntSaida " +
                        "from NotaFiscalPropria n " +
                        "inner join n.itensNotaPropria p " +
                        "left join p.modeloFiscal mod " +
                        "left join mod.naturezaOperacao n " +
                        "left join n.naturezaOperacao nat " +
                        "where     " +
                        "  n.identificador  = :idNota");

        // setLong takes a primitive, so the note's identificador is unboxed here and must not be
        // null.
        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem(((Integer) h.get("numeroItem")));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            r.setMovimentacaoFisica((Short) h.get("movimentacaoFisica"));
            r.setCfop((String) h.get("cfop"));
            r.setCodNatOperacao((Long) h.get("idNatOperacao"));
            r.setCstIcms((String) h.get("codIncidenciaIcms"));
            r.setValorBCIcms((Double) h.get("vrIcmsTrib"));
            r.setAliqIcms((Double) h.get("aliquotaIcms"));
            r.setVlrIcms((Double) h.get("valorIcms"));
            r.setVlrBCIcmsST((Double) h.get("vrBcCalculoIcmsSt"));
            r.setVlrIcmsSt((Double) h.get("valorIcmsSt"));
            r.setAliquotaST((Double) h.get("aliquotaIcmsSt"));
            r.setCstIpi(((String) h.get("codIncidenciaIpi")));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // The IPI value adds the industry and commerce parts. For example, 12.0 + 3.5 gives
            // 15.5. Both are unboxed for the addition, so both columns must be non-null.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // The single incidence code read from incidenciaPisCofins becomes the CST for PIS here
            // and the CST for COFINS a few lines below.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // The PIS base and, further down, the COFINS base both take the same BCGeral value.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // Stores the entry or exit flag of the nature reached through the item's fiscal model;
            // it is null when the left-joined chain has no nature.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            toRet.add(r);
        }
        // Replaces any C170 list the note already had with the list built here.
        regC100.setRegC170(toRet);
    }

    /**
     * Runs one query per note, so a period with N notes costs N round trips. Each note's C190 list
     * is replaced by the summaries built from its own fiscal book entries only.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();

            // Selects whole LivroFiscal entities instead of projected columns, because getRegC190
            // navigates their incidence, CFOP and observation associations. distinct stops a book
            // joined more than once from being counted twice in the sums.
            Query q =
                s.createQuery(
                    "select " +
                            "     distinct lv " +
                            " from NotaFiscalPropria n " +
                            "inner join n.livrosFiscais lv " +
                            "where     " +
                            "  n.identificador  = :idNota");

            q.setLong("idNota", idNota);

            List ret = q.list();
            regC100.setRegC190(getRegC190(ret));
        }
    }

    /**
     * Groups the books by the key (ICMS incidence code, CFOP code, ICMS rate) and adds their
     * amounts into one RegC190 per key. Example: books (000, 5102, 18.0, total 100) and (000,
     * 5102, 18.0, total 50) make one record with operation value 150. A third book at rate 12.0
     * adds a second record. Records keep the order in which each key first appears.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;

            // Looks for an existing record with the same key among those built so far for this
            // note only; records are never shared between notes.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);

            // A new record is added to the list before its sums are set, so later books with the
            // same key find it through the lookup.
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }

            // Rewrites the key fields even on a match. Because the lookup ignores case, the stored
            // CST and CFOP take the spelling of the last matching book.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each sum adds the book's value to the record's current value. The first addition on
            // a new record therefore needs RegC190's getters to start at zero, not null, and each
            // book value is unboxed, so none may be null.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI adds both the industry and commerce parts of each book. For example, books with
            // 10 + 2 and 5 + 0 give 17 in one record.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            // Passes the record's current C195 list in and stores the same list back after
            // getRegC195 appends to it. The record must therefore start with a non-null,
            // modifiable list.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Returns the first record whose ICMS rate is exactly equal as a double and whose incidence
     * code and CFOP match ignoring case, or null if none match. For example, 18.0 and 18.00 match,
     * but 17.999 and 18.0 do not. The search is linear over the list, and a null rate on either
     * side throws NullPointerException.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {

        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc))
                    && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Appends one RegC195 per observation to the given list and returns that same list. Nothing is
     * merged, so two books in one group that carry the same observation give two C195 entries.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {

        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            // The observation id is set only when a billing observation is linked; otherwise
            // RegC195 keeps its own default id.
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
            }
            r.setTextoObs(os.getConteudo());

            List aux = new ArrayList();
            // Each other obligation becomes a RegC197 inside its observation's C195. The
            // adjustment type is read without a null check, while the product is optional. The
            // obligations collection itself must be non-null for the loop to run.
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null)
                    c197.setIdProduto(out.getProduto().getIdentificador());
                c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
                c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
                c197.setVlrOutros(out.getVlrOutros());
                aux.add(c197);
            }
            r.setAjustesLvFiscal(aux);
            regC195.add(r);
        }
        return regC195;
    }

    /**
     * Package-private, unlike the other helpers. Returns one Reg150 per distinct row of
     * participant data for the period. Only notes in the five listed situations count here, while
     * the C100 query has no situation filter. A client that appears only on a note in another
     * situation therefore has no participant entry.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // The explicit inner joins through unidadeFatCliente, cliente and pessoa, plus implicit
        // paths such as p.endereco.cidade.uf.pais, drop any note whose client chain or location
        // chain is incomplete. distinct applies to every selected column, so one person yields one
        // row as long as those columns have one value per person.
        Query q =
                s.createQuery(
                        "select distinct " +
                                "     p.identificador                     as idPessoa, " +
                                "     p.endereco.numero                   as numero, " +
                                "     p.endereco.logradouro               as logradouro, " +
                                "     p.endereco.complemento              as complemento, " +
                                "     p.endereco.bairro                   as bairro, " +
                                "     p.complemento.cnpj                  as cnpj, " +
                                "     p.complemento.inscEst               as inscEst, " +
                                "     p.complemento.suframa               as suframa, " +
                                "     p.nome                              as nome, " +
                                "     p.endereco.cidade.uf.pais.codIbge   as codPais, " +
                                "     p.endereco.cidade.uf.codIbge        as codUf, " +
                                "     p.endereco.cidade.codIbge           as codCidade " +
                                "from NotaFiscalPropria n " +
                                "inner join n.unidadeFatCliente u " +
                                "inner join u.cliente c " +
                                "inner join c.pessoa p " +
                                "where     " +
                                "   (   n.modeloDocFiscal.codigo=:cod1 " +
                                "     or n.modeloDocFiscal.codigo=:cod2 " +
                                "     or n.modeloDocFiscal.codigo=:cod3 " +
                                "     or n.modeloDocFiscal.codigo=:cod4 " +
                                "     ) " +
                                "    and n.dataEmissaoNota between :dataIn and :dataFim " +
                                "    and n.empresa=:empresa " +
                                "    and ( " +
                                " n.situacaoDocumento.codigo = :codSitDoc1 " +
                                "    or n.situacaoDocumento.codigo = :codSitDoc2 " +
                                "    or n.situacaoDocumento.codigo = :codSitDoc3 " +
                                "    or n.situacaoDocumento.codigo = :codSitDoc4 " +
                                "    or n.situacaoDocumento.codigo = :codSitDoc5 " +
                                "    )");

        // The same four model codes as the C100 query, plus five situation codes. The same nine
        // bindings are repeated in each period query below.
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
        // Maps each distinct row to a Reg150. The person's identificador becomes the participant
        // id, the same value the C100 records carry in idParticipante.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();

            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // The complement keeps a CPF in its cnpj column, so the CPF is read from the "cnpj"
            // alias.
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
     * Lists the distinct products on items of notes in the period and the accepted situations. NCM
     * and genre use left joins, so their codes may be null. The other product paths are implicit
     * inner joins and drop items whose product has no unit or SPED item type. Each product then
     * costs one more query for its barcode.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        
        Session s = CoreBdUtil.getInstance().getSession();

        Query q =
                s.createQuery(
                    "select distinct " +
                            "     i.produto.identificador         as idProduto, " +
                            "     i.produto.nome                  as nomeProduto, " +
                            "     i.produto.unidadeMedida.sigla   as unidadeMedida, " +
                            "     i.produto.tipoIemSped.codigo    as codTipoItemSped, " +
                            "     nc.codigo                       as codNcm, " +
                            "     g.codigo                        as codGenero, " +
                            "     i.produto.aliquotaIcms          as aliquotaIcms " +
                            "from NotaFiscalPropria n  " +
                            "inner join n.itensNotaPropria i " +
                            "left  join i.produto.ncm nc " +
                            "left  join i.produto.genero g " +
                            "where      " +
                            "   (   n.modeloDocFiscal.codigo=:cod1 " +
                            "     or n.modeloDocFiscal.codigo=:cod2  " +
                            "     or n.modeloDocFiscal.codigo=:cod3  " +
                            "     or n.modeloDocFiscal.codigo=:cod4 " +
                            "     ) " +
                            "     and n.dataEmissaoNota between :dataIn and :dataFim " +
                            "     and n.empresa = :empresa " +
                            "     and ( " +
                            "         n.situacaoDocumento.codigo = :codSitDoc1 " +
                            "     or n.situacaoDocumento.codigo = :codSitDoc2 " +
                            "     or n.situacaoDocumento.codigo = :codSitDoc3 " +
                            "     or n.situacaoDocumento.codigo = :codSitDoc4 " +
                            "     or n.situacaoDocumento.codigo = :codSitDoc5 " +
                            "     )");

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
            Reg200 r = new Reg200();

            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            // Looks up the barcode separately for each product as it is mapped.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one barcode flagged with 1 in usarComoCodPrincTrib for the product, or null when
     * none is flagged. setMaxResults(1) keeps uniqueResult from failing when several are flagged;
     * with no order by, the database decides which one comes back.
     */
    private String getCodigoBarrasProduto(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
            s.createQuery("select c.codigoBarras from CodigoBarras c " +
                    "where c.usarComoCodPrincTrib=:sim " +
                    "and c.produto.identificador=:idProd");
        // idProduto is unboxed for setLong, so a product row without an id fails here.
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();

    }

    /**
     * Lists distinct operation natures of the period's notes in the accepted situations. The inner
     * join on items means a note without items adds no nature.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q =
            s.createQuery("select distinct " +
                    "    n.naturezaOperacao.identificador as idNatOperacao, " +
                    "    n.naturezaOperacao.descricao     as descNatOperacao " +
                    "from NotaFiscalPropria n " +
                    "inner join n.itensNotaPropria i " +
                    "where     " +
                    " (  n.modeloDocFiscal.codigo=:cod1" +
                    "    or n.modeloDocFiscal.codigo=:cod2" +
                    "    or n.modeloDocFiscal.codigo=:cod3" +
                    "    or n.modeloDocFiscal.codigo=:cod4 " +
                    "    ) " +
                    " and n.dataEmissaoNota between :dataIn and :dataFim" +
                    " and n.empresa=:empresa" +
                    " and ( " +
                    "    n.situacaoDocumento.codigo = :codSitDoc1" +
                    " or n.situacaoDocumento.codigo = :codSitDoc2" +
                    " or n.situacaoDocumento.codigo = :codSitDoc3" +
                    " or n.situacaoDocumento.codigo = :codSitDoc4" +
                    " or n.situacaoDocumento.codigo = :codSitDoc5" +
                    ")");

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
            Reg400 r = new Reg400();

            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }

        return toRet;
    }

    /**
     * Distinct credit accounts used on items. The implicit paths i.planoContaCred and
     * i.planoContaCred.naturezaOperacaoPC make inner joins, so an item is skipped when it lacks
     * the credit account or its nature. The codNatPC comes from the credit account itself.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q =
            s.createQuery("select distinct " +
                    "    i.planoContaCred.identificador             as idPlanoCred, " +
                    "    i.planoContaCred.dataCadastro              as dataCadastroCred, " +
                    "    i.planoContaCred.marca                     as marcaCred, " +
                    "    i.planoContaCred.codigo                    as codContaCred, " +
                    "    i.planoContaCred.descricao                 as descricaoContaCred, " +
                    "    i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC " +
                    "from NotaFiscalPropria n " +
                    "inner join n.itensNotaPropria i " +
                    "where     " +
                    " (  n.modeloDocFiscal.codigo=:cod1" +
                    "    or n.modeloDocFiscal.codigo=:cod2" +
                    "    or n.modeloDocFiscal.codigo=:cod3" +
                    "    or n.modeloDocFiscal.codigo=:cod4 " +
                    "    ) " +
                    " and n.dataEmissaoNota between :dataIn and :dataFim" +
                    " and n.empresa=:empresa" +
                    " and ( " +
                    "         n.situacaoDocumento.codigo = :codSitDoc1 " +
                    "     or n.situacaoDocumento.codigo = :codSitDoc2 " +
                    "     or n.situacaoDocumento.codigo = :codSitDoc3 " +
                    "     or n.situacaoDocumento.codigo = :codSitDoc4 " +
                    "     or n.situacaoDocumento.codigo = :codSitDoc5 " +
                    "     )");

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

            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // Only a non-null, positive credit account id produces a Reg500; rows with a null or
            // non-positive id are skipped.
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();

                r.setIdPlanoContas(idPlanoContaCred);

                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                // marca is cast to Integer, so the mapped type of that column must be Integer.
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNatPC((String) h.get("codNatPC"));

                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Lists the units used by items, and the product's own unit when it differs. Duplicates are
     * not removed across rows. For example, rows (UN item, CX product) and (UN item, KG product)
     * give UN, CX, UN, KG.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        
        Session s = CoreBdUtil.getInstance().getSession();

        Query q =
            s.createQuery("select distinct " +
                    "    i.unidadeMedida.identificador           as idUnidMedida, " +
                    "    i.unidadeMedida.sigla                   as sigla, " +
                    "    i.unidadeMedida.descricao               as descricao, " +
                    "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, " +
                    "    i.produto.unidadeMedida.sigla           as siglaProd, " +
                    "    i.produto.unidadeMedida.descricao       as descricaoProd " +
                    "from NotaFiscalPropria n " +
                    "inner join n.itensNotaPropria i " +
                    "where     " +
                    " (  n.modeloDocFiscal.codigo=:cod1" +
                    "    or n.modeloDocFiscal.codigo=:cod2" +
                    "    or n.modeloDocFiscal.codigo=:cod3" +
                    "    or n.modeloDocFiscal.codigo=:cod4 " +
                    "    ) " +
                    " and n.dataEmissaoNota between :dataIn and :dataFim " +
                    " and n.empresa=:empresa " +
                    " and (n.situacaoDocumento.codigo = :codSitDoc1 " +
                    "   or n.situacaoDocumento.codigo = :codSitDoc2 " +
                    "   or n.situacaoDocumento.codigo = :codSitDoc3 " +
                    "   or n.situacaoDocumento.codigo = :codSitDoc4 " +
                    "   or n.situacaoDocumento.codigo = :codSitDoc5 " +
                    " )");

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
            Reg190 r = new Reg190();

            // idUnidMedItens is kept only to compare it with the product's unit below.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            // unidade do produto diferente da unidade do item gera um registro a mais
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {

                r = new Reg190();

                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));

                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Loads the fiscal-interest observations and the note observations of one note with two
     * separate queries on the same Query variable. It then builds at most one RegC110 holding both
     * lists whole. The C110 list is always set, possibly empty.
     */
    private void getInformacoesComplementares(RegC100 regC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        Query q =
                s.createQuery(
                    "select " +
                            "     n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco " +
                            " from NotaFiscalPropria n " +
                            " where     " +
                            " n.identificador  = :idNota");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        // Each result row adds its observation to the list as it is, whether or not it is null.
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q =
            s.createQuery(
                "select " +
                        "     n.observacaoNota as obsNota " +
                        " from NotaFiscalPropria n " +
                        " where     " +
                        " n.identificador  = :idNota");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();
        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // A single C110 is created when either list has entries, so a note with only note
        // observations still gets one C110, with an empty fiscal list.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }
        // The C110 list must be set before the check below, because the check reads it back
        // through the getter.
        regC100.setRegC110(toRet);

        // The reference lists C111 to C114 are queried only when the note has a C110. For a note
        // without observations none of these setters is called, and those lists keep RegC100's
        // defaults.
        if (!regC100.getRegC110().isEmpty()) {
            getProcessosReferenciados(regC100);
            getDocArrecadacaoReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
            getCuponsReferenciados(regC100);
        }
    }

    /**
     * Builds one RegC111 per referenced process of the note. The process type's codigo is copied
     * as a Short origin code.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q =
                s.createQuery(
                    "select " +
                            "     p.nrProcesso as nrProcesso, " +
                            "     p.tipoProcesso.codigo as codTipoProcesso " +
                            " from NotaFiscalPropria n  " +
                            " inner join n.processosReferenciados p " +
                            " where n.identificador  = :idNota");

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
     * Builds one RegC112 per referenced collection document, copying type code, state
     * abbreviation, number, bank authentication, value and both dates.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q =
                s.createQuery(
                    "select " +
                            "     p.tipoDocArrecadacao.codigo as codDocArrecadacao, " +
                            "     p.unidadeFederativa.sigla as uf, " +
                            "     p.numeroDocumento as nrDoc, " +
                            "     p.codigoAutenticacaoBanc as codAutBanco, " +
                            "     p.valorDocArrecadacao as valorDocArrecadacao, " +
                            "     p.dataVencimento as dataVencimento, " +
                            "     p.dataPagamento as dataPagamento " +
                            " from NotaFiscalPropria n  " +
                            " inner join n.docArrecadacaoReferenciados p " +
                            " where n.identificador  = :idNota");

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
     * Builds the C113 list in two passes: own notes referenced by this note first, then
     * third-party notes. Each referenced id triggers another query, so K references cost K extra
     * round trips.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q =
                s.createQuery(
                    "select " +
                            "     p.identificador as idNotaRef " +
                            " from NotaFiscalPropria n " +
                            " inner join n.notaReferenciada p " +
                            " where n.identificador = :idNota");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // addAll keeps whatever the lookup returns; an id that matches no own note adds
            // nothing.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));

        }

        // The second query reuses q and ret; the first list has already been consumed into toRet,
        // so nothing is lost.
        q =
            s.createQuery(
                "select " +
                        "     p.identificador as idNotaRef " +
                        " from NotaFiscalPropria n " +
                        " inner join n.notaTerceirosReferenciadas p " +
                        " where n.identificador = :idNota");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
        }
        // Replaces any earlier C113 list with the combined own plus third-party list.
        regC100.setRegC113(toRet);
    }

    /**
     * Builds one RegC114 per referenced coupon, reading model, printer serial, COO number, ECF
     * sequence and issue date through the coupon and its printer.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q =
                s.createQuery(
                    "select " +
                            "     p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, " +
                            "     p.cupomFiscal.cupom.impressoraFiscal.serie as serie, " +
                            "     p.cupomFiscal.cupom.nrCOO as nrSeq, " + 
                            "     p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, " +
                            "     p.cupomFiscal.cupom.dataEmissao as dataEmissao " +
                            " from NotaFiscalPropria n  " +
                            " inner join n.cuponsReferenciados p " +
                            " where n.identificador  = :idNota");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC114 r = new RegC114();
            r.setCodModeloDocFiscal((String) h.get("modDocFiscal"));
            r.setNrSerieFabECF((String) h.get("serie"));
            // nrCOO is cast to Integer and nrSequencialEcf to Short; these casts must match the
            // mapped column types.
            r.setNrDocumento((Integer) h.get("nrSeq"));
            r.setNrCaixa((Short) h.get("nrCaixa"));
            r.setDataEmissao((Date) h.get("dataEmissao"));

            toRet.add(r);
        }
        regC100.setRegC114(toRet);
    }

    /**
     * Reads one referenced own note by identificador and turns it into a RegC113. The operation
     * indicator comes from the note's nature, and the participant comes from its client's person.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
                s.createQuery(
                    "select " +
                            "     n.naturezaOperacao.entradaSaida                  as entSai, " +
                            "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, " +
                            "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, " +
                            "     n.serie                                          as serie, " +
                            "     n.numeroNota                                     as numeroNota, " +
                            "     n.dataEmissaoNota                                as dataEmissao " +
                            " from NotaFiscalPropria n " +
                            " where      " +
                            " n.identificador  = :idNota");

        q.setLong("idNota", idNotaRef);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((Short) h.get("entSai"));
            // emissao propria
            r.setIndicadorEmitente((short) 0);
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Reads one referenced third-party note by identificador. The participant comes from the
     * supplier's person, and the issue date comes from dataEmissao, not dataEmissaoNota as on own
     * notes.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q =
                s.createQuery(
                    "select " +
                            "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, " +
                            "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal, " +
                            "     n.serie                                                as serie, " +
                            "     n.numeroNota                                           as numeroNota, " +
                            "     n.dataEmissao                                          as dataEmissao " +
                            " from NotaFiscalTerceiros n " +
                            " where      " +
                            " n.identificador  = :idNota");

        q.setLong("idNota", idNotaRef);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            // entrada, emitida por terceiros
            r.setIndicadorOperacao((short) 0);
            r.setIndicadorEmitente((short) 1);
            r.setCodParticipante((Long) h.get("idPessoa"));
            r.setCodModFiscal((String) h.get("codModeloDocFiscal"));
            r.setSerie((String) h.get("serie"));
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Turns the observations held in each note's first C110 into Reg450 entries, note observations
     * before fiscal observations. Nothing is merged, so a billing observation used on two notes
     * yields two Reg450 entries with the same id. Notes with a null or empty C110 list add
     * nothing.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {

        List toRet = new ArrayList();

        for (Object o : regC100) {
            RegC100 r = (RegC100) o;

            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                // Only the first C110 is read, which matches getInformacoesComplementares building
                // at most one per note.
                RegC110 regC110 = r.getRegC110().get(0);

                for (Object ob : regC110.getObsNotaPropria()) {
                    ObservacaoNotaPropria obsNotaPropria = (ObservacaoNotaPropria) ob;
                    Reg450 reg450 = new Reg450();
                    // getObsFaturamento() is dereferenced directly, so each observation reaching
                    // this loop needs a linked billing observation.
                    reg450.setIdObservacao(obsNotaPropria.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsNotaPropria.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }

                for (Object obj : regC110.getObsIntFiscoNFPropria()) {
                    ObservacaoIntFiscalNotaFiscalPropria obsIntFisco = (ObservacaoIntFiscalNotaFiscalPropria) obj;
                    Reg450 reg450 = new Reg450();
                    // The same rule holds for fiscal-interest observations; id and description
                    // both come from the linked billing observation.
                    reg450.setIdObservacao(obsIntFisco.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(obsIntFisco.getObsFaturamento().getNome());
                    toRet.add(reg450);
                }
            }
        }
        return toRet;
    }
}
