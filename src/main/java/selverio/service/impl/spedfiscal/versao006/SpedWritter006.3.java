package selverio.service.impl.spedfiscal.versao006;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.OpcoesImpostosEmp;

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
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg205;
import selverio.service.impl.spedfiscal.versao006.model2.Reg220;
import selverio.service.impl.spedfiscal.versao006.model2.Reg400;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.Reg460;
import selverio.service.impl.spedfiscal.versao006.model2.Reg500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC170;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private SpedBDConsult006 cons = new SpedBDConsult006();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private HashSet observacoesLancFiscal = new HashSet<>();
    //Bloco 0
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();
    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();
    //Bloco C

    private void writterC141(PrintWriter p, List<RegC141> regC141) {
        for (Object o : regC141) {
            RegC141 t = (RegC141) o;
            p.append(separator + "C141");
            p.append(separator + (form.formatNumberInt(t.getNumParcela().intValue()))); //2
            p.append(separator + (form.formatDate(t.getDataVencimento()))); //3
            p.append(separator + (form.formatNumber(t.getValorTitulo(), 2))); //4
            // Each register ends with a separator before the line break, so the line closes with a
            // pipe.
            p.append(separator + endOfRegister);
            cont.soma1("C141");
        }
    }

    private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {
        if (regC170 == null || regC170.isEmpty()) {
            return;
        }
        for (Object o : regC170) {
            RegC170 in = (RegC170) o;

            p.append(separator + "C170");
            // A null item number still emits the separator, so the later fields keep their
            // positions.
            if (in.getNumeroItem() != null) {
                p.append(separator + (form.formatNumberInt(in.getNumeroItem().intValue()))); //2
            } else {
                p.append(separator);
            }
            p.append(separator + (form.formatString(in.getCodigoItem().toString(), 60))); //3
            p.append(separator + (form.formatString(in.getDescricaoComp()))); //4
            p.append(separator + (form.formatNumber(in.getQuantidade(), 5))); //5
            p.append(separator + (form.formatString(in.getUnidadeMedida(), 6))); //6
            p.append(separator + (form.formatNumber(in.getValorItem(), 2))); //7
            p.append(separator + (form.formatNumber(in.getValorDesconto(), 2))); //8

            p.append("" + separator + in.getMovimentacaoFisica());
            p.append(separator + in.getCstIcms());
            p.append(separator + form.formatStringClear(in.getCfop()));
            p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));

            p.append(separator + (form.formatNumber(in.getValorBCIcms(), 2)));
            p.append(separator + (form.formatNumber(in.getAliqIcms(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrIcms(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrBCIcmsST(), 2)));
            p.append(separator + (form.formatNumber(in.getAliquotaST(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrIcmsSt(), 2)));
            if (opcoesImpostosEmp.getIndicadorApuracaoIpi() != null) {
                // Only 0 and 1 are written for the IPI indicator; null or any other value leaves
                // the field empty.
                if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0) && (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) {
                    p.append(separator + (String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi())));
                } else {
                    p.append(separator);
                }
            } else {
                p.append(separator);
            }
            p.append(separator + in.getCstIpi());
            p.append(separator);

            p.append(separator + (form.formatNumber(in.getVlrBCIpi(), 2)));
            p.append(separator + (form.formatNumber(in.getAliqIpi(), 2)));
            p.append(separator + (form.formatNumber(in.getVlrIpi(), 2)));

            p.append(separator + in.getCstPis());
            p.append(separator + (form.formatNumber(in.getVlrBCPis(), 2))); //26
            p.append(separator + (form.formatNumber(in.getAliqPis(), 2))); //27
            // Two empty fields are kept here so that positions 26 and 27 are followed by the PIS
            // amount in its place; the COFINS group below does the same.
            p.append(separator);
            p.append(separator);
            p.append(separator + (form.formatNumber(in.getVlrPis(), 2)));
            p.append(separator + in.getCstCofins());
            p.append(separator + (form.formatNumber(in.getBcCofins(), 2)));
            p.append(separator + (form.formatNumber(in.getAliqCofins(), 2)));
            p.append(separator);
            p.append(separator);
            p.append(separator + (form.formatNumber(in.getVlrCofins(), 2))); //36
            // A nature of operation with value 1 takes the credit account; any other value takes
            // the debit account. A missing or non-positive account leaves field 37 empty.
            if (in.getEntSaiNatOperacao() == 1) {
                if ((in.getPlanoCred() != null) && (in.getPlanoCred() > 0)) {
                    p.append(separator + form.formatStringClear(in.getPlanoCred().toString())); //37
                } else {
                    p.append(separator);
                }
            } else {
                if ((in.getPlanoDeb() != null) && (in.getPlanoDeb() > 0)) {
                    p.append(separator + form.formatStringClear(in.getPlanoDeb().toString())); //37
                } else {
                    p.append(separator);
                }
            }
            p.append(separator + endOfRegister);
            cont.soma1("C170");
        }
    }
//Bloco C

    //Bloco 0
    private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        List log = cons.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object o : log) {
            Reg205 l = (Reg205) o;
            // An open-ended change record is closed at the end of the reporting period.
            if (l.getDataFinal() == null) {
                l.setDataFinal(dataFim);
            }
            p.append(separator + "0205");
            p.append(separator + form.formatString(l.getDescricaoAnterior()));
            p.append(separator + form.formatDate(l.getDataInicial()));
            p.append(separator + form.formatDate(l.getDataFinal()));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp) {
        List fatores = cons.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
        for (Object o : fatores) {
            Reg220 r = (Reg220) o;

            p.append(separator + "0220");
            p.append(separator + form.formatString(r.getUnidadeMedida()));
            p.append(separator + form.formatNumber(r.getFatorConversao(), 6));
            p.append(separator + endOfRegister);
            cont.soma1("0220");
        }
    }

    private void writterReg0300(PrintWriter p) {
        for (Object o : getBens()) {
            Bem u = (Bem) o;

            p.append(separator + "0300");
            p.append(separator + form.formatStringClear(u.getIdentificador().toString())); //2
            // An asset that has a principal asset is written as type 2, otherwise as type 1; field
            // 5 carries the principal's identifier only in the type 2 case.
            if (u.getBemPrincipal() != null) {
                p.append(separator + (String.valueOf(2))); //3
            } else {
                p.append(separator + (String.valueOf(1))); //3
            }
            p.append(separator + (form.formatString(u.getDescricao()))); //4
            if (u.getBemPrincipal() != null) {
                p.append(separator + (form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()))); //5
            } else {
                p.append(separator); //5
            }
            p.append(separator + (form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()))); //6
            // Each account is queued once, keyed by its identifier, so 0500 lists it only once and
            // keeps the order of first appearance.
            if (!(hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador()))) {
                Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(r.getIdPlanoContas(), r);
                planoContas.add(r.getIdPlanoContas());
            }
            p.append(separator + (form.formatString(u.getNrParcelasIcms().toString()))); //7
            p.append(separator + endOfRegister);
            // 0305 follows its own 0300 line directly, so each asset's detail sits right below it.
            writterReg0305(p, u);
            cont.soma1("0300");
        }
    }

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, Integer indicadorAtividade) throws IOException, ExceptionDatabase, SpedWritterException {
        File f = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter p = new PrintWriter(f);
        writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, indicadorAtividade);
        writterReg0001(p, 1);
        writterReg0005(p, emp);
        writterReg0015(p, emp);
        writterReg0100(p, emp);
        writterReg0150(p, dataIn, dataFim);
        writterReg0190(p);
        writterReg0200(p, dataIn, dataFim, emp);
        // 0300 must run before 0500 and 0600: it registers the chart of accounts entries and cost
        // centers that those registers then list.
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
        // Every asset adds its cost center here; 0600 later writes one line per element of this
        // collection.
        getCentroCusto().add(cc);

        p.append(separator + "0305");
        p.append(separator + (form.formatStringClear(cc.getCodigo(), 60))); //2
        p.append(separator + (form.formatString(u.getDescricaoFuncional()))); //3
        p.append(separator + (form.formatString(u.getNrMesesVidaUtil().toString()))); //4

        p.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private void writterReg0400(PrintWriter p) {
        for (Object o : natOperacao) {
            Long idNatureza = (Long) o;
            Reg400 r = (Reg400) hashNatOperacao.get(idNatureza);
            p.append(separator + "0400");
            p.append(separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60)); //2
            p.append(separator + form.formatString(r.getDescricaoNatOperacao())); //3
            p.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private void writterReg0450(PrintWriter p) {
        for (Object o : observacoes) {
            Long idObservacao = (Long) o;
            Reg450 r = (Reg450) hashObservacoes.get(idObservacao);
            p.append(separator + "0450");
            p.append(separator + (form.formatStringClear(r.getIdObservacao().toString(), 60))); //2
            p.append(separator + (form.formatString(r.getDescricao()))); //3
            p.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    private void writterReg0460(PrintWriter p) {
        // Observations with no stored record are skipped and are not counted.
        for (Object o : observacoesLancFiscal) {
            Long idObservacao = (Long) o;
            Reg460 r = cons.getObsLancFiscal(idObservacao);
            if (r != null) {
                p.append(separator + "0460");
                p.append(separator + (form.formatNumberLong(r.getIdObservacao()))); //2
                p.append(separator + (form.formatString(r.getDescricao()))); //3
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
            p.append(separator + (form.formatDate(pc.getDataInclusao()))); //2
            p.append(separator + (pc.getCodNatPC())); //3
            // The indicator is S for synthetic accounts and A for all others.
            if (pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {//4
                p.append(separator + "S");
            } else {
                p.append(separator + "A"); //4
            }
            p.append(separator + (CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString())); //5
            p.append(separator + (form.formatStringClear(pc.getCodigo()))); //6
            p.append(separator + (form.formatString(pc.getDescricao(), 60))); //7
            p.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter p) {
        for (Object o : getCentroCusto()) {
            CentroCusto pc = (CentroCusto) o;
            p.append(separator + "0600");
            p.append(separator + (form.formatDate(pc.getDataCadastro()))); //2
            p.append(separator + (form.formatStringClear(pc.getCodigo()))); //3
            p.append(separator + (form.formatString(pc.getNome()))); //4
            p.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter p) {
        // This must stay the last call of block 0, since every other block 0 register has to be
        // counted before the total is read.
        cont.soma1("0990");
        // Counting 0990 before writing means the block 0 line total it reports includes this
        // closing line.
        p.append(separator + "0990");
        p.append(separator + (form.formatNumberLong(cont.getNrLinhas('0'))));
        p.append(separator + endOfRegister);
    }
    //Bloco 0

    //Bloco 9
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
        p.append(separator + (String.valueOf(0))); //2
        p.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter p) {
        // The 9900 lines list every register type counted so far, so this must run after all other
        // blocks have been written and counted; a block written later would be left out of the
        // totals.
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object o : keys) {
            String tk = (String) o;
            Long value = (Long) (cont.getContador().get(tk));
            writterReg9900Aux(p, tk, value);
            contador++;
        }
        // Each counted type yields one 9900 line, so the 9900 count grows by the number of keys
        // just written.
        cont.somaVarios("9900", contador);
        // Three more 9900 lines follow below, for 9900, 9990 and 9999 themselves; they are counted
        // before being written so each line can report its own final total. Example: with 20 keys,
        // the 9900 total is 23.
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        // 9990 and 9999 are counted here, ahead of their writers, so that their 9900 lines report
        // 1 each and the 9999 grand total includes them.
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
        p.append(separator + tk); //2
        p.append(separator + form.formatNumberInt(value.intValue()));
        p.append(separator + endOfRegister);
    }

    private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        OutputStream out = new FileOutputStream(file);
        // The blocks are concatenated in this fixed order, so the output follows 0, C, D, E, G, H,
        // 1, 9.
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

    void copy(File src, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(src);
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream; stopping on values not above zero also ends on that.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
    }
    //Bloco 9

    //Bloco G
    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException {

        File f = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter p = new PrintWriter(f);

        List movCiap = cons.getMovimentoCiap(dataIn, dataFim, emp);
        // The G001 indicator is 0 when there is data and 1 when there is none. The loop below
        // still dereferences the list, so a null list would fail there.
        boolean comDados = (movCiap != null && !movCiap.isEmpty());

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
        p.append(separator + (comDados ? "0" : "1")); //2
        p.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Only SI movements add to the opening balance, but every movement adds to the
                // passable amount.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += (c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota());
                }
                valorPassivelApropriacao += (c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt());
            }
        }

        // A zero total of outputs makes the division yield NaN or infinity for a double, and that
        // value then reaches the index and the appropriated amount.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();
        p.append(separator + "G110");
        // The period start is the first day of the month of the period date; the period date
        // itself is written as the end date.
        GregorianCalendar g = new GregorianCalendar();
        g.setTime(v.getPeriodo());
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);
        p.append(separator + form.formatDate(g.getTime()));
        p.append(separator + form.formatDate(v.getPeriodo()));
        p.append(separator + form.formatNumber(saldoInIcms));
        p.append(separator + form.formatNumber(valorPassivelApropriacao));

        p.append(separator + form.formatNumber(v.getValorTribExportacao()));
        p.append(separator + form.formatNumber(v.getTotalSaidas()));
        // The index is written with 8 decimals; the amounts use the formatter default. Example:
        // exports 250.00 over outputs 1000.00 gives 0.25000000, and 4000.00 passable gives 1000.00
        // appropriated.
        p.append(separator + form.formatNumber(indice, 8));
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));
        p.append(separator + form.formatNumber(0.00));

        p.append(separator + endOfRegister);
        cont.soma1("G110");
    }
    //Bloco G
}
