package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import selverio.model.vo.Cfop;
import selverio.model.vo.DadosFiscaisUF;
import selverio.model.vo.DocumentosRefMod1APR;
import selverio.model.vo.DocumentosRefNFCePR;
import selverio.model.vo.DocumentosRefNFProdutorPR;
import selverio.model.vo.DocumentosRefNFPropriaPR;
import selverio.model.vo.DocumentosRefNFTerceirosPR;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.GrupoDocumentosRefPR;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.LacreVolumeNFe;
import selverio.model.vo.NFeAutDownloadXML;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.Titulo;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import selverio.tools.ContatoFormatUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBElement;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.DateUtil;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.ObjectFactory;
import nfe.versao400.model.TLocal;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TUf;

class UtilSefazNFeLoteFatNFe_V400 {

    private static final TLogger logger = TLogger.get(UtilSefazNFeLoteFatNFe_V400.class);

    private TNFe.InfNFe.Det.Imposto.ISSQN getISSQN(final ItemNotaFiscalPropria i) {
        final TNFe.InfNFe.Det.Imposto.ISSQN ii = new TNFe.InfNFe.Det.Imposto.ISSQN();
        ii.setVBC(formatarNumeros(i.getItemNotaLivroFiscal().getValorTotal(), 2));
        ii.setVISSQN(formatarNumeros(i.getItemNotaLivroFiscal().getVrIss(), 2));
        ii.setVAliq(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaIss(), 4));
        // The municipality code is the UF IBGE code joined as text with the city IBGE code. This
        // is string concatenation, not a sum. The issuing company's city is used here, not the
        // city of the service.
        ii.setCMunFG(i.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge()
            + i.getNotaFiscalPropria().getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
        ii.setCListServ(refina(i.getProduto().getCodigoServico()));
        ii.setIndIncentivo("0");
        return ii;

    }

    /**
     * References are appended to l in a fixed order: own notes, model 1/1A notes, producer notes,
     * third-party notes, then NFC-e. Nothing is added when the note has no reference group.
     */
    private void getNFRefDocumentos(final NotaFiscalPropria nf, final List l) {
        if (nf.getGrupoDocumentosRefPR() == null) {
            return;
        }
        final GrupoDocumentosRefPR gr = nf.getGrupoDocumentosRefPR();
        for (final DocumentosRefNFPropriaPR nfRef : gr.getNotasProprias()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            n.setRefNFe(nfRef.getChaveNFe());
            l.add(n);
        }
        for (final DocumentosRefMod1APR nfRef : gr.getNotasMod1A()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            final TNFe.InfNFe.Ide.NFref.RefNF ref = new TNFe.InfNFe.Ide.NFref.RefNF();
            ref.setCUF(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            // AAMM is the two-digit year followed by the month. For example, March 2024 gives
            // "2403".
            ref.setAAMM(formatarData(nfRef.getDataEmissao(), "yyMM"));
            ref.setCNPJ(refina(nfRef.getEmissor().getComplemento().getCnpj()));
            ref.setMod(nfRef.getModeloDocFiscal().getCodigo());
            ref.setSerie(nfRef.getSerie());
            ref.setNNF(formatarNumeros(nfRef.getNumero()));
            n.setRefNF(ref);
            l.add(n);
        }
        for (final DocumentosRefNFProdutorPR nfRef : gr.getNotasProdutor()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            final TNFe.InfNFe.Ide.NFref.RefNFP ref = new TNFe.InfNFe.Ide.NFref.RefNFP();
            ref.setCUF(nfRef.getEmissor().getEndereco().getCidade().getUf().getCodIbge());
            ref.setAAMM(formatarData(nfRef.getDataEmissao(), "yyMM"));
            String cpfCNPJ = refina(nfRef.getEmissor().getComplemento().getCnpj());
            // A document of exactly 14 characters after refina is sent as a CNPJ. Anything else,
            // including an empty value, is sent as a CPF.
            if (cpfCNPJ.trim().length() == 14) {
                ref.setCNPJ(cpfCNPJ);
            } else {
                ref.setCPF(cpfCNPJ);
            }
            String inscEst = refina(nfRef.getEmissor().getComplemento().getInscEst());
            // An empty state registration is sent as the literal "ISENTO".
            if (inscEst.trim().length() > 0) {
                ref.setIE(inscEst);
            } else {
                ref.setIE("ISENTO");
            }
            ref.setMod(nfRef.getModeloDocFiscal().getCodigo());
            ref.setSerie(nfRef.getSerie());
            ref.setNNF(formatarNumeros(nfRef.getNumero()));
            n.setRefNFP(ref);
            l.add(n);
        }

        for (final DocumentosRefNFTerceirosPR nfRef : gr.getNotasTerceiros()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            n.setRefNFe(nfRef.getChaveNFe());
            l.add(n);
        }
        for (final DocumentosRefNFCePR nfRef : nf.getGrupoDocumentosRefPR().getNfces()) {
            final TNFe.InfNFe.Ide.NFref n = new TNFe.InfNFe.Ide.NFref();
            n.setRefNFe(nfRef.getChaveNFe());
            l.add(n);
        }
    }

    private void getNFRefCTes(final NotaFiscalPropria nf, final List l) {
    }

    private TLocal getLocalEntrega(final NotaFiscalPropria nf) {
        if (nf.getLocalEntregaNFPropria() != null) {
            final TLocal t = new TLocal();
            String cpfCnpj = refina(nf.getLocalEntregaNFPropria().getCnpjEnderecoEntrega());
            // Here the test is reversed compared with the producer-note branch. Exactly 11
            // characters means CPF, and everything else means CNPJ.
            if (cpfCnpj.trim().length() == 11) {
                t.setCPF(cpfCnpj);
            } else {
                t.setCNPJ(cpfCnpj);
            }
            Endereco end = nf.getLocalEntregaNFPropria().getEnderecoEntrega();
            t.setXLgr(refinaXML(end.getLogradouro()));
            t.setNro(refinaXML(end.getNumero()));
            t.setXCpl(refinaXMLNull(end.getComplemento()));
            t.setXBairro(refinaXML(end.getBairro()));
            t.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
            t.setXMun(refinaXML(end.getCidade().getDescricao()));
            // TUf.valueOf throws IllegalArgumentException when the UF abbreviation is not a
            // constant of the enum.
            t.setUF(TUf.valueOf(end.getCidade().getUf().getSigla()));
            t.setCEP(refinaXML(end.getCep()));

            t.setCPais(end.getCidade().getUf().getPais().getCodIbge());
            t.setXPais(end.getCidade().getUf().getPais().getDescricao());
            t.setIE(refinaXMLNull(nf.getLocalEntregaNFPropria().getInscEstEnderecoEntrega()));
            t.setEmail(refinaXMLNull(nf.getLocalEntregaNFPropria().getEmailEnderecoEntrega()));
            t.setXNome(refinaXMLNull(nf.getLocalEntregaNFPropria().getNomeEnderecoEntrega()));
            t.setFone(refinaXMLNull(nf.getLocalEntregaNFPropria().getTelefone()));
            return t;
        }
        // A null result means the note has no delivery location.
        return null;
    }

    private TLocal getLocalRetirada(final NotaFiscalPropria nf) {
        if (nf.getLocalRetiradaNFPropria() != null) {
            final TLocal t = new TLocal();
            String cpfCnpj = refina(nf.getLocalRetiradaNFPropria().getCnpjEnderecoRetirada());
            if (cpfCnpj.trim().length() == 11) {
                t.setCPF(cpfCnpj);
            } else {
                t.setCNPJ(cpfCnpj);
            }
            Endereco end = nf.getLocalRetiradaNFPropria().getEnderecoRetirada();
            t.setXLgr(refinaXML(end.getLogradouro()));
            t.setNro(refinaXML(end.getNumero()));
            t.setXCpl(refinaXMLNull(end.getComplemento()));
            t.setXBairro(refinaXML(end.getBairro()));
            t.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
            t.setXMun(refinaXML(end.getCidade().getDescricao()));
            t.setUF(TUf.valueOf(end.getCidade().getUf().getSigla()));
            t.setCEP(refinaXML(end.getCep()));

            t.setCPais(end.getCidade().getUf().getPais().getCodIbge());
            t.setXPais(end.getCidade().getUf().getPais().getDescricao());
            t.setIE(refinaXMLNull(nf.getLocalRetiradaNFPropria().getInscEstEnderecoRetirada()));
            t.setEmail(refinaXMLNull(nf.getLocalRetiradaNFPropria().getEmailEnderecoRetirada()));
            t.setXNome(refinaXMLNull(nf.getLocalRetiradaNFPropria().getNomeEnderecoRetirada()));
            t.setFone(refinaXMLNull(nf.getLocalRetiradaNFPropria().getTelefone()));
            return t;
        }
        return null;
    }

    private TNFe.InfNFe.Compra getCompraOrgaoPublico(final NotaFiscalPropria nf) {
        final TNFe.InfNFe.Compra c = new TNFe.InfNFe.Compra();
        // Values that are empty or only whitespace are skipped, so they are treated the same as
        // null.
        if (nf.getNotaEmpenho() != null && nf.getNotaEmpenho().trim().length() > 0) {
            c.setXNEmp(refinaXML(nf.getNotaEmpenho()));
        }
        if (nf.getNrContrato() != null && nf.getNrContrato().trim().length() > 0) {
            c.setXCont(refinaXML(nf.getNrContrato()));
        }
        if (nf.getNrPedidoCompra() != null && nf.getNrPedidoCompra().trim().length() > 0) {
            c.setXPed(refinaXML(nf.getNrPedidoCompra()));
        }
        // Null is returned when none of the three fields is filled, so an empty purchase group is
        // never sent.
        if (c.getXNEmp() == null && c.getXCont() == null && c.getXPed() == null) {
            return null;
        }
        return c;
    }

    /**
     * Returns a new list, in the same order as the input. The input list must not be null.
     */
    private Collection<? extends TNFe.InfNFe.Transp.Vol.Lacres> getLacresVolumesNFe(final List<LacreVolumeNFe> lacres) {
        List lista = new ArrayList();
        for (LacreVolumeNFe l : lacres) {
            final TNFe.InfNFe.Transp.Vol.Lacres lacre = new TNFe.InfNFe.Transp.Vol.Lacres();
            lacre.setNLacre(l.getLacre());
            lista.add(lacre);
        }
        return lista;
    }

    private String getLocalDestinoOperacao(final NotaFiscalPropria nf) {
        //1-Operação Interna; 2- Operação Interestadual; 3- Operação com Exterior.
        ItemNotaFiscalPropria i = nf.getItensNotaPropria().get(0);
        Cfop c = i.getItemNotaLivroFiscal().getCfop();
        // The leading digit of the CFOP picks the result. 3 or 7 gives "3" (exterior), 1 or 5
        // gives "1" (internal), and anything else gives "2" (interstate). For example, CFOP 6102
        // gives "2".
        if (c.getCodigo().startsWith("3") || c.getCodigo().startsWith("7")) {
            return "3";
        }
        if (c.getCodigo().startsWith("1") || c.getCodigo().startsWith("5")) {
            return "1";
        }
        return "2";
    }

    private Collection<? extends TNFe.InfNFe.AutXML> getAutXML(final NotaFiscalPropria nf) {
        final List toRet = new ArrayList();
        for (NFeAutDownloadXML p : nf.getNfeAutDownloadXML()) {
            final TNFe.InfNFe.AutXML d = new TNFe.InfNFe.AutXML();
            String cnpjCpf = p.getCnpjCPF();
            // The value is not passed through refina here. Any mask characters change the length
            // check and are sent as they are.
            if (cnpjCpf.trim().length() == 11) {
                d.setCPF(cnpjCpf);
            } else {
                d.setCNPJ(cnpjCpf);
            }
            toRet.add(d);
        }
        return toRet;
    }

    private String getCest(ItemNotaFiscalPropria i) {
        // Returns null when the product has no CEST.
        if (i.getProduto().getCest() != null) {
            return refina(i.getProduto().getCest().getCodigo());
        }
        return null;
    }

    private JAXBElement getIcmsUFDest(ItemNotaFiscalPropria i) throws NFeValidateException {
        // Partilha values of zero pass this check, because it tests for values at or above zero.
        // So this step returns null only when both partilha values are negative and the interstate
        // rate is not positive.
        if (!((i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0)
            || (i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0)
            || (i.getItemNotaLivroFiscal().getAliquotaInterestadual() > 0))) {
            return null;
        }
        // A recipient whose UF code is "EX" gets no destination-UF group, even when the item has
        // partilha values.
        if (i.getNotaFiscalPropria().getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf().getSigla().equals("EX")) {
            return null;
        }
        // The group is built only if the item has ICMS value above zero or its incidence code is
        // one of the listed ones. Note that "060" has three digits, while the others have four.
        if (!((i.getItemNotaLivroFiscal().getVrIcms() > 0)
            || i.getIncidenciaIcms().getCodigo().equals("0101")
            || i.getIncidenciaIcms().getCodigo().equals("0102")
            || i.getIncidenciaIcms().getCodigo().equals("0103")
            || i.getIncidenciaIcms().getCodigo().equals("0300")
            || i.getIncidenciaIcms().getCodigo().equals("0400")
            || i.getIncidenciaIcms().getCodigo().equals("0500")
            || i.getIncidenciaIcms().getCodigo().equals("060"))) {
            return null;
        }
        final TNFe.InfNFe.Det.Imposto.ICMSUFDest ii = new TNFe.InfNFe.Det.Imposto.ICMSUFDest();
        ii.setVBCUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
        ii.setPICMSUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInternaUFDest(), 2));
        ii.setPICMSInter(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaInterestadual(), 2));
        ii.setPICMSInterPart(formatarNumeros(i.getItemNotaLivroFiscal().getPercPartilhaIcms(), 2));
        ii.setVICMSUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaDest(), 2));
        ii.setVICMSUFRemet(formatarNumeros(i.getItemNotaLivroFiscal().getValorIcmsPartilhaRem(), 2));
        ii.setPFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getAliquotaFundoPobreza(), 2));
        ii.setVFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorFundoPobreza(), 2));
        // The FCP base is filled with the same value as the destination ICMS base. It is not read
        // from a separate field.
        ii.setVBCFCPUFDest(formatarNumeros(i.getItemNotaLivroFiscal().getValorBcIcmsUfDest(), 2));
        return new ObjectFactory().createTNFeInfNFeDetImpostoICMSUFDest(ii);
    }

    private boolean validarOperacoesInterestaduais(NotaFiscalPropria vo) {
        // Returns false, meaning no interstate-consumer rule applies, as soon as any one condition
        // fails. True only for a final consumer who is a non-contributor, with sender and
        // recipient UFs that differ, and an issue year of 2015 or later.
        if (DateUtil.yearFromDate(vo.getDataEmissaoNota()) < 2015) { //Valida se o ano da data de emissão da nota fiscal é maior ou igual a 2015.
            return false;
        }
        if (vo.getIndicadorConsumidorFinal() == 0) {//Valida se na nota fiscal esta marcado que não é consumidor final.
            return false;
        }
        if (vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().equals(vo.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf())) {//Valida se a UF de quem emite a nota fiscal é diferente da UF de quem recebe a nota fiscal.
            return false;
        }

        if (vo.getContribuinteEstado() != EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId()) { //Valida se na nota fiscal o Contribuinte Estado = Não Contribuinte.
            return false;
        }
        return true;
    }

    private DadosFiscaisUF findDadosFiscaisUF(Empresa empresa, UnidadeFederativa unidadeFederativa) {
        try {
            CoreRequestContext r = new CoreRequestContext();
            r.setAttribute("empresa", empresa);
            r.setAttribute("uf", unidadeFederativa);
            DadosFiscaisUF d = (DadosFiscaisUF) CoreServiceFactory.getServiceDadosFiscaisUF().execute(r, "findDadosFiscaisUFPorEmpresaAndUF");
            return d;
        } catch (ExceptionService ex) {
            logger.error(ex.getMessage());
            return null;
        }
    }

    private TNFe.InfNFe.Pag getPag(NotaFiscalPropria nf) {
        TNFe.InfNFe.Pag p = new TNFe.InfNFe.Pag();
        p.getDetPag().addAll(getDetPag(nf));
        return p;
    }

    private Collection<? extends TNFe.InfNFe.Pag.DetPag> getDetPag(NotaFiscalPropria nf) {
        List<TNFe.InfNFe.Pag.DetPag> pagamentos = new ArrayList<>();
        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            // Only payments where both the retained flag and the DIFAL flag equal 0 become detPag
            // entries. All other payments are left out of the list.
            if (ToolMethods.isEquals(i.getTipoPagRetido(), (short) 0) && ToolMethods.isEquals(i.getTipoPagDifal(), (short) 0)) {
                TNFe.InfNFe.Pag.DetPag d = new TNFe.InfNFe.Pag.DetPag();
                d.setTPag(i.getTipoPagamentoNFe().getCodigo());
                // Payment type "90" is always sent with a value of 0.00, whatever the stored
                // amount is.
                if (!ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "90")) {
                    d.setVPag(formatarNumeros(i.getValor(), 2));
                } else {
                    d.setVPag(formatarNumeros(0.0, 2));
                }

                // Payment type "99" also needs a text description, so the fixed text "Outros" is
                // set.
                if (ToolMethods.isEquals(i.getTipoPagamentoNFe().getCodigo(), "99")) {
                    d.setXPag("Outros");
                }
                if (i.getTipoPagamentoNFe().getExibirIndPag() != null) {
                    if (i.getTipoPagamentoNFe().getExibirIndPag().equals((short) 1)) {
                        // This result is computed and then discarded. Nothing on the detPag
                        // changes because of it.
                        short s = (short) ((nf.getCondicaoPagamento().getNumeroParcelas() == 1) && (nf.getCondicaoPagamento().getEntrada() == 1) ? 0 : 1);
                    }
                }
                //Card
                if (i.getTipoPagamentoNFe().getCartaoDebCred().equals((short) 1)) {
                    TNFe.InfNFe.Pag.DetPag.Card c = new TNFe.InfNFe.Pag.DetPag.Card();

                    if (i.getBandeiraCartaoNFe() != null) {
                        c.setTBand(i.getBandeiraCartaoNFe().getCodigo());
                    }

                    // A missing or zero integration type is sent as "1". Any other value is sent
                    // as its number in text form.
                    if (i.getTipoIntegracao() != null && i.getTipoIntegracao() != 0) {
                        c.setTpIntegra(i.getTipoIntegracao().toString());
                    } else {
                        c.setTpIntegra("1");
                    }

                    if (i.getNrAutorizacao() != null && !i.getNrAutorizacao().isEmpty()) {
                        c.setCAut(i.getNrAutorizacao());
                    }

                    if (i.getCredenciadoraCreditoDebito() != null) {
                        c.setCNPJ(i.getCredenciadoraCreditoDebito().getComplemento().getCnpj());
                    }
                    d.setCard(c);

                }
                pagamentos.add(d);

            }
        }
        return pagamentos;
    }

    private boolean existeTitulosNF(NotaFiscalPropria vo) {
        for (InfPagamentoNfPropria i : vo.getInfPagamentoNfPropria()) {
            if (i.getTitulos() != null) {
                if (i.getTitulos().size() > 0) {
                    // A payment with two or more titles counts as installment billing. A single
                    // title counts only when its due date, with time removed, differs from the
                    // issue date.
                    if (i.getTitulos().size() > 1) {
                        return true;
                    }
                    if (i.getTitulos().size() == 1) {
                        Titulo t = i.getTitulos().get(0);
                        Date dataEmissaoNF = ToolDate.dataSemHora(vo.getDataEmissaoNota());
                        Date dataVenc = ToolDate.dataSemHora(t.getDataVencimento());
                        if (!ToolMethods.isEquals(dataEmissaoNF, dataVenc)) {
                            return true;
                        }
                    }
                }
            }
        }
        // This is also reached when there are no payments, or when every payment has no titles.
        return false;
    }

    private String getValoresFCP(NotaFiscalPropria nf) {
        Double valorFCP = 0.0;
        Double valorFCPSt = 0.0;
        Double valorFCPStRetido = 0.0;
        for (ItemNotaFiscalPropria i : nf.getItensNotaPropria()) {
            valorFCP += i.getItemNotaLivroFiscal().getValorFCP();
            valorFCPSt += i.getItemNotaLivroFiscal().getValorFCPSt();
            valorFCPStRetido += i.getItemNotaLivroFiscal().getValorFCPStRetido();
        }

        StringBuilder sb = new StringBuilder();
        // Each total is appended only when it is positive. Entries keep the order FCP, then FCP
        // ST, then FCP ST Retido.
        if (valorFCP > 0) {
            sb.append("Vr FCP: ");
            sb.append(ContatoFormatUtil.formataNumero(valorFCP, 2));
            sb.append(";");
        }

        if (valorFCPSt > 0) {
            sb.append("Vr FCP ST: ");
            sb.append(ContatoFormatUtil.formataNumero(valorFCPSt, 2));
            sb.append(";");
        }

        if (valorFCPStRetido > 0) {
            sb.append("Vr FCP ST Retido: ");
            sb.append(ContatoFormatUtil.formataNumero(valorFCPStRetido, 2));
            sb.append(";");
        }

        String str = sb.toString();
        // Removes the trailing space. For example, FCP 10.5 alone gives "Vr FCP: " followed by the
        // formatted value and ";". A note with no FCP values gives an empty string.
        str = (str == null || str.trim().length() <= 0 ? "" : str.trim());
        return str;
    }

}
