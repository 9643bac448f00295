package selverio.service.impl.spedfiscal.versao019;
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
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao019.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao019.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao019.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter019 {

    private SpedFormat019 form = new SpedFormat019();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {

        // Each item produces one E316 line. The four empty separators in the else branch keep the
        // column count the same whether or not a process is attached, so the period always lands
        // in the last field.
        for (ItemObrigIcmsDifalRecolher item : obrigacoesRecolher) {
            p.append(separator + "E316");
            p.append(separator + item.getObriIcmsDifalRecolher().getCodigo());
            p.append(separator + form.formatNumber(item.getValor(), 2));
            p.append(separator + form.formatDate(item.getDataVencimento()));
            p.append(separator + item.getCodigoRecolhimento());
            if (item.getProcessoFiscal() != null) {
                p.append(separator + item.getProcessoFiscal().getNrProcesso());
                // If a process is present, its type must not be null, or this line throws
                // NullPointerException.
                p.append(separator + String.valueOf(item.getProcessoFiscal().getTipoProcesso().getCodigo()));
                p.append(separator + item.getProcessoFiscal().getDescricao());
                p.append(separator + item.getProcessoFiscal().getDescricaoComp());
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            // The period is written as month and year only, for example March 2024 becomes
            // "032024".
            p.append(separator + form.formatDate(item.getPeriodo(), "MMyyyy"));
            // Every line ends with a trailing separator before CRLF, so a record looks like
            // "|E316|...|032024|" followed by a line break.
            p.append(separator + endOfRegister);
            // The counter is incremented after each line is written, so the per-register totals
            // match the lines actually emitted.
            cont.soma1("E316");
        }
    }

    /**
     * Each adjustment is written as its E311 line, immediately followed by its E312 children and
     * then its E313 children. Children must follow their parent, and this nesting order determines
     * the file layout.
     */
    private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
        for (AjusteApuracaoIcmsDifal ajuste : ajustes) {
            p.append(separator + "E311");
            p.append(separator + ajuste.getTipoAjusteApIcms().getCodigo());

            if (ajuste.getDescricaoCompl() != null) {
                p.append(separator + ajuste.getDescricaoCompl());
            } else {
                p.append(separator);
            }

            p.append(separator + form.formatNumber(ajuste.getValorAjuste(), 2));

            p.append(separator + endOfRegister);
            cont.soma1("E311");
            // The child lists are iterated without a null check, so a null list here throws
            // NullPointerException.
            writterE312(p, ajuste.getItemApIcmsProc());
            writterE313(p, ajuste.getItemApIcmsDoc());

        }

    }

    private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
        for (ItemProcAjusteApuracaoIcmsDifal it : processos) {
            p.append(separator + "E312");
            // Every process field is concatenated as-is, so a null value is written as the literal
            // text "null".
            p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
            p.append(separator + it.getProcessoFiscal().getNrProcesso());
            p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));

            p.append(separator + it.getProcessoFiscal().getDescricao());
            p.append(separator + it.getProcessoFiscal().getDescricaoComp());

            p.append(separator + endOfRegister);
            cont.soma1("E312");

        }

    }

    private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
            p.append(separator + "E313");

            //Variaveis comuns
            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;
            Produto prod = null;
            String chaveNFe = null;

            if (it.getItemNotaPropria() != null) {
                // This runs one lookup per document item, with no caching between items that share
                // the same note.
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            } else if (it.getItemNotaTerceiros() != null) {
                HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
                pes = (Pessoa) h.get("PESSOA");
                serie = (String) h.get("SERIE");
                mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
                numeroDoc = (Integer) h.get("NUMERO_NOTA");
                dataDocumento = (Date) h.get("DATA_EMISSAO");
                chaveNFe = (String) h.get("CHAVE_NFE");
            }

            // If the item has neither a notaPropria nor a notaTerceiros, pes and mod stay null and
            // this line throws NullPointerException. The same happens when the lookup map has no
            // "PESSOA" or "MOD_DOC_FISCAL" entry.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // This is an intentionally empty field between the series and the document number, and
            // it is always written empty. Removing it shifts every later column.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            // A key made only of whitespace is treated as absent, so the field is written empty
            // rather than as blanks.
            if (chaveNFe != null && chaveNFe.trim().length() > 0) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so the product column is always written
            // empty.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));




            p.append(separator + endOfRegister);
            cont.soma1("E313");

            // Each participant gets only one 0150-style entry per writer instance. The key is the
            // Pessoa identifier, and pessoas keeps the ids in first-seen order, so later blocks
            // that read these collections see every participant referenced by an E313.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }
    }

    //Outros Métodos
    private Number getValormercadoriasRegC100(RegC100 r) {

        // The item values are summed as Double, so rounding errors can accumulate across many
        // items. If any item value is null, unboxing throws NullPointerException.
        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()) {
            valor = valor + item.getValorItem();
        }

        return valor;


    }

    /**
     * The nesting written is 1900, then for each 1910 its 1920, then 1921 with its 1922 and 1923
     * children, then 1926. Every child line follows its parent line.
     */
    private void writter1900(PrintWriter p, Bloco1 bloco1) {
        for (Reg1900 r : bloco1.getReg1900()) {
            p.append(separator + "1900");
            p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
            // formatString receives the complementary description even when it is null. How a null
            // is rendered depends on SpedFormat019.
            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            p.append(separator + endOfRegister);
            cont.soma1("1900");
            writter1910(p, r.getRegistros1910());
        }
    }

    private void writter1910(PrintWriter p, List<Reg1910> registros1910) {
        for (Reg1910 rr : registros1910) {
            p.append(separator + "1910");
            p.append(separator + form.formatDate(rr.getDataInicial()));
            p.append(separator + form.formatDate(rr.getDataFinal()));
            p.append(separator + endOfRegister);
            cont.soma1("1910");
            writter1920(p, rr.getRegistros1920());
        }
    }

    private void writter1920(PrintWriter p, List<Reg1920> registros1920) {
        for (Reg1920 r : registros1920) {
            p.append(separator + "1920");
            p.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
            p.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
            p.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
            p.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
            p.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
            p.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1920");
            writter1921(p, r.getRegistros1921());
            // All 1921 children and their subrecords are written before any 1926 line under the
            // same 1920.
            writter1926(p, r.getRegistros1926());

        }
    }

    private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
        for (Reg1921 r : registros1921) {
            p.append(separator + "1921");
            p.append(separator + r.getCodAjuste());
            p.append(separator + r.getDescricao());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1921");

            writter1922(p, r.getRegistros1922());
            writter1923(p, r.getRegistros1923());

        }
    }

    private void writter1922(PrintWriter p, List<Reg1922> registros1922) {
        for (Reg1922 r : registros1922) {
            p.append(separator + "1922");
            p.append(separator + r.getNrDoc());
            p.append(separator + r.getNrProcesso());
            p.append(separator + r.getIndicadorProcesso());
            if (r.getDescricao() != null) {
                p.append(separator + r.getDescricao());
            } else {
                p.append(separator);
            }

            if (r.getDescricaoCompl() != null) {
                p.append(separator + r.getDescricaoCompl());
            } else {
                p.append(separator);
            }

            p.append(separator + endOfRegister);
            cont.soma1("1922");

        }
    }

    private void writter1923(PrintWriter p, List<Reg1923> registros1923) {
        for (Reg1923 r : registros1923) {
            p.append(separator + "1923");
            // The participant, note number and product ids are dereferenced with toString, so a
            // null in any of them throws NullPointerException.
            p.append(separator + r.getIdParticipante().toString());
            p.append(separator + r.getModeloDocFiscal());
            p.append(separator + r.getSerie());
            // This is an intentionally empty field between the series and the note number. It
            // mirrors the layout used in E313.
            p.append(separator);
            p.append(separator + r.getNumeroNota().toString());
            p.append(separator + form.formatDate(r.getDataDoc()));
            p.append(separator + r.getIdProduto().toString());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            if (r.getChave() != null) {
                p.append(separator + r.getChave());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1923");

        }
    }

    private void writter1926(PrintWriter p, List<Reg1926> registros1926) {
        for (Reg1926 r : registros1926) {
            p.append(separator + "1926");
            p.append(separator + r.getCodObrigacaoRecolher());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + form.formatDate(r.getDataVencimento()));
            p.append(separator + r.getCodigoReceita());

            // The three process columns are written together or left empty together, and only the
            // process number decides which. A set number with a null description still goes
            // through formatString.
            if (r.getNumeroProcesso() != null) {
                p.append(separator + r.getNumeroProcesso());
                // The leading "" forces string concatenation. Without it, char plus the indicator
                // could become numeric addition if the indicator were a numeric type.
                p.append("" + separator + r.getIndicadorProcesso());
                p.append(separator + form.formatString(r.getDescricaoProcesso()));
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }

            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            // The period is written as MMyyyy, the same as in E316.
            p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("1926");

        }
    }

    //BLOCO 1000
    private void writter1200(PrintWriter p, SpedFiscal vo) {
        // Each 1200 line is followed immediately by its own 1210 lines.
        for (SpedFiscalControleCreditoFiscal r : vo.getSpedFiscalControleCreditoFiscal()) {
            p.append(separator + "1200");
            p.append(separator + r.getTipoAjusteApuracaoIcms().getCodigo());
            p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAnterior(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoApropriado(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoRecebidoTransferencia(), 2));
            p.append(separator + form.formatNumber(r.getValorCreditoUtilizado(), 2));
            p.append(separator + form.formatNumber(r.getSaldoCreditoFiscalAcumulado(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1200");

            writter1210(p, r.getSpedFiscalUtilizacaoCreditoFiscal());
        }
    }

    private void writter1100(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalExportacao r : vo.getSpedFiscalExportacao()) {
            p.append(separator + "1100");
            p.append(separator + r.getTipoDocumento().toString());
            p.append(separator + form.formatString(r.getNrDeclaracao()));
            p.append(separator + form.formatDate(r.getDataDeclaracao()));
            p.append(separator + r.getNaturezaExportacao().toString());
            p.append(separator + form.formatString(r.getNrRegistroExportacao()));
            p.append(separator + form.formatDate(r.getDataRegistroExportacao()));
            if (r.getNrConhecimentoEmbarque() != null) {
                p.append(separator + form.formatString(r.getNrConhecimentoEmbarque()));
            } else {
                p.append(separator);
            }
            if (r.getDataConhecimentoEmbarque() != null) {
                p.append(separator + form.formatDate(r.getDataConhecimentoEmbarque()));
            } else {
                p.append(separator);
            }
            if (r.getDataAverbacaoDeclaracao() != null) {
                p.append(separator + form.formatDate(r.getDataAverbacaoDeclaracao()));
            } else {
                p.append(separator);
            }
            // The shipping-document type is required here. A null value throws
            // NullPointerException, unlike the optional fields above it, which are written empty.
            p.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());

            String codPais = r.getPaisDestino().getCodIbge();
            // The length test uses the trimmed code, but the padding is applied to the untrimmed
            // value, so surrounding spaces shift which digits the substring keeps.
            if (codPais.trim().length() == 3)
                codPais = "00" + codPais;
            else if (codPais.trim().length() == 4)
                codPais = "0" + codPais;

            // Pads the country code to five digits, then takes characters 1 to 3: "105" becomes
            // "00105" and yields "010", and "1058" becomes "01058" and yields "105". A code
            // shorter than three or longer than five characters is not padded, and a code shorter
            // than four characters throws StringIndexOutOfBoundsException here.
            p.append(separator + form.formatString(codPais.substring(1, 4)));
            p.append(separator + endOfRegister);
            cont.soma1("1100");

        }
    }

    private void writter1210(PrintWriter p, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
        for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210) {
            p.append(separator + "1210");
            p.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
            if (r.getNumeroDoc() != null) {
                p.append(separator + r.getNumeroDoc());
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorCredito(), 2));
            if (r.getChaveDoc() != null) {
                p.append(separator + r.getChaveDoc());
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("1210");

        }
    }

    private void writter1400(PrintWriter p, SpedFiscal vo) {
        for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
            p.append(separator + "1400");
            p.append(separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
            // This uses the complete IBGE city code rather than the short form.
            p.append(separator + r.getCidade().getCodIbgeCompleto());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);

            // The counter is updated after the line terminator, which matches the other writers.
            cont.soma1("1400");
        }
    }

    //===========BLOCO K - INICIO
    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {
        // Block K writers accept a null block or a null list and simply write nothing, unlike the
        // block E and block 1 writers.
        if (blocoK270 != null && blocoK270.getRegK270() != null) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator +  form.formatDate(v.getDataInicial()));
                p.append(separator +  form.formatDate(v.getDataFinal()));
                p.append(separator +  form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator +  form.formatString(v.getIdProduto()));
                // Quantities are written as absolute values with six decimals, so the sign is
                // carried only by which column holds the value, positive or negative. A null
                // quantity throws NullPointerException when it is unboxed for Math.abs.
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
                p.append(separator +  v.getOrigem());
                p.append(separator +  endOfRegister);
                cont.soma1("K270");
                writterRegK275(p, v.getRegK275());
            }
        }
    }

    private void writterRegK275(PrintWriter p, List<RegK275> registrosK275) {
        if (registrosK275 != null) {
            for (RegK275 v : registrosK275) {
                p.append(separator + "K275");
                p.append(separator +  form.formatString(v.getIdProduto()));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdeCorrecaoPositiva()), 6));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtdeCorrecaoNegativa()), 6));
                // An empty field means there is no substitute product.
                if (v.getIdProdutoSubstituto() != null){
                    p.append(separator +  form.formatString(v.getIdProdutoSubstituto()));
                }else{
                    p.append(separator);
                }
                p.append(separator +  endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {
        if (blocoK290 != null && blocoK290.getRegK290() != null) {
            for (RegK290 v : blocoK290.getRegK290()) {
                p.append(separator + "K290");
                p.append(separator +  form.formatDate(v.getDataInicialOP()));
                p.append(separator +  form.formatDate(v.getDataFinalOP()));
                p.append(separator +  form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator +  endOfRegister);
                cont.soma1("K290");
                writterRegK291(p, v.getRegK291());
            }
        }
    }

    private void writterRegK291(PrintWriter p, List<RegK291> registrosK291) {
        if (registrosK291 != null) {
            for (RegK291 v : registrosK291) {
                p.append(separator + "K291");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K291");
                writterRegK292(p, v.getRegK292());
            }
        }
    }

    private void writterRegK292(PrintWriter p, List<RegK292> registrosK292) {
        if (registrosK292 != null) {
            for (RegK292 v : registrosK292) {
                p.append(separator + "K292");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    /**
     * Each K300 production date is followed by its K301 lines, and each K301 line by its K302
     * lines.
     */
    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {
        if (blocoK300 != null && blocoK300.getRegK300() != null) {
            for (RegK300 v : blocoK300.getRegK300()) {
                p.append(separator + "K300");
                p.append(separator +  form.formatDate(v.getDataProducao()));
                p.append(separator +  endOfRegister);
                cont.soma1("K300");
                writterRegK301(p, v.getRegK301());
            }
        }
    }

    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {
        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator +  form.formatString(v.getIdProduto()));
                p.append(separator +  form.formatNumber(Math.abs(v.getQtde()), 6));
                p.append(separator +  endOfRegister);
                cont.soma1("K301");
                writterRegK302(p, v.getRegK302());
            }
        }
    }




}
