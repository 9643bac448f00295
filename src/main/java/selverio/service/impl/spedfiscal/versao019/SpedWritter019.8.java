package selverio.service.impl.spedfiscal.versao019;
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
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.Reg190;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao019.util.bloco1.UtilBDSpedFiscalBloco1700;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet<>();
    private HashSet bens = new HashSet<>();
    private HashSet centroCusto = new HashSet<>();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap<>();
    private List pessoas = new ArrayList<>();
    private HashMap hashProdutos = new HashMap<>();
    private List produtos = new ArrayList<>();
    private HashMap hashUnidMedidas = new HashMap<>();
    private List<String> unidMedidas = new ArrayList<>();

    /**
     * Writes block 1 to its own temp file in a fixed order: opening 1001 and 1010 first, optional
     * registers by their OutrasInfSped flags, then 1900 when present, and 1990 last so its line
     * count covers everything written before it. The caller owns the returned file.
     */
    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        // Always true here, so 1001 always reports "0"; the "1" branch in writter1001 is never
        // reached from this method.
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());

        // equals on a boxed Short: a null flag throws NullPointerException rather than being read
        // as off.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }
        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());

            // Products and units used by 1300 are merged into the shared maps so block 0 can emit
            // each 0200/0190 once; the map guards against duplicates and the list keeps first-seen
            // order.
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
            writter1400(p, vo);
        }

        if (vo.getOutrasInfSped().getReg1601().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1601().getReg1601(vo.getOperacoesPagEletronico());
            writter1601(p, bloco1);
        }

        if (vo.getOutrasInfSped().getReg1700().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1700().getReg1700(emp, dataIn, dataFim, vo.getNrAutorizacaoDocFiscalFormularioSeguranca());
            writter1700(p, bloco1);
        }

        // 1900 is written only when the query returns a block with at least one entry; null and
        // empty both skip it.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null) {
            if (!bloco1900.getReg1900().isEmpty()) {
                writter1900(p, bloco1900);
            }
        }
        writter1990(p);

        // Flush and close before returning so the temp file holds every line when the caller reads
        // it; an exception earlier leaves the writer open.
        p.flush();
        p.close();
        return f;
    }

    /**
     * The indicator is the opposite of the flag: data present writes "0", no data writes "1".
     */
    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(this.separator + "1001");
        p.append(this.separator + (comDados ? "0" : "1")); // Indicador de movimentação.
        p.append(this.separator + this.endOfRegister);
        cont.soma1("1001");
    }

    /**
     * Emits one S/N per flag in the order the layout fixes; reordering these appends shifts every
     * column. Unlike the checks in createWritterBlock1, == on a boxed Short unboxes, so a null
     * flag throws here too.
     */
    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(this.separator + "1010");
        p.append(this.separator + (outrasInfSped.getReg1100() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1200() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1300() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1390() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1400() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1500() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1601() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1700() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1800() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1960() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1970() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1980() == (short) 1 ? "S" : "N"));
        p.append(this.separator + (outrasInfSped.getReg1250() == (short) 1 ? "S" : "N"));
        p.append(this.separator + this.endOfRegister);
        cont.soma1("1010");
    }

    /**
     * Participants are recorded only when at least one 1600 line exists, so a block with an empty
     * 1600 list never adds people to block 0.
     */
    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {
            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;
                p.append(this.separator + "1600");
                p.append(this.separator + form.formatNumberLong(r.getIdParticipante()));
                p.append(this.separator + form.formatNumber(r.getTotalCredito(), 2));
                p.append(this.separator + form.formatNumber(r.getTotalDebito(), 2));
                p.append(this.separator + this.endOfRegister);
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
     * A missing payment-institution or intermediary id leaves its field empty but keeps the
     * separator, so the column count stays the same.
     */
    private void writter1601(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {
            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;
                p.append(this.separator + "1601");
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    p.append(this.separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    p.append(this.separator);
                }
                if (r.getIdParticipanteIntermediador() != null) {
                    p.append(this.separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                p.append(this.separator + form.formatNumber(r.getValorTotalIss(), 2));
                p.append(this.separator + form.formatNumber(r.getValorTotalOutros(), 2));
                p.append(this.separator + this.endOfRegister);
                cont.soma1("1601");
            }
            // Each participant id is kept once, in first-seen order, for later 0150 output;
            // duplicates across 1600 and 1601 are skipped by the shared map.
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
     * The 1990 count is taken after adding itself, so the closing register counts its own line;
     * moving soma1 below the read would make the total one short.
     */
    private void writter1990(PrintWriter p) {
        cont.soma1("1990");
        p.append(this.separator + "1990");
        // Example: with one 1001, one 1010, two 1601 and the 1990 itself, cont holds five lines
        // for block '1' and 5 is written.
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('1')));
        // Pega o total de linhas do bloco 1.
        p.append(this.separator + this.endOfRegister);
    }

    /**
     * Unlike 1990, this reads the block '9' count without adding 9990 first, so any caller must
     * have counted 9990 before calling or the total comes out one lower.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(this.separator + "9990");
        p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('9')));
        // Pega o total de linhas do bloco 9.
        p.append(this.separator + this.endOfRegister);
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

    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append(this.separator + "C400");
        p.append(this.separator + r.getModeloDocFiscal()); //Código do modelo adotado no documento fiscal
        p.append(this.separator + r.getModeloECF()); //Modelo de ECF
        p.append(this.separator + r.getSerieECF()); //Número de série de fabricação do ECF
        p.append(this.separator + r.getIdImpressora().toString());
        p.append(this.separator + this.endOfRegister);
        cont.soma1("C400");
    }

    /**
     * Each C405 is followed immediately by its C410, C420/C425, C460/C470 and C490 children, so
     * the children sit under their parent reduction in the file.
     */
    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            p.append(this.separator + "C405");
            p.append(this.separator + form.formatDate(r.getDataMovimento()));
            p.append(this.separator + form.formatNumberLong(r.getContadorReinicio()));
            p.append(this.separator + form.formatNumberLong(r.getContadorCRZ()));
            p.append(this.separator + form.formatNumberLong(r.getUltimoCOO()));
            p.append(this.separator + form.formatNumber(r.getValorTotalGeral(), 2));
            p.append(this.separator + form.formatNumber(r.getValorVendaBruta(), 2));
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C405");

            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    /**
     * A null C410 writes nothing; null PIS or COFINS values are written as zero rather than left
     * empty.
     */
    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(this.separator + "C410");
            if (r.getVrPis() != null) {
                p.append(this.separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                p.append(this.separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(this.separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(this.separator + form.formatNumber(0.0, 2));
            }
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(this.separator + "C420");
                p.append(this.separator + r.getCodigoTotalizador());
                p.append(this.separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    p.append(this.separator + r.getNrTotalizador());
                } else {
                    p.append(this.separator);
                }
                if (r.getDescricao() != null) {
                    p.append(this.separator + r.getDescricao());
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C420");

                if (r.getItens() != null) {
                    writterRegC425(p, r.getItens());
                }
            }
        }
    }

    /**
     * C425 money fields use formatNumber without a scale, unlike the two-decimal fields elsewhere;
     * only quantity uses three decimals.
     */
    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;
            p.append(this.separator + "C425");
            p.append(this.separator + form.formatNumberLong(r.getIdProduto()));
            p.append(this.separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(this.separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(this.separator + form.formatNumber(r.getValorTotal()));
            p.append(this.separator + form.formatNumber(r.getValorPis()));
            p.append(this.separator + form.formatNumber(r.getValorCofins()));
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C425");
        }
    }

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(this.separator + "C460");
                p.append(this.separator + c.getCodModDocFiscal());
                // Only cancelado 0 writes the full record with "00"; every other value is treated
                // as cancelled and writes "02" with the document number and empty fields.
                if (c.getCancelado() == (short) 0) {
                    p.append(this.separator + "00");
                    p.append(this.separator + c.getNumeroDoc().toString());
                    p.append(this.separator + form.formatDate(c.getDataEmissao()));
                    p.append(this.separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        p.append(this.separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(this.separator + form.formatNumber(0.0, 2));
                    }
                    if (c.getValorCofins() != null) {
                        p.append(this.separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(this.separator + form.formatNumber(0.0, 2));
                    }
                    // The CPF/CNPJ is written only at length 11 or 14 after trimming and when it
                    // is not all zeros; otherwise the field is empty.
                    if (c.getCpfCnpj() != null
                            && (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11)
                            && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000"))) {
                        p.append(this.separator + c.getCpfCnpj());
                    } else {
                        p.append(this.separator);
                    }
                    if (c.getNomeCliente() != null) {
                        // The customer name is passed to formatString with a limit of 60.
                        p.append(this.separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(this.separator);
                    }
                    p.append(this.separator + this.endOfRegister);
                    // Item lines C470 are written only for non-cancelled coupons, right after
                    // their C460.
                    writterReg470(p, c.getItensCupom());

                } else {
                    p.append(this.separator + "02");
                    p.append(this.separator + c.getNumeroDoc().toString());
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator);
                    p.append(this.separator + this.endOfRegister);
                }
                // The C460 is counted in both branches, so cancelled coupons still add to the
                // totals.
                cont.soma1("C460");
            }
        }
    }

    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(this.separator + "C470");
                p.append(this.separator + r.getCodItem().toString());
                p.append(this.separator + form.formatNumber(r.getQuantidade(), 3));
                p.append(this.separator);
                p.append(this.separator + r.getUnidMedida());
                p.append(this.separator + form.formatNumber(r.getValorItem(), 2));
                p.append(this.separator + r.getIncidenciaIcms());
                p.append(this.separator + form.formatStringClear(r.getCfop()));
                // A null or non-positive ICMS rate writes "0", while null or non-positive PIS and
                // COFINS leave their fields empty.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0.0) {
                    p.append(this.separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(this.separator + "0");
                }
                if (r.getValorPis() != null && r.getValorPis() > 0.0) {
                    p.append(this.separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(this.separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0.0) {
                    p.append(this.separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(this.separator);
                }
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C470");
            }
        }
    }

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(this.separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A four-character CST keeps its last three characters, e.g. "0102" becomes "102";
                // other lengths pass unchanged.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(this.separator + form.clearString(cst));
                
                p.append(this.separator + form.formatStringClear(r.getCfop()));

                // This list is compared with the untrimmed, uncut CST, so a four-character value
                // never matches it and takes the else branch.
                if (r.getIncidenciaIcms().equals("030") 
                        || r.getIncidenciaIcms().equals("130")
                        || r.getIncidenciaIcms().equals("230")
                        || r.getIncidenciaIcms().equals("040")
                        || r.getIncidenciaIcms().equals("140")
                        || r.getIncidenciaIcms().equals("240")
                        || r.getIncidenciaIcms().equals("041")
                        || r.getIncidenciaIcms().equals("141")
                        || r.getIncidenciaIcms().equals("241")
                        || r.getIncidenciaIcms().equals("050") 
                        || r.getIncidenciaIcms().equals("150")
                        || r.getIncidenciaIcms().equals("250")
                        || r.getIncidenciaIcms().equals("060")
                        || r.getIncidenciaIcms().equals("160")
                        || r.getIncidenciaIcms().equals("260")) {
                    // For the CSTs listed, rate, base and ICMS are written as "0" and only the
                    // operation value is kept.
                    p.append(this.separator + "0");
                    p.append(this.separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(this.separator + "0"); //BC ICMS
                    p.append(this.separator + "0"); //ICMS
                } else {
                    p.append(this.separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(this.separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(this.separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(this.separator + form.formatNumber(r.getValorIcms(), 2));
                }
                p.append(this.separator);
                p.append(this.separator + this.endOfRegister);
                cont.soma1("C490");
            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        // The gate uses equals on a boxed Short, so a null flag throws; with any value other than
        // 1 no C190 or C191 is written.
        if (vo.getGerarBlocoC190().equals(((short) 1))) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(this.separator + "C190");
                String cst = r.getIncidenciaIcms();
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(this.separator + form.clearString(cst));
                p.append(this.separator + form.clearString(r.getCfop()));
                p.append(this.separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(this.separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(this.separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(this.separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(this.separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(this.separator + form.formatNumber(r.getValorIcmsST(), 2));
                // A zero or negative non-taxed value is written as 0.00; a null value throws on
                // unboxing.
                if (r.getValorNaoTribIcms() > 0.00) {
                    p.append(this.separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(this.separator + form.formatNumber(0.00, 2));
                }
                p.append(this.separator + form.formatNumber(r.getValorIpi(), 2));
                if (r.getObservacoesLv() != null) {
                    p.append(this.separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(this.separator);
                }

                p.append(this.separator + this.endOfRegister);
                cont.soma1("C190");
                // C191 follows its own C190 and is written only when at least one FCP amount is
                // above zero.
                writterC191(p, r.getRegC191());
            }
        }
    }
    
    private void writterC191(PrintWriter p, RegC191 r){
        if(r != null && (r.getValorFCP() > 0.00 || r.getValorFCPST() > 0.00 || r.getValorFCPSTRet() > 0.00)){
            p.append(this.separator + "C191");
            p.append(this.separator + form.formatNumber(r.getValorFCP(), 2));
            p.append(this.separator + form.formatNumber(r.getValorFCPST(), 2));
            p.append(this.separator + form.formatNumber(r.getValorFCPSTRet(), 2));
            p.append(this.separator + this.endOfRegister);
            cont.soma1("C191");            
        }        
    }

}
