package selverio.service.impl.spedfiscal.versao009.util.blococ;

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
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg190;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.Reg400;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC197;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Has no fields, so an instance keeps no state between calls: everything built lives in the
 * returned BlocoC and its records, and database state lives in the session supplied by CoreBdUtil.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

   
    /**
     * If the C100 query finds no notes, the BlocoC is returned with only its C100 list set (an
     * empty list, since the helper never returns null), and participants, products and
     * observations keep whatever BlocoC holds by default.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {

        BlocoC b = new BlocoC();

        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {

            // Must run before the product step: getProdutosNotasFiscaisPropriasBlocoC100 only
            // walks the C190 → C195 → C197 chain that this call attaches to each RegC100, so
            // swapping the two would yield no products.
            getLivrosFiscaisNotasPropriasBlocoC100(b.getRegistrosC100());

            // Participants are queried again from the period and company, not taken from the C100
            // ids, and that query also restricts the situation code to 00, 01, 06, 07 or 08, so a
            // note outside those codes keeps its idParticipante but adds no Reg150.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));

            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));

            // Reads the C110 lists that the first step set only on notes that passed
            // isDocCancelado; notes without a C110 contribute no observation.
            b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));

        }

        return b;

    }

    /**
     * Runs one header query for the period and company, then for every row builds a RegC100 and,
     * for notes not matched by isDocCancelado, fires two more queries per note (C110 and C170), so
     * the query count grows with the number of notes.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The left joins keep notes that have no freight type or no payment condition; those rows
        // arrive with null codTpFrete or tpCond and get default indicators below. The between
        // filter includes both end dates, and valorProdServ is summed in the database, so a null
        // product or service value makes the whole sum null.
        Query q = s.createQuery(""

                + "select "
                + "     n.naturezaOperacao.entradaSaida           as entSai,"  //0
                + "     n.modeloDocFiscal.codigo                  as codModFiscal," //1
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa," //2
                + "     tf.opcao                                  as codTpFrete," //3
                + "     n.situacaoDocumento.codigo                as sitDoc,"  // 4
                + "     n.serie                                   as serie," //5
                + "     n.numeroNota                              as numNota," // 6
                + "     n.chaveNFE                                as chaveNfe," // 7
                + "     n.dataEmissaoNota                         as dataEmissao," // 8
                + "     n.dataEntradaSaida                        as dataEntSai," //9
                + "     n.valoresNfPropria.valorTotal             as valorTotal," // 10
                + "     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ," //11
                + "     cp.tpCondicao                             as tpCond,"  //12
                + "     n.valoresNfPropria.valorFrete             as vlrFrete," //13
                + "     n.valoresNfPropria.valorSeguro            as vlrSeguro," //14
                + "     n.valoresNfPropria.valorDesconto          as vlrDesconto," //15
                + "     n.valoresNfPropria.valorDespAcess         as vlrDespAcess," // 16
                + "     n.valoresNfPropria.valorIcmsTributado     as bcIcms," //17
                + "     n.valoresNfPropria.valorIcms              as vlrIcms," //18
                + "     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt," //19
                + "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt," //20
                + "     n.valoresNfPropria.valorIpiIndustria      as vlrIpi," //21
                + "     n.valoresNfPropria.valorPis               as vlrPis," //22
                + "     n.valoresNfPropria.valorCofins            as vlrCofins," //23
                + "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST," // 24
                + "     n.valoresNfPropria.valorPisSt             as vlrPisST," //25
                + "     n.identificador                           as identificador"
                + " from NotaFiscalPropria n "
                + "  left join n.dadosTransNfPropria.tipoFrete tf "
                + " left join n.condicaoPagamento cp "
                + " where "
                + "     "
                + "      ( "
                + "        n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + " "
                + "  and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa"
        );

        // These four model codes are repeated verbatim in every period query of this class; if one
        // list changes and the others do not, headers, participants and products stop covering the
        // same notes.
        q.setString("cod1",
                "01");
        q.setString("cod2",
                "1B");
        q.setString("cod3",
                "04");
        q.setString("cod4",
                "55");

        // Bound with setDate, so the parameters are sent as date values for the inclusive range
        // checked by the between clause.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // With this transformer each row comes back as a map from select alias to value, so every
        // key read in the loop below must match an alias in the query text exactly, including
        // case.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {
            // The cast to HashMap depends on the map class the transformer builds; all row loops
            // in this class read rows the same way.
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            // The number is also printed to standard output for every note read, and toString
            // makes a null note number throw here.
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            // shortValue unboxes the nature's entry/exit flag, so a note whose nature has a null
            // flag throws NullPointerException at this point.
            r.setEntSaiNatOP(((Short) h.get("entSai")).shortValue());
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal(((String) h.get("codModFiscal")));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // The emitter indicator is fixed at 0 for every header this method builds, since every
            // row comes from NotaFiscalPropria.
            r.setIndTipoEmitente(0);
            // With no payment condition the indicator falls back to 2; a note whose condition type
            // is 1 gets 1, copied as-is.
            if (((Short) h.get("tpCond")) != null) {
                r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
            } else {
                r.setIndTipoPagamento(2);
            }

            // Same pattern for freight: a note without a freight type gets 9, otherwise the
            // freight option value is copied unchanged.
            if (((Short) h.get("codTpFrete")) != null) {
                r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
            } else {
                r.setIndicadorTipoFrete(9);
            }

            r.setSerie(((String) h.get("serie")));
            // The abatement value is always 0.0 here; it is not read from the note.
            r.setValorAbatNT(0.0);
            // The monetary Double values are copied straight from the query, so nulls stay null in
            // the record rather than becoming zero.
            r.setValorBCIcms(((Double) h.get("bcIcms")));
            r.setValorBCIcmsST(((Double) h.get("bcIcmsSt")));
            r.setValorCofins(((Double) h.get("vlrCofins")));
            r.setValorCofinsSt(((Double) h.get("vlrCofinsST")));
            r.setValorDesconto(((Double) h.get("vlrDesconto")));
            r.setValorDespAcessorias(((Double) h.get("vlrDespAcess")));
            r.setValorDoc(((Double) h.get("valorTotal")));
            r.setValorFrete(((Double) h.get("vlrFrete")));
            r.setValorICMS(((Double) h.get("vlrIcms")));
            r.setValorIcmsST(((Double) h.get("vlrIcmsSt")));
            r.setValorIpi(((Double) h.get("vlrIpi")));
            r.setValorPis(((Double) h.get("vlrPis")));
            r.setValorPisSt(((Double) h.get("vlrPisST")));
            r.setValorSeguro(((Double) h.get("vlrSeguro")));
            // Comes from the query's product-plus-service sum, for example 800.0 in products and
            // 200.0 in services give 1000.0.
            r.setValorTotMercadorias(((Double) h.get("valorProdServ")));
            r.setIdentificador((Long) h.get("identificador"));
            
            // Only notes whose situation code is outside the four codes of isDocCancelado get C110
            // and C170 records; matched notes keep their header and totals, and still get C190
            // summaries later because that step does not check the situation code.
            if (!isDocCancelado(r.getCodSituacaoDoc()))  {

                getInformacoesComplementares(r);
                getItensDocumentoNotaPropria(r);

            }

            // Every row is added, matched by isDocCancelado or not, so the C100 list has one entry
            // per note returned by the query.
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Returns true for the codes 02, 03, 04 and 05, compared case-insensitively. sitDoc must not
     * be null, since equalsIgnoreCase is called on it.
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
     * Loads one note's items by its identificador and stores them as that note's C170 list,
     * replacing any earlier list; a note with no items gets an empty list.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // select distinct drops rows that are identical in every selected column. BCGeral is
        // computed in the database as product + insurance + service + accessory expenses + freight
        // − discount, and a null in any of these terms makes it null.
        Query q = s.createQuery(
                "select distinct "
                + "      p.produto.identificador                 as idProduto, "
                + "     p.numeroItem                            as numeroItem, "
                + "     p.produto.nome                          as nomeProduto, "
                + "     p.quantidadeTotal                       as quantidade, "
                + "     p.unidadeMedida.sigla                   as sigla, "
                + "     p.itemNotaLivroFiscal.valorTotal        as valorTotal, "
                + "     p.valorDesconto                         as valorDesconto, "
                + "     p.modeloFiscal.movimentacaoFisica                    as movimentacaoFisica, "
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
                + "     p.planoContaCred.identificador          as planoContaCred, "
                + "     p.planoContaDeb.identificador           as planoContaDeb, "
                + "     n.naturezaOperacao.entradaSaida         as natEntSaida "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria p "
                + "where "
                + "     n.identificador  = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            // The item code is the product's database identifier, which is the same key used in
            // Reg200 records, so items and product records match by id.
            r.setCodigoItem(((Long) h.get("idProduto")));
            r.setNumeroItem(((Integer) h.get("numeroItem")));
            r.setDescricaoComp(((String) h.get("nomeProduto")));
            r.setQuantidade(((Double) h.get("quantidade")));
            r.setUnidadeMedida(((String) h.get("sigla")));
            r.setValorItem(((Double) h.get("valorTotal")));
            r.setValorDesconto(((Double) h.get("valorDesconto")));
            // Casts to Short and passes the object on without unboxing, so a null value stays null
            // here.
            r.setMovimentacaoFisica(((Short) h.get("movimentacaoFisica")));
            r.setCfop(((String) h.get("cfop")));
            // Taken from the header's nature of operation, so every item of one note carries the
            // same nature id and entry/exit flag.
            r.setCodNatOperacao(((Long) h.get("idNatOperacao")));
            r.setCstIcms(((String) h.get("codIncidenciaIcms")));
            r.setValorBCIcms(((Double) h.get("vrIcmsTrib")));
            r.setAliqIcms(((Double) h.get("aliquotaIcms")));
            r.setVlrIcms(((Double) h.get("valorIcms")));
            r.setVlrBCIcmsST(((Double) h.get("vrBcCalculoIcmsSt")));
            r.setVlrIcmsSt(((Double) h.get("valorIcmsSt")));
            r.setAliquotaST(((Double) h.get("aliquotaIcmsSt")));
            r.setCstIpi(((String) h.get("codIncidenciaIpi")));
            r.setVlrBCIpi(((Double) h.get("vrIpiTributado")));
            r.setAliqIpi(((Double) h.get("aliquotaIpi")));
            // The IPI value is the sum of the industry and commerce parts, for example 10.0 + 2.5
            // = 12.5; both are unboxed, so a null in either throws NullPointerException.
            r.setVlrIpi(((Double) h.get("vrIpiIndustria")) + ((Double) h.get("vrIpiComercio")));
            // PIS and COFINS share one tax situation code, read from the item's single PIS/COFINS
            // incidence.
            r.setCstPis(((String) h.get("codIncidenciaPisCofins")));
            // The same BCGeral is used as the base for both PIS and COFINS, for example 100 + 5 +
            // 0 + 3 + 10 − 8 = 110 for each.
            r.setVlrBCPis(((Double) h.get("BCGeral")));
            r.setAliqPis(((Double) h.get("aliquotaPis")));
            r.setVlrPis(((Double) h.get("vrPis")));
            r.setCstCofins(((String) h.get("codIncidenciaPisCofins")));
            r.setBcCofins(((Double) h.get("BCGeral")));
            r.setAliqCofins(((Double) h.get("aliquotaCofins")));
            r.setVlrCofins(((Double) h.get("vrCofins")));
            r.setEntSaiNatOperacao(((Short) h.get("natEntSaida")));
            r.setPlanoCred(((Long) h.get("planoContaCred")));
            r.setPlanoDeb(((Long) h.get("planoContaDeb")));
            toRet.add(r);
        }

        regC100.setRegC170(toRet);
    }

    /**
     * Runs one query per C100, including notes matched by isDocCancelado, and replaces each
     * record's C190 list with summaries built from that note's LivroFiscal entities.
     */
    private void getLivrosFiscaisNotasPropriasBlocoC100(List<RegC100> registrosC100) {

        Session s = CoreBdUtil.getInstance().getSession();

        for (Object o : registrosC100) {
            RegC100 regC100 = (RegC100) o;

            Long idNota = regC100.getIdentificador();

            // Selects whole LivroFiscal entities with no result transformer, so the list holds
            // entity objects; distinct removes the same LivroFiscal appearing more than once
            // through the join.
            Query q = s.createQuery(
                    "select "
                    + "     distinct lv "
                    + " from NotaFiscalPropria n inner join n.livrosFiscais lv"
                    + " where "
                    + "     n.identificador  = :idNota"
            );

            q.setLong("idNota", idNota);

            List ret = q.list();

            regC100.setRegC190(getRegC190(ret));

        }

    }

    /**
     * Groups the LivroFiscal rows by ICMS incidence code, CFOP and ICMS rate, and sums their
     * values into one RegC190 per group. For example, two rows with incidence A, CFOP X and rate
     * 18.0, totalling 100.0 and 50.0, become one C190 with an operation value of 150.0.
     */
    private List getRegC190(List livrosFiscais) {

        List toRet = new ArrayList();

        for (Object ob : livrosFiscais) {
            LivroFiscal h = (LivroFiscal) ob;
            // Looks up an existing group with the same key in the list built so far; a miss
            // creates a new RegC190 and appends it, so groups keep the order in which their first
            // row appeared.
            RegC190 r = getRegC190(h.getIncidenciaIcms().getCodigo(), h.getCfop().getCodigo(), h.getAliquotaIcms(), toRet);
            if (r == null) {
                r = new RegC190();
                toRet.add(r);
            }
            // The key fields are written on every pass, but on a match they already hold the same
            // values.
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            // Each sum adds the row's value onto the group's current value, so the first row of a
            // group starts from whatever a new RegC190 holds; a null from either side throws
            // NullPointerException on unboxing.
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            r.setValorNaoTribIcms(h.getVrNaoTribIcms() + r.getValorNaoTribIcms());
            // Both IPI parts of the row are added in, so the summary IPI is industry plus commerce
            // over all rows of the group.
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            // The row's observations are appended to the group's existing C195 list, so a merged
            // group carries the C195 records of every LivroFiscal it absorbed.
            r.setRegC195(getRegC195(r.getRegC195(), h.getObsLivroFiscal()));

        }

        return toRet;

    }

    /**
     * Linear search over the groups built so far. The rate is compared with exact double equality,
     * so 18.0 and 18.000001 form separate groups, while incidence and CFOP compare
     * case-insensitively; a null rate on either side throws.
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
     * Appends one RegC195 per observation to the list passed in and returns that same list, so the
     * caller's list is changed in place and the return value is the same object.
     */
    private List<RegC195> getRegC195(List<RegC195> regC195, List<ObservacaoLivroFiscal> obsLivroFiscal) {

        for (ObservacaoLivroFiscal os : obsLivroFiscal) {

            RegC195 r = new RegC195();
            // The billing observation is optional: without one the C195 gets no id or description,
            // only the text.
            if (os.getObsFaturamento() != null) {
                r.setIdObservacao(os.getObsFaturamento().getIdentificador());
                r.setDescricaoObservacao(os.getObsFaturamento().getNome());
            }
            r.setTextoObs(os.getConteudo());

            // Each C195 gets its own adjustment list, with one RegC197 per other obligation of the
            // observation, in the order given by the entity's collection.
            List aux = new ArrayList();

            for (OutrasObrigLivroFiscal out : os.getOutrasObrigLivroFiscal()) {

                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                // The adjustment type is dereferenced without a check, so every
                // OutrasObrigLivroFiscal must have one.
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                // The product id is optional here; when present it is what later makes
                // getProdutosNotasFiscaisPropriasBlocoC100 emit a Reg200 for that product.
                if (out.getProduto() != null) {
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
     * Builds one Reg150 per distinct person linked as client to notes of the period, applying both
     * the model-code and the situation-code filters.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        // The inner joins through unidadeFatCliente, cliente and pessoa leave out notes without a
        // client. distinct applies to the whole selected tuple, so a person billed on many notes
        // still yields one row.
        Query q = s.createQuery(
                "select distinct "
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
                + "from NotaFiscalPropria n inner join n.unidadeFatCliente u inner join u.cliente c inner join c.pessoa p "
                + "where "
                + "     "
                + "    ( "
                + "           n.modeloDocFiscal.codigo=:cod1 "
                + "      or n.modeloDocFiscal.codigo=:cod2 "
                + "      or n.modeloDocFiscal.codigo=:cod3 "
                + "      or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa"
                + "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "        )"
        );

        q.setString("cod1",
                "01");
        q.setString("cod2",
                "1B");
        q.setString("cod3",
                "04");
        q.setString("cod4",
                "55");

        // The five situation codes accepted here are the same in every period query below;
        // getNotasFiscaisPropriasBlocoC100 applies none of them, so C100 may list notes these
        // queries skip.
        q.setString("codSitDoc1",
                "00");
        q.setString("codSitDoc2",
                "01");
        q.setString("codSitDoc3",
                "06");
        q.setString("codSitDoc4",
                "07");
        q.setString("codSitDoc5",
                "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg150 r = new Reg150();

            r.setBairro(((String) h.get("bairro")));
            r.setCnpj(((String) h.get("cnpj")));
            r.setCodPais(((String) h.get("codPais")));
            r.setCodigoMunicipio(((String) h.get("codCidade")));
            r.setCodUf(((String) h.get("codUf")));
            r.setComplemento(((String) h.get("complemento")));
            r.setCpf(((String) h.get("cnpj")));
            r.setEndereco(((String) h.get("logradouro")));
            r.setIdPessoa(((Long) h.get("idPessoa")));
            r.setInscricaoEstadual(((String) h.get("inscEst")));
            r.setNomePessoa(((String) h.get("nome")));
            r.setNumero(((String) h.get("numero")));
            r.setSuframa(((String) h.get("suframa")));
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Returns one Reg200 per distinct product row found on items of notes in the period, filtered
     * like the participant query, and runs one extra barcode query per product.
     */
    private List<Reg200> getProdutosNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) throws ExceptionDatabase {
        Session s = CoreBdUtil.getInstance().getSession();

        // The left joins keep products with no NCM or no genre; their codes come back null and are
        // stored as null.
        Query q = s.createQuery(""
                + "select distinct "
                + "     i.produto.identificador         as idProduto,"
                + "     i.produto.nome                  as nomeProduto,"
                + "     i.produto.unidadeMedida.sigla   as unidadeMedida,"
                + "     i.produto.tipoIemSped.codigo    as codTipoItemSped,"
                + "     nc.codigo                       as codNcm,"
                + "     g.codigo                        as codGenero,"
                + "     i.produto.aliquotaIcms          as aliquotaIcms"
                + " from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "left  join i.produto.ncm nc "
                + "left  join i.produto.genero g "
                + "where  "
                + "     (   n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2  "
                + "     or n.modeloDocFiscal.codigo=:cod3  "
                + "     or n.modeloDocFiscal.codigo=:cod4  "
                + "     )  "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim"
                + "    and n.empresa = :empresa"
                + "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "        )"
        );

        q.setString("cod1",
                "01");
        q.setString("cod2",
                "1B");
        q.setString("cod3",
                "04");
        q.setString("cod4",
                "55");

        q.setString("codSitDoc1",
                "00");
        q.setString("codSitDoc2",
                "01");
        q.setString("codSitDoc3",
                "06");
        q.setString("codSitDoc4",
                "07");
        q.setString("codSitDoc5",
                "08");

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
            // Each product triggers its own barcode lookup, so a period with many products issues
            // that many extra queries.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdProduto()));

            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns the barcode flagged as the product's main tax code, or null when the product has
     * none.
     */
    private String getCodigoBarrasProduto(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery("select c.codigoBarras from CodigoBarras c where "
                + "c.usarComoCodPrincTrib=:sim and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        // The flag is matched as the short value 1, so barcodes stored with any other flag value
        // are ignored.
        q.setShort("sim", (short) 1);
        // Limiting to one row keeps uniqueResult from failing when a product has several flagged
        // barcodes; which one is returned then depends on the database's row order.
        q.setMaxResults(1);

        return (String) q.uniqueResult();

    }

    /**
     * Lists each distinct nature of operation, by id and description, used by notes of the period;
     * the inner join with items means notes without items contribute none.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + "    n.naturezaOperacao.identificador as idNatOperacao, "
                + "    n.naturezaOperacao.descricao     as descNatOperacao "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa"
                + "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "        )"
        );

        q.setString("cod1",
                "01");
        q.setString("cod2",
                "1B");
        q.setString("cod3",
                "04");
        q.setString("cod4",
                "55");

        q.setString("codSitDoc1",
                "00");
        q.setString("codSitDoc2",
                "01");
        q.setString("codSitDoc3",
                "06");
        q.setString("codSitDoc4",
                "07");
        q.setString("codSitDoc5",
                "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg400 r = new Reg400();
            r.setIdNatOperacao(((Long) h.get("idNatOperacao")));
            r.setDescricaoNatOperacao(((String) h.get("descNatOperacao")));
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Builds Reg500 chart-of-accounts records from the credit accounts on items of notes in the
     * period, one per distinct selected tuple.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(
                "select distinct "
                + "     i.planoContaCred.identificador             as idPlanoCred, "
                + "     i.planoContaCred.dataCadastro              as dataCadastroCred, "
                + "     i.planoContaCred.marca                     as marcaCred, "
                + "     i.planoContaCred.codigo                    as codContaCred, "
                + "     i.planoContaCred.descricao                 as descricaoContaCred, "
                + "     i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + "where "
                + "     (  n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     ) "
                + "     and n.dataEmissaoNota between :dataIn and :dataFim "
                + "     and n.empresa=:empresa"
                + "     and (         n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "      )"
        );

        q.setString("cod1",
                "01");
        q.setString("cod2",
                "1B");
        q.setString("cod3",
                "04");
        q.setString("cod4",
                "55");

        q.setString("codSitDoc1",
                "00");
        q.setString("codSitDoc2",
                "01");
        q.setString("codSitDoc3",
                "06");
        q.setString("codSitDoc4",
                "07");
        q.setString("codSitDoc5",
                "08");

        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        List toRet = new ArrayList();

        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Long idPlanoContaCred = ((Long) h.get("idPlanoCred"));
            // Rows without a credit account, or with an id of zero or less, are skipped. Only the
            // credit side is written, and the nature code is taken from it too.
            if (idPlanoContaCred != null && idPlanoContaCred > 0) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas(idPlanoContaCred);
                r.setDataInclusao(((Date) h.get("dataCadastroCred")));
                r.setDescricao(((String) h.get("descricaoContaCred")));
                r.setMarca(((Integer) h.get("marcaCred")));
                r.setCodigo(((String) h.get("codContaCred")));
                r.setCodNatPC(((String) h.get("codNatPC")));

                toRet.add(r);
            }
        }

        return toRet;
    }

    /**
     * Lists the units of measure used on items of the period, adding the product's own unit when
     * it differs from the unit on the item.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct "
                + "    i.unidadeMedida.identificador           as idUnidMedida, "
                + "    i.unidadeMedida.sigla                   as sigla, "
                + "    i.unidadeMedida.descricao               as descricao, "
                + "    i.produto.unidadeMedida.identificador   as idUnidMedidaProd, "
                + "    i.produto.unidadeMedida.sigla           as siglaProd, "
                + "    i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n inner join n.itensNotaPropria i "
                + "where "
                + "    (  n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + "    and n.dataEmissaoNota between :dataIn and :dataFim "
                + "    and n.empresa=:empresa"
                + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "      or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "    )"
        );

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

            // Kept apart so the item unit can be compared with the product unit by id below.
            Long idUnidMedItens = (Long) h.get("idUnidMedida");

            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");

            // Objects.equals treats two nulls as equal. A row with item unit 3 and product unit 7
            // adds two records, while a row with 3 and 3 adds one; distinct works on row tuples,
            // so the same unit can still appear in the list more than once.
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
     * Builds at most one RegC110 for the note, holding its tax-authority observations and its note
     * observations, each fetched by a separate query on the note id.
     */
    private void getInformacoesComplementares(RegC100 regC100) {

        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();

        Query q = s.createQuery(""
                + "select "
                + "    n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n "
                + " where "
                + "     n.identificador  = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List obsIntFisco = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            // The selected property arrives as the mapped entity and is cast to it; every returned
            // row is added, so both lists mirror exactly what the queries return.
            ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria)  h.get("obsIntFisco");
            obsIntFisco.add(obs);
        }

        q = s.createQuery(""
                + "select "
                + "    n.observacaoNota as obsNota "
                + " from NotaFiscalPropria n "
                + " where "
                + "     n.identificador  = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();
        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria)  h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // If either list has entries a single C110 is made carrying both lists, for example two
        // note observations and no tax-authority ones still give one C110; if both are empty no
        // C110 is created.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }

        // Always sets a list, possibly empty, so a note that ran through here never has a null
        // C110 list.
        regC100.setRegC110(toRet);

    }

    /**
     * Builds one RegC111 per process referenced by the note, holding the process number and its
     * type code.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select "
                + "    p.nrProcesso as nrProcesso, "
                + "    p.tipoProcesso.codigo as codTipoProcesso "
                + " from NotaFiscalPropria n inner join n.processosReferenciados p "
                + " where "
                + "     n.identificador  = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso(((String) h.get("nrProcesso")));
            // The process type code is cast to Short and passed on as an object, so a null code
            // stays null.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }

        regC100.setRegC111(toRet);

    }

    /**
     * Builds one RegC112 per collection document referenced by the note, copying type, state,
     * number, bank authentication, amount and the due and payment dates.
     */
    private void getDocArrecadacaoReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select "
                + "    p.tipoDocArrecadacao.codigo as codDocArrecadacao, "
                + "    p.unidadeFederativa.sigla as uf, "
                + "    p.numeroDocumento as nrDoc, "
                + "    p.codigoAutenticacaoBanc as codAutBanco, "
                + "    p.valorDocArrecadacao as valorDocArrecadacao, "
                + "    p.dataVencimento as dataVencimento, "
                + "    p.dataPagamento as dataPagamento "
                + " from NotaFiscalPropria n inner join n.docArrecadacaoReferenciados p "
                + " where "
                + "     n.identificador  = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC112 r = new RegC112();
            r.setCodigoProc(((Short) h.get("codDocArrecadacao")));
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
     * Fills the note's C113 list from two sources: referenced own notes first, then referenced
     * third-party notes, each re-read by id in its own query.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select "
                + "    p.identificador as idNotaRef "
                + " from NotaFiscalPropria n inner join n.notaReferenciada p "
                + " where "
                + "     n.identificador = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = ((Long) h.get("idNotaRef"));
            // Each referenced own note is loaded again by id; if the id matches no row the helper
            // returns an empty list and nothing is added.
            toRet.addAll(getNotasPropriasReferenciadas(idNotaRef));
        }

        q = s.createQuery(
                "select "
                + "    p.identificador as idNotaRef "
                + " from NotaFiscalPropria n inner join n.notaTerceirosReferenciadas p "
                + " where "
                + "     n.identificador = :idNota"
        );

        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        ret = q.list();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            Long idNotaRef = ((Long) h.get("idNotaRef"));
            // Third-party references are appended after the own-note ones, so the C113 order is
            // all own notes, then all third-party notes.
            toRet.addAll(getNotasTerceirosReferenciadas(idNotaRef));
        }

        regC100.setRegC113(toRet);
    }

    /**
     * Builds one RegC114 per referenced coupon, reading the model code from the coupon fiscal
     * entity and the serial, COO, sequence number and issue date from the underlying coupon and
     * its fiscal printer.
     */
    private void getCuponsReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();

        Query q = s.createQuery(
                "select "
                + "    p.cupomFiscal.modeloDocFiscal.codigo as modDocFiscal, "
                + "    p.cupomFiscal.cupom.impressoraFiscal.serie as serie, "
                + "    p.cupomFiscal.cupom.nrCOO as nrSeq, "
                + "    p.cupomFiscal.cupom.impressoraFiscal.nrSequencialEcf as nrCaixa, "
                + "    p.cupomFiscal.cupom.dataEmissao as dataEmissao "
                + " from NotaFiscalPropria n inner join n.cuponsReferenciados p "
                + " where "
                + "     n.identificador  = :idNota"
        );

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
            r.setNrCaixa(((Short) h.get("nrCaixa")));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            toRet.add(r);
        }

        regC100.setRegC114(toRet);
    }

    /**
     * Maps a referenced own note to RegC113 records with emitter indicator 0 and the operation
     * indicator from the note's nature; the query is by identificador, so at most the rows for
     * that one note come back.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida                  as entSai, "
                + "     n.unidadeFatCliente.cliente.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal, "
                + "     n.serie                                          as serie, "
                + "     n.numeroNota                                     as numeroNota, "
                + "     n.dataEmissaoNota                                as dataEmissao "
                + "from NotaFiscalPropria n "
                + "where "
                + "      n.identificador  = :idNota"
        );

        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao(((Short) h.get("entSai")));
            r.setIndicadorEmitente(((short) 0));
            r.setCodParticipante(((Long) h.get("idPessoa")));
            r.setCodModFiscal(((String) h.get("codModeloDocFiscal")));
            r.setSerie(((String) h.get("serie")));
            r.setNumDocumento(((Integer) h.get("numeroNota")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Maps a referenced third-party note to RegC113 records with operation indicator fixed at 0
     * and emitter indicator 1; the participant comes from the supplier's person and the date from
     * NotaFiscalTerceiros.dataEmissao.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {

        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.unidadeFatFornecedor.fornecedor.pessoa.identificador as idPessoa, "
                + "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal, "
                + "     n.serie                                                as serie, "
                + "     n.numeroNota                                           as numeroNota, "
                + "     n.dataEmissao                                          as dataEmissao "
                + "from NotaFiscalTerceiros n "
                + "where "
                + "      n.identificador  = :idNota"
        );

        q.setLong("idNota", idNotaRef);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();

        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC113 r = new RegC113();
            r.setIndicadorOperacao((short)0);
            r.setIndicadorEmitente(((short) 1));
            r.setCodParticipante(((Long) h.get("idPessoa")));
            r.setCodModFiscal(((String) h.get("codModeloDocFiscal")));
            r.setSerie(((String) h.get("serie")));
            r.setNumDocumento(((Integer) h.get("numeroNota")));
            r.setDataEmissao(((Date) h.get("dataEmissao")));
            toRet.add(r);
        }

        return toRet;

    }

    /**
     * Turns observations into Reg450 records, note observations first and tax-authority
     * observations second for each C100 in list order. Only the first C110 of each note is read,
     * each observation's billing entry is dereferenced without a check, and repeated observations
     * across notes are not merged.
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
     * Looks up one product by id and maps it into a Reg200 along with its main barcode; the loop
     * returns on its first row, so the result is that row's record or null when no product
     * matches.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {

        Session s = CoreBdUtil.getInstance().getSession();

        Query q = s.createQuery(""
                + "select distinct "
                + "     p.identificador         as idProduto,"
                + "     p.nome                  as nomeProduto,"
                + "     p.unidadeMedida.sigla   as unidadeMedida,"
                + "     p.tipoIemSped.codigo    as codTipoItemSped,"
                + "     nc.codigo               as codNcm,"
                + "     g.codigo                as codGenero,"
                + "     p.aliquotaIcms          as aliquotaIcms"
                + " from Produto p "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "where  "
                + " p.identificador = :idProduto"
        );

        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();

        for (Iterator<Object> it = ret.iterator(); it.hasNext();) {
            Object o = it.next();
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
     * Collects one entry for every C197 adjustment that carries a product id, walking C100 → C190
     * → C195 → C197 and skipping null or empty lists at each level. The result is built only from
     * that tree, a product used by several adjustments is added once per adjustment, and a product
     * id with no matching row adds a null entry.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {

        List toRet = new ArrayList();

        for (RegC100 r100 : registrosC100) {

            if (r100.getRegC190() != null && !r100.getRegC190().isEmpty()) {
                for (RegC190 r190 : r100.getRegC190()) {
                    if (r190.getRegC195() != null && !r190.getRegC195().isEmpty()) {
                        for (RegC195 r195 : r190.getRegC195()) {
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
            }
        }

        return toRet;
    }

}//FIM DA CLASSE
