/*
 * Builds the SPED Fiscal block C records for the company's own invoices in a date range, along
 * with the register-0 lists those records point to. getBlocoC100NotasProprias drives every step
 * through the shared Hibernate session. It first loads one C100 per invoice; while each row is
 * read, non-cancelled notes get their C110, C111 and C113 records, and notes outside model 55 also
 * get their C170 items. It then attaches C101, C190 and C195/C197 records grouped from book rows
 * loaded once for the whole period, and builds the participant, product, nature, account, unit and
 * observation lists. Last, it appends C100 records for disabled number ranges; the utilizaCodAux
 * flag set at the start of each call decides whether item and product codes use the auxiliary
 * code.
 */
package selverio.service.impl.spedfiscal.versao018.util.blococ;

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
 * Besides utilizaCodAux the class keeps no state; most queries turn their rows into alias-keyed
 * maps that are copied field by field into register objects.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Defaults to false and is overwritten at the start of each getBlocoC100NotasProprias call;
     * the C170 and Reg200 builders read it later in the same call, so one instance carries one
     * flag value per call.
     */
    Boolean utilizaCodAux = false;

    /**
     * The Reg lists are filled only when at least one invoice was found, while the disabled-number
     * C100 records are appended in every case; vo is read only for its C110 generation setting.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // When this returns, each non-cancelled C100 already carries its C110, C111 and C113 and,
        // outside model 55, its C170 records.
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Must run before the product and unit lookups below, because both walk the C195/C197
            // adjustments attached here to add products and units that appear only in adjustments.
            getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            // Reads each C100's C113 list so that people in referenced documents who are not among
            // the period's customers are still added.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b));
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Reg450 entries are built only when the SpedFiscal setting equals 1; the C110 records
            // on each C100 were attached regardless of it.
            if  (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        // Appended last, so these records get none of the C1xx children and add nothing to the
        // participant, product or unit lists; they are added even when no invoice was found.
        b.getRegistrosC100().addAll(getInutilizacoesNFe(dataIn, dataFim, emp));
        return b;
    }

    /**
     * One query for all invoices of the company whose emission date lies between the two dates,
     * both inclusive; unlike the other period queries it has no situation filter, so cancelled
     * notes are returned too. Freight type and payment condition use left joins, so notes without
     * them come back with nulls and take the defaults below.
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
                + "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt,"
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
                + "     (   "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     )"
                + "  and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa");

        // These four model codes match the participant and grouped book queries; the product,
        // unit, nature and account queries bind only the first three.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the select aliases, which the loop reads back with
        // casts; an alias renamed in only one place reads as null.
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

            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            // A note without an exit date leaves mesSaida null and skips the comparison below.
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }

            //Data de entrada/saida em mes diferente da emissao nao e informada
            if ((mesEmissao != null) && (mesSaida != null) && mesEmissao != mesSaida) {
                r.setDataEntSaida(null);
            }

            //Nota propria: emitente 0 - emissao propria
            r.setIndTipoEmitente(0);
            // Without a payment condition the payment indicator defaults to 2; otherwise the
            // condition's tpCondicao is copied unchanged.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // Without a freight type the freight indicator defaults to 9; otherwise the type's
            // opcao value is copied.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }
            r.setSerie((String) h.get("serie"));
            // The desonerated ICMS value is written to the abatement field.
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
            // The merchandise total is product value plus service value, summed in the query.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));
            // Notes with one of the four codes of isDocCancelado stay in the result as C100
            // records but get no C110, C111, C113 or C170 lookups.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                //Nota fiscal modelo 55 não tem itens no SPED Fiscal...
                if (!r.getCodModDocFiscal().equals("55")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * True for situation codes 02, 03, 04 and 05 compared ignoring case; any other code gives
     * false, and a null code throws.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Loads the items of one note and stores them as its C170 list, replacing any list already
     * set. Left joins on the credit and debit accounts keep items without them, with null account
     * ids; the select is distinct, so fully identical item rows collapse into one.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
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

            // The item code defaults to the product id as text and is replaced by the auxiliary
            // code only when the flag is on and the code is non-empty; product 42 with auxiliary
            // code A7 gives A7, and with an empty code gives 42.
            Long idProduto = ((Long) h.get("idProduto"));
            r.setIdCodAuxProduto(idProduto.toString());
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null) && (!codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
            }

            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            // A missing fiscal-model value is treated like any value other than 1.
            if (h.get("movimentacaoFisica") != null) {

                //Movimentacao fisica 1 no modelo fiscal vira 0 no C170; os demais valores viram 1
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

            // IPI is industry IPI plus commerce IPI, both unboxed from the row.
            r.setVlrIpi(((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio")));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));

            // PIS and COFINS both use BCGeral, computed per item in the query as product +
            // insurance + service + accessory expenses + freight − discount; for example 100 + 0 +
            // 0 + 5 + 10 − 15 gives 100.
            r.setVlrBCPis((Double) h.get("BCGeral"));

            r.setAliqPis((Double) h.get("aliquotaPis"));

            r.setVlrPis((Double) h.get("vrPis"));
            // COFINS reuses the single PIS/COFINS incidence code, so both CST fields always hold
            // the same value.
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));

            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);

        }
        // Set even when the query returns nothing, in which case the note gets an empty C170 list.
        regC100.setRegC170(toRet);
    }

    /**
     * Per-note variant: one query per C100 returning LivroFiscal entities, limited to situation
     * codes 00, 01, 06, 07 and 08, followed by C101, C190 and C195 built from those entities. The
     * driving method calls the grouped variant instead, which reads the same data in two
     * period-wide queries.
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
                    + "inner join n.livrosFiscais lv "
                    + "where "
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
            // An empty result still runs the three builders, replacing C101 with null and C190 and
            // C195 with empty lists.
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));
            }
        }
    }

    /**
     * Folds book entries into one C190 per incidence code, CFOP and ICMS rate, each with one C191
     * holding FCP totals. For example, two books with the same code, CFOP and an 18% rate, with
     * values 100 and 50, give one C190 with operation value 150; a third book at 12% starts a
     * second C190.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            RegC191 rr = null;
            // A new C190 gets its C191 here; for an existing one the C191 is read back from it on
            // the next line, so both paths add into the same pair.
            if (r == null) {
                r = new RegC190();
                rr = new RegC191();
                r.setRegC191(rr);
                toRet.add(r);
            }
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            // The non-taxed value is reduced by the desonerated ICMS before it is accumulated; 30
            // non-taxed with 5 desonerated adds 25.
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() - h.getValorIcmsDesonerado() + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search over the C190 records built so far: rates must be exactly equal as doubles,
     * and incidence code and CFOP must match ignoring case. Returns null when nothing matches,
     * which tells the callers to create a new record.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            if ((r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue()) && (r.getIncidenciaIcms().equalsIgnoreCase(inc)) && (r.getCfop().equalsIgnoreCase(cfop))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds Reg150 participants from the customers of the period's invoices in the four models
     * and five allowed situations. It then adds each person referenced by a C113 record who is not
     * yet in the list.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, BlocoC blocoC) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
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
                + "      or n.modeloDocFiscal.codigo=:cod2 "
                + "      or n.modeloDocFiscal.codigo=:cod3 "
                + "      or n.modeloDocFiscal.codigo=:cod4 "
                + "      )"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa=:empresa"
                + "     and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "         or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "         or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "         or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "         or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "         )");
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
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();
            r.setBairro((String) h.get("bairro"));
            r.setCnpj((String) h.get("cnpj"));
            r.setCodPais((String) h.get("codPais"));
            r.setCodigoMunicipio((String) h.get("codCidade"));
            r.setCodUf((String) h.get("codUf"));
            r.setComplemento((String) h.get("complemento"));
            // CPF and CNPJ are both filled from the same cnpj column.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }
        // Each person fetched below is appended to toRet, so a person referenced by several C113
        // records is looked up only once.
        for (RegC100 regC100 : blocoC.getRegistrosC100()) {
            for (RegC113 regC113 : regC100.getRegC113()) {
                Long idPessoa = regC113.getCodParticipante();
                Boolean achou = false;
                for (Reg150 participante : toRet) {
                    if (ToolMethods.isEquals(participante.getIdPessoa(), idPessoa)) {
                        achou = true;
                        break;
                    }
                }
                // Loads the person directly by id; the result adds nothing when no person has that
                // id.
                if (!achou) {
                    s = CoreBdUtil.getInstance().getSession();
                    q = s.createQuery("select distinct "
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
                            + "from Pessoa p "
                            + "where p.identificador = :idPessoa");
                    q.setLong("idPessoa", idPessoa);

                    q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
                    ret = q.list();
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
                }
            }
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged as the product's main taxable code, or null when none is
     * flagged; setMaxResults(1) keeps uniqueResult from failing when several are flagged.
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
     * Distinct natures of operation of the period's invoices. The inner join on items drops notes
     * without items, and only models 01, 1B and 04 are bound, so model 55 invoices add none.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    n.naturezaOperacao.identificador as idNatOperacao, "
                + "    n.naturezaOperacao.descricao     as descNatOperacao "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    )"
                + "    and n.dataEmissaoNota between :dataIn and :dataFim    "
                + "    and n.empresa=:empresa"
                + "    and (        n.situacaoDocumento.codigo = :codSitDoc1 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5 "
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
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * 0500 rows from item credit accounts. The nature code is read from the same account.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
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
                + "    )"
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa"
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
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // Rows without a credit account id, or with an id of 0 or less, produce no 0500
            // record.
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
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
     * Builds Reg190 units: for each distinct row it adds the item's unit and, when the id differs,
     * the product's own unit as well. Nothing removes repeats, so an item in UN whose product is
     * KG and another item in UN whose product is CX give UN, KG, UN, CX.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    )"
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa"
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
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // Objects.equals handles null ids; when both ids are null no second record is added.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }

        }

        // Also adds the product unit of every C197 adjustment that has a product and a positive
        // ICMS value; a product with no row yields null, which is added to the list as is.
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC195() != null) && (!r100.getRegC195().isEmpty())) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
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
     * Reads the note's two observation sets into a single C110 and, only when that C110 exists,
     * loads its C111 processes and C113 referenced documents. The list set on the C100 holds zero
     * or one C110.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        // Each returned row adds one element to the list, null values included.
        Query q = s.createQuery("select "
                + "    n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n "
                + "where "
                + "    n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery(""
                + "select "
                + "    n.observacaoNota as obsNota from NotaFiscalPropria n where n.identificador  = :idNota");

        q.setLong("idNota", idNota);

        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();

        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // Both lists are empty only when both queries return no rows.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);

            toRet.add(r);
        }
        regC100.setRegC110(toRet);
        // C111 and C113 are loaded only for notes that have a C110, so a note without observations
        // gets neither.
        if (!regC100.getRegC110().isEmpty()) {
            if (regC100.getIdentificador() == 58645L) {
                System.out.println("teste");
            }
            getProcessosReferenciados(regC100);
            //preencher registro C113
            getDocFiscalReferenciados(regC100);
        }
    }

    /**
     * Builds C111 entries from the processes in the note's referenced-document groups, using the
     * process number and the process type code as origin, and replaces the note's C111 list.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from GrupoDocumentosRefPR n inner join n.processosReferenciados pr inner join pr.processoFiscal p  where n.notaFiscalPropria.identificador  = :idNota");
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
     * Collects C113 records in two passes: first the own invoices referenced by the note, then the
     * third-party invoices, each id loaded by its own query. Own-invoice records therefore come
     * first in the list.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery("select pp.identificador as idNotaRef from GrupoDocumentosRefPR n  inner join n.notasProprias p  inner join p.notaFiscalPropria pp where n.notaFiscalPropria.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        q = s.createQuery("select pp.identificador as idNotaRef from GrupoDocumentosRefPR n  inner join n.notasTerceiros p inner join p.notaFiscalTerceiros pp  where n.notaFiscalPropria.identificador = :idNota");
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
     * Returns zero or one C113 for an own invoice: emitter indicator 0, operation indicator taken
     * from the invoice's nature of operation, and the invoice's customer as participant.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida                  as entSai, "
                + "     n.unidadeFatCliente.pessoa.identificador         as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao, "
                + "     n.chaveNFE                                       as chaveNFe"
                + " from NotaFiscalPropria n "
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
     * Third-party counterpart: the operation indicator is fixed at 0 and the emitter indicator at
     * 1, the supplier is the participant, and the date comes from the note's dataEmissao field.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.unidadeFatFornecedor.pessoa.identificador            as idPessoa, "
                + "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal, "
                + "     n.serie                                                as serie, "
                + "     n.numeroNota                                           as numeroNota, "
                + "     n.dataEmissao                                          as dataEmissao, "
                + "     n.chaveNFE                                             as chaveNFe"
                + " from NotaFiscalTerceiros n "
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
     * Turns the observations in each C100's first C110 into Reg450 entries, own-invoice
     * observations before fiscal ones, each using the billing observation's id and name. Repeats
     * are not merged: an observation used on three notes gives three entries.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                // Only the first C110 is read, which matches the zero-or-one list built by
                // getInformacoesComplementares.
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
     * Builds one Reg200 for a product referenced by an adjustment, with the same code rule and
     * barcode lookup as the main product list. Returns the first row's record, or null when the
     * product does not exist.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + " p.identificador as idProduto, "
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
                + "where "
                + " p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null) && (!codAux.isEmpty())) {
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
     * Builds Reg200 products from items of the period's invoices in models 01, 1B and 04 with
     * allowed situations, ordered by product id. It then appends the products of C197 adjustments
     * with a positive ICMS value. Each product triggers its own barcode query, a product that is
     * both sold and adjusted appears twice, and a missing adjusted product adds null.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct applies to all selected columns; left joins keep products without NCM, genre or
        // CEST, which then carry null codes.
        Query q = s.createQuery("select distinct "
                + " i.produto.identificador as idProduto, "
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
                + "where "
                + "(i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1 "
                + "or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2 "
                + " or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3) "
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
            Long idProduto = ((Long) h.get("idProduto"));
            r.setIdCodAuxProduto(idProduto.toString());
            r.setIdentificador(idProduto);
            String codAux = (String) h.get("codAux");
            if (utilizaCodAux && (codAux != null) && (!codAux.isEmpty())) {
                r.setIdCodAuxProduto(codAux);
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
        for (RegC100 r100 : registrosC100) {
            if ((r100.getRegC195() != null) && (!r100.getRegC195().isEmpty())) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if ((r195.getAjustesLvFiscal() != null) && (!r195.getAjustesLvFiscal().isEmpty())) {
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
     * Sums the partition and poverty-fund values of the note's books and returns a C101 only when
     * some total is positive: 10 destination, 0 sender and 2 fund give a record, while all zeros
     * give null.
     */
    private RegC101 getRegC101(List livrosFiscais) {
        Double vrIcmsDest = 0D;
        Double vrIcmsRem = 0D;
        Double vrFundoPobreza = 0D;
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
     * Groups book observations into C195 records by billing observation id, taking text and
     * description from the first observation of each group. An observation without a billing
     * observation never matches, so it always starts its own C195.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    // All groups are checked without stopping; because ids are unique in lista, at
                    // most one group matches.
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null) {
                        if (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                            // Matching adjustments are summed in place inside the helper; only the
                            // unmatched ones come back and are appended.
                            r.getAjustesLvFiscal().addAll(getOutrasObrigacoesLivroFiscal(os, r.getAjustesLvFiscal()));
                            achou = true;
                        }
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
     * Merges the observation's obligations into ajustes: an obligation with the same adjustment
     * type code and product id adds its base, ICMS and other values to that record, and every
     * other obligation becomes a new C197 in the returned list. Only ajustes is searched, so two
     * matching obligations within the same observation both come back as separate records.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os, List<RegC197> ajustes) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            Boolean achou = false;
            for (RegC197 r : ajustes) {
                if (out.getTipoAjusteIcmsDocFiscal().getCodigo().equals(r.getCodTipoAjusteApIcms())) {
                    if (out.getProduto().getIdentificador().equals(r.getIdProduto())) {
                        r.setVlrBCIcmsIcmsST(r.getVlrBCIcmsIcmsST() + out.getVlrBCIcmsIcmsST());
                        r.setVlrIcmsIcmsST(r.getVlrIcmsIcmsST() + out.getVlrIcmsIcmsST());
                        r.setVlrOutros(r.getVlrOutros() + out.getVlrOutros());
                        achou = true;
                    }
                }
            }
            // For example, if ajustes holds type T for product 7 with ICMS 10, an obligation of
            // type T for product 7 with ICMS 4 raises it to 14 and returns nothing, while one for
            // product 8 returns a new record.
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
     * Looks up one product's unit and returns the first row's record, or null when no product
     * matches.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where "
                + " p.identificador = :idProduto");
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
     * Turns every disabled-number range for the company whose period falls between the dates and
     * whose status matches the enum value into C100 records. Bounds are inclusive: range 10 to 12
     * gives numbers 10, 11 and 12, and a range whose start is above its end gives none. Each
     * record carries only the number, series, model, situation and indicator 1.
     */
    private Collection<? extends RegC100> getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "n.numeroInicial as numeroInicial, "
                + "n.numeroFinal as numeroFinal, "
                + "n.serie as serie, "
                + "n.modeloDocFiscal.codigo as codModeloDocFiscal "
                + " from InutilizacaoNumeracaoNFe n "
                + " where n.periodo between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and n.status IN(:inutilizacaoHomologada)");
        // setParameter binds the value returned by the enum helper to the IN clause.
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
            //Um registro C100 com situacao 05 para cada numero inutilizado da faixa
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
     * Grouped variant: loads every book and every adjustment of the period once, then matches them
     * to each C100 in memory by note id and book id, so the work grows with the C100 count times
     * the number of book rows. Each matching book map gets its adjustment rows stored under the
     * key ajustes, which getRegC195Agrupado reads.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100Agrupado(List<RegC100> registrosC100, Date dataIn, Date dataFim, Empresa emp) {
        List<HashMap> dadosLivros = getDadosLivroFiscalAgrupado(dataIn, dataFim, emp);
        List<HashMap> dadosAjustesLivros = getDadosAjustesLivroFiscalAgrupado(dataIn, dataFim, emp);
        for (RegC100 regC100 : registrosC100) {
            List<HashMap> livros = new ArrayList<>();
            for (HashMap h : dadosLivros) {
                Long idNota = (Long) h.get("idNota");
                if (ToolMethods.isEquals(idNota, regC100.getIdentificador())) {
                    Long idLivro = (Long) h.get("idLivro");
                    List<HashMap> ajustes = new ArrayList<>();
                    for (HashMap hh : dadosAjustesLivros) {
                        Long idLivroAjuste = (Long) hh.get("idLivro");
                        if (ToolMethods.isEquals(idLivroAjuste, idLivro)) {
                            ajustes.add(hh);
                        }
                    }
                    // The book map is changed in place, so the same map object inside dadosLivros
                    // now carries the key too.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }
            // Notes with no book rows, including every note whose situation is outside the five
            // allowed codes, keep their C101, C190 and C195 unchanged.
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }
    }

    /**
     * Returns one row per invoice and book pair; the non-taxed value minus desonerated ICMS and
     * the IPI sum are computed in the query, so getRegC190Agrupado adds them unchanged.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.identificador as idNota, "
                + "     lv.identificador as idLivro, "

                + "     lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, "
                + "     lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, "
                + "     lv.valorFundoPobreza as valorFundoPobreza,  "

                + "     lv.incidenciaIcms.codigo as codIncidenciaIcms, "
                + "     lv.cfop.codigo as  codCfop, "
                + "     lv.aliquotaIcms as aliquotaIcms, "
                + "     lv.valorTotal as valorOperacao, "
                + "     lv.valorIcmsTributado as valorBCIcms, "
                + "     lv.valorIcms as valorIcms, "
                + "     lv.valorBCIcmsSt as valorBCIcmsST, "
                + "     lv.valorIcmsSt as valorIcmsST, "
                + "     (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, "
                + "     (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                + "     lv.valorFCP as valorFCP, "
                + "     lv.valorFCPSt as valorFCPST, "
                + "     lv.valorFCPStRetido as valorFCPSTRet"
                + " from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv "
                + "where "
                + "     (   "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     )"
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
     * Same grouping as getRegC190 but over row maps: one C190 per incidence code, CFOP and rate,
     * each with one C191 that accumulates FCP values. For example, two rows for CFOP 5102 at 18%
     * with ICMS 18 and 9 give one C190 with ICMS 27.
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
     * Map-based counterpart of getRegC101 that sums the same three columns from the book rows;
     * returns null when no total is positive.
     */
    private RegC101 getRegC101Agrupado(List<HashMap> livrosFiscais) {
        Double vrIcmsDest = 0D;
        Double vrIcmsRem = 0D;
        Double vrFundoPobreza = 0D;
        for (HashMap h : livrosFiscais) {
            vrIcmsDest += (Double) h.get("valorIcmsPartilhaDest");
            vrIcmsRem += (Double) h.get("valorIcmsPartilhaRem");
            vrFundoPobreza += (Double) h.get("valorFundoPobreza");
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
     * Builds C195 groups from the adjustment rows of the note's books, keyed by billing
     * observation id. Inside each group there is one C197 per adjustment type code and product id,
     * summing base, ICMS and other values. A row without a billing observation id always starts a
     * new C195 holding a single C197.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
        for (HashMap h : livrosFiscais) {
            // Every map passed here had this key set by the caller, possibly to an empty list.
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
                // Every C197 built in this method gets this empty string as its complementary
                // description.
                String descricaoComp = "";
                boolean achou = false;
                for (RegC195 r : lista) {
                    if (idObsFaturamento != null && r.getIdObservacao() != null) {
                        if (r.getIdObservacao().equals(idObsFaturamento)) {
                            Boolean achouAjuste = false;
                            for (RegC197 c197 : r.getAjustesLvFiscal()) {
                                String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                                Long idProduto2 = c197.getIdProduto();
                                // For example, rows (obs 3, type T, product 9, ICMS 4) and (obs 3,
                                // type T, product 9, ICMS 6) give one C195 with one C197 of ICMS
                                // 10; a third row for product 5 adds a second C197 to the same
                                // C195.
                                if (codTipoAjuste.equals(codTipoAjuste2)) {

                                    if (idProduto.equals(idProduto2)) {
                                        c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                        c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                        c197.setVlrOutros(c197.getVlrOutros() + valorOutros);
                                        achouAjuste = true;
                                    }
                                }
                            }
                            // Reached when the group exists but holds no C197 with this type and
                            // product.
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
                }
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
     * Returns one row per invoice, book, observation and obligation, filtered like the book query;
     * books without observations or obligations produce no rows, so their notes get no C195.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.identificador as idNota, "
                + "     lv.identificador as idLivro, "
                + "     obs.conteudo as conteudo, "
                + "     obs.obsFaturamento.identificador as idObsFaturamento, "
                + "     obs.obsFaturamento.nome as nomeObsFaturamento, "
                + "     obrig.aliquotaIcms as aliquotaIcms, "
                + "     obrig.vlrBCIcmsIcmsST as valorBCIcms, "
                + "     obrig.vlrIcmsIcmsST as valorIcms, "
                + "     obrig.vlrOutros as valorOutros,  "
                + "     obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, "
                + "     obrig.produto.identificador as idProduto, "
                + "     obrig.produto.codigoAuxiliar as codAuxiliarProduto, "
                + "     obrig.descricaoComp as descricaoComp "
                + " from NotaFiscalPropria n inner join n.livrosFiscais lv "
                + " inner join lv.obsLivroFiscal obs inner join obs.outrasObrigLivroFiscal obrig "
                + "where "
                + "     (   "
                + "     n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     )"
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa=:empresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "       n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )");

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
