package selverio.service.impl.spedfiscal.versao011;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao011.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao011.util.bloco1.UtilBDSpedFiscalBloco1;

public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet(); // C195
    private HashSet bens = new HashSet();
    private HashSet centroCusto = new HashSet();
    //Controle
    private ContadorRegistros cont = new ContadorRegistros();
    //Controle de participantes
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterE110(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E110");
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroDebito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrCredito(), 2));
        p.append(separator + form.formatNumber(ap.getValorAjusteCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(ap.getVrEstornoDebito(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getValorIcmsRecolher(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        // The trailing separator before CRLF closes the last field, so every register line both
        // starts and ends with '|'.
        p.append(separator + endOfRegister);
        cont.soma1("E110");
    }

    private void writterE990(PrintWriter p) {
        // The E990 line counts itself, so soma1 runs before the count is read; moving it after the
        // append would report one line short.
        cont.soma1("E990");
        p.append(separator + "E990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('E')));
        p.append(separator + endOfRegister);
    }


    private void writterRegG990(PrintWriter p) {
        // Same as E990: G990 is counted before its own total is written so the closing line is
        // included.
        cont.soma1("G990");
        p.append(separator + "G990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('G')));
        p.append(separator + endOfRegister);
    }

    // BLOCO 1================================================================================

    private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo) throws IOException {
        // Each block goes to its own temp file, which the caller presumably joins; the file is not
        // deleted here.
        File f = File.createTempFile("sped_bloco_1", ".txt");
        PrintWriter p = new PrintWriter(f);
        boolean comDados = true;
        writter1001(p, comDados);
        writter1010(p, vo.getOutrasInfSped());
        // VERIFICAR SE PRECISA DO REG1600 - OPERAÇÕES COM CARTÃO DE CRÉDITO
        if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
            Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
            writter1600(p, bloco1);
        }
        //Registro 1900
        Bloco1 bloco1900 = new UtilBDSpedFiscalBloco1().getReg1900(dataIn, dataFim, emp);
        // The 1900 registers are written only when the query returns something; a null or empty
        // result leaves the block with just 1001, 1010, an optional 1600 and 1990.
        if (bloco1900 != null && !bloco1900.getReg1900().isEmpty()) {
            writter1900(p, bloco1900);
        }
        // 1990 must be the last line of the block because its total covers every '1' register
        // counted before it.
        writter1990(p);
        // The file is flushed and closed before it is returned so the caller sees every line; an
        // exception before this point leaves the writer open and the temp file partly written.
        p.flush();
        p.close();
        return f;
    }


    private void writter1001(PrintWriter p, boolean comDados) {
        p.append(separator + "1001");
        // comDados true writes "0" and false writes "1", so the flag is inverted when it becomes
        // the field value.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("1001");
    }

    private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
        p.append(separator + "1010");
        // Each flag maps 1 to "S" and any other value to "N"; a null flag throws on shortValue, so
        // every Reg1xxx flag must be set.
        p.append(separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
        p.append(separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
        p.append(separator + endOfRegister);
        cont.soma1("1010");
    }


    /**
     * Lines are written only for a non-empty list; participants are collected only in that case
     * too, so an empty 1600 list adds nobody.
     */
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
            // Participants are deduplicated by id: the first Reg150 seen for an id is kept in
            // hashPessoas, and pessoas keeps insertion order so each id appears once.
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
        // 1990 is counted before reading the block total so it includes itself; 1001, 1010, 1600
        // and 1900 lines written earlier are already in the count.
        cont.soma1("1990");
        p.append(separator + "1990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('1')));
        p.append(separator + endOfRegister);

    }

    /**
     * Unlike E990, G990 and 1990, this method never calls soma1, so the 9990 line is not added to
     * the counter before the '9' total is read.
     */
    private void writterReg9990(PrintWriter p) {
        p.append(separator + "9990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('9')));
        p.append(separator + endOfRegister);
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

    //BLOCO C EXTRA 400
    //400 ECF
    private void writterRegC400(PrintWriter p, RegC400 r) {
        p.append(separator + "C400");
        p.append(separator + r.getModeloDocFiscal());
        p.append(separator + r.getModeloECF());
        p.append(separator + r.getSerieECF());
        p.append(separator + r.getIdImpressora().toString());
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    //405 REDUCOES ECF

    private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
        // Each C405 is followed right away by its children C410, C420/C425, C460/C470 and C490, so
        // they stay nested under the reduction they belong to.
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
            writterRegC410(p, r.getPisCofins());
            writterRegC420(p, r.getTotalizadoresParciais());
            writterRegC460(p, r.getCuponsFiscais());
            writterRegC490(p, r.getLivrosFiscais());
        }
    }

    //410 PIS COFINS

    private void writterRegC410(PrintWriter p, RegC410 r) {
        // A null PIS/COFINS record writes no C410 line at all, while a null value inside it is
        // written as 0 with two decimals.
        if (r != null) {
            p.append(separator + "C410");
            if (r.getVrPis() != null) {
                p.append(separator + form.formatNumber(r.getVrPis(), 2));
            } else {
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

    // 420 TOTALIZADORES PARCIAIS

    private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
        if (totalizadores != null) {
            for (Object o : totalizadores) {
                RegC420 r = (RegC420) o;
                p.append(separator + "C420");
                p.append(separator + r.getCodigoTotalizador());
                p.append(separator + form.formatNumber(r.getValor(), 2));
                // Null optional fields still add a separator, so the field count stays fixed and
                // the positions of later fields do not shift.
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
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            // The amounts below call formatNumber with no decimal count, unlike the other
            // registers, so their scale comes from SpedFormat011's default.
            p.append(separator + form.formatStringClear(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getValorTotal())); //valor_total do item
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + endOfRegister); // separador e final do item
            cont.soma1("C425");

        }

    }

    //C460

    private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
        if (cupons != null) {
            for (Object o : cupons) {
                RegC460 c = (RegC460) o;
                p.append(separator + "C460");
                p.append(separator + c.getCodModDocFiscal());
                // 00 - NORMAL, 02 - DOCUMENTO CANCELADO
                if (c.getCancelado().shortValue() == 0) {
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
                    // VALIDAR CPF CPNJ
                    if (c.getCpfCnpj() != null &&
                            (c.getCpfCnpj().trim().length() == 14 || c.getCpfCnpj().trim().length() == 11) &&
                            !(c.getCpfCnpj().equals("00000000000") ||
                                    c.getCpfCnpj().equals("00000000000000"))) {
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
                    // Items go right after their C460 line; cancelled documents get no C470
                    // children.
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
                // The C460 line is counted once in either branch, but its C470 lines are counted
                // inside writterReg470.
                cont.soma1("C460");
            }
        }
    }

    // REG 470

    private void writterReg470(PrintWriter p, List<RegC470> itens) {
        if (itens != null) {
            for (Object o : itens) {
                RegC470 r = (RegC470) o;
                p.append(separator + "C470");
                p.append(separator + r.getCodItem().toString());
                p.append(separator + form.formatNumber(r.getQuantidade(), 3));
                // This empty field is always written between quantity and unit.
                p.append(separator);
                p.append(separator + r.getUnidMedida());
                p.append(separator + form.formatNumber(r.getValorItem(), 2));
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                // A missing or non-positive rate is written as a bare "0", not "0,00"-style
                // formatted output, while PIS and COFINS are left empty in that case.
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

    //REG 490 ============================================================================

    private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
        if (livrosFiscais != null) {
            for (Object o : livrosFiscais) {
                RegC490 r = (RegC490) o;
                p.append(separator + "C490");
                p.append(separator + r.getIncidenciaIcms());
                p.append(separator + form.formatStringClear(r.getCfop()));
                //VERIFICAR OS CASOS EM QUE VAI UTIZAR ALIQUOTA RESUMINDO O 0 JA QUE OS CSTS SÃO 040 30 140 ETC, NÃO POSSUEM AQUOTA.
                if (r.getIncidenciaIcms().equals("030") ||
                        r.getIncidenciaIcms().equals("130") ||
                        r.getIncidenciaIcms().equals("230") ||
                        r.getIncidenciaIcms().equals("040") ||
                        r.getIncidenciaIcms().equals("140") ||
                        r.getIncidenciaIcms().equals("240") ||

                        r.getIncidenciaIcms().equals("041") ||
                        r.getIncidenciaIcms().equals("141") ||
                        r.getIncidenciaIcms().equals("241") ||
                        r.getIncidenciaIcms().equals("050") ||
                        r.getIncidenciaIcms().equals("150") ||
                        r.getIncidenciaIcms().equals("250") ||
                        r.getIncidenciaIcms().equals("060") ||
                        r.getIncidenciaIcms().equals("160") ||
                        r.getIncidenciaIcms().equals("260")) {
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + "0");
                    p.append(separator + "0");
                } else {
                    p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                    p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                    p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                }

                p.append(separator); //Campo COD_OBS vazio
                p.append(separator + endOfRegister);
                cont.soma1("C490");
            }

        }
    }


    private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {
        // C190 lines are written only when the flag is exactly 1; otherwise the list is not even
        // read.
        if (vo.getGerarBlocoC190().equals((short) 1)) {
            for (Object o : regC190) {
                RegC190 r = (RegC190) o;
                p.append(separator + "C190");
                p.append(separator + form.clearString(r.getIncidenciaIcms()));
                p.append(separator + form.clearString(r.getCfop()));

                p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIcms(), 2));
                p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
                p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
                p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
                p.append(separator + form.formatNumber(r.getValorIpi(), 2));
                // The observation code is written only when present; a null leaves the field
                // empty.
                if (r.getObservacoesLv() != null) {
                    p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);
                cont.soma1("C190");
            }
        }
    }


    private void writterC195(PrintWriter p, List<RegC195> regC195) {
        for (RegC195 aux : regC195) {
            p.append(separator + "C195");
            p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
            p.append(separator
                    + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());
            p.append(separator + endOfRegister);
            cont.soma1("C195");
            // Each observation written here is kept in observacoesLancFiscal so other code can
            // list it later.
            observacoesLancFiscal.add(getObsNotasC195(aux));

            // C197 adjustments follow their own C195 line so each adjustment stays under its
            // observation.
            writterC197(p, aux.getAjustesLvFiscal());
        }

    }

    private void writterC197(PrintWriter p, List<RegC197> outras) {
        for (Object o : outras) {
            RegC197 r = (RegC197) o;
            p.append(separator + "C197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C197");
        }
    }

    private void writterD195(PrintWriter p, List<RegD190> regD190) {
        for (Object o : regD190) {
            RegD190 r = (RegD190) o;
            // Records with no D195 list are skipped; the D195 and D197 lines are counted as they
            // are written.
            if (r.getRegD195() != null) {
                for (RegD195 aux : r.getRegD195()) {
                    p.append(separator + "D195");
                    p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
                    // Unlike C195, the D195 text is written as-is, with no pipe or character
                    // cleanup.
                    p.append(separator + aux.getTextoObs());
                    p.append(separator + endOfRegister);
                    cont.soma1("D195");
                    writterD197(p, aux.getAjustesLvFiscal());
                }
            }
        }
    }

    private void writterD197(PrintWriter p, List<RegD197> outras) {
        for (Object o : outras) {
            RegD197 r = (RegD197) o;
            p.append(separator + "D197");
            p.append(separator + r.getCodTipoAjusteApIcms());
            p.append(separator + r.getDescricaoComp());
            if (r.getIdProduto() != null) {
                p.append(separator + form.clearString(r.getIdProduto().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
            p.append(separator + form.formatNumber(r.getVlrOutros(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("D197");
        }
    }

}
