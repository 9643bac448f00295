package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TipoFrete;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC590;

/**
* 
* @ClassName: SpedWritter005
* @Description: Classe responsavel por escrever o sped Fiscal em arquivo, na versão 005
*
*/
public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private String versao = "005";
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private String VALOR_TOTAL = "valorTotal";
    private String VALOR_DESCONTO = "desconto";
    private String valor_ = "vlrAbatTrib";
    private String VALOR_PROD_SERV = "prodServ";
    private String VALOR_FRETE = "frete";
    private String VALOR_SEGURO = "seguro";
    private String VALOR_DESP_ACESS = "despAcess";
    private String VALOR_BC_ICMS = "bcIcms";
    private String VALOR_ICMS = "icms";
    private String VALOR_BC_ICMSST = "bcIcmsST";
    private String VALOR_ICMSST = "icmsST";
    private String VALOR_IPI = "ipi";
    private String VALOR_PIS = "pis";
    private String VALOR_COFINS = "cofins";
    private String VALOR_PISST = "pisSt";
    private String VALOR_COFINSST = "cofinsST";
    private ContadorRegistros cont = new ContadorRegistros();

    private String VERSAO_005 = "005";

    private HashMap hashObservacoes = new HashMap();
    private List observacoes = new ArrayList();

    /**
     * Writes one C300 header, then its C310, C320 and C321 children. Each child must follow its
     * parent in the file. C310 is skipped when its list is null or empty, but the C320 and C321
     * lists are iterated directly, so a null list throws NullPointerException.
     */
    private void writterRegC300(PrintWriter p, RegC300 r) {
        p.append(separator + "C300");
        p.append(separator + r.getCodModeloDocFiscal());// cod Modelo
        p.append(separator + form.formatStringClear(r.getSerie()));
        p.append(separator);// subSérie
        p.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        p.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(r.getValorTotal(), 2));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // The final separator before the line end leaves the last field empty. Each line starts
        // and ends with '|'.
        p.append(separator);
        p.append(separator + endOfRegister);
        cont.soma1("C300");

        // Every writer calls cont.soma1 with its register name once per line written. These counts
        // must match the lines actually emitted.
        if (r.getRegistrosC310() != null && !r.getRegistrosC310().isEmpty()) {
            writterRegC310(p, r.getRegistrosC310());
        }

        writterRegC320(p, r.getRegistrosC320());
        writterRegC321(p, r.getRegistrosC321());
    }

    private void writterRegC310(PrintWriter p, List<RegC310> registrosC310) {
        for (RegC310 r : registrosC310) {
            p.append(separator + "C310");
            p.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            p.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter p, List<RegC320> registrosC320) {
        for (RegC320 r : registrosC320) {
            p.append(separator + "C320");
            p.append(separator + r.getCodIncidenciaIcms());
            p.append(separator + form.formatStringClear(r.getCfop()));
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorTotal(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            p.append(separator);
            p.append(separator + endOfRegister);
            cont.soma1("C320");
        }
    }

    private void writterRegC321(PrintWriter p, List<RegC321> registrosC321) {
        for (RegC321 r : registrosC321) {
            p.append(separator + "C321");
            // getCodProduto() must not be null, because toString() is called on it directly.
            p.append(separator + r.getCodProduto().toString());
            p.append(separator + form.formatNumber(r.getQuantidade(), 3));
            p.append(separator + r.getUnidMedida());
            p.append(separator + form.formatNumber(r.getValorItem(), 2));
            p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));
            p.append(separator + form.formatNumber(r.getValorPis(), 2));
            p.append(separator + form.formatNumber(r.getValorCofins(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    /**
     * Writes one C500 line with IND_OPER fixed at 0 (entry) and IND_EMIT fixed at 1 (third party).
     * C590 children are written right after it. getRegC590() must not be null, because the loop
     * does not check it.
     */
    private void writterRegC500(PrintWriter p, RegC500 r) {
        p.append(separator + "C500");
        p.append(separator + "0");// "IND_OPER"
        p.append(separator + "1");// "IND_EMIT"

        // getIdParticipante() is parsed with Long.valueOf. A non-numeric or null id throws
        // NumberFormatException before anything else is written, leaving "|C500|0|1" half-written
        // in the stream.
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));// "COD_PART"
        p.append(separator + r.getCodModDocFiscal());// "COD_MOD"
        p.append(separator + r.getCodSituacaoDoc());// "COD_SIT"
        p.append(separator + r.getSerie());// "SER"
        p.append(separator);// "SUB"
        if (r.getCodConsumoEnergia() != null) {
            p.append(separator + r.getCodConsumoEnergia());// "COD_CONS"
        } else {
            p.append(separator);// "COD_CONS"
        }
        p.append(separator + form.formatNumberInt(r.getNumeroDoc()));// "NUM_DOC"
        p.append(separator + form.formatDate(r.getDataEmissao()));// "DATA_EMISSAO"
        p.append(separator + form.formatDate(r.getDataEntSaida()));// "DATA_ENT_SAIDA"
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));// "VLR_DOC"
        p.append(separator + form.formatNumber(r.getValorDesconto(), 2));// "VLR_DESC"
        // VLR_FORN repeats the document value. This assumes the whole document value is supplied
        // energy, with VLR_SERV_NT and VLR_TERC fixed at zero below.
        p.append(separator + form.formatNumber(r.getValorDoc(), 2));// "VLR_FORN"
        p.append(separator + form.formatNumber(0D, 2));// "VLR_SERV_NT"
        p.append(separator + form.formatNumber(0D, 2));// "VLR_TERC"
        p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));// "VLR_DA"
        p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));// "VLR_BC_ICMS"
        p.append(separator + form.formatNumber(r.getValorICMS(), 2));// "VLR_ICMS"
        p.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));// "VLR_BC_ICMS_ST"
        p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));// "VLR_ICMS_ST"
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));// "COD_INF"
            // Each observation identifier becomes one Reg450 the first time it is seen.
            // observacoes keeps the first-seen order of the identifiers, and hashObservacoes holds
            // the record per identifier. Later C500 lines that reuse the identifier only write
            // COD_INF.
            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            p.append(separator);//  "COD_INF"
        }
        p.append(separator + form.formatNumber(r.getValorPis(), 2));// "VLR_PIS"
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));// "VLR_COFINS"
        if (r.getTipoLigacao() != null) {
            p.append(separator + r.getTipoLigacao());// "TP_LIGACAO"
        } else {
            p.append(separator);// "TP_LIGACAO"
        }
        if (r.getGrupoTensao() != null) {
            p.append(separator + r.getGrupoTensao());// "COD_GRUPO_TENSAO"
        } else {
            p.append(separator);// "COD_GRUPO_TENSAO"
        }
        p.append(separator + endOfRegister);

        cont.soma1("C500");

        writterRegC590(p, r.getRegC590());
    }

    private void writterRegC590(PrintWriter p, List<RegC590> livrosFiscais) {
        for (RegC590 r : livrosFiscais) {
            p.append(separator + "C590");
            p.append(separator + r.getIncidenciaIcms());// "CST_ICMS"
            p.append(separator + form.formatStringClear(r.getCfop()));// "CFOP"
            p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));// "ALIQ_ICMS"
            p.append(separator + form.formatNumber(r.getValorOperacao(), 2));// "VLR_OPR"
            p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));// "VLR_BC_ICMS"
            p.append(separator + form.formatNumber(r.getValorIcms(), 2));// "VLR_ICMS"
            // ICMS ST base and value are always written as zero for C590.
            p.append(separator + form.formatNumber(0, 2));// "VLR_BC_ICMS_ST"
            p.append(separator + form.formatNumber(0, 2));// "VLR_ICMS_ST"
            p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));// "VLR_RED_BC"
            if (r.getObservacoesLv() != null) {
                p.append(separator + form.formatNumberLong(r.getObservacoesLv()));// "COD_OBS"
            } else {
                p.append(separator);// "COD_OBS"
            }

            p.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * C001 opens block C. Its indicator is inverted against the flag: 0 when data is present, 1
     * when it is not. The assignment inside the true branch only repeats the initial value.
     */
    private void writerC001(PrintWriter p, boolean dadosInformados) {
        int dadosInf = 0;
        if (dadosInformados) {
            dadosInf = 0;
        } else {
            dadosInf = 1;
        }
        p.append(separator + "C001");
        p.append(separator + String.valueOf(dadosInf));
        p.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Maps TipoFrete.getFretePorConta() to the IND_FRT value. A null TipoFrete or null
     * fretePorConta gives "9", and 0, 1 and 2 pass through unchanged. Any other short leaves
     * tpFreteNf null, and String.valueOf then returns the text "null", which is written into the
     * file.
     */
    private String getTipoFrete(TipoFrete tp) {
        Short tpFrete = null;
        if (tp != null) {
            tpFrete = tp.getFretePorConta();
        }
        Short tpFreteNf = null;
        if (tpFrete == null) {
            tpFreteNf = 9;
        } else if (tpFrete == (short) 0) {
            tpFreteNf = 0;
        } else if (tpFrete == (short) 1) {
            tpFreteNf = 1;
        } else if (tpFrete == (short) 2) {
            tpFreteNf = 2;
        }
        return String.valueOf(tpFreteNf);
    }

    /**
     * Writes one C100 line for a note issued by the company (IND_EMIT 0). tot holds the note
     * totals keyed by the VALOR_* names. Each value is cast to Number, so a key missing from tot
     * passes null to formatNumber. When docCancInut is true, the participant and all values are
     * left empty. The field count must stay the same in both branches so the columns line up.
     */
    private void writerC100NFProprias(PrintWriter p, NotaFiscalPropria n, HashMap tot, boolean docCancInut) {
        p.append(separator + "C100");
        // Nature entradaSaida 1 maps to IND_OPER 1. Every other value, including 0, maps to 0.
        int indOp = n.getNaturezaOperacao().getEntradaSaida() == (short) 1 ? 1 : 0;
        p.append(separator + String.valueOf(indOp));// "IND_OPER"
        p.append(separator + String.valueOf(0));// "IND_EMIT"
        if (!docCancInut) {
            // Only active notes add their person to the participant list, so cancelled or voided
            // notes never create a participant record. getParticipantes() is not defined in this
            // class.
            Pessoa pes = n.getUnidadeFatCliente().getCliente().getPessoa();
            getParticipantes().add(pes);
            p.append(separator + form.formatNumberLong(pes.getIdentificador()));// "COD_PART"
        } else {
            p.append(separator);// "COD_PART"
        }
        p.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));// "COD_MOD"
        p.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));//"COD_SIT"
        p.append(separator + form.formatStringClear(n.getSerie(), 3));//"SER"
        p.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));//"NUM_DOC"
        // In version 005, cancelled or voided notes (situation codes "02" and "03") still carry
        // the access key, so this test runs before the docCancInut check. Any other
        // cancelled/voided note falls to the empty field below.
        if (versao.equalsIgnoreCase(VERSAO_005) && (n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("02") || n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("03"))) {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));//"CHV_NFE"
        } else if (!docCancInut) {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));//"CHV_NFE"
        } else {
            p.append(separator);//"CHV_NFE"
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(n.getDataEmissaoNota()));//"DATA_DOC"
            p.append(separator + form.formatDate(n.getDataEntradaSaida()));// "DATA_E_S"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));//"VLR_DOC"
            // IND_PGTO: 9 when there is no payment condition, 0 for cash (à vista), 1 otherwise.
            if (n.getCondicaoPagamento() == null) {
                p.append(separator + String.valueOf(9));// "IND_PGTO"
            } else if (n.getCondicaoPagamento().isAvista()) {
                p.append(separator + String.valueOf(0));// "IND_PGTO"
            } else {
                p.append(separator + String.valueOf(1));// "IND_PGTO"
            }
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));//"VLR_DESC"
            // Own notes always report a zero non-taxed abatement. Third-party notes read it from
            // tot under valor_.
            p.append(separator + form.formatNumber(0D));//"VLR_ABAT_NT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));//"VLR_MERC"
            p.append(separator + getTipoFrete(n.getDadosTransNfPropria().getTipoFrete()));//"IND_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));//"VLR_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));//"VLR_SEG"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));//"VLR_OUT_DA"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));//"VLR_BC_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));//"VLR_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));//"VLR_BC_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));//"VLR_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));//"VLR_IPI"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));//"VLR_PIS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));//"VLR_COFINS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));//"VLR_PIS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));//"VLR_COFINS_ST"
        } else {
            p.append(separator);//"DATA_DOC"
            p.append(separator);// "DATA_E_S"
            p.append(separator);//"VLR_DOC"
            p.append(separator);// "IND_PGTO"
            p.append(separator);//"VLR_DESC"
            p.append(separator);//"VLR_ABAT_NT"
            p.append(separator);//"VLR_MERC"
            p.append(separator);//"IND_FRT"
            p.append(separator);//"VLR_FRT"
            p.append(separator);//"VLR_SEG"
            p.append(separator);//"VLR_OUT_DA"
            p.append(separator);//"VLR_BC_ICMS"
            p.append(separator);//"VLR_ICMS"
            p.append(separator);//"VLR_BC_ICMS_ST"
            p.append(separator);//"VLR_ICMS_ST"
            p.append(separator);//"VLR_IPI"
            p.append(separator);//"VLR_PIS"
            p.append(separator);//"VLR_COFINS"
            p.append(separator);//"VLR_PIS_ST"
            p.append(separator);//"VLR_COFINS_ST"
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes C100 for a note received from a supplier. IND_OPER is always 0 (entry) and IND_EMIT
     * is always 1 (third party). Empty-field handling for cancelled or voided notes matches
     * writerC100NFProprias.
     */
    private void writerC100NFTerceiros(PrintWriter p, NotaFiscalTerceiros n, HashMap tot, boolean docCancInut) {
        p.append(separator + "C100");
        int indOp = 0;
        p.append(separator + String.valueOf(indOp));// "IND_OPER"
        p.append(separator + String.valueOf(1));// "IND_EMIT"
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatFornecedor().getFornecedor().getPessoa();
            getParticipantes().add(pes);
            p.append(separator + form.formatNumberLong(pes.getIdentificador()));// "COD_PART"
        } else {
            p.append(separator);// "COD_PART"
        }
        p.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));// "COD_MOD"
        p.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));//"COD_SIT"
        p.append(separator + form.formatStringClear(n.getSerie(), 3));//"SER"
        p.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));//"NUM_DOC"
        // The key is left empty only when the version is not 005 and the note is cancelled or
        // voided. Since versao is always "005" here, terceiros notes always write the key, even
        // when docCancInut is true.
        if (!versao.equalsIgnoreCase(VERSAO_005) && docCancInut) {
            p.append(separator);//"CHV_NFE"
        } else {
            p.append(separator + form.formatStringClear(n.getChaveNFE(), 44));//"CHV_NFE"
        }
        if (!docCancInut) {
            p.append(separator + form.formatDate(n.getDataEmissao()));//"DATA_DOC"
            p.append(separator + form.formatDate(n.getDataEntrada()));// "DATA_E_S"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));//"VLR_DOC"
            if (n.getCondicoesPagamento() == null) {
                p.append(separator + String.valueOf(9));// "IND_PGTO"
            } else if (n.getCondicoesPagamento().isAvista()) {
                p.append(separator + String.valueOf(0));// "IND_PGTO"
            } else {
                p.append(separator + String.valueOf(1));// "IND_PGTO"
            }
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));//"VLR_DESC"
            p.append(separator + form.formatNumber((Number) tot.get(valor_)));//"VLR_ABAT_NT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));//"VLR_MERC"
            p.append(separator + getTipoFrete(n.getTipoFrete()));//"IND_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));//"VLR_FRT"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));//"VLR_SEG"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));//"VLR_OUT_DA"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));//"VLR_BC_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));//"VLR_ICMS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));//"VLR_BC_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));//"VLR_ICMS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));//"VLR_IPI"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));//"VLR_PIS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));//"VLR_COFINS"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));//"VLR_PIS_ST"
            p.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));//"VLR_COFINS_ST"
        } else {
            p.append(separator);//"DATA_DOC"
            p.append(separator);// "DATA_E_S"
            p.append(separator);//"VLR_DOC"
            p.append(separator);// "IND_PGTO"
            p.append(separator);//"VLR_DESC"
            p.append(separator);//"VLR_ABAT_NT"
            p.append(separator);//"VLR_MERC"
            p.append(separator);//"IND_FRT"
            p.append(separator);//"VLR_FRT"
            p.append(separator);//"VLR_SEG"
            p.append(separator);//"VLR_OUT_DA"
            p.append(separator);//"VLR_BC_ICMS"
            p.append(separator);//"VLR_ICMS"
            p.append(separator);//"VLR_BC_ICMS_ST"
            p.append(separator);//"VLR_ICMS_ST"
            p.append(separator);//"VLR_IPI"
            p.append(separator);//"VLR_PIS"
            p.append(separator);//"VLR_COFINS"
            p.append(separator);//"VLR_PIS_ST"
            p.append(separator);//"VLR_COFINS_ST"
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * C111, C112, C113 and C114 write nothing when their list is null or empty. Each list element
     * yields exactly one line.
     */
    private void writterC111(PrintWriter p, List<RegC111> regC111) {
        if (regC111 != null && !regC111.isEmpty()) {
            for (RegC111 r : regC111) {
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The empty-string prefix turns the char separator into String concatenation.
                // Without it, char + non-String values could add numerically instead of
                // concatenating.
                p.append(""
                        + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter p, List<RegC112> regC112) {
        if (regC112 != null && !regC112.isEmpty()) {
            for (RegC112 ob : regC112) {
                p.append(separator + "C112");
                p.append(""
                        + separator + ob.getCodigoProc());
                p.append(separator + ob.getUf());
                p.append(separator + form.formatString(ob.getNrDocArrecadacao()));
                p.append(separator + form.formatString(ob.getCodAutenticacao()));
                p.append(separator + form.formatNumber(ob.getValorDoc(), 2));
                p.append(separator + form.formatDate(ob.getDataVencimento()));
                p.append(separator + form.formatDate(ob.getDataPagamento()));
                p.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter p, List<RegC114> regC114) {
        if (regC114 != null && !regC114.isEmpty()) {
            for (RegC114 ob : regC114) {
                p.append(separator + "C114");
                p.append(separator + ob.getCodModeloDocFiscal());
                p.append(separator + ob.getNrSerieFabECF());
                // The cashier number is padded to 3 digits and the document number to 6, using
                // formatNumber's second argument. The same argument means decimal places when
                // money fields are formatted.
                p.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
                p.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter p, List<RegC113> regC113) {
        if (regC113 != null && !regC113.isEmpty()) {
            for (RegC113 ob : regC113) {
                p.append(separator + "C113");
                // C113 always writes IND_OPER 0 and IND_EMIT 1. The empty field after the series
                // is the sub-series.
                p.append(separator + "0");
                p.append(separator + "1");
                p.append(separator + form.formatString(ob.getSerie(), 4));
                p.append(separator);
                p.append(separator + form.formatNumber(ob.getNumDocumento()));
                p.append(separator + form.formatDate(ob.getDataEmissao()));
                p.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

}
