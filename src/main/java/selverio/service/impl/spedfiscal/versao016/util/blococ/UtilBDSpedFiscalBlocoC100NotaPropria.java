/*
 * Builds the C block of a SPED Fiscal file for a company's own invoices issued in a date range,
 * together with the participant, product, nature, account, unit and observation lists those
 * invoices refer to. getBlocoC100NotasProprias drives the run. It first loads one RegC100 per
 * invoice, with observations and, outside model 55, C170 items. It then attaches book totals and
 * adjustments read by two period-wide queries, and finally collects the support lists. The product
 * and unit lists scan the C195/C197 adjustments already attached to the C100 list, so the book
 * step must run before them. The utilizaCodAux field, set on each run, decides how product codes
 * are written.
 */
package selverio.service.impl.spedfiscal.versao016.util.blococ;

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
 * Every query runs on the session returned by CoreBdUtil.getInstance().getSession(). No method
 * here opens, closes or commits that session, so its lifecycle is handled outside this class.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Per-run flag overwritten by each call to getBlocoC100NotasProprias and read by the C170 and
     * Reg200 builders. When true, a product's auxiliary code replaces its numeric id as the
     * product code, but only if that code is non-null and non-empty.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoC whose C100 list holds the period's own invoices followed by one entry per
     * inutilized number. When no invoice is found, the participant, product, nature, account, unit
     * and observation lists are never set. A GerarBlocoC110 flag equal to 1 on the SPED
     * configuration turns on the Reg450 observation list; any other value leaves that list unset.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {

        // Stored before any query runs, so the item and product builders called below read this
        // run's setting instead of a previous one.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // Builds each RegC100 and, for documents that are not canceled or inutilized, their C110
        // observations and (outside model 55) their C170 items. The helper always returns an
        // ArrayList, so the later addAll of inutilizations has a list to add to.
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        // Everything inside this block depends on at least one invoice existing. The
        // inutilizations are appended after the block whatever its outcome, so a period with no
        // invoices still reports its inutilized numbers.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {

            // Fills C101, C190 and C195/C197 on each C100 from book data. This must come before
            // the product and unit lookups, because both of them walk the C197 adjustments to add
            // products that appear only in adjustments.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);

            // Participants come from a separate query that also filters by document situation. A
            // client whose only invoices in the period are canceled therefore has its C100 listed
            // but gets no Reg150.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
            // Receives the C100 list so that products named in C197 adjustments with a positive
            // ICMS value are appended to the item products.
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            // Also receives the C100 list, for the same reason as the product list: adjustment
            // products add their own units.
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));

            // The Reg450 list is derived from the C110 observations attached while loading the
            // C100 records. Canceled or inutilized documents carry none, so they contribute
            // nothing to it.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }

        /*
         * Adciona as inutilizacoes no Registro C100.
         */
        b.getRegistrosC100().addAll(getInutilizacoesNFe(dataIn, dataFim, emp));

        return b;
    }

    /**
     * Loads one RegC100 per own invoice of models 01, 1B, 04 or 55 emitted between dataIn and
     * dataFim for emp, in any document situation. Header totals are read straight from the
     * invoice's value component. Freight type and payment condition are left-joined, so invoices
     * without them are still returned, and their nulls fall back to defaults below. For each
     * invoice further queries load observations and items, so the number of queries grows with the
     * number of invoices.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        // Two columns are computed in the query. valorProdServ adds product and service values, so
        // 100.00 of goods plus 20.00 of services gives a merchandise total of 120.00. vlrIpi adds
        // industrial and commercial IPI in the same way.
        Query q = s.createQuery("select "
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
                + "     n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio " // IPI Industria + IPI Comercio
                + "      as vlrIpi, "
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
                + "     (        "
                + "     (n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4)) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa"
        );

        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("cod4", "55"); //Nota Fiscal Eletronica
        // The between condition includes both ends, so invoices emitted on dataIn or dataFim are
        // part of the period.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // AliasToEntityMapResultTransformer turns each row into a map keyed by the select aliases,
        // which is why the loop reads values with h.get by alias name. Renaming an alias in the
        // query means changing the matching key below.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            // The casts assume the mapped types: numNota is an Integer, entSai a Short and
            // identificador a Long. A type change in the entity would show up here as a
            // ClassCastException.
            r.setNumeroDoc((Integer) h.get("numNota"));
            // Writes every invoice number to standard output while the block is generated.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // shortValue() unboxes the entry/exit flag of the invoice's operation nature.
            // Inutilization entries built later set this flag to 1 directly instead.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));

            /*
            * ATENÇÃO : Se o mês da data de saída for diferente do mês da data de emissão, a data de saída não é preenchida.
            */
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            // Worked case: emitted in month 3 with an exit date in month 4, the exit date is
            // cleared. A missing exit date keeps mesSaida null and skips the comparison, and the
            // same month keeps the date as loaded.
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            if (mesEmissao != null && mesSaida != null) {
                if (mesEmissao != mesSaida) {
                    r.setDataEntSaida(null);
                }
            }

            // Every own invoice is written with issuer indicator 0. That is the same value
            // getNotasPropriasReferenciadas uses for own referenced notes, while third-party
            // references get 1.
            r.setIndTipoEmitente(0);

            // A null payment condition, meaning the left join found none, falls back to 2;
            // otherwise the condition's tpCondicao is copied.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }
            // Likewise, an invoice without a freight type falls back to 9; otherwise the option of
            // its freight type is copied.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The desonerated ICMS value of the invoice feeds the abatement field of the C100.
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
            // Uses the computed product plus service total rather than the invoice's product value
            // alone.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // This test decides whether the invoice gets children. Canceled or inutilized
            // documents keep only their header data and have neither RegC110 nor RegC170 set.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                /*
                 * Somente gera as informações complementares e os itens se não for canceldado ou inutilizado.
                 */
                getInformacoesComplementares(r);
                /*
                 * Só gera itens se não for NF-e(55)
                 */                                
                if(!r.getCodModDocFiscal().equals("55")){
                    // For model 55 the C170 list is left unset, so RegC170 stays null for
                    // electronic invoices while their C100 header is still filled.
                    getItensDocumentoNotaPropria(r);                    
                }
            }

            // Canceled documents are still added to the list, carrying their header values.
            toRet.add(r);

        }
        return toRet;
    }

    /**
     * Returns true for situation codes 02, 03, 04 and 05, compared ignoring case. 05 matches the
     * code getInutilizacoesNFe assigns to inutilized numbers. The five codes accepted by the other
     * queries (00, 01, 06, 07, 08) return false.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02") ||
                sitDoc.equalsIgnoreCase("03") ||
                sitDoc.equalsIgnoreCase("05")||
                sitDoc.equalsIgnoreCase("04");
                
        return docCancInut;
    }

    /**
     * Builds the RegC170 item list for one invoice from its items and their book-item data, keyed
     * by the invoice id. Credit and debit accounts are left-joined, so items without them still
     * appear with null account ids. The select is distinct over every column, so only rows that
     * are identical in all fields collapse into one.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // valorTotal is unit price times total quantity, for example 2.5 × 4 = 10.0. BCGeral is
        // product + insurance + service + accessory expenses + freight − discount, and the loop
        // uses it as the base for both PIS and COFINS.
        Query q = s.createQuery("select  distinct "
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
                + "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) "
                + "         as BCGeral, "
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
            
            // The default code is the numeric product id as text, so 1234 becomes "1234". It is
            // replaced by the auxiliary code only when the run flag is on and that code is
            // non-empty.
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if(utilizaCodAux && codAux != null && !codAux.isEmpty())
                r.setIdCodAuxProduto(codAux);            
           
            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            // The model's stored physical-movement flag is inverted for output: a stored 1 becomes
            // 0, and any other value, including a missing one, becomes 1.
            if (h.get("movimentacaoFisica") != null) {
                Short movimentacaoFisica = (Short) h.get("movimentacaoFisica");
                if (movimentacaoFisica.equals((short) 1)) {
                    r.setMovimentacaoFisica((short) 0); // SIM
                } else {
                    r.setMovimentacaoFisica((short) 1); // NAO
                }
            } else {
                r.setMovimentacaoFisica((short) 1); // NAO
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
            // The IPI value is industry plus commerce IPI. Both map values are unboxed for the
            // addition, so each must be present in the row.
            r.setVlrIpi((Double)h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // One incidence code fills both the PIS and COFINS CST fields, just as the same
            // BCGeral base fills both bases.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            // The entry/exit flag comes from the invoice's nature, so every item of one invoice
            // carries the same value.
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));

            toRet.add(r);
        }
        // Replaces whatever item list the C100 held before with the list built here.
        regC100.setRegC170(toRet);
    }

    /**
     * Per-invoice form of the book lookup. It runs one query per C100 to fetch the LivroFiscal
     * entities of the invoice when its situation is 00, 01, 06, 07 or 08, then builds C101, C190
     * and C195 from them. The entry point calls getLivrosFiscaisNotasPropriasBlocoC100Agrupado,
     * which produces the same children from two period-wide queries.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            Query q = s.createQuery("select      distinct lv "
                    + "from NotaFiscalPropria n "
                    + "inner join n.livrosFiscais lv where      "
                    + "     n.identificador  = :idNota"
                    + "     and (n.situacaoDocumento.codigo = :codSitDoc1 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc2 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc3 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc4 "
                    + "          or n.situacaoDocumento.codigo = :codSitDoc5 )");

            q.setLong("idNota", idNota);
            q.setString("codSitDoc1", "00");
            q.setString("codSitDoc2", "01");
            q.setString("codSitDoc3", "06");
            q.setString("codSitDoc4", "07");
            q.setString("codSitDoc5", "08");

            List ret = q.list();

            // An empty result gives a null C101 and empty C190 and C195 lists, since each builder
            // starts from an empty list and finds nothing to add.
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));

            }

        }
    }

    /**
     * Sums book entries into one RegC190 per distinct combination of ICMS CST, CFOP and ICMS rate,
     * each with one RegC191 that holds the FCP totals. Example: books (000, 5102, 18.0) worth 100
     * and 50, plus (000, 5102, 12.0) worth 30, give two records with operation values 150 and 30.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;

            // Looks up a record with this key among those already built; a null result means the
            // key is new.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);

            RegC191 rr = null;
            // A new C190 gets its C191 at creation and is added to the list at once, so every
            // record in the list carries a C191 for accumulating FCP.
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }

            // Re-read from the record so that new and existing keys both accumulate into the C191
            // attached to it.
            rr = r.getRegC191();

            // The key fields are rewritten on every merge with the same values that matched, so
            // they never change once the record exists.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            // The non-taxed value is net of desonerated ICMS: 30 non-taxed minus 5 desonerated
            // adds 25 to the record.
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() - h.getValorIcmsDesonerado() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            
            // FCP, FCP ST and retained FCP ST are summed into the C191 of the same key, so their
            // totals follow the C190 grouping.
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search over the records built so far. The rate is compared by exact double equality,
     * while CST and CFOP are compared ignoring case. The first match is returned, otherwise null.
     * 18.0 and 18.00 match; 17.999 and 18.0 do not.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {

        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) {
                if (r.getIncidenciaIcms().equalsIgnoreCase(inc)) {
                    if (r.getCfop().equalsIgnoreCase(cfop))
                        return r;
                }
            }
        }
        return null;
    }

    /**
     * Loads one Reg150 per distinct client person on invoices of models 01, 1B, 04 and 55 issued
     * in the period with situation 00, 01, 06, 07 or 08. The distinct covers every selected
     * address and document column, so two rows differ if any of those fields differ. The method
     * has package access, unlike the other helpers.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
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
                + "from NotaFiscalPropria n inner join n.unidadeFatCliente u "
                + "inner join u.pessoa p "
                + "where   "
                + "  (   n.modeloDocFiscal.codigo=:cod1 "
                + "   or n.modeloDocFiscal.codigo=:cod2 "
                + "   or n.modeloDocFiscal.codigo=:cod3 "
                + "   or n.modeloDocFiscal.codigo=:cod4 "
                + "  ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa "
                + "    and (       "
                + "          n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "         )"
        );
        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("cod4", "55"); //Nota Fiscal Eletronica
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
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
            // The same cnpj column fills both the CNPJ and the CPF fields of the record; Reg150
            // receives both values as they are.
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
     * Returns the barcode flagged usarComoCodPrincTrib = 1 for the product, or null when none is
     * flagged. setMaxResults(1) keeps the query to one row, so uniqueResult gets a single value
     * even if several barcodes carry the flag. It is called once per Reg200, which adds one query
     * per product.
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
     * Lists the distinct operation natures of invoices of models 01, 1B and 04 in the period with
     * situation 00, 01, 06, 07 or 08. The inner join on items leaves out invoices that have no
     * items. Model 55 is not queried here, in line with C170 items being built only for the other
     * models.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    n.naturezaOperacao.identificador as idNatOperacao, "
                + "    n.naturezaOperacao.descricao     as descNatOperacao "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i where "
                + "    ( "
                + " n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim"
                + "    and n.empresa=:empresa"
                + "    and (       "
                + "          n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )"
        );
        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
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
     * Collects, as Reg500 records, the credit accounts of items on the same invoices as the nature
     * query: models 01, 1B and 04 with situations 00, 01, 06, 07 and 08. Only the credit account
     * is read, even though C170 also carries a debit account id.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + "     i.planoContaCred.identificador             as idPlanoCred, "
                + "     i.planoContaCred.dataCadastro              as dataCadastroCred, "
                + "     i.planoContaCred.marca                     as marcaCred, "
                + "     i.planoContaCred.codigo                    as codContaCred, "
                + "     i.planoContaCred.descricao                 as descricaoContaCred, "
                + "     i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i where "
                + "    ( "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     ) "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim"
                + "     and n.empresa=:empresa"
                + "     and (         "
                + "          n.situacaoDocumento.codigo = :codSitDoc1  "
                + "       or n.situacaoDocumento.codigo = :codSitDoc2  "
                + "       or n.situacaoDocumento.codigo = :codSitDoc3  "
                + "       or n.situacaoDocumento.codigo = :codSitDoc4  "
                + "       or n.situacaoDocumento.codigo = :codSitDoc5  "
                + "        ) "
        );
        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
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
            // Rows with no credit account id, or with an id of zero or less, are skipped.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {

                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoCred"));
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
     * Builds Reg190 units from the items of model 01, 1B and 04 invoices in the period, then adds
     * the units of products named in C197 adjustments. It therefore needs the C195 lists that the
     * book step attached to the C100 records.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct"
                + "     i.unidadeMedida.identificador           as idUnidMedida, "
                + "     i.unidadeMedida.sigla                   as sigla, "
                + "     i.unidadeMedida.descricao               as descricao, "
                + "     i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "     i.produto.unidadeMedida.sigla           as siglaProd, "
                + "     i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i where "
                + "      ( "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "      ) "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa=:empresa "
                + "     and ("
                + "n.situacaoDocumento.codigo = :codSitDoc1  "
                + "  or n.situacaoDocumento.codigo = :codSitDoc2  "
                + "  or n.situacaoDocumento.codigo = :codSitDoc3  "
                + "  or n.situacaoDocumento.codigo = :codSitDoc4  "
                + "  or n.situacaoDocumento.codigo = :codSitDoc5  "
                + "     )"
        );
        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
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
            // The item's unit id is kept apart so it can be compared with the product's stock unit
            // below.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // When the item's unit differs from the product's stock unit, both are listed. For
            // example, an item sold in CX of a product stocked in UN yields two records. The
            // query's distinct works on the six-column row, so the same unit can still appear in
            // several records.
            if (!ToolMethods.isEquals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }

        }

        // An adjustment product is included only when its C197 has a product id and a positive
        // ICMS value. A value of 0.0 is skipped, while 12.5 adds that product's stock unit.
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
     * Reads the invoice's internal fiscal observations and its invoice observations with two
     * queries, casting each row value to the matching observation type. A single RegC110 holding
     * both lists is attached when either list is non-empty; otherwise RegC110 is set to an empty
     * list.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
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
        q.setLong("idNota",
                idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaPropria = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");

            obsNotaPropria.add(obs);

        }
        // One C110 holds both lists, so getInfComplNotasPropriasBlocoC100 later reads only the
        // first entry of the list.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }

        regC100.setRegC110(toRet);
    }

    /**
     * Builds the RegC111 process references of one invoice from processosReferenciados, copying
     * the process number and using the process type code as the origin.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from NotaFiscalPropria n inner join n.processosReferenciados p where n.identificador  = :idNota");

        q.setLong("idNota",
                idNota);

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
     * Builds the RegC112 collection-document references of one invoice: document type code, state,
     * document number, bank authentication, amount, due date and payment date.
     */
    private
            void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf, p.numeroDocumento as nrDoc, p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao, p.dataVencimento as dataVencimento, p.dataPagamento as dataPagamento from NotaFiscalPropria n inner join n.docArrecadacaoReferenciados p where n.identificador  = :idNota");

        q.setLong("idNota",
                idNota);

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
     * Builds the RegC113 referenced documents of one invoice, first from its referenced own
     * invoices and then from its referenced third-party invoices. Each one is reloaded by id
     * through its helper and appended in that order.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.identificador as idNotaRef from "
                + "NotaFiscalPropria n inner join n.notaReferenciada p where n.identificador = :idNota");

        q.setLong("idNota",
                idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Each referenced own invoice contributes at most one C113, because the helper filters
            // by a single id.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));

        }

        q = s.createQuery("select p.identificador as idNotaRef from "
                + "NotaFiscalPropria n inner join n.notaTerceirosReferenciadas p where n.identificador = :idNota");

        q.setLong("idNota",
                idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Third-party references follow the own-invoice ones in the same list, with issuer 1.
            toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
        }

        regC100.setRegC113(toRet);

    }

    /**
     * Builds the RegC114 coupon references of one invoice: model, printer serial, COO number, the
     * printer's ECF sequence as the till number, and the coupon's emission date.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, p.cupomFiscal.cupom.impressoraFiscal.serie as serie, p.cupomFiscal.cupom.nrCOO as nrSeq, p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, p.cupomFiscal.cupom.dataEmissao as dataEmissao from NotaFiscalPropria n inner join n.cuponsReferenciados p where n.identificador  = :idNota");

        q.setLong("idNota",
                idNota);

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
     * Returns the RegC113 for one referenced own invoice, or an empty list when the id matches
     * none. The operation comes from the invoice's nature and the issuer is 0.
     */
    private
            List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.naturezaOperacao.entradaSaida                  as entSai, "
                + "     n.unidadeFatCliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao, "
                + "     n.chaveNFE                                       as chaveNFe "
                + "from NotaFiscalPropria n where "
                + "     n.identificador  = :idNota");

        q.setLong("idNota",
                idNotaRef);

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
     * Third-party counterpart: the operation is fixed at 0 and the issuer at 1, the participant is
     * the supplier's person, and the date is the third-party invoice's dataEmissao.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.unidadeFatFornecedor.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal, "
                + "     n.serie                                                as serie, "
                + "     n.numeroNota                                           as numeroNota, "
                + "     n.dataEmissao                                          as dataEmissao, "
                + "     n.chaveNFE                                             as chaveNFe "
                + "from NotaFiscalTerceiros n where "
                + "     n.identificador  = :idNota");

        q.setLong("idNota",
                idNotaRef);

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
     * Turns the C110 observations already attached to each C100 into Reg450 records, invoice
     * observations first and then internal fiscal ones, each taken from its obsFaturamento id and
     * name. Only the first C110 of each invoice is read. No merging is done, so an observation
     * used on two invoices yields two Reg450 records.
     */
    private
            List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            // Canceled documents, inutilization entries and invoices without observations have a
            // null or empty C110 list and are passed over.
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
     * Loads a single product as a Reg200 for adjustment references, with the same fields and
     * auxiliary-code rule as the period product list. NCM, genre and CEST are left-joined, so a
     * missing one comes back null. Returns null when the id matches no product.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idProduto, p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms, "
                + "p.codigoAuxiliar as codAux from Produto p left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c where "
                + " p.identificador = :idProduto");

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        // Only the first row is used; the query filters by a single product id.
        if (iterator.hasNext()) {
            Object o = iterator.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            
            String codAux = (String) h.get("codAux");
            if(utilizaCodAux && codAux != null && !codAux.isEmpty())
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
     * Lists the products of items on model 01, 1B and 04 invoices in the period with situation 00,
     * 01, 06, 07 or 08, ordered by product id. It then appends the products of C197 adjustments
     * with a positive ICMS value. The distinct applies to the whole row, so a product appears once
     * only while all its selected columns agree.
     */
    private
            List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " i.produto.identificador as idProduto, i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms, "
                + "i.produto.codigoAuxiliar as codAux "
                + "from ItemNotaFiscalPropria i left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where "
                + "(i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1 or "
                + "i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2  "
                + "or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3) "
                + " and i.notaFiscalPropria.dataEmissaoNota between "
                + ":dataIn and :dataFim"
                + " and i.notaFiscalPropria.empresa=:empresa"
                + " and (i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 or  "
                + "i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 or "
                + "i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 or"
                + " i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 or "
                + "i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5 )"
                + " order by i.produto.identificador"
        );

        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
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
            
            // Same code rule as the C170 items, so an item and its Reg200 carry the same product
            // code within one run.
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if(utilizaCodAux && codAux != null && !codAux.isEmpty())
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
        // Adjustment products are appended after the ordered rows, in the order the C100, C195 and
        // C197 lists are walked. The condition is the one the unit list uses: a product id is
        // present and the ICMS value is above zero.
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
     * Adds up the destination and sender ICMS partilha values and the poverty-fund values of the
     * invoice's books. It returns a RegC101 only when at least one total is positive, and null
     * when all are zero or negative. Example: destination 10.0, sender 0.0 and fund 0.0 yield a
     * record holding those three values.
     */
    private RegC101 getRegC101(List livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;

        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            vrIcmsDest += lv.getValorIcmsPartilhaDest();
            vrIcmsRem += lv.getValorIcmsPartilhaRem();
            vrFundoPobreza += lv.getValorFundoPobreza();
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
     * Groups the observations of all books of one invoice into RegC195 records keyed by
     * obsFaturamento id. The other-obligation entries of each observation become RegC197
     * adjustments, merged within the group by adjustment type and product.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList();

        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;

            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {

                boolean achou = false;

                for (RegC195 r : lista) {

                    // Observations without obsFaturamento never match an existing record, so each
                    // of them opens its own C195.
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        // The helper adds the amounts of matching adjustments into the existing
                        // ones in place and returns only the unmatched ones, which are appended
                        // here.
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

                    // The text comes from the observation that opens the group; later observations
                    // with the same id do not change it.
                    r.setTextoObs(os.getConteudo());

                    r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));

                    lista.add(r);
                }
            }

        }

        return lista;
    }

    /**
     * For each other-obligation of the observation, looks in ajustes for an adjustment with the
     * same type code and product id. On a match it adds the BC, ICMS and other values into it, so
     * a BC of 100 plus 50 becomes 150. Unmatched entries become new RegC197 records, returned
     * without being added to ajustes. Two equal unmatched entries from one observation therefore
     * stay separate.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();

        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {

            Boolean achou = false;

            for (RegC197 r : ajustes) {

                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms()) && out.getProduto().getIdentificador().equals(r.getIdProduto())) {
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
                // Product id and auxiliary code are copied only when the obligation has a product;
                // otherwise they stay unset on the C197.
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
     * Returns the stock unit of a product as a Reg190, or null when the id matches no product. It
     * is used for the units of products named in C197 adjustments.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p  where "
                + " p.identificador = :idProduto");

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
        }

        return null;

    }

    /**
     * Expands each homologated inutilization range of the period into one RegC100 per number. Each
     * entry gets situation 05, exit flag 1, the range's series and model, and no totals or
     * children. Example: the range 10 to 12 yields numbers 10, 11 and 12, while a final number
     * below the initial one yields none.
     */
    private
            Collection<? extends RegC100> getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select n.numeroInicial as numeroInicial,"
                + " n.numeroFinal as numeroFinal, "
                + "n.serie as serie, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal "
                + " from InutilizacaoNumeracaoNFe n "
                + " where n.periodo between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and n.status IN(:inutilizacaoHomologada)");
        // The status value comes from EnumConstNFeStatus and is bound as a single parameter to the
        // IN clause.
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

            // Both loop bounds are inclusive; the two range numbers are unboxed, so both must be
            // present.
            for (int i = numeroInicial; i <= numeroFinal; i++) {

                RegC100 r = new RegC100();

                r.setNumeroDoc(i);
                r.setSerie(serie);
                r.setCodSituacaoDoc("05");
                r.setCodModDocFiscal(modeloDocFiscal);
                r.setEntSaiNatOP((short) 1);
                toRet.add(r);
            }

        }

        return toRet;
    }

    /**
     * Fetches every book row and every adjustment row of the period once. For each C100 it then
     * picks its book rows by invoice id, and for each of those rows the adjustment rows with the
     * same book id, stored under the key "ajustes" in the row map. The matching is a nested scan:
     * invoices × book rows, plus matched book rows × adjustment rows.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {

        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);

        for (RegC100 regC100 : registrosC100) {

            List<HashMap> livros = new ArrayList<HashMap>();

            for (HashMap h : dadosLivros) {

                Long idNota = (Long) h.get("idNota");

                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {

                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList<HashMap>();
                    
                    for (HashMap hh : dadosAjustesLivros) {
                        Long idLivroAjuste = (Long) hh.get("idLivro");                        
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }

                    // The row map returned by Hibernate is changed in place. getRegC195Agrupado
                    // reads this key, and a book row without adjustments still gets an empty list
                    // here.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }

            // Invoices with no book rows keep C101, C190 and C195 unset; this includes canceled
            // ones, whose situation codes the book query filters out.
            if (ToolMethods.isWithData(livros)) {
                
                // C101 may still be set to null here when no partilha or fund total is positive.
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }
    }

    /**
     * Returns one row per book entry of an invoice of model 01, 1B, 04 or 55 in the period with
     * situation 00, 01, 06, 07 or 08. The non-taxed value is already net of desonerated ICMS, and
     * IPI already sums industry and commerce, matching what getRegC190 computes from entities.
     */
    private
            List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota, "
                + "lv.identificador as idLivro, "
                + "lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "lv.valorFundoPobreza as valorFundoPobreza,  "
                + "lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "lv.cfop.codigo as  codCfop, "
                + "lv.aliquotaIcms as aliquotaIcms, "
                + "lv.valorTotal as valorOperacao, "
                + "lv.valorIcmsTributado as valorBCIcms, "
                + "lv.valorIcms as valorIcms, "
                + "lv.valorBCIcmsSt as valorBCIcmsST, "
                + "lv.valorIcmsSt as valorIcmsST, "
                + "(lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "(lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                + "lv.valorFCP as valorFCP, "
                + "lv.valorFCPSt as valorFCPST, "
                + "lv.valorFCPStRetido as valorFCPSTRet "
                + "from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv where      "
                + "     (        "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4) "
                +" and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )"
        );
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
        q.setString("codSitDoc5", "08");
        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("cod4", "55"); //Nota Fiscal Eletronica
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }

    /**
     * Same grouping and sums as getRegC190, but read from the row maps. Every value is unboxed for
     * the additions, so the selected columns are expected to be non-null.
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

            // The lookup is shared with the entity form, so the key rules are the same: exact rate
            // and CST and CFOP compared ignoring case.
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
     * Map-based twin of getRegC101, reading the aliased partilha and fund columns. It returns null
     * unless at least one total is positive.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;

        for (HashMap h : livrosFiscais) {
            vrIcmsDest += (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem += (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza += (Double) h.get("valorFundoPobreza");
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
     * Builds C195 groups from the "ajustes" lists of the invoice's book rows, one C195 per
     * obsFaturamento id. Inside each group there is one C197 per adjustment type and product id,
     * with BC, ICMS and other values summed. Example: two rows with the same observation, type and
     * product and ICMS 5.0 and 3.0 give one C197 with 8.0.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList();

        for (HashMap h : livrosFiscais) {

            List<HashMap> ajustes = (List<HashMap>) h.get("ajustes");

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

                for (RegC195 r : lista) {

                    // Rows without an obsFaturamento id never join an existing group, so each such
                    // row opens its own C195.
                    if (idObsFaturamento != null && r.getIdObservacao() != null && r.getIdObservacao().equals(idObsFaturamento)) {

                        Boolean achouAjuste = false;

                        for (RegC197 c197 : r.getAjustesLvFiscal()) {

                            String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                            Long idProduto2 = c197.getIdProduto();

                            // The type and product comparison calls equals on this row's values,
                            // so a row that reaches an existing group needs both of them present.
                            if (codTipoAjuste.equals(codTipoAjuste2) && idProduto.equals(idProduto2)) {
                                c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                c197.setVlrOutros(c197.getVlrOutros() + valorOutros);
                                achouAjuste = true;
                            }
                        }

                        // No adjustment in the group shares this type and product, so a new C197
                        // is added to the existing group.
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

                // A new group starts with a single C197 built from this row and takes the
                // observation text from it.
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
     * Returns one row per other-obligation entry of each book observation, with the same invoice
     * filters as the book query. The inner joins mean that books without observations or
     * obligations produce no rows, and those invoices then get empty C195 lists.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select n.identificador as idNota, "
                + "lv.identificador as idLivro, obs.conteudo as conteudo, "
                + "obs.obsFaturamento.identificador as idObsFaturamento, "
                + "obs.obsFaturamento.nome as nomeObsFaturamento, "
                + "obrig.aliquotaIcms as aliquotaIcms, "
                + "obrig.vlrBCIcmsIcmsST as valorBCIcms, "
                + "obrig.vlrIcmsIcmsST as valorIcms, "
                + "obrig.vlrOutros as valorOutros,  "
                + "obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, "
                + "obrig.produto.identificador as idProduto, "
                + "obrig.produto.codigoAuxiliar as codAuxiliarProduto, "
                + "obrig.descricaoComp as descricaoComp  from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv  "
                + "inner join lv.obsLivroFiscal obs "
                + "inner join obs.outrasObrigLivroFiscal obrig where      "
                + "     (        "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4) "
                +" and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )"
        );
        q.setString("codSitDoc1", "00"); //REGULAR
        q.setString("codSitDoc2", "01"); //EXTEMPORANEO
        q.setString("codSitDoc3", "06"); //COMPLEMENTAR
        q.setString("codSitDoc4", "07"); //COMPLEMENTAR EXTEMPORANEO
        q.setString("codSitDoc5", "08");
        q.setString("cod1", "01"); //Nota Fiscal
        q.setString("cod2", "1B"); //Nota Fiscal Avulsa
        q.setString("cod3", "04"); //Nota Fiscal de  Produtor
        q.setString("cod4", "55"); //Nota Fiscal Eletronica
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        return q.list();
    }
}
