package selverio.service.impl.spedfiscal.versao010;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.Empresa;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.SpedFiscal;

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
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.Reg400;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.Reg460;
import selverio.service.impl.spedfiscal.versao010.model2.Reg500;
import selverio.service.impl.spedfiscal.versao010.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao010.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter010 {
    private SpedFormat010 form = new SpedFormat010();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Register order inside block 0 is fixed by the layout. The 0150, 0190, 0200, 0400, 0450,
     * 0460, 0500 and 0600 lists must already be filled by the other blocks, so this block has to
     * be generated after them even though it comes first in the final file.
     */
    private File createWritterBlock0(Date DataInicio, Date DataFim, Empresa emp, String finFinal, Integer finalidade, SpedFiscal spedFiscal, OpcoesImpostosEmp opcoesImpostos) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, DataInicio, DataFim, finalidade, emp, finFinal, opcoesImpostos);
        writterReg0001(p, 1);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, DataInicio, DataFim);
        writterReg0190(p);
        writterReg0200(p, DataInicio, DataFim, emp, spedFiscal);
        writterReg0300(p);
        writterReg0400(p);
        writterReg0450(p);
        writterReg0460(p);
        writterReg0500(p);
        writterReg0600(p);
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    /**
     * Only natures collected while writing other blocks are listed, in the order they were first
     * seen.
     */
    private void writterReg0400(PrintWriter p) {
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter p) {
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(separator + "0450");
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
            p.append(separator + form.formatString(r.getDescricao()));
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Each id is looked up again in the database; ids with no record produce no 0460 line and are
     * not counted.
     */
    private void writterReg0460(PrintWriter p) {
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (r != null) {
                p.append(separator + "0460");
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));
                p.append(separator + form.formatString(r.getDescricao()));
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            p.append(separator + "0500");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + pc.getCodNatPC());
            // The account marker is written as S for synthetic and A for any other value.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            p.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter p) {
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getNome()));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        // The 0990 line counts itself, so it is added to the counter before the block-0 line total
        // is read.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    /**
     * Block 9 is built last because it summarises the counts left in the counter by all other
     * blocks.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg9001(p);
        writterReg9900(p);
        writterReg9990(p);
        writterReg9999(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");

    }

    /**
     * Emits one 9900 line per register type counted so far. Must run after every other block has
     * been written, since it reads the shared counter.
     */
    private void writterReg9900(PrintWriter p) {
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Each register type found in the counter produced one 9900 line in the loop above; with,
        // say, 25 types this adds 25 to the 9900 count, and the extra counts below bring it to 28.
        cont.somaVarios("9900", contador);
        // Two extra 9900 counts on top of the per-register loop: the three 9900 lines for 9900,
        // 9990 and 9999 are written below but were not in the counter when the loop ran, so they
        // are added here before their own counts are printed.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted now, before they are written, so the 9900 lines for them
        // report 1 and the 9999 grand total already includes them.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        // Relies on 9990 and 9999 having been pre-counted in writterReg9900; calling this before
        // that would print a total one or two lines short.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append(separator + "" + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Concatenates the block temp files in layout order into the target file. BlocoK is copied but
     * not deleted here, unlike the other temp files.
     */
    private File apendToSomeFile(File file, File Bloco0, File BlocoC, File BlocoD, File BlocoE, File BlocoG, File BlocoH, File BlocoK, File Bloco1, File Bloco9) throws FileNotFoundException, IOException {

        OutputStream out = new FileOutputStream(file);
        copy(Bloco0, out);
        copy(BlocoC, out);
        copy(BlocoD, out);
        copy(BlocoE, out);
        copy(BlocoG, out);
        copy(BlocoH, out);
        copy(BlocoK, out);
        copy(Bloco1, out);
        copy(Bloco9, out);
        Bloco0.delete();
        BlocoC.delete();
        BlocoD.delete();
        BlocoE.delete();
        BlocoG.delete();
        BlocoH.delete();
        Bloco1.delete();
        Bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Copies the whole file in 1 KB chunks; the output stream is left open for the next block.
     */
    void copy(File src, OutputStream out) throws IOException {

        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // A null list from the lookup marks the block as empty, but the loop below would still
        // iterate it and fail.
        boolean comDados = movCiap != null && !movCiap.isEmpty();
        writterRegG001(p, comDados);
        for (Object o : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) o;
            writterRegG110(p, v);
            writterRegG125(p, v);
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append("" + separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        GregorianCalendar g;
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only items with movement code SI add to the opening ICMS balance; every item,
                // whatever its code, adds to the amount eligible for appropriation.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // Export ratio for the period. A zero total of exits gives NaN or Infinity in double
        // arithmetic, not an exception, and that value goes to the index and the appropriated
        // amount.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();
        p.append(separator + "G110");
        g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        // The period start is the first day of the month of the period date; the period date
        // itself is written as the end.
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(Double.valueOf(saldoInIcms)));
        p.append(separator + form.formatNumber(Double.valueOf(valorPassivelApropriacao)));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        p.append(separator + form.formatNumber(Double.valueOf(indice), 8));
        // Appropriated amount is the eligible amount times the index, e.g. 1000.00 × 0.25 =
        // 250.00.
        p.append(separator + form.formatNumber(Double.valueOf(valorPassivelApropriacao * indice)));
        p.append(separator + form.formatNumber(Double.valueOf(0.0)));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        GregorianCalendar g;
        boolean isEnd;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                // The asset and its parent asset are collected so they can be listed later in
                // block 0.
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For codes AT, PE, BA and OT the ICMS value fields and the appropriable amount
                // are written as zero and the installment number is left empty.
                isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));
                    p.append(separator + form.formatNumber(Double.valueOf(
                                    c.getVrIcmsNaoApropriado() + c.getVrIcms()
                                    + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq()
                                    + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete()
                                    + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt())
                            , 2));
                } else {
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    p.append(separator);
                    p.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                // Each G125 line is followed at once by its G130 children, keeping the
                // parent-child order of the file.
                writterRegG130(p, c);
            }
        }

    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            Reg150 r;
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Documents are listed only for movement codes MC, IM, IA and AT.
                if ((codigo.equalsIgnoreCase("MC")) || (codigo.equalsIgnoreCase("IM"))
                    || (codigo.equalsIgnoreCase("IA")) || (codigo.equalsIgnoreCase("AT"))) {

                    p.append(separator + "G130");
                    p.append(separator + vo.getIndicadorEmitente().toString());
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");
                    // The document's party is added once to the 0150 list, keyed by its id.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            // Item numbers restart at 1 for each document.
            int numItem = 1;
            Reg200 r;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(Integer.valueOf(numItem)));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");
                // Each product and its unit of measure are added once to the 0200 and 0190 lists.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    this.produtos.add(vo.getProduto().getIdentificador());
                }
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())){
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    this.unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A real inventory is reported only when it has items and a positive total stock
            // value; otherwise H001 is marked as having no data.
            comDados = comDados && valorTotalEstoque > 0;
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v);
                }
            }
        } else {
            // Any other inventory type writes H001 with data and a single H005 with a zero total
            // and no H010 items.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append("" + separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }
}
