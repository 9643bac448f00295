/*
 * Writes a SPED accounting text file. The file is made of pipe-delimited lines, each ending in a
 * pipe and CRLF, grouped into blocks 0, I, J, optionally K, and the closing block 9.
 * gerarArquivoSped first loads every register list through the cons query object and enriches
 * those lists: I155 balances per month, I157 previous-plan links, and the J-block statements
 * together with the I052 aglutination codes they add to the chart of accounts. It then calls
 * contarRegistros, then writes the blocks in order through the createRegister methods. Counting
 * must come before any writing, because the block closings, the 9900 summary and the file total in
 * I030, J900 and 9999 are read from the shared counter map it fills. Each count mirrors the
 * condition and loop of its writer, and the map is never cleared, so keys put by an earlier call
 * on the same instance stay in it.
 */
package selverio.service.impl.spedcontabil.ano2021;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SpedContabil;
import selverio.model.vo.SpedContabilDRE;
import selverio.model.vo.SpedContabilDRELinhas;
import selverio.model.vo.SpedContabilTipoDoc;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
import com.touchcomp.basementortools.model.string.StringToken;
import com.touchcomp.basementortools.tools.date.ToolDate;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedcontabil.comum.model.RegI050;
import selverio.service.impl.spedcontabil.comum.model.RegI051;
import selverio.service.impl.spedcontabil.comum.model.RegI052;
import selverio.service.impl.spedcontabil.comum.model.RegI150;
import selverio.service.impl.spedcontabil.comum.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI157;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.comum.model.RegI250;
import selverio.service.impl.spedcontabil.comum.model.RegI350;
import selverio.service.impl.spedcontabil.comum.model.RegI355;
import selverio.service.impl.spedcontabil.comum.model.RegJ005;
import selverio.service.impl.spedcontabil.comum.model.RegJ100;
import selverio.service.impl.spedcontabil.comum.model.RegJ150;
import selverio.service.impl.spedcontabil.comum.model.RegJ210;
import selverio.service.impl.spedcontabil.comum.model.RegJ215;
import selverio.service.impl.spedcontabil.comum.model.RegJ800;
import selverio.service.impl.spedcontabil.comum.model.RegJ801;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

public class SpedContabilWritter2021 {

	private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";
	/**
	 * Register type code mapped to its number of lines, stored as a Long. The insertion order set
	 * by contarRegistros becomes the order of the 9900 lines, and getCounter sums this map by code
	 * prefix to get block and file totals.
	 */
	LinkedHashMap counter;
	/**
	 * Shared formatter for every monetary field. It always gives exactly two decimals, and its
	 * grouping and decimal symbols come from the Brazilian locale.
	 */
	NumberFormat nf;
	/**
	 * Source of every queried register list; the constructor assigns a new instance again.
	 */
	SpedContabilBDConsult2021 cons = new SpedContabilBDConsult2021();

	// Constantes de enumerador
	String BANCO_CENTRAL = "01";
	String SUSEP = "02";
	String CVM = "03";
	String ANTT = "04";
	/**
	 * Layout version written in the I010 line.
	 */
	String VERSAO = "9.00";

	private static final TLogger logger = TLogger.get(SpedContabilWritter2021.class);

	// CONSTRUTOR
	public SpedContabilWritter2021() {
		this.counter = new LinkedHashMap();
		nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
		nf.setMaximumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		cons = new SpedContabilBDConsult2021();
	}

	// MONTA TODOS OS REGISTROS
	public void gerarArquivoSped(Integer ano, Integer mes, Integer numOrdem, String natOperacao, String diretorioArquivo,
			Date dataArquivamento, Integer situacao, List assinantes, List assinantesSub, Boolean gerarBalancete, 
			Integer tipoDemBalancete, GrupoEmpresa grupoEmpresa, Short gerarBlocoJ800,	List arquivosAnexosJ800, 
			Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNIRE,	Integer finalidadeEscrituracao, 
			String substituicaoNIRE, Integer entidade, Integer  tipoECD, String codigoSCP, Date dataEncerramentoExercicio,
			Short contasZeradasDRE, Short saldosComMovimentacoes, Short escrituracaoConsolidada, 
			Short gerarBlocoK, Short gerarBlocoJ801, List arquivosAnexosJ801, String hashSubsituicao,
			Short gerarLancamentoResultaDRE, PlanoConta planoContaResultadoDRE, Short gerarBalancoPatrimonialSintetico,
			Short gerarDRESintetico, Short tipoDRE, SpedContabil vo ) throws ExceptionService, IOException {

		// The output file is opened before any query runs, and FileOutputStream creates or
		// truncates it, so a failure during the queries leaves it empty or partly written.
		// Database errors are rethrown as ExceptionService with the same message, I/O errors with
		// a fixed message, and the finally block flushes and closes the writer whenever it was
		// created.
		PrintWriter pw = null;
		try {
			File f = new File(diretorioArquivo);
			OutputStream os = new FileOutputStream(f);
			// Text is encoded with the JVM's default charset, so the bytes written depend on the
			// platform running the export.
			OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());					
			pw = new PrintWriter(osw);
			
			// ========================= GERANDO REGISTROS ========================
			// data inicial
			Date dataIn = getDataIn(ano, mes, vo.getDataAbertura());
			// data fim
			Date dataFim = getDataFim(ano, mes, vo.getDataFinal());
			// data de 150 (Teoricamente é o fechamento dos plano de contas)
			List rI150 = getRegI150(ano, mes, vo.getDataAbertura(), vo.getDataFinal());
			//Lista de Contas contabeis histórico para ser utilizado nos Blocos I e J
			List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa); 
			// Consulta registros 155
			int cont = 0;
			for (Object o : rI150) {
				RegI150 r = (RegI150) o;
				// Balances are queried per monthly period and stored on the period object, which
				// createRegisterI155 and countOfI155 both read later. The periods and
				// dataIn/dataFim come from the SpedContabil dates when set, otherwise from ano and
				// mes; ano 2021 with no dates and no month gives twelve periods from 01/01/2021 to
				// 31/12/2021.
				List regi155 = cons.getSaldoContasSped(r.getDataIn(), r.getDataFim(), grupoEmpresa, saldosComMovimentacoes);
				r.setDadosSaldos(regi155);
				// With the plan-change indicator at 1, each balance gets its I157 previous-account
				// entries here. contarRegistros checks the same indicator before counting them, so
				// both must see the same value.
				if(ToolMethods.isEquals( vo.getIndicadorMudancaPlanoConta(), (short) 1)){
					//Metodo criado para verificar se houve mudança de plano de contas, caso houve preencher o registro I157
					setPlanoContaAnterior(r.getDadosSaldos(), r.getDataIn(), grupoEmpresa);
				}
				
				cont++;
				// Console progress only; cont is the number of periods processed so far.
				System.out.println("\nMes: " + cont);
			}
			System.out.println("\nConsulta Registros 200 e 250 ");
			// Consulta registros 200 e 250 Consultas dos lançamentos
			List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa);
			System.out.println("\nConsulta Registros 300 e 350 ");
			// Balances of the result accounts before closing, feeding I350 and their I355
			// children.
			List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa);
			
			// Verifica se foi selecionado o balanço e gerar o sessão J
			List demonstracoesContabeis = new ArrayList();
			List demonstracoesContabeisPeriodoAnterior = new ArrayList();
			// Block J statements are built only when this flag is set, and a null Boolean would
			// fail on unboxing here. The same flag later decides whether J005, J100, J150, J210,
			// J215, J800 and J801 are counted and written.
			if(gerarBalancete){
				System.out.println("\nConsulta Bloco J - Balancete");
				//Se o tipo de DRE for informado, gera o Bloco J de acordo com as linhas para composição da DRE
				if(tipoDRE != null && !tipoDRE.equals((short)0)){									
					// A nonzero DRE type takes the statements and their J150 lines from the DRE
					// lines stored on vo instead of queries. As a side effect it adds I052
					// aglutination codes to regI050, and the previous-period pass below is
					// skipped.
					demonstracoesContabeis = getDemonstracoesContabeisPorIndiceEconomico(vo.getDreIndiceEconomico(), regI050);																								
				
				}else{
					//Consulta as demonstrações do período anterior ao que está sendo solicitado
					demonstracoesContabeisPeriodoAnterior = cons.getDemonstracoesContabeisPeriodoAnterior(dataIn,dataFim, tipoDemBalancete, grupoEmpresa, vo.getCabecalhoDemonstracao());			
					// One map is passed to every DRE query of both loops below, so whatever the
					// previous-period queries store in it is visible to the current-period
					// queries.
					HashMap hashSaldoAnterior = new HashMap();
					// The previous-period statements are not written or counted afterwards; only
					// their effect through hashSaldoAnterior carries forward.
					for(Object item: demonstracoesContabeisPeriodoAnterior){
						RegJ005 r = (RegJ005) item;
						r.setRegJ150( cons.getDemonstracaoResultadoExercicio(r.getDataFinal(), grupoEmpresa, contasZeradasDRE, gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico, hashSaldoAnterior, ano));	
					}
					
					// Current-period statements, queried with the same type and header as the
					// previous-period ones; these are the J005 lines that get written.
					demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete, grupoEmpresa, vo.getCabecalhoDemonstracao());								
					for(Object item: demonstracoesContabeis){
						RegJ005 r = (RegJ005) item;
						r.setRegJ150( cons.getDemonstracaoResultadoExercicio(r.getDataFinal(), grupoEmpresa, contasZeradasDRE, gerarLancamentoResultaDRE, planoContaResultadoDRE, gerarDRESintetico, hashSaldoAnterior, ano));	
					}
					
					//Verifica se a opção de Gerar DRE Sintético está selecionado
					// Após encontrar todas as Aglutinações em "J150" será associado as aglutinações ao plano de conta externamente referencial do 
					// maior nível encontrado na árvore do plano de contas
					if(gerarDRESintetico.shortValue() == 1){					
						for(Object item: demonstracoesContabeis){
							RegJ005 r = (RegJ005) item;
							for(Object obj: r.getRegJ150()){
								RegJ150 rr = (RegJ150) obj;
								// J150 levels are compared as text here, unlike the char level of
								// J100 below. Every chart account whose superior code equals a
								// level-5 aglutination code gets an I052 with that code, once,
								// because the inner scan skips codes already present. For example
								// a level-5 line with code A adds I052 A to each account whose
								// superior is A. This must run before contarRegistros, since
								// countOfI052 reads the same lists.
								if(rr.getNivelAglutinacao().equals("5")){																
									String codigoAgutinacao = rr.getCodigoAglutinacao();									
									for(Object pcItem: regI050){
										RegI050 pc = (RegI050) pcItem;
										if(pc.getCodigoContaSuperior().equals(codigoAgutinacao)){
											Boolean achou = false;
											for(Object aglutItem: pc.getCodigosAglutinacao()){
												RegI052 aglut2 = (RegI052) aglutItem;
												if(aglut2.getCodConta().equals(codigoAgutinacao)){
													achou = true;
												}
											}
											if(!achou){
												RegI052 aglut = new RegI052(codigoAgutinacao);
												pc.getCodigosAglutinacao().add(aglut);
											}
										}
									}									
								}
							}
						}
					}							
				}				

				// Each statement gets its J100 balance sheet lines, whichever branch produced it.
				for(Object item: demonstracoesContabeis){   
					RegJ005 r = (RegJ005) item;		
					r.setRegJ100(cons.getBalancete(r.getDataInicial(), r.getDataFinal(), grupoEmpresa,gerarBalancoPatrimonialSintetico));					
				}
				
				//Verifica se a opção de "Gerar Balanço Patrimonial Sintético" está selecionado 
				// Após encontrar todas as Aglutinações em "J100" será associado as aglutinações ao plano de conta externamente referencial do 
				// maior nível encontrado na árvore do plano de contas
				if(gerarBalancoPatrimonialSintetico.shortValue() == 1){				
					for(Object item: demonstracoesContabeis){
						RegJ005 r = (RegJ005) item;
						for(Object obj: r.getRegJ100()){
							RegJ100 rr = (RegJ100) obj;
							// J100 lines at level char '4' drive the same I052 attachment as the
							// level-5 J150 lines above. regI050 is changed in place and written
							// later by createRegisterI050.
							if(rr.getNivelAglutinacao() == '4'){								 					
								String codigoAgutinacao = rr.getCodigoAglutinacao();									
								for(Object pcItem: regI050){
									RegI050 pc = (RegI050) pcItem;
									if(pc.getCodigoContaSuperior().equals(codigoAgutinacao)){
										Boolean achou = false;
										for(Object aglutItem: pc.getCodigosAglutinacao()){
											RegI052 aglut2 = (RegI052) aglutItem;
											if(aglut2.getCodConta().equals(codigoAgutinacao)){
												achou = true;
											}
										}
										if(!achou){
											RegI052 aglut = new RegI052(codigoAgutinacao);
											pc.getCodigosAglutinacao().add(aglut);
										}
									}
								}									
							}
						}
					}
				}												
				
				for(Object item: demonstracoesContabeis){
					RegJ005 r = (RegJ005) item;
					// J210 lines with their J215 children, one query per statement; the chart list
					// is passed to the query as well.
					r.setRegJ210(cons.getDadosRegistrosJ210(vo, r.getDataInicial(), r.getDataFinal(), regI050));
				}
			}					
			
			// J800 attachments are read now, whole, from each path, but they are written and
			// counted only when gerarBalancete is also true.
			List<RegJ800> regJ800 = new ArrayList<RegJ800>();
			//verifica se será gerado o blocoJ800 e anexa o arquivo na configuração do SPED
			if(gerarBlocoJ800.equals((short) 1)){			
				// Each list entry is a map with the keys NOME_ARQUIVO, CAMINHO_ARQUIVO and
				// TIPO_DOCUMENTO. Short.equals against a boxed short matches only the value 1, and
				// a null flag throws.
				for(Object o: arquivosAnexosJ800){
					HashMap h = (HashMap) o;
					String nomeArquivo = (String) h.get("NOME_ARQUIVO");
					String caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
					SpedContabilTipoDoc tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
					RegJ800 r = new RegJ800();
					r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
					r.setNomeArquivo(nomeArquivo);
					// Without a document type the code stays unset and createRegisterJ800 writes
					// an empty field.
					if(tipoDoc != null){
						r.setCodigoTipoDocumento(tipoDoc.getCodigo());
					}
					regJ800.add(r);
				}
			}  
			
			// J801 attachments follow the same rules as J800, with their own flag and list.
			List<RegJ801> regJ801 = new ArrayList<RegJ801>();
			//verifica se será gerado o blocoJ801 e anexa o arquivo na configuração do SPED
			if(gerarBlocoJ801.equals((short) 1)){			
				for(Object o: arquivosAnexosJ801){
					HashMap h = (HashMap) o;
					String nomeArquivo = (String) h.get("NOME_ARQUIVO");
					String caminhoArquivo = (String) h.get("CAMINHO_ARQUIVO");
					SpedContabilTipoDoc tipoDoc = (SpedContabilTipoDoc) h.get("TIPO_DOCUMENTO");
					RegJ801 r = new RegJ801();
					r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
					r.setNomeArquivo(nomeArquivo);
					if(tipoDoc != null){
						r.setCodigoTipoDocumento(tipoDoc.getCodigo());
					}
					regJ801.add(r);
				}
			}  
			
			//Esse comando verifica quantas linhas cada tipo de registro no arquivo, para gerar o Bloco 9
			contarRegistros(regI050, rI150, regi200250, assinantes, assinantesSub, demonstracoesContabeis, reg350355, gerarBalancete, gerarBlocoJ800, regJ800, gerarBlocoJ801, regJ801, empresa, gerarBlocoK, vo);

			// These are prefix sums over the counter. Block 0 holds 0000, 0001, the 0007 lines and
			// 0990, so a single 0007 line gives 4. totalLinhas, taken with a null prefix, also
			// includes the block 9 lines; it is written in I030, J900 and 9999 before most of
			// those lines exist.
			long qtdLinhas0 = getCounter("0");
			long totalLinhas = getCounter(null);
			
			//Registro de abertura do bloco "0":
			createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE, substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP, escrituracaoConsolidada, hashSubsituicao, vo);
			createRegister0001(0, pw);
			createRegister0007(pw, empresa);
			// The 0990 count includes the 0990 line itself and the block's opening lines.
			createRegister0990(qtdLinhas0, pw); // Counter
			
			//Registro de abertura do bloco "I":
			long qtdLinhasI = getCounter("I");
			// The indicator is 0 when the block has lines besides its opener. I001, I010, I030 and
			// I990 are always counted, so qtdLinhasI is at least 4 and 0 is written.
			createRegisterI001(qtdLinhasI - 1 > 0 ? 0 : 1, pw); // Counter		
			createRegisterI010(pw);
			// totalLinhas is the whole file's line count, known in advance from contarRegistros.
			createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio, existenciaNIRE);
			createRegisterI050(pw, regI050);		
			// Periods are written in list order: each I150 is followed by its I155 lines, and each
			// I155 by its I157 lines. This matches how countOfI155 and countOfI157 walk the same
			// objects.
			for (Object o : rI150) {
				RegI150 r = (RegI150) o;
				createRegisterI150(r.getDataIn(), r.getDataFim(), pw);
				createRegisterI155(r.getDadosSaldos(), pw);
			}		
			// Each I200 entry is followed by its I250 lines, then come the I350 entries, each with
			// its I355 lines.
			createRegisterI200(regi200250, pw);
			createRegisterI350(reg350355, pw);		
			createRegisterI990(qtdLinhasI, pw); 	
			
			long qtdLinhasJ = getCounter("J");
			// J001, J900 and J990 always count one each, so qtdLinhasJ minus one is positive and 0
			// is written.
			createRegisterJ001(qtdLinhasJ - 1 > 0 ? 0 : 1, pw); //Counter
			//Verifica se foi selecionado o Balanço Patrimonial para gerar o Bloco J
			if(gerarBalancete){
				// Each J005 carries its J100, J150 and J210/J215 lines, written right after it.
				createRegisterJ005(demonstracoesContabeis, pw);
				createRegisterJ800(regJ800, pw);
				createRegisterJ801(regJ801, pw);
			}		
			// Closing term, with the same ordinal, nature and total line count as the I030 opening
			// term.
			createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);												
			createRegisterJ930(assinantes, pw);
			// An empty substitute list writes no J932 line, and contarRegistros then stores no
			// J932 key.
			createRegisterJ932(assinantesSub, pw);
			createRegisterJ990(qtdLinhasJ, pw);
				
			//Gera o K001 caso a configuração esteja marcado para gerar bloco "K"	
			if(gerarBlocoK.equals((short) 1)){				
				// K001 is the only K line counted, so qtdLinhasK is 1 and the indicator written is
				// 1.
				long qtdLinhasK = getCounter("K");	
				createRegisterK001(qtdLinhasK - 1 > 0 ? 0 : 1, pw);	
				if(escrituracaoConsolidada.equals((short) 1)){
				}
			}				
			//Registro de abertura do bloco "9":	
			long qtdLinhas9 = getCounter("9");		
			// Block 9 counts 9001, the 9900 lines, 9990 and 9999, so it always exceeds one and 0
			// is written. For example 23 lines of 9900 give 1 + 23 + 1 + 1 = 26 for 9990.
			createRegister9001(qtdLinhas9 - 1 > 0 ? 0 : 1, pw);	
			// One 9900 line per register type with a positive count, in counter order.
			createRegister9900(pw);
			createRegister9990(qtdLinhas9, pw);
			// Same total as in I030 and J900.
			createRegister9999(totalLinhas, pw);		

			
		} catch (ExceptionDatabase ex) {
						
			logger.error(ex.getMessage());
			// The database error keeps its message, and the finally block still closes the file.
			throw new ExceptionService(ex.getMessage());
		} catch (IOException ex) {			
			logger.error(ex.getMessage());
			throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
		} finally {
			// pw stays null only when opening the file failed.
			if(pw != null){
				pw.flush();
				pw.close();
			}
		}
	}

	// REGISTRO 0000 - ABERTURA, IDENTIFICAÇÃO E REFERÊNCIAS - obrigatório
	private void createRegister0000(Date dataIn, Date dataFim, Integer situacao, PrintWriter wr, 
			Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNire, String nireSubstituta, 
			Integer finalidadeEscrituracao, Integer indicadorEntidade, Integer tipoECD, String codigoSCP,
			Short escrituracaoConsolidada, String hashSubstituicao, SpedContabil vo ) {

		// Opening line of the file. Its fields come in a fixed order: register code, LECD, period
		// dates, company name, CNPJ, state, registrations, IBGE code, the flags from the
		// parameters and from vo, then the responsible code. A null object anywhere in the company
		// chain, or a null escrituracaoConsolidada, throws before the line is finished.
		wr.append("|0000");
		wr.append("|LECD");
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append("|" + empresa.getPessoa().getNome());
		wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
		wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla());
		// The state registration is written only when present and, after refinaAll, not equal to
		// isento ignoring case; otherwise the field is empty.
		if(empresa.getPessoa().getComplemento().getInscEst() != null && !ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento")){
			wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()));
		} else {
			wr.append("|");
		}		
		// Because the expression starts with a string, the two IBGE codes are joined as text, not
		// added: 12 and 34567 give |1234567.
		wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + empresa.getPessoa().getEndereco().getCidade().getCodIbge());
		// Same empty-field rule as the state registration, applied to the municipal one.
		if(empresa.getPessoa().getComplemento().getInscricaoMunicipal() != null && !ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento")){
			wr.append("|" +  ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal())));
		} else {
			wr.append("|");
		}		
		// Only 0 to 4 is accepted; null or any other value gives an empty field.
		if(situacao != null && (situacao >= 0 && situacao <= 4)){
			wr.append("|" + situacao);
		} else {
			wr.append("|");
		}	
		// These parameters are written as they are, so a null appears as the text null.
		wr.append("|" + situacaoInicioPeriodo);
		wr.append("|" + existenciaNire);
		wr.append("|" + finalidadeEscrituracao);		
		// A blank or null substitution hash gives an empty field.
		if (hashSubstituicao != null && hashSubstituicao.trim().length() > 0) {
			wr.append("|" + hashSubstituicao);
		} else {
			wr.append("|");
		}		 
		wr.append("|" + indicadorEntidade);
		wr.append("|" + tipoECD);
		wr.append("|" + codigoSCP);
		// Fixed N, followed by S or N from escrituracaoConsolidada via getSimOrNao.
		wr.append("|" + "N");
		wr.append("|" + getSimOrNao(escrituracaoConsolidada));		
		// The modality and plan-change indicators and the responsible entity code come straight
		// from vo.
		wr.append("|" + vo.getIndicadorModalidade());		
		wr.append("|" + vo.getIndicadorMudancaPlanoConta());		
		wr.append("|" + vo.getEntResponsavel().getCodigoResponsavel());		
		wr.append("|");
		wr.append("\r\n");
	}	

	// Registro de abertura do bloco "0" - obrigatório
	private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {
		
		// The caller always passes 0 here.
		wr.append("|0001");
		wr.append("|" + blocosDadosInf);
		wr.append("|");
		wr.append("\r\n");
	}

	// OUTRAS INSCRIÇÕES CADASTRAIS DA EMPRESA
	private void createRegister0007(PrintWriter wr, Empresa emp) throws IOException, ExceptionService {
		
		// Writes one 0007 line per non-blank registration, in the order ANTT, central bank, CVM,
		// SUSEP, then state. countOf0007 repeats these exact conditions to predict the line count,
		// so the two must change together.
		int qtdReg = 0;
		// ANTT
		if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
			wr.append("|0007");
			wr.append("|" + ANTT);
			wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
			wr.append("|");
			wr.append("\r\n");
			qtdReg++;
		}
		
		// Banco Central
		if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
			wr.append("|0007");
			wr.append("|" + BANCO_CENTRAL);
			wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
			wr.append("|");
			wr.append("\r\n");
			qtdReg++;
		}
		
		// CVM
		if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
			wr.append("|0007");
			wr.append("|" + CVM);
			wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
			wr.append("|");
			wr.append("\r\n");
			qtdReg++;
		}
		
		// Susep
		if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
			wr.append("|0007");
			wr.append("|" + SUSEP);
			wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
			wr.append("|");
			wr.append("\r\n");
			qtdReg++;
		}
		
		// Estadual
		if(emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")){
			// Unlike in 0000, the state registration is neither trimmed nor passed through
			// refinaAll before the isento test, and countOf0007 uses the same test. The
			// institution field holds the state abbreviation.
			wr.append("|0007");
			wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
			wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
			wr.append("|");
			wr.append("\r\n");
			qtdReg++;
		}
		
		// Nada encontrado.
		if (qtdReg == 0) {
			// With no registration at all, a single placeholder line with code 00 and an empty
			// number is written, so the block always has at least one 0007 line.
			wr.append("|0007");
			wr.append("|00");
			wr.append("|");
			wr.append("|");
			wr.append("\r\n");
			qtdReg++;
		}
		
	}

	// REGISTRO 0020 - Opcional
	private void createRegister0020(PrintWriter wr, SpedContabil vo) throws IOException, ExceptionService {
		if (vo.getIndicadorModalidade().equals((short) 1)) {			
		}
		
	}
	
	// REGISTRO 0990 - ENCERRAMENTO DO BLOCO 0 - Obrigatório
	private void createRegister0990(Long numberOfLines, PrintWriter wr) {
		
		// numberOfLines is the block 0 total from getCounter with prefix 0.
		wr.append("|0990");
		wr.append("|" + numberOfLines);
		wr.append("|");
		wr.append("\r\n");
		
	}

	// //////////////////////////////////////////////////////////////////////////////////
	// BLOCO C
	// //////////////////////////////////////////////////////////////////////////////////
	private void createRegisterC001(Integer dadosInformados, PrintWriter wr) {
		
		wr.append("|C001");
		wr.append("|" + dadosInformados);
		wr.append("|");
		wr.append("\r\n");
		
	}
	
	private void createRegisterC990(Long numLinhas, PrintWriter wr) {
		
		wr.append("|C990");
		wr.append("|" + numLinhas);
		wr.append("|");
		wr.append("\r\n");
		
	}
	
	// //////////////////////////////////////////////////////////////////////////////////
	// REGISTRO I - LANÇAMENTOS CONTÁBEIS -- OBRIGATÓRIO
	// //////////////////////////////////////////////////////////////////////////////////
	private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
		wr.append("|I001");
		wr.append("|" + dadosInformados);
		wr.append("|");
		wr.append("\r\n");
	}

	private void createRegisterI010(PrintWriter wr) {
		
		// Fixed G field followed by the layout version.
		wr.append("|I010");
		wr.append("|G");
		wr.append("|" + VERSAO);
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegisterI050(PrintWriter wr, List regI050) {
		
		// Each chart account line is followed at once by its I051 lines and then its I052 lines;
		// countOfI051 and countOfI052 count the same lists.
		for (Object o : regI050) {
			RegI050 r = (RegI050) o;
			wr.append("|I050");
			wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
			// A null nature code leaves the field empty; otherwise the code goes through
			// ToolString.completaZeros before writing.
			if(r.getCodNatureza() != null){
				wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
			} else {
				wr.append("|");
			}
			wr.append("|" + r.getIndicadorConta());
			wr.append("|" + r.getNivelConta());
			wr.append("|" + r.getCodigoConta());
			wr.append("|" + r.getCodigoContaSuperior());
			// Special characters go through substituiCaractereEspecial, and every CRLF, CR or LF
			// becomes one space, so a multi-line name still makes one record.
			wr.append("|" + ToolString.substituiCaractereEspecial(r.getNomeDaConta().trim()).replaceAll("\\r\\n|\\r|\\n", " "));
			wr.append("|");
			wr.append("\r\n");
			
			createRegisterI051(r.getPlanosReferenciados(), wr);
			createRegisterI052(r.getCodigosAglutinacao(), wr);
			
		}
	}

	private void createRegisterI051(List r, PrintWriter wr) {
		
		// A null list writes nothing; the first field is always empty and only the referenced code
		// is filled.
		if (r != null) {
			for (Object item : r) {
				RegI051 reg = (RegI051) item;
				wr.append("|I051");
				wr.append("|");
				wr.append("|" + reg.getCodConta());
				wr.append("|");
				wr.append("\r\n");
			}
		}
		
	}

	private void createRegisterI052(List r, PrintWriter wr) {
		
		// Same layout as I051: a null list writes nothing, the first field stays empty, then comes
		// the aglutination code. These entries include the ones added while building block J.
		if (r != null) {
			for (Object item : r) {
				RegI052 reg = (RegI052) item;
				wr.append("|I052");
				wr.append("|");
				wr.append("|" + reg.getCodConta());
				wr.append("|");
				wr.append("\r\n");
			}
		}
		
	}

	private void createRegisterI030(Integer numeroOrdem, String natOperacao, 
			Date dataArquivamento, Long qtdLinhasArquivo, PrintWriter wr, 
			Empresa empresa, Date dataEncerramentoExercicio, Integer existenciaNire) {
		
		// Opening term. qtdLinhasArquivo is the line count of the whole file, computed before
		// writing.
		wr.append("|I030");
		wr.append("|TERMO DE ABERTURA");
		wr.append("|" + numeroOrdem);
		wr.append("|" + natOperacao);
		wr.append("|" + qtdLinhasArquivo);
		wr.append("|" + empresa.getPessoa().getNome());
		// The board of trade registration is written only when existenciaNire is 1; otherwise the
		// field is empty.
		if (existenciaNire.equals(1)) {
			wr.append("|" + ClearUtil.refinaAll(empresa.getEmpresaDados().getInscJuntaComercial()));
		} else {
			wr.append("|");
		}
		wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataArquivamento)));
		// An empty field separates the filing date from the city.
		wr.append("|");
		// The city object itself is concatenated, so the text written is whatever its toString
		// returns.
		wr.append("|" + empresa.getPessoa().getEndereco().getCidade());
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
		
		wr.append("|I150");
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));	
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
		
		// A null balance list writes nothing. Each I155 line is followed by its I157 lines, and a
		// null codCC gives an empty field. Every amount goes through formatValuesInSpedFormat, so
		// its sign is carried only by the indicator field beside it.
		if (saldos != null) {
			for (Object o : saldos) {
				RegI155 saldo = (RegI155) o;
				wr.append("|I155");
				wr.append("|" + saldo.getCodConta());
				wr.append("|" + ((saldo.getCodCC() != null) ? saldo.getCodCC() : ""));
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
				wr.append("|" + saldo.getIndSaldoInicial());
				wr.append("|" + formatValuesInSpedFormat(saldo.getValorDebito()));
				wr.append("|" + formatValuesInSpedFormat(saldo.getValorCredito()));
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoFinal()));
				wr.append("|" + saldo.getIndSaldoFinal());
				wr.append("|");
				wr.append("\r\n");
				createRegisterI157( saldo.getPlanoContasAnteriores(), wr);
			}
		}		
	}

	private void createRegisterI157(List saldosAnteriores, PrintWriter wr) throws ExceptionService, IOException {
		
		// Previous-plan balance lines for the I155 written just before; a null list writes
		// nothing.
		if (saldosAnteriores != null) {
			for (Object o : saldosAnteriores) {
				RegI157 saldo = (RegI157) o;
				wr.append("|I157");
				wr.append("|" + saldo.getCodContaAnterior());
				wr.append("|" + ((saldo.getCodCC() != null) ? saldo.getCodCC() : ""));
				wr.append("|" + formatValuesInSpedFormat(saldo.getSaldoInicial()));
				wr.append("|" + saldo.getIndSaldoInicial());
				wr.append("|");
				wr.append("\r\n");
			}
		}		
	}
	
	private void createRegisterI200( List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		
	    // Each entry is written with its date in ddMMyyyy form, and its type comes from
	    // getIdentificacaoLancamentoSped, which writes E only for 1. The I250 lines follow
	    // directly.
	    for (Object obj : lancamentos) {
	        RegI200 r = (RegI200) obj;
	        pw.append("|I200");
	        pw.append("|" + r.getNumero());
	        pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
	        pw.append("|" + formatValuesInSpedFormat(r.getValorLancamento()));
	        // intValue requires a non-null indicator on every entry.
	        pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
	        pw.append("|");
	        pw.append("|");
	        pw.append("\r\n");
	        createRegisterI250(r.getRegI250(), pw);
	    }
			
	}

	private void createRegisterI250(List regI250, PrintWriter pw) {
		
		// One line per entry part, in this order: account, empty cost center, value, indicator,
		// two empty fields, history, then two empty fields.
		for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            // The history is cleaned twice, first by clearSpecialCharacXMLFile and then by
            // substituiCaractereEspecial, and its line breaks become spaces so the record stays on
            // one line.
            String historico = ToolString.clearSpecialCharacXMLFile(r.getHistorico());
            pw.append("|I250");
            pw.append("|" + r.getCodigoConta());
            pw.append("|");
            pw.append("|" + formatValuesInSpedFormat(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append("|");		
            pw.append("|");
			pw.append("|" + ToolString.substituiCaractereEspecial(historico).replaceAll("\\r\\n|\\r|\\n", " "));
			pw.append("|");
			pw.append("|");
            pw.append("\r\n");
        }
		
	}
	
	private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
		  
        // Each I350 carries the result date in ddMMyyyy form and is followed by its I355 lines,
        // counted by contarRegistros under I350 and I355.
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append("|I350");
            pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append("|");
            pw.append("\r\n");
            createRegisterI355(r.getRegI355(), pw);
        }
        
	}

	private void createRegisterI355(List regI355, PrintWriter pw) {
		
		// Account, empty cost center, value before closing and its indicator.
		for (Object o: regI355) {
			RegI355 r = (RegI355) o;
			pw.append("|I355");
			pw.append("|" + r.getCodConta());
			pw.append("|");
			pw.append("|" + formatValuesInSpedFormat(r.getValorAntesEncerramento()));
			pw.append("|" + r.getIndicadorLancamento());
			pw.append("|");
			pw.append("\r\n");
		}
		
	}

	private void createRegisterI990(Long numLinhas, PrintWriter wr) {
		
		wr.append("|I990");
		wr.append("|" + numLinhas);
		wr.append("|");
		wr.append("\r\n");
		
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// REGISTRO J-DEMOSNTRAÇÔES CONTABEIS -- OBRIGATÓRIO
	// ////////////////////////////////////////////////////////////////////////////////
	private void createRegisterJ001( int i, PrintWriter wr) {
		
		// i is 0 or 1, as computed by the caller from the block J count.
		wr.append("|J001");
		wr.append("|" + i);
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
		
		// The header field is empty when null or empty. Child lines follow in the order J100,
		// J150, then J210 with J215, all inside the same J005 group.
		for(Object o: demonstracoesContabeis){
			RegJ005 r = (RegJ005) o;
			wr.append("|J005");
			wr.append("|" + ClearUtil.refinaAll( DateUtil.dateToStr(r.getDataInicial())) );
			wr.append("|" + ClearUtil.refinaAll( DateUtil.dateToStr(r.getDataFinal())) );
			wr.append("|" + r.getTipoDemBalancete());
			if(r.getCabecalhoDemonstracao() != null && !r.getCabecalhoDemonstracao().isEmpty() ){
				wr.append("|" + r.getCabecalhoDemonstracao());
			} else {
				wr.append("|");
			}
			wr.append("|");
			wr.append("\r\n");
			createRegisterJ100(r.getRegJ100(),wr);
			createRegisterJ150(r.getRegJ150(),wr );
			createRegisterJ210(r.getRegJ210(),wr);
		}
		
	}
	
	private void createRegisterJ100(List regj100, PrintWriter wr) {
		
		// A null superior code gives an empty field. The description is cleaned and flattened to
		// one line, as account names are in I050.
		for(Object o: regj100){
			RegJ100 r = (RegJ100) o;
			wr.append("|J100");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getIndicadorCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			if(r.getCodigoAglutinacaoSuperior() != null){
				wr.append("|" + r.getCodigoAglutinacaoSuperior());
			} else {
				wr.append("|");
			}
			wr.append("|" + r.getIndicadorGrupoBalanco());
			wr.append("|" + ToolString.substituiCaractereEspecial(r.getDescCodigoAglutinacao().trim()).replaceAll("\\r\\n|\\r|\\n", " "));
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotalInicial()));
			wr.append("|" + r.getIndicadorSaldoInicial());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append("|");
			wr.append("|");
			wr.append("\r\n");
		}
		
	}

	private void createRegisterJ150( List regj150, PrintWriter wr) {
		
		// nrOrdem restarts at 1 on every call, and the method is called once per J005, so two
		// statements with three lines each number 1, 2, 3 twice.
		int nrOrdem = 1;
		for(Object o: regj150){
			RegJ150 r = (RegJ150) o;
			wr.append("|J150");
			wr.append("|" + String.valueOf(nrOrdem));
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getIndicadorCodigoAglutinacao());
			wr.append("|" + r.getNivelAglutinacao());
			if(r.getCodigoAglutinacaoSuperior() != null){
				wr.append("|" + r.getCodigoAglutinacaoSuperior());
			} else {
				wr.append("|");
			}
			wr.append("|" + r.getDescCodigoAglutinacao());
			// Without an initial value, both the value and its indicator fields are left empty.
			if(r.getValorInicial() != null){
				wr.append("|" + formatValuesInSpedFormat(r.getValorInicial()));
				wr.append("|" + r.getIndicadorContaInicial());
			} else {
				wr.append("|");
				wr.append("|");
			}		
			wr.append("|" + formatValuesInSpedFormat(r.getValorFinal()));
			wr.append("|" + r.getIndicadorContaFinal());
			// The group indicator is optional and left empty when null.
			if(r.getIndicadorGrupo() != null){
				wr.append("|" + r.getIndicadorGrupo());
			} else {
				wr.append("|");
			}
			wr.append("|");
			wr.append("|");
			wr.append("\r\n");
			nrOrdem++;
		}
		
	}
	
	private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, 
			Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
		
		// Closing term: same ordinal, nature and total line count as I030, plus the period dates.
		wr.append("|J900");
		wr.append("|TERMO DE ENCERRAMENTO");
		wr.append("|" + numeroOrdem);
		wr.append("|" + natOperacao);
		wr.append("|" + empresa.getPessoa().getNome());
		wr.append("|" +  qtdLinhas);
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
		wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegisterJ930(List assinantes, PrintWriter wr) {
		
        // Each signer is a map read by fixed keys. The CRC number is written only for function
        // codes 900 or 910 with a non-null CRC; email and phone only when non-blank; state,
        // sequence and expiry only when non-null. codFuncao and the RESPONSAVEL flag must be
        // non-null, or the code throws.
        for (Object obj : assinantes) {
           
        	HashMap h = (HashMap) obj;
        	String crc =  (String) h.get("CRC_ASSINANTE");
			String nome = (String) h.get("NOME_ASSINANTE");
			String cpf = (String) h.get("CPF_ASSINANTE");
			String funcao = (String) h.get("FUNCAO_ASSINANTE");
			String codFuncao = (String) h.get("COD_FUNCAO_ASSINANTE");
			String telefone = (String) h.get("TELEFONE_ASSINANTE");
			String email = (String) h.get("EMAIL_ASSINANTE");
			UnidadeFederativa uf = (UnidadeFederativa) h.get("UF_CRC_ASSINANTE");
			Date dataValidade = (Date) h.get("DATA_VAL_CRC_ASSINANTE");
			String nrSequencialCrc = (String) h.get("NR_SEQ_CRC_ASSINANTE");
			
        	wr.append("|J930");
            wr.append("|" + nome);
            wr.append("|" + ClearUtil.refinaAll(cpf));
            wr.append("|" + funcao);
            wr.append("|" + codFuncao);
            if((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910")) && crc != null){
            	wr.append("|" + ClearUtil.refinaAll(crc));
            } else {
            	wr.append("|");
            }
            if(email != null && email.trim().length() > 0){
            	wr.append("|" + email);
            } else {
            	wr.append("|");
            }
            if(telefone != null && telefone.trim().length() > 0){
            	wr.append("|" + telefone);
            } else {
            	wr.append("|");
            }
            if(uf != null){
            	wr.append("|" + uf.getSigla());
            } else {
            	wr.append("|");
            }
            if(nrSequencialCrc != null){
            	wr.append("|" + nrSequencialCrc);
            } else {
            	wr.append("|");
            }
            if(dataValidade != null){
            	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
            	wr.append("|");
            }
            // RESPONSAVEL gives S only for 1, through getSimOrNao.
            wr.append("|" + getSimOrNao( (Short) h.get("RESPONSAVEL")));
            wr.append("|");
            wr.append("\r\n");			
        }

	}

	private void createRegisterJ932(List assinantesSub, PrintWriter wr) {
		
		// Same layout and rules as J930, reading the _SUB keys, with no responsible flag at the
		// end.
		for (Object obj : assinantesSub) {
	           
        	HashMap h = (HashMap) obj;
        	String crc =  (String) h.get("CRC_ASSINANTE_SUB");
			String nome = (String) h.get("NOME_ASSINANTE_SUB");
			String cpf = (String) h.get("CPF_ASSINANTE_SUB");
			String funcao = (String) h.get("FUNCAO_ASSINANTE_SUB");
			String codFuncao = (String) h.get("COD_FUNCAO_ASSINANTE_SUB");
			String telefone = (String) h.get("TELEFONE_ASSINANTE_SUB");
			String email = (String) h.get("EMAIL_ASSINANTE_SUB");
			UnidadeFederativa uf = (UnidadeFederativa) h.get("UF_CRC_ASSINANTE_SUB");
			Date dataValidade = (Date) h.get("DATA_VAL_CRC_ASSINANTE_SUB");
			String nrSequencialCrc = (String) h.get("NR_SEQ_CRC_ASSINANTE_SUB");
        	
        	wr.append("|J932"); 
            wr.append("|" + nome);
            wr.append("|" + ClearUtil.refinaAll(cpf));
            wr.append("|" + funcao);
            wr.append("|" + codFuncao);
            if((codFuncao.equalsIgnoreCase("900") || codFuncao.equalsIgnoreCase("910")) && crc != null){
            	wr.append("|" + ClearUtil.refinaAll(crc));
            } else {
            	wr.append("|");
            }
            if(email != null && email.trim().length() > 0){
            	wr.append("|" + email);
            } else {
            	wr.append("|");
            }
            if(telefone != null && telefone.trim().length() > 0){
            	wr.append("|" + telefone);
            } else {
            	wr.append("|");
            }
            if(uf != null){
            	wr.append("|" + uf.getSigla());
            } else {
            	wr.append("|");
            }
            if(nrSequencialCrc != null){
            	wr.append("|" + nrSequencialCrc);
            } else {
            	wr.append("|");
            }
            if(dataValidade != null){
            	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
            	wr.append("|");
            }
            wr.append("|");
            wr.append("\r\n");			
        }
	}
	
	private void createRegisterJ990( long qtdLinhas, PrintWriter wr) {
		
		wr.append("|J990");
		wr.append("|" + qtdLinhas);
		wr.append("|");
		wr.append("\r\n");
		
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// REGISTRO 9 - CONTROLE E ENCERRAMENTO DO ARQUIVO DIGITAL -- OBRIGATÓRIO
	// ////////////////////////////////////////////////////////////////////////////////
	private void createRegister9001(int i, PrintWriter wr) {
		
		wr.append("|9001");
		wr.append("|" + i);
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegister9900(PrintWriter wr) {
		
		// Walks the counter in insertion order and skips zero counts, the same positive-value
		// filter used to compute the 9900 count. The 9900 key's own number therefore equals the
		// number of lines written here.
		Set keys = counter.keySet();
		for (Object obj : keys) {
			String reg = (String) obj;
			Long value = (Long) counter.get(obj);
			if (value > 0) {
				wr.append("|9900");
				wr.append("|" + reg);
				wr.append("|" + value);
				wr.append("|");
				wr.append("\r\n");
			}
		}
		
	}

	private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
		
		wr.append("|9990");
		wr.append("|" + qtdLinhasBloco9);
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
		
		wr.append("|9999");
		wr.append("|" + totalLinhasArquivo);
		wr.append("|");
		wr.append("\r\n");
		
	}

	// //////////////////// INTERNOS //////////////////
	private void contarRegistros(List contas, List saldos, List lancamentos,List assinantes, List assinantesSub, 
			List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, 
			Short gerarBlocoJ801, List<RegJ801> regJ801, Empresa empresa, Short gerarBlocoK, SpedContabil vo) {
		
		// Fills the counter with the number of lines each writer will produce, in the order the
		// types appear in the file. Each entry must match its writer exactly, because the block
		// closings, the 9900 lines and the file total are taken from here before any line is
		// written. Keys are put again on every call, overwriting earlier values.
		long count9900 = 0L;

		counter.put("0000", 1L);
		count9900++;
		counter.put("0001", 1L);
		count9900++;
		// Same rules as createRegister0007, with a minimum of one.
		counter.put("0007", countOf0007(empresa));
		count9900++;
		counter.put("0990", 1L);
		count9900++;

		counter.put("I001", 1L);
		count9900++;
		counter.put("I010", 1L);
		count9900++;
		counter.put("I030", 1L);
		count9900++;
		// One I050 per account; I051 and I052 sum the child lists of all accounts.
		counter.put("I050", new Long(contas.size()));
		count9900++;
		counter.put("I051", countOfI051(contas));
		count9900++;
		counter.put("I052", countOfI052(contas));
		count9900++;		
		// One I150 per monthly period; I155 sums the balances of all periods.
		counter.put("I150", new Long(saldos.size()));
		count9900++;
		counter.put("I155", countOfI155(saldos));
		count9900++;		
		// I157 gets a key only when the plan-change indicator is 1 and at least one previous-plan
		// entry exists.
		if(ToolMethods.isEquals( vo.getIndicadorMudancaPlanoConta(), (short) 1)){
			Long countI157 = (Long) countOfI157(saldos);
			if(countI157 > 0){
				counter.put("I157", countI157);
				count9900++;
			}
		}				
		counter.put("I200", new Long(lancamentos.size()));
		count9900++;
		counter.put("I250", countOfI250(lancamentos));
		count9900++;
		counter.put("I350", new Long(reg350355.size()));
		count9900++;
		// countOfI350 sums the I355 children, not the I350 entries.
		counter.put("I355", countOfI350(reg350355));
		count9900++;
		counter.put("I990", 1L);
		count9900++;
		counter.put("J001", 1L);
		count9900++;
		// Block J statement keys exist only with gerarBalancete, matching the writer; J800 and
		// J801 also need their own flag equal to 1.
		if(gerarBalancete){
			counter.put("J005", new Long(regJ005.size()));
			count9900++;
			counter.put("J100", countOfJ100(regJ005));
			count9900++;
			counter.put("J150", countOfJ150(regJ005));
			count9900++;
			counter.put("J210", countOfJ210(regJ005));
			count9900++;
			// J215 lines are summed across every J210 of every statement.
			counter.put("J215", countOfJ215(regJ005));
			count9900++;
			if(gerarBlocoJ800.equals((short) 1)){
				counter.put("J800", new Long(regJ800.size()));
				count9900++;
			}
			if(gerarBlocoJ801.equals((short) 1)){
				counter.put("J801", new Long(regJ801.size()));
				count9900++;
			}
		}		
		counter.put("J900", 1L);
		count9900++;
		// J930 is always stored, even with a count of zero; zero counts are dropped from the 9900
		// lines anyway.
		counter.put("J930", new Long(assinantes.size()));
		count9900++;
		// J932 is stored only for a non-empty list, matching what the writer emits.
		if(assinantesSub.size() > 0){
			counter.put("J932", new Long(assinantesSub.size()));
			count9900++;
		}
		counter.put("J990", 1L);
		count9900++;		
		// K001 is counted only when block K is requested, as in the writer.
		if(gerarBlocoK.equals((short) 1)){
			counter.put("K001", 1L);
			count9900++;
		}		
		counter.put("9001", 1L);
		count9900++;
		// The +3 covers the counter's own keys 9900, 9990 and 9999, which are added after counting
		// stops. For example, 20 keys counted before give 23.
		// Only the types with lines get a 9900 line, so only they are counted.
		count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
		counter.put("9900", count9900 + 3);
		// 9990 and 9999 are one line each.
		counter.put("9990", 1L);
		counter.put("9999", 1L);
		
	}	

	private Long countOf0007(Empresa emp) {
		
		// Repeats the conditions of createRegister0007 one by one, without writing, so any change
		// there needs the same change here. The placeholder case returns 1, never 0.
		long qtdReg = 0L;
		// ANTT
		if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
			qtdReg++;
		}
		
		// Banco Central
		if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
			qtdReg++;
		}
		
		// CVM
		if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
			qtdReg++;
		}
		
		// Susep
		if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
			qtdReg++;
		}		
		// Estadual
		if(emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")){
			qtdReg++;
		}
		
		// Nada encontrado.
		if (qtdReg == 0) {
			qtdReg++;
		}
		return qtdReg;
	}

	private String formatValuesInSpedFormat(Double value) {
		
		// nf formats with Brazilian grouping dots and a decimal comma, and the loop then drops
		// every dot, minus and plus sign. For example -1234.5 becomes -1.234,50 and then 1234,50,
		// so the sign is lost and must be carried by the indicator field written beside each
		// value. A null value makes the format call throw.
		String cadastroRefinado = "";
		String valueStr = nf.format(value);
		for (int i = 0; i < valueStr.length(); i++) {
			char carac = valueStr.charAt(i);
			if (carac != '.' && carac != '-' && carac != '+') {
				cadastroRefinado += String.valueOf(carac);
			}
		}
		return cadastroRefinado;
		
	}

	private Long getCounter(String prefixo) {
		
		// A null prefix sums every key; otherwise only keys whose code starts with the prefix.
		// Prefix 9 sums 9001, 9900, 9990 and 9999, and prefix 0 sums only block 0, since no other
		// code starts with 0. Every value must be a Long for the cast.
		Long sum = 0L;
		Set keys = counter.keySet();
		for (Object o : keys) {
			String k = (String) o;
			if (prefixo == null || k.startsWith(prefixo)) {
				sum += (Long) counter.get(o);
			}
		}
		return sum;		
		
	}

	private Object countOfI051(List contas) {
		
		// Sums the referenced-plan lists of all accounts, skipping null ones, as
		// createRegisterI051 does.
		long count = 0L;
		for (Object o : contas) {
			RegI050 r = (RegI050) o;
			if (r.getPlanosReferenciados() != null) {
				count += r.getPlanosReferenciados().size();
			}
		}
		return count;
		
	}

	private Object countOfI052(List contas) {
		
		// Sums the aglutination lists, including codes added while building block J, so it must
		// run after that step.
		long count = 0L;
		for (Object o : contas) {
			RegI050 r = (RegI050) o;
			if (r.getCodigosAglutinacao() != null) {
				count += r.getCodigosAglutinacao().size();
			}
		}
		return count;
		
	}

	private Object countOfI155(List saldos) {
		
		// Sums the balances across every monthly period.
		long count = 0L;
		for (Object o : saldos) {
			RegI150 r = (RegI150) o;
			if (r.getDadosSaldos() != null) {
				count += r.getDadosSaldos().size();
			}
		}
		return count;
		
	}
	
	private Object countOfI157(List saldos) {
		
		// Sums the previous-plan entries of every balance in every period.
		long count = 0L;
		for (Object o : saldos) {
			RegI150 r = (RegI150) o;
			if (r.getDadosSaldos() != null) {
				for(Object item: (r.getDadosSaldos())){
					RegI155 rr = (RegI155) item;
					if (rr.getPlanoContasAnteriores() != null){
						count += rr.getPlanoContasAnteriores().size();
					}
				}				 
			}
		}
		return count;
		
	}

	private Object countOfI250(List lancamentos) {
		
		// Sums the I250 parts of every entry; a null part list counts zero.
		long count = 0L;
		for (Object o : lancamentos) {
			RegI200 r = (RegI200) o;
			if (r.getRegI250() != null) {
				count += r.getRegI250().size();
			}
		}
		return count;
		
	}

	private Object countOfI350(List lancamentos) {
		
		// Sums the I355 children of every I350 entry.
		long count = 0L;
		for (Object o : lancamentos) {
			RegI350 r = (RegI350) o;
			if (r.getRegI355() != null) {
				count += r.getRegI355().size();
			}
		}
		return count;
		
	}
	
	private Object countOfJ100(List lancamentos) {
		
		// Sums the J100 lines across all statements.
		long count = 0L;
		for (Object o : lancamentos) {
			RegJ005 r = (RegJ005) o;
			if (r.getRegJ100() != null) {
				count += r.getRegJ100().size();
			}
		}
		return count;
		
	}
	
	private Object countOfJ150(List lancamentos) {
		
		// Sums the J150 lines across all statements.
		long count = 0L;
		for (Object o : lancamentos) {
			RegJ005 r = (RegJ005) o;
			if(r.getRegJ150() != null) {
				count += r.getRegJ150().size();
			}
		}
		return count;
		
	}
	
	private Object countOfJ210(List lancamentos) {
		
		// Sums the J210 lines across all statements.
		long count = 0L;
		for (Object o : lancamentos) {
			RegJ005 r = (RegJ005) o;
			if(r.getRegJ210() != null) {
				count += r.getRegJ210().size();
			}
		}
		return count;
		
	}
	
	private Object countOfJ215(List lancamentos) {
		
		// Sums the J215 lines of every J210 in every statement; the J215 list of each J210 must be
		// non-null.
		long count = 0L;
		for (Object o : lancamentos) {
			RegJ005 r = (RegJ005) o;
			if (r.getRegJ210() != null) {
				for(Object item: r.getRegJ210()){
					RegJ210 rr = (RegJ210) item;
					count += rr.getRegistrosJ215().size();
				}				
			}
		}
		return count;
		
	}

	/**
	 * Builds one I150 period per month. With both limits set, the first period starts on
	 * dataAbertura and ends at the end of its month, or on dataFinal when both fall in the same
	 * month. The middle months are whole months, and the
	 * last one ends on dataFinal. Every month is placed in the year ano.
	 */
	private List getRegI150(Integer ano, Integer mes, Date dataAbertura, Date dataFinal) {
		
		LinkedList l = new LinkedList();
		System.out.println("");
		if(dataAbertura != null && dataFinal != null){
			
			// Both month numbers are increased by one and then used as 1-based months by
			// getDataFim and getVoRegI150.
			int mesAbertura = ToolDate.getMonthFromDate(dataAbertura);
			int mesFinal = ToolDate.getMonthFromDate(dataFinal);
			mesAbertura++;
			mesFinal++;
			
			RegI150 r = new RegI150();
			r.setDataIn(dataAbertura);
			// The first period starts on the opening date itself and ends at month end, or on
			// dataFinal when both dates share a month. For example 15/03 to 20/05 gives
			// 15/03-31/03, 01/04-30/04 and 01/05-20/05.
			r.setDataFim(getDataFim(ano, mesAbertura, mesAbertura == mesFinal ? dataFinal : null));							
			l.add(r);
			
			int contadorMes = mesAbertura + 1;			
			for(int i = contadorMes; i <= mesFinal; i++){						
				// The final month ends on dataFinal instead of its last day.
				if(i == mesFinal){														
					l.add(getVoRegI150(i, ano, dataFinal));	
				  break;
				} else {
					l.add(getVoRegI150(i, ano, null));	
				}				
			}
						
		} else if(mes != null){
			// Without dates but with a month, the result is a single whole-month period.
			l.add(getVoRegI150(mes, ano, null));												
		} else {
			// Without dates or a month, the result is twelve whole months of ano.
			for (int i = 1; i <= 12; i++) {
				l.add(getVoRegI150(i, ano, null));
			}
		}				
		return l;
		
	}

	private RegI150 getVoRegI150(Integer mes, Integer ano, Date dataFinal) {
		
		// The start is always the 1st of the month; the end is dataFinal when given, otherwise the
		// month's last day.
		RegI150 r = new RegI150();
		r.setDataIn(getDataIn(ano, mes, null));
		r.setDataFim(getDataFim(ano, mes, dataFinal));
		return r;
		
	}

	private Date getDataIn(Integer ano, Integer mes, Date dataInicial) {
		
		// An explicit date is returned unchanged.
		if(dataInicial != null){
			return dataInicial;
		}
		// The calendar starts at the current instant, so the returned date keeps the current time
		// of day, and only year, month and day are set. A null month means January. The day is set
		// last, so once getTime resolves the fields the result is the 1st of that month.
		GregorianCalendar g = new GregorianCalendar();
		g.set(Calendar.YEAR, ano);
		if (mes == null) {
			mes = 1;
		}
		g.set(Calendar.MONTH, mes - 1);
		g.set(Calendar.DATE, 1);
		return g.getTime();
		
	}

	private Date getDataFim(Integer ano, Integer mes, Date dataFinal) {
		
		// An explicit date is returned unchanged; otherwise a null month means December.
		if(dataFinal != null){
			return dataFinal;
		}
		
		if(mes == null){
			mes = 12;
		}
		
		int day = 0;
		// Cases 01 to 07 are octal literals with the same values as decimal, while 8 and 9 are
		// written plainly because 08 and 09 are not valid octal. A month outside 1 to 12 leaves
		// day at 0.
		switch (mes) {
		case 01:
			day = 31;
			break;
		case 02:
			// February uses the leap-year rule for ano.
			day = (new GregorianCalendar().isLeapYear(ano) ? 29 : 28);
			break;
		case 03:
			day = 31;
			break;
		case 04:
			day = 30;
			break;
		case 05:
			day = 31;
			break;
		case 06:
			day = 30;
			break;
		case 07:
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
		// The month is padded to two digits, so ano 2024 and mes 2 build the text 29/02/2024 for
		// DateUtil.strToDate.
		String mesCorreto = "";
		if(mes.intValue() < 10){
			mesCorreto = "0" + mes;
		} else {
			mesCorreto = mes.toString();
		}
		
		return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
		
	}

	private void clearFile(String diretorioArquivo) throws IOException {
		
		FileReader arquivo = null;
		PrintWriter pw = null;
		File novoArquivo = new File(diretorioArquivo + File.separator + SPED_CONTABIL_FILE_NAME);
		StringBuffer stringBuffer = new StringBuffer();
		try {
			arquivo = new FileReader(novoArquivo);
			BufferedReader buffer = new BufferedReader(arquivo);
			while (buffer.ready()) {
				String line = buffer.readLine();
				if(!line.isEmpty()){
				    
					stringBuffer.append(ToolString.substituiCaractereEspecial(line));
					stringBuffer.append("\r\n");
				}
			}
			OutputStream os = new FileOutputStream(novoArquivo);
			OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());	
			pw = new PrintWriter(osw);
			pw.append(stringBuffer);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
		} finally {
			try {
				pw.flush();
				pw.close();
				arquivo.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw new IOException("Erro ao remover caracteres especiais do arquivo Sped Contábil!");
			}
		}		
		
	}
	
	private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {
		
		// One line per attachment: the document type code or an empty field, the file name, an
		// empty field, the file content read earlier, then a field holding the literal end marker
		// J800FIM.
		for(Object obj: regJ800){
			RegJ800 r = (RegJ800) obj;
			pw.append("|J800");
			if(r.getCodigoTipoDocumento() != null){
				pw.append("|" + r.getCodigoTipoDocumento());
			} else {
				pw.append("|");
			}
			pw.append("|" + r.getNomeArquivo());
			pw.append("|");
			pw.append("|" + r.getConteudoArquivo());
			pw.append("|" + "J800FIM" + "|");		
			pw.append("\r\n");			
		}
		
	}
	
	private void createRegisterJ801(List<RegJ801> regJ801, PrintWriter pw) {
		
		// Same layout as J800, using J801 and its own end marker.
		for(Object obj: regJ801){
			RegJ801 r = (RegJ801) obj;
			pw.append("|J801");
			if(r.getCodigoTipoDocumento() != null){
				pw.append("|" + r.getCodigoTipoDocumento());
			} else {
				pw.append("|");
			}
			pw.append("|" + r.getNomeArquivo());
			pw.append("|");
			pw.append("|" + r.getConteudoArquivo());
			pw.append("|" + "J801FIM" + "|");		
			pw.append("\r\n");			
		}
		
	}

	
	/**
	 * Only 1 gives E; null or any other value gives N.
	 */
	public static String getIdentificacaoLancamentoSped(Integer flag){
		if(flag != null){
			if(flag.equals(1)){
				return "E";
			}
		}
		return "N";	
		
	}
	
	/**
	 * Only 1 gives S and any other value gives N; a null argument throws NullPointerException.
	 */
	public String getSimOrNao(Short s){
		if(s.equals( (short) 1) ) {
			return "S";
		} else {
			return "N";
		}
	}

	private void createRegisterK001(int i, PrintWriter wr) {
				
		wr.append("|K001");
		wr.append("|" + i);
		wr.append("|");
		wr.append("\r\n");
		
	}

	private void createRegisterJ210(List regJ210, PrintWriter wr) {
		
		// The first field is the fixed value 1. Each J210 line is followed by its J215 lines, as
		// countOfJ215 expects.
		for(Object o: regJ210){
			RegJ210 r = (RegJ210) o;
			wr.append("|J210");
			wr.append("|1");
			wr.append("|" + r.getCodigoAglutinacao());
			wr.append("|" + r.getDescCodigoAglutinacao());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotalInicial()));
			wr.append("|" + r.getIndicadorSaldoInicial());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append("|");
			wr.append("|");
			wr.append("\r\n");
			createRegisterJ215(r.getRegistrosJ215(), wr);
		}
		
	}

	private void createRegisterJ215(List regJ215, PrintWriter wr) {
		
		// Plan account code, history, value and its indicator.
		for(Object o: regJ215){
			RegJ215 r = (RegJ215) o;
			wr.append("|J215");
			wr.append("|" + r.getCodigoPlanoConta());
			wr.append("|" + r.getHistorico());
			wr.append("|" + formatValuesInSpedFormat(r.getValorTotal()));
			wr.append("|" + r.getIndicadorSaldo());
			wr.append("|");
			wr.append("\r\n");
		}
		
	}

	private List getDemonstracoesContabeisPorIndiceEconomico(List linhasDRE, List planoContas) {
		
		// Builds one J005 per stored DRE, with one J150 line per DRE line; J100 and J210 are added
		// later by the caller. hashSaldoAnterior lives across the whole loop, so each line's final
		// value becomes the initial value of the line with the same code in the next DRE. For
		// example, a code ending at 500.0 in the first DRE starts at 500.0 with indicator C in the
		// second.
		List<RegJ005> demonstracoes = new ArrayList<RegJ005>();
		HashMap hashSaldoAnterior = new HashMap();
		for(Object item: linhasDRE){
			SpedContabilDRE d = (SpedContabilDRE) item;
			RegJ005 r1 = new RegJ005();
			r1.setDataInicial( d.getDataInicial());
			r1.setDataFinal( d.getDataFinal());
			r1.setTipoDemBalancete( d.getTipoDemBalancete().shortValue());
			
			List ret = new ArrayList();
			for(SpedContabilDRELinhas l: d.getLinhas()){
				RegJ150 r = new RegJ150();
				r.setCodigoAglutinacao( l.getCodigoAlgutinacao());
				r.setDescCodigoAglutinacao( l.getDescricaoLinha());
				r.setNivelAglutinacao(l.getNivelCodigoAglutinacao().toString());
				r.setValorFinal(l.getValor());
				if(l.getCodigoAlgutinacaoSuperior() != null){
					r.setCodigoAglutinacaoSuperior( l.getCodigoAlgutinacaoSuperior());
				}
				// Indicator 0 marks a total line, T. Any other value marks a detail line, D, whose
				// expression also links chart accounts to this code through I052.
				if(l.getIndicadorAglutinacao().equals((short)0)){
					r.setIndicadorCodigoAglutinacao('T');
				} else{
					r.setIndicadorCodigoAglutinacao('D');
					//Verifica para qual código referencial equivale esse codigo de aglutinaçào, essa lógica deve ser usada a expressao de cada aglutinação
					setCodigoAglutinacao(l.getExpressao(), l.getCodigoAlgutinacao(), planoContas);					
				}
				// Positive values get C, and zero or negative values get D; the value itself is
				// written without its sign.
				if(r.getValorFinal() > 0){
					r.setIndicadorContaFinal( 'C');
				} else {
					r.setIndicadorContaFinal('D');
				}
				if(l.getClassificacaoPlanoConta() != null){
					r.setIndicadorGrupo( l.getClassificacaoPlanoConta().getCodigo());
				}
				// Only codes already seen in an earlier DRE get an initial value. The first DRE
				// has none, so its initial fields are left empty.
				if(hashSaldoAnterior.get(l.getCodigoAlgutinacao()) != null){
					Double valorInicial = (Double) hashSaldoAnterior.get(l.getCodigoAlgutinacao());
					r.setValorInicial(valorInicial);
					if(r.getValorInicial() > 0){
						r.setIndicadorContaInicial( 'C');
					} else {
						r.setIndicadorContaInicial('D');
					}
					
				}
				// Stored after use so the next DRE reads this DRE's final value.
				hashSaldoAnterior.put(l.getCodigoAlgutinacao(), r.getValorFinal());
				ret.add(r);
			}				
			r1.setRegJ150(ret);				
			demonstracoes.add(r1);				
		}
		return demonstracoes;
		
	}
	
	private void setCodigoAglutinacao(String expressao, String codAglutinacao, List planoContas) {
		
		// Reads the replace tokens of the expression. Each key starting with plano.conta names an
		// account by the text after its first underscore, so a key plano.conta_123 names account
		// 123. At level 5 the matching account itself gets an I052 with the aglutination code. At
		// level 4 every level-5 account starting with the first five characters of the code gets
		// it, and at level 3 every one starting with the first three. Duplicates are skipped by a
		// case-insensitive comparison.
		List token = ToolString.getReplaceTokens(expressao);
		for(Object o: token){
			StringToken sk = (StringToken) o;
			String chave = sk.getChave();
			if(chave.startsWith("plano.conta")){
				String codigoPC = chave.substring(chave.indexOf("_") + 1);
				for(Object item: planoContas){
					RegI050 r = (RegI050) item;
					System.out.println("Codigo Aglutinacao: " + codigoPC);
					if(r.getCodigoConta().equals(codigoPC)){										
						// Level-5 accounts receive the code directly.
						if(r.getNivelConta() == '5'){
							Boolean achou = false;
							for(Object obj: r.getCodigosAglutinacao()){
								RegI052 rr = (RegI052) obj;
								if(codAglutinacao.equalsIgnoreCase(rr.getCodConta())){
									achou = true;
								}								
							}
							if(!achou){
								RegI052 rr = new RegI052(codAglutinacao);
								r.getCodigosAglutinacao().add(rr);
							}											
						} else if(r.getNivelConta() == '4'){
							// The code must have at least five characters here. For example
							// 3010205 gives the prefix 30102, which is matched against every
							// account code.
							String contaSintetica = codigoPC.substring(0, 5);
							Boolean achou = false;
							for(Object obj: planoContas){
								RegI050 r2 = (RegI050) obj;								
 								if(r2.getCodigoConta().startsWith(contaSintetica)){
									 // achou is reset for each candidate account, so a code found
									 // on one account does not stop it being added to the next.
									 achou = false;
									 for(Object aglutObj: r2.getCodigosAglutinacao()){
										 RegI052 rr = (RegI052) aglutObj;
										 if(codAglutinacao.equalsIgnoreCase(rr.getCodConta()) && r2.getNivelConta() == '5'){
											 achou = true;
										 }
									 }
									 if(!achou && r2.getNivelConta() == '5'){
										 RegI052 rr = new RegI052(codAglutinacao);
										 r2.getCodigosAglutinacao().add(rr);
									 }
								 }														
							}
						}
						if(r.getNivelConta() == '3'){
							// Same spread as level 4, but with a three-character prefix; the code
							// must have at least three characters.
							String contaSintetica = codigoPC.substring(0, 3);
							Boolean achou = false;
							for(Object obj: planoContas){
								RegI050 r2 = (RegI050) obj;								
 								if(r2.getCodigoConta().startsWith(contaSintetica)){
									 achou = false;
									 for(Object aglutObj: r2.getCodigosAglutinacao()){
										 RegI052 rr = (RegI052) aglutObj;
										 if(codAglutinacao.equalsIgnoreCase(rr.getCodConta()) && r2.getNivelConta() == '5'){
											 achou = true;
										 }
									 }
									 if(!achou && r2.getNivelConta() == '5'){
										 RegI052 rr = new RegI052(codAglutinacao);
										 r2.getCodigosAglutinacao().add(rr);
									 }
								 }														
							}
						}
						
						
					}
				}
			}			
		}				
	}
	
	/**
	 * Attaches I157 previous-plan balances to each I155 balance of a period, matching the entries
	 * queried for dataIn to a balance by current account code. A single match is added unchanged.
	 * Several matches are grouped by previous account code, their amounts summed into credit and
	 * debit by indicator. Each group is added as one entry with the net amount and the larger
	 * side's indicator, and a tie gives D with zero. For example, 100 C and 30 D for the same
	 * previous account give 70 C.
	 */
	private void setPlanoContaAnterior( List dadosI155, Date dataIn, GrupoEmpresa grupoEmpresa ) throws ExceptionDatabase{
		
		
		/*
		 * 
		 * I155 (conta atual) ----------------- I157 (conta anterior) 
		 * 1-1-1-01             -------------------   2-1-1-03
		 * 1-1-2-05             -------------------   2-1-1-08
		 * 1-1-2-07             -------------------   2-1-1-09
		 * 1-1-2-09             -------------------   2-1-1-09
		 * 
		 * */
		List<RegI157> planosAnteriores = cons.getPlanoContasAnterior(dataIn, grupoEmpresa);				
		// The target list on each I155 must be non-null, as entries are added to it directly.
		for(Object item: dadosI155){
			RegI155 r = (RegI155) item;
			
			String codConta = r.getCodConta();//Plano de conta atualizado
			List<RegI157> temp = new ArrayList<>();
			for(RegI157 pcAnterior: planosAnteriores){
				if(ToolMethods.isEquals(codConta, pcAnterior.getCodConta())){
					temp.add(pcAnterior);
				}
			}
			if(temp.size() > 1){
				HashMap h = new HashMap();
				for(RegI157 regI157: temp){
					// The first entry of a previous account becomes the group holder itself, so
					// the objects returned by the query are changed in place.
					if(h.get(regI157.getCodContaAnterior()) != null){
						RegI157 rr = (RegI157) h.get(regI157.getCodContaAnterior());
						if(regI157.getIndSaldoInicial() == 'C'){
							rr.setSaldoCredor( rr.getSaldoCredor() + regI157.getSaldoInicial());
						} else {
							rr.setSaldoDevedor( rr.getSaldoDevedor() + regI157.getSaldoInicial());
						}
					} else {
						if(regI157.getIndSaldoInicial() == 'C'){
							regI157.setSaldoCredor(regI157.getSaldoInicial());						
						} else {
							regI157.setSaldoDevedor(regI157.getSaldoInicial());
						}
						h.put(regI157.getCodContaAnterior(), regI157);
					}					
				}
				Set s = h.keySet();
				for(Object chaveItem: s){
					String chave = (String) chaveItem;
					RegI157 rr = (RegI157) h.get(chave);
					// The net amount is the larger side minus the smaller, so the written value is
					// never negative.
					if(rr.getSaldoCredor() > rr.getSaldoDevedor()){
						rr.setSaldoInicial(rr.getSaldoCredor() - rr.getSaldoDevedor());
						rr.setIndSaldoInicial('C');
						r.getPlanoContasAnteriores().add(rr);
					} else {
						rr.setSaldoInicial(rr.getSaldoDevedor() - rr.getSaldoCredor());
						rr.setIndSaldoInicial('D');
						r.getPlanoContasAnteriores().add(rr);
					}
				}
			} else {
				// With zero or one match, any entry is added as is, keeping its own amount and
				// indicator.
				r.getPlanoContasAnteriores().addAll(temp);
			}						
		}		

	}
	
}
