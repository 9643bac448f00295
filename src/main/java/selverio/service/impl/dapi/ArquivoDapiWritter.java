/*
 * Writes the header record (block 00) of a DAPI text file from an ArquivoDAPI. gerarArquivoDapi
 * must set the period fields first, since the record writer and the output file name both read
 * them. The record goes to a temporary file, which is copied to the target directory and then
 * deleted. Every field has a fixed width: text is cut or padded, numbers are formatted to a set
 * number of digits, and flags are written as S or N.
 */
package selverio.service.impl.dapi;

import selverio.tools.ContatoFormatUtil;
import contatocore.util.ContatoStringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.ArquivoDAPI;
import selverio.model.vo.Empresa;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;

import org.apache.log4j.Logger;

public class ArquivoDapiWritter {

	private Logger logger = Logger.getLogger(getClass()); 
	private Integer mesReferencia;
	private Integer anoReferencia;
	private Integer diaInicialReferencia;
	
	private Integer diaFinalReferencia;
	
	/**
	 * Writes block 00 to a temporary file, then copies it into DAPI_<month>-<year>.txt under the
	 * given directory. IOExceptions are logged and rethrown as ExceptionService.
	 */
	public void gerarArquivoDapi(ArquivoDAPI vo, File file) throws ExceptionService {
		try {			
			
			mesReferencia = DateUtil.monthFromDate(vo.getDataInicial());
			anoReferencia = DateUtil.yearFromDate(vo.getDataInicial());
			diaInicialReferencia = DateUtil.dayFromDate(vo.getDataInicial());
			// Only the day is taken from the end date, while month and year both come from the
			// start date.
			diaFinalReferencia = DateUtil.dayFromDate(vo.getDataFinal());
			
			File bloco00 = createWritterBlock00(vo);
			apendToSomeFile(file.getAbsolutePath(), bloco00);
		} catch (IOException ex) {
			logger.error(ex.getMessage());
			throw new ExceptionService(ex.getMessage());
		}
	}

	private File createWritterBlock00(ArquivoDAPI vo) throws IOException {
		File f = File.createTempFile("dapi_bloco_00", ".txt");
		PrintWriter p = new PrintWriter(f);
		writterBloco00(p,vo);
		p.flush();
		p.close();
		return f;
	}

	private void writterBloco00(PrintWriter p, ArquivoDAPI vo) {
		
		Empresa empresa = vo.getEmpresa();
		
		// The layout runs in order: "00", the 13-char getInscEst value, a 4-digit year, a 2-digit
		// month, the end day before the start day, the model, seven and two blank positions, a
		// 2-char regime, a flag, an 8-char date, two flags, a fixed "N", then the code in 7 and in
		// 2 chars.
		p.append("00");
		p.append(getFormatedString(getClearString(empresa.getPessoa().getComplemento().getInscEst()),13));
		p.append(getFormatedNumero(anoReferencia, 0, 4));
		p.append(getFormatedNumero(mesReferencia, 0, 2));
		p.append(getFormatedNumero(diaFinalReferencia, 0, 2));
		p.append(getFormatedNumero(diaInicialReferencia, 0, 2));
		p.append(getModeloDapi(vo.getModeloDAPI()));
		p.append(getSimOrNao(vo.getDapiSubstituicao()));
		p.append(getFormatedString("",7));
		p.append(getFormatedString("",2));
		p.append(getFormatedString(vo.getRegimeRecolhimento().getCodigo(),2));
		p.append(getSimOrNao(vo.getRegimeEspecialFiscalizacao()));
		
		
		if (vo.getDataLimitePagamento()==null){
			// Zeros keep the same eight-character width that a ddMMyyyy date fills.
			p.append("00000000");	
		}else{
			p.append(getFormatedDate(vo.getDataLimitePagamento()));	
		}
		
		
		p.append(getSimOrNao(vo.getOptanteFundese()));
		p.append(getSimOrNao(vo.getDapiComMovimento()));
		p.append("N");
		p.append(getFormatedString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo(),7));
		// Takes the characters at positions 5 and 6 of the code, so "1234567" writes "67". A code
		// shorter than seven characters throws StringIndexOutOfBoundsException.
		p.append(getFormatedString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo().substring(5,7),2));
		
		p.append(getFinalLine());
		
	}
	
	public String getFormatedNumero(Number numero, int numCasasDecimais, int numCasasInteiras){
		return ContatoStringUtil.refina(ContatoFormatUtil.formataNumero(numero, numCasasDecimais, numCasasInteiras));
	}
	
	public String getFormatedDate(Date data){
		return DateUtil.dateToStr(data, "ddMMyyyy");
	}
		
	private String getFinalLine() {
		return "\r\n";
	}

	/**
	 * Null is treated as empty, and longer strings are cut, so "ABCDEFGHIJ" at width 7 gives
	 * "ABCDEFG". Shorter strings go to StringUtil.completaEspacos with the width.
	 */
	public String getFormatedString(String st, int numeroCasas) {
		
		if (st==null)
			st = "";
		
		if (st.length()>numeroCasas){
			return st.substring(0, numeroCasas);
		}else{
			return StringUtil.completaEspacos(st,numeroCasas);
		}
	}
	
	private String getClearString(String st){
		return ContatoStringUtil.refina(st);
	}
	
	private void apendToSomeFile(String path, File bloco00) throws FileNotFoundException, IOException {
		// FileOutputStream without the append flag replaces any existing file of that name.
		OutputStream out = new FileOutputStream(getFilePath(path)); 
		copy(bloco00, out);
		bloco00.delete();
		out.close();
	}
	
	/**
	 * Copies in 1024-byte chunks until read reports end of stream, and the caller closes out.
	 */
	void copy(File src, OutputStream out) throws IOException {
		InputStream in = new FileInputStream(src);

		byte[] buf = new byte[1024];
		int len;
		while( ( len = in.read(buf) ) > 0 )
			out.write(buf, 0, len);

		in.close();
	}
	
	private File getFilePath(String directory){
		
		String fileName = "DAPI";

		// Month and year are not zero-padded, so month 3 gives DAPI_3-<year>.txt.
		File f = new File(directory+File.separatorChar+
					fileName+"_"+mesReferencia.toString()+"-"+anoReferencia.toString()+".txt");

			
		return f;
	
	}
	
	private String getModeloDapi(Short modeloDAPI) {

		if (modeloDAPI.equals((short)1)){
			return "D1";			
		}else if (modeloDAPI.equals((short)2)){
			return "D2";
		}
		return "D3";
	}

	private String getSimOrNao(Short simNao) {
		
		// Only 1 means S, and 0 or any other value writes N.
		if (simNao.equals((short)1)){
			return "S";
		}else{
			return "N";
		}		
		
	}
	
}
