package selverio.service.impl.spedfiscal.versao018;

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
import com.touchcomp.basementortools.tools.methods.ToolMethods;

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
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg205;
import selverio.service.impl.spedfiscal.versao018.model2.Reg220;
import selverio.service.impl.spedfiscal.versao018.model2.Reg400;
import selverio.service.impl.spedfiscal.versao018.model2.Reg450;
import selverio.service.impl.spedfiscal.versao018.model2.Reg460;
import selverio.service.impl.spedfiscal.versao018.model2.Reg500;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao018.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao018.util.blocog.UtilBDSpedFiscalBlocoG;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPlanoContas = new HashMap();
    private List planoContas = new ArrayList();
    
    private List<String> unidMedidas = new ArrayList<>();

    private void writterC170(PrintWriter writer, List<RegC170> regC170, Empresa emp, SpedFiscal vo, OpcoesImpostosEmp opcoesImpostosEmp) {
        // Nothing is written unless the SPED setting asks for C170 (flag equal to 1). A null or
        // empty list also produces nothing.
        if (regC170 == null || regC170.isEmpty() || (vo.getGerarBlocoC170().equals((short) 1)) == false) {
            return;
        }
        for (Object obj : regC170) {
            RegC170 item = (RegC170) obj;
            writer.append(separator + "C170");
            if (item.getNumeroItem() != null) {
                writer.append(separator + form.formatNumberInt(Integer.valueOf(item.getNumeroItem().intValue())));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatString(item.getIdCodAuxProduto().toString(), 60));
            writer.append(separator + form.formatString(item.getDescricaoComp()));
            writer.append(separator + form.formatNumber(item.getQuantidade(), 5));
            writer.append(separator + item.getUnidadeMedida());
            writer.append(separator + form.formatNumber(item.getValorItem(), 2));
            writer.append(separator + form.formatNumber(item.getValorDesconto(), 2));
            writer.append("" + separator + item.getMovimentacaoFisica());
            writer.append(separator + item.getCstIcms());
            writer.append(separator + form.formatStringClear(item.getCfop()));
            writer.append(separator + form.formatStringClear(item.getCodNatOperacao().toString()));
            writer.append(separator + form.formatNumber(item.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(item.getAliqIcms(), 2));
            writer.append(separator + form.formatNumber(item.getVlrIcms(), 2));
            writer.append(separator + form.formatNumber(item.getVlrBCIcmsST(), 2));
            writer.append(separator + form.formatNumber(item.getAliquotaST(), 2));
            writer.append(separator + form.formatNumber(item.getVlrIcmsSt(), 2));
            // The IPI assessment indicator is written only when it is 0 or 1. Any other value, or
            // null, leaves the field empty.
            if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null)
                    && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() >= 0)
                    && (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() <= 1)) {
                writer.append(separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + item.getCstIpi());
            // Each bare separator emits an empty field, which keeps the later fields in their
            // positional slots.
            writer.append(separator);
            writer.append(separator + form.formatNumber(item.getVlrBCIpi(), 2));
            writer.append(separator + form.formatNumber(item.getAliqIpi(), 2));
            writer.append(separator + form.formatNumber(item.getVlrIpi(), 2));
            writer.append(separator + item.getCstPis());
            writer.append(separator + form.formatNumber(item.getVlrBCPis(), 2));
            writer.append(separator + form.formatNumber(item.getAliqPis(), 2));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(item.getVlrPis(), 2));
            writer.append(separator + item.getCstCofins());
            writer.append(separator + form.formatNumber(item.getBcCofins(), 2));
            writer.append(separator + form.formatNumber(item.getAliqCofins(), 2));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(item.getVlrCofins(), 2));
            // Entry operations (1) report the credit account plan and all others the debit one. A
            // null or non-positive id leaves the field empty.
            if (item.getEntSaiNatOperacao().shortValue() == 1) {
                if (item.getPlanoCred() == null || item.getPlanoCred() <= 0L) {
                    writer.append(separator);
                } else {
                    writer.append(separator + form.formatStringClear(item.getPlanoCred().toString()));
                }
            } else {
                if (item.getPlanoDeb() == null || item.getPlanoDeb() <= 0L) {
                    writer.append(separator);
                } else {
                    writer.append(separator + form.formatStringClear(item.getPlanoDeb().toString()));
                }
            }
            writer.append(separator + form.formatNumber(item.getValorAbatNT(), 2));
            // A record ends with a trailing separator followed by CRLF.
            writer.append(separator + endOfRegister);
            cont.soma1("C170");
        }
    }

    private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase {
        UtilBDSpedFiscalBloco0 utilBDSpedFiscalBloco0 = new UtilBDSpedFiscalBloco0();
        List log = utilBDSpedFiscalBloco0.getAlteracoesProduto(idProduto, dataIn, dataFim);
        for (Object obj : log) {
            Reg205 reg205 = (Reg205) obj;
            //TRATANDO DATA FINAL
            if (reg205.getDataFinal() == null) {
                reg205.setDataFinal(dataFim);
            }
            writer.append(separator + "0205");
            writer.append(separator + form.formatString(reg205.getDescricaoAnterior()));
            writer.append(separator + form.formatDate(reg205.getDataInicial()));
            writer.append(separator + form.formatDate(reg205.getDataFinal()));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("0205");
        }
    }

    private void writterReg0220(PrintWriter writer, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp,
                                Boolean utilizaUnidadeMedidaXML) {
        UtilBDSpedFiscalBloco0 utilBDSpedFiscalBloco0 = new UtilBDSpedFiscalBloco0();
        List fatores = utilBDSpedFiscalBloco0.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp, utilizaUnidadeMedidaXML);
        // This list is local, so the same unit is written at most once per product. Different
        // products may still repeat the unit.
        List<String> unidades = new ArrayList<>();
        for (Object obj : fatores) {
            Reg220 reg220 = (Reg220) obj;
            if (!unidades.contains(reg220.getUnidadeMedida())) {
                Boolean achou = false;
                // A conversion factor is written only for a unit already collected in unidMedidas.
                // Factors for any other unit are dropped.
                for(Object ob: unidMedidas){
                    String siglaUnidMedida = (String) ob;
                    if(ToolMethods.isEquals(siglaUnidMedida, reg220.getUnidadeMedida())){
                        achou = true;
                        break;
                    }
                }
                if(achou){
                    writer.append(separator + "0220");
                    writer.append(separator + reg220.getUnidadeMedida());
                    writer.append(separator + form.formatNumber(reg220.getFatorConversao(), 6));
                    if (reg220.getCodigoBarras() != null) {
                        writer.append(separator + form.formatString(reg220.getCodigoBarras()));
                    } else {
                        writer.append(separator);
                    }
                    writer.append(separator + endOfRegister);
                    cont.soma1("0220");
                    unidades.add(reg220.getUnidadeMedida());

                }
            }
        }
    }

    private void writterReg0300(PrintWriter writer) {
        for (Object obj : getBens()) {
            Bem bem = (Bem) obj;
            writer.append(separator + "0300");
            writer.append(separator + form.formatStringClear(bem.getIdentificador().toString()));
            // The type is 2 when the asset has a principal asset, otherwise 1. The principal's
            // identifier fills the later field only in the first case.
            if(bem.getBemPrincipal() != null) {
                writer.append(separator + String.valueOf(2));
            } else {
                writer.append(separator + String.valueOf(1));
            }
            writer.append(separator + form.formatString(bem.getDescricao()));
            if(bem.getBemPrincipal() != null) {
                writer.append(separator + form.formatStringClear(bem.getBemPrincipal().getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatStringClear(bem.getTipoBem().getPlanoContaBem().getCodigo()));
            // Each account plan is queued for 0500 once, keyed by its identifier. The list keeps
            // first-seen order for output.
            if (!hashPlanoContas.containsKey(bem.getTipoBem().getPlanoContaBem().getIdentificador())) {
                Reg500 reg500 = createReg500(bem.getTipoBem().getPlanoContaBem());
                hashPlanoContas.put(reg500.getIdPlanoContas(), reg500);
                planoContas.add(reg500.getIdPlanoContas());
            }
            writer.append(separator + form.formatString(bem.getNrParcelasIcms().toString()));
            writer.append(separator + endOfRegister);
            // 0305 follows its 0300 directly, and it also registers the asset's cost centre for
            // 0600.
            writterReg0305(writer, bem);
            cont.soma1("0300");
        }
    }

    private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, SpedFiscal vo,
            Boolean utilizaCodAux, Boolean utilizaUnidadeMedidaXML, OpcoesImpostosEmp opcoesImpostosEmp)
            throws IOException, ExceptionDatabase, SpedWritterException {
        // Block 0 is written to its own temporary file and joined with the other blocks later. The
        // 0990 line count therefore covers only the lines written through this writer.
        File file = File.createTempFile("sped_bloco_0", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);
        // The order of these calls is the order of the records in the file. Each record writer
        // also adds to the shared counter used by 0990 and block 9. 0300 must run before 0500 and
        // 0600, because it registers the account plans and cost centres that those two records
        // list afterwards.
        writterReg0000(writer, dataIn, dataFim, finalidade, emp, perfil, opcoesImpostosEmp);
        writterReg0001(writer, 1);// aqui vem chamadas dos metodos para preencher os dados.
        writterReg0002(writer, vo, opcoesImpostosEmp);
        writterReg0005(writer, emp);
        writterReg0015(writer, emp);
        writterReg0100(writer, emp);
        writterReg0150(writer, dataIn, dataFim);
        writterReg0190(writer);
        writterReg0200(writer, dataIn, dataFim, emp, vo, utilizaCodAux, utilizaUnidadeMedidaXML);
        writterReg0300(writer);
        writterReg0400(writer);
        writterReg0450(writer);
        writterReg0460(writer);
        writterReg0500(writer);
        writterReg0600(writer);
        writterReg0990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    private void writterReg0305(PrintWriter writer, Bem bem) {
        CentroCusto cc = bem.getCentroCusto();
        // Every asset adds its cost centre here. Whether duplicates are collapsed depends on the
        // collection returned by getCentroCusto.
        getCentroCusto().add(cc);
        writer.append(separator + "0305");
        writer.append(separator + form.formatStringClear(cc.getCodigo(), 60));
        writer.append(separator + form.formatString(bem.getDescricaoFuncional()));
        if (bem.getNrMesesVidaUtil() != null) {
            writer.append(separator + form.formatString(bem.getNrMesesVidaUtil().toString()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("0305");
    }

    private HashMap hashNatOperacao = new HashMap();
    private List natOperacao = new ArrayList();

    private void writterReg0400(PrintWriter writer) {
        // Iteration follows the id list, so output is in insertion order. The map supplies the
        // data for each id.
        for (Object obj : natOperacao) {
            Long idNatureza = (Long) obj;
            Reg400 reg400 = (Reg400) hashNatOperacao.get(idNatureza);
            writer.append(separator + "0400");
            writer.append(separator + form.formatStringClear(reg400.getIdNatOperacao().toString(), 60));
            writer.append(separator + form.formatString(reg400.getDescricaoNatOperacao()));
            writer.append(separator + endOfRegister);
            cont.soma1("0400");
        }
    }

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    private void writterReg0450(PrintWriter writer) {
        for (Object obj : observacoes) {
            Long idObservacao = (Long) obj;
            Reg450 reg450 = (Reg450) hashObservacoes.get(idObservacao);
            writer.append(separator + "0450");
            writer.append(separator + form.formatStringClear(reg450.getIdObservacao().toString(), 60));
            writer.append(separator + form.formatString(reg450.getDescricao()));
            writer.append(separator + endOfRegister);
            cont.soma1("0450");
        }
    }

    private HashSet observacoesLancFiscal = new HashSet();

    private void writterReg0460(PrintWriter writer) {
        // The ids come from a HashSet, so these records have no fixed order. Ids for which no
        // observation is found are skipped without being counted.
        for (Object obj : observacoesLancFiscal) {
            Long idObservacao = (Long) obj;
            Reg460 reg460 = new UtilBDSpedFiscalBloco0().getObsLancFiscal(idObservacao);
            if (reg460 != null) {
                writer.append(separator + "0460");
                writer.append(separator + form.formatNumberLong(reg460.getIdObservacao()));
                writer.append(separator + form.formatString(reg460.getDescricao()));
                writer.append(separator + endOfRegister);
                cont.soma1("0460");
            }
        }
    }

    private void writterReg0500(PrintWriter writer) {
        for (Object obj : planoContas) {
            Long idPlanoConta = (Long) obj;
            Reg500 planoConta = (Reg500) hashPlanoContas.get(idPlanoConta);
            writer.append(separator + "0500");
            writer.append(separator + form.formatDate(planoConta.getDataInclusao()));
            writer.append(separator + planoConta.getCodNatPC());
            // The plan type is written as S when the mark equals the synthetic constant and as A
            // otherwise. The level is derived from the account code.
            if (planoConta.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) {
                writer.append(separator + "S");
            } else {
                writer.append(separator + "A");
            }
            writer.append(separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(planoConta.getCodigo()).toString());
            writer.append(separator + form.formatStringClear(planoConta.getCodigo()));
            writer.append(separator + form.formatString(planoConta.getDescricao(), 60));
            writer.append(separator + endOfRegister);
            cont.soma1("0500");
        }
    }

    private void writterReg0600(PrintWriter writer) {
        for (Object obj : getCentroCusto()) {
            CentroCusto centroCusto = (CentroCusto) obj;
            writer.append(separator + "0600");
            writer.append(separator + form.formatDate(centroCusto.getDataCadastro()));
            writer.append(separator + form.formatStringClear(centroCusto.getCodigo()));
            writer.append(separator + form.formatString(centroCusto.getNome()));
            writer.append(separator + endOfRegister);
            cont.soma1("0600");
        }
    }

    private void writterReg0990(PrintWriter writer) {
        // 0990 counts itself before the total is read, so the closing line is included in the
        // block 0 count.
        cont.soma1("0990");
        writer.append(separator + "0990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
        writer.append(separator + endOfRegister);
    }

    private File createWritterBlock9() throws FileNotFoundException, IOException {
        File file = File.createTempFile("sped_bloco_9", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);
        writterReg9001(writer);
        writterReg9900(writer);
        writterReg9990(writer);
        writterReg9999(writer);
        writer.flush();
        writer.close();
        return file;
    }

    private void writterReg9001(PrintWriter writer) {
        writer.append(separator + "9001");
        // The block 9 opening indicator is always 0, meaning the block has data, since block 9
        // always carries at least the 9900 lines.
        writer.append(separator + String.valueOf(0));
        writer.append(separator + endOfRegister);
        cont.soma1("9001");
    }

    private void writterReg9900(PrintWriter writer) {
        // Each counter key becomes one 9900 line. This loop runs before the counter gains the
        // 9900, 9990 and 9999 keys, which are written separately below.
        Set keys = cont.getContador().keySet();
        int contador = 0;
        for (Object obj : keys) {
            String chave = (String) obj;
            Long value = (Long) cont.getContador().get(chave);
            writterReg9900Aux(writer, chave, value);
            contador++;
        }
        // The lines for 9900, 9990 and 9999 are counted before they are written, so the totals
        // already include them. That means one 9900 per key from the loop, plus the three 9900
        // lines written below, plus one 9990 and one 9999. With 20 keys, 9900 ends at 23.
        cont.somaVarios("9900", contador);
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9900");
        cont.soma1("9990");
        cont.soma1("9999");
        // These three are written with counts fixed above, so they always report the final values.
        writterReg9900Aux(writer, "9900", cont.getNrLinhas("9900"));
        writterReg9900Aux(writer, "9990", cont.getNrLinhas("9990"));
        writterReg9900Aux(writer, "9999", cont.getNrLinhas("9999"));
    }

    private void writterReg9999(PrintWriter writer) {
        writer.append(separator + "9999");
        // The total is read after 9900 has pre-counted 9990 and 9999, so it includes those lines
        // and this closing one.
        writer.append(separator + form.formatNumberLong(cont.getNrLinhasTotal()));
        writer.append(separator + endOfRegister);
    }

    private void writterReg9900Aux(PrintWriter writer, String chave, Long value) {
        writer.append(separator + "9900");
        writer.append(separator + chave);
        writer.append("" + separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
        writer.append(separator + endOfRegister);
    }

    private File apendToSomeFile(File file, File bloco0, File blocoB, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH,
            File blocoK, File bloco1, File bloco9) throws FileNotFoundException, IOException {
        // Blocks are concatenated in the fixed order 0, B, C, D, E, G, H, K, 1, 9. The 9999 total
        // in block 9 assumes this whole sequence.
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
     * The source is streamed in 1 KB chunks until read returns no more bytes. The output stream is
     * left open so later blocks can be appended.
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

    private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp, Boolean utilizaCodAux) throws IOException {
        File file = File.createTempFile("sped_bloco_g", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);
        UtilBDSpedFiscalBlocoG utilBDSpedFiscalBlocoG = new UtilBDSpedFiscalBlocoG();
        List movCiap = utilBDSpedFiscalBlocoG.getMovimentoCiap(dataIn, dataFim, emp);
        // getCiapBem decides whether block G has movements. Without them, only G001 and G990 are
        // written.
        boolean comDados = getCiapBem(movCiap);
        writterRegG001(writer, comDados);
        if (comDados) {
            for (Object obj : movCiap) {
                DepreciacaoCiap depreciacao = (DepreciacaoCiap) obj;
                writterRegG110(writer, depreciacao);
                writterRegG125(writer, depreciacao, utilizaCodAux);
            }
        }
        writterRegG990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    private void writterRegG001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "G001");
        // 0 means the block has data and 1 means it is empty, which is the inverse of the boolean.
        writer.append(separator + ((comDados) ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("G001");
    }

    private void writterRegG110(PrintWriter writer, DepreciacaoCiap v) {
        double saldoInIcms = 0;
        double valorPassivelApropriacao = 0;
        // The index is the share of taxed and export outputs in total outputs, rounded to 8
        // places. For example, 300 / 1000 gives 0.3. With 500 eligible for appropriation, the
        // instalment is 500 × 0.3 = 150.
        double indice = ToolFormatter.arrredondarNumero(v.getValorTribExportacao() / v.getTotalSaidas(), 8);
        for(ItemCiapDepreciacaoBaixaBem itemCiap : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object obj : itemCiap.getCiapBem()) {
                CiapBem ciapBem = (CiapBem) obj;
                String codigo = ciapBem.getTpMovimentacaoDeprBem().getCodigo();
                // Only "SI" (initial balance) movements add the asset's full ICMS amounts to the
                // opening balance. Every movement, whatever its code, adds its appropriated and
                // non-appropriated ICMS to the eligible total.
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += ciapBem.getBem().getValorIcms() + ciapBem.getBem().getValorIcmsSt() + ciapBem.getBem().getValorIcmsFrete() + ciapBem.getBem().getValorIcmsDifAliquota();
                }
                valorPassivelApropriacao += ciapBem.getVrIcms() + ciapBem.getVrIcmsDifAliq() + ciapBem.getVrIcmsFrete() + ciapBem.getVrIcmsSt() +
                        ciapBem.getVrIcmsNaoApropriado() + ciapBem.getVrIcmsDifAliqNaoApropriado() + ciapBem.getVrIcmsFreteNaoApropriado() + ciapBem.getVrIcmsStNaoApropriado();

            }
        }
        Double valorParcela = ToolFormatter.arrredondarNumero(valorPassivelApropriacao * indice, 8);
        writer.append(separator + "G110");

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(v.getPeriodo());
        // The period start is the first day of the month of v.getPeriodo(), and the period end is
        // that date itself.
        calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);
        writer.append(separator + form.formatDate(calendar.getTime()));
        writer.append(separator + form.formatDate(v.getPeriodo()));
        writer.append(separator + form.formatNumber(saldoInIcms));
        writer.append(separator + form.formatNumber(valorPassivelApropriacao));
        writer.append(separator + form.formatNumber(v.getValorTribExportacao()));
        writer.append(separator + form.formatNumber(v.getTotalSaidas()));
        writer.append(separator + form.formatNumber(indice, 8));
        writer.append(separator + form.formatNumber(valorParcela));
        // The last value field is always written as zero.
        writer.append(separator + form.formatNumber(0.0));
        writer.append(separator + endOfRegister);
        cont.soma1("G110");
    }
}
