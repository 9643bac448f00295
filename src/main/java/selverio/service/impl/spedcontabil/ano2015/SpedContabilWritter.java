/*
 * Writes a SPED accounting bookkeeping text file (layout LECD, blocks 0, I, J and 9) named
 * SPED_CONTABIL.TXT in the given directory. gerarArquivoSped first loads every data set through
 * SpedContabilBDConsult. It then calls contarRegistros to fill the counter map with the number of
 * lines each record type will produce. Only after that does it write the records in a fixed order,
 * because the opening terms, block closings and block 9 carry those counts. Each createRegister
 * method appends pipe-delimited lines ending in CRLF to one shared PrintWriter, and clearFile then
 * rereads the closed file, drops empty lines, replaces special characters and rewrites it.
 */
package selverio.service.impl.spedcontabil.ano2015;

import selverio.model.vo.Empresa;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementorlogger.TLogger;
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
import selverio.service.impl.spedcontabil.ano2015.model.RegI050;
import selverio.service.impl.spedcontabil.ano2015.model.RegI051;
import selverio.service.impl.spedcontabil.ano2015.model.RegI052;
import selverio.service.impl.spedcontabil.ano2015.model.RegI150;
import selverio.service.impl.spedcontabil.ano2015.model.RegI155;
import selverio.service.impl.spedcontabil.comum.model.RegI200;
import selverio.service.impl.spedcontabil.ano2015.model.RegI250;
import selverio.service.impl.spedcontabil.ano2015.model.RegI350;
import selverio.service.impl.spedcontabil.ano2015.model.RegI355;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ005;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ100;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ150;
import selverio.service.impl.spedcontabil.ano2015.model.RegJ800;
import selverio.tools.ClearUtil;
import selverio.tools.DateUtil;
import selverio.utilities.impl.file.UtilityFile;

public class SpedContabilWritter {

    /**
     * Fixed output name; clearFile rebuilds the same path from it, so writing and cleaning address
     * the one file.
     */
    private static final String SPED_CONTABIL_FILE_NAME = "SPED_CONTABIL.TXT";
    /**
     * Raw map from record type, such as "I050", to a Long line count, filled by contarRegistros.
     * Its insertion order becomes the order of the 9900 lines, and getCounter sums its values by
     * key prefix to get block totals.
     */
    LinkedHashMap counter;
    /**
     * Money formatter configured in the constructor and used only through
     * formatValuesInSpedFormat.
     */
    NumberFormat nf;
    /**
     * Source of all accounting data read by gerarArquivoSped: chart of accounts, balances,
     * entries, results before closing and statements.
     */
    SpedContabilBDConsult cons = new SpedContabilBDConsult();
    /**
     * Codes written in the second field of 0007 lines to identify the registering body; the state
     * registration line uses the UF abbreviation there instead.
     */
    String BANCO_CENTRAL = "01";
    String SUSEP = "02";
    String CVM = "03";
    String ANTT = "04";

    private static final TLogger logger = TLogger.get(SpedContabilWritter.class);


    public SpedContabilWritter() {

        // Values always have exactly two decimals, so 5 becomes "5,00" in the pt-BR locale.
        this.counter = new LinkedHashMap();
        this.nf = NumberFormat.getNumberInstance(new Locale("pt", "BR"));
        nf.setMaximumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        cons = new SpedContabilBDConsult();
    }

    /**
     * The mes argument selects a single month; when it is null the period is the full year and one
     * I150 period is created per month. When gerarBlocoJ800 equals 1, each path in arquivosAnexos
     * is read as a J800 attachment, but J800 lines are written only when gerarBalancete is true.
     * Database errors become ExceptionService with their own message; I/O errors inside the try
     * become ExceptionService with a fixed message. An ExceptionService from createRegister0007
     * passes through unchanged.
     */
    public void gerarArquivoSped(Integer ano, Integer mes, Integer numOrdem, String natOperacao, String diretorioArquivo, Date dataArquivamento, Integer situacao, List assinantes, 
    		Boolean gerarBalancete, Integer tipoDemBalancete, GrupoEmpresa grupoEmpresa, Short gerarBlocoJ800, List arquivosAnexos, Empresa empresa,
    		Integer situacaoInicioPeriodo, Integer existenciaNIRE, Integer finalidadeEscrituracao, String substituicaoNIRE, Integer entidade, 
    		Integer tipoECD, String codigoSCP, Date dataEncerramentoExercicio, Short contasZeradasDRE)
            throws ExceptionService, IOException {

        // Declared outside the try so the finally block can flush, close and clean the file even
        // when writing stops with an exception.
        PrintWriter pw = null;
        try {

            /*Abre o arquivo*/
            File f = new File(diretorioArquivo + File.separator + SpedContabilWritter.SPED_CONTABIL_FILE_NAME);
            OutputStream os = new FileOutputStream(f);
            // Uses the JVM default charset; clearFile reads with FileReader and writes with the
            // same default charset, so both passes agree.
            OutputStreamWriter osw = new OutputStreamWriter(os, Charset.defaultCharset());
            pw = new PrintWriter(osw);


            //Montando Dados
            Date dataIn = getDataIn(ano, mes);
            // For ano 2015 and mes 2 the range is 1 Feb 2015 to 28 Feb 2015; with mes null it is 1
            // Jan to 31 Dec of ano.
            Date dataFim = getDataFim(ano, mes);
            // One RegI150 per month, each carrying its own start and end date; the loop below
            // attaches that month's I155 balances to it.
            List rI150 = getRegI150(ano, mes); //(I150)

            List regI050 = cons.getPlanoContas(dataIn, dataFim, grupoEmpresa); //(I050)
            int cont = 0;
            for (Object o : rI150){
                RegI150 r1 = (RegI150) o;
                // Balances are queried separately for each period, so a full year issues twelve
                // queries.
                List regi155 = cons.getSaldoContasSped(r1.getDataIn(), r1.getDataFim(),  grupoEmpresa); //(I155)
                r1.setDadosSaldos(regi155);
                cont++;
                // Progress output to standard out only; it does not reach the file.
                System.out.println("\nMes: "+cont);
            }

            List regi200250 = cons.getLancamentosSpedContabil(dataIn, dataFim, grupoEmpresa); //(I200) (I250)
            List reg350355 = cons.getSaldosContaAntesEnc(dataIn, dataFim, grupoEmpresa); //(I350)
            List demonstracoesContabeis = new ArrayList(); //(J005)
            // Statements are fetched only on request; otherwise the list stays empty, and J005,
            // J100 and J150 are neither counted nor written.
            if (gerarBalancete) {
                demonstracoesContabeis = cons.getDemonstracoesContabeis(dataIn, dataFim, tipoDemBalancete,  grupoEmpresa);
                for (Object ob : demonstracoesContabeis) {
                    RegJ005 r1 = (RegJ005) ob;
                    // Each J005 gets balance sheet lines for its own start and end dates and
                    // income statement lines as of its end date; contasZeradasDRE is passed on to
                    // that query.
                    r1.setRegJ100(cons.getBalancete(r1.getDataInicial(), r1.getDataFinal(),  grupoEmpresa)); //(J100) 
                    r1.setRegJ150(cons.getDemonstracaoResultadoExercicio(r1.getDataFinal(), grupoEmpresa, contasZeradasDRE)); //(J150)
                }
            }

            List<RegJ800> regJ800 = new ArrayList();
            // The cast makes the argument a Short, so equals can match the boxed Short parameter;
            // an int literal would box to Integer and never compare equal.
            if (gerarBlocoJ800.equals((short) 1)) {            		
	            for (Object o : arquivosAnexos) {
	                String caminhoArquivo = (String) o;
	                RegJ800 r = new RegJ800();
	                // The whole attachment content is held in memory as a string until J800 is
	                // written.
	                r.setConteudoArquivo(new UtilityFile().getConteudoArquivo(caminhoArquivo));
	                regJ800.add(r);
	            }
            }
            
            //Conta os registros do arquivo
            this.contarRegistros(regI050, rI150, regi200250, assinantes, demonstracoesContabeis, reg350355, gerarBalancete, gerarBlocoJ800, regJ800, empresa);
            //Quantidade de registros do bloco 0
            long qtdLinhas0 = this.getCounter("0");
            // A null prefix sums every entry, including the 9900, 9990 and 9999 counts already in
            // the map, so this is the predicted line count of the whole file.
            long totalLinhas = getCounter(null);//Total de linhas (qtd todos os registros)

            //Registros do bloco 0
            this.createRegister0000(dataIn, dataFim, situacao, pw, empresa, situacaoInicioPeriodo, existenciaNIRE, substituicaoNIRE, finalidadeEscrituracao, entidade, tipoECD, codigoSCP);	            
            
            // Block 0 always holds at least 0000, 0001 and 0990, so its opening indicator is the
            // fixed 0.
            this.createRegister0001(0, pw);
            this.createRegister0007(pw, empresa);
            // qtdLinhas0 includes this 0990 line itself. Example: with two registrations written
            // to 0007 it is 1 + 1 + 2 + 1 = 5.
            this.createRegister0990(qtdLinhas0, pw);

            //Registros do bloco I
            long qtdLinhasI = this.getCounter("I");
            // I001, I010, I030 and I990 are always counted once each, so qtdLinhasI is at least 4
            // and the indicator passed here is 0.
            this.createRegisterI001((qtdLinhasI - 1) > 0 ? 0 : 1, pw);
            this.createRegisterI010(pw);
            this.createRegisterI030(numOrdem, natOperacao, dataArquivamento, totalLinhas, pw, empresa, dataEncerramentoExercicio);
            this.createRegisterI050(pw, regI050);
            for (Object o : rI150) {
                RegI150 r1 = (RegI150) o;
                // Each I150 line is followed directly by the I155 balances of that same period,
                // keeping the parent and child order.
                this.createRegisterI150(r1.getDataIn(), r1.getDataFim(), pw);
                this.createRegisterI155(r1.getDadosSaldos(), pw);
            }
            this.createRegisterI200(regi200250, pw);
            this.createRegisterI350(reg350355, pw);
            this.createRegisterI990(qtdLinhasI, pw);

            //Registros do bloco J
            long qtdLinhasJ = getCounter("J");
            // J001, J900 and J990 are always counted, so qtdLinhasJ is at least 3 and this passes
            // 0.
            this.createRegisterJ001((qtdLinhasJ - 1) > 0 ? 0 : 1, pw);
            if (gerarBalancete) {
                this.createRegisterJ005(demonstracoesContabeis, pw);
                // J800 sits inside this branch, matching contarRegistros, which counts J800 only
                // when gerarBalancete is true.
                this.createRegisterJ800(regJ800, pw);
            }

            // J900 repeats the same total line count that I030 states.
            this.createRegisterJ900(numOrdem, natOperacao, dataIn, dataFim, totalLinhas, pw, empresa);
            
            //Registros dos signatários
            this.createRegisterJ930(assinantes, pw);
            this.createRegisterJ990(qtdLinhasJ, pw);

            //Registros do bloco 9
            long qtdLinhas9 = this.getCounter("9");

            // The counter always holds 9001, 9990 and 9999 at 1 and 9900 at 3 or more, so
            // qtdLinhas9 exceeds 1 and the indicator is 0.
            this.createRegister9001((qtdLinhas9 - 1) > 0 ? 0 : 1, pw);
            this.createRegister9900(pw);
            this.createRegister9990(qtdLinhas9, pw);
            this.createRegister9999(totalLinhas, pw);
        } catch (ExceptionDatabase ex) {
            // Database failures keep their message for the caller.
            logger.error(ex.getMessage());
            throw new ExceptionService(ex.getMessage());
        } catch (IOException ex) {
            logger.error(ex.getMessage());
            throw new ExceptionService("Erro ao criar/escrever arquivo Sped Contábil!");
        } finally {
            // When the writer exists, the file is flushed, closed and then rewritten by clearFile,
            // also after a failure midway; an IOException raised by clearFile leaves this method
            // as an IOException.
            if (pw != null) {
                pw.flush();
                pw.close();
                this.clearFile(diretorioArquivo);
            }
        }
    }

    //----------------- Criação de registros: Bloco 0 ----------------- 
    private void createRegister0000(Date dataIn, Date dataFim, Integer situacao, PrintWriter wr, Empresa empresa, Integer situacaoInicioPeriodo, Integer existenciaNire,
    		 String nireSubstituta, Integer finalidadeEscrituracao, Integer indicadorEntidade, Integer tipoECD, String codigoSCP) {
        // Abertura do arquivo e identificação da empresa
        wr.append("|0000"); //Texto fixo
        wr.append("|LECD"); //Texto	fixo						
        // Dates pass through ClearUtil.refinaAll after DateUtil.dateToStr, as in the other header
        // and period dates; I200 and I350 use an explicit ddMMyyyy pattern instead.
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn))); //Data inicial	
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim))); //Data final	                
        wr.append("|" + empresa.getPessoa().getNome()); //Nome empresarial da pessoa jurídica	
        wr.append("|" + ClearUtil.refinaAll((empresa.getPessoa().getComplemento().getCnpj()))); //CNPJ----------------
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getSigla()); //UF ( Endereço ) --------------------------
        // A state registration equal to "isento" in any letter case, after refinaAll, is written
        // as an empty field.
        if (ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst()).equalsIgnoreCase("isento")){
        wr.append("|"); //Inscrição estadual
        } else {
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscEst())); //Inscrição estadual
        }        
        // The municipality code is the state IBGE code followed by the city IBGE code, joined as
        // text.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade().getUf().getCodIbge() + empresa.getPessoa().getEndereco().getCidade().getCodIbge()); //Código do município ( Endereço )  *						
        // A null or "isento" municipal registration leaves the field empty.
        if (empresa.getPessoa().getComplemento().getInscricaoMunicipal() != null && !ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()).equalsIgnoreCase("isento")) {
        wr.append("|" + ClearUtil.refinaAll(ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getInscricaoMunicipal()))); //Inscrição municipal
        } else {
        wr.append("|"); //Inscrição municipal
        }
        // Only special situation values 0 to 4 are written; null or out-of-range values give an
        // empty field.
        if (situacao != null && situacao >= 0 && situacao <= 4) {
        wr.append("|" + situacao); //Indicador de situação especial
        }
        else wr.append("|");
        // These indicator arguments are concatenated as given, so a null one appears as the text
        // null.
        wr.append("|" + situacaoInicioPeriodo); //Indicador de situação do inicio do período
        wr.append("|" + existenciaNire); //Indicador de existencia de NIRE
        wr.append("|" + finalidadeEscrituracao); //Indicador de finalidade da escrituração		
        // Empty field between the finality indicator and the replaced NIRE.
        wr.append("|");
        wr.append("|" + nireSubstituta); //NIRE substituída
        wr.append("|" + indicadorEntidade); //Indicador de entidades 
        wr.append("|" + tipoECD); 
        wr.append("|" + codigoSCP);
        // The trailing pipe closes the last field, as in the other records, before the CRLF.
        wr.append("|");
        wr.append("\r\n");
    }
 
    /**
     * blocosDadosInf is 0 when the block has data and 1 otherwise; gerarArquivoSped passes 0 here.
     */
    private void createRegister0001(Integer blocosDadosInf, PrintWriter wr) {
        //         Abertura do Bloco 0
        wr.append("|0001");
        wr.append("|" + blocosDadosInf);
        wr.append("|");
        wr.append("\r\n");		
    }

    /**
     * Writes one 0007 line for each registration present: ANTT, central bank, CVM, SUSEP and the
     * state registration keyed by UF. countOf0007 repeats these exact conditions, so any change
     * here must be mirrored there or the 0990, 9900 and total counts will disagree with the file.
     * When none apply, ExceptionService stops the whole file generation.
     */
    private void createRegister0007(PrintWriter wr, Empresa emp)
            throws IOException, ExceptionService {
		
    	int qtdReg = 0;
    	
    	if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
	        wr.append("|0007");
	        wr.append("|" + ANTT);
	        wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscANTT()));
	        wr.append("|");
	        wr.append("\r\n");
	        qtdReg++;
    	} 

    	if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
	        wr.append("|0007");
	        wr.append("|" + BANCO_CENTRAL);
	        wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscBancoCentral()));
	        wr.append("|");
	        wr.append("\r\n");
	        qtdReg++;
    	} 
    	
    	if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
	        wr.append("|0007");
	        wr.append("|" + CVM);
	        wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscCVM()));
	        wr.append("|");
	        wr.append("\r\n");
	        qtdReg++;
    	} 
    	
    	if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            wr.append("|0007");
            wr.append("|" + SUSEP);
            wr.append("|" + ClearUtil.refinaAll(emp.getEmpresaDados().getInscSusep()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        } 
    	
    	// Unlike 0000, this test checks the raw value without refinaAll and treats any non-null
    	// value other than "isento" as a registration.
    	if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            wr.append("|0007");
            wr.append("|" + emp.getPessoa().getEndereco().getCidade().getUf().getSigla());
            wr.append("|" + ClearUtil.refinaAll(emp.getPessoa().getComplemento().getInscEst()));
            wr.append("|");
            wr.append("\r\n");
            qtdReg++;
        } 
    	
    	if (qtdReg == 0){
    		throw new ExceptionService("Informe ao menos uma inscrição para os orgãos definidos na RFB no cadastro da empresa ou a Inscrição Estadual no cadastro de Empresa!");
    	};
    }

    /**
     * numberOfLines is the block 0 total from getCounter("0"), which already includes this closing
     * line.
     */
    private void createRegister0990(Long numberOfLines, PrintWriter wr) {
        //                  Encerramento do Bloco 0
        wr.append("|0990");
        wr.append("|" + numberOfLines);
        wr.append("|");
        wr.append("\r\n");
    }

    //----------------- Criação de registros: Bloco I -----------------  
    private void createRegisterI001(Integer dadosInformados, PrintWriter wr) {
        // dadosInformados follows the same rule as the other block openings: 0 when the block has
        // data.
        wr.append("|I001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI010(PrintWriter wr) {
        wr.append("|I010");
        // Both fields are fixed; I010 is counted exactly once in contarRegistros.
        wr.append("|G");
        wr.append("|3.00");
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI030(Integer numeroOrdem,
            String natOperacao, Date dataArquivamento,
            Long qtdLinhasArquivo, PrintWriter wr, Empresa empresa, Date dataEncerramentoExercicio) {
        // Termo de abertura
        wr.append("|I030");
        wr.append("|TERMO DE ABERTURA");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        // qtdLinhasArquivo is the whole-file total, so this opening term states a count that
        // includes every record written after it.
        wr.append("|" + qtdLinhasArquivo);
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + ClearUtil.refinaAll(empresa.getEmpresaDados().getInscJuntaComercial()));
        wr.append("|" + ClearUtil.refinaAll(empresa.getPessoa().getComplemento().getCnpj()));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataArquivamento)));
        wr.append("|");
        // The city object is written through its string form, not through a code or name getter.
        wr.append("|" + empresa.getPessoa().getEndereco().getCidade());
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataEncerramentoExercicio)));
        wr.append("|");
        wr.append("\r\n");
    }

    private void createRegisterI050(PrintWriter wr, List regI050) {

        // Each account line is followed by its I051 referenced plan lines and then its I052
        // aggregation code lines. countOfI051 and countOfI052 count the same lists and skip null
        // ones the same way.
        for (Object o : regI050) {
            RegI050 r = (RegI050) o;
            wr.append("|I050");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInclusaoAlt())));
            // A null nature code yields an empty field; otherwise ToolString.completaZeros brings
            // it to two characters with zeros.
            if (r.getCodNatureza() != null){
	            wr.append("|" + ToolString.completaZeros(r.getCodNatureza().toString(), 2, true));
            }else{
            	wr.append("|");
            }
            wr.append("|" + r.getIndicadorConta());
            wr.append("|" + r.getNivelConta());
            wr.append("|" + r.getCodigoConta());
            wr.append("|" + r.getCodigoContaSuperior());
            wr.append("|" + r.getNomeDaConta().trim());
            wr.append("|");
            wr.append("\r\n");            
            this.createRegisterI051(r.getPlanosReferenciados(), wr);
            this.createRegisterI052(r.getCodigosAglutinacao(), wr);
        }
    }

    /**
     * A null list writes nothing, matching countOfI051; the field after the responsible entity
     * code is left empty.
     */
    private void createRegisterI051(List r, PrintWriter wr) {
        if (r != null){
            for (Object ob : r) {
                RegI051 reg = (RegI051) ob;
                wr.append("|I051");
                wr.append("|" + reg.getCodEntResp());
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * Writes only the aggregation code with an empty field before it; null lists are skipped, as
     * in countOfI052.
     */
    private void createRegisterI052(List r, PrintWriter wr) {
        if (r != null) {
            for (Object ob : r) {
                RegI052 reg = (RegI052) ob;
                wr.append("|I052");
                wr.append("|");
                wr.append("|" + reg.getCodConta());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * One line for each period built by getRegI150.
     */
    private void createRegisterI150(Date dataIn, Date dataFim, PrintWriter wr) throws IOException {
        //         Período dos saldos periódicos
        wr.append("|I150");
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Amounts go through formatValuesInSpedFormat, so their side is carried only by
     * getIndSaldoInicial and getIndSaldoFinal. A null list writes nothing, and a null cost center
     * code becomes an empty field.
     */
    private void createRegisterI155(List saldos, PrintWriter wr) throws ExceptionService, IOException {
        if (saldos != null){
            for (Object o : saldos) {            		
            	RegI155 saldo = (RegI155) o;
                wr.append("|I155");
                wr.append("|" + saldo.getCodConta());
                wr.append("|" + (saldo.getCodCC() != null ? saldo.getCodCC() : "") );
                wr.append("|" + this.formatValuesInSpedFormat(saldo.getSaldoInicial()));
                wr.append("|" + saldo.getIndSaldoInicial());
                wr.append("|" + this.formatValuesInSpedFormat(saldo.getValorDebito()));
                wr.append("|" + this.formatValuesInSpedFormat(saldo.getValorCredito()));
                wr.append("|" + this.formatValuesInSpedFormat(saldo.getSaldoFinal()));
                wr.append("|" + saldo.getIndSaldoFinal());
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

    /**
     * Each I200 entry is followed by its I250 lines. The date uses the ddMMyyyy pattern directly,
     * without refinaAll.
     */
    private void createRegisterI200(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI200 r = (RegI200) obj;
            pw.append("|I200");
            pw.append("|" + r.getNumero());
            pw.append("|" + DateUtil.dateToStr(r.getDataLancamento(), "ddMMyyyy"));
            pw.append("|" + this.formatValuesInSpedFormat(r.getValorLancamento()));
            // The indicator's intValue is boxed again so the static mapper can compare it with 1:
            // 1 gives E, any other value gives N.
            pw.append("|" + getIdentificacaoLancamentoSped(Integer.valueOf(r.getIndicadorLancamento().intValue())));
            pw.append("|");
            pw.append("\r\n");
            this.createRegisterI250(r.getRegI250(), pw);
        }
    }

	private void createRegisterI250(List regI250, PrintWriter pw) {

        for (Object o : regI250) {
            RegI250 r = (RegI250) o;
            pw.append("|I250");
            pw.append("|" + r.getCodigoConta());
            pw.append("|");
            pw.append("|" + this.formatValuesInSpedFormat(r.getValorPartida()));
            pw.append("|" + r.getIndDebCred());
            pw.append("|");
            pw.append("|");
            // Line breaks in the history become spaces so each I250 stays on one physical line;
            // otherwise clearFile would keep the pieces as separate lines and the file would no
            // longer match the counted totals.
            pw.append("|" + ToolString.substituiCaractereEspecial(r.getHistorico()).replaceAll("\\r\\n|\\r|\\n", " "));
            pw.append("|"); // Critérios de rateio da partida do lançamento
            pw.append("|"); // Código do participante	ou parte relacionada
            pw.append("\r\n");
        }

    }

    /**
     * Each I350 result date is followed by its I355 account values; countOfI350 sums the same
     * child lists for the I355 count.
     */
    private void createRegisterI350(List lancamentos, PrintWriter pw) throws ExceptionService, IOException {
        for (Object obj : lancamentos) {
            RegI350 r = (RegI350) obj;
            pw.append("|I350");
            pw.append("|" + DateUtil.dateToStr(r.getDataResultado(), "ddMMyyyy"));
            pw.append("|");
            pw.append("\r\n");
            this.createRegisterI355(r.getRegI355(), pw);
        }
    }

    private void createRegisterI355(List regI355, PrintWriter pw) {
        for (Object o : regI355) {
            RegI355 r = (RegI355) o;
            pw.append("|I355");
            pw.append("|" + r.getCodConta());
            pw.append("|");
            pw.append("|" + this.formatValuesInSpedFormat(r.getValorAntesEncerramento()));
            pw.append("|" + r.getIndicadorLancamento());
            pw.append("|");
            pw.append("\r\n");
        }
    }

    /**
     * numLinhas comes from getCounter("I") and includes I001 and this I990 line.
     */
    private void createRegisterI990(Long numLinhas, PrintWriter wr) {
        //                  Encerramento do Bloco I
        wr.append("|I990");
        wr.append("|" + numLinhas);
        wr.append("|");
        wr.append("\r\n");
    }

    //----------------- Criação de registros: Bloco J -----------------
	private void createRegisterJ001(int dadosInformados, PrintWriter wr) {
	    wr.append("|J001");
	    wr.append("|" + dadosInformados);
	    wr.append("|");
	    wr.append("\r\n");
	}

    /**
     * Each J005 statement line is followed by its J100 balance lines and then its J150 result
     * lines, the lists counted by countOfJ100 and countOfJ150.
     */
    private void createRegisterJ005(List demonstracoesContabeis, PrintWriter wr) {
        for (Object o : demonstracoesContabeis) {
            RegJ005 r = (RegJ005) o;

            wr.append("|J005");
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataInicial())));//Data Inicial	
            wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(r.getDataFinal())));//Data Final	
            wr.append("|" + r.getTipoDemBalancete());//Tipo de demonstrações contábeis
            wr.append("|"); //Código da publicação dos dados no jornal
            wr.append("|"); //Versão do arquivo escriturado no programa
            wr.append("\r\n");

            this.createRegisterJ100(r.getRegJ100(), wr);
            this.createRegisterJ150(r.getRegJ150(), wr);
        }
    }

    /**
     * Both the current and the opening value are written unsigned; their indicator fields carry
     * the balance side.
     */
    private void createRegisterJ100(List regj100, PrintWriter wr) {
        for (Object o : regj100) {
            RegJ100 r = (RegJ100) o;
            wr.append("|J100");
            wr.append("|" + r.getCodigoAglutinacao()); //Código de aglutinação conta	
            wr.append("|" + r.getNivelAglutinacao()); //Nível de aglutinação conta	
            wr.append("|" + r.getIndicadorGrupoBalanco()); //Indicador da coluna / grupo conta	
            wr.append("|" + r.getDescCodigoAglutinacao()); //Descrição da conta	
            wr.append("|" +	this.formatValuesInSpedFormat(r.getValorTotal())); //Valor da conta
            wr.append("|" + r.getIndicadorSaldo()); //Indicador de saldo conta
            wr.append("|" +	this.formatValuesInSpedFormat(r.getValorTotalInicial())); //Saldo anterior
            wr.append("|" + r.getIndicadorSaldoInicial()); //Indicador saldo anterior
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * As in J100, the value is unsigned and the indicator carries the side of the final balance.
     */
    private void createRegisterJ150(List regj150, PrintWriter wr) {
        for (Object o : regj150) {
            RegJ150 r = (RegJ150) o;
            wr.append("|J150");
            wr.append("|" + r.getCodigoAglutinacao()); //Código da conta de aglutinação	
            wr.append("|" + r.getNivelAglutinacao()); //Nível da conta de aglutinação	
            wr.append("|" + r.getDescCodigoAglutinacao());
            wr.append("|" +	this.formatValuesInSpedFormat(r.getValorTotal())); //Valor total das contas de variação patrimonial	
            wr.append("|" + r.getIndicadorSaldo()); //Indicador de saldo final	
            wr.append("|");
            wr.append("\r\n");
        }
    }

    /**
     * qtdLinhas is the same total passed to I030, so the opening and closing terms state the same
     * file size.
     */
    private void createRegisterJ900(Integer numeroOrdem, String natOperacao, Date dataIn, Date dataFim, Long qtdLinhas, PrintWriter wr, Empresa empresa) {
        // Termo de encerramento
        wr.append("|J900");
        wr.append("|TERMO DE ENCERRAMENTO");
        wr.append("|" + numeroOrdem);
        wr.append("|" + natOperacao);
        wr.append("|" + empresa.getPessoa().getNome());
        wr.append("|" + qtdLinhas);
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataIn)));
        wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataFim)));
        wr.append("|");
        wr.append("\r\n");
    }

    /**
     * Each signer is a HashMap read by fixed keys. A missing email, phone, CRC state or CRC
     * validity date gives an empty field, and a blank email or phone does the same.
     */
    private void createRegisterJ930(List assinantes, PrintWriter wr) {
        for (Object obj : assinantes) {
            HashMap h = (HashMap) obj;
            String crc = (String) h.get("CRC_ASSINANTE");
            String nome = (String) h.get("NOME_ASSINANTE");
            String cpf = (String) h.get("CPF_ASSINANTE");
            String funcao = (String) h.get("FUNCAO_ASSINANTE");
            String codFuncao = (String) h.get("COD_FUNCAO_ASSINANTE");
            String telefone = (String) h.get("TELEFONE_ASSINANTE");
            String email = (String) h.get("EMAIL_ASSINANTE");
            UnidadeFederativa uf = (UnidadeFederativa) h.get("UF_CRC_ASSINANTE");
            Date dataValidade = (Date) h.get("DATA_VAL_CRC_ASSINANTE");
            wr.append("|J930");
            wr.append("|" + nome);
            wr.append("|" + ClearUtil.refinaAll(cpf));
            wr.append("|" + funcao);
            wr.append("|" + codFuncao);
            // The CRC number is written only for function code 900 with a CRC present; other
            // signers get an empty field.
            if (codFuncao.equalsIgnoreCase("900") && crc != null){
                wr.append("|" + ClearUtil.refinaAll(crc));
            }else{
            	wr.append("|");
            }
            
            if (email != null && email.trim().length() > 0) {
                wr.append("|" + email);
            } else {
                wr.append("|");
            }
            if (telefone != null && telefone.trim().length() > 0) {
            	wr.append("|" + telefone);
            } else {
                wr.append("|");
            }
            if (uf != null) {
            	wr.append("|" + uf.getSigla());
            } else {
                wr.append("|");
            }
            wr.append("|");//Identificador de livro
            if (dataValidade != null) {
            	wr.append("|" + ClearUtil.refinaAll(DateUtil.dateToStr(dataValidade)));
            } else {
                wr.append("|");
            }            
            wr.append("|");//Campo reservado para uso futuro. Preencher em branco.
            wr.append("\r\n");
        }
    }

    /**
     * qtdLinhas from getCounter("J") includes J001, every J930 line and this J990.
     */
    private void createRegisterJ990(long qtdLinhas, PrintWriter wr) {
        //                  Encerramento do Bloco J
        wr.append("|J990");
        wr.append("|" + qtdLinhas);
        wr.append("|");
        wr.append("\r\n");

    }	
    
    //----------------- Criação de registros: Bloco 9 -----------------
    private void createRegister9001(int dadosInformados, PrintWriter wr) {
        //         Abertura do Bloco 9
        wr.append("|9001");
        wr.append("|" + dadosInformados);
        wr.append("|");
        wr.append("\r\n");
    }
	
	/**
	 * Walks the counter in insertion order and writes one 9900 line for each record type whose
	 * count is above zero, including 9900, 9990 and 9999 themselves. contarRegistros sizes the
	 * 9900 count with the same above-zero rule.
	 */
	private void createRegister9900(PrintWriter wr) {
        Set keys = counter.keySet();
        for (Object obj : keys) {
            String reg = (String) obj;
            Long value = (Long) this.counter.get(obj);
            if (value > 0) {
                wr.append("|9900");
                wr.append("|" + reg);
                wr.append("|" + value);
                wr.append("|");
                wr.append("\r\n");
            }
        }
    }

	/**
	 * qtdLinhasBloco9 from getCounter("9") covers 9001, all 9900 lines, 9990 and 9999.
	 */
	private void createRegister9990(long qtdLinhasBloco9, PrintWriter wr) {
        //         Encerramento do Bloco 9
        wr.append("|9990");
        wr.append("|" + qtdLinhasBloco9);
        wr.append("|");
        wr.append("\r\n");
        
    }	
    
    /**
     * Same total as I030 and J900: every line the counter predicts.
     */
    private void createRegister9999(long totalLinhasArquivo, PrintWriter wr) {
        //         Encerramento do arquivo
        wr.append("|9999");
        wr.append("|" + totalLinhasArquivo);
        wr.append("|");
        wr.append("\r\n");
    }
    
    /**
     * Predicts how many lines each record type will produce, from the same lists the writers
     * iterate, and stores the counts in counter in output order. Fixed records count 1, and
     * repeating ones use list sizes or the summed child list sizes from the countOf helpers. J005,
     * J100, J150 and J800 are stored only under the same flags that control their writing.
     */
    private void contarRegistros(List contas, List saldos, List lancamentos,
            List assinantes, List regJ005, List reg350355, boolean gerarBalancete, Short gerarBlocoJ800, List<RegJ800> regJ800, Empresa empresa) {

        // The put order below fixes the order of the 9900 lines.
        long count9900 = 0;
        this.counter.put("0000", 1l);
        count9900++;
        this.counter.put("0001", 1l);
        count9900++;
        // countOf0007 must apply the same tests as createRegister0007 for this count to match the
        // file.
        this.counter.put("0007", this.countOf0007(empresa));
        count9900++;
        this.counter.put("0990", 1l);
        count9900++;
        this.counter.put("I001", 1l);
        count9900++;
        this.counter.put("I010", 1l);
        count9900++;
        this.counter.put("I030", 1l);
        count9900++;
        // new Long keeps every map value a Long, which getCounter casts back.
        this.counter.put("I050", new Long(contas.size()));
        count9900++;
        this.counter.put("I051", countOfI051(contas));
        count9900++;
        this.counter.put("I052", countOfI052(contas));
        count9900++;
        this.counter.put("I150", new Long(saldos.size()));
        count9900++;
        this.counter.put("I155", countOfI155(saldos));
        count9900++;		
        this.counter.put("I200", new Long(lancamentos.size()));
        count9900++;
        this.counter.put("I250", countOfI250(lancamentos));
        count9900++;
        this.counter.put("I350", new Long(reg350355.size()));
        count9900++;
        this.counter.put("I355", this.countOfI350(reg350355));
        count9900++;
        this.counter.put("I990", 1l);
        count9900++;
        this.counter.put("J001", 1l);
        count9900++;
        if (gerarBalancete) {
            this.counter.put("J005", new Long(regJ005.size()));
            count9900++;
            this.counter.put("J100", this.countOfJ100(regJ005));
            count9900++;
            this.counter.put("J150", this.countOfJ150(regJ005));
            count9900++;
            // Same Short comparison as in gerarArquivoSped.
            if (gerarBlocoJ800.equals((short) 1)) {            	
                this.counter.put("J800", new Long(regJ800.size()));			
            	count9900++;
            }
        }
        this.counter.put("J900", 1l);
        count9900++;
        this.counter.put("J930", new Long(assinantes.size()));
        count9900++;
        this.counter.put("J990", 1l);
        count9900++;
        this.counter.put("9001", 1l);
        count9900++;
        // The +3 covers the 9900 lines for 9900 itself, 9990 and 9999, which are added after the
        // loop count.
        // Only the types with lines get a 9900 line, so only they are counted.
        count9900 = counter.values().stream().filter(v -> ((Number) v).longValue() > 0).count();
        // Example: if 25 record types have a positive count, 9900 is stored as 28.
        this.counter.put("9900", (count9900 + 3));        
        this.counter.put("9990", 1l);
        this.counter.put("9999", 1l);
    }
		
	/**
	 * Returns how many 0007 lines createRegister0007 will write, using the same five conditions.
	 * For a company with only a CVM registration and a state registration this is 2.
	 */
	private Long countOf0007(Empresa emp) {
		long qtdReg = 0L;
		
		if (emp.getEmpresaDados().getInscANTT() != null && emp.getEmpresaDados().getInscANTT().trim().length() > 0) {
			qtdReg++;
    	} 

    	if (emp.getEmpresaDados().getInscBancoCentral() != null && emp.getEmpresaDados().getInscBancoCentral().trim().length() > 0) {
        	qtdReg++;
    	} 
    	
    	if (emp.getEmpresaDados().getInscCVM() != null && emp.getEmpresaDados().getInscCVM().trim().length() > 0) {
    		qtdReg++;
    	} 
    	
    	if (emp.getEmpresaDados().getInscSusep() != null && emp.getEmpresaDados().getInscSusep().trim().length() > 0) {
            qtdReg++;
    	} 
    	
    	if (emp.getPessoa().getComplemento().getInscEst() != null && !emp.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("isento")) {
            qtdReg++;
    	} 
    	
		return qtdReg;
	}
	
    /**
     * Formats with two decimals using the pt-BR locale, then removes '.', '-' and '+'. The sign
     * is therefore dropped. Under a comma-decimal locale, -1234.5 becomes "1.234,50" and then
     * "1234,50".
     */
    private String formatValuesInSpedFormat(Double value) {
        String cadastroRefinado = "";
        String valueStr = this.nf.format(value);
        for (int i = 0; i < valueStr.length(); i++) {
            char carac = valueStr.charAt(i);
            if (carac != '.' && carac != '-' && carac != '+') {
                cadastroRefinado += String.valueOf(carac);
            }
        }
        return cadastroRefinado;
    }	

    /**
     * Sums the counter values whose key starts with the prefix, or all values when the prefix is
     * null. Example: "0" adds 0000, 0001, 0007 and 0990. It returns 0 if called before
     * contarRegistros has filled the map.
     */
    private Long getCounter(String string) {
        Long sum = 0l;
        Set key = this.counter.keySet();
        for (Object o : key) {
            String k = (String) o;
            if (string == null || k.startsWith(string)) {
                sum += (Long) this.counter.get(o);
            }
        }
        return sum;
    }

    /**
     * Returns a boxed Long as Object so contarRegistros can store it directly; the null check
     * matches createRegisterI051.
     */
    private Object countOfI051(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getPlanosReferenciados() != null){
                count+= r.getPlanosReferenciados().size();
            }
        }
        return count;
    }

    private Object countOfI052(List contas) {
        long count = 0l;
        for (Object o : contas) {
            RegI050 r = (RegI050) o;
            if (r.getCodigosAglutinacao() != null){
                count+= r.getCodigosAglutinacao().size();
            }
        }
        return count;
    }

    /**
     * Sums I155 balances over every period, matching the loop that writes I150 and I155.
     */
    private Object countOfI155(List saldos) {
        long count = 0l;
        for (Object o : saldos) {
            RegI150 r = (RegI150) o;
            if (r.getDadosSaldos() != null){
                count+= r.getDadosSaldos().size();
            }
        }
        return count;
    }

    /**
     * Counts I250 lines across all entries; null child lists add nothing.
     */
    private Object countOfI250(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegI200 r = (RegI200) o;
            if (r.getRegI250() != null){
                count+= r.getRegI250().size();
            }
        }
        return count;
    }

    /**
     * Counts I355 lines, not I350; the I350 count is the list size itself.
     */
    private Object countOfI350(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegI350 r = (RegI350) o;
            if (r.getRegI355() != null){
                count+= r.getRegI355().size();
            }
        }
        return count;
    }

    /**
     * Counts J100 lines across all statements; null child lists add nothing.
     */
    private Object countOfJ100(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if(r.getRegJ100() != null){
                count+= r.getRegJ100().size();
            }
        }
        return count;
    }

    /**
     * Counts J150 lines across all statements, skipping null lists.
     */
    private Object countOfJ150(List lancamentos) {
        long count = 0l;
        for (Object o : lancamentos) {
            RegJ005 r = (RegJ005) o;
            if(r.getRegJ150() != null){
                count+= r.getRegJ150().size();
            }
        }
        return count;
    }

    /**
     * When mes is null, builds twelve monthly periods of ano in order; otherwise builds one period
     * for that month. Example: ano 2016 with mes null ends the February period on 29/02/2016.
     */
    private List getRegI150(Integer ano, Integer mes) {
        LinkedList l = new LinkedList(); 
        System.out.println("");
        if (mes != null){
            l.add(this.getVoRegI150(mes, ano));
        }else{
            for (int i = 1; i <= 12; i++) {
                l.add(this.getVoRegI150(i, ano));
            }
        }        
        return l;
    }

    /**
     * The argument order (mes, ano) is the reverse of getDataIn and getDataFim (ano, mes).
     */
    private RegI150 getVoRegI150(Integer mes, Integer ano) {  
        RegI150 r = new RegI150();
        r.setDataIn(this.getDataIn(ano, mes));
        r.setDataFim(this.getDataFim(ano, mes));
        return r;
    }

    /**
     * Only year, month and day are set, so the time of day is the current one at the call. MONTH
     * is zero-based, hence mes - 1, and a null mes means January.
     */
    private Date getDataIn(Integer ano, Integer mes) {
        GregorianCalendar g = new GregorianCalendar();
        g.set(GregorianCalendar.YEAR, ano);
        if (mes == null){
        	mes = 1;
        }
        g.set(GregorianCalendar.MONTH, mes -1);
        g.set(GregorianCalendar.DATE, 1);
        return g.getTime();
    }

    /**
     * Builds the last day of the month as a day/month/year string and parses it with
     * DateUtil.strToDate; a null mes means December. February uses GregorianCalendar.isLeapYear,
     * so 2016 gives 29 and 2015 gives 28.
     */
    private Date getDataFim(Integer ano, Integer mes) {
        if (mes == null){
        	mes = 12;
        }
        int day = 0;
        switch (mes) {
            case 1:
                day = 31;
                break;
            case 2:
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
        }
        String mesCorreto;
        // The month is padded to two digits, so mes 3 in 2015 yields the string 31/03/2015.
        if (mes < 10) {
            mesCorreto = "0" + mes;
        } else {
            mesCorreto = mes.toString();
        }
        return DateUtil.strToDate(day + "/" + mesCorreto + "/" + ano);
    }

    /**
     * Rereads the finished file, drops empty lines, passes each line through
     * ToolString.substituiCaractereEspecial and writes the result back to the same path with CRLF
     * endings. The whole content is held in a StringBuffer, so memory use grows with file size.
     */
    private void clearFile(String diretorioArquivo) throws IOException {
        FileReader arquivo = null;
        PrintWriter pw = null;
        File novoArquivo = new File(diretorioArquivo + File.separator + SpedContabilWritter.SPED_CONTABIL_FILE_NAME);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            arquivo = new FileReader(novoArquivo);
            BufferedReader buffer = new BufferedReader(arquivo);
            while (buffer.ready()) {
                String line = buffer.readLine();
                if (!line.isEmpty()) {
                    stringBuffer.append(ToolString.substituiCaractereEspecial(line));
                    stringBuffer.append("\r\n");
                }
            }
            // The output stream is opened only after reading is complete, because opening it
            // truncates the same file.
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
    
    /**
     * The attachment content is written unchanged between |J800 and the |J800FIM| marker. Any line
     * breaks inside it stay in the file and are later processed line by line in clearFile.
     */
    private void createRegisterJ800(List<RegJ800> regJ800, PrintWriter pw) {                	
        for (Object obj : regJ800) {
            RegJ800 r = (RegJ800) obj;
            String conteudo = r.getConteudoArquivo();          	
            pw.append("|J800");
            pw.append("|" + conteudo);            
            pw.append("|J800FIM|");
            pw.append("\r\n");
        }
     }     
       
     /**
      * Maps an entry indicator to a one-letter code: 1 gives "E", and any other value or null
      * gives "N".
      */
     public static String getIdentificacaoLancamentoSped (Integer flag) {
		if (flag != null && flag.equals(1)){
			return "E";
		}
		return "N";
    }
    
}
