package selverio.service.impl.spedfiscal.versao011;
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
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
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
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao011.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writer for the SPED Fiscal version 011 file records. Keeps the record
 * counters and the participant register list.
 */
public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();

    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterD990(PrintWriter p) {
        cont.soma1("D990");
        p.append(separator + "D990");
        // Counts D990 before reading the block total, so the closing line includes itself in the
        // block D line count.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
        p.append(separator + endOfRegister);
    }

    /**
     * Builds block E into a temporary file. Both checks run before the file is opened, so a
     * missing ICMS apuration, or a missing Difal apuration when gerarApuracaoIcmsDifal is 1,
     * throws with no writer left open. gerarApuracaoIcmsDifal must not be null.
     */
    private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
        File f = File.createTempFile("sped_bloco_e", ".txt");

        List apuracoesIcms = (new UtilBDSpedFiscalBlocoE()).getApuracoesIcms(dataIn, dataFim, empresa);
        List apuracoesIcmsST = (new UtilBDSpedFiscalBlocoE()).getApuracoesIcmsST(dataIn, dataFim, empresa);
        List apuracoesIcmsDifal = (new UtilBDSpedFiscalBlocoE()).getApuracoesIcmsDifal(dataIn, dataFim, empresa);

        if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
        }

        // Difal data is required only when the flag is 1; with any other value the Difal list is
        // neither checked nor written.
        if ((gerarApuracaoIcmsDifal.shortValue() == 1) &&
                ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
            throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
        }

        PrintWriter p = new PrintWriter(f);

        // Always true here, so E001 is always written with indicator 0.
        boolean comDados = true;

        writterE001(p, comDados);

        // Each ICMS apuration writes E100 followed by its child records in this order; swapping
        // the calls would break the parent-child sequence of the block.
        for (Object o : apuracoesIcms) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            // E100 carries only the requested period, not dates from the apuration, so several
            // apurations produce several E100 lines with identical dates.
            writterE100(p, dataIn, dataFim);
            writterE110(p, ap);
            writterE111(p, ap);
            writterE115(p, ap);
            writterE116(p, ap);
        }
        // The ST list is iterated without a null check, unlike apuracoesIcms; a null result throws
        // here.
        for (Object o : apuracoesIcmsST) {
            ApuracaoICMS ap = (ApuracaoICMS) o;
            writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
            writterE210(p, ap);
            writterE220(p, ap);
            writterE230(p, ap);
            writterE240(p, ap);
            writterE250(p, ap);
        }
        if (gerarApuracaoIcmsDifal.shortValue() == 1) {
            for (Object o : apuracoesIcmsDifal) {
                ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
                writterE300(p, ap);
            }
        }

        // IPI records are written only for company type code 2 with an IPI indicator other than 5.
        if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5)) {
            List apuracoesIpi = (new UtilBDSpedFiscalBlocoE()).getApuracoesIpi(dataIn, dataFim, empresa);
            List consolidacaoIpi = (new UtilBDSpedFiscalBlocoE()).getRegistrosE510(dataIn, dataFim, empresa);
            for (Object o : apuracoesIpi) {
                ApuracaoIPI ap = (ApuracaoIPI) o;
                writterE500(p, dataIn, dataFim, ap);
                // The same E510 consolidation list is written under every E500, since it is
                // queried once for the period and not per apuration.
                writterE510(p, consolidacaoIpi);
                writterE520(p, ap);
                writterE530(p, ap);
            }
        }

        // E990 must come last so its line count covers every E record written above.
        writterE990(p);

        // Flush and close happen only on the normal path; an exception in a writer method leaves
        // the PrintWriter open.
        p.flush();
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
            // Optional origin and document number get a bare separator when null, so column
            // positions do not shift.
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
            // Pipes are stripped from the description because '|' is the field separator, and it
            // is limited to 254 characters.
            p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
            p.append(separator + endOfRegister);
            cont.soma1("E530");
        }
    }

    private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
        p.append(separator + "E500");
        // Apuration type 3 maps to indicator 0; every other type, including unknown ones, maps to
        // 1.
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
        p.append(separator + String.valueOf(1));
        // The fields are written in the fixed E210 order; the literal zeros fill positions this
        // code has no value for.
        p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
        p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
        p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
        p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0D), 2));
        p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
        // Other debits and credit reversals share one field. Example: 100.00 + 25.50 is written as
        // 125.50.
        p.append(separator + form.formatNumber(Double.valueOf(ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue()), 2));
        p.append(separator + form.formatNumber(Double.valueOf(0.0D), 2));
        p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
        p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
        // Balance after deductions is derived here, not stored. Example: saldo devedor 1000.00
        // minus deducoes 200.00 writes 800.00.
        p.append(separator + form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));
        p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
        p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
        p.append(separator + endOfRegister);
        cont.soma1("E210");
    }

    private void writterE001(PrintWriter p, boolean comDados) {
        p.append(separator + "E001");
        // Indicator 0 marks a block with data and 1 a block without.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("E001");
    }

    /**
     * Every E112 line comes right after its parent E111, because writterE111 calls this inside its
     * loop.
     */
    private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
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
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            p.append(separator + "E111");
            p.append(separator + a.getTipoAjusteApIcms().getCodigo());
            p.append(separator + a.getDescricaoCompl());
            p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("E111");

            // E112 and E113 are nested under the E111 just written, so they must run before the
            // next adjustment's E111.
            writterE112(p, a.getItemApIcmsProc());
            writterE113(p, a.getItemApIcmsDoc());
        }
    }

    /**
     * Processes are read from all adjustments of the apuration, with no filter on adjustment type.
     */
    private void writterE230(PrintWriter p, ApuracaoICMS ap) {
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

    /**
     * When no fiscal process is linked, four empty separators keep the later fields in their
     * positions.
     */
    private void writterE116(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getItensObrigIcms()) {
            ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
            p.append(separator + "E116");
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
                // These four separators stand in for the four process fields so the column count
                // stays fixed.
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // The reference period is written as month and year, so 03/2024 becomes 032024.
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
                // Keeps the E250 column count equal whether or not a process is present.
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

            // prod is never assigned, so the product field is always left empty.
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;

            if (it.getItemNotaPropria() != null) {
                // Note data is read through a map keyed by fixed names, so the cast types must
                // match what the query returns.
                HashMap h = (new UtilBDSpedFiscalBlocoE()).findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = (new UtilBDSpedFiscalBlocoE()).findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else {
                Cte ct = it.getCte();
                // Reached when neither note item is set; the item is then assumed to hold a CTe,
                // and a null CTe throws here.
                pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                serie = ct.getSerie();
                mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                numeroDoc = ct.getNumero().intValue();
                dataDocumento = ct.getDataEmissao();
                chaveNFe = ct.getChaveCte();
            }
            // The key test against hashPessoas after the loop body depends on this identifier; a
            // null pes or identifier from any branch fails here before the record is finished,
            // leaving a partial E113 line in the file.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // This field is always written empty.
            p.append(separator + "");
            p.append(separator + form.formatNumberInt(numeroDoc));
            p.append(separator + form.formatDate(dataDocumento));
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // A key is written only when its trimmed length is exactly 44; any other length, or
            // null, leaves the field empty rather than writing a malformed key.
            if ((chaveNFe == null) || (chaveNFe.trim().length() != 44)) {
                p.append(separator);
            } else {
                p.append(separator + chaveNFe);
            }
            p.append(separator + endOfRegister);
            cont.soma1("E113");

            // Each person is registered once, keyed by identifier, so repeated documents from the
            // same participant add no duplicate entries; pessoas keeps first-seen order for later
            // output.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }
        }
    }

    private void writterE240(PrintWriter p, ApuracaoICMS ap) {
        for (Object o : ap.getAjustesApuracao()) {
            AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
            for (Object ob : a.getItemApIcmsDoc()) {
                ItemAPIcmsDoc it = (ItemAPIcmsDoc) ob;
                p.append(separator + "E240");
                Pessoa pes = null;
                ModeloDocFiscal mod = null;
                String serie = null;
                String chave = null;
                Integer numeroDoc = null;
                Date dataDocumento = null;
                Produto prod = null;
                // The CTe branch is taken only when neither note item is set, the same priority as
                // in writterE113 but tested in reverse order.
                if ((it.getItemNotaTerceiros() == null) && (it.getItemNotaPropria() == null)) {
                    Cte ct = it.getCte();
                    pes = it.getCte().getClienteTomador().getCliente().getPessoa();
                    serie = ct.getSerie();
                    mod = ct.getNaturezaOperacao().getModeloDocFiscal();
                    numeroDoc = ct.getNumero().intValue();
                    dataDocumento = ct.getDataEmissao();
                    chave = ct.getChaveCte();
                } else if (it.getItemNotaPropria() != null) {
                    NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
                    pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissaoNota();
                    chave = nf.getChaveNFE();
                } else if (it.getItemNotaTerceiros() != null) {
                    NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
                    pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
                    serie = nf.getSerie();
                    mod = nf.getModeloDocFiscal();
                    numeroDoc = nf.getNumeroNota();
                    dataDocumento = nf.getDataEmissao();
                    chave = nf.getChaveNFE();
                }
                p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
                p.append(separator + mod.getCodigo());
                p.append(separator + serie);
                p.append(separator + "");
                p.append(separator + form.formatNumberInt(numeroDoc));
                p.append(separator + form.formatDate(dataDocumento));
                if (prod != null) {
                    p.append(separator + form.formatString(prod.getIdentificador().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
                // Same 44-character rule as E113: a shorter, longer or null key leaves the field
                // blank.
                if ((chave == null) || (chave.trim().length() != 44)) {
                    p.append(separator);
                } else {
                    p.append(separator + chave);
                }
                p.append(separator + endOfRegister);
                cont.soma1("E240");
                // Shares hashPessoas and pessoas with E113, so a person first seen in E113 is not
                // added again here.
                if (!hashPessoas.containsKey(pes.getIdentificador())) {
                    Reg150 r = gerarRegistro150FromPessoa(pes);
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
            }
        }
    }
}
