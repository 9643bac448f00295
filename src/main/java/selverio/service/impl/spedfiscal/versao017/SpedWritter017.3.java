package selverio.service.impl.spedfiscal.versao017;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg205;
import selverio.service.impl.spedfiscal.versao017.model2.Reg220;
import selverio.service.impl.spedfiscal.versao017.model2.Reg400;
import selverio.service.impl.spedfiscal.versao017.model2.Reg450;
import selverio.service.impl.spedfiscal.versao017.model2.Reg460;
import selverio.service.impl.spedfiscal.versao017.model2.Reg500;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao017.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao017.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    private void writterC170(PrintWriter writter, List<RegC170> regC170, Empresa empresa, SpedFiscal spedFiscal, OpcoesImpostosEmp opcoesImpostosEmp) {
        if ((regC170 != null) && (!regC170.isEmpty())) {
            // C170 lines are only written when the SPED flag equals 1; otherwise the list is
            // skipped silently.
            if (spedFiscal.getGerarBlocoC170().equals(Short.valueOf((short) 1))) {
                for (Object obj : regC170) {
                    RegC170 vo = (RegC170) obj;
                    writter.append(this.separator + "C170");
                    if (vo.getNumeroItem() != null) {
                        writter.append(this.separator + this.form.formatNumberInt(Integer.valueOf(vo.getNumeroItem().intValue())));
                    } else {
                        writter.append(this.separator);
                    }
                    writter.append(this.separator + this.form.formatString(vo.getIdCodAuxProduto().toString(), 60));
                    writter.append(this.separator + this.form.formatString(vo.getDescricaoComp()));
                    writter.append(this.separator + this.form.formatNumber(vo.getQuantidade(), 5));
                    writter.append(this.separator + vo.getUnidadeMedida());
                    writter.append(this.separator + this.form.formatNumber(vo.getValorItem(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getValorDesconto(), 2));
                    writter.append("" + this.separator + vo.getMovimentacaoFisica());
                    writter.append(this.separator + vo.getCstIcms());
                    writter.append(this.separator + this.form.formatStringClear(vo.getCfop()));
                    writter.append(this.separator + this.form.formatStringClear(vo.getCodNatOperacao().toString()));
                    writter.append(this.separator + this.form.formatNumber(vo.getValorBCIcms(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqIcms(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrIcms(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrBCIcmsST(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliquotaST(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrIcmsSt(), 2));
                    // The IPI indicator is written only when it is 0 or 1; any other value or null
                    // leaves the field empty.
                    if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                        writter.append(this.separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
                    } else {
                        writter.append(this.separator);
                    }
                    writter.append(this.separator + vo.getCstIpi());
                    writter.append(this.separator);
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrBCIpi(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqIpi(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrIpi(), 2));
                    writter.append(this.separator + vo.getCstPis());
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrBCPis(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqPis(), 2));
                    writter.append(this.separator);
                    writter.append(this.separator);
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrPis(), 2));
                    writter.append(this.separator + vo.getCstCofins());
                    writter.append(this.separator + this.form.formatNumber(vo.getBcCofins(), 2));
                    writter.append(this.separator + this.form.formatNumber(vo.getAliqCofins(), 2));
                    writter.append(this.separator);
                    writter.append(this.separator);
                    writter.append(this.separator + this.form.formatNumber(vo.getVlrCofins(), 2));
                    // Entry-side operations (value 1) report the credit account, others the debit
                    // account; a missing or non-positive id leaves the field empty.
                    if (vo.getEntSaiNatOperacao().shortValue() == 1) {
                        if ((vo.getPlanoCred() != null) && (vo.getPlanoCred().longValue() > 0L)) {
                            writter.append(this.separator + this.form.formatStringClear(vo.getPlanoCred().toString()));
                        } else {
                            writter.append(this.separator);
                        }
                    } else if ((vo.getPlanoDeb() != null) && (vo.getPlanoDeb().longValue() > 0L)) {
                        writter.append(this.separator + this.form.formatStringClear(vo.getPlanoDeb().toString()));
                    } else {
                        writter.append(this.separator);
                    }
                    writter.append(this.separator + this.form.formatNumber(vo.getValorAbatNT(), 2));
                    // Each register ends with a trailing separator then CRLF.
                    writter.append(this.separator + this.endOfRegister);
                    this.cont.soma1("C170");
                }
            }
        }
    }

    private void writterReg0205(PrintWriter writter, Long idProduto, Date dataInicial, Date dataFinal) throws ExceptionDatabase {
        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List log = util.getAlteracoesProduto(idProduto, dataInicial, dataFinal);
        for (Object obj : log) {
            Reg205 vo = (Reg205) obj;
            // An open-ended change record is closed at the period end so the 0205 end date is
            // never empty.
            if (vo.getDataFinal() == null) {
                vo.setDataFinal(dataFinal);
            }
            writter.append(this.separator + "0205");
            writter.append(this.separator + this.form.formatString(vo.getDescricaoAnterior()));
            writter.append(this.separator + this.form.formatDate(vo.getDataInicial()));
            writter.append(this.separator + this.form.formatDate(vo.getDataFinal()));
            writter.append(this.separator);
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0205");
        }
    }

    private void writterReg0220(PrintWriter writter, String unidadePrincipal, Long idProduto, Date dataInicial, Date dataFinal, Empresa empresa, Boolean utilizaUnidadeMedidaXML) {
        UtilBDSpedFiscalBloco0 util = new UtilBDSpedFiscalBloco0();
        List fatores = util.getFatoresConversao(unidadePrincipal, idProduto, dataInicial, dataFinal, empresa, utilizaUnidadeMedidaXML);
        List<String> unidades = new ArrayList();
        for (Object obj : fatores) {
            Reg220 vo = (Reg220) obj;
            // Only the first conversion factor per unit is written; later ones for the same unit
            // are dropped.
            if (!unidades.contains(vo.getUnidadeMedida())) {
                writter.append(this.separator + "0220");
                writter.append(this.separator + vo.getUnidadeMedida());
                writter.append(this.separator + this.form.formatNumber(vo.getFatorConversao(), 6));
                if (vo.getCodigoBarras() != null) {
                    writter.append(this.separator + this.form.formatString(vo.getCodigoBarras()));
                } else {
                    writter.append(this.separator);
                }
                writter.append(this.separator + this.endOfRegister);
                this.cont.soma1("0220");
                unidades.add(vo.getUnidadeMedida());
            }
        }
    }

    private void writterReg0300(PrintWriter writter) {
        for (Object obj : getBens()) {
            Bem vo = (Bem) obj;
            writter.append(this.separator + "0300");
            writter.append(this.separator + this.form.formatStringClear(vo.getIdentificador().toString()));
            // Indicator 2 for a component with a parent asset, 1 for a main asset; the parent's
            // identifier is written two fields later only in the component case.
            if (vo.getBemPrincipal() != null) {
                writter.append(this.separator + String.valueOf(2));
            } else {
                writter.append(this.separator + String.valueOf(1));
            }
            writter.append(this.separator + this.form.formatString(vo.getDescricao()));
            if (vo.getBemPrincipal() != null) {
                writter.append(this.separator + this.form.formatStringClear(vo.getBemPrincipal().getIdentificador().toString()));
            } else {
                writter.append(this.separator);
            }
            writter.append(this.separator + this.form.formatStringClear(vo.getTipoBem().getPlanoContaBem().getCodigo()));
            // Each plan of accounts is registered once, keyed by its identifier; planoContas keeps
            // first-seen order for 0500 output.
            if (!this.hashPlanoContas.containsKey(vo.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 rVo = createReg500(vo.getTipoBem().getPlanoContaBem());
                this.hashPlanoContas.put(rVo.getIdPlanoContas(), rVo);
                this.planoContas.add(rVo.getIdPlanoContas());
            }
            writter.append(this.separator + this.form.formatString(vo.getNrParcelasIcms().toString()));
            writter.append(this.separator + this.endOfRegister);
            // 0305 follows its 0300 line immediately, as its child register.
            writterReg0305(writter, vo);
            this.cont.soma1("0300");
        }
    }

    /**
     * Writes block 0 to a temp file; writers 0400 to 0600 only emit what the shared maps and lists
     * already hold, so they depend on data gathered before this call.
     */
    private File createWritterBlock0(Date dataInicial, Date dataFinal, Empresa empresa, String nomePerfil, Integer finalidade, SpedFiscal spedFiscal, Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writter = new PrintWriter(f);

        writterReg0000(writter, dataInicial, dataFinal, finalidade, empresa, nomePerfil, opcoesImpostosEmp);
        writterReg0001(writter, 1);
        writterReg0002(writter, spedFiscal, opcoesImpostosEmp);
        writterReg0005(writter, empresa);
        writterReg0015(writter, empresa);
        writterReg0100(writter, empresa);
        writterReg0150(writter, dataInicial, dataFinal);
        writterReg0190(writter);
        writterReg0200(writter, dataInicial, dataFinal, empresa, spedFiscal, utilizaCodAux, utilizaUnidadeMedidaXML);
        // 0300 fills the plan-of-accounts map and the cost-centre collection used by 0500 and
        // 0600, so it must run before them.
        writterReg0300(writter);
        writterReg0400(writter);
        writterReg0450(writter);
        writterReg0460(writter);
        // Emits only accounts gathered by earlier writers (including 0300 and whatever filled
        // planoContas before this block); an account first met later in another block would be
        // missing here.
        writterReg0500(writter);
        // Lists every cost centre added by writterReg0305; 0305 is written once per asset, so if
        // getCentroCusto is a list rather than a set the same centre can repeat.
        writterReg0600(writter);
        writterReg0990(writter);

        writter.flush();
        writter.close();

        return f;
    }

    private void writterReg0305(PrintWriter writter, Bem bem) {
        CentroCusto cc = bem.getCentroCusto();
        // The bem's cost centre is recorded for the 0600 registers; a null cost centre would fail
        // on getCodigo below.
        getCentroCusto().add(cc);

        writter.append(this.separator + "0305");
        writter.append(this.separator + this.form.formatStringClear(cc.getCodigo(), 60));
        writter.append(this.separator + this.form.formatString(bem.getDescricaoFuncional()));
        if (bem.getNrMesesVidaUtil() != null) {
            writter.append(this.separator + this.form.formatString(bem.getNrMesesVidaUtil().toString()));
        } else {
            writter.append(this.separator);
        }
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter writter) {
        for (Object obj : this.natOperacao) {
            Long id = (Long) obj;
            Reg400 vo = (Reg400) this.hashNatOperacao.get(id);

            writter.append(this.separator + "0400");
            writter.append(this.separator + this.form.formatStringClear(vo.getIdNatOperacao().toString(), 60));
            writter.append(this.separator + this.form.formatString(vo.getDescricaoNatOperacao()));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter writter) {
        for (Object obj : this.observacoes) {
            Long id = (Long) obj;
            Reg450 vo = (Reg450) this.hashObservacoes.get(id);

            writter.append(this.separator + "0450");
            writter.append(this.separator + this.form.formatStringClear(vo.getIdObservacao().toString(), 60));
            writter.append(this.separator + this.form.formatString(vo.getDescricao()));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0450");
        }
    }

    private void writterReg0460(PrintWriter writter) {
        for (Object obj : this.observacoesLancFiscal) {
            Long idObs = (Long) obj;
            // Each observation is looked up individually; ids with no record produce no line and
            // are not counted.
            Reg460 vo = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObs);
            if (vo != null) {
                writter.append(this.separator + "0460");
                writter.append(this.separator + this.form.formatNumberLong(vo.getIdObservacao()));
                writter.append(this.separator + this.form.formatString(vo.getDescricao()));
                writter.append(this.separator + this.endOfRegister);
                this.cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter writter) {
        for (Object obj : this.planoContas) {
            Long idPlano = (Long) obj;
            Reg500 vo = (Reg500) this.hashPlanoContas.get(idPlano);
            writter.append(this.separator + "0500");
            writter.append(this.separator + this.form.formatDate(vo.getDataInclusao()));
            writter.append(this.separator + vo.getCodNatPC());
            // Synthetic accounts get "S", anything else "A".
            if (vo.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                writter.append(this.separator + "S");
            } else {
                writter.append(this.separator + "A");
            }

            writter.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(vo.getCodigo()).toString());
            writter.append(this.separator + this.form.formatStringClear(vo.getCodigo()));
            writter.append(this.separator + this.form.formatString(vo.getDescricao(), 60));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter writter) {
        for (Object obj : getCentroCusto()) {
            CentroCusto c = (CentroCusto) obj;
            writter.append(this.separator + "0600");
            writter.append(this.separator + this.form.formatDate(c.getDataCadastro()));
            writter.append(this.separator + this.form.formatStringClear(c.getCodigo()));
            writter.append(this.separator + this.form.formatString(c.getNome()));
            writter.append(this.separator + this.endOfRegister);
            this.cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter writter) {
        // 0990 counts itself before reading the block 0 total, so its value includes its own line.
        this.cont.soma1("0990");
        writter.append(this.separator + "0990");
        // Totals only lines whose register key starts with '0', so every block 0 writer must call
        // soma1 for its registers.
        writter.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('0')));
        writter.append(this.separator + this.endOfRegister);
    }

    /**
     * Must be built last, after all other blocks have fed the shared counter.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");

        PrintWriter writter = new PrintWriter(f);

        writterReg9001(writter);
        writterReg9900(writter);
        // Order matters: 9900 must run before 9990 and 9999 because it adds their counts.
        writterReg9990(writter);
        writterReg9999(writter);

        writter.flush();
        writter.close();

        return f;
    }

    private void writterReg9001(PrintWriter writter) {
        writter.append(this.separator + "9001");
        writter.append(this.separator + String.valueOf(0));
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter writter) {
        // The counter must already hold every register of blocks 0 through 1 and 9001; anything
        // counted after this loop gets no 9900 line of its own.
        Set keys = this.cont.getContador().keySet();
        Iterator it = keys.iterator();
        int contador = 0;
        while (it.hasNext()) {
            String chave = (String) it.next();
            Long value = (Long) this.cont.getContador().get(chave);
            writterReg9900Aux(writter, chave, value);
            contador++;
        }

        // One 9900 line was written per key present in the counter before this method, so contador
        // equals the number of distinct register types counted so far.
        this.cont.somaVarios("9900", contador);

        // inclui as linhas 9900 dos registros 9900, 9990 e 9999, alem dos proprios 9990 e 9999
        this.cont.soma1("9900");
        this.cont.soma1("9900");
        this.cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so 9900 can report them and
        // 9999 can read a complete total; writterReg9999 does not count itself.
        this.cont.soma1("9990");
        this.cont.soma1("9999");

        writterReg9900Aux(writter, "9900", this.cont.getNrLinhas("9900"));
        writterReg9900Aux(writter, "9990", this.cont.getNrLinhas("9990"));
        writterReg9900Aux(writter, "9999", this.cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter writter) {
        writter.append(this.separator + "9999");
        // Relies on 9990 and 9999 having been pre-counted in writterReg9900.
        writter.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhasTotal()));
        writter.append(this.separator + this.endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter writter, String chave, Long value) {
        writter.append(this.separator + "9900");
        writter.append(this.separator + chave);
        // Counts are narrowed to int for output.
        writter.append("" + this.separator + this.form.formatNumberInt(Integer.valueOf(value.intValue())));
        writter.append(this.separator + this.endOfRegister);
    }

    /**
     * Blocks are concatenated in fixed order 0, B, C, D, E, G, H, K, 1, 9, overwriting orig; temp
     * files are deleted only after all copies succeed.
     */
    private File apendToSomeFile(File orig, File b0, File bB, File bC, File bD, File bE, File bG, File bH, File bK, File b1, File b9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(orig);

        copy(b0, out);
        copy(bB, out);
        copy(bC, out);
        copy(bD, out);
        copy(bE, out);
        copy(bG, out);
        copy(bH, out);
        copy(bK, out);
        copy(b1, out);
        copy(b9, out);

        b0.delete();
        bC.delete();
        bD.delete();
        bE.delete();
        bG.delete();
        bH.delete();
        bK.delete();
        bB.delete();
        b1.delete();
        b9.delete();

        out.close();

        return orig;
    }

    /**
     * Copies in 1024-byte chunks; the caller owns and closes out.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream input = new FileInputStream(src);

        byte[] buf = new byte[1024];
        int len;
        while ((len = input.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        input.close();
    }

    private File createWritterBlockG(Date dataInicial, Date dataFinal, Empresa empresa, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter writter = new PrintWriter(f);
        UtilBDSpedFiscalBlocoG util = new UtilBDSpedFiscalBlocoG();
        List movCiap = util.getMovimentoCiap(dataInicial, dataFinal, empresa);
        // comDados decides both the G001 indicator and whether any G110/G125 lines are written.
        boolean comDados = getCiapBem(movCiap);
        writterRegG001(writter, comDados);
        if (comDados) {
            for (Object obj : movCiap) {
                DepreciacaoCiap depreciacaoCiap = (DepreciacaoCiap) obj;
                writterRegG110(writter, depreciacaoCiap);
                writterRegG125(writter, depreciacaoCiap, utilizaCodAux);
            }
        }

        writterRegG990(writter);

        writter.flush();
        writter.close();
        return f;
    }

    private void writterRegG001(PrintWriter writter, boolean comDados) {
        writter.append(this.separator + "G001");
        // "0" means the block has data, "1" means it is empty.
        writter.append(this.separator + (comDados ? "0" : "1"));
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter writter, DepreciacaoCiap depreciacaoCiap) {
        double saldoInIcms = 0.0D;
        double valorPassivelApropriacao = 0.0D;
        // Ratio of taxed-plus-export outputs to total outputs, rounded to 8 places; for example
        // 30000 / 120000 gives 0.25. A zero total gives NaN or Infinity.
        double indice = ToolFormatter.arrredondarNumero(Double.valueOf(depreciacaoCiap.getValorTribExportacao().doubleValue() / depreciacaoCiap.getTotalSaidas().doubleValue()), 8).doubleValue();
        for (ItemCiapDepreciacaoBaixaBem itemCiap : depreciacaoCiap.getItemCiapDepreciacaoBaixaBem()) {
            for (Object obj : itemCiap.getCiapBem()) {
                CiapBem ciapBem = (CiapBem) obj;
                String codigo = ciapBem.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    // Initial balance uses the asset's full ICMS amounts, only for movements coded
                    // "SI" (compared ignoring case).
                    saldoInIcms += ciapBem.getBem().getValorIcms() + ciapBem.getBem().getValorIcmsSt() + ciapBem.getBem().getValorIcmsFrete() + ciapBem.getBem().getValorIcmsDifAliquota();
                }
                // Every movement, whatever its code, adds its appropriated and not-appropriated
                // ICMS amounts to the base.
                valorPassivelApropriacao += ciapBem.getVrIcms() + ciapBem.getVrIcmsDifAliq() + ciapBem.getVrIcmsFrete() + ciapBem.getVrIcmsSt() + ciapBem.getVrIcmsNaoApropriado() + ciapBem.getVrIcmsDifAliqNaoApropriado() + ciapBem.getVrIcmsFreteNaoApropriado() + ciapBem.getVrIcmsStNaoApropriado();
            }
        }
        // Installment is the base times the index; with a base of 1000 and index 0.25 it is 250,
        // rounded to 8 places before formatting.
        Double valorParcela = ToolFormatter.arrredondarNumero(Double.valueOf(valorPassivelApropriacao * indice), 8);
        writter.append(this.separator + "G110");
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(depreciacaoCiap.getPeriodo());
        // Field 5 is Calendar.DAY_OF_MONTH, so this gives the first day of the period's month as
        // the start date.
        g.set(5, 1);
        writter.append(this.separator + this.form.formatDate(g.getTime()));
        writter.append(this.separator + this.form.formatDate(depreciacaoCiap.getPeriodo()));
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(saldoInIcms)));
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(valorPassivelApropriacao)));
        writter.append(this.separator + this.form.formatNumber(depreciacaoCiap.getValorTribExportacao()));
        writter.append(this.separator + this.form.formatNumber(depreciacaoCiap.getTotalSaidas()));
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(indice), 8));
        writter.append(this.separator + this.form.formatNumber(valorParcela));
        // The last value field is always written as zero.
        writter.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D)));
        writter.append(this.separator + this.endOfRegister);
        this.cont.soma1("G110");
    }

}
