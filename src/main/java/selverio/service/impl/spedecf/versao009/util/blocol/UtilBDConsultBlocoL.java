/*
 * Builds the block L model from a SpedEcf record and the block K periods built before it. Period
 * registers L030 come first: one annual row plus monthly rows, or up to four quarterly rows
 * trimmed by the obligation start date. The L100 balances are then copied from the matching K030
 * period's K155 balances. The L200/L210 cost composition entries are added last. The L100 and L200
 * steps read the L030 list, so they must run after it is filled. Account plan data for L100 comes
 * from a lookup through CoreUtilityFactory.
 */
package selverio.service.impl.spedecf.versao009.util.blocol;

import selverio.model.vo.PlanoContaSped;
import selverio.model.vo.SecfInfComposicaoCustosLucroReal;
import selverio.model.vo.SpedEcf;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import selverio.service.impl.spedecf.versao009.SpedEcfFormat009;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK030;
import selverio.service.impl.spedecf.versao012.model.blocok.RegK155;
import selverio.service.impl.spedecf.versao012.model.blocol.BlocoL;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL030;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL100;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL200;
import selverio.service.impl.spedecf.versao012.model.blocol.RegL210;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;

/**
 * Each public call builds a new BlocoL. The only shared state is the formatter.
 */
public class UtilBDConsultBlocoL {

        SpedEcfFormat009 form = new SpedEcfFormat009();

        /**
         * Returns a filled BlocoL. tipoApuracao 0 takes the annual path; any other value takes the
         * quarterly path. vo must carry every date the chosen path reads.
         */
        public BlocoL gerarBlocoL030(SpedEcf vo, List<RegK030> registrosK030) {
                BlocoL blocoL = new BlocoL();
                // Gerar RegL030
                if (vo.getTipoApuracao().equals((short) 0)) {
                        // The year for the month-end dates is taken from the final date. Every
                        // monthly row starts at the record's initial date, so it covers the span
                        // from there to the end of month n.
                        Integer ano = DateUtil.yearFromDate(vo.getDataFinal());
                        blocoL.getRegistrosL030().add(getRegL030AnualPadrao(vo.getDataInicial(), vo.getDataFinal()));
                        // A detailed indicator string takes precedence over the single-digit
                        // estimate indicator.
                        if (ToolMethods.isStrWithData(vo.getIndicadorFormaApuracaoEstimativaDetalhado())) {
                                String indicador = vo.getIndicadorFormaApuracaoEstimativaDetalhado().trim();
                                int cont = 0;
                                // Reads one character per month, stopping at the end of the
                                // trimmed indicator. Only 'B' at position n
                                // adds month n+1.
                                do {
                                        String aux = indicador.substring(cont, cont + 1);
                                        if (aux.equalsIgnoreCase("B"))
                                                blocoL.getRegistrosL030().add(getRegL030Anual(cont + 1, ano, vo.getDataInicial()));
                                } while (++cont < 12 && cont < indicador.length());
                        } else {
                                // With no detailed string, all twelve monthly rows are added only
                                // when the indicator equals 2. Any other value leaves only the A00
                                // row. A null indicator throws.
                                Short indFormaApuracaoEstimativa = vo.getIndicadorFormaApuracaoEstimativa();
                                for (int i = 0; i < 12; i++) {
                                        if (indFormaApuracaoEstimativa.equals(Short.valueOf("2")))
                                                blocoL.getRegistrosL030().add(getRegL030Anual(i + 1, ano, vo.getDataInicial()));
                                }
                        }
                } else {
                        // Period start code "0" or a missing obligation date keeps all four full
                        // quarters.
                        if (vo.getIndicadorInicioPeriodo().getCodigo().equals("0") || vo.getDataInicialObrigatoriedade() == null) {
                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial1(), vo.getDataFinal1(), "T01"));
                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                        } else {
                                // Otherwise the chain looks for the quarter that contains the
                                // obligation date. That quarter starts at the obligation date and
                                // only the quarters after it follow. If the date lies in Q2, for
                                // example, T02 runs from the obligation date to dataFinal2, then
                                // T03 and T04 follow unchanged. If no quarter contains the date,
                                // no L030 row is added.
                                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial1(), vo.getDataFinal1())) {
                                        blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal1(), "T01"));
                                        blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial2(), vo.getDataFinal2(), "T02"));
                                        blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                                        blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                                } else{
                                        if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial2(), vo.getDataFinal2())) {
                                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal2(), "T02"));
                                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial3(), vo.getDataFinal3(), "T03"));
                                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                                        } else{
                                                if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial3(), vo.getDataFinal3())) {
                                                        blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal3(), "T03"));
                                                        blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicial4(), vo.getDataFinal4(), "T04"));
                                                } else{
                                                        if (verificarDataObrigacao(vo.getDataInicialObrigatoriedade(), vo.getDataInicial4(), vo.getDataFinal4())) {
                                                                blocoL.getRegistrosL030().add(getRegL030Trimestral(vo.getDataInicialObrigatoriedade(), vo.getDataFinal4(), "T04"));
                                                        }
                                                }
                                        }
                                }
                        }
                }
                //Gerar RegL100
                gerarBlocoL100(blocoL.getRegistrosL030(), registrosK030);
                //Gerar RegL200
                gerarBlocoL200(blocoL.getRegistrosL030(),vo.getRegistrosL210(),vo.getTipoApuracao(),vo);				
                return blocoL;
        }
        
        
        /**
         * The A00 row spans the whole declaration range as given.
         */
        private RegL030 getRegL030AnualPadrao(Date dataInicial, Date dataFinal) {
                RegL030 r = new RegL030();
                r.setDataInicial(dataInicial);
                r.setDataFinal(dataFinal);
                r.setPeriodoApuracao("A00");
                return r;
        }        

        /**
         * Month 3 passes "03" with width 2 and gives code A03. Month 11 passes "11" as it is.
         */
        private RegL030 getRegL030Anual(Integer mes, Integer ano, Date dataInicial) {
                RegL030 r = new RegL030();
                r.setDataInicial(dataInicial);
                r.setDataFinal(getDataFim(ano, mes));
                if (mes < 10) {
                        r.setPeriodoApuracao("A" + form.formatString("0" + mes, 2));
                } else {
                        r.setPeriodoApuracao("A" + form.formatString(String.valueOf(mes), 2));
                }
                return r;
        }

        private RegL030 getRegL030Trimestral(Date dataInicial, Date dataFinal,String periodoApuracao) {
                RegL030 r = new RegL030();
                r.setDataInicial(dataInicial);
                r.setDataFinal(dataFinal);
                r.setPeriodoApuracao(periodoApuracao);
                return r;
        }

        /**
         * Uses the Calendar field numbers for YEAR, MONTH and DAY_OF_MONTH, with MONTH counted
         * from zero.
         */
        private Date getDataIn(Integer ano, Integer mes) {
                GregorianCalendar g = new GregorianCalendar();
                g.set(1, ano);
                if (mes == null)
                        mes = 1;
                g.set(2, mes - 1);
                g.set(5, 1);
                return g.getTime();
        }

        /**
         * Picks the last day of the month from a fixed table, with leap-year handling for
         * February. It then builds a day/month/year string and passes it to DateUtil.strToDate. A
         * null month means December. For month 2 in a leap year the string is "29/02/" followed by
         * the year.
         */
        private Date getDataFim(Integer ano, Integer mes) {
                if (mes == null)
                        mes = 12;
                int day = 0;
                switch (mes) {
                case 1:
                        day = 31;
                        break;
                case 2:
                        // isLeapYear uses only its argument, so a new calendar instance is enough
                        // here.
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
                String mesCorreto;
                // Months below 10 get a leading zero so the month always has two digits.
                if (mes < 10)
                        mesCorreto = "0" + mes;
                else
                        mesCorreto = mes.toString();
                return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
        }

        /**
         * L030 and K030 rows are paired by period code, ignoring case. Each match replaces the
         * L030's L100 list, so if several K030 rows share a code, the last one wins. An L030 with
         * no match keeps whatever list it had.
         */
        private void gerarBlocoL100(List<RegL030> registrosL030, List<RegK030> registrosK030) {
                for (RegL030 l : registrosL030) {
                        for (RegK030 k : registrosK030) {
                                if (l.getPeriodoApuracao().equalsIgnoreCase(k.getPeriodoApuracao())) {
                                        l.setRegistrosL100(getRegistrosL100(k.getRegistrosK155(), l.getDataInicial(), l.getDataFinal()));
                                }
                        }
                }
        }
        
        /**
         * Each K155 account is mapped to its SPED account plan entry valid between the two dates.
         * Accounts with no entry are dropped. A null K155 list gives an empty list.
         */
        private List<RegL100> getRegistrosL100(List<RegK155> registrosK155, Date dataInicial, Date dataFinal) {
                List<RegL100> registrosL100 = new ArrayList<RegL100>();
                if (registrosK155 != null) {
                        for (RegK155 k : registrosK155) {
                                PlanoContaSped planoSped = CoreUtilityFactory.getUtilityPlanoConta().findPlanoContaSpedPorPlanoContaAndData(k.getPlanoConta(), dataInicial, dataFinal);
                                if (planoSped != null) {
                                        RegL100 r = new RegL100();
                                        r.setCodigo(planoSped.getCodigo());
                                        r.setDescricao(planoSped.getDescricao());
                                        r.setTipo(getSinteticoAnalitico( planoSped.getMarca()));
                                        r.setSaldoInicial(k.getSaldoInicial());
                                        r.setIndicadorSaldoInicial(k.getIndSaldoInicial());
                                        r.setSaldoFinal(k.getSaldoFinal());
                                        r.setIndicadorSaldoFinal(k.getIndSaldoFinal());
                                        r.setValorDebitos(k.getValorDebito());
                                        r.setValorCreditos(k.getValorCredito());
                                        registrosL100.add(r);
                                }
                        }
                }
                return registrosL100;
        }

        /**
         * Mark 0 means synthetic ("S"). Every other value means analytic ("A"). A null mark
         * throws.
         */
        private String getSinteticoAnalitico(Short marca) {
                if (marca.equals(Short.valueOf("0")))
                        return "S";
                else
                        return "A";

        }				
        /**
         * Runs only for qualification code "01", or for annual calculation with estimate indicator
         * 2. Every L030 then gets exactly one L200 with code "1". L210 entries are attached by
         * period code.
         */
        private void gerarBlocoL200(List<RegL030> registrosL030, List<SecfInfComposicaoCustosLucroReal> registrosL210,Short tipoApuracao,SpedEcf vo) {
				
				if( vo.getQualificaoPessoaJuridica().getCodigo().equals("01") || (vo.getTipoApuracao()==0 && vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2")))){
					for (RegL030 l : registrosL030) {						
						RegL200 r = new RegL200();
						r.setCodigo("1");						
						l.getRegistrosL200().add(r);	
							for(SecfInfComposicaoCustosLucroReal s : registrosL210){
								// The month of each entry only matters in the quarterly path. A
								// null month there attaches the entry nowhere.
								Integer mes = DateUtil.getMonthFromDate(s.getPeriodo());
								if(tipoApuracao.equals((short) 0)){
									// For annual calculation every entry goes under A00, whatever
									// its month. Monthly rows get an L200 with no L210.
									if(l.getPeriodoApuracao().equals("A00")){
										r.getRegistrosL210().add(getRegistroL210(s));
									}
									}
								else{
									// Months 1-3 go to T01, 4-6 to T02, 7-9 to T03 and 10-12 to
									// T04. continue skips the remaining tests once one matches. An
									// entry for a quarter that was trimmed away is not attached
									// anywhere.
									if(mes!= null && (mes==1 || mes==2 || mes==3) && l.getPeriodoApuracao().equals("T01")){
										r.getRegistrosL210().add(getRegistroL210(s));
										continue;
									}
									if(mes!= null && (mes==4 || mes==5 || mes==6) && l.getPeriodoApuracao().equals("T02")){
										r.getRegistrosL210().add(getRegistroL210(s));
										continue;
									}
									if(mes!= null && (mes==7 || mes==8 || mes==9) && l.getPeriodoApuracao().equals("T03")){
										r.getRegistrosL210().add(getRegistroL210(s));
										continue;
									}
									if(mes!= null && (mes==10 || mes==11 || mes==12) && l.getPeriodoApuracao().equals("T04")){
										r.getRegistrosL210().add(getRegistroL210(s));
										continue;
									}	
								}
								}								
						}
					}
				}
		
		/**
		 * Copies the code and description of the entry's dynamic table row, plus its value.
		 */
		private RegL210 getRegistroL210(SecfInfComposicaoCustosLucroReal s){
				RegL210 rr = new RegL210();
				rr.setCodigo(s.getTabelaDinamica().getCodigo());
				rr.setDescricao(s.getTabelaDinamica().getDescricao());
				rr.setValor(s.getValor());
				return rr;
		}		

        /**
         * True when dataInicial <= dataInicialObrigatoriedade <= dataFinal, with both ends
         * included. A date equal to the quarter's first or last day counts as inside. A null
         * obligation date throws.
         */
        private boolean verificarDataObrigacao(Date dataInicialObrigatoriedade,
				Date dataInicial, Date dataFinal) {
			    if((dataInicialObrigatoriedade.equals(dataInicial)) || (dataInicialObrigatoriedade.after(dataInicial)))
					if((dataInicialObrigatoriedade.equals(dataFinal)) || (dataInicialObrigatoriedade.before(dataFinal))){
						return true;
					}					
			    return false;
		}
}
