/*
 * Writes block J lines: J001 opening, a J050 line for each account followed directly by its J051
 * lines, and J990 closing. Every line is tallied in the shared ContadorRegistros so that J990 can
 * report how many block J lines came before it.
 */
package selverio.service.impl.spedecf.versao008.util.blocoj;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao008.SpedEcfFormat008;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao008.model.blocoj.RegJ050;
import selverio.service.impl.spedecf.versao008.model.blocoj.RegJ051;

public class UtilWritterBlocoJ {
	private SpedEcfFormat008 form = new SpedEcfFormat008();
	private String endOfRegister = "\r\n";
	private char separator = '|';

	public void writterRegisterJ001(final Integer blocosDadosInf, final PrintWriter wr, final ContadorRegistros cont){
		wr.append(separator+"J001");
		wr.append(separator+String.valueOf(blocosDadosInf.toString()));
        wr.append(separator + endOfRegister);	
        cont.soma1("J001");
	}
	
	public void writterRegisterJ990(final PrintWriter wr, final ContadorRegistros cont){		
		// J990 is tallied before getNrLinhas('J') is read, so the count includes this line.
		cont.soma1("J990");
		wr.append(separator+"J990");
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('J')));
        wr.append(separator + endOfRegister);	
	}

	public void writterRegisterJ050(final PrintWriter wr, final List<RegJ050> planosContas, final ContadorRegistros cont) {
		for(Object o : planosContas){
			RegJ050 r = (RegJ050) o;
			wr.append(separator+"J050");
			wr.append(separator+form.formatDate(r.getDataInclusaoAlt()));
			// A null natureza code leaves the field empty; otherwise the code is formatted to
			// width 2 by formatClearStringComp0Esquerda.
			if(r.getCodNatureza() != null){
				wr.append(separator+form.formatClearStringComp0Esquerda( r.getCodNatureza(),2) );
			}else{
				wr.append(separator);
			}			
			wr.append(separator+String.valueOf(r.getIndicadorConta()));
			wr.append(separator+String.valueOf( r.getNivelConta()));
			wr.append(separator+r.getCodigoConta());
			wr.append(separator+r.getCodigoContaSuperior());
			// trim() requires a non-null account name; a null one throws NullPointerException.
			wr.append(separator+form.formatString(r.getNomeDaConta().trim()));			
			wr.append(separator+endOfRegister);
			cont.soma1("J050");
			// J051 lines are written right after their J050 parent, keeping each parent and its
			// children together in the file.
			writterRegisterJ051(r.getPlanosReferenciados(), wr, cont);			
		}		
	}

	private void writterRegisterJ051(List planosReferenciais, final PrintWriter wr, final ContadorRegistros cont) {
		// A null list writes nothing; each element writes |J051||code| with the second field left
		// empty.
		if(planosReferenciais != null){
			for(Object ob : planosReferenciais){
				RegJ051 reg = (RegJ051) ob;
				wr.append(separator+"J051");
				wr.append(separator);					
				wr.append(separator+reg.getCodConta());
				wr.append(separator+endOfRegister);
				cont.soma1("J051");
			}	
		}				
	}
	

	
	
}
