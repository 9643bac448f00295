package selverio.service.impl.spedfiscal.versao015;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao015.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao015.model2.Reg150;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao015.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao015.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao015.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao015.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes SPED Fiscal records in pipe-delimited text. Each record starts with a separator, has one
 * separator before every field, and ends with a trailing separator followed by CRLF. Every record
 * written is counted by type in cont. The writers nest, so child records always follow their
 * parent directly.
 */
public class SpedWritter015 {

    private SpedFormat015 form = new SpedFormat015();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterRegK255(PrintWriter writer,
            List<RegK255> registrosK255) {
        if (registrosK255 != null) {
            for (RegK255 reg : registrosK255) {
                writer.append(separator + "K255");
                writer.append(separator + form.formatDate(reg.getDataConsumo()));
                writer.append(separator + form.formatString(reg.getIdProduto()));
                // The absolute value means consumed quantity is always written as non-negative,
                // with three decimals.
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeConsumo()), 3));
                // Without a substitute product the field is left empty, so the column count stays
                // fixed.
                if (reg.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(reg.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + this.endOfRegister);
                this.cont.soma1("K255");
            }
        }
    }

    private void writterC101(PrintWriter writer, RegC101 reg, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
        // Writes C101 only when the register exists and both the DIFAL flag and the SpedFiscal
        // C101 flag equal 1. gerarApuracaoIcmsDifal is unboxed for the comparison, so it must not
        // be null.
        if (reg != null && gerarApuracaoIcmsDifal == 1 && vo.getGerarBlocoC101().equals((short) 1)) {
            writer.append(separator + "C101");
            writer.append(separator + form.formatNumber(reg.getValorFundoPobreza(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsUFDestino(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsUFRemetente(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C101");
        }
    }

    private void writterE300(PrintWriter writer, ApuracaoIcmsDifalOrigemDestino vo) {
        // One E300 per UF in the apuração. Its E310, and through it E311 to E316, are written
        // right after it, before the next UF.
        for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
            writer.append(separator + "E300");
            writer.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
            writer.append(separator + form.formatDate(vo.getDataInicial()));
            writer.append(separator + form.formatDate(vo.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("E300");
            writterE310(writer, apUF);
        }
    }

    private void writterE310(PrintWriter writer, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
        writer.append(separator + "E310");
        // toString requires the movement indicator to be non-null.
        writer.append(separator + apUF.getIndicadorMovimento().toString());
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
        // Prior debit balance minus deductions, written as computed. For example, 100 - 30 = 70. A
        // result below zero is not clamped.
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));
        // Credit balance to carry over: prior credit plus credits plus other credits, minus
        // (debits minus other debits). For example, 10 + 50 + 5 - (40 - 3) = 28. Other debits are
        // subtracted from debits here, so they raise the result.
        Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal() + apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal() - (apUF.getValorTotalDebitosDifal() - apUF.getValorOutrosDebitosDifal());
        // A zero or negative balance is written as 0.00, so this field is never negative.
        if (valorSaldoCredorTranspDifal > 0) {
            writer.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
        } else {
            writer.append(separator + form.formatNumber(0d, 2));
        }
        writer.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
        // Several FCP fields in E310 are always written as 0.00, whatever the apuração holds.
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
        writer.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
        writer.append(separator + form.formatNumber(0d, 2));
        writer.append(separator + endOfRegister);
        cont.soma1("E310");
        // Adjustments (E311 with their E312/E313) are written before obligations (E316), and this
        // order is kept for every UF.
        writterE311(writer, apUF.getAjustesApuracao());
        writterE316(writer, apUF.getObrigacoesRecolher());
    }

    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> listObrigacoesRecolher) {
        for (ItemObrigIcmsDifalRecolher obrigacao : listObrigacoesRecolher) {
            writer.append(separator + "E316");
            writer.append(separator + obrigacao.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(obrigacao.getValor(), 2));
            writer.append(separator + form.formatDate(obrigacao.getDataVencimento()));
            writer.append(separator + obrigacao.getCodigoRecolhimento());
            if (obrigacao.getProcessoFiscal() != null) {
                writer.append(separator + obrigacao.getProcessoFiscal().getNrProcesso());
                // String.valueOf turns the process type code into text, so the char separator is
                // concatenated rather than added numerically.
                writer.append(separator + String.valueOf(obrigacao.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricao());
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricaoComp());
            } else {
                // Four empty fields stand in for number, type, description and complement when
                // there is no fiscal process.
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            // The period is written as a two-digit month followed by a four-digit year.
            writer.append(separator + form.formatDate(obrigacao.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("E316");
        }
    }

    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes) {
        for (AjusteApuracaoIcmsDifal ajuste : ajustes) {
            writer.append(separator + "E311");
            // The adjustment is written with its E312 processes and then its E313 documents before
            // the next E311.
            writer.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());
            // A null complementary description becomes an empty field instead of the text "null".
            if (ajuste.getDescricaoCompl() != null) {
                writer.append(separator + ajuste.getDescricaoCompl());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E311");
            writterE312(writer, ajuste.getItemApIcmsProc());
            writterE313(writer, ajuste.getItemApIcmsDoc());
        }
    }

    private void writterE312(PrintWriter writer, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        for (ItemProcAjusteApuracaoIcmsDifal item : processos) {
            writer.append(separator + "E312");
            writer.append(separator + item.getProcessoFiscal().getNrDocArrecadacao());
            writer.append(separator + item.getProcessoFiscal().getNrProcesso());
            writer.append(separator + String.valueOf(item.getProcessoFiscal().getTipoProcesso().getCodigo()));
            writer.append(separator + item.getProcessoFiscal().getDescricao());
            writer.append(separator + item.getProcessoFiscal().getDescricaoComp());
            writer.append(separator + endOfRegister);
            cont.soma1("E312");
        }
    }

    private void writterE313(PrintWriter writer, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal item : documentos) {
            writer.append(separator + "E313");

            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;
            if (item.getItemNotaPropria() != null) {
                // A new lookup object and a database query run for every document item, so cost
                // grows with the number of E313 items.
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(item.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            } else if (item.getItemNotaTerceiros() != null) {
                HashMap dados = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(item.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) dados.get("PESSOA");
                serie = (String) dados.get("SERIE");
                mod = (ModeloDocFiscal) dados.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) dados.get("NUMERO_NOTA");
                dataDocumento = (Date) dados.get("DATA_EMISSAO");
                chaveNFe = (String) dados.get("CHAVE_NFE");
            }
            // pes, mod, serie, numeroDoc, dataDocumento and chaveNFe come only from the lookup of
            // the note the item references, either its own or a third party's. If the item
            // references neither, they stay null.
            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            // Empty positional field between the series and the document number. It keeps the
            // later columns in place.
            writer.append(separator);
            writer.append(separator + form.formatNumberInt(numeroDoc));
            // A blank or whitespace-only key is written as an empty field rather than as spaces.
            if (chaveNFe != null && chaveNFe.trim().length() > 0) {
                writer.append(separator + chaveNFe);
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so this field is always written empty.
            if (prod != null) {
                writer.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(item.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E313");
            // Each participant gets one Reg150, keyed by its id. The pessoas list keeps ids in the
            // order they first appear, while hashPessoas prevents duplicates across every E313
            // written by this instance.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 reg150 = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(reg150.getIdPessoa(), reg150);
                pessoas.add(reg150.getIdPessoa());
            }
        }
    }

    /**
     * Sums the item values of the C170 children. An empty list returns 0.
     */
    private Number getValormercadoriasRegC100(RegC100 reg) {
        Double valor = 0d;
        for (RegC170 item : reg.getRegC170()) {
            valor += item.getValorItem();
        }
        return valor;
    }

    private void writter1900(PrintWriter writer, Bloco1 bloco1) {
        // For each 1900, the nested 1910, 1920, 1921 to 1923 and 1926 records follow directly, in
        // that order.
        for (Reg1900 reg : bloco1.getReg1900()) {
            writer.append(separator + "1900");
            writer.append(separator + form.formatString(reg.getIndicadorApuracao().toString()));
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + endOfRegister);
            cont.soma1("1900");
            writter1910(writer, reg.getRegistros1910());
        }
    }

    private void writter1910(PrintWriter writer, List<Reg1910> registros1910) {
        for (Reg1910 reg : registros1910) {
            writer.append(separator + "1910");
            writer.append(separator + form.formatDate(reg.getDataInicial()));
            writer.append(separator + form.formatDate(reg.getDataFinal()));
            writer.append(separator + endOfRegister);
            cont.soma1("1910");
            writter1920(writer, reg.getRegistros1920());
        }
    }

    private void writter1920(PrintWriter writer, List<Reg1920> registros1920) {
        for (Reg1920 reg : registros1920) {
            writer.append(separator + "1920");
            writer.append(separator + form.formatNumber(reg.getValorDebitosSaida(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesDebitos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesEstornosCreditos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditosEntrada(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesCreditos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorAjustesEstornosDebitos(), 2));
            writer.append(separator + form.formatNumber(reg.getValorSaldoCredorPeriodoAnterior(), 2));
            writer.append(separator + form.formatNumber(reg.getValorSaldoDevedor(), 2));
            writer.append(separator + form.formatNumber(reg.getValorDeducoes(), 2));
            writer.append(separator + form.formatNumber(reg.getValorIcmsRecolher(), 2));
            writer.append(separator + form.formatNumber(reg.getValorSaldoCredorTransportar(), 2));
            writer.append(separator + form.formatNumber(reg.getValorRecolherExtraApuracao(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1920");
            writter1921(writer, reg.getRegistros1921());
            // Adjustments (1921 with 1922/1923) are written before obligations (1926) for each
            // 1920.
            writter1926(writer, reg.getRegistros1926());
        }
    }

    private void writter1921(PrintWriter writer, List<Reg1921> registros1921) {
        for (Reg1921 reg : registros1921) {
            writer.append(separator + "1921");
            writer.append(separator + reg.getCodAjuste());
            writer.append(separator + reg.getDescricao());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1921");
            writter1922(writer, reg.getRegistros1922());
            writter1923(writer, reg.getRegistros1923());
        }
    }

    private void writter1922(PrintWriter writer, List<Reg1922> registros1922) {
        for (Reg1922 reg : registros1922) {
            writer.append(separator + "1922");
            writer.append(separator + reg.getNrDoc());
            writer.append(separator + reg.getNrProcesso());
            writer.append(separator + reg.getIndicadorProcesso());
            if (reg.getDescricao() != null) {
                writer.append(separator + reg.getDescricao());
            } else {
                writer.append(separator);
            }
            if (reg.getDescricaoCompl() != null) {
                writer.append(separator + reg.getDescricaoCompl());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("1922");
        }
    }

    private void writter1923(PrintWriter writer, List<Reg1923> registros1923) {
        for (Reg1923 reg : registros1923) {
            writer.append(separator + "1923");
            // getIdParticipante, getNumeroNota and getIdProduto are converted with toString and
            // must be non-null.
            writer.append(separator + reg.getIdParticipante().toString());
            writer.append(separator + reg.getModeloDocFiscal());
            writer.append(separator + reg.getSerie());
            writer.append(separator);
            writer.append(separator + reg.getNumeroNota().toString());
            writer.append(separator + form.formatDate(reg.getDataDoc()));
            writer.append(separator + reg.getIdProduto().toString());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            // A missing key is written as an empty field.
            if (reg.getChave() != null) {
                writer.append(separator + reg.getChave());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("1923");
        }
    }

    private void writter1926(PrintWriter writer, List<Reg1926> registros1926) {
        for (Reg1926 reg : registros1926) {
            writer.append(separator + "1926");
            writer.append(separator + reg.getCodObrigacaoRecolher());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + form.formatDate(reg.getDataVencimento()));
            writer.append(separator + reg.getCodigoReceita());
            // Whether a process number is present decides if number, indicator and description are
            // written or left as three empty fields.
            if (reg.getNumeroProcesso() != null) {
                writer.append(separator + reg.getNumeroProcesso());
                // The leading "" makes this string concatenation from the start. Adding a char to
                // a numeric wrapper would unbox it and sum the two as ints instead of joining
                // text.
                writer.append("" + separator + reg.getIndicadorProcesso());
                writer.append(separator + form.formatString(reg.getDescricaoProcesso()));
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + form.formatDate(reg.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("1926");
        }
    }

    private void writter1200(PrintWriter writer, SpedFiscal vo) {
        for (SpedFiscalControleCreditoFiscal reg : vo.getSpedFiscalControleCreditoFiscal()) {
            writer.append(separator + "1200");
            writer.append(separator + reg.getTipoAjusteApuracaoIcms().getCodigo());
            writer.append(separator + form.formatNumber(reg.getSaldoCreditoFiscalAnterior(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditoApropriado(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditoRecebidoTransferencia(), 2));
            writer.append(separator + form.formatNumber(reg.getValorCreditoUtilizado(), 2));
            writer.append(separator + form.formatNumber(reg.getSaldoCreditoFiscalAcumulado(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1200");
            // Each 1200 is followed directly by its 1210 utilizations.
            writter1210(writer, reg.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }

    private void writter1100(PrintWriter writer, SpedFiscal vo) {
        for (SpedFiscalExportacao reg : vo.getSpedFiscalExportacao()) {
            writer.append(separator + "1100");
            writer.append(separator + reg.getTipoDocumento().toString());
            writer.append(separator + form.formatString(reg.getNrDeclaracao()));
            writer.append(separator + form.formatDate(reg.getDataDeclaracao()));
            writer.append(separator + reg.getNaturezaExportacao().toString());
            writer.append(separator + form.formatString(reg.getNrRegistroExportacao()));
            writer.append(separator + form.formatDate(reg.getDataRegistroExportacao()));
            // Optional bill-of-lading number and dates become empty fields when null, so the
            // column count stays fixed.
            if (reg.getNrConhecimentoEmbarque() != null) {
                writer.append(separator + form.formatString(reg.getNrConhecimentoEmbarque()));
            } else {
                writer.append(separator);
            }
            if (reg.getDataConhecimentoEmbarque() != null) {
                writer.append(separator + form.formatDate(reg.getDataConhecimentoEmbarque()));
            } else {
                writer.append(separator);
            }
            if (reg.getDataAverbacaoDeclaracao() != null) {
                writer.append(separator + form.formatDate(reg.getDataAverbacaoDeclaracao()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + reg.getTipoConhecimentoEmbarque().getCodigo());
            // pads the IBGE country code to five digits and writes its middle three
            String codPais = reg.getPaisDestino().getCodIbge();
            // trim is used only for the length test. The untrimmed code is what gets padded and
            // cut.
            if (codPais.trim().length() == 3) {
                codPais = "00" + codPais;
            } else if (codPais.trim().length() == 4) {
                codPais = "0" + codPais;
            }
            // After padding, takes characters 1 to 3 of the five-digit code. For example, "1058"
            // becomes "01058", which is written as "105". A code of five or more characters is not
            // padded. A code shorter than three characters is not padded either, and substring(1,
            // 4) then throws.
            writer.append(separator + form.formatString(codPais.substring(1, 4)));
            writer.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }

}
