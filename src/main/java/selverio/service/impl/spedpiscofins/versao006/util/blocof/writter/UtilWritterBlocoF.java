/*
 * Writes the pipe-delimited records of block F of a PIS/COFINS SPED file to a caller-supplied
 * PrintWriter, one method per record type, and counts each record as it goes. Every record has the
 * form |REG|field|...| followed by CRLF, and an absent optional value still emits a bare '|' so
 * that later fields keep their positions. Methods append straight to the writer, so the caller
 * must call them in file order: F001 first, then F010, then the detail records, then F990. All
 * methods share one ContadorRegistros, which F990 reads to report the block's line count. Parent
 * records F100, F120 and F130 write their own child process records immediately after themselves.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocof.writter;

import selverio.model.vo.PlanoConta;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF100;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF111;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF120;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF129;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF130;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF139;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF150;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF500;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF525;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF550;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF600;
import selverio.service.impl.spedpiscofins.versao006.model.blocof.RegF700;
import selverio.tools.DateUtil;

public class UtilWritterBlocoF {

    /**
     * Shared formatter for numbers, dates and strings; each call's padding, rounding and
     * truncation are decided there.
     */
    private SpedFormat form = new SpedFormat();
    /**
     * Each record ends with CRLF, after a trailing separator.
     */
    private String endOfRegister = "\r\n";
    /**
     * Because separator is a char, every append starts from a String operand or from ""; otherwise
     * char-plus-char or char-plus-number would be numeric addition and print a number instead of
     * text.
     */
    private char separator = '|';

    /**
     * Writes the block opener only when the block has data, or, with no data, only once contador
     * reaches nrEmpresas. The indicator is "0" with data and "1" without. When the record is
     * written the result is true; otherwise the incoming flag is returned unchanged, so the caller
     * can carry the flag across calls. Example: comDados false, contador 2, nrEmpresas 3 gives no
     * output and returns flag; at contador 3 it writes |F001|1| and returns true.
     */
    public boolean writterF001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {

        if (comDados || (!comDados && contador == nrEmpresas)) {
            p.append(separator + "F001");
            p.append(separator + (comDados ? "0" : "1"));
            p.append(separator + endOfRegister);
            cont.soma1("F001");
            flag = true;
        }

        return flag;
    }

    /**
     * The CNPJ passes through clearString before output, which strips whatever that method
     * removes, such as formatting characters.
     */
    public void writterF010(PrintWriter p, String cnpj, ContadorRegistros cont) {

        p.append(separator + "F010");
        p.append(separator + form.clearString(cnpj));
        p.append(separator + endOfRegister);
        cont.soma1("F010");

    }

    /**
     * Writes one F100 line and then its F111 children, so the children always follow their parent.
     * Optional fields that are null become empty fields. Monetary values use 2 decimals and rates
     * use 4. The account code falls back from the record's own code to the planoConta argument,
     * and is empty when both are null. Requires a non-null list from getProcessosReferenciados().
     */
    public void writterRegF100(PrintWriter p, RegF100 r, ContadorRegistros cont, PlanoConta planoConta) {

        p.append(separator + "F100");
        // The leading "" forces string concatenation whatever type the getter returns. This
        // pattern recurs in every writer below.
        p.append("" + separator + r.getIndicadorTipoOperacao());

        if (r.getIdParticipante() != null) {
            p.append(separator + form.formatNumberLong(r.getIdParticipante()));
        } else {
            p.append(separator);
        }

        if (r.getIdProduto() != null) {
            p.append(separator + form.formatString(r.getIdProduto()));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatDate(r.getDataOperacao()));
        p.append(separator + form.formatNumber(r.getVrOperacao(), 2));
        p.append(separator + r.getCodIncidenciaPis());
        p.append(separator + form.formatNumber(r.getVrBcPis(), 2));
        p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
        p.append(separator + form.formatNumber(r.getVrPis(), 2));
        p.append(separator + r.getCodIncidenciaCofins());
        p.append(separator + form.formatNumber(r.getVrBcCofins(), 2));
        p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
        p.append(separator + form.formatNumber(r.getVrCofins(), 2));
        p.append(separator + r.getCodNatBCCredito());

        if (r.getIndicadorOrigemCredito() != null) {
            p.append("" + separator + r.getIndicadorOrigemCredito());
        } else {
            p.append(separator);
        }

        // The record's own account code wins over the default planoConta passed by the caller; 60
        // is passed as the length argument.
        if (r.getCodPlanoConta() != null) {
            p.append(separator + form.formatStringClear(r.getCodPlanoConta(), 60));
        } else if (planoConta != null) {
            p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
        } else {
            p.append(separator);
        }
        if (r.getCodCentroCusto() != null) {
            p.append(separator + form.formatStringClear(r.getCodCentroCusto(), 60));
        } else {
            p.append(separator);
        }
        if (r.getDescricaoDocumento() != null) {
            // The description is written as is, without formatStringClear, so any '|' or line
            // break in it would be copied into the output unchanged.
            p.append(separator + r.getDescricaoDocumento());
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);
        cont.soma1("F100");

        // Children are written right after the parent line, and after the parent has been counted.
        writterRegF111ProcessosRef(p, r.getProcessosReferenciados(), cont);

    }

    /**
     * Writes one F111 line per process, in list order. An empty list writes nothing, and a null
     * list throws NullPointerException in the for-each. getCodOrigem() must be non-null because
     * toString() is called on it.
     */
    private void writterRegF111ProcessosRef(PrintWriter p, List<RegF111> processosRef, ContadorRegistros cont) {

        for (Object o : processosRef) {
            RegF111 r = (RegF111) o;
            p.append(separator + "F111");
            p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
            p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
            p.append(separator + endOfRegister);
            cont.soma1("F111");
        }

    }

    /**
     * Writes one F120 line and then its F129 children. It has the same shape as F100: nullable
     * origin, non-base portion and cost center become empty fields, and the account code falls
     * back from the record to planoConta to empty.
     */
    public void writterRegF120(PrintWriter p, RegF120 r, ContadorRegistros cont, PlanoConta planoConta) {

        p.append(separator + "F120");
        p.append(separator + r.getCodNatBcCredito());
        p.append(separator + r.getCodIdenBemImobilizado());

        if (r.getCodIndOrigemCredito() != null) {
            p.append("" + separator + r.getCodIndOrigemCredito());
        } else {
            p.append(separator);
        }

        p.append("" + separator + r.getCodIndUtilizacaoBemImobilizado());

        p.append(separator + form.formatNumber(r.getValorOperacao(), 2));

        if (r.getParcelaOperNaoBcCred() != null) {
            p.append(separator + form.formatNumber(r.getParcelaOperNaoBcCred(), 2));
        } else {
            p.append(separator);
        }

        p.append(separator + r.getCodIncidenciaPis());
        p.append(separator + form.formatNumber(r.getValorBcPis(), 2));
        p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + r.getCodIncidenciaCofins());
        p.append(separator + form.formatNumber(r.getValorBcCofins(), 2));
        p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));

        if (r.getCodPlanoConta() != null) {
            p.append(separator + form.formatStringClear(r.getCodPlanoConta(), 60));
        } else if (planoConta != null) {
            p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
        } else {
            p.append(separator);
        }

        if (r.getCodCentroCusto() != null) {
            // Unlike the account code, the cost center here is formatted without a length
            // argument.
            p.append(separator + form.formatStringClear(r.getCodCentroCusto()));
        } else {
            p.append(separator);
        }

        // The asset description is always written, so a null value would appear as the text
        // "null".
        p.append(separator + r.getDescricaoBemImobilizado());

        p.append(separator + endOfRegister);
        cont.soma1("F120");

        writterRegF129ProcessosRef(p, r.getProcessosReferenciados(), cont);
    }

    /**
     * Writes one F129 line per process, in list order. It behaves like the F111 writer: the list
     * must be non-null and each getCodOrigem() must be non-null.
     */
    private void writterRegF129ProcessosRef(PrintWriter p, List<RegF129> processosRef, ContadorRegistros cont) {

        for (Object o : processosRef) {
            RegF129 r = (RegF129) o;
            p.append(separator + "F129");
            p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
            p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
            p.append(separator + endOfRegister);
            cont.soma1("F129");
        }

    }

    /**
     * Writes one F130 line and then its F139 children. Besides the fields it shares with F120, it
     * adds a month-year field, the credit base and the installment indicator.
     */
    public void writterRegF130(PrintWriter p, RegF130 r, ContadorRegistros cont, PlanoConta planoConta) {

        p.append(separator + "F130");
        p.append(separator + r.getCodNatBcCredito());
        p.append(separator + r.getCodIdenBemImobilizado());

        if (r.getCodIndOrigemCredito() != null) {
            p.append("" + separator + r.getCodIndOrigemCredito());
        } else {
            p.append(separator);
        }

        p.append("" + separator + r.getCodIndUtilizacaoBemImobilizado());

        // Builds the month-year field as a two-digit month followed by the year's digits. For
        // example, month 3 becomes "03" and month 11 stays "11", each followed by the year from
        // DateUtil. A null date leaves the field empty.
        if (r.getMesAnoOperacao() != null) {
            Integer mes = DateUtil.monthFromDate(r.getMesAnoOperacao());
            String temp = "";
            // Only months below 10 get the leading zero, so the month part is always two
            // characters.
            if (mes < 10) {
                temp = "0" + mes.toString();
            } else {
                temp = mes.toString();
            }
            // The year is not padded, so it supplies its own digit count.
            Integer ano = DateUtil.yearFromDate(r.getMesAnoOperacao());
            p.append(separator + temp + ano.toString());
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(r.getValorOperacao(), 2));

        if (r.getParcelaOperNaoBcCred() != null) {
            p.append(separator + form.formatNumber(r.getParcelaOperNaoBcCred(), 2));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(r.getVrBcCredito(), 2));

        // The installment indicator is written with toString(), without going through the
        // formatter.
        if (r.getCodIndNrParcelas() != null) {
            p.append(separator + r.getCodIndNrParcelas().toString());
        } else {
            p.append(separator);
        }

        p.append(separator + r.getCodIncidenciaPis());
        p.append(separator + form.formatNumber(r.getValorBcPis(), 2));
        p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));
        p.append(separator + r.getCodIncidenciaCofins());
        p.append(separator + form.formatNumber(r.getValorBcCofins(), 2));
        p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));

        if (r.getCodPlanoConta() != null) {
            p.append(separator + form.formatStringClear(r.getCodPlanoConta(), 60));
        } else if (planoConta != null) {
            p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
        } else {
            p.append(separator);
        }

        if (r.getCodCentroCusto() != null) {
            p.append(separator + form.formatStringClear(r.getCodCentroCusto(), 60));
        } else {
            p.append(separator);
        }

        p.append(separator + r.getDescricaoBemImobilizado());

        p.append(separator + endOfRegister);
        cont.soma1("F130");

        // The F139 children follow their parent line directly, as with F100 and F120.
        writterRegF139ProcessosRef(p, r.getProcessosReferenciados(), cont);
    }

    /**
     * Writes one F139 line per process, in list order. The list and each getCodOrigem() must be
     * non-null.
     */
    private void writterRegF139ProcessosRef(PrintWriter p, List<RegF139> processosRef, ContadorRegistros cont) {

        for (Object o : processosRef) {
            RegF139 r = (RegF139) o;
            p.append(separator + "F139");
            p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
            p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
            p.append(separator + endOfRegister);
            cont.soma1("F139");
        }

    }

    /**
     * Writes one F150 line, with no children. The value fields call the one-argument formatNumber,
     * so their decimal places follow SpedFormat's default; the rates pass 4 explicitly. The
     * account code comes from the record's PlanoConta object, else from the planoConta argument,
     * else empty.
     */
    public void writterRegF150(PrintWriter p, RegF150 r, ContadorRegistros cont, PlanoConta planoConta) {

        p.append(separator + "F150");
        p.append(separator + r.getCodNatBcCredito());
        p.append(separator + form.formatNumber(r.getValorTotalEstoque()));

        if (r.getParcelaEstoqueImp() != null) {
            p.append(separator + form.formatNumber(r.getParcelaEstoqueImp()));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatNumber(r.getValorBcEstoque()));
        p.append(separator + form.formatNumber(r.getValorBcMensalEstoque()));
        p.append(separator + r.getCodIncidenciaPis());
        p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
        p.append(separator + form.formatNumber(r.getValorCredPis()));
        p.append(separator + r.getCodIncidenciaCofins());
        p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
        p.append(separator + form.formatNumber(r.getValorCredCofins()));

        if (r.getDescricaoEstoque() != null) {
            // The stock description passes 100 as the length argument, unlike the 60 used for
            // account codes.
            p.append(separator + form.formatStringClear(r.getDescricaoEstoque(), 100));
        } else {
            p.append(separator);
        }

        if (r.getPlanoConta() != null) {
            p.append(separator + form.formatStringClear(r.getPlanoConta().getCodigo(), 60));
        } else if (planoConta != null) {
            p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
        } else {
            p.append(separator);
        }

        p.append(separator + endOfRegister);
        cont.soma1("F150");

    }

    /**
     * Writes one F500 line: received revenue, then the PIS group, then the COFINS group (CST,
     * discount, base, rate and value each), then document model and CFOP. The two fields after
     * CFOP are always written empty.
     */
    public void writterRegF500(PrintWriter p, RegF500 r, ContadorRegistros cont) {

        p.append(separator + "F500");
        p.append(separator + form.formatNumber(r.getValorReceitaRecebida(), 2));

        p.append(separator + form.formatStringClear(r.getCstPis()));
        p.append(separator + form.formatNumber(r.getValorDescontoPis(), 2));
        p.append(separator + form.formatNumber(r.getValorBCPis(), 2));
        p.append(separator + form.formatNumber(r.getAliqPis(), 4));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));

        p.append(separator + form.formatStringClear(r.getCstCofins()));
        p.append(separator + form.formatNumber(r.getValorDescontoCofins(), 2));
        p.append(separator + form.formatNumber(r.getValorBCCofins(), 2));
        p.append(separator + form.formatNumber(r.getAliqCofins(), 4));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));

        p.append(separator + form.formatStringClear(r.getCodModeloDocFiscal()));
        p.append(separator + form.formatStringClear(r.getCodCfop()));

        // Two fixed empty fields keep the field count of the layout.
        p.append(separator);
        p.append(separator);

        p.append(separator + endOfRegister);
        cont.soma1("F500");

    }

    /**
     * Writes one F525 line from the revenue, the indicator and the CPF/CNPJ, with fixed empty
     * fields between and after them. getValorReceitaRecebida() and getCstPis() are each written
     * twice, in the positions shown.
     */
    public void writterRegF525(PrintWriter p, RegF525 r, ContadorRegistros cont) {

        p.append(separator + "F525");
        p.append(separator + form.formatNumber(r.getValorReceitaRecebida(), 2));

        p.append(separator + form.formatStringClear(r.getIndicadorReceita()));
        p.append(separator + form.formatStringClear(r.getCpfCnpjPessoa()));

        p.append(separator);
        p.append(separator);

        p.append(separator + form.formatNumber(r.getValorReceitaRecebida(), 2));

        p.append(separator + form.formatStringClear(r.getCstPis()));

        p.append(separator + form.formatStringClear(r.getCstPis()));

        p.append(separator);
        p.append(separator);

        p.append(separator + endOfRegister);
        cont.soma1("F525");

    }

    /**
     * Writes one F550 line. Its layout matches F500 except at the end: two empty fields, then the
     * account code with 255 as the length argument, then one more empty field.
     */
    public void writterRegF550(PrintWriter p, RegF550 r, ContadorRegistros cont) {
        p.append(separator + "F550");
        p.append(separator + form.formatNumber(r.getValorReceitaAuferida(), 2));

        p.append(separator + form.formatStringClear(r.getCstPis()));
        p.append(separator + form.formatNumber(r.getValorDescontoPis(), 2));
        p.append(separator + form.formatNumber(r.getValorBCPis(), 2));
        p.append(separator + form.formatNumber(r.getAliqPis(), 4));
        p.append(separator + form.formatNumber(r.getValorPis(), 2));

        p.append(separator + form.formatStringClear(r.getCstCofins()));
        p.append(separator + form.formatNumber(r.getValorDescontoCofins(), 2));
        p.append(separator + form.formatNumber(r.getValorBCCofins(), 2));
        p.append(separator + form.formatNumber(r.getAliqCofins(), 4));
        p.append(separator + form.formatNumber(r.getValorCofins(), 2));

        p.append(separator);
        p.append(separator);

        p.append(separator + form.formatStringClear(r.getCodConta(), 255));

        p.append(separator);

        p.append(separator + endOfRegister);
        cont.soma1("F550");
    }

    /**
     * Writes one F600 withholding line. The date goes through formatDate, the base uses 4 decimals
     * and the amounts use 2. The revenue code and nature indicator become empty fields when null;
     * the CNPJ and declarant indicator are always written.
     */
    public void writterRegF600(PrintWriter p, RegF600 r, ContadorRegistros cont) {

        p.append(separator + "F600");
        p.append(separator + r.getCodIndNatRetencao());
        p.append(separator + form.formatDate(r.getDataRetencao()));
        p.append(separator + form.formatNumber(r.getVrBcRetencao(), 4));
        p.append(separator + form.formatNumber(r.getVrTotalRetencao(), 2));

        if (r.getCodReceita() != null) {
            p.append(separator + r.getCodReceita());
        } else {
            p.append(separator);
        }

        if (r.getCodIndNatReceita() != null) {
            p.append("" + separator + r.getCodIndNatReceita());
        } else {
            p.append(separator);

        }

        // The CNPJ here is not null-checked, so it must be present when this is called.
        p.append(separator + form.clearString(r.getCnpj()));
        p.append(separator + form.formatNumber(r.getValorRetidoPis(), 2));
        p.append(separator + form.formatNumber(r.getValorRetidoCofins(), 2));
        p.append("" + separator + r.getIndDeclarante());
        p.append(separator + endOfRegister);
        cont.soma1("F600");
    }

    /**
     * Writes one F700 deduction line. The two indicators and the three amounts are always written;
     * the CNPJ and the free-text information become empty fields when null.
     */
    public void writterRegF700(PrintWriter p, RegF700 r, ContadorRegistros cont) {

        p.append(separator + "F700");
        p.append(separator + r.getIndOrigDeducao());
        p.append("" + separator + r.getIndNatDeducao());
        p.append(separator + form.formatNumber(r.getValorDeducaoPis(), 2));
        p.append(separator + form.formatNumber(r.getValorDeducaoCofins(), 2));
        p.append(separator + form.formatNumber(r.getValorBcOperacao(), 2));

        if (r.getCnpj() != null) {
            p.append(separator + form.clearString(r.getCnpj()));
        } else {
            p.append(separator);
        }
        if (r.getInformacoes() != null) {
            // The free text is written as is, without formatStringClear.
            p.append(separator + r.getInformacoes());
        } else {
            p.append(separator);
        }
        p.append(separator + endOfRegister);
        cont.soma1("F700");
    }

    /**
     * Writes the block closer with the line count taken from cont for block 'F'.
     */
    public void writterF990(PrintWriter p, ContadorRegistros cont) {
        // This method counts its record before writing, while the others count after. That way
        // F990 is already registered in cont when getNrLinhas('F') is read on the next lines.
        cont.soma1("F990");
        p.append(separator + "F990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('F')));
        p.append(separator + endOfRegister);
    }

}
