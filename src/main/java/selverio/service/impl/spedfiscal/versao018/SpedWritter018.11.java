package selverio.service.impl.spedfiscal.versao018;

import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalControleCreditoFiscal;
import selverio.model.vo.SpedFiscalExportacao;
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1922;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1923;
import selverio.service.impl.spedfiscal.versao018.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao018.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao018.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    /**
     * Counts lines per register code. Closing records such as B990 read these counts, so every
     * line written must be counted.
     */
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Holds the 0150 records made for participants, keyed by participant id. The list beside it
     * keeps the ids in first-seen order for writing.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
        for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
            p.append(separator + "E313");

            Pessoa pes = null;
            ModeloDocFiscal mod = null;
            String serie = null;
            Integer numeroDoc = null;
            Date dataDocumento = null;

            Produto prod = null;

            String chaveNFe = null;

            if (it.getItemNotaPropria() != null) {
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

            // The participant id is written here, and the same id keys the later lookup that adds
            // one 0150 participant record per person. pes and mod are only filled when the item
            // has an own-issued or a third-party note; an item with neither fails here.
            p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
            p.append(separator + mod.getCodigo());
            p.append(separator + serie);
            // An empty field is written between the series and the document number to keep the
            // field positions fixed.
            p.append(separator);
            p.append(separator + form.formatNumberInt(numeroDoc));
            // A key that is null, empty or only blanks is written as an empty field.
            if (chaveNFe != null && chaveNFe.trim().length() > 0) {
                p.append(separator + chaveNFe);
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatDate(dataDocumento));
            // prod is never assigned in this method, so the product field is always written empty.
            if (prod != null) {
                p.append(separator + form.formatString(prod.getIdentificador().toString()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
            // Every record ends with a separator and then CRLF, so each line both starts and ends
            // with '|'.
            p.append(separator + endOfRegister);
            cont.soma1("E313");

            // Each person gets a 0150 record only once across all E313 items, however many
            // documents refer to them. The id list keeps the order in which they were first seen.
            if (!hashPessoas.containsKey(pes.getIdentificador())) {
                Reg150 r = gerarRegistro150FromPessoa(pes);
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());
            }

        }

    }

    /**
     * Adds up the item values of all C170 records under this C100. With no items the result is
     * 0.0, and a null item value throws.
     */
    private Number getValormercadoriasRegC100(RegC100 r) {
        Double valor = 0.0;
        for (RegC170 item : r.getRegC170()) {
            valor = valor + item.getValorItem();
        }
        return valor;
    }

    /**
     * Writes each 1900 record, followed at once by its 1910 children. Each child writes its own
     * children next, so every parent line comes just before its subtree, and every line written is
     * counted under its register code.
     */
    private void writter1900(PrintWriter p, Bloco1 bloco1) {
        for (Reg1900 r : bloco1.getReg1900()) {
            p.append(separator + "1900");
            p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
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

            // The 1921 records, each followed by its 1922 and 1923 children, are all written
            // before the 1926 records of the same 1920.
            writter1921(p, r.getRegistros1921());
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

            // All 1922 records of an adjustment come before its 1923 records.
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
            // Null optional descriptions become empty fields rather than the text "null".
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
            p.append(separator + r.getIdParticipante().toString());
            p.append(separator + r.getModeloDocFiscal());
            p.append(separator + r.getSerie());
            // An empty field is written between the series and the note number to keep the field
            // positions fixed.
            p.append(separator);
            p.append(separator + r.getNumeroNota().toString());
            p.append(separator + form.formatDate(r.getDataDoc()));
            p.append(separator + r.getIdProduto().toString());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            // A null key becomes an empty field. Other null fields in this record, such as the
            // participant or product id, throw instead.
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
            if (r.getNumeroProcesso() != null) {
                p.append(separator + r.getNumeroProcesso());
                // The leading empty string makes this string concatenation. Without it, char plus
                // a value could turn into a numeric addition.
                p.append("" + separator + r.getIndicadorProcesso());
                p.append(separator + form.formatString(r.getDescricaoProcesso()));
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatString(r.getDescricaoComplementar()));
            // The period is written as month followed by four-digit year, while the other dates
            // use the default format.
            p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
            p.append(separator + endOfRegister);
            cont.soma1("1926");
        }
    }

    private void writter1200(PrintWriter p, SpedFiscal vo){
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

            // Each 1200 is followed by its 1210 utilisation records before the next 1200 starts.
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
            // Optional bill of lading number and dates become empty fields when null, while the
            // other fields of the record are expected to be present.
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
            p.append(separator + r.getTipoConhecimentoEmbarque().getCodigo());
            // Pads the country code to five digits before taking characters 1 to 3
            String codPais = r.getPaisDestino().getCodIbge();
            if (codPais.trim().length() == 3) {
                codPais = ("00" + codPais);
            } else if (codPais.trim().length() == 4) {
                codPais = ("0" + codPais);
            }
            p.append(separator + form.formatString(codPais.substring(1, 4)));
            p.append(separator + endOfRegister);
            cont.soma1("1100");
        }
    }

    private void writter1210(PrintWriter p, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
        for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210) {
            p.append(separator + "1210");
            p.append(separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
            // A null document number or key is written as an empty field.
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
            // The complete city IBGE code is written for each 1400 record.
            p.append(separator + r.getCidade().getCodIbgeCompleto());
            p.append(separator + form.formatNumber(r.getValor(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("1400");
        }
    }

    private void writterRegK270(PrintWriter p, BlocoK blocoK270) {

        // A missing block or a null list writes nothing. The other K writers below follow the same
        // rule, unlike the 19xx writers, which need non-null lists.
        if (blocoK270 != null && blocoK270.getRegK270() != null) {
            for (RegK270 v : blocoK270.getRegK270()) {
                p.append(separator + "K270");
                p.append(separator + form.formatDate(v.getDataInicial()));
                p.append(separator + form.formatDate(v.getDataFinal()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + form.formatString(v.getIdProduto()));
                // Quantities are written as absolute values with six decimals, so the sign is
                // carried only by which field holds the value, positive or negative. For example,
                // -2.5 in the negative field is written as 2.5 with six decimals.
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdePositiva().doubleValue())), 6));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeNegativa().doubleValue())), 6));
                p.append(separator + v.getOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("K270");

                writterRegK275(p, v.getRegK275());
            }
        }
    }

    private void writterRegK275(PrintWriter p, List<RegK275> registrosK275) {

        if (registrosK275 != null) {
            for (RegK275 v : registrosK275) {
                p.append(separator + "K275");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoPositiva().doubleValue())), 6));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtdeCorrecaoNegativa().doubleValue())), 6));
                // A K275 with no substitute product leaves that field empty.
                if (v.getIdProdutoSubstituto() != null) {
                    p.append(separator + form.formatString(v.getIdProdutoSubstituto()));
                } else {
                    p.append(separator);
                }
                p.append(separator + endOfRegister);
                cont.soma1("K275");
            }
        }
    }

    private void writterRegK290(PrintWriter p, BlocoK blocoK290) {

        if (blocoK290 != null && blocoK290.getRegK290() != null) {
            for (RegK290 v : blocoK290.getRegK290()) {
                p.append(separator + "K290");
                p.append(separator + form.formatDate(v.getDataInicialOP()));
                p.append(separator + form.formatDate(v.getDataFinalOP()));
                p.append(separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
                p.append(separator + endOfRegister);

                cont.soma1("K290");

                // Each K290 is followed by its K291 records, and each K291 by its K292 records.
                writterRegK291(p, v.getRegK291());
            }
        }
    }

    private void writterRegK291(PrintWriter p, List<RegK291> registrosK291) {

        if (registrosK291 != null) {
            for (RegK291 v : registrosK291) {
                p.append(separator + "K291");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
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
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K292");
            }
        }
    }

    private void writterRegK300(PrintWriter p, BlocoK blocoK300) {

        if (blocoK300 != null && blocoK300.getRegK300() != null) {
            for (RegK300 v : blocoK300.getRegK300()) {
                p.append(separator + "K300");
                p.append(separator + form.formatDate(v.getDataProducao()));
                p.append(separator + endOfRegister);

                cont.soma1("K300");

                // Each K300 is followed by its K301 records, and each K301 by its K302 records.
                writterRegK301(p, v.getRegK301());
            }
        }
    }

    private void writterRegK301(PrintWriter p, List<RegK301> registrosK301) {

        if (registrosK301 != null) {
            for (RegK301 v : registrosK301) {
                p.append(separator + "K301");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K301");

                writterRegK302(p, v.getRegK302());
            }
        }
    }

    private void writterRegK302(PrintWriter p, List<RegK302> registrosK302) {

        if (registrosK302 != null) {
            for (RegK302 v : registrosK302) {
                p.append(separator + "K302");
                p.append(separator + form.formatString(v.getIdProduto()));
                p.append(separator + form.formatNumber(Double.valueOf(Math.abs(v.getQtde().doubleValue())), 6));
                p.append(separator + endOfRegister);
                cont.soma1("K302");
            }
        }
    }

    /**
     * Writes block B to its own temporary file and closes the writer before returning. The caller
     * receives the file and is responsible for it.
     */
    private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_b", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);

        // Block B is always written with no data, so it holds just its opening and closing
        // records.
        writterRegB001(p, false);
        writterRegB990(p);

        p.flush();
        p.close();

        return f;
    }

    private void writterRegB001(PrintWriter p, boolean comDados) {
        p.append(separator + "B001");
        // The indicator is inverted: "0" means the block has data and "1" means it has none.
        p.append(separator + ((comDados) ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("B001");
    }

    private void writterRegB990(PrintWriter p) {
        // The count is raised before the line is written, so the total given by getNrLinhas('B')
        // includes this closing B990 line. For example, with just B001 and B990 the block reports
        // 2.
        cont.soma1("B990");
        p.append(separator + "B990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('B')));
        p.append(separator + endOfRegister);
    }

    // True when any depreciation item holds at least one asset
    private boolean getCiapBem(List movCiap) {
        for (Object o : movCiap) {
            DepreciacaoCiap d = (DepreciacaoCiap) o;
            for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
                for (CiapBem ciapBem : i.getCiapBem()) {
                    return true;
                }
            }
        }
        return false;
    }

}
