/*
 * Turns an NF-e XML, either the processed nfeProc or the bare NFe, into an unsaved
 * NotaFiscalPropria. getProcessarNota reads the header and the authorization protocol. Each det
 * becomes an item through the code mapping that getDePara picks, and getItem fills its values.
 * Taxes are calculated first. Only then does respeitarImpostos overwrite them, per group, with the
 * XML's values, so totals and fiscal books are rebuilt afterwards. Last comes one payment record
 * for the note's total, from which the titles are created.
 */
package selverio.service.impl.notafiscalpropria.importarnfexml;

import com.touchcomp.basementor.constants.ConstantsNotaFiscalTerceiros;
import com.touchcomp.basementor.model.impl.TagImpostosCooperado;
import com.touchcomp.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.touchcomp.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.touchcomp.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.Namespace;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionCFOPNotFound;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionGeracaoTitulos;
import selverio.exceptions.ExceptionParametrizacaoCtbModFiscalNotFound;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.DeParaItensNotaPropria;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.MeioPagamento;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesContabeis;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFinanceiras;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.TipoPagamentoNFe;
import selverio.model.vo.UnidadeFatCliente;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.geracaonfpropria.AuxStandardMethodsNF;

/**
 * Builds an own-issue note (not saved) from an NF-e XML the company issued elsewhere: header,
 * recipient and access key from the XML, items from the product mappings (DeParaItensNotaPropria),
 * taxes calculated by the fiscal models and, where the caller asks to keep them, the XML's own tax
 * values; then totals, fiscal books, the payment and its titles.
 */
public class UtilityProcessarNota {

    /**
     * Every child lookup in this class uses this NF-e namespace, so elements written outside it
     * read as absent.
     */
    private final Namespace n = ConstantsNotaFiscalTerceiros.NAMESPACE_XML_NFE_X1;

    public NotaFiscalPropria getProcessarNota(Document d, List<DeParaItensNotaPropria> deParas, OpcoesFaturamento opcoesFaturamento, CondicoesPagamento condicaoPagamento,
            OpcoesFinanceiras opcoesFinanceira, EmpresaContabilidade empresaContabil, String parcelas, Short respeitarImpostosIcms, Short respeitarImpostosPisCofins,
            Short respeitarImpostosIpi, Short respeitarOutrosImpostos, OpcoesContabeis opcoesContabeis, TagImpostosCooperado tagsImpostosCooperado, MeioPagamento meioPagamento,
            Short considerarVlrOutrosDespAcess, OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCFOPNotFound, ExceptionParametrizacaoCtbModFiscalNotFound,
            ExceptionValidacaoDados, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS, ExceptionCalculoIPI, ExceptionCalculoPisCofins, ExceptionAvaliadorExpressoes,
            ExceptionGeracaoTitulos, ExceptionInvalidData {
        // The file is either the processed note (nfeProc with NFe and protNFe) or the bare NFe.
        Element root = d.getRootElement();
        // With a bare NFe the root has no protNFe, so prot below stays null and the authorization
        // fields are left unset.
        Element nfe = "NFe".equals(root.getName()) ? root : root.getChild("NFe", n);
        Element inf = nfe.getChild("infNFe", n);
        Element ide = inf.getChild("ide", n);

        UtilityImportarNotaPropria importar = new UtilityImportarNotaPropria();
        Empresa empresa = importar.findEmitente(inf);
        UnidadeFatCliente unid = importar.findDestinatario(inf);
        List<Element> dets = inf.getChildren("det", n);
        // The nature of operation comes from the first det's mapping alone, so the XML must hold
        // at least one det and that det's code must be mapped.
        NaturezaOperacao nat = getDePara(deParas, dets.get(0), unid).getNaturezaOperacao();

        NotaFiscalPropria nota = AuxStandardMethodsNF.newNotaFiscalPropria(null, unid, empresa, nat, opcoesFaturamento, opcoesFinanceira);
        // The document situation is looked up by code "00" through getSituacaoDocumento.
        nota.setSituacaoDocumento(getSituacaoDocumento("00"));
        nota.setSerie(ide.getChildText("serie", n));
        nota.setSerieInf(nota.getSerie());
        nota.setNumeroNotaInf(Integer.valueOf(ide.getChildText("nNF", n)));
        nota.setCodChaveAcesso(Integer.valueOf(ide.getChildText("cNF", n)));
        // The Id attribute carries the letters "NFe" before the access key, and substring(3) keeps
        // the key alone.
        nota.setChaveNFEInf(inf.getAttributeValue("Id").substring(3));
        // The purpose of the issue (normal, complementary, adjustment, return) as the XML declares it.
        nota.setFinalidadeEmissao(Short.valueOf(ide.getChildText("finNFe", n)));
        // dhEmi is parsed twice: the date from its first ten characters and the time from
        // characters 11 to 18.
        nota.setDataEmissaoNota(getData(ide.getChildText("dhEmi", n)));
        nota.setHoraEmissao(getHora(ide.getChildText("dhEmi", n)));
        // The entry/exit date-time is optional in the XML; without it the note takes the emission
        // date and time.
        if (ide.getChildText("dhSaiEnt", n) != null) {
            nota.setDataEntradaSaida(getData(ide.getChildText("dhSaiEnt", n)));
            nota.setHoraEntradaSaida(getHora(ide.getChildText("dhSaiEnt", n)));
        } else {
            nota.setDataEntradaSaida(nota.getDataEmissaoNota());
            nota.setHoraEntradaSaida(nota.getHoraEmissao());
        }
        nota.setCondicaoPagamento(condicaoPagamento);
        nota.setParcelas(parcelas);
        if (meioPagamento != null) {
            nota.setMeioPagamento(meioPagamento);
        }
        // The note was already authorized: the authority's protocol comes with it.
        Element prot = root.getChild("protNFe", n);
        // A protNFe without infProt leaves the status, reason and protocol unset, as with a bare
        // NFe.
        Element infProt = prot != null ? prot.getChild("infProt", n) : null;
        if (infProt != null) {
            nota.setStatus(Short.valueOf(infProt.getChildText("cStat", n)));
            nota.setMotivo(infProt.getChildText("xMotivo", n));
            nota.setNrProtocolo(infProt.getChildText("nProt", n));
            // Both flags are set to 1 only when the protocol is present.
            nota.setEnviadoReceita((short) 1);
            nota.setLiberarImpDanfe((short) 1);
        }

        List<ItemNotaFiscalPropria> itens = new ArrayList<>();
        // Items are added in det order, and the loop after calcImpostos relies on this to pair
        // dets.get(i) with itens.get(i).
        for (Element det : dets) {
            itens.add(getItem(nota, det, getDePara(deParas, det, unid), considerarVlrOutrosDespAcess, opcoesContabeis, opImpostos));
        }
        nota.setItensNotaPropria(itens);

        // The taxes are calculated for every item first, so any group the caller does not ask to
        // keep stays as calculated.
        AuxStandardMethodsNF.calcImpostos(nota, opcoesFaturamento, empresaContabil, opImpostos);
        // Kept from the XML where the caller asks: the values the issuer declared replace the
        // calculated ones, and totals and books are made again from them.
        if (isSim(respeitarImpostosIcms) || isSim(respeitarImpostosPisCofins) || isSim(respeitarImpostosIpi) || isSim(respeitarOutrosImpostos)) {
            for (int i = 0; i < dets.size(); i++) {
                respeitarImpostos(dets.get(i).getChild("imposto", n), itens.get(i), respeitarImpostosIcms, respeitarImpostosPisCofins, respeitarImpostosIpi, respeitarOutrosImpostos);
            }
            // Without this recalculation the totals, and the payment value taken from them below,
            // would still reflect the calculated taxes and not the kept ones.
            CoreUtilityFactory.getUtilityNotaFiscalPropria().calcularTotalizadores(nota);
            nota.setLivrosFiscais(CoreUtilityFactory.getUtilityNotaFiscalPropria().getLivroFiscaisResumo(nota.getItensNotaPropria(), nota.getLivrosFiscais(), nota.getModeloDocFiscal(),
                    nota.getSituacaoDocumento()));
        }

        // A single payment record is built, with the parcel string and condition given by the
        // caller.
        InfPagamentoNfPropria pag = new InfPagamentoNfPropria();
        pag.setNotaFiscalPropria(nota);
        pag.setCondicoesPagamento(condicaoPagamento);
        pag.setMeioPagamento(nota.getMeioPagamento());
        pag.setTipoPagamentoNFe(getTipoPagamento(inf, nota.getMeioPagamento()));
        pag.setParcelas(parcelas);
        // The value is the note's total after any kept taxes, and gross equals net here.
        pag.setValor(nota.getValoresNfPropria().getValorTotal());
        pag.setValorBruto(pag.getValor());
        // The titles list starts empty before createTitulos runs.
        pag.setTitulos(new ArrayList());
        nota.setInfPagamentoNfPropria(new ArrayList());
        nota.getInfPagamentoNfPropria().add(pag);
        AuxStandardMethodsNF.createTitulos(nota, opcoesFinanceira, empresaContabil, opcoesContabeis);
        return nota;
    }

    /**
     * The mapping of the item's code (cProd) for the recipient's client, or for any client when
     * none is tied to one.
     */
    private DeParaItensNotaPropria getDePara(List<DeParaItensNotaPropria> deParas, Element det, UnidadeFatCliente unid) throws ExceptionService {
        // The code matched is the issuer's cProd of the det, compared with each mapping's code.
        String codigo = det.getChild("prod", n).getChildText("cProd", n);
        DeParaItensNotaPropria geral = null;
        // Mappings that are null or have no product are skipped. A mapping for the recipient's
        // client wins at once; otherwise the first client-less one is used. Example: for one code,
        // A for client X and then B and C with no client; a recipient of client X gets A, and any
        // other gets B.
        for (DeParaItensNotaPropria dp : deParas) {
            if (dp != null && ToolMethods.isEquals(dp.getCodigo(), codigo) && dp.getProduto() != null) {
                if (dp.getCliente() != null && ToolMethods.isEquals(dp.getCliente(), unid.getCliente())) {
                    return dp;
                }
                if (dp.getCliente() == null && geral == null) {
                    geral = dp;
                }
            }
        }
        if (geral != null) {
            return geral;
        }
        // No usable mapping for the code stops the whole import, naming the unmapped code.
        throw new ExceptionService("Produto não relacionado para o código: " + codigo);
    }

    private ItemNotaFiscalPropria getItem(NotaFiscalPropria nota, Element det, DeParaItensNotaPropria dp, Short considerarVlrOutrosDespAcess, OpcoesContabeis opcoesContabeis,
            OpcoesImpostosEmp opImpostos) throws ExceptionService, ExceptionCFOPNotFound, ExceptionParametrizacaoCtbModFiscalNotFound, ExceptionValidacaoDados {
        Element prod = det.getChild("prod", n);
        ItemNotaFiscalPropria i = new ItemNotaFiscalPropria();
        i.setNotaFiscalPropria(nota);
        // The item number is taken from the det's nItem attribute and must be numeric.
        i.setNumeroItem(Integer.valueOf(det.getAttributeValue("nItem")));
        i.setProduto(dp.getProduto());
        i.setModeloFiscal(dp.getModeloFiscal());
        // The unit is the product's own with factor 1.0, so qCom is taken as already in that unit.
        i.setUnidadeMedida(dp.getProduto().getUnidadeMedida());
        i.setFatorConversao(1.0);
        // Absent or blank values read as 0.0 through valor.
        i.setQuantidadeTotal(valor(prod, "qCom"));
        i.setValorUnitario(valor(prod, "vUnCom"));
        i.setVrProduto(valor(prod, "vProd"));
        i.setVrServico(0.0);
        i.setValorFrete(valor(prod, "vFrete"));
        i.setVrSeguro(valor(prod, "vSeg"));
        i.setValorDesconto(valor(prod, "vDesc"));
        // vOutro enters as accessory expenses only when the caller asks for it.
        i.setValorDespAcessoria(isSim(considerarVlrOutrosDespAcess) ? valor(prod, "vOutro") : 0.0);
        // When indTot is absent the item counts toward the total (1).
        i.setIndicadorTotal(prod.getChildText("indTot", n) != null ? Short.valueOf(prod.getChildText("indTot", n)) : (short) 1);
        // Rates and accounts are set from the note's nature, company and recipient, which
        // newNotaFiscalPropria set before the items are built.
        AuxStandardMethodsNF.findAndSetAliquotasCont(i, nota.getNaturezaOperacao(), nota.getEmpresa(), nota.getUnidadeFatCliente(), opcoesContabeis, opImpostos);
        return i;
    }

    private void respeitarImpostos(Element imposto, ItemNotaFiscalPropria i, Short icms, Short pisCofins, Short ipi, Short outros) throws ExceptionService {
        // An item without an imposto group keeps every calculated value.
        if (imposto == null) {
            return;
        }
        if (isSim(icms)) {
            // Both ICMS readers receive the same ICMS group of the XML.
            new AuxImportarNotaPropriaICMS().valoresImpostosICMS(imposto.getChild("ICMS", n), i);
            new AuxImportarNotaPropriaICMSSN().valoresImpostosICMSSN(imposto.getChild("ICMS", n), i);
        }
        if (isSim(ipi)) {
            new AuxImportarNotaPropriaIPI().valoresImpostosIPI(imposto.getChild("IPI", n), i);
        }
        if (isSim(pisCofins)) {
            new AuxImportarNotaPropriaPis().valoresImpostosPIS(imposto.getChild("PIS", n), i);
            Element cofins = imposto.getChild("COFINS", n);
            // COFINS holds one variant child, and its first child is read; a tag missing from that
            // child is written as 0.0.
            if (cofins != null && !cofins.getChildren().isEmpty()) {
                Element c = cofins.getChildren().get(0);
                i.getItemNotaLivroFiscal().setVrBCCofins(valor(c, "vBC"));
                i.getItemNotaLivroFiscal().setAliquotaCofins(valor(c, "pCOFINS"));
                i.getItemNotaLivroFiscal().setVrCofins(valor(c, "vCOFINS"));
            }
        }
        // Other taxes: import duty, customs expenses and IOF of the II group.
        Element ii = imposto.getChild("II", n);
        // The II group is read only when other taxes are kept and the XML has one; otherwise these
        // values stay as calculated.
        if (isSim(outros) && ii != null) {
            i.getItemNotaLivroFiscal().setVrImpostoImportacao(valor(ii, "vII"));
            i.getItemNotaLivroFiscal().setVrDespAduaneira(valor(ii, "vDespAdu"));
            i.getItemNotaLivroFiscal().setVrIof(valor(ii, "vIOF"));
        }
    }

    /**
     * The NF-e payment type of the first detPag, or the payment method's own.
     */
    private TipoPagamentoNFe getTipoPagamento(Element inf, MeioPagamento meioPagamento) throws ExceptionService {
        // Only the first detPag is looked at, even when the XML lists several.
        Element pag = inf.getChild("pag", n);
        Element detPag = pag != null ? pag.getChild("detPag", n) : null;
        if (detPag != null && detPag.getChildText("tPag", n) != null) {
            // The tPag code is matched against TipoPagamentoNFe.codigo, and setMaxResults(1) keeps
            // duplicate codes from failing uniqueResult.
            TipoPagamentoNFe t = (TipoPagamentoNFe) CoreBdUtil.getInstance().getSession().createQuery("from TipoPagamentoNFe t where t.codigo = :codigo")
                    .setParameter("codigo", detPag.getChildText("tPag", n)).setMaxResults(1).uniqueResult();
            if (t != null) {
                return t;
            }
        }
        // The result is null when neither the XML code nor the payment method gives a type.
        return meioPagamento != null ? meioPagamento.getTipoPagamentoNFe() : null;
    }

    private SituacaoDocumento getSituacaoDocumento(String codigo) throws ExceptionService {
        // The situation is fetched through the service by its code, here "00".
        return (SituacaoDocumento) CoreServiceFactory.getServiceSituacaoDocumento().execute(CoreRequestContext.newInstance().setAttribute("codigo", codigo), "getSituacaoDocumento");
    }

    private Double valor(Element e, String tag) {
        String v = e.getChildText(tag, n);
        // The text is trimmed before parsing, so " 12.50 " gives 12.5. Absent or blank gives 0.0,
        // and non-numeric text throws NumberFormatException.
        return v != null && v.trim().length() > 0 ? Double.valueOf(v.trim()) : 0.0;
    }

    private static boolean isSim(Short s) {
        // Only the value 1 counts as yes.
        return ToolMethods.isEquals(s, (short) 1);
    }

    /**
     * The date of an NF-e date-time (yyyy-MM-ddTHH:mm:ss-03:00).
     */
    private Date getData(String dataHora) {
        // Only the first ten characters (yyyy-MM-dd) are read, so the time zone suffix is ignored.
        return DateUtil.strToDate(dataHora.substring(0, 10), "yyyy-MM-dd");
    }

    private Date getHora(String dataHora) {
        // Characters 11 to 18 hold HH:mm:ss; text shorter than 19 characters gives no time.
        return dataHora.length() >= 19 ? DateUtil.strToDate(dataHora.substring(11, 19), "HH:mm:ss") : null;
    }
}
