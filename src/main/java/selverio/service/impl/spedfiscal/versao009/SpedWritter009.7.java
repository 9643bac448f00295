package selverio.service.impl.spedfiscal.versao009;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.Empresa;
import selverio.model.vo.OutrasInfSpedFiscal;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import selverio.service.impl.spedfiscal.versao009.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao009.model2.Reg150;
import selverio.service.impl.spedfiscal.versao009.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao009.model2.bloco1.Reg1600;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC405;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC410;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC420;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC425;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao009.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao009.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao009.util.bloco1.UtilBDSpedFiscalBloco1;

/**
 * Writes the fixed-layout lines of a SPED Fiscal text file. Each line starts with '|', lists its
 * fields each prefixed by '|', and ends with a closing '|' before CRLF. A line with code "C400"
 * and two fields looks like "|C400|a|b|\r\n". Every line written must be counted in cont, or the
 * block totals come out wrong.
 */
public class SpedWritter009 {

  private SpedFormat009 form = new SpedFormat009();
  private String endOfRegister = "\r\n";
  private char separator = '|';
  private HashSet observacoesLancFiscal = new HashSet();
  private HashSet bens = new HashSet();
  private HashSet centroCusto = new HashSet();
  /**
   * Counts lines per register code. The x990 and 9990 closing lines read these counts, so the
   * soma1 calls must stay in step with what is actually appended.
   */
  private ContadorRegistros cont = new ContadorRegistros();
  /**
   * Participants that the Bloco 1 registers refer to, keyed by person id. A person reached more
   * than once is kept once, as its first Reg150.
   */
  private HashMap hashPessoas = new HashMap();
  /**
   * Person ids in the order they were first added to hashPessoas. Kept beside the map so the order
   * stays fixed, since HashMap iteration order is not.
   */
  private List pessoas = new ArrayList();

  private void writterE110(PrintWriter p, ApuracaoICMS ap) {
    p.append(this.separator + "E110");
    p.append(this.separator + this.form.formatNumber(ap.getVrDebito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getValorAjusteDebito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrOutroDebito(), 2));

    p.append(this.separator + this.form.formatNumber(ap.getVrEstornoCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getValorAjusteCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrOutroCredito(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrEstornoDebito(), 2));

    p.append(this.separator + this.form.formatNumber(ap.getSaldoCredorAnterior(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getSaldoDevedor(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getVrDeducoes(), 2));
    // This is the saldo devedor minus the deductions, computed here and not read from ap. With
    // saldo 1500.00 and deductions 300.00 it prints 1200,00 (or however formatNumber renders
    // 1200.00). Both getters must be non-null, or unboxing throws.
    p.append(this.separator + this.form.formatNumber(Double.valueOf(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue()), 2));

    p.append(this.separator + this.form.formatNumber(ap.getSaldoCredor(), 2));
    p.append(this.separator + this.form.formatNumber(ap.getDebEspecial(), 2));
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("E110");
  }

  /**
   * The closing line counts itself, so soma1 runs before getNrLinhas('E'). Moving the soma1 call
   * after the read would make the total one short.
   */
  private void writterE990(PrintWriter p) {
    this.cont.soma1("E990");
    p.append(this.separator + "E990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('E')));
    p.append(this.separator + this.endOfRegister);
  }

  /**
   * Same order as E990: the line counts itself before the G block total is read.
   */
  private void writterRegG990(PrintWriter p) {
    this.cont.soma1("G990");
    p.append(this.separator + "G990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('G')));
    p.append(this.separator + this.endOfRegister);
  }

  /**
   * Writes Bloco 1 to its own temp file and returns it. The caller owns the file and its deletion.
   * Lines counted here add to the shared cont, so this must run before anything that reads the
   * block 1 or 9 totals.
   */
  private File createWritterBlock1(Date dataIn, Date dataFim, Empresa emp, SpedFiscal vo)
    throws IOException {
    File f = File.createTempFile("sped_bloco_1", ".txt");
    PrintWriter p = new PrintWriter(f);

    // Always true here, so 1001 always reports the block as having data.
    boolean comDados = true;
    writter1001(p, comDados);
    writter1010(p, vo.getOutrasInfSped());
    // Reg1600 is compared as a boxed Short. A null value throws here, and any value other than 1
    // skips the 1600 lines.
    if (vo.getOutrasInfSped().getReg1600().equals((short) 1)) {
      Bloco1 bloco1 = new UtilBDSpedFiscalBloco1().getReg1600(dataIn, dataFim, emp);
      writter1600(p, bloco1);
    }
    writter1990(p);
    p.flush();
    p.close();
    return f;
  }

  /**
   * The indicator is inverted: comDados true writes "0" and false writes "1".
   */
  private void writter1001(PrintWriter p, boolean comDados) {
    p.append(this.separator + "1001");
    p.append(this.separator + (comDados ? "0" : "1"));
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("1001");
  }

  /**
   * Each flag becomes "S" when it equals 1 and "N" for any other value, always in the fixed order
   * 1100 through 1800. A null flag throws on unboxing.
   */
  private void writter1010(PrintWriter p, OutrasInfSpedFiscal outrasInfSped) {
    p.append(this.separator + "1010");
    p.append(this.separator + (outrasInfSped.getReg1100().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1200().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1300().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1390().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1400().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1500().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1600().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1700().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + (outrasInfSped.getReg1800().shortValue() == 1 ? "S" : "N"));
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("1010");
  }

  private void writter1600(PrintWriter p, Bloco1 bloco1) {
    // A null or empty 1600 list writes nothing, and it also skips collecting participants.
    if ((bloco1.getReg1600() != null) && (!bloco1.getReg1600().isEmpty())) {
      for (Iterator iterator = bloco1.getReg1600().iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        Reg1600 r = (Reg1600) o;
        p.append(this.separator + "1600");
        p.append(this.separator + this.form.formatNumberLong(r.getIdParticipante()));
        p.append(this.separator + this.form.formatNumber(r.getTotalCredito(), 2));
        p.append(this.separator + this.form.formatNumber(r.getTotalDebito(), 2));
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("1600");
      }

      // Participants are gathered for registers written elsewhere. Only the first Reg150 seen for
      // each person id is kept, so a repeated id does not produce a duplicate participant.
      for (Iterator iterator = bloco1.getParticipantes().iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        Reg150 r = (Reg150) o;
        if (!this.hashPessoas.containsKey(r.getIdPessoa())) {
          this.hashPessoas.put(r.getIdPessoa(), r);
          this.pessoas.add(r.getIdPessoa());
        }
      }
    }
  }

  /**
   * Counts its own line before reading the block 1 total, the same as E990.
   */
  private void writter1990(PrintWriter p) {
    this.cont.soma1("1990");
    p.append(this.separator + "1990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('1')));
    p.append(this.separator + this.endOfRegister);
  }

  /**
   * Unlike the other closing lines, this does not call soma1, so its own line is counted only if
   * the caller does so.
   */
  private void writterReg9990(PrintWriter p) {
    p.append(this.separator + "9990");
    p.append(this.separator + this.form.formatNumberLong(this.cont.getNrLinhas('9')));
    p.append(this.separator + this.endOfRegister);
  }

  public HashSet getObservacoesLancFiscal() {
    return this.observacoesLancFiscal;
  }

  public void setObservacoesLancFiscal(HashSet observacoesLancFiscal) {
    this.observacoesLancFiscal = observacoesLancFiscal;
  }

  public HashSet getBens() {
    return this.bens;
  }

  public void setBens(HashSet bens) {
    this.bens = bens;
  }

  public HashSet getCentroCusto() {
    return this.centroCusto;
  }

  public void setCentroCusto(HashSet centroCusto) {
    this.centroCusto = centroCusto;
  }

  private void writterRegC400(PrintWriter p, RegC400 r) {
    p.append(this.separator + "C400");
    p.append(this.separator + r.getModeloDocFiscal());
    p.append(this.separator + r.getModeloECF());
    p.append(this.separator + r.getSerieECF());
    p.append(this.separator + r.getIdImpressora().toString());
    p.append(this.separator + this.endOfRegister);
    this.cont.soma1("C400");
  }

  /**
   * Each C405 is followed at once by its children, in the order C410, C420/C425, C460/C470, C490.
   * The file's hierarchy depends on that order.
   */
  private void writterRegC405(PrintWriter p, List<RegC405> reducoes) {
    for (Iterator iterator = reducoes.iterator(); iterator.hasNext(); ) {
      Object o = iterator.next();
      RegC405 r = (RegC405) o;
      p.append(this.separator + "C405");
      p.append(this.separator + this.form.formatDate(r.getDataMovimento()));
      p.append(this.separator + this.form.formatNumberLong(r.getContadorReinicio()));
      p.append(this.separator + this.form.formatNumberLong(r.getContadorCRZ()));
      p.append(this.separator + this.form.formatNumberLong(r.getUltimoCOO()));
      p.append(this.separator + this.form.formatNumber(r.getValorTotalGeral(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorVendaBruta(), 2));
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C405");
      writterRegC410(p, r.getPisCofins());
      writterRegC420(p, r.getTotalizadoresParciais());
      writterRegC460(p, r.getCuponsFiscais());
      writterRegC490(p, r.getLivrosFiscais());
    }
  }

  private void writterRegC410(PrintWriter p, RegC410 r) {
    if (r != null) {
      p.append(this.separator + "C410");
      if (r.getVrPis() != null) {
        p.append(this.separator + this.form.formatNumber(r.getVrPis(), 2));
      } else {
        // A missing PIS or COFINS value is written as a formatted zero, so the field is never left
        // empty.
        p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
      }
      if (r.getVrCofins() != null) {
        p.append(this.separator + this.form.formatNumber(r.getVrCofins(), 2));
      } else {
        p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
      }
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C410");
    }
  }

  private void writterRegC420(PrintWriter p, List<RegC420> totalizadores) {
    if (totalizadores != null) {
      for (Iterator iterator = totalizadores.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC420 r = (RegC420) o;
        p.append(this.separator + "C420");
        p.append(this.separator + r.getCodigoTotalizador());
        p.append(this.separator + this.form.formatNumber(r.getValor(), 2));
        // A null number or description leaves an empty field, so the field count stays fixed.
        if (r.getNrTotalizador() != null) {
          p.append(this.separator + r.getNrTotalizador());
        } else {
          p.append(this.separator);
        }
        if (r.getDescricao() != null) {
          p.append(this.separator + r.getDescricao());
        } else {
          p.append(this.separator);
        }
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("C420");
        if (r.getItens() != null) {
          writterRegC425(p, r.getItens());
        }
      }
    }
  }

  /**
   * Uses formatNumber without a decimals argument for the money fields, unlike the rest of the
   * file, which passes 2.
   */
  private void writterRegC425(PrintWriter p, List<RegC425> itens) {
    for (Iterator iterator = itens.iterator(); iterator.hasNext(); ) {
      Object o = iterator.next();
      RegC425 r = (RegC425) o;
      p.append(this.separator + "C425");
      p.append(this.separator + this.form.formatNumberLong(r.getIdProduto()));
      p.append(this.separator + this.form.formatNumber(r.getQuantidade(), 3));
      p.append(this.separator + this.form.formatStringClear(r.getUnidadeMedida()));
      p.append(this.separator + this.form.formatNumber(r.getValorTotal()));
      p.append(this.separator + this.form.formatNumber(r.getValorPis()));
      p.append(this.separator + this.form.formatNumber(r.getValorCofins()));
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C425");
    }
  }

  private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
    if (cupons != null) {
      for (Iterator iterator = cupons.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC460 c = (RegC460) o;
        p.append(this.separator + "C460");
        p.append(this.separator + c.getCodModDocFiscal());
        // A cancelado value of 0 writes situation "00" with the full data and its C470 items. Any
        // other value writes "02" with only the number and six empty fields, and writes no items.
        // A null cancelado throws.
        if (c.getCancelado().shortValue() == 0) {
          p.append(this.separator + "00");
          p.append(this.separator + c.getNumeroDoc().toString());
          p.append(this.separator + this.form.formatDate(c.getDataEmissao()));
          p.append(this.separator + this.form.formatNumber(c.getValorTotal(), 2));
          if (c.getValorPis() != null) {
            p.append(this.separator + this.form.formatNumber(c.getValorPis(), 2));
          } else {
            p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
          }
          if (c.getValorCofins() != null) {
            p.append(this.separator + this.form.formatNumber(c.getValorCofins(), 2));
          } else {
            p.append(this.separator + this.form.formatNumber(Double.valueOf(0.0D), 2));
          }
          // The document number is written only when it trims to 11 or 14 characters and is not
          // all zeros. A null, a wrong length or an all-zero value leaves the field empty. The
          // value that passes is written untrimmed.
          if ((c.getCpfCnpj() == null) || ((c.getCpfCnpj().trim().length() != 14) && (c.getCpfCnpj().trim().length() != 11))
            || ((c.getCpfCnpj().equals("00000000000")) || (c.getCpfCnpj().equals("00000000000000")))) {
            p.append(this.separator);
          } else {
            p.append(this.separator + c.getCpfCnpj());
          }

          if (c.getNomeCliente() != null) {
            // The customer name is cut to 60 characters.
            p.append(this.separator + this.form.formatString(c.getNomeCliente(), 60));
          } else {
            p.append(this.separator);
          }
          p.append(this.separator + this.endOfRegister);
          // The C470 items are written before the parent C460 is counted. The count does not
          // depend on this order.
          writterReg470(p, c.getItensCupom());
        } else {
          p.append(this.separator + "02");
          p.append(this.separator + c.getNumeroDoc().toString());
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator);
          p.append(this.separator + this.endOfRegister);
        }
        this.cont.soma1("C460");
      }
    }
  }

  private void writterReg470(PrintWriter p, List<RegC470> itens) {
    if (itens != null)
      for (Iterator iterator = itens.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC470 r = (RegC470) o;
        p.append(this.separator + "C470");
        p.append(this.separator + r.getCodItem().toString());
        p.append(this.separator + this.form.formatNumber(r.getQuantidade(), 3));
        // This field is always written empty.
        p.append(this.separator);
        p.append(this.separator + r.getUnidMedida());
        p.append(this.separator + this.form.formatNumber(r.getValorItem(), 2));
        p.append(this.separator + r.getIncidenciaIcms());
        p.append(this.separator + this.form.formatStringClear(r.getCfop()));
        // A null, zero or negative ICMS rate is written as a bare "0". PIS and COFINS instead
        // leave their fields empty in the same cases.
        if (r.getAliquotaIcms() != null) {
          if (r.getAliquotaIcms().doubleValue() > 0.0D) {
            p.append(this.separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
          } else {
            p.append(this.separator + "0");
          }
        }
        else {
          p.append(this.separator + "0");
        }
        if (r.getValorPis() != null) {
          if (r.getValorPis().doubleValue() > 0.0D)
            p.append(this.separator + this.form.formatNumber(r.getValorPis(), 2));
          else {
            p.append(this.separator);
          }
        }
        else
        {
          p.append(this.separator);
        }
        if (r.getValorCofins() != null) {
          if (r.getValorCofins().doubleValue() > 0.0D)
            p.append(this.separator + this.form.formatNumber(r.getValorCofins(), 2));
          else {
            p.append(this.separator);
          }
        }
        else
        {
          p.append(this.separator);
        }
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("C470");
      }
  }

  private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais)
  {
    if (livrosFiscais != null)
      for (Iterator iterator = livrosFiscais.iterator(); iterator.hasNext(); ) {
        Object o = iterator.next();
        RegC490 r = (RegC490)o;
        p.append(this.separator + "C490");
        p.append(this.separator + r.getIncidenciaIcms());
        p.append(this.separator + this.form.formatStringClear(r.getCfop()));
        // For these CST codes (030, 040, 041, 050 and 060 with prefixes 0, 1 and 2), the rate,
        // base and ICMS are forced to "0" and only the operation value is taken from r. A null
        // incidence throws.
        if ((r.getIncidenciaIcms().equals("030")) || (r.getIncidenciaIcms().equals("130")) || (r.getIncidenciaIcms().equals("230")) || (r.getIncidenciaIcms().equals("040")) || (r.getIncidenciaIcms().equals("140")) || (r.getIncidenciaIcms().equals("240")) || (r.getIncidenciaIcms().equals("041")) || (r.getIncidenciaIcms().equals("141")) || (r.getIncidenciaIcms().equals("241")) || (r.getIncidenciaIcms().equals("050")) || (r.getIncidenciaIcms().equals("150")) || (r.getIncidenciaIcms().equals("250")) || (r.getIncidenciaIcms().equals("060")) || (r.getIncidenciaIcms().equals("160")) || (r.getIncidenciaIcms().equals("260")))
        {
          p.append(this.separator + "0");
          p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
          p.append(this.separator + "0");
          p.append(this.separator + "0");
        } else {
          p.append(this.separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
          p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
          p.append(this.separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
          p.append(this.separator + this.form.formatNumber(r.getValorIcms(), 2));
        }
        // The last field is always written empty.
        p.append(this.separator);
        p.append(this.separator + this.endOfRegister);
        this.cont.soma1("C490");
      }
  }

  private void writterC190(PrintWriter p, List<RegC190> regC190)
  {
    for (Iterator iterator = regC190.iterator(); iterator.hasNext(); ) { Object o = iterator.next();
      RegC190 r = (RegC190)o;
      p.append(this.separator + "C190");
      p.append(this.separator + this.form.clearString(r.getIncidenciaIcms()));
      p.append(this.separator + this.form.clearString(r.getCfop()));
      p.append(this.separator + this.form.formatNumber(r.getAliquotaIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorOperacao(), 2));
      p.append(this.separator + this.form.formatNumber(r.getBcCalculoIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getBcCalculoIcmsSt(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorIcmsST(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorNaoTribIcms(), 2));
      p.append(this.separator + this.form.formatNumber(r.getValorIpi(), 2));
      // A null observation id leaves the field empty.
      if (r.getObservacoesLv() != null)
        p.append(this.separator + this.form.formatNumberLong(r.getObservacoesLv()));
      else {
        p.append(this.separator);
      }
      p.append(this.separator + this.endOfRegister);
      this.cont.soma1("C190");
    }
  }

  /**
   * This walks the C190 list again after writterC190, so each C195 and its C197 lines follow
   * together. Each observation is also added to observacoesLancFiscal. The set drops repeats only
   * if the object returned by getObsNotasC195 has equals and hashCode. A null getRegC195 list
   * throws here, while writterD195 checks for null.
   */
  private void writterC195(PrintWriter p, List<RegC190> regC190){
    for(Object o: regC190){
      RegC190 r = (RegC190) o;
      for(RegC195 aux: r.getRegC195()){
        p.append(separator+"C195");
        // The observation id is narrowed to int through intValue, so a value outside the int range
        // wraps.
        p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
        p.append(separator + aux.getTextoObs());
        p.append(separator + endOfRegister);
        cont.soma1("C195");
        observacoesLancFiscal.add(getObsNotasC195(aux));
        writterC197(p, aux.getAjustesLvFiscal());
      }
    }
  }
  
  private void writterC197(PrintWriter p, List<RegC197> outras){
    for(Object o: outras){
      RegC197 r = (RegC197) o;
      p.append(separator+"C197");
      p.append(separator+r.getCodTipoAjusteApIcms());
      p.append(separator+r.getDescricaoComp());
      // A null product id leaves the field empty.
      if(r.getIdProduto()!=null)
      p.append(separator+form.clearString(r.getIdProduto().toString()));
      else{
        p.append(separator);
      }
      p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
      p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getVlrOutros(),2));      
      p.append(separator+endOfRegister);
      cont.soma1("C197");      
    }
  }

  private void writterD195(PrintWriter p, List<RegD190> regD190) {
    for (Object o : regD190) {
      RegD190 r = (RegD190) o;
      // A D190 with no D195 list is skipped. D195 observations are not added to
      // observacoesLancFiscal, unlike C195.
      if (r.getRegD195() != null) {
        for (RegD195 aux : r.getRegD195()) {
          p.append(separator+"D195");
          p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
          p.append(separator + aux.getTextoObs());
          p.append(separator + endOfRegister);
          cont.soma1("D195");
          writterD197(p, aux.getAjustesLvFiscal());
        }
      } 
    }
  }
  
  private void writterD197(PrintWriter p, List<RegD197> outras){
    for(Object o: outras){
      RegD197 r = (RegD197) o;
      p.append(separator+"D197");
      p.append(separator+r.getCodTipoAjusteApIcms());
      p.append(separator+r.getDescricaoComp());
      if(r.getIdProduto()!=null)
      p.append(separator+form.clearString(r.getIdProduto().toString()));
      else{
        p.append(separator);
      }
      p.append(separator+form.formatNumber(r.getVlrBCIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getAliquotaIcms(),2));
      p.append(separator+form.formatNumber(r.getVlrIcmsIcmsST(),2));
      p.append(separator+form.formatNumber(r.getVlrOutros(),2));      
      p.append(separator+endOfRegister);
      cont.soma1("D197");      
    }
  }

}
