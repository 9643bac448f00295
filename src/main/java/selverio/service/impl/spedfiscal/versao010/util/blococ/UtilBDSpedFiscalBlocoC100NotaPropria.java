/*
 * Builds the C100 block of a fiscal export from a company's own notes issued in a date range,
 * turning Hibernate HQL rows and entities into register objects. getBlocoC100NotasProprias drives
 * the flow. It first loads the C100 headers, and while doing so fills each non-cancelled note's
 * C110 observations and C170 items. Then, when any header was found, it attaches fiscal-book
 * totals (C101, and C190 with C195/C197 adjustments), the participant list, the products named in
 * adjustments and the Reg450 observations. Those later steps read what earlier steps stored on
 * each RegC100, so the call order inside that method matters, and every query runs on the session
 * returned by CoreBdUtil.getInstance().
 */
package selverio.service.impl.spedfiscal.versao010.util.blococ;

import selverio.model.vo.Empresa;
import selverio.model.vo.LivroFiscal;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoLivroFiscal;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OutrasObrigLivroFiscal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg400;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.Reg500;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Holds no fields. No method here opens, commits or closes a session, so the session CoreBdUtil
 * returns must already be usable when any method is called.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * The C100 list is set from the header query. When that list is null or empty, no further
     * query runs and the participants, products and observations stay as a new BlocoC has them.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Must run before the product step, because the products are taken from the C197
            // adjustments this call attaches to each C100 through its C190 and C195 registers.
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
            // Participants come from their own query, which adds a situation-code filter. A client
            // appears only if one of its notes in the period has one of the five codes listed
            // there, even though all its C100 headers are exported.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Reads the C110 records stored on each header by the header query, so it depends on
            // getNotasFiscaisPropriasBlocoC100 having run.
            b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
        }
        return b;
    }

    /**
     * Loads one RegC100 per matching note: model among the four codes bound below, emission date
     * in the range, and owned by emp. Notes in any situation are returned, cancelled-type ones
     * included; those just skip the detail queries. Each other note triggers two more queries
     * (observations and items), so the cost grows with the number of notes.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Freight type and payment condition are left joins, so notes lacking either still appear,
        // with null in codTpFrete or tpCond. valorProdServ is summed in the database, e.g. 100.0 +
        // 20.0 = 120.0, and under SQL arithmetic it becomes null if either operand is null.
        Query q = s.createQuery(
                  " select "
                + " n.naturezaOperacao.entradaSaida  as entSai, "
                + " n.modeloDocFiscal.codigo         as codModFiscal, "
                + " n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + " tf.opcao                          as codTpFrete, "
                + " n.situacaoDocumento.codigo        as sitDoc, "
                + " n.serie                           as serie, "
                + " n.numeroNota                      as numNota, "
                + " n.chaveNFE                        as chaveNfe, "
                + " n.dataEmissaoNota                 as dataEmissao, "
                + " n.dataEntradaSaida                as dataEntSai, "
                + " n.valoresNfPropria.valorTotal                as valorTotal, "
                + " n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico "
                + " as valorProdServ, "
                + " cp.tpCondicao                     as tpCond, "
                + " n.valoresNfPropria.valorFrete           as vlrFrete, "
                + " n.valoresNfPropria.valorSeguro          as vlrSeguro, "
                + " n.valoresNfPropria.valorDesconto        as vlrDesconto, "
                + " n.valoresNfPropria.valorDespAcess         as vlrDespAcess, "
                + " n.valoresNfPropria.valorIcmsTributado     as bcIcms, "
                + " n.valoresNfPropria.valorIcms              as vlrIcms, "
                + " n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt, "
                + " n.valoresNfPropria.bcIcmsSt               as bcIcmsSt, "
                + " n.valoresNfPropria.valorIpiIndustria      as vlrIpi, "
                + " n.valoresNfPropria.valorPis  as vlrPis, "
                + " n.valoresNfPropria.valorCofins as vlrCofins, "
                + " n.valoresNfPropria.valorCofinsSt  as vlrCofinsST, "
                + " n.valoresNfPropria.valorPisSt  as vlrPisST, "
                + " n.identificador      as identificador "
                + " from NotaFiscalPropria n "
                + " left join n.dadosTransNfPropria.tipoFrete tf "
                + " left join n.condicaoPagamento cp "
                + " where "
                + "     ("
                + "      n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     )"
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa");
        
        // The same four model codes are bound in each period query of this class. Keep them
        // identical so that participants, products and the other tables describe the same notes as
        // the headers.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds date values and between includes both ends, so notes emitted on dataIn and
        // on dataFim are both picked up.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        
        // The transformer turns each row into a map keyed by the select aliases. Each h.get key
        // below must match an alias exactly, and each cast must match the Java type Hibernate
        // returns for that column.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // numNota must be present, because the print on the next line dereferences it.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // entSai is unboxed, so a note whose operation nature has no entry/exit value stops
            // the loop with a NullPointerException.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            r.setIndTipoEmitente(0); //Propria
            // With no payment condition (the left join gave null), the register gets 2. Otherwise
            // the stored short is copied unchanged.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // Same fallback for freight: a note without transport data or without a freight type
            // gets 9.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The abatement value has no source column in the query and is always exported as 0.0.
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
            // The goods total is the product-plus-service sum from the query, not valorTotal;
            // valorTotal went to the document value above.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // Cancelled-type notes keep only their header fields.
            // getInfComplNotasPropriasBlocoC100 later skips any header whose C110 list is null or
            // empty.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                getItensDocumentoNotaPropria(r);
            }
            // Every note is added, whatever its situation, in the order the query returned them;
            // the query has no order by clause.
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns true for exactly four situation codes. sitDoc must be non-null, because
     * equalsIgnoreCase is called on it, and the header query passes the note's code straight in.
     * Case-insensitivity makes no difference for digit strings.
     */
    private boolean isDocCancelado(String sitDoc) {
        //Indica se o documento esta cancelado, Inutilizado, Denegado 
        //Para caso esteja cancelado/inutilizado/denegado, nao deverá retornar informações complementares nem itens
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Replaces the note's C170 list with one register per item row, queried by the note's
     * identificador. distinct applies to the whole row, and numeroItem is part of it, so items
     * with different numbers never collapse into one.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // valorTotal is unit price times quantity before any discount, e.g. 2.5 × 4 = 10.0.
        // BCGeral is product + insurance + service + accessory expenses + freight − discount, e.g.
        // 100 + 5 + 0 + 3 + 10 − 8 = 110, and it serves as both the PIS and the COFINS base below.
        Query q = s.createQuery(
               "select distinct  "
                + " p.produto.identificador  as idProduto, "
                + " p.numeroItem             as numeroItem, "
                + " p.produto.nome           as nomeProduto, "
                + " p.quantidadeTotal        as quantidade, "
                + " p.unidadeMedida.sigla    as sigla, "
                + " (p.valorUnitario * p.quantidadeTotal) as valorTotal, "
                + " p.valorDesconto          as valorDesconto, "
                + " p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, "
                + " p.incidenciaIcms.codigo as codIncidenciaIcms, "
                + " p.itemNotaLivroFiscal.cfop.codigo as cfop, "
                + " n.naturezaOperacao.identificador as idNatOperacao, "
                + " p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, "
                + " p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, "
                + " p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + " p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, "
                + " p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, "
                + " p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + " p.incidenciaIpi.codigo as codIncidenciaIpi, "
                + " p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, "
                + " p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                + " p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, "
                + " p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, "
                + " p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + " (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral, "
                + " p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, "
                + " p.itemNotaLivroFiscal.vrPis as vrPis, "
                + " p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, "
                + " p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + " p.planoContaCred.identificador as planoContaCred, "
                + " p.planoContaDeb.identificador  as planoContaDeb, "
                + " n.naturezaOperacao.entradaSaida as natEntSaida "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria p "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            r.setCodigoItem((Long) h.get("idProduto"));
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // The stored flag is inverted for the register. Stored 1 becomes 0; any other stored
            // value, or none, becomes 1. For example, stored 0 gives 1 and null gives 1.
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
            r.setCstIpi((String) h.get("codIncidenciaIpi"));
            r.setVlrBCIpi((Double) h.get("vrIpiTributado"));
            r.setAliqIpi((Double) h.get("aliquotaIpi"));
            // The IPI value is industry IPI plus commerce IPI, e.g. 12.0 + 0.0 = 12.0. Both are
            // unboxed, so a null in either throws.
            r.setVlrIpi(((Double) h.get("vrIpiIndustria")) + ((Double) h.get("vrIpiComercio")));
            // One incidence code feeds both the PIS CST here and the COFINS CST below, so the two
            // always match.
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
        // Overwrites the note's C170 list; a note with no items gets an empty list.
        regC100.setRegC170(toRet);
    }

    /**
     * For each header, loads the distinct LivroFiscal entities linked to the note and derives C101
     * and C190 from them, with one query per note. A note with no books gets an empty C190 list
     * and a null C101, since every sum in getRegC101 stays zero.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery(
                    "select "
                    + "     distinct lv  "
                    + " from NotaFiscalPropria n "
                    + " inner join n.livrosFiscais lv "
                    + " where "
                    + "     n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
            }
        }
    }

    /**
     * Groups the note's books by (ICMS CST, CFOP, ICMS rate) and sums their values into one
     * RegC190 per group. For example, books (000, 5102, 18.0, total 100) and (000, 5102, 18.0,
     * total 50) give one C190 with operation value 150, and a third book at 12.0 opens a second
     * C190. A fresh RegC190 must start with non-null totals and a non-null C195 list, because the
     * sums read them before assigning.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Each book must have an incidence, a CFOP and a rate, because all three are
            // dereferenced to build the lookup key.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // The key fields are rewritten on every pass. For a matched group they already hold
            // equal values; only the letter case of CST or CFOP can differ.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // C190 IPI adds both IPI kinds of the book to the group's running total.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // C195 entries are not merged. Each observation of each book in the group is appended,
            // so two books carrying the same observation give two C195.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));
        }
        return toRet;
    }

    /**
     * Linear search over the groups built so far; returns null when none matches, and the caller
     * then creates one. Rates are compared with == on double values, so 18.0 and 18.000001 form
     * separate groups, while CST and CFOP compare case-insensitively. aliqIcms and each stored
     * rate must be non-null.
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
     * Appends to the list it receives and returns that same list: one RegC195 per book
     * observation, each carrying one RegC197 per other-obligation entry. The observation's
     * catalogue entry is optional; without it, id and description stay unset.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {
        for (ObservacaoLivroFiscal os : obsLivroFiscal) {
            RegC195 r = new RegC195();
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                r.setDescricaoObservacao(os.getObsFaturamento().getNome());
            }
            r.setTextoObs(os.getConteudo());
            List aux = new ArrayList();
            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                // The adjustment type is required, because its code is read without a null check,
                // unlike the product below.
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    // Only adjustments with a product get idProduto.
                    // getProdutosNotasFiscaisPropriasBlocoC100 later turns those ids into product
                    // registers.
                    c197.setIdProduto(out.getProduto().getIdentificador());
                }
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
     * Builds the participant list (Reg150) from the persons behind the clients invoiced on
     * qualifying notes. The inner joins drop notes without an invoiced unit, client or person.
     * distinct over the selected person columns removes repeats of the same person across notes.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select distinct "
                + " p.identificador as idPessoa,"
                + " p.endereco.numero as numero,"
                + " p.endereco.logradouro as logradouro,"
                + " p.endereco.complemento as complemento,"
                + " p.endereco.bairro as bairro,"
                + " p.complemento.cnpj as cnpj,"
                + " p.complemento.inscEst as inscEst,"
                + " p.complemento.suframa as suframa,"
                + " p.nome as nome,"
                + " p.endereco.cidade.uf.pais.codIbge as codPais,"
                + " p.endereco.cidade.uf.codIbge as codUf,"
                + " p.endereco.cidade.codIbge as codCidade "
                + " from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u "
                + " inner join u.cliente c "
                + " inner join c.pessoa p "
                + " where "
                + "     (   n.modeloDocFiscal.codigo=:cod1 "
                + "      or n.modeloDocFiscal.codigo=:cod2 "
                + "      or n.modeloDocFiscal.codigo=:cod3 "
                + "      or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " and (  n.situacaoDocumento.codigo = :codSitDoc1  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc2  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc3  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc4  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc5  "
                + "     )");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // These five situation codes are also bound in the product, operation-nature, account and
        // unit queries below, so change them together.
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
            // The cnpj column fills both the CNPJ field and the CPF field, so the register
            // receives the same string twice.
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

    /*
     * 
     * Produtos - Tabela de Produtos
     *
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " i.produto.identificador as idProduto, "
                + " i.produto.nome as nomeProduto,"
                + " i.produto.unidadeMedida.sigla as unidadeMedida,"
                + " i.produto.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " i.produto.aliquotaIcms as aliquotaIcms "
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + " left  join i.produto.ncm nc "
                + " left  join i.produto.genero g "
                + " where "
                + "     (   n.modeloDocFiscal.codigo=:cod1 "
                + "      or n.modeloDocFiscal.codigo=:cod2 "
                + "      or n.modeloDocFiscal.codigo=:cod3 "
                + "      or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa = :empresa "
                + " and (  n.situacaoDocumento.codigo = :codSitDoc1  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc2  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc3  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc4  "
                + "     or n.situacaoDocumento.codigo = :codSitDoc5  "
                + "     )");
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
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null if there
     * is none. setMaxResults(1) stops uniqueResult from throwing when several barcodes carry the
     * flag. No order clause fixes which of them is returned in that case.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select c.codigoBarras from CodigoBarras c "
                + " where c.usarComoCodPrincTrib=:sim "
                + " and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /*
     * 
     * Tabelas de Natureza de Operação
     *
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select distinct "
                + "    n.naturezaOperacao.identificador as idNatOperacao, "
                + "    n.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (        "
                + "    n.situacaoDocumento.codigo = :codSitDoc1  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5  "
                + "    )");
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

    /*
     * 
     * Plano de Contas
     *
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select distinct "
                + "    i.planoContaCred.identificador as idPlanoCred, "
                + "    i.planoContaCred.dataCadastro as dataCadastroCred, "
                + "    i.planoContaCred.marca as marcaCred, "
                + "    i.planoContaCred.codigo as codContaCred, "
                + "    i.planoContaCred.descricao as descricaoContaCred, "
                + "    i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (         n.situacaoDocumento.codigo = :codSitDoc1  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4  "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5  "
                + "    )");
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

            // Rows with a null or non-positive credit id are dropped, e.g. id 0 is skipped and id
            // 15 is kept.
            if (idPlanoContaCred != null
                    && idPlanoContaCred > 0L) {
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

    /*
     * 
     * Tabela de Unidades de Medidas
     *
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                  "select distinct "
                + "    i.unidadeMedida.identificador as idUnidMedida, "
                + "    i.unidadeMedida.sigla as sigla, "
                + "    i.unidadeMedida.descricao as descricao, "
                + "    i.produto.unidadeMedida.identificador as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla as siglaProd, "
                + "    i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1    "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2    "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3    "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4    "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5    "
                + "    )");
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

            //Nao pode cair nos itens de uma unidade de medidas, pois o ID pode ser igual ao do produto
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two null ids as equal, so such a row adds only the first
            // register.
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
     * Builds at most one RegC110 for the note, holding the internal fiscal observation list and
     * the note observation list, each read by its own query. If both queries return nothing, the
     * note gets an empty C110 list, which the Reg450 step treats as having no observations.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();

        //Reg C110
        Query q = s.createQuery(
                  " select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery(
                " select n.observacaoNota as obsNota "
                + " from NotaFiscalPropria n  "
                + " where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // A RegC110 is created when either list has an entry, even if the other list is empty.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);
    }

    /**
     * Reads the processes linked to the note into C111 registers, with the process type code cast
     * to Short. A note without processes gets an empty list.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                  " select p.nrProcesso as nrProcesso, "
                + " p.tipoProcesso.codigo as codTipoProcesso"
                + " from NotaFiscalPropria n "
                + " inner join n.processosReferenciados p "
                + " where n.identificador  = :idNota");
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
     * Creates one C112 per collection document linked to the note, with type code, state, number,
     * bank authentication, value, and due and payment dates.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                  " select p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
                + " p.unidadeFederativa.sigla as uf, "
                + " p.numeroDocumento as nrDoc, "
                + " p.codigoAutenticacaoBanc as codAutBanco, "
                + " p.valorDocArrecadacao as valorDocArrecadacao, "
                + " p.dataVencimento as dataVencimento, "
                + " p.dataPagamento as dataPagamento "
                + " from NotaFiscalPropria n  "
                + " inner join n.docArrecadacaoReferenciados p "
                + " where n.identificador  = :idNota");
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

    /*
     * 
     * Documentos Fiscais Próprios ou de Terceiros referenciados pela nota
     *
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        //Notas Próprias Referenciadas
        Query q = s.createQuery(
                  "select p.identificador as idNotaRef "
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
            // addAll is used because each lookup returns a list, which is empty when the id
            // matches no note.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        //Notas de Terceiros Referenciadas.
        q = s.createQuery(
                  "select p.identificador as idNotaRef "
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

    /*
     *
     * Cupom Fiscal Referenciado
     *
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                " select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + " p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + " p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + " p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + " p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + " from NotaFiscalPropria n "
                + " inner join n.cuponsReferenciados p "
                + " where n.identificador  = :idNota");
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
     * Maps an own note, found by id, to C113 rows. The operation indicator comes from its
     * operation nature, the emitter indicator is 0, and the participant is the invoiced client's
     * person. An unknown id gives an empty list.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                    "select "
                + "     n.naturezaOperacao.entradaSaida as entSai, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "     n.serie as serie, "
                + "     n.numeroNota as numeroNota, "
                + "     n.dataEmissaoNota as dataEmissao "
                + " from NotaFiscalPropria n "
                + " where "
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
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Does the same mapping for a third-party note, except that the operation indicator is fixed
     * at 0 and the emitter indicator is 1. The participant is the supplier's person, and the date
     * comes from dataEmissao, the third-party entity's field.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo as codModeloDocFiscal, "
                + "     n.serie as serie, "
                + "     n.numeroNota as numeroNota, "
                + "     n.dataEmissao as dataEmissao "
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
            r.setNumDocumento((Integer) h.get("numeroNota"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Collects Reg450 entries from the first C110 of each header, note observations before
     * internal fiscal ones. getInformacoesComplementares stores at most one C110, so get(0) covers
     * it. Each observation's obsFaturamento is read without a null check. An observation used on
     * two notes yields two Reg450.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        for (Object o : registrosC100) {
            RegC100 r = (RegC100) o;
            if ((r.getRegC110() != null) && (!r.getRegC110().isEmpty())) {
                RegC110 regC110 = r.getRegC110().get(0);
                //Itens do REG C110 "Informação Complementar"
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
     * Loads one product by id as a Reg200 with its barcode, or returns null when no product
     * matches. The return type is Object, and the caller adds the result to an untyped list.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + " p.identificador as idProduto, "
                + " p.nome as nomeProduto,"
                + " p.unidadeMedida.sigla as unidadeMedida,"
                + " p.tipoIemSped.codigo as codTipoItemSped,"
                + " nc.codigo as codNcm,"
                + " g.codigo as codGenero,"
                + " p.aliquotaIcms as aliquotaIcms "
                + " from Produto p "
                + " left join p.ncm nc "
                + " left join p.genero g "
                + " where "
                + "  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            return r;
        }
        return null;
    }

    /**
     * Walks C100 → C190 → C195 → C197 and adds one product register per adjustment that names a
     * product. It must run after the fiscal-book step that builds those C190 lists. A product
     * adjusted twice is queried and added twice, and a null from getProdutoAjustesFiscais is added
     * unchanged.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC190() != null
                    && !r100.getRegC190().isEmpty()) {
                for (RegC190 r190 : r100.getRegC190()) {
                    if (r190.getRegC195() != null
                            && !r190.getRegC195().isEmpty()) {
                        for (RegC195 r195 : r190.getRegC195()) {
                            if (r195.getAjustesLvFiscal() != null
                                    && !r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null) {
                                        toRet.add(this.getProdutoAjustesFiscais(r197.getIdProduto()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return toRet;
    }

    /**
     * Sums the destination-state share, origin-state share and poverty-fund ICMS over the note's
     * books. For example, sums of 10.0, 0.0 and 2.0 give a C101 with those values, while all zeros
     * give null. Each book value is unboxed, so a null field throws.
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
        //Retorna o reg 101 somente se houve dados
        if (vrIcmsDest > 0.0 || vrIcmsRem > 0.0 || vrFundoPobreza > 0.0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;
        }
        return null;
    }
}
