/*
 * Builds the SPED Fiscal C block for the company's own invoices (NotaFiscalPropria) issued in a
 * date range, turning HQL query results into RegC100 records with their child records and into the
 * auxiliary Reg150, Reg190, Reg200, Reg400, Reg450 and Reg500 lists stored on a BlocoC.
 * getBlocoC100NotasProprias is the entry point. It first loads the C100 headers, and while doing
 * so fills C110 observations and C170 items on each RegC100 in place. It then attaches fiscal-book
 * aggregates (C101, C190, C195/C197), and only after that collects participants, products,
 * natures, accounts and units, because the product and unit lists also read the C197 adjustments.
 * Every query takes its session from CoreBdUtil and reads rows as alias-keyed maps.
 */
package selverio.service.impl.spedfiscal.versao011.util.blococ;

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
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg400;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.Reg500;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields: all intermediate data travels inside the RegC100 objects, which the private
 * methods fill in place. A single call to getBlocoC100NotasProprias therefore drives the whole
 * build and needs no earlier setup on the instance.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * Returns a BlocoC whose C100 list is always set, possibly empty. The other lists are filled
     * only when at least one note exists. vo.getGerarBlocoC110() is compared with equals, so it
     * must be non-null whenever notes are found. Any failure inside the queries surfaces as
     * Hibernate runtime exceptions from the private methods.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws ExceptionDatabase {
        BlocoC b = new BlocoC();
        // Builds the C100 headers first. While doing so it also attaches C110 observations and,
        // for non-55 models, C170 items to each non-cancelled note; the Reg450 step further down
        // depends on those.
        b.setRegistrosC100(this.getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        // On a null or empty C100 list no further query runs, so an empty period costs one query.
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Must precede the product and unit steps: it creates the C195/C197 adjustments whose
            // product ids getProdutosNotasFiscaisPropriasBlocoC100 and
            // getUnidMedidasNotaPropriaBlocoC100 read to add extra Reg200 and Reg190 entries.
            this.getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Reg450 entries come only from C110 lists already on the RegC100 objects, so this
            // step issues no query of its own. A flag value other than 1 leaves observations
            // unset.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        return b;
    }

    /**
     * Runs one query for the header rows and maps each row to a RegC100. For each non-cancelled
     * note it then runs further per-note queries (observations, and items when the model is not
     * 55). The result therefore costs 1 + up to 3 queries per note.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Freight type and payment condition are left-joined so notes lacking them still appear,
        // with null aliases that are replaced by defaults below. Plain path expressions such as
        // n.unidadeFatCliente.cliente.pessoa become implicit inner joins in HQL, so a note without
        // that chain is not returned.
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
                + "left join n.condicaoPagamento cp "
                + "where "
                + "     (  "
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim and n.empresa=:empresa");
        // Model codes are bound as strings. This method and the participant and alternate-product
        // queries accept four codes including "55"; the nature, account, unit and main product
        // queries accept only "01", "1B" and "04".
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // setDate binds a date-only value, so any time of day on the arguments is dropped. Because
        // between is inclusive, a note dated exactly on dataFim is included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Each row becomes a map keyed by the query's "as" aliases. The casts below must match the
        // mapped property types, for example numNota as Integer and entSai or tpCond as Short; a
        // mismatch raises ClassCastException.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // entSai is unboxed with shortValue(), so every selected note's nature must carry an
            // entry/exit value.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            //TODO:Avaliar proprio/terceiros.
            r.setIndTipoEmitente(0);
            // A note without a payment condition gets indicator 2, for example a note whose
            // condicaoPagamento is null.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento((short) 2);
            }
            // A note without a freight type in its transport data gets indicator 9; otherwise the
            // type's opcao value is copied.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The untaxed-abatement value is always written as 0.0, independent of the note.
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
            // The merchandise total is the query's sum of product and service values, for example
            // 800.0 + 200.0 = 1000.0.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            r.setIdentificador((Long) h.get("identificador"));

            // Only notes whose situation code is outside "02"-"05" get observations and items.
            // Cancelled-type notes are still emitted as bare headers. isDocCancelado calls a
            // method on the code, so the situation must be present.
            if (!this.isDocCancelado(r.getCodSituacaoDoc())) {
                this.getInformacoesComplementares(r);
                // Model "55" notes never get C170 items from this class. A model "01" note with
                // three items gets three RegC170 entries.
                if (!r.getCodModDocFiscal().equals("55")) {
                    this.getItensDocumentoNotaPropria(r);
                }
            }
            // Every row is added, whether or not it counts as cancelled.
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Treats situation codes "02", "03", "04" and "05" as cancelled or voided, compared
     * case-insensitively. Any other code, such as "00" or "08", returns false. A null code throws
     * NullPointerException.
     */
    private boolean isDocCancelado(String sitDoc) {
        boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");
        return docCancInut;
    }

    /**
     * Loads the items of one note by its identificador and replaces the note's C170 list with
     * them. The list is empty when the note has no items.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // valorTotal is unit price times quantity, for example 2.5 × 4 = 10.0. BCGeral is product
        // + insurance + service + accessory expenses + freight − discount, for example 100 + 5 + 0
        // + 2 + 10 − 7 = 110. The plan accounts are left-joined, so items without them yield null
        // ids.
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
                + "     n.naturezaOperacao.entradaSaida         as natEntSaida "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria p "
                + " left join p.planoContaCred planoCred "
                + " left join p.planoContaDeb planoDeb "
                + " where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List<RegC170> toRet = new ArrayList<RegC170>();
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
            // Inverts the item flag: a stored 1 becomes 0, while any other value or a missing one
            // becomes 1.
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
            // Both IPI parts are unboxed for the sum, so each item's fiscal-book line must carry
            // both values. For example 3.0 + 1.5 gives 4.5.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // The same BCGeral value is used as the base for both PIS and COFINS.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            // PIS and COFINS share the single codIncidenciaPisCofins code as their CST.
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
     * For each C100 it fetches the distinct fiscal-book entities linked to the note. From those
     * books it derives that note's C101, C190 and C195 values.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;
            Long idNota = regC100.getIdentificador();
            // Selects whole LivroFiscal entities rather than a map, so the builders below work on
            // loaded objects and their associations.
            Query q = s.createQuery(""
                    + "select "
                    + "     distinct lv "
                    + " from NotaFiscalPropria n "
                    + " inner join n.livrosFiscais lv "
                    + " where "
                    + "     n.identificador  = :idNota");
            q.setLong("idNota", idNota);
            List ret = q.list();
            // An empty book list still reaches the three builders. This yields a null C101, an
            // empty C190 list and an empty C195 list.
            if (ret != null) {
                regC100.setRegC101(getRegC101(ret));
                regC100.setRegC190(getRegC190(ret));
                regC100.setRegC195(getRegC195(ret));
            }
        }
    }

    /**
     * Aggregates fiscal-book lines into one RegC190 per distinct (ICMS CST, CFOP, ICMS rate)
     * triple, summing the money fields. Each book's CST, CFOP and rate must be non-null, since
     * they are dereferenced or unboxed.
     */
    private List getRegC190(List livrosFiscais) {
        List toRet = new ArrayList();
        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Looks up an accumulator already created for this key; on a miss a new RegC190 is
            // appended and starts from whatever values its getters return.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // The key fields are rewritten on every pass; for an existing accumulator they already
            // hold equal values, so only the first write matters.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Example: two books with CST "000", CFOP "5102", rate 18.0 and totals 100.0 and 50.0
            // yield one RegC190 with valorOperacao 150.0.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // IPI merges the industry and commerce parts of each book into a single running total.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
        }
        return toRet;
    }

    /**
     * Linear search over the accumulators built so far. Returns null when no triple matches.
     */
    private RegC190 getRegC190(String inc, String cfop, Double aliqIcms, List toRet) {
        for (Object o : toRet) {
            RegC190 r = (RegC190) o;
            // The rate is compared by primitive double equality, while CST and CFOP are compared
            // case-insensitively. For example, "5102" matches "5102", but a rate of 18.0 does not
            // match 18.00001.
            if (r.getAliquotaIcms().doubleValue() == aliqIcms.doubleValue() && r.getIncidenciaIcms().equalsIgnoreCase(inc)
                    && r.getCfop().equalsIgnoreCase(cfop)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds one Reg150 per distinct person row behind the client billing unit of notes in the
     * period. Only notes with models "01", "1B", "04" or "55" and situations "00", "01", "06",
     * "07" or "08" count, so persons appearing only on cancelled-type notes are left out.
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
                + "inner join u.cliente c "
                + "inner join c.pessoa p "
                + "where "
                + "     (   "
                + "            n.modeloDocFiscal.codigo=:cod1 "
                + "         or n.modeloDocFiscal.codigo=:cod2 "
                + "         or n.modeloDocFiscal.codigo=:cod3 "
                + "         or n.modeloDocFiscal.codigo=:cod4 "
                + "         ) "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa=:empresa "
                + "     and (  "
                + "            n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "         )");
        // The five situation codes here are the ones isDocCancelado does not reject among those
        // listed. That keeps participant selection aligned with the notes that get full detail.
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
            // The same cnpj column fills both the CNPJ and CPF fields of the record.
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
     * Builds a Reg200 per distinct product row over items of notes in the period, including model
     * "55", with the same situation filter as the participants. NCM, genre and CEST are
     * left-joined, so products lacking them still appear with null codes.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
                + "     i.produto.identificador         as idProduto, "
                + "     i.produto.nome                  as nomeProduto, "
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida, "
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped, "
                + "     nc.codigo                       as codNcm, "
                + "     g.codigo                        as codGenero, "
                + "     i.produto.aliquotaIcms          as aliquotaIcms, "
                + "     c.codigo                        as codCest "
                + "from NotaFiscalPropria n  inner join n.itensNotaPropria i left  join i.produto.ncm nc "
                + "left  join i.produto.genero g left  join i.produto.cest c  "
                + "where "
                + "      (   n.modeloDocFiscal.codigo=:cod1 "
                + "      or n.modeloDocFiscal.codigo=:cod2 "
                + "       or n.modeloDocFiscal.codigo=:cod3 "
                + "       or n.modeloDocFiscal.codigo=:cod4 "
                + "      ) "
                + "      and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa = :empresa "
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
            // Each product row triggers one extra query to resolve its barcode.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));
            //TODO: AVALIAR CÓDIGO DO CÓDIGO DE BARRAS
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged with 1 as the principal tax code for the product, or null when
     * none is flagged.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select c.codigoBarras "
                + "from CodigoBarras c where c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from throwing when several barcodes carry the
        // flag.
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Lists the distinct (identifier, description) pairs of operation natures used by notes in the
     * period. Only notes that have at least one item count, because of the inner join.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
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
                + "    and (  "
                + "           n.situacaoDocumento.codigo = :codSitDoc1 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "    or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    ) ");
        // Only three model codes are bound, so a nature used solely by model "55" notes does not
        // appear here.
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
     * Builds a Reg500 for each distinct credit plan account found on items of notes in the period.
     * Debit accounts are not read by this query.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct "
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
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            // Rows without a positive credit account id are skipped, so an id of 0 or null never
            // produces a record.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                //TODO:avaliar codigo.
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNatPC((String) h.get("codNatPC"));
                toRet.add(r);
            }

        }

        return toRet;
    }

    /**
     * Collects units of measure from the items of notes in the period and from products referenced
     * by C197 adjustments. It must run after the C195 lists are filled on registrosC100.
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
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            // When the item's unit differs from the product's registered unit, both are emitted.
            // Objects.equals treats two null ids as equal, so no second entry is added in that
            // case.
            if (!Objects.equals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }
        // Walks every C100 → C195 → C197 and adds the unit of each adjustment product. The C195
        // lists exist only after getLivrosFiscaisNotasPropriasBlocoC100 has run.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null) {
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
     * Sets the note's C110 list to either one RegC110 holding both observation lists, or an empty
     * list when the note has neither kind. The list is always replaced, never left null.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        // First query: each returned row contributes one internal-fiscal observation.
        Query q = s.createQuery(""
                + "select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n "
                + "where "
                + "     n.identificador  = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        // The same Query variable is reused for the note's own observations; its parameter is
        // bound again because it is a new query.
        q = s.createQuery(""
                + "select n.observacaoNota as obsNota "
                + " from NotaFiscalPropria n "
                + "where "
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

        // A RegC110 is created when at least one of the two lists has entries.
        // getInfComplNotasPropriasBlocoC100 later reads only element 0.
        if (!(obsIntFisco.isEmpty()) || !(obsNotaPropria.isEmpty())) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
    }

    /**
     * Replaces the note's C111 list with one RegC111 per referenced process, holding the process
     * number and its type code read as Short.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalPropria n "
                + "inner join n.processosReferenciados p "
                + "where "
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
     * Replaces the note's C112 list with one RegC112 per referenced collection document. It copies
     * type code, state abbreviation, number, bank authentication, amount and the due and payment
     * dates.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.tipoDocArrecadacao.codigo as codDocArrecadacao, p.unidadeFederativa.sigla as uf, "
                + "p.numeroDocumento as nrDoc, p.codigoAutenticacaoBanc as codAutBanco, p.valorDocArrecadacao as valorDocArrecadacao, "
                + "p.dataVencimento as dataVencimento, p.dataPagamento as dataPagamento "
                + "from NotaFiscalPropria n "
                + "inner join n.docArrecadacaoReferenciados p "
                + "where "
                + " n.identificador  = :idNota");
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
     * Replaces the note's C113 list with entries for referenced own notes followed by referenced
     * third-party notes. Each referenced id costs one extra query.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.identificador as idNotaRef "
                + "from NotaFiscalPropria n "
                + "inner join n.notaReferenciada p "
                + "where "
                + " n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Each referenced own-note id is resolved by its own query; an id with no matching
            // note adds nothing.
            toRet.addAll(this.getNotasPropriasReferenciadas(idNotaRef));
        }
        q = s.createQuery(
                "select p.identificador as idNotaRef "
                + "from NotaFiscalPropria n "
                + "inner join n.notaTerceirosReferenciadas p "
                + "where "
                + " n.identificador = :idNota");
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = (Long) h.get("idNotaRef");
            // Third-party references are appended after own-note references, so the order of the
            // C113 list follows that sequence.
            toRet.addAll(this.getNotasTerceirosReferenciadas(idNotaRef));
        }
        regC100.setRegC113(toRet);
    }

    /**
     * Replaces the note's C114 list with one RegC114 per referenced fiscal coupon. Values are read
     * through the coupon, its printer and the printer's sequence number.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(
                "select p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + "from NotaFiscalPropria n "
                + "inner join n.cuponsReferenciados p "
                + "where "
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
     * Maps one referenced own note to RegC113 records, an empty list when the id matches nothing.
     * The operation indicator is copied from the note's nature and the issuer indicator is fixed
     * at 0.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "     n.naturezaOperacao.entradaSaida                  as entSai, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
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
            //TODO: Avaliar o emitente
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
     * Maps one referenced third-party note to RegC113 records. The operation indicator is fixed at
     * 0 and the issuer indicator at 1, unlike own notes, and the participant comes from the
     * supplier's person.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select "
                + "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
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
            //TODO: Avaliar o emitente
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
     * Builds Reg450 entries from the C110 observations already attached to each C100. Notes with a
     * null or empty C110 list, which includes the cancelled-type ones, contribute nothing.
     */
    private List getInfComplNotasPropriasBlocoC100(List<RegC100> regC100) {
        List toRet = new ArrayList();
        for (Object o : regC100) {
            RegC100 r = (RegC100) o;
            if (r.getRegC110() != null && !r.getRegC110().isEmpty()) {
                // Only the first RegC110 is read; getInformacoesComplementares never creates more
                // than one per note.
                RegC110 regC110 = r.getRegC110().get(0);
                // Own-note observations are emitted before internal-fiscal ones. Each observation
                // must reference an obsFaturamento, whose id and name fill the Reg450.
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
     * Returns a Reg200 for one product id, filled from the first row and including its barcode.
     * Returns null when the id matches no product.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(
                "select distinct  "
                + "p.identificador as idProduto, "
                + "p.nome as nomeProduto, "
                + "p.unidadeMedida.sigla as unidadeMedida, "
                + "p.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "p.aliquotaIcms as aliquotaIcms "
                + "from Produto p left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c where  p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // The loop body returns on the first row, so at most one row is ever mapped.
        for (Iterator iterator = ret.iterator(); iterator.hasNext();) {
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
        }
        return null;
    }

    /**
     * Main product list for the block. It holds one Reg200 per distinct product row on items of
     * model "01", "1B" or "04" notes in the period, plus one entry per product referenced by a
     * C197 adjustment.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();

        Session s = CoreBdUtil.getInstance().getSession();
        // Queries items directly and reaches the note through i.notaFiscalPropria, with NCM, genre
        // and CEST left-joined so missing codes give null fields.
        Query q = s.createQuery(""
                + "select distinct  "
                + "i.produto.identificador as idProduto, "
                + "i.produto.nome as nomeProduto, "
                + "i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "nc.codigo as codNcm, "
                + "g.codigo as codGenero, "
                + "c.codigo as codCest, "
                + "i.produto.aliquotaIcms as aliquotaIcms "
                + "from ItemNotaFiscalPropria i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where "
                + "(i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1 "
                + "or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2  "
                + "or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3) "
                + "and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + "and i.notaFiscalPropria.empresa=:empresa "
                + "and (i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 "
                + "or  i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 "
                + "or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 "
                + "or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 "
                + "or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5 "
                + ")");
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
            r.setCodBarras(this.getCodigoBarrasProduto(r.getIdProduto()));
            toRet.add(r);
        }
        // Adjustment products are appended after the queried ones, one lookup per C197 with a
        // product id. The C195 lists must already be filled.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null) {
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
     * Sums interstate ICMS sharing for the destination state and the sender state, plus the
     * poverty fund, over the note's fiscal books. Each book's three values are unboxed, so they
     * must be non-null.
     */
    private RegC101 getRegC101(List livrosFiscais) {
        Double vrIcmsDest = 0.0;
        Double vrIcmsRem = 0.0;
        Double vrFundoPobreza = 0.0;

        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            // Example: books with destination shares 10.5 and 4.5 give vrIcmsDest = 15.0.
            vrIcmsDest += lv.getValorIcmsPartilhaDest();
            vrIcmsRem += lv.getValorIcmsPartilhaRem();
            vrFundoPobreza += lv.getValorFundoPobreza();
        }
        // A RegC101 is returned only when at least one sum is positive. When all three are 0.0 the
        // result is null.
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
     * Turns fiscal-book observations into RegC195 records, merging those that share the same
     * obsFaturamento id and attaching each observation's other obligations as RegC197 adjustments.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<RegC195>();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                // An observation merges into an existing RegC195 with the same obsFaturamento
                // identifier. Observations without obsFaturamento, or records without an id, never
                // match, so each of them becomes its own RegC195.
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null
                            && r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                        r.getAjustesLvFiscal().addAll(this.getOutrasObrigacoesLivroFiscal(os));
                        achou = true;
                    }
                }
                // When no existing record matched, a new one is created. On a merge, its text
                // stays that of the first observation seen with that id.
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (os.getObsFaturamento() != null) {
                        r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                        r.setDescricaoObservacao(os.getObsFaturamento().getNome());
                    }
                    // addAll is called on the list returned by getAjustesLvFiscal of a fresh
                    // RegC195, so that getter must already supply a mutable list.
                    r.setTextoObs(os.getConteudo());
                    r.getAjustesLvFiscal().addAll(this.getOutrasObrigacoesLivroFiscal(os));
                    lista.add(r);
                }
            }
        }
        return lista;

    }

    /**
     * Maps each other-obligation line of the observation to a RegC197. It copies rate, ICMS
     * adjustment type code, complementary description, base, ICMS value and other values. The
     * adjustment type must be present, since its code is read.
     */
    private Collection<? extends RegC197> getOutrasObrigacoesLivroFiscal(ObservacaoLivroFiscal os) {
        List aux = new ArrayList();
        for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {
            RegC197 c197 = new RegC197();
            c197.setAliquotaIcms(out.getAliquotaIcms());
            c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
            c197.setDescricaoComp(out.getDescricaoComp());
            // The product is optional; without it idProduto stays unset, and the product and unit
            // builders skip the adjustment.
            if (out.getProduto() != null) {
                c197.setIdProduto(out.getProduto().getIdentificador());
            }
            c197.setVlrBCIcmsIcmsST(out.getVlrBCIcmsIcmsST());
            c197.setVlrIcmsIcmsST(out.getVlrIcmsIcmsST());
            c197.setVlrOutros(out.getVlrOutros());
            aux.add(c197);
        }
        return aux;
    }

    /**
     * Returns a Reg190 with the registered unit of one product, taken from the first row. Returns
     * null when the id matches no product.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida, "
                + "    p.unidadeMedida.sigla                   as sigla, "
                + "    p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  "
                + "p.identificador = :idProduto");
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        // Like getProdutoAjustesFiscais, the loop returns on its first row, so at most one unit is
        // mapped per call.
        for (Iterator iterator = ret.iterator(); iterator.hasNext();) {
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

}
