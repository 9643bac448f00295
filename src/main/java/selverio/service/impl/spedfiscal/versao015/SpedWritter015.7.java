package selverio.service.impl.spedfiscal.versao015;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.Cte;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsDoc;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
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
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao015.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Builds the E block of a SPED Fiscal text file: every register line starts with the separator,
 * writes its fields each prefixed by the separator, ends with a trailing separator plus CRLF, and
 * is counted in cont under its register code.
 */
public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    /**
     * CRLF ends every register, so a line reads "|E100|date|date|" followed by CRLF.
     */
    private String endOfRegister = "\r\n";            // fim do registro.
    private char separator = '|';                    // separador de campos.
    /**
     * Per-register line counts, bumped once per written line; E990 is written from them, so any
     * line written without soma1 leaves the totals short.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Keyed by the person identifier; E113 uses it so each person gets one Reg150 however many
     * adjustment documents cite them.
     */
    private HashMap hashPessoas = new HashMap();
    /**
     * Holds those same identifiers in first-seen order, next to the map.
     */
    private List pessoas = new ArrayList();

    /**
     * Writes E001 through E990 to a new temp file and returns it; deleting the file is left to the
     * caller.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal,
            OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");
        // ICMS is required and checked first; the ST list is never checked, so an empty ST result
        // just writes no E200 group.
        List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);
        if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        } else if (gerarApuracaoIcmsDifal == 1) {
            if ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty())) {
                throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
            }
        }
        // The PrintWriter is created only after the checks, so a thrown SpedStructureException
        // leaves an empty temp file and no open writer.
        PrintWriter p = new PrintWriter(f);

        // Always true here, so E001 always carries indicator 0.
        boolean comDados = true;
        writterE001(p, comDados);
        // Order matters: each E100 has to be followed by its own E110, E111 (with E112/E113), E115
        // and E116 before the next E100 begins.
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // Each E100 gets the whole file period, not a period of its own, so two ICMS apurações
            // give two E100 lines with the same dates.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE230(p, ap);
            writterE240(p, ap);
            writterE250(p, ap);
        }

        if (gerarApuracaoIcmsDifal == 1) {
            for (Object o : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                writterE300(p, ap);
            }
        }

        // IPI registers are written only when the company type code is 2 and the IPI indicator is
        // not 5.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2)
                && (opcoesImpostosEmp.getIndicadorApuracaoIpi() != 5)) {
            List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
            // The E510 consolidation is loaded once for the whole period.
            List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                writterE500(p, dataIn, dataFim, ap);
                // The same consolidation list is written under every E500, so with two IPI
                // apurações every E510 line appears twice.
                writterE510(p, consolidacaoIpi);
                writterE520(p, ap);
                writterE530(p, ap);
            }
        }

        // E990 must come last, after all counting, since it closes the block using the counts.
        writterE990(p);
        p.flush();
        // Closing here happens only on the normal path; an exception while writing leaves the
        // writer open.
        p.close();
        return f;
    }

    private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
        p.append(separator + "E100");
        p.append(separator + form.formatDate(dataIn));
        p.append(separator + form.formatDate(dataFim));
        p.append(separator + endOfRegister);
        cont.soma1("E100");
    }

    /**
     * A null list writes nothing; an empty list does the same.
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
            // Origin indicator and document number stay empty fields when null, which keeps the
            // column positions.
            if (ap.getIndicadorOrigemIpi() != null) {
                p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
            } else {
                p.append(separator);
            }
            if (ap.getNumeroDoc() != null) {
                p.append(separator + ap.getNumeroDoc());
            } else {
                p.append(separator);
            }
            // Pipes and XML special characters are stripped from the description so it cannot add
            // extra fields, then it is cut to 254 characters.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
            // E531 detail lines follow right after their parent E530, before the next adjustment.
            writterE531(p, ap);
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // Tipo de apuração 3 maps to indicator 0; every other value, null excepted, maps to 1.
        if (ap.getTipoApuracao() == 3) {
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
            // The complementary description goes out as is, with no pipe cleaning, unlike the E530
            // description.
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste()));
            p.append(separator + endOfRegister);
            cont.soma1("E220");
        }
    }

    private void writterE210(PrintWriter p, ApuracaoICMS ap) {
        p.append(separator + "E210");
        // The movement indicator is 1 when any of the credit or debit values shown is positive.
        // Other debits and credit reversals count as one sum, so 10 and -10 give 0 and do not
        // switch it on.
        if ((ap.getVrIcmsStDevolucao() > 0)
                || (ap.getVrRessarcimentoST() > 0)
                || (ap.getVrOutroCredito() > 0)
                || (ap.getVrDebito() > 0)
                || (ap.getVrOutroDebito() + ap.getVrEstornoCredito() > 0)) {
            p.append(separator + String.valueOf(1));
        } else {
            p.append(separator + String.valueOf(0));
        }
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        // Written as a fixed zero; the same holds for the second zero field below.
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Same sum as in the indicator test, e.g. 5.00 other debits plus 2.50 reversal gives 7.50.
        p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
        p.append(separator + form.formatNumber(0d, 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2)); //DEDUCOES
        // The amount due is saldo devedor less deductions, e.g. 100.00 - 30.00 = 70.00; it is not
        // floored at zero.
        p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));  //DEBITO ESPECIAL
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // 0 means the block holds data and 1 means it is empty.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
        // Walks the adjustment's process list as given; a null list throws.
        for (Object ob : processosAjustados) {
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

    private void writterE111(PrintWriter p, ApuracaoICMS ap) {
        // The same getAjustesApuracao collection also feeds E220 and E230 in the ST loop.
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");
            // E112 and E113 children must come straight after their E111 parent.
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    private void writterE230(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            // Processes are read from every adjustment of the apuração, flattened into one E230
            // run.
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
            // Only digits of the recolhimento code are kept here, while E250 writes the code as
            // stored.
            String codigoRec = ToolString.onlyNumbers(a.getCodigoRecolhimento());
            p.append(separator + codigoRec);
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
            // Reference period as month and year, e.g. March 2024 becomes 032024.
            p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("E116");
        }
    }

    private void writterE250(PrintWriter p, ApuracaoICMS ap) {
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

    private void writterE113(PrintWriter p, List<ItemAPIcmsDoc> documentosAjuste) {
        for (Object ob : documentosAjuste) {
            ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
            p.append(separator + "E113");
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            // Own-issued note first, then a third-party note; anything else is read as a CT-e, and
            // a missing CT-e throws.
            if (it.getItemNotaPropria() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else {
                Cte ct = it.getCte();
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }
            // The participant field holds the internal person identifier, matching the key used
            // for Reg150.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // This field is always left empty.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned, so the product field is always empty.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // The access key is written only when it trims to exactly 44 characters; any other
            // length gives an empty field.
            if ((chaveNFe != null) && (chaveNFe.trim().length() == 44)) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // Registers the participant only on first sight, so later 0150 output lists each
            // person once.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

}
