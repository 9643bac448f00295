package selverio.service.impl.spedfiscal.versao008;

import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao008.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao008.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter008 {

    private SpedFormat008 form = new SpedFormat008();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    /**
     * Writes block E to a new temp file and returns it; the caller owns the file and must delete
     * it. Registers are appended in file order and each one is counted in cont, so the E990 total
     * written at the end only matches if every writer calls soma1 once per line.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);

        // Block E cannot be built without at least one ICMS apuracao for the period, so the whole
        // export stops here before the file is opened. An empty ST list is allowed and simply
        // writes no E200 groups.
        if (apuracoesIcms == null || apuracoesIcms.isEmpty()) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        PrintWriter p = new PrintWriter(f);
        // Always true here, so E001 is always written with the indicator 0.
        boolean comDados = true;
        writterE001(p, comDados);
        // Each ICMS apuracao opens its own E100 group, and its child registers must follow it in
        // this fixed order: E110, E111, E112, E113, E115, E116.
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE112(p, ap);
            writterE113(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        // One E200 group per ST apuracao, keyed by the apuracao's state abbreviation, with
        // children in the order E210, E220, E230, E240, E250.
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE230(p, ap);
            writterE240(p, ap);
            writterE250(p, ap);
        }
        // Bloco E IPI records (E500 to E530) are written only when the company's tipo code is 2
        // and its IPI indicator code is not 5; otherwise the block goes straight from the ICMS
        // records to E990.
        if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) {
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(p, dataIn, dataFim, ap);
                    // The same E510 list, queried once for the whole period, is written under
                    // every E500; with more than one IPI apuracao the E510 lines repeat under each
                    // one and are counted again each time.
                    writterE510(p, consolidacaoIpi);
                    writterE520(p, ap);
                    writterE530(p, ap);
                }
            }
        }

        // E990 is written last so its count covers every block E line written above.
        writterE990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * The period dates go out through form.formatDate, so E100 uses the same date layout as every
     * other register in the file.
     */
    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);

        cont.soma1("E100");
    }

    /**
     * A null list writes nothing. Each element must be a RegE510, or the cast fails partway
     * through and leaves a partial file.
     */
    private void writterE510(PrintWriter p, List consolidacoes) {
        if (consolidacoes != null) {
            for (Object o : consolidacoes) {
                RegE510 r = (RegE510) o;
                p.append(separator + "E510");
                p.append(separator + form.clearString(r.getCodCfop()));
                p.append(separator + form.clearString(r.getCodIncidenciaIpi()));
                p.append(separator + form.formatNumber(r.getValorContabil()));
                p.append(separator + form.formatNumber(r.getValorBCIpi()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
                p.append(separator + endOfRegister);
                cont.soma1("E510");
            }
        }
    }

    private void writterE520(PrintWriter p, ApuracaoIPI a) {
        p.append(separator + "E520");
        p.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        p.append(separator + form.formatNumber(a.getVrDebito()));
        p.append(separator + form.formatNumber(a.getVrCredito()));
        p.append(separator + form.formatNumber(a.getVrOutroDebito()));
        p.append(separator + form.formatNumber(a.getVrOutroCredito()));
        p.append(separator + form.formatNumber(a.getSaldoCredor()));
        p.append(separator + form.formatNumber(a.getSaldoDevedor()));
        p.append(separator + endOfRegister);
        cont.soma1("E520");
    }

    private void writterE530(PrintWriter p, ApuracaoIPI a) {
        for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
            p.append(separator + "E530");
            p.append(separator + ap.getTipoAjuste().toString());
            p.append(separator + form.formatNumber(ap.getValorAjuste()));
            p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                // Optional fields still get their separator, so the column positions stay fixed
                // when the value is absent.
                p.append(separator);
            }
            if (ap.getNumeroDoc() != null) {
                p.append(separator + ap.getNumeroDoc());
            } else {
                p.append(separator);
            }
            // The description has XML special characters removed and is then passed to
            // formatString with a limit of 254.
            p.append(separator + form.formatString(ToolString.clearSpecialCharacXML(ap.getDescricao()), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // A tipo apuracao code of 3 is written as indicator 0; every other code is written as 1.
        if (ap.getTipoApuracao().shortValue() == 3) {
            p.append(separator + "0");
        } else {
            p.append(separator + "1");
        }
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);

        cont.soma1("E500");
    }

    private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
        p.append(separator + "E200");
        p.append(separator + form.formatStringClear(uf));
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);

        cont.soma1("E200");
    }

    private void writterE220(PrintWriter p, ApuracaoICMS ap) {
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            p.append(separator + "E220");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);

            cont.soma1("E220");
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        // The movement indicator is fixed at 1 for every E210 written.
        p.append(separator + String.valueOf(1));
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // Two columns of E210 are always written as zero.
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are added together into one column. For example, 10.00
        // plus 2.50 is written as 12.50.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(0.0, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // The amount to collect is the debit balance less deductions. For example, 100.00 minus
        // 30.00 gives 70.00. No floor at zero is applied here.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);

        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // comDados true writes 0, false writes 1, so the flag is the inverse of the written digit.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);

        cont.soma1("E001");

    }

    private void writterE112(PrintWriter p, ApuracaoICMS ap) {
        // Both E111 and E112 read the same adjustment list: E111 writes one line per adjustment,
        // and E112 writes one line per process item under each adjustment.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E112");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E112");
            }
        }
    }

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");
        }
    }

    private void writterE230(PrintWriter p, ApuracaoICMS ap) {
        // Uses the same adjustment list as E220, so the ST process lines mirror the adjustments
        // written there.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                p.append(separator + "E230");
                p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                p.append(separator + it.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + it.getProcessoFiscal().getDescricao());
                p.append(separator + it.getProcessoFiscal().getDescricaoComp());
                p.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    private void writterE115(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            p.append(separator + "E115");
            p.append(separator + a.getValoresDeclaratorios().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + a.getValoresDeclaratorios().getDescricao());
            p.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            // When there is no fiscal process, four empty fields are still written so the period
            // field stays in its column.
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // The reference period is written as month and year only, with no day, in the MMyyyy
            // layout.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
        // E250 repeats the E116 layout for the ST apuracao.
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E250");
            p.append(separator + a.getObriIcmsRecolher().getCodigo());
            p.append(separator + form.formatNumber(a.getValor(), 2));
            p.append(separator + form.formatDate(a.getDataVencimento()));
            p.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                p.append(separator + a.getProcessoFiscal().getNrProcesso());
                p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + a.getProcessoFiscal().getDescricao());
                p.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);

            cont.soma1("E250");
        }
    }

    private void writterC990(PrintWriter p) {
        // The closing register counts itself before the total is read, so the line count for block
        // C includes this C990 line.
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter p) {
        // Counted before reading the total, so the D990 line is part of the block D line count it
        // reports.
        cont.soma1("D990");
        p.append(separator + "D990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    private void writterRegD500(PrintWriter p, RegD500 r) {
        // Documentos cancelados (02) ou cancelados extemporaneos (03) saem apenas com a identificacao
        if (r.getCodSituacaoDoc().equalsIgnoreCase("02")
                || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            p.append(separator);
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator + endOfRegister);

        } else {
            p.append(separator + "D500");
            p.append(separator + "0");
            p.append(separator + "1");
            // The participant id is parsed from a string, so a non-numeric id throws here.
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            p.append(separator + r.getCodModDocFiscal());
            p.append(separator + r.getCodSituacaoDoc());
            p.append(separator + r.getSerie());
            p.append(separator);
            p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            p.append(separator + form.formatNumber(0.0, 2));
            p.append(separator + form.formatNumber(0.0, 2));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorICMS(), 2));
            if (r.getObsFaturamento() != null) {
                p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                // Each observation is registered only once, on its first use, keyed by identifier,
                // and the list keeps the order in which observations first appear.
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));

            if (r.getPlanoConta() != null) {
                p.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                p.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                p.append(separator + r.getCodTipoAssinante());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            // D590 lines for this document are written right after its D500, and only for
            // documents that are not cancelled.
            writterRegD590(p, r.getLivrosFiscais());
        }
        // The count is added after any D590 lines, but this adds only the single D500 line.
        cont.soma1("D500");
    }

}
