/*
 * Writes the D block of a pipe-delimited fiscal file to a PrintWriter. Each register is one line:
 * every field is prefixed by '|', and the line ends with "|\r\n". The caller writes D001 first,
 * then D010 for each establishment, then any D100, D200 or D500 parent lines; each parent writes
 * its own child registers straight after itself. D990 closes the block. Each line written also
 * calls soma1 on the shared ContadorRegistros under its register code, and D990 reads from that
 * counter the line count it prints.
 */
package selverio.service.impl.spedpiscofins.versao006.util.blocod.writter;

import selverio.model.vo.PlanoConta;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.List;

import selverio.service.impl.spedpiscofins.versao006.SpedFormat;
import selverio.service.impl.spedpiscofins.versao006.model.ContadorRegistros;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD100;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD101;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD105;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD111;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD200;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD201;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD205;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD500;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD501;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD505;
import selverio.service.impl.spedpiscofins.versao006.model.blocod.RegD509;

public class UtilWritterBlocoD {

  /**
   * One formatter shared by every writer method; it turns numbers, dates and strings into field
   * text.
   */
  private SpedFormat form = new SpedFormat();
  /**
   * Appended after a final separator, so every line ends in "|\r\n" and the last field is still
   * closed by a pipe.
   */
  private String endOfRegister = "\r\n";

  /**
   * Because this is a char, the leading "" is needed wherever it is concatenated with a getter of
   * unknown type. char + String concatenates, but char + char or char + int would add numeric
   * codes.
   */
  private char separator = '|';

  /**
   * Writes D001 when comDados is true, or when there is no data and contador has reached
   * nrEmpresas. The field is 0 with data and 1 without. It returns true once the line is written;
   * otherwise it returns the caller's flag unchanged. Example: with nrEmpresas 3 and comDados
   * false, contador 1 writes nothing, while contador 3 writes "|D001|1|".
   */
  public boolean writterRegD001(PrintWriter p, boolean comDados, boolean flag, int contador, int nrEmpresas, ContadorRegistros cont) {
    if (comDados || (!comDados && contador == nrEmpresas)) {
      p.append(separator + "D001");
      p.append(separator + String.valueOf(comDados ? 0 : 1));
      p.append(separator + endOfRegister);
      cont.soma1("D001");
      flag = true;
    }
    return flag;
  }

  /**
   * One D010 line per call, with the CNPJ passed through clearString before writing.
   */
  public void writterD010(PrintWriter p, String cnpj, ContadorRegistros cont) {
    p.append(separator + "D010");
    p.append(separator + form.clearString(cnpj));
    p.append(separator + endOfRegister);
    cont.soma1("D010");
  }

  /**
   * Writes one D100 line and then, in order, its D101, D105 and D111 children. The trailing //n
   * comments give field positions, and the order of appends is the only thing that places each
   * value. Fields 1 and 2 are always "0" and "1", fields 7 and 13 are always empty, and field 20
   * is always formatted 0.0.
   */
  public void writterRegD100NotasTerceiros(PrintWriter p, RegD100 r, ContadorRegistros cont, HashSet hashEmpresasPlanos, PlanoConta planoConta) {
    p.append(separator + "D100");//0
    p.append(separator + "0");//1
    p.append(separator + "1");//2
    // The participant id is wrapped in a Long before formatting, because formatNumberLong is the
    // formatter used for it.
    p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//3
    p.append(separator + r.getCodModDocFiscal());//4
    p.append(separator + r.getCodSituacaoDoc());//5
    p.append(separator + r.getSerie());//6
    p.append(separator);//7
    p.append(separator + form.formatNumberLong(r.getNumeroDoc()));//8
    // A missing NF-e key still writes its separator, so later fields keep their positions.
    if (r.getChaveNfe() != null) {
      p.append(separator + r.getChaveNfe());//9
    } else {
      p.append(separator);//9
    }
    p.append(separator + form.formatDate(r.getDataEmissao()));//10
    p.append(separator + form.formatDate(r.getDataEntSaida()));//11
    if (r.getCodTipoCTe() != null) {
      // The leading "" keeps the separator printed as '|' whatever type getCodTipoCTe returns.
      p.append("" + separator + r.getCodTipoCTe());//12
    } else {
      p.append(separator);//12
    }
    p.append(separator);//13
    p.append(separator + form.formatNumber(r.getValorDoc(), 2));//14
    p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//15
    // Same "" prefix, so the separator is not added numerically to the freight indicator.
    p.append("" + separator + r.getIndicadorTipoFrete());//16
    p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));//17
    p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));//18
    p.append(separator + form.formatNumber(r.getValorICMS(), 2));//19
    // Field 20 is written as a formatted zero for every D100.
    p.append(separator + form.formatNumber(0.0, 2));//20
    if (r.getObsFaturamento() != null) {
      p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//21
    } else {
      p.append(separator);//21
    }
    // The register's own account wins, and only that one is recorded in hashEmpresasPlanos. The
    // planoConta argument is written as a fallback but never added to the set. If neither exists,
    // the field is left empty.
    if (r.getPlanoConta() != null) {
      p.append(separator + form.formatStringClear(r.getPlanoConta().getCodigo(), 60));//22
      hashEmpresasPlanos.add(r.getPlanoConta());
    } else if (planoConta != null) {
      p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));//22
    } else {
      p.append(separator);//22
    }
    p.append(separator + endOfRegister);
    cont.soma1("D100");
    //Pis e Cofins
    writterRegD101Pis(p, r.getPis(), cont, planoConta);
    writterRegD105Cofins(p, r.getCofins(), cont, planoConta);
    writterRegD111ProcessosRef(p, r.getProcessosReferenciados(), cont);
  }

  /**
   * Writes one D101 line per PIS entry, and nothing for an empty list. The rate uses 4 decimals;
   * other values use the formatter's default. The account is the entry's planoDeb when
   * isStrWithData accepts it, otherwise the caller's planoConta code, otherwise an empty field.
   */
  private void writterRegD101Pis(PrintWriter p, List<RegD101> pis, ContadorRegistros cont, PlanoConta planoConta) {
    for (RegD101 r : pis) {
      p.append(separator + "D101");//0
      p.append(separator + form.formatStringClear(r.getIndicadorNaturezaFrete())); //1
      p.append(separator + form.formatNumber(r.getValorTotal()));
      p.append(separator + form.formatStringClear(r.getCodIncidenciaPis()));
      p.append(separator + form.formatStringClear(r.getNatBcCred()));
      p.append(separator + form.formatNumber(r.getValorBcPis()));
      p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));
      p.append(separator + form.formatNumber(r.getValorPis()));
      if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
        p.append(separator + form.formatStringClear(r.getPlanoDeb(), 60));
      } else if (planoConta != null) {
        p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
      } else {
        p.append(separator);
      }
      p.append(separator + endOfRegister);
      cont.soma1("D101");
    }
  }

  /**
   * Same layout and account fallback as D101, using the COFINS base, rate and value for each
   * entry.
   */
  private void writterRegD105Cofins(PrintWriter p, List<RegD105> cofins, ContadorRegistros cont, PlanoConta planoConta) {
    for (RegD105 r : cofins) {
      p.append(separator + "D105");//0
      p.append(separator + form.formatStringClear(r.getIndicadorNaturezaFrete())); //1
      p.append(separator + form.formatNumber(r.getValorTotal()));
      p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));
      p.append(separator + form.formatStringClear(r.getNatBcCred()));
      p.append(separator + form.formatNumber(r.getValorBcCofins()));
      p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));
      p.append(separator + form.formatNumber(r.getValorCofins()));
      if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
        p.append(separator + form.formatStringClear(r.getPlanoDeb(), 60));
      } else if (planoConta != null) {
        p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
      } else {
        p.append(separator);
      }
      p.append(separator + endOfRegister);
      cont.soma1("D105");
    }
  }

  /**
   * Writes one D111 per referenced process, with the process number passed through
   * formatStringClear with a width of 60. getCodOrigem() must be non-null, since toString is
   * called on it directly.
   */
  private void writterRegD111ProcessosRef(PrintWriter p, List<RegD111> processosRef, ContadorRegistros cont) {
    for (RegD111 r : processosRef) {
      p.append(separator + "D111");//0
      p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
      p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
      p.append(separator + endOfRegister);
      cont.soma1("D111");
    }
  }

  /**
   * Writes one D200 line and then its D201 and D205 children. It writes no participant fields and
   * no process registers, and it does not touch any account set. Fields 5 and 6 carry the first
   * and last document numbers of the range.
   */
  public void writterRegD200Conhecimentos(PrintWriter p, RegD200 r, ContadorRegistros cont, PlanoConta planoConta) {
    p.append(separator + "D200");//0
    p.append(separator + r.getCodModDocFiscal());//1
    p.append(separator + r.getCodSituacaoDocumento());//2
    p.append(separator + r.getSerie());//3
    p.append(separator);//4
    p.append(separator + form.formatNumberLong(r.getNumeroInicial()));//5
    p.append(separator + form.formatNumberLong(r.getNumeroFinal()));//6
    p.append(separator + form.formatStringClear(r.getCfop()));//7
    p.append(separator + form.formatDate(r.getDataRef()));//8
    p.append(separator + form.formatNumber(r.getValorTotal(), 2));//9
    p.append(separator + form.formatNumber(r.getValorDescontos(), 2));//10
    p.append(separator + endOfRegister);
    cont.soma1("D200");
    //Pis e Cofins
    writterRegD201Pis(p, r.getPis(), cont, planoConta);
    writterRegD205Cofins(p, r.getCofins(), cont, planoConta);
  }

  /**
   * Writes one D201 line per PIS entry. The account comes from the entry's own planoConta string
   * when isStrWithData accepts it, otherwise the caller's planoConta code, otherwise an empty
   * field.
   */
  private void writterRegD201Pis(PrintWriter p, List<RegD201> pis, ContadorRegistros cont, PlanoConta planoConta) {
    for (RegD201 r : pis) {
      p.append(separator + "D201");//0
      p.append(separator + form.formatStringClear(r.getCodIncidenciaPis()));//1
      p.append(separator + form.formatNumber(r.getValorTotal()));//2
      p.append(separator + form.formatNumber(r.getValorBcPis()));//3
      p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));//4
      p.append(separator + form.formatNumber(r.getValorPis()));//5
      if (ToolMethods.isStrWithData(r.getPlanoConta())) {
        p.append(separator + form.formatStringClear(r.getPlanoConta(), 60));
      } else if (planoConta != null) {
        p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
      } else {
        p.append(separator);
      }
      p.append(separator + endOfRegister);
      cont.soma1("D201");
    }
  }

  /**
   * Same structure as D201 for COFINS entries, with the rate at 4 decimals and the same account
   * fallback.
   */
  private void writterRegD205Cofins(PrintWriter p, List<RegD205> cofins, ContadorRegistros cont, PlanoConta planoConta) {
    for (RegD205 r : cofins) {
      p.append(separator + "D205");//0
      p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));//1
      p.append(separator + form.formatNumber(r.getValorTotal()));//2
      p.append(separator + form.formatNumber(r.getValorBcCofins()));//3
      p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));//4
      p.append(separator + form.formatNumber(r.getValorCofins()));//5
      if (ToolMethods.isStrWithData(r.getPlanoConta())) {
        p.append(separator + form.formatStringClear(r.getPlanoConta(), 60));
      } else if (planoConta != null) {
        p.append(separator + form.formatStringClear(planoConta.getCodigo(), 60));
      } else {
        p.append(separator);
      }
      p.append(separator + endOfRegister);
      cont.soma1("D205");
    }
  }

  /**
   * Writes one D500 line, then its D501, D505 and D509 children in that order. Fields 1 and 2 are
   * fixed at "0" and "1", field 7 is empty, and fields 14 and 15 are formatted zeros. Unlike D100,
   * the document number goes through formatNumberInt, and the PIS and COFINS totals are written on
   * the parent line itself as fields 20 and 21.
   */
  public void writterRegD500NotasTerceiros(PrintWriter p, RegD500 r, ContadorRegistros cont, PlanoConta planoConta) {
    p.append(separator + "D500");//0
    p.append(separator + "0");//1
    p.append(separator + "1");//2
    p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));//3
    p.append(separator + r.getCodModDocFiscal());//4
    p.append(separator + r.getCodSituacaoDoc());//5
    p.append(separator + r.getSerie());//6
    p.append(separator);//7
    p.append(separator + form.formatNumberInt(r.getNumeroDoc()));//8
    p.append(separator + form.formatDate(r.getDataEmissao()));//9
    p.append(separator + form.formatDate(r.getDataEntSaida()));//10
    p.append(separator + form.formatNumber(r.getValorDoc(), 2));//11
    p.append(separator + form.formatNumber(r.getValorDesconto(), 2));//12
    p.append(separator + form.formatNumber(r.getValorTotalMercadorias(), 2));//13
    p.append(separator + form.formatNumber(0.0, 2));//14
    p.append(separator + form.formatNumber(0.0, 2));//15
    p.append(separator + form.formatNumber(r.getValorDespAcess(), 2));//16
    p.append(separator + form.formatNumber(r.getValorBcIcms(), 2));//17
    p.append(separator + form.formatNumber(r.getValorICMS(), 2));//18
    // Without a billing observation, field 19 stays empty but keeps its separator.
    if (r.getObsFaturamento() != null) {
      p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));//19
    } else {
      p.append(separator);//19
    }
    p.append(separator + form.formatNumber(r.getValorPis(), 2));//20
    p.append(separator + form.formatNumber(r.getValorCofins(), 2));//21
    p.append(separator + endOfRegister);
    cont.soma1("D500");
    //Resumos Pis e Cofins
    writterRegD501Pis(p, r.getPis(), cont, planoConta);
    writterRegD505Cofins(p, r.getCofins(), cont, planoConta);
    writterRegD509ProcessosRef(p, r.getProcessosReferenciados(), cont);
  }

  /**
   * Writes one D501 per PIS entry. A null credit-base nature gives an empty field 3. The account
   * field uses formatString rather than formatStringClear, with the same three-step fallback:
   * planoDeb, then the caller's planoConta code, then empty.
   */
  private void writterRegD501Pis(PrintWriter p, List<RegD501> pis, ContadorRegistros cont, PlanoConta planoConta) {
    for (RegD501 r : pis) {
      p.append(separator + "D501");//0
      p.append(separator + form.formatStringClear(r.getCodIncidenciaPis())); //1
      p.append(separator + form.formatNumber(r.getValorTotal()));//2
      if (r.getNatBCCredito() != null) {
        p.append(separator + form.formatStringClear(r.getNatBCCredito()));//3
      } else {
        p.append(separator);//3
      }
      p.append(separator + form.formatNumber(r.getValorBcPis()));//4
      p.append(separator + form.formatNumber(r.getAliquotaPis(), 4));//5
      p.append(separator + form.formatNumber(r.getValorPis()));//6
      if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
        p.append(separator + form.formatString(r.getPlanoDeb(), 60));
      } else if (planoConta != null) {
        p.append(separator + form.formatString(planoConta.getCodigo(), 60));
      } else {
        p.append(separator);
      }
      p.append(separator + endOfRegister);
      cont.soma1("D501");
    }
  }

  /**
   * Mirrors D501 for COFINS entries, including the null check on the credit-base nature and the
   * formatString account field.
   */
  private void writterRegD505Cofins(PrintWriter p, List<RegD505> cofins, ContadorRegistros cont, PlanoConta planoConta) {
    for (RegD505 r : cofins) {
      p.append(separator + "D505");//0
      p.append(separator + form.formatStringClear(r.getCodIncidenciaCofins()));//1
      p.append(separator + form.formatNumber(r.getValorTotal()));//2
      if (r.getNatBCCredito() != null) {
        p.append(separator + form.formatStringClear(r.getNatBCCredito()));//3
      } else {
        p.append(separator);//3
      }
      p.append(separator + form.formatNumber(r.getValorBcCofins()));//4
      p.append(separator + form.formatNumber(r.getAliquotaCofins(), 4));//5
      p.append(separator + form.formatNumber(r.getValorCofins()));//6
      if (ToolMethods.isStrWithData(r.getPlanoDeb())) {
        p.append(separator + form.formatString(r.getPlanoDeb(), 60));
      } else if (planoConta != null) {
        p.append(separator + form.formatString(planoConta.getCodigo(), 60));
      } else {
        p.append(separator);
      }
      p.append(separator + endOfRegister);
      cont.soma1("D505");
    }
  }

  /**
   * Writes one D509 per referenced process, in the same form as D111. getCodOrigem() must be
   * non-null here too.
   */
  private void writterRegD509ProcessosRef(PrintWriter p, List<RegD509> processosRef, ContadorRegistros cont) {
    for (RegD509 r : processosRef) {
      p.append(separator + "D509");//0
      p.append(separator + form.formatStringClear(r.getNumeroProcesso(), 60));
      p.append(separator + form.formatStringClear(r.getCodOrigem().toString()));
      p.append(separator + endOfRegister);
      cont.soma1("D509");
    }
  }

  /**
   * Must be the last call for the block. It counts itself with soma1 before reading
   * cont.getNrLinhas('D'), so the closing D990 line is included in the total that cont reports for
   * 'D'.
   */
  public void writterD990(PrintWriter p, ContadorRegistros cont) {
    cont.soma1("D990");
    p.append(separator + "D990");
    p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
    p.append(separator + endOfRegister);
  }
}
