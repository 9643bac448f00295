package selverio.service.impl.spedfiscal.versao011;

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
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.Reg400;
import selverio.service.impl.spedfiscal.versao011.model2.Reg450;
import selverio.service.impl.spedfiscal.versao011.model2.Reg460;
import selverio.service.impl.spedfiscal.versao011.model2.Reg500;
import selverio.service.impl.spedfiscal.versao011.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao011.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

/**
 * Writer of the SPED Fiscal file, layout 011. Builds temporary files for the
 * blocks and writes their register lines.
 */
public class SpedWritter011 {

    private SpedFormat011 form = new SpedFormat011();//util para formatar as informacoes
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private HashSet observacoesLancFiscal = new HashSet();

    //auxiliares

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

    private File createWritterBlock0(
            Date dataIn,
            Date dataFin,
            Empresa empresa,
            String perfil,
            Integer finalidade,
            SpedFiscal vo,
            OpcoesImpostosEmp OpcoesImpostosEmpresa) throws IOException, ExceptionDatabase, SpedWritterException {
        //cria arquivo temporario
        File f = File.createTempFile("sped_bloco_0", ".txt");
        // PrintWriter on a File buffers output. Nothing reaches the temporary file until the flush
        // or close at the end.
        PrintWriter p = new PrintWriter(f);
        //registro de abertura e dados do contabilista
        this.writterReg0000(p, dataIn, dataFin, finalidade, empresa, perfil, OpcoesImpostosEmpresa);
        this.writterReg0001(p, 1);
        this.writterReg0005(p, empresa);
        this.writterReg0015(p, empresa);
        this.writterReg0100(p, empresa);
        //registro de pessoas Fisicas ou juridicas
        this.writterReg0150(p, dataIn, dataFin);//gera dados de pessoas para o sped
        //registro de unidades de medida
        this.writterReg0190(p);
        //registro mercdorias e produtos
        this.writterReg0200(p, dataIn, dataFin, empresa, vo);//gera dados de produtos para o sped
        // writterReg0300 is not passed dates or the company, so it can only use data already
        // gathered, such as assets collected while block G was written.
        this.writterReg0300(p);
        // registro natureza da operacao
        this.writterReg0400(p);
        //registro de observacoes
        this.writterReg0450(p);
        //registro de observacoes dos lancamentos fiscais
        this.writterReg0460(p);
        //plano de contas
        this.writterReg0500(p);
        //dados de centros de custos
        this.writterReg0600(p);
        //encerra o registro zero
        writterReg0990(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        this.getCentroCusto().add(cc);
        p.append(separator + "0305");//tipo do registro
        p.append(separator + form.formatStringClear(cc.getCodigo(), 60));//cod do centro de custo
        p.append(separator + form.formatString(u.getDescricaoFuncional()));//funcao do bem
        p.append(separator + form.formatString(u.getNrMesesVidaUtil().toString()));//vida util
        // The trailing separator before the line end closes the last field, as in every register
        // here.
        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter p) {
        // Registers come out in the order the ids were first added to the list. The map must hold
        // an entry for every listed id, or r is null.
        for (Object next : this.natOperacao) {
            Long idNatureza = (Long) next;
            Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);

            p.append(separator + "0400");//tipo do registro
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));//cod natureza
            p.append(separator + form.formatString(r.getDescricaoNatOperacao()));//descricao da natureza
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter p) {
        for (Object next : this.observacoes) {
            Long idObservacao = (Long) next;
            Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);

            p.append(separator + "0450");//tipo do registro
            p.append(separator + form.formatStringClear(r.getIdObservacao().toString(), 60));//codigo observacao
            p.append(separator + form.formatString(r.getDescricao()));//descricao da observacao
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    private void writterReg0460(PrintWriter p) {
        // Any id with no observation found in the database is skipped without writing a line or
        // counting it.
        for (Object next : observacoesLancFiscal) {
            Long idObservacao = (Long) next;
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);

            if (r != null) {
                p.append(separator + "0460");//tipo do registro
                p.append(separator + form.formatNumberLong(r.getIdObservacao()));//codigo observacao
                p.append(separator + form.formatString(r.getDescricao()));//descricao da observacao
                p.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter p) {
        for (Object next : planoContas) {
            Long idPlanoConta = (Long) next;
            Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
            p.append(this.separator + "0500");//tipo do registro
            p.append(this.separator + form.formatDate(pc.getDataInclusao()));//data de inclusao
            p.append(this.separator + pc.getCodNatPC());//codigo da natureza
            // The field is "S" only for synthetic accounts. Any other marker value is written as
            // analytic "A".
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//verifica se conta eh sintetica ou analitica
                p.append(this.separator + "S");//marca como sintetica
            } else {
                p.append(this.separator + "A");//marca como analitica
            }
            // The account level is derived from the account code by the plan-of-accounts utility.
            p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());//nivel conta
            p.append(this.separator + form.formatStringClear(pc.getCodigo()));//codigo conta do plano
            p.append(this.separator + form.formatString(pc.getDescricao(), 60));//nome da conta
            p.append(this.separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter p) {
        // Cost centers come from getCentroCusto, filled by writterReg0305. Those calls must happen
        // before this method or no 0600 lines are written.
        for (Object next : this.getCentroCusto()) {
            CentroCusto pc = (CentroCusto) next;
            p.append(separator + "0600");//tipo do registro
            p.append(separator + form.formatDate(pc.getDataCadastro()));//data da inclusao
            p.append(separator + form.formatStringClear(pc.getCodigo()));//codigo do centro
            p.append(separator + form.formatString(pc.getNome()));//nome da conta
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        // The count is raised before it is read because 0990 reports the line total of block 0
        // including itself.
        cont.soma1("0990");//adiciona 1 ao registro antes de inseri-lo pois ele conta ele mesmo
        p.append(separator + "0990");//tipo do registro
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));//nr linhas do bloco 0
        p.append(separator + endOfRegister);
    }

    private File createWritterBlock9() throws FileNotFoundException, IOException {
        //cria arquivo temporario
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);

        // The order 9001, 9900, 9990, 9999 is needed. 9900 reads the counts of every block already
        // written, and 9999 reads the grand total after 9900 has added its own lines.
        this.writterReg9001(p);
        this.writterReg9900(p);
        this.writterReg9990(p);
        this.writterReg9999(p);

        p.flush();
        p.close();
        return f;
    }

    private void writterReg9001(PrintWriter p) {
        p.append(this.separator + "9001");//tipo do registro
        // This always writes indicator 0, marking block 9 as having data.
        p.append(this.separator + String.valueOf(0));//indicador de movimento do bloco 9
        p.append(this.separator + this.endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter p) {
        //escreve a quantidade de linhas de cada registro
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object next : keys) {
            String tk = (String) next;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Each 9900 line written in the loop above counts as one 9900 register, so the 9900 total
        // is raised by the number of keys already counted. Example: 12 keys gives 12.
        cont.somaVarios("9900", contador);//soma o contador do registro
        // The three soma1 calls on 9900 reserve the three 9900 lines written below, for 9900, 9990
        // and 9999. They must run before getNrLinhas("9900") is read, or those three lines would
        // be missing from the count.
        cont.soma1("9900");//soma o contador do registro 9900 qt de regs
        cont.soma1("9900");//soma o contador do registro 9900 qt de regs
        cont.soma1("9900");//soma o contador do registro 9900 qt de regs
        // 9990 and 9999 are counted here, before they are written, because 9900 reports their
        // totals first. The 9999 writer never calls soma1 itself, so this is its only count.
        cont.soma1("9990");//soma o contador do registro 9990
        cont.soma1("9999");//soma o contador do registro 9999

        //inclui o contador dos registros do bloco de encerramento
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");//tipo do registro
        // The total is read after every block has been counted, including the 9990 and 9999 lines
        // counted ahead in writterReg9900, so it covers the whole file.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));//nr linhas do arquivo
        p.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");//tipo do registro 9900
        p.append(separator + tk);//tipo do registro referente ao campo 01
        // The count is written as an int, so values above Integer.MAX_VALUE would be truncated by
        // intValue.
        p.append("" + separator + form.formatNumberInt(value.intValue()));//quantidade de linhas desse tipo de registro
        p.append(separator + endOfRegister);
    }

    private File apendToSomeFile(File file, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File blocoK, File bloco1,
            File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);

        // Blocks are concatenated in file order: 0, C, D, E, G, H, K, 1, 9.
        copy(bloco0, out);
        copy(blocoC, out);
        copy(blocoD, out);
        copy(blocoE, out);
        copy(blocoG, out);
        copy(blocoH, out);
        copy(blocoK, out);
        copy(bloco1, out);
        copy(bloco9, out);

        // Each temporary block file is deleted after it has been copied. blocoK is not in this
        // delete list.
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

    void copy(File src, OutputStream out) throws IOException {
        // Transfer bytes from in to out
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file. A positive length check also stops on a zero-length
        // read.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    /// ---- G
    private File createWritterBlockG(
            Date dataIn,
            Date dataFin,
            Empresa empresa) throws IOException {

        //cria arquivo temporario
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);

        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFin, empresa);
        // A null or empty list sets the indicator to "1", meaning no data. The loop below still
        // iterates movCiap, so a null list would throw there.
        boolean comDados = (movCiap != null && !movCiap.isEmpty());
        this.writterRegG001(p, comDados);

        for (Object next : movCiap) {
            DepreciacaoCiap v = (DepreciacaoCiap) next;
            this.writterRegG110(p, v);
            this.writterRegG125(p, v);
        }

        this.writterRegG990(p);

        p.flush();
        p.close();
        return f;

    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        // In the opening registers "0" means the block has data and "1" means it has none.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        for (Object next : v.getItemCiapDepreciacaoBaixaBem()) {
            ItemCiapDepreciacaoBaixaBem i = (ItemCiapDepreciacaoBaixaBem) next;
            for (Object next1 : i.getCiapBem()) {
                CiapBem c = (CiapBem) next1;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only rows whose movement code is SI add the four ICMS values of the asset to the
                // opening balance. All rows, of any code, add their eight installment values to
                // the amount that can be appropriated.
                if (codigo.equalsIgnoreCase("SI")) { //Saldo inicial icms
                    saldoInIcms +=
                            c.getBem().getValorIcms()
                            + c.getBem().getValorIcmsSt()
                            + c.getBem().getValorIcmsFrete()
                            + c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao +=
                        c.getVrIcmsNaoApropriado()
                        + c.getVrIcms()
                        + c.getVrIcmsDifAliqNaoApropriado()
                        + c.getVrIcmsDifAliq()
                        + c.getVrIcmsFreteNaoApropriado()
                        + c.getVrIcmsFrete()
                        + c.getVrIcmsStNaoApropriado()
                        + c.getVrIcmsSt();
            }
        }

        // The index divides taxed-and-export outflows by total outflows, e.g. 30000 / 120000 =
        // 0.25. A zero total gives Infinity or NaN in double arithmetic, not an exception.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();

        p.append(separator + "G110");
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        // Both G110 and G125 dates use the first day of the month of the stored period. The end
        // date in G110 is the stored period itself.
        g.set(GregorianCalendar.DAY_OF_MONTH, 01);
        p.append(separator + form.formatDate(g.getTime()));//data inicial
        p.append(separator + form.formatDate(v.getPeriodo()));//data final
        p.append(separator + form.formatNumber(saldoInIcms));//Saldo inicial de ICMS
        p.append(separator + form.formatNumber(valorPassivelApropriacao));//Parcelas de ICMS passiveis de apropriacao
        p.append(separator + form.formatNumber(v.getValorTribExportacao()));//valor das saidas tributadas e de exportacao
        p.append(separator + form.formatNumber(v.getTotalSaidas()));//valor total das saidas
        p.append(separator + form.formatNumber(indice, 8));//indice de participacao
        // The ICMS share for the period is the summed parcel values times the index. Example: 4000
        // * 0.25 = 1000.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));//Parcela de ICMS a ser apropriada no periodo
        p.append(separator + form.formatNumber(0d));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }

    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (Object next : v.getItemCiapDepreciacaoBaixaBem()) {
            ItemCiapDepreciacaoBaixaBem i = (ItemCiapDepreciacaoBaixaBem) next;
            for (Object next1 : i.getCiapBem()) {
                CiapBem c = (CiapBem) next1;
                p.append(separator + "G125");
                // Assets, and their main asset when present, are collected here for use outside
                // this method. writterReg0305 likewise adds cost centers to getCentroCusto, which
                // writterReg0600 iterates.
                this.getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    this.getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());// identificador do bem
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 01);
                p.append(separator + form.formatDate(g.getTime()));//data do movimento
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());//cod tipo de mov

                // For codes AT, PE, BA and OT the ICMS values are written as zero and the
                // installment field is left empty. Both branches still write the same number of
                // fields.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!(isEnd)) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));//valor do icms
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));//valor do icms st
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));//valor do icms do frete
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));//valor do icms do diferencial de aliquota
                    p.append(separator + form.formatString((c.getNumeroParcela() != null) ? c.getNumeroParcela().toString() : "", 3));//nr parcela
                    p.append(separator + form.formatNumber(
                            c.getVrIcmsNaoApropriado()
                            + c.getVrIcms()
                            + c.getVrIcmsDifAliqNaoApropriado()
                            + c.getVrIcmsDifAliq()
                            + c.getVrIcmsFreteNaoApropriado()
                            + c.getVrIcmsFrete()
                            + c.getVrIcmsStNaoApropriado()
                            + c.getVrIcmsSt()
                            , 2));//valor do icms apropriado
                } else {
                    p.append(separator + form.formatNumber(0, 2));//valor do icms
                    p.append(separator + form.formatNumber(0, 2));//valor do icms st
                    p.append(separator + form.formatNumber(0, 2));//valor do icms do frete
                    p.append(separator + form.formatNumber(0, 2));//valor do icms do diferencial de aliquota
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));//valor do icms apropriado
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");

                this.writterRegG130(p, c);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            DocFiscalBem vo;
            for (Object next : c.getBem().getDocFiscaisBem()) {
                vo = (DocFiscalBem) next;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // G130 and the G140 items under it are written only for movement codes MC, IM, IA
                // and AT. For other codes the documents of the asset are skipped entirely.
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

                    // A person referenced by a document is added to the 0150 data only the first
                    // time. The id list keeps the insertion order used when 0150 is written.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    this.writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            DocFiscalBemProduto vo;
            // Item numbering restarts at 1 for each document's product list.
            int numItem = 1;
            for (Object next : prodDocFiscal) {
                vo = (DocFiscalBemProduto) next;
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // Products and units found here are added to the 0200 and 0190 data without
                // duplicates. These maps feed block 0, so block G must be built before block 0 is
                // written for these entries to appear there.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }

                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(
                            vo.getProduto().getUnidadeMedida().getIdentificador(),
                            new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    // /---  H

    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);

        // The inventory type decides which H registers are written: none, real inventory lines, or
        // an H005 with a zero total.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            this.writterRegH001(p, false);

        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            //Valor Total do Inventario (H005)
            Double valorTotalEstoque = this.getValorTotalEstoque(vo.getInventarioSped());

            //Se o campo 08 for 0 o campo 9 tb tem q ser 0
            boolean comDados = (vo.getInventarioSped() != null) && (!vo.getInventarioSped().isEmpty());
            // When the inventory total is zero or below, the block is declared empty and H005/H010
            // are skipped, since field 09 must match field 08.
            comDados = comDados && (valorTotalEstoque > 0);
            this.writterRegH001(p, comDados);

            //se o campo 09 for 0 nao tem h010
            if (comDados) {
                this.writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object next : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) next;
                    this.writterRegH010(p, v);
                }
            }

        } else {
            // For any inventory type other than "do not generate" or "real", an H005 with total 0
            // is written and no H010 lines follow.
            this.writterRegH001(p, true);
            this.writterRegH005(p, vo.getDataInventario(), 0D, vo.getMotInventarioSped().getCodigo());
        }

        this.writterRegH990(p);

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
