/*
 * Builds the invoice observation texts that go on sales orders, own-issued invoices and
 * third-party invoices, and fills their placeholders with values read from the document. The
 * public buildObs overloads gather candidate observations from each item's fiscal model, plus
 * carrier, redispatch and client observations for own invoices. They add an observation entry only
 * where the document lacks one for that observation, and for invoices they then pass every entry's
 * text through buildOBS. For own invoices, buildOBS either hands a dynamic observation to the
 * dynamic-observation component, or expands the third-party-stock block and then asks
 * getFixedValue for each token. getFixedValue tries the lookup groups in a fixed order and takes
 * the first non-null answer.
 */
package selverio.utilities.impl.obsfaturamento;

import com.touchcomp.basementor.constants.enums.modelofiscal.EnumConstModeloFiscalObs;
import com.touchcomp.basementor.constants.enums.obsfaturamento.EnumConstObsFaturamentoTipo;
import selverio.model.vo.Cliente;
import selverio.model.vo.DadosContainer;
import selverio.model.vo.DocumentosRefNFProdutorPR;
import selverio.model.vo.DocumentosRefNFPropriaPR;
import selverio.model.vo.DocumentosRefNFTerceirosPR;
import selverio.model.vo.Endereco;
import selverio.model.vo.EnderecoTranspRedes;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.GrupoDocumentosRefPR;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.ItemNotaTerceiros;
import selverio.model.vo.ItemPedido;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.ModeloFiscalObsContrib;
import selverio.model.vo.ModeloFiscalObsFisco;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.ObsFaturamento;
import selverio.model.vo.ObsIntFiscoPedido;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.ObservacaoPedidoFaturamento;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pedido;
import selverio.model.vo.ProcessoImportacao;
import selverio.model.vo.TicketFiscal;
import selverio.model.vo.TransportadorRedespacho;
import selverio.model.vo.UnidadeFatCliente;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.touchcomp.basementorservice.components.obsfaturamento.CompOBSFaturamento;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;

/**
 * Holds only static members and keeps no state between calls apart from the logger, so the
 * overloads can be called in any order from any caller.
 */
public class ObsFaturamentoUtilities {

    /**
     * Used only when a dynamic observation fails to build; the error is logged here and then
     * rethrown as a RuntimeException.
     */
    private static TLogger logger = TLogger.get(ObsFaturamentoUtilities.class);

    /**
     * Resolves one placeholder key against an own invoice by asking each lookup group in turn:
     * redispatch, delivery address, invoice data, order, SUFRAMA and import process. The first
     * non-null answer wins. A group that recognises a key but finds the field empty usually
     * returns "" rather than null, and that "" still stops the search. Returns null when no group
     * knows the key.
     */
    private static Object getFixedValue(String valor, NotaFiscalPropria est) throws ExceptionService {
        String ret = null;
        if (valor == null) {
            return null;
        }
        ret = getDadosRedespacho(valor, est);
        if (ret != null) {
            return ret;
        }
        ret = getDadosEnderecoEntrega(valor, est);
        if (ret != null) {
            return ret;
        }
        ret = getDadosNota(valor, est);
        if (ret != null) {
            return ret;
        }
        ret = getDadosPedido(valor, est);
        if (ret != null) {
            return ret;
        }
        ret = getDadosSuframa(valor, est);
        if (ret != null) {
            return ret;
        }

        // Runs last, so a key shared with an earlier group would be answered by that earlier
        // group.
        ret = getDadosProcessoImportacao(valor, est);
        if (ret != null) {
            return ret;
        }

        return null;
    }

    /**
     * Sums the exempted ICMS over all items, taken from each item's fiscal book entry. The
     * getDadosNota caller treats a total of zero or below as zero.
     */
    private static Double getVrIcmsDispensado(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getVrIcmsDesonerado();
        }
        return vlr;
    }

    /**
     * Builds the final text of one own-invoice observation. A dynamic observation with a dynamic
     * definition ignores the passed text and is rendered from the definition's template against
     * the invoice. Any other observation runs the third-party-stock expansion first and then
     * replaces the tokens. Any failure reaches the caller as a RuntimeException.
     */
    private static String buildOBS(ObsFaturamento obs, String texto, NotaFiscalPropria n) {
        EnumConstObsFaturamentoTipo tipo = EnumConstObsFaturamentoTipo.get(obs.getTipoObsNormalDinamica());
        // Both conditions must hold; a dynamic type without a dynamic definition falls into the
        // token-replacement branch.
        if (ToolMethods.isEquals(tipo, EnumConstObsFaturamentoTipo.OBS_DINAMICA)
                && obs.getObservacaoDinamica() != null) {

            try {
                // Looked up from the application context on each call rather than held in a field.
                CompOBSDinamica comp = ConfApplicationContext.getBean(CompOBSDinamica.class);
                return comp.build(n, obs.getObservacaoDinamica().getObservacao());
            } catch (Exception ex) {
                logger.error(ex.getClass(), ex);
                // The message names the observation so the user can locate the faulty
                // configuration; the original message is appended on a new line.
                throw new RuntimeException("Verifique a OBS " + obs + "\n" + ex.getMessage());
            }

        } else {
            try {
                // Must run before the token scan, so the stock placeholders are already filled per
                // item and never reach getFixedValue.
                String st = buildObsEstoqueTerceiros(texto, n);
                // Gets the placeholder tokens found in the text; each token's key is resolved
                // below.
                List token = ToolString.getReplaceTokens(st);
                HashMap m = new HashMap();
                Object retorno;
                for (Object o : token) {
                    StringToken sk = (StringToken) o;
                    // A key with no value from any group is left out of the map, so
                    // ToolString.build gets no value for it.
                    retorno = getFixedValue(sk.getChave(), n);
                    if (retorno != null) {
                        m.put(sk.getChave(), retorno);
                    }
                }
                st = ToolString.build(st, m);
                return st;
            } catch (ExceptionService e) {
                // ExceptionService is checked, so it is wrapped to keep this method free of a
                // throws clause for the buildObs callers.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Third-party invoice version: only dynamic observations are transformed, with the given text
     * used as the dynamic template. Any other type returns the text unchanged, so no token
     * replacement happens for third-party invoices.
     */
    public static String buildOBS(EnumConstObsFaturamentoTipo tipo, String obsFat, NotaFiscalTerceiros n) {
        if (ToolMethods.isEquals(tipo, EnumConstObsFaturamentoTipo.OBS_DINAMICA)) {
            try {
                CompOBSDinamica comp = ConfApplicationContext.getBean(CompOBSDinamica.class);
                return comp.build(n, obsFat);
            } catch (Exception ex) {
                logger.error(ex.getClass(), ex);
                // Unlike the own-invoice version, the message does not name the observation.
                throw new RuntimeException(ex.getMessage());
            }
        } else {
            return obsFat;
        }
    }

    /**
     * Joins the numbers of the referenced documents in the group in this order: producer notes,
     * own invoices, then third-party invoices. Commas separate them, with no spaces. Example:
     * producer 101, own 202 and third-party 303 give "101,202,303". Own and third-party references
     * without a linked invoice are skipped. Returns "" for a null group and null when nothing was
     * collected; getDadosNota turns both into "".
     */
    private static String returnNrNFRef(GrupoDocumentosRefPR grupo) {
        String nr = "";
        if (grupo == null) {
            return nr;
        }
        List<DocumentosRefNFProdutorPR> notasProdutor = grupo.getNotasProdutor();
        if (notasProdutor != null) {
            for (Object o : notasProdutor) {
                DocumentosRefNFProdutorPR c = (DocumentosRefNFProdutorPR) o;
                nr += c.getNumero().toString() + ",";
            }
        }
        List<DocumentosRefNFPropriaPR> notasProprias = grupo.getNotasProprias();
        if (notasProprias != null) {
            for (Object o : notasProprias) {
                DocumentosRefNFPropriaPR c = (DocumentosRefNFPropriaPR) o;
                if (c.getNotaFiscalPropria() != null) {
                    nr += c.getNotaFiscalPropria().getNumeroNota().toString() + ",";
                }
            }
        }

        List<DocumentosRefNFTerceirosPR> notasTerceiros = grupo.getNotasTerceiros();
        if (notasTerceiros != null) {
            for (Object o : notasTerceiros) {
                DocumentosRefNFTerceirosPR c = (DocumentosRefNFTerceirosPR) o;
                if (c.getNotaFiscalTerceiros() != null) {
                    nr += c.getNotaFiscalTerceiros().getNumeroNota().toString() + ",";
                }
            }
        }

        // Removes the comma left after the last number.
        if (nr.endsWith(",")) {
            nr = nr.substring(0, nr.length() - 1);
        }
        if (nr.trim().length() > 0) {
            return nr;
        }
        return null;
    }

    /**
     * Expands the text once per source item of third-party stock when it contains any of the six
     * per-item placeholders. The copies are joined with no separator. Example: with two distinct
     * source items, a text "NF numeroNotaInd " becomes two copies, each filled with one item's
     * values. With no source items, the result is an empty string. Text without these placeholders
     * is returned as it came.
     */
    private static String buildObsEstoqueTerceiros(String st, NotaFiscalPropria n) {
        StringBuilder sb = new StringBuilder();
        if ((st != null) && (st.contains("dtEmissaoNotaInd") || st.contains("fornecedorNotaInd") || st.contains("numeroNotaInd") || st.contains("valorNotaInd") || st.contains("produtoNotaInd") || st.contains("serieNotaInd"))) {
            // A HashSet has no fixed iteration order, so the order of the repeated copies is not
            // guaranteed.
            HashSet itens = getItensTerceirosSet(n);
            List tokensValues = getTokensValues(itens);
            for (Object o : tokensValues) {
                HashMap h1 = (HashMap) o;
                sb.append(ToolString.build(st, h1));
            }
        } else {
            sb.append(st);
        }
        return (sb.toString());
    }

    /**
     * Collects the distinct items that fed the third-party stock consumed by this invoice,
     * following each grade's stock record to its parent stock record. The parent can point to a
     * third-party invoice grade or to an own-invoice grade. The set can therefore mix
     * ItemNotaTerceiros and ItemNotaFiscalPropria objects, and getTokensValues handles both.
     */
    private static HashSet getItensTerceirosSet(NotaFiscalPropria n) {
        HashSet h = new HashSet();
        for (Object o : n.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            for (GradeItemNotaFiscalPropria g : i.getGradesNotaFiscalPropria()) {
                // Grades without a stock record or without a parent record add nothing.
                if ((g.getEstoqueTerceiros() != null) && (g.getEstoqueTerceiros().getEstoqueTerceirosMae() != null)) {
                    // The third-party origin is tried first. If it is absent, or its item is
                    // already collected, the own-invoice origin of the same parent is tried
                    // instead.
                    if ((g.getEstoqueTerceiros().getEstoqueTerceirosMae().getGradeItemNotaTerceiros() != null) && (!h.contains(g.getEstoqueTerceiros().getEstoqueTerceirosMae().getGradeItemNotaTerceiros().getItemNotaTerceiros()))) {
                        h.add(g.getEstoqueTerceiros().getEstoqueTerceirosMae().getGradeItemNotaTerceiros().getItemNotaTerceiros());
                    } else if ((g.getEstoqueTerceiros().getEstoqueTerceirosMae().getGradeItemNotaPropria() != null) && (!h.contains(g.getEstoqueTerceiros().getEstoqueTerceirosMae().getGradeItemNotaPropria().getItemNotaFiscalPropria()))) {
                        h.add(g.getEstoqueTerceiros().getEstoqueTerceirosMae().getGradeItemNotaPropria().getItemNotaFiscalPropria());
                    }
                }
            }
        }
        return (h);
    }

    /**
     * Turns each source item into a map holding the six per-item placeholder values. The map keys
     * must match the six names that buildObsEstoqueTerceiros checks. Monetary totals are formatted
     * with two decimals. An object of neither type still adds an empty map, which yields one copy
     * with nothing filled in.
     */
    private static List getTokensValues(HashSet h) {
        List ret = new ArrayList();
        for (Object o : h) {
            HashMap h1 = new HashMap();
            ItemNotaTerceiros i = null;
            if (o instanceof ItemNotaTerceiros) {
                i = (ItemNotaTerceiros) o;
            }
            // For an own-invoice source, the "fornecedor" value is the client of that earlier
            // invoice.
            if (o instanceof ItemNotaFiscalPropria) {
                NotaFiscalPropria n = ((ItemNotaFiscalPropria) o).getNotaFiscalPropria();
                h1.put("dtEmissaoNotaInd",
                        DateUtil.dateToStr(n.getDataEmissaoNota()));
                h1.put("produtoNotaInd", ((ItemNotaFiscalPropria) o).getProduto().getNome());
                h1.put("numeroNotaInd", n.getNumeroNota().toString());
                h1.put("serieNotaInd", n.getSerie());
                h1.put("fornecedorNotaInd", n.getUnidadeFatCliente().getCliente().getPessoa().getNome());
                h1.put("valorNotaInd", ContatoFormatUtil.formataNumero(n
                        .getValoresNfPropria().getValorTotal(), 2));
            } else if (o instanceof ItemNotaTerceiros) {
                NotaFiscalTerceiros n = ((ItemNotaTerceiros) o)
                        .getNotaFiscalTerceiros();
                // i is set only for ItemNotaTerceiros, which is the only case in which this branch
                // runs.
                h1.put("dtEmissaoNotaInd",
                        DateUtil.dateToStr(i.getNotaFiscalTerceiros()
                                .getDataEmissao()));
                h1.put("produtoNotaInd", i.getProduto().getNome());
                h1.put("numeroNotaInd", n.getNumeroNota().toString());
                h1.put("serieNotaInd", n.getSerie());
                h1.put("fornecedorNotaInd", n
                        .getUnidadeFatFornecedor().getFornecedor().getPessoa().getNome());
                // Uses the invoice total of the source third-party invoice, not the value of the
                // item.
                h1.put("valorNotaInd", ContatoFormatUtil.formataNumero(n
                        .getValoresNfTerceiros().getValorTotal(), 2));
            }
            ret.add(h1);
        }
        return (ret);
    }

    /**
     * Asks the order service for the order data linked to this invoice and returns one entry of
     * the result map. Each order placeholder makes a new service call, so a text with three order
     * tokens queries three times. Callers cast the value to the type they expect for that key.
     */
    private static Object getValoresTokenPedido(String chave,
                                                NotaFiscalPropria nf) throws ExceptionService {
        CoreRequestContext r = new CoreRequestContext();

        r.setAttribute("nota", nf);
        // The result is cast straight to HashMap; the keys read by getDadosPedido are upper-case
        // names such as ID_PEDIDO.
        HashMap h = (HashMap) CoreServiceFactory.getServicePedido().execute(
                r, "findDadosPedidosObs");
        return (h.get(chave));
    }

    /**
     * Answers redispatch keys only when the invoice has a redispatch carrier; otherwise it returns
     * null and the search moves on. Keys are matched ignoring case. A recognised key whose field
     * is null gives "".
     */
    private static String getDadosRedespacho(String valor, NotaFiscalPropria est) {
        TransportadorRedespacho u = est.getTransportadorRedespacho();
        if (u == null) {
            return null;
        }
        if (valor.equalsIgnoreCase("redespacho")) {
            return u.getNome();
        }
        // The address keys all need the carrier address; the name key above does not.
        EnderecoTranspRedes end = u.getEndereco();
        if (end == null) {
            return null;
        }
        // Without a city, the UF and city keys fall through to null instead of "", so later groups
        // still get a chance to answer them.
        if (valor.equalsIgnoreCase("uf redespacho") && (end.getCidade() != null)) {
            String ret = end.getCidade().getUf().getSigla();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("bairro redespacho")) {
            String ret = end.getBairro();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("cep redespacho")) {
            String ret = end.getCep();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("cidade redespacho") && (end.getCidade() != null)) {
            String ret = end.getCidade().getDescricao();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco redespacho")) {
            String ret = end.getLogradouro();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("numero redespacho")) {
            String ret = end.getNumero();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("telefone redespacho") && u.getComplemento() != null) {
            String ret = u.getComplemento().getFone1();
            return ret == null ? "" : ret;
        }

        return null;
    }

    /**
     * Answers delivery-address keys only when the invoice's inform-delivery-place flag is set to a
     * non-zero value and a delivery address exists. City and UF read the address city without a
     * null check, so they expect the address to have a city.
     */
    private static String getDadosEnderecoEntrega(String valor,
                                                  NotaFiscalPropria est) {
        if ((est.getInformarLocalEntregaNFPropria() == null)
                || (est.getInformarLocalEntregaNFPropria() == 0)) {
            return null;
        }
        if ((est.getLocalEntregaNFPropria() == null)
                || (est.getLocalEntregaNFPropria().getEnderecoEntrega() == null)) {
            return null;
        }
        Endereco u = est.getLocalEntregaNFPropria()
                .getEnderecoEntrega();

        // Every key in this group starts with "endereco entrega", which keeps the names apart from
        // the redispatch and client keys.
        if (valor.equalsIgnoreCase("endereco entrega bairro")) {
            String ret = u.getBairro();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega cep")) {
            String ret = u.getCep();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega cidade")) {
            String ret = u.getCidade().getDescricao();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega endereco")) {
            String ret = u.getLogradouro();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega numero")) {
            String ret = u.getNumero();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega uf")) {
            String ret = u.getCidade().getUf().getSigla();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega referencia")) {
            String ret = u.getReferencia();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("endereco entrega observacao")) {
            String ret = u.getObservacao();
            return ret == null ? "" : ret;
        }

        return null;
    }

    /**
     * Answers client, company and invoice-value keys. It reads the billing unit before matching,
     * so every key reaching this group needs a billing unit on the invoice. Money and percentages
     * are formatted with two decimals. Most fiscal totals below zero are shown as zero.
     */
    private static String getDadosNota(String valor, NotaFiscalPropria est) {
        UnidadeFatCliente u = est.getUnidadeFatCliente();
        if (valor.equalsIgnoreCase("uf cliente")) {
            return u.getCliente().getPessoa().getEndereco().getCidade()
                    .getUf().getSigla();
        } else if (valor.equalsIgnoreCase("idCliente")) {
            return u.getCliente().getIdentificador().toString();
        } else if (valor.equalsIgnoreCase("nomeCliente")) {
            return u.getCliente().getPessoa().getNome();
        } else if (valor.equalsIgnoreCase("codigoCliente")) {
            // An absent client code gives "" rather than null, so the search stops here.
            if (u.getCliente().getCodigoCliente() != null) {
                return u.getCliente().getCodigoCliente();
            } else {
                return "";
            }
        } else if (valor.equalsIgnoreCase("uf empresa")) {
            return est.getEmpresa().getPessoa().getEndereco().getCidade()
                    .getUf().getSigla();
        } else if (valor.equalsIgnoreCase("numeroNotaRef")) {
            // An empty reference group gives "", which still ends the search.
            String ret = returnNrNFRef(est.getGrupoDocumentosRefPR());
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("numeroTicketFiscal")) {
            String ret = returnNrTicketFiscal(est.getTicketsFiscal());
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("vr icms dispensado")) {
            Double f = getVrIcmsDispensado(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorPrevImpostos")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorEstImpostos(), 2);
        } else if (valor.equalsIgnoreCase("aliquotaPrevImpostos")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getAliquotaEstImpostos(), 2);
        } else if (valor.equalsIgnoreCase("valorTotalNota")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorTotal(), 2);
        } else if (valor.equalsIgnoreCase("valorTotalProdutos")) {
            // Products plus services. Example: 100.00 in products and 50.00 in services gives
            // 150,00 or 150.00, depending on how ContatoFormatUtil formats.
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorProduto() + est.getValoresNfPropria().getValorServico(), 2);
        } else if (valor.equalsIgnoreCase("percDesconto")) {
            // Plain average of the item percentages, with no weighting by item value. Example:
            // items at 10% and 20% give 15. The next three keys average freight, accessory-expense
            // and insurance percentages in the same way.
            double percDesc = 0.00;
            for (ItemNotaFiscalPropria it : est.getItensNotaPropria()) {
                percDesc += it.getPercDesconto();
            }
            return ContatoFormatUtil.formataNumero(percDesc / est.getItensNotaPropria().size(), 2);
        } else if (valor.equalsIgnoreCase("percDespAcess")) {
            double percDesc = 0.00;
            for (ItemNotaFiscalPropria it : est.getItensNotaPropria()) {
                percDesc += it.getPercDespAcessoria();
            }
            return ContatoFormatUtil.formataNumero(percDesc / est.getItensNotaPropria().size(), 2);
        } else if (valor.equalsIgnoreCase("percFrete")) {
            double percDesc = 0.00;
            for (ItemNotaFiscalPropria it : est.getItensNotaPropria()) {
                percDesc += it.getPercFrete();
            }
            return ContatoFormatUtil.formataNumero(percDesc / est.getItensNotaPropria().size(), 2);
        } else if (valor.equalsIgnoreCase("percSeguro")) {
            double percDesc = 0.00;
            for (ItemNotaFiscalPropria it : est.getItensNotaPropria()) {
                percDesc += it.getPercSeguro();
            }
            return ContatoFormatUtil.formataNumero(percDesc / est.getItensNotaPropria().size(), 2);
        } else if (valor.equalsIgnoreCase("valorDesconto")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorDesconto(), 2);
        } else if (valor.equalsIgnoreCase("valorSeguro")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorSeguro(), 2);
        } else if (valor.equalsIgnoreCase("valorDespAcess")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorDespAcess(), 2);
        } else if (valor.equalsIgnoreCase("valorFrete")) {
            return ContatoFormatUtil.formataNumero(est.getValoresNfPropria().getValorFrete(), 2);
        } else if (valor.equalsIgnoreCase("valorIcmsSimples")) {
            // The Simples ICMS value is summed over the items, while the rate below takes the
            // first item only.
            Double f = getVrIcmsSimples(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("aliqIcmsSimples")) {
            Double f = getAliqIcmsSimples(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorIcmsPartilhaRem")) {
            Double f = getValorIcmsRem(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorIcmsPartilhaDest")) {
            Double f = getValorIcmsDest(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorIcmsPartilhaTotal")) {
            // Adds the destination share and the sender share before clamping. Example: 30.00 +
            // 20.00 = 50.00; if the sum is zero or below, it shows 0.
            Double f = getValorIcmsDest(est);
            f += getValorIcmsRem(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorIcmsFundoPobreza")) {
            Double f = getValorIcmsFundoPobreza(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorIcmsDest+IcmsFundoPobreza")) {
            // Poverty-fund ICMS plus the destination ICMS share. Only the sum is clamped, so one
            // negative part can lower the total.
            Double f = getValorIcmsFundoPobreza(est);
            f += getValorIcmsDest(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorFCP")) {
            Double f = getValorFCP(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorFCPSt")) {
            Double f = getValorFCPSt(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        } else if (valor.equalsIgnoreCase("valorFCPStRetido")) {
            Double f = getValorFCPStRetido(est);
            if ((f == null) || (f <= 0)) {
                f = 0.0;
            }
            return ContatoFormatUtil.formataNumero(f, 2);
        }

        // Unknown keys return null so getFixedValue keeps looking in the next groups.
        return null;
    }

    /**
     * Answers order keys through getValoresTokenPedido. Missing values give "", and a missing
     * volume gives "0". The cast for each key must match the type the order service stores under
     * that key.
     */
    private static String getDadosPedido(String valor, NotaFiscalPropria est)
            throws ExceptionService {
        if (valor.equalsIgnoreCase("identificadorPedCliente")) {
            Long id = (Long) getValoresTokenPedido("ID_PEDIDO", est);
            return id == null ? "" : id.toString();
        } else if (valor.equalsIgnoreCase("nomeRepresentantePed")) {
            String ret = (String) getValoresTokenPedido("NOME_REPRESENTANTE",
                    est);
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("numeroPedCliente")) {
            String ret = (String) getValoresTokenPedido("NR_PED_CLIENTE", est);
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("observacaoPedido")) {
            String ret = (String) getValoresTokenPedido("OBSERVACAO_PEDIDO", est);
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("identifcadorRepresentatePed")) {
            Long id = (Long) getValoresTokenPedido("ID_REPRESENTANTE", est);
            return id == null ? "" : id.toString();
        } else if (valor.equalsIgnoreCase("dataEmissaoPed")) {
            Date data = (Date) getValoresTokenPedido("DATA_EMISSAO", est);
            return data == null ? "" : DateUtil.dateToStr(data);
        } else if (valor.equalsIgnoreCase("pedidoCodPedido")) {
            Long cod = (Long) getValoresTokenPedido("COD_PEDIDO", est);
            return cod == null ? "" : cod.toString();
        } else if (valor.equalsIgnoreCase("pedidoNrSequencial")) {
            Integer nrSequencial = (Integer) getValoresTokenPedido("NR_SEQUENCIAL", est);
            return nrSequencial == null ? "" : nrSequencial.toString();
        } else if (valor.equalsIgnoreCase("pedidoVolume")) {
            Double volumeTotal = (Double) getValoresTokenPedido("VOLUME_TOTAL", est);
            // A present volume is formatted with two decimals, while an absent one gives the bare
            // "0".
            return volumeTotal == null ? "0" : ContatoFormatUtil.formataNumero(volumeTotal, 2);
        }
        return null;
    }

    /**
     * Answers SUFRAMA keys. Like getDadosNota, it reads the client before matching, so any key
     * that reaches this group needs the billing unit and its client. The percentages come from the
     * client's billing settings and are formatted with two decimals.
     */
    private static String getDadosSuframa(String valor, NotaFiscalPropria est) {
        Cliente cl = est.getUnidadeFatCliente().getCliente();
        if (valor.equalsIgnoreCase("inscricao suframa")) {
            String ret = est.getInscricaoSuframa();
            return ret == null ? "" : ret;
        } else if (valor.equalsIgnoreCase("perc desconto icms suframa")) {
            return ContatoFormatUtil
                    .formataNumero(cl.getFaturamento().getPercentualIcmsSufr(),
                            2);
        } else if (valor.equalsIgnoreCase("perc desconto ipi suframa")) {
            return ContatoFormatUtil
                    .formataNumero(cl.getFaturamento().getPercentualIpiSufr(), 2);
        } else if (valor.equalsIgnoreCase("perc desconto pis cofins suframa")) {
            // PIS and COFINS are shown as one combined percentage. Example: 1.65 + 7.60 = 9.25.
            return ContatoFormatUtil
                    .formataNumero(cl.getFaturamento().getPercentualPisSufr()
                            + cl.getFaturamento().getPercentualCofinsSufr(), 2);
        } else if (valor.equalsIgnoreCase("perc desconto total suframa")) {
            // Sum of all four SUFRAMA discount percentages: PIS, COFINS, IPI and ICMS.
            return ContatoFormatUtil
                    .formataNumero(cl.getFaturamento().getPercentualPisSufr()
                            + cl.getFaturamento().getPercentualCofinsSufr()
                            + cl.getFaturamento().getPercentualIpiSufr()
                            + cl.getFaturamento().getPercentualIcmsSufr(), 2);
        }
        return null;
    }

    /**
     * Adds each item's Simples ICMS value from its fiscal book entry.
     */
    private static Double getVrIcmsSimples(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorICMSSimples();
        }
        return vlr;
    }

    /**
     * Takes the rate from the first item only, assuming all items share it. With no items, it
     * returns 0.0.
     */
    private static Double getAliqIcmsSimples(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr = i.getItemNotaLivroFiscal().getAliquotaICMSSimples();
            break;
        }
        return vlr;
    }

    /**
     * Sums the destination state's share of the interstate ICMS split over all items.
     */
    private static Double getValorIcmsDest(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
        }
        return vlr;
    }

    /**
     * Sums the sender state's share of the interstate ICMS split over all items.
     */
    private static Double getValorIcmsRem(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
        }
        return vlr;
    }

    /**
     * Sums the ICMS poverty-fund value over all items.
     */
    private static Double getValorIcmsFundoPobreza(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorFundoPobreza();
        }
        return vlr;
    }

    /**
     * Sums the FCP value over all items. The next two helpers do the same for FCP-ST and for
     * retained FCP-ST.
     */
    private static Double getValorFCP(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorFCP();
        }
        return vlr;
    }

    private static Double getValorFCPSt(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorFCPSt();
        }
        return vlr;
    }

    private static Double getValorFCPStRetido(NotaFiscalPropria est) {
        Double vlr = 0.0;
        for (Object o : est.getItensNotaPropria()) {
            ItemNotaFiscalPropria i = (ItemNotaFiscalPropria) o;
            vlr += i.getItemNotaLivroFiscal().getValorFCPStRetido();
        }
        return vlr;
    }

    /**
     * Answers import-process keys only when the invoice has an import process. Dates are formatted
     * with DateUtil, statuses are shown by their description, and the value is formatted with two
     * decimals. A missing field gives "".
     */
    private static String getDadosProcessoImportacao(String valor, NotaFiscalPropria vo) {
        if (vo.getProcessoImportacao() == null) return null;

        ProcessoImportacao processo = vo.getProcessoImportacao();

        if (valor.equalsIgnoreCase("processo importacao bl")) {
            return processo.getBl() == null ? "" : processo.getBl();
        } else if (valor.equalsIgnoreCase("processo importacao data chegada porto")) {
            return processo.getDataChegadaPorto() == null ? "" : DateUtil.dateToStr(processo.getDataChegadaPorto());
        } else if (valor.equalsIgnoreCase("processo importacao data embarque")) {
            return processo.getDataEmbarque() == null ? "" : DateUtil.dateToStr(processo.getDataEmbarque());
        } else if (valor.equalsIgnoreCase("processo importacao data encerramento")) {
            return processo.getDataEncerramento() == null ? "" : DateUtil.dateToStr(processo.getDataEncerramento());
        } else if (valor.equalsIgnoreCase("processo importacao data fabrica")) {
            return processo.getDataFabrica() == null ? "" : DateUtil.dateToStr(processo.getDataFabrica());
        } else if (valor.equalsIgnoreCase("processo importacao data registro di")) {
            return processo.getDataRegistroDI() == null ? "" : DateUtil.dateToStr(processo.getDataRegistroDI());
        } else if (valor.equalsIgnoreCase("processo importacao invoice")) {
            return processo.getInvoice() == null ? "" : processo.getInvoice();
        } else if (valor.equalsIgnoreCase("processo importacao navio")) {
            return processo.getNavio() == null ? "" : processo.getNavio();
        } else if (valor.equalsIgnoreCase("processo importacao nr di")) {
            return processo.getNrDI() == null ? "" : processo.getNrDI();
        } else if (valor.equalsIgnoreCase("processo importacao numero controle")) {
            return processo.getNumeroControle() == null ? "" : processo.getNumeroControle();
        } else if (valor.equalsIgnoreCase("processo importacao referencia maritima")) {
            return processo.getReferenciaMaritima() == null ? "" : processo.getReferenciaMaritima();
        } else if (valor.equalsIgnoreCase("processo importacao status documentacao")) {
            return processo.getStatusDocumentacao() == null ? "" : processo.getStatusDocumentacao().getDescricao();
        } else if (valor.equalsIgnoreCase("processo importacao status financeiro")) {
            return processo.getStatusFinanceiro() == null ? "" : processo.getStatusFinanceiro().getDescricao();
        } else if (valor.equalsIgnoreCase("processo importacao status fisico")) {
            return processo.getStatusFisico() == null ? "" : processo.getStatusFisico().getDescricao();
        } else if (valor.equalsIgnoreCase("processo importacao valor")) {
            return processo.getValor() == null ? "" : ContatoFormatUtil.formataNumero(processo.getValor(), 2);
        } else if (valor.equalsIgnoreCase("processo importacao qtd container")) {
            return processo.getValor() == null ? "" : String.valueOf(processo.getDadosContainer().size());
        } else if (valor.equalsIgnoreCase("processo importacao nome embaraco aduaneiro")) {
            return processo.getValor() == null ? "" : processo.getDesembaracoAduaneiro();
        } else if (valor.equalsIgnoreCase("processo importacao nr container")) {
            return processo.getValor() == null ? "" : getNumerosContaineres(processo);
        }


        return null;
    }

    /**
     * Joins the container numbers with ", " between them and nothing after the last. Example:
     * containers ABC and DEF give "ABC, DEF". An empty list gives "".
     */
    private static String getNumerosContaineres(ProcessoImportacao processo) {
        String ret = "";
        // Counts down as containers are appended, so the separator is skipped once the last one
        // has been added.
        int sizeCount = processo.getDadosContainer().size();
        for (DadosContainer d : processo.getDadosContainer()) {
            sizeCount = sizeCount - 1;
            ret += d.getNumeroContainer();
            if (sizeCount > 0) ret += ", ";
        }
        return ret;
    }


    /**
     * Joins ticket numbers with commas and no spaces; example 5 and 7 give "5,7". A null or empty
     * list gives "".
     */
    private static String returnNrTicketFiscal(List<TicketFiscal> tickets) {
        String nr = "";
        if ((tickets == null) || (tickets.isEmpty())) {
            return nr;
        }
        for (TicketFiscal t : tickets) {
            nr += t.getNumero().toString() + ",";
        }
        if (nr.endsWith(",")) {
            nr = nr.substring(0, nr.length() - 1);
        }
        if (nr.trim().length() > 0) {
            return nr;
        }
        return null;
    }


    /**
     * Syncs a third-party invoice's contributor and fiscal observation entries with the fiscal
     * models of its items. Each pass first collects the active observations and adds entries that
     * are missing, only when updateAddOBS is true. It then re-renders the text of every entry on
     * the invoice. Existing entries keep their content apart from this re-render. A dynamic
     * observation whose main entity is not a third-party invoice aborts the call with an
     * exception.
     */
    public static void buildObs(NotaFiscalTerceiros notaFiscalTerceiros, boolean updateAddOBS) throws Exception {

        List<ObsFaturamento> obsModContrib = new LinkedList<>();
        List<ObservacaoNotaTerceiros> obsNF = notaFiscalTerceiros.getObservacaoNotaTerceiros();

        // Collects the observations in item order; addObsModContrib drops inactive, NFCe and type
        // 1 observations and skips duplicates.
        notaFiscalTerceiros.getItemNotaTerceiros().forEach(i -> {
            addObsModContrib(obsModContrib, i.getModeloFiscal());
        });
        for (ObsFaturamento ob : obsModContrib) {
            Optional<ObservacaoNotaTerceiros> found = obsNF.stream().filter(i -> {
                return ToolMethods.isEquals(i.getObsFaturamento(), ob);
            }).findFirst();
            ObservacaoNotaTerceiros bo = null;
            // The entity check runs before the already-present check, so a misconfigured dynamic
            // observation fails even when the invoice already holds it.
            if ((ob.getObservacaoDinamica() != null) && ToolMethods.isEquals(ob.getTipoObsNormalDinamica(), EnumConstObsFaturamentoTipo.OBS_DINAMICA.value)) {
                // The stored class is accepted either as a Class object or as the class name
                // string.
                if ((!ToolMethods.isNotNull(ob.getObservacaoDinamica())) || ((!ToolMethods.isEquals(ob.getObservacaoDinamica().getClasse(), Class.forName(NotaFiscalTerceiros.class.getName()))) && (!ToolMethods.isEquals(ob.getObservacaoDinamica().getClasse(), NotaFiscalTerceiros.class.getName())))) {
                    throw new Exception("A entidade principal da Observação Faturamento " + ob + " não é de Nota Fiscal de Terceiros, por favor verificar.");
                }
            }
            if (found.isPresent()) {
                continue;
            }
            // bo is always null at this point, so a new entry is created exactly when updateAddOBS
            // is true. With false, missing observations are left out.
            if (updateAddOBS && bo == null) {
                bo = new ObservacaoNotaTerceiros();
                obsNF.add(bo);
            }
            if (bo != null) {
                bo.setObsFaturamento(ob);
                bo.setNotaTerceiros(notaFiscalTerceiros);
                // Takes the base text from the observation component first, then renders it
                // through buildOBS.
                bo.setConteudo(getObservacao(ob));
                bo.setConteudo(buildOBS(
                        EnumConstObsFaturamentoTipo.get(ob.getTipoObsNormalDinamica()),
                        bo.getConteudo(), notaFiscalTerceiros));
            }
        }
        // Also reprocesses entries that were already on the invoice and those just added, so each
        // one's current content goes through buildOBS again.
        for (ObservacaoNotaTerceiros ob : obsNF) {
            ob.setConteudo(buildOBS(EnumConstObsFaturamentoTipo.get(ob.getObsFaturamento().getTipoObsNormalDinamica()), ob.getConteudo(), notaFiscalTerceiros));
        }



        //Notas Fiscais Terceiros
        List<ModeloFiscalObsFisco> obsModFisco = new LinkedList<>();
        List<ObservacaoIntFiscoNFTerceiros> obsNFFisco = notaFiscalTerceiros.getObservacoesIntFisco();

        // The fiscal pass collects ModeloFiscalObsFisco records; matching against the invoice
        // entries uses the ObsFaturamento they wrap.
        notaFiscalTerceiros.getItemNotaTerceiros().forEach(i -> {
            addObsModFisco(obsModFisco, i.getModeloFiscal());
        });
        // Two fiscal models that wrap the same observation both reach this loop. Once the first
        // one has added its entry, the second finds it and is skipped.
        for (ModeloFiscalObsFisco ob : obsModFisco) {
            Optional<ObservacaoIntFiscoNFTerceiros> found = obsNFFisco.stream().filter(i -> {
                return ToolMethods.isEquals(i.getObsFaturamento(), ob.getObsFaturamento());
            }).findFirst();
            ObservacaoIntFiscoNFTerceiros bo = null;

            if (found.isPresent()) {
                continue;
            }

            if (updateAddOBS && bo == null) {
                bo = new ObservacaoIntFiscoNFTerceiros();
                obsNFFisco.add(bo);
            }
            if (bo != null) {
                bo.setObsFaturamento(ob.getObsFaturamento());
                bo.setNotaFiscalTerceiros(notaFiscalTerceiros);
                bo.setConteudo(getObservacao(ob.getObsFaturamento()));
                bo.setConteudo(buildOBS(
                        EnumConstObsFaturamentoTipo.get(ob.getObsFaturamento().getTipoObsNormalDinamica()),
                        bo.getConteudo(), notaFiscalTerceiros));
            }
        }

        // Same re-render as the contributor pass, applied to every fiscal entry.
        for (ObservacaoIntFiscoNFTerceiros ob : obsNFFisco) {
            ob.setConteudo(buildOBS(EnumConstObsFaturamentoTipo.get(ob.getObsFaturamento()
                    .getTipoObsNormalDinamica()), ob.getConteudo(),
                    notaFiscalTerceiros));
        }

    }

    /**
     * Syncs an own invoice's contributor and fiscal observation entries. Contributor candidates
     * come from the redispatch observation (when a redispatch carrier is set), from the main
     * carrier's observations, from the client's billing note and from the item fiscal models, in
     * that order. New entries are added only when updateAddOBS is true. Every entry is then
     * rebuilt through buildOBS, which fills the invoice placeholders.
     */
    public static void buildObs(NotaFiscalPropria notaFiscalPropria, ObsFaturamento obsRedespacho, boolean updateAddOBS, OpcoesFaturamento opFat) {
        List<ObsFaturamento> obsFaturamento = new LinkedList<>();
        // The redispatch observation is only used when the invoice actually has a redispatch
        // carrier.
        if (notaFiscalPropria.getTransportadorRedespacho() != null && obsRedespacho != null) {
            obsFaturamento.add(obsRedespacho);
        }

        if (notaFiscalPropria.getDadosTransNfPropria() != null && notaFiscalPropria.getDadosTransNfPropria().getTransportador() != null) {
            notaFiscalPropria.getDadosTransNfPropria().getTransportador().getObservacaoFaturamento().forEach(i -> {
                obsFaturamento.add(i.getObsFaturamento());
            });
        }

        // Expects a billing unit to have a client with billing data. The client note is used only
        // when it has text and opFat supplies the observation that carries it.
        if (notaFiscalPropria.getUnidadeFatCliente() != null && ToolMethods.isStrWithData(notaFiscalPropria.getUnidadeFatCliente().getCliente().getFaturamento().getObservacaoFaturamento())) {
            if (opFat != null && opFat.getObsClienteFaturamento() != null) {
                ObsFaturamento obsCliente = opFat.getObsClienteFaturamento();
                // Writes the client's note into the shared ObsFaturamento supplied by opFat, so
                // that object keeps this client's text after the call.
                obsCliente.setObservacao(notaFiscalPropria.getUnidadeFatCliente().getCliente().getFaturamento().getObservacaoFaturamento());
                obsFaturamento.add(obsCliente);
            }
        }

        List<ObservacaoNotaPropria> obsNF = notaFiscalPropria.getObservacaoNota();
        // addObsModContrib only checks for duplicates among the model observations it adds;
        // carrier or client observations added earlier can repeat in the list.
        notaFiscalPropria.getItensNotaPropria().forEach(i -> {
            addObsModContrib(obsFaturamento, i.getModeloFiscal());
        });
        for (ObsFaturamento ob : obsFaturamento) {
            Optional<ObservacaoNotaPropria> found = obsNF.stream().filter(i -> {
                return ToolMethods.isEquals(i.getObsFaturamento(), ob);
            }).findFirst();
            ObservacaoNotaPropria bo = null;
            // Repeats are absorbed here: once the first occurrence has added its entry, later
            // occurrences of the same observation find it and are skipped.
            if (found.isPresent()) {
                continue;
            }
            if (updateAddOBS && bo == null) {
                bo = new ObservacaoNotaPropria();
                obsNF.add(bo);
            }
            if (bo != null) {
                bo.setObsFaturamento(ob);
                bo.setNotaFiscalPropria(notaFiscalPropria);
                bo.setConteudo(getObservacao(ob));
                // Token and dynamic rendering happen now and again in the loop below, so a new
                // entry's content passes through buildOBS twice.
                bo.setConteudo(buildOBS(ob, bo.getConteudo(), notaFiscalPropria));
            }
        }
        // Re-renders each existing entry too, so placeholder values follow the current state of
        // the invoice.
        for (ObservacaoNotaPropria bo : obsNF) {
            bo.setConteudo(buildOBS(bo.getObsFaturamento(), bo.getConteudo(), notaFiscalPropria));
        }



        //Notas Fiscais Propria
        List<ModeloFiscalObsFisco> obsModFisco = new LinkedList<>();
        // The fiscal pass works like the contributor pass but takes candidates only from the item
        // fiscal models.
        List<ObservacaoIntFiscalNotaFiscalPropria> obsNFFisco = notaFiscalPropria.getObservacaoIntFiscalNotaFiscalPropria();

        notaFiscalPropria.getItensNotaPropria().forEach(i -> {
            addObsModFisco(obsModFisco, i.getModeloFiscal());
        });
        for (ModeloFiscalObsFisco ob : obsModFisco) {
            Optional<ObservacaoIntFiscalNotaFiscalPropria> found = obsNFFisco.stream().filter(i -> {
                return ToolMethods.isEquals(i.getObsFaturamento(), ob.getObsFaturamento());
            }).findFirst();
            ObservacaoIntFiscalNotaFiscalPropria bo = null;

            if (found.isPresent()) {
                continue;
            }

            if (updateAddOBS && bo == null) {
                bo = new ObservacaoIntFiscalNotaFiscalPropria();
                obsNFFisco.add(bo);
            }
            if (bo != null) {
                bo.setObsFaturamento(ob.getObsFaturamento());
                bo.setNotaFiscalPropria(notaFiscalPropria);
                bo.setConteudo(getObservacao(ob.getObsFaturamento()));
                bo.setConteudo(buildOBS(ob.getObsFaturamento(), bo.getConteudo(), notaFiscalPropria));
            }
        }
        // Like the contributor pass, re-renders every fiscal entry against the invoice.
        for (ObservacaoIntFiscalNotaFiscalPropria bo : obsNFFisco) {
            bo.setConteudo(buildOBS(bo.getObsFaturamento(), bo.getConteudo(), notaFiscalPropria));
        }
    }

    /**
     * Syncs an order's contributor and fiscal observation lists with the fiscal models of its
     * items, without any token or dynamic rendering. Contributor entries already present are
     * skipped, and a new one only gets base text when it has none yet. Fiscal entries already
     * present are reused and their text is refreshed. With updateAddOBS false, nothing is added
     * and only existing fiscal entries change.
     */
    public static void buildObs(List<ItemPedido> itens, List<ObservacaoPedidoFaturamento> obsNF, List<ObsIntFiscoPedido> obsNFFisco, boolean updateAddOBS) {
        List<ObsFaturamento> obsFaturamento = new LinkedList<>();
        itens.forEach(i -> {
            addObsModContrib(obsFaturamento, i.getModeloFiscal());
        });
        for (ObsFaturamento ob : obsFaturamento) {
            Optional<ObservacaoPedidoFaturamento> found = obsNF.stream().filter(i -> {
                return ToolMethods.isEquals(i.getObservacaoFaturamento(), ob);
            }).findFirst();
            ObservacaoPedidoFaturamento bo = null;
            if (found.isPresent()) {
                continue;
            }
            if (updateAddOBS && bo == null) {
                bo = new ObservacaoPedidoFaturamento();
                obsNF.add(bo);
            }
            // The text is set only when empty, so text edited on an entry is kept.
            if (bo != null) {
                bo.setObservacaoFaturamento(ob);
                if (bo.getObservacao() == null) {
                    bo.setObservacao(getObservacao(ob));
                }
            }
        }

        List<ModeloFiscalObsFisco> obsModFisco = new LinkedList<>();

        itens.forEach(i -> {
            addObsModFisco(obsModFisco, i.getModeloFiscal());
        });

        for (ModeloFiscalObsFisco ob : obsModFisco) {
            Optional<ObsIntFiscoPedido> found = obsNFFisco.stream().filter(i -> {
                return ToolMethods.isEquals(i.getObservacaoFaturamento(), ob.getObsFaturamento());
            }).findFirst();
            ObsIntFiscoPedido bo = null;

            // Unlike every other pass, a matching fiscal entry is kept and overwritten below
            // instead of skipped.
            if (found.isPresent()) {
                bo = found.get();
            }

            if (updateAddOBS && bo == null) {
                bo = new ObsIntFiscoPedido();
                obsNFFisco.add(bo);
            }
            if (bo != null) {
                // Replaces the text with the current base text on every call, so edits to a fiscal
                // entry on an order do not survive a rebuild.
                bo.setObservacao(getObservacao(ob.getObsFaturamento()));
                bo.setObservacaoFaturamento(ob.getObsFaturamento());
            }
        }
    }

    /**
     * Order entry point: a null order is ignored. After syncing, it links every entry in both
     * lists back to the order, because the list overload has no access to the order.
     */
    public static void buildObs(Pedido pedido, boolean updateAddOBS) {
        if (pedido == null) {
            return;
        }
        buildObs(pedido.getItemPedido(), pedido.getObservacoes(),
                pedido.getObservacaoIntFisco(), updateAddOBS);

        // Also sets the link on entries that were already present, which does no harm since they
        // point to the same order.
        for (ObsIntFiscoPedido ob : pedido.getObservacaoIntFisco()) {
            ob.setPedido(pedido);
        }
        for (ObservacaoPedidoFaturamento ob : pedido.getObservacoes()) {
            ob.setPedido(pedido);
        }
    }

    /**
     * Adds the fiscal-model fiscal observations that are active (ativo == 1), not marked for NFCe
     * and not of the product observation type. Duplicates are skipped by comparing
     * ModeloFiscalObsFisco records, not the observation they wrap. A null model adds nothing.
     */
    private static void addObsModFisco(List<ModeloFiscalObsFisco> obsModFisco,
                                       ModeloFiscal modeloFiscal) {
        if (modeloFiscal == null) {
            return;
        }
        for (ModeloFiscalObsFisco ob : modeloFiscal.getObservacoesFisco()) {
            if (!ToolMethods.isEquals(ob.getAtivo(), (short) 1)
                    || ToolMethods.isEquals(ob.getUsarNFCe(), (short) 1)
                    || ToolMethods.isEquals(ob.getTipoObservacao(),
                    EnumConstModeloFiscalObs.TIPO_OBS_PRODUTO
                            .getValue())) {
                continue;
            }
            if (!obsModFisco.contains(ob)) {
                obsModFisco.add(ob);
            }
        }
    }

    /**
     * Adds the ObsFaturamento of each contributor observation in the model that is active, not
     * marked for NFCe and whose tipoObservacao is not 1. Duplicates are skipped by comparing the
     * ObsFaturamento. A null model adds nothing.
     */
    private static void addObsModContrib(List<ObsFaturamento> obsModContrib,
                                         ModeloFiscal modeloFiscal) {
        if (modeloFiscal == null) {
            return;
        }
        for (ModeloFiscalObsContrib ob : modeloFiscal.getObservacoesContrib()) {
            if (!ToolMethods.isEquals(ob.getAtivo(), (short) 1)
                    || ToolMethods.isEquals(ob.getUsarNFCe(), (short) 1)
                    || ToolMethods.isEquals(ob.getTipoObservacao(), (short) 1)) {
                continue;
            }
            if (!obsModContrib.contains(ob.getObsFaturamento())) {
                obsModContrib.add(ob.getObsFaturamento());
            }
        }
    }

    /**
     * Gets the base observation text from the billing-observation component; the buildOBS
     * overloads then fill placeholders in it or render it dynamically.
     */
    private static String getObservacao(ObsFaturamento ob) {
        return Context.get(CompOBSFaturamento.class).getObservacao(ob);
    }

}
