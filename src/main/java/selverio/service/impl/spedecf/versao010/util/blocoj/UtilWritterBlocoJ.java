/*
 * Writes block J as pipe-separated CRLF lines: an opening J001, one J050 per account each followed
 * at once by its J051 children, and a closing J990. Each line is counted in the shared
 * ContadorRegistros, so J001 and the J050 lines must be written before J990 reads the block total.
 */
package selverio.service.impl.spedecf.versao010.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao010.SpedEcfFormat010;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao012.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {
	
	private SpedEcfFormat010 form = new SpedEcfFormat010();
	
	private String endOfRegister = "\r\n";
	private char separator = '|';
			
	/**
	 * ABERTURA DO BLOCO J
	 */
	public void writterRegisterJ001(Integer blocosDadosInf,PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"J001");
		wr.append(separator+blocosDadosInf.toString());
		wr.append(separator+endOfRegister);
		cont.soma1("J001");
			
	}
	
	/**
	 * ENCERRAMENTO DO BLOCO J, COM O TOTAL DE LINHAS DO BLOCO
	 */
	public void writterRegisterJ990(PrintWriter wr, ContadorRegistros cont){
		// Counted before writing so the block total includes this closing line.
		cont.soma1("J990");
		wr.append(separator+"J990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('J')));
		wr.append(separator+endOfRegister);
		
	}
	
	public void writterRegisterJ050(PrintWriter wr, List<RegJ050> planosContas, ContadorRegistros cont){
		for(Object o : planosContas){
			RegJ050 r = (RegJ050) o;
			wr.append(separator+"J050");
			wr.append(separator+form.formatDate(r.getDataInclusaoAlt()));
			// A null nature code leaves the field empty; otherwise the code is formatted to width
			// 2.
			if(r.getCodNatureza()!= null){
				wr.append(separator+form.formatClearStringComp0Esquerda(r.getCodNatureza(), 2));
			}else{
				wr.append(separator+"");
			}
			wr.append(separator+String.valueOf(r.getIndicadorConta()));
			wr.append(separator+String.valueOf(r.getNivelConta()));
			wr.append(separator+r.getCodigoConta());	
			wr.append(separator+r.getCodigoContaSuperior());
			wr.append(separator+form.formatString(r.getNomeDaConta().trim()));	
			wr.append(separator+endOfRegister);
			cont.soma1("J050");
			// Children are written right after their parent so each J051 follows its own J050 in
			// the file and in the count.
			writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);
		}
		
	}
	
	private void writterRegisterJ051(List planosReferenciais, PrintWriter wr, ContadorRegistros cont){
		// A null list writes nothing. Each J051 leaves its first field empty and puts the
		// referenced account code in the second.
		if(planosReferenciais!=null){
			for(Object ob : planosReferenciais){
				RegJ051 reg = (RegJ051) ob;
				wr.append(separator+"J051");
				wr.append(separator+"");
				wr.append(separator+reg.getCodConta());
				wr.append(separator+endOfRegister);
				cont.soma1("J051");
			}
		}
	}
	

}
