package selverio.service.impl.spedfiscal.versao007;
import selverio.model.vo.AgrupamentoValorIpi;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.ValoresDecAPIcms;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao007.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter007 {

    private SpedFormat007 form = new SpedFormat007();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private void writterRegD500(PrintWriter writer, RegD500 r) {
        // situações 02 e 03: apenas os campos de identificação do documento
        if ((r.getCodSituacaoDoc().equalsIgnoreCase("02")) || (r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            writer.append(separator + "D500");
            writer.append(separator + "0");
            writer.append(separator + "1");
            writer.append(separator);
            writer.append(separator + r.getCodModDocFiscal());
            writer.append(separator + r.getCodSituacaoDoc());
            writer.append(separator + r.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            writer.append(separator + form.formatDate(r.getDataEmissao()));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            // The final separator closes the last empty field, so the record ends with "||" before
            // the line break.
            writer.append(separator + endOfRegister);

        } else {

            writer.append(separator + "D500");
            writer.append(separator + "0");
            writer.append(separator + "1");
            // getIdParticipante is boxed into a Long, so a null participant id fails here on the
            // full layout path; situations 02 and 03 never read it.
            writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
            writer.append(separator + r.getCodModDocFiscal());
            writer.append(separator + r.getCodSituacaoDoc());
            writer.append(separator + r.getSerie());
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
            writer.append(separator + form.formatDate(r.getDataEmissao()));
            writer.append(separator + form.formatDate(r.getDataEntSaida()));
            writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
            writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
            // Two value fields are always written as zero with two decimals, never taken from the
            // record.
            writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
            writer.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
            // When there is an observation, its identifier goes into the field and is registered
            // once for a later Reg450; the map prevents duplicates, while the list keeps
            // first-seen order.
            if (r.getObsFaturamento() != null) {
                writer.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
                if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                    Reg450 reg450 = new Reg450();
                    reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                    reg450.setDescricao(r.getObsFaturamento().getNome());
                    hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
                    observacoes.add(r.getObsFaturamento().getIdentificador());
                }
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(r.getValorPis(), 2));
            writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
            if (r.getPlanoConta() != null) {
                writer.append(separator + form.formatNumberLong(r.getPlanoConta()));
            } else {
                writer.append(separator);
            }
            if (r.getCodTipoAssinante() != null) {
                writer.append(separator + r.getCodTipoAssinante());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            // D590 children are written only on the full path, so cancelled-type documents (02 and
            // 03) never get analytic children.
            writterRegD590(writer, r.getLivrosFiscais());

        }
        // The D500 count is added for both branches, after any D590 lines written by the call
        // above.
        cont.soma1("D500");
    }

    private void writterC990(PrintWriter writer) {
        // The closing record counts itself first, so the total returned for block C includes the
        // C990 line.
        cont.soma1("C990");
        writer.append(separator + "C990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        writer.append(separator + endOfRegister);
    }

    private void writterD990(PrintWriter writer) {
        // As with C990, D990 counts itself before the D line total is read.
        cont.soma1("D990");
        writer.append(separator + "D990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        writer.append(separator + endOfRegister);
    }

    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        // Without at least one ICMS apuration nothing is written and the temp file is left empty,
        // because the exception replaces the return; the ST list may be empty, and then no E200
        // group is written.
        if (apuracoesIcms != null && !apuracoesIcms.isEmpty()) {
            PrintWriter writer = new PrintWriter(f);
            // E001 takes "0" when the block has data, so it is always "0" here, since this branch
            // runs only with a non-empty ICMS list.
            boolean comDados = true;
            writterE001(writer, comDados);

            for (Object o : apuracoesIcms) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Each ICMS apuration gets its own E100 with the same period dates, followed by
                // its children in the fixed order E110, E111, E112, E113, E115, E116; moving a
                // call changes the parent-child order of the file.
                writterE100(writer, dataIn, dataFim);
                writterE110(writer, ap);
                writterE111(writer, ap);
                writterE112(writer, ap);
                writterE113(writer, ap);
                writterE115(writer, ap);
                writterE116(writer, ap);
            }

            for (Object o : apuracoesIcmsST) {
                ApuracaoICMS ap = (ApuracaoICMS) o;
                // Unlike E100, the ST header carries the state code of the apuration, so one E200
                // group is written per ST apuration and state.
                writterE200(writer, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
                writterE210(writer, ap);
                writterE220(writer, ap);
                writterE230(writer, ap);
                writterE240(writer, ap);
                writterE250(writer, ap);
            }

            // IPI records E500 to E530 are written only when the company type code is 2 and the
            // IPI indicator is not 5; otherwise block E carries ICMS and ICMS-ST records only.
            if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5)) {
                List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
                for (Object o : apuracoesIpi) {
                    ApuracaoIPI ap = (ApuracaoIPI) o;
                    writterE500(writer, dataIn, dataFim, ap);
                    writterE510(writer, ap);
                    writterE520(writer, ap);
                    writterE530(writer, ap);
                }
            }
            // E990 must come last, after every E record has been counted, so that the line total
            // it writes includes them.
            writterE990(writer);
            // Flush and close only run on the success path; an exception thrown by a writer method
            // above leaves the PrintWriter open.
            writer.flush();
            writer.close();
        } else {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        return f;
    }

    private void writterE100(PrintWriter writer, Date dataIn, Date dataFim) {
        writer.append(separator + "E100");
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    private void writterE510(PrintWriter writer, ApuracaoIPI apuracaoIpi) {
        for (Object o : apuracaoIpi.getAgrupamentoValorIpi()) {
            AgrupamentoValorIpi a = (AgrupamentoValorIpi) o;
            writer.append(separator + "E510");
            // CFOP and incidence codes are passed through clearString before writing; values use
            // formatNumber without a decimal count, unlike the ICMS records.
            writer.append(separator + form.clearString(a.getCfop().getCodigo()));
            writer.append(separator + form.clearString(a.getIncidenciaIpi().getCodigo()));
            writer.append(separator + form.formatNumber(a.getValorContabil()));
            writer.append(separator + form.formatNumber(a.getBaseCalculo()));
            writer.append(separator + form.formatNumber(a.getValorIpi()));
            writer.append(separator + endOfRegister);
            cont.soma1("E510");
        }
    }

    private void writterE520(PrintWriter writer, ApuracaoIPI a) {
        writer.append(separator + "E520");
        writer.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
        writer.append(separator + form.formatNumber(a.getVrDebito()));
        writer.append(separator + form.formatNumber(a.getVrCredito()));
        writer.append(separator + form.formatNumber(a.getVrOutroDebito()));
        writer.append(separator + form.formatNumber(a.getVrOutroCredito()));
        writer.append(separator + form.formatNumber(a.getSaldoCredor()));
        writer.append(separator + form.formatNumber(a.getSaldoDevedor()));
        writer.append(separator + endOfRegister);
        cont.soma1("E520");
    }

    private void writterE530(PrintWriter writer, ApuracaoIPI a) {
        for (Object o : a.getAjustesApuracaoIpi()) {
            AjusteApuracaoIpi ap = (AjusteApuracaoIpi) o;
            writer.append(separator + "E530");
            // The adjustment type is written through toString, so a null type fails here instead
            // of leaving the field empty.
            writer.append(separator + ap.getTipoAjuste().toString());
            writer.append(separator + form.formatNumber(ap.getValorAjuste()));
            writer.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
            // When the origin indicator is missing, the field stays empty but its separator is
            // still written, keeping later fields in position.
            if (ap.getIndicadorOrigemIpi() != null) {
                writer.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                writer.append(separator);
            }
            writer.append(separator + ap.getNumeroDoc());
            writer.append(separator + ap.getDescricao());
            writer.append(separator + endOfRegister);
            cont.soma1("E530");
        }
    }

    private void writterE500(PrintWriter writer, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        writer.append(separator + "E500");
        // Apuration type 3 maps to indicator "0"; every other type, including unknown ones, maps
        // to "1".
        if (ap.getTipoApuracao().shortValue() == 3) {
            writer.append(separator + "0");
        } else {
            writer.append(separator + "1");
        }
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E500");
    }

    private void writterE200(PrintWriter writer, Date dataIn, Date dataFim, String uf) {
        writer.append(separator + "E200");
        writer.append(separator + form.formatStringClear(uf));
        writer.append(separator + form.formatDate(dataIn));
        writer.append(separator + form.formatDate(dataFim));
        writer.append(separator + endOfRegister);
        cont.soma1("E200");
    }

    private void writterE220(PrintWriter writer, ApuracaoICMS ap) {
        // E220 writes the same adjustment list as E111 for each ST apuration, with values
        // formatted without a decimal count.
        for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
            writer.append(separator + "E220");
            writer.append(separator + a.getTipoAjusteApIcms().getCodigo());
            writer.append(separator + a.getDescricaoCompl());
            writer.append(separator + form.formatNumber(a.getValorAjuste()));
            writer.append(separator + endOfRegister);
            cont.soma1("E220");
        }
    }

    private void writterE210(PrintWriter writer, ApuracaoICMS ap) {
        writer.append(separator + "E210");
        // The ST movement indicator is always written as 1.
        writer.append(separator + String.valueOf(1));
        writer.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        writer.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        writer.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        writer.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // This field and the one after the combined debit are always zero.
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals are added into one field, e.g. 100.00 + 25.50 gives
        // 125.50.
        writer.append(separator + form.formatNumber(Double.valueOf(ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue()), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(0.0), 2));
        writer.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        writer.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // The balance to pay is the debit balance minus deductions, e.g. 1000.00 - 150.00 gives
        // 850.00; it is not clamped, so deductions above the balance give a negative value.
        writer.append(separator + form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));

        writer.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        writer.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "E001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter writer, ApuracaoICMS ap) {
        // E112 and E230 write one line per process item of every adjustment, so an adjustment
        // without items adds no lines.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                writer.append(separator + "E112");
                writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                writer.append(separator + it.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + it.getProcessoFiscal().getDescricao());
                writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
                writer.append(separator + endOfRegister);
                cont.soma1("E112");
            }
        }
    }

    private void writterE111(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            writer.append(separator + "E111");
            writer.append(separator + a.getTipoAjusteApIcms().getCodigo());
            writer.append(separator + a.getDescricaoCompl());
            writer.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E111");
        }
    }

    private void writterE230(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsProc()) {
                ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
                writer.append(separator + "E230");
                writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
                writer.append(separator + it.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + it.getProcessoFiscal().getDescricao());
                writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
                writer.append(separator + endOfRegister);
                cont.soma1("E230");
            }
        }
    }

    private void writterE115(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getValoresDeclaratorios()) {
            ValoresDecAPIcms a = (ValoresDecAPIcms) o;
            writer.append(separator + "E115");
            writer.append(separator + a.getValoresDeclaratorios().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + a.getValoresDeclaratorios().getDescricao());
            writer.append(separator + endOfRegister);
            cont.soma1("E115");
        }
    }

    private void writterE116(PrintWriter writer, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            writer.append(separator + "E116");
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            writer.append(separator + a.getCodigoRecolhimento());
            // Without a fiscal process, four empty fields keep the period in the last position;
            // with one, a null process type fails on getCodigo.
            if (a.getProcessoFiscal() != null) {
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            // The reference period uses month and year only, e.g. March 2024 becomes 032024.
            writer.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter writer, ApuracaoICMS ap) {
        // E250 repeats the E116 layout for the ST apuration's obligations, with the same
        // empty-field rule when no process is linked.
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            writer.append(separator + "E250");
            writer.append(separator + a.getObriIcmsRecolher().getCodigo());
            writer.append(separator + form.formatNumber(a.getValor(), 2));
            writer.append(separator + form.formatDate(a.getDataVencimento()));
            writer.append(separator + a.getCodigoRecolhimento());
            if (a.getProcessoFiscal() != null) {
                writer.append(separator + a.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + a.getProcessoFiscal().getDescricao());
                writer.append(separator + a.getProcessoFiscal().getDescricaoComp());
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E250");
        }
    }

}
