/*
 * Builds the own-invoice part of a PIS/COFINS block C from the database through HQL queries:
 * invoice headers (C100), their items (C170), observations (C110) and referenced processes (C111),
 * plus the participant, product, operation nature, unit and chart-of-accounts lists that go with
 * them. The public entry point first loads the headers, then fills each header's item list in
 * place by matching note identifiers, and only then runs the side-list queries. Every query
 * filters by the same four model codes, the emission date range and the company CNPJ. The only
 * state across calls is the utilizaCodAux flag, which the entry point sets before any query and
 * which the item and product mappings read.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ;

import selverio.model.vo.IncidenciaPisCofins;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.SpedPisCofinsIncMonofasico;
import selverio.model.vo.TokenObsIntFisco;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.service.impl.spedpiscofins.versao006.model.Reg150;
import selverio.service.impl.spedpiscofins.versao006.model.Reg190;
import selverio.service.impl.spedpiscofins.versao006.model.Reg200;
import selverio.service.impl.spedpiscofins.versao006.model.Reg400;
import selverio.service.impl.spedpiscofins.versao006.model.Reg500;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.BlocoC;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC170;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * Each bulk query re-derives its own note set from the same date, CNPJ and model filters instead
 * of reusing the C100 result, so a change to one filter has to be repeated in every query that
 * should follow it.
 */
public class UtilBDBlocoC100NotasPropria {

    /**
     * Set at the start of each getBlocoC100NotasProprias call and read while building C170 item
     * codes and Reg200 product codes, so both lists pick the item code under the same rule.
     */
    private Boolean utilizaCodAux = false;

    /**
     * Returns a BlocoC whose C100 list may be empty; in that case no item, participant, product,
     * nature, unit or account query runs and those lists are not set on the block.
     * incidenciasMonofasico is iterated for every item row, so a non-empty header list needs a
     * non-null list there.
     */
    public BlocoC getBlocoC100NotasProprias(Date dataIn, Date dataFim, String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas, Boolean utilizaCodAux, List<SpedPisCofinsIncMonofasico> incidenciasMonofasico) {
        // Must come before the query calls below, since the item and product mappings read this
        // field instead of a parameter.
        this.utilizaCodAux = utilizaCodAux;
        BlocoC b = new BlocoC();
        // The header list must exist before the item step, because items are attached to these
        // exact RegC100 objects rather than returned.
        b.setRegistrosC100(getNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa, incidenciasExcluidas));
        // Skips every other query when the period yields no qualifying invoice, so the side lists
        // are only built when there is at least one header to refer to them.
        if ((b.getRegistrosC100() != null) && (!b.getRegistrosC100().isEmpty())) {
            // Returns nothing; it adds C170 records to each header in the list it is given,
            // matching them by note identificador.
            getItensDocumentoNotaPropriaBlocoC100Agrupados(dataIn, dataFim, cnpjEmpresa, b.getRegistrosC100(), incidenciasMonofasico);
            // Participant, product, nature, unit and account queries apply a fixed set of five
            // situation codes and ignore incidenciasExcluidas, so their contents are chosen
            // independently of the header list built above.
            b.setParticipantes(getParticipantesNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setProdutos(getProdutosNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setNatOperacao(getNatOperacaoNotasFiscaisPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setUnidadeMedidas(getUnidMedidasNotasPropriasBlocoC100(dataIn, dataFim, cnpjEmpresa));
            b.setPlanoContas(getPlanoContasNotaPropriaBlocoC100(dataIn, dataFim, cnpjEmpresa));
        }
        return b;
    }

    /**
     * Loads the qualifying invoice headers and maps each row to a RegC100, attaching observations
     * and referenced processes per note unless its situation code falls in the docCancInut set. A
     * note qualifies when its nature has the faturamentoSaida value and at least one item has a
     * CFOP flagged cfopReceitaVendaSped, or the faturamentoEntrada value and an item with a CFOP
     * flagged cfopGeradorCredito; in both branches that item must also avoid every excluded
     * incidence code.
     */
    private List<RegC100> getNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa, List<IncidenciaPisCofins> incidenciasExcluidas) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The text is left open inside the first exists subquery so the exclusion clause can be
        // appended; the closing parentheses come in the later concatenations. valorProdServ is
        // computed in the query as product value plus service value, e.g. 100.0 + 20.0 gives
        // 120.0.
        String hql
                = "select "
                + "n.naturezaOperacao.entradaSaida as entSai, n.modeloDocFiscal.codigo as codModFiscal, n.unidadeFatCliente.pessoa.identificador as idPessoa, tf.opcao as codTpFrete, n.situacaoDocumento.codigo as sitDoc, n.serie as serie, n.numeroNota as numNota, n.chaveNFE as chaveNfe, "
                + "n.dataEmissaoNota as dataEmissao, n.dataEntradaSaida as dataEntSai, n.valoresNfPropria.valorTotal as valorTotal, n.valoresNfPropria.valorProduto + n.valoresNfPropria.valorServico as valorProdServ, "
                + "cp.tpCondicao as tpCond, n.valoresNfPropria.valorFrete as vlrFrete, n.valoresNfPropria.valorSeguro as vlrSeguro, "
                + "n.valoresNfPropria.valorDesconto as vlrDesconto, n.valoresNfPropria.valorDespAcess as vlrDespAcess, n.valoresNfPropria.valorIcmsTributado as bcIcms, n.valoresNfPropria.valorIcms as vlrIcms, "
                + "n.valoresNfPropria.valorIcmsSt as vlrIcmsSt, n.valoresNfPropria.bcIcmsSt as bcIcmsSt, n.valoresNfPropria.valorIpiIndustria as vlrIpi, "
                + "n.valoresNfPropria.valorPis as vlrPis, n.valoresNfPropria.valorCofins as vlrCofins, "
                + "n.valoresNfPropria.valorCofinsSt as vlrCofinsST, n.valoresNfPropria.valorPisSt as vlrPisST, n.identificador as identificador "
                + "from NotaFiscalPropria n "
                + " inner join n.dadosTransNfPropria d "
                + "left join d.tipoFrete tf "
                + "left join n.condicaoPagamento cp "
                + "where "
                + " (n.modeloDocFiscal.codigo=:cod1 or "
                + " n.modeloDocFiscal.codigo=:cod2 or  "
                + " n.modeloDocFiscal.codigo=:cod3 or "
                + " n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it  where it.notaFiscalPropria = n  "
                + "and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim  ";

        // Numbers the exclusion parameters from 1; the same names are generated again for the
        // second subquery and bound once further down.
        int count = 1;
        // With a null or empty list no clause is added and any item with the required CFOP flag
        // qualifies the note.
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            hql += "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                if (count == 1) {
                    // For two excluded incidences this loop appends "and (
                    // it.incidenciaPisCofins.codigo != :codExcluido1 and
                    // it.incidenciaPisCofins.codigo != :codExcluido2)", so an item must differ
                    // from every excluded code to count.
                    hql += " it.incidenciaPisCofins.codigo != :codExcluido" + count;
                } else {
                    hql += " and it.incidenciaPisCofins.codigo != :codExcluido" + count;
                }
                count++;
            }
            hql += ")";
        }

        // The leading "))" closes the first exists and the faturamentoSaida branch before the
        // faturamentoEntrada branch opens.
        hql
                += ")) or (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it  where it.notaFiscalPropria = n  "
                + "and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim  ";

        // Reset so the second subquery reuses codExcluido1 onward; one named parameter appearing
        // twice takes a single binding.
        count = 1;
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            hql += "and (";
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                if (count == 1) {
                    hql += " it.incidenciaPisCofins.codigo != :codExcluido" + count;
                } else {
                    hql += " and it.incidenciaPisCofins.codigo != :codExcluido" + count;
                }
                count++;
            }
            hql += ")";
        }

        // Closes the second exists, the faturamentoEntrada branch and the outer OR group opened
        // after the CNPJ condition.
        hql
                += ")))";
        Query q = s.createQuery(hql);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Bound with setDate, and between includes both ends, so notes emitted on dataIn and on
        // dataFim are both selected.
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // sim binds the value 1 that the CFOP flags are compared with in both subqueries.
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
        // Binding runs over the list in the same order as the text built above, so codExcluidoN
        // receives the code of the N-th element in both subqueries.
        if ((incidenciasExcluidas != null) && (!incidenciasExcluidas.isEmpty())) {
            count = 1;
            for (IncidenciaPisCofins i : incidenciasExcluidas) {
                q.setParameter("codExcluido" + count, i.getCodigo());
                count++;
            }
        }
        // Each result row becomes a map keyed by the select aliases, which is why every value
        // below is read by alias and cast to the type of its mapped property.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Short entradaSaida = (Short) h.get("entSai");
            Double valorPis = (Double) h.get("vlrPis");
            Double valorCofins = (Double) h.get("vlrCofins");
            // Keeps every row whose nature has the value 1 and keeps value-2 rows only when their
            // PIS or COFINS total is above zero; e.g. a value-2 note with PIS 0.0 and COFINS 0.0
            // is dropped. Rows with any other value are dropped. entSai, vlrPis and vlrCofins are
            // unboxed here, so they must be present in each row.
            if (entradaSaida.equals((short) 1) || (entradaSaida.equals((short) 2) && ((valorPis > 0) || (valorCofins > 0)))) {
                RegC100 r = new RegC100();
                r.setNumeroDoc((Integer) h.get("numNota"));
                // Writes every accepted note number to standard output.
                System.out.println("Nr Nota Propria: " + r.getNumeroDoc().toString());
                r.setChaveNFe((String) h.get("chaveNfe"));
                // Nature value 2 is written as 0 and every other kept value as 1.
                if (entradaSaida.equals(Short.valueOf((short) 2))) {
                    r.setEntSaiNatOP(Integer.valueOf(0));
                } else {
                    r.setEntSaiNatOP(Integer.valueOf(1));
                }

                r.setIdParticipante((Long) h.get("idPessoa"));
                r.setCodModDocFiscal((String) h.get("codModFiscal"));
                r.setCodSituacaoDoc((String) h.get("sitDoc"));
                r.setDataEmissao((Date) h.get("dataEmissao"));

                // When no entry or exit date is stored, the emission date is used, so the record
                // always carries a date in both fields.
                if ((Date) h.get("dataEntSai") != null) {
                    r.setDataEntSaida((Date) h.get("dataEntSai"));
                } else {
                    r.setDataEntSaida(r.getDataEmissao());
                }

                // Every header built here gets the same issuer indicator 0.
                r.setIndTipoEmitente(Integer.valueOf(0));

                // A note without a payment condition falls to 2 through the left join, and one
                // without a freight type falls to 9 below.
                if ((Short) h.get("tpCond") != null) {
                    r.setIndTipoPagamento(((Short) h.get("tpCond")).shortValue());
                } else {
                    r.setIndTipoPagamento(2);
                }

                if ((Short) h.get("codTpFrete") != null) {
                    r.setIndicadorTipoFrete(((Short) h.get("codTpFrete")).shortValue());
                } else {
                    r.setIndicadorTipoFrete(Short.valueOf((short) 9));
                }

                r.setSerie((String) h.get("serie"));
                // The non-taxed rebate value is not read from the invoice; it is always written as
                // 0.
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
                r.setValorTotMercadorias((Double) h.get("valorProdServ"));
                // This identificador links the header to its items, observations and processes in
                // the later steps.
                r.setIdentificador((Long) h.get("identificador"));

                // sitDoc is dereferenced here, so every selected note needs a situation code.
                String sitDoc = r.getCodSituacaoDoc();
                // The four codes are compared ignoring case; the same test is repeated in the item
                // step and both places have to list the same codes to stay consistent.
                boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") ||
                        sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");

                // Each kept note that passes this test costs three more queries, two for
                // observations and one for processes, while notes failing it keep whatever C110
                // and C111 lists RegC100 starts with.
                if (!docCancInut) {
                    r.setObservacoes(getObservacoesBlocoC100(r.getIdentificador()));
                    r.setProcessosReferenciados(getProcessosReferenciadosBlocoC100(r.getIdentificador()));
                }

                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Loads every item of every note matching the model, date and CNPJ filters in one query,
     * builds a RegC170 per row and then hands each header the items whose note id equals its
     * identificador. This query applies neither the CFOP conditions nor the incidence exclusion,
     * so items of notes left out of the header list are built and then discarded.
     */
    private void getItensDocumentoNotaPropriaBlocoC100Agrupados(Date dataIn, Date dataFim, String cnpjEmpresa, List<RegC100> notas, List<SpedPisCofinsIncMonofasico> incidenciasMonofasico) {
        Session s = CoreBdUtil.getInstance().getSession();
        // The left joins let items without credit account, debit account or revenue nature still
        // come back with those aliases null; the order by keeps each note's items together and in
        // item-number order, which is the order they are added below.
        Query q
                = s.createQuery("select  "
                + " p.produto.identificador as idProduto, p.produto.codigoAuxiliar as codAux, p.numeroItem as numeroItem, p.produto.nome as nomeProduto, p.quantidadeTotal as quantidade, "
                + "p.unidadeMedida.sigla as sigla, p.itemNotaLivroFiscal.valorTotal as valorTotal, p.valorDesconto as valorDesconto, "
                + "p.modeloFiscal.movimentacaoFisica as movimentacaoFisica, p.incidenciaIcms.codigo as codIncidenciaIcms, p.itemNotaLivroFiscal.cfop.codigo as cfop, n.naturezaOperacao.identificador as idNatOperacao, "
                + "p.itemNotaLivroFiscal.vrIcmsTributado as vrIcmsTrib, p.itemNotaLivroFiscal.aliquotaIcms as aliquotaIcms, p.itemNotaLivroFiscal.vrIcms as valorIcms, "
                + "p.itemNotaLivroFiscal.vrBcCalculoIcmsSt as vrBcCalculoIcmsSt, p.itemNotaLivroFiscal.aliquotaIcmsST as aliquotaIcmsSt, p.itemNotaLivroFiscal.vrIcmsSt as valorIcmsSt, "
                + "p.incidenciaIpi.codigo as codIncidenciaIpi, p.itemNotaLivroFiscal.vrIpiTributado as vrIpiTributado, p.itemNotaLivroFiscal.aliquotaIpi as aliquotaIpi, "
                + "p.itemNotaLivroFiscal.vrIpiIndustria as vrIpiIndustria, p.itemNotaLivroFiscal.vrIpiComercio as vrIpiComercio, p.incidenciaPisCofins.codigo as codIncidenciaPisCofins, "
                + "p.itemNotaLivroFiscal.aliquotaPis as aliquotaPis, p.produto.aliquotaPis as aliquotaPisProduto, p.itemNotaLivroFiscal.vrBCPis as bcPis, p.itemNotaLivroFiscal.vrPis as vrPis, "
                + "p.itemNotaLivroFiscal.aliquotaCofins as aliquotaCofins, p.produto.aliquotaCofins as aliquotaCofinsProduto, p.itemNotaLivroFiscal.vrBCCofins as bcCofins, p.itemNotaLivroFiscal.vrCofins as vrCofins, "
                + "pCred.codigo as planoContaCred, pDeb.codigo as planoContaDeb, n.naturezaOperacao.entradaSaida as natEntSaida, n.identificador as idNota, "
                + " nat.codigo as codNatReceitaPisCofins "
                + "from NotaFiscalPropria n "
                + "inner join n.itensNotaPropria p "
                + "left join p.planoContaCred pCred "
                + "left join p.planoContaDeb pDeb "
                + "left join p.natReceitaPisCofins nat "
                + "where "
                + " (n.modeloDocFiscal.codigo=:cod1 or "
                + " n.modeloDocFiscal.codigo=:cod2 or  "
                + " n.modeloDocFiscal.codigo=:cod3 or "
                + " n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "order by n.identificador, p.numeroItem");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // As in the header query, rows come back as maps keyed by the select aliases.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();

        List<RegC170> itens = new ArrayList<>();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC170 r = new RegC170();

            r.setIdNota((Long) h.get("idNota"));
            // idProduto is unboxed through toString, so every item needs a product.
            Long idProduto = (Long) h.get("idProduto");
            r.setCodigoItem(idProduto.toString());
            String codAux = (String) h.get("codAux");
            // With the flag on and a non-empty auxiliary code, that code replaces the product id;
            // e.g. product 42 with codAux "ABC" becomes item code "ABC", and with codAux null or
            // "" it stays "42". Reg200 applies the same rule so the two lists agree.
            if (utilizaCodAux && (((codAux != null)) && (!codAux.isEmpty()))) {
                r.setCodigoItem(codAux);
            }

            r.setNumeroItem((Integer) h.get("numeroItem"));
            r.setDescricaoComp((String) h.get("nomeProduto"));
            r.setQuantidade((Double) h.get("quantidade"));
            r.setUnidadeMedida((String) h.get("sigla"));
            r.setValorItem((Double) h.get("valorTotal"));
            r.setValorDesconto((Double) h.get("valorDesconto"));

            // The stored flag is inverted: 1 becomes 0, while any other value or a missing model
            // flag becomes 1.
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
            // Holds the nature identificador, the same value Reg400 exposes as idNatOperacao,
            // which is how an item refers to its nature entry.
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
            // IPI is the sum of the industry and commerce parts, e.g. 10.0 + 2.5 gives 12.5; both
            // must be non-null for the addition to unbox.
            r.setVlrIpi((Double) h.get("vrIpiIndustria") + (Double) h.get("vrIpiComercio"));
            // PIS and COFINS CST both come from the single PIS/COFINS incidence code on the item.
            r.setCstPis((String) h.get("codIncidenciaPisCofins"));
            r.setAliqPis((Double) h.get("aliquotaPis"));
            r.setVlrPis((Double) h.get("vrPis"));
            r.setCstCofins((String) h.get("codIncidenciaPisCofins"));
            r.setAliqCofins((Double) h.get("aliquotaCofins"));
            r.setVlrCofins((Double) h.get("vrCofins"));

            //Se possuir incidencia de Regime Tributário Monofasico
            String codNatRecPisCofins = (String) h.get("codNatReceitaPisCofins");
            // A configured pair matches when both its incidence code equals the item's CST and its
            // revenue nature code equals the item's; then the product's PIS and COFINS rates
            // replace the rates from the fiscal book item. Every match writes the same two product
            // rates, so several matches give the same result as one.
            for (SpedPisCofinsIncMonofasico cstMonofasico : incidenciasMonofasico) {
                if (ToolMethods.isEquals(cstMonofasico.getIncidenciaPisCofins().getCodigo(), r.getCstPis()) &&
                        ToolMethods.isEquals(cstMonofasico.getNatReceitaPisCofins().getCodigo(), codNatRecPisCofins)) {
                    r.setAliqPis((Double) h.get("aliquotaPisProduto"));
                    r.setAliqCofins((Double) h.get("aliquotaCofinsProduto"));
                }
            }

            // The PIS base is copied only when the final rate, after any single-phase override, is
            // above zero; at 1.65 the bcPis value is set, at 0.0 the setter is not called. The
            // rate must be non-null to be compared.
            if (r.getAliqPis() > 0) {
                r.setVlrBCPis((Double) h.get("bcPis"));
            }

            // Same rule for COFINS, checked separately, so an item can carry a PIS base without a
            // COFINS base.
            if (r.getAliqCofins() > 0) {
                r.setBcCofins((Double) h.get("bcCofins"));
            }
            r.setEntSaiNatOperacao((Short) h.get("natEntSaida"));
            r.setPlanoCred((String) h.get("planoContaCred"));
            r.setPlanoDeb((String) h.get("planoContaDeb"));

            itens.add(r);
        }

        // Attaching runs over every header and every item; a note failing the docCancInut test
        // gets no items from here even when the query returned some for it.
        for (RegC100 r : notas) {
            String sitDoc = r.getCodSituacaoDoc();
            boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") ||
                    sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");

            if (!docCancInut) {
                for (RegC170 item : itens) {
                    // Items go to the header with the same note identificador; items whose note is
                    // not in the header list match nothing and are not kept.
                    if (ToolMethods.isEquals(r.getIdentificador(), item.getIdNota())) {
                        r.getItensDocumento().add(item);
                    }
                }
            }
        }
    }

    /**
     * Returns one Reg150 per distinct person set as the client of a qualifying note, reached
     * through the note's billing unit. The note conditions match the header query without the
     * incidence exclusion and with the situation restricted to the five codes bound below.
     */
    private List<Reg150> getParticipantesNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct applies to the whole selected tuple, so a person appears once however many
        // notes refer to them.
        Query q
                = s.createQuery("select distinct "
                + " p.identificador as idPessoa, p.endereco.numero as numero, p.endereco.logradouro as logradouro, p.endereco.complemento as complemento, "
                + "p.endereco.bairro as bairro, p.complemento.cnpj as cnpj, p.complemento.inscEst as inscEst, p.complemento.suframa as suframa, p.nome as nome, "
                + "p.endereco.cidade.uf.pais.codIbge as codPais, p.endereco.cidade.uf.codIbge as codUf, p.endereco.cidade.codIbge as codCidade "
                + "from NotaFiscalPropria n "
                + " inner join n.unidadeFatCliente u "
                + "inner join u.pessoa p "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n         and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ))  or   (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n       and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim))) ");
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // Only notes with one of these five situation codes contribute participants; the header
        // list applies no situation filter of its own.
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        // Rows are maps keyed by the aliases in the select list.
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
            // Complemento keeps the CPF of a natural person in its cnpj column.
            r.setCpf((String) h.get("cnpj"));
            // The street name goes to the address field; the number and complement are set in
            // their own fields.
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
     * Returns the processes referenced by one note, following its reference group to each
     * referenced process and then to the fiscal process record. Only inner joins are used, so a
     * note without a group or without processes yields an empty list.
     */
    private List<RegC111> getProcessosReferenciadosBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql
                = "select p.nrProcesso as nrProcesso, p.tipoProcesso.codigo as codTipoProcesso "
                + "from NotaFiscalPropria n "
                + "inner join n.grupoDocumentosRefPR g "
                + " inner join g.processosReferenciados d "
                + " inner join d.processoFiscal p "
                + " where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        // idNota is unboxed here and comes from the header's identificador.
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        for (Object ob : ret) {
            HashMap h = (HashMap) ob;
            RegC111 r = new RegC111();
            r.setNumeroProcesso((String) h.get("nrProcesso"));
            // The process type code is read as a Short and used as the origin code of the C111
            // record.
            r.setCodOrigem((Short) h.get("codTipoProcesso"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one Reg200 per distinct product row on items of qualifying notes, using the same
     * five-situation filter as the participant query. NCM, genre and NCM exception code are left
     * joins, so products lacking them still appear with those fields null.
     */
    private List<Reg200> getProdutosNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery(
                "select distinct "
                        + " i.produto.identificador as idProduto, i.produto.codigoAuxiliar as codAux, i.produto.nome as nomeProduto, i.produto.unidadeMedida.sigla as unidadeMedida, "
                        + "i.produto.tipoIemSped.codigo as codTipoItemSped, nc.codigo as codNcm, g.codigo as codGenero, i.produto.aliquotaIcms as aliquotaIcms, "
                        + "r.codigo as codEx "
                        + "from NotaFiscalPropria n "
                        + " inner join n.itensNotaPropria i "
                        + "left join i.produto.ncm nc "
                        + "left join i.produto.genero g "
                        + "left join i.produto.regraExcecaoNCM r "
                        + " where  (n.modeloDocFiscal.codigo=:cod1 "
                        + "or n.modeloDocFiscal.codigo=:cod2  "
                        + "or n.modeloDocFiscal.codigo=:cod3 "
                        + "or n.modeloDocFiscal.codigo=:cod4) "
                        + "and n.dataEmissaoNota between :dataIn and :dataFim "
                        + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                        + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                        + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n         and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ))  or   (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n       and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim))) ");
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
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
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg200 r = new Reg200();

            // idProduto is unboxed through toString, so a product id is required for every row.
            Long idProduto = (Long) h.get("idProduto");
            r.setIdCodAuxProduto(idProduto.toString());
            // The identificador keeps the product id even when the displayed code switches to the
            // auxiliary code below.
            r.setIdentificador(idProduto.toString());
            String codAux = (String) h.get("codAux");
            // Same choice as the item code in the C170 step, so each item's code equals the code
            // of its product record here; e.g. id 42 with codAux "ABC" gives "ABC" in both places.
            if (utilizaCodAux && (((codAux != null)) && (!codAux.isEmpty()))) {
                r.setIdCodAuxProduto(codAux);
            }

            // Every product record gets the constant 0 for this field; the SPED item type comes
            // separately from the product's tipoIemSped code.
            r.setTipoItemProdServ((short) 0);
            r.setDescricao((String) h.get("nomeProduto"));
            r.setUnidadeMedida((String) h.get("unidadeMedida"));
            r.setTipoItem((String) h.get("codTipoItemSped"));
            r.setCodNcm((String) h.get("codNcm"));
            r.setCodGenero((String) h.get("codGenero"));
            r.setCodEx((String) h.get("codEx"));
            r.setAliquotaIcms((Double) h.get("aliquotaIcms"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Returns one Reg400 per distinct operation nature of qualifying notes that have at least one
     * item, because of the inner join to items. Its idNatOperacao is the value each C170 stores as
     * codNatOperacao.
     */
    private List<Reg400> getNatOperacaoNotasFiscaisPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        Query q
                = s.createQuery("select distinct  n.naturezaOperacao.identificador as idNatOperacao, n.naturezaOperacao.descricao as descNatOperacao "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n         and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ))  or   (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n       and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim))) ");
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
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
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // Each distinct pair of identifier and description becomes one record.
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
     * Returns unit records for the units on items of qualifying notes, covering both the unit the
     * item was sold in and the product's registered unit. Each selected row produces two Reg190
     * records, so both sides are present even when they differ.
     */
    private List<Reg190> getUnidMedidasNotasPropriasBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // distinct covers the six-column tuple, so the same item unit can return in several rows
        // paired with different product units, and a row whose two units coincide yields two
        // records with the same values.
        Query q
                = s.createQuery("select distinct "
                + "i.unidadeMedida.identificador as idUnidMedida,  i.unidadeMedida.sigla as sigla, i.unidadeMedida.descricao as descricao, "
                + "i.produto.unidadeMedida.identificador as idUnidMedidaProd, i.produto.unidadeMedida.sigla as siglaProd, i.produto.unidadeMedida.descricao as descricaoProd "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + " or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n         and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ))  or   (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n       and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim))) ");
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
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
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        // The first record of each pair comes from the item unit and the second from the product
        // unit, in that order.
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            Reg190 r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedida"));
            r.setCodUnidMedida((String) h.get("sigla"));
            r.setDescUnidMedida((String) h.get("descricao"));
            toRet.add(r);

            r = new Reg190();
            r.setIdUnidMedida((Long) h.get("idUnidMedidaProd"));
            r.setCodUnidMedida((String) h.get("siglaProd"));
            r.setDescUnidMedida((String) h.get("descricaoProd"));
            toRet.add(r);
        }
        return toRet;
    }

    /**
     * Concatenates the accounts from entry notes and then from exit notes into one list, in that
     * order, without merging entries that occur in both.
     */
    private List<Reg500> getPlanoContasNotaPropriaBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        // An untyped list is used so the two typed results can be added and returned as
        // List<Reg500>.
        List obj = new ArrayList();
        obj.addAll(getPlanoContasNotaPropriaFatEntBlocoC100(dataIn, dataFim, cnpjEmpresa));
        obj.addAll(getPlanoContasNotaPropriaFatSaiBlocoC100(dataIn, dataFim, cnpjEmpresa));
        return obj;
    }

    /**
     * Returns the distinct debit accounts on items of qualifying notes whose nature has the entry
     * value, skipping rows without a positive account id.
     */
    private List<Reg500> getPlanoContasNotaPropriaFatEntBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selecting through i.planoContaDeb makes an implicit inner join, so items without a debit
        // account produce no row.
        Query q
                = s.createQuery("select distinct  i.planoContaDeb.identificador as idPlanoDeb, "
                + "i.planoContaDeb.dataCadastro as dataCadastroDeb, i.planoContaDeb.marca as marcaDeb, i.planoContaDeb.codigo as codContaDeb, i.planoContaDeb.descricao as descricaoContaDeb, "
                + "i.planoContaDeb.naturezaOperacaoPC.codigo as natOpPC "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and n.naturezaOperacao.entradaSaida=:ent "
                + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n         and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ))  or   (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n       and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim))) ");
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // ent is bound to 2, the same value as faturamentoEntrada, so only the branch requiring a
        // CFOP flagged cfopGeradorCredito can be true.
        q.setShort("ent", (short) 2);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Despite its name this variable holds the debit account id read from idPlanoDeb.
            Long idPlanoContaCred = (Long) h.get("idPlanoDeb");
            // Rows with a null id, or an id of 0 or less, produce no record.
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoDeb"));
                r.setDataInclusao((Date) h.get("dataCadastroDeb"));
                r.setDescricao((String) h.get("descricaoContaDeb"));
                r.setMarca((Integer) h.get("marcaDeb"));
                r.setCodigo((String) h.get("codContaDeb"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Returns the distinct credit accounts on items of qualifying notes whose nature has the exit
     * value, with the same positive-id check as the debit list.
     */
    private List<Reg500> getPlanoContasNotaPropriaFatSaiBlocoC100(Date dataIn, Date dataFim, String cnpjEmpresa) {
        Session s = CoreBdUtil.getInstance().getSession();
        // Selecting through i.planoContaCred likewise drops items with no credit account.
        Query q
                = s.createQuery("select distinct  i.planoContaCred.identificador as idPlanoCred, "
                + "i.planoContaCred.dataCadastro as dataCadastroCred, i.planoContaCred.marca as marcaCred, i.planoContaCred.codigo as codContaCred, i.planoContaCred.descricao as descricaoContaCred, "
                + "i.planoContaCred.naturezaOperacaoPC.codigo as natOpPC "
                + "from NotaFiscalPropria n "
                + " inner join n.itensNotaPropria i "
                + "where (n.modeloDocFiscal.codigo=:cod1 "
                + "or n.modeloDocFiscal.codigo=:cod2 "
                + "or n.modeloDocFiscal.codigo=:cod3 "
                + "or n.modeloDocFiscal.codigo=:cod4) "
                + "and n.dataEmissaoNota between :dataIn and :dataFim "
                + "and n.empresa.pessoa.complemento.cnpj=:cnpjEmpresa "
                + "and (n.situacaoDocumento.codigo = :codSitDoc1 or  n.situacaoDocumento.codigo = :codSitDoc2 or n.situacaoDocumento.codigo = :codSitDoc3 or n.situacaoDocumento.codigo = :codSitDoc4 or n.situacaoDocumento.codigo = :codSitDoc5 ) "
                + "and n.naturezaOperacao.entradaSaida=:sai "
                + "and ((n.naturezaOperacao.entradaSaida = :faturamentoSaida and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n         and it.itemNotaLivroFiscal.cfop.cfopReceitaVendaSped= :sim ))  or   (n.naturezaOperacao.entradaSaida = :faturamentoEntrada and exists(select it.identificador from ItemNotaFiscalPropria it         where it.notaFiscalPropria = n       and it.itemNotaLivroFiscal.cfop.cfopGeradorCredito= :sim))) ");
        q.setShort("sim", (short) 1);
        q.setShort("faturamentoEntrada", (short) 2);
        q.setShort("faturamentoSaida", (short) 1);
        q.setString("cod1", "01");
        q.setString("cod2", "1B");
        q.setString("cod3", "04");
        q.setString("cod4", "55");
        // sai is bound to 1, the same value as faturamentoSaida, so only the branch requiring a
        // CFOP flagged cfopReceitaVendaSped can be true.
        q.setShort("sai", (short) 1);
        q.setString("codSitDoc1", "00");
        q.setString("codSitDoc2", "01");
        q.setString("codSitDoc3", "06");
        q.setString("codSitDoc4", "07");
        q.setString("codSitDoc5", "08");
        q.setDate("dataIn", dataIn);
        q.setDate("dataFim", dataFim);
        q.setString("cnpjEmpresa", cnpjEmpresa);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        List ret = q.list();
        List toRet = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Rows with a null or non-positive credit account id are skipped.
            Long idPlanoContaCred = (Long) h.get("idPlanoCred");
            if ((idPlanoContaCred != null) && (idPlanoContaCred > 0)) {
                Reg500 r = new Reg500();
                r.setIdPlanoContas((Long) h.get("idPlanoCred"));
                r.setDataInclusao((Date) h.get("dataCadastroCred"));
                r.setDescricao((String) h.get("descricaoContaCred"));
                r.setMarca((Integer) h.get("marcaCred"));
                r.setCodigo((String) h.get("codContaCred"));
                r.setCodNaturezaContaSped((String) h.get("natOpPC"));
                toRet.add(r);
            }
        }
        return toRet;
    }

    /**
     * Builds the C110 list of one note from two sources, first its internal fiscal observations
     * and then its note observations. temp collects the identificador of each observation's
     * obsFaturamento, so a billing observation is emitted at most once and the internal fiscal one
     * wins when both sources refer to it.
     */
    private List<RegC110> getObservacoesBlocoC100(Long idNota) {
        Session s = CoreBdUtil.getInstance().getSession();
        String hql
                = "select distinct n.observacaoIntFiscalNotaFiscalPropria as obsIntFisco "
                + "from NotaFiscalPropria n "
                + " where n.identificador  = :idNota";
        Query q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);

        List ret = q.list();
        List toRet = new ArrayList();
        // Holds obsFaturamento identificadores already emitted; contains compares them by equals.
        List temp = new ArrayList();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            // Each returned row yields one observation, and its getObsFaturamento is dereferenced,
            // so that link has to be present.
            ObservacaoIntFiscalNotaFiscalPropria ob = (ObservacaoIntFiscalNotaFiscalPropria) h.get("obsIntFisco");
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                // The text is rebuilt from the tokens in the order getTokens returns them.
                String comp = "";
                for (Object obj : ob.getTokens()) {
                    TokenObsIntFisco t = (TokenObsIntFisco) obj;
                    // Each token adds "key: value." with no separator between tokens; tokens (A,
                    // 1) and (B, 2) give "A: 1.B: 2.", and an observation with no tokens gets an
                    // empty text.
                    comp += t.getChave() + ": " + t.getValor() + ".";

                }
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                r.setTexto(comp);
                toRet.add(r);
                // Recorded only when a record is created, so a later row with the same billing
                // observation is skipped here and in the second loop.
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }

        // Reuses the same session and query variables for the note observations of the same note.
        hql
                = "select distinct n.observacaoNota as obsEstNota "
                + "from NotaFiscalPropria n "
                + " where n.identificador  = :idNota";
        q = s.createQuery(hql);
        q.setLong("idNota", idNota);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        ret = q.list();
        for (Object o : ret) {
            HashMap h = (HashMap) o;
            ObservacaoNotaPropria ob = (ObservacaoNotaPropria) h.get("obsEstNota");
            // Skips billing observations already emitted from the internal fiscal list, so each
            // identificador appears once in the result.
            if (!temp.contains(ob.getObsFaturamento().getIdentificador())) {
                RegC110 r = new RegC110();
                r.setDescricao(ob.getObsFaturamento().getNome());
                r.setIdObservacao(ob.getObsFaturamento().getIdentificador());
                // Unlike the first loop, the text is the stored content as is, with no token
                // formatting.
                r.setTexto(ob.getConteudo());
                toRet.add(r);
                temp.add(ob.getObsFaturamento().getIdentificador());
            }
        }
        // Records from internal fiscal observations always come before those from note
        // observations.
        return toRet;
    }
}
