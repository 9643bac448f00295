package selverio.service.impl.spedfiscal.versao015;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg205;
import selverio.service.impl.spedfiscal.versao015.model2.Reg220;
import selverio.service.impl.spedfiscal.versao015.model2.Reg400;
import selverio.service.impl.spedfiscal.versao015.model2.Reg450;
import selverio.service.impl.spedfiscal.versao015.model2.Reg460;
import selverio.service.impl.spedfiscal.versao015.model2.Reg500;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao015.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao015.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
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

    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) {
        if (regC170 != null && !regC170.isEmpty()) {
            // Items are written only when the C170 option is 1.
            if (vo.getGerarBlocoC170().equals((short) 1)){
                for (Object o : regC170) {
                    RegC170 in = (RegC170) o;
                    //C170 - Registro Itens Notas Fiscais
                    p.append(separator + "C170");
                    // A missing item number leaves the field empty instead of failing.
                    if(in.getNumeroItem() != null){
                        p.append(separator + form.formatNumberInt(in.getNumeroItem().intValue()));
                    } else {
                        p.append(separator);
                    }
                    p.append(separator + form.formatString(in.getIdCodAuxProduto().toString(), 60));
                    p.append(separator + form.formatString(in.getDescricaoComp()));
                    p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                    p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                    p.append(separator + form.formatNumber(in.getValorItem(), 2));
                    p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                    p.append("" +  separator + in.getMovimentacaoFisica());
                    p.append(separator + in.getCstIcms());
                    p.append(separator + form.formatStringClear(in.getCfop()));
                    p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                    p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                    p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                    p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                    p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                    p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                    p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
                    // The IPI assessment indicator is written only when it is 0 or 1; any other
                    // value, or none, leaves the field empty.
                    if(opcoesImpostos.getIndicadorApuracaoIpi() != null && opcoesImpostos.getIndicadorApuracaoIpi() >= 0 && opcoesImpostos.getIndicadorApuracaoIpi() <= 1){
                        p.append(separator + String.valueOf(opcoesImpostos.getIndicadorApuracaoIpi()));
                    } else {
                        p.append(separator);
                    }
                    p.append(separator + in.getCstIpi());
                    p.append(separator);
                    p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                    p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                    p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                    p.append(separator + in.getCstPis());
                    p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                    p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                    p.append(separator + in.getCstCofins());
                    p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                    p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                    p.append(separator);
                    p.append(separator);
                    p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                    // Entry operations (1) use the credit account and all others the debit
                    // account; a missing or non-positive account leaves the field empty.
                    if(in.getEntSaiNatOperacao().shortValue() == 1){
                        //Crédito
                        if (in.getPlanoCred() != null && in.getPlanoCred() > 0l) {
                            p.append(separator + form.formatStringClear(in.getPlanoCred().toString()));
                        } else {
                            p.append(separator);
                        }
                    } else {
                        //Débito
                        if (in.getPlanoDeb() != null && in.getPlanoDeb() > 0l) {
                            p.append(separator + form.formatStringClear(in.getPlanoDeb().toString()));
                        } else {
                            p.append(separator);
                        }
                    }
                    p.append(separator + form.formatNumber(in.getValorAbatNT(), 2));
                    p.append(separator + endOfRegister);
                    cont.soma1("C170");
                }
            }
        }
    }

    //0205 - Alteração do Item
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn, dataFim);
        Reg205 l;
        for (Object o : log) {
            l = (Reg205) o;
            // An alteration with no end date is treated as lasting until the end of the reported
            // period.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            //0205 - Alteração do Item
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    //0220 - Lista Unidades de Medidas Diferentes
    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        List<String> unidades = new ArrayList<String>();
        Reg220 r;
        for (Object o : fatores) {
            r = (Reg220) o;
            // Only the first conversion factor for each unit is written; later duplicates of the
            // same unit are skipped.
            if (!unidades.contains(r.getUnidadeMedida())) {
                //0220 - Fatores de Conversão
                p.append(separator + "0220");
                p.append(separator + form.formatString(r.getUnidadeMedida()));
                p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
                p.append(separator + endOfRegister);
                cont.soma1("0220");
                unidades.add(r.getUnidadeMedida());
            }
        }
    }

    //0300 - Cadastro de Bens ou Componentes do Ativo Immobilizado
    private void writterReg0300(PrintWriter p) {
        // Assets listed here are those gathered while building block G; each one also registers
        // its account for 0500 and its cost center for 0600, so this must run before
        // writterReg0500 and writterReg0600.
        for (Object o : getBens()) {
            Bem u = (Bem) o;
            //0300 - Cadastro de Bens ou Componentes do Ativo Immobilizado
            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString()));
            // An asset with a main asset is written as a component (2) and also references that
            // main asset's identifier; otherwise it is a standalone asset (1).
            if (u.getBemPrincipal() != null) {
                p.append(separator + String.valueOf(2));
            } else {
                p.append(separator + String.valueOf(1));
            }
            p.append(separator + form.formatString(u.getDescricao()));
            if (u.getBemPrincipal() != null) {
                p.append(separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
            // The account is added once per identifier; the list keeps first-seen order for 0500
            // output while the map holds the record.
            if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            p.append(separator + form.formatString(u.getNrParcelasIcms().toString()));
            p.append(separator + endOfRegister);
            writterReg0305(p, u);
            cont.soma1("0300");
        }
    }

    /**
     * Registers are written in the order the layout requires; 0400, 0450, 0460, 0500 and 0600 only
     * list entries gathered by earlier writers, so those writers must run before this block.
     */
    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostos) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        //0000 - Abertura do Arquivo
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostos);
        //0001 - Indicador de Movimentção
        writterReg0001(p, 1);
        //0002
        writterReg0002(p, vo, opcoesImpostos);
        //0005
        writterReg0005(p, emp);
        //0015
        writterReg0015(p, emp);
        //0100
        writterReg0100(p, emp);
        //0150
        writterReg0150(p, dataIn, dataFim);
        //0190
        writterReg0190(p);
        //0200
        writterReg0200(p, dataIn, dataFim, emp, vo);
        //0300
        writterReg0300(p);
        //0400 - Tabela de Natureza de Operações
        writterReg0400(p);
        //0450 - Tabela de Informação Complementar
        writterReg0450(p);
        //0460 - Tabela de Observação do Lançamento Fiscal
        writterReg0460(p);
        //0500 - Plano de Contas Contábeis
        writterReg0500(p);
        //0600
        writterReg0600(p);
        //0990
        writterReg0990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterReg0305(PrintWriter p, Bem u) {
        CentroCusto cc = u.getCentroCusto();
        // Every asset's cost center is collected here for the 0600 registers, so 0600 depends on
        // 0300 having run first.
        getCentroCusto().add(cc);
        //0305 - Centro de Custos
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

    private void writterReg0400(PrintWriter p) {
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            //0400 - Tabela de Natureza de Operações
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
            //0450 - Tabela de Informação Complementar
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
            Reg460 r = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            // Observations with no record found are skipped, so nothing is counted for them.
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
            //0500 - Plano de Contas Contábeis
            p.append(separator + "0500");
            p.append(separator + form.formatDate(pc.getDataInclusao()));
            p.append(separator + pc.getCodNatPC());
            // Synthetic accounts are written as S, all others as analytic A.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                p.append(separator + "S");
            } else {
                p.append(separator + "A");
            }
            CoreUtilityFactory.getUtilityPlanoConta();
            p.append(separator + UtilityPlanoConta.getNivelPlanoConta(pc.getCodigo()).toString());
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getDescricao(), 60));
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter p) {
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            //0600 - Centro de Custos
            p.append(separator + "0600");
            p.append(separator + form.formatDate(pc.getDataCadastro()));
            p.append(separator + form.formatStringClear(pc.getCodigo()));
            p.append(separator + form.formatString(pc.getNome()));
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        // Counted before the total is read so the 0990 line includes itself in the number of block
        // 0 lines.
        cont.soma1("0990");
        //0990
        p.append(separator + "0990");
        // Total of all registers whose code starts with '0', so every block 0 writer must have run
        // and called soma1 before this point.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        p.append(separator + endOfRegister);
    }

    private File createWritterBlock9() throws FileNotFoundException, IOException {
        //criando o arquivo temporario
        File f = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter p = new PrintWriter(f);
        //9001
        writterReg9001(p);
        //9900
        writterReg9900(p);
        //9990 - Encerramento do Bloco 9
        writterReg9990(p);
        //9999
        writterReg9999(p);
        p.flush();
        p.close();
        return f;
    }

    //9001
    private void writterReg9001(PrintWriter p) {
        p.append(separator + "9001");
        p.append(separator + String.valueOf(0));
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter p) {
        //coletando dados da classe de controle
        Set keys = cont.getContador().keySet();
        int contador = 0; //contador de linhas
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) cont.getContador().get(tk);
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        //somando os contadores de linhas abaixo
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        // The three extra 9900 increments count the three 9900 lines written just below (for 9900,
        // 9990 and 9999), and 9990 and 9999 are counted here in advance so those lines can report
        // 1 before their own registers are written.
        writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
    }

    //9999
    private void writterReg9999(PrintWriter p) {
        p.append(separator + "9999");
        // Relies on 9999 having been counted ahead of time in writterReg9900, so the total
        // includes this closing line itself.
        p.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        p.append(separator + endOfRegister);
    }

    //9900
    private void writterReg9900Aux(PrintWriter p, String tk, Long value) {
        p.append(separator + "9900");
        p.append(separator + tk);
        p.append("" + separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    /**
     * Blocks are concatenated in the fixed file order 0, B, C, D, E, G, H, K, 1, 9; block 9 must
     * be last because its counts close the file.
     */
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
        blocoK.delete();
        blocoB.delete();
        bloco1.delete();
        bloco9.delete();
        out.close();
        return file;
    }

    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        // Copies until read reports no more bytes; the 1024-byte buffer only limits the chunk
        // size.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }

    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);
        List movCiap = new UtilBDSpedFiscalBlocoG().getMovimentoCiap(dataIn, dataFim, emp);
        // Decides whether G001 reports data and also fills the assets used later by registers 0300
        // and 0305, so block G must be built before block 0.
        boolean comDados = getCiapBem(movCiap);
        //G001
        writterRegG001(p, comDados);
        // Without data only G001 and G990 are written.
        if (comDados) {
            for (Object o : movCiap) {
                DepreciacaoCiap v = (DepreciacaoCiap) o;
                //G110
                writterRegG110(p, v);
                //G125 - Movimentação de Bem ou Componente do Ativo Immobilizado de Caráter Permanente
                writterRegG125(p, v, utilizaCodAux);
            }
        }
        //G990
        writterRegG990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegG001(PrintWriter p, boolean comDados) {
        p.append(separator + "G001");
        // Opposite of the usual true/false reading: 0 means the block has data, 1 means it is
        // empty.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        // Ratio of export-taxed value to total outputs, rounded to 8 decimals; for example 25000 /
        // 100000 gives 0.25000000. A zero total outputs makes the double division yield infinity
        // or NaN instead of throwing.
        double indice = ToolFormatter.arrredondarNumero(v.getValorTribExportacao() / v.getTotalSaidas(), 8);
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only initial-balance movements add the asset's full ICMS amounts to the opening
                // balance; every movement, including SI, still adds to the appropriable base
                // below.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() +
                            c.getBem().getValorIcmsSt() +
                            c.getBem().getValorIcmsFrete() +
                            c.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() +
                        c.getVrIcms() +
                        c.getVrIcmsDifAliqNaoApropriado() +
                        c.getVrIcmsDifAliq() +
                        c.getVrIcmsFreteNaoApropriado() +
                        c.getVrIcmsFrete() +
                        c.getVrIcmsStNaoApropriado() +
                        c.getVrIcmsSt();
            }
        }

        // Credit to appropriate is the base times the ratio, rounded to 2 places; for example
        // 1200.00 * 0.25 gives 300.00.
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 2);
        p.append(separator + "G110");
        /*
         * Campo 02: Data inicial - informe a data de início do período de apropriacao
         * Campo 03: Data final - informe a data de fim do período
         */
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
        p.append(separator + form.formatNumber(valorParcela));
        // The last field is always written as zero.
        p.append(separator + form.formatNumber(0d));
        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }
}
