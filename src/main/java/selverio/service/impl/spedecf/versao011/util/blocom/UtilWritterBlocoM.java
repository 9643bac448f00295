package selverio.service.impl.spedecf.versao011.util.blocom;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao011.model.blocom.RegM010;
import selverio.service.impl.spedecf.versao011.model.blocom.RegM030;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM300;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM305;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM310;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM312;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM350;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM355;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM360;
import selverio.service.impl.spedecf.versao012.model.blocom.RegM362;
import selverio.service.impl.spedecf.versao011.model.blocom.RegM410;
import selverio.service.impl.spedecf.versao011.model.blocom.RegM500;
import selverio.service.impl.spedecf.versao011.model.blocom.RegM510;

/**
 * Writes block M of the file as pipe-separated lines, one per record. Each line opens with the
 * separator, ends with a separator and CRLF, and is counted in cont under its own code after it is
 * written.
 */
public class UtilWritterBlocoM {

	private SpedEcfFormat011 form = new SpedEcfFormat011();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	
	/**
	 * blocosDadosInf must not be null, because toString is called on it and a null value throws
	 * before anything is written.
	 */
	public void writterRegisterM001 (Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont){
		wr.append(separator+"M001"); // Abertura do bloco M
		wr.append(separator+blocosDadosInf.toString()); 
		wr.append(separator + endOfRegister); // Fim da linha
		cont.soma1("M001"); // Gravação do registro M001
	}
	
	/**
	 * Must be called last for block M: the line total read from cont only covers records already
	 * counted, so anything written afterwards is missing from it.
	 */
	public void writterRegisterM990 (PrintWriter wr, ContadorRegistros cont){
		// Counting before reading makes the total include this line; moving it after the read
		// would leave the total one short.
		cont.soma1("M990"); // soma mais 1, pois esse próprio registro entra na contagem
		wr.append(separator+"M990"); // Registro M990
		wr.append(separator+form.formatNumberLong(cont.getNrLinhas('M'))); // Quantidade de linhas do bloco M
		wr.append(separator + endOfRegister); // Fim da linha
	}
	
	/**
	 * Unlike the child writers, this one has no null check, so a null list throws. An empty list
	 * writes nothing and leaves the counter unchanged.
	 */
	public void writterRegisterM010 (List<RegM010> registrosM010, PrintWriter wr, ContadorRegistros cont){
		for(RegM010 r : registrosM010){
			wr.append(separator+"M010"); // Início do registro M010
			wr.append(separator+r.getCodigoConta()); // Plano de contas
			wr.append(separator+r.getDescricaoConta()); // Descrição conta
			wr.append(separator+form.formatDate(r.getDataAplicacao())); // Data de aplicação
			// A null optional field still writes a bare separator, so every later field keeps its
			// position in the line.
			if (r.getCodigoLancOrigem()!=null){
				wr.append(separator+r.getCodigoLancOrigem());
			} else {
				wr.append(separator); // Não existe código de lançamento de origem
			}
			if (r.getDataLimite()!=null){
				wr.append(separator+form.formatDate(r.getDataLimite()));
			} else {
				wr.append(separator); // Não existe Data Limite
			}
			wr.append(separator+r.getCodigoTributo()); 
			// This is the only amount in the block formatted without an explicit precision of 2.
			wr.append(separator+form.formatNumber(r.getValorSaldoInicial())); // Valor de Saldo Inicial
			wr.append(separator+r.getIndicadorSaldoInicial()); // Indicador de Saldo
			if (r.getCnpj()!=null){
				wr.append(separator+r.getCnpj());
			} else {
				wr.append(separator); // Não existe CNPJ
			}
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M010"); // Gravação do registro M010
		}
	}
	
	/**
	 * Each M030 line is followed right away by all of its children, in the fixed order M300, M350,
	 * M410, M500, M510. Reordering these calls changes the line order in the file, not just the
	 * counts.
	 */
	public void writterRegisterM030 (List<RegM030> registrosM030, PrintWriter wr, ContadorRegistros cont){
		for(RegM030 r : registrosM030){
			wr.append(separator+"M030"); // Início do registro M030
			wr.append(separator+form.formatDate(r.getDataInicial())); // Data inicial
			wr.append(separator+form.formatDate(r.getDataFinal())); // Data final
			wr.append(separator+form.formatString(r.getPeriodoApuracao())); // PeriodoApuracao
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M030"); // Gravação do registro M030
			
			// A null child list is skipped by the callee, so a period with no entries writes only
			// the M030 line.
			writterRegisterM300(r.getRegistrosM300(),wr,cont);
			writterRegisterM350(r.getRegistrosM350(),wr,cont);
			writterRegisterM410(r.getRegistrosM410(),wr,cont);
			writterRegisterM500(r.getRegistrosM500(),wr,cont);
			writterRegisterM510(r.getRegistrosM510(),wr,cont);
		}
	}
	
	/**
	 * A null list writes nothing. For each M300, its M305, M310 and M312 children follow it
	 * directly, before the next M300 starts.
	 */
	public void writterRegisterM300 (List<RegM300> registrosM300, PrintWriter wr, ContadorRegistros cont){
		if(registrosM300!=null)
		for(RegM300 r : registrosM300){
			wr.append(separator+"M300"); // Início do registro M300
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+r.getTipoLancamento()); // TipoLancamento
			// getIndRelacao must not be null, because toString is called on it. The other fields
			// concatenate a null as the text "null".
			wr.append(separator+r.getIndRelacao().toString()); // Indicador de relação
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator+r.getHistorico()); // Histórico
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M300"); // Gravação do registro M300
			
			writterRegisterM305(r.getRegistrosM305(),wr,cont);
			writterRegisterM310(r.getRegistrosM310(),wr,cont);
			writterRegisterM312(r.getRegistrosM312(),wr,cont);
		}
	}
	
	/**
	 * The writers for M305, M310, M355 and M360 produce the same layout: account, amount with 2
	 * decimals, and debit/credit indicator.
	 */
	public void writterRegisterM305 (List<RegM305> registrosM305, PrintWriter wr, ContadorRegistros cont){
		if(registrosM305!=null)
		for(RegM305 r : registrosM305){
			wr.append(separator+"M305"); // Início do registro M305
			wr.append(separator+r.getCodigoConta()); // Código Conta
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator+r.getIndicadorDebCred()); // Indicador
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M305"); // Gravação do registro M305
		}
	}
	
	public void writterRegisterM310 (List<RegM310> registrosM310, PrintWriter wr, ContadorRegistros cont){
		if(registrosM310!=null)
		for(RegM310 r : registrosM310){
			wr.append(separator+"M310"); // Início do registro M310
			wr.append(separator+r.getCodigoConta()); // Código Conta
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator+r.getIndicadorDebCred()); // Indicador
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M310"); // Gravação do registro M310
		}
	}
	
	/**
	 * The entry number is passed with a limit of 50. The same limit is used for M362.
	 */
	public void writterRegisterM312 (List<RegM312> registrosM312, PrintWriter wr, ContadorRegistros cont){
		if(registrosM312!=null)
		for(RegM312 r : registrosM312){
			wr.append(separator+"M312"); // Início do registro M312
			wr.append(separator+form.formatString(r.getNrLancamento(),50)); // Número do lançamento
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M312"); // Gravação do registro M312
		}
	}
	
	/**
	 * This is laid out like M300, except that the history field goes through formatString with a
	 * limit of 500, while M300 writes its history unformatted.
	 */
	public void writterRegisterM350 (List<RegM350> registrosM350, PrintWriter wr, ContadorRegistros cont){
		if(registrosM350!=null)
		for(RegM350 r : registrosM350){
			wr.append(separator+"M350"); // Início do registro M350
			wr.append(separator+r.getCodigo()); // Código
			wr.append(separator+r.getDescricao()); // Descrição
			wr.append(separator+r.getTipoLancamento()); // TipoLancamento
			wr.append(separator+r.getIndRelacao().toString()); // Indicador de relação
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator+form.formatString(r.getHistorico(),500)); // Histórico
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M350"); // Gravação do registro M350
			
			writterRegisterM355(r.getRegistrosM355(),wr,cont);
			writterRegisterM360(r.getRegistrosM360(),wr,cont);
			writterRegisterM362(r.getRegistrosM362(),wr,cont);
		}
	}
	
	public void writterRegisterM355 (List<RegM355> registrosM355, PrintWriter wr, ContadorRegistros cont){
		if(registrosM355!=null)
		for(RegM355 r : registrosM355){
			wr.append(separator+"M355"); // Início do registro M355
			wr.append(separator+r.getCodigoConta()); // Código Conta
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator+r.getIndicadorDebCred()); // Indicador
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M355"); // Gravação do registro M355
		}
	}
	
	public void writterRegisterM360 (List<RegM360> registrosM360, PrintWriter wr, ContadorRegistros cont){
		if(registrosM360!=null)
		for(RegM360 r : registrosM360){
			wr.append(separator+"M360"); // Início do registro M360
			wr.append(separator+r.getCodigoConta()); // Código Conta
			wr.append(separator+form.formatNumber(r.getValor(),2)); // Valor
			wr.append(separator+r.getIndicadorDebCred()); // Indicador
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M360"); // Gravação do registro M360
		}
	}
	
	public void writterRegisterM362 (List<RegM362> registrosM362, PrintWriter wr, ContadorRegistros cont){
		if(registrosM362!=null)
		for(RegM362 r : registrosM362){
			wr.append(separator+"M362"); // Início do registro M362
			wr.append(separator+form.formatString(r.getNrLancamento(),50)); // Número do lançamento
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M362"); // Gravação do registro M362
		}
	}
	
	/**
	 * The account and counterpart codes are optional: when null, only the separator is written.
	 * The history field and the previous-entry indicator are written as is.
	 */
	public void writterRegisterM410 (List<RegM410> registrosM410, PrintWriter wr, ContadorRegistros cont){
		if(registrosM410!=null)
		for(RegM410 r : registrosM410){
			wr.append(separator+"M410"); // Início do registro M410
			if (r.getCodigoConta()!=null){
				wr.append(separator+r.getCodigoConta()); // Código de conta
			} else{
				wr.append(separator); // Não possui código de conta
			}
			wr.append(separator+r.getCodigoTributo()); // Código de tributo
			wr.append(separator+form.formatNumber(r.getValorLancamento(),2)); // Valor
			wr.append(separator+r.getIndicadorLancamento()); // Indicador
			if (r.getCodigoContraPartida()!=null){
				wr.append(separator+r.getCodigoContraPartida()); // Código de contra partida
			} else{
				wr.append(separator); // Não possui código de contra partida
			}
			wr.append(separator+r.getHistorico()); // Histórico
			wr.append(separator+r.getIndicadorLancamentoAnt()); // IndicadorLanç anterior
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M410"); // Gravação do registro M410
		}
	}
	
	/**
	 * Balances and postings come in value/indicator pairs, in this order: initial, part A, part B,
	 * final. Each value is written with 2 decimals.
	 */
	public void writterRegisterM500 (List<RegM500> registrosM500, PrintWriter wr, ContadorRegistros cont){
		if(registrosM500!=null)
		for(RegM500 r : registrosM500){
			wr.append(separator+"M500"); // Início do registro M500
			wr.append(separator+r.getCodigoConta()); // Código Conta
			wr.append(separator+r.getCodigoTributo());
			wr.append(separator+form.formatNumber(r.getSaldoInicial(),2)); // Saldo inicial
			wr.append(separator+r.getIndicadorSaldoInicial()); // Indicador saldo inicial
			wr.append(separator+form.formatNumber(r.getValorLancamentoParteA(),2)); // Valor lançamento parte A
			wr.append(separator+r.getIndicadorLancamentoParteA()); // Indicador lançamento parte A
			wr.append(separator+form.formatNumber(r.getValorLancamentoParteB(),2)); // Valor lançamento parte B
			wr.append(separator+r.getIndicadorLancamentoParteB()); // Indicador lançamento parte B
			wr.append(separator+form.formatNumber(r.getSaldoFinal(),2)); // Saldo final
			wr.append(separator+r.getIndicadorSaldoFinal()); // Indicador saldo final
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M500"); // Gravação do registro M500
		}
	}
	
	/**
	 * This matches the M500 layout, with the account description inserted after the account code.
	 */
	public void writterRegisterM510 (List<RegM510> registrosM510, PrintWriter wr, ContadorRegistros cont){
		if(registrosM510!=null)
		for(RegM510 r : registrosM510){
			wr.append(separator+"M510"); // Início do registro M510
			wr.append(separator+r.getCodigoConta()); // Código Conta
			wr.append(separator+r.getDescricaoConta()); // Descrição
			wr.append(separator+r.getCodigoTributo());
			wr.append(separator+form.formatNumber(r.getSaldoInicial(),2)); // Saldo inicial
			wr.append(separator+r.getIndicadorSaldoInicial()); // Indicador saldo inicial
			wr.append(separator+form.formatNumber(r.getValorLancamentoParteA(),2)); // Valor lançamento parte A
			wr.append(separator+r.getIndicadorLancamentoParteA()); // Indicador lançamento parte A
			wr.append(separator+form.formatNumber(r.getValorLancamentoParteB(),2)); // Valor lançamento parte B
			wr.append(separator+r.getIndicadorLancamentoParteB()); // Indicador lançamento parte B
			wr.append(separator+form.formatNumber(r.getSaldoFinal(),2)); // Saldo final
			wr.append(separator+r.getIndicadorSaldoFinal()); // Indicador saldo final
			wr.append(separator + endOfRegister); // Fim da linha
			cont.soma1("M510"); // Gravação do registro M510
		}
	}
}
