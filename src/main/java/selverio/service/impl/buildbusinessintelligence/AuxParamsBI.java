/*
 * Assembles the parameter maps a business-intelligence report receives and packs them into a
 * DataParams. buildParams first writes the logged company, user or group ids into additional-data
 * entries marked with constants. It then converts additional data, object filter nodes, general
 * report fields and images into separate ordered maps. The general fields combine the report title
 * and control numbers, company and user details, the style file name and caller-supplied extras.
 * The logged company, user, BI definition and extra map are fixed at construction and read by
 * every builder.
 */
package selverio.service.impl.buildbusinessintelligence;

import selverio.tools.ContatoFormatUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceDados;
import selverio.model.vo.Complemento;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;
import selverio.model.vo.WhereNodeBI;
import selverio.service.impl.buildbusinessintelligence.model.DataParams;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;

public class AuxParamsBI {

	private static final String EMPRESA = "EMPRESA_LOGADA";
	private final Empresa loggedEmpresa;
	private final Usuario loggedUsuario;

	private final List<DadoAdicionalBI> dadosAdicionalBI;
	private final List<BusinessIntelligenceDados> dadosImagens;

	private static final String NOME_EMPRESA = "NOME_EMPRESA";
	private static final String CNPJ_EMPRESA = "CNPJ_EMPRESA";
	private static final String INSC_ESTADUAL_EMPRESA = "INSCRICAO_ESTADUAL_EMPRESA";
	private static final String LOGRADOURO_EMPRESA = "LOGRADOURO_EMPRESA";
	private static final String BAIRRO_EMPRESA = "BAIRRO_EMPRESA";
	private static final String NUMERO_EMPRESA = "NUMERO_EMPRESA";
	private static final String COMPLEMENTO_EMPRESA = "COMPLEMENTO_EMPRESA";
	private static final String CIDADE_EMPRESA = "CIDADE_EMPRESA";
	private static final String UF_EMPRESA = "UF_EMPRESA";
	private static final String PAIS_EMPRESA = "PAIS_EMPRESA";
	private static final String TEL_EMPRESA = "TEL_EMPRESA";
	private static final String EMAIL_EMPRESA = "EMAIL_EMPRESA";
	private static final String SITE_EMPRESA = "SITE_EMPRESA";
	private static final String LOGO_EMPRESA = "LOGO_EMPRESA";
	private static final String TITULO_RELATORIO = "TITULO_RELATORIO";
	private static final String OBSERVACAO_RELATORIO = "OBSERVACAO_RELATORIO";
	private static final String SITE_TOUCH = "SITE_TOUCH";
	private static final String SERIAL_BI = "SERIAL_BI";
	private static final String NUMERO_VERSAO_BI = "NUMERO_VERSAO_BI";
	private static final String IDENTIFICADOR_BI = "IDENTIFICADOR_BI";
	private static final String STYLE = "STYLE_FILE";
	private static final String NOME_USUARIO = "NOME_USUARIO";
	private final BusinessIntelligence businessIntelligence;
	/**
	 * Caller-supplied extras, which may be null; they are merged last into the general parameters.
	 */
	private final Map outrosParametros;
	private final String PATH_STYLE_DIR = "DEFAULT_REPORT_STYLE.jrtx";
	private static final Logger logger = Logger.getLogger(AuxParamsBI.class);

	/**
	 * Reads the definition's additional-data and image lists here, so the definition must be
	 * non-null. The company and user may be null, but setConstant dereferences them when matching
	 * constants appear.
	 */
	public AuxParamsBI(Empresa loggedEmpresa, Usuario loggedUsuario, BusinessIntelligence businessIntelligence, Map outrosParametros) {
		this.loggedEmpresa = loggedEmpresa;
		this.loggedUsuario = loggedUsuario;
		this.businessIntelligence = businessIntelligence;
		this.dadosAdicionalBI = businessIntelligence.getDadosAdicionalBI();
		this.dadosImagens = businessIntelligence.getDadosImagens();
		this.outrosParametros = outrosParametros;
	}

	/**
	 * The title falls back to the description unless a non-blank report title is set. Extras are
	 * added last, so a caller key such as TITULO_RELATORIO overrides the computed value.
	 */
	private Map getOutrosParametros() throws ExceptionService {
		String tituloRel = businessIntelligence.getDescricao();
		if (businessIntelligence.getTituloRelatorio() != null && businessIntelligence.getTituloRelatorio().trim().length() > 0) {
			tituloRel = businessIntelligence.getTituloRelatorio();
		}

		LinkedHashMap h = new LinkedHashMap();
		h.put(TITULO_RELATORIO, tituloRel);
		h.put(OBSERVACAO_RELATORIO, businessIntelligence.getObservacao());
		h.put(SITE_TOUCH, "www.sistema-gestao.example");
		h.put(SERIAL_BI, businessIntelligence.getNumeroControle());
		h.put(NUMERO_VERSAO_BI, businessIntelligence.getNumeroVersao());
		h.put(IDENTIFICADOR_BI, businessIntelligence.getIdentificador());
		putDefaultParams(h);
		putStylesParam(h);
		if (outrosParametros != null) {
			h.putAll(outrosParametros);
		}
		return h;
	}

	/**
	 * Maps each image entry's description to its raw data. A repeated description keeps the last
	 * entry's data, and the list must be non-null.
	 */
	private Map getParametrosDadosAdicionaisImagens() throws ExceptionService {
		LinkedHashMap h = new LinkedHashMap();
		for (BusinessIntelligenceDados dadoAdicionalBI : dadosImagens) {
			h.put(dadoAdicionalBI.getDescricao(), dadoAdicionalBI.getDados());
		}
		return h;
	}

	private Map getParametrosDadosAdicionais() throws ExceptionService {
		LinkedHashMap h = new LinkedHashMap();
		putDadosAdicionais(h, dadosAdicionalBI);
		return h;
	}

	/**
	 * Walks the tree depth-first, putting each entry's value before its children's, so a child
	 * that reuses a parent's key overwrites it. A missing parameter class stops the build with
	 * RuntimeException, while a failed conversion is only logged and stores null under the key.
	 * Child lists are iterated directly, so each must be non-null.
	 */
	private void putDadosAdicionais(LinkedHashMap h, List<DadoAdicionalBI> dadosAdicionalBI) {
		for (DadoAdicionalBI dadoAdicionalBI : dadosAdicionalBI) {
			if (dadoAdicionalBI.getClasseParametro() == null) {
				throw new RuntimeException("Tipo Parametro nao informado para o dado adicional " + dadoAdicionalBI.getChaveParametro());
			}
			Object value = null;
			try {
				value = CoreUtilityFactory.getUtilityBusinessIntelligence().convertStringToObject(dadoAdicionalBI.getClasseParametro(), dadoAdicionalBI.getValorParametro());
			} catch (Throwable t) {
				logger.error(t.getClass(), t);
			}
			h.put(dadoAdicionalBI.getChaveParametro(), value);

			putDadosAdicionais(h, dadoAdicionalBI.getDadoAdicionalBIFilhos());
		}
	}

	/**
	 * Returns an empty map when the definition has no objects section or that section has no model
	 * class.
	 */
	private Map getParametrosDadosObjetos() throws ExceptionService, ClassNotFoundException {
		LinkedHashMap h = new LinkedHashMap();

		if (businessIntelligence.getBusinessIntelligenceObjetos() == null) {
			return h;
		}

		if (businessIntelligence.getBusinessIntelligenceObjetos().getClasseModeloBI() == null) {
			return h;
		}

		putDadosObjetos(h, businessIntelligence.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao());
		return h;
	}

	/**
	 * Only nodes whose option equals 99 contribute a converted value, but the children of every
	 * node are visited. Unlike additional data, a ClassNotFoundException from conversion
	 * propagates to the caller.
	 */
	private void putDadosObjetos(LinkedHashMap h, List<WhereNodeBI> whereNodes) throws ClassNotFoundException {
		for (WhereNodeBI wh : whereNodes) {
			if (wh.getOpcao().shortValue() == 99) {
				Object value = CoreUtilityFactory.getUtilityBusinessIntelligence().convertStringToObject(wh.getClasse(), wh.getParametro1());
				h.put(wh.getChave(), value);
			}
			putDadosObjetos(h, wh.getFilhos());
		}
	}

	/**
	 * setConstant must run before getParametrosDadosAdicionais so that the converted values
	 * already hold the logged ids. Afterwards, a copy of the map returned by getParamsTodos is
	 * wrapped in a one-element list and put back into that map under PARAMETROS_IMPRESSAO, so the
	 * copy lacks that key itself.
	 */
	public DataParams buildParams() throws ExceptionService, ClassNotFoundException {
		try {
			DataParams d = new DataParams();
			setConstant(businessIntelligence.getDadosAdicionalBI());
			d.setParamsDadosAdicionais(getParametrosDadosAdicionais());
			d.setParamsDadosObjetos(getParametrosDadosObjetos());
			d.setParamsOutrosParametros(getOutrosParametros());
			d.setParamsImagens(getParametrosDadosAdicionaisImagens());

			List temp = new LinkedList();
			temp.add(new LinkedHashMap(d.getParamsTodos()));
			d.getParamsTodos().put("PARAMETROS_IMPRESSAO", temp);

			return d;
		} catch (IOException ex) {
			throw new ExceptionService("Erro ao converter/gerar imagens.", ex);
		}
	}

	/**
	 * Rewrites the value of top-level entries only, comparing constant keys case-insensitively.
	 * Entries without a constant, or with any other key, keep their stored value.
	 */
	private void setConstant(List<DadoAdicionalBI> lista) {
		for (DadoAdicionalBI w : lista) {
			if (w.getConstanteDadoAd() != null) {
				if (w.getConstanteDadoAd().getChaveConstante().equalsIgnoreCase("ID_EMPRESA_LOGADA")) {
					w.setValorParametro(this.loggedEmpresa.getIdentificador().toString());
				} else if (w.getConstanteDadoAd().getChaveConstante().equalsIgnoreCase("ID_USUARIO_LOGADO")) {
					w.setValorParametro(this.loggedUsuario.getIdentificador().toString());
				} else if (w.getConstanteDadoAd().getChaveConstante().equalsIgnoreCase("ID_GRUPO_EMP_LOGADO")) {
					w.setValorParametro(this.loggedEmpresa.getEmpresaDados().getGrupoEmpresa().getIdentificador().toString());
				}
			}
		}
	}

	private void putDefaultParams(LinkedHashMap h) {
		putDefaultParamsEmpresa(h);
		putDefaultParamsUsuario(h);
	}

	/**
	 * Does nothing without a logged company. The address chain up to the country must be fully
	 * populated, while phone, e-mail and site are added only when complement data exists. The logo
	 * bytes are decoded with ImageIO; on an IOException the trace is printed and the logo key is
	 * left out.
	 */
	private void putDefaultParamsEmpresa(LinkedHashMap params) {
		if (loggedEmpresa == null) {
			return;
		}
		params.put(NOME_EMPRESA, loggedEmpresa.getPessoa().getNome());
		params.put(EMPRESA, loggedEmpresa);
		params.put(CNPJ_EMPRESA, getFormattedCNPJ());
		params.put(INSC_ESTADUAL_EMPRESA, getFormattedInscEst());
		params.put(LOGRADOURO_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getLogradouro());
		params.put(BAIRRO_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getBairro());
		params.put(NUMERO_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getNumero());
		params.put(COMPLEMENTO_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getComplemento());
		params.put(CIDADE_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getCidade().getDescricao());
		params.put(UF_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getCidade().getUf().getSigla());
		params.put(PAIS_EMPRESA, loggedEmpresa.getPessoa().getEndereco().getCidade().getUf().getPais().getDescricao());
		if (loggedEmpresa.getPessoa().getComplemento() != null) {
			params.put(TEL_EMPRESA, loggedEmpresa.getPessoa().getComplemento().getFone1());
			params.put(EMAIL_EMPRESA, loggedEmpresa.getPessoa().getComplemento().getEmailPrincipal());
			params.put(SITE_EMPRESA, loggedEmpresa.getPessoa().getComplemento().getSite());
		}
		if (loggedEmpresa.getEmpresaDados().getLogoRelatorios() != null) {
			try {
				params.put(LOGO_EMPRESA, ImageIO.read(new ByteArrayInputStream(loggedEmpresa.getEmpresaDados().getLogoRelatorios())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Without complement data this returns an empty string, and a null registration stays null.
	 * "ISENTO" in any case is returned as stored. Any other value is formatted according to the
	 * company's state abbreviation.
	 */
	private String getFormattedInscEst() {
		if (loggedEmpresa.getPessoa().getComplemento() == null) {
            return "";
        }
		if (loggedEmpresa.getPessoa().getComplemento().getInscEst() == null) {
            return loggedEmpresa.getPessoa().getComplemento().getInscEst();
        } else if (!loggedEmpresa.getPessoa().getComplemento().getInscEst().equalsIgnoreCase("ISENTO")) {
			return ContatoFormatUtil.formatIE(loggedEmpresa.getPessoa().getEndereco().getCidade().getUf().getSigla(), loggedEmpresa.getPessoa().getComplemento().getInscEst());
		}
		return loggedEmpresa.getPessoa().getComplemento().getInscEst();
	}

	/**
	 * Returns an empty string when there is no complement; otherwise it returns the complement's
	 * CNPJ run through the formatter.
	 */
	private String getFormattedCNPJ() {
		Complemento c = loggedEmpresa.getPessoa().getComplemento();
		if (c != null) {
			return ContatoFormatUtil.formatCNPJCPF(c.getCnpj());
		} else {
            return "";
        }
	}

	/**
	 * Adds only the user's name, and nothing when no user is logged in.
	 */
	private void putDefaultParamsUsuario(LinkedHashMap params) {
		if (loggedUsuario == null) {
            return;
        }
		params.put(NOME_USUARIO, loggedUsuario.getPessoa().getNome());
	}

	/**
	 * Stores the style template's file name, not a loaded style.
	 */
	private void putStylesParam(LinkedHashMap h) {
		h.put(STYLE, PATH_STYLE_DIR);
	}
}
