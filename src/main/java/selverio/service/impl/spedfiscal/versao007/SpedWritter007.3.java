package selverio.service.impl.spedfiscal.versao007;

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
import selverio.service.impl.spedfiscal.versao007.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao007.model2.Reg150;
import selverio.service.impl.spedfiscal.versao007.model2.Reg200;
import selverio.service.impl.spedfiscal.versao007.model2.Reg400;
import selverio.service.impl.spedfiscal.versao007.model2.Reg450;
import selverio.service.impl.spedfiscal.versao007.model2.Reg460;
import selverio.service.impl.spedfiscal.versao007.model2.Reg500;
import selverio.service.impl.spedfiscal.versao007.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao007.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter007 {

    private SpedFormat007 form = new SpedFormat007();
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

    /**
     * Registers are written in the fixed order the layout requires. Registers 0150, 0200, 0400,
     * 0450, 0500 and 0600 print whatever the collections hold at this point, so every block that
     * adds entries must already have run.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        //0000 - ABERTURA DO ARQUIVO
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        //0001 - ABERTURA DO BLOCO 0
        writterReg0001(p, 1);
        //0005 - DADOS COMPLEMENTARES DA ENTIDADE
        writterReg0005(p, emp);
        //0015 - DADOS DO CONTRIBUINTE SUBSTITUTO OU RESPONSAVEL
        writterReg0015(p, emp);
        //0100 - IDENTIFICAÇÃO DO CONTABILISTA
        writterReg0100(p, emp);
        //0150 - TABELA DE CADASTRO DO PARTICIPANTE
        writterReg0150(p, dataIn, dataFim);
        //0190 - IDENTIFICACAO DAS UNIDADES DE MEDIDA
        writterReg0190(p);
        //0200 - TABELA DE IDENTIFICAÇÃO DO ITEM / PRODUTO / SERVIÇO
        writterReg0200(p, dataIn, dataFim, emp);
        //0300 - CADASTRO DO BEM OU COMPONENTE DO ATIVO IMOBILIZADO
        writterReg0300(p);
        //0400 - TABELA DE NATUREZA DE OPERAÇÃO
        writterReg0400(p);
        //0450 - TABELA DE INFORMACAO COMPLEMENTAR
        writterReg0450(p);
        //0460 - TABELA DE OBSERVACAO DO LANCAMENTO FISCAL
        writterReg0460(p);
        //0500 - PLANO DE CONTAS CONTABEIS
        writterReg0500(p);
        //0600 - CENTRO DE CUSTOS
        writterReg0600(p);
        //0990 - ENCERRAMENTO DO BLOCO 0
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * Gera o registro 0305 (utilizacao do bem: centro de custo, funcao e vida util)
     * e guarda o centro de custo para o registro 0600.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        // The cost centre is kept so that register 0600 lists it.
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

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

    private void writterReg0460(PrintWriter p) {
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            // Observations the lookup cannot resolve (null result) are skipped and not counted.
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
            // Synthetic accounts are marked S; any other marker is written as analytic A.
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
        // The closing line counts itself, so it is added to the counter before the block 0 total
        // is read.
        cont.soma1("0990");
        p.append(separator + "0990");
        // Total lines of block 0, including 0000 and this 0990 line.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    /**
     * Block 9 must be generated last: its totals come from the shared counter, which only holds
     * every register after all other blocks have written their lines.
     */
    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        //9001 - ABERTURA DO BLOCO 9
        writterReg9001(p);
        //9900 - REGISTROS DO ARQUIVO
        writterReg9900(p);
        //9990 - ENCERRAMENTO DO BLOCO 9
        writterReg9990(p);
        //9999 - ENCERRAMENTO DO ARQUIVO DIGITAL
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
        Set keys = cont.getContador().keySet();
        int contador = 0;
        // The key set is read before the counter gains the 9900, 9990 and 9999 entries, so those
        // types are not listed twice.
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        cont.somaVarios("9900", contador);
        // The 9900 lines written above were counted into "contador" but not yet into the counter,
        // so they are added here. The three extra 9900 increments cover the three summary lines
        // written just below, for 9900, 9990 and 9999 themselves. Example: 20 distinct register
        // types gives 20 + 3 = 23 lines of type 9900.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted before they are written so that the 9900 totals for them read
        // 1 and the grand total in 9999 includes both closing lines.
        cont.soma1("9990");
        cont.soma1("9999");
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Blocks are concatenated in the layout order 0, C, D, E, G, H, 1, 9. Only the temporary files
     * of blocks 0, C and 9 are deleted here.
     */
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out;
        out = new FileOutputStream(file);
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
        bloco9.delete();
        out.close();
        return file;
    }

    /**
     * Copies the whole file in chunks of 1024 bytes; the output stream is left open for the next
     * block.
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

    /************************************
     * BLOCO G                          *
     ************************************/
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        //G110
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // The block opens with an empty indicator when there is no movement. The loop below still
        // iterates the list, so a null list would throw there.
        boolean comDados = movCiap != null && !movCiap.isEmpty();
        writterRegG001(p, comDados);
        for (Object o : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) o;
            writterRegG110(p, v);
            // G125
            writterRegG125(p, v);
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        // Indicator 0 means the block has data and 1 means it is empty.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        //Monta
        //SALDO IN ICMS
        //VALOR PASSIVEL DE APROPRIACAO
        //FATOR
        //VALOR DO ICMS APROPRIADO PELA EXPORTACAO

        double saldoInIcms = 0.0;
        double valorPassivelApropriacao = 0.0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    // Only movements of type SI add to the opening ICMS balance, but every
                    // movement adds to the appropriable amount below.
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // Export ratio used as the appropriation factor. Example: 30 000 exported over 120 000 in
        // total sales gives 0.25. A zero total produces Infinity or NaN in double arithmetic, not
        // an exception.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();

        p.append(separator + "G110");
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        // The period start is the first day of the month of the period date; the period date
        // itself is written as the end.
        g.set(GregorianCalendar.DATE, 1);

        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        p.append(separator + form.formatNumber(indice, 8));
        // Amount appropriated is the appropriable amount times the factor, e.g. 8 000 * 0.25 = 2
        // 000.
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
                // The asset is collected here so it can be listed in the asset register later.
                getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DATE, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Movements of type AT, PE, BA and OT write zeros for the ICMS values and an empty
                // installment field instead of the asset values.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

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
                    // The installment field stays empty here, so only the separator is written.
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }

                p.append(separator + endOfRegister);
                cont.soma1("G125");
                //G130
                writterRegG130(p, c);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        //BEM
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                //MC/IM/IA/AT
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Document lines G130 and their items G140 are written only for movements MC, IM,
                // IA and AT; other types keep the G125 line alone.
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

                    //ADD PESSOA
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }

                    //G140
                    writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                // Item numbers restart at 1 for each document.
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");
                //ADD PRODUTO
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }
    }

    /************************************
     * BLOCO H                          *
     ************************************/
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        // When no inventory is to be generated, only the opening and closing registers are
        // written.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A real inventory is reported only when items exist and their total value is
            // positive; otherwise the block is marked empty.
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
            // In any other inventory type the block is marked with data but H005 carries a zero
            // total and no H010 items follow.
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
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

}
