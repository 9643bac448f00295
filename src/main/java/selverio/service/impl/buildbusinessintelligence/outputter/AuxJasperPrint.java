/*
 * Turns a DataResult into a filled JasperReports print. gerarJasperPrint first makes sure the
 * shared style template and the portrait and landscape header, footer, last-page footer and
 * summary subreports exist in the temp directory, copying any that are missing from classpath
 * resources. It then writes every layout file of the report to that directory and picks the one
 * flagged as principal. Its file, the merged parameters and the data rows go to the core report
 * service's getJasperPrintDataSource operation, and the returned JasperPrint is wrapped in a
 * DataOutput.
 */
package selverio.service.impl.buildbusinessintelligence.outputter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceFiles;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.buildbusinessintelligence.model.DataResult;
import selverio.utilities.CoreUtilityFactory;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.axis2.util.IOUtils;
import org.apache.log4j.Logger;

public class AuxJasperPrint {
	
	protected Logger logger = Logger.getLogger(getClass());
	
	/**
	 * Each name serves both as the classpath resource name and as the file name in the temp
	 * directory.
	 */
	private final String CABECALHO_REPORT = "SUB_CABECALHO_BI_2.jasper";
	private final String RODAPE_REPORT = "SUB_RODAPE_BI_2.jasper";
	private final String RODAPE_LAST_PAGE_REPORT = "SUB_RODAPE_LAST_PAGE_BI_2.jasper";
	private final String SUMARY_REPORT = "SUB_SUMARY_BI_2.jasper";
	private final String CABECALHO_REPORT_LANDS = "SUB_CABECALHO_LANDSCAPE_BI_2.jasper";
	private final String RODAPE_REPORT_LANDS = "SUB_RODAPE_LANDSCAPE_BI_2.jasper";
	private final String RODAPE_LAST_PAGE_REPORT_LANDS = "SUB_RODAPE_LAST_PAGE_LANDSCAPE_BI_2.jasper";
	private final String SUMARY_REPORT_LANDS = "SUB_SUMARY_LANDSCAPE_BI_2.jasper";
	
	private final String REPORT_STYLE = "DEFAULT_REPORT_STYLE.jrtx";
	
	/**
	 * Every layout is written to disk, not only the principal one; if several are flagged 1, the
	 * last in list order wins, and if none is, an ExceptionService is thrown. IO errors are logged
	 * and rethrown with a generic message.
	 */
	private File getArquivoPrincipal(BusinessIntelligence vo) throws ExceptionService{
		try {
			File main = null;
			for (BusinessIntelligenceFiles b : vo.getBusinessIntelligenceFiles()) {
				File tmp = salvarTMPFile(b);
				if(b.getArquivoPrincipal() == 1)
					main = tmp;
			}
			if(main ==null || vo.getBusinessIntelligenceFiles().isEmpty()) 
				throw new ExceptionService("Nenhum dos layouts dos arquivos informados no BI foi marcado como principal.");
			return main;
		} catch (IOException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionService("Erro ao gerar o arquivo temporário relativo ao layout.");
		}
	}
	
	private File salvarTMPFile(BusinessIntelligenceFiles b) throws FileNotFoundException, IOException{
		String tmpDir = CoreUtilityFactory.getUtilityFile().getTMPDir();
		// The file is named after the layout with ".jasper" appended, so writing again overwrites
		// an earlier file of the same name.
		String path = tmpDir+ File.separator+b.getNome()+".jasper";
		File f = new File(path);
		// Names that resolve outside the temp directory are refused; a name such as "../x" yields
		// a canonical path above it, and an IOException follows.
		if(!isDentroDiretorio(new File(tmpDir + File.separator), f))
			throw new IOException("Nome de arquivo inválido: " + b.getNome());
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(b.getSourceJasper());
		fo.flush();
		fo.close();
		return f;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links, and the trailing separator keeps a sibling
	 * directory with a shared prefix, such as /tmp/ab against base /tmp/a, from passing.
	 */
	private boolean isDentroDiretorio(File dir, File f) throws IOException {
		String base = dir.getCanonicalPath();
		if(!base.endsWith(File.separator))
			base = base + File.separator;
		return f.getCanonicalPath().startsWith(base);
	}
	
	
	public DataOutput gerarJasperPrint(DataResult vo) throws  ExceptionService {
		try {
			//AQUI A QUESTAO DOS SUB-RELATORIOS
			writeDataSub();
			CoreRequestContext cq = new CoreRequestContext();
			cq.setAttribute("path",getArquivoPrincipal(vo.getBusinessIntelligence()));
			cq.setAttribute("parametros",vo.getParameters().getParamsTodos());
			cq.setAttribute("dados",vo.getData());
			
			JasperPrint jp = (JasperPrint) CoreServiceFactory.getCoreReportService().execute(cq, "getJasperPrintDataSource");
			DataOutput out = new DataOutput(jp);
			return out;
		} catch (IOException e) {
			throw new ExceptionService(e);
		}
	}
	
	/**
	 * Coleta os modelos de sub-relatório e salva nome diretório temporario
	 * @throws IOException
	 */
	public void writeDataSub() throws FileNotFoundException, IOException {
		//Template base de estilização do relatório
		String tmpDir = CoreUtilityFactory.getUtilityFile().getTMPDir();
		File f = new File(tmpDir+File.separator+REPORT_STYLE);
		// Files are copied only when absent, so an existing copy in the temp directory is kept
		// even if the classpath resource differs; the true flag has IOUtils close both streams
		// afterwards.
		if(!f.exists()){
			InputStream in = getStreeamTemplate();
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		//Relatórios referentes a orientação portrait
		tmpDir = CoreUtilityFactory.getUtilityFile().getTMPDir();
		f = new File(tmpDir+File.separator+CABECALHO_REPORT);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalPortrait(CABECALHO_REPORT);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		f = new File(tmpDir+File.separator+RODAPE_REPORT);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalPortrait(RODAPE_REPORT);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}

		f = new File(tmpDir+File.separator+RODAPE_LAST_PAGE_REPORT);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalPortrait(RODAPE_LAST_PAGE_REPORT);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		f = new File(tmpDir+File.separator+SUMARY_REPORT);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalPortrait(SUMARY_REPORT);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		//Relatórios referentes a orientação landscape
		f = new File(tmpDir+File.separator+CABECALHO_REPORT_LANDS);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalLandscape(CABECALHO_REPORT_LANDS);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		f = new File(tmpDir+File.separator+RODAPE_REPORT_LANDS);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalLandscape(RODAPE_REPORT_LANDS);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		f = new File(tmpDir+File.separator+RODAPE_LAST_PAGE_REPORT_LANDS);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalLandscape(RODAPE_LAST_PAGE_REPORT_LANDS);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
		f = new File(tmpDir+File.separator+SUMARY_REPORT_LANDS);
		if(!f.exists()){
			InputStream in = getStreeamTemplatePrincipalLandscape(SUMARY_REPORT_LANDS);
			OutputStream out = new FileOutputStream(f);
			IOUtils.copy(in, out, true);
		}
		
	}
	
	private InputStream getStreeamTemplatePrincipalPortrait(String _fileName) {
		// The leading slash makes the path absolute on the classpath rather than relative to this
		// class's package.
		return (this.getClass().getResourceAsStream("/reports/templatesbi2_0/portrait/" + _fileName));
	}
	
	private InputStream getStreeamTemplatePrincipalLandscape(String _fileName) {
		return (this.getClass().getResourceAsStream("/reports/templatesbi2_0/landscape/" + _fileName));
	}
	
	private InputStream getStreeamTemplate() {
		return (this.getClass().getResourceAsStream("/reports/templatesbi2_0/" + REPORT_STYLE));
	}
	
}
