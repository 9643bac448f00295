package selverio.service.impl.spedfiscal.versao011;

import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.service.impl.spedfiscal.versao011.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao011.model2.Reg150;
import selverio.service.impl.spedfiscal.versao011.model2.Reg190;
import selverio.service.impl.spedfiscal.versao011.model2.Reg200;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1900;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1910;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1920;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1921;
import selverio.service.impl.spedfiscal.versao011.model2.bloco1.Reg1926;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao011.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao011.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao011.util.blocoe.UtilBDSpedFiscalBlocoE;

/**
 * Writes SPED Fiscal records as pipe-delimited lines. Each line starts with the separator and the
 * record code, and ends with a trailing separator plus CRLF. Every record written must also be
 * tallied in cont, one call per line.
 */
public class SpedWritter011 {

	private SpedFormat011 form = new SpedFormat011();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	/**
	 * Keeps a per-record-type line count. Each writer calls soma1 once for every line it emits, so
	 * a line added without that call leaves the counts short.
	 */
	private ContadorRegistros cont = new ContadorRegistros();

	/**
	 * Each map/list pair deduplicates by id. The map answers "already seen?" and the list keeps
	 * first-seen order, so 0150, 0190 and 0200 come out in discovery order without repeats.
	 */
	private HashMap hashPessoas = new HashMap();
	private List pessoas = new ArrayList();
	private HashMap hashProdutos = new HashMap();
	private List produtos = new ArrayList();
	private HashMap hashUnidMedidas = new HashMap();
	private List unidMedidas = new ArrayList();
	private HashMap hashProdutosConsumo = new HashMap();
	private List produtosConsumo = new ArrayList();

	/**
	 * Writes every K230 followed at once by its own K235 children, so each child stays under its
	 * parent. Afterwards it merges the block's products and units into the shared registries.
	 */
	private void writterRegK230(PrintWriter p, BlocoK blocoK) {
		if (blocoK.getRegK230() != null) {
			for (RegK230 v : blocoK.getRegK230()) {
				p.append(separator + "K230");
				// A missing optional field still gets a bare separator, so later fields keep their
				// positions.
				if ((v.getDataInicialOP() != null)) {
					p.append(separator + form.formatDate(v.getDataInicialOP()));
				} else {
					p.append(separator);
				}
				if ((v.getDataFinalOP() != null)) {
					p.append(separator + form.formatDate(v.getDataFinalOP()));
				} else {
					p.append(separator);
				}
				if ((v.getCodIdentificacaoOP() != null)) {
					p.append(separator + form.formatString(v.getCodIdentificacaoOP().toString()));
				} else {
					p.append(separator);
				}
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				// Quantities are written unsigned with three decimals. For example, -12.5 becomes
				// "12,500" or "12.500", depending on form.
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada().doubleValue()), 3));
				p.append(separator + endOfRegister);
				cont.soma1("K230");
				// Escrever os filhos
				writterRegK235(p, v.getRegK235());
			}
			// Registrar produtos, produtos de consumo e unidades de medida do bloco
			for (Object o : blocoK.getProdutos()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			// Consumption products go into the general product registry as well as the consumption
			// one. The separate check on each map lets a product already present from another
			// source still be marked as consumed.
			for (Object o : blocoK.getProdutosConsumo()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
				if (!hashProdutosConsumo.containsKey(r.getIdProduto())) {
					hashProdutosConsumo.put(r.getIdProduto(), r);
					produtosConsumo.add(r.getIdProduto());
				}
			}
			for (Object o : blocoK.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
	}

	private void writterRegK235(PrintWriter p, List<RegK235> registrosK235) {
		if (registrosK235 != null) {
			// A null list writes nothing. An empty list also writes nothing.
			for (RegK235 v : registrosK235) {
				p.append(separator + "K235");
				p.append(separator + form.formatDate(v.getDataSaida()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida().doubleValue()), 3));
				if ((v.getIdProdutoSubstituto() != null)) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K235");
			}
		}
	}

	private void writterRegK250(PrintWriter p, List<RegK250> registrosK250) {
		if (registrosK250 != null) {
			for (RegK250 v : registrosK250) {
				p.append(separator + "K250");
				p.append(separator + form.formatDate(v.getDataProducao()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida().doubleValue()), 3));
				p.append(separator + endOfRegister);
				cont.soma1("K250");
				// escrever os filhos
				writterRegK255(p, v.getRegK255());
			}
		}
	}

	private void writterRegK255(PrintWriter p, List<RegK255> registrosK255) {
		if (registrosK255 != null) {
			for (RegK255 v : registrosK255) {
				p.append(separator + "K255");
				p.append(separator + form.formatDate(v.getDataConsumo()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo().doubleValue()), 3));
				if ((v.getIdProdutoSubstituto() != null)) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K255");
			}
		}
	}

	private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal, SpedFiscal vo) {
		// C101 is written only when the DIFAL flag is 1 and the SPED configuration also asks for
		// C101. gerarApuracaoIcmsDifal is unboxed by the comparison, so it must not be null.
		if ((r != null) && gerarApuracaoIcmsDifal == 1) {
			if (vo.getGerarBlocoC101().equals((short) 1)) {
				p.append(separator + "C101");
				p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));
				p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));
				p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
				p.append(separator + endOfRegister);
				cont.soma1("C101");
			}
		}
	}

	private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo) {
		// Each UF apuration gets one E300 with the overall period dates, followed directly by its
		// E310 and that record's children.
		for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()) {
			p.append(separator + "E300");
			p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
			p.append(separator + form.formatDate(vo.getDataInicial()));
			p.append(separator + form.formatDate(vo.getDataFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("E300");
			writterE310(p, apUF);
		}
	}

	private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF) {
		p.append(separator + "E310");
		p.append(separator + apUF.getIndicadorMovimento().toString());
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));

		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
		// Balance after deductions. For example, a previous debit balance of 300.00 minus
		// deductions of 120.00 gives 180.00.
		p.append(separator
				+ form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));

		// VALOR SALDO CREDOR A TRANSPORTAR(CALCULADO)
		Double valorSaldoCredorTranspDifal = apUF.getValorSaldoCredorAnteriorDifal()
				+ apUF.getValorTotalCreditosDifal() + apUF.getValorOutrosCreditosDifal()
				- (apUF.getValorTotalDebitosDifal() - apUF.getValorOutrosDebitosDifal());
		// Only a positive credit balance is carried forward; zero or negative is written as 0.00.
		// Example: 100 + 50 + 10 - (80 - 20) = 100.00. If the debits were 200 instead, the result
		// would be -20 and "0,00" would be written.
		if (valorSaldoCredorTranspDifal > 0) {
			p.append(separator + form.formatNumber(valorSaldoCredorTranspDifal, 2));
		} else {
			p.append(separator + form.formatNumber(0.00, 2));
		}

		p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
		// Fixed zero fields hold the positions of FCP columns that are not computed here. Removing
		// one shifts every later column.
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorFCP(), 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorTransportarFCP(), 2));
		p.append(separator + form.formatNumber(0.00, 2));
		p.append(separator + endOfRegister);
		cont.soma1("E310");
		// E311 adjustments, with their E312/E313 children, must come before E316 obligations. Both
		// lists are iterated directly, so neither may be null.
		writterE311(p, apUF.getAjustesApuracao());
		writterE316(p, apUF.getObrigacoesRecolher());
	}

	private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher) {
		for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher) {
			p.append(separator + "E316");
			p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			// Without a fiscal process, four empty fields keep the process number, type,
			// description and complement positions.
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
			// The reference period is written as a two-digit month followed by a four-digit year.
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("E316");
		}
	}

	private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes) {
		for (AjusteApuracaoIcmsDifal a : ajustes) {
			p.append(separator + "E311");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo());
			if ((a.getDescricaoCompl() != null)) {
				p.append(separator + a.getDescricaoCompl());
			} else {
				p.append(separator);
			}
			p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("E311");
			writterE312(p, a.getItemApIcmsProc());
			writterE313(p, a.getItemApIcmsDoc());
		}
	}

	/**
	 * Each E312 repeats the fiscal-process fields of one process linked to the adjustment.
	 */
	private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos) {
		for (ItemProcAjusteApuracaoIcmsDifal it : processos) {
			p.append(separator + "E312");
			p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao());
			p.append(separator + it.getProcessoFiscal().getNrProcesso());
			p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo()));
			p.append(separator + it.getProcessoFiscal().getDescricao());
			p.append(separator + it.getProcessoFiscal().getDescricaoComp());
			p.append(separator + endOfRegister);
			cont.soma1("E312");
		}
	}

	private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos) {
		for (ItemDocAjusteApuracaoIcmsDifal it : documentos) {
			p.append(separator + "E313");
			Pessoa pes = null;
			ModeloDocFiscal mod = null;
			String serie = null;
			Integer numeroDoc = null;
			Date dataDocumento = null;
			Produto prod = null;
			String chaveNFe = null;
			// Document data comes from the own-issued note when one is linked, otherwise from the
			// third-party note. The lookup map is read by fixed keys, so those key names must
			// match what UtilBDSpedFiscalBlocoE fills in.
			if (it.getItemNotaPropria() != null) {
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(
						it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");
			} else if (it.getItemNotaTerceiros() != null) {
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(
						it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");
			}
			p.append(separator + form.formatStringClear(pes.getIdentificador().toString()));
			p.append(separator + mod.getCodigo());
			p.append(separator + serie);
			// This field is intentionally left empty between series and document number.
			p.append(separator);
			p.append(separator + form.formatNumberInt(numeroDoc));
			// A key that is null or only blanks is written as an empty field.
			if ((chaveNFe != null) && (chaveNFe.trim().length() > 0)) {
				p.append(separator + chaveNFe);
			} else {
				p.append(separator);
			}
			p.append(separator + form.formatDate(dataDocumento));
			if (prod != null) {
				p.append(separator + form.formatString(prod.getIdentificador().toString()));
			} else {
				p.append(separator);
			}
			p.append(separator + form.formatNumber(it.getValorAjuste(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("E313");

			// Registrar o participante para o registro 0150
			if (!hashPessoas.containsKey(pes.getIdentificador())) {
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);
				pessoas.add(r.getIdPessoa());
			}

		}
	}

	/**
	 * Sums item values of the C170 children. An empty item list yields 0.0.
	 */
	private Number getValormercadoriasRegC100(RegC100 r) {
		Double valor = 0.00;
		for (RegC170 item : r.getRegC170()) {
			valor += item.getValorItem();
		}
		return valor;
	}

	private void writter1900(PrintWriter p, Bloco1 bloco1) {
		// Each 1900 is followed by its 1910 periods. Each 1910 is followed by its 1920 totals,
		// which are then followed by 1921 and 1926. This depth-first order places every child
		// under its parent.
		for (Reg1900 r : bloco1.getReg1900()) {
			p.append(separator + "1900");
			p.append(separator + form.formatString(r.getIndicadorApuracao().toString()));
			p.append(separator + form.formatString(r.getDescricaoComplementar()));
			p.append(separator + endOfRegister);
			cont.soma1("1900");
			writter1910(p, r.getRegistros1910());
		}
	}

	private void writter1910(PrintWriter p, List<Reg1910> registros1910) {
		for (Reg1910 rr : registros1910) {
			p.append(separator + "1910");
			p.append(separator + form.formatDate(rr.getDataInicial()));
			p.append(separator + form.formatDate(rr.getDataFinal()));
			p.append(separator + endOfRegister);
			cont.soma1("1910");
			writter1920(p, rr.getRegistros1920());
		}
	}

	private void writter1920(PrintWriter p, List<Reg1920> registros1920) {
		for (Reg1920 r : registros1920) {
			p.append(separator + "1920");
			p.append(separator + form.formatNumber(r.getValorDebitosSaida(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesDebitos(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesEstornosCreditos(), 2));
			p.append(separator + form.formatNumber(r.getValorCreditosEntrada(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesCreditos(), 2));
			p.append(separator + form.formatNumber(r.getValorAjustesEstornosDebitos(), 2));
			p.append(separator + form.formatNumber(r.getValorSaldoCredorPeriodoAnterior(), 2));
			p.append(separator + form.formatNumber(r.getValorSaldoDevedor(), 2));
			p.append(separator + form.formatNumber(r.getValorDeducoes(), 2));
			p.append(separator + form.formatNumber(r.getValorIcmsRecolher(), 2));
			p.append(separator + form.formatNumber(r.getValorSaldoCredorTransportar(), 2));
			p.append(separator + form.formatNumber(r.getValorRecolherExtraApuracao(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1920");
			writter1921(p, r.getRegistros1921());
			writter1926(p, r.getRegistros1926());
		}
	}

	private void writter1921(PrintWriter p, List<Reg1921> registros1921) {
		for (Reg1921 r : registros1921) {
			p.append(separator + "1921");
			p.append(separator + r.getCodAjuste());
			p.append(separator + r.getDescricao());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("1921");
		}
	}

	private void writter1926(PrintWriter p, List<Reg1926> registros1926) {
		for (Reg1926 r : registros1926) {
			p.append(separator + "1926");
			p.append(separator + r.getCodObrigacaoRecolher());
			p.append(separator + form.formatNumber(r.getValor(), 2));
			p.append(separator + form.formatDate(r.getDataVencimento()));
			p.append(separator + r.getCodigoReceita());
			if (r.getNumeroProcesso() != null) {
				p.append(separator + r.getNumeroProcesso());
				// The leading "" forces string concatenation. Without it, the char separator could
				// be added numerically to the indicator instead of being joined to it.
				p.append("" + separator + r.getIndicadorProcesso());
				p.append(separator + form.formatString(r.getDescricaoProcesso()));
			} else {
				// When no process number is present, the three process fields are still emitted as
				// empty fields to keep column alignment.
				p.append(separator);// num Processo
				p.append(separator);// indicador processo
				p.append(separator);// descricao processo
			}
			p.append(separator + form.formatString(r.getDescricaoComplementar()));
			p.append(separator + form.formatDate(r.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			cont.soma1("1926");
		}
	}
}
