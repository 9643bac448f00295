/*
 * Builds a pipe-delimited text file of payroll records for one company and period. It appends, in
 * a fixed order, header lines, then one line per collaborator, payroll event, payroll movement and
 * movement item, then closing count lines. gerarArquivoManad drives the sequence; each create
 * method opens the target file in append mode, lets its writter method fill the PrintWriter, then
 * flushes and closes it. The K-block writers read HQL queries over MovimentoFolha and
 * ItemMovimentoFolha and bump the instance counters. The later K990, 9900 and 9999 lines print
 * those counters, so the call order is what makes their totals match the lines written.
 */
package selverio.service.impl.manad;

import com.touchcomp.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.touchcomp.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.touchcomp.basementor.constants.enums.evento.EnumConstTipoCalculoEvento;
import selverio.model.vo.Colaborador;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaRh;
import selverio.model.vo.GeracaoArquivoManad;
import com.touchcomp.basementortools.tools.string.ToolString;

import selverio.tools.ContatoFormatUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionService;

import org.hibernate.transform.AliasToEntityMapResultTransformer;

/**
 * The counters below are instance fields that start at zero only when the object is built, and
 * nothing here resets them, so a second gerarArquivoManad call on the same instance starts from
 * the previous run's totals.
 */
public class UtilGeracaoArquivoManad {

	/**
	 * Every record ends with CR LF, whatever line separator the platform uses, because lines are
	 * built with append rather than println.
	 */
	private String getFinalLine() {
	    return "\r\n";
	}

	/**
	 * Field delimiter; consecutive separadores produce empty fields, so the number of appends in
	 * each record fixes the position of every field after it.
	 */
	String separador = "|";
	
	/**
	 * Number of K050 lines written, one per collaborator in createBlocoK050; printed by the 9900
	 * K050 line.
	 */
	Integer contK050 = 0;
	/**
	 * Number of K150 lines: one per event row from getEventosPorPeriodo plus the five fixed tax
	 * rows from setarEventosImpostos.
	 */
	Integer contK150 = 0;
	/**
	 * Number of K250 lines, one per MovimentoFolha row from getDadosFolhaPagamento.
	 */
	Integer contK250 = 0;
	/**
	 * Number of K300 lines: item rows plus the synthetic tax rows added by incluirImpostosFolha.
	 */
	Integer contK300 = 0;
	/**
	 * Running count of every K line except K990: one for K001 plus each K050, K150, K250 and K300
	 * line. K990 and the final 9999 line derive their totals from it.
	 */
	Integer contTotalk = 0;
	
	/**
	 * Appends every block to arquivo in order; because each step opens the file in append mode,
	 * any content already in the file stays ahead of the 0000 line. The K050 to K300 steps must
	 * run before the 9900 K lines, K990 and the final line, since those print the counters the K
	 * steps fill. A failure stops the sequence midway: writterBloco100 throws ExceptionService
	 * after 0000, 0001 and 0050 are already on disk.
	 */
	public void gerarArquivoManad(GeracaoArquivoManad vo, File arquivo, EmpresaRh empresaRh) throws IOException, ExceptionService {
		createBloco0000(vo,arquivo);
		
		createBloco0001(vo,arquivo);
		
		createBloco0050(vo,arquivo);
		
		createBloco0100(vo,arquivo);	
		
		createBloco0990(vo,arquivo);
	
		createBlocoI001(vo,arquivo);
		
		createBlocoI990(vo,arquivo);
		
        // From K001 to K300 each written line is counted into contTotalk.
        createBlocoK001(vo,arquivo);
        
        createBlocoK050(vo,arquivo);
        
        createBlocoK150(vo,arquivo);
        
        createBlocoK250(vo,arquivo);
        
        // Only step that needs empresaRh, used to tag salary-family and maternity rubrics in the
        // INSS column of K300.
        createBlocoK300(vo,arquivo,empresaRh);
        
        createBlocoK990(vo,arquivo);
        
        // From here on, block 9 lists each record type with its line count, reading the counters
        // filled by the K steps above.
        createBloco9001(vo,arquivo);
        
        createBloco99000(vo,arquivo);
        
        createBloco99001(vo,arquivo);
        
        createBloco99050(vo,arquivo);
        
        createBloco99100(vo,arquivo);
        
        createBloco99990(vo,arquivo);
        
        createBloco99I01(vo,arquivo);
        
        createBloco99I50(vo,arquivo);
        
        createBloco99I99(vo,arquivo);
        
        createBloco99K001(vo,arquivo);
        
        createBloco99K050(vo,arquivo);
        
        createBloco99K100(vo,arquivo);
        
        createBloco99K150(vo,arquivo);
        
        createBloco99K200(vo,arquivo);
        
        createBloco99K250(vo,arquivo);
        
        createBloco99K300(vo,arquivo);
        
        createBloco99K990(vo,arquivo);
        
        createBloco999900(vo,arquivo);
        
        createBloco990001(vo,arquivo);
        
        createBloco990090(vo,arquivo);
        
        createBloco990099(vo,arquivo);
        
        createBloco99(vo,arquivo);
        
        // Must stay last: its total adds contTotalk to the fixed line counts of the other blocks.
        creteBlocoFinal(vo,arquivo);
        
	}


	

	/**
	 * Same pattern as every create method in this class: a fresh FileWriter in append mode for a
	 * single block, flushed and closed before the next block reopens the file.
	 */
	private void createBloco0000(GeracaoArquivoManad vo, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco0(p, vo);
        p.flush();
        p.close();
	}	

	private void createBloco0001(GeracaoArquivoManad vo, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco1(p, vo);
        p.flush();
        p.close();
	}

	/**
	 * Writes the 0000 header from the company's person: cleaned name, CNPJ through
	 * ToolString.refina, UF sigla in upper case, state registration and IBGE city code, then three
	 * codes from vo and the period bounds. Any null link in the getter chains throws
	 * NullPointerException.
	 */
	private void writterBloco0(PrintWriter p,GeracaoArquivoManad vo) {
		p.append("0000");
		p.append(separador);
		p.append(ToolString.clearInvalidUTF8Char(vo.getEmpresa().getPessoa().getNome()));
		p.append(separador);
		p.append(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		// Four empty fields between the CNPJ and the UF.
		p.append(separador);
		p.append(separador);
		p.append(separador);
		p.append(separador);
		p.append(vo.getEmpresa().getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
		p.append(separador);	
		p.append(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getInscEst()));
		p.append(separador);
		p.append(ToolString.refina(vo.getEmpresa().getPessoa().getEndereco().getCidade().getCodIbge()));
		// Two empty fields before the centralisation code.
		p.append(separador);
		p.append(separador);
		p.append(separador);
		p.append(vo.getIndicadorCentralizacao().getCodigo());
		p.append(separador);
		// Period bounds use getPeriodo6Digitos, so a null date leaves the field empty instead of
		// failing.
		p.append(getPeriodo6Digitos(vo.getPeriodoInicial()));
		p.append(separador);
		p.append(getPeriodo6Digitos(vo.getPeriodoFinal()));
		p.append(separador);
		// Fixed literal, not read from vo.
		p.append("003");
		p.append(separador);
		p.append(vo.getFinalidadeArquivoManad().getCodigo());
		p.append(separador);
		p.append(vo.getIndicadorEntradaDados().getCodigo());		
		p.append(this.getFinalLine());
	}

	/**
	 * Formats with the pattern ddMMyyyy, giving eight digits with no separators. A null date
	 * returns an empty string, so the field is blank but the separators around it stay in place. A
	 * new SimpleDateFormat per call avoids sharing that non-thread-safe class between calls.
	 */
	private String getPeriodo6Digitos(Date data) {
		if(data != null){ 
			DateFormat dataFormatada = new SimpleDateFormat("ddMMyyyy");
			String dataVenc = dataFormatada.format(data);
			return dataVenc;
		}else{
			return "";
		}	
	}

	/**
	 * Formats with the pattern MMyyyy, six digits: month then four-digit year. Used for the
	 * competence field of K250 and K300; null returns an empty string.
	 */
	private String getPeriodo4Digitos(Date data) {
		if(data != null){ 
			DateFormat dataFormatada = new SimpleDateFormat("MMyyyy");
			String dataVenc = dataFormatada.format(data);
			return dataVenc;
		}else{
			return "";
		}	
	}



	/**
	 * Opening line of block 0 with the fixed value 0.
	 */
	private void writterBloco1(PrintWriter p, GeracaoArquivoManad vo) {
		p.append("0001");
		p.append(separador);
		p.append("0");
		p.append(this.getFinalLine());
	}
	
    private void createBloco0050(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco50(p, vo);
        p.flush();
        p.close();
	}

    /**
     * Writes the 0050 accountant line from pessoaContabilidade plus the CPF, CRC and service dates
     * held in vo. The name and street are cleaned of invalid UTF-8; CNPJ, CPF, CRC and CEP go
     * through refina. Numero, bairro, UF and fone1 go out as stored, and PrintWriter.append writes
     * a null value as the text null.
     */
    private void writterBloco50(PrintWriter p, GeracaoArquivoManad vo) {
		p.append("0050");
		p.append(separador);
		p.append(ToolString.clearInvalidUTF8Char(vo.getPessoaContabilidade().getNome()));
		p.append(separador);		
		p.append(ToolString.refina(vo.getPessoaContabilidade().getComplemento().getCnpj()));
		p.append(separador);		
		p.append(ToolString.refina(vo.getCpfContador()));
		p.append(separador);
		p.append(ToolString.refina(vo.getCrcContador()));
		p.append(separador);
		p.append(getPeriodo6Digitos(vo.getInicioPrestContabilidade()));
		p.append(separador);
		p.append(getPeriodo6Digitos(vo.getFimPrestContabilidade()));
		p.append(separador);
		p.append(ToolString.clearInvalidUTF8Char(vo.getPessoaContabilidade().getEndereco().getLogradouro()));
		p.append(separador);
		p.append(vo.getPessoaContabilidade().getEndereco().getNumero());
		// Empty field between the number and the district.
		p.append(separador);
		p.append(separador);
		p.append(vo.getPessoaContabilidade().getEndereco().getBairro());
		p.append(separador);
		p.append(ToolString.refina(vo.getPessoaContabilidade().getEndereco().getCep()));
		p.append(separador);
		p.append(vo.getPessoaContabilidade().getEndereco().getCidade().getUf().getSigla());
		// Two empty fields before the phone, and a trailing empty field after it.
		p.append(separador);
		p.append(separador);
		p.append(separador);
		p.append(vo.getPessoaContabilidade().getComplemento().getFone1());
		p.append(separador);		
		p.append(separador);	
		p.append(this.getFinalLine());
	}    
    
    private void createBloco0100(GeracaoArquivoManad vo, File arquivo) throws IOException, ExceptionService {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco100(p, vo);
        p.flush();
        p.close();
	}    

	/**
	 * Writes 0100 for the IT provider only when that person's fone1 is non-null and non-empty.
	 * Otherwise it throws ExceptionService naming the person, which aborts gerarArquivoManad with
	 * the earlier block-0 lines already appended and nothing after them. The activity text is a
	 * fixed literal.
	 */
	private void writterBloco100(PrintWriter p, GeracaoArquivoManad vo) throws ExceptionService {
		if(vo.getPessoaInformatica().getComplemento().getFone1() != null && vo.getPessoaInformatica().getComplemento().getFone1().isEmpty() == false){
			p.append("0100");
			p.append(separador);
			p.append(ToolString.clearInvalidUTF8Char(vo.getPessoaInformatica().getNome()));
			p.append(separador);
			p.append("Desenvolvimento de Sistemas");
			p.append(separador);
			p.append(getPeriodo6Digitos(vo.getInicioPrestInformatica()));
			p.append(separador);
			p.append(getPeriodo6Digitos(vo.getFimPrestInformatica()));
			p.append(separador);
			p.append(ToolString.refina(vo.getPessoaInformatica().getComplemento().getCnpj()));
			p.append(separador);
			p.append(ToolString.refina(vo.getCpfTecnicoInformatica()));
			p.append(separador);
			p.append(vo.getPessoaInformatica().getComplemento().getFone1());
			p.append(separador);
			p.append(separador);	
			p.append(this.getFinalLine());
		}else{
			// Nothing has been appended to p for this line when the exception is thrown.
			throw new ExceptionService("Informe o Telefone para a pessoa: "+vo.getPessoaInformatica().getNome());
		}
	}    


	private void createBloco0990(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco990(p, vo);
        p.flush();
        p.close();
	}

    /**
     * Fixed count 5, equal to the number of block-0 lines this class writes (0000, 0001, 0050,
     * 0100 and 0990 itself); adding or removing a block-0 record means changing it.
     */
    private void writterBloco990(PrintWriter p, GeracaoArquivoManad vo) {
		p.append("0990");
		p.append(separador);
		p.append("5");
		p.append(this.getFinalLine());
	}	
    
    private void createBlocoI001(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBlocoI001(p, vo);
        p.flush();
        p.close();
	}

    private void writterBlocoI001(PrintWriter p, GeracaoArquivoManad vo) {
		p.append("I001");
		p.append(separador);
		p.append("1");
		p.append(this.getFinalLine());
	}    

    private void createBlocoI990(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBlocoI990(p, vo);
        p.flush();
        p.close();
	}

    private void writterBlocoI990(PrintWriter p, GeracaoArquivoManad vo) {
		p.append("I990");
		p.append(separador);
		p.append("2");
		p.append(this.getFinalLine());
	}
 
    
    private void createBlocoK001(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBlocoK001(p, vo);
        p.flush();
        p.close();
	}

    /**
     * Counted into contTotalk so that the K990 and final totals include this line.
     */
    private void writterBlocoK001(PrintWriter p, GeracaoArquivoManad vo) {
		p.append("K001");
		p.append(separador);
		p.append("0");
		p.append(this.getFinalLine());
		contTotalk = contTotalk +1;
	}   
    
    
    
    /**
     * Loads the distinct collaborators with movements in the period, sorts them by numeric
     * registration, and writes one K050 line each. Both counters are bumped before each write, so
     * an exception thrown while writing still leaves that collaborator counted.
     */
    private void createBlocoK050(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        // Raw List from Hibernate; its elements are Colaborador because the HQL selects
        // m.colaborador.
        List colaboradores = getColaboradores(vo.getPeriodoInicial(), vo.getPeriodoFinal(),vo.getEmpresa());
        colaboradores = ordenarLista(colaboradores);
        for(Object object: colaboradores){
        	contK050 = contK050 +1;
        	contTotalk = contTotalk +1;
        	Colaborador colaborador = (Colaborador) object;
        	writterBlocoK050(p, vo, colaborador);	
        }      
        p.flush();
        p.close();
	}

    /**
     * One line per collaborator: company CNPJ, a fixed date literal, registration, the
     * collaborator's document and PIS through refina, category code, name, birth, admission and
     * dismissal dates, the bond indicator, and two trailing empty fields.
     */
    private void writterBlocoK050(PrintWriter p, GeracaoArquivoManad vo, Colaborador colaborador) {
		p.append("K050");
		p.append(separador);
		p.append(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		p.append(separador);
		// Fixed literal, identical to the one in K150, and not derived from the period in vo.
		p.append("01012014");
		p.append(separador);
		p.append(colaborador.getNumeroRegistro());
		p.append(separador);
		p.append(ToolString.refina(colaborador.getPessoa().getComplemento().getCnpj()));
		p.append(separador);
		p.append(ToolString.refina(colaborador.getNumeroPis()));
		p.append(separador);
		p.append(colaborador.getCategoriaTrabalhador().getCodigo());
		p.append(separador);
		// Written as stored, without the invalid-UTF-8 cleaning that other name fields get.
		p.append(colaborador.getPessoa().getNome());
		p.append(separador);
		p.append(getPeriodo6Digitos(colaborador.getPessoa().getComplemento().getDataNascimento()));
		p.append(separador);
		p.append(getPeriodo6Digitos(colaborador.getDataAdmissao()));
		p.append(separador);
		// A collaborator without a dismissal date gets an empty field here.
		p.append(getPeriodo6Digitos(colaborador.getDataDemissao()));
		p.append(separador);
		p.append(colaborador.getIndicadorVinculoTrabalhador().getCodigo());
		p.append(separador);
		p.append(separador);
		p.append(separador);
		p.append(this.getFinalLine());
	}    
	
	/**
	 * HQL returns each collaborator that has a MovimentoFolha for the given company whose
	 * opening-period start falls between the two dates. BETWEEN includes both ends. Only EMPREGADO
	 * and SOCIO_DIRETOR types qualify. Unlike the K150, K250 and K300 queries, there is no
	 * payroll-type filter, so a collaborator whose only movements have other calculation types
	 * still gets a K050 line.
	 */
	private List getColaboradores(Date periodoInicial, Date periodoFinal, Empresa empresa) {
		String hql = " select distinct m.colaborador "
				+ " from MovimentoFolha m "
				+ " where "
				+ " m.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal "
				+ " and  "
				+ " m.empresa = :empresa "
				+ " and "
				+ " ( m.colaborador.tipoColaborador.identificador = :empregado "
				+ " or "
				+ " m.colaborador.tipoColaborador.identificador = :socio ) ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
							  .setDate("periodoInicial", periodoInicial)
							  .setDate("periodoFinal", periodoFinal)
							  .setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
							  .setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
							  .setEntity("empresa", empresa)
							  .list();
	}
	
	/**
	 * Sorts the list in place, ascending by numeroRegistro parsed as an Integer. For example,
	 * registrations 2, 10 and 100 come out in that order rather than the text order 10, 100, 2. A
	 * registration that is not a decimal integer within int range throws NumberFormatException. A
	 * null list returns null.
	 */
	private List ordenarLista(List colaboradores){
		if(colaboradores != null){
			Collections.sort(colaboradores, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					Colaborador item1 = (Colaborador) o1;
					Colaborador item2 = (Colaborador) o2;
										
					Integer vlr1 = new Integer(item1.getNumeroRegistro());
					Integer vlr2 = new Integer(item2.getNumeroRegistro());
					
					return vlr1.compareTo(vlr2);
				}
			});
			return colaboradores;
		}
		return null;
	} 
	
    /**
     * Opens the file once for both the event rows and the fixed tax rows written by
     * writterBloco150.
     */
    private void createBlocoK150(GeracaoArquivoManad vo, File arquivo) throws IOException {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco150(p, vo);
        p.flush();
        p.close();
	}    

	/**
	 * Writes one K150 line per distinct event (description and code) in event-code order, then the
	 * five fixed tax rubrics. Those rubric codes match the RUBRICA values that
	 * incluirImpostosFolha gives the synthetic K300 rows.
	 */
	private void writterBloco150(PrintWriter p, GeracaoArquivoManad vo) {
		// The event query is filtered by period, collaborator type and company.
		List eventos = getEventosPorPeriodo(vo.getPeriodoInicial(),vo.getPeriodoFinal(),vo.getEmpresa());
		for(Object object : eventos){
			contK150 = contK150 +1;
			contTotalk = contTotalk + 1;
			HashMap h = (HashMap) object;
			String evento = (String) h.get("EVENTO");
			// The cast requires the mapped evento.codigo to be a Long; any other type throws
			// ClassCastException here.
			Long codigo = (Long) h.get("CODIGO");
			
			p.append("K150");
			p.append(separador);
			p.append(ToolString.refina((vo.getEmpresa().getPessoa().getComplemento().getCnpj())));
 			p.append(separador);
 			// Same fixed literal as in K050.
 			p.append("01012014");// periodo
 			p.append(separador);
 			p.append(codigo.toString());
 			p.append(separador);
 			// Last field, written as stored with no trailing separator.
 			p.append(evento);
 			p.append(this.getFinalLine());
 			
		}
		// Runs after the loop, so the five tax rows always follow the database events, even when
		// the query returns none.
		setarEventosImpostos(p,vo);
	}	
	
	/**
	 * HQL returns distinct description and code pairs for events on items of EMPREGADO or
	 * SOCIO_DIRETOR movements for the company. The movement must have an opening-period start
	 * within the range and a payroll type of regular payroll or thirteenth salary.
	 * AliasToEntityMapResultTransformer turns each row into a map keyed by the aliases EVENTO and
	 * CODIGO.
	 */
	private List getEventosPorPeriodo(Date periodoInicial, Date periodoFinal, Empresa empresa) {
		String hql = " select  distinct item.eventoColaborador.tipoCalculoEvento.evento.descricao as EVENTO , "
				+ " item.eventoColaborador.tipoCalculoEvento.evento.codigo as CODIGO "
				+ " from ItemMovimentoFolha item "
				+ " where "
				+ " ( item.movimentoFolha.colaborador.tipoColaborador.identificador = :empregado "
				+ " or "
				+ " item.movimentoFolha.colaborador.tipoColaborador.identificador = :socio) and "
				+ " item.movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal "
				+ " and "
				+ " ( item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
				+ " or "
				+ " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro ) "
				+ " and item.movimentoFolha.empresa = :empresa "
				+ " order by item.eventoColaborador.tipoCalculoEvento.evento.codigo ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
													.setEntity("empresa", empresa)
													.setDate("periodoInicial", periodoInicial)
													.setDate("periodoFinal", periodoFinal)
													.setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
													.setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
													.setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
													.setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
													.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
													.list();
	}

	/**
	 * One K250 per row from getDadosFolhaPagamento. Each row triggers two more queries,
	 * getBaseIrrf and getBaseInss, so the cost grows with the number of movements.
	 */
	private void createBlocoK250(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        List dados = getDadosFolhaPagamento(vo);
        for(Object object: dados){
        	contK250 = contK250 +1;
        	contTotalk = contTotalk +1;
        	HashMap h = (HashMap) object;
        	writterBloco250(p, vo, h);	
        }      
        p.flush();
        p.close();
	}
	
	/**
	 * One row per MovimentoFolha, with the same collaborator-type, period, company and
	 * payroll-type filters as the K150 query. numeroRegistro is read as a String in
	 * writterBloco250, so this ORDER BY sorts registrations the way the database orders that
	 * column, not numerically as ordenarLista does.
	 */
	private List getDadosFolhaPagamento(GeracaoArquivoManad vo) {
		String hql = " select  m.colaborador.numeroRegistro as COD_TRABALHADOR, "
				+ " m.aberturaPeriodo.dataInicio as DT_COMP, "
				+ " m.aberturaPeriodo.dataPagamento as DT_PAGAMENTO, "
				+ " m.colaborador.funcao.cbo.codigo as COD_CBO, "
				+ " m.colaborador.funcao.descricao as DESC_CARGO, "
				+ " m.nrDepIrrf as QTD_DEP_IR , "
				+ " m.nrQuota as QUOTA, "
				+ " m.identificador as ID_MOV_FOLHA, "
				+ " m.colaborador.categoriaTrabalhador.codigo as CAT_TRAB, "
				+ " m.aberturaPeriodo.tipoCalculo.tipoFolha as TIPO_FOLHA "
				+ " from MovimentoFolha m "
				+ " where "
				+ " ( m.colaborador.tipoColaborador.identificador = :empregado "
				+ " or "
				+ " m.colaborador.tipoColaborador.identificador = :socio) and "
				+ " m.aberturaPeriodo.dataInicio "
				+ " between :periodoInicial and :periodoFinal "
				+ " and "
				+ " m.empresa = :empresa "
				+ " and "
				+ " (m.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
				+ " or "
				+ " m.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro ) "
				+ " order by "
				+ " m.aberturaPeriodo.tipoCalculo.tipoFolha, "
				+ " m.aberturaPeriodo.dataInicio,  "
				+ " m.colaborador.numeroRegistro ";
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
									.setDate("periodoInicial", vo.getPeriodoInicial())
									.setDate("periodoFinal", vo.getPeriodoFinal())
									.setEntity("empresa", vo.getEmpresa())
									.setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
									.setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
									.setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
									.setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
									.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
									.list();
	}

	/**
	 * Builds a K250 line from one movement map: company CNPJ, mapped payroll type, an empty field,
	 * registration, competence as MMyyyy, payment date, CBO, a fixed worker code, cleaned job
	 * title, dependant and quota counts, then the IRRF and INSS bases in formatarValor form.
	 */
	private void writterBloco250(PrintWriter p, GeracaoArquivoManad vo, HashMap h) {
		String numeroRegistro = (String) h.get("COD_TRABALHADOR");
		Date dataCompetencia = (Date) h.get("DT_COMP");
		Date dataPagamento = (Date) h.get("DT_PAGAMENTO");
		String cbo = (String) h.get("COD_CBO");
		String descCargo = (String) h.get("DESC_CARGO");
		Short depIrrf = (Short) h.get("QTD_DEP_IR");
		Short quota = (Short) h.get("QUOTA");
		Long idMov = (Long) h.get("ID_MOV_FOLHA");
		// Fixed value written in every K250 line.
		String codTrab = "00";
		Short tipoFolha = (Short) h.get("TIPO_FOLHA");
		p.append("K250");
		p.append(separador);
		p.append(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		p.append(separador);
		// getTipoFolha maps the opening's payroll type to 1, 2 or 6.
		p.append(getTipoFolha(tipoFolha));
		p.append(separador);
		p.append(separador);
		p.append(numeroRegistro);
		p.append(separador);
		p.append(getPeriodo4Digitos(dataCompetencia));
		p.append(separador);
		p.append(getPeriodo6Digitos(dataPagamento));
		p.append(separador);
		p.append(ToolString.refina(cbo));
		p.append(separador);
		p.append(codTrab);
		p.append(separador);
		p.append(ToolString.clearInvalidUTF8Char(descCargo));
		p.append(separador);
		// QTD_DEP_IR and QUOTA must be non-null here, because toString on a null Short throws
		// NullPointerException.
		p.append(depIrrf.toString());
		p.append(separador);
		p.append(quota.toString());
		p.append(separador);
		// IRRF base is computed per movement from its items, not read from a stored column.
		Double bcIrrf = getBaseIrrf(idMov);
		p.append(formatarValor(bcIrrf));
		p.append(separador);
		Double baseInss = getBaseInss(idMov);
		p.append(formatarValor(baseInss));
		p.append(this.getFinalLine());
	}

	/**
	 * Returns one movement's summed INSS bases through uniqueResult, cast to Double; the query
	 * filters on that movement's identificador.
	 */
	private Double getBaseInss(Long idMov) {
		 // Coalesce is applied to each part, so a null base counts as 0 and the other bases
		 // are kept in the sum.
		 String hql = " select  coalesce(mov.bcInssSalario,0) + coalesce(mov.bcInssFerias,0) + coalesce(mov.bcInss13Sal,0) "
		 		+ " from MovimentoFolha mov "
		 		+ " where "
		 		+ " mov.identificador = :idMov ";
		 return (Double) CoreBdUtil.getInstance().getSession().createQuery(hql)
				 											  .setLong("idMov", idMov)
				 											  .uniqueResult();
	}

	/**
	 * Formats a value with a comma and two decimal places after passing it through
	 * ContatoFormatUtil.arrredondarNumero with 2. The integer part comes from intValue. For
	 * example, 1234.5 gives 1234 and 50, which is written as 1234,50.
	 */
	private String formatarValor(Double valorDeclarado) {
		String numero = "";
		Double valor = ContatoFormatUtil.arrredondarNumero(valorDeclarado, 2);
		Integer inteira = valor.intValue();
		
		// Cents are the fractional part times 100, rounded to the nearest whole number. For
		// example, 12.3 gives 30 and 12.07 gives 7.
		Integer decimal = (int) Math.round((valor - valor.intValue()) * 100);
		// Single-digit cents get a leading zero, so 7 becomes ,07; without it, 12.07 would print
		// as 12,7.
		if(decimal.toString().length()==1){
			numero = inteira.toString() + ","+"0"+decimal.toString();
		}else{
			numero = inteira.toString() + ","+decimal.toString();
		}
		
		return numero;
	}

	/**
	 * Sums one movement's items whose calculation type has IRRF incidence 1, adding provento
	 * events and subtracting all others. For example, proventos of 3000 and 200 and one other
	 * event of 150 give 3050. The result is passed through arrredondarNumero with 2. A movement
	 * with no such items returns the rounded 0.0.
	 */
	private Double getBaseIrrf(Long idMov) {
		String hql = " select  item.valor as VALOR , "
				+ " item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO "
				+ " from ItemMovimentoFolha item "
				+ " where "
				+ " item.movimentoFolha.identificador = :idMov "
				+ " and item.eventoColaborador.tipoCalculoEvento.incidenciaIrrf = :sim ";
		List ret = CoreBdUtil.getInstance().getSession().createQuery(hql)
															.setShort("sim", (short)1)
															.setLong("idMov", idMov)
															.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
															.list();
		Double bcIrrf = 0.0;
		for(Object object : ret){
			HashMap hash = (HashMap) object;
			Double valor = (Double) hash.get("VALOR");
			Short tipoEvento = (Short) hash.get("TIPO_EVENTO");
			// Uses equals on the boxed Short; TIPO_EVENTO must be non-null or this line throws
			// NullPointerException.
			if(tipoEvento.equals(EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue())){
				bcIrrf += valor;
			}else{
				bcIrrf -= valor;
			}
		}
		return ContatoFormatUtil.arrredondarNumero(bcIrrf, 2);
	}

	/**
	 * Merges the item rows with synthetic tax rows, re-sorts them by numeric registration, then
	 * writes one K300 line per row. Collections.sort is stable, so within one registration the
	 * item rows keep their query order (payroll type, then competence) and the tax rows appended
	 * later follow them.
	 */
	private void createBlocoK300(GeracaoArquivoManad vo, File arquivo, EmpresaRh empresaRh) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        List dados = getDadosBlocoK300(vo);
        List dadosImpostos = getDadosBlocoK300Impostos(vo);
        // Must run before the sort, because it appends the tax rows to dados in place.
        incluirImpostosFolha(dados,dadosImpostos);
        dados = ordenarListaHash(dados);
        for(Object object: dados){
        	contK300 = contK300 +1;
        	contTotalk = contTotalk +1;
        	HashMap hash = (HashMap) object;
        	writterBloco300(p, vo, hash,empresaRh);	
        }      
        p.flush();
        p.close();
	}	
	
	/**
	 * One row per movement, with the six INSS and IRRF values coalesced to 0, so the Double reads
	 * in incluirImpostosFolha never see null. It also returns registration, competence and the
	 * opening's payroll type, under the same filters as the item query.
	 */
	private List getDadosBlocoK300Impostos(GeracaoArquivoManad vo) {
		String hql =   " select  coalesce(movimentoFolha.vrInssSalario,0) as INSS_SALARIO , "
					+" coalesce(movimentoFolha.vrInssFerias,0) as INSS_FERIAS, "
					+ " coalesce(movimentoFolha.vrInss13Sal,0) as INSS_DEC, "
					+ " coalesce(movimentoFolha.vrIrrfSalario,0) as IRRF_SALARIO, "
					+ " coalesce(movimentoFolha.vrIrrfFerias,0) as IRRF_FERIAS, "
					+ " coalesce(movimentoFolha.vrIrrf13Sal,0) as IRRF_DEC , "
					+ " movimentoFolha.colaborador.numeroRegistro as NR_REGISTRO, "
					+ " movimentoFolha.aberturaPeriodo.dataInicio as DATA_COMPETENTECIA, "
					+ " movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha as TIPO_FOLHA_ABERTURA "
					+ " from MovimentoFolha movimentoFolha "
					+ " where "
					+ " (movimentoFolha.colaborador.tipoColaborador.identificador = :empregado "
					+ " or "
					+ " movimentoFolha.colaborador.tipoColaborador.identificador = :socio) and "
					+ " movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal "
					+ " and "
					+ " ( movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
					+ " or "
					+ " movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro ) "
					+ " and "
					+ " movimentoFolha.aberturaPeriodo.empresa = :empresa "
					+ " order by  movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha , "			
					+ " movimentoFolha.aberturaPeriodo.dataInicio, "
					+ " movimentoFolha.colaborador.numeroRegistro "; 	
			return CoreBdUtil.getInstance().getSession().createQuery(hql)
										.setDate("periodoInicial", vo.getPeriodoInicial())
										.setDate("periodoFinal", vo.getPeriodoFinal())
										.setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
										.setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
										.setEntity("empresa", vo.getEmpresa())
										.setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
										.setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
										.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
										.list();
	}

	/**
	 * One row per movement item with valor greater than 0, so zero and negative items never reach
	 * K300. The alias keys match those built in incluirImpostosFolha, so writterBloco300 reads
	 * both kinds of row the same way.
	 */
	private List getDadosBlocoK300(GeracaoArquivoManad vo) {
		String hql = "  select  item.movimentoFolha.colaborador.numeroRegistro as NR_REGISTRO,"
				+ " item.movimentoFolha.aberturaPeriodo.dataInicio as DATA_COMPETENTECIA, "
				+ " item.eventoColaborador.tipoCalculoEvento.evento.codigo as RUBRICA,"
				+ " item.valor as VALOR,"
				+ " item.eventoColaborador.tipoCalculoEvento.evento.tipoEvento as TIPO_EVENTO,"
				+ " item.eventoColaborador.tipoCalculoEvento.incidenciaIrrf as INCIDENCIA_IRRF, "
				+ " item.eventoColaborador.tipoCalculoEvento.incidenciaInss as INCIDENCIA_INSS, "
				+ " item.eventoColaborador.tipoCalculoEvento.tipoCalculo.tipoFolha as TIPO_FOLHA, "
				+ " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha as TIPO_FOLHA_ABERTURA "
				+ " from ItemMovimentoFolha item "
				+ " where "
				+ " (item.movimentoFolha.colaborador.tipoColaborador.identificador = :empregado "
				+ " or "
				+ " item.movimentoFolha.colaborador.tipoColaborador.identificador = :socio) and "
				+ " item.movimentoFolha.aberturaPeriodo.dataInicio between :periodoInicial and :periodoFinal "
				+ " and "
				+ " ( item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :folhaPagamento "
				+ " or "
				+ " item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha = :decimoTerceiro  ) "
				+ " and "
				+ " item.movimentoFolha.aberturaPeriodo.empresa = :empresa "
				+ " and "
				+ " item.valor > 0 "
				+ " order by  item.movimentoFolha.aberturaPeriodo.tipoCalculo.tipoFolha , "			
				+ " item.movimentoFolha.aberturaPeriodo.dataInicio, "
				+ " item.movimentoFolha.colaborador.numeroRegistro "; 
		return CoreBdUtil.getInstance().getSession().createQuery(hql)
									.setDate("periodoInicial", vo.getPeriodoInicial())
									.setDate("periodoFinal", vo.getPeriodoFinal())
									.setShort("folhaPagamento", EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())
									.setShort("decimoTerceiro", EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue())
									.setEntity("empresa", vo.getEmpresa())
									.setLong("empregado", EnumConstTipoColaborador.EMPREGADO.getValue())
									.setLong("socio", EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())
									.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE)
									.list();	
	}

	/**
	 * Writes one K300 line: company CNPJ, the opening's mapped payroll type, an empty field,
	 * registration, competence as MMyyyy, rubric, formatted value, P or D, then the IRRF and INSS
	 * incidence codes.
	 */
	private void writterBloco300(PrintWriter p, GeracaoArquivoManad vo, HashMap hash,EmpresaRh empresaRh) {
		String nrRegistro = (String) hash.get("NR_REGISTRO");
		Date dataCompetencia = (Date) hash.get("DATA_COMPETENTECIA");
		// RUBRICA holds the event code for item rows and a String for synthetic tax rows, so it is
		// read through toString to handle both.
		String rubrica = new String (hash.get("RUBRICA").toString());
		Double valor = (Double) hash.get("VALOR");
		Short tipoEvento = (Short) hash.get("TIPO_EVENTO");
		Short incidenciaIrrf = (Short) hash.get("INCIDENCIA_IRRF");
		Short incidenciaInss = (Short) hash.get("INCIDENCIA_INSS");
		Short tipoFolha = (Short) hash.get("TIPO_FOLHA");
		Short tipoFolhaAbertura = (Short) hash.get("TIPO_FOLHA_ABERTURA");
		p.append("K300");
		p.append(separador);
		p.append(ToolString.refina(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		p.append(separador);
		// Uses the opening's payroll type, not the event's TIPO_FOLHA, which is read above but not
		// written.
		p.append(getTipoFolha(tipoFolhaAbertura));
		p.append(separador);
		p.append(separador);
		p.append(nrRegistro);
		p.append(separador);
		p.append(getPeriodo4Digitos(dataCompetencia));
		p.append(separador);
		p.append(rubrica.toString());
		p.append(separador);
		p.append(formatarValor(valor));
		p.append(separador);
		// Provento events are written as P and all others as D; synthetic tax rows carry
		// EVENTO_DESCONTO.
		p.append(tipoEvento == EnumConstEventoParamFolha.EVENTO_PROVENTO.getValue()?"P":"D"); 
		p.append(separador);
		// IRRF code rules: incidence 1 on a regular-payroll or vacation opening gives 1; incidence
		// 1 on a thirteenth-salary opening gives 2; incidence 0 gives 3; anything else gives 9.
		// Synthetic tax rows have incidence 0, so they always get 3.
		String irrf =  
				  incidenciaIrrf==1&&(tipoFolhaAbertura == EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue() || tipoFolhaAbertura == EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue())?"1":
				  incidenciaIrrf==1&&tipoFolhaAbertura == EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()?"2":
				  incidenciaIrrf==0?"3":"9";
		p.append(irrf);
		p.append(separador);
		// The INSS code also depends on the rubric, checked against the EmpresaRh event codes.
		p.append(setIncidenciaInss(incidenciaInss,rubrica,empresaRh, tipoFolhaAbertura));
		p.append(this.getFinalLine());
	}

	/**
	 * Checks run in order. A rubric equal to the salary-family event code returns 4, else one
	 * equal to the maternity event code returns 5. Otherwise the IRRF-style rule applies with 8 in
	 * place of 3 for incidence 0. For example, a synthetic tax row with incidence 0 gets 8 unless
	 * its rubric text equals one of those two codes.
	 */
	private String setIncidenciaInss(Short incidenciaInss, String rubrica,EmpresaRh empresaRh, Short tipoFolha) {
		if(empresaRh.getTipoCalculoSalarioFamilia() != null && empresaRh.getTipoCalculoSalarioFamilia().getEvento().getCodigo().toString().equals(rubrica)){
			return "4";
		}else if(empresaRh.getTipoCalculoMaternidade() != null && empresaRh.getTipoCalculoMaternidade().getEvento().getCodigo().toString().equals(rubrica)){
			return "5";
		}else{		
			String inss =   
					  incidenciaInss==1&&(tipoFolha == EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue()||tipoFolha == EnumConstTipoCalculoEvento.CALCULO_FERIAS.getValue())?"1":
					  incidenciaInss==1&&tipoFolha == EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()?"2":
					  incidenciaInss==0?"8":"9";	
			return inss;
		}
	}

	/**
	 * Must run after every counted K line so contTotalk is final.
	 */
	private void createBlocoK990(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBlocoK990(p, vo);
        p.flush();
        p.close();
	}
	
	 /**
	  * Total of K lines, including this one: contTotalk plus 1. For example, K001 plus 3 K050, 9
	  * K150, 6 K250 and 20 K300 lines makes contTotalk 39, so 40 is written.
	  */
	 private void writterBlocoK990(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("K990");
			p.append(separador);
			Integer totalK990 = contTotalk +1;
			p.append(totalK990.toString());
			p.append(this.getFinalLine());
		}	 
    
    
	private void createBloco9001(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco9001(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * Opening line of block 9 with a fixed value of 0.
	  */
	 private void writterBloco9001(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9001");
			p.append(separador);
			p.append("0");
			p.append(this.getFinalLine());
		}	 	    
    
	/**
	 * Each 9900 line names a record type and how many lines of it the file holds. The count is a
	 * fixed 1 for single-line registers, a counter for K050, K150, K250 and K300, and 0 for I050,
	 * K100 and K200, which no method here writes.
	 */
	private void createBloco99000(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99000(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99000(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("0000");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}
	  
	private void createBloco99001(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99001(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99001(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("0001");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}
	 
	private void createBloco99050(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99050(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99050(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("0050");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}
	 
	private void createBloco99100(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99100(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99100(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("0100");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	 

	
	private void createBloco99990(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99990(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99990(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("0990");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	
	 
	private void createBloco99I01(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99I01(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99I01(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("I001");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	
	 
	private void createBloco99I50(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99I50(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99I50(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("I050");
			p.append(separador);
			p.append("0");
			p.append(this.getFinalLine());
		}
	 
	private void createBloco99I99(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99I99(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99I99(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("I990");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	 		
	 
	 
	private void createBloco99K001(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99k001(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99k001(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K001");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	 
	 
	private void createBloco99K050(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99k050(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * Reads contK050, so createBlocoK050 must have run first.
	  */
	 private void writterBloco99k050(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K050");
			p.append(separador);
			p.append(contK050.toString());
			p.append(this.getFinalLine());
		}	 	

	private void createBloco99K100(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99K100(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99K100(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K100");
			p.append(separador);
			p.append("0");
			p.append(this.getFinalLine());
		}
	 
	private void createBloco99K150(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99K150(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * Includes the five fixed tax rows from setarEventosImpostos.
	  */
	 private void writterBloco99K150(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K150");
			p.append(separador);
			p.append(contK150.toString());
			p.append(this.getFinalLine());
		}	
	 
	private void createBloco99K200(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99K200(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99K200(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K200");
			p.append(separador);
			p.append("0");
			p.append(this.getFinalLine());
		}	 
	 
	private void createBloco99K250(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99K250(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99K250(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K250");
			p.append(separador);
			p.append(contK250.toString());
			p.append(this.getFinalLine());
		}	 	
	 
	private void createBloco99K300(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99K300(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * Includes the synthetic tax rows, since createBlocoK300 counts them as it writes.
	  */
	 private void writterBloco99K300(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K300");
			p.append(separador);
			p.append(contK300.toString());
			p.append(this.getFinalLine());
		}	
	 
	private void createBloco99K990(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99K990(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco99K990(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("K990");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	
	
	 
	private void createBloco999900(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco999900(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * Fixed 20, equal to the number of 9900 lines this class writes, from 0000 through 9999,
	  * including this one.
	  */
	 private void writterBloco999900(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("9900");
			p.append(separador);
			p.append("20");
			p.append(this.getFinalLine());
		}	
	
	 
	private void createBloco990001(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco999901(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco999901(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("9001");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	
	 
	 
	private void createBloco990090(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco999990(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco999990(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("9990");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	
	 
	private void createBloco990099(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco999999(p, vo);
        p.flush();
        p.close();
	} 
	 private void writterBloco999999(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9900");
			p.append(separador);
			p.append("9999");
			p.append(separador);
			p.append("1");
			p.append(this.getFinalLine());
		}	
	 
	private void createBloco99(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBloco99(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * Fixed 23, equal to the block-9 lines written: the 9001 line, twenty 9900 lines, this 9990
	  * line and the final 9999 line.
	  */
	 private void writterBloco99(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9990");
			p.append(separador);
			p.append("23");
			p.append(this.getFinalLine());
		}	
	
	 
	private void creteBlocoFinal(GeracaoArquivoManad vo, File arquivo) throws IOException  {
		FileWriter fileWriter = new FileWriter(arquivo, true);
        PrintWriter p = new PrintWriter(fileWriter);
        writterBlocoFinal(p, vo);
        p.flush();
        p.close();
	} 
	 /**
	  * File total: contTotalk plus 1 for K990 plus constants summing to 30, which equals the 5
	  * block-0, 2 block-I and 23 block-9 lines written here. For example, with contTotalk at 39 it
	  * writes 70.
	  */
	 private void writterBlocoFinal(PrintWriter p, GeracaoArquivoManad vo) {
			p.append("9999");
			p.append(separador);
			Integer t = contTotalk + 1 + 7 + 9 + 14;
			p.append(t.toString());
			p.append(this.getFinalLine());
		} 	 

	
		
	/**
	 * Maps a payroll type to its file code: regular payroll gives 1, thirteenth salary gives 2,
	 * any other type gives 6. A null argument throws NullPointerException at equals.
	 */
	private String getTipoFolha(Short tipoFolha) {
		if(tipoFolha.equals(EnumConstTipoCalculoEvento.CALCULO_FOLHA_DE_PAGAMENTO.getValue())){
			return "1";
		}else if((tipoFolha.equals(EnumConstTipoCalculoEvento.CALCULO_DEC_13O.getValue()))){
			return "2";
		}else{
			return "6";
		}
	}

	/**
	 * Appends five fixed K150 lines, one per tax rubric, each counted into contK150 and
	 * contTotalk. Their codes must stay identical to the RUBRICA strings used in
	 * incluirImpostosFolha.
	 */
	private void setarEventosImpostos(PrintWriter p, GeracaoArquivoManad vo) {
		contK150 = contK150 + 1;
		contTotalk = contTotalk + 1;
		p.append("K150");
		p.append(separador);
		p.append(ToolString.refina((vo.getEmpresa().getPessoa().getComplemento().getCnpj())));
		p.append(separador);
		p.append("01012014");
		p.append(separador);
		p.append("INSSSALARIO");
		p.append(separador);
		p.append("INSS SALARIO");
		p.append(this.getFinalLine());
		
		contK150 = contK150 + 1;
		contTotalk = contTotalk + 1;
		p.append("K150");
		p.append(separador);
		p.append(ToolString.refina((vo.getEmpresa().getPessoa().getComplemento().getCnpj())));
		p.append(separador);
		p.append("01012014");
		p.append(separador);
		p.append("INSSDECIMOTERCEIRO");
		p.append(separador);
		p.append("INSS DECIMO TERCEIRO");
		p.append(this.getFinalLine());
		
		contK150 = contK150 + 1;
		contTotalk = contTotalk + 1;
		p.append("K150");
		p.append(separador);
		p.append(ToolString.refina((vo.getEmpresa().getPessoa().getComplemento().getCnpj())));
		p.append(separador);
		p.append("01012014");
		p.append(separador);
		p.append("IRRFSALARIO");
		p.append(separador);
		p.append("IRRF SALARIO");
		p.append(this.getFinalLine());
		
		contK150 = contK150 + 1;
		contTotalk = contTotalk + 1;
		p.append("K150");
		p.append(separador);
		p.append(ToolString.refina((vo.getEmpresa().getPessoa().getComplemento().getCnpj())));
		p.append(separador);
		p.append("01012014");
		p.append(separador);
		p.append("IRRFFERIAS");
		p.append(separador);
		p.append("IRRF FERIAS");
		p.append(this.getFinalLine());
		
		contK150 = contK150 + 1;
		contTotalk = contTotalk + 1;
		p.append("K150");
		p.append(separador);
		p.append(ToolString.refina((vo.getEmpresa().getPessoa().getComplemento().getCnpj())));
		p.append(separador);
		p.append("01012014");
		p.append(separador);
		p.append("IRRFDECIMOTERCEIRO");
		p.append(separador);
		p.append("IRRF DECIMO TERCEIRO");
		p.append(this.getFinalLine());
		
	}

	/**
	 * For each movement, appends up to five synthetic rows to dados: INSS salary plus vacation
	 * combined, INSS thirteenth, IRRF salary, IRRF vacation and IRRF thirteenth. Each row is added
	 * only when its value, after arrredondarNumero with 2, is above 0. For example, INSS salary
	 * 300 and vacation 50 with everything else 0 yield one INSSSALARIO row of 350.
	 */
	private void incluirImpostosFolha(List dados, List dadosImpostos) {
		for(Object object:dadosImpostos){
			HashMap h = (HashMap) object;
			
			String nrRegistro = (String) h.get("NR_REGISTRO");
			Date dataCompetencia = (Date) h.get("DATA_COMPETENTECIA");
			// Prints each movement's competence date to standard error as it is processed.
			System.err.println(dataCompetencia.toString());
			// Every synthetic row is a discount, so K300 writes D for it.
			Short tipoEvento = EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue();
			// Zero incidences make K300 write IRRF code 3 and, unless the rubric matches an
			// EmpresaRh event code, INSS code 8.
			Short incidenciaIrrf = 0;
			Short incidenciaInss = 0;
			Short tipoFolhaAbertura = (Short) h.get("TIPO_FOLHA_ABERTURA");
			Double vrInssSalario = ( Double )h.get("INSS_SALARIO");
			Double vrInssFerias = (Double) h.get("INSS_FERIAS");
			Double vrInssDec = (Double) h.get("INSS_DEC");
			Double vrIrrfSalario = (Double) h.get("IRRF_SALARIO");
			Double vrIrrfFerias = (Double) h.get("IRRF_FERIAS");
			Double vrIrrfDec = (Double) h.get("IRRF_DEC");
			
			HashMap hashAux =  null;
			// Salary and vacation INSS share a single INSSSALARIO row; there is no separate
			// vacation INSS rubric.
			Double valor =  ContatoFormatUtil.arrredondarNumero(vrInssSalario + vrInssFerias, 2); 
			if(valor > 0.0  ){
				hashAux = new HashMap();
				hashAux.put("NR_REGISTRO", nrRegistro);
				hashAux.put("DATA_COMPETENTECIA", dataCompetencia);
				hashAux.put("TIPO_EVENTO", tipoEvento);
				hashAux.put("INCIDENCIA_IRRF", incidenciaIrrf);
				hashAux.put("INCIDENCIA_INSS", incidenciaInss);
				hashAux.put("TIPO_FOLHA", tipoFolhaAbertura);
				// Both payroll-type keys take the opening's type, since no event type exists for
				// these rows.
				hashAux.put("TIPO_FOLHA_ABERTURA", tipoFolhaAbertura);
				hashAux.put("VALOR", valor);
				hashAux.put("RUBRICA", "INSSSALARIO");
				dados.add(hashAux);
			}
			valor =  ContatoFormatUtil.arrredondarNumero(vrInssDec, 2); 
			if(valor > 0.0 ){
				hashAux = new HashMap();
				hashAux.put("NR_REGISTRO", nrRegistro);
				hashAux.put("DATA_COMPETENTECIA", dataCompetencia);
				hashAux.put("TIPO_EVENTO", tipoEvento);
				hashAux.put("INCIDENCIA_IRRF", incidenciaIrrf);
				hashAux.put("INCIDENCIA_INSS", incidenciaInss);
				hashAux.put("TIPO_FOLHA", tipoFolhaAbertura);
				hashAux.put("TIPO_FOLHA_ABERTURA", tipoFolhaAbertura);
				hashAux.put("VALOR", valor);
				hashAux.put("RUBRICA", "INSSDECIMOTERCEIRO");
				dados.add(hashAux);
			}
			valor =  ContatoFormatUtil.arrredondarNumero(vrIrrfSalario, 2); 
			if(valor > 0.0 ){
				hashAux = new HashMap();
				hashAux.put("NR_REGISTRO", nrRegistro);
				hashAux.put("DATA_COMPETENTECIA", dataCompetencia);
				hashAux.put("TIPO_EVENTO", tipoEvento);
				hashAux.put("INCIDENCIA_IRRF", incidenciaIrrf);
				hashAux.put("INCIDENCIA_INSS", incidenciaInss);
				hashAux.put("TIPO_FOLHA", tipoFolhaAbertura);
				hashAux.put("TIPO_FOLHA_ABERTURA", tipoFolhaAbertura);
				hashAux.put("VALOR", valor);
				hashAux.put("RUBRICA", "IRRFSALARIO");
				dados.add(hashAux);
			}
			valor =  ContatoFormatUtil.arrredondarNumero(vrIrrfFerias, 2); 
			if(valor > 0.0 ){
				hashAux = new HashMap();
				hashAux.put("NR_REGISTRO", nrRegistro);
				hashAux.put("DATA_COMPETENTECIA", dataCompetencia);
				hashAux.put("TIPO_EVENTO", tipoEvento);
				hashAux.put("INCIDENCIA_IRRF", incidenciaIrrf);
				hashAux.put("INCIDENCIA_INSS", incidenciaInss);
				hashAux.put("TIPO_FOLHA", tipoFolhaAbertura);
				hashAux.put("TIPO_FOLHA_ABERTURA", tipoFolhaAbertura);
				hashAux.put("VALOR", valor);
				hashAux.put("RUBRICA", "IRRFFERIAS");
				dados.add(hashAux);
			}
			valor =  ContatoFormatUtil.arrredondarNumero(vrIrrfDec, 2); 
			if(valor > 0.0 ){
				hashAux = new HashMap();
				hashAux.put("NR_REGISTRO", nrRegistro);
				hashAux.put("DATA_COMPETENTECIA", dataCompetencia);
				hashAux.put("TIPO_EVENTO", tipoEvento);
				hashAux.put("INCIDENCIA_IRRF", incidenciaIrrf);
				hashAux.put("INCIDENCIA_INSS", incidenciaInss);
				hashAux.put("TIPO_FOLHA", tipoFolhaAbertura);
				hashAux.put("TIPO_FOLHA_ABERTURA", tipoFolhaAbertura);
				hashAux.put("VALOR", valor);
				hashAux.put("RUBRICA", "IRRFDECIMOTERCEIRO");
				dados.add(hashAux);
			}
		}
		
		
	}

	/**
	 * Sorts the map list in place by NR_REGISTRO parsed as an Integer, ascending. Because
	 * Collections.sort is stable, rows with equal registrations keep their earlier relative order.
	 * A non-numeric or missing registration throws an exception. A null list returns null.
	 */
	private List ordenarListaHash(List dados) {
		if(dados != null){
			Collections.sort(dados, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					
					HashMap item1 = (HashMap) o1;
					HashMap item2 = (HashMap) o2;
					
					Integer vlr1 = new Integer((String) item1.get("NR_REGISTRO"));
					Integer vlr2 = new Integer((String) item2.get("NR_REGISTRO"));
					
					return vlr1.compareTo(vlr2);
				}
			});
			return dados;
		}
		return null;
	}	

}
