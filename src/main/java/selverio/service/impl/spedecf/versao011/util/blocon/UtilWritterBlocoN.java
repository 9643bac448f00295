package selverio.service.impl.spedecf.versao011.util.blocon;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao011.model.blocon.RegN030;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN500;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN600;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN610;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN620;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN630;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN650;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN660;
import selverio.service.impl.spedecf.versao012.model.blocon.RegN670;

/**
 * Writes block N using the same line format and counting rule as block M. Each line is counted in
 * cont under its own code.
 */
public class UtilWritterBlocoN {

	private SpedEcfFormat011 form = new SpedEcfFormat011();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * blocosDadosInf must not be null, because toString is called on it.
	 */
	public void writterRegisterN001 (Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"N001"); // Abertura do bloco N
		wr.append(separator+blocosDadosInf.toString()); 
		wr.append(separator + endOfRegister); // Fim da linha
		cont.soma1("N001"); // Gravação do registro N001
	}
	
	/**
	 * Must be the last call for block N, because the total only includes lines already counted.
	 */
	public void writterRegisterN990 (PrintWriter wr, ContadorRegistros cont){
		// Counting before reading makes the N990 total include this line itself.
		cont.soma1("N990"); // soma mais 1, pois esse próprio registro entra na contagem
		wr.append(separator+"N990"); // Registro N990
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('N'))); // Quantidade de linhas do bloco N
		wr.append(separator + endOfRegister); // Fim da linha
	}
	
	/**
	 * A null list throws here; an empty one writes nothing. After each N030 line, its children
	 * follow in the fixed order N500, N600, N610, N620, N630, N650, N660, N670.
	 */
	public void writterRegisterN030 (List<RegN030> registrosN030, PrintWriter wr, ContadorRegistros cont){
		for(RegN030 r : registrosN030){
			wr.append(separator+"N030"); // Início do registro N030
			wr.append(separator+form.formatDate(r.getDataInicial())); // Data inicial
			wr.append(separator+form.formatDate(r.getDataFinal())); // Data final
			wr.append(separator+form.formatString(r.getPeriodoApuracao())); // PeriodoApuracao
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N030"); // Gravação do registro N030
			
			// Each child writer skips a null list, so a period with no children leaves only its
			// N030 line.
			writterRegisterN500(r.getRegistrosN500(),wr,cont);
			writterRegisterN600(r.getRegistrosN600(),wr,cont);
			writterRegisterN610(r.getRegistrosN610(),wr,cont);
			writterRegisterN620(r.getRegistrosN620(),wr,cont);
			writterRegisterN630(r.getRegistrosN630(),wr,cont);
			writterRegisterN650(r.getRegistrosN650(),wr,cont);
			writterRegisterN660(r.getRegistrosN660(),wr,cont);
			writterRegisterN670(r.getRegistrosN670(),wr,cont);
		}
	}
	
	/**
	 * All N child writers produce the same three fields: code, description, and amount with 2
	 * decimals. Null code or description values come out as the text "null".
	 */
	public void writterRegisterN500 (List<RegN500> registrosN500, PrintWriter wr, ContadorRegistros cont){
		if(registrosN500!=null)
		for(RegN500 r : registrosN500){
			wr.append(separator+"N500"); // Início do registro N500
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N500"); // Gravação do registro N500
		}
	}
	
	public void writterRegisterN600 (List<RegN600> registrosN600, PrintWriter wr, ContadorRegistros cont){
		if(registrosN600!=null)
		for(RegN600 r : registrosN600){
			wr.append(separator+"N600"); // Início do registro N600
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N600"); // Gravação do registro N600
		}
	}
	
	public void writterRegisterN610 (List<RegN610> registrosN610, PrintWriter wr, ContadorRegistros cont){
		if(registrosN610!=null)
		for(RegN610 r : registrosN610){
			wr.append(separator+"N610"); // Início do registro N610
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N610"); // Gravação do registro N610
		}
	}
	
	public void writterRegisterN620 (List<RegN620> registrosN620, PrintWriter wr, ContadorRegistros cont){
		if(registrosN620!=null)
		for(RegN620 r : registrosN620){
			wr.append(separator+"N620"); // Início do registro N620
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N620"); // Gravação do registro N620
		}
	}
	
	public void writterRegisterN630 (List<RegN630> registrosN630, PrintWriter wr, ContadorRegistros cont){
		if(registrosN630!=null)
		for(RegN630 r : registrosN630){
			wr.append(separator+"N630"); // Início do registro N630
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N630"); // Gravação do registro N630
		}
	}
	
	public void writterRegisterN650 (List<RegN650> registrosN650, PrintWriter wr, ContadorRegistros cont){
		if(registrosN650!=null)
		for(RegN650 r : registrosN650){
			wr.append(separator+"N650"); // Início do registro N650
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N650"); // Gravação do registro N650
		}
	}
	
	public void writterRegisterN660 (List<RegN660> registrosN660, PrintWriter wr, ContadorRegistros cont){
		if(registrosN660!=null)
		for(RegN660 r : registrosN660){
			wr.append(separator+"N660"); // Início do registro N660
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N660"); // Gravação do registro N660
		}
	}
	
	public void writterRegisterN670 (List<RegN670> registrosN670, PrintWriter wr, ContadorRegistros cont){
		if(registrosN670!=null)
		for(RegN670 r : registrosN670){
			wr.append(separator+"N670"); // Início do registro N670
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("N670"); // Gravação do registro N670
		}
	}
}
