package selverio.service.impl.spedfiscal.versao009;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.Reg200;
import selverio.service.impl.spedfiscal.versao009.model2.Reg400;
import selverio.service.impl.spedfiscal.versao009.model2.Reg450;
import selverio.service.impl.spedfiscal.versao009.model2.Reg460;
import selverio.service.impl.spedfiscal.versao009.model2.Reg500;
import selverio.service.impl.spedfiscal.versao009.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao009.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter009 {

    private SpedFormat009 form = new SpedFormat009();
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

    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        // Cost centers referenced by assets are collected so they can be written later as 0600
        // records.
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter p) {
        // Iteration follows the list order, and the map holds the record for each id. Every id in
        // the list must have a map entry, or the record lookup returns null and the line that uses
        // it fails.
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

    private void writterReg0460(PrintWriter p) {
        // Each observation is looked up from the database one at a time. Ids with no record are
        // skipped and not counted. The order is whatever the HashSet gives.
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
            // A synthetic account is written as S, and any other mark is written as A.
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
        // Counted before the total is read, so the 0990 line includes itself in block 0's line
        // count.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    /**
     * Block 9 has to be built after every other block, because its counts come from the shared
     * counter that the other writers fill.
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

    private void writterReg9900(PrintWriter p) {
        // Iterates every register type counted so far, so all other blocks must already be written
        // before this runs; any register written later would be missing from 9900 and from 9999.
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Adds one 9900 line per type written in the loop above.
        cont.somaVarios("9900", contador);
        // Each 9900 line is counted before it is written: the three extra 9900 adds cover the
        // lines for 9900, 9990 and 9999 themselves, so the 9900 total printed below already
        // includes its own line. Example: with 12 register types counted, 9900 ends at 12 + 3 =
        // 15.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so that the 9900 lines for them
        // and the 9999 grand total can include them.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        // Reads the grand total after 9900 has already added the 9990 and 9999 lines in advance,
        // so this count includes both of them.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // Converts the count to an int. Counts larger than the int range would wrap around.
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * The blocks are concatenated in this fixed order. blocoK is accepted but never copied or
     * deleted. The temporary block files are deleted only after every copy succeeds, so if a copy
     * fails, both the files and the stream are left open.
     */
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(bloco1, out);
        copy(bloco9, out);
        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        bloco1.delete();
        bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Copies the whole source file onto out without closing out, so several blocks can be appended
     * to one stream.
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
        // movCiap is treated as possibly null here, but the loop below would throw an exception if
        // it were null.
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
        // Indicator 0 means the block has data and 1 means it has none. This is the opposite of
        // the boolean's sense.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        // The initial balance sums only SI movements, while the amount eligible for appropriation
        // sums the ICMS portions of every movement, both appropriated and not yet appropriated.
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // Ratio of taxed and export output to total output. If total outputs is zero, the division
        // yields Infinity or NaN instead of throwing an exception.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();
        p.append(separator + "G110");
        // Start of the period: the period's date with the day set to 1. For example, a period of
        // 31/03 gives 01/03.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(Calendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        p.append(separator + form.formatNumber(indice, 8));
        // The amount appropriated is the eligible amount times the ratio. For example, 1000.00 ×
        // 0.25 = 250.00.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        p.append(separator + form.formatNumber(0.0));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                // Each asset, along with its main asset if it has one, is collected here so it can
                // be written out as an asset record later.
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For AT, PE, BA and OT, the value fields are written as zeros and the installment
                // field is left empty.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") ||
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") ||
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") ||
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt(), 2));
                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    // An empty installment field that keeps the same number of columns as the
                    // branch above.
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(p, c);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // G130 document lines, and the G140 item lines under them, are written only for
                // MC, IM, IA and AT movements. For any other code, none are written.
                if (codigo.equalsIgnoreCase("MC") || codigo.equalsIgnoreCase("IM") || codigo.equalsIgnoreCase("IA") || codigo.equalsIgnoreCase("AT")) {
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
                    // Registers each participant only once, in order of first appearance, so it
                    // can later be emitted as a 0150 record in block 0. For this to work, block G
                    // must be generated before block 0 is written.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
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
            // Item numbers start at 1 again for each document.
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");
                // Products and units of measure are collected without duplicates, in first-seen
                // order, for the 0200 and 0190 records.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Inventory type chooses the output. Not generating gives an empty H001. Real inventory
        // writes data only when items exist and the total stock value is above zero. Any other
        // type writes H005 with a value of zero and no H010 lines.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A non-empty inventory whose total is zero or less still counts as having no data.
            comDados = comDados && valorTotalEstoque > 0.0;
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v);
                }
            }
        } else {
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
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

}
