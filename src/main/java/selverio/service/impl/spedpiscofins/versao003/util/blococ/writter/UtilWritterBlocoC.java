/*
 * Writes the lines of block C of a pipe-delimited tax file to a PrintWriter. Each line is a
 * leading '|', the record code, each field preceded by '|', and a closing "|\r\n". Each public
 * method writes one record kind, and several also write their child records right after the parent
 * line, so the caller only decides which parents are written and in what order. Each line written
 * is reported to the shared ContadorRegistros under its record code. The closing C990 reads that
 * counter back, so it belongs after every other block C line. Numbers, dates and most strings go
 * through one shared SpedFormat instance.
 */
package selverio.service.impl.spedpiscofins.versao003.util.blococ.writter;

import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao003.SpedFormat;
import selverio.service.impl.spedpiscofins.versao003.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC100;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC110;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC111;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC170;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC175;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC380;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC381;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC385;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC395;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC396;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC400;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC405;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC481;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC485;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC500;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC501;
import selverio.service.impl.spedpiscofins.versao003.model.blococ.RegC505;

/**
 * The instance holds only settings that never change after construction. All per-file state lives
 * in the PrintWriter and the ContadorRegistros passed to each call, so one object can serve any
 * number of companies and documents in sequence.
 */
public class UtilWritterBlocoC {

    /**
     * Formatter shared by every writer method. A change to its numeric, date or string output
     * changes those fields in all records at once.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * Always appended after a final separator, so every line written by this class ends with
     * "|\r\n" whatever the record.
     */
    private String endOfRegister = "\r\n";
    /**
     * A char, but every use puts a String on the other side of the plus sign or prefixes "", so
     * the result is text such as "|C010" and never the char's numeric code added to a number.
     */
    private char separator = '|';

    /**
     * Model code compared against getCodModDocFiscal() only in the own-documents C100 writer.
     * There it blanks the participant field, the three substitution-tax and IPI values, and the
     * two substitution PIS and COFINS values.
     */
    private String NFCe = "65";

    /**
     * Writes exactly one C010 line: the CNPJ passed through clearString, then the constant field
     * "2". The counter is incremented only after the closing separator, so the counted line is
     * always complete.
     */
    public void writterC010(PrintWriter writer, String cnpj, ContadorRegistros cont) {
        writer.append(separator + "C010");
        writer.append(separator + form.clearString(cnpj));
        writer.append(separator + "2");
        writer.append(separator + endOfRegister);
        cont.soma1("C010");
    }

    /**
     * Writes the C001 opening line at most once per call and reports through the return value
     * whether a line was written. A true flag passed in is always returned true. A false flag
     * comes back true only when this call wrote the line.
     */
    public boolean writerC001(PrintWriter writer, boolean dadosInformados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
        // With dadosInformados true the line is written on every call. With it false the line is
        // written only when contador equals nrEmpresas. Example: nrEmpresas 3, no data. Calls with
        // contador 1 and 2 write nothing and return the flag unchanged. The call with contador 3
        // writes "|C001|1|\r\n" and returns true.
        if (dadosInformados || (!dadosInformados && contador == nrEmpresas)) {
            // The field is the inverse of dadosInformados: 0 when data was informed, 1 when it was
            // not.
            int dadosInf = (dadosInformados ? 0 : 1);
            writer.append(separator + "C001");
            writer.append(separator + String.valueOf(dadosInf));
            writer.append(separator + endOfRegister);
            cont.soma1("C001");
            flag = true;
        }
        return flag;
    }

    /**
     * Writes one C100 line for a document issued by the company itself. Every line has 28 fields
     * after the code: 8 identifying fields, then 20 that are either all filled or all empty.
     * Nothing from the document's children is written here; callers write C110, C111, C170 or C175
     * lines separately.
     */
    public void writterC100NotasProprias(PrintWriter writer, RegC100 reg, boolean docCancInut, ContadorRegistros cont) {
        writer.append(separator + "C100");
        writer.append(separator + String.valueOf(reg.getEntSaiNatOP()));
        writer.append(separator + String.valueOf(reg.getIndTipoEmitente()));
        // The participant is left empty for a cancelled or voided document and for any model "65"
        // document, even a regular one. getCodModDocFiscal() must be non-null, because equals is
        // called on it here and again in two later branches.
        if ((docCancInut) || (reg.getCodModDocFiscal().equals(NFCe))) {
            writer.append(separator);
        } else {
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        }
        // Model, situation and series each pass through formatStringClear with a length argument,
        // so their width rules live in SpedFormat, not here.
        writer.append(separator + form.formatStringClear(reg.getCodModDocFiscal(), 2));
        writer.append(separator + form.formatStringClear(reg.getCodSituacaoDoc(), 2));
        writer.append(separator + form.formatStringClear(reg.getSerie(), 3));
        // The number goes through String.valueOf first, so a numeric getter is turned into text
        // before being cleared.
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumeroDoc())));
        // The key is always formatted with the 44 length argument, whatever its actual length. The
        // third-party writer instead writes an empty field unless the trimmed key is exactly 44
        // characters.
        writer.append(separator + form.formatStringClear(reg.getChaveNFe(),44));
        // For a normal document the 20 remaining fields carry dates and amounts. For a cancelled
        // or voided one only the identifying fields carry data.
        if (!docCancInut) {
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            writer.append(separator + form.formatDate(reg.getDataEntSaida()));
            // This document value appears twice in the line: here and again after the constant
            // zero field, so both positions always hold the same amount.
            writer.append(separator + form.formatNumber(reg.getValorDoc()));
            writer.append(separator + String.valueOf(reg.getIndTipoPagamento()));
            writer.append(separator + form.formatNumber(reg.getValorDesconto()));
            // Always written as zero through formatNumber, independent of anything on the record.
            writer.append(separator + form.formatNumber(0d));
            writer.append(separator + form.formatNumber(reg.getValorDoc()));
            writer.append(separator + String.valueOf(reg.getIndicadorTipoFrete()));
            writer.append(separator + form.formatNumber(reg.getValorFrete()));
            writer.append(separator + form.formatNumber(reg.getValorSeguro()));
            writer.append(separator + form.formatNumber(reg.getValorDespAcessorias()));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms()));
            writer.append(separator + form.formatNumber(reg.getValorICMS()));
            // For model "65" these three value positions are written empty instead of the ST base,
            // ST ICMS and IPI. The same number of separators keeps every later column in its
            // place.
            if(reg.getCodModDocFiscal().equals(NFCe)){
                writer.append(separator + "");
                writer.append(separator + "");
                writer.append(separator + "");
            } else {
                writer.append(separator + form.formatNumber(reg.getValorBCIcmsST()));
                writer.append(separator + form.formatNumber(reg.getValorIcmsST()));
                writer.append(separator + form.formatNumber(reg.getValorIpi()));
            }
            // PIS and COFINS totals are written for every non-cancelled document, including model
            // "65".
            writer.append(separator + form.formatNumber(reg.getValorPis()));
            writer.append(separator + form.formatNumber(reg.getValorCofins()));
            // Two more positions are blanked for model "65", again keeping the field count at 20
            // for the second part of the line.
            if(reg.getCodModDocFiscal().equals(NFCe)){
                writer.append(separator + "");
                writer.append(separator + "");
            } else {
                writer.append(separator + form.formatNumber(reg.getValorPisSt()));
                writer.append(separator + form.formatNumber(reg.getValorCofinsSt()));
            }
        } else {
            // Exactly 20 empty fields, matching the 20 written by the other branch. Adding or
            // removing a field in one branch needs the same change in the other, or every
            // following column shifts.
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes one C110 line per observation, in list order. An empty list writes nothing. A null
     * list throws NullPointerException from the loop, since there is no null check here, unlike
     * C111.
     */
    public void writterC110(PrintWriter writer, List<RegC110> obs, Empresa emp, ContadorRegistros cont) {
        for (Object obj : obs) {
            RegC110 reg = (RegC110) obj;
            writer.append(separator + "C110");
            // Observation id goes through formatNumberLong and the text through formatString with
            // the 255 length argument, so any length rule for the text is applied by SpedFormat.
            writer.append(separator + form.formatNumberLong(reg.getIdObservacao()));
            writer.append(separator + form.formatString(reg.getTexto(), 255));
            writer.append(separator + endOfRegister);
            cont.soma1("C110");
        }
    }

    /**
     * Writes one C111 line per referenced process. Both a null list and an empty list write
     * nothing and leave the counter untouched.
     */
    public void writterC111(PrintWriter writer, List<RegC111> processosReferenciados, ContadorRegistros cont) {
        if (processosReferenciados != null) {
            if (!processosReferenciados.isEmpty()) {
                for (Object obj : processosReferenciados) {
                    RegC111 reg = (RegC111) obj;
                    writer.append(separator + "C111");
                    // Process number is formatted with the 20 length argument. The origin code
                    // that follows is appended as is.
                    writer.append(separator + form.formatString(reg.getNumeroProcesso(), 20));
                    // The leading "" makes this a string concatenation from the start, so the
                    // separator char cannot be summed with getCodOrigem() if that returns a number
                    // or a char.
                    writer.append("" + separator + reg.getCodOrigem());
                    writer.append(separator + endOfRegister);
                    cont.soma1("C111");
                }
            }
        }
    }

    /**
     * Writes one C170 line per document item. A null or empty list writes nothing. Each line has
     * 36 fields after the code, some of them always empty. All items share the single apuration
     * indicator taken from opcoesImpostos.
     */
    public void writterC170(PrintWriter writer, List<RegC170> itensDocumento, ContadorRegistros cont, Empresa empresa, OpcoesImpostosEmp opcoesImpostos) {
        if (itensDocumento != null) {
            if (!itensDocumento.isEmpty()) {
                for (Object obj : itensDocumento) {
                    RegC170 item = (RegC170) obj;
                    writer.append(separator + "C170");
                    // A null item number gives an empty first field. Otherwise the boxed number is
                    // unwrapped with intValue and formatted as an integer.
                    if (item.getNumeroItem() != null) {
                        writer.append(separator + form.formatNumberInt(item.getNumeroItem().intValue()));
                    } else {
                        writer.append(separator);
                    }
                    // toString is called on the item code here, and on the operation nature code
                    // below, so both must be non-null or a NullPointerException is thrown
                    // mid-line. The lines already appended stay in the writer.
                    writer.append(separator + form.formatString(item.getCodigoItem().toString(), 60));
                    writer.append(separator + form.formatString(item.getDescricaoComp()));
                    // Quantity passes 5 as the second formatNumber argument, while monetary and
                    // rate fields of this record pass 2.
                    writer.append(separator + form.formatNumber(item.getQuantidade(), 5));
                    writer.append(separator + form.formatString(item.getUnidadeMedida(), 6));
                    writer.append(separator + form.formatNumber(item.getValorItem(), 2));
                    writer.append(separator + form.formatNumber(item.getValorDesconto(), 2));
                    // "" comes first so the separator is concatenated as text even if
                    // getMovimentacaoFisica() is numeric or a char.
                    writer.append("" + separator + item.getMovimentacaoFisica());
                    writer.append(separator + item.getCstIcms());
                    writer.append(separator + form.formatStringClear(item.getCfop()));
                    writer.append(separator + form.formatStringClear(item.getCodNatOperacao().toString()));
                    writer.append(separator + form.formatNumber(item.getValorBCIcms(), 2));
                    writer.append(separator + form.formatNumber(item.getAliqIcms(), 2));
                    writer.append(separator + form.formatNumber(item.getVlrIcms(), 2));
                    writer.append(separator + form.formatNumber(item.getVlrBCIcmsST(), 2));
                    writer.append(separator + form.formatNumber(item.getAliquotaST(), 2));
                    writer.append(separator + form.formatNumber(item.getVlrIcmsSt(), 2));
                    // The indicator comes from the company options, not from the item, and is
                    // written only when it is 0 or 1. Example: a null value, -1 or 2 each leave
                    // the field empty, while 1 writes "|1".
                    if ((opcoesImpostos.getIndicadorApuracaoIpi() != null)
                            && (opcoesImpostos.getIndicadorApuracaoIpi() >= 0)
                            && (opcoesImpostos.getIndicadorApuracaoIpi() <= 1)) {
                        writer.append(separator + String.valueOf(opcoesImpostos.getIndicadorApuracaoIpi()));
                    } else {
                        writer.append(separator);
                    }
                    writer.append(separator + item.getCstIpi());
                    // Always empty, between the IPI CST and the IPI base.
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(item.getVlrBCIpi(), 2));
                    writer.append(separator + form.formatNumber(item.getAliqIpi(), 2));
                    writer.append(separator + form.formatNumber(item.getVlrIpi(), 2));
                    writer.append(separator + item.getCstPis());
                    writer.append(separator + form.formatNumber(item.getVlrBCPis(), 2));
                    writer.append(separator + form.formatNumber(item.getAliqPis(), 2));
                    // Two fields are always empty between the PIS rate and the PIS value. The
                    // COFINS part below has the same pair, so both tax groups keep six positions
                    // each.
                    writer.append(separator);
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(item.getVlrPis(), 2));
                    //Cofins
                    writer.append(separator + item.getCstCofins());
                    writer.append(separator + form.formatNumber(item.getBcCofins(), 2));
                    writer.append(separator + form.formatNumber(item.getAliqCofins(), 2));
                    writer.append(separator);
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(item.getVlrCofins(), 2));
                    // An operation value of 1 selects getPlanoCred(); any other value selects
                    // getPlanoDeb(). If the selected account is null the field is empty, even when
                    // the other account is set. Example: value 0, planoDeb null, planoCred filled
                    // gives an empty field.
                    if (item.getEntSaiNatOperacao() == 1) {
                        if (item.getPlanoCred() != null) {
                            writer.append(separator + form.formatStringClear(item.getPlanoCred()));
                        } else {
                            writer.append(separator);
                        }
                    } else {
                        if (item.getPlanoDeb() != null) {
                            writer.append(separator + form.formatStringClear(item.getPlanoDeb()));
                        } else {
                            writer.append(separator);
                        }
                    }
                    writer.append(separator + endOfRegister);
                    cont.soma1("C170");
                }
            }
        }
    }

    /**
     * Writes a C100 line for a document issued by a third party. It uses the same 28-field layout
     * as the own-documents writer but never applies the model "65" blanking. The participant is
     * empty only for a cancelled or voided document.
     */
    public void writterC100NotasTerceiros(PrintWriter writer, RegC100 reg, boolean docCancInut, ContadorRegistros cont) {
        writer.append(separator + "C100");
        writer.append(separator + String.valueOf(reg.getEntSaiNatOP()));
        writer.append(separator + String.valueOf(reg.getIndTipoEmitente()));
        if (!docCancInut) {
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatStringClear(reg.getCodModDocFiscal(), 2));
        writer.append(separator + form.formatStringClear(reg.getCodSituacaoDoc(), 2));
        writer.append(separator + form.formatStringClear(reg.getSerie(), 3));
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumeroDoc())));
        // The key is written only when non-null and exactly 44 characters after trimming. Example:
        // a 43-character key, or a null key, gives an empty field. A 44-character key is cleared
        // and written.
        if (reg.getChaveNFe() != null && reg.getChaveNFe().trim().length() == 44) {
            writer.append(separator + form.formatStringClear(reg.getChaveNFe()));
        } else {
            writer.append(separator);
        }
        // As in the own-documents writer, the 20 value fields are either all written or all empty,
        // so the two branches must keep the same count.
        if (!docCancInut) {
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            writer.append(separator + form.formatDate(reg.getDataEntSaida()));
            writer.append(separator + form.formatNumber(reg.getValorDoc()));
            writer.append(separator + String.valueOf(reg.getIndTipoPagamento()));
            writer.append(separator + form.formatNumber(reg.getValorDesconto()));
            // Written as a constant zero, like the matching position in the own-documents line.
            writer.append(separator + form.formatNumber(0d));
            writer.append(separator + form.formatNumber(reg.getValorDoc()));
            writer.append(separator + String.valueOf(reg.getIndicadorTipoFrete()));
            writer.append(separator + form.formatNumber(reg.getValorFrete()));
            writer.append(separator + form.formatNumber(reg.getValorSeguro()));
            writer.append(separator + form.formatNumber(reg.getValorDespAcessorias()));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms()));
            writer.append(separator + form.formatNumber(reg.getValorICMS()));
            writer.append(separator + form.formatNumber(reg.getValorBCIcmsST()));
            writer.append(separator + form.formatNumber(reg.getValorIcmsST()));
            writer.append(separator + form.formatNumber(reg.getValorIpi()));
            writer.append(separator + form.formatNumber(reg.getValorPis()));
            writer.append(separator + form.formatNumber(reg.getValorCofins()));
            writer.append(separator + form.formatNumber(reg.getValorPisSt()));
            writer.append(separator + form.formatNumber(reg.getValorCofinsSt()));
        } else {
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

    /**
     * Writes the C380 line and then, without further calls from the caller, all its C381 lines
     * followed by all its C385 lines. The parent line therefore always precedes its details.
     * getPis() and getCofins() must be non-null lists.
     */
    public void writterC380NotasPropriasTerceiros(PrintWriter writer, RegC380 reg, ContadorRegistros cont) {
        writer.append(separator + "C380");
        // The model code is appended without passing through the formatter, unlike most string
        // fields in this class.
        writer.append(separator + reg.getCodModDocFiscal());
        writer.append(separator + form.formatDate(reg.getDataInicial()));
        writer.append(separator + form.formatDate(reg.getDataFinal()));
        // Both document numbers go through String.valueOf before being cleared, so numeric values
        // are turned into text first.
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumDocInicial())));
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumDocFinal())));
        writer.append(separator + form.formatNumber(reg.getValorTotal()));
        writer.append(separator + form.formatNumber(reg.getValorCancelado()));
        writer.append(separator + endOfRegister);
        cont.soma1("C380");
        writterC381Pis(writer, reg.getPis(), cont);
        writterC385Cofins(writer, reg.getCofins(), cont);
    }

    /**
     * Writes one C381 line per PIS detail: CST, item code (toString, so non-null), item value,
     * base, rate with the 4 argument, two always-empty fields, PIS value and account. A null
     * account leaves the last field empty.
     */
    private void writterC381Pis(PrintWriter writer, List<RegC381> pis, ContadorRegistros cont) {
        for (Object obj : pis) {
            RegC381 reg = (RegC381) obj;
            writer.append(separator + "C381");
            writer.append(separator + reg.getCstPis());
            writer.append(separator + form.formatString(reg.getCodItem().toString(), 60));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            writer.append(separator + form.formatNumber(reg.getValoBCPis()));
            writer.append(separator + form.formatNumber(reg.getAliquotaPis(), 4));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorPis()));
            if (reg.getCodContaAnalitica() != null) {
                writer.append(separator + form.formatString(reg.getCodContaAnalitica(), 60));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C381");
        }
    }

    /**
     * Mirrors the C381 layout for COFINS. Despite the parameter name, each element is cast to
     * RegC385, and every line is counted under "C385".
     */
    private void writterC385Cofins(PrintWriter writer, List<RegC385> pis, ContadorRegistros cont) {
        for (Object obj : pis) {
            RegC385 reg = (RegC385) obj;
            writer.append(separator + "C385");
            writer.append(separator + reg.getCstCofins());
            writer.append(separator + form.formatString(reg.getCodItem().toString(), 60));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            writer.append(separator + form.formatNumber(reg.getValoBCCofins()));
            writer.append(separator + form.formatNumber(reg.getAliquotaCofins(), 4));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorCofins()));
            if (reg.getCodContaAnalitica() != null) {
                writer.append(separator + form.formatString(reg.getCodContaAnalitica(), 60));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C385");
        }
    }

    /**
     * Writes the C395 line and then every C396 item of that note. One field between the series and
     * the note number is always left empty.
     */
    public void writterC395NotasPropriasTerceiros(PrintWriter writer, RegC395 reg, ContadorRegistros cont) {
        writer.append(separator + "C395");
        writer.append(separator + form.formatStringClear(reg.getCodModDocFiscal()));
        writer.append(separator + form.formatNumberLong(reg.getIdParticipante()));
        writer.append(separator + form.formatStringClear(reg.getSerie(), 3));
        writer.append(separator);
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumeroNota())));
        writer.append(separator + form.formatDate(reg.getDataEmissao()));
        // doubleValue() is called on the total, so a null total throws NullPointerException after
        // the earlier fields are already in the writer.
        writer.append(separator + form.formatNumber(reg.getValorTotal().doubleValue()));
        writer.append(separator + endOfRegister);
        cont.soma1("C395");
        writterC396ItensNota(writer, reg.getItensNota(), cont);
    }

    /**
     * Writes one C396 line per note item, with 13 fields after the code. Rates use the 4 argument.
     * The account choice follows the same rule as C170: an operation value of 1 takes the credit
     * account, any other value takes the debit account, and a null selected account gives an empty
     * field.
     */
    private void writterC396ItensNota(PrintWriter writer, List<RegC396> itensNota, ContadorRegistros cont) {
        for (Object obj : itensNota) {
            RegC396 reg = (RegC396) obj;
            writer.append(separator + "C396");
            writer.append(separator + form.formatNumberLong(reg.getCodigoItem()));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            writer.append(separator + form.formatNumber(reg.getValorDesconto()));
            writer.append(separator + form.formatString(reg.getCodBCCred()));
            writer.append(separator + form.formatStringClear(reg.getCodIncidenciaPis()));
            writer.append(separator + form.formatNumber(reg.getValorBCPis()));
            writer.append(separator + form.formatNumber(reg.getAliquotaPis(), 4));
            writer.append(separator + form.formatNumber(reg.getValorPis()));
            writer.append(separator + form.formatStringClear(reg.getCodIncidenciaCofins()));
            writer.append(separator + form.formatNumber(reg.getValorBCCofins()));
            writer.append(separator + form.formatNumber(reg.getAliquotaCofins(), 4));
            writer.append(separator + form.formatNumber(reg.getValorCofins()));
            if (reg.getEntSaiNatOperacao() == 1) {
                if (reg.getPlanoCred() != null) {
                    writer.append(separator + form.formatStringClear(reg.getPlanoCred()));
                } else {
                    writer.append(separator);
                }
            } else {
                if (reg.getPlanoDeb() != null) {
                    writer.append(separator + form.formatStringClear(reg.getPlanoDeb()));
                } else {
                    writer.append(separator);
                }
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C396");
        }
    }

    /**
     * For each C400 entry, writes its printer line and then all its C405 reductions. Each C405 is
     * immediately followed by its C481 and then its C485 lines. Example: one printer with two
     * reductions, each with one PIS and one COFINS detail, gives C400, C405, C481, C485, C405,
     * C481, C485: seven lines and seven counter increments.
     */
    public void writterRegC400CuponsFiscais(PrintWriter writer, List<RegC400> registrosC400, ContadorRegistros cont) {
        for (Object obj : registrosC400) {
            RegC400 reg = (RegC400) obj;
            writterRegC400ImpressorasFiscais(writer, reg, cont);
            writterRegC405ReducoesZ(writer, reg.getReducoes(), cont);
        }
    }

    /**
     * The printer id is turned into text with toString, so it must be non-null. Model and serial
     * number are cleared with a 20 length argument.
     */
    private void writterRegC400ImpressorasFiscais(PrintWriter writer, RegC400 reg, ContadorRegistros cont) {
        writer.append(separator + "C400");
        writer.append(separator + form.formatStringClear(reg.getModeloDocFiscal()));
        writer.append(separator + form.formatStringClear(reg.getModeloECF(), 20));
        writer.append(separator + form.formatStringClear(reg.getSerieECF(), 20));
        writer.append(separator + form.formatStringClear(reg.getIdImpressora().toString(), 3));
        writer.append(separator + endOfRegister);
        cont.soma1("C400");
    }

    /**
     * One C405 line per reduction: movement date, three long counters, then two totals, followed
     * at once by that reduction's PIS and COFINS details. Both child lists must be non-null.
     */
    private void writterRegC405ReducoesZ(PrintWriter writer, List<RegC405> reducoes, ContadorRegistros cont) {
        for (Object obj : reducoes) {
            RegC405 reg = (RegC405) obj;
            writer.append(separator + "C405");
            writer.append(separator + form.formatDate(reg.getDataMovimento()));
            writer.append(separator + form.formatNumberLong(reg.getContadorReinicio()));
            writer.append(separator + form.formatNumberLong(reg.getContadorCRZ()));
            writer.append(separator + form.formatNumberLong(reg.getUltimoCOO()));
            writer.append(separator + form.formatNumber(reg.getValorTotalGeral()));
            writer.append(separator + form.formatNumber(reg.getValorVendaBruta()));
            writer.append(separator + endOfRegister);
            cont.soma1("C405");
            writterRegC481PisCupons(writer, reg.getPis(), cont);
            writterRegC485CofinsCupons(writer, reg.getCofins(), cont);
        }
    }

    /**
     * Writes one C481 line per PIS detail. The field order differs from C381: two always-empty
     * fields sit between the rate and the PIS value, and the item code comes before the account.
     * The account is always passed to formatStringClear, with no null branch.
     */
    private void writterRegC481PisCupons(PrintWriter writer, List<RegC481> pis, ContadorRegistros cont) {
        for (Object obj : pis) {
            RegC481 reg = (RegC481) obj;
            writer.append(separator + "C481");
            writer.append(separator + form.formatStringClear(reg.getCstPis()));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            writer.append(separator + form.formatNumber(reg.getValoBCPis()));
            writer.append(separator + form.formatNumber(reg.getAliquotaPis(), 4));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorPis()));
            writer.append(separator + form.formatNumberLong(reg.getCodItem()));
            writer.append(separator + form.formatStringClear(reg.getPlanoCred()));
            writer.append(separator + endOfRegister);
            cont.soma1("C481");
        }
    }

    /**
     * Same layout as C481 for COFINS, with the item code and account in the final two positions.
     */
    private void writterRegC485CofinsCupons(PrintWriter writer, List<RegC485> cofins, ContadorRegistros cont) {
        for (Object obj : cofins) {
            RegC485 reg = (RegC485) obj;
            writer.append(separator + "C485");
            writer.append(separator + form.formatStringClear(reg.getCstCofins()));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            writer.append(separator + form.formatNumber(reg.getValoBCCofins()));
            writer.append(separator + form.formatNumber(reg.getAliquotaCofins(), 4));
            writer.append(separator);
            writer.append(separator);
            writer.append(separator + form.formatNumber(reg.getValorCofins()));
            writer.append(separator + form.formatNumberLong(reg.getCodItem()));
            writer.append(separator + form.formatStringClear(reg.getPlanoCred()));
            writer.append(separator + endOfRegister);
            cont.soma1("C485");
        }
    }

    /**
     * Writes the C500 line for a third-party document and then all its C501 PIS lines and C505
     * COFINS lines, in that order. Model, situation and series are appended as is, and one field
     * after the series is always empty.
     */
    public void writterRegC500NotasTerceiros(PrintWriter writer, RegC500 reg, Empresa emp, ContadorRegistros cont) {
        writer.append(separator + "C500");
        writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        writer.append(separator + reg.getCodModDocFiscal());
        writer.append(separator + reg.getCodSituacaoDoc());
        writer.append(separator + reg.getSerie());
        writer.append(separator);
        writer.append(separator + form.formatNumberInt(reg.getNumeroDoc()));
        writer.append(separator + form.formatDate(reg.getDataEmissao()));
        writer.append(separator + form.formatDate(reg.getDataEntSaida()));
        writer.append(separator + form.formatNumber(reg.getValorDoc(), 2));
        writer.append(separator + form.formatNumber(reg.getValorICMS(), 2));
        // A missing billing observation leaves the field empty. Otherwise only its identifier is
        // written.
        if (reg.getObsFaturamento() != null) {
            writer.append(separator + form.formatNumberLong(reg.getObsFaturamento().getIdentificador()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + form.formatNumber(reg.getValorPis(), 2));
        writer.append(separator + form.formatNumber(reg.getValorCofins(), 2));
        // Same key rule as the third-party C100: written only when non-null and 44 characters
        // after trimming, otherwise left empty.
        if (reg.getChaveNFe() != null && reg.getChaveNFe().trim().length() == 44) {
            writer.append(separator + form.formatStringClear(reg.getChaveNFe()));
        } else {
            writer.append(separator);
        }
        writer.append(separator + endOfRegister);
        cont.soma1("C500");
        writterC501PisNotaTerceiros(writer, reg.getPis(), cont);
        writterC505CofinsNotaTerceiros(writer, reg.getCofins(), cont);
    }

    /**
     * Writes one C501 line per PIS detail. A null credit base nature or a null debit account each
     * leave their own field empty. The rate uses the 4 argument, and the other amounts use
     * formatNumber's default.
     */
    private void writterC501PisNotaTerceiros(PrintWriter writer, List<RegC501> pis, ContadorRegistros cont) {
        for (Object obj : pis) {
            RegC501 reg = (RegC501) obj;
            writer.append(separator + "C501");
            writer.append(separator + form.formatStringClear(reg.getCstPis()));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            if (reg.getNatBCCredito() != null) {
                writer.append(separator + form.formatStringClear(reg.getNatBCCredito()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(reg.getValoBCPis()));
            writer.append(separator + form.formatNumber(reg.getAliquotaPis(), 4));
            writer.append(separator + form.formatNumber(reg.getValorPis()));
            if (reg.getPlanoDeb() != null) {
                writer.append(separator + form.formatStringClear(reg.getPlanoDeb()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C501");
        }
    }

    /**
     * Mirrors C501 for COFINS, with the same null handling for the credit base nature and the
     * debit account.
     */
    private void writterC505CofinsNotaTerceiros(PrintWriter writer, List<RegC505> cofins, ContadorRegistros cont) {
        for (Object obj : cofins) {
            RegC505 reg = (RegC505) obj;
            writer.append(separator + "C505");
            writer.append(separator + form.formatStringClear(reg.getCstCofins()));
            writer.append(separator + form.formatNumber(reg.getValorItem()));
            if (reg.getNatBCCredito() != null) {
                writer.append(separator + form.formatStringClear(reg.getNatBCCredito()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + form.formatNumber(reg.getValoBCCofins()));
            writer.append(separator + form.formatNumber(reg.getAliquotaCofins(), 4));
            writer.append(separator + form.formatNumber(reg.getValorCofins()));
            if (reg.getPlanoDeb() != null) {
                writer.append(separator + form.formatStringClear(reg.getPlanoDeb()));
            } else {
                writer.append(separator);
            }
            writer.append(separator + endOfRegister);
            cont.soma1("C505");
        }
    }

    /**
     * Increments the counter before reading it, so the written total includes this closing line.
     * Example: if getNrLinhas('C') counts every "C" record registered, a block with C001, C010,
     * C100 and C170 writes 5. Any block C line written after this call is missing from the total.
     */
    public void writterC990(PrintWriter writer, ContadorRegistros cont) {
        cont.soma1("C990");
        writer.append(separator + "C990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
        writer.append(separator + endOfRegister);
    }
    
    /**
     * Writes one C175 line per item, with 17 fields after the code. A null or empty list writes
     * nothing. Two fields are always empty after each tax rate. The accounting code is appended
     * without formatting, and a null code gives an empty field. A final field is always empty,
     * just before the line end.
     */
    public void writterC175(PrintWriter writer, List<RegC175> itensDocumento, ContadorRegistros cont, Empresa empresa) {
        if (itensDocumento != null) {
            if (!itensDocumento.isEmpty()) {
                for (Object obj : itensDocumento) {
                    RegC175 item = (RegC175) obj;
                    writer.append(separator + "C175");
                    writer.append(separator + form.formatStringClear(item.getCfop()));
                    writer.append(separator + form.formatNumber(item.getValorItem(), 2));
                    writer.append(separator + form.formatNumber(item.getValorDesconto(), 2));
                    writer.append(separator + item.getCstPis());
                    writer.append(separator + form.formatNumber(item.getVlrBCPis(), 2));
                    writer.append(separator + form.formatNumber(item.getAliqPis(), 2));
                    writer.append(separator);
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(item.getVlrPis(), 2));
                    writer.append(separator + item.getCstCofins());
                    writer.append(separator + form.formatNumber(item.getBcCofins(), 2));
                    writer.append(separator + form.formatNumber(item.getAliqCofins(), 2));
                    writer.append(separator);
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(item.getVlrCofins(), 2));
                    if (item.getCodContaContabil() != null) {
                        writer.append(separator + item.getCodContaContabil());
                    } else {
                        writer.append(separator);
                    }
                    writer.append(separator);
                    writer.append(separator + endOfRegister);
                    cont.soma1("C175");
                }
            }
        } 
    }

}
