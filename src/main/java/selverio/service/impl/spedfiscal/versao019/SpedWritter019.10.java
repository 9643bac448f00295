package selverio.service.impl.spedfiscal.versao019;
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
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg190;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao019.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao019.util.blocok.UtilBDSpedFiscalBlocoK;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList();

    private HashMap hashProdutosConsumo = new HashMap();
    private List produtosConsumo = new ArrayList();

    private File createWritterBlockK(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_k", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        if ((vo.getGerarBlocoK() != null) && (vo.getGerarBlocoK() != 0)) {
            BlocoK blocoK210 = null;
            BlocoK blocoK220 = null;
            BlocoK blocoK230 = null;
            BlocoK blocoK250 = null;
            BlocoK blocoK270 = null;
            BlocoK blocoK290 = null;
            BlocoK blocoK300 = null;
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

            // The block is written as empty only when every source is empty; blocoK220 is never
            // assigned here, so its clause always passes.
            if (vo.getEstoqueEscrituradoSped().isEmpty()
                    && vo.getCorrecoesEstoqueAnt().isEmpty()
                    && ((blocoK220 == null) || (blocoK220.getRegK220().isEmpty()))
                    && ((blocoK230 == null) || (blocoK230.getRegK230().isEmpty()))
                    && ((blocoK250 == null) || (blocoK250.getRegK250().isEmpty()))
                    && ((blocoK270 == null) || (blocoK270.getRegK270().isEmpty()))
                    && ((blocoK290 == null) || (blocoK290.getRegK290().isEmpty()))
                    && ((blocoK300 == null) || (blocoK300.getRegK300().isEmpty()))) {

                // K001 takes "1" when there is no data and "0" when there is, so the flag passed
                // here is the inverse of the value written.
                writterRegK001(p, false);

            } else {

                // The order of these calls fixes the order of the records in the block. K230 must
                // also run before the Bloco 0 lists are read, because it fills the product,
                // consumption and unit maps.
                writterRegK001(p, true);
                writterRegK010(p, vo.getTipoLeiauteBlocoK());
                writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
                writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal(), utilizaCodAux);
                writterRegK230(p, blocoK230);
                writterRegK250(p, blocoK250);
                writterRegK270(p, blocoK270);
                // K280 is skipped entirely when there is no previous SpedFiscal, since its date
                // comes from that file's final date.
                writterRegK280(p, vo.getCorrecoesEstoqueAnt(), vo.getSpedFiscalAnterior(), utilizaCodAux);
                writterRegK290(p, blocoK290);
                writterRegK300(p, blocoK300);
            }

        } else {
            writterRegK001(p, false);
        }
        // K990 is written in both branches so the block always closes with its line count, even
        // when K001 flags no data.
        writterRegK990(p);
        // The writer is flushed and closed before the file is returned so callers read complete
        // content. An exception above leaves it open.
        p.flush();
        p.close();
        return f;
    }

    /**
     * Every writer increments cont for its own record type, and K990 totals these counts. A record
     * written without soma1 makes that total wrong.
     */
    private void writterRegK001(PrintWriter p, boolean comDados) {
        p.append(separator + "K001");
        p.append(separator + (comDados ? "0" : "1"));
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
        // count is used only for console output and never leaves this method.
        long count = 0;
        if (estoques != null) {
            for (EstoqueEscrituradoSped v : estoques) {
                p.append(separator + "K200");
                p.append(separator + form.formatDate(dataFinal));
                String codProduto = v.getIdProduto().toString();
                // The auxiliary code replaces the product id only when the flag is set and the
                // code has text. The same key is then checked in hashProdutos, so the choice must
                // match what createReg200FromDadosProduto returns as getIdCodAuxProduto.
                if (utilizaCodAux && ToolMethods.isStrWithData(v.getCodAuxiliar())) {
                    codProduto = v.getCodAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // Quantity is written as an absolute value with 3 decimals; the sign is not kept
                // in this record.
                p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));
                p.append(separator + String.valueOf(v.getIndicadorEstoqueSped().getTipo()));
                if (v.getPessoa() != null) {
                    // When there is no pessoa, an empty field is written so the column count stays
                    // the same for K200 records with and without a partner.
                    p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                // The hashes keep each product, unit and person only once for Bloco 0, while the
                // lists keep the order of first appearance. Both must be updated together.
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

                    // The unit is loaded through the Spring context only the first time its sigla
                    // is seen, so repeated units cause no extra lookups.
                    ServiceUnidadeMedidaImpl service = (ServiceUnidadeMedidaImpl) ConfApplicationContext.getBean(ServiceUnidadeMedidaImpl.class);
                    UnidadeMedida unid = service.getBySigla(v.getSiglaUnidadeMedida());
                    hashUnidMedidas.put(v.getSiglaUnidadeMedida(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(unid));
                    unidMedidas.add(v.getSiglaUnidadeMedida());
                }
                if (v.getPessoa() != null) {
                    if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                        hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                        pessoas.add(v.getPessoa().getIdentificador());
                    }
                }
                cont.soma1("K200");
            }
        }

    }

    private void writterRegK280(PrintWriter p, List<CorrecaoEstoqueSped> estoques, SpedFiscal spedFiscalAnterior, Boolean utilizaCodAux) {
        // Corrections are skipped entirely without a previous SpedFiscal, even if the list is
        // non-empty.
        if ((estoques != null) && (spedFiscalAnterior != null)) {
            for (CorrecaoEstoqueSped v : estoques) {
                p.append(separator + "K280");
                p.append(separator + form.formatDate(spedFiscalAnterior.getDataFinal()));
                String codProduto = v.getProduto().getIdentificador().toString();
                if (utilizaCodAux && (v.getProduto().getCodigoAuxiliar() != null)
                        && (!v.getProduto().getCodigoAuxiliar().isEmpty())) {
                    codProduto = v.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + form.formatString(codProduto));
                // A positive difference goes in the first quantity field and leaves the second
                // empty. Zero or negative goes in the second. For example, 5 writes "|5,000||" and
                // -5 writes "||5,000|", assuming formatNumber uses a comma decimal.
                if (v.getQtdDiferenca() > 0) {
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca()), 3));
                    p.append(separator);
                } else {
                    p.append(separator);
                    // Multiplying by -1 before Math.abs has no effect on the result. The value
                    // written is still the magnitude.
                    p.append(separator + form.formatNumber(Math.abs(v.getQtdDiferenca() * -1d), 3));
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
                // Unlike K200, the unit here comes straight from the product, so no service lookup
                // is needed.
                if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
                    unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
                }
                if (v.getParceiro() != null) {
                    if (!hashPessoas.containsKey(v.getParceiro().getIdentificador())) {
                        hashPessoas.put(v.getParceiro().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getParceiro()));
                        pessoas.add(v.getParceiro().getIdentificador());
                    }
                }
                cont.soma1("K280");
            }

        }

    }

    /**
     * K990 counts itself before reading the total, so the number written includes this closing
     * line.
     */
    private void writterRegK990(PrintWriter p) {
        cont.soma1("K990");
        p.append(separator + "K990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
        p.append(separator + endOfRegister);
    }

    /**
     * Nothing in this class calls K220; the K220 block is never loaded above.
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

    /**
     * Each K230 is followed at once by its K235 children, so the child records sit under their
     * parent in the file.
     */
    private void writterRegK230(PrintWriter p, BlocoK blocoK) {
        if ((blocoK != null) && (blocoK.getRegK230() != null)) {
            for (RegK230 v : blocoK.getRegK230()) {
                p.append(separator + "K230");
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

            // The products and units collected by the block loader are merged into the shared
            // Bloco 0 maps, skipping keys already added by K200 or other records.
            for (Object o : blocoK.getProdutos()) {
                Reg200 r = (Reg200) o;
                if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
            }

            // Consumption products go into both the general product map and the separate
            // consumption map, each deduplicated on its own.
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

    private void writterRegK235(PrintWriter p, List<RegK235> registrosK235) {
        if (registrosK235 != null) {
            for (RegK235 v : registrosK235) {
                p.append(separator + "K235");
                p.append(separator + form.formatDate(v.getDataSaida()));
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()), 3));
                // An empty field keeps the column position when there is no substitute product.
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
     * As with K230, each K250 is followed by its K255 children.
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

    private void writterC101(PrintWriter p,
            RegC101 r,
            Short gerarApuracaoIcmsDifal,
            SpedFiscal vo) {
        // C101 is written only when there is a record, the DIFAL apuracao flag is 1, and the C101
        // flag is on. A null gerarApuracaoIcmsDifal throws on unboxing.
        if ((r != null)
                && (gerarApuracaoIcmsDifal == 1)
                && (vo.getGerarBlocoC101().equals((short) 1))) {
            p.append(separator + "C101");
            p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    /**
     * Each UF produces an E300 followed at once by its E310 and that record's children, all using
     * the period of the apuracao rather than of the UF.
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
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // The value due here is the prior debit balance minus deductions, written even when the
        // result is negative.
        p.append(separator + form.formatNumber(
                apUF.getValorSaldoDevedorAnteriorDifal()
                - apUF.getValorDeducoes(), 2));
        // Credit to carry forward is (previous credit + credits + other credits) - (debits - other
        // debits). For example, 10 + 5 + 0 - (8 - 2) = 9.
        Double valorSaldoCredorTranspDifal = (apUF.getValorSaldoCredorAnteriorDifal()
                + apUF.getValorTotalCreditosDifal()
                + apUF.getValorOutrosCreditosDifal())
                - (apUF.getValorTotalDebitosDifal()
                - apUF.getValorOutrosDebitosDifal());
        // A zero or negative result is written as 0.00, so this field is never negative.
        if (valorSaldoCredorTranspDifal > 0) {
            p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            p.append(separator + form.formatNumber(0d, 2));
        }
        p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
        //FCP
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // Several FCP fields are written as a fixed 0.00 rather than taken from apUF.
        p.append(separator + form.formatNumber(0d, 2));//Deb Esp.
        p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        p.append(separator + form.formatNumber(0d, 2));//Fcp Aplicado (Outros creditos);
        p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));//Fcp saldo devedor
        p.append(separator + form.formatNumber(0d, 2));//Fcp aplicado em Deducoes
        p.append(separator + form.formatNumber(
                apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        p.append(separator + form.formatNumber(0d, 2));//Fcp recolher
        p.append(separator + endOfRegister);
        cont.soma1("E310");
        // The E311 and E316 children follow E310 directly, keeping them under this UF's apuracao.
        writterE311(p, apUF.getAjustesApuracao());
        writterE316(p, apUF.getObrigacoesRecolher());
    }

}
