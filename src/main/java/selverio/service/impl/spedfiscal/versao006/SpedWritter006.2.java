package selverio.service.impl.spedfiscal.versao006;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.Pessoa;
import selverio.model.vo.TipoFrete;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg450;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC590;

/**
 * Writes SPED fiscal records as pipe-delimited lines. Each line starts with the separator and the
 * register code and ends with a separator and CRLF, for example "|C310|123|\r\n". Every writer
 * bumps cont once per line written, so a line added or dropped without a matching soma1 call makes
 * the register counts disagree with the file.
 */
public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();

    private String versao = "006";
    /**
     * Every record ends with CRLF, whatever the platform line separator is.
     */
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

    private String VERSAO_005 = "006";
    /**
     * Keyed by observation identifier so that each observation becomes only one Reg450, however
     * many C500 records reference it.
     */
    private HashMap hashObservacoes = new HashMap();

    /**
     * Holds observation identifiers in first-seen order, next to the map that holds their Reg450
     * records.
     */
    private List observacoes = new ArrayList();

    private void writterRegC300(PrintWriter writer, RegC300 r) {
        writer.append(separator + "C300");
        writer.append(separator + r.getCodModeloDocFiscal());
        writer.append(separator + form.formatStringClear(r.getSerie()));
        // This bare separator leaves the field between series and initial number empty.
        writer.append(separator);
        writer.append(separator + form.formatNumberInt(r.getNumDocInicial()));
        writer.append(separator + form.formatNumberInt(r.getNumDocFinal()));
        writer.append(separator + form.formatDate(r.getDataEmissao()));
        writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
        writer.append(separator + form.formatNumber(r.getValorPis(), 2));
        writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
        // Empty field before the closing separator.
        writer.append(separator);
        writer.append(separator + endOfRegister);
        cont.soma1("C300");

        // C310 lines are written only for a non-empty list. C320 and C321 get no such check, so
        // those lists must be non-null, and an empty list simply writes nothing.
        if ((r.getRegistrosC310()!= null) && (!r.getRegistrosC310().isEmpty())){
            writterRegC310(writer, r.getRegistrosC310());
        }
        // The order C310, then C320, then C321 under their C300 is what places the child lines
        // directly after their parent line.
        writterRegC320(writer, r.getRegistrosC320());
        writterRegC321(writer, r.getRegistrosC321());
    }

    private void writterRegC310(PrintWriter writer, List<RegC310> registrosC310) {
        for (Object o : registrosC310) {
            RegC310 r = (RegC310) o;
            writer.append(separator + "C310");
            writer.append(separator + form.formatNumberInt(r.getNumDocCanc()));
            writer.append(separator + endOfRegister);
            cont.soma1("C310");
        }
    }

    private void writterRegC320(PrintWriter writer, List<RegC320> registrosC320) {
        for (Object o : registrosC320) {
            RegC320 r = (RegC320) o;
            writer.append(separator + "C320");
            writer.append(separator + r.getCodIncidenciaIcms());
            writer.append(separator + form.formatStringClear(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTributado(), 2));
            writer.append(separator);
            writer.append(separator + endOfRegister);
            cont.soma1("C320");
        }
    }

    private void writterRegC321(PrintWriter writer, List<RegC321> registrosC321) {
        for (Object o : registrosC321) {
            RegC321 r = (RegC321) o;
            writer.append(separator + "C321");
            writer.append(separator + r.getCodProduto().toString());
            writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
            writer.append(separator + r.getUnidMedida());
            writer.append(separator + form.formatNumber(r.getValorItem(), 2));
            writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
            writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorPis(), 2));
            writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
            writer.append(separator + endOfRegister);
            cont.soma1("C321");
        }
    }

    private void writterRegC500(PrintWriter writer, RegC500 r) {

        writer.append(separator + "C500");
        // Fixed values: operation indicator 0 and issuer indicator 1 for every C500 line.
        writer.append(separator + "0");
        writer.append(separator + "1");
        // getIdParticipante is boxed through Long.valueOf before formatting, so it must not be
        // null when it is a Long wrapper.
        writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        writer.append(separator + r.getCodModDocFiscal());
        writer.append(separator + r.getCodSituacaoDoc());
        writer.append(separator + r.getSerie());
        writer.append(separator);
        // Optional fields such as this one still append a lone separator when null, so the column
        // count stays fixed.
        if (r.getCodConsumoEnergia() != null) {
            writer.append(separator + r.getCodConsumoEnergia());
        } else {
            writer.append(separator);
        }

        writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
        writer.append(separator + form.formatDate(r.getDataEmissao()));
        writer.append(separator + form.formatDate(r.getDataEntSaida()));
        writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
        writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
        // These two fields are always written as zero, whatever the document holds.
        writer.append(separator + form.formatNumber(0.0, 2));
        writer.append(separator + form.formatNumber(0.0, 2));
        writer.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
        writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
        writer.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
        writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));

        // A present billing observation writes its identifier and is registered once for a Reg450.
        // An absent one leaves the field empty.
        if (r.getObsFaturamento() != null) {
            writer.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));

            if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
                Reg450 reg450 = new Reg450();
                reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
                reg450.setDescricao(r.getObsFaturamento().getNome());
                hashObservacoes.put(reg450.getIdObservacao(), reg450);
                observacoes.add(reg450.getIdObservacao());
            }
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatNumber(r.getValorPis(), 2));
        writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
        if (r.getTipoLigacao() != null) {
            writer.append(separator + r.getTipoLigacao());
        } else {
            writer.append(separator);
        }
        if (r.getGrupoTensao() != null) {
            writer.append(separator + r.getGrupoTensao());
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C500");
        // The C590 lines follow their C500 line. The list must be non-null, and an empty list
        // writes no C590.
        writterRegC590(writer, r.getRegC590());
    }

    private void writterRegC590(PrintWriter writer, List<RegC590> livrosFiscais) {
        for (Object o : livrosFiscais) {
            RegC590 r = (RegC590) o;
            writer.append(separator + "C590");
            writer.append(separator + r.getIncidenciaIcms());
            writer.append(separator + form.formatStringClear(r.getCfop()));
            writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
            writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
            writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
            // These two fields are always zero in C590.
            writer.append(separator + form.formatNumber(0, 2));
            writer.append(separator + form.formatNumber(0, 2));
            writer.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
            // The observation code is optional, and the field is left empty when it is null.
            if (r.getObservacoesLv() != null) {
                writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C590");
        }
    }

    /**
     * The flag is inverted on purpose: true, meaning the block has data, writes 0, and false
     * writes 1.
     */
    private void writerC001(PrintWriter writer, boolean dadosInformados) {
        int dadosInf;
        dadosInf = dadosInformados ? 0 : 1;

        writer.append(separator + "C001");
        writer.append(separator + String.valueOf(dadosInf));
        writer.append(separator + endOfRegister);
        cont.soma1("C001");
    }

    /**
     * Maps the freight payer to the one-digit indicator. A missing TipoFrete, or a missing
     * fretePorConta, gives 9, and 0, 1 and 2 pass through unchanged.
     */
    private String getTipoFrete(TipoFrete tp) {
        Short tpFrete = null;
        if (tp != null) {
            tpFrete = tp.getFretePorConta();
        }
        Short tpFreteNf = null;

        if (tpFrete == null) {
            tpFreteNf = 9;
        } else if (tpFrete == 0) {
            tpFreteNf = 0;
        } else if (tpFrete == 1) {
            tpFreteNf = 1;
        } else if (tpFrete == 2) {
            tpFreteNf = 2;
        }

        return String.valueOf(tpFreteNf);
    }

    private void writerC100NFProprias(PrintWriter writer, NotaFiscalPropria n, HashMap tot, boolean docCancInut) {
        writer.append(separator + "C100");
        // Operation indicator: 1 when the nature of operation has entradaSaida equal to 1,
        // otherwise 0.
        int indOp = (n.getNaturezaOperacao().getEntradaSaida() == 1) ? 1 : 0;
        writer.append(separator + String.valueOf(indOp));
        // Issuer indicator: 0 for the company's own notes. Third-party notes write 1.
        writer.append(separator + String.valueOf(0));
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatCliente().getCliente().getPessoa();
            // The person is collected as a participant only when the note is neither cancelled nor
            // voided, because only those lines reference a participant id.
            this.getParticipantes().add(pes);
            writer.append(separator + form.formatNumberLong(pes.getIdentificador()));
        } else {
            writer.append(separator); //Caso sejam notas canceladas ou inutilizadas deve ser informado vazio
        }

        writer.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSerie(), 3));
        writer.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));

        // Both codes are compared against the same getter in one conjunction. In practice the
        // choice falls to the docCancInut branches below: the key is written for normal notes and
        // left empty for cancelled or voided ones.
        if ((versao.equalsIgnoreCase(VERSAO_005)) && (n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("02")) && (n.getSituacaoDocumento().getCodigo().equalsIgnoreCase("03"))) {
            writer.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        } else if(!docCancInut) {
            writer.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        }else{
            writer.append(separator); // Se Cancelado ou inutilizado deve estar vazio
        }

        if (!docCancInut) {
            writer.append(separator + form.formatDate(n.getDataEmissaoNota()));
            writer.append(separator + form.formatDate(n.getDataEntradaSaida()));
            // The totals map must hold every VALOR_* key that is read here. The values are cast to
            // Number, so any other type stored under these keys fails the cast.
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));
            // Payment indicator: 9 when there is no payment condition, 0 for à vista, 1 otherwise.
            if (n.getCondicaoPagamento() == null) {
                writer.append(separator + String.valueOf(9));
            } else {
                if (n.getCondicaoPagamento().isAvista()) {
                    writer.append(separator + String.valueOf(0));
                } else {
                    writer.append(separator + String.valueOf(1));
                }
            }
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));
            // The untaxed-abatement field is always zero for own notes. Third-party notes take it
            // from the totals map.
            writer.append(separator + form.formatNumber(0.0));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));
            writer.append(separator + getTipoFrete(n.getDadosTransNfPropria().getTipoFrete()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));
        } else {
            writer.append(separator); // Emissão
            writer.append(separator); // En De Saida
            writer.append(separator); // ValorTotal
            writer.append(separator); // Indicador Pagamento
            writer.append(separator); // Desconto
            writer.append(separator); // ABAT.NAO.TRIBUTADOS
            writer.append(separator); // Produtos e serviços
            writer.append(separator); // Tipo Frete
            writer.append(separator); // Frete
            writer.append(separator); // Seguro
            writer.append(separator); // Desp Acess
            writer.append(separator); // BC Icms
            writer.append(separator); // Valor Icms
            writer.append(separator); // BC ICMSST
            writer.append(separator); // ICMSST
            writer.append(separator); // IPI
            writer.append(separator); // PIS
            writer.append(separator); // COFINS
            writer.append(separator); // PIS ST
            writer.append(separator); // COFINS ST
        }

        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    private void writerC100NFTerceiros(PrintWriter writer, NotaFiscalTerceiros n, HashMap tot, boolean docCancInut) {
        writer.append(separator + "C100");

        int indOp = 0;
        writer.append(separator + String.valueOf(indOp));
        writer.append(separator + String.valueOf(1));
        if (!docCancInut) {
            Pessoa pes = n.getUnidadeFatFornecedor().getFornecedor().getPessoa();
            // Suppliers are collected as participants only for notes that carry a participant id
            // on this line.
            this.getParticipantes().add(pes);
            writer.append(separator + form.formatNumberLong(pes.getIdentificador()));

        } else {
            writer.append(separator); // Caso sejam notas de canceladas ou inutilizadas deverá ser informado vazio
        }

        writer.append(separator + form.formatStringClear(n.getModeloDocFiscal().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSituacaoDocumento().getCodigo(), 2));
        writer.append(separator + form.formatStringClear(n.getSerie(), 3));
        writer.append(separator + form.formatStringClear(n.getNumeroNota().toString(), 9));
        // versao and VERSAO_005 are both initialized to "006", so this test is false as the fields
        // stand and the NF-e key is written even for cancelled or voided notes.
        if ((!versao.equalsIgnoreCase(VERSAO_005)) && (docCancInut)) {
            writer.append(separator);
        } else {
            writer.append(separator + form.formatStringClear(n.getChaveNFE(), 44));
        }

        if (!docCancInut) {
            writer.append(separator + form.formatDate(n.getDataEmissao()));
            writer.append(separator + form.formatDate(n.getDataEntrada()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_TOTAL)));
            // Same payment mapping as for own notes: no condition gives 9, à vista gives 0,
            // anything else gives 1.
            if (n.getCondicoesPagamento() == null) {
                writer.append(separator + String.valueOf(9));
            } else {
                if (n.getCondicoesPagamento().isAvista()) {
                    writer.append(separator + String.valueOf(0));
                } else {
                    writer.append(separator + String.valueOf(1));
                }
            }
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESCONTO)));
            writer.append(separator + form.formatNumber((Number) tot.get(valor_)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PROD_SERV)));
            writer.append(separator + getTipoFrete(n.getTipoFrete()));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_FRETE)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_SEGURO)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_DESP_ACESS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_BC_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_ICMSST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_IPI)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PIS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINS)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_PISST)));
            writer.append(separator + form.formatNumber((Number) tot.get(VALOR_COFINSST)));
        } else {
            writer.append(separator); // Emissão
            writer.append(separator); // En De Saida
            writer.append(separator); // ValorTotal
            writer.append(separator); // Indicador Pagamento
            writer.append(separator); // Desconto
            writer.append(separator); // ABAT.NAO.TRIBUTADOS
            writer.append(separator); // Produtos e serviços
            writer.append(separator); // Tipo Frete
            writer.append(separator); // Frete
            writer.append(separator); // Seguro
            writer.append(separator); // Desp Acess
            writer.append(separator); // BC Icms
            writer.append(separator); // Valor Icms
            writer.append(separator); // BC ICMSST
            writer.append(separator); // ICMSST
            writer.append(separator); // IPI
            writer.append(separator); // PIS
            writer.append(separator); // COFINS
            writer.append(separator); // PIS ST
            writer.append(separator); // COFINS ST


        }
        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * C111 to C114 writers accept null or empty lists and then write nothing.
     */
    private void writterC111(PrintWriter writer, List<RegC111> regC111) {
        if((regC111!=null) && (!regC111.isEmpty())){
            for (Object o : regC111) {
                RegC111 r = (RegC111) o;
                writer.append(separator + "C111");
                writer.append(separator + form.formatString(r.getNumeroProcesso(), 15));
                // The leading "" turns the expression into a String concatenation from the start.
                // Without it, a char plus a numeric value would be added arithmetically instead of
                // joined as text.
                writer.append("" + separator + r.getCodOrigem());
                writer.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    private void writterC112(PrintWriter writer, List<RegC112> regC112) {
        if((regC112!=null) && (!regC112.isEmpty())){
            for (Object o : regC112) {
                RegC112 ob = (RegC112) o;
                writer.append(separator + "C112");
                // The leading "" forces String concatenation, so the char separator is not added
                // numerically to the code.
                writer.append("" + separator + ob.getCodigoProc());
                writer.append(separator + ob.getUf());
                writer.append(separator + form.formatString(ob.getNrDocArrecadacao()));
                writer.append(separator + form.formatString(ob.getCodAutenticacao()));
                writer.append(separator + form.formatNumber(ob.getValorDoc(), 2));
                writer.append(separator + form.formatDate(ob.getDataVencimento()));
                writer.append(separator + form.formatDate(ob.getDataPagamento()));
                writer.append(separator + endOfRegister);
                cont.soma1("C112");
            }
        }
    }

    private void writterC114(PrintWriter writer, List<RegC114> regC114) {
        if((regC114!=null) && (!regC114.isEmpty())){
            for (Object o : regC114) {
                RegC114 ob = (RegC114) o;
                writer.append(separator + "C114");
                writer.append(separator + ob.getCodModeloDocFiscal());
                writer.append(separator + ob.getNrSerieFabECF());
                // Fixed widths: cash register number to 3 digits and document number to 6 digits.
                writer.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
                writer.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
                writer.append(separator + form.formatDate(ob.getDataEmissao()));
                writer.append(separator + endOfRegister);
                cont.soma1("C114");
            }
        }
    }

    private void writterC113(PrintWriter writer, List<RegC113> regC113) {
        if((regC113!=null) && (!regC113.isEmpty())){
            for (Object o : regC113) {
                RegC113 ob = (RegC113) o;
                writer.append(separator + "C113");
                // Fixed operation indicator 0 and issuer indicator 1 for every referenced
                // document.
                writer.append(separator + "0");
                writer.append(separator + "1");
                writer.append(separator + form.formatString(ob.getSerie(), 4));
                // Empty subseries field.
                writer.append(separator);
                writer.append(separator + form.formatNumber(ob.getNumDocumento()));
                writer.append(separator + form.formatDate(ob.getDataEmissao()));
                writer.append(separator + endOfRegister);
                cont.soma1("C113");
            }
        }
    }

    private void writterC140(PrintWriter writer, RegC140 regC140) {
        // C140 is written only when the register exists and its title total is above zero.
        // getValorTitulos must not return null, because the comparison unboxes it.
        if (regC140 != null) {
            Double valorTotalTit = regC140.getValorTitulos();
            if (valorTotalTit > 0.0) {
                writer.append(separator + "C140");
                // Fixed issuer indicator 1 and title type "00", followed by an empty description
                // field.
                writer.append(separator + "1");
                writer.append(separator + "00");
                writer.append(separator);
                writer.append(separator + form.formatString(regC140.getNumeroTitulo().toString()));
                // The leading "" forces String concatenation, so the separator char is not summed
                // with the parcel count.
                writer.append("" + separator + regC140.getNumeroParcelas());
                writer.append(separator + form.formatNumber(valorTotalTit, 2));
                
                writer.append(separator + endOfRegister);
                cont.soma1("C140");
                // C141 installments are written right after their C140 line, and only when that
                // C140 was written.
                writterC141(writer, regC140.getRegC141());
            }
        }
    }
}
