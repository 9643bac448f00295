package selverio.service.impl.nfesefaz.versao400;

import com.touchcomp.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeFinalidadeEmissao;
import com.touchcomp.basementor.constants.enums.nfe.EnumConstNFeIndIntermediador;
import selverio.model.vo.Complemento;
import selverio.model.vo.DadosFiscaisUF;
import selverio.model.vo.DadosTransNfPropria;
import selverio.model.vo.DocumentosRefProcessosPR;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.InfPagamentoNfPropria;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Titulo;
import com.touchcomp.basementorservice.helpers.impl.unidadefatcliente.HelperUnidadeFatCliente;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import selverio.properties.LocalProperties;
import selverio.tools.DateUtil;
import nfe.exception.NFeValidateException;
import nfe.versao400.model.TEnderEmi;
import nfe.versao400.model.TEndereco;
import nfe.versao400.model.TNFe;
import nfe.versao400.model.TUf;
import nfe.versao400.model.TUfEmi;

class UtilSefazNFeLoteFatNFe_V400 {

    private TNFe.InfNFe.Emit getEmitente(NotaFiscalPropria nf, OpcoesImpostosEmp opcoesImpostos) throws NFeValidateException {
        TNFe.InfNFe.Emit e = new TNFe.InfNFe.Emit();
        Empresa emp = nf.getEmpresa();
        Endereco end = emp.getPessoa().getEndereco();
        String cpfCnpj = refina(emp.getPessoa().getComplemento().getCnpj());

        // More than 11 digits is taken as a CNPJ, otherwise as a CPF. An empty or short value is
        // still sent as CPF.
        if (cpfCnpj.length() > 11) {
            e.setCNPJ(cpfCnpj);
        } else {
            e.setCPF(cpfCnpj);
        }

        e.setXNome(refinaXML(emp.getPessoa().getNome()));
        String aux = refinaXML(emp.getPessoa().getNomeFantasia());
        e.setXFant(aux != null && aux.trim().length() > 0 ? aux : null);
        TEnderEmi te = new TEnderEmi();
        e.setEnderEmit(te);

        te.setXLgr(refinaXML(end.getLogradouro()));
        te.setNro(refinaXML(end.getNumero()));
        te.setXCpl(refinaXMLNull(end.getComplemento()));
        te.setXBairro(refinaXML(end.getBairro()));
        // The municipality code is the UF IBGE code followed by the city IBGE code, e.g. "35" +
        // "50308" gives "3550308".
        te.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
        te.setXMun(refinaXML(end.getCidade().getDescricao()));
        te.setUF(TUfEmi.valueOf(end.getCidade().getUf().getSigla()));
        te.setCEP(refina(end.getCep()));
        te.setCPais(refinaNull(end.getCidade().getUf().getPais().getCodIbge()));
        te.setXPais(refinaXMLNull(end.getCidade().getUf().getPais().getDescricao()));
        te.setFone(refinaNull(getFone(emp.getPessoa().getComplemento())));
        e.setIE(refina(emp.getPessoa().getComplemento().getInscEst()));

        // IEST is looked up by the recipient's UF, not the issuer's, and is filled only when the
        // issuer is marked as registered (1) in that state.
        DadosFiscaisUF d = findDadosFiscaisUF(emp, nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf());
        if (d != null && d.getInscritoEstado() != null && d.getInscritoEstado() == 1) {
            e.setIEST(refinaNull(d.getInscricaoEstadual()));
        }

        e.setCRT(opcoesImpostos.getRegimeTributario().getCodigo().toString());
        e.setIM(refinaNull(emp.getPessoa().getComplemento().getInscricaoMunicipal()));
        if (emp.getEmpresaDados().getCnae() != null) {
            e.setCNAE(refinaNull(emp.getEmpresaDados().getCnae().getCodigo()));
        }
        // IM e CNAE so sao enviados quando ambos estiverem preenchidos
        if (e.getIM() != null && e.getIM().trim().length() > 0 && (e.getCNAE() == null || e.getCNAE().trim().length() == 0)) {
            e.setIM(null);
            e.setCNAE(null);
        }

        if (e.getCNAE() != null && e.getCNAE().trim().length() > 0 && (e.getIM() == null || e.getIM().trim().length() == 0)) {
            e.setIM(null);
            e.setCNAE(null);
        }

        return e;
    }

    private TNFe.InfNFe.Dest getDestinatario(NotaFiscalPropria nf) throws NFeValidateException {
        TNFe.InfNFe.Dest e = new TNFe.InfNFe.Dest();
        HelperUnidadeFatCliente helper = ((HelperUnidadeFatCliente) Context.get(HelperUnidadeFatCliente.class))
                .build(nf.getUnidadeFatCliente());
        Endereco end = helper.get().getPessoa().getEndereco();
        String cpfCnpj = refina(helper.get().getCliente().getPessoa().getComplemento().getCnpj());
        // Foreign recipients never get a CNPJ or CPF. A domestic document with fewer than 11
        // digits is also left out and falls through to the idEstrangeiro branch below only if it
        // is empty.
        if (!end.getCidade().getUf().getSigla().equals("EX")) {
            if (cpfCnpj.length() > 11) {
                e.setCNPJ(cpfCnpj);
            } else if (cpfCnpj.length() == 11) {
                e.setCPF(cpfCnpj);
            }
        }

        // A foreign recipient ("EX") or one without a CPF/CNPJ gets idEstrangeiro. When there is
        // no passport, an empty string is sent so the tag is still present.
        if (end.getCidade().getUf().getSigla().equals("EX") || (cpfCnpj == null || cpfCnpj.trim().isEmpty())) {
            if (((helper.get().getCliente().getPessoa().getComplemento().getPassaporte() != null))
                    && (helper.get().getCliente().getPessoa().getComplemento().getPassaporte().trim().length() > 0)) {
                e.setIdEstrangeiro(refina(helper.get().getCliente().getPessoa().getComplemento().getPassaporte()));
            } else {
                e.setIdEstrangeiro("");
            }

        }
        e.setXNome(refinaXML(helper.get().getPessoa().getNome()));
        e.setEnderDest(getTEndereco(end, getFone(helper.get().getCliente().getPessoa().getComplemento())));
        Date data = DateUtil.strToDate("01/01/2016");
        // Notes issued before 01/01/2016 derive the indicator from the recipient's state
        // registration text. Later notes take it from the contribuinteEstado flag stored on the
        // note.
        if (nf.getDataEmissaoNota().before(data)) {
            if ((helper.get().getPessoa().getComplemento().getInscEst() == null) || (helper.get().getPessoa().getComplemento().getInscEst().trim().length() == 0)
                    || (end.getCidade().getUf().getSigla().equals("EX"))) {
                e.setIndIEDest("9");
            } else {
                if (!helper.get().getPessoa().getComplemento().getInscEst().equalsIgnoreCase("ISENTO")) {
                    e.setIndIEDest("1");
                } else {
                    e.setIndIEDest("2");
                }
            }
        } else {
            if (nf.getContribuinteEstado().equals(EnumConstContrEstadoIcms.CONTRIBUINTE.getEnumId())) {
                e.setIndIEDest("1");
            } else if (nf.getContribuinteEstado().equals(EnumConstContrEstadoIcms.ISENTO.getEnumId())) {
                e.setIndIEDest("2");
            } else {
                e.setIndIEDest("9");
            }
        }
        // IE is sent only for indicator 1 or 9. Indicator 2 (exempt) never carries an IE, even
        // when the registration field holds text such as "ISENTO".
        if (((e.getIndIEDest().equals("1")) || (e.getIndIEDest().equals("9"))) && ((helper.get().getPessoa().getComplemento().getInscEst() != null)) && (helper.get().getPessoa().getComplemento().getInscEst().trim().length() > 0)) {
            e.setIE(refina(helper.get().getPessoa().getComplemento().getInscEst()));
        }

        e.setISUF(refinaNull(helper.get().getCliente().getPessoa().getComplemento().getSuframa()));

        if (helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal() != null && helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal().trim().length() > 0) {
            e.setIM(refina(helper.get().getCliente().getPessoa().getComplemento().getInscricaoMunicipal()));
        }
        e.setEmail(refinaXMLNull(getEmail(helper.get().getCliente().getPessoa().getComplemento())));
        return e;
    }

    private TNFe.InfNFe.Ide getIde(NotaFiscalPropria nf, short tpAmb, EnumConstNFeFinalidadeEmissao finalidadeEmissao) throws NFeValidateException {
        TNFe.InfNFe.Ide i = new TNFe.InfNFe.Ide();
        i.setCUF(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge());
        // cNF is the access-key code left-padded with zeros to 8 digits, e.g. "1234" becomes
        // "00001234".
        i.setCNF(ToolString.completaZeros(formatarNumeros(nf.getCodChaveAcesso()), 8, true));
        i.setNatOp(refinaXML(nf.getNaturezaOperacao().getDescricao()));
        // This value is computed but never used further down.
        short tp = (short) ((nf.getCondicaoPagamento().getNumeroParcelas().intValue() == 1) && (nf.getCondicaoPagamento().getEntrada() == 1) ? 0 : 1);
        i.setMod(nf.getModeloDocFiscal().getCodigo());
        i.setSerie(nf.getSerie());
        i.setNNF(formatarNumeros(nf.getNumeroNota()));
        i.setDhEmi(formatarData(nf.getDataEmissaoNota(), nf.getHoraEmissao(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
        i.setDhSaiEnt(formatarData(nf.getDataEntradaSaida(), nf.getHoraEntradaSaida(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
        // entradaSaida 2 maps to tpNF 0. Any other value maps to tpNF 1.
        short tipoOp = (short) (nf.getNaturezaOperacao().getEntradaSaida() == 2 ? 0 : 1);
        i.setTpNF(formatarNumeros(tipoOp));
        i.setIdDest(getLocalDestinoOperacao(nf));
        i.setCMunFG(nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getCodIbge() + nf.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge());
        i.setTpImp(formatarNumeros(nf.getFormatoImpressao()));
        i.setTpEmis(formatarNumeros(nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo()));
        i.setCDV(formatarNumeros(nf.getDigitoVerificador()));
        i.setTpAmb(formatarNumeros(tpAmb));
        i.setFinNFe(nf.getFinalidadeEmNFe().getCodigo());

        // Only one of the debit or credit subtypes is set, and only when the note carries a
        // subtype.
        if (finalidadeEmissao.isDebito() && nf.getFinalidadeEmNFeTipo() != null) {
            i.setTpNFDebito(nf.getFinalidadeEmNFeTipo().getCodigo());
        } else if (finalidadeEmissao.isCredito() && nf.getFinalidadeEmNFeTipo() != null) {
            i.setTpNFCredito(nf.getFinalidadeEmNFeTipo().getCodigo());
        }

        i.setIndFinal(formatarNumeros(nf.getIndicadorConsumidorFinal()));
        i.setIndPres(formatarNumeros(nf.getIndicadorPresencaConsumidor()));

        // The intermediary indicator is omitted both for unknown codes and for NAO_SE_APLICA.
        if (EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()) != null) {
            if (!ToolMethods.isEquals(EnumConstNFeIndIntermediador.valueOfCodigo(nf.getTipoIntermediadorComercial()), EnumConstNFeIndIntermediador.NAO_SE_APLICA)) {
                i.setIndIntermed(formatarNumeros(nf.getTipoIntermediadorComercial()));
            }
        }
        i.setProcEmi("0");
        i.setVerProc(LocalProperties.getInstance().getCodigoVersaoFormatado());
        // Any emission type other than 1 is treated as contingency. The period start is used as
        // both the date and the time of dhCont.
        if (nf.getPeriodoEmissaoNFe().getTipoEmissaoNfe().getCodigo() != 1) {
            i.setDhCont(formatarData(nf.getPeriodoEmissaoNFe().getDataInicial(), nf.getPeriodoEmissaoNFe().getDataInicial(), nf.getEmpresa().getEmpresaDados().getFusoHorario()));
            i.setXJust(refinaXML(nf.getPeriodoEmissaoNFe().getDescricao()));
        }
        i.getNFref().addAll(getNFRef(nf));
        return i;
    }

    /**
     * Referenced documents are appended before referenced CTes, so the NFref order follows the
     * order of these calls.
     */
    private Collection<? extends TNFe.InfNFe.Ide.NFref> getNFRef(NotaFiscalPropria nf) throws NFeValidateException {
        List l = new ArrayList();

        getNFRefDocumentos(nf, l);
        getNFRefCTes(nf, l);

        return l;
    }

    private TEndereco getTEndereco(Endereco end, String fone) {
        TEndereco te = new TEndereco();

        te.setXLgr(refinaXML(end.getLogradouro()));
        te.setNro(refinaXML(end.getNumero()));
        te.setXCpl(refinaXMLNull(end.getComplemento()));
        te.setXBairro(refinaXML(end.getBairro()));
        // Foreign addresses use the fixed municipality 9999999, UF EX and the name EXTERIOR, and
        // never carry a CEP.
        if (end.getCidade().getUf().getSigla().equalsIgnoreCase("EX")) {
            te.setCMun("9999999");
            te.setUF(TUf.valueOf("EX"));
            te.setXMun("EXTERIOR");
        } else {
            te.setCMun(end.getCidade().getUf().getCodIbge() + end.getCidade().getCodIbge());
            te.setUF(TUf.valueOf(end.getCidade().getUf().getSigla()));
            te.setXMun(refinaXML(end.getCidade().getDescricao()));
            te.setCEP(refinaNull(end.getCep()));
        }
        te.setCPais(refinaXMLNull(end.getCidade().getUf().getPais().getCodIbge()));
        te.setXPais(refinaXMLNull(end.getCidade().getUf().getPais().getDescricao()));
        te.setFone(refinaNull(fone));
        return te;
    }

    /**
     * Later fields override earlier ones, so the last filled value wins, in the order cel2, cel1,
     * fone2, fone1. It returns null when all are blank.
     */
    private String getFone(Complemento complemento) {
        String fone = null;
        if (complemento.getFone1() != null && complemento.getFone1().trim().length() > 0) {
            fone = complemento.getFone1();
        }
        if (complemento.getFone2() != null && complemento.getFone2().trim().length() > 0) {
            fone = complemento.getFone2();
        }
        if (complemento.getCel1() != null && complemento.getCel1().trim().length() > 0) {
            fone = complemento.getCel1();
        }
        if (complemento.getCel2() != null && complemento.getCel2().trim().length() > 0) {
            fone = complemento.getCel2();
        }
        return fone;
    }

    /**
     * It returns the first non-blank e-mail in collection order, or null.
     */
    private String getEmail(Complemento complemento) {
        String email = null;
        for (EmailPessoa e : complemento.getEmails()) {
            if (e.getEmail() != null && e.getEmail().trim().length() > 0) {
                email = e.getEmail();
                break;
            }
        }
        return email;
    }

    private TNFe.InfNFe.Cobr getCobranca(NotaFiscalPropria nf) {
        // So gera a cobranca quando a nota possui titulos
        if (this.existeTitulosNF(nf) != true) {
            return null;
        }

        TNFe.InfNFe.Cobr c = new TNFe.InfNFe.Cobr();
        Double valor = 0.0;
        Integer cont = 1;

        List<Titulo> titulosOrdenados = new ArrayList<Titulo>();

        for (InfPagamentoNfPropria i : nf.getInfPagamentoNfPropria()) {
            // Only titles from payment types flagged to show titles (1) become installments.
            if (i.getTipoPagamentoNFe().getExibirTitulos().equals((short) 1)) {
                titulosOrdenados.addAll(i.getTitulos());
            }
        }

        // Installments are numbered after sorting by due date, so nDup 001 is the earliest one.
        titulosOrdenados = getOrdenarTitulosPorDataVencimento(titulosOrdenados);

        for (Titulo t : titulosOrdenados) {
            TNFe.InfNFe.Cobr.Dup f = new TNFe.InfNFe.Cobr.Dup();
            f.setDVenc(formatarData(t.getDataVencimento()));
            f.setVDup(formatarNumeros(t.getValor(), 2));
            // The counter is zero-padded to 3 digits. 1000 or more installments would produce 4
            // digits.
            f.setNDup(ToolString.completaZeros(cont.toString(), 3, true));
            c.getDup().add(f);
            valor += t.getValor();
            cont++;
        }
        // The fat group is emitted only when the total is positive. vOrig and vLiq are equal, and
        // the discount is always 0.
        if (valor > 0) {
            TNFe.InfNFe.Cobr.Fat f = new TNFe.InfNFe.Cobr.Fat();
            f.setNFat(refina(nf.getNumeroNota()));
            f.setVLiq(formatarNumeros(valor, 2));
            f.setVOrig(formatarNumeros(valor, 2));
            f.setVDesc(formatarNumeros(0.0, 2));
            c.setFat(f);
        }

        return c;
    }

    private TNFe.InfNFe.InfAdic getInfAdic(NotaFiscalPropria nf) {

        TNFe.InfNFe.InfAdic inf = new TNFe.InfNFe.InfAdic();
        String obsCont = "";
        String obsFisco = "";

        if (nf.getGrupoDocumentosRefPR() != null) {
            for (DocumentosRefProcessosPR p : nf.getGrupoDocumentosRefPR().getProcessosReferenciados()) {
                TNFe.InfNFe.InfAdic.ProcRef proc = new TNFe.InfNFe.InfAdic.ProcRef();
                proc.setNProc(p.getProcessoFiscal().getNrProcesso());
                proc.setIndProc(p.getProcessoFiscal().getTipoProcesso().getCodigo().toString());
                inf.getProcRef().add(proc);
            }
        }

        for (ObservacaoNotaPropria obs : nf.getObservacaoNota()) {
            if (ToolMethods.isStrWithData(obs.getObsFaturamento().getChave())) {
                TNFe.InfNFe.InfAdic.ObsCont ob = new TNFe.InfNFe.InfAdic.ObsCont();
                ob.setXCampo(obs.getObsFaturamento().getChave());
                String conteudo = refinaXML(obs.getConteudo());
                // Keyed observations are cut to 60 characters. The length check uses the trimmed
                // text, but the cut is applied to the untrimmed text.
                if (conteudo.trim().length() > 60) {
                    conteudo = conteudo.substring(0, 60);
                }
                ob.setXTexto(conteudo);
                inf.getObsCont().add(ob);
            } else {
                // Unkeyed observations are concatenated with no separator between them.
                obsCont += refinaXML(obs.getConteudo());
            }
        }
        for (ObservacaoIntFiscalNotaFiscalPropria fisco : nf.getObservacaoIntFiscalNotaFiscalPropria()) {
            if (ToolMethods.isStrWithData(fisco.getObsFaturamento().getChave())) {
                TNFe.InfNFe.InfAdic.ObsFisco ob = new TNFe.InfNFe.InfAdic.ObsFisco();
                ob.setXCampo(fisco.getObsFaturamento().getChave());
                String conteudo = refinaXML(fisco.getConteudo());
                if (conteudo.trim().length() > 60) {
                    conteudo = conteudo.substring(0, 60);
                }
                ob.setXTexto(conteudo);
                inf.getObsFisco().add(ob);
            } else {
                obsFisco += refinaXML(fisco.getConteudo());
            }
        }

        // FCP values are always appended to the fisco text before the emptiness check.
        obsFisco += getValoresFCP(nf);

        if ((obsFisco != null) && (obsFisco.trim().length() > 0)) {
            inf.setInfAdFisco(obsFisco);
        }
        if ((obsCont != null) && (obsCont.trim().length() > 0)) {
            inf.setInfCpl(obsCont);
        }

        // The group is returned if any of its four parts has content, otherwise null so it is
        // omitted. Process references alone do not keep it.
        if ((inf.getInfAdFisco() != null) && (inf.getInfAdFisco().trim().length() > 0)) {
            return inf;
        } else if ((inf.getInfCpl() != null) && (inf.getInfCpl().trim().length() > 0)) {
            return inf;
        } else if (ToolMethods.isWithData(inf.getObsCont())) {
            return inf;
        } else if (ToolMethods.isWithData(inf.getObsFisco())) {
            return inf;
        } else {
            return null;
        }
    }

    private TNFe.InfNFe.Transp getTransp(NotaFiscalPropria nf) {
        TNFe.InfNFe.Transp t = new TNFe.InfNFe.Transp();

        DadosTransNfPropria d = nf.getDadosTransNfPropria();
        Short tpFrete = d.getTipoFrete().getFretePorConta();
        Short tpFreteNf;

        if ((tpFrete != null) && (tpFrete == 0)) {
            tpFreteNf = 0;
        } else if ((tpFrete != null) && (tpFrete == 1)) {
            tpFreteNf = 1;
        } else if ((tpFrete != null) && (tpFrete == 2)) {
            tpFreteNf = 2;
        } else if ((tpFrete != null) && (tpFrete == 3)) {
            tpFreteNf = 3;
        } else if ((tpFrete != null) && (tpFrete == 4)) {
            tpFreteNf = (short) 4;

        } else { //  0 - Contratação do Frete por conta do Remetente (CIF); 1 - Contratação do Frete por conta do Destinatário (FOB); 2 - Contratação do Frete por conta de Terceiros; 3 - Transporte Próprio por conta do Remetente; 4 - Transporte Próprio por conta do Destinatário; 9 - Sem Ocorrência de Transporte.
            tpFreteNf = 9;

        }
        t.setModFrete(refina(tpFreteNf));

        // tpFrete is tested here, not tpFreteNf, so a null tpFrete fails on unboxing before the
        // transporter is set, even though the chain above mapped null to 9.
        if (tpFrete != 9) {
            t.setTransporta(getTransportador(d.getTransportador()));
        }

        String idDest = getLocalDestinoOperacao(nf);
        // Vehicle and trailers are sent only when idDest is not "2".
        if (!idDest.equals("2")) {
            t.setVeicTransp(getVeiculo(d));
            t.getReboque().addAll(getReboques(d));
        }
        t.getVol().addAll(getVolumes(nf));

        return t;
    }

}
