package selverio.service.impl.spedfiscal.versao018;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.CorrecaoEstoqueSped;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.UnidadeMedida;
import com.touchcomp.basementorservice.service.impl.unidademedida.ServiceUnidadeMedidaImpl;
import com.touchcomp.basementorspringcontext.ConfApplicationContext;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg190;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao018.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    /**
     * Every record ends with a trailing separator and CRLF, so each line looks like |REG|...|
     * followed by a line break.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * The hash/list pairs gather the participants, products and units referenced in block K so
     * they can be emitted later. The map prevents duplicates, and the list keeps first-seen order.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList();
    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    /**
     * In this field 0 means the block has data and 1 means it is empty, which is the inverse of
     * comDados.
     */
    private void writterRegK001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "K001");
        writer.append(separator + (comDados ? "0" : "1"));
        writer.append(separator + endOfRegister);
        cont.soma1("K001");
    }

    /**
     * Both dates are required, since they are formatted without a null check.
     */
    private void writterRegK100(PrintWriter writer, Date dataInicial, Date dataFinal) {
        writer.append(separator + "K100");
        writer.append(separator + form.formatDate(dataInicial));
        writer.append(separator + form.formatDate(dataFinal));
        writer.append(separator + endOfRegister);
        cont.soma1("K100");
    }

    /**
     * Writes one K200 stock line per entry, all dated at the period end. A null list writes
     * nothing. The quantity is printed as an absolute value with 3 decimals, so the sign is
     * dropped. utilizaCodAux is auto-unboxed, so a null value throws.
     */
    private void writterRegK200(PrintWriter writer, List<EstoqueEscrituradoSped> estoques, Date dataFinal, Boolean utilizaCodAux) {
        long count = 0;
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                writer.append(separator + "K200");
                writer.append(separator + form.formatDate(dataFinal));
                String codProduto = v.getIdProduto().toString();
                // The auxiliary code replaces the product id only when it holds text. Otherwise
                // the numeric id is used.
                if (utilizaCodAux && ToolMethods.isStrWithData(v.getCodAuxiliar())) {
                    codProduto = v.getCodAuxiliar();
                }
                writer.append(separator + form.formatString(codProduto));
                writer.append(separator + form.formatNumber((double) Math.abs(v.getQuantidade()), 3));
                writer.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                // With no partner, the participant field is left empty but its separator is still
                // written, so the column count stays fixed.
                if (v.getPessoa() != null) {
                    writer.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    writer.append(separator);
                }

                writer.append(separator + endOfRegister);

                // The lookup key is the code actually printed, which may be the auxiliary code.
                // Reg200 is stored under r.getIdCodAuxProduto(), so if that value differs from
                // codProduto, the check misses and the same product is added again.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromDadosProduto(v.getIdProduto(), v.getCodAuxiliar(), v.getNomeProduto(), v.getCodCest(), v.getCodGenero(), v.getCodNcm(), v.getCodTipoItemSped(), v.getSiglaUnidadeMedida(), v.getAliquotaIcms(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                    count++;
                    // The counter is local to each call and only counts products newly queued from
                    // K200 rows.
                    System.out.println("Contador produtos: " + count);
                }
                // The unit service is fetched from the Spring context and queried only once per
                // unit sigla. Later rows with the same sigla reuse the cached Reg190.
                if (!hashUnidMedidas.containsKey(v.getSiglaUnidadeMedida())) {
                    ServiceUnidadeMedidaImpl service = (ServiceUnidadeMedidaImpl) ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(v.getSiglaUnidadeMedida());
                    hashUnidMedidas.put(v.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(v.getSiglaUnidadeMedida());
                }
                if (v.getPessoa() != null) {
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(),
                                new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }
    }

    /**
     * Writes K280 corrections only when there is a previous SPED. Each row is dated at that SPED's
     * final date, not the current period.
     */
    private void writterRegK280(PrintWriter writer, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {


        if (estoques != null && spedFiscalAnterior != null) {
            for (CorrecaoEstoqueSped v : estoques) {
                writer.append(separator + "K280");
                writer.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                writer.append(separator + form.formatString(codProduto));
                // A positive difference goes in the first quantity column and the second is left
                // empty. Zero or negative goes in the second column, so a difference of 0 prints
                // 0.000 there. Example: -5 prints as an empty field then 5.000.
                if (v.getQtdDiferenca() > 0) {
                    writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdDiferenca()), 3));
                    writer.append(separator);
                } else {
                    writer.append(separator);
                    writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdDiferenca() * -1), 3));
                }
                writer.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));

                if (v.getParceiro() != null) {
                    writer.append(separator + form.formatNumberLong(v.getParceiro().getIdentificador()));
                } else {
                    writer.append(separator);
                }

                writer.append(separator + endOfRegister);

                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                // This relies on the product always having a unit of measure, because getSigla is
                // called without a null check.
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {

                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
                }
                if (v.getParceiro() != null) {
                    if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())) {
                        hashPessoas.put(v.getParceiro().getIdentificador(),
                                new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                        pessoas.add(v.getParceiro().getIdentificador());
                    }
                }

                cont.soma1("K280");
            }
        }
    }

    /**
     * K990 is counted before the block total is read, so the total includes this closing line
     * itself.
     */
    private void writterRegK990(PrintWriter writer) {
        cont.soma1("K990");
        writer.append(separator + "K990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        writer.append(separator + endOfRegister);
    }

    /**
     * Método que imprime o resgistro K220 do arquivo do sped fiscal
     *
     * @param writer
     * @param registrosK220
     */
    private void writterRegK220(PrintWriter writer, List<RegK220> registrosK220) {
        if (registrosK220 != null) {
            for (RegK220 v : registrosK220) {
                writer.append(separator + "K220");
                writer.append(separator + form.formatDate(v.getDataMovimentacao()));
                writer.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
                writer.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
                writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdeMovimentacao()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K220");
            }
        }
    }

    /**
     * Método que imprime o registro K230 do arquivo do sped fiscal
     *
     * @param writer
     * @param blocoK
     */
    private void writterRegK230(PrintWriter writer, BlocoK blocoK) {
        // Each K230 is followed directly by its K235 children, so the parent precedes its items in
        // the file. After that, the block's products and units are merged into the shared caches.
        if (blocoK != null && blocoK.getRegK230() != null) {
            for (RegK230 v : blocoK.getRegK230()) {
                writer.append(separator + "K230");
                if (v.getDataInicialOP() != null) {
                    writer.append(separator + form.formatDate(v.getDataInicialOP()));
                } else {
                    writer.append(separator);
                }
                if (v.getDataFinalOP() != null) {
                    writer.append(separator + form.formatDate(v.getDataFinalOP()));
                } else {
                    writer.append(separator);
                }
                if (v.getCodIdentificacaoOP() != null) {
                    writer.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdeProducaoAcabada()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K230");
                // The K235 rows must be written right after their K230, before the next K230.
                writterRegK235(writer, v.getRegK235());
            }
            for (Object o : blocoK.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {

                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }
            // Consumption products go into the general product list and also into the separate
            // consumption list. A product can appear in both.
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
     * Método que imprime o registro K235 do arquivo do sped fiscal
     *
     * @param writer
     * @param registrosK235
     */
    private void writterRegK235(PrintWriter writer, List<RegK235> registrosK235) {
        if (registrosK235 != null) {
            for (RegK235 v : registrosK235) {
                writer.append(separator + "K235");
                writer.append(separator + form.formatDate(v.getDataSaida()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdeConsumida()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K235");
            }
        }
    }

    /**
     * Método que imprime o registro K250 do arquivo do sped fiscal
     *
     * @param writer
     * @param blocoK250
     */
    private void writterRegK250(PrintWriter writer, BlocoK blocoK250) {

        if (blocoK250 != null && blocoK250.getRegK250() != null) {
            for (RegK250 v : blocoK250.getRegK250()) {
                writer.append(separator + "K250");
                writer.append(separator + form.formatDate(v.getDataProducao()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdeProduzida()), 3));
                writer.append(separator + endOfRegister);
                cont.soma1("K250");
                // The K255 children follow their K250 right away, which keeps the hierarchy.
                writterRegK255(writer, v.getRegK255());
            }
        }
    }

    /**
     * Método que imprime o registro K255 do arquivo do sped fiscal
     *
     * @param writer
     * @param registrosK255
     */
    private void writterRegK255(PrintWriter writer, List<RegK255> registrosK255) {
        if (registrosK255 != null) {
            for (RegK255 v : registrosK255) {
                writer.append(separator + "K255");
                writer.append(separator + form.formatDate(v.getDataConsumo()));
                writer.append(separator + form.formatString(v.getIdProduto()));
                writer.append(separator + form.formatNumber((double) Math.abs(v.getQtdeConsumo()), 3));
                if (v.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K255");
            }
        }
    }

    /**
     * Método que imprime o registro C101 quando há apuração do ICMS DIFAL e o
     * sped fiscal está configurado para gerar o registro C101.
     */
    private void writterC101(PrintWriter writer, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // All three conditions must hold for anything to be written. gerarApuracaoIcmsDifal is
        // compared with == after unboxing, so a null value throws. vo.getGerarBlocoC101() must not
        // be null.
        if (r != null && gerarApuracaoIcmsDifal == (short) 1 && vo.getGerarBlocoC101().equals((short) 1)) {
            writer.append(separator + "C101");
            writer.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C101");
        }

    }

    /**
     * Método que imprime o resgistro E300
     *
     * @param writer
     * @param vo
     */
    private void writterE300(PrintWriter writer, ApuracaoIcmsDifalOrigemDestino vo) {
        // Writes one E300 per UF apportionment, each followed by its E310 and children.
        // getApuracoes must not be null.
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            writer.append(separator + "E300");
            writer.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            writer.append(separator + form.formatDate(vo.getDataInicial()));
            writer.append(separator + form.formatDate(vo.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("E300");
            // E310 and its E311/E316 children must be written right after their E300.
            writterE310(writer, apUF);
        }
    }

    /**
     * Método que imprime o registro E310 do arquivo do Sped fiscal
     *
     * @param writer
     * @param apUF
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
        // This field is the prior debtor balance minus deductions and is not clamped, so it can
        // print negative.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));
        // Credit carried forward is prior credit plus total and other credits, minus (total debits
        // minus other debits). Other debits are subtracted inside the parentheses, so they raise
        // the result. Example: credits 100+50+10, debits 200 and 30 gives 160-(200-30) = -10,
        // which prints 0.
        Double valorSaldoCredorTranspDifal = (double) apUF.getValorSaldoCredorAnteriorDifal() + (double) apUF.getValorTotalCreditosDifal() + (double) apUF.getValorOutrosCreditosDifal() - ((double) apUF.getValorTotalDebitosDifal() - (double) apUF.getValorOutrosDebitosDifal());
        // A zero or negative result prints as 0.00, so this field never carries a negative amount.
        if (valorSaldoCredorTranspDifal > 0) {
            writer.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            writer.append(separator + form.formatNumber(new Double(0), 2));
        }
        writer.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // Several FCP fields are always written as literal zeros, and the prior FCP debtor balance
        // is written twice. Keep the field count and order as they are, because each separator
        // marks one column position.
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        writer.append(separator + form.formatNumber(new Double(0), 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E310");
        // E311 with its E312/E313 children comes before E316. Changing this order changes the
        // record hierarchy.
        writterE311(writer, apUF.getAjustesApuracao());
        writterE316(writer, apUF.getObrigacoesRecolher());
    }

    /**
     * Método que imprime o registro E316 do arquivo do Sped Fiscal
     *
     * @param writer
     * @param obrigacoesRecolher
     */
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
        // A null list throws, while an empty list writes nothing. The text fields are appended
        // raw, without form formatting.
        for (ItemObrigIcmsDifalRecolher item : obrigacoesRecolher) {
            writer.append(separator + "E316");
            writer.append(separator + item.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(item.getValor(), 2));
            writer.append(separator + form.formatDate(item.getDataVencimento()));
            writer.append(separator + item.getCodigoRecolhimento());
            // With no fiscal process, four empty fields keep the remaining columns in place.
            if (item.getProcessoFiscal() != null) {
                writer.append(separator + item.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(item.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + item.getProcessoFiscal().getDescricao());
                writer.append(separator + item.getProcessoFiscal().getDescricaoComp());
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            // The reference period is printed as month and year, for example March 2024 prints as
            // 032024.
            writer.append(separator + form.formatDate(item.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E316");
        }
    }

    /**
     * Método que imprime o registro E311 do arquivo do Sped Fiscal
     *
     * @param writer
     * @param ajustes
     */
    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes) {
        for (AjusteApuracaoIcmsDifal ajuste : ajustes) {
            writer.append(separator + "E311");
            writer.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());
            // A null complementary description becomes an empty field. The code is printed raw.
            if (ajuste.getDescricaoCompl() != null) {
                writer.append(separator + ajuste.getDescricaoCompl());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E311");
            // Each E311 is followed by its E312 rows, then its E313 rows.
            writterE312(writer, ajuste.getItemApIcmsProc());
            writterE313(writer, ajuste.getItemApIcmsDoc());
        }
    }

    /**
     * Método que imprime o registro E312 do arquivo do Sped Fiscal
     *
     * @param writer
     * @param processos
     */
    private void writterE312(PrintWriter writer, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        // Every item must have a fiscal process and a process type, since these are dereferenced
        // without null checks.
        for (ItemProcAjusteApuracaoIcmsDifal it : processos) {
            writer.append(separator + "E312");
            writer.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            writer.append(separator + it.getProcessoFiscal().getNrProcesso());
            writer.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
            writer.append(separator + it.getProcessoFiscal().getDescricao());
            writer.append(separator + it.getProcessoFiscal().getDescricaoComp());
            writer.append(separator + endOfRegister);
            cont.soma1("E312");
        }
    }
}
