package selverio.service.impl.spedfiscal.versao020;
import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao020.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao020.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao020.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter020 {


    private SpedFormat020 form = new SpedFormat020();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();


    /**
     * Writes one E316 line per DIFAL obligation to be paid, in list order. The period is formatted
     * as month and year, for example March 2020 as "032020".
     */
    private void writterE316(PrintWriter writer, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
        for (ItemObrigIcmsDifalRecolher obrigacao : obrigacoesRecolher) {
            writer.append(separator + "E316");
            writer.append(separator + obrigacao.getObriIcmsDifalRecolher().getCodigo());
            writer.append(separator + form.formatNumber(obrigacao.getValor(), 2));
            writer.append(separator + form.formatDate(obrigacao.getDataVencimento()));
            writer.append(separator + obrigacao.getCodigoRecolhimento());
            // With no fiscal process the four process fields are still written as empty fields, so
            // the record keeps the same number of columns either way.
            if (obrigacao.getProcessoFiscal() != null) {
                writer.append(separator + obrigacao.getProcessoFiscal().getNrProcesso());
                writer.append(separator + String.valueOf(obrigacao.getProcessoFiscal().getTipoProcesso().getCodigo()));
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricao());
                writer.append(separator + obrigacao.getProcessoFiscal().getDescricaoComp());
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
            writer.append(separator + form.formatDate(obrigacao.getPeriodo(), "MMyyyy"));
            // Every record ends with a trailing separator followed by CRLF, as in
            // "|E316|...|MMyyyy|" then "\r\n".
            writer.append(separator + endOfRegister);
            // Each written line is counted by register code; these counts feed the block totals,
            // so any record written without soma1 would leave the totals short.
            cont.soma1("E316");
        }
    }

    private void writterE311(PrintWriter writer, List<AjusteApuracaoIcmsDifal> ajustes) {
        for (AjusteApuracaoIcmsDifal ajuste : ajustes) {
            writer.append(separator + "E311");
            writer.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());
            if (ajuste.getDescricaoCompl() != null) {
                writer.append(separator + ajuste.getDescricaoCompl());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("E311");
            // Child records must follow their parent E311 directly, processes (E312) before
            // documents (E313), because the file is read in hierarchical order.
            writterE312(writer, ajuste.getItemApIcmsProc());
            writterE313(writer, ajuste.getItemApIcmsDoc());
        }
    }

    /**
     * The fiscal process must be set on every item; there is no empty-field fallback here, unlike
     * E316.
     */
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
            // Only one of the two note sources is read, with the own-issued note checked first. If
            // the item has neither, pes and mod stay null and the lines below throw a
            // NullPointerException.
            if (item.getItemNotaPropria() != null) {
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

            writer.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            writer.append(separator + mod.getCodigo());
            writer.append(separator + serie);
            writer.append(separator);//SUB-SERIE
            writer.append(separator + form.formatNumberInt(numeroDoc));
            // A null or blank access key leaves the field empty, keeping the field count of the
            // record fixed.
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

            //GERA 150 PARA PESSOA
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 reg150 = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(reg150.getIdPessoa(), reg150);
                pessoas.add(reg150.getIdPessoa());
            }
        }
    }

    /**
     * Sums the item values of the C170 children; a record with no items gives 0.0. Integer
     * overflow does not apply since a Double accumulates.
     */
    private Number getValormercadoriasRegC100(RegC100 reg) {
        Double valor = 0.0;
        for (RegC170 item : reg.getRegC170()) {
            valor += item.getValorItem();
        }
        return valor;
    }

    private void writter1900(PrintWriter writer, Bloco1 bloco1) {
        for (Reg1900 reg : bloco1.getReg1900()) {
            writer.append(separator + "1900");
            writer.append(separator + form.formatString(reg.getIndicadorApuracao().toString()));
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + endOfRegister);
            cont.soma1("1900");
            // Registers nest 1900, 1910, 1920, then 1921 with its 1922 and 1923 children, and
            // finally 1926; each writer emits its children right after its own line to keep that
            // order.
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
            // All 1921 adjustments, with their children, are written before any 1926 obligation of
            // the same 1920.
            writter1921(writer, reg.getRegistros1921());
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

    /**
     * Participant, note number and product identifiers are written through toString, so each must
     * be non-null.
     */
    private void writter1923(PrintWriter writer, List<Reg1923> registros1923) {
        for (Reg1923 reg : registros1923) {

            writer.append(separator + "1923");
            writer.append(separator + reg.getIdParticipante().toString());
            writer.append(separator + reg.getModeloDocFiscal());
            writer.append(separator + reg.getSerie());
            writer.append(separator);//SUBSERIE
            writer.append(separator + reg.getNumeroNota().toString());
            writer.append(separator + form.formatDate(reg.getDataDoc()));
            writer.append(separator + reg.getIdProduto().toString());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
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
            // Number, indicator and description are written or left empty together, keyed only on
            // the process number being present.
            if (reg.getNumeroProcesso() != null) {
                writer.append(separator + reg.getNumeroProcesso());
                // The empty string prefix forces string concatenation; char plus a non-String
                // value would otherwise be numeric addition.
                writer.append("" + separator + reg.getIndicadorProcesso());
                writer.append(separator + form.formatString(reg.getDescricaoProcesso()));
            } else {
                writer.append(separator);//NUMERO PROCESSO
                writer.append(separator);//INDICADOR PROCESSO
                writer.append(separator);//DESCRICAO PROCESSO
            }
            writer.append(separator + form.formatString(reg.getDescricaoComplementar()));
            writer.append(separator + form.formatDate(reg.getPeriodo(), "MMyyyy"));
            writer.append(separator + endOfRegister);
            cont.soma1("1926");
        }
    }

    private void writter1200(PrintWriter writer, SpedFiscal vo) {
        // Each 1200 credit-control line is followed at once by its 1210 usage lines.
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
            String codPais = reg.getPaisDestino().getCodIbge();
            // The IBGE country code is left-padded to five characters before the slice below: a
            // three-digit code such as "105" becomes "00105", a four-digit one such as "1058"
            // becomes "01058". Codes of any other length are used as they stand, and one shorter
            // than four characters after this step makes substring throw.
            if (codPais.trim().length() == 3) {
                codPais = "00" + codPais;
            } else if (codPais.trim().length() == 4) {
                codPais = "0" + codPais;
            }
            // Takes characters at positions 1 to 3 of the padded code, so "01058" gives "105" and
            // "00105" gives "010"; the first character is always dropped.
            writer.append(separator + form.formatString(codPais.substring(1, 4)));
            writer.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }

    private void writter1210(PrintWriter writer, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
        for (SpedFiscalUtilizacaoCreditoFiscal reg : registros1210) {
            writer.append(separator + "1210");
            writer.append(separator + reg.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (reg.getNumeroDoc() != null) {
                writer.append(separator + reg.getNumeroDoc());
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(reg.getValorCredito(), 2));
            if (reg.getChaveDoc() != null) {
                writer.append(separator + reg.getChaveDoc());
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("1210");
        }
    }

    private void writter1400(PrintWriter writer, SpedFiscal vo) {
        // The city is written with its full IBGE code, unlike the three-character country code in
        // 1100.
        for (SpedFiscalValorAgregado reg : vo.getSpedFiscalValorAgregado()) {
            writer.append(separator + "1400");
            writer.append(separator + reg.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            writer.append(separator + reg.getCidade().getCodIbgeCompleto());
            writer.append(separator + form.formatNumber(reg.getValor(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("1400");
        }
    }

    private void writterRegK270(PrintWriter writer, BlocoK blocoK270) {
        // Block K writers accept a null block or null lists and then write nothing, unlike the
        // block 1 and E writers, which expect non-null lists.
        if (blocoK270 != null) {
            if (blocoK270.getRegK270() != null) {
                for (RegK270 reg : blocoK270.getRegK270()) {
                    writer.append(separator + "K270");
                    writer.append(separator + form.formatDate(reg.getDataInicial()));
                    writer.append(separator + form.formatDate(reg.getDataFinal()));
                    writer.append(separator + form.formatNumberLong(reg.getCodIdentificacaoOP()));
                    writer.append(separator + form.formatString(reg.getIdProduto()));
                    // Quantities are written as absolute values with six decimals; the sign is
                    // carried by which column holds the amount, positive or negative, not by the
                    // number itself.
                    writer.append(separator + form.formatNumber(Math.abs(reg.getQtdePositiva()), 6));
                    writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeNegativa()), 6));
                    writer.append(separator + reg.getOrigem());
                    writer.append(separator + endOfRegister);
                    cont.soma1("K270");
                    writterRegK275(writer, reg.getRegK275());
                }
            }
        }
    }

    private void writterRegK275(PrintWriter writer, List<RegK275> registrosK275) {
        if (registrosK275 != null) {
            for (RegK275 reg : registrosK275) {
                writer.append(separator + "K275");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeCorrecaoPositiva()), 6));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtdeCorrecaoNegativa()), 6));
                if (reg.getIdProdutoSubstituto() != null) {
                    writer.append(separator + form.formatString(reg.getIdProdutoSubstituto()));
                } else {
                    writer.append(separator);
                }
                writer.append(separator + endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    private void writterRegK290(PrintWriter writer, BlocoK blocoK290) {
        if (blocoK290 != null) {
            if (blocoK290.getRegK290() != null) {
                for (RegK290 reg : blocoK290.getRegK290()) {
                    writer.append(separator + "K290");
                    writer.append(separator + form.formatDate(reg.getDataInicialOP()));
                    writer.append(separator + form.formatDate(reg.getDataFinalOP()));
                    writer.append(separator + form.formatNumberLong(reg.getCodIdentificacaoOP()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("K290");
                    writterRegK291(writer, reg.getRegK291());
                }
            }
        }
    }

    private void writterRegK291(PrintWriter writer, List<RegK291> registrosK291) {
        if (registrosK291 != null) {
            for (RegK291 reg : registrosK291) {
                writer.append(separator + "K291");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K291");
                writterRegK292(writer, reg.getRegK292());
            }
        }
    }

    private void writterRegK292(PrintWriter writer, List<RegK292> registrosK292) {
        if (registrosK292 != null) {
            for (RegK292 reg : registrosK292) {
                writer.append(separator + "K292");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    /**
     * Each K300 production date line is followed by its K301 item lines.
     */
    private void writterRegK300(PrintWriter writer, BlocoK blocoK300) {
        if (blocoK300 != null) {
            if (blocoK300.getRegK300() != null) {
                for (RegK300 reg : blocoK300.getRegK300()) {
                    writer.append(separator + "K300");
                    writer.append(separator + form.formatDate(reg.getDataProducao()));
                    writer.append(separator + endOfRegister);
                    cont.soma1("K300");
                    writterRegK301(writer, reg.getRegK301());
                }
            }
        }
    }

    private void writterRegK301(PrintWriter writer, List<RegK301> registrosK301) {
        if (registrosK301 != null) {
            for (RegK301 reg : registrosK301) {
                writer.append(separator + "K301");
                writer.append(separator + form.formatString(reg.getIdProduto()));
                writer.append(separator + form.formatNumber(Math.abs(reg.getQtde()), 6));
                writer.append(separator + endOfRegister);
                cont.soma1("K301");
                writterRegK302(writer, reg.getRegK302());
            }
        }
    }
}
