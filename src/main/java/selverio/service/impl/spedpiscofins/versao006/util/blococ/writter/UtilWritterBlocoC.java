/*
 * Writes the C-block records of a pipe-delimited tax file to a PrintWriter, one line per record,
 * from prepared record objects. Each record is built as a run of appends, with every field
 * preceded by '|' and the line closed by a final '|' and CRLF. After each line, the shared
 * ContadorRegistros is told the record code through soma1. Parent writers call their child writers
 * right after their own line: C380 is followed by C381 and C385, C395 by C396, C400 by C405, each
 * C405 by C481 and C485, and C500 by C501 and C505. Callers order the other records themselves,
 * and C990 must come last because it writes the block's line count read from that same counter.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blococ.writter;

import selverio.model.vo.PlanoConta;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC170;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC175;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC385;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC396;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC400;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC405;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC481;
import selverio.service.impl.spedpiscofins.versao006.model.blococ.RegC485;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC505;

/**
 * Holds only fixed formatting settings, so one instance can write any number of records; the
 * writer and the counter are passed into every call instead of being kept here.
 */
public class UtilWritterBlocoC {

    /**
     * Single formatter for dates, numbers and text; where a field has a set width, the overloads
     * taking a length are called with it, e.g. 2 for model, 3 for series and 44 for the key.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * Written after the closing separator, so each record ends in "|\r\n" whatever the platform
     * line separator is.
     */
    private String endOfRegister = "\r\n";
    /**
     * Field separator; appended on its own it yields an empty field, and it also closes every line
     * before the terminator.
     */
    private char separator = '|';
    /**
     * Model code compared with getCodModDocFiscal in writterC100NotasProprias to leave the
     * participant, substitution, IPI and PIS/COFINS ST fields empty for that model.
     */
    private String NFCe = "65";

    /**
     * Writes one establishment line with the CNPJ passed through clearString and a fixed '2'
     * field, then counts C010; nothing is checked, so cnpj reaches clearString as given.
     */
    public void writterC010(PrintWriter p, String cnpj, ContadorRegistros cont) {
        p.append(separator + "C010");
        p.append(separator + form.clearString(cnpj));
        p.append(separator + "2");
        p.append(separator + endOfRegister);
        cont.soma1("C010");
    }

    /**
     * Writes the block opening line at most once per call and returns whether it has been written.
     * The line goes out when data were reported; when none were, it goes out only once contador
     * equals nrEmpresas, so with three companies and no data only the call with contador 3 writes
     * it. The indicator is 0 with data and 1 without. When nothing is written, the incoming flag
     * comes back unchanged, letting the caller carry an earlier true across calls.
     */
    public boolean writerC001(PrintWriter p, boolean dadosInformados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
        // The !dadosInformados test is already implied when the first operand fails, so the
        // condition amounts to data present or last company reached.
        if (dadosInformados || (!dadosInformados && contador == nrEmpresas)) {
            int dadosInf = dadosInformados ? 0 : 1;
            p.append(separator + "C001");
            p.append(separator + String.valueOf(dadosInf));
            p.append(separator + endOfRegister);
            cont.soma1("C001");
            flag = true;
        }
        return flag;
    }

    /**
     * Writes the document header for the company's own documents. Cancelled or voided documents
     * (docCancInut) keep the code, direction, issuer type, model, situation, series, number and
     * key, but leave every value field empty. getCodModDocFiscal must not be null, because equals
     * is called on it before any formatting.
     */
    public void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut, ContadorRegistros cont) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(r.getIndTipoEmitente()));
        // The participant field is empty for cancelled documents and for model 65, and
        // getIdParticipante is read only in the other cases.
        if (docCancInut || r.getCodModDocFiscal().equals(NFCe)) {
            p.append(separator);
        } else {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The key is formatted with width 44 whatever its content, unlike the third-party writer,
        // which drops any key not exactly 44 long.
        p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        if (!docCancInut) {
            // This branch writes 20 fields: 13 from the dates through ICMS, 3 for ST base, ST and
            // IPI, 2 for PIS and COFINS, and 2 for their ST values; the cancelled branch writes
            // the same 20 as empty fields so columns line up.
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // This field is always a formatted zero.
            p.append(separator + form.formatNumber(0.0));
            // The document value is written a second time here, so both value fields carry the
            // same amount.
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            // For model 65, the ST base, ST and IPI fields are still present but empty, which
            // keeps the field count at 20.
            if (!r.getCodModDocFiscal().equals(NFCe)) {
                p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
            } else {
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            // Same rule for the PIS and COFINS ST fields: model 65 gets two empty fields.
            if (!r.getCodModDocFiscal().equals(NFCe)) {
                p.append(separator + form.formatNumber(r.getValorPisSt()));
                p.append(separator + form.formatNumber(r.getValorCofinsSt()));
            } else {
                p.append(separator);
                p.append(separator);
            }
        } else {
            // Twenty empty fields, one per value field of the other branch; a change in that
            // branch's count needs the same change here.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        // Counting happens only after the full line is appended, so the counter matches the lines
        // sent to the writer.
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes one observation line per element, with the id and the text at width 255. obs must not
     * be null, since unlike the C111, C170 and C175 writers there is no check; an empty list
     * writes nothing.
     */
    public void writterC110(PrintWriter p, List<RegC110> obs, ContadorRegistros cont) {
        // Elements are iterated as Object and cast, so a list holding another type fails with
        // ClassCastException at this cast.
        for (Object o : obs) {
            RegC110 r = (RegC110) o;
            p.append(separator + "C110");
            p.append(separator + form.formatNumberLong(r.getIdObservacao()));
            p.append(separator + form.formatString(r.getTexto(), 255));
            p.append(separator + endOfRegister);
            cont.soma1("C110");
        }
    }

    /**
     * Writes one line per referenced process, with the process number at width 20 followed by the
     * origin code; a null or empty list writes nothing.
     */
    public void writterC111(PrintWriter p, List<RegC111> processosReferenciados, ContadorRegistros cont) {
        if ((processosReferenciados != null) && (!processosReferenciados.isEmpty())) {
            for (Object o : processosReferenciados) {
                RegC111 r = (RegC111) o;
                p.append(separator + "C111");
                p.append(separator + form.formatString(r.getNumeroProcesso(), 20));
                // The leading empty string makes the whole expression string concatenation, so the
                // separator char is joined as text to the origin code rather than added to it.
                p.append("" + separator + r.getCodOrigem());
                p.append(separator + endOfRegister);
                cont.soma1("C111");
            }
        }
    }

    /**
     * Writes one item line per element of itensDocumento, and nothing for a null or empty list.
     * indicadorApuracaoIpi and planoConta apply to every item of the call. Quantity uses 5
     * decimals, PIS and COFINS rates 4, and the other amounts 2.
     */
    public void writterC170(PrintWriter p, List<RegC170> itensDocumento, ContadorRegistros cont, String cnpjEmpresa, PlanoConta planoConta, Short indicadorApuracaoIpi) {
        if ((itensDocumento != null) && (!itensDocumento.isEmpty())) {
            for (Object o : itensDocumento) {
                RegC170 in = (RegC170) o;
                p.append(separator + "C170");
                // A missing item number gives an empty field instead of failing on intValue.
                if(in.getNumeroItem() != null){
                    p.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));    
                } else {
                    p.append(separator);
                }
                // getCodigoItem here and getCodNatOperacao below are dereferenced with toString,
                // so both must be non-null.
                p.append(separator + form.formatString(in.getCodigoItem().toString(), 60));
                p.append(separator + form.formatString(in.getDescricaoComp()));
                p.append(separator + form.formatNumber(in.getQuantidade(), 5));
                p.append(separator + form.formatString(in.getUnidadeMedida(), 6));
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                // The empty-string prefix keeps the separator and the movement value joined as
                // text.
                p.append("" + separator + in.getMovimentacaoFisica());
                p.append(separator + in.getCstIcms());
                p.append(separator + form.formatStringClear(in.getCfop()));
                p.append(separator + form.formatStringClear(in.getCodNatOperacao().toString()));
                p.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
                p.append(separator + form.formatNumber(in.getAliqIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcms(), 2));
                p.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
                p.append(separator + form.formatNumber(in.getAliquotaST(), 2));
                p.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
                // Only 0 and 1 are written; null or any other value, e.g. 2, gives an empty field.
                if ((indicadorApuracaoIpi != null) && (indicadorApuracaoIpi >= 0 && indicadorApuracaoIpi <= 1)) {
                    // The empty-string prefix is required: char plus Short would unbox and add
                    // numerically, so an indicator of 1 would come out as 125 ('|' is 124) instead
                    // of "|1".
                    p.append("" + separator + indicadorApuracaoIpi);
                } else {
                    p.append(separator);
                }
                p.append(separator + in.getCstIpi());
                // Empty field between the IPI CST and the IPI base.
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
                p.append(separator + form.formatNumber(in.getAliqIpi(), 2));
                p.append(separator + form.formatNumber(in.getVlrIpi(), 2));
                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 4));
                // Two empty fields between the PIS rate and the PIS value; the COFINS fields below
                // have the same pair.
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 4));
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                // The account depends on direction: when getEntSaiNatOperacao is 1 the item's
                // credit account is used, otherwise its debit account. In both cases an account
                // without data, as judged by ToolMethods.isStrWithData, falls back to the
                // planoConta code, and with no planoConta the field is empty.
                if(in.getEntSaiNatOperacao() == (short) 1){
                    if (ToolMethods.isStrWithData(in.getPlanoCred())) {
                        p.append(separator + form.formatStringClear(in.getPlanoCred()));
                    } else if (planoConta != null) {
                        p.append(separator + form.formatStringClear(planoConta.getCodigo()));
                    } else {
                        p.append(separator);
                    }
                } else {
                    if (ToolMethods.isStrWithData(in.getPlanoDeb())) {
                        p.append(separator + form.formatStringClear(in.getPlanoDeb()));
                    } else if (planoConta != null) {
                        p.append(separator + form.formatStringClear(planoConta.getCodigo()));
                    } else {
                        p.append(separator);
                    }
                }
                p.append(separator + endOfRegister);
                cont.soma1("C170");
            }
        }
    }

    /**
     * Writes the document header for third-party documents. Unlike the own-document writer, model
     * 65 gets no special handling: only docCancInut empties the participant and the 20 value
     * fields. When the document is not cancelled, the ST, IPI and PIS/COFINS ST values are always
     * written.
     */
    public void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut, ContadorRegistros cont) {
        p.append(separator + "C100");
        p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        p.append(separator + String.valueOf(r.getIndTipoEmitente()));
        if (docCancInut) {
            p.append(separator);
        } else {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The key is written only when its trimmed length is exactly 44; null, blank or other
        // lengths, e.g. 43, give an empty field. The untrimmed key is what gets passed to
        // formatStringClear.
        if (r.getChaveNFe() != null && r.getChaveNFe().trim().length() == 44) {
            p.append(separator + form.formatStringClear(r.getChaveNFe()));
        } else {
            p.append(separator);
        }
        // Same 20 fields in the same order as the own-document writer, all filled from the record.
        if (!docCancInut) {
            p.append(separator + form.formatDate(r.getDataEmissao()));
            p.append(separator + form.formatDate(r.getDataEntSaida()));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndTipoPagamento()));    
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            // A fixed zero field; the next line repeats the document value, matching the
            // own-document layout.
            p.append(separator + form.formatNumber(0.0));
            p.append(separator + form.formatNumber(r.getValorDoc()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIcmsST()));
            p.append(separator + form.formatNumber(r.getValorIpi()));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatNumber(r.getValorPisSt()));
            p.append(separator + form.formatNumber(r.getValorCofinsSt()));
        } else {
            // Twenty empty fields matching the 20 values of the other branch.
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes one consolidated line with model, period dates, first and last document numbers,
     * total and cancelled values, then its PIS lines followed by its COFINS lines. The model code
     * is appended raw, without the clearing other writers apply. getPis and getCofins must not
     * return null.
     */
    public void writterC380NotasPropriasTerceiros(PrintWriter p, RegC380 r, ContadorRegistros cont, PlanoConta planoConta) {
        p.append(separator + "C380");
        p.append(separator + r.getCodModDocFiscal());
        p.append(separator + form.formatDate(r.getDataInicial()));
        p.append(separator + form.formatDate(r.getDataFinal()));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumDocInicial())));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumDocFinal())));
        p.append(separator + form.formatNumber(r.getValorTotal()));
        p.append(separator + form.formatNumber(r.getValorCancelado()));
        p.append(separator + endOfRegister);
        cont.soma1("C380");
        writterC381Pis(p, r.getPis(), cont, planoConta);
        writterC385Cofins(p, r.getCofins(), cont, planoConta);
    }

    /**
     * Writes one PIS line per element: CST, item code at width 60, item value, base, rate with 4
     * decimals, two empty fields and the PIS value. The account is the element's own analytic
     * account whenever it is not null, even if empty; otherwise the planoConta code; otherwise an
     * empty field.
     */
    private void writterC381Pis(PrintWriter p, List<RegC381> pis, ContadorRegistros cont, PlanoConta planoConta) {
        for (Object o : pis) {
            RegC381 r = (RegC381) o;
            p.append(separator + "C381");
            p.append(separator + r.getCstPis());
            p.append(separator + form.formatString(r.getCodItem().toString(), 60));
            p.append(separator + form.formatNumber(r.getValorItem()));
            p.append(separator + form.formatNumber(r.getValoBCPis()));
            p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
            p.append(separator);
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorPis()));
            if (r.getCodContaAnalitica() != null) {
                p.append(separator + form.formatString(r.getCodContaAnalitica(), 60));
            } else if (planoConta != null) {
                p.append(separator + form.formatString(planoConta.getCodigo(), 60));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C381");
        }
    }

    /**
     * Same layout and account rule as the PIS writer above, filled with the COFINS getters of each
     * element.
     */
    private void writterC385Cofins(PrintWriter p, List<RegC385> pis, ContadorRegistros cont, PlanoConta planoConta) {
        for (Object o : pis) {
            RegC385 r = (RegC385) o;
            p.append(separator + "C385");
            p.append(separator + r.getCstCofins());
            p.append(separator + form.formatString(r.getCodItem().toString(), 60));
            p.append(separator + form.formatNumber(r.getValorItem()));
            p.append(separator + form.formatNumber(r.getValoBCCofins()));
            p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
            p.append(separator);
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorCofins()));
            if (r.getCodContaAnalitica() != null) {
                p.append(separator + form.formatString(r.getCodContaAnalitica(), 60));
            } else if (planoConta != null) {
                p.append(separator + form.formatString(planoConta.getCodigo(), 60));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C385");
        }
    }

    /**
     * Writes one document line with model, participant id, series at width 3, an empty field, note
     * number, issue date and total, then one item line per element of getItensNota. The total goes
     * through doubleValue into a Double before formatting, so getValorTotal must not be null.
     */
    public void writterC395NotasPropriasTerceiros(PrintWriter p, RegC395 r, ContadorRegistros cont, PlanoConta planoConta) {
        p.append(separator + "C395");
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal()));
        p.append(separator + form.formatNumberLong(r.getIdParticipante()));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        // Empty field between series and note number.
        p.append(separator);
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroNota())));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatNumber(Double.valueOf(r.getValorTotal().doubleValue())));
        p.append(separator + endOfRegister);
        cont.soma1("C395");
        writterC396ItensNota(p, r.getItensNota(), cont, planoConta);
    }

    /**
     * Each item line holds the item code, value, discount, credit base code, then PIS incidence,
     * base, rate with 4 decimals and value, and the same four for COFINS. The account follows the
     * writterC170 rule: credit account when getEntSaiNatOperacao is 1, debit otherwise, then
     * planoConta, then empty.
     */
    private void writterC396ItensNota(PrintWriter p, List<RegC396> itensNota, ContadorRegistros cont, PlanoConta planoConta) {
        for (Object o : itensNota) {
            RegC396 r = (RegC396) o;
            p.append(separator + "C396");
            p.append(separator + form.formatString(r.getCodigoItem()));
            p.append(separator + form.formatNumber(r.getValorItem()));
            p.append(separator + form.formatNumber(r.getValorDesconto()));
            p.append(separator + form.formatString(r.getCodBCCred()));
            p.append(separator + form.formatStringClear(r.getCodIncidenciaPis()));
            p.append(separator + form.formatNumber(r.getValorBCPis()));
            p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));
            p.append(separator + form.formatNumber(r.getValorBCCofins()));
            p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            if(r.getEntSaiNatOperacao() == (short) 1){
                if (ToolMethods.isStrWithData(r.getPlanoCred())) {
                    p.append(separator + form.formatStringClear(r.getPlanoCred()));
                } else if (planoConta != null) {
                    p.append(separator + form.formatStringClear(planoConta.getCodigo()));
                } else {
                    p.append(separator);
                }
            } else {
                if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
                    p.append(separator + form.formatStringClear(r.getPlanoDeb()));
                } else if (planoConta != null) {
                    p.append(separator + form.formatStringClear(planoConta.getCodigo()));
                } else {
                    p.append(separator);
                }
            }
            p.append(separator + endOfRegister);
            cont.soma1("C396");
        }
    }

    /**
     * For each element, writes the printer line and then all of its reductions, so every C405
     * group sits under its own C400 line; registrosC400 must not be null.
     */
    public void writterRegC400CuponsFiscais(PrintWriter p, List<RegC400> registrosC400, ContadorRegistros cont) {
        for (Object o : registrosC400) {
            RegC400 r = (RegC400) o;
            writterRegC400ImpressorasFiscais(p, r, cont);
            writterRegC405ReducoesZ(p, r.getReducoes(), cont);
        }
    }

    /**
     * Printer line with the document model, getModeloECF and getSerieECF at width 20, and the
     * printer id at width 3 via toString, so getIdImpressora must be non-null.
     */
    private void writterRegC400ImpressorasFiscais(PrintWriter p, RegC400 r, ContadorRegistros cont) {
        p.append(separator + "C400");
        p.append(separator + form.formatStringClear(r.getModeloDocFiscal()));
        p.append(separator + form.formatStringClear(r.getModeloECF(), 20));
        p.append(separator + form.formatStringClear(r.getSerieECF(), 20));
        p.append(separator + form.formatStringClear(r.getIdImpressora().toString(), 3));
        p.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    /**
     * For each reduction, writes the day line (date, getContadorReinicio, getContadorCRZ,
     * getUltimoCOO, total and gross sales), then its PIS lines and its COFINS lines, before moving
     * on to the next reduction.
     */
    private void writterRegC405ReducoesZ(PrintWriter p, List<RegC405> reducoes, ContadorRegistros cont) {
        for (Object o : reducoes) {
            RegC405 r = (RegC405) o;
            p.append(separator + "C405");
            p.append(separator + form.formatDate(r.getDataMovimento()));
            p.append(separator + form.formatNumberLong(r.getContadorReinicio()));
            p.append(separator + form.formatNumberLong(r.getContadorCRZ()));
            p.append(separator + form.formatNumberLong(r.getUltimoCOO()));
            p.append(separator + form.formatNumber(r.getValorTotalGeral()));
            p.append(separator + form.formatNumber(r.getValorVendaBruta()));
            p.append(separator + endOfRegister);
            cont.soma1("C405");
            writterRegC481PisCupons(p, r.getPis(), cont);
            writterRegC485CofinsCupons(p, r.getCofins(), cont);
        }
    }

    /**
     * Writes one PIS line per element: CST, item value, base, rate with 4 decimals, two empty
     * fields, PIS value, item code and credit account. Unlike the other PIS writers, there is no
     * fallback chart account here, so the credit account is written as given.
     */
    private void writterRegC481PisCupons(PrintWriter p, List<RegC481> pis, ContadorRegistros cont) {
        for (Object o : pis) {
            RegC481 r = (RegC481) o;
            p.append(separator + "C481");
            p.append(separator + form.formatStringClear(r.getCstPis()));
            p.append(separator + form.formatNumber(r.getValorItem()));
            p.append(separator + form.formatNumber(r.getValoBCPis()));
            p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
            p.append(separator);
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorPis()));
            p.append(separator + form.formatString(r.getCodItem()));
            p.append(separator + form.formatStringClear(r.getPlanoCred()));
            p.append(separator + endOfRegister);
            cont.soma1("C481");
        }
    }

    /**
     * Same layout as the PIS coupon writer, filled with COFINS values and likewise taking only the
     * credit account, with no fallback.
     */
    private void writterRegC485CofinsCupons(PrintWriter p, List<RegC485> cofins, ContadorRegistros cont) {
        for (Object o : cofins) {
            RegC485 r = (RegC485) o;
            p.append(separator + "C485");
            p.append(separator + form.formatStringClear(r.getCstCofins()));
            p.append(separator + form.formatNumber(r.getValorItem()));
            p.append(separator + form.formatNumber(r.getValoBCCofins()));
            p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
            p.append(separator);
            p.append(separator);
            p.append(separator + form.formatNumber(r.getValorCofins()));
            p.append(separator + form.formatString(r.getCodItem()));
            p.append(separator + form.formatStringClear(r.getPlanoCred()));
            p.append(separator + endOfRegister);
            cont.soma1("C485");
        }
    }


    /**
     * Writes one third-party document line, then its PIS lines and its COFINS lines. Model,
     * situation, series and key are appended raw, without formatting; the number goes through
     * formatNumberInt and the amounts use 2 decimals.
     */
    public void writterRegC500NotasTerceiros(PrintWriter p, RegC500 r, ContadorRegistros cont, PlanoConta planoConta) {
        p.append(separator + "C500");
        p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        p.append(separator + r.getCodModDocFiscal());        
        p.append(separator + r.getCodSituacaoDoc());
        p.append(separator + r.getSerie());
        // Empty field between series and number.
        p.append(separator );
        p.append(separator + form.formatNumberInt( r.getNumeroDoc()));
        p.append(separator + form.formatDate(r.getDataEmissao()));
        p.append(separator + form.formatDate(r.getDataEntSaida()));
        p.append(separator + form.formatNumber( r.getValorDoc(), 2));
        p.append(separator + form.formatNumber( r.getValorICMS(), 2));
        // Uses the identifier of the billing observation when one is attached, and an empty field
        // otherwise.
        if (r.getObsFaturamento() != null) {
            p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));
        
        // A null key gives an empty field; any other key is written as is, without the 44-length
        // check of the third-party C100 writer.
        if(r.getChaveNFe() != null){
            p.append(separator + r.getChaveNFe() );    
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("C500");
        writterC501PisNotaTerceiros(p, r.getPis(), cont, planoConta);
        writterC505CofinsNotaTerceiros(p, r.getCofins(), cont, planoConta);
    }

    /**
     * Writes one PIS line per element: CST, item value, credit base nature (empty when null),
     * base, rate with 4 decimals and value. The account comes only from the debit account, falling
     * back to planoConta and then to an empty field; there is no direction switch here.
     */
    private void writterC501PisNotaTerceiros(PrintWriter p, List<RegC501> pis, ContadorRegistros cont, PlanoConta planoConta) {
        for (Object o : pis) {
            RegC501 r = (RegC501) o;
            p.append(separator + "C501");
            p.append(separator + form.formatStringClear(r.getCstPis()));
            p.append(separator + form.formatNumber(r.getValorItem()));
            if (r.getNatBCCredito() != null) {
                p.append(separator + form.formatStringClear(r.getNatBCCredito()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValoBCPis()));
            p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
            p.append(separator + form.formatNumber(r.getValorPis()));
            if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
                p.append(separator + form.formatStringClear(r.getPlanoDeb()));
            } else if (planoConta != null) {
                p.append(separator + form.formatStringClear(planoConta.getCodigo()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C501");
        }
    }

    /**
     * Same layout and account rule as the PIS writer above, filled with the COFINS getters.
     */
    private void writterC505CofinsNotaTerceiros(PrintWriter p, List<RegC505> cofins, ContadorRegistros cont, PlanoConta planoConta) {
        for (Object o : cofins) {
            RegC505 r = (RegC505) o;
            p.append(separator + "C505");
            p.append(separator + form.formatStringClear(r.getCstCofins()));
            p.append(separator + form.formatNumber(r.getValorItem()));
            if (r.getNatBCCredito() != null) {
                p.append(separator + form.formatStringClear(r.getNatBCCredito()));
            } else {
                p.append(separator);
            }
            p.append(separator + form.formatNumber(r.getValoBCCofins()));
            p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
            p.append(separator + form.formatNumber(r.getValorCofins()));
            if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
                p.append(separator + form.formatStringClear(r.getPlanoDeb()));
            } else if (planoConta != null) {
                p.append(separator + form.formatStringClear(planoConta.getCodigo()));
            } else {
                p.append(separator);
            }
            p.append(separator + endOfRegister);
            cont.soma1("C505");
        }
    }

    /**
     * Closes the block with its line count. soma1 runs before getNrLinhas('C') is read, so the
     * closing line itself is included in the value written.
     */
    public void writterC990(PrintWriter p, ContadorRegistros cont) {
        cont.soma1("C990");
        p.append(separator + "C990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one line per element, and nothing for a null or empty list. Each line holds the CFOP,
     * item value and discount, then PIS CST, base, rate, two empty fields and value, and the same
     * for COFINS. After these come the accounting code, or an empty field when it is null, and one
     * more empty field. Rates here use 2 decimals rather than the 4 used by the item writer.
     */
    public void writterC175(PrintWriter p, List<RegC175> itensDocumento, ContadorRegistros cont) {
        if ((itensDocumento != null) && (!itensDocumento.isEmpty())) {
            for (Object o : itensDocumento) {
                RegC175 in = (RegC175) o;
                p.append(separator + "C175");
                p.append(separator + form.formatStringClear(in.getCfop()));
                p.append(separator + form.formatNumber(in.getValorItem(), 2));
                p.append(separator + form.formatNumber(in.getValorDesconto(), 2));
                p.append(separator + in.getCstPis());
                p.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
                p.append(separator + form.formatNumber(in.getAliqPis(), 2));
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrPis(), 2));
                p.append(separator + in.getCstCofins());
                p.append(separator + form.formatNumber(in.getBcCofins(), 2));
                p.append(separator + form.formatNumber(in.getAliqCofins(), 2));
                p.append(separator);
                p.append(separator);
                p.append(separator + form.formatNumber(in.getVlrCofins(), 2));
                if(in.getCodContaContabil() != null){
                    p.append(separator + in.getCodContaContabil());    
                } else {
                    p.append(separator);
                }
                p.append(separator);
                p.append(separator + endOfRegister);
                cont.soma1("C175");
            }
        }
    }

}
