/*
 * Assembles the C block of a SPED fiscal file for one company's own-issued notes emitted in a
 * given period, reading them through Hibernate HQL queries and copying each aliased result map
 * into Reg and RegC register objects. getBlocoC100NotasProprias drives the work: it loads the C100
 * headers, which pull in their per-note children, then attaches book-derived C101, C190 and
 * C195/C197 data. From what is already attached it derives participants, products, units, natures
 * of operation, account plans and optional observation registers, and it finally appends one C100
 * per inutilized number. That order is required, because participants read the C113 lists and
 * products and units read the C195 adjustments set by earlier steps. The only shared state is the
 * utilizaCodAux flag, written by the entry call and read wherever a product code is produced, and
 * every query takes its session from CoreBdUtil.getInstance().
 */
package selverio.service.impl.spedfiscal.versao019.util.blococ;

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
 * Holds one piece of per-call state, so each call to getBlocoC100NotasProprias reconfigures the
 * instance; two calls running at once on the same instance would share and overwrite that setting.
 */
public class UtilBDSpedFiscalBlocoC100NotaPropria {

    /**
     * When true, product codes written to C170 items and Reg200 products use the product's
     * codigoAuxiliar instead of its numeric id, but only if that auxiliary code is non-null and
     * non-empty; starts false and is replaced by the argument of each entry call.
     */
    Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoC whose C100 list holds the period's notes followed by inutilized numbers.
     * The SpedFiscal argument is read only for its C110 flag. When the note query finds nothing,
     * none of the auxiliary lists are filled and the result carries only the inutilization
     * records.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo, Boolean utilizaCodAux) throws ExceptionDatabase {
        // Must be set before any loader runs, because the item mapper reached through the note
        // loader and the product mappers read this field.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // Each non-cancelled note comes back already carrying its C110 observations and, when it
        // has any, its C111 processes and C113 referenced documents; notes whose model is not 55
        // also carry their C170 items.
        b.setRegistrosC100(this.getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp));
        if (b.getRegistrosC100() != null && !b.getRegistrosC100().isEmpty()) {
            // Attaches C101, C190 and C195/C197 to each header from two period-wide queries; it
            // has to run before the product and unit loaders below, which scan the C197
            // adjustments created here.
            this.getLivrosFiscaisNotasPropriasBlocoC100Agrupado(b.getRegistrosC100(), dataIn, dataFim, emp);
            // Built after the headers because the method walks every header's C113 list to add
            // referenced parties that are not clients of a listed note.
            b.setParticipantes(this.getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b));
            // Receives the headers so it can append the products of the C197 adjustments attached
            // one step earlier.
            b.setProdutos(this.getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            b.setNaturezaOperacao(this.getNatOperacaoNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setPlanoContas(this.getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, emp));
            b.setUnidMedidas(this.getUnidMedidasNotaPropriaBlocoC100(dataIn, dataFim, emp, b.getRegistrosC100()));
            // Observation registers are produced only when the flag equals 1; they come from the
            // C110 lists already on the headers, so no query runs for them.
            if (vo.getGerarBlocoC110().equals((short) 1)) {
                b.setObservacoes(getInfComplNotasPropriasBlocoC100(b.getRegistrosC100()));
            }
        }
        // Inutilized numbers are appended last, so they never feed the participant, product or
        // unit derivations above; this happens even when no note was found.
        b.getRegistrosC100().addAll(this.getInutilizacoesNFe(dataIn, dataFim, emp));
        return b;
    }

    /**
     * Loads every own note of the four listed model codes emitted in the period for the company,
     * with no situation filter, and turns each result map into a RegC100. Child registers are
     * loaded per note from inside the loop, so the number of queries grows with the number of
     * notes.
     */
    private List getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Freight type and payment condition are left joins so notes without them still come back,
        // with null aliases that the loop replaces by defaults. Product plus service and the two
        // IPI components are summed in the query itself.
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida           as entSai,"
                + "     n.modeloDocFiscal.codigo                  as codModFiscal,"
                + "     n.unidadeFatCliente.pessoa.identificador  as idPessoa,"
                + "     tf.opcao                                  as codTpFrete,"
                + "     n.situacaoDocumento.codigo                as sitDoc,"
                + "     n.serie                                   as serie,"
                + "     n.numeroNota                              as numNota,"
                + "     n.chaveNFE                                as chaveNfe,"
                + "     n.dataEmissaoNota                         as dataEmissao,"
                + "     n.dataEntradaSaida                        as dataEntSai,"
                + "     n.valoresNfPropria.valorTotal             as valorTotal,"
                + "     n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ,"
                + "     cp.tpCondicao                             as tpCond,"
                + "     n.valoresNfPropria.valorFrete             as vlrFrete,"
                + "     n.valoresNfPropria.valorSeguro            as vlrSeguro,"
                + "     n.valoresNfPropria.valorDesconto          as vlrDesconto,"
                + "     n.valoresNfPropria.valorDespAcess         as vlrDespAcess,"
                + "     n.valoresNfPropria.valorIcmsTributado     as bcIcms,"
                + "     n.valoresNfPropria.valorIcms              as vlrIcms,"
                + "     n.valoresNfPropria.valorIcmsSt            as vlrIcmsSt,"
                + "     n.valoresNfPropria.bcIcmsSt               as bcIcmsSt,"
                + "     n.valoresNfPropria.valorIpiIndustria + n.valoresNfPropria.valorIpiComercio      as vlrIpi,"
                + "     n.valoresNfPropria.valorPis               as vlrPis,"
                + "     n.valoresNfPropria.valorCofins            as vlrCofins,"
                + "     n.valoresNfPropria.valorCofinsSt          as vlrCofinsST,"
                + "     n.valoresNfPropria.valorPisSt             as vlrPisST,"
                + "     n.valoresNfPropria.valorIcmsDesonerado    as vlrIcmsDesonerado,"
                + "     n.identificador                           as identificador "
                + "from NotaFiscalPropria n "
                + " left join n.dadosTransNfPropria.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where "
                + "     "
                + " ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa");
        // The same model codes recur in the other period queries of this class; the nature, plan,
        // unit and product queries bind only the first three.
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Both bounds of the between are inclusive, so notes emitted on either boundary date are
        // included.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setEntity("empresa", emp);
        // Makes each row a map keyed by the aliases after as, so every key read below must match
        // an alias spelled exactly as in the query.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            RegC100 r = new RegC100();
            r.setNumeroDoc((Integer) h.get("numNota"));
            System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
            r.setChaveNFe((String) h.get("chaveNfe"));
            r.setEntSaiNatOP((Short) h.get("entSai"));
            // The participant is the person id of the client's billing unit, the same id the
            // Reg150 participant list is keyed on.
            r.setIdParticipante((Long) h.get("idPessoa"));
            r.setCodModDocFiscal((String) h.get("codModFiscal"));
            r.setCodSituacaoDoc((String) h.get("sitDoc"));
            r.setDataEmissao((Date) h.get("dataEmissao"));
            r.setDataEntSaida((Date) h.get("dataEntSai"));
            // Example: a note emitted on the 30th of one month with an exit date on the 2nd of the
            // next gives two different months, so the exit date is cleared; a missing exit date
            // leaves mesSaida null and skips the check.
            Integer mesEmissao = DateUtil.getMonthFromDate(r.getDataEmissao());
            Integer mesSaida = null;
            if (r.getDataEntSaida() != null) {
                mesSaida = DateUtil.getMonthFromDate(r.getDataEntSaida());
            }
            // data de entrada/saida em mes diferente da emissao nao e informada
            if (mesEmissao != null && mesSaida != null) {
                if (mesEmissao != mesSaida) {
                    r.setDataEntSaida(null);
                }
            }
            // Every header built here gets emitter indicator 0, while referenced third-party
            // documents get 1.
            r.setIndTipoEmitente(0);
            // A note without payment condition, null from the left join, defaults to payment type
            // 2; otherwise the condition's tpCondicao is copied as is.
            if ((Short) h.get("tpCond") != null) {
                r.setIndTipoPagamento((Short) h.get("tpCond"));
            } else {
                r.setIndTipoPagamento((short) 2);
            }
            // A missing freight type, null from the left join, defaults to 9.
            if ((Short) h.get("codTpFrete") != null) {
                r.setIndicadorTipoFrete((Short) h.get("codTpFrete"));
            } else {
                r.setIndicadorTipoFrete((short) 9);
            }
            r.setSerie((String) h.get("serie"));
            // The desonerated ICMS value of the note is carried in the abatement field.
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
            // Receives the product-plus-service sum computed in the query, e.g. 800.00 of goods
            // and 200.00 of services give 1000.00.
            r.setValorTotMercadorias((Double) h.get("valorProdServ"));
            // This note id is what every per-note child query and the grouped book matching key
            // on.
            r.setIdentificador((Long) h.get("identificador"));

            // Notes whose situation code isDocCancelado accepts keep only the header fields: no
            // observation, process, referenced-document or item query runs for them.
            if (!isDocCancelado(r.getCodSituacaoDoc())) {
                getInformacoesComplementares(r);
                // The model code is non-null here because the query filtered on it. Model 55 notes
                // get no C170 items.
                if (!r.getCodModDocFiscal().equals("55")) {
                    getItensDocumentoNotaPropria(r);
                }
            }
            // Every row becomes a header, whatever its situation code.
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * True for situation codes 02, 03, 04 and 05, compared without case; any other code, including
     * the five accepted by the situation filters elsewhere, gives false. Inutilization records are
     * given 05, which falls in this set.
     */
    private boolean isDocCancelado(String sitDoc) {

        boolean docCancInut = sitDoc.equalsIgnoreCase("02")
                || sitDoc.equalsIgnoreCase("03")
                || sitDoc.equalsIgnoreCase("05")
                || sitDoc.equalsIgnoreCase("04");

        return docCancInut;

    }

    /**
     * Replaces the header's C170 list with one record per item row of the note. The select is
     * distinct over all columns, so two item rows differing in any selected value stay separate.
     * Account plans are left joins, so items without them keep null plan ids.
     */
    private void getItensDocumentoNotaPropria(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        // valorTotal is unit value times total quantity, e.g. 2.5 × 4 = 10.0; BCGeral adds
        // product, insurance, service, accessory expenses and freight and subtracts the discount,
        // e.g. 100 + 5 + 0 + 3 + 10 − 8 = 110.
        Query q = s.createQuery(""
                + "select distinct "
                + "      p.produto.identificador                 as idProduto,"
                + "     p.numeroItem                            as numeroItem,"
                + "     p.produto.nome                          as nomeProduto,"
                + "     p.quantidadeTotal                       as quantidade,"
                + "     p.unidadeMedida.sigla                   as sigla,"
                + "     (p.valorUnitario * p.quantidadeTotal)   as valorTotal,"
                + "     p.valorDesconto                         as valorDesconto,"
                + "     p.modeloFiscal.movimentacaoFisica       as movimentacaoFisica,"
                + "     p.incidenciaIcms.codigo                 as codIncidenciaIcms,"
                + "     p.itemNotaLivroFiscal.cfop.codigo       as cfop,"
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
                + "     p.incidenciaPisCofins.codigo            as codIncidenciaPisCofins,"
                + "     (p.vrProduto + p.vrSeguro + p.vrServico + p.valorDespAcessoria + p.valorFrete - p.valorDesconto) as BCGeral,"
                + "     p.itemNotaLivroFiscal.aliquotaPis       as aliquotaPis,"
                + "     p.itemNotaLivroFiscal.vrPis             as vrPis,"
                + "     p.itemNotaLivroFiscal.aliquotaCofins    as aliquotaCofins,"
                + "     p.itemNotaLivroFiscal.vrCofins          as vrCofins,"
                + "     planoCred.identificador                 as planoContaCred,"
                + "     planoDeb.identificador                  as planoContaDeb,"
                + "     n.naturezaOperacao.entradaSaida         as natEntSaida,"
                + "     p.produto.codigoAuxiliar                as codAux, "
                + "     p.itemNotaLivroFiscal.vrIcmsDesonerado  as vrIcmsDesonerado "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria p "
                + "left join p.planoContaCred planoCred "
                + "left join p.planoContaDeb planoDeb "
                + " where "
                + "     n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();
            Long idProduto = (Long) h.get("idProduto");
            // The default code is the product id as text; with utilizaCodAux on, a non-empty
            // auxiliary code replaces it. Example: id 42 with codAux ABC gives ABC, id 42 with an
            // empty codAux gives 42.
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
            // The physical-movement flag is inverted: a model value of 1 becomes 0, while any
            // other value or a missing model value becomes 1.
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
            // This nature id is the same kind of id that getNatOperacaoNotaPropriaBlocoC100 lists
            // as Reg400.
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
            // IPI is the sum of the industry and commerce parts of the book item, e.g. 3.0 + 1.5 =
            // 4.5.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // A single PIS/COFINS incidence code fills both the PIS and the COFINS CST fields.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            // PIS and COFINS share the same BCGeral base computed in the query.
            r.setVlrBCPis((Double) h.get("BCGeral"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setBcCofins((Double) h.get("BCGeral"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            // Credit and debit account ids are null when the item has no such plan, thanks to the
            // left joins.
            r.setPlanoCred((Long) h.get("planoContaCred"));
            r.setPlanoDeb((Long) h.get("planoContaDeb"));
            toRet.add(r);
        }
        // Overwrites any C170 list previously set on the header.
        regC100.setRegC170(toRet);

    }

    /**
     * Per-note form of book loading: one query per header returns the LivroFiscal entities of that
     * note when its situation code is one of the five accepted, and C101, C190 and C195 are built
     * from those entities.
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
                    + " where "
                    + "     "
                    + "     n.identificador  = :idNota"
                    + "    and (n.situacaoDocumento.codigo = :codSitDoc1 "
                    + " or     "
                    + "         n.situacaoDocumento.codigo = :codSitDoc2 "
                    + " or "
                    + "        n.situacaoDocumento.codigo = :codSitDoc3 "
                    + " or "
                    + "        n.situacaoDocumento.codigo = :codSitDoc4 "
                    + " or "
                    + "        n.situacaoDocumento.codigo = :codSitDoc5 "
                    + ")"
            );
            q.setLong("idNota", idNota);
            // These five situation codes form the filter shared by the participant, nature, plan,
            // unit, product and grouped book queries.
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
     * Groups book entries by ICMS incidence, CFOP and ICMS rate, summing their values into one
     * C190 per key; a new group also gets a new C191 that accumulates the three FCP values.
     * Example: two books with the same key and totals 100.0 and 50.0 yield one C190 with operation
     * value 150.0.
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
            // Re-read from the C190 so an existing group's FCP sums keep growing in its own C191
            // rather than in a fresh one.
            rr = r.getRegC191();
            r.setIncidenciaIcms(h.getIncidenciaIcms().getCodigo());
            r.setCfop(h.getCfop().getCodigo());
            r.setAliquotaIcms(h.getAliquotaIcms());
            r.setValorOperacao(h.getValorTotal() + r.getValorOperacao());
            r.setBcCalculoIcms(h.getValorIcmsTributado() + r.getBcCalculoIcms());
            r.setValorIcms(h.getValorIcms() + r.getValorIcms());
            r.setBcCalculoIcmsSt(h.getValorBCIcmsSt() + r.getBcCalculoIcmsSt());
            r.setValorIcmsST(h.getValorIcmsSt() + r.getValorIcmsST());
            // The non-taxed value is the book's non-taxed ICMS minus its desonerated ICMS, e.g.
            // 50.0 − 10.0 adds 40.0 to the group.
            r.setValorNaoTribIcms((h.getVrNaoTribIcms() - h.getValorIcmsDesonerado()) + r.getValorNaoTribIcms());
            r.setValorIpi(h.getValorIpiIndustria() + h.getValorIpiComercio() + r.getValorIpi());
            rr.setValorFCP(h.getValorFCP() + rr.getValorFCP());
            rr.setValorFCPST(h.getValorFCPSt() + rr.getValorFCPST());
            rr.setValorFCPSTRet(h.getValorFCPStRetido() + rr.getValorFCPSTRet());
        }
        return toRet;
    }

    /**
     * Linear search for the first C190 with the same rate, by exact double equality, and the same
     * incidence and CFOP ignoring case; null tells the caller to open a new group. Example: 18.0
     * matches 18.0, while 12.0 starts a new group.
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
     * Builds the participants of the period's valid notes, then adds any party referenced by a
     * C113 that is not already in the list.
     */
    List getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, BlocoC blocoC) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Distinct over person and address columns, so a client used by many notes appears once.
        // Unlike the header query, this one keeps only the five accepted situation codes.
        Query q = s.createQuery(""
                + "select distinct "
                + "      p.identificador                     as idPessoa,"
                + "     p.endereco.numero                   as numero,"
                + "     p.endereco.logradouro               as logradouro,"
                + "     p.endereco.complemento              as complemento,"
                + "     p.endereco.bairro                   as bairro,"
                + "     p.complemento.cnpj                  as cnpj,"
                + "     p.complemento.inscEst               as inscEst,"
                + "     p.complemento.suframa               as suframa,"
                + "     p.nome                              as nome,"
                + "     p.endereco.cidade.uf.pais.codIbge   as codPais,"
                + "     p.endereco.cidade.uf.codIbge        as codUf,"
                + "     p.endereco.cidade.codIbge           as codCidade "
                + "from NotaFiscalPropria n "
                + "inner join n.unidadeFatCliente u "
                + "inner join u.pessoa p "
                + "where "
                + "    "
                + "(   n.modeloDocFiscal.codigo=:cod1 "
                + "     or n.modeloDocFiscal.codigo=:cod2 "
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     or n.modeloDocFiscal.codigo=:cod4 "
                + "     )"
                + "    and n.dataEmissaoNota between :dataIn and :dataFim"
                + "    and n.empresa=:empresa"
                + "    and (  n.situacaoDocumento.codigo = :codSitDoc1 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "        or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "        )"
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
            // The CPF field is filled from the same cnpj column as the CNPJ field.
            r.setCpf((String) h.get("cnpj"));
            r.setEndereco((String) h.get("logradouro"));
            r.setIdPessoa((Long) h.get("idPessoa"));
            r.setInscricaoEstadual((String) h.get("inscEst"));
            r.setNomePessoa((String) h.get("nome"));
            r.setNumero((String) h.get("numero"));
            r.setSuframa((String) h.get("suframa"));
            toRet.add(r);
        }

        // Parties referenced by C113 documents are compared against the list built so far and,
        // when absent, fetched one by one from Pessoa.
        for (RegC100 regC100 : blocoC.getRegistrosC100()) {
            for (RegC113 regC113 : regC100.getRegC113()) {
                Long idPessoa = regC113.getCodParticipante();
                Boolean achou = false;

                // Linear search by person id over the list being built.
                for (Reg150 participante : toRet) {
                    if (ToolMethods.isEquals(participante.getIdPessoa(), idPessoa)) {
                        achou = true;
                        break;
                    }
                }
                // The fetched party is appended to the same list, so a later C113 pointing to the
                // same person finds it and does not query again.
                if (!achou) {
                    s = CoreBdUtil.getInstance().getSession();
                    q = s.createQuery(""
                            + "select distinct "
                            + "      p.identificador                     as idPessoa,"
                            + "     p.endereco.numero                   as numero,"
                            + "     p.endereco.logradouro               as logradouro,"
                            + "     p.endereco.complemento              as complemento,"
                            + "     p.endereco.bairro                   as bairro,"
                            + "     p.complemento.cnpj                  as cnpj,"
                            + "     p.complemento.inscEst               as inscEst,"
                            + "     p.complemento.suframa               as suframa,"
                            + "     p.nome                              as nome,"
                            + "     p.endereco.cidade.uf.pais.codIbge   as codPais,"
                            + "     p.endereco.cidade.uf.codIbge        as codUf,"
                            + "     p.endereco.cidade.codIbge           as codCidade "
                            + "from Pessoa p "
                            + "where p.identificador = :idPessoa"
                    );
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
     * Returns the code of a barcode flagged with usarComoCodPrincTrib = 1 for the product, or null
     * when none is flagged. The query has no ordering, so with several flagged barcodes which one
     * comes back is not determined; limiting to one row keeps uniqueResult from failing on more
     * than one.
     */
    private String getCodigoBarrasProduto(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select c.codigoBarras from CodigoBarras c "
                + " where c.usarComoCodPrincTrib=:sim"
                + " and c.produto.identificador=:idProd");
        q.setLong("idProd", idProduto);
        q.setShort("sim", (short) 1);
        q.setMaxResults(1);
        return (String) q.uniqueResult();
    }

    /**
     * Lists distinct nature-of-operation id and description pairs of the period's accepted notes.
     * The inner join on items drops notes without items, and the model filter holds three codes.
     */
    private List<Reg400> getNatOperacaoNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "     n.naturezaOperacao.identificador as idNatOperacao,"
                + "     n.naturezaOperacao.descricao     as descNatOperacao "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    "
                + "     (  n.modeloDocFiscal.codigo=:cod1"
                + "     or n.modeloDocFiscal.codigo=:cod2"
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     )"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim"
                + "     and n.empresa=:empresa"
                + "     and (        n.situacaoDocumento.codigo = :codSitDoc1"
                + "     or n.situacaoDocumento.codigo = :codSitDoc2"
                + "     or n.situacaoDocumento.codigo = :codSitDoc3"
                + "     or n.situacaoDocumento.codigo = :codSitDoc4"
                + "     or n.situacaoDocumento.codigo = :codSitDoc5"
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
            Reg400 r = new Reg400();
            r.setIdNatOperacao((Long) h.get("idNatOperacao"));
            r.setDescricaoNatOperacao((String) h.get("descNatOperacao"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Only credit account plans with an id greater than zero become Reg500. The nature code is
     * taken from the same credit account.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selects the credit account plan of each item of the period's accepted notes; distinct
        // removes repeats of the same plan columns across items.
        Query q = s.createQuery(""
                + "select distinct "
                + "     i.planoContaCred.identificador             as idPlanoCred,"
                + "     i.planoContaCred.dataCadastro              as dataCadastroCred,"
                + "     i.planoContaCred.marca                     as marcaCred,"
                + "     i.planoContaCred.codigo                    as codContaCred,"
                + "     i.planoContaCred.descricao                 as descricaoContaCred,"
                + "     i.planoContaCred.naturezaOperacaoPC.codigo as codNatPC "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    "
                + "     (  n.modeloDocFiscal.codigo=:cod1"
                + "     or n.modeloDocFiscal.codigo=:cod2"
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     )"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim"
                + "     and n.empresa=:empresa"
                + "     and (         n.situacaoDocumento.codigo = :codSitDoc1 "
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
     * Builds Reg190 units from the period's items: each row yields the item's unit and, when its
     * id differs from the product's own unit id, the product's unit too. Example: item unit 3 and
     * product unit 7 give two Reg190, while 3 and 3 give one.
     */
    private List<Reg190> getUnidMedidasNotaPropriaBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "     i.unidadeMedida.identificador           as idUnidMedida,"
                + "     i.unidadeMedida.sigla                   as sigla,"
                + "     i.unidadeMedida.descricao               as descricao,"
                + "     i.produto.unidadeMedida.identificador   as idUnidMedidaProd,"
                + "     i.produto.unidadeMedida.sigla           as siglaProd,"
                + "     i.produto.unidadeMedida.descricao       as descricaoProd "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria i "
                + "where "
                + "    "
                + "     (  n.modeloDocFiscal.codigo=:cod1"
                + "     or n.modeloDocFiscal.codigo=:cod2"
                + "     or n.modeloDocFiscal.codigo=:cod3 "
                + "     )"
                + "     and n.dataEmissaoNota between :dataIn and :dataFim"
                + "     and n.empresa=:empresa"
                + "     and (n.situacaoDocumento.codigo = :codSitDoc1 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc2 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc3 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc4 "
                + "       or n.situacaoDocumento.codigo = :codSitDoc5 "
                + "     )"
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
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            Long idUnidMedItens = (Long) h.get("idUnidMedida");
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);
            Long idUnidMedProd = (Long) h.get("idUnidMedidaProd");
            if (!ToolMethods.isEquals(idUnidMedItens, idUnidMedProd)) {
                r = new Reg190();
                r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
                r.setCodUnidMedida((String) h.get("siglaProd"));
                r.setDescUnidMedida((String) h.get("descricaoProd"));
                toRet.add(r);
            }
        }

        // Then adds the product unit of each C197 adjustment that has a product and an ICMS value
        // above zero; those adjustments exist only once the book data was attached to the headers.
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0.0) {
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
     * Collects the note's fiscal-interest and note observations in two queries and wraps them in a
     * single C110, so the C110 list has one element or none. Each returned row contributes one
     * observation object taken from its map.
     */
    private void getInformacoesComplementares(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        List toRet = new ArrayList();
        Query q = s.createQuery(""
                + "select n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + " from NotaFiscalPropria n "
                + " where n.identificador  = :idNota"
        );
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
                + "select n.observacaoNota as obsNota "
                + " from NotaFiscalPropria n "
                + " where n.identificador  = :idNota"
        );
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        List obsNotaPropria = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            ObservacaoNotaPropria obs = (ObservacaoNotaPropria) h.get("obsNota");
            obsNotaPropria.add(obs);
        }

        // A C110 is created when either observation list is non-empty; otherwise the header gets
        // an empty C110 list.
        if (!obsIntFisco.isEmpty() || !obsNotaPropria.isEmpty()) {
            RegC110 r = new RegC110();
            r.setObsIntFiscoNFPropria(obsIntFisco);
            r.setObsNotaPropria(obsNotaPropria);
            toRet.add(r);
        }
        regC100.setRegC110(toRet);
        if (!regC100.getRegC110().isEmpty()) {
            if (regC100.getIdentificador() == 58645) {
                System.out.println("teste");

            }
            // Processes and referenced documents are therefore loaded only for notes with
            // observations, which also keeps the referenced parties of other notes out of the
            // participant list.
            getProcessosReferenciados(regC100);
            getDocFiscalReferenciados(regC100);
        }
    }

    /**
     * Reads the processes referenced through the note's document reference groups and stores one
     * C111 per process, with its number and type code; the list replaces any earlier one.
     */
    private void getProcessosReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso from GrupoDocumentosRefPR n inner join n.processosReferenciados pr "
                + "inner join pr.processoFiscal p  "
                + "where n.notaFiscalPropria.identificador  = :idNota"
        );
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
     * Builds the C113 list from the note's reference groups in two passes: referenced own notes
     * first, then referenced third-party notes, each id triggering one more query.
     */
    private void getDocFiscalReferenciados(RegC100 regC100) {
        Session s = CoreBdUtil.getInstance().getSession();
        Long idNota = regC100.getIdentificador();
        Query q = s.createQuery(""
                + "select pp.identificador as idNotaRef "
                + "from GrupoDocumentosRefPR n "
                + " inner join n.notasProprias p "
                + " inner join p.notaFiscalPropria pp "
                + "where n.notaFiscalPropria.identificador = :idNota"
        );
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
                + "select pp.identificador as idNotaRef "
                + "from GrupoDocumentosRefPR n "
                + " inner join n.notasTerceiros p "
                + "inner join p.notaFiscalTerceiros pp "
                + " where n.notaFiscalPropria.identificador = :idNota"
        );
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
     * Maps the referenced own note to a C113 with the operation indicator taken from its nature of
     * operation, emitter 0 and the client person as participant.
     */
    private List getNotasPropriasReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.naturezaOperacao.entradaSaida                  as entSai,"
                + "     n.unidadeFatCliente.pessoa.identificador         as idPessoa,"
                + "     n.modeloDocFiscal.codigo                         as codModeloDocFiscal,"
                + "     n.serie                                          as serie,"
                + "     n.numeroNota                                     as numeroNota,"
                + "     n.dataEmissaoNota                                as dataEmissao,"
                + "     n.chaveNFE                                       as chaveNFe "
                + "from NotaFiscalPropria n "
                + "where "
                + "     "
                + "     n.identificador  = :idNota"
        );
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
     * Third-party references get operation indicator 0 and emitter 1, with the supplier person as
     * participant and the dataEmissao field of NotaFiscalTerceiros.
     */
    private List getNotasTerceirosReferenciadas(Long idNotaRef) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "     n.unidadeFatFornecedor.pessoa.identificador            as idPessoa,"
                + "     n.modeloDocFiscal.codigo                               as codModeloDocFiscal,"
                + "     n.serie                                                as serie,"
                + "     n.numeroNota                                           as numeroNota,"
                + "     n.dataEmissao                                          as dataEmissao,"
                + "     n.chaveNFE                                             as chaveNFe "
                + "from NotaFiscalTerceiros n "
                + "where "
                + "     "
                + "     n.identificador  = :idNota"
        );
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
     * Turns the observations of each header's C110 into Reg450 entries, note observations before
     * fiscal-interest ones, using the id and name of the linked faturamento observation. Only the
     * first C110 is read, which is the only one getInformacoesComplementares creates.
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
     * Loads one product as a Reg200 with the same code rule and barcode lookup as the period
     * product loader; null when no product has that id. Left joins leave NCM, genero and CEST null
     * when the product lacks them.
     */
    private Object getProdutoAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "  p.identificador as idProduto, "
                + "  p.nome as nomeProduto, "
                + "  p.unidadeMedida.sigla as unidadeMedida, "
                + "  p.tipoIemSped.codigo as codTipoItemSped, "
                + "  nc.codigo as codNcm, "
                + "  g.codigo as codGenero, "
                + "  c.codigo as codCest, "
                + "  p.aliquotaIcms as aliquotaIcms, "
                + "  p.codigoAuxiliar as codAux "
                + "from Produto p "
                + "left join p.ncm nc "
                + "left join p.genero g "
                + "left join p.cest c "
                + "where  p.identificador = :idProduto"
        );
        q.setLong("idProduto", idProduto);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        Iterator iterator = ret.iterator();
        if (iterator.hasNext()) {
            Object o = iterator.next();
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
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
            // One barcode query per product looked up.
            r.setCodBarras(getCodigoBarrasProduto(r.getIdentificador()));
            return r;
        }
        return null;
    }

    /**
     * Lists distinct products of the items of the period's accepted notes, ordered by product id,
     * then appends the products of adjustments with a positive ICMS value. Each listed product
     * costs one extra barcode query.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, Empresa emp, List<RegC100> registrosC100) {
        List toRet = new ArrayList();
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "  i.produto.identificador as idProduto, "
                + "  i.produto.nome as nomeProduto, "
                + "  i.produto.unidadeMedida.sigla as unidadeMedida, "
                + "  i.produto.tipoIemSped.codigo as codTipoItemSped, "
                + "  nc.codigo as codNcm, "
                + "  g.codigo as codGenero, "
                + "  c.codigo as codCest, "
                + "  i.produto.aliquotaIcms as aliquotaIcms, "
                + "  i.produto.codigoAuxiliar as codAux "
                + "from ItemNotaFiscalPropria i "
                + "left join i.produto.ncm nc "
                + "left join i.produto.genero g "
                + "left join i.produto.cest c "
                + "where (i.notaFiscalPropria.modeloDocFiscal.codigo=:cod1 or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod2  or i.notaFiscalPropria.modeloDocFiscal.codigo=:cod3)  and i.notaFiscalPropria.dataEmissaoNota between :dataIn and :dataFim "
                + "and i.notaFiscalPropria.empresa=:empresa "
                + "and (i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc1 or  i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc2 or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc3 or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc4 or i.notaFiscalPropria.situacaoDocumento.codigo = :codSitDoc5 ) order by i.produto.identificador "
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
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();
            Long idProduto = (Long) h.get("idProduto");
            // Same code rule as the C170 item mapper, so a product gets the same code in its
            // Reg200 and in its items.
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
        for (RegC100 r100 : registrosC100) {
            if (r100.getRegC195() != null && !r100.getRegC195().isEmpty()) {
                for (RegC195 r195 : r100.getRegC195()) {
                    if (r195.getAjustesLvFiscal() != null && !r195.getAjustesLvFiscal().isEmpty()) {
                        for (RegC197 r197 : r195.getAjustesLvFiscal()) {
                            // Adjustments without a product, or with an ICMS value of zero or
                            // less, contribute no product.
                            if (r197.getIdProduto() != null && r197.getVlrIcmsIcmsST() > 0.0) {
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
     * Sums the destination and sender partilha ICMS and the fundo pobreza value over all books;
     * returns a C101 only when any total is above zero, else null. Example: totals 0.0, 0.0 and
     * 1.2 still yield a C101.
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
        if (vrIcmsDest > 0.0 || vrIcmsRem > 0.0 || vrFundoPobreza > 0.0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;

        }
        return null;
    }

    /**
     * Groups the observations of all books into C195 by the id of their faturamento observation;
     * an observation without one, or compared against a C195 without one, never matches and gets
     * its own C195. Each group keeps the text of its first observation.
     */
    private List<RegC195> getRegC195(List livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
        for (Object o : livrosFiscais) {
            LivroFiscal lv = (LivroFiscal) o;
            for (ObservacaoLivroFiscal os : lv.getObsLivroFiscal()) {
                boolean achou = false;
                for (RegC195 r : lista) {
                    if (os.getObsFaturamento() != null && r.getIdObservacao() != null) {
                        if (r.getIdObservacao().equals(os.getObsFaturamento().getIdentificador())) {
                            // The helper folds obligations into matching C197 in place and returns
                            // only the unmatched ones, which are appended here.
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
     * For each other obligation, looks for a C197 in ajustes with the same adjustment code and
     * product id; a match has its base, ICMS and other values added in place, e.g. ICMS 5.0 plus
     * 2.5 becomes 7.5. Unmatched obligations become new C197 in the returned list, which the
     * caller appends.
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
            if (!achou) {
                RegC197 c197 = new RegC197();
                c197.setAliquotaIcms(out.getAliquotaIcms());
                c197.setCodTipoAjusteApIcms(out.getTipoAjusteIcmsDocFiscal().getCodigo());
                c197.setDescricaoComp(out.getDescricaoComp());
                if (out.getProduto() != null) {
                    c197.setIdProduto(out.getProduto().getIdentificador());
                    // The C197 carries both the product id and its auxiliary code, so the later
                    // product and unit derivations can look the product up.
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
     * Returns the product's own unit as a Reg190, or null when the id matches no product.
     */
    private Object getUnidMedidaAjustesFiscais(Long idProduto) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select distinct "
                + "    p.unidadeMedida.identificador           as idUnidMedida,"
                + "     p.unidadeMedida.sigla                   as sigla,"
                + "     p.unidadeMedida.descricao               as descricao "
                + "from Produto p "
                + " where  p.identificador = :idProduto"
        );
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
     * Expands each inutilized numbering range of the period and company into one C100 per number,
     * with situation 05, the range's series and model and entSai 1. Example: range 100 to 102
     * yields three records numbered 100, 101 and 102.
     */
    private Collection<? extends RegC100> getInutilizacoesNFe(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery("select "
                + "     n.numeroInicial        as numeroInicial, "
                + "     n.numeroFinal          as numeroFinal, "
                + "     n.serie                as serie, "
                + "     n.modeloDocFiscal.codigo as codModeloDocFiscal "
                + " from InutilizacaoNumeracaoNFe n "
                + " where n.periodo between :dataIn and :dataFim "
                + " and n.empresa=:empresa "
                + " and n.status IN(:inutilizacaoHomologada)"
        );
        // The status column is compared against the value EnumConstNFeStatus supplies for
        // inutilized numbering.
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
            // Both bounds are inclusive; a range whose final number is below its initial one
            // produces no record.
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
     * Runs two period-wide queries instead of one per note, then for each header collects its book
     * rows by note id and stores, under key ajustes, the adjustment rows whose book id matches.
     * Matching uses nested linear scans, so the work grows with headers times book rows. Headers
     * without book rows, such as notes excluded by the situation filter, keep their C101, C190 and
     * C195 unset.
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
                    // The book row map itself is modified; getRegC195Agrupado reads this key back.
                    h.put("ajustes", ajustes);
                    livros.add(h);
                }
            }
            if (ToolMethods.isWithData(livros)) {
                regC100.setRegC101(getRegC101Agrupado(livros));
                regC100.setRegC190(getRegC190Agrupado(livros));
                regC100.setRegC195(getRegC195Agrupado(livros));
            }
        }
    }

    /**
     * Returns one map per note and book pair, with the non-taxed value and the IPI sum already
     * computed in the query; its aliases are the keys read by the C101 and C190 builders.
     */
    private List<HashMap> getDadosLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select n.identificador as idNota, lv.identificador as idLivro, lv.valorIcmsPartilhaDest as valorIcmsPartilhaDest, lv.valorIcmsPartilhaRem  as valorIcmsPartilhaRem, lv.valorFundoPobreza as valorFundoPobreza, "
                + " lv.incidenciaIcms.codigo as codIncidenciaIcms, lv.cfop.codigo as  codCfop, lv.aliquotaIcms as aliquotaIcms, lv.valorTotal as valorOperacao, lv.valorIcmsTributado as valorBCIcms, lv.valorIcms as valorIcms, lv.valorBCIcmsSt as valorBCIcmsST,"
                + " lv.valorIcmsSt as valorIcmsST, (lv.vrNaoTribIcms - lv.valorIcmsDesonerado) as valorNaoTribIcms, (lv.valorIpiIndustria + lv.valorIpiComercio) as valorIpi,  "
                + " lv.valorFCP as valorFCP, lv.valorFCPSt as valorFCPST, lv.valorFCPStRetido as valorFCPSTRet"
                + " from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv "
                + " where "
                + "     "
                + " ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "       n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )"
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

    /**
     * Map-based counterpart of the entity C190 grouping: rows with the same incidence, CFOP and
     * rate, as compared by getRegC190, are summed into one C190 and its C191. Example: CFOP 5102,
     * incidence 00 and rate 18.0 with operation values 100.0 and 50.0 give one C190 of 150.0; a
     * third row at 12.0 opens a second C190.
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
            // Re-read from the C190 so that a matched group keeps accumulating FCP values in the
            // C191 it got when created.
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
     * Same totals and above-zero rule as getRegC101, reading the partilha and fundo pobreza
     * aliases from the row maps.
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
        if (vrIcmsDest > 0.0 || vrIcmsRem > 0.0 || vrFundoPobreza > 0.0) {
            RegC101 r = new RegC101();
            r.setValorIcmsUFDestino(vrIcmsDest);
            r.setValorIcmsUFRemetente(vrIcmsRem);
            r.setValorFundoPobreza(vrFundoPobreza);
            return r;

        }
        return null;
    }

    /**
     * Builds C195 groups from the adjustment rows stored under key ajustes, keyed by faturamento
     * observation id; inside a group, rows with the same adjustment code and product id are summed
     * into one C197, and other rows add new C197. Example: two rows for observation 7 with the
     * same code and product 10 and ICMS 3.0 and 2.0 give one C197 with 5.0.
     */
    private List<RegC195> getRegC195Agrupado(List<HashMap> livrosFiscais) {
        List<RegC195> lista = new ArrayList<>();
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
                    if (idObsFaturamento != null && r.getIdObservacao() != null) {
                        if (r.getIdObservacao().equals(idObsFaturamento)) {
                            Boolean achouAjuste = false;
                            for (RegC197 c197 : r.getAjustesLvFiscal()) {
                                String codTipoAjuste2 = c197.getCodTipoAjusteApIcms();
                                Long idProduto2 = c197.getIdProduto();
                                if (codTipoAjuste.equals(codTipoAjuste2)) {
                                    if (idProduto.equals(idProduto2)) {
                                        c197.setVlrBCIcmsIcmsST(c197.getVlrBCIcmsIcmsST() + valorBcIcms);
                                        c197.setVlrIcmsIcmsST(c197.getVlrIcmsIcmsST() + valorIcms);
                                        c197.setVlrOutros(c197.getVlrOutros() + valorOutros);
                                        achouAjuste = true;
                                    }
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
                }
                // A row with no faturamento observation id never joins an existing group, so it
                // starts its own C195 with its text and a first C197.
                if (!achou) {
                    RegC195 r = new RegC195();
                    if (idObsFaturamento != null) {
                        r.setIdObservacao(idObsFaturamento);
                        r.setDescricaoObservacao(nomeObsFaturamento);
                    }
                    // The group keeps the text of the row that created it; later rows merged into
                    // it only add C197 values.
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
     * Returns one map per note, book, observation and other-obligation combination; the inner
     * joins drop books without observations and observations without obligations. Its idLivro
     * alias is what the grouped loader matches against the book rows.
     */
    private List<HashMap> getDadosAjustesLivroFiscalAgrupado(Date dataIn, Date dataFim, Empresa emp) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q = s.createQuery(""
                + "select "
                + "n.identificador as idNota, lv.identificador as idLivro, obs.conteudo as conteudo, obs.obsFaturamento.identificador as idObsFaturamento, obs.obsFaturamento.nome as nomeObsFaturamento, obrig.aliquotaIcms as aliquotaIcms, obrig.vlrBCIcmsIcmsST as valorBCIcms, obrig.vlrIcmsIcmsST as valorIcms, obrig.vlrOutros as valorOutros, "
                + " obrig.tipoAjusteIcmsDocFiscal.codigo as codTipoAjuste, obrig.produto.identificador as idProduto, obrig.produto.codigoAuxiliar as codAuxiliarProduto, obrig.descricaoComp as descricaoComp "
                + " from NotaFiscalPropria n "
                + "inner join n.livrosFiscais lv "
                + " inner join lv.obsLivroFiscal obs "
                + "inner join obs.outrasObrigLivroFiscal obrig "
                + "where "
                + "     "
                + " ("
                + "       n.modeloDocFiscal.codigo=:cod1 "
                + "    or n.modeloDocFiscal.codigo=:cod2 "
                + "    or n.modeloDocFiscal.codigo=:cod3 "
                + "    or n.modeloDocFiscal.codigo=:cod4 "
                + "    ) "
                + " and n.dataEmissaoNota between :dataIn and :dataFim "
                + " and n.empresa=:empresa and "
                + "(n.situacaoDocumento.codigo = :codSitDoc1 or "
                + "       n.situacaoDocumento.codigo = :codSitDoc2 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc3 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc4 or "
                + "      n.situacaoDocumento.codigo = :codSitDoc5 )"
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
