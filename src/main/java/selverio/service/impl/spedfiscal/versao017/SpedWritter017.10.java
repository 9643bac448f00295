package selverio.service.impl.spedfiscal.versao017;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.UnidadeMedida;
import com.touchcomp.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg190;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao017.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao017.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao017.util.blocok.UtilBDSpedFiscalBlocoK;

/**
 * Writes the K block of the SPED Fiscal text file. Every register is one line that starts with
 * '|', separates fields with '|', and ends with "|\r\n". Registers collected along the way
 * (products, units, people) are stored in the maps and lists for block 0.
 */
public class SpedWritter017 {

    /**
     * Formats dates, strings and decimals for every field, so all registers share the same number
     * and date layout.
     */
    private SpedFormat017 form = new SpedFormat017();
    /**
     * Every register ends with CRLF no matter which platform the code runs on.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    /**
     * Counts lines per register type. K990 uses it to report the total number of K-block lines, so
     * every writer must call soma1 exactly once per line it writes.
     */
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * hashPessoas and pessoas move together. The map keeps out duplicates by identifier, and the
     * list keeps the order in which people were first seen.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    /**
     * Keyed by getIdCodAuxProduto(). K200 checks this map with the code it actually wrote, so the
     * product id and the auxiliary code must match the same key for duplicates to be caught.
     */
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    /**
     * Keyed by unit sigla, holding Reg190 values. unidMedidas keeps the order in which units were
     * first seen.
     */
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<String>();
    /**
     * Holds only products that appear as consumption under K230. Each of them is also added to
     * hashProdutos.
     */
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    /**
     * Builds the K block in a new temporary file and returns that file. The file is always closed
     * and always ends with K990. When the block is turned off, or when it has no data, the file
     * holds only K001 and K990. The caller has to remove the file.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File file = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter writer = new PrintWriter(file);
        // A null or zero flag means the block is not generated. In that case K001 is written with
        // the "no data" indicator.
        if ((vo.getGerarBlocoK() == null) || (vo.getGerarBlocoK() == 0)) {
            writterRegK001(writer, false);
        } else {
            // blocoK210 and blocoK220 are never filled here, so their checks in the emptiness test
            // below always pass.
            BlocoK blocoK210 = null,
                    blocoK220 = null,
                    blocoK230 = null,
                    blocoK250 = null,
                    blocoK270 = null,
                    blocoK290 = null,
                    blocoK300 = null;

            //Gerar K230 K235
            if (vo.getGerarBlocoK230().equals((short) 1)) {
                // Each sub-register query runs only when its own flag is exactly 1. A null flag
                // here raises NullPointerException, because equals is called on it.
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }
            // Gerar K250 K255
            if (vo.getGerarBlocoK250().equals((short) 1)) {
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Gerar K270
            if (vo.getGerarBlocoK270().equals((short) 1)) {
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Gerar K290
            if (vo.getGerarBlocoK290().equals((short) 1)) {
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // Gerar K300
            if (vo.getGerarBlocoK300().equals((short) 1)) {
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }
            // When the stock list, the corrections list and every generated sub-block are all
            // empty, K001 is written as "no data" and no other K registers follow. The two lists
            // must not be null, since isEmpty is called on them.
            if (vo.getEstoqueEscrituradoSped().isEmpty()
                    && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(writer, false);
            } else {
                // The order of the calls below sets the order of registers in the file: K010,
                // K100, K200, K230/K235, K250/K255, K270, K280, K290, K300.
                writterRegK001(writer, true);

                writterRegK010(writer, vo.getTipoLeiauteBlocoK());
                writterRegK100(writer, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(writer, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(writer, blocoK230);
                writterRegK250(writer, blocoK250);
                writterRegK270(writer, blocoK270);
                writterRegK280(writer, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(writer, blocoK290);
                writterRegK300(writer, blocoK300);

            }
        }
        // K990 is counted before it is written, so the total it reports includes its own line.
        writterRegK990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    /**
     * The indicator field is inverted: comDados true writes "0" (the block has data), and false
     * writes "1".
     */
    private void writterRegK001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "K001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    /**
     * K100 gives the period covered by the block, using the declaration's start and end dates.
     */
    private void writterRegK100(PrintWriter writer, Date dataInicial, Date dataFinal) {
        writer.append(separator + "K100");
        writer.append(separator + form.formatDate(dataInicial));
        writer.append(separator + form.formatDate(dataFinal));
        writer.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    /**
     * Writes one K200 stock line for each item, dated with the period end date, and registers the
     * item's product, unit and person for block 0. A null list writes nothing.
     */
    private void writterRegK200(PrintWriter writer, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {

        long count = 0;
        if (estoques != null) {

            for (EstoqueEscrituradoSped estoque : estoques) {
                writer.append(separator + "K200");
                writer.append(separator + form.formatDate(dataFinal));
                // The product id is used by default. When utilizaCodAux is set and the item has a
                // non-blank auxiliary code, that code is used instead. utilizaCodAux must not be
                // null, because it is unboxed.
                String codProduto = estoque.getIdProduto().toString();

                if (utilizaCodAux && ToolMethods.isStrWithData(estoque.getCodAuxiliar())) {
                    codProduto = estoque.getCodAuxiliar();
                }
                writer.append(separator + form.formatString(codProduto));
                // The quantity is written as an absolute value with 3 decimals, so -12.5 becomes
                // 12,500 in the format's decimal style. The sign is not kept.
                writer.append(separator + form.formatNumber(Math.abs(estoque.getQuantidade()), 3));
                writer.append(separator + String.valueOf(estoque.getIndicadorEstoqueSped().getTipo()));

                if (estoque.getPessoa() != null) {
                    writer.append(separator + form.formatNumberLong(estoque.getPessoa().getIdentificador()));
                } else {
                    // With no person, the participant field stays empty but the separator is still
                    // written, so the field count does not change.
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);

                // The Reg200 for the product is built only the first time its code is seen. Its
                // key comes from reg200, not from codProduto.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromDadosProduto(
                            estoque.getIdProduto(),
                            estoque.getCodAuxiliar(),
                            estoque.getNomeProduto(),
                            estoque.getCodCest(),
                            estoque.getCodGenero(),
                            estoque.getCodNcm(),
                            estoque.getCodTipoItemSped(),
                            estoque.getSiglaUnidadeMedida(),
                            estoque.getAliquotaIcms(),
                            utilizaCodAux);
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                    // count is local, so it only counts the new products added during this call.
                    count++;
                    System.out.println("Contador produtos: " + count);
                }

                // Looks up a unit by sigla only once per distinct sigla, using the Spring context
                // to reach the service.
                if (!hashUnidMedidas.containsKey(estoque.getSiglaUnidadeMedida())) {
                    ServiceUnidadeMedidaImpl service = (ServiceUnidadeMedidaImpl) ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(estoque.getSiglaUnidadeMedida());
                    hashUnidMedidas.put(estoque.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(estoque.getSiglaUnidadeMedida());
                }

                if ((estoque.getPessoa() != null)) {
                    if (!hashPessoas.containsKey(estoque.getPessoa().getIdentificador())) {
                        hashPessoas.put(estoque.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(estoque.getPessoa()));
                        pessoas.add(estoque.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    /**
     * Writes K280 corrections to earlier stock. Nothing is written unless both the list and the
     * previous declaration are present. Each line is dated with the previous declaration's end
     * date.
     */
    private void writterRegK280(PrintWriter writer, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {

        if (estoques != null) {
            if (spedFiscalAnterior != null) {
                for (CorrecaoEstoqueSped correcao : estoques) {
                    writer.append(separator + "K280");
                    writer.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                    String codProduto = correcao.getProduto().getIdentificador().toString();

                    // As in K200, the auxiliary code takes the place of the id when the option is
                    // on and the code is not empty. Unlike K200, a code made only of blanks still
                    // counts.
                    if (utilizaCodAux) {
                        if (correcao.getProduto().getCodigoAuxiliar() != null && !correcao.getProduto().getCodigoAuxiliar().isEmpty()) {
                            codProduto = correcao.getProduto().getCodigoAuxiliar();
                        }
                    }
                    writer.append(separator + form.formatString(codProduto));
                    // A positive difference goes in the first quantity field and leaves the second
                    // one empty. A zero or negative difference goes in the second field as its
                    // magnitude: -4 becomes 4,000 and 0 becomes 0,000.
                    if (correcao.getQtdDiferenca() > 0) {
                        writer.append(separator + form.formatNumber(Math.abs(correcao.getQtdDiferenca()), 3));
                        writer.append(separator);
                    } else {
                        writer.append(separator);
                        writer.append(separator + form.formatNumber(Math.abs(correcao.getQtdDiferenca() * -1), 3));
                    }
                    writer.append(separator + String.valueOf(correcao.getIndicadorEstoqueSped().getTipo()));

                    if (correcao.getParceiro() != null) {
                        writer.append(separator + form.formatNumberLong(correcao.getParceiro().getIdentificador()));
                    } else {
                        writer.append(separator);
                    }
                    writer.append(separator + endOfRegister);

                    if (!hashProdutos.containsKey(codProduto)) {
                        Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(correcao.getProduto(), utilizaCodAux);
                        hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                        produtos.add(reg200.getIdCodAuxProduto());
                    }

                    // The product's unit of measure must not be null, because its sigla is read
                    // directly.
                    if (!hashUnidMedidas.containsKey(correcao.getProduto().getUnidadeMedida().getSigla())) {
                        hashUnidMedidas.put(correcao.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(correcao.getProduto().getUnidadeMedida()));
                        unidMedidas.add(correcao.getProduto().getUnidadeMedida().getSigla());
                    }

                    if ((correcao.getParceiro() != null) && (!hashPessoas.containsKey(correcao.getParceiro().getIdentificador()))) {
                        hashPessoas.put(correcao.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(correcao.getParceiro()));
                        pessoas.add(correcao.getParceiro().getIdentificador());
                    }
                    cont.soma1("K280");
                }
            }

        }

    }

    /**
     * The total line count for block K, including this closing line.
     */
    private void writterRegK990(PrintWriter writer) {
        cont.soma1("K990");
        writer.append(separator + "K990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        writer.append(separator + endOfRegister);
    }

    private void writterRegK220(PrintWriter writer, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 regK220 : registrosK220) {
                writer.append(separator + "K220");
                writer.append(separator + form.formatDate(regK220.getDataMovimentacao()));
                writer.append(separator + form.formatNumberLong(regK220.getIdProdutoOrigem()));
                writer.append(separator + form.formatNumberLong(regK220.getIdProdutoDestino()));
                writer.append(separator + form.formatNumber(Math.abs(regK220.getQtdeMovimentacao()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    /**
     * Writes each K230 with its K235 children right after it, then merges the block's products,
     * consumption products and units into the shared block 0 collections, skipping ones already
     * present.
     */
    private void writterRegK230(PrintWriter writer, BlocoK blocoK) {
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
            for (RegK230 regK230 : blocoK.getRegK230()) {
                writer.append(separator + "K230");
                // A missing date or order code leaves its field empty but keeps the separator in
                // place.
                if (regK230.getDataInicialOP() != null) {
                    writer.append(separator + form.formatDate(regK230.getDataInicialOP()));
                } else {
                    writer.append(separator);
                }
                if (regK230.getDataFinalOP() != null) {
                    writer.append(separator + form.formatDate(regK230.getDataFinalOP()));
                } else {
                    writer.append(separator);
                }
                if (regK230.getCodIdentificacaoOP() != null) {
                    writer.append(separator + form.formatString(regK230.getCodIdentificacaoOP().toString()));
                } else {
                    writer.append(separator);
                }

                writer.append(separator + form.formatString(regK230.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK230.getQtdeProducaoAcabada()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K230");

                // Each K235 has to come right after the K230 it belongs to.
                writterRegK235(writer, regK230.getRegK235());

            }

            for (Object obj : blocoK.getProdutos()) {
                Reg200 reg200 = (Reg200) obj;
                if (!hashProdutos.containsKey(reg200.getIdCodAuxProduto())) {
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                }
            }
            for (Object obj : blocoK.getProdutosConsumo()) {
                Reg200 reg200 = (Reg200) obj;
                if (!hashProdutos.containsKey(reg200.getIdCodAuxProduto())) {
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                }

                if (!hashProdutosConsumo.containsKey(reg200.getIdCodAuxProduto())) {
                    hashProdutosConsumo.put(reg200.getIdCodAuxProduto(), reg200);
                    produtosConsumo.add(reg200.getIdCodAuxProduto());
                }
            }

            for (Object obj : blocoK.getUnidMedidas()) {
                Reg190 reg190 = (Reg190) obj;
                if (!hashUnidMedidas.containsKey(reg190.getCodUnidMedida())) {
                    hashUnidMedidas.put(reg190.getCodUnidMedida(), reg190);
                    unidMedidas.add(reg190.getCodUnidMedida());
                }
            }
        }
    }

    private void writterRegK235(PrintWriter writer, List<RegK235> registrosK235) {
        if ((registrosK235 != null)) {

            for (RegK235 regK235 : registrosK235) {
                writer.append(separator + "K235");
                writer.append(separator + form.formatDate(regK235.getDataSaida()));
                writer.append(separator + form.formatString(regK235.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK235.getQtdeConsumida()), 3));
                if (regK235.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(regK235.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    /**
     * Writes each K250 and right after it the K255 lines that belong to it. Unlike K230, this does
     * not merge products or units.
     */
    private void writterRegK250(PrintWriter writer, BlocoK blocoK250) {
        if ((blocoK250 != null) && (blocoK250.getRegK250() != null)) {
            for (RegK250 regK250 : blocoK250.getRegK250()) {

                writer.append(separator + "K250");
                writer.append(separator + form.formatDate(regK250.getDataProducao()));
                writer.append(separator + form.formatString(regK250.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK250.getQtdeProduzida()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K250");

                //K255 Consumo Item
                writterRegK255(writer, regK250.getRegK255());

            }
        }
    }

    private void writterRegK255(PrintWriter writer, List<RegK255> registrosK255) {
        if ((registrosK255 != null)) {

            for (RegK255 regK255 : registrosK255) {
                writer.append(separator + "K255");
                writer.append(separator + form.formatDate(regK255.getDataConsumo()));
                writer.append(separator + form.formatString(regK255.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(regK255.getQtdeConsumo()), 3));
                if (regK255.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(regK255.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }

    //Difal
    private void writterC101(PrintWriter writer, RegC101 regC101, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // Writes C101 only when there is a register, DIFAL apportionment is on (value 1), and C101
        // generation is on. A null gerarApuracaoIcmsDifal throws when it is unboxed.
        if ((regC101 != null) && (gerarApuracaoIcmsDifal == 1) && vo.getGerarBlocoC101().equals((short) 1)) {
            writer.append(separator + "C101");
            writer.append(separator + form.formatNumber(regC101.getValorFundoPobreza(), 2));
            writer.append(separator + form.formatNumber(regC101.getValorIcmsUFDestino(), 2));
            writer.append(separator + form.formatNumber(regC101.getValorIcmsUFRemetente(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    /**
     * Writes one E300 for each state in the apportionment, each followed right away by its E310
     * and that register's sub-registers.
     */
    private void writterE300(PrintWriter writer, ApuracaoIcmsDifalOrigemDestino vo) {
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            writer.append(separator + "E300");
            writer.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            writer.append(separator + form.formatDate(vo.getDataInicial()));
            writer.append(separator + form.formatDate(vo.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("E300");

            //E310
            writterE310(writer, apUF);
        }
    }

    /**
     * The field order follows the E310 layout. The DIFAL fields come first and the FCP fields
     * after them.
     */
    private void writterE310(PrintWriter writer, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        writer.append(separator + "E310");
        writer.append(separator + apUF.getIndicadorMovimento().toString());
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // Balance due minus deductions. For example, 100.00 - 30.00 writes 70,00. The value is not
        // clamped, so it can come out negative.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));

        //Saldo credor a transportar: saldo anterior + creditos - (debitos - outros debitos), nunca negativo
        Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal()
                + apUF.getValorOutrosCreditosDifal() - (apUF.getValorTotalDebitosDifal() - apUF.getValorOutrosDebitosDifal());
        // A result of zero or below is written as 0,00. For example, 10 + 5 + 0 - (20 - 0) = -5,
        // which writes 0,00.
        if (valorSaldoCredorTranspDifal > 0) {
            writer.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            writer.append(separator + form.formatNumber(0.0, 2));
        }

        writer.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));

        //Info FCP
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // The fields marked "nao" are always written as zero.
        writer.append(separator + form.formatNumber(0.0, 2));//nao
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao
        // This repeats the previous FCP balance due in the field after the zero deduction field,
        // so it matches the balance minus zero.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        writer.append(separator + form.formatNumber(0.0, 2));//nao

        writer.append(separator + endOfRegister);
        cont.soma1("E310");

        // E311 adjustments and E316 obligations have to follow their E310 in that order.
        writterE311(writer, apUF.getAjustesApuracao());
        writterE316(writer, apUF.getObrigacoesRecolher());
    }

}
