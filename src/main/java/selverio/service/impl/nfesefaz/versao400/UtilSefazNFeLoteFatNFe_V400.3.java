package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import selverio.model.vo.Cliente;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Transportador;
import selverio.model.vo.VolumeNFe;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TUf;
import nfe.versao400.model.TUfEmi;
import nfe.versao400.model.TVeiculo;

class UtilSefazNFeLoteFatNFe_V400 {

    private final OpcoesFaturamento opcoesFaturamento;

    /**
     * Builds the carrier group; a null carrier yields no group. Assumes the carrier's person,
     * complement, address, city and UF are present, otherwise a NullPointerException is raised.
     */
    private TNFe.InfNFe.Transp.Transporta getTransportador(Transportador transportador) {
        if (transportador == null) {
            return null;
        }
        TNFe.InfNFe.Transp.Transporta tr = new TNFe.InfNFe.Transp.Transporta();
        String cpfCnpj = refinaNull(transportador.getPessoa().getComplemento().getCnpj());
        if ((cpfCnpj != null) && (cpfCnpj.trim().length() > 0)) {
            // A document longer than 11 characters is sent as CNPJ, anything shorter as CPF, so
            // the value must have no mask characters.
            if (cpfCnpj.length() > 11) {
                tr.setCNPJ(cpfCnpj);
            } else {
                tr.setCPF(cpfCnpj);
            }
        }
        tr.setXNome(refinaXMLNull(transportador.getPessoa().getNome()));
        tr.setIE(refinaNull(transportador.getPessoa().getComplemento().getInscEst()));
        StringBuilder sb = new StringBuilder();
        // A null street is appended as the text "null".
        sb.append(transportador.getPessoa().getEndereco().getLogradouro());
        if (transportador.getPessoa().getEndereco().getNumero() != null) {
            sb.append(",").append(transportador.getPessoa().getEndereco().getNumero());
        }
        if (transportador.getPessoa().getEndereco().getBairro() != null) {
            sb.append(",").append(transportador.getPessoa().getEndereco().getBairro());
        }
        // The joined address is truncated to 60 characters, e.g. a 75-character
        // "street,number,district" keeps only its first 60.
        if (sb.length() > 60) {
            //Temos que cortar a parada
            sb = new StringBuilder(sb.substring(0, 60));
        }
        tr.setXEnder(refinaXMLNull(sb.toString()));
        tr.setXMun(refinaXML(transportador.getPessoa().getEndereco().getCidade().getDescricao()));
        // The UF code must match a TUf constant exactly, or valueOf throws
        // IllegalArgumentException.
        tr.setUF(TUf.valueOf(transportador.getPessoa().getEndereco().getCidade().getUf().getSigla()));
        return tr;
    }

    /**
     * A vehicle is emitted when it has a plate or an ANTT registration; with only the registration
     * the plate stays null. The UF must be a valid TUf name, and a null UF makes valueOf throw.
     */
    private TVeiculo getVeiculo(DadosTransNfPropria d) {
        String insc = refinaXMLNull(d.getInscricaoAntt());
        String placa = refinaXMLNull(d.getPlacaVeiculo());
        String uf = refinaXMLNull(d.getUfPlacaVeiculo());
        if ((insc == null) && (placa == null)) {
            return null;
        }
        TVeiculo v = new TVeiculo();
        v.setPlaca(placa);
        if (ToolMethods.isStrWithData(insc)) {
            v.setRNTC(insc);
        }
        v.setUF(TUf.valueOf(uf));
        return v;
    }

    /**
     * Builds up to two trailers with the same rules as the main vehicle; the list is empty when
     * neither has a plate or registration.
     */
    private Collection<? extends TVeiculo> getReboques(DadosTransNfPropria d) {
        List reb = new ArrayList();
        String insc = refinaXMLNull(d.getInscricaoAnttReboque1());
        String placa = refinaXMLNull(d.getPlacaReboque1());
        String uf = refinaXMLNull(d.getUfPlacaReboque1());
        if ((insc != null) || (placa != null)) {
            TVeiculo v = new TVeiculo();
            v.setPlaca(placa);
            if (ToolMethods.isStrWithData(insc)) {
                v.setRNTC(refinaXML(insc));
            }
            v.setUF(TUf.valueOf(uf));
            reb.add(v);
        }
        insc = refinaXMLNull(d.getInscricaoAnttReboque2());
        placa = refinaXMLNull(d.getPlacaReboque2());
        uf = refinaXMLNull(d.getUfPlacaReboque2());
        if ((insc != null) || (placa != null)) {
            TVeiculo v = new TVeiculo();
            v.setPlaca(placa);
            if (ToolMethods.isStrWithData(insc)) {
                v.setRNTC(insc);
            }
            v.setUF(TUf.valueOf(uf));
            reb.add(v);
        }
        return reb;
    }

    /**
     * Builds the volume groups; a volume is kept only if at least one field ends up set, so
     * all-zero or empty volumes are dropped.
     */
    private Collection<? extends TNFe.InfNFe.Transp.Vol> getVolumes(NotaFiscalPropria nf) {
        List vol = new ArrayList();
        TNFe.InfNFe.Transp.Vol v;
        List<VolumeNFe> volumes = nf.getVolumes();
        if ((volumes != null) && (volumes.size() > 0)) {
            for (VolumeNFe vf : volumes) {
                v = new TNFe.InfNFe.Transp.Vol();
                v.setQVol(formatarNumerosNullCaso0(vf.getQuantidade()));
                if (vf.getEmbalagem() != null) {
                    v.setEsp(refinaXML(vf.getEmbalagem().getNome()));
                }
                // With the option set to 1 no brand is sent; otherwise a blank brand falls back to
                // the invoice number.
                if (opcoesFaturamento.getNaoImpMarcaDanfe() != 1) {
                    if ((vf.getMarca() != null) && (vf.getMarca().trim().length() > 0)) {
                        v.setMarca(refinaXMLNull(vf.getMarca()));
                    } else {
                        v.setMarca(refina(nf.getNumeroNota()));
                    }
                }
                v.setNVol(formatarNumerosNullCaso0(vf.getNumeroVolume()));
                v.setPesoL(formatarNumerosNullCaso0(vf.getPesoLiquido(), 3));
                v.setPesoB(formatarNumerosNullCaso0(vf.getPesoBruto(), 3));
                v.getLacres().addAll(getLacresVolumesNFe(vf.getLacres()));
                if ((v.getEsp() != null)
                        || (v.getQVol() != null)
                        || (v.getMarca() != null)
                        || (v.getNVol() != null)
                        || (v.getPesoB() != null)
                        || (v.getPesoL() != null)
                        || ((v.getLacres() != null) && (!v.getLacres().isEmpty()))) {
                    vol.add(v);
                }
            }
        }
        return vol;
    }

    /**
     * Sums item values into the ICMS, ISSQN and retention totals; every item must carry an ICMS
     * incidence and a fiscal book item.
     */
    private TNFe.InfNFe.Total getTotal(NotaFiscalPropria nfPropria) {
        //Setando total da nota
        double valorProduto = 0.0;
        double valorServico = 0.0;
        double valorTotalServico = 0.0;
        double valorFrete = 0.0;
        double valorSeguro = 0.0;
        double valorDesconto = 0.0;
        double valorDespAcessoria = 0.0;
        double bcICMS = 0.0;
        double valorIss = 0.0;
        double valorIcms = 0.0;
        double valorIcmsST = 0.0;
        double valorIcmsDesonerado = 0.0;
        double bcICMST = 0.0;
        double valorIPI = 0.0;
        double valorTotal = 0.0;
        double valorPis = 0.0;
        double valorCofins = 0.0;
        double valorPisST = 0.0;
        double valorCofinsST = 0.0;
        double valorContSocial = 0.0;
        double valorIRRF = 0.0;
        double valorInss = 0.0;
        double bcInss = 0.0;
        double bcIrrf = 0.0;
        double valorPisServ = 0.0;
        double valorCofinsServ = 0.0;
        double valorImpostoImportacao = 0.0;
        double valorImpEst = 0.0;
        double valorIcmsFundoPobreza = 0.0;
        double valorIcmsUFRem = 0.0;
        double valorIcmsUFDest = 0.0;
        double valorFCP = 0.0;
        double valorFCPSt = 0.0;
        double valorFCPStRetido = 0.0;
        double valorIpiDevolucao = 0.0;
        for (Object o : nfPropria.getItensNotaPropria()) {
            ItemNotaFiscalPropria vo = (ItemNotaFiscalPropria) o;
            // The first character of the incidence code is dropped, so a three-character code like
            // "051" is compared as "51" below; a code shorter than one character throws here.
            String codigo = vo.getIncidenciaIcms().getCodigo().substring(1);
            // An item counts as a service only when it has both a service value and ISS;
            // everything else, including a service value without ISS, is summed as product, so
            // vProd receives the service value in either case.
            if ((vo.getVrServico() > 0)
                    && (vo.getItemNotaLivroFiscal().getVrIss() > 0)) {
                valorServico += vo.getVrServico();
                valorTotalServico += vo.getItemNotaLivroFiscal().getValorTotal();
                // Inside this branch ISS is already known to be positive, so the else path never
                // runs and item PIS/COFINS here always go to the service totals.
                if (vo.getItemNotaLivroFiscal().getVrIss() > 0) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                    valorPisServ += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofinsServ += vo.getItemNotaLivroFiscal().getVrCofins();
                } else {
                    valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                }
            } else {
                valorProduto += vo.getVrProduto();
                valorServico += vo.getVrServico();
                // The ICMS base takes the full calculation base only when ICMS exists but no taxed
                // value is recorded; otherwise the taxed value is added, which is zero in the
                // first case.
                if ((vo.getItemNotaLivroFiscal().getVrIcms() > 0)
                        && (vo.getItemNotaLivroFiscal().getVrIcmsTributado() <= 0)) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrBcCalculoIcms();
                }
                bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsTributado();
                // For deferral code 51 with a deferred amount, the "other" ICMS value is also
                // added to the base.
                if (ToolMethods.isEquals(codigo, "51") && vo.getItemNotaLivroFiscal().getValorIcmsDiferimento() > 0) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsOutros();
                }
                bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
                valorIPI += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
                valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
                valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
                valorIcmsST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
                valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                valorImpostoImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
                // Retained ISS (flag 2) or an unset flag keeps the item's ISS out of this total.
                if ((vo.getIssRetido() != null) && (vo.getIssRetido() != 2)) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                }
            }
            valorFrete += vo.getValorFrete();
            valorSeguro += vo.getVrSeguro();
            valorDesconto += vo.getValorDesconto();
            valorDespAcessoria += vo.getValorDespAcessoria();
            valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
            valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
            valorContSocial += vo.getItemNotaLivroFiscal().getVrContSoc();
            valorIRRF += vo.getItemNotaLivroFiscal().getVrIrrf();
            if (vo.getItemNotaLivroFiscal().getVrIrrf() > 0) {
                bcIrrf += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            valorInss += vo.getItemNotaLivroFiscal().getVrInss();
            if (vo.getItemNotaLivroFiscal().getVrInss() > 0) {
                bcInss += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            // Null or negative sharing values are skipped, so only non-negative amounts reach the
            // sender and destination UF totals.
            if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0) {
                valorIcmsUFRem += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
            }
            if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0) {
                valorIcmsUFDest += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
            }
            if (vo.getItemNotaLivroFiscal().getValorFundoPobreza() != null) {
                valorIcmsFundoPobreza += vo.getItemNotaLivroFiscal().getValorFundoPobreza();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCP() != null) {
                valorFCP += vo.getItemNotaLivroFiscal().getValorFCP();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPSt() != null) {
                valorFCPSt += vo.getItemNotaLivroFiscal().getValorFCPSt();
            }
            if (vo.getItemNotaLivroFiscal().getValorFCPStRetido() != null) {
                valorFCPStRetido += vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            }
            if (vo.getItemNotaLivroFiscal().getValorIpiDevolucao() != null) {
                valorIpiDevolucao += vo.getItemNotaLivroFiscal().getValorIpiDevolucao();
            }
            valorImpEst += vo.getItemNotaLivroFiscal().getVlrImpostosEstimado();
        }
        //Encerrando Total da NF
        TNFe.InfNFe.Total t = new TNFe.InfNFe.Total();
        TNFe.InfNFe.Total.ICMSTot icms = new TNFe.InfNFe.Total.ICMSTot();
        icms.setVBC(formatarNumeros(bcICMS, 2));
        icms.setVICMS(formatarNumeros(valorIcms, 2));
        icms.setVICMSDeson(formatarNumeros(valorIcmsDesonerado, 2));
        icms.setVBCST(formatarNumeros(bcICMST, 2));
        icms.setVST(formatarNumeros(valorIcmsST, 2));
        // vProd carries products plus every service value summed above, while vNF adds only the
        // totals of ISS-bearing service items to the product totals.
        icms.setVProd(formatarNumeros((valorProduto + valorServico), 2));
        icms.setVFrete(formatarNumeros(valorFrete, 2));
        icms.setVSeg(formatarNumeros(valorSeguro, 2));
        icms.setVDesc(formatarNumeros(valorDesconto, 2));
        icms.setVII(formatarNumeros(valorImpostoImportacao, 2));
        icms.setVIPI(formatarNumeros(valorIPI, 2));
        icms.setVPIS(formatarNumeros(valorPis, 2));
        icms.setVCOFINS(formatarNumeros(valorCofins, 2));

        icms.setVOutro(formatarNumeros(valorDespAcessoria, 2));
        icms.setVNF(formatarNumeros((valorTotal + valorTotalServico), 2));
        icms.setVTotTrib(formatarNumeros(valorImpEst, 2));
        icms.setVFCPUFDest(formatarNumeros(valorIcmsFundoPobreza, 2));
        icms.setVICMSUFDest(formatarNumeros(valorIcmsUFDest, 2));
        icms.setVICMSUFRemet(formatarNumeros(valorIcmsUFRem, 2));
        icms.setVFCP(formatarNumeros(valorFCP, 2));
        icms.setVFCPST(formatarNumeros(valorFCPSt, 2));
        icms.setVFCPSTRet(formatarNumeros(valorFCPStRetido, 2));
        // vIPIDevol always gets a zero value first, and the formatted sum replaces it only when
        // the returned IPI is positive.
        icms.setVIPIDevol(formatarNumeros(0.0, 2));
        if (valorIpiDevolucao > 0) {
            icms.setVIPIDevol(formatarNumerosNullCaso0(valorIpiDevolucao, 2));
        }
        t.setICMSTot(icms);
        // The ISSQN group is emitted only when there is both a service total and ISS; vServ may
        // still include service values from items without ISS.
        if ((valorTotalServico > 0) && (valorIss > 0)) {
            TNFe.InfNFe.Total.ISSQNtot iss = new TNFe.InfNFe.Total.ISSQNtot();
            iss.setVServ(formatarNumerosNullCaso0(valorServico, 2));
            iss.setVBC(formatarNumerosNullCaso0(valorTotalServico, 2));
            iss.setVISS(formatarNumerosNullCaso0(valorIss, 2));
            iss.setVPIS(formatarNumerosNullCaso0(valorPisServ, 2));
            iss.setVCOFINS(formatarNumerosNullCaso0(valorCofinsServ, 2));
            iss.setDCompet(formatarData(nfPropria.getDataEmissaoNota()));
            t.setISSQNtot(iss);
        }
        // The retention group appears if any retained value is positive; it reports the general
        // PIS sum, not valorPisST, as the retained PIS.
        if ((valorPisST > 0) || (valorCofinsST > 0) || (valorContSocial > 0) || (valorIRRF > 0) || (valorInss > 0)) {
            TNFe.InfNFe.Total.RetTrib ret = new TNFe.InfNFe.Total.RetTrib();
            ret.setVRetPIS(formatarNumerosNullCaso0(valorPis, 2));
            ret.setVRetCOFINS(formatarNumerosNullCaso0(valorCofinsST, 2));
            ret.setVRetCSLL(formatarNumerosNullCaso0(valorContSocial, 2));
            ret.setVBCIRRF(formatarNumerosNullCaso0(bcIrrf, 2));
            ret.setVIRRF(formatarNumerosNullCaso0(valorIRRF, 2));
            ret.setVBCRetPrev(formatarNumerosNullCaso0(bcInss, 2));
            ret.setVRetPrev(formatarNumerosNullCaso0(valorInss, 2));
            t.setRetTrib(ret);
        }
        // CBS/IBS totals are written onto the same total object after ICMS, ISSQN and retention
        // are set, using the same product and service totals as vNF.
        new UtilSefazNFeLoteFatNFe_V400CbsIbs(this, opcoesFaturamento).setInfoTotalCbsIbs(nfPropria, t, valorTotal, valorTotalServico);
        return t;
    }

    /**
     * The export group needs both the shipping UF and the shipping place; the UF code must be a
     * valid TUfEmi name.
     */
    private TNFe.InfNFe.Exporta getExporta(NotaFiscalPropria nf) {
        TNFe.InfNFe.Exporta e;
        if ((nf.getUfEmbarque() != null) && (nf.getLocalEmbarque() != null)) {
            e = new TNFe.InfNFe.Exporta();
            e.setUFSaidaPais(TUfEmi.valueOf(nf.getUfEmbarque().getSigla()));
            e.setXLocExporta(nf.getLocalEmbarque());
            return e;
        } else {
            return null;
        }
    }

    /**
     * Joins the non-null parts with single spaces, skipping a blank third part, and returns null
     * when the trimmed result is empty. For example "A", null, "C" gives "A C".
     */
    private String getCombinacaoString(String st1, String st2, String st3) {
        String strFinal;

        if (st1 != null) {
            strFinal = st1;
            if (st2 != null) {
                strFinal = strFinal + " " + st2;
            }
        } else {
            strFinal = st2;
        }
        if (ToolMethods.isStrWithData(st3)) {
            if (strFinal == null) {
                strFinal = st3;
            } else {
                strFinal = strFinal + " " + st3;
            }
        }

        if (strFinal == null) {
            return null;
        }
        strFinal = strFinal != null ? strFinal.trim().length() > 0 ? strFinal.trim() : null : null;
        return strFinal;
    }

    /**
     * Items are emitted in sequence order, each with product, taxes, additional info, return tax,
     * observations, referenced document and CBS/IBS totals.
     */
    private Collection<? extends TNFe.InfNFe.Det> getDet(NotaFiscalPropria nf, EnumConstNFeFinalidadeEmissao finalidade) throws NFeValidateException {
        List toRet = new ArrayList();
        TNFe.InfNFe.Det d;
        Cliente c = nf.getUnidadeFatCliente().getCliente();
        List<ItemNotaFiscalPropria> itens = ordenarItensPorNrSequencial(nf.getItensNotaPropria());
        for (ItemNotaFiscalPropria i : itens) {
            d = new TNFe.InfNFe.Det();
            d.setNItem(this.formatarNumeros(i.getNumeroItem()));
            d.setProd(getProduto(i, nf.getUnidadeFatCliente().getCliente()));
            d.setImposto(getImposto(i, finalidade));
            d.setInfAdProd(
                    getCombinacaoString(i.getInfAdicionalItemSistema(), i.getInfAdicionalItem(), this.getInfAdicionalProdutoParametrizacaoNomeXML(c, i.getProduto()))
            );
            d.setImpostoDevol(getImpostoDevol(i));
            d.setObsItem(getObsItem(i));
            d.setDFeReferenciado(getDFeReferenciado(i));
            new UtilSefazNFeLoteFatNFe_V400CbsIbs(this, opcoesFaturamento).setTotalItem(d, i);
            toRet.add(d);
        }
        return toRet;
    }

}
