package selverio.service.impl.spedfiscal.versao018;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.Reg190;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao018.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao018.util.bloco1.UtilBDSpedFiscalBloco1700;

/**
 * Writes SPED Fiscal records as pipe-delimited lines, each starting and ending with '|' and
 * terminated by CRLF. Every writer bumps the counter for its record type, so the block closers
 * (E990, G990, 1990, 9990) can report line counts; a record written without a matching cont.soma1
 * makes those totals wrong.
 */
public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet<>();
    private HashSet bens = new HashSet<>();
    private HashSet centroCusto = new HashSet<>();
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Participants (Reg150) are deduplicated by person id: the map holds the record and the list
     * keeps first-seen order, so later writing follows insertion order rather than hash order.
     */
    private HashMap hashPessoas = new HashMap<>();
    private List pessoas = new ArrayList<>();
    /**
     * Products (Reg200) are keyed by the auxiliary product code, using the same
     * map-plus-ordered-list pattern as the participants.
     */
    private HashMap hashProdutos = new HashMap<>();
    private List produtos = new ArrayList<>();
    /**
     * Units of measure (Reg190) are keyed by unit code, map for lookup and list for order.
     */
    private HashMap hashUnidMedidas = new HashMap<>();
    private List<String> unidMedidas = new ArrayList<>();

    /**
     * Emits one E240 per document item of each ICMS adjustment and registers the document's
     * participant for the 0150 list. The participant is looked up by getIdentificador() but stored
     * under r.getIdPessoa(), so both must be the same value or the same person is added again.
     */
    private void writterE240(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms ajuste = (AjusteApuracaoIcms) o;
            for (Object ob : ajuste.getItemApIcmsDoc()) {
                ItemAPIcmsDoc itemDoc = (ItemAPIcmsDoc) ob;
                writer.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // An item with neither a third-party nor an own-note item is read as a CT-e; its
                // CT-e and the whole getter chain must be non-null or this throws.
                if (itemDoc.getItemNotaTerceiros() == null && itemDoc.getItemNotaPropria() == null) {
                    // Sem item de nota propria ou de terceiros: o documento e um CT-e
                    Cte cte = itemDoc.getCte();
                    pes = itemDoc.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = cte.getSerie();
                    mod = cte.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = cte.getNumero().intValue();
                    dataDocumento = cte.getDataEmissao();
                    chave = cte.getChaveCte();
                } else if (itemDoc.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = itemDoc.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (itemDoc.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = itemDoc.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
                // pes and mod stay null only if no branch matched, which cannot happen given the
                // three conditions, so these dereferences are reached with values set.
                writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                writer.append(separator + mod.getCodigo());
                writer.append(separator + serie);
                // This field is always left empty.
                writer.append(separator);
                writer.append(separator + form.formatNumberInt(numeroDoc));
                writer.append(separator + form.formatDate(dataDocumento));
                // prod is never assigned in this method, so the product field is always written
                // empty.
                if (prod != null) {
                    writer.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(itemDoc.getValorAjuste(), 2));
                // The access key is written only when its trimmed length is exactly 44; a key of
                // any other length, or a missing key, leaves the field empty. The untrimmed value
                // is what gets written.
                if (chave != null && chave.trim().length() == 44) {
                    writer.append(separator + chave);
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("E240");
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Field order follows the E110 layout: debits and their adjustments, then credits, then
     * balances. Reordering these appends shifts every column.
     */
    private void writterE110(PrintWriter writer, ApuracaoICMS ap) {
        writer.append(separator + "E110");
        writer.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        writer.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        writer.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        writer.append(separator + form.formatNumber(ap.getValorIcmsRecolher(), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        writer.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    /**
     * The counter is bumped before reading the total, so the E990 line counts itself.
     */
    private void writterE990(PrintWriter writer) {
        cont.soma1("E990");
        writer.append(separator + "E990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Like E990, G990 is counted before reading the block total, so it includes itself.
     */
    private void writterRegG990(PrintWriter writer) {
        cont.soma1("G990");
        writer.append(separator + "G990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Builds block 1 in a temporary file; the caller owns the file and must delete it. Optional
     * records are written only when their OutrasInfSped flag equals 1. Each getRegXXXX() flag must
     * be non-null, since equals is called on it.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException,
            ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter writer = getPrintWritterCodificado(f);
        // comDados is fixed to true, so 1001 is always written with indicator 0.
        boolean comDados = true;
        writter1001(writer, comDados);
        writter1010(writer, vo.getOutrasInfSped());
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            // 1350 is written only inside the 1300 flag. Products and units gathered for 1300 are
            // merged into the shared 0200/0190 collections afterwards, skipping any code already
            // present.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(writer, bloco1300.getReg1300());
            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(writer, bloco1350.getReg1350());
            if (bloco1300.getProdutos() != null) {
                for (Object o : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) o;
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (bloco1300.getUnidMedidas() != null) {
                for (Object o : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) o;
                    if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                        hashUnidMedidas.put(r.getCodUnidMedida(), r);
                        unidMedidas.add(r.getCodUnidMedida());
                    }
                }
            }
        }
        if (vo.getOutrasInfSped().getReg1400().equals((short) 1)) {
            writter1400(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1601().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1601().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(writer, bloco1);
        }
        if (vo.getOutrasInfSped().getReg1700().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700()
                    .getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(writer, bloco1);
        }
        // 1900 has no flag and is written only when the lookup returns a non-empty list.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(writer, bloco1900);
        }
        // 1990 must come last so its count covers every block-1 line written above. The writer is
        // closed here, so nothing may be appended after it.
        writter1990(writer);
        writer.flush();
        writer.close();
        return f;
    }

    /**
     * Indicator 0 means the block has data and 1 means it is empty.
     */
    private void writter1001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "1001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Each flag becomes S when equal to 1 and N otherwise. The output order (1250 placed last)
     * must match the 1010 field layout, not the numeric order of the records.
     */
    private void writter1010(PrintWriter writer, OutrasInfSpedFiscal outrasInfSped) {
        writer.append(separator + "1010");
        writer.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1601().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N"));
        writer.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Participants are merged into the 0150 list only when at least one 1600 line was written;
     * getParticipantes() must be non-null in that case.
     */
    private void writter1600(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                writer.append(separator + "1600");
                writer.append(separator + form.formatNumberLong(r.getIdParticipante()));
                writer.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                writer.append(separator + form.formatNumber(r.getTotalDebito(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("1600");
            }
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * A missing institution or intermediary id produces an empty field rather than a zero.
     * Participants are merged under the same rule as in 1600.
     */
    private void writter1601(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;
                writer.append(separator + "1601");
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    writer.append(separator);
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                writer.append(separator + form.formatNumber(r.getValorTotalIss(), 2));
                writer.append(separator + form.formatNumber(r.getValorTotalOutros(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("1601");
            }
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1990(PrintWriter writer) {
        cont.soma1("1990");
        writer.append(separator + "1990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Unlike the other closers, 9990 does not bump the counter here, so its own line is left out
     * of the count unless the caller adds it.
     */
    private void writterReg9990(PrintWriter writer) {
        writer.append(separator + "9990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        writer.append(separator + endOfRegister);
    }

    public HashSet getObservacoesLancFiscal() {
        return observacoesLancFiscal;
    }

    public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
        this.observacoesLancFiscal = observacoesLancFiscal;
    }

    public HashSet getBens() {
        return bens;
    }

    public void setBens(HashSet bens) {
        this.bens = bens;
    }

    public HashSet getCentroCusto() {
        return centroCusto;
    }

    public void setCentroCusto(HashSet centroCusto) {
        this.centroCusto = centroCusto;
    }

    /**
     * Records are written only when getGerarBlocoC190() equals 1; a null flag throws. Each C190 is
     * followed at once by its optional C191.
     */
    private void writterC190(PrintWriter writer, List<RegC190> regC190, SpedFiscal vo) {
        if (vo.getGerarBlocoC190().equals(Short.valueOf("1"))) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                writer.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                // A four-character CST keeps its last three characters, e.g. "0102" becomes "102".
                // The substring works on the untrimmed value, so the string must have no
                // surrounding spaces.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                writer.append(separator + form.clearString(cst));
                writer.append(separator + form.clearString(r.getCfop()));
                writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
                writer.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                // A non-taxed value of zero or less is written as 0.00.
                if (r.getValorNaoTribIcms() > 0.00) {
                    writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    writer.append(separator + form.formatNumber(0.00, 2));
                }

                writer.append(separator + form.formatNumber(r.getValorIpi(), 2));
                // A null observation code leaves the field empty.
                if (r.getObservacoesLv() != null) {
                    writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    writer.append(separator + "");
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C190");
                writterC191(writer, r.getRegC191());
            }
        }
    }

    /**
     * C191 is skipped when every FCP value is zero or negative, so an all-zero record never
     * appears.
     */
    private void writterC191(PrintWriter writer, RegC191 r) {
        if (r != null) {
            if ((r.getValorFCP() > 0.00) || (r.getValorFCPST() > 0.00) || (r.getValorFCPSTRet() > 0.00)) {
                writer.append(separator + "C191");
                writer.append(separator + form.formatNumber(r.getValorFCP(), 2));
                writer.append(separator + form.formatNumber(r.getValorFCPST(), 2));
                writer.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));
                writer.append(separator + endOfRegister);
                cont.soma1("C191");
            }
        }
    }

    /**
     * Each C195 observation is added to observacoesLancFiscal so that its reference record can be
     * produced later, and its C197 adjustments follow right after it.
     */
    private void writterC195(PrintWriter writer, List<RegC195> regC195, Boolean utilizaCodAux) {
        for (RegC195 aux : regC195) {
            writer.append(separator + "C195");
            writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            // The text has pipes removed first, so a '|' inside an observation cannot split the
            // field.
            writer.append(separator
                    + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            writer.append(separator + endOfRegister);
            cont.soma1("C195");
            observacoesLancFiscal.add(getObsNotasC195(aux));
            writterC197(writer, aux.getAjustesLvFiscal(), utilizaCodAux);
        }
    }

    private void writterC197(PrintWriter writer, List<RegC197> outras, Boolean utilizaCodAux) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            // Adjustments with an ICMS/ICMS-ST value of zero or less are skipped entirely.
            if (r.getVlrIcmsIcmsST() > 0.0) {
                writer.append(separator + "C197");
                writer.append(separator + r.getCodTipoAjusteApIcms());
                writer.append(separator + r.getDescricaoComp());
                String codProduto = String.valueOf(r.getIdProduto());
                // The auxiliary code replaces the product id only when it has content and
                // utilizaCodAux is true. The Boolean unboxing throws if utilizaCodAux is null and
                // the code has data.
                if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
                    codProduto = String.valueOf(r.getCodAuxProduto());
                }
                writer.append(separator + form.clearString(codProduto));
                writer.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
                writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                writer.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
                writer.append(separator + form.formatNumber(r.getVlrOutros(), 2));
                writer.append(separator + endOfRegister);
                // This branch has an empty body, so the product is never added to the 0200 list
                // here.
                if (!hashProdutos.containsKey(codProduto)) {}
                cont.soma1("C197");
            }
        }
    }

    private void writterD195(PrintWriter writer, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    writer.append(separator + "D195");
                    writer.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // Unlike C195, the D195 text is written without removing pipes or trimming.
                    writer.append(separator + aux.getTextoObs());
                    writer.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(writer, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    /**
     * Unlike C197, every D197 adjustment is written whatever its value, and a null product id
     * leaves the field empty.
     */
    private void writterD197(PrintWriter writer, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            writer.append(separator + "D197");
            writer.append(separator + r.getCodTipoAjusteApIcms());
            writer.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                writer.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));

            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            writer.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("D197");

        }
    }
}
