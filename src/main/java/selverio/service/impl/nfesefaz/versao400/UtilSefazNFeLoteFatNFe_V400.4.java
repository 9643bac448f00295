package selverio.service.impl.nfesefaz.versao400;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import selverio.model.vo.AdicoesImportacao;
import selverio.model.vo.Cliente;
import selverio.model.vo.CodigoBarras;
import selverio.model.vo.DetImportacaoItem;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesFaturamentoCliente;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBElement;

import selverio.dao.CoreDAOFactory;
import selverio.service.CoreRequestContext;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.ObjectFactory;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TUf;
import nfe.versao400.model.TUfEmi;

class UtilSefazNFeLoteFatNFe_V400 {

    private final OpcoesFaturamento opcoesFaturamento;
    private final OpcoesFaturamentoCliente opcoesFaturamentoCliente;
    private static final Short CODIGO_BARRAS_EAN = 0;
    private static final Short CODIGO_BARRAS_EAN_TRIB = 1;

    private TNFe.InfNFe.Det.Prod getProduto(ItemNotaFiscalPropria i, Cliente cliente) {

        TNFe.InfNFe.Det.Prod p = new TNFe.InfNFe.Det.Prod();

        if (
                (opcoesFaturamento.getUsarCodAuxNfe() != null) && (opcoesFaturamento.getUsarCodAuxNfe() == 1) &&
                        ((i.getProduto().getCodigoAuxiliar() != null) && (i.getProduto().getCodigoAuxiliar().trim().length() > 0))
        ) {
            p.setCProd(refinaXML(i.getProduto().getCodigoAuxiliar()));
        } else {
            p.setCProd(refina(i.getProduto().getIdentificador().toString()));
        }

        String cEAN = "";
        String cEANTrib = "";

        // Client-specific barcode lookup runs only when the client billing options exist;
        // otherwise both codes come from the product's own barcodes.
        if (opcoesFaturamentoCliente != null) {
            cEAN = getCodigoBarrasParametrizacaoNomeXML(cliente, i.getProduto(), CODIGO_BARRAS_EAN);
            cEANTrib = getCodigoBarrasParametrizacaoNomeXML(cliente, i.getProduto(), CODIGO_BARRAS_EAN_TRIB);
        }
        // A value from the client parametrization wins. Otherwise the first barcode flagged as
        // principal fills each field, and later flagged barcodes are ignored.
        for (CodigoBarras c : i.getProduto().getCodigoBarras()) {
            if ((!ToolMethods.isStrWithData(cEAN))
                    && (c.getUsarComoCodigoPrinc() != null) && (c.getUsarComoCodigoPrinc() == 1)) {
                cEAN = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
            if ((!ToolMethods.isStrWithData(cEANTrib))
                    && (c.getUsarComoCodPrincTrib() != null) && (c.getUsarComoCodPrincTrib() == 1)) {
                cEANTrib = ToolString.clearSpecialCharacXML(c.getCodigoBarras());
            }
        }
        // Both barcodes are written only as a pair. If just one was found, neither is set here, so
        // the check below writes "SEM GTIN" in both fields rather than mixing a real code with an
        // empty one.
        if (!cEAN.isEmpty() && !cEANTrib.isEmpty()) {
            p.setCEAN(cEAN);
            p.setCEANTrib(cEANTrib);
        }
        // Reached whenever no pair was set above, so both fields always carry either the found
        // pair or "SEM GTIN".
        if (((p.getCEAN() == null) || (p.getCEAN().trim().length() == 0)) && ((
                        (p.getCEANTrib() == null) || (p.getCEANTrib().trim().length() == 0)))) {
            p.setCEAN("SEM GTIN");
            p.setCEANTrib("SEM GTIN");
        }

        String nome = i.getProduto().getNome().trim();
        if ((opcoesFaturamento.getConcCodBarrasItensNfDanfe() == 1)
                && (i.getProduto().getCodigoBarras() != null) && !i.getProduto().getCodigoBarras().isEmpty()) {
            nome = (nome + " - " + i.getProduto().getCodigoBarras().get(0));
        }
        // The cut happens after the barcode suffix is appended, so the suffix is what gets lost
        // first. For example, a 118-character name plus " - 789..." keeps only the first 120
        // characters.
        if (nome.length() > 120) {
            nome = nome.substring(0, 120);
        }
        // The client parametrization receives the name after suffixing and truncation.
        if (opcoesFaturamentoCliente != null) {
            p.setXProd(refinaXML(getNomeProdutoParametrizacaoNomeXML(cliente, i.getProduto(), nome)));
        } else {
            p.setXProd(refinaXML(nome));
        }
        // NCM falls back to the genre code when the product has no NCM; with neither set, the
        // field stays empty.
        if (i.getProduto().getNcm() != null) {
            p.setNCM(refina(i.getProduto().getNcm().getCodigo()));
        } else if (i.getProduto().getGenero() != null) {
            p.setNCM(refina(i.getProduto().getGenero().getCodigo()));
        }
        // The exception code is not written for products of type 1, the same type that takes the
        // ISSQN path in getImposto.
        if ((i.getProduto().getRegraExcecaoNCM() != null) && (i.getProduto().getTipoProduto() != 1)) {
            p.setEXTIPI(refina(i.getProduto().getRegraExcecaoNCM().getCodigo()));
        }
        p.setCFOP(refina(i.getItemNotaLivroFiscal().getCfop().getCodigo()));
        EnumConstNFeFinalidadeEmissao finalidade = EnumConstNFeFinalidadeEmissao.get(i.getNotaFiscalPropria().getFinalidadeEmNFe().getCodigo());
        // Zero commercial quantity is accepted only for complementary emission; otherwise any
        // missing or non-positive value drops back to the product unit with the item's plain
        // quantity and unit value.
        if ((i.getUnidadeMedidaCom() != null) && (i.getQuantidadeTotalCom() != null) &&
                ((i.getQuantidadeTotalCom() > 0.0d) || finalidade.isComplementar()) &&
                (i.getValorUnitarioCom() != null) && (i.getValorUnitarioCom() > 0.0d)) {
            p.setUCom(i.getUnidadeMedidaCom().getSigla());
            p.setQCom(formatarNumeros(i.getQuantidadeTotalCom(), 4));
            p.setVUnCom(formatarNumeros(i.getValorUnitarioCom(), 6));
        } else {
            p.setUCom(i.getProduto().getUnidadeMedida().getSigla());
            p.setQCom(formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setVUnCom(formatarNumeros(i.getValorUnitario(), 6));
        }
        // Same rule as the commercial block, applied to the taxable unit, quantity and unit value.
        if ((i.getUnidadeMedidaTrib() != null) && (i.getQuantidadeTotalTrib() != null) &&
                ((i.getQuantidadeTotalTrib() > 0.0d) || finalidade.isComplementar()) &&
                (i.getValorUnitarioTrib() != null) && (i.getValorUnitarioTrib() > 0.0d)) {
            p.setUTrib(i.getUnidadeMedidaTrib().getSigla());
            p.setQTrib(formatarNumeros(i.getQuantidadeTotalTrib(), 4));
            p.setVUnTrib(formatarNumeros(i.getValorUnitarioTrib(), 6));
        } else {
            p.setUTrib(i.getProduto().getUnidadeMedida().getSigla());
            p.setQTrib(formatarNumeros(i.getQuantidadeTotal(), 4));
            p.setVUnTrib(formatarNumeros(i.getValorUnitario(), 6));
        }
        // Product and service values are summed before rounding to 2 places, for example 100.00 +
        // 25.50 gives "125.50".
        p.setVProd(formatarNumeros((i.getVrProduto() + i.getVrServico()), 2));
        p.setVFrete(formatarNumerosNullCaso0(i.getValorFrete(), 2));
        p.setVSeg(formatarNumerosNullCaso0(i.getVrSeguro(), 2));
        p.setVDesc(formatarNumerosNullCaso0(i.getValorDesconto(), 2));
        p.setVOutro(formatarNumerosNullCaso0(i.getValorDespAcessoria(), 2));
        p.setIndTot(formatarNumeros(i.getIndicadorTotal()));
        p.getDI().addAll(getDI(i));
        p.getDetExport().addAll(getDetExport(i));
        // An order number typed on the item takes precedence; otherwise the client order number
        // linked to the note is used, which may be null.
        if ((i.getNrPedido() != null) && (i.getNrPedido().trim().length() > 0)) {
            p.setXPed(refinaXML(i.getNrPedido()));
        } else {
            p.setXPed(getNrPedidoCliente(i.getNotaFiscalPropria()));
        }
        if (ToolMethods.isStrWithData(i.getNrItemPedido())) {
            p.setNItemPed(refinaXML(i.getNrItemPedido().toString()));
        }
        p.setVeicProd(null);
        p.setComb(getComb(i));
        p.setCEST(getCest(i));
        p.setCBenef(getCodigoBeneficioFiscal(i));
        p.getRastro().addAll(getRastro(i.getGradesNotaFiscalPropria()));
        p.setMed(getMed(i.getProduto()));
        // FCI is sent only when the fiscal model enables it and the product actually has a code.
        if ((i.getModeloFiscal().getUtilizaCodigoFCI() != null) && (i.getModeloFiscal().getUtilizaCodigoFCI().equals((short) 1))
                && (i.getProduto().getCodigoFCI() != null) && (!i.getProduto().getCodigoFCI().isEmpty())) {
            p.setNFCI(i.getProduto().getCodigoFCI());
        }
        return p;
    }

    /**
     * Builds one DI per import detail of the item. An item without import data yields an empty
     * list, so no DI element is written.
     */
    private Collection<? extends TNFe.InfNFe.Det.Prod.DI> getDI(ItemNotaFiscalPropria i) {
        List<TNFe.InfNFe.Det.Prod.DI> di = new ArrayList();
        TNFe.InfNFe.Det.Prod.DI d;
        if (i.getItemNotaImportacao() != null) {
            for (DetImportacaoItem det : i.getItemNotaImportacao().getDetimportacaoItem()) {
                d = new TNFe.InfNFe.Det.Prod.DI();
                d.setNDI(det.getNumDocImportacao());
                d.setDDI(formatarData(det.getDataRegDocImp()));
                d.setXLocDesemb(det.getLocalDesembaraco());
                if (det.getUfDesembaraco() != null) {
                    // TUfEmi.valueOf throws IllegalArgumentException when the state abbreviation
                    // is not a constant of the enum.
                    d.setUFDesemb(TUfEmi.valueOf(det.getUfDesembaraco().getSigla()));
                }
                d.setDDesemb(formatarData(det.getDataDesembaraco()));
                d.setTpViaTransp(det.getViaTransporteDetImportacaoItem().getCodigo());
                // AFRMM is filled only when the transport route code is "1".
                if (d.getTpViaTransp().equals("1")) {
                    d.setVAFRMM(formatarNumeros(det.getValorAFRMM(), 2));
                }
                d.setTpIntermedio(formatarNumeros(det.getTipoIntermedio()));
                if (det.getAdquirenteEncomendante() != null) {
                    d.setCNPJ(refina(det.getAdquirenteEncomendante().getComplemento().getCnpj()));
                    d.setUFTerceiro(TUfEmi.valueOf(det.getAdquirenteEncomendante().getEndereco().getCidade().getUf().getSigla()));
                }
                if (det.getExportador() != null) {
                    d.setCExportador(formatarNumeros(det.getExportador().getIdentificador()));
                }
                TNFe.InfNFe.Det.Prod.DI.Adi aa;
                // Each addition of the document becomes an Adi entry, kept in the same order as
                // the source collection.
                for (AdicoesImportacao a : det.getAdicoesImportacao()) {
                    aa = new TNFe.InfNFe.Det.Prod.DI.Adi();
                    aa.setNAdicao(formatarNumeros(a.getNrDaAdicao()));
                    aa.setNSeqAdic(formatarNumeros(a.getNrSeqDaAdicao()));
                    if (a.getFabricante() != null) {
                        aa.setCFabricante(formatarNumeros(a.getFabricante().getIdentificador()));
                    }
                    if (ToolMethods.isStrWithData(a.getNrAtoConcessiorioDrawback())) {
                        aa.setNDraw(a.getNrAtoConcessiorioDrawback());
                    }
                    aa.setVDescDI(formatarNumerosNullCaso0(a.getValorDesconto(), 2));
                    d.getAdi().add(aa);
                }
                di.add(d);
            }
        }
        return di;
    }

    /**
     * Combustiveis
     */
    private TNFe.InfNFe.Det.Prod.Comb getComb(ItemNotaFiscalPropria i) {
        if ((i.getProduto().getClassificacaoProdutoANP() == null) || (i.getItemNotaLivroFiscal().getUfConsumoComb() == null)) {
            return null;
        }
        TNFe.InfNFe.Det.Prod.Comb c = new TNFe.InfNFe.Det.Prod.Comb();
        if (i.getProduto().getClassificacaoProdutoANP() != null) {
            c.setCProdANP(i.getProduto().getClassificacaoProdutoANP().getCodigo());
            c.setDescANP(i.getProduto().getClassificacaoProdutoANP().getDescricao());
            c.setPGLP(formatarNumerosNullCaso0(i.getProduto().getPercGLP(), 4));
            c.setPGNn(formatarNumerosNullCaso0(i.getProduto().getPercGNN(), 4));
            c.setPGNi(formatarNumerosNullCaso0(i.getProduto().getPercGNI(), 4));
            c.setVPart(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getValorPartida(), 2));
        }

        c.setQTemp(formatarNumerosNullCaso0(i.getItemNotaLivroFiscal().getQtdCombTempAmb(), 4));
        c.setUFCons(TUf.valueOf(i.getItemNotaLivroFiscal().getUfConsumoComb().getSigla()));
        // The CIDE group is always attached once the fuel group exists, even when its values are
        // zero.
        TNFe.InfNFe.Det.Prod.Comb.CIDE ci = new TNFe.InfNFe.Det.Prod.Comb.CIDE();
        c.setCIDE(ci);
        ci.setQBCProd(formatarNumeros(i.getItemNotaLivroFiscal().getQuantidadeBCCIDE(), 4));
        ci.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCIDE(), 4));
        ci.setVCIDE(formatarNumeros(i.getItemNotaLivroFiscal().getValorCIDE(), 2));
        // Biodiesel percentage is written only when positive.
        if ((i.getProduto().getPercIndiceMisturaBioDiesel() != null) && (i.getProduto().getPercIndiceMisturaBioDiesel() > 0.0d)) {
            c.setPBio(formatarNumerosNullCaso0(i.getProduto().getPercIndiceMisturaBioDiesel(), 4));
        }
        return c;
    }

    /**
     * Reads the client order number from the order data linked to the note. A blank value is
     * turned into null so the element is left out.
     */
    private String getNrPedidoCliente(NotaFiscalPropria nf) {
        CoreRequestContext r = new CoreRequestContext();
        r.setAttribute("nota", nf);
        HashMap h = (HashMap) CoreDAOFactory.getInstance().getDAOPedido().findDadosPedidosObs(nf);
        String st = (h.get("NR_PED_CLIENTE") != null ) ? h.get("NR_PED_CLIENTE").toString() : null;
        if ((st != null) && (st.trim().length() == 0)) {
            st = null;
        }
        return st;
    }

    /**
     * Tax content is a list whose insertion order becomes the element order in the XML, so keep
     * the sequence: total estimate, then ICMS or ISSQN, IPI, II, PIS, PIS ST, COFINS and COFINS
     * ST.
     */
    private TNFe.InfNFe.Det.Imposto getImposto(ItemNotaFiscalPropria i, EnumConstNFeFinalidadeEmissao finalidade) throws NFeValidateException {
        TNFe.InfNFe.Det.Imposto imp = new TNFe.InfNFe.Det.Imposto();
        // The estimated total is added for every finalidade, including credit and debit.
        imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoVTotTrib(formatarNumeros(i.getItemNotaLivroFiscal().getVlrImpostosEstimado(), 2)));
        // For credit or debit emission every group inside this block is skipped; only the estimate
        // and the CBS/IBS data are written.
        if (!finalidade.isCredito() && !finalidade.isDebito()) {
            // Service products with ISS above zero use the ISSQN group instead of ICMS/IPI/II. A
            // type 1 product with zero ISS goes through the ICMS path.
            if ((i.getProduto().getTipoProduto() == 1) && (i.getItemNotaLivroFiscal().getVrIss() > 0.0d)) {
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoISSQN(getISSQN(i)));
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPIS(i)));
                TNFe.InfNFe.Det.Imposto.PISST pisSt = getPisST(i);
                if (pisSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPISST(pisSt));
                }
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCofins(i)));
                TNFe.InfNFe.Det.Imposto.COFINSST cofinsSt = getCofinsST(i);
                if (cofinsSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINSST(cofinsSt));
                }
            } else {
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoICMS(getICMS(i)));
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoIPI(getIPI(i)));
                TNFe.InfNFe.Det.Imposto.II ii = getII(i);
                if (ii != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoII(ii));
                }
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPIS(getPIS(i)));
                TNFe.InfNFe.Det.Imposto.PISST pisSt = getPisST(i);
                if (pisSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoPISST(pisSt));
                }
                imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINS(getCofins(i)));
                TNFe.InfNFe.Det.Imposto.COFINSST cofinsSt = getCofinsST(i);
                if (cofinsSt != null) {
                    imp.getContent().add(new ObjectFactory().createTNFeInfNFeDetImpostoCOFINSST(cofinsSt));
                }
            }
            // The destination-state ICMS share is added only for operations
            // validarOperacoesInterestaduais accepts, and only when a group was built.
            if (validarOperacoesInterestaduais(i.getNotaFiscalPropria())) {
                JAXBElement j = getIcmsUFDest(i);
                if (j != null) {
                    imp.getContent().add(j);
                }
            }
        }
        // CBS/IBS data is appended last, after every other tax group, whatever the finalidade.
        new UtilSefazNFeLoteFatNFe_V400CbsIbs(this, opcoesFaturamento).setInfoItem(imp, i);
        return imp;
    }

    private TNFe.InfNFe.Det.Imposto.COFINS getCofins(ItemNotaFiscalPropria i) throws NFeValidateException {
        TNFe.InfNFe.Det.Imposto.COFINS c = new TNFe.InfNFe.Det.Imposto.COFINS();
        // Picks one COFINS subgroup from the PIS/COFINS incidence code. The comparisons are exact
        // two-character strings, so "1" will not match "01".
        String codigo = i.getIncidenciaPisCofins().getCodigo();
        // Codes 01 and 02 use base times rate, with the rate at 4 decimals and the base and value
        // at 2.
        if ((codigo.equalsIgnoreCase("01")) || (codigo.equalsIgnoreCase("02"))) {
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq a = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq();
            a.setCST(codigo);
            a.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
            a.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
            a.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            c.setCOFINSAliq(a);

        } else if (codigo.equalsIgnoreCase("03")) {
            // Code 03 is taxed by quantity, so the product must have the by-quantity flag set. The
            // base is the item's total quantity.
            Short q_ = i.getProduto().getPisCofinsTributadoQuantidade();
            if (q_ == 0) {
                // This is an unchecked exception, so callers that catch only NFeValidateException
                // will not catch it.
                throw new RuntimeException("Para incidência Pis/Cofins 03, no cadastro do produto: " + i.getProduto().getIdentificador() + "-" + i.getProduto().getNome() + " deve está marcado a opção Tributado por Quantidade!");
            }
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde q = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde();
            q.setCST(codigo);
            q.setVAliqProd(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofinsQtde(), 4));
            q.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            q.setQBCProd(formatarNumeros(i.getQuantidadeTotal(), 4));
            c.setCOFINSQtde(q);
        } else if ((codigo.equalsIgnoreCase("04")) || (codigo.equalsIgnoreCase("05"))
                || (codigo.equalsIgnoreCase("06")) || (codigo.equalsIgnoreCase("07"))
                || (codigo.equalsIgnoreCase("08")) || (codigo.equalsIgnoreCase("09"))
        ) {
            // These codes carry only the CST, with no base or value.
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT nt = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT();
            nt.setCST(codigo);
            c.setCOFINSNT(nt);
        } else if ((codigo.equalsIgnoreCase("49")) || (codigo.equalsIgnoreCase("50"))
                || (codigo.equalsIgnoreCase("51")) || (codigo.equalsIgnoreCase("52"))
                || (codigo.equalsIgnoreCase("53")) || (codigo.equalsIgnoreCase("54"))
                || (codigo.equalsIgnoreCase("55")) || (codigo.equalsIgnoreCase("56"))
                || (codigo.equalsIgnoreCase("60")) || (codigo.equalsIgnoreCase("61"))
                || (codigo.equalsIgnoreCase("62")) || (codigo.equalsIgnoreCase("63"))
                || (codigo.equalsIgnoreCase("64")) || (codigo.equalsIgnoreCase("65"))
                || (codigo.equalsIgnoreCase("66")) || (codigo.equalsIgnoreCase("67"))
                || (codigo.equalsIgnoreCase("70")) || (codigo.equalsIgnoreCase("71"))
                || (codigo.equalsIgnoreCase("72")) || (codigo.equalsIgnoreCase("73"))
                || (codigo.equalsIgnoreCase("74")) || (codigo.equalsIgnoreCase("75"))
                || (codigo.equalsIgnoreCase("98")) || (codigo.equalsIgnoreCase("99"))) {
            // The "other" codes reuse the same base, rate and value as codes 01 and 02.
            TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr outr = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr();
            outr.setCST(codigo);
            outr.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getVrBCCofins(), 2));
            outr.setPCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaCofins(), 4));
            outr.setVCOFINS(formatarNumeros(i.getItemNotaLivroFiscal().getVrCofins(), 2));
            c.setCOFINSOutr(outr);
        } else {
            // Any code outside the lists above stops the item with a validation error.
            throw new NFeValidateException("Incidencida de Pis nao contemplada pela NFe:" + codigo);
        }
        return c;
    }

}
