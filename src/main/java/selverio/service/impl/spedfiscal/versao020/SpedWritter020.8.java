package selverio.service.impl.spedfiscal.versao020;
import selverio.model.vo.Empresa;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao020.util.bloco1.UtilBDSpedFiscalBloco1700;

public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList();

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        // The file is written through getPrintWritterCodificado, so its encoding is whatever that
        // helper sets; every register below ends with CRLF and a trailing separator.
        PrintWriter writer = getPrintWritterCodificado(f);

        // IND_MOV is always written as "0" here (block has data), because 1010 is always emitted
        // and makes the block non-empty.
        boolean comDados = true;
        writter1001(writer, comDados);
        writter1010(writer, vo.getOutrasInfSped());
        // Each getRegXXXX flag is a Short compared with equals((short) 1); a null flag throws
        // here, so OutrasInfSped must have all flags filled.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(writer, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(writer, vo);
        }
        // The 1300 and 1350 registers are built from two separate lookups, but only the products
        // and units from the 1300 lookup are merged into the shared lists.
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(writer, bloco1300.getReg1300());
            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(writer, bloco1350.getReg1350());
            if (bloco1300.getProdutos() != null) {
                for (Object item : bloco1300.getProdutos()) {
                    Reg200 r = (Reg200) item;
                    // Products and units are de-duplicated by key. The hash map holds the
                    // register, and the list keeps first-seen order, presumably for the later 0200
                    // and 0190 registers.
                    if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                        hashProdutos.put(r.getIdCodAuxProduto(), r);
                        produtos.add(r.getIdCodAuxProduto());
                    }
                }
            }
            if (bloco1300.getUnidMedidas() != null) {
                for (Object item : bloco1300.getUnidMedidas()) {
                    Reg190 r = (Reg190) item;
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
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700().getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(writer, bloco1);
        }
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        // 1900 is optional. A null result or an empty list writes nothing, unlike the flag-driven
        // registers above.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(writer, bloco1900);
        }

        // 1990 must be the last register of block 1 because it counts every block 1 line, itself
        // included; any register written after it would be missing from QTD_LIN_1.
        writter1990(writer);

        // Closing the writer here means the returned temp file is complete. The caller owns the
        // file and must delete it.
        writer.flush();
        writer.close();

        return f;
    }

    /**
     * comDados true gives IND_MOV "0" (block has data), and false gives "1".
     */
    private void writter1001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "1001"); //REG
        writer.append(separator + (comDados ? "0" : "1")); //IND_MOV
        writer.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    /**
     * The 1010 indicator order is fixed by the layout, and the last field (IND_ESP) comes from
     * getReg1250, not in numeric order. Each field is "S" only when its flag is exactly 1, so any
     * other value gives "N".
     */
    private void writter1010(PrintWriter writer, OutrasInfSpedFiscal outrasInfSped) {
        writer.append(separator + "1010"); //REG
        writer.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N")); //IND_EXP
        writer.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N")); //IND_CCRF
        writer.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N")); //IND_COMB
        writer.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N")); //IND_USINA
        writer.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N")); //IND_VA
        writer.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N")); //IND_EE
        writer.append(separator + (outrasInfSped.getReg1601().shortValue() == 1 ? "S" : "N")); //IND_CART
        writer.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N")); //IND_FORM
        writer.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N")); //IND_AER
        writer.append(separator + (outrasInfSped.getReg1960().shortValue() == 1 ? "S" : "N")); //IND_GIAF1
        writer.append(separator + (outrasInfSped.getReg1970().shortValue() == 1 ? "S" : "N")); //IND_GIAF3
        writer.append(separator + (outrasInfSped.getReg1980().shortValue() == 1 ? "S" : "N")); //IND_GIAF4
        writer.append(separator + (outrasInfSped.getReg1250().shortValue() == 1 ? "S" : "N")); //IND_ESP
        writer.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Participants are merged into hashPessoas/pessoas only when at least one 1600 line was
     * written. If getParticipantes() is null while 1600 lines exist, this throws.
     */
    private void writter1600(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object item : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) item;
                writer.append(separator + "1600"); //REG
                writer.append(separator + form.formatNumberLong(r.getIdParticipante())); //COD_PART
                writer.append(separator + form.formatNumber(r.getTotalCredito(), 2)); //VL_TOT_CREDITO
                writer.append(separator + form.formatNumber(r.getTotalDebito(), 2)); //VL_TOT_DEBITO
                writer.append(separator + endOfRegister);
                cont.soma1("1600");
            }
            for (Object item : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) item;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    /**
     * Missing participant ids produce an empty field, not "0", so the column count stays fixed for
     * every 1601 line.
     */
    private void writter1601(PrintWriter writer, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object item : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) item;
                writer.append(separator + "1601"); //REG
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento())); //COD_PART_DEST
                } else {
                    writer.append(separator); //COD_PART_DEST
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    writer.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador())); //COD_PART_AGENTE
                } else {
                    writer.append(separator);  //COD_PART_AGENTE
                }
                writer.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2)); //VL_BRT_VENDAS
                writer.append(separator + form.formatNumber(r.getValorTotalIss(), 2)); //VL_TOT_DED_ISS
                writer.append(separator + form.formatNumber(r.getValorTotalOutros(), 2)); //VL_TOT_DED_OUTRAS
                writer.append(separator + endOfRegister);
                cont.soma1("1601");
            }
            // As with 1600, participants referenced by 1601 are collected only when the block had
            // lines. The first occurrence of each id wins.
            for (Object item : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) item;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }

    private void writter1990(PrintWriter writer) {
        // The counter is bumped before the count is read, so the 1990 line counts itself. For
        // example, 1001, 1010 and 1990 alone give QTD_LIN_1 = 3.
        cont.soma1("1990");
        writer.append(separator + "1990"); //REG
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('1'))); //QTD_LIN_1
        writer.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter writer) {
        writer.append(separator + "9990"); //REG
        // Unlike 1990, this does not call soma1 first, so the 9990 line is counted only if the
        // caller has already registered it in cont.
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('9'))); //QTD_LIN_9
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

    private void writterRegC400(PrintWriter writer, RegC400 r) {
        writer.append(separator + "C400"); //REG
        writer.append(separator + r.getModeloDocFiscal()); //COD_MOD
        writer.append(separator + r.getModeloECF()); //ECF_MOD
        writer.append(separator + r.getSerieECF()); //ECF_FAB
        writer.append(separator + r.getIdImpressora().toString()); //ECF_CX
        writer.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    /**
     * Each C405 is immediately followed by its children in the order C410, C420 (with C425), C460
     * (with C470), C490. This nesting order is what the file layout expects, so the calls must not
     * be reordered.
     */
    private void writterRegC405(PrintWriter writer, List<RegC405> reducoes) {
        for (Object item : reducoes) {
            RegC405 r = (RegC405) item;
            writer.append(separator + "C405"); //REG
            writer.append(separator + form.formatDate(r.getDataMovimento())); //DT_DOC
            writer.append(separator + form.formatNumberLong(r.getContadorReinicio())); //CRO
            writer.append(separator + form.formatNumberLong(r.getContadorCRZ())); //CRZ
            writer.append(separator + form.formatNumberLong(r.getUltimoCOO())); //NUM_COO_FIN
            writer.append(separator + form.formatNumber(r.getValorTotalGeral(), 2)); //GT_FIN
            writer.append(separator + form.formatNumber(r.getValorVendaBruta(), 2)); //VL_BRT
            writer.append(separator + endOfRegister);
            cont.soma1("C405");
            writterRegC410(writer, r.getPisCofins());
            writterRegC420(writer, r.getTotalizadoresParciais());
            writterRegC460(writer, r.getCuponsFiscais());
            writterRegC490(writer, r.getLivrosFiscais());
        }
    }

    /**
     * A null C410 writes nothing. Null PIS or COFINS values are written as formatted zero, not as
     * empty fields.
     */
    private void writterRegC410(PrintWriter writer, RegC410 r) {
        if (r != null) {
            writer.append(separator + "C410"); //REG
            if (r.getVrPis() != null) {
                writer.append(separator + form.formatNumber(r.getVrPis(), 2)); //VL_PIS
            } else {
                writer.append(separator + form.formatNumber(0d, 2)); //VL_PIS
            }
            if (r.getVrCofins() != null) {
                writer.append(separator + form.formatNumber(r.getVrCofins(), 2)); //VL_COFINS
            } else {
                writer.append(separator + form.formatNumber(0d, 2)); //VL_COFINS
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    /**
     * The optional number and description fields still emit a separator when null, so the C420
     * line always has the same field count.
     */
    private void writterRegC420(PrintWriter writer, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object item : totalizadores) {
                RegC420 r = (RegC420) item;
                writer.append(separator + "C420");
                writer.append(separator + r.getCodigoTotalizador()); //COD_TOT_PAR
                writer.append(separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    writer.append(separator + r.getNrTotalizador());
                } else {
                    writer.append(separator);
                }
                if (r.getDescricao() != null) {
                    writer.append(separator + r.getDescricao());
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C420");
                if (r.getItens() != null) {
                    writterRegC425(writer, r.getItens());
                }
            }
        }
    }

    /**
     * The money fields here use the default formatNumber precision, while quantity uses 3
     * decimals.
     */
    private void writterRegC425(PrintWriter writer, List<RegC425> itens) {
        for (Object item : itens) {
            RegC425 r = (RegC425) item;
            writer.append(separator + "C425"); //REG
            writer.append(separator + form.formatNumberLong(r.getIdProduto())); //COD_ITEM
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3)); //QTD
            writer.append(separator + form.formatStringClear(r.getUnidadeMedida())); //UNID
            writer.append(separator + form.formatNumber(r.getValorTotal())); //VL_ITEM
            writer.append(separator + form.formatNumber(r.getValorPis())); //VL_PIS
            writer.append(separator + form.formatNumber(r.getValorCofins())); //VL_COFINS
            writer.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    /**
     * A cancelled coupon (cancelado not 0) gets COD_SIT "02", keeps only its number, leaves the
     * other fields empty and writes no C470 items. It is still counted as a C460.
     */
    private void writterRegC460(PrintWriter writer, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object item : cupons) {
                RegC460 c = (RegC460) item;
                writer.append(separator + "C460"); //REG
                writer.append(separator + c.getCodModDocFiscal()); //COD_MOD

                if (c.getCancelado().shortValue() == (short) 0) {
                    writer.append(separator + "00"); //COD_SIT
                    writer.append(separator + c.getNumeroDoc().toString()); //NUM_DOC
                    writer.append(separator + form.formatDate(c.getDataEmissao())); //DT_DOC
                    writer.append(separator + form.formatNumber(c.getValorTotal(), 2)); //VL_DOC
                    if (c.getValorPis() != null) {
                        writer.append(separator + form.formatNumber(c.getValorPis(), 2)); //VL_PIS
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2)); //VL_PIS
                    }
                    if (c.getValorCofins() != null) {
                        writer.append(separator + form.formatNumber(c.getValorCofins(), 2)); //VL_COFINS
                    } else {
                        writer.append(separator + form.formatNumber(0d, 2)); //VL_COFINS
                    }
                    // Only 11 or 14 character ids (CPF or CNPJ lengths) are written. All-zero ids
                    // are treated as absent. The length check trims but the written value does
                    // not.
                    if (c.getCpfCnpj() != null && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)) {
                        if (c.getCpfCnpj().equals("00000000000") || c.getCpfCnpj().equals("00000000000000")) {
                            writer.append(separator); //CPF_CNPJ
                        } else {
                            writer.append(separator + c.getCpfCnpj()); //CPF_CNPJ
                        }
                    } else {
                        writer.append(separator); //CPF_CNPJ
                    }
                    if (c.getNomeCliente() != null) {
                        // The name is cut to 60 characters by formatString.
                        writer.append(separator + form.formatString(c.getNomeCliente(), 60)); //NOM_ADQ
                    } else {
                        writer.append(separator); //NOM_ADQ
                    }
                    writer.append(separator + endOfRegister);
                    // C470 items are written before the C460 is counted. The order only matters
                    // for cont, which counts per register type.
                    writterReg470(writer, c.getItensCupom());
                } else {
                    writer.append(separator + "02"); //COD_SIT
                    writer.append(separator + c.getNumeroDoc().toString()); //NUM_DOC
                    writer.append(separator); //DT_DOC
                    writer.append(separator); //VL_DOC
                    writer.append(separator); //VL_PIS
                    writer.append(separator); //VL_COFINS
                    writer.append(separator); //CPF_CNPJ
                    writer.append(separator); //NOM_ADQ
                    writer.append(separator + endOfRegister);
                }
                cont.soma1("C460");
            }
        }
    }

    private void writterReg470(PrintWriter writer, List<RegC470> itens) {
        if (itens != null) {
            for (Object item : itens) {
                RegC470 r = (RegC470) item;
                writer.append(separator + "C470"); //REG
                writer.append(separator + r.getCodItem().toString()); //COD_ITEM
                writer.append(separator + form.formatNumber(r.getQuantidade(), 3)); //QTDE
                // This empty field keeps the column positions aligned for the field between QTDE
                // and UNID.
                writer.append(separator);
                writer.append(separator + r.getUnidMedida()); //UNID
                writer.append(separator + form.formatNumber(r.getValorItem(), 2)); //VL_ITEM
                writer.append(separator + r.getIncidenciaIcms()); //CST_ICMS
                writer.append(separator + form.formatStringClear(r.getCfop())); //CFOP
                // Zero or null rates give a bare "0", while zero or null PIS/COFINS give an empty
                // field. Both forms are intentional per field.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //ALIQ_ICMS
                } else {
                    writer.append(separator + "0"); //ALIQ_ICMS
                }
                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorPis(), 2)); //VL_PIS
                } else {
                    writer.append(separator); //VL_PIS
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorCofins(), 2)); //VL_COFINS
                } else {
                    writer.append(separator); //VL_COFINS
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    private void writterRegC490(PrintWriter writer, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object item : livrosFiscais) {
                RegC490 r = (RegC490) item;
                writer.append(separator + "C490"); //REG
                String cst = r.getIncidenciaIcms();
                // A 4-character CST keeps its last three characters; for example "0102" becomes
                // "102". A null incidence throws here.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                writer.append(separator + form.clearString(cst)); //CST_ICMS
                writer.append(separator + form.formatStringClear(r.getCfop())); //CFOP
                // This test uses the untrimmed, uncut getIncidenciaIcms(), so a 4-character CST
                // never matches this list and always takes the taxed branch. For the listed CSTs,
                // only VL_OPR is reported and rate, base and ICMS are forced to "0".
                if (!r.getIncidenciaIcms().equals("030") && !r.getIncidenciaIcms().equals("130") && !r.getIncidenciaIcms().equals("230")
                        && !r.getIncidenciaIcms().equals("040") && !r.getIncidenciaIcms().equals("140") && !r.getIncidenciaIcms().equals("240")
                        && !r.getIncidenciaIcms().equals("041") && !r.getIncidenciaIcms().equals("141") && !r.getIncidenciaIcms().equals("241")
                        && !r.getIncidenciaIcms().equals("050") && !r.getIncidenciaIcms().equals("150") && !r.getIncidenciaIcms().equals("250")
                        && !r.getIncidenciaIcms().equals("060") && !r.getIncidenciaIcms().equals("160") && !r.getIncidenciaIcms().equals("260")) {
                    writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //ALIQ_ICMS
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //VL_OPR
                    writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //VL_BC_ICMS
                    writer.append(separator + form.formatNumber(r.getValorIcms(), 2)); //VL_ICMS
                } else {
                    writer.append(separator + "0"); //ALIQ_ICMS
                    writer.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //VL_OPR
                    writer.append(separator + "0"); //VL_BC_ICMS
                    writer.append(separator + "0"); //VL_ICMS
                }
                writer.append(separator); //COD_OBS
                writer.append(separator + endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter writer, List<RegC190> regC190, SpedFiscal vo) {
        // C190 lines are written only when the flag equals 1. A null flag or null list throws.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object item : regC190) {
                RegC190 r = (RegC190) item;
                writer.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                writer.append(separator + form.clearString(cst)); //CST_ICMS
                writer.append(separator + form.clearString(r.getCfop())); //CFOP
                writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2)); //ALIQ_ICMS
                writer.append(separator + form.formatNumber(r.getValorOperacao(), 2)); //VL_OPR
                writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2)); //VL_BC_ICMS
                writer.append(separator + form.formatNumber(r.getValorIcms(), 2)); //VL_ICMS
                writer.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2)); //VL_BC_ICMS_ST
                writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2)); //VL_ICMS_ST
                // Non-positive values for the non-taxed amount are written as formatted zero.
                // getValorNaoTribIcms must not be null, because unboxing would throw.
                if (r.getValorNaoTribIcms() > 0) {
                    writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2)); //VL_RED_BC
                } else {
                    writer.append(separator + form.formatNumber(0d, 2)); //VL_RED_BC
                }
                writer.append(separator + form.formatNumber(r.getValorIpi(), 2)); //VL_IPI
                if (r.getObservacoesLv() != null) {
                    writer.append(separator + form.formatNumberLong(r.getObservacoesLv())); //COD OBS
                } else {
                    writer.append(separator); //COD OBS
                }
                writer.append(separator + endOfRegister);
                cont.soma1("C190");
                writterC191(writer, r.getRegC191());
            }
        }
    }

    private void writterC191(PrintWriter writer, RegC191 r) {
        if (r != null) {
            // C191 is emitted only if at least one FCP value is positive. All-zero values write no
            // line, and null values throw on unboxing.
            if (r.getValorFCP() > 0
                    || r.getValorFCPST() > 0
                    || r.getValorFCPSTRet() > 0) {
                writer.append(separator + "C191");
                writer.append(separator + form.formatNumber(r.getValorFCP(), 2)); //VL_FCP_OP
                writer.append(separator + form.formatNumber(r.getValorFCPST(), 2)); //VL_FCP_ST
                writer.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2)); //VL_FCP_RET
                writer.append(separator + endOfRegister);
                cont.soma1("C191");
            }
        }
    }
}
