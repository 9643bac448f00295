package selverio.service.impl.spedfiscal.versao008;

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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg400;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.Reg460;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao008.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter008 {

    private SpedFormat008 form = new SpedFormat008();

    private String endOfRegister = "\r\n";
    private char separator = '|';

    private HashSet observacoesLancFiscal = new HashSet();

    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Each hash and list pair works together. The map keeps one entry per identifier, and the list
     * keeps the order in which identifiers were first seen, which is the order block 0 writes
     * them.
     */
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
     * Registers 0150, 0190, 0200, 0400, 0450, 0500 and 0600 write only what the collections hold
     * when this runs. Block G adds to the pessoas, produtos, unidMedidas and centro de custo
     * collections. Entries it finds reach block 0 only if block G is generated first.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(p, 1);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp);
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

    /**
     * The cost center is recorded so that 0600 later lists it.
     */
    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        getCentroCusto().add(cc);
        // Every register line starts with the separator, so the first field is preceded by a pipe.
        p.append(separator + "0305");//REG
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));//COD_CCUS
        p.append(separator + form.formatString(u.getDescricaoFuncional()));//FUNC
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));//VIDA_UTIL
        // A separator comes before the line ending, so every register ends with a trailing pipe.
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter p) {
        for (Iterator it = this.natOperacao.iterator(); it.hasNext();) {
            Long idNatureza = (Long) it.next();
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");//REG
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60)); //COD_NAT
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));//DESCR_NAT
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter p) {
        for (Iterator it = this.observacoes.iterator(); it.hasNext();) {
            Long idObservacao = (Long) it.next();
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
            p.append(separator + "0450");//REG
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60)); //COD_INF
            p.append(separator + form.formatString(r.getDescricao()));//TXT
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    /**
     * Observations whose lookup returns null are skipped and are not counted.
     */
    private void writterReg0460(PrintWriter p) {
        for (Iterator it = this.observacoesLancFiscal.iterator(); it.hasNext();) {
            Long idObservacao = (Long) it.next();
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (r != null) {
                p.append(separator + "0460");//REG               
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));
                p.append(separator + form.formatString(r.getDescricao()));//TXT
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter p) {
        for (Iterator it = this.planoContas.iterator(); it.hasNext();) {
            Long idPlanoConta = (Long) it.next();
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            p.append(separator + "0500");//REG
            p.append(separator + form.formatDate(pc.getDataInclusao()));//DT_ALT
            p.append(separator + pc.getCodNatPC());//COD_NAT_CC
            // IND_CTA is S when the mark equals the synthetic constant and A for anything else.
            if (pc.getMarca() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//IND_CTA
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            // The level comes from the account code, so it depends on the code's structure and not
            // on a stored field.
            p.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());//NIVEL
            p.append(separator + form.formatStringClear(pc.getCodigo()));//COD_CTA
            p.append(separator + form.formatString(pc.getDescricao(), 60));//NOME_CTA
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    /**
     * Cost centers are written in the iteration order of the shared collection. Only those added
     * before this call appear.
     */
    private void writterReg0600(PrintWriter p) {
        for (Iterator it = this.getCentroCusto().iterator(); it.hasNext();) {
            CentroCusto pc = (CentroCusto) it.next();
            p.append(separator + "0600");//REG 
            p.append(separator + form.formatDate(pc.getDataCadastro()));//DT_ALT
            p.append(separator + form.formatStringClear(pc.getCodigo()));//COD_CCUS
            p.append(separator + form.formatString(pc.getNome()));//CCUS
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    /**
     * The 0990 line is counted before QTD_LIN_0 is read, so the block 0 total includes this
     * closing line.
     */
    private void writterReg0990(PrintWriter p) {
        cont.soma1("0990");
        p.append(separator + "0990");//REG 
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));//QTD_LIN_0
        p.append(separator + endOfRegister);
    }

    /**
     * Block 9 must be built after every other block, because its counts read the shared counter
     * that the earlier blocks fill.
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
        p.append(separator + "9001"); //REG
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter p) {
        int contador = 0;
        Set keys = this.cont.getContador().keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String tk = (String) it.next();
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // The loop count is added only after iterating, so the 9900 key is not yet in the key set
        // and is not listed twice.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, before they are written, so their own 9900 lines report
        // 1 and the 9999 total includes them.
        cont.soma1("9990");
        cont.soma1("9999");

        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    /**
     * This is not counted here because writterReg9900 already added 9999 to the counter. Counting
     * it again would make QTD_LIN one too high.
     */
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));//QTD_LIN
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        // The count is written as an int, so values beyond the int range would be cut down by
        // intValue.
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * The blocks are copied in the order the file must list them, 0 first and 9 last. The
     * FileOutputStream replaces any previous content of the target file.
     */
    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException {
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
        bloco9.delete();
        out.close();
        return file;
    }

    /**
     * The loop stops when read returns -1 at end of file. A read of 0 cannot occur with a
     * non-empty buffer.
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

    /**
     * Each block is written to its own temporary file and joined later. This keeps the per-block
     * line counts independent of the final file.
     */
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        boolean comDados = movCiap != null && !movCiap.isEmpty();
        writterRegG001(p, comDados);
        for (Iterator it = movCiap.iterator(); it.hasNext();) {
            DepreciacaoCiap v = (DepreciacaoCiap) it.next();
            writterRegG110(p, v);
            writterRegG125(p, v);
        }
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * In the opening register, 0 means the block has data and 1 means it has none.
     */
    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    /**
     * SALDO_IN_ICMS adds the ICMS of the asset only for movements coded SI. SOM_PARC adds the
     * appropriated and non-appropriated parcels of every movement.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Iterator it = i.getCiapBem().iterator(); it.hasNext();) {
                CiapBem c = (CiapBem) it.next();
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms()
                            + c.getBem().getValorIcmsSt()
                            + c.getBem().getValorIcmsFrete()
                            + c.getBem().getValorIcmsDifAliquota();
                }

                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms()
                        + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete()
                        + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }
        // The appropriation index is exports over total outputs. With VL_TRIB_EXP 300 and VL_TOTAL
        // 1000 it is 0.3, and a SOM_PARC of 500 gives an ICMS_APROP of 150.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();
        p.append(separator + "G110");
        // DT_INI is the first day of the month of the period. DT_FIN is the period date as stored.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DATE, 1);
        p.append(separator + form.formatDate(g.getTime()));//DT_INI
        p.append(separator + form.formatDate(v.getPeriodo()));//DT_FIN
        p.append(separator + form.formatNumber(saldoInIcms));//SALDO_IN_ICMS
        p.append(separator + form.formatNumber(valorPassivelApropriacao));//SOM_PARC
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));//VL_TRIB_EXP
        p.append(separator + form.formatNumber(v.getTotalSaidas()));//VL_TOTAL
        // The index is written with 8 decimals, while the currency fields use the formatter's
        // default.
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));//ICMS_APROP
        p.append(separator + form.formatNumber(0.0));//SOM_ICMS_OC
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Iterator it = i.getCiapBem().iterator(); it.hasNext();) {
                CiapBem c = (CiapBem) it.next();
                p.append(separator + "G125");
                // The asset is recorded here so its data can be emitted later with the other block
                // 0 registers.
                getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                //DT_MOV                
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DATE, 1);
                p.append(separator + form.formatDate(g.getTime()));
                //TIPO_MOV                                
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For AT, PE, BA and OT movements, the ICMS values and VL_PARC_PASS are written as
                // zero and NUM_PARC is left empty.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));//NUM_PARC
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcms()
                            + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq()
                            + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete()
                            + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt(), 2));//VL_PARC_PASS


                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    // An empty NUM_PARC still needs its separator so the following fields keep
                    // their positions.
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));//VL_PARC_PASS
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                // G130 lines follow their G125 line directly, because each G130 belongs to the
                // movement written just before it.
                writterRegG130(p, c);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Iterator it = c.getBem().getDocFiscaisBem().iterator(); it.hasNext();) {
                DocFiscalBem vo = (DocFiscalBem) it.next();
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Document lines are written only for MC, IM, IA and AT movements. Other movements
                // produce no G130 or G140.
                if (   codigo.equalsIgnoreCase("MC") 
                    || codigo.equalsIgnoreCase("IM")
                    || codigo.equalsIgnoreCase("IA")
                    || codigo.equalsIgnoreCase("AT")) {
                    
                    p.append(separator + "G130");
                    p.append(separator + (vo.getIndicadorEmitente().toString()));
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));

                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    // The participant of the document is added to the 0150 data only the first
                    // time its identifier appears.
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

    /**
     * NUM_ITEM starts again at 1 for each document. A null product list writes nothing.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));//NUM_ITEM
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));//COD_ITEM                
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // Each product and unit of measure is registered once for 0200 and 0190. Repeated
                // identifiers are skipped.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }

                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }

    }

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // Inventory data counts only when the list is non-empty and the total stock value is
            // above zero. Otherwise H001 declares no data and H005 and H010 are not written.
            comDados = (!comDados ? comDados : (valorTotalEstoque > 0d));
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Iterator it = vo.getInventarioSped().iterator(); it.hasNext();) {
                    InventarioSped v = (InventarioSped) it.next();
                    writterRegH010(p, v);
                }
            }
        } else {
            // For any other inventory type, H005 is written with a value of zero and no H010
            // lines.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0d, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    /**
     * As in G001, 0 marks a block with data and 1 marks one without.
     */
    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

}
