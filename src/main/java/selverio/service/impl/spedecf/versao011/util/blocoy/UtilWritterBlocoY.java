/*
 * Writes the Y-block lines of a pipe-delimited text file to a caller's PrintWriter, one line per
 * model object, and records each line under its register code in the shared ContadorRegistros.
 * Every writer follows the same pattern: a pipe, the code, a pipe before each field, then a
 * closing pipe and CRLF. Lines appear in the output in the order the caller invokes the methods.
 * writterRegisterY001 opens the block and writterRegisterY990 closes it with a count read from the
 * same counter, so Y990 must be written last for its total to cover the block.
 */
package selverio.service.impl.spedecf.versao011.util.blocoy;

import java.io.PrintWriter;
import java.util.List;

import selverio.service.impl.spedecf.versao011.SpedEcfFormat011;
import selverio.service.impl.spedecf.versao012.model.ContadorRegistros;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY520;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY540;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY550;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY570;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY600;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY612;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY620;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY671;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY672;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY680;
import selverio.service.impl.spedecf.versao012.model.blocoy.RegY681;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY690;
import selverio.service.impl.spedecf.versao011.model.blocoy.RegY720;

public class UtilWritterBlocoY {

	/**
	 * A single formatter instance shared by every method; money values are always passed precision
	 * 2 and percentages precision 4, so a new field should follow that convention.
	 */
	private SpedEcfFormat011 form = new SpedEcfFormat011();
	/**
	 * PrintWriter.append writes these characters as given, so every line ends in CRLF whatever the
	 * platform's own line separator is.
	 */
	private String endOfRegister = "\r\n";
	/**
	 * Because this is a char, each use depends on being joined with a String; adding it directly
	 * to another char or a number would add their numeric codes instead of concatenating.
	 */
	private char separator = '|';

	/**
	 * For example, blocosDadosInf 1 produces "|Y001|1|" plus CRLF; the argument must be non-null
	 * because toString is called on it.
	 */
	public void writterRegisterY001(Integer blocosDadosInf, PrintWriter wr,
			ContadorRegistros cont) {
		wr.append(separator + "Y001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		cont.soma1("Y001");
	}

	/**
	 * The Y990 line is counted before the total is read, so the number written includes this
	 * closing line itself.
	 */
	public void writterRegisterY990(PrintWriter wr, ContadorRegistros cont) {
		cont.soma1("Y990");
		wr.append(separator + "Y990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('Y')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * When the list is null nothing is written or counted; an empty list has the same effect.
	 * Every other writer below follows this guard. Fields that are concatenated without a
	 * formatter print their value's string form, and a null one prints the text "null".
	 */
	public void writterRegisterY520(List<RegY520> registrosY520,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosY520 != null) {
			for (RegY520 r : registrosY520) {
				wr.append(separator + "Y520");
				wr.append(separator + r.getTipo());
				wr.append(separator + r.getPais());
				wr.append(separator + r.getForma());
				wr.append(separator + r.getNaturezaOperacao());
				// With precision 2, the value is rendered with two decimal places, as for the
				// other money fields below.
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("Y520");
			}
		}
	}

	/**
	 * Each element yields one Y540 line of three fields: cnpj, value and cnae.
	 */
	public void writterRegisterY540(List<RegY540> registrosY540,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosY540 != null) {
			for (RegY540 r : registrosY540) {
				wr.append(separator + "Y540");
				// Only the cnpj passes through formatStringClear; cnae on the next lines is
				// written exactly as returned.
				wr.append(separator + form.formatStringClear(r.getCnpj()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + r.getCnae());
				wr.append(separator + endOfRegister);
				cont.soma1("Y540");
			}
		}
	}

	public void writterRegisterY550(List<RegY550> registrosY550,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosY550 != null) {
			for (RegY550 r : registrosY550) {
				wr.append(separator + "Y550");
				wr.append(separator + form.formatStringClear(r.getCnpj()));
				wr.append(separator + form.formatStringClear(r.getNcm()));
				wr.append(separator + form.formatNumber(r.getValor(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("Y550");
			}
		}
	}

	/**
	 * Each element yields a seven-field Y570 line: company identifier and name, two indicator
	 * codes and three money amounts.
	 */
	public void writterRegisterY570(List<RegY570> registrosY570,
			PrintWriter wr, ContadorRegistros cont) {
		if (registrosY570 != null) {
			for (RegY570 r : registrosY570) {
				wr.append(separator + "Y570");
				wr.append(separator + form.formatStringClear(r.getCnpjEmpresa()));
				// The name goes through formatString here, whereas Y620 writes its company name
				// raw.
				wr.append(separator + form.formatString(r.getNomeEmpresa()));
				wr.append(separator + r.getIndicadorOrgaoPublico());
				wr.append(separator + r.getCodigoRetencaoFonte());
				wr.append(separator + form.formatNumber(r.getValorRendimentoBruto(), 2));
				wr.append(separator + form.formatNumber(r.getValorIrff(), 2));
				wr.append(separator + form.formatNumber(r.getValorCsll(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("Y570");
			}
		}
	}

	/**
	 * Each element yields sixteen fields after the code. Optional values are replaced by an empty
	 * field rather than skipped, so every later value keeps its column position.
	 */
	public void writterRegisterY600(List<RegY600> registrosY600,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY600 != null) {
			for (RegY600 r : registrosY600) {
				wr.append(separator + "Y600");
				wr.append(separator + form.formatDate(r.getDataAlteracaoSoc()));
				// An absent exit date leaves the field empty; the alteration date above is
				// formatted unconditionally.
				if (r.getDataSaidaSoc() !=null)
					wr.append(separator + form.formatDate(r.getDataSaidaSoc()));
				else
					wr.append(separator);
				wr.append(separator + r.getPais());
				wr.append(separator + r.getIndicadorQualificacaoSoc());
				if (r.getCpfCnpj() != null)
					wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
				else
					wr.append(separator);
				wr.append(separator + form.formatString(r.getNome()));
				wr.append(separator + r.getCodQualificacao());
				// Both capital percentages use four decimal places, unlike the money fields.
				wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
				wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
				// These two fields are always written empty; removing either would shift the five
				// amounts that follow into the wrong columns.
				wr.append(separator);
				wr.append(separator);
				wr.append(separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
				wr.append(separator + form.formatNumber(r.getValorLucrosDividendos(), 2));
				wr.append(separator + form.formatNumber(r.getValorJurosCapital(), 2));
				wr.append(separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
				wr.append(separator + form.formatNumber(r.getValorIRRF(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("Y600");
			}
		}
	}

	/**
	 * Each element yields six fields; only the CPF/CNPJ is optional, following the same
	 * empty-field rule as Y600.
	 */
	public void writterRegisterY612(List<RegY612> registrosY612,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY612 != null) {
			for (RegY612 r : registrosY612) {
				wr.append(separator + "Y612");
				if (r.getCpfCnpj() != null)
					wr.append(separator + form.formatStringClear(r.getCpfCnpj()));
				else
					wr.append(separator);
				wr.append(separator + form.formatString(r.getNome()));
				wr.append(separator + r.getCodQualificacao());
				wr.append(separator + form.formatNumber(r.getValorRemuneracaoTrabalho(), 2));
				wr.append(separator + form.formatNumber(r.getValorDemaisRendimentos(), 2));
				wr.append(separator + form.formatNumber(r.getValorIRRF(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("Y612");
			}
		}
	}

	/**
	 * Each element yields eighteen fields. The relationship type is written via toString and so
	 * must be non-null, while the company identifier and the three process or registry fields may
	 * be null and then become empty fields.
	 */
	public void writterRegisterY620(List<RegY620> registrosY620,
			PrintWriter wr, ContadorRegistros cont) {
		
		if (registrosY620 != null) {
			for (RegY620 r : registrosY620) {
				wr.append(separator + "Y620");
				wr.append(separator + form.formatDate(r.getDataEvento()));
				wr.append(separator + r.getTipoRelacionamento().toString());
				wr.append(separator + r.getCodPais());
				if (r.getCnpjEmpresa() != null)
					wr.append(separator + form.formatStringClear(r.getCnpjEmpresa()));
				else
					wr.append(separator);
				// The name is written without formatString, unlike the names in Y570, Y600 and
				// Y612.
				wr.append(separator + r.getNomeEmpresa());
				wr.append(separator + form.formatNumber(r.getValorTotalReal(), 2));
				wr.append(separator + form.formatNumber(r.getValorTotalMoedaExt(), 2));
				wr.append(separator + form.formatNumber(r.getPercCapitalTotal(), 4));
				wr.append(separator + form.formatNumber(r.getPercCapitalVotante(), 4));
				// Only a non-zero result is written, a loss with a leading minus sign. Zero leaves
				// the field empty instead of printing 0,00.
				if (r.getResultadoEquivalencia() != 0) 
					wr.append(separator + (r.getResultadoEquivalencia() < 0 ? "-" : "") + form.formatNumber(r.getResultadoEquivalencia(), 2));
				else
					wr.append(separator);
				// The acquisition date is formatted unconditionally.
				wr.append(separator + form.formatDate(r.getDataAquisicao()));
				wr.append(separator + r.getIndicadorProcessoCartorio());
				// Each of the three optional text fields below is written raw when present and as
				// an empty field when null, keeping the line at a fixed width.
				if (r.getNumeroProcessoCartorio()!=null)
					wr.append(separator + r.getNumeroProcessoCartorio());
				else
					wr.append(separator);
				if (r.getNomeCartorio()!=null)
					wr.append(separator + r.getNomeCartorio());
				else
					wr.append(separator);
				wr.append(separator + r.getIndicadorProcessoRFB());
				if (r.getNumeroProcessRFB()!=null)
					wr.append(separator + r.getNumeroProcessRFB());
				else
					wr.append(separator);
				wr.append(separator + endOfRegister);
				cont.soma1("Y620");
			}
		}
	}

	/**
	 * Eleven money fields are followed by two indicators written via toString, so both indicators
	 * must be non-null.
	 */
	public void writterRegisterY671(List<RegY671> registrosY671,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY671 != null) {
			for (RegY671 r : registrosY671) {
				wr.append(separator + "Y671");
				wr.append(separator + form.formatNumber(r.getValorAquisicaoMaquina(), 2));
				wr.append(separator + form.formatNumber(r.getValorDoacaoCrianca(), 2));
				wr.append(separator + form.formatNumber(r.getValorDoacaoIdoso(), 2));
				wr.append(separator + form.formatNumber(r.getValorAquisicaoImobilizado(), 2));
				wr.append(separator + form.formatNumber(r.getValorBaixaImobilizado(), 2));
				wr.append(separator + form.formatNumber(r.getValorIncentivoInicioPeriodo(), 2));
				wr.append(separator + form.formatNumber(r.getValorIncentivoFimPeriodo(), 2));
				wr.append(separator + form.formatNumber(r.getValorCsllDepreciacaoInicio(), 2));
				wr.append(separator + form.formatNumber(r.getValorCambioIsencaoIof(), 2));
				wr.append(separator + form.formatNumber(r.getValorFolhaAliquotaReduzida(), 2));
				wr.append(separator + form.formatNumber(r.getValorAliquotaReduzida(), 2));
				wr.append(separator + r.getIndicadorAlteracaoCapital().toString());
				wr.append(separator + r.getIndicadorBCNegativaCsll().toString());
				wr.append(separator + endOfRegister);
				cont.soma1("Y671");
			}
		}
	}

	/**
	 * Sixteen money fields, mostly pairs of previous and current amounts, are followed by an
	 * inventory indicator written via toString.
	 */
	public void writterRegisterY672(List<RegY672> registrosY672,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY672 != null) {
			for (RegY672 r : registrosY672) {
				wr.append(separator + "Y672");
				wr.append(separator + form.formatNumber(r.getValorCapitalAnterior(), 2));
				wr.append(separator + form.formatNumber(r.getValorCapital(), 2));
				wr.append(separator + form.formatNumber(r.getValorEstoqueAnterior(), 2));
				wr.append(separator + form.formatNumber(r.getValorEstoque(), 2));
				wr.append(separator + form.formatNumber(r.getValorCaixaAnterior(), 2));
				wr.append(separator + form.formatNumber(r.getValorCaixa(), 2));
				wr.append(separator + form.formatNumber(r.getValorAplicFinanceiraAnterior(), 2));
				wr.append(separator + form.formatNumber(r.getValorAplicFinanceira(), 2));
				wr.append(separator + form.formatNumber(r.getValorContasReceberAnterior(), 2));
				wr.append(separator + form.formatNumber(r.getValorContasReceber(), 2));
				wr.append(separator + form.formatNumber(r.getValorContasPagarAnterior(), 2));
				wr.append(separator + form.formatNumber(r.getValorContasPagar(), 2));
				wr.append(separator + form.formatNumber(r.getValorCompraMercadoria(), 2));
				wr.append(separator + form.formatNumber(r.getValorCompraAtivo(), 2));
				wr.append(separator + form.formatNumber(r.getValorReceitas(), 2));
				wr.append(separator + form.formatNumber(r.getValorTotalAtivo(), 2));
				wr.append(separator + r.getIndicadorAvaliacaoEstoque().toString());
				wr.append(separator + endOfRegister);
				cont.soma1("Y672");
			}
		}
		
	}
	
	/**
	 * Each Y680 line is followed immediately by all of its own Y681 lines, so children always sit
	 * under their parent in the file. Each line type is counted under its own code.
	 */
	public void writterRegisterY680And681(List<RegY680> registrosY680,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY680 != null) {
			for (RegY680 r : registrosY680) {
				wr.append(separator + "Y680");
				// The month is passed with width 2; Y690 uses the same call for its month.
				wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
				wr.append(separator + endOfRegister);				
				cont.soma1("Y680");
				
				// Each Y680 must carry a non-null Y681 list; an empty list writes the Y680 line
				// alone.
				for (RegY681 rr : r.getRegistrosY681()) {
					wr.append(separator + "Y681");
					wr.append(separator + rr.getCodigo());
					// A null description becomes an empty field, so the value stays in the third
					// position.
					if (rr.getDescricao() != null)
						wr.append(separator + form.formatString(rr.getDescricao()));
					else
						wr.append(separator);
					wr.append(separator + form.formatNumber(rr.getValor(), 2));					
					wr.append(separator + endOfRegister);
					cont.soma1("Y681");
				}
				
			}
		}
	}
	
	/**
	 * Each element yields one line with the month and its gross revenue.
	 */
	public void writterRegisterY690(List<RegY690> registrosY690,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY690 != null) {
			for (RegY690 r : registrosY690) {
				wr.append(separator + "Y690");
				wr.append(separator + form.formatClearStringComp0Esquerda(r.getMes(), 2));
				wr.append(separator + form.formatNumber(r.getValorReceitaBruta(), 2));
				wr.append(separator + endOfRegister);
				cont.soma1("Y690");
			}
		}
	}

	/**
	 * Each element yields five fields: net profit, its date, the previous revenue, and two texts
	 * formatted with formatString.
	 */
	public void writterRegisterY720(List<RegY720> registrosY720,
			PrintWriter wr, ContadorRegistros cont) {

		if (registrosY720 != null) {
			for (RegY720 r : registrosY720) {
				wr.append(separator + "Y720");
				wr.append(separator + form.formatNumber(r.getValorLucroLiquido(), 2));
				// The date is formatted unconditionally, like the other dates that have no null
				// check.
				wr.append(separator + form.formatDate(r.getDataLucroLiquido()));
				wr.append(separator + form.formatNumber(r.getValorReceitaAnterior(), 2));
				wr.append(separator + form.formatString(r.getIntimacao()));
				wr.append(separator + form.formatString(r.getIntimacaoAtraso()));
				wr.append(separator + endOfRegister);
				cont.soma1("Y720");
			}
		}
		
	}
	
}
