package selverio.service.impl.spedfiscal.versao020;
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
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg190;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao020.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao020.util.blocok.UtilBDSpedFiscalBlocoK;

@SuppressWarnings("rawtypes")
public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    /**
     * Every register begins with the separator and ends with one more separator before CRLF, for
     * example "|K100|d1|d2|\r\n". Dropping the trailing separator changes the field count of every
     * line.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();
    
    /**
     * Each lookup map and list pair is kept in step. The map holds one record per key and stops
     * duplicates, and the list keeps the keys in the order they were first seen.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new java.util.ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new java.util.ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new java.util.ArrayList<String>();

    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new java.util.ArrayList();    

    
    
    /**
     * Writes the whole K block to a new temporary file and returns it. The file always holds K001
     * and K990, even when the block is switched off or every source is empty.
     */
    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        // A null or zero flag means the block is off, and only K001 (without data) and K990 are
        // written.
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK() != 0)) {
            BlocoK blocoK210 = null;
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;

            // Each sub-register is loaded only when its own flag equals 1. A register that is not
            // loaded stays null, and its writer skips it.
            if (vo.getGerarBlocoK230().equals((short) 1)) {
                blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK250().equals((short) 1)) {
                blocoK250 = new UtilBDSpedFiscalBlocoK().getBlocoK250(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK270().equals((short) 1)) {
                blocoK270 = new UtilBDSpedFiscalBlocoK().getBlocoK270(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK290().equals((short) 1)) {
                blocoK290 = new UtilBDSpedFiscalBlocoK().getBlocoK290(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            if (vo.getGerarBlocoK300().equals((short) 1)) {
                blocoK300 = new UtilBDSpedFiscalBlocoK().getBlocoK300(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), utilizaCodAux);
            }

            // The block is marked as having data only when at least one source is non-empty. The
            // sources are the bookkept stock, the corrections to earlier stock and the loaded
            // registers.
            if ((vo.getEstoqueEscrituradoSped().isEmpty())
                    && (vo.getCorrecoesEstoqueAnt().isEmpty())
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {
                writterRegK001(p, false);
            } else {
                writterRegK001(p, true);
                
                // These calls run in register order. K235 lines are written right after their K230
                // parent, and K255 lines right after their K250 parent.
                writterRegK010(p, vo.getTipoLeiauteBlocoK());
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }
        } else {
            writterRegK001(p, false);
        }

        writterRegK990(p);

        p.flush();
        p.close();

        return f;
    }    
    
    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        // K001 marks whether the block has data, and the flag is inverted: true writes "0" (block
        // has data) and false writes "1" (block has no data). The result is "|K001|0|\r\n" when
        // there is data and "|K001|1|\r\n" when there is none.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal) {
        p.append(separator + "K100");
        p.append(separator + form.formatDate(dataInicial));
        p.append(separator + form.formatDate(dataFinal));
        p.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        long count = 0;
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {

                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));
                // The same choice applies here: the identifier is the default, and a non-empty
                // auxiliary code is used when auxiliary codes are on.
                String codProduto = v.getIdProduto().toString();
                if (utilizaCodAux && ToolMethods.isStrWithData(v.getCodAuxiliar())) {
                    codProduto = v.getCodAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // Quantities are written as absolute values with 3 decimals, so -12.5 is written
                // as 12.500.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                // When there is no person, the field is left empty but its separator is still
                // written, so the columns stay aligned.
                if (v.getPessoa() != null) {
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);

                // Products, units and persons seen here are registered only once, for use outside
                // this block.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromDadosProduto(
                            v.getIdProduto(),
                            v.getCodAuxiliar(),
                            v.getNomeProduto(),
                            v.getCodCest(),
                            v.getCodGenero(),
                            v.getCodNcm(),
                            v.getCodTipoItemSped(),
                            v.getSiglaUnidadeMedida(),
                            v.getAliquotaIcms(),
                            utilizaCodAux);

                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                    count = count + 1;
                    System.out.println("Contador produtos: " + count);
                }
                if (!hashUnidMedidas.containsKey(v.getSiglaUnidadeMedida())) {
                    // A unit is fetched through the Spring-managed service only the first time its
                    // abbreviation appears. Later rows reuse the cached record.
                    ServiceUnidadeMedidaImpl service = (ServiceUnidadeMedidaImpl) ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(v.getSiglaUnidadeMedida());

                    hashUnidMedidas.put(v.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(v.getSiglaUnidadeMedida());
                }

                if ((v.getPessoa() != null)
                        && (!hashPessoas.containsKey(v.getPessoa().getIdentificador()))) {
                    hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                    pessoas.add(v.getPessoa().getIdentificador());
                }

                cont.soma1("K200");
            }
        }
    }

    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        if ((estoques != null) && (spedFiscalAnterior != null)) {
            for (CorrecaoEstoqueSped v : estoques) {

                p.append(separator + "K280");
                // The correction is dated with the end date of the earlier SPED. Nothing is
                // written when there is no earlier SPED or no list.
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                // The product code is the product identifier. When auxiliary codes are on and the
                // product has a non-empty auxiliary code, that code is used instead.
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && (v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));

                // A positive difference fills the first quantity column and leaves the second one
                // empty. Zero or a negative value leaves the first column empty and puts the
                // absolute value in the second. For example, -5 gives "||5.000" and 5 gives
                // "5.000||".
                if (v.getQtdDiferenca() > 0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1), 3));
                }

                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                if (v.getParceiro() != null) {
                    p.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    p.append(separator);
                }

                p.append(separator + endOfRegister);

                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);

                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }

                // The unit comes from the product's own unit, so no service lookup is needed here.
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
                }

                if ((v.getParceiro() != null)
                        && (!hashPessoas.containsKey(v.getParceiro().getIdentificador()))) {
                    hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                    pessoas.add(v.getParceiro().getIdentificador());
                }

                cont.soma1("K280");
            }
        }
    }

    private void writterRegK990(PrintWriter p) {
        // The closing register counts itself before the total is read, so the K990 total includes
        // its own line. With K001, K100, two K200 and K990, the output is "|K990|5|".
        cont.soma1("K990");

        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one K220 line for each movement, using the origin and destination product ids and the
     * absolute quantity with 3 decimals.
     */
    private void writterRegK220(PrintWriter p, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 v : registrosK220) {
                p.append(separator + "K220");
                p.append(separator + form.formatDate(v.getDataMovimentacao()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
                p.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeMovimentacao()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
            for (RegK230 v : blocoK.getRegK230()) {
                p.append(separator + "K230");
                // Optional dates and the order code are written as empty fields when null, so the
                // column count stays the same.
                if (v.getDataInicialOP() != null) {
                    p.append(separator + form.formatDate(v.getDataInicialOP()));
                } else {
                    p.append(separator);
                }
                if (v.getDataFinalOP() != null) {
                    p.append(separator + form.formatDate(v.getDataFinalOP()));
                } else {
                    p.append(separator);
                }
                if (v.getCodIdentificacaoOP() != null) {
                    p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                } else {
                    p.append(separator);
                }
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K230");
                writterRegK235(p, v.getRegK235());
            }

            // Products referenced by the K230 and K235 lines are merged into the shared product
            // set, and entries already present are kept.
            for (Object o : blocoK.getProdutos()) {
                Reg200 r = (Reg200) o;

                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }

            // Consumption products are added to both the shared product set and the separate
            // consumption set.
            for (Object o : blocoK.getProdutosConsumo()) {
                Reg200 r = (Reg200) o;

                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }

                if (!hashProdutosConsumo.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutosConsumo.put(r.getIdCodAuxProduto(), r);
                    produtosConsumo.add(r.getIdCodAuxProduto());
                }
            }

            // Units are keyed by unit code, and only the first record for each code is kept.
            for (Object o : blocoK.getUnidMedidas()) {
                Reg190 r = (Reg190) o;

                if (!hashUnidMedidas.containsKey(r.getCodUnidMedida())) {
                    hashUnidMedidas.put(r.getCodUnidMedida(), r);
                    unidMedidas.add(r.getCodUnidMedida());
                }
            }
        }
    }

    /**
     * A null substitute product leaves its field empty.
     */
    private void writterRegK235(PrintWriter p, List<RegK235> registrosK235) {
        if (registrosK235 != null) {
            for (RegK235 v : registrosK235) {
                p.append(separator + "K235");
                p.append(separator + form.formatDate(v.getDataSaida()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    /**
     * Writes one K250 line for each production record, each followed by its K255 consumption
     * lines.
     */
    private void writterRegK250(PrintWriter p, BlocoK blocoK250) {
        if ((blocoK250 != null) && (blocoK250.getRegK250() != null)) {
            for (RegK250 v : blocoK250.getRegK250()) {
                p.append(separator + "K250");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()), 3));
                p.append(separator + endOfRegister);
                cont.soma1("K250");
                writterRegK255(p, v.getRegK255());
            }
        }
    }

    private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
        if (registrosK255 != null) {
            for (RegK255 v : registrosK255) {
                p.append(separator + "K255");
                p.append(separator + form.formatDate(v.getDataConsumo()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }

    /**
     * C101 is written only when the register is present, the DIFAL calculation flag is 1 and the
     * C101 flag on the SPED is 1. Amounts use 2 decimals.
     */
    private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        if ((r != null) && (gerarApuracaoIcmsDifal == (short) 1) && (vo.getGerarBlocoC101().equals((short) 1))) {
            p.append(separator + "C101");
            p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    /**
     * Writes one E300 for each state in the calculation, each followed by its E310 and that
     * register's child lines. Every E300 carries the calculation period dates.
     */
    private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {

            p.append(separator + "E300");
            p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            p.append(separator + form.formatDate(vo.getDataInicial()));
            p.append(separator + form.formatDate(vo.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("E300");

            writterE310(p, apUF);
        }
    }

    private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        p.append(separator + "E310");
        p.append(separator + apUF.getIndicadorMovimento().toString());
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2)); // -- Saldo credor do periodo anterior - Diferencial de aliquotas
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2)); // -- Total dos debitos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2)); // - Outros debitos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2)); // -- Total dos creditos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2)); // -- Outros creditos de DIFAL
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2)); // -- Saldo devedor do periodo anterior - DIFAL
        p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2)); // - Total de deducoes de DIFAL
        // The amount due is the previous debit balance minus the deductions. For example, 80.00 -
        // 30.00 gives 50.00.
        p.append(separator + form.formatNumber((apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes()), 2)); // -- Valor devido 
        // The credit to carry forward is the previous credit plus the total credits plus the other
        // credits, minus (total debits - other debits). For example, 100 + 50 + 0 - (30 - 0) =
        // 120.00.
        Double valorSaldoCredorTranspDifal = 
                apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal()+ apUF.getValorOutrosCreditosDifal()-
                (apUF.getValorTotalDebitosDifal() - apUF.getValorOutrosDebitosDifal());
        // A result of zero or less is written as 0.00, so a negative carry-forward is never
        // written.
        if(valorSaldoCredorTranspDifal > 0){
            p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2)); // -- Saldo credor a transportar para o periodo seguinte - DIFAL
        }else{
            p.append(separator + form.formatNumber(0d, 2)); // -- Saldo credor a transportar para o periodo seguinte - DIFAL
        }
        p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2)); // -- Debitos especiais - DIFAL

        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2)); // Saldo credor do periodo anterior - FCP
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2)); // - Total dos debitos - FCP
        // The other FCP debits, other FCP credits and FCP deductions are always written as 0.00.
        // The FCP amount due therefore equals the previous FCP debit balance.
        p.append(separator + form.formatNumber(0d, 2)); // - Outros debitos - FCP
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2)); // - Total dos creditos - FCP
        p.append(separator + form.formatNumber(0d, 2)); // - Outros creditos - FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2)); // - Saldo devedor do periodo anterior - FCP
        p.append(separator + form.formatNumber(0d, 2)); // - Total de deducoes - FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2)); // - Valor devido - FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2)); // - Saldo credor a transportar para o periodo seguinte - FCP
        // The last field of the register is always 0.00.
        p.append(separator + form.formatNumber(0d, 2));

        p.append(separator + endOfRegister);
        cont.soma1("E310");

        // The adjustments and the obligations follow their E310 line in that order.
        writterE311(p, apUF.getAjustesApuracao());
        writterE316(p, apUF.getObrigacoesRecolher());
    }
}
