/*
 * Builds the C block of a SPED Fiscal file for the company's own invoices issued in a date range,
 * together with the Reg150, Reg190, Reg200, Reg400, Reg450 and Reg500 reference lists those
 * invoices need. getBlocoC100NotasProprias first loads RegC100 headers. It then attaches item,
 * complement and book-derived children to each header in place, and reads each reference list with
 * its own HQL query over the same period, company and filters. Every query uses the session
 * returned by CoreBdUtil and reads rows as alias maps. The call order matters: the product and
 * unit lists scan C197 adjustments that only exist after the book step has run.
 */
package selverio.service.impl.spedfiscal.versao013.util.blococ;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao013.model2.Reg150;
import selverio.service.impl.spedfiscal.versao013.model2.Reg190;
import selverio.service.impl.spedfiscal.versao013.model2.Reg200;
import selverio.service.impl.spedfiscal.versao013.model2.Reg400;
import selverio.service.impl.spedfiscal.versao013.model2.Reg450;
import selverio.service.impl.spedfiscal.versao013.model2.Reg500;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao013.model2.blococ.RegC197;
import selverio.tools.DateUtil;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so nothing is shared between calls except the session from
 * CoreBdUtil.getInstance().getSession(). Results therefore depend on that session's transaction
 * and cache state, not on any state held by this object.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Returns a BlocoC holding only the C100 list when no invoice matches; otherwise it fills
     * every reference list. vo.getGerarBlocoC110() must be non-null because equals is called on
     * it. emp must be an entity the session can bind, since it is passed with setEntity.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        // The C100 list must come first: every later step either walks it or is skipped when it is
        // empty.
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Attaches C101, C190 and C195 to each header in place. It must run before the product
            // and unit steps below, because those read the C197 adjustments held inside each C195.
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
            // Participants are queried again by period and company rather than collected from the
            // headers. This query filters on situation codes 00, 01, 06, 07 and 08, while the
            // header query has no situation filter.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
            // Gives Reg200 records for items of model codes 01, 1B and 04 only, followed by the
            // products named by C197 adjustments whose ICMS value is positive.
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Operation natures, account plans and units use model codes 01, 1B and 04 only, while
            // headers and participants also include 55.
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Observation records are built from the C110 lists that getInformacoesComplementares
            // stored on each header not flagged by isDocCancelado. With the flag off, the
            // observations list is never set.
            if (vo.getGerarBlocoC110().equals((short)1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        return b;
    }

    /**
     * Reads one alias map per invoice of model 01, 1B, 04 or 55 issued between dataIn and dataFim
     * for emp, and turns each into a RegC100. Headers not flagged by isDocCancelado also get their
     * C110 complement and, except model 55, their C170 items, so each such header costs one or two
     * extra queries.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Paths such as n.unidadeFatCliente.pessoa and n.situacaoDocumento are implicit inner
        // joins in HQL, so an invoice lacking them produces no row. Freight type and payment
        // condition use explicit left joins and may come back null. In SQL, each of the two summed
        // columns becomes null when either operand is null.
        Query q = s.createQuery("select      n.naturezaOperacao.entradaSaida           as entSai,     n.modeloDocFiscal.codigo                  as codModFiscal,     n.unidadeFatCliente.pessoa.identificador  as idPessoa,     tf.opcao                                  as codTpFrete,     n.situacaoDocumento.codigo                as sitDoc,     n.serie                                   as serie,     n.numeroNota                              as numNota,     n.chaveNFE                                as chaveNfe,     n.dataEmissaoNota                         as dataEmissao,     n.dataEntradaSaida                        as dataEntSai,     n.valoresNfPropria.valorTotal             as valorTotal,     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ,     cp.tpCondicao                             as tpCond,     n.valoresNfPropria.valorFrete             as vlrFrete,     n.valoresNfPropria.valorSeguro            as vlrSeguro,     n.valoresNfPropria.valorDesconto          as vlrDesconto,     n.valoresNfPropria.valorDespAcess         as vlrDespAcess,     n.valoresNfPropria.valorIcmsTributado     as bcIcms,     n.valoresNfPropria.valorIcms              as vlrIcms,     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt,     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt,     n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio      as vlrIpi,     n.valoresNfPropria.valorPis               as vlrPis,     n.valoresNfPropria.valorCofins            as vlrCofins,     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST,     n.valoresNfPropria.valorPisSt             as vlrPisST,     n.identificador                           as identificador from NotaFiscalPropria n  left join n.dadosTransNfPropria.tipoFrete tf left join n.condicaoPagamento cp where      (        n.modeloDocFiscal.codigo=:cod1     or n.modeloDocFiscal.codigo=:cod2     or n.modeloDocFiscal.codigo=:cod3     or n.modeloDocFiscal.codigo=:cod4     )  and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");

        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // between includes both bounds; setDate binds the values as dates.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the select aliases, which is why every value below is
        // fetched by alias and cast to its Java type.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // numNota is dereferenced by the println that follows, which writes each invoice
            // number to standard output; a null invoice number throws there.
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP((Short) h.get("entSai"));
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Data de entrada/saida em mes diferente da emissao nao e informada
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            // Example: an emission date in month 1 with an exit date in month 2 clears the exit
            // date, while both dates in month 3 keep it. A null exit date leaves nothing to
            // compare, so it stays null.
            if ((mesEmissao != null && mesSaida != null) && mesEmissao != mesSaida) {
                r.setDataEntSaida(null);
            }

            // The emitter indicator is fixed at 0 for every header built here.
            r.setIndTipoEmitente(0);
            // With no payment condition joined, tpCond is null and the payment indicator defaults
            // to 2.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")));
            } else {
                r.setIndTipoPagamento(2);
            }
            // A missing freight type, from the left join on dadosTransNfPropria.tipoFrete, sets
            // the freight indicator to 9.
            if(((Short) h.get("codTpFrete")) != null){
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")));
            }else{
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The non-taxed rebate is always zero. The remaining amounts are copied from the map
            // unchanged, nulls included.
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
            // The goods total is the sum of valorProduto and valorServico computed in the query.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Flagged headers skip C110 and C170 loading but are still added to the result. The
            // book step later gives them empty C190 and C195 lists and a null C101, because its
            // situation filter has no code from 02 to 05.
            if(!isDocCancelado(r.getCodSituacaoDoc())){
                getInformacoesComplementares(r);
                // Model 55 headers never get C170 items here; every other accepted model does when
                // not flagged.
                if(!r.getCodModDocFiscal().equals("55")){
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }
        return toRet;
    }
    
    /**
     * Returns true for situation codes 02, 03, 04 and 05, compared ignoring case. Any other code,
     * including 00, 01, 06, 07 and 08, returns false. A null code throws NullPointerException
     * because equalsIgnoreCase is called on it.
     */
    private boolean isDocCancelado(String sitDoc){
        boolean	docCancInut = (sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04"));
        return docCancInut;        
    }

    /**
     * Loads the items of one invoice by its identificador and stores them as the header's C170
     * list, replacing any earlier list. An invoice with no qualifying items gets an empty list,
     * not null.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // Paths such as p.modeloFiscal, p.incidenciaIcms, p.itemNotaLivroFiscal.cfop and
        // p.unidadeMedida are implicit inner joins, so an item missing any of them is left out;
        // only the two account plans are left joins. valorTotal is unit price times quantity.
        // BCGeral is product plus insurance plus service plus accessory expenses plus freight,
        // minus discount. Because of distinct, rows equal in every column collapse into one.
        Query q = s.createQuery("select distinct      p.produto.identificador                 as idProduto,     p.numeroItem                            as numeroItem,     p.produto.nome                          as nomeProduto,     p.quantidadeTotal                       as quantidade,     p.unidadeMedida.sigla                   as sigla,     (p.valorUnitario * p.quantidadeTotal)   as valorTotal,     p.valorDesconto                         as valorDesconto,     p.modeloFiscal.movimentacaoFisica       as movimentacaoFisica,     p.incidenciaIcms.codigo                 as codIncidenciaIcms,     p.itemNotaLivroFiscal.cfop.codigo       as cfop,     n.naturezaOperacao.identificador        as idNatOperacao,     p.itemNotaLivroFiscal.vrIcmsTributado   as vrIcmsTrib,     p.itemNotaLivroFiscal.aliquotaIcms      as aliquotaIcms,     p.itemNotaLivroFiscal.vrIcms            as valorIcms,     p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt,     p.itemNotaLivroFiscal.aliquotaIcmsST    as aliquotaIcmsSt,     p.itemNotaLivroFiscal.vrIcmsSt          as valorIcmsSt,     p.incidenciaIpi.codigo                  as codIncidenciaIpi,     p.itemNotaLivroFiscal.vrIpiTributado    as vrIpiTributado,     p.itemNotaLivroFiscal.aliquotaIpi       as aliquotaIpi,     p.itemNotaLivroFiscal.vrIpiIndustria    as vrIpiIndustria,     p.itemNotaLivroFiscal.vrIpiComercio     as vrIpiComercio,     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins,     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis,     p.itemNotaLivroFiscal.vrPis             as vrPis,     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins,     p.itemNotaLivroFiscal.vrCofins          as vrCofins,     planoCred.identificador                 as planoContaCred,     planoDeb.identificador                  as planoContaDeb,     n.naturezaOperacao.entradaSaida         as natEntSaida from NotaFiscalPropria n inner join n.itensNotaPropria p left join p.planoContaCred planoCred  left join p.planoContaDeb planoDeb  where     n.identificador  = :idNota");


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
            // Example: a unit price of 2.5 and a quantity of 4 give an item value of 10.0; the
            // discount is carried separately and is not subtracted.
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));
            // O indicador do SPED e o inverso da flag de movimentacao fisica do modelo fiscal
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if(movimentacaoFisica.equals((short) 1)){
                    r.setMovimentacaoFisica((short) 0);
                }else{
                    r.setMovimentacaoFisica((short) 1);
                }
            } else {
                // A null movimentacaoFisica is handled like any value other than 1 and yields 1.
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
            // IPI is industria plus comercio. Both are unboxed, so a null in either throws
            // NullPointerException. Example: 3.0 and 1.5 give 4.5.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS take the same CST from codIncidenciaPisCofins and the same base,
            // BCGeral. Example: product 100, insurance 0, service 0, expenses 5, freight 10 and
            // discount 15 give a base of 100 for both.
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
     * For each header, fetches its LivroFiscal entries and derives C101, C190 and C195 from them,
     * issuing one query per header. The situation filter admits only codes 00, 01, 06, 07 and 08.
     * Other headers get no entries, so their C101 is null and their C190 and C195 lists are empty.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {

            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();

            Query q = s.createQuery("select      distinct lv  from NotaFiscalPropria n inner join n.livrosFiscais lv where      n.identificador  = :idNota     and (n.situacaoDocumento.codigo = :codSitDoc1 or           n.situacaoDocumento.codigo = :codSitDoc2 or          n.situacaoDocumento.codigo = :codSitDoc3 or          n.situacaoDocumento.codigo = :codSitDoc4 or          n.situacaoDocumento.codigo = :codSitDoc5 )");
            q.setLong("idNota", idNota);
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");

            List ret = q.list();
            // Hibernate's list returns an empty list rather than null when nothing matches, so all
            // three setters run for every header.
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));
            }
        }
    }

    /**
     * Groups book entries by CST, CFOP and ICMS rate, adding each entry's amounts into the
     * matching RegC190 and its single RegC191. Example: two entries with the same key and totals
     * of 100 and 50 give one RegC190 with an operation value of 150; a third entry with another
     * rate starts a second record. Each LivroFiscal must have a non-null incidência and CFOP,
     * since their codes are read directly.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();

        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;

            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;

            // A new key gets a fresh RegC190 with its own RegC191. The record is added to the list
            // before its amounts are added, so later entries with the same key find it.
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }

            // Read back from r so that the FCP totals go to the child of either the found record
            // or the new one.
            rr = r.getRegC191();

            // The key fields are rewritten on every pass with the same values that matched, so
            // they only change anything on a new record.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI accumulates both the industria and the comercio value of each entry.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());

            // The FCP, FCP ST and retained FCP ST totals are kept on the child RegC191, not on the
            // RegC190.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search for the first record whose rate equals aliqIcms exactly as a double and whose
     * CST and CFOP match ignoring case; returns null when none does. Rates of 18.0 and 18.00
     * match, but values that differ in their last binary digit do not. A null aliqIcms throws when
     * unboxed.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc) && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }

        }
        return null;
    }

    /**
     * Package-visible. Returns one Reg150 per distinct participant of invoices of model 01, 1B, 04
     * or 55 in the period whose situation code is 00, 01, 06, 07 or 08. The address, city, state,
     * country and complement paths are implicit inner joins, so a person without the full chain is
     * left out.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct      p.identificador                     as idPessoa,     p.endereco.numero                   as numero,     p.endereco.logradouro               as logradouro,     p.endereco.complemento              as complemento,     p.endereco.bairro                   as bairro,     p.complemento.cnpj                  as cnpj,     p.complemento.inscEst               as inscEst,     p.complemento.suframa               as suframa,     p.nome                              as nome,     p.endereco.cidade.uf.pais.codIbge   as codPais,     p.endereco.cidade.uf.codIbge        as codUf,     p.endereco.cidade.codIbge           as codCidade from NotaFiscalPropria n inner join n.unidadeFatCliente u inner join u.pessoa p where     (   n.modeloDocFiscal.codigo=:cod1      or n.modeloDocFiscal.codigo=:cod2      or n.modeloDocFiscal.codigo=:cod3      or n.modeloDocFiscal.codigo=:cod4      )     and n.dataEmissaoNota between :dataIn and :dataFim     and n.empresa=:empresa     and (  n.situacaoDocumento.codigo = :codSitDoc1         or n.situacaoDocumento.codigo = :codSitDoc2         or n.situacaoDocumento.codigo = :codSitDoc3         or n.situacaoDocumento.codigo = :codSitDoc4         or n.situacaoDocumento.codigo = :codSitDoc5         )");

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
            // The cnpj column fills both the CNPJ field and the CPF field; nothing here tells
            // which of the two the value holds.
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
     * Builds Reg200 records for the products on items of model 01, 1B, 04 or 55 invoices in the
     * period with situation 00, 01, 06, 07 or 08, running one barcode query per row. Unlike
     * getProdutosNotasFiscaisPropriasBlocoC100, it includes model 55 and adds no adjustment
     * products.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        // NCM, genre and CEST are left joins and may be null. The product's unidadeMedida and
        // tipoIemSped are implicit inner joins, so a product without them is dropped. distinct
        // applies to all eight columns.
        Query q = s.createQuery("select distinct      i.produto.identificador         as idProduto,     i.produto.nome                  as nomeProduto,     i.produto.unidadeMedida.sigla   as unidadeMedida,     i.produto.tipoIemSped.codigo    as codTipoItemSped,     nc.codigo                       as codNcm,     g.codigo                        as codGenero,     i.produto.aliquotaIcms          as aliquotaIcms,     c.codigo                        as codCest from NotaFiscalPropria n  inner join n.itensNotaPropria i left  join i.produto.ncm nc left  join i.produto.genero g left  join i.produto.cest c  where      (   n.modeloDocFiscal.codigo=:cod1      or n.modeloDocFiscal.codigo=:cod2       or n.modeloDocFiscal.codigo=:cod3       or n.modeloDocFiscal.codigo=:cod4      )      and n.dataEmissaoNota between :dataIn and :dataFim     and n.empresa = :empresa     and (  n.situacaoDocumento.codigo = :codSitDoc1         or n.situacaoDocumento.codigo = :codSitDoc2         or n.situacaoDocumento.codigo = :codSitDoc3         or n.situacaoDocumento.codigo = :codSitDoc4         or n.situacaoDocumento.codigo = :codSitDoc5         )");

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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged with usarComoCodPrincTrib = 1 for the product, or null when none
     * is flagged. setMaxResults(1) keeps uniqueResult from throwing when several barcodes are
     * flagged. There is no order by, so which of several is returned is not fixed.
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
     * Returns one Reg400 per distinct pair of operation-nature id and description used by invoices
     * of model 01, 1B or 04 in the period with situation 00, 01, 06, 07 or 08. The inner join on
     * items drops invoices that have no items.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct     n.naturezaOperacao.identificador as idNatOperacao,     n.naturezaOperacao.descricao     as descNatOperacao from NotaFiscalPropria n inner join n.itensNotaPropria i where     (  n.modeloDocFiscal.codigo=:cod1     or n.modeloDocFiscal.codigo=:cod2     or n.modeloDocFiscal.codigo=:cod3     )     and n.dataEmissaoNota between :dataIn and :dataFim     and n.empresa=:empresa     and (        n.situacaoDocumento.codigo = :codSitDoc1     or n.situacaoDocumento.codigo = :codSitDoc2     or n.situacaoDocumento.codigo = :codSitDoc3     or n.situacaoDocumento.codigo = :codSitDoc4     or n.situacaoDocumento.codigo = :codSitDoc5     )");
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
     * Collects the credit account plan of each item on invoices of model 01, 1B or 04 in the
     * period with accepted situations. i.planoContaCred and its naturezaOperacaoPC are implicit
     * inner joins, so items without them give no row. Debit accounts are not read here.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct     i.planoContaCred.identificador             as idPlanoCred,     i.planoContaCred.dataCadastro              as dataCadastroCred,     i.planoContaCred.marca                     as marcaCred,     i.planoContaCred.codigo                    as codContaCred,     i.planoContaCred.descricao                 as descricaoContaCred,     i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC from NotaFiscalPropria n inner join n.itensNotaPropria i where     (  n.modeloDocFiscal.codigo=:cod1     or n.modeloDocFiscal.codigo=:cod2     or n.modeloDocFiscal.codigo=:cod3     )     and n.dataEmissaoNota between :dataIn and :dataFim     and n.empresa=:empresa     and (         n.situacaoDocumento.codigo = :codSitDoc1      or n.situacaoDocumento.codigo = :codSitDoc2      or n.situacaoDocumento.codigo = :codSitDoc3      or n.situacaoDocumento.codigo = :codSitDoc4      or n.situacaoDocumento.codigo = :codSitDoc5      )");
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
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // A null or non-positive id skips the row. distinct works on all six columns, so an
            // account appears once for each distinct combination of them.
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
     * Builds Reg190 unit records from the item and product units on invoices of model 01, 1B or
     * 04, then appends the units of products named by C197 adjustments on the given headers.
     * Nothing here removes duplicates across rows, so the same unit can be added several times.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct     i.unidadeMedida.identificador           as idUnidMedida,     i.unidadeMedida.sigla                   as sigla,     i.unidadeMedida.descricao               as descricao,     i.produto.unidadeMedida.identificador   as idUnidMedidaProd,     i.produto.unidadeMedida.sigla           as siglaProd,     i.produto.unidadeMedida.descricao       as descricaoProd from NotaFiscalPropria n inner join n.itensNotaPropria i where     (  n.modeloDocFiscal.codigo=:cod1     or n.modeloDocFiscal.codigo=:cod2     or n.modeloDocFiscal.codigo=:cod3     )     and n.dataEmissaoNota between :dataIn and :dataFim     and n.empresa=:empresa     and (n.situacaoDocumento.codigo = :codSitDoc1       or n.situacaoDocumento.codigo = :codSitDoc2       or n.situacaoDocumento.codigo = :codSitDoc3       or n.situacaoDocumento.codigo = :codSitDoc4       or n.situacaoDocumento.codigo = :codSitDoc5     )");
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
            Long idUnidMedItens = (Long) h.get("idUnidMedida");

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            // Unidade do cadastro do produto tambem e informada quando difere da do item
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals treats two nulls as equal. Example: item unit 3 with product unit 3
            // adds one record, while item unit 3 with product unit 5 adds two.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }

        // These C195 and C197 lists exist only after getLivrosFiscaisNotasPropriasBlocoC100 has
        // run. Only adjustments with a product id and a positive ICMS/ICMS ST value contribute. A
        // product id that matches no product appends null.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null) {
                if (!r100.getRegC195().isEmpty()) {
                    for (RegC195 r195 : r100.getRegC195()) {
                        if (r195.getAjustesLvFiscal() != null) {
                            if (!r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0) {
                                        toRet.add(getUnidMedidaAjustesFiscais(r197.getIdProduto()));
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
     * Fetches the fiscal-interest observations and the invoice observations of one invoice in two
     * queries, and stores them as the header's C110 list. The list holds at most one RegC110
     * carrying both observation lists, and it is empty when both queries return nothing.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();

        // Selecting the association path joins it implicitly, so an invoice without observations
        // yields no rows rather than a null entry.
        Query q = s.createQuery("select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco  from NotaFiscalPropria n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery("select n.observacaoNota as obsNota from NotaFiscalPropria n where n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // getInfComplNotasPropriasBlocoC100 reads only the first element of this list, which is
        // the single RegC110 created here.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
    }

    /**
     * Stores one RegC111 per referenced process of the invoice, with the process number and origin
     * code; the list is empty, not null, when there are none.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from NotaFiscalPropria n inner join n.processosReferenciados p where n.identificador  = :idNota");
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
     * Stores one RegC112 per referenced collection document. Each holds the type code, state code,
     * number, bank authentication code, amount, due date and payment date.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf, p.numeroDocumento as nrDoc, p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao, p.dataVencimento as dataVencimento, p.dataPagamento as dataPagamento from NotaFiscalPropria n inner join n.docArrecadacaoReferenciados p where n.identificador  = :idNota");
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
     * Builds the C113 list from two sources, in order: the company's own referenced invoices
     * first, then referenced third-party invoices. Each reference is looked up by id with one more
     * query.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery("select p.identificador as idNotaRef from NotaFiscalPropria n inner join n.notaReferenciada p where n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        q = s.createQuery("select p.identificador as idNotaRef from NotaFiscalPropria n inner join n.notaTerceirosReferenciadas p where n.identificador = :idNota");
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
     * Stores one RegC114 per referenced fiscal coupon. Each holds the model code, printer serial,
     * COO number, ECF sequence number and emission date, read through the coupon path; these
     * implicit inner joins drop any reference whose chain is incomplete.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq, p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, p.cupomFiscal.cupom.dataEmissao as dataEmissao from NotaFiscalPropria n inner join n.cuponsReferenciados p where n.identificador  = :idNota");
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
     * Turns one own invoice into a RegC113 with emitter indicator 0 and the operation indicator
     * from its nature; returns an empty list when the id matches nothing. The participant comes
     * from unidadeFatCliente.cliente.pessoa, not the path used by the header query.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select      n.naturezaOperacao.entradaSaida                  as entSai,     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa,     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,     n.serie                                          as serie,     n.numeroNota                                     as numeroNota,     n.dataEmissaoNota                                as dataEmissao,     n.chaveNFE                                       as chaveNFe from NotaFiscalPropria n where      n.identificador  = :idNota");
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
     * Works like the own-invoice lookup but reads NotaFiscalTerceiros. The operation indicator is
     * fixed at 0, the emitter indicator at 1, and the participant comes from the supplier's
     * person.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select      n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa,     n.modeloDocFiscal.codigo                               as codModeloDocFiscal,     n.serie                                                as serie,     n.numeroNota                                           as numeroNota,     n.dataEmissao                                          as dataEmissao,     n.chaveNFE                                             as chaveNFe from NotaFiscalTerceiros n where      n.identificador  = :idNota");
        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;

            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short)0);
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
     * Turns the observations on each header's first RegC110 into Reg450 records, invoice
     * observations first and fiscal-interest observations second. Id and name come from
     * getObsFaturamento, which must be non-null. An observation used by several invoices yields
     * one Reg450 per use, since nothing removes duplicates. Headers without a C110 list contribute
     * nothing.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;

            if (r.getRegC110() != null) {
                if (!r.getRegC110().isEmpty()) {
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
        }
        return toRet;
    }

    /**
     * Builds the Reg200 for a single product named by a C197 adjustment, or returns null when the
     * id matches no product. Only the first row is used, and its barcode comes from
     * getCodigoBarrasProduto.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct  p.identificador as idProduto, p.nome as nomeProduto, p.unidadeMedida.sigla as unidadeMedida, p.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, p.aliquotaIcms as aliquotaIcms from Produto p left join p.ncm nc left join p.genero g left join p.cest c where  p.identificador = :idProduto");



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
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            return r;
        } else {
            return null;
        }
    }

    /**
     * Returns Reg200 records ordered by product id for items of model 01, 1B or 04 invoices in the
     * period with situation 00, 01, 06, 07 or 08, then appends one record per qualifying C197
     * adjustment. A product already present, or named by several adjustments, is added again each
     * time, and an unknown id appends null.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();

        Session s = CoreBdUtil.getInstance().getSession();
        // Starts from ItemNotaFiscalPropria and reaches the invoice through i.notaFiscalPropria.
        // NCM, genre and CEST are left joins.
        Query q = s.createQuery("select distinct  i.produto.identificador as idProduto, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, c.codigo as codCest, i.produto.aliquotaIcms as aliquotaIcms from ItemNotaFiscalPropria i left join i.produto.ncm nc left join i.produto.genero g left join i.produto.cest c where (i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1 or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2  or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3)  and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim and i.notaFiscalPropria.empresa=:empresa and (i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 or  i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5 ) order by i.produto.identificador");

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
            r.setIdProduto((Long) h.get("idProduto"));
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodCest((String) h.get("codCest"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }

        // Uses the same adjustment filter as the unit builder, so the products and units appended
        // for adjustments come from the same C197 entries.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null) {
                if (!r100.getRegC195().isEmpty()) {
                    for (RegC195 r195 : r100.getRegC195()) {
                        if (r195.getAjustesLvFiscal() != null) {
                            if (!r195.getAjustesLvFiscal().isEmpty()) {
                                for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                                    if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0) {
                                        toRet.add(getProdutoAjustesFiscais(r197.getIdProduto()));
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
     * Adds up the destination ICMS share, the sender ICMS share and the poverty fund across the
     * book entries, and returns null when none of the three sums is positive, negative sums
     * included. Example: sums of 0, 0 and 0 give null, while 12.5, 0 and 0 give a RegC101 holding
     * all three values.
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

        if (!(vrIcmsDest > 0) && !(vrIcmsRem > 0) && !(vrFundoPobreza > 0)) {
            return null;
        }

        RegC101 r = new RegC101();
        r.setValorIcmsUFDestino(vrIcmsDest);
        r.setValorIcmsUFRemetente(vrIcmsRem);
        r.setValorFundoPobreza(vrFundoPobreza);
        return r;
    }

    /**
     * Groups book observations into RegC195 records by the id of their billing observation; an
     * observation without one always starts a new record. Each group's C197 list collects the
     * adjustments from all of its observations.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {

        List<RegC195> lista = new ArrayList<>();

        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {

                // The loop does not stop at the first match. A record is created only when no
                // match exists, so each id appears once and at most one record can match.
                boolean achou = false;

                for (RegC195 r : lista) {

                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // The helper adds matching amounts into the existing adjustments in place
                        // and returns only the new ones, which are appended here.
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

                    // The text of the first observation in a group is kept; later observations
                    // with the same id only add adjustments.
                    r.setTextoObs(os.getConteudo());
                    // Relies on a new RegC195 providing a non-null adjustment list.
                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                    lista.add(r);
                }
            }
        }

        return lista;
    }

    /**
     * For each obligation of the observation, looks in ajustes for an adjustment with the same
     * type code and product id, where two null ids count as equal, and increases its base, ICMS
     * and other amounts in place. Obligations with no match become new RegC197 records in a
     * separate returned list. New records are not compared with each other, so two obligations
     * with the same key in one call give two records.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {

        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {

            Boolean achou = false;

            for (RegC197 r : ajustes) {

                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms()) && Objects.equals(out.getProduto() == null ? null : out.getProduto().getIdentificador(), r.getIdProduto())) {
                    // Example: an existing adjustment with base 200 and ICMS 36, plus an
                    // obligation with base 100 and ICMS 18, becomes base 300 and ICMS 54.
                    r.setVlrBCIcmsIcmsST(r.getVlrBCIcmsIcmsST() + out.getVlrBCIcmsIcmsST());
                    r.setVlrIcmsIcmsST(r.getVlrIcmsIcmsST() + out.getVlrIcmsIcmsST());
                    r.setVlrOutros(r.getVlrOutros() + out.getVlrOutros());
                    // Every matching adjustment in ajustes is updated, not only the first.
                    achou = true;
                }
            }

            if (!achou) {
                RegC197 c197 = new RegC197();
                // Rate, description and type code are set only when the record is created; later
                // matches change only the amounts.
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
     * Returns the Reg190 for the unit of one product named by a C197 adjustment, or null when the
     * product does not exist. Only the first row is used.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select distinct     p.unidadeMedida.identificador           as idUnidMedida,     p.unidadeMedida.sigla                   as sigla,     p.unidadeMedida.descricao               as descricao from Produto p  where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();

        if (iterator.hasNext()) {
            Object o = iterator.next();
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));

            return r;
        } else {
            return null;
        }
    }
}
