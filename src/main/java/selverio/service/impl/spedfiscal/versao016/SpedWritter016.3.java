package selverio.service.impl.spedfiscal.versao016;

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
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.Reg400;
import selverio.service.impl.spedfiscal.versao016.model2.Reg450;
import selverio.service.impl.spedfiscal.versao016.model2.Reg460;
import selverio.service.impl.spedfiscal.versao016.model2.Reg500;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao016.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter016 {

    private SpedFormat016 form = new SpedFormat016();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet();

    private List planoContas = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    private List pessoas = new ArrayList();
    private HashMap hashPessoas = new HashMap();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * The order of the calls below is the order of registers in block 0. Register 0990 must come
     * last because it prints the number of lines counted for block 0. Registers such as 0150,
     * 0190, 0200, 0400, 0450, 0460, 0500 and 0600 print whatever the in-memory lists hold when
     * they are called, so every block that adds to those lists has to be generated before this
     * method runs.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {

        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);

        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1);
        writterReg0002(p, vo, opcoesImpostosEmp);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp, vo);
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

    ////********** REG 0305 **********////
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        p.append(separator + "0305");
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        p.append(separator + form.formatString(u.getDescricaoFuncional()));
        if (u.getNrMesesVidaUtil() != null) {
            p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    //********** REG 0400 **********//
    private void writterReg0400(PrintWriter p) {
        // Each entry in natOperacao is an id that has to have a matching Reg400 in
        // hashNatOperacao. A missing entry makes r null and fails when it is read.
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

    //********** REG 0450 **********//
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    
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

    //********** REG 0460 **********//
    private void writterReg0460(PrintWriter p) {

        // Each observation is loaded again from the database; ids with no stored observation are
        // skipped and produce no 0460 line.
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

    //********** REG 0500 **********//
    private HashMap hashPlanoContas = new HashMap();

    /**
     * A sintético account is written as "S"; any other marker value is written as "A".
     */
    private void writterReg0500(PrintWriter p) {
        for (Object o : planoContas) {
            Long idPlanoConta = (Long) o;
            Reg500 pc = (Reg500) hashPlanoContas.get(idPlanoConta);
            p.append(this.separator + "0500");
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));
            p.append(this.separator + pc.getCodNatPC());
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(this.separator + "S");
            } else {
                p.append(this.separator + "A");
            }
            p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));
            p.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    //********** REG 0600 **********//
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

    //********** REG 0990 **********//
    private void writterReg0990(PrintWriter p) {
        // Register 0990 counts itself before reading the block-0 total, so the number it prints
        // includes its own line.
        cont.soma1("0990");
        p.append(separator + "0990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }


    //* Bloco 9 *//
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

    /**
     * Register 9001 always writes indicator 0 (block has data), because block 9 always holds at
     * least the 9900, 9990 and 9999 lines.
     */
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    /**
     * Register 9900 must run after every other block has been written, because it emits one line
     * per register type counted so far in cont; types counted later would be missing from the
     * file's count list.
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
        //Soma registros REG 9900//
        cont.somaVarios("9900", contador);

        //Soma as linhas dos regitros especiais (9900,9990,9999)//    
        cont.soma1("9900"); //Registro 9900 Generico
        cont.soma1("9900"); //Registro 9900 Bloco 9
        cont.soma1("9900"); //Registro 9900 Totais Gerais

        // Registers 9990 and 9999 are counted here, before they are written, so that the 9900
        // lines for them can show a count of 1.
        cont.soma1("9990");
        cont.soma1("9999");

        // Joga os Registros Especiais no arquivo //
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * Register 9999 holds the total number of lines in the file, so it must be the last register
     * counted.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong((cont.getNrLinhasTotal())));
        p.append(separator + endOfRegister);
    }

    /**
     * The count is narrowed from long to int before it is formatted, so a count above
     * Integer.MAX_VALUE would wrap around.
     */
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append("" + separator + form.formatNumberInt((int) value.longValue()));
        p.append(separator + endOfRegister);
    }

    ////********** JUNTA TODOS OS ARQUIVOS **********//
    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        copy(bloco0, out);
        copy(blocoB, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(blocoK, out);
        copy(bloco1, out);
        copy(bloco9, out);

        bloco0.delete();
        blocoC.delete();
        blocoD.delete();
        blocoE.delete();
        blocoG.delete();
        blocoH.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        
        out.close();
        return file;
    }

    /**
     * Copies the whole file in chunks of 1024 bytes and stops at end of stream. It leaves out open
     * so more files can be appended to it.
     */
    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    ////********** BLOCO G *********///
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {

        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);

        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);

        boolean comDados = getCiapBem(movCiap);

        writterRegG001(p, comDados);
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                writterRegG110(p, v);
                writterRegG125(p, v, utilizaCodAux);
            }
        }

        writterRegG990(p);

        p.flush();
        p.close();

        return f;
    }

    /**
     * In the block-opening indicator, 0 means the block has data and 1 means it has none.
     */
    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    //********** REG G110 REG PAI DA CIAP **********//
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0d;
        double indice = ToolFormatter.arrredondarNumero(v.getValorTribExportacao() / v.getTotalSaidas(), 8);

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
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 2);

        p.append(separator + "G110");
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        // The start date is the first day of the period's month; the end date is the period date
        // itself.
        g.set(GregorianCalendar.DATE, 01);
        p.append(separator + form.formatDate(g.getTime())); //Data Inicio
        p.append(separator + form.formatDate(v.getPeriodo())); //Data Fim     
        p.append(separator + form.formatNumber(saldoInIcms)); //Saldo inicial de ICMS
        p.append(separator + form.formatNumber(valorPassivelApropriacao)); //Soma das parcelas passiveis de apropriacao
        p.append(separator + form.formatNumber(v.getValorTribExportacao())); //Valor tributado
        p.append(separator + form.formatNumber(v.getTotalSaidas())); //valor tributado + não tributado
        p.append(separator + form.formatNumber(indice, 8)); //Indice de participacao
        p.append(separator + form.formatNumber(valorParcela)); //Valor da parcela
        // The last field is always written as zero.
        p.append(separator + form.formatNumber(0D));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    //********** REG G125 REG FILHO DA CIAP **********//
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DATE, 01);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());

                // Movements coded AT, PE, BA or OT are written with zero ICMS values and an empty
                // instalment field. All other codes carry the asset's own ICMS amounts and the
                // total of appropriated plus unappropriated credits.
                boolean isEnd =
                        c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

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
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    //********** REG G130 DOC FISCAL **********//
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        // Document lines are written only for movement codes MC, IM, IA and AT. The code is the
        // same on every pass, so either all of the asset's documents are written or none are.
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if ((codigo.equalsIgnoreCase("MC")) || (codigo.equalsIgnoreCase("IM")) || (codigo.equalsIgnoreCase("IA")) || (codigo.equalsIgnoreCase("AT"))) {
                    p.append(separator + "G130");
                    p.append(separator + vo.getIndicadorEmitente().toString());
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    p.append(separator);
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    //Monta Pessoa Reg.0150
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }

                    writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);

                }
            }
        }
    }

    //********** REG G140 PRODUTOS DOC FISCAL **********//
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                String codProduto = vo.getProduto().getIdentificador().toString();
                if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getProduto().getCodigoAuxiliar();
                }

                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatString(codProduto));
                // Quantity is always 1. Every item gets the asset's full ICMS amounts rather than
                // a per-item share.
                p.append(separator + form.formatNumber(1D)); // 1 p/ Produtos.
                p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                //Monta Produto Reg.0200
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }

                // Monta Unidade Medida Reg.0190
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    ////********* BLOCO H ********////
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);

        // When inventory is "real", the block has data only if the list is non-empty and the total
        // stock value is positive; otherwise H001 flags the block as empty. Any other type besides
        // "do not generate" writes H005 with a zero total and no H010 lines.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            comDados = (comDados) && (valorTotalEstoque>0d);

            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }

        } else {
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0D, vo.getMotInventarioSped().getCodigo()); //ZERADO
        }

        writterRegH990(p);

        p.flush();
        p.close();

        return f;

    }
}
