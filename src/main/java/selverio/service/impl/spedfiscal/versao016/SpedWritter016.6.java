package selverio.service.impl.spedfiscal.versao016;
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
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg450;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD500;
import selverio.service.impl.spedfiscal.versao016.model2.blocoe.RegE510;
import selverio.service.impl.spedfiscal.versao016.util.blocoe.UtilBDSpedFiscalBlocoE;

public class SpedWritter016 {

	private SpedFormat016 form = new SpedFormat016();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();
	
	private HashMap hashObservacoes = new HashMap();
	private List observacoes = new ArrayList();

	

	/**
	 * Documents with situation "02" or "03" get a short line that keeps only the identifying
	 * fields, with every value field left empty. All other documents get the full line followed by
	 * their D590 lines. The D500 counter goes up once in either case.
	 */
	private void writterRegD500(PrintWriter p, RegD500 r) {
		if ((!r.getCodSituacaoDoc().equalsIgnoreCase("02")) && (!r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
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
			p.append(separator + form.formatNumber(0.0D, 2));
			p.append(separator + form.formatNumber(0.0D, 2));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias(), 2));
			p.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			p.append(separator + form.formatNumber(r.getValorICMS(), 2));
			if (r.getObsFaturamento() != null) {
				p.append(separator + form.formatNumberLong(r.getObsFaturamento().getIdentificador()));
				// Each observation identifier is queued only once, however many documents cite it.
				// The map holds the Reg450 for each identifier and the list keeps the order in
				// which identifiers were first seen.
				if (!hashObservacoes.containsKey(r.getObsFaturamento().getIdentificador())) {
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
			if (r.getPlanoConta() != null) {
				p.append(separator + form.formatNumberLong(r.getPlanoConta()));
			} else {
				p.append(separator);
			}
			if (r.getCodTipoAssinante() != null) {
				p.append(separator + r.getCodTipoAssinante());
			} else {
				p.append(separator);
			}
			// Every register ends with a trailing separator before CRLF, so the line closes as
			// "...|value|" followed by "\r\n".
			p.append(separator + endOfRegister);
			// The D590 lines are written right after their own D500 line, so they stay under the
			// document they belong to.
			writterRegD590(p, r.getLivrosFiscais());
		} else {
			p.append(separator + "D500");
			p.append(separator + "0");
			p.append(separator + "1");
			// The participant field is left empty here. Together with the run of empty fields
			// below, this keeps the same field count as the full line above.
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
			p.append(separator + endOfRegister);

		}

		cont.soma1("D500");
	}

	private void writterC990(PrintWriter p) {
		// The counter goes up before the count for block C is read, so a total read afterwards
		// already includes this C990 line.
		cont.soma1("C990");
		p.append(separator + "C990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('C')));
		p.append(separator + endOfRegister);
	}

	private void writterD990(PrintWriter p) {
		// The counter goes up before the count for block D is read, so a total read afterwards
		// already includes this D990 line.
		cont.soma1("D990");
		p.append(separator + "D990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('D')));
		p.append(separator + endOfRegister);
	}

	/**
	 * This builds block E in a temporary file and returns it. Both checks run before the writer is
	 * opened. The dynamic-difal flag must not be null, because it is unboxed directly.
	 */
	private java.io.File createWritterBlockE(Date dataIn, Date dataFim, Empresa empresa, Short gerarApuracaoIcmsDifal,
			OpcoesImpostosEmp opcoesImpostosEmp) throws IOException, SpedStructureException {
		File f = File.createTempFile("sped_bloco_e", ".txt");
		List apuracoesIcms = new UtilBDSpedFiscalBlocoE().getApuracoesIcms(dataIn, dataFim, empresa);
		List apuracoesIcmsST = new UtilBDSpedFiscalBlocoE().getApuracoesIcmsST(dataIn, dataFim, empresa);
		List apuracoesIcmsDifal = new UtilBDSpedFiscalBlocoE()
				.getApuracoesIcmsDifal(dataIn, dataFim, empresa);
		// Block E cannot be produced without at least one ICMS apuração, so an empty or null
		// result stops generation.
		if ((apuracoesIcms == null) || (apuracoesIcms.isEmpty())) {
			throw new SpedStructureException("Primeiro, faça a apuração de ICMS.");
		}
		// The difal apurações are only required when the flag is 1. With any other value they are
		// fetched but never written.
		if ((gerarApuracaoIcmsDifal.shortValue() == 1) && ((apuracoesIcmsDifal == null) || (apuracoesIcmsDifal.isEmpty()))) {
			throw new SpedStructureException("Primeiro, faça a apuração de ICMS Difal Origem/Destino.");
		}
		PrintWriter p = new PrintWriter(f);
		boolean comDados = true;
		// E001 is always written with "0" here, because comDados is fixed at true.
		writterE001(p, comDados);
		// Each ICMS apuração yields its own E100 opening line, followed by its E110, E111, E115
		// and E116 children, in that order.
		for (Object o : apuracoesIcms) {
			ApuracaoICMS ap = (ApuracaoICMS) o;
			writterE100(p, dataIn, dataFim);
			writterE110(p, ap);
			writterE111(p, ap);
			writterE115(p, ap);
			writterE116(p, ap);
		}
		for (Object o : apuracoesIcmsST) {
			ApuracaoICMS ap = (ApuracaoICMS) o;
			// Each ST apuração opens its group with an E200 line carrying the state abbreviation
			// of that apuração.
			writterE200(p, dataIn, dataFim, ap.getUnidadeFederativa().getSigla());
			writterE210(p, ap);
			writterE220(p, ap);
			writterE230(p, ap);
			writterE240(p, ap);
			writterE250(p, ap);
		}
		if (gerarApuracaoIcmsDifal.shortValue() == 1) {
			for (Object o : apuracoesIcmsDifal) {
				ApuracaoIcmsDifalOrigemDestino ap = (ApuracaoIcmsDifalOrigemDestino) o;
				writterE300(p, ap);
			}
		}
		// IPI registers are written only when the company type code is 2 and the IPI indicator is
		// not 5.
		if ((empresa.getEmpresaDados().getTipoEmpresa().getCodigo().shortValue() == 2)
				&& (opcoesImpostosEmp.getIndicadorApuracaoIpi().shortValue() != 5)) {
			List apuracoesIpi = new UtilBDSpedFiscalBlocoE().getApuracoesIpi(dataIn, dataFim, empresa);
			List consolidacaoIpi = new UtilBDSpedFiscalBlocoE().getRegistrosE510(dataIn, dataFim, empresa);
			for (Object o : apuracoesIpi) {
				ApuracaoIPI ap = (ApuracaoIPI) o;
				writterE500(p, dataIn, dataFim, ap);
				// The same consolidation list is written in full under every E500, because it is
				// fetched for the whole period rather than per apuração.
				writterE510(p, consolidacaoIpi);
				writterE520(p, ap);
				writterE530(p, ap);
			}
		}
		// E990 must come last so that it follows every block E line written above.
		writterE990(p);
		p.flush();
		p.close();
		return f;
	}

	private void writterE100(PrintWriter p, Date dataIn, Date dataFim) {
		p.append(separator + "E100");
		p.append(separator + form.formatDate(dataIn));
		p.append(separator + form.formatDate(dataFim));
		p.append(separator + endOfRegister);
		cont.soma1("E100");
	}

	/**
	 * A null list writes nothing. Each element produces one E510 line.
	 */
	private void writterE510(PrintWriter p, List consolidacoes) {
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
		for (AjusteApuracaoIpi ap : a.getAjustesApuracaoIpi()) {
			p.append(separator + "E530");
			// After the description below, each adjustment line is immediately followed by its own
			// E531 lines.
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
			p.append(separator
					+ form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(ap.getDescricao())), 254));
			p.append(separator + endOfRegister);
			cont.soma1("E530");
			writterE531(p, ap);
		}
	}

	private void writterE500(PrintWriter p, Date dataIn, Date dataFim, ApuracaoIPI ap) {
		p.append(separator + "E500");
		// An apuração of type 3 is written as "0", and every other type is written as "1".
		if (ap.getTipoApuracao().shortValue() == 3) {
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
		// This iterates the same adjustments that E111 uses, but writes them as E220 lines.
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
		// The indicator is 1 when any ST credit or debit is positive. For example, other debits of
		// 10 plus credit reversals of 5 give 15, which is greater than 0, so the indicator is 1.
		// Adding them is why neither may be null.
		if ((ap.getVrIcmsStDevolucao() > 0.0D) || (ap.getVrRessarcimentoST() > 0.0D) || (ap.getVrOutroCredito() > 0.0D) || (ap.getVrDebito() > 0.0D)
				|| (ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue() > 0.0D)) {
			p.append(separator + String.valueOf(1));
		} else {
			p.append(separator + String.valueOf(0));
		}
		p.append(separator + form.formatNumber(ap.getSaldoCredorAnterior(), 2));
		p.append(separator + form.formatNumber(ap.getVrIcmsStDevolucao(), 2));
		p.append(separator + form.formatNumber(ap.getVrRessarcimentoST(), 2));
		p.append(separator + form.formatNumber(ap.getVrOutroCredito(), 2));
		p.append(separator + form.formatNumber(0.0D, 2));
		p.append(separator + form.formatNumber(ap.getVrDebito(), 2));
		// This field combines other debits and credit reversals. For example, 10 plus 5 is written
		// as "15,00"-style with two decimals, as formatted by form.
		p.append(separator + form.formatNumber(ap.getVrOutroDebito().doubleValue() + ap.getVrEstornoCredito().doubleValue(), 2));
		p.append(separator + form.formatNumber(0.0D, 2));
		p.append(separator + form.formatNumber(ap.getSaldoDevedor(), 2));
		p.append(separator + form.formatNumber(ap.getVrDeducoes(), 2));
		// The balance to pay is the debtor balance minus deductions. For example, 100 minus 30
		// gives 70.
		p.append(separator + form.formatNumber(ap.getSaldoDevedor().doubleValue() - ap.getVrDeducoes().doubleValue(), 2));
		p.append(separator + form.formatNumber(ap.getSaldoCredor(), 2));
		p.append(separator + form.formatNumber(ap.getDebEspecial(), 2));
		p.append(separator + endOfRegister);
		cont.soma1("E210");
	}

	private void writterE001(PrintWriter p, boolean comDados) {
		p.append(separator + "E001");
		// "0" means the block has data and "1" means it has none.
		p.append(separator + (comDados ? "0" : "1"));
		p.append(separator + endOfRegister);
		cont.soma1("E001");
	}

	private void writterE112(PrintWriter p, List<ItemAPIcmsProc> processosAjustados) {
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
			// The E112 and E113 lines of an adjustment must follow its E111 line directly and come
			// before the next E111.
			writterE112(p, a.getItemApIcmsProc());
			writterE113(p, a.getItemApIcmsDoc());
		}
	}

	private void writterE230(PrintWriter p, ApuracaoICMS ap) {
		for (Object o : ap.getAjustesApuracao()) {
			AjusteApuracaoIcms a = (AjusteApuracaoIcms) o;
			// E230 flattens the process items of every adjustment of the apuração into one
			// sequence of lines.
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
			// Only digits of the collection code are kept here, while E250 writes the code
			// unchanged.
			p.append(separator + ToolString.onlyNumbers(a.getCodigoRecolhimento()));
			if (a.getProcessoFiscal() != null) {
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());
			} else {
				// With no fiscal process, four empty fields stand in for number, type, description
				// and complement, so the period still lands in its fixed position.
				p.append(separator);
				p.append(separator);
				p.append(separator);
				p.append(separator);
			}
			// The period is written as two-digit month followed by four-digit year, such as "03"
			// then the year.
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
			// Unlike E116, the collection code is written as stored, without filtering to digits.
			p.append(separator + a.getCodigoRecolhimento());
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
