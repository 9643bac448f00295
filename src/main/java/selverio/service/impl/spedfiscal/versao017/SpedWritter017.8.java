package selverio.service.impl.spedfiscal.versao017;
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
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao017.model2.bloco1.Reg1601;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1601;
import selverio.service.impl.spedfiscal.versao017.util.bloco1.UtilBDSpedFiscalBloco1700;

public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    /**
     * Each hash map keys the same id that its list records, giving de-duplication plus insertion
     * order for the later reference registers.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<>();

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException, ExceptionService {
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);

        // Always true here, so the 1001 opening always reports that the block contains data.
        boolean comDados = true;

        //Abertura do Bloco 1
        writter1001(p, comDados);

        //registro 1010
        writter1010(p, vo.getOutrasInfSped());

        // Each optional register is written only when its flag is exactly 1; a null flag throws
        // NullPointerException here, and 1010 already unboxes all of these flags the same way.
        if (vo.getOutrasInfSped().getReg1100().equals((short) 1)) {
            writter1100(p, vo);
        }

        if (vo.getOutrasInfSped().getReg1200().equals((short) 1)) {
            writter1200(p, vo);
        }

        if (vo.getOutrasInfSped().getReg1300().equals((short) 1)) {

            // Both 1300 and 1350 are built and written when the 1300 flag is set; 1350 has no flag
            // of its own.
            Bloco1 bloco1300 = createBlock1300(vo);
            writter1300(p, bloco1300.getReg1300());

            Bloco1 bloco1350 = createBlock1350(vo);
            writter1350(p, bloco1350.getReg1350());

            // Products and units referenced by 1300 are gathered into the shared lists, first
            // occurrence wins, so later blocks emitting 0200/0190 see each code once and in
            // first-seen order.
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

        // 1900 is written whenever data exists for the period, independent of any flag in 1010.
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(p, bloco1900);
        }

        //1990- totalizador
        writter1990(p);

        // Flush and close must come before the file is returned so the caller reads the complete
        // content; an exception before this point leaves the writer open.
        p.flush();
        p.close();

        return f;
    }

    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        // Field order follows the register layout, with 1250 written last; reordering these lines
        // changes the meaning of every following field.
        p.append(separator + ((outrasInfSped.getReg1100().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1200().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1300().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1390().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1400().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1500().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1601().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1700().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1800().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1960().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1970().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1980().shortValue() == 1) ? "S" : "N"));
        p.append(separator + ((outrasInfSped.getReg1250().shortValue() == 1) ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }

    private void writter1600(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1600() != null && !bloco1.getReg1600().isEmpty()) {

            for (Object o : bloco1.getReg1600()) {
                Reg1600 r = (Reg1600) o;

                p.append(separator + "1600");
                p.append(separator + form.formatNumberLong(r.getIdParticipante()));
                p.append(separator + form.formatNumber(r.getTotalCredito(), 2));
                p.append(separator + form.formatNumber(r.getTotalDebito(), 2));

                p.append(separator + endOfRegister);
                cont.soma1("1600");

            }
            // Participants are merged only when at least one 1600 line exists; getParticipantes
            // must then be non-null.
            for (Object o : bloco1.getParticipantes()) {
                Reg150 r = (Reg150) o;
                if (!hashPessoas.containsKey(r.getIdPessoa())) {
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }

            }
        }
    }

    private void writter1601(PrintWriter p, Bloco1 bloco1) {
        if (bloco1.getReg1601() != null && !bloco1.getReg1601().isEmpty()) {

            for (Object o : bloco1.getReg1601()) {
                Reg1601 r = (Reg1601) o;

                p.append(separator + "1601");
                // A missing participant id leaves an empty field rather than omitting it, so the
                // column positions stay fixed.
                if (r.getIdParticipanteInstituicaoPagamento() != null) {
                    p.append(separator + form.formatNumberLong(r.getIdParticipanteInstituicaoPagamento()));
                } else {
                    p.append(separator);
                }

                if (r.getIdParticipanteIntermediador() != null) {
                    p.append(separator + form.formatNumberLong(r.getIdParticipanteIntermediador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + form.formatNumber(r.getValorTotalVendaPrestacaoServicos(), 2));
                p.append(separator + form.formatNumber(r.getValorTotalIss(), 2));
                p.append(separator + form.formatNumber(r.getValorTotalOutros(), 2));

                p.append(separator + endOfRegister);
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

    private void writter1990(PrintWriter p) {
        // 1990 is counted before its total is read, so the line count for block 1 includes the
        // 1990 line itself.
        cont.soma1("1990");
        p.append(separator + "1990");
        //pega acumulo até o último 199x,9999
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);
    }

    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        // 9990 is not counted here before the total is read, unlike 1990, so any 9990 line must be
        // counted by the caller before or after this call.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Bloco C
    private HashSet observacoesLancFiscal = new HashSet();
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    /**
     * Shared counter across blocks; every writer adds its register code after writing, and the
     * totals lines read from it.
     */
    private ContadorRegistros cont = new ContadorRegistros();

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
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;

            p.append(separator + "C405");
            p.append(separator + form.formatDate(r.getDataMovimento()));
            p.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            p.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            p.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            p.append(separator + form.formatNumber(r.getValorTotalGeral(), 2));
            p.append(separator + form.formatNumber(r.getValorVendaBruta(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C405");
            // Children follow their parent C405 immediately, in the order C410, C420 with its C425
            // items, C460 with its C470 items, then C490, so the file nests them under the right
            // reduction.
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());

        }
    }

    private void writterRegC410(PrintWriter p, RegC410 r) {
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
                // A null PIS or COFINS value is written as zero formatted to two decimals instead
                // of an empty field.
                p.append(separator + form.formatNumber(0.0, 2));
            }
            if (r.getVrCofins() != null) {
                p.append(separator + form.formatNumber(r.getVrCofins(), 2));
            } else {
                p.append(separator + form.formatNumber(0.0, 2));
            }
            p.append(separator + endOfRegister);
            cont.soma1("C410");
        }
    }

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {

        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(separator + "C420");
                p.append(separator + r.getCodigoTotalizador());
                p.append(separator + form.formatNumber(r.getValor(), 2));
                if (r.getNrTotalizador() != null) {
                    p.append(separator + r.getNrTotalizador());
                } else {
                    p.append(separator);
                }

                if (r.getDescricao() != null) {
                    p.append(separator + r.getDescricao());
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C420");

                if (r.getItens() != null) {
                    writterRegC425(p, r.getItens());
                }

            }
        }

    }

    private void writterRegC425(PrintWriter p, List<RegC425> itens) {
        for (Object o : itens) {
            RegC425 r = (RegC425) o;

            p.append(separator + "C425");
            p.append(separator + form.formatNumberLong(r.getIdProduto()));
            // Quantity uses three decimals while the money fields below use the formatter's
            // default precision.
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getValorTotal()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + endOfRegister);
            cont.soma1("C425");
        }
    }

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {

        if (cupons != null) {
            for (Object o : cupons) {

                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());

                // Only a cancelled flag of 0 yields a full "00" record with items; any other value
                // writes a "02" record holding just the document number and eight empty fields,
                // and emits no C470 lines.
                if (c.getCancelado().shortValue() == (short) 0) {

                    p.append(separator + "00");
                    p.append(separator + c.getNumeroDoc().toString());
                    p.append(separator + form.formatDate(c.getDataEmissao()));
                    p.append(separator + form.formatNumber(c.getValorTotal(), 2));
                    if (c.getValorPis() != null) {
                        p.append(separator + form.formatNumber(c.getValorPis(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0.0, 2));
                    }
                    if (c.getValorCofins() != null) {
                        p.append(separator + form.formatNumber(c.getValorCofins(), 2));
                    } else {
                        p.append(separator + form.formatNumber(0.0, 2));
                    }
                    // The CPF/CNPJ is written only when its trimmed length is 11 or 14 and it is
                    // not all zeros; the zero check compares the untrimmed value, so a zero string
                    // padded with spaces still passes.
                    if (c.getCpfCnpj() != null && ((c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) && (!c.getCpfCnpj().equals("00000000000") && !c.getCpfCnpj().equals("00000000000000")))) {
                        p.append(separator + c.getCpfCnpj());
                    } else {
                        p.append(separator);
                    }
                    if (c.getNomeCliente() != null) {
                        p.append(separator + form.formatString(c.getNomeCliente(), 60));
                    } else {
                        p.append(separator);
                    }

                    p.append(separator + endOfRegister);

                    writterReg470(p, c.getItensCupom());

                } else {
                    p.append(separator + "02");
                    p.append(separator + c.getNumeroDoc().toString());
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + endOfRegister);
                }
                // Counted once per coupon in both branches, after the line is written, so the C460
                // total matches the lines output whatever the status.
                cont.soma1("C460");

            }
        }

    }

    private void writterReg470(PrintWriter p, List<RegC470> itens) {

        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator + "C470");

                p.append(separator + r.getCodItem().toString());
                p.append(separator + form.formatNumber(r.getQuantidade(), 3));
                // This field is always left empty.
                p.append(separator);
                p.append(separator + r.getUnidMedida());
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // A null or non-positive ICMS rate is written as a bare "0"; a non-positive PIS or
                // COFINS value below becomes an empty field instead.
                if (r.getAliquotaIcms() != null && r.getAliquotaIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                } else {
                    p.append(separator + "0");
                }
                if (r.getValorPis() != null && r.getValorPis() > 0) {
                    p.append(separator + form.formatNumber(r.getValorPis(), 2));
                } else {
                    p.append(separator);
                }
                if (r.getValorCofins() != null && r.getValorCofins() > 0) {
                    p.append(separator + form.formatNumber(r.getValorCofins(), 2));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("C470");

            }
        }

    }

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {

        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                String cst = r.getIncidenciaIcms();
                // A four-character code drops its first character and keeps the last three, e.g.
                // "0060" becomes "060"; codes of other lengths pass through unchanged apart from
                // clearString.
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.formatStringClear(r.getCfop()));

                // The exemption test below compares the raw incidence code, not the trimmed cst,
                // so a four-character code never matches these three-character values and takes
                // the taxed branch.
                if (!r.getIncidenciaIcms().equals("030") && !r.getIncidenciaIcms().equals("130")
                        && !r.getIncidenciaIcms().equals("230") && !r.getIncidenciaIcms().equals("040")
                        && !r.getIncidenciaIcms().equals("140") && !r.getIncidenciaIcms().equals("240")
                        && !r.getIncidenciaIcms().equals("041") && !r.getIncidenciaIcms().equals("141")
                        && !r.getIncidenciaIcms().equals("241") && !r.getIncidenciaIcms().equals("050")
                        && !r.getIncidenciaIcms().equals("150") && !r.getIncidenciaIcms().equals("250")
                        && !r.getIncidenciaIcms().equals("060") && !r.getIncidenciaIcms().equals("160")
                        && !r.getIncidenciaIcms().equals("260")) {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                } else {
                    // For the listed codes the rate, tax base and ICMS value are written as a
                    // literal "0", while the operation value is still reported.
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");

                }
                // An empty trailing field is written before the end of the register, so each C490
                // line keeps the same field count whichever branch ran.
                p.append(separator);
                p.append(separator + endOfRegister);
                cont.soma1("C490");

            }
        }
    }

    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {

        // The whole C190 list is skipped unless the flag is exactly 1; when it is set the list
        // must be non-null.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                String cst = r.getIncidenciaIcms();
                if (cst.trim().length() == 4) {
                    cst = cst.substring(1, 4);
                }
                p.append(separator + form.clearString(cst));
                p.append(separator + form.clearString(r.getCfop()));
                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                // getValorNaoTribIcms is compared directly, so it must not return null; negative
                // values are written as 0.00.
                if (r.getValorNaoTribIcms() > 0) {
                    p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                } else {
                    p.append(separator + form.formatNumber(0.0, 2));
                }
                p.append(separator + form.formatNumber(r.getValorIpi(), 2));

                if (r.getObservacoesLv() != null) {
                    p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C190");
                writterC191(p, r.getRegC191());
            }
        }

    }

    private void writterC191(PrintWriter p, RegC191 r) {
        // C191 is written only if at least one FCP amount is positive; all zero or negative values
        // produce no line, and a null RegC191 is ignored.
        if (r != null && (r.getValorFCP() > 0 || r.getValorFCPST() > 0 || r.getValorFCPSTRet() > 0)) {

            p.append(separator + "C191");

            p.append(separator + form.formatNumber(r.getValorFCP(), 2));
            p.append(separator + form.formatNumber(r.getValorFCPST(), 2));
            p.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));

            p.append(separator + endOfRegister);
            cont.soma1("C191");

        }
    }

}
