/*
 * Writes the lines of register block 0 into a PrintWriter as pipe-separated text, one public
 * method per register type. Each line starts with '|' and the register code and ends with '|' plus
 * CRLF. Values come from SpedEcf and related objects and pass through the shared SpedEcfFormat002
 * formatter or ClearUtil. Conditional fields are written empty rather than omitted, so column
 * positions stay fixed. Every writer records its lines in the ContadorRegistros it receives, and
 * writterRegister0990 reads that counter, so it must run after the other block-0 writers. The 0030
 * and 0035 writers throw ExceptionService when required data is missing.
 */
package selverio.service.impl.spedecf.versao001.util.bloco0;

import selverio.model.vo.Endereco;
import selverio.model.vo.OpcoesImpostos;
import selverio.model.vo.OpcoesImpostosSocPart;
import selverio.model.vo.SecfAssinanteArq;
import selverio.model.vo.SpedEcf;

import java.io.PrintWriter;
import java.util.List;

import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedecf.versao002.SpedEcfFormat002;
import selverio.service.impl.spedecf.versao002.model.ContadorRegistros;
import selverio.tools.ClearUtil;

public class UtilWritterBloco0 {

	/**
	 * A single formatter is shared by every writer here for numbers, dates and text, while CNPJ
	 * values in 0000 and 0035 go through ClearUtil.refinaAll instead.
	 */
	private SpedEcfFormat002 form = new SpedEcfFormat002();
	private String endOfRegister = "\r\n"; //final de linha.
	private char separator = '|'; //Separador de campos.

	/**
	 * Builds the opening 0000 line from vo. The getter chains here are dereferenced without null
	 * checks, so the version, company, indicators, dates, file type and ECF type must already be
	 * filled in.
	 */
	public void writterRegister0000(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
		//Reg 0000
		wr.append(separator + "0000");
		wr.append(separator + "LECF");
		wr.append(separator + vo.getVersao().getCodigo());
		wr.append(separator + ClearUtil.refinaAll(vo.getEmpresa().getPessoa().getComplemento().getCnpj()));
		wr.append(separator + vo.getEmpresa().getPessoa().getNome());
		wr.append(separator + vo.getIndicadorInicioPeriodo().getCodigo());
		wr.append(separator + vo.getIndicadorSituacaoEspecial().getCodigo());

		// Only situation code "6" carries getPatrimonioRemanescente formatted as a number; for any
		// other code an empty field keeps the following columns in place.
		if (vo.getIndicadorSituacaoEspecial().getCodigo().equals("6")) {
			wr.append(separator + form.formatNumber(vo.getPatrimonioRemanescente()));
		} else {
			wr.append(separator);
		}

		//Data da situacao especial
		if (!vo.getIndicadorSituacaoEspecial().getCodigo().equals("0")) {
			wr.append(separator + form.formatDate(vo.getDataSituacaoEspecial()));
		} else {
			wr.append(separator);
		}

		//Data inicial + Data Final
		wr.append(separator + form.formatDate(vo.getDataInicial()));
		wr.append(separator + form.formatDate(vo.getDataFinal()));

		// tipoArquivo 0 writes "N" and then an empty receipt field. Any other value writes "S"
		// followed by getNrReciboAnterior, so tipoArquivo 1 gives |S|<receipt>.
		String aux = (vo.getTipoArquivo().shortValue() == (short) 0) ? "N" : "S";
		wr.append(separator + form.formatString(aux));

		aux = (vo.getTipoArquivo().shortValue() == (short) 0) ? "" : vo.getNrReciboAnterior();
		wr.append(separator + form.formatString(aux));
		wr.append(separator + vo.getTipoECF().getCodigo());

		// Only ECF type code "2" writes the SCP identification code; for these digit codes
		// equalsIgnoreCase behaves the same as equals.
		if (vo.getTipoECF().getCodigo().equalsIgnoreCase("2")) {
			wr.append(separator + vo.getCodigoIdentificacaoSCP());
		} else {
			wr.append(separator);
		}

		// The extra separator before CRLF closes the last field, so every line ends with "|\r\n".
		wr.append(separator + endOfRegister);

		//Somando 1 registros 0
		cont.soma1("0000");
	}

	/**
	 * blocosDadosInf is written through toString, so it must not be null; a value of 1 produces
	 * the line |0001|1|.
	 */
	public void writterRegister0001(Integer blocosDadosInf, PrintWriter wr, ContadorRegistros cont) {
		//Registro 0001
		wr.append(separator + "0001");
		wr.append(separator + blocosDadosInf.toString());
		wr.append(separator + endOfRegister);
		//Somando 1 registros 0
		cont.soma1("0001");
	}

	public void writterRegister0010(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
		//Registro 0010
		wr.append(separator + "0010");
		wr.append(separator); //Campo que nao deve ser utilizado.

		wr.append(separator + getSimOrNao(vo.getOptanteRefis()));
		wr.append(separator + getSimOrNao(vo.getOptantePaes()));
		wr.append(separator + vo.getFormaTributacaoLucro().getCodigo());

		// tipoApuracao 0 maps to "A" and any other value maps to "T"; the same 0 test below
		// decides whether the twelve-character field is filled.
		String aux = (vo.getTipoApuracao().shortValue() == (short) 0) ? "A" : "T";
		wr.append(separator + form.formatString(aux));
		wr.append(separator + vo.getQualificaoPessoaJuridica().getCodigo());

		aux = vo.getFormaTributacaoPeriodo().getCodigo();
		// The period code is repeated four times, so a code "X" becomes "XXXX".
		wr.append(separator + aux + aux + aux + aux);

		// For tipoApuracao 0 the field holds twelve equal characters chosen by the estimate
		// indicator: 2 gives B's, 1 gives E's and anything else gives zeros. That indicator must
		// be non-null in this branch; for any other tipoApuracao the field is empty.
		if (vo.getTipoApuracao().shortValue() == (short) 0) {
			if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("2"))) {
				wr.append(separator + "BBBBBBBBBBBB");
			} else if (vo.getIndicadorFormaApuracaoEstimativa().equals(Short.valueOf("1"))) {
				wr.append(separator + "EEEEEEEEEEEE");
			} else {
				wr.append(separator + "000000000000");
			}
		} else {
			wr.append(separator);
		}

		// The next four codes are optional: a null object yields an empty field, so no column goes
		// missing.
		if (vo.getTipoEscrituracao() != null) {
			wr.append(separator + vo.getTipoEscrituracao().getCodigo());
		} else {
			wr.append(separator);
		}

		if (vo.getTipoPessoaJuridica() != null) {
			wr.append(separator + vo.getTipoPessoaJuridica().getCodigo());
		} else {
			wr.append(separator);
		}

		if (vo.getExistenciaAtividadeTributadaIPPJ() != null) {
			wr.append(separator + vo.getExistenciaAtividadeTributadaIPPJ().getCodigo());
		} else {
			wr.append(separator);
		}

		if (vo.getApuracaoCSLL() != null) {
			wr.append(separator + vo.getApuracaoCSLL().getCodigo());
		} else {
			wr.append(separator);
		}

		if (vo.getOptanteExtincaoRTT() != null) {
			wr.append(separator + getSimOrNao(vo.getOptanteExtincaoRTT()));
		} else {
			wr.append(separator);
		}

		// getDiferencaContabilidade is read and written only when getOptanteExtincaoRTT is 1; a
		// null or any other value leaves this field empty.
		if ((vo.getOptanteExtincaoRTT() != null) && (vo.getOptanteExtincaoRTT().shortValue() == (short) 1)) {
			wr.append(separator + getSimOrNao(vo.getDiferencaContabilidade()));
		} else {
			wr.append(separator);
		}

		wr.append(separator + endOfRegister);

		//Somando 1 registros 0
		cont.soma1("0010");
	}

	/**
	 * Writes twenty-nine S/N flags plus one empty field. Every flag goes through getSimOrNao, so
	 * each getter used here must return non-null.
	 */
	public void writterRegister0020(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) {
		//Registro 0020
		wr.append(separator + "0020");
		wr.append(separator + getSimOrNao(vo.getIndicadorAliquotaCSLL()));
		wr.append(separator); //Campo que nao deve ser preenchido

		wr.append(separator + getSimOrNao(vo.getIndicadorAdministradoraFundos()));
		wr.append(separator + getSimOrNao(vo.getIndicadorParticipacaoConsorcios()));
		wr.append(separator + getSimOrNao(vo.getIndicadorOperacoesExterior()));
		wr.append(separator + getSimOrNao(vo.getIndicadorOperacaoVinculada()));
		wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaEnquadrada()));
		wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesExterior()));
		wr.append(separator + getSimOrNao(vo.getIndicadorAtividadeRural()));
		wr.append(separator + getSimOrNao(vo.getIndicadorLucroExploracao()));
		wr.append(separator + getSimOrNao(vo.getIndicadorReducaoIsencaoImposto()));
		wr.append(separator + getSimOrNao(vo.getIndicadorFinor()));
		wr.append(separator + getSimOrNao(vo.getIndicadorDoacoesCampanhas()));
		wr.append(separator + getSimOrNao(vo.getIndicadorParticipacoesColigadas()));
		wr.append(separator + getSimOrNao(vo.getIndicadorVendasExportacao()));
		wr.append(separator + getSimOrNao(vo.getIndicadorRecebimentosExterior()));
		wr.append(separator + getSimOrNao(vo.getIndicadorAtivosExterior()));
		wr.append(separator + getSimOrNao(vo.getIndicadorComercialExportadora()));
		wr.append(separator + getSimOrNao(vo.getIndicadorPagtoExterior()));
		wr.append(separator + getSimOrNao(vo.getIndicadorComercioEletronico()));
		wr.append(separator + getSimOrNao(vo.getIndicadorRoyaltiesRecebidos()));
		wr.append(separator + getSimOrNao(vo.getIndicadorRendimentosServicos()));
		wr.append(separator + getSimOrNao(vo.getIndicadorPagamentosRemessas()));
		wr.append(separator + getSimOrNao(vo.getIndicadorInovacaoTecnologica()));
		wr.append(separator + getSimOrNao(vo.getIndicadorCapacitacaoInformatica()));
		wr.append(separator + getSimOrNao(vo.getIndicadorPessoaJuridicaHabilitada()));
		wr.append(separator + getSimOrNao(vo.getIndicadorPoloIndustrial()));
		wr.append(separator + getSimOrNao(vo.getIndicadorZonaProcExportacao()));
		wr.append(separator + getSimOrNao(vo.getIndicadorAreaLivreComercio()));
		wr.append(separator + getSimOrNao(vo.getIndicadorQuantidadeSCJP()));
		wr.append(separator + endOfRegister);

		//Somando 1 registros 0
		cont.soma1("0020");
	}

	/**
	 * The address chain, CNAE, city and UF are dereferenced unchecked; only the complement, phone
	 * and email are tested for null.
	 */
	public void writterRegister0030(SpedEcf vo, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
		Endereco endereco = vo.getEmpresa().getPessoa().getEndereco();

		//Registro 0030
		wr.append(separator + "0030");
		wr.append(separator + vo.getTabelaDinamicaNaturezaJudidica().getCodigo());
		wr.append(separator + form.clearString(vo.getEmpresa().getEmpresaDados().getCnae().getCodigo()));
		wr.append(separator + form.formatString(endereco.getLogradouro()));
		wr.append(separator + form.formatString(endereco.getNumero()));

		if (endereco.getComplemento() != null) {
			wr.append(separator + form.formatString(endereco.getComplemento()));
		} else {
			wr.append(separator);
		}

		wr.append(separator + form.formatString(endereco.getBairro()));
		wr.append(separator + form.formatString(endereco.getCidade().getUf().getSigla()));
		//Codigo IBGE da UF seguido do codigo IBGE da cidade
		wr.append(separator + form.formatString(endereco.getCidade().getUf().getCodIbge() + endereco.getCidade().getCodIbge()));

		wr.append(separator + form.clearString(endereco.getCep()));

		if (vo.getEmpresa().getPessoa().getComplemento().getFone1() != null) {
			wr.append(separator + form.clearString(vo.getEmpresa().getPessoa().getComplemento().getFone1()));
		} else {
			wr.append(separator);
		}

		// Only the first registered email is written. When the list is null or empty, the
		// exception is thrown after the earlier fields of this line were already appended to wr,
		// and the line is neither ended nor counted.
		if ((vo.getEmpresa().getPessoa().getComplemento().getEmails() != null) && (!vo.getEmpresa().getPessoa().getComplemento().getEmails().isEmpty())) {
			wr.append(separator + vo.getEmpresa().getPessoa().getComplemento().getEmails().get(0).getEmail());
		} else {
			throw new ExceptionService("Primeiro, cadastre o Email da empresa no cadastro de Pessoas!");
		}

		wr.append(separator + endOfRegister);

		//Somando 1 registros 0
		cont.soma1("0030");
	}

	/**
	 * Writes one 0930 line per signer in list order and counts each one. An empty list writes
	 * nothing, and a null list fails on iteration.
	 */
	public void writterRegister0930(List<SecfAssinanteArq> assinantes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
		for (SecfAssinanteArq assinante : assinantes) {
			//Registro 0930
			wr.append(separator + "0930");
			wr.append(separator + form.formatString(assinante.getNome()));
			wr.append(separator + form.clearString(assinante.getCpf()));
			wr.append(separator + form.formatString(assinante.getFuncaoAssinanteSpedEcf().getCodigo()));

			// A null or whitespace-only CRC yields an empty field; otherwise the CRC is written
			// after clearString.
			if ((assinante.getCrc() != null) && (assinante.getCrc().trim().length() > 0)) {
				wr.append(separator + form.clearString(assinante.getCrc()));
			} else {
				wr.append(separator);
			}

			wr.append(separator + form.formatString(assinante.getEmail()));
			wr.append(separator + form.formatString(assinante.getTelefone()));
			wr.append(separator + endOfRegister);

			//Somando 1 registros 0
			cont.soma1("0930");
		}
	}

	/**
	 * Only ECF type "1" produces 0035 lines, one per entry. For that type a null or empty list
	 * throws ExceptionService, while for any other type nothing is written or checked.
	 */
	public void writterRegister0035(SpedEcf vo, OpcoesImpostos opcoes, PrintWriter wr, ContadorRegistros cont) throws ExceptionService {
		if (vo.getTipoECF().getCodigo().equalsIgnoreCase("1")) {

			if ((opcoes.getSociedadesContaParticipacao() != null) && (!opcoes.getSociedadesContaParticipacao().isEmpty())) {
				for (OpcoesImpostosSocPart pessoa : opcoes.getSociedadesContaParticipacao()) {
					//Registro 0035
					wr.append(separator + "0035");
					wr.append(separator + ClearUtil.refinaAll(pessoa.getPessoa().getComplemento().getCnpj()));
					wr.append(separator + pessoa.getPessoa().getNome());
					wr.append(separator + endOfRegister);

					//Somando 1 registros 0
					cont.soma1("0035");
				}
			} else {
				throw new ExceptionService("Primeiro, informe as Sociedades Conta Particpação no cadastro de Grupo de Empresa!");
			}
		}
	}

	public void writterRegister0990(PrintWriter wr, ContadorRegistros cont) {
		// The 0990 line is counted before the total is read, so a total that includes register
		// 0990 already includes this closing line.
		cont.soma1("0990");
		wr.append(separator + "0990");
		wr.append(separator + form.formatNumberLong(cont.getNrLinhas('0')));
		wr.append(separator + endOfRegister);
	}

	/**
	 * Maps 1 to "S" and every other value, such as 0 or 2, to "N"; a null argument throws
	 * NullPointerException on unboxing.
	 */
	private String getSimOrNao(Short valor) {
		if (valor.shortValue() == (short) 1) {
			return "S";
		} else {
			return "N";
		}
	}

}
