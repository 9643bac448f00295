/*
 * Builds block N of the ECF file from an SpedEcf value object: first a list of RegN030 period
 * records, then the N500, N620, N630, N650, N660 and N670 child records hung under them. The
 * periods come from the apuração type. Type 0 gives an annual "A00" record, plus "A01" to "A12"
 * records when the estimation indicator is 2. Any other type gives quarterly "T01" to "T04"
 * records, possibly starting at the obligation start date. Each gerarBlocoNxxx pass then walks
 * every period against every source row and copies a matching row into that period by comparing
 * the row's month with the period code. The periods must therefore exist before any child pass
 * runs.
 */
package selverio.service.impl.spedecf.versao004.util.blocon;

import selverio.model.vo.SecfBaseCalculoCsllLucroReal;
import selverio.model.vo.SecfBaseCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoCsllLucroReal;
import selverio.model.vo.SecfCalculoIrpjLucroReal;
import selverio.model.vo.SecfCalculoMensalCsllEstimativaLucroReal;
import selverio.model.vo.SecfCalculoMensalIprjEstimativaLucroReal;
import selverio.model.vo.SpedEcf;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao004.SpedEcfFormat004;
import selverio.service.impl.spedecf.versao004.model.blocon.BlocoN;
import selverio.service.impl.spedecf.versao004.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;
import selverio.tools.DateUtil;

/**
 * Stateless apart from the formatter, so one instance can build several blocks; each call to
 * gerarBlocoN returns a new BlocoN.
 */
public class UtilBDConsultBlocoN {

   /**
    * Only used to pad the month number in the monthly "Ann" period codes.
    */
   SpedEcfFormat004 form = new SpedEcfFormat004();

   /**
    * Returns the filled block; the N030 list is built first and then handed to each child pass,
    * which adds to the lists held by those same RegN030 objects.
    */
   public BlocoN gerarBlocoN(SpedEcf vo) {

      BlocoN blocoN = new BlocoN();
      // Tipo 0 is the annual branch; every child pass below tests the same value to choose between
      // "Ann" and "Tnn" matching.
      if (vo.getTipoApuracao().equals((short) 0)) {
         // The year for the monthly end dates comes from the final date, so monthly records end in
         // the year of dataFinal.
         Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
         // The "A00" record always comes first and spans the whole declared period.
         blocoN.getRegistrosN030().add(getRegN030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
         Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
         // Runs twelve times with i from 0 to 11, giving months 1 to 12; when the indicator is not
         // 2 no monthly record is added and the list holds only "A00".
         for (int i = 0; i < 12; i++) {
            if (indFormaApuracaoEstimativa.equals(Short.valueOf("2"))) {
               // Each monthly record starts at the period's initial date and ends at the month's
               // last day, so the spans grow cumulatively; for example i = 2 gives mes 3, code
               // "A03", ending on the last day of March.
               blocoN.getRegistrosN030().add(getRegN030Anual((i + 1), ano, vo.getDataInicial()));
            }
         }
      } else {
         // When the start-period code is "0" or no obligation start date is set, all four quarters
         // keep their own start and end dates.
         if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
            blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
         } else {
            // The first quarter whose range holds the obligation start date (ends included) opens
            // at that date, the later quarters are added whole and the earlier ones are left out.
            if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
               // The obligation date falls in the second quarter, so there is no T01 record and
               // T02 is shortened to start at that date.
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
            } else if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
               // Last chance: if the obligation date lies in none of the four ranges, no N030
               // record is added and every child pass below finds nothing to attach to.
               blocoN.getRegistrosN030().add(getRegN030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
            }
         }
      }
      // These passes must follow the N030 construction; a period missing from the list makes rows
      // for its months disappear without any error.
      gerarBlocoN500(blocoN.getRegistrosN030(), vo.getRegistrosN500(), vo.getTipoApuracao());
      gerarBlocoN620(blocoN.getRegistrosN030(), vo.getRegistrosN620(), vo.getTipoApuracao());
      gerarBlocoN630(blocoN.getRegistrosN030(), vo.getRegistrosN630(), vo.getTipoApuracao());
      gerarBlocoN650(blocoN.getRegistrosN030(), vo.getRegistrosN650(), vo.getTipoApuracao());
      gerarBlocoN660(blocoN.getRegistrosN030(), vo.getRegistrosN660(), vo.getTipoApuracao());
      gerarBlocoN670(blocoN.getRegistrosN030(), vo.getRegistrosN670(), vo.getTipoApuracao());

      return blocoN;

   }

   /**
    * Whole-period record coded "A00", used by the annual N500, N630, N650 and N670 passes.
    */
   private RegN030 getRegN030AnualPadrao(Date dataInicial, Date dataFinal) {
      RegN030 r = new RegN030();
      r.setDataInicial(dataInicial);
      r.setDataFinal(dataFinal);
      r.setPeriodoApuracao("A00");
      return r;
   }

   /**
    * Monthly record for month mes (1 to 12) of the given year; the start date is passed through
    * unchanged and the end is the month's last day from getDataFim.
    */
   private RegN030 getRegN030Anual(Integer mes, Integer ano, Date dataInicial) {
      RegN030 r = new RegN030();
      r.setDataInicial(dataInicial);
      r.setDataFinal(getDataFim(ano, mes));
      // A single-digit month gets a leading zero before padding to width 2, so 3 yields "A03" and
      // 11 yields "A11".
      if (mes < 10) {
         r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
      } else {
         r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
      }
      return r;
   }

   /**
    * Quarterly record with the code passed by the caller ("T01" to "T04"); the children are later
    * matched on this exact string.
    */
   private RegN030 getRegN030Trimestral(Date dataInicial, Date dataFinal, String periodoApuracao) {
      RegN030 r = new RegN030();
      r.setDataInicial(dataInicial);
      r.setDataFinal(dataFinal);
      r.setPeriodoApuracao(periodoApuracao);
      return r;
   }

   /**
    * First day of the given month and year; the time-of-day fields keep the current clock time
    * from the new calendar.
    */
   private Date getDataIn(Integer ano, Integer mes) {
      GregorianCalendar g = new GregorianCalendar();
      g.set(GregorianCalendar.YEAR, ano);
      // A null month defaults to January.
      if (mes == null) {
         mes = 1;
      }
      // Calendar months start at 0, so mes 1 becomes 0.
      g.set(GregorianCalendar.MONTH, mes - 1);
      g.set(GregorianCalendar.DAY_OF_MONTH, 1);
      return g.getTime();
   }

   /**
    * Last day of the month as a Date, made by building a day/month/year string and parsing it with
    * DateUtil.strToDate.
    */
   private Date getDataFim(Integer ano, Integer mes) {
      // A null month defaults to December, so the result is the year's last day.
      if (mes == null) {
         mes = 12;
      }
      // Stays 0 for any mes outside 1 to 12, since no case of the switch matches.
      int day = 0;
      switch (mes) {
      case 1:
         day = 31;
         break;
      case 2:
         // February uses the calendar's leap-year rule for the given year: 29 days in a leap year,
         // 28 otherwise.
         if (new GregorianCalendar().isLeapYear(ano)) {
            day = 29;
         } else {
            day = 28;
         }
         break;

      case 3:
         day = 31;
         break;

      case 4:
         day = 30;
         break;

      case 5:
         day = 31;
         break;

      case 6:
         day = 30;
         break;

      case 7:
         day = 31;
         break;

      case 8:
         day = 31;
         break;

      case 9:
         day = 30;
         break;

      case 10:
         day = 31;
         break;

      case 11:
         day = 30;
         break;

      case 12:
         day = 31;
         break;
      }

      // Month is zero-padded to two digits; for example mes 4 gives day 30 and the string "30/04/"
      // followed by the year.
      String mesCorreto;
      if (mes < 10) {
         mesCorreto = "0" + mes;
      } else {
         mesCorreto = mes.toString();
      }
      return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);

   }

   /**
    * Fills each period's N500 list from the IRPJ base rows; the loop is periods times rows, and
    * each match adds a new RegN500 copy.
    */
   private void gerarBlocoN500(List<RegN030> registrosN030, List<SecfBaseCalculoIrpjLucroReal> registrosN500, Short tipoApuracao) {
      for (RegN030 r : registrosN030) {
         for (SecfBaseCalculoIrpjLucroReal s : registrosN500) {
            // A row with no periodo keeps mes null, so in the annual branch it can only reach
            // "A00" via tipo 0, and in the quarterly branch it is dropped.
            Integer mes = null;
            if (s.getPeriodo() != null) {
               mes = DateUtil.getMonthFromDate(s.getPeriodo());
            }
            if (tipoApuracao.equals((short) 0)) {
               // Tipo 0 rows go only to "A00", whatever their month; all other tipos go to the
               // monthly record whose code matches the month, e.g. a February row to "A02".
               if (s.getTipo().equals((short) 0)) {
                  if (r.getPeriodoApuracao().equals("A00")) {
                     r.getRegistrosN500().add(getRegistroN500(s));
                  }
               } else if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                  // If the monthly records were not created (indicator not 2), no "Ann" period
                  // exists and the non-tipo-0 rows are dropped.
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               }
            } else {
               // Quarterly grouping ignores tipo: months 1–3 go to T01, 4–6 to T02, 7–9 to T03,
               // 10–12 to T04, so a May row lands in T02.
               if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))) {
                  r.getRegistrosN500().add(getRegistroN500(s));
               }
            }
         }
      }

   }

   /**
    * Copies the dynamic table's code and description and the row's value into a new N500 record.
    */
   private RegN500 getRegistroN500(SecfBaseCalculoIrpjLucroReal s) {
      RegN500 rr = new RegN500();
      rr.setCodigo(s.getTabelaDinamica().getCodigo());
      rr.setDescricao(s.getTabelaDinamica().getDescricao());
      rr.setValor(s.getValor());
      return rr;
   }

   /**
    * Fills N620 from the monthly IRPJ estimation rows; unlike N500 there is no tipo test and
    * nothing ever goes to "A00".
    */
   private void gerarBlocoN620(List<RegN030> registrosN030, List<SecfCalculoMensalIprjEstimativaLucroReal> registrosN620, Short tipoApuracao) {
      for (RegN030 r : registrosN030) {
         for (SecfCalculoMensalIprjEstimativaLucroReal s : registrosN620) {
            // The periodo is passed to getMonthFromDate without a null check here.
            Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
            // Annual branch: a row only lands in the "Ann" record for its own month, so without
            // the monthly records the N620 lists stay empty.
            if (tipoApuracao.equals((short) 0)) {
               if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               }
            } else {
               // Quarterly branch: the same three-months-per-quarter grouping as in N500.
               if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))) {
                  r.getRegistrosN620().add(getRegistroN620(s));
               }
            }
         }
      }
   }

   /**
    * Copies code, description and value into a new N620 record.
    */
   private RegN620 getRegistroN620(SecfCalculoMensalIprjEstimativaLucroReal s) {
      RegN620 rr = new RegN620();
      rr.setCodigo(s.getTabelaDinamica().getCodigo());
      rr.setDescricao(s.getTabelaDinamica().getDescricao());
      rr.setValor(s.getValor());
      return rr;
   }

   /**
    * Fills N630 from the IRPJ calculation rows: every row goes to "A00" in annual mode, and by
    * quarter otherwise.
    */
   private void gerarBlocoN630(List<RegN030> registrosN030, List<SecfCalculoIrpjLucroReal> registrosN630, Short tipoApuracao) {
      for (RegN030 r : registrosN030) {
         for (SecfCalculoIrpjLucroReal s : registrosN630) {
            Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
            // In annual mode the month is computed but not used; every row is attached to "A00"
            // regardless of its period.
            if (tipoApuracao.equals((short) 0)) {
               if (r.getPeriodoApuracao().equals("A00")) {
                  r.getRegistrosN630().add(getRegistroN630(s));
               }
            } else {
               // For example, an August row lands in T03; if T03 was not created because the
               // obligation started later, the row is dropped.
               if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                  r.getRegistrosN630().add(getRegistroN630(s));
               } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))) {
                  r.getRegistrosN630().add(getRegistroN630(s));
               } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))) {
                  r.getRegistrosN630().add(getRegistroN630(s));
               } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))) {
                  r.getRegistrosN630().add(getRegistroN630(s));
               }
            }
         }
      }
   }

   /**
    * Copies code, description and value into a new N630 record.
    */
   private RegN630 getRegistroN630(SecfCalculoIrpjLucroReal s) {
      RegN630 rr = new RegN630();
      rr.setCodigo(s.getTabelaDinamica().getCodigo());
      rr.setDescricao(s.getTabelaDinamica().getDescricao());
      rr.setValor(s.getValor());
      return rr;
   }

   /**
    * Same matching as the N500 pass, applied to the CSLL base rows: tipo 0 rows to "A00" and other
    * rows by month in annual mode, by quarter otherwise.
    */
   private void gerarBlocoN650(List<RegN030> registrosN030, List<SecfBaseCalculoCsllLucroReal> registrosN650, Short tipoApuracao) {
      for (RegN030 r : registrosN030) {
         for (SecfBaseCalculoCsllLucroReal s : registrosN650) {
            Integer mes = null;
            if (s.getPeriodo() != null) {
               mes = DateUtil.getMonthFromDate(s.getPeriodo());
            }
            if (tipoApuracao.equals((short) 0)) {
               // Tipo is only tested in annual mode; in quarterly mode the tipo 0 rows are grouped
               // by month like the others.
               if (s.getTipo().equals((short) 0)) {
                  if (r.getPeriodoApuracao().equals("A00")) {
                     r.getRegistrosN650().add(getRegistroN650(s));
                  }
               } else if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               }
            } else {
               // A row whose month matches a quarter that is not in the N030 list, e.g. T01 when
               // the obligation began in T02, is not attached anywhere.
               if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))) {
                  r.getRegistrosN650().add(getRegistroN650(s));
               }
            }
         }
      }

   }

   /**
    * Copies code, description and value into a new N650 record.
    */
   private RegN650 getRegistroN650(SecfBaseCalculoCsllLucroReal s) {
      RegN650 rr = new RegN650();
      rr.setCodigo(s.getTabelaDinamica().getCodigo());
      rr.setDescricao(s.getTabelaDinamica().getDescricao());
      rr.setValor(s.getValor());
      return rr;
   }

   /**
    * Same matching as the N620 pass for the monthly CSLL estimation rows: monthly codes only in
    * annual mode, quarters otherwise.
    */
   private void gerarBlocoN660(List<RegN030> registrosN030, List<SecfCalculoMensalCsllEstimativaLucroReal> registrosN660, Short tipoApuracao) {
      for (RegN030 r : registrosN030) {
         for (SecfCalculoMensalCsllEstimativaLucroReal s : registrosN660) {
            Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
            if (tipoApuracao.equals((short) 0)) {
               // A row whose month is 1 joins only the "A01" record; the "A00" record never
               // receives N660 rows.
               if ((mes != null) && (mes == 1) && (r.getPeriodoApuracao().equals("A01"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 2) && (r.getPeriodoApuracao().equals("A02"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 3) && (r.getPeriodoApuracao().equals("A03"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 4) && (r.getPeriodoApuracao().equals("A04"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 5) && (r.getPeriodoApuracao().equals("A05"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 6) && (r.getPeriodoApuracao().equals("A06"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 7) && (r.getPeriodoApuracao().equals("A07"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 8) && (r.getPeriodoApuracao().equals("A08"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 9) && (r.getPeriodoApuracao().equals("A09"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 10) && (r.getPeriodoApuracao().equals("A10"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 11) && (r.getPeriodoApuracao().equals("A11"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 12) && (r.getPeriodoApuracao().equals("A12"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               }
            } else {
               // Quarterly grouping: a December row, for example, goes to T04.
               if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))) {
                  r.getRegistrosN660().add(getRegistroN660(s));
               }
            }
         }
      }
   }

   /**
    * Copies code, description and value into a new N660 record.
    */
   private RegN660 getRegistroN660(SecfCalculoMensalCsllEstimativaLucroReal s) {
      RegN660 rr = new RegN660();
      rr.setCodigo(s.getTabelaDinamica().getCodigo());
      rr.setDescricao(s.getTabelaDinamica().getDescricao());
      rr.setValor(s.getValor());
      return rr;
   }

   /**
    * Same matching as the N630 pass for the CSLL calculation rows.
    */
   private void gerarBlocoN670(List<RegN030> registrosN030, List<SecfCalculoCsllLucroReal> registrosN670, Short tipoApuracao) {
      for (RegN030 r : registrosN030) {
         for (SecfCalculoCsllLucroReal s : registrosN670) {
            Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
            // Annual mode puts every row under "A00"; the computed month only matters in the
            // quarterly branch.
            if (tipoApuracao.equals((short) 0)) {
               if (r.getPeriodoApuracao().equals("A00")) {
                  r.getRegistrosN670().add(getRegistroN670(s));
               }
            } else {
               // Each row matches at most one quarter code, so it is copied once per matching
               // period record.
               if ((mes != null) && (mes == 1 || mes == 2 || mes == 3) && (r.getPeriodoApuracao().equals("T01"))) {
                  r.getRegistrosN670().add(getRegistroN670(s));
               } else if ((mes != null) && (mes == 4 || mes == 5 || mes == 6) && (r.getPeriodoApuracao().equals("T02"))) {
                  r.getRegistrosN670().add(getRegistroN670(s));
               } else if ((mes != null) && (mes == 7 || mes == 8 || mes == 9) && (r.getPeriodoApuracao().equals("T03"))) {
                  r.getRegistrosN670().add(getRegistroN670(s));
               } else if ((mes != null) && (mes == 10 || mes == 11 || mes == 12) && (r.getPeriodoApuracao().equals("T04"))) {
                  r.getRegistrosN670().add(getRegistroN670(s));
               }
            }
         }
      }
   }

   /**
    * Copies code, description and value into a new N670 record.
    */
   private RegN670 getRegistroN670(SecfCalculoCsllLucroReal s) {
      RegN670 rr = new RegN670();
      rr.setCodigo(s.getTabelaDinamica().getCodigo());
      rr.setDescricao(s.getTabelaDinamica().getDescricao());
      rr.setValor(s.getValor());
      return rr;
   }

   /**
    * True when the obligation start date lies within the range, both ends included; Date.equals
    * and before/after compare full millisecond instants, so a time of day on either date can move
    * the result.
    */
   private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade, Date dataInicial, Date dataFinal) {
      // For example, an obligation date equal to a quarter's first day passes the first test
      // through equals, and one equal to its last day passes the second test the same way.
      if (((dataInicialObrigatoriedade.equals(dataInicial) || dataInicialObrigatoriedade.after(dataInicial))) &&
         (dataInicialObrigatoriedade.equals(dataFinal) || dataInicialObrigatoriedade.before(dataFinal))) {
         return true;
      }
      return false;
   }

}
