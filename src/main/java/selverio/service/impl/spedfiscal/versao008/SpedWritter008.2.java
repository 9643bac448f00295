package selverio.service.impl.spedfiscal.versao008;
import selverio.model.vo.Bem;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg205;
import selverio.service.impl.spedfiscal.versao008.model2.Reg220;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC111;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC112;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC113;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC114;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC310;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC320;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC321;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC590;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao008.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao008.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes SPED records line by line: each starts with the separator and ends with CRLF, and every
 * written record bumps its counter in cont so totals can be reported later.
 */
public class SpedWritter008 {

	private SpedFormat008 form = new SpedFormat008();
	/**
	 * Lines end with CRLF no matter what the platform line separator is.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();

	private HashMap hashObservacoes = new HashMap();
	private List observacoes = new ArrayList();
	private HashMap hashPlanoContas = new HashMap();
	private List planoContas = new ArrayList();

	/**
	 * Collects every non-null observation id from D195 children of all D190 entries, in traversal
	 * order; duplicates are kept, and an empty input gives an empty list.
	 */
	private List getObsConhecimentosD197(List<RegD100> regD100) {
		List dados = new ArrayList();
		for (Object o : regD100) {
			RegD100 reg = (RegD100) o;
			for (RegD190 regD190 : reg.getLivrosFiscais()) {
				for (RegD195 regD195 : regD190.getRegD195()) {
					if (regD195.getIdObservacao() != null){						
						dados.add(regD195.getIdObservacao());					
					}
				}
			}
		}
		return dados;
	}

	private Object getObsNotasC195(RegC195 regC195) {
		return regC195.getIdObservacao();
	}

	private void writterRegC300(PrintWriter writer, RegC300 r) {

		writer.append(separator + "C300");
		writer.append(separator + r.getCodModeloDocFiscal());
		writer.append(separator + form.formatStringClear(r.getSerie()));
		writer.append(separator);
		writer.append(separator + form.formatNumberInt(r.getNumDocInicial()));
		writer.append(separator + form.formatNumberInt(r.getNumDocFinal()));
		writer.append(separator + form.formatDate(r.getDataEmissao()));
		writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
		writer.append(separator + form.formatNumber(r.getValorPis(), 2));
		writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
		writer.append(separator);
		// A bare separator followed by one more separator plus the line end leaves an empty last
		// field; the field count is positional, so removing either separator shifts every later
		// column.
		writer.append(separator + endOfRegister);
		cont.soma1("C300");

		// C310 is skipped when the list is null or empty, but C320 and C321 get no such check and
		// will throw on a null list, so callers must always give them a list.
		if ((r.getRegistrosC310()!=null) && (!r.getRegistrosC310().isEmpty()))
				writterRegC310(writer, r.getRegistrosC310());
		writterRegC320(writer, r.getRegistrosC320());
		writterRegC321(writer, r.getRegistrosC321());
	}

	private void writterRegC310(PrintWriter writer, List<RegC310> registrosC310) {

		for (Object o : registrosC310) {
			RegC310 r = (RegC310) o;

			writer.append(separator + "C310");
			writer.append(separator + form.formatNumberInt(r.getNumDocCanc()));
			writer.append(separator + endOfRegister);
			cont.soma1("C310");
		}
	}

	private void writterRegC320(PrintWriter writer,
			List<RegC320> registrosC320) {

		for (Object o : registrosC320) {
			RegC320 r = (RegC320) o;
			writer.append(separator + "C320");
			writer.append(separator + r.getCodIncidenciaIcms());
			writer.append(separator + form.formatStringClear(r.getCfop()));
			writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorTotal(), 2));
			writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
			writer.append(separator
					+ form.formatNumber(r.getValorNaoTributado(), 2));
			writer.append(separator);
			writer.append(separator + endOfRegister);
			cont.soma1("C320");
		}
	}

	private void writterRegC321(PrintWriter writer,
			List<RegC321> registrosC321) {

		for (Object o : registrosC321) {
			RegC321 r = (RegC321) o;
			writer.append(separator + "C321");
			writer.append(separator + r.getCodProduto().toString());
			// C321 quantity uses 3 decimals, unlike the 5 used in C170.
			writer.append(separator + form.formatNumber(r.getQuantidade(), 3));
			writer.append(separator + r.getUnidMedida());
			writer.append(separator + form.formatNumber(r.getValorItem(), 2));
			writer.append(separator
					+ form.formatNumber(r.getValorDesconto(), 2));
			writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorPis(), 2));
			writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
			writer.append(separator + endOfRegister);
			cont.soma1("C321");
		}

	}

	private void writterRegC500(PrintWriter writer, RegC500 r) {
		writer.append(separator + "C500");
		// The two fixed fields come right after the record code and are always written as 0 and 1,
		// whatever the document holds.
		writer.append(separator + "0");
		writer.append(separator + "1");
		// The participant id is passed to Long.valueOf, so a null id fails here before anything
		// else in the line is checked.
		writer.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		writer.append(separator + r.getCodModDocFiscal());
		writer.append(separator + r.getCodSituacaoDoc());
		writer.append(separator + r.getSerie());
		writer.append(separator);
		
		// Optional fields write an empty column rather than the text "null", which plain string
		// concatenation would produce.
		if (r.getCodConsumoEnergia()!=null)
			writer.append(separator + r.getCodConsumoEnergia());
		else
			writer.append(separator);
		
		writer.append(separator + form.formatNumberInt(r.getNumeroDoc()));
		writer.append(separator + form.formatDate(r.getDataEmissao()));
		writer.append(separator + form.formatDate(r.getDataEntSaida()));
		writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
		writer.append(separator + form.formatNumber(r.getValorDesconto(), 2));
		// The document value is written a second time in the next column, and the two following
		// columns are always zero.
		writer.append(separator + form.formatNumber(r.getValorDoc(), 2));
		writer.append(separator + form.formatNumber(0.0, 2));
		writer.append(separator + form.formatNumber(0.0, 2));
		writer.append(separator
				+ form.formatNumber(r.getValorDespAcessorias(), 2));
		writer.append(separator + form.formatNumber(r.getValorBCIcms(), 2));
		writer.append(separator + form.formatNumber(r.getValorICMS(), 2));
		writer.append(separator + form.formatNumber(r.getValorBCIcmsST(), 2));
		writer.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
		// Each billing note is written by identifier here, and only its first sighting is queued;
		// hashObservacoes removes duplicates while observacoes keeps first-seen order for the
		// later observation records.
		if (r.getObsFaturamento() != null){
			writer.append(separator
					+ form.formatNumberLong(r.getObsFaturamento()
							.getIdentificador()));
			if (!hashObservacoes.containsKey(r.getObsFaturamento()
					.getIdentificador())){
				Reg450 reg450 = new Reg450();
				reg450.setIdObservacao(r.getObsFaturamento().getIdentificador());
				reg450.setDescricao(ToolString.clearSpecialCharacXML(r
						.getObsFaturamento().getNome()));
				hashObservacoes.put(reg450.getIdObservacao(), reg450);
				observacoes.add(reg450.getIdObservacao());				
			}
		}else
			writer.append(separator);
		writer.append(separator + form.formatNumber(r.getValorPis(), 2));
		writer.append(separator + form.formatNumber(r.getValorCofins(), 2));
		
		if (r.getTipoLigacao()!=null)
			writer.append(separator + r.getTipoLigacao());
		else
			writer.append(separator);

		if (r.getGrupoTensao()!=null)
			writer.append(separator + r.getGrupoTensao());
		else
			writer.append(separator);

		writer.append(separator + endOfRegister);
		cont.soma1("C500");

		writterRegC590(writer, r.getRegC590());
	}

	private void writterRegC590(PrintWriter writer, List<RegC590> livrosFiscais) {
		for (Object o : livrosFiscais) {

			RegC590 r = (RegC590) o;
			writer.append(separator + "C590");
			writer.append(separator + r.getIncidenciaIcms());
			writer.append(separator + form.formatStringClear(r.getCfop()));
			writer.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorOperacao(), 2));
			writer.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
			writer.append(separator + form.formatNumber(r.getValorIcms(), 2));
			// These two columns are always written as zero.
			writer.append(separator + form.formatNumber(0, 2));
			writer.append(separator + form.formatNumber(0, 2));
			writer.append(separator
					+ form.formatNumber(r.getValorNaoTribIcms(), 2));
			// The book observation id is optional; when missing, the column stays empty.
			if (r.getObservacoesLv() != null)
				writer.append(separator + form.formatNumberLong(r.getObservacoesLv()));
			else
				writer.append(separator);			
			writer.append(separator + endOfRegister);
			cont.soma1("C590");
		}
	}

	private void writerC001(PrintWriter writer, boolean dadosInformados) {

		// The flag is inverted: true (data present) writes 0 and false writes 1, so callers pass
		// whether the block has records, not the value to print.
		int dadosInf = dadosInformados ? 0 : 1;
		writer.append(separator + "C001");
		writer.append(separator + String.valueOf(dadosInf));
		writer.append(separator + endOfRegister);
		cont.soma1("C001");
	}

	private void writterC111(PrintWriter writer, List<RegC111> regC111) {

		// Null and empty lists both write nothing, so no C111 lines and no count change.
		if (regC111 == null)
			return;
		if (regC111.isEmpty())
			return;

		for (Object o : regC111) {

			RegC111 r = (RegC111) o;
			writer.append(separator + "C111");
			writer.append(separator + form.formatString(r.getNumeroProcesso(), 15));
			// The leading "" forces string concatenation; without it the char separator would be
			// promoted to an int.
			writer.append("" + separator + r.getCodOrigem());
			writer.append(separator + endOfRegister);
			cont.soma1("C111");
		}
	}

	private void writterC112(PrintWriter writer, List<RegC112> regC112) {
		if (regC112 == null)
			return;
		if (regC112.isEmpty())
			return;

		for (Object o : regC112) {
			RegC112 ob = (RegC112) o;

			writer.append(separator + "C112");
			writer.append("" + separator + ob.getCodigoProc());
			writer.append(separator + ob.getUf());
			writer.append(separator + form.formatString(ob.getNrDocArrecadacao()));
			writer.append(separator + form.formatString(ob.getCodAutenticacao()));
			writer.append(separator + form.formatNumber(ob.getValorDoc(), 2));
			writer.append(separator + form.formatDate(ob.getDataVencimento()));
			writer.append(separator + form.formatDate(ob.getDataPagamento()));
			writer.append(separator + endOfRegister);
			cont.soma1("C112");
		}
	}

	private void writterC114(PrintWriter writer, List<RegC114> regC114) {
		if (regC114 == null)
			return;
		if (regC114.isEmpty())
			return;

		for (Object o : regC114) {
			RegC114 ob = (RegC114) o;

			writer.append(separator + "C114");
			writer.append(separator + ob.getCodModeloDocFiscal());
			writer.append(separator + ob.getNrSerieFabECF());
			writer.append(separator + form.formatNumber(ob.getNrCaixa(), 3));
			writer.append(separator + form.formatNumber(ob.getNrDocumento(), 6));
			writer.append(separator + form.formatDate(ob.getDataEmissao()));
			writer.append(separator + endOfRegister);
			cont.soma1("C114");
		}
	}

	private void writterC113(PrintWriter writer, List<RegC113> regC113) {
		if (regC113 == null)
			return;
		if (regC113.isEmpty())
			return;

		for (Object o : regC113) {
			 RegC113 ob = (RegC113) o;

			writer.append(separator + "C113");
			writer.append(separator + "0");
			writer.append(separator + "1");
			writer.append(separator + form.formatString(ob.getSerie(), 4));
			writer.append(separator);
			writer.append(separator + form.formatNumber(ob.getNumDocumento()));
			writer.append(separator + form.formatDate(ob.getDataEmissao()));
			writer.append(separator + endOfRegister);
			cont.soma1("C113");
		}
	}

	private void writterC140(PrintWriter writer, RegC140 regC140) {
		if (regC140 == null)
			return;

		Double valorTotalTit = regC140.getValorTitulos();
		// valorTotalTit is unboxed here, so a null total throws; only a positive total writes C140
		// and its C141 children, and zero or negative writes nothing.
		if (valorTotalTit > 0) {
			writer.append(separator + "C140");
			writer.append(separator + "1");
			writer.append(separator + "00");
			writer.append(separator);

			writer.append(separator
					+ form.formatString(regC140.getNumeroTitulo().toString()));
			// The "" prefix keeps separator a character here; otherwise char plus a number would
			// add their numeric values.
			writer.append("" + separator + regC140.getNumeroParcelas());
			writer.append(separator + form.formatNumber(valorTotalTit, 2));
			writer.append(separator + endOfRegister);
			cont.soma1("C140");
			writterC141(writer, regC140.getRegC141());
		}
	}

	private void writterC141(PrintWriter writer, List<RegC141> regC141) {

		// The list must not be null; this method has no guard and is only reached for a positive
		// title total.
		for (Object o : regC141) {
			RegC141 t = (RegC141) o;
			writer.append(separator + "C141");
			writer.append(separator
					+ form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
			writer.append(separator + form.formatDate(t.getDataVencimento()));
			writer.append(separator + form.formatNumber(t.getValorTitulo(), 2));
			writer.append(separator + endOfRegister);
			cont.soma1("C141");
		}
	}

	private void writterC170(PrintWriter writer, List<RegC170> regC170,
			Empresa emp, OpcoesImpostosEmp opcoesImpostosEmp) {

		if (regC170 == null)
			return;
		if (regC170.isEmpty())
			return;

		for (Object o : regC170) {
			RegC170 in = (RegC170) o;
			writer.append(separator + "C170");
			
			if (in.getNumeroItem()!=null)
				writer.append(separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
			else
				writer.append(separator);
				
			// The item code is formatted to at most 60 characters; a null code throws on toString.
			writer.append(separator
					+ form.formatString(in.getCodigoItem().toString(), 60));
			writer.append(separator + form.formatString(in.getDescricaoComp()));
			// Quantity goes out with 5 decimal places, while money fields use 2.
			writer.append(separator + form.formatNumber(in.getQuantidade(), 5));
			// The unit of measure is limited to 6 characters.
			writer.append(separator + form.formatString(in.getUnidadeMedida(), 6));
			writer.append(separator + form.formatNumber(in.getValorItem(), 2));
			writer.append(separator + form.formatNumber(in.getValorDesconto(), 2));
			// The "" start makes the separator a text character before the movement value is
			// added.
			writer.append("" + separator + in.getMovimentacaoFisica());
			writer.append(separator + in.getCstIcms());
			writer.append(separator + form.formatStringClear(in.getCfop()));
			writer.append(separator
					+ form.formatStringClear(in.getCodNatOperacao().toString()));
			writer.append(separator + form.formatNumber(in.getValorBCIcms(), 2));
			writer.append(separator + form.formatNumber(in.getAliqIcms(), 2));
			writer.append(separator + form.formatNumber(in.getVlrIcms(), 2));
			writer.append(separator + form.formatNumber(in.getVlrBCIcmsST(), 2));
			writer.append(separator + form.formatNumber(in.getAliquotaST(), 2));
			writer.append(separator + form.formatNumber(in.getVlrIcmsSt(), 2));
			
			// The IPI indicator is written only when it is 0 or 1; null or any other value leaves
			// the field empty instead of printing a bad code.
			if ((opcoesImpostosEmp.getIndicadorApuracaoIpi() != null)
					&& (opcoesImpostosEmp.getIndicadorApuracaoIpi() >= 0)
					&& (opcoesImpostosEmp.getIndicadorApuracaoIpi() <= 1)) 
				writer.append(separator
						+ String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));
			else
				writer.append(separator);

			writer.append(separator + in.getCstIpi());
			writer.append(separator);
			writer.append(separator + form.formatNumber(in.getVlrBCIpi(), 2));
			writer.append(separator + form.formatNumber(in.getAliqIpi(), 2));
			writer.append(separator + form.formatNumber(in.getVlrIpi(), 2));
			writer.append(separator + in.getCstPis());
			writer.append(separator + form.formatNumber(in.getVlrBCPis(), 2));
			writer.append(separator + form.formatNumber(in.getAliqPis(), 2));
			writer.append(separator);
			writer.append(separator);
			writer.append(separator + form.formatNumber(in.getVlrPis(), 2));
			writer.append(separator + in.getCstCofins());
			writer.append(separator + form.formatNumber(in.getBcCofins(), 2));
			writer.append(separator + form.formatNumber(in.getAliqCofins(), 2));
			writer.append(separator);
			writer.append(separator);
			writer.append(separator + form.formatNumber(in.getVlrCofins(), 2));
			
			// Only entry natures (value 1) use the credit account; any other value, including
			// exit, uses the debit account. An account that is null or not positive leaves the
			// field empty.
			if (in.getEntSaiNatOperacao() == 1) {
				if ((in.getPlanoCred()!=null) && (in.getPlanoCred() > 0)) {
					writer.append(separator	+ form.formatStringClear(in.getPlanoCred().toString()));					
				} else {
					writer.append(separator);
				}
			} else {
				if ((in.getPlanoDeb()!=null) && (in.getPlanoDeb() > 0)) {
					writer.append(separator	+ form.formatStringClear(in.getPlanoDeb().toString()));
				} else {
					writer.append(separator);
				}
			}
			writer.append(separator + endOfRegister);
			cont.soma1("C170");
		}
	}

	private void writterReg0205(PrintWriter writer, Long idProduto, Date dataIn,
			Date dataFim) throws ExceptionDatabase {
		List log = new UtilBDSpedFiscalBloco0().getAlteracoesProduto(idProduto, dataIn,
				dataFim);

		for (Object o : log) {
			Reg205 l = (Reg205) o;
			// An open-ended change record is closed at the period end so the written date range
			// never leaves the final date blank.
			if (l.getDataFinal() == null)
				l.setDataFinal(dataFim);
			writer.append(separator + "0205");
			writer.append(separator	+ form.formatString(l.getDescricaoAnterior()));
			writer.append(separator	+ form.formatDate(l.getDataInicial()));
			writer.append(separator + form.formatDate(l.getDataFinal()));
			writer.append(separator);
			writer.append(separator + endOfRegister);
			cont.soma1("0205");
		}
	}

	private void writterReg0220(PrintWriter writer, String unidadeMedida,
			Long idProduto, Date dataIn, Date dataFim, Empresa emp) {

		List fatores = new UtilBDSpedFiscalBloco0().getFatoresConversao(
				unidadeMedida, idProduto, dataIn, dataFim, emp);
		for (Object o : fatores) {
			Reg220 r = (Reg220) o;

			writer.append(separator + "0220");
			writer.append(separator
					+ form.formatString(r.getUnidadeMedida()));
			// Conversion factors keep 6 decimal places.
			writer.append(separator
					+ form.formatNumber(r.getFatorConversao(), 6));
			writer.append(separator + endOfRegister);
			cont.soma1("0220");
		}
	}

	private void writterReg0300(PrintWriter writer) {

		for (Object o : this.getBens()) {
			Bem u = (Bem) o;
			writer.append(separator + "0300");
			writer.append(separator
					+ form.formatStringClear(u.getIdentificador().toString()));
			// A linked main asset marks this asset as type 2 and fills the parent field; without
			// one it is type 1 with an empty parent field.
			if (u.getBemPrincipal() != null) {
				writer.append(separator + String.valueOf(2));
			} else {
				writer.append(separator + String.valueOf(1));
			}
			writer.append(separator + form.formatString(u.getDescricao()));

			if (u.getBemPrincipal() != null) {
				writer.append(separator
						+ form.formatStringClear(u.getBemPrincipal()
								.getIdentificador().toString()));
			} else {
				writer.append(separator);
			}

			writer.append(separator + form.formatStringClear(u.getTipoBem()
					.getPlanoContaBem().getCodigo()));
			// The same dedup rule as the notes: each account plan is queued once by identifier and
			// keeps first-seen order, however many assets share it.
			if (!hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem()
					.getIdentificador())) {
				Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
				hashPlanoContas.put(r.getIdPlanoContas(), r);
				planoContas.add(r.getIdPlanoContas());
			}
			writer.append(separator	+ form.formatString(u.getNrParcelasIcms().toString()));
			writer.append(separator + endOfRegister);

			// The child records are written before this record is counted, so the counter total
			// stays right, but the order here must match the file layout.
			writterReg0305(writer, u);
			cont.soma1("0300");
		}
	}

}
