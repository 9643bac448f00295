package selverio.service.impl.spedfiscal.versao010;
import selverio.model.vo.AjusteApuracaoIcms;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.ApuracaoICMS;
import selverio.model.vo.ApuracaoIPI;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIcmsProc;
import selverio.model.vo.ItemObrigIcmsRecolher;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.ValoresDecAPIcms;
import com.touchcomp.basementortools.tools.string.ToolString;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.exceptions.SpedStructureException;
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg450;
import selverio.service.impl.spedfiscal.versao010.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao010.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao010.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter010 {

	private SpedFormat010 form = new SpedFormat010();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	/**
	 * One counter is shared by every block this writer produces, and the closing x990 totals read
	 * from it. Reuse an instance only for a single file.
	 */
	private ContadorRegistros cont = new ContadorRegistros();
	private HashMap hashObservacoes = new HashMap<>();
	private List observacoes = new ArrayList<>();

	private void writterRegD500(PrintWriter p, RegD500 r) {

		// Situation 02 or 03 writes only the key fields: participant, model, situation, series,
		// number and issue date. All value fields stay empty, and no D590 records follow.
		if (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03")) {
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			p.append(separator);
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator);
			p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			// The last value field is also left empty here, so both branches emit the same number
			// of columns.
			p.append(separator + endOfRegister);
		} else {

			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			// The participant id is boxed to Long for the numeric formatter.
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
			p.append(separator + r.getCodModDocFiscal());
			p.append(separator + r.getCodSituacaoDoc());
			p.append(separator + r.getSerie());
			p.append(separator);
			p.append(separator + form.formatNumberInt(r.getNumeroDoc()));
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + form.formatDate(r.getDataEntSaida()));
			p.append(separator + form.formatNumber(r.getValorDoc(), 2));
			p.append(separator + form.formatNumber(r.getValorDesconto(), 2));
			p.append(separator + form.formatNumber(r.getValorTotMercadorias(), 2));
			// These two value columns are always written as zero.
			p.append(separator + form.formatNumber(new Double(0), 2));
			p.append(separator + form.formatNumber(new Double(0), 2));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorICMS(), 2));

			//REG 450
			if (r.getObsFaturamento()!=null){
				p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));

				// Each observation is kept once. The map holds the Reg450 by identifier, and the
				// list records the first-seen order. Both live on the instance, so they build up
				// across every D500 this writer emits.
				if(!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())){
					Reg450 reg450 = new Reg450();
					reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
					reg450.setDescricao(r.getObsFaturamento().getNome());

					hashObservacoes.put(r.getObsFaturamento().getIdentificador(), reg450);
					observacoes.add(r.getObsFaturamento().getIdentificador());
				}

			} else {
				p.append(separator);
			}

			p.append(separator + form.formatNumber(r.getValorPis(), 2));
			p.append(separator + form.formatNumber(r.getValorCofins(), 2));

			if (r.getPlanoConta()!=null){
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			}
			else {
				p.append(separator);
			}

			if (r.getCodTipoAssinante()!=null){
				p.append(separator + r.getCodTipoAssinante());
			}
			else {
				p.append(separator);
			}

			p.append(separator + endOfRegister);

			writterRegD590(p,r.getLivrosFiscais());

		}

		// Cancelled or denied documents (02/03) are counted here too, so D990 includes them.
		cont.soma1("D500");
	}

	private void writterC990(PrintWriter p) {
		// The counter is bumped before the total is read, so the C990 line counts itself. For
		// example, 40 earlier C lines give 41.
		cont.soma1("C990");
		p.append(separator + "C990");
		p.append(separator + form.formatNumberLong( cont.getNrLinhas('C')));
		p.append(separator + endOfRegister);
	}

	private void writterD990(PrintWriter p) {
		// The counter is bumped first, so the reported D total includes this D990 line.
		cont.soma1("D990");
		p.append(separator + "D990");
		p.append(separator + form.formatNumberLong( cont.getNrLinhas('D')));
		p.append(separator + endOfRegister);
	}

	private File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal, OpcoesImpostosEmp OpcoesImpostosEmp1) throws IOException, SpedStructureException {
		// The block goes to a temporary file that is returned to the caller. The two checks below
		// run before the file is opened for writing.
		File f = File.createTempFile("sped_bloco_e", ".txt");
		List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
		List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);

		List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsDifal(dataIn, dataFim, empresa);

		// There must be at least one ICMS apuração for the period, or no block E is produced.
		if (apuracoesIcms == null || apuracoesIcms.isEmpty()) {
			throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
		} else {
			// This unboxes the Short, so the flag must not be null. Only the value 1 requires
			// Difal data and writes E300 records.
			if (gerarApuracaoIcmsDifal == 1 && (apuracoesIcmsDifal == null || apuracoesIcmsDifal.isEmpty()) ) {
				throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
			} else {
				PrintWriter p = new PrintWriter(f);
				boolean comDados = true;
				// The block is always opened with data present, which writes the indicator "0".
				writterE001(p, comDados);
				for (Object o : apuracoesIcms) {
					ApuracaoICMS ap = (ApuracaoICMS) o;
					// One E100 per apuração is written with the same period dates. Its E110 to
					// E116 children follow right after it, so the hierarchy stays in file order.
					writterE100(p, dataIn, dataFim);
					writterE110(p, ap);
					writterE111(p, ap);
					writterE115(p, ap);
					writterE116(p, ap);
				}
				// This list may be empty, and then no E200 group is written. A null list would
				// fail here.
				for (Object o : apuracoesIcmsST) {
					ApuracaoICMS ap = (ApuracaoICMS) o;
					// Each ST apuração opens its own E200 keyed by the state abbreviation.
					writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
					writterE210(p, ap);
					writterE220(p, ap);
					writterE230(p, ap);
					writterE240(p, ap);
					writterE250(p, ap);
				}

				// RG Difal Origem/Destino
				if (gerarApuracaoIcmsDifal == 1) {
					for (Object o : apuracoesIcmsDifal) {
						ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
						writterE300(p, ap);
					}
				}

				// IPI records are written only for company type code 2 whose IPI indicator is not
				// 5. Both lists are loaded just in that case.
				if (empresa.getEmpresaDados().getTipoEmpresa().getCodigo() == 2 && OpcoesImpostosEmp1.getIndicadorApuracaoIpi() != 5) {
					List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
					List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
					for (Object o : apuracoesIpi) {
						ApuracaoIPI ap = (ApuracaoIPI) o;
						writterE500(p, dataIn, dataFim, ap);
						// The same E510 list is written under every E500, because it is loaded
						// once for the whole period rather than per apuração.
						writterE510(p, consolidacaoIpi);
						writterE520(p, ap);
						writterE530(p, ap);
					}
				}
				writterE990(p);
				// The writer is flushed and closed before the file is returned. This happens only
				// on the normal path.
				p.flush();
				p.close();
				return f;
			}
		}
	}

	private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
		p.append(separator + "E100");
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		// The counter is bumped after writing, which does not affect the totals because E990 is
		// written last.
		cont.soma1("E100");
	}

	private void writterE510(PrintWriter p, List consolidacoes) {
		// A null consolidation list writes nothing. An empty one does the same.
		if (consolidacoes != null) {
			for (Object o : consolidacoes) {
				RegE510 r = (RegE510) o;
				p.append(separator + "E510");
				p.append(separator + form.clearString(r.getCodCfop()));
				p.append(separator + form.clearString(r.getCodIncidenciaIpi()));
				p.append(separator + form.formatNumber(r.getValorContabil()));
				p.append(separator + form.formatNumber(r.getValorBCIpi()));
				p.append(separator + form.formatNumber(r.getValorIpi()));
				p.append(separator + endOfRegister);
				cont.soma1("E510");
			}
		}
	}

	private void writterE520(PrintWriter p, ApuracaoIPI a) {
		p.append(separator + "E520");
		p.append(separator + form.formatNumber(a.getSaldoCreditoAnterior()));
		p.append(separator + form.formatNumber(a.getVrDebito()));
		p.append(separator + form.formatNumber(a.getVrCredito()));
		p.append(separator + form.formatNumber(a.getVrOutroDebito()));
		p.append(separator + form.formatNumber(a.getVrOutroCredito()));
		p.append(separator + form.formatNumber(a.getSaldoCredor()));
		p.append(separator + form.formatNumber(a.getSaldoDevedor()));
		p.append(separator + endOfRegister);
		cont.soma1("E520");
	}

	private void writterE530(PrintWriter p, ApuracaoIPI a) {
		// Every IPI adjustment becomes one E530 line, and optional origin or document fields are
		// written empty when null.
		for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
			p.append(separator + "E530");
			p.append(separator + ap.getTipoAjuste().toString());
			p.append(separator + form.formatNumber(ap.getValorAjuste()));
			p.append(separator + form.clearString(ap.getCodigoAjusteIpi().getCodigo()));
			if (ap.getIndicadorOrigemIpi() != null) {
				p.append(separator + ap.getIndicadorOrigemIpi().getCodigo());
			} else {
				p.append(separator);
			}
			if (ap.getNumeroDoc() != null) {
				p.append(separator + ap.getNumeroDoc());
			} else {
				p.append(separator);
			}
			// Pipe characters are stripped from the description so they cannot split the field,
			// and the text is cut to 254 characters.
			p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
			p.append(separator + endOfRegister);
			cont.soma1("E530");
		}
	}

	private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
		p.append(separator + "E500");
		// An apuração type of 3 maps to indicator "0", and every other type maps to "1".
		if (ap.getTipoApuracao() == 3) {
			p.append(separator + "0");
		} else {
			p.append(separator + "1");
		}
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E500");
	}

	private void writterE200(PrintWriter p, Date dataIn, Date dataFim, String uf) {
		p.append(separator + "E200");
		p.append(separator + form.formatStringClear(uf));
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E200");
	}

	private void writterE220(PrintWriter p, ApuracaoICMS ap) {
		for (AjusteApuracaoIcms a : ap.getAjustesApuracao()) {
			p.append(separator + "E220");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			p.append(separator + a.getDescricaoCompl());
			p.append(separator + form.formatNumber(a.getValorAjuste()));
			p.append(separator + endOfRegister);
			cont.soma1("E220");
		}
	}

	private void writterE210(PrintWriter p, ApuracaoICMS ap) {
		p.append(separator + "E210");
		// The movement indicator is fixed at 1.
		p.append(separator + String.valueOf(1));
		p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
		p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
		p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
		p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
		// Other debits and credit reversals share one column. For example, 30.00 plus 20.00 gives
		// 50.00.
		p.append(separator + form.formatNumber(ap.getVrOutroDebito() + ap.getVrEstornoCredito(), 2));
		p.append(separator + form.formatNumber(new Double(0), 2));
		p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
		p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
		// The balance to pay is the debtor balance less deductions. For example, 1000.00 minus
		// 150.00 gives 850.00, and it can go negative if deductions exceed the balance.
		p.append(separator + form.formatNumber(ap.getSaldoDevedor() - ap.getVrDeducoes(), 2));
		p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
		p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("E210");
	}

	private void writterE001(PrintWriter p, boolean comDados) {
		p.append(separator + "E001");
		// True writes "0" and false writes "1", so the value is the inverse of the flag.
		p.append(separator + (comDados ? "0" : "1"));
		p.append(separator + endOfRegister);
		cont.soma1("E001");
	}

	private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
		// Each adjustment process is written as its own E112 line directly under the E111 it
		// belongs to.
		for (Object ob : processosAjustados) {
			ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
			p.append(separator + "E112");
			p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
			p.append(separator + it.getProcessoFiscal().getNrProcesso());
			p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
			p.append(separator + it.getProcessoFiscal().getDescricao());
			p.append(separator + it.getProcessoFiscal().getDescricaoComp());
			p.append(separator + endOfRegister);
			cont.soma1("E112");
		}
	}

	private void writterE111(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getAjustesApuracao()) {
			AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
			p.append(separator + "E111");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			p.append(separator + a.getDescricaoCompl());
			p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("E111");
			// E112 and E113 children must follow their E111 line, so they are written inside the
			// loop for each adjustment.
			writterE112(p, a.getItemApIcmsProc());
			writterE113(p, a.getItemApIcmsDoc());
		}
	}

	private void writterE230(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getAjustesApuracao()) {
			AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
			// Adjustments with no process items write no E230 lines.
			for (Object ob : a.getItemApIcmsProc()) {
				ItemAPIcmsProc it = (ItemAPIcmsProc) ob;
				p.append(separator + "E230");
				p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
				p.append(separator + it.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
				p.append(separator + it.getProcessoFiscal().getDescricao());
				p.append(separator + it.getProcessoFiscal().getDescricaoComp());
				p.append(separator + endOfRegister);
				cont.soma1("E230");
			}
		}
	}

	private void writterE115(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getValoresDeclaratorios()) {
			ValoresDecAPIcms a = (ValoresDecAPIcms) o;
			p.append(separator + "E115");
			p.append(separator + a.getValoresDeclaratorios().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + a.getValoresDeclaratorios().getDescricao());
			p.append(separator + endOfRegister);
			cont.soma1("E115");
		}
	}

	private void writterE116(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getItensObrigIcms()) {
			ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
			p.append(separator + "E116");
			p.append(separator + a.getObriIcmsRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			// Without a fiscal process, four empty fields keep the period column in the same
			// position.
			if (a.getProcessoFiscal() != null) {
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());
			} else {
				p.append(separator);
				p.append(separator);
				p.append(separator);
				p.append(separator);
			}
			// The reference period uses the month-year pattern, for example 032024.
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("E116");
		}
	}

	private void writterE250(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getItensObrigIcms()) {
			ItemObrigIcmsRecolher a = (ItemObrigIcmsRecolher) o;
			p.append(separator + "E250");
			p.append(separator + a.getObriIcmsRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			// This follows the same layout as E116. The four empty fields take the place of the
			// process columns when there is no fiscal process.
			if (a.getProcessoFiscal() != null) {
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());
			} else {
				p.append(separator);
				p.append(separator);
				p.append(separator);
				p.append(separator);
			}
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("E250");
		}
	}

}
