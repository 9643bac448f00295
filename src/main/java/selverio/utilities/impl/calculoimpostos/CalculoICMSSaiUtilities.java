/*
 * Computes the ICMS figures for one outgoing invoice item and returns them in a raw HashMap keyed
 * by the public string constants. An instance fixes the base-inclusion flags, company, CNAE, issue
 * date, NF-e version and option objects, and valoresIcmsIcmsST is the single entry point. That
 * method seeds every key, works out the FCP rate for the customer's state, and dispatches on the
 * incidence code to one calcularICMSxx method that fills the map. It then moves excluded extras
 * into ICMS_OUTROS and applies the interstate partilha and the SUFRAMA exemption. Codes that carry
 * substitution go through calcularIcmsDifalST, which chooses a DIFAL formula or a category-based
 * ST lookup and then adds FCP-ST.
 */
package selverio.utilities.impl.calculoimpostos;

import static com.touchcomp.basementortools.tools.methods.ToolMethods.isEquals;
import static com.touchcomp.basementortools.tools.methods.ToolMethods.isNotNull;

import com.touchcomp.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.touchcomp.basementor.constants.enums.modalidadeicms.EnumConstModIcms;
import com.touchcomp.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifal;
import com.touchcomp.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.touchcomp.basementor.constants.enums.modelofiscalicms.EnumConstTipoBaseCalculoDifal;
import com.touchcomp.basementor.constants.enums.modelofiscalicmsst.EnumConstModFiscalIcmsSTFatorCalculo;
import com.touchcomp.basementor.constants.enums.opcoesimpostos.EnumConstOpImpostosOpEmp;
import com.touchcomp.basementor.model.interfaces.InterfaceStaticObjects;
import selverio.model.vo.AliquotaSt;
import selverio.model.vo.CNAE;
import selverio.model.vo.CategoriaPessoa;
import selverio.model.vo.CategoriaSt;
import selverio.model.vo.Cliente;
import selverio.model.vo.DadosFiscaisUF;
import selverio.model.vo.DadosFiscaisUFNcmFCP;
import selverio.model.vo.Empresa;
import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.IncidenciaIcms;
import selverio.model.vo.ModeloFiscalICMSSTItem;
import selverio.model.vo.ModeloFiscalIcms;
import selverio.model.vo.ModeloFiscalIpi;
import selverio.model.vo.NcmAliquotaUF;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.OpcoesImpostosEmp;
import selverio.model.vo.Produto;
import selverio.model.vo.ProdutoAliquotaUF;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFederativa;
import selverio.model.vo.UnidadeFederativaOrigDest;
import selverio.model.vo.VersaoNFe;
import com.touchcomp.basementorrules.opcoesdinamicas.CompOpcoes;
import com.touchcomp.basementorservice.helpers.impl.opcoes.opcoesimpostos.HelperOpcoesImpostosEmp;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;
import com.touchcomp.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCategoriaSTNotFound;
import selverio.exceptions.ExceptionService;
import selverio.finder.BaseCriteria;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;

/**
 * One instance is tied to one company and one set of inclusion flags. It can be reused for many
 * items because each call builds a fresh map. The only field written after construction is
 * dataEmissao, which getPercentualPartilhaIcms fills with the current date when it is null.
 */
public class CalculoICMSSaiUtilities {

	/**
	 * These keys name the entries of the map that valoresIcmsIcmsST returns. Callers read the
	 * item's figures back through them, so renaming a value changes what callers find.
	 */
	public static final String ALIQUOTA_ICMS = "aliquotaICMS";
	public static final String ALIQUOTA_ICMS_SIMPLES = "aliquotaICMSSimples";
	public static final String VALOR_ICMS = "valorIcms";
	public static final String VALOR_ICMS_SIMPLES = "valorIcmsSimples";
	public static final String VALOR_ICMS_ST = "valorIcmsSt";
	/**
	 * ICMS_ISENTO, ICMS_OUTROS and ICMS_TRIBUTADO hold portions of the base amount, not tax, split
	 * by how the incidence treats them. ICMS_OUTROS can later be replaced by the ST value or
	 * increased by FCP-ST, IPI or extras left out of the base.
	 */
	public static final String ICMS_ISENTO = "icmsIsento";
	public static final String ICMS_SEM_APROV = "icmsSemAprov";
	public static final String INDICE_ALTERACAO_ST = "indiceAlteracaoST";
	public static final String ALIQUOTA_ICMS_ST = "aliquotaSt";
	public static final String DESCONTO_PADRAO_ST = "descontoPadraoST";
	public static final String ICMS_OUTROS = "icmsOutros";
	public static final String ICMS_TRIBUTADO = "icmsTributado";
	public static final String BASE_CALCULO_ICMS = "bcIcms";
	/**
	 * BASE_CALCULO_ICMS is not among the seeded keys, but every dispatch branch writes it.
	 * calcularICMS90 and the DIFAL-ST formulas read it back from the map after the incidence
	 * branch has run.
	 */
	public static final String BASE_CALCULO_ICMS_ST = "bcIcmsST";

	// Valores não tributados para ICMS
	public static final String VALOR_BC_NAO_TRIB_ICMS = "valorNaoTribIcms";

	//-----------------------------Partilha UF-----------------------
	public static final String BC_ICMS_UF_DEST = "valorBcIcmsUfDest";
	/**
	 * The partilha keys are written only by calcularIcmsPartilha, and only for a final consumer in
	 * another state who is not a contributor. Otherwise they keep their seeded zeros.
	 */
	public static final String VR_ICMS_UF_DEST = "valorIcmsPartilhaDest";
	public static final String VR_ICMS_UF_REM = "valorIcmsPartilhaRem";
	public static final String ALIQ_INTERNA_UF_DEST = "aliquotaInternaUFDest";
	public static final String ALIQ_INTERESTADUAL = "aliquotaInterestadual";
	public static final String PERC_PARTILHA_ICMS = "percPartilhaIcms";
	//-----------------------------Partilha UF-----------------------

	//-----------------------------FCP-BCICMS-----------------------
	public static final String ALIQ_FUNDO_POBREZA = "aliquotaFundoPobreza";
	/**
	 * The FCP that belongs to the partilha lives in these two keys. The per-item FCP keys below
	 * are cleared whenever the partilha applies.
	 */
	public static final String VALOR_FUNDO_POBREZA = "valorFundoPobreza";
	//-----------------------------FCP-BCICMS-----------------------

	//-----------------------------FCP-----------------------------	
	public static final String BASE_CALCULO_FCP = "valorBCFCP";
	public static final String VALOR_FCP = "valorFCP";
	public static final String ALIQUOTA_FCP = "aliquotaFCP";
	//-----------------------------FCP-----------------------------

	//-----------------------------FCPST-----------------------------
	public static final String BASE_CALCULO_FCP_ST = "valorBCFCPSt";
	/**
	 * FCP-ST is filled by calcularFCPSt from the ST base, and only after an ST branch has put a
	 * positive BASE_CALCULO_ICMS_ST in the map.
	 */
	public static final String VALOR_FCP_ST = "valorFCPSt";
	public static final String ALIQUOTA_FCP_ST = "aliquotaFCPSt";

	public static final String BASE_CALCULO_FCP_ST_RETIDO = "valorBCFCPStRetido";
	public static final String VALOR_FCP_ST_RETIDO = "valorFCPStRetido";
	public static final String ALIQUOTA_FCP_ST_RETIDO = "aliquotaFCPStRetido";
	//-----------------------------FCPST-----------------------------

	//-----------------------------IMPOSTOS DIFERIDOS---------------------------
	public static final String VALOR_ICMS_DIFERIMENTO = "valorIcmsDiferimento";
	/**
	 * PERC_DIFERIMENTO and VALOR_ICMS_DIFERIMENTO are set only by the deferral branch of
	 * calcularICMS51, when its deferral percentage is not zero.
	 */
	public static final String PERC_DIFERIMENTO = "percentualDiferimento";
	//-----------------------------IMPOSTOS DIFERIDOS---------------------------

	//-----------------------------ICMS DESONERADO------------------------------
	public static final String VALOR_ICMS_DESONERADO = "valorIcmsDesonerado";
	//-----------------------------ICMS DESONERADO------------------------------

	//-------------------------------MOD CALCULO DIFAL--------------------------
	public static final String MOD_CALC_DIFAL_ICMSST = "modCalcDifalIcmsSt";
	//-------------------------------MOD CALCULO DIFAL--------------------------

	private final Short incluirSeguroBC;
	/**
	 * Inclusion flags for the own ICMS base. A value of null or 1 includes the amount. A value of
	 * 0 leaves it out, and valoresIcmsIcmsST then adds it to ICMS_OUTROS when it is positive.
	 */
	private final Short incluirFreteBC;
	private final Short incluirDespAcessBC;
	private final Short incluirDescontoBC;
	/**
	 * A non-null, non-zero value makes calcularSt read ST rates from the fiscal-model ST items. A
	 * null or zero value makes it read them from the AliquotaSt table for the ST category.
	 */
	private final Short tipoCalcST;
	/**
	 * Inclusion flags for the ST base, used by getBCST and getBCSTPresumido. Unlike the own-ICMS
	 * flags, only a value of 1 includes the amount, and null excludes it.
	 */
	private final Short incluirSeguroBCST;
	private final Short incluirFreteBCST;
	private final Short incluirDespAcessBCST;
	private final Short incluirDescontoBCST;
	private final Short incluirIPIBCST;
	/**
	 * The contributor status of this field is passed to the ST item lookup. The partilha instead
	 * uses the contribuinteEstado argument of valoresIcmsIcmsST.
	 */
	private final Short contribuinteEstado;
	/**
	 * When this is 1, a missing ST category is an error in putValoresSTModeloFiscalST. It is also
	 * passed to the ST item lookup as a filter.
	 */
	private final Short usarCategoriaST;
	private final Empresa empresa;
	private final CNAE cnae;
	/**
	 * The issue date decides the partilha share. It is not final because getPercentualPartilhaIcms
	 * replaces null with the current date.
	 */
	private Date dataEmissao;
	/**
	 * calcularFCP and calcularFCPSt produce values only when this version's code is "4.00", so it
	 * must not be null.
	 */
	private final VersaoNFe versaoNFe;
	private OpcoesFaturamento opcoesFaturamento;
	/**
	 * putValoresSTModeloFiscalST reads the tax regime from this field. valoresIcmsIcmsST instead
	 * fetches its own copy from the context for the embedding option.
	 */
	private OpcoesImpostosEmp opcoesImpostos;

	/**
	 * The nine inclusion and category flags arrive as primitive shorts, so when built here those
	 * fields are never null and their null checks do not fire. Only tipoCalcST and
	 * contribuinteEstado can hold null.
	 */
	public CalculoICMSSaiUtilities(
			final short pIncluirSeguroBcICMS,
			final short pIncluirFreteBcICMS,
			final short pIncluirDespAcessBcICMS,
			final short pIncluirDescontoBcICMS,
			final Short pTipoCalcST,
			final Empresa pEmpresa,
			final CNAE pCnae,
			final Short pContribuinteEstado,
			final short pIncluirSeguroBcICMSST,
			final short pIncluirFreteBcICMSST,
			final short pIncluirDespAcessBcICMSST,
			final short pIncluirDescontoBcICMSST,
			final short pIncluirIPIBcICMSST,
			final short pUsarCategoriaST,
			final Date dataEmissao,
			final VersaoNFe versaoNFe,
			OpcoesFaturamento opcoesFaturamento,
			OpcoesImpostosEmp opcoesImpostos) {

		incluirSeguroBC = pIncluirSeguroBcICMS;
		incluirFreteBC = pIncluirFreteBcICMS;
		incluirDespAcessBC = pIncluirDespAcessBcICMS;
		incluirDescontoBC = pIncluirDescontoBcICMS;
		tipoCalcST = pTipoCalcST;
		contribuinteEstado = pContribuinteEstado;

		empresa = pEmpresa;
		cnae = pCnae;

		incluirDescontoBCST = pIncluirDescontoBcICMSST;
		incluirDespAcessBCST = pIncluirDespAcessBcICMSST;
		incluirFreteBCST = pIncluirFreteBcICMSST;
		incluirIPIBCST = pIncluirIPIBcICMSST;
		incluirSeguroBCST = pIncluirSeguroBcICMSST;
		usarCategoriaST = pUsarCategoriaST;
		this.dataEmissao = dataEmissao;
		this.versaoNFe = versaoNFe;
		this.opcoesFaturamento = opcoesFaturamento;
		this.opcoesImpostos = opcoesImpostos;
	}

	/**
	 * Returns the item's ICMS map. modeloFiscalIcms with its incidence, modeloFiscalIpi, the three
	 * IPI Doubles, tipoCFOP, produto and unidadeFatCliente are all dereferenced or unboxed, so
	 * each must be non-null. contribuinteEstado and the company's address chain must also be set
	 * for the partilha. An incidence code the dispatch does not know throws ExceptionCalculoICMS
	 * before any post-processing.
	 */
	public HashMap valoresIcmsIcmsST(
			ModeloFiscalIcms modeloFiscalIcms,
			ModeloFiscalIpi modeloFiscalIpi,
			double valorImpImportacao,
			double valorPis,
			double valorCofins,
			Double valorIpiIndustria,
			Double valorIpiObservacao,
			Double aliquotaICMS,
			Double percRedICMS,
			Double indiceCalcBCImportacaoICMS,
			Produto produto,
			Double quantidadeTotal,
			UnidadeFederativa ufCliente,
			Double aliqICMSSimples,
			double valorFrete,
			double valorSeguro,
			double valorDespAcess,
			double valorDesconto,
			double vrProdServ,
			Short consumidorFinal,
			Short contribuinteEstado,
			EmpresaContabilidade empresaContabilidade,
			UnidadeFatCliente unidadeFatCliente,
			Short tipoCFOP,
			Double valorIpiDevolucao) throws ExceptionService, ExceptionCalculoICMS, ExceptionCategoriaSTNotFound {

		IncidenciaIcms icms = modeloFiscalIcms.getIncidenciaIcms();
		// The three IPI amounts are summed into one value. It is added to the ICMS base only when
		// the IPI model says so, and to ICMS_OUTROS when the embedding option is on.
		double valorIPI = (valorIpiIndustria + valorIpiObservacao + valorIpiDevolucao);

		// Every key except BASE_CALCULO_ICMS starts at zero, so later read-modify-write steps such
		// as (Double) h.get(ICMS_OUTROS) + x never meet null. ALIQUOTA_ICMS starts as the rate
		// passed in, and branches replace it with 0 where no ICMS applies.
		HashMap h = new HashMap();
		h.put(ALIQUOTA_ICMS, aliquotaICMS);
		h.put(VALOR_ICMS, 0d);
		h.put(ICMS_ISENTO, 0d);
		h.put(ICMS_SEM_APROV, 0d);
		h.put(INDICE_ALTERACAO_ST, 0d);
		h.put(ALIQUOTA_ICMS_ST, 0d);
		h.put(DESCONTO_PADRAO_ST, 0d);
		h.put(BASE_CALCULO_ICMS_ST, 0d);
		h.put(INDICE_ALTERACAO_ST, 0d);
		h.put(VALOR_ICMS_ST, 0d);
		h.put(ICMS_OUTROS, 0d);
		h.put(ICMS_TRIBUTADO, 0d);
		h.put(VALOR_BC_NAO_TRIB_ICMS, 0d);

		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_DESONERADO, 0d);

		h.put(BC_ICMS_UF_DEST, 0d);
		h.put(VR_ICMS_UF_DEST, 0d);
		h.put(VR_ICMS_UF_REM, 0d);
		h.put(ALIQ_INTERNA_UF_DEST, 0d);
		h.put(ALIQ_INTERESTADUAL, 0d);
		h.put(PERC_PARTILHA_ICMS, 0d);
		h.put(ALIQ_FUNDO_POBREZA, 0d);
		h.put(VALOR_FUNDO_POBREZA, 0d);
		h.put(ALIQUOTA_FCP, 0d);
		h.put(ALIQUOTA_FCP_ST, 0d);
		h.put(ALIQUOTA_FCP_ST_RETIDO, 0d);
		h.put(VALOR_FCP, 0d);
		h.put(VALOR_FCP_ST, 0d);
		h.put(VALOR_FCP_ST_RETIDO, 0d);
		h.put(BASE_CALCULO_FCP, 0d);
		h.put(BASE_CALCULO_FCP_ST, 0d);
		h.put(BASE_CALCULO_FCP_ST_RETIDO, 0d);
		h.put(PERC_DIFERIMENTO, 0d);
		h.put(VALOR_ICMS_DIFERIMENTO, 0d);

		// A null reduction is turned into 0 because the code 20, 70, 90 and 900 paths multiply by
		// it or compare it with 0.
		if (percRedICMS == null) {
			percRedICMS = 0.0;
		}

		String cod = icms.getCodigo();
		// The first character of the stored incidence code is dropped before dispatch. For
		// example, "110" dispatches as "10" and "1102" as "102". putValoresSTModeloFiscalST and
		// putValoresSTAliquotaST still parse the full code.
		cod = cod.substring(1);

		// The FCP rate comes from the company's fiscal data for the billing unit's state. Mode 1
		// takes the state rate, and mode 2 takes the rate of the first NCM entry equal to the
		// product's NCM. Any other mode, a missing record or no NCM match leaves 0. Mode 3 is
		// applied only to the partilha further down.
		DadosFiscaisUF dadosFiscaisUF = getDAdosFiscaisUF(unidadeFatCliente, empresa);
		Double aliquotaFCP = 0.0;
		if ((dadosFiscaisUF != null) && (dadosFiscaisUF.getCalcularFCP() != null) && (dadosFiscaisUF.getCalcularFCP().equals((short) 1))) {
			aliquotaFCP = dadosFiscaisUF.getAliquotaFCP();
		} else if ((dadosFiscaisUF != null) && (dadosFiscaisUF.getCalcularFCP() != null) && (dadosFiscaisUF.getCalcularFCP().equals((short) 2))) {

			// NCM entries are compared with equals. The loop stops at the first match, so later
			// duplicates for the same NCM are ignored.
			for (DadosFiscaisUFNcmFCP d : dadosFiscaisUF.getNcmsFCP()) {
				if (d.getNcm().equals(produto.getNcm())) {
					aliquotaFCP = d.getAliquotaFCP();
					break;
				}
			}
		}

		// Each branch writes its figures into h. Code 102 alone receives a ready-made base from
		// getBC instead of the separate amounts.
		if (cod.equalsIgnoreCase("00")) {
			calcularICMS00(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("10")) {
			calcularICMS10(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("20")) {
			calcularICMS20(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("30")) {
			calcularICMS30(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("40")) {
			calcularICMS40(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("41")) {
			calcularICMS41(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("50")) {
			calcularICMS50(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("51")) {
			calcularICMS51(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("60")) {
			calcularICMS60(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("61")) {
			calcularICMS61(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("70")) {
			calcularICMS70(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("90")) {
			calcularICMS90(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("101")) {
			calcularICMS101(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, aliqICMSSimples, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("102")) {
			calcularICMS102(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal));
		} else if (cod.equalsIgnoreCase("103")) {
			calcularICMS103(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("201")) {
			calcularICMS201(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, aliqICMSSimples, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("202")) {
			calcularICMS202(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("203")) {
			calcularICMS203(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else if (cod.equalsIgnoreCase("300")) {
			calcularICMS300(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("400")) {
			calcularICMS400(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("500")) {
			calcularICMS500(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, quantidadeTotal);
		} else if (cod.equalsIgnoreCase("900")) {
			calcularICMS900(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, aliqICMSSimples, quantidadeTotal, ufCliente, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, unidadeFatCliente, aliquotaFCP);
		} else {
			throw new ExceptionCalculoICMS("O sistema não contempla este tipo de ICMS no faturamento.");
		}

		// The embedding option is read from company options fetched through the context on every
		// call, not from the opcoesImpostos field.
		HelperOpcoesImpostosEmp helper = Context.get(HelperOpcoesImpostosEmp.class);
		OpcoesImpostosEmp opcoesImpostos = Context.get(InterfaceStaticObjects.class).getOpcoesImpostosEmpresa(empresa);

		Short embIPIIcmsOutros = CompOpcoes.getOption(helper.build(opcoesImpostos).getItens(), EnumConstOpImpostosOpEmp.EMBUTIR_VALOR_ICMSST_IPI_ICMS_OUTROS, Short.class);

		// When the option is affirmative, the item's IPI is added to ICMS_OUTROS on top of
		// whatever the incidence branch left there.
		if (ToolMethods.isAffirmative(embIPIIcmsOutros)) {
			h.put(ICMS_OUTROS, (Double) h.get(ICMS_OUTROS) + valorIPI);
		}

		// An extra that getBC left out of the base because its flag is 0 is moved into
		// ICMS_OUTROS. For example, freight of 50 with incluirFreteBC at 0 raises ICMS_OUTROS by
		// 50. A null flag adds nothing here because getBC already included the amount.
		if (ToolMethods.isEquals(incluirDespAcessBC, (short) 0) && (valorDespAcess > 0)) {
			Double valorIcmsNaoTrib = (Double) h.get(ICMS_OUTROS);
			h.put(ICMS_OUTROS, valorIcmsNaoTrib + valorDespAcess);
		}

		if (ToolMethods.isEquals(incluirFreteBC, (short) 0) && (valorFrete > 0)) {
			Double valorIcmsNaoTrib = (Double) h.get(ICMS_OUTROS);
			h.put(ICMS_OUTROS, valorIcmsNaoTrib + valorFrete);
		}

		if (ToolMethods.isEquals(incluirSeguroBC, (short) 0) && (valorSeguro > 0)) {
			Double valorIcmsNaoTrib = (Double) h.get(ICMS_OUTROS);
			h.put(ICMS_OUTROS, valorIcmsNaoTrib + valorSeguro);
		}

		// The share of the difference that goes to the destination state depends only on the issue
		// year.
		Double percentualPartilha = getPercentualPartilhaIcms();

		// In FCP mode 3, the state FCP rate is applied only to the partilha. The incidence
		// branches above were given 0 for this mode.
		if ((dadosFiscaisUF != null) && (dadosFiscaisUF.getCalcularFCP() != null) && (dadosFiscaisUF.getCalcularFCP().equals((short) 3))) {
			aliquotaFCP = dadosFiscaisUF.getAliquotaFCP();
		}
		// The partilha runs after the incidence branch because it reads ICMS_TRIBUTADO and
		// VALOR_ICMS from the map. It must receive the trimmed code, since it compares against
		// values like "101". It can also clear the FCP keys the branch wrote.
		calcularIcmsPartilha(produto, empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente, percentualPartilha, consumidorFinal, h, contribuinteEstado, aliquotaICMS, cod, aliquotaFCP, EnumConstModFiscalDifal.get(modeloFiscalIcms.getTipoCalculoDifal()), modeloFiscalIcms.getEntradaSaida(), EnumConstTipoBaseCalculoDifal.get(modeloFiscalIcms.getTipoBaseCalculoDifal()));

		// The SUFRAMA step runs last, so when its conditions hold, its VALOR_ICMS_DESONERADO
		// replaces any value an incidence branch wrote.
		calcularIcmsDesoneradoSuframa(modeloFiscalIcms, modeloFiscalIpi, unidadeFatCliente, vrProdServ, h, produto.getNaoAplicaSuframa(), valorFrete, valorSeguro, valorDespAcess, valorDesconto, valorIPI, tipoCFOP, produto, quantidadeTotal);

		return h;
	}

	/**
	 * ICMS 00 - Tributação integral
	 */
	private void calcularICMS00(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro,
			double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double aliquotaFCP, double quantidadeTotal) {

		// The tax is rounded to two decimals on the full getBC base. For example, a base of
		// 1000.00 at 18 gives 180.00.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		double vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

		h.put(ICMS_TRIBUTADO, baseCalculo);
		h.put(VALOR_ICMS, vlrIcms);
		h.put(ALIQUOTA_ICMS, aliquotaICMS);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		// FCP uses the same base as the tax, and calcularFCP adds nothing when vlrIcms is zero.
		calcularFCP(aliquotaFCP, vlrIcms, baseCalculo, h, modeloFiscalIcms.getNaoCalcularFCP());
	}

	/**
	 * ICMS 10 - Tributação e com cobrança do icms por ST (substituição tributária).
	 */
	private void calcularICMS10(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente,
			double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ,
			double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// The own ICMS is the same as in code 00. It is written first because the ST deduction and
		// the DIFAL-ST formulas use it.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		double vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

		h.put(ICMS_TRIBUTADO, baseCalculo);
		h.put(VALOR_ICMS, vlrIcms);
		h.put(ALIQUOTA_ICMS, aliquotaICMS);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		calcularFCP(aliquotaFCP, vlrIcms, baseCalculo, h, modeloFiscalIcms.getNaoCalcularFCP());
		// The discount is added back to the base handed on. ST and FCP-ST are computed only if the
		// fiscal model's ST type asks for them.
		calcularIcmsDifalST(baseCalculo + valorDesconto, vlrIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * ICMS 20 - Tributação com BC reduzida do ICMS
	 */
	private void calcularICMS20(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro,
			double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double aliquotaFCP, double quantidadeTotal) {

		// The base is built here instead of through getBC so that extras can stay outside the
		// reduction. As a result, the import index and the pauta value of getBC do not apply in
		// this branch.
		double baseCalculo = vrProdServ;

		// IPI joins the base only when the IPI model flag is exactly 1. A null flag leaves it out.
		if ((modeloFiscalIpi.getIpiCompoeBcIcms() != null) && (modeloFiscalIpi.getIpiCompoeBcIcms() == 1)) {
			baseCalculo += valorIPI;
		}

		if ((incluirDescontoBC == null) || (incluirDescontoBC == 1)) {
			baseCalculo -= valorDesconto;
		}

		// bcAcess collects the included extras, which stay unreduced unless
		// getIncluiDespAcessCalcRed is 1. In that case they are folded into the base that gets
		// reduced.
		double bcAcess = 0;

		if ((incluirDespAcessBC == null) || (incluirDespAcessBC == 1)) {
			bcAcess += valorDespAcess;
		}

		if ((incluirFreteBC == null) || (incluirFreteBC == 1)) {
			bcAcess += valorFrete;
		}

		if ((incluirSeguroBC == null) || (incluirSeguroBC == 1)) {
			bcAcess += valorSeguro;
		}

		if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), (short) 1)) {
			baseCalculo += bcAcess;
			bcAcess = 0;
		}

		// Worked example: products 1000, freight 100 not folded, 40% reduction and rate 18. Then
		// vrReduz is 400, ICMS_TRIBUTADO is 700, ICMS_ISENTO is 400 and BASE_CALCULO_ICMS is 1100.
		// VALOR_ICMS is 600×18% = 108 plus 100×18% = 18, so 126.
		double vrReduz = ContatoFormatUtil.arrredondarNumero((baseCalculo * (percRedICMS / 100)), 2);

		h.put(ICMS_TRIBUTADO, ContatoFormatUtil.arrredondarNumero(baseCalculo + bcAcess - vrReduz, 2));
		h.put(ICMS_ISENTO, ContatoFormatUtil.arrredondarNumero(vrReduz, 2));

		// For waiver modes 1 and 2, the tax on the reduced portion is recorded as waived ICMS, for
		// example 400×18% = 72. Mode 1 also lowers ICMS_ISENTO by that tax, to 328 in the example.
		if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null
				&& (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {

			Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(vrReduz * (aliquotaICMS / 100), 2);
			h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);

			if (ToolMethods.isEquals(modeloFiscalIcms.getIcmsDispensadoDesconto(), (short) 1)) {
				Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
				h.put(ICMS_ISENTO, valorIcmsIsento);
			}
		}

		// The two parts are rounded separately and then added. This can differ by a cent from
		// rounding the whole taxed base at once.
		Double vlrIcms = ContatoFormatUtil.arrredondarNumero((((baseCalculo - vrReduz)) * (aliquotaICMS / 100)), 2) + ContatoFormatUtil.arrredondarNumero((bcAcess * (aliquotaICMS / 100)), 2);
		h.put(VALOR_ICMS, vlrIcms);
		h.put(VALOR_BC_NAO_TRIB_ICMS, ContatoFormatUtil.arrredondarNumero(vrReduz, 2));
		h.put(ALIQUOTA_ICMS, aliquotaICMS);
		h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
		// FCP is charged on the taxed base after the reduction, which is 700 in the example.
		calcularFCP(aliquotaFCP, vlrIcms, baseCalculo + bcAcess - vrReduz, h, modeloFiscalIcms.getNaoCalcularFCP());
	}

	/**
	 * ICMS 30 - Isenta ou não tributada com cbº do icms por ST.
	 */
	private void calcularICMS30(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente,
			double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ,
			double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// The whole base is classed as exempt. The tax is computed only so it can be recorded as
		// waived ICMS.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		double vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

		h.put(ICMS_ISENTO, baseCalculo);
		h.put(BASE_CALCULO_ICMS, baseCalculo);

		// Only waiver mode 1 with a waiver motive keeps the rate. It records the tax as
		// VALOR_ICMS_DESONERADO and takes it out of ICMS_ISENTO. Otherwise the rate is zeroed and
		// VALOR_ICMS stays at its seeded zero.
		if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)) && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
			h.put(VALOR_ICMS_DESONERADO, ContatoFormatUtil.arrredondarNumero(vlrIcms, 2));
			h.put(ICMS_ISENTO, ContatoFormatUtil.arrredondarNumero(baseCalculo - vlrIcms, 2));
			h.put(ALIQUOTA_ICMS, aliquotaICMS);
		} else {
			h.put(ALIQUOTA_ICMS, 0d);
		}

		// The own ICMS passed to ST is 0, so the ST formulas have nothing of the item's own tax to
		// deduct.
		calcularIcmsDifalST(baseCalculo + valorDesconto, 0d, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * ICMS 40 - Isenta, não tributado.
	 */
	private void calcularICMS40(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro,
			double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {
		// Same treatment as code 30 without any substitution: the base goes to ICMS_ISENTO, and
		// only waiver mode 1 with a motive keeps a rate and records waived tax.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_ISENTO, baseCalculo);
		Double vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

		if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)) && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
			h.put(VALOR_ICMS_DESONERADO, ContatoFormatUtil.arrredondarNumero(vlrIcms, 2));
			h.put(ICMS_ISENTO, ContatoFormatUtil.arrredondarNumero(baseCalculo - vlrIcms, 2));
			h.put(ALIQUOTA_ICMS, aliquotaICMS);
		} else {
			h.put(ALIQUOTA_ICMS, 0d);
		}
	}

	/**
	 * ICMS 41 - Não tributada.
	 */
	private void calcularICMS41(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro,
			double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		// Identical to code 40. The base goes to ICMS_ISENTO, less the waived tax when waiver mode
		// 1 and a motive are set.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_ISENTO, baseCalculo);
		Double vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

		if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)) && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
			h.put(VALOR_ICMS_DESONERADO, ContatoFormatUtil.arrredondarNumero(vlrIcms, 2));
			h.put(ICMS_ISENTO, ContatoFormatUtil.arrredondarNumero(baseCalculo - vlrIcms, 2));
			h.put(ALIQUOTA_ICMS, aliquotaICMS);
		} else {
			h.put(ALIQUOTA_ICMS, 0d);
		}
	}

	/**
	 * ICMS 50
	 */
	private void calcularICMS50(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess,
			double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		// Like code 40, except that the base and the waived-tax split land in ICMS_OUTROS instead
		// of ICMS_ISENTO.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		Double vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

		if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)) && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
			h.put(VALOR_ICMS_DESONERADO, ContatoFormatUtil.arrredondarNumero(vlrIcms, 2));
			h.put(ICMS_OUTROS, ContatoFormatUtil.arrredondarNumero(baseCalculo - vlrIcms, 2));
			h.put(ALIQUOTA_ICMS, aliquotaICMS);
		} else {
			h.put(ALIQUOTA_ICMS, 0d);
		}
	}

	/**
	 * ICMS 51 - Diferimento
	 */
	private void calcularICMS51(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess,
			double valorDesconto, double vrProdServ, double valorIPI, double aliquotaFCP, double quantidadeTotal) {
		// The deferral percentage comes from the product unless the model's type is 2, in which
		// case the model's percentage is used. It is unboxed at the zero test, so a null value
		// throws.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		Double percDiferimento = produto.getPercentualDiferimento();
		if (isEquals(modeloFiscalIcms.getTipoPercDiferimento(), (short) 2)) {
			percDiferimento = modeloFiscalIcms.getPercentualDiferimento();
		}

		// With no deferral, the whole base goes to ICMS_OUTROS and no tax is recorded.
		if (percDiferimento == 0) {
			h.put(BASE_CALCULO_ICMS, baseCalculo);
			h.put(ALIQUOTA_ICMS, 0d);
			h.put(ICMS_OUTROS, baseCalculo);
		} else {
			// Worked example: base 1000, rate 18 and deferral 33.33. The full tax is 180 and the
			// deferred part is 59.99, which leaves 120.01. That is 66.6722% of the full tax, so
			// the taxed base is 666.72 and ICMS_OUTROS is 333.28.
			Double valorIcmsTotal = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);
			Double valorIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);
			Double valorDiferimento = ContatoFormatUtil.arrredondarNumero(valorIcms * (percDiferimento / 100), 2);
			valorIcms = valorIcms - valorDiferimento;
			Double percBaseCalculoTrib = 0d;
			// The guard keeps a zero base or zero rate from dividing by zero. It leaves the whole
			// base in ICMS_OUTROS.
			if (valorIcmsTotal > 0d) {
				percBaseCalculoTrib = ContatoFormatUtil.arrredondarNumero((valorIcms * 100) / valorIcmsTotal, 4);
			}
			Double baseCalculoTrib = ContatoFormatUtil.arrredondarNumero((baseCalculo * (percBaseCalculoTrib / 100)), 2);
			Double baseCalculoOutros = ContatoFormatUtil.arrredondarNumero(baseCalculo - baseCalculoTrib, 2);

			h.put(BASE_CALCULO_ICMS, baseCalculo);
			h.put(ICMS_TRIBUTADO, baseCalculoTrib);
			h.put(ICMS_OUTROS, baseCalculoOutros);
			h.put(ALIQUOTA_ICMS, aliquotaICMS);
			h.put(VALOR_ICMS, valorIcms);
			h.put(PERC_DIFERIMENTO, percDiferimento);
			h.put(VALOR_ICMS_DIFERIMENTO, valorDiferimento);

			// FCP is written here directly on the full base, not through calcularFCP. So neither
			// the NF-e version nor the model's no-FCP flag is checked on this path.
			if (aliquotaFCP > 0) {
				h.put(VALOR_FCP, ContatoFormatUtil.arrredondarNumero(baseCalculo * (aliquotaFCP / 100), 2));
				h.put(ALIQUOTA_FCP, aliquotaFCP);
				h.put(BASE_CALCULO_FCP, baseCalculo);
			}

		}
	}

	/**
	 * ICMS 60 - Já recolhido por ST.
	 */
	private void calcularICMS60(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro,
			double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {
		// Code 60 records no ICMS. The whole base is put under ICMS_OUTROS with a zero rate.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ALIQUOTA_ICMS, 0d);
		h.put(ICMS_OUTROS, baseCalculo);
	}

	/**
	 * ICMS 70 - Redução de base de cálculo com ST
	 */
	private void calcularICMS70(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente, double valorFrete,
			double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, Short consumidorFinal,
			UnidadeFatCliente unidadeFatCliente, double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// Unlike code 20, IPI never joins this base. Discount and extras follow the same flags,
		// and extras are folded into the reduced base only when getIncluiDespAcessCalcRed is 1.
		double baseCalculo = vrProdServ;

		if ((incluirDescontoBC == null) || (incluirDescontoBC == 1)) {
			baseCalculo -= valorDesconto;
		}

		double bcAcess = 0;

		if ((incluirDespAcessBC == null) || (incluirDespAcessBC == 1)) {
			bcAcess += valorDespAcess;
		}

		if ((incluirFreteBC == null) || (incluirFreteBC == 1)) {
			bcAcess += valorFrete;
		}

		if ((incluirSeguroBC == null) || (incluirSeguroBC == 1)) {
			bcAcess += valorSeguro;
		}

		if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), (short) 1)) {
			baseCalculo += bcAcess;
			bcAcess = 0;
		}

		double vrReduz = ContatoFormatUtil.arrredondarNumero((baseCalculo * (percRedICMS / 100)), 2);
		double vlrIcms = 0;

		h.put(ICMS_TRIBUTADO, ContatoFormatUtil.arrredondarNumero(baseCalculo + bcAcess - vrReduz, 2));
		h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
		h.put(ICMS_ISENTO, ContatoFormatUtil.arrredondarNumero(vrReduz, 2));

		// A non-zero rate type computes the reduced tax exactly as in code 20, including the
		// waiver modes 1 and 2.
		if (modeloFiscalIcms.getTipoAliquotaIcms() != 0) {

			vlrIcms = ContatoFormatUtil.arrredondarNumero((((baseCalculo - vrReduz)) * (aliquotaICMS / 100)), 2) + ContatoFormatUtil.arrredondarNumero((bcAcess * (aliquotaICMS / 100)), 2);
			h.put(VALOR_ICMS, vlrIcms);
			h.put(VALOR_BC_NAO_TRIB_ICMS, ContatoFormatUtil.arrredondarNumero(vrReduz, 2));

			if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null && (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {
				Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(vrReduz * (aliquotaICMS / 100), 2);
				h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);

				if (ToolMethods.isEquals(modeloFiscalIcms.getIcmsDispensadoDesconto(), (short) 1)) {
					Double valorIcmsIsento = ToolFormatter.arrredondarNumero(vrReduz - valorIcmsDesonerado, 2);
					h.put(ICMS_ISENTO, valorIcmsIsento);
				}
			}
			h.put(ALIQUOTA_ICMS, aliquotaICMS);
		} else {
			// With rate type 0, the tax on the unreduced base serves only as waived ICMS, and
			// VALOR_ICMS keeps its seeded zero. This vlrIcms is still what is handed to
			// calcularFCP and to the ST step below.
			vlrIcms = ContatoFormatUtil.arrredondarNumero((baseCalculo * (aliquotaICMS / 100)), 2);

			if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)) && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
				Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(vlrIcms, 2);
				Double valorIcmsIsento = ToolFormatter.arrredondarNumero(baseCalculo - valorIcmsDesonerado, 2);
				h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
				h.put(ICMS_ISENTO, valorIcmsIsento);
				h.put(ALIQUOTA_ICMS, aliquotaICMS);
			} else {
				h.put(ALIQUOTA_ICMS, 0d);
			}
		}
		calcularFCP(aliquotaFCP, vlrIcms, baseCalculo + bcAcess - vrReduz, h, modeloFiscalIcms.getNaoCalcularFCP());
		// The ST step receives the gross product value as its base and the own ICMS worked out
		// just above.
		calcularIcmsDifalST(vrProdServ, vlrIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * ICMS 90 - Outros
	 */
	private void calcularICMS90(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente, double valorFrete,
			double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, Short consumidorFinal,
			UnidadeFatCliente unidadeFatCliente, double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// A non-zero rate type reuses code 20 when there is a reduction and code 00 otherwise.
		// Both of those already compute FCP.
		if (modeloFiscalIcms.getTipoAliquotaIcms() != 0) {
			if (percRedICMS > 0) {
				calcularICMS20(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess,
						valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
			} else {
				calcularICMS00(modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, h, aliquotaICMS, percRedICMS, valorFrete, valorSeguro, valorDespAcess,
						valorDesconto, vrProdServ, valorIPI, aliquotaFCP, quantidadeTotal);
			}
		} else {

			// With rate type 0, the base goes to ICMS_OUTROS. The unrounded tax is used only to
			// split out waived ICMS under waiver mode 1 with a motive.
			double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
					valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
			double vlrIcms = baseCalculo * (aliquotaICMS / 100);

			h.put(BASE_CALCULO_ICMS, baseCalculo);
			h.put(ICMS_OUTROS, baseCalculo);

			if ((modeloFiscalIcms.getIcmsDispensadoDesconto() != null && modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1)) && modeloFiscalIcms.getMotivoDesoneracaoIcms() != null) {
				Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(vlrIcms, 2);
				Double valorIcmsOutros = ToolFormatter.arrredondarNumero(baseCalculo - valorIcmsDesonerado, 2);
				h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
				h.put(ICMS_OUTROS, valorIcmsOutros);
				h.put(ALIQUOTA_ICMS, aliquotaICMS);
			} else {
				h.put(ALIQUOTA_ICMS, 0d);
			}
		}
		// Base and ICMS are read back from the map so the ST step sees what whichever path ran
		// produced. In the rate-type-0 path, VALOR_ICMS is still the seeded zero.
		Double baseCalculo = (Double) h.get(BASE_CALCULO_ICMS);
		Double vlrIcms = (Double) h.get(VALOR_ICMS);
		calcularIcmsDifalST(baseCalculo, vlrIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * Calcular ST, somente se for calculado!!
	 */
	private void calcularIcmsDifalST(
			Double baseCalculo,
			Double valorIcms,
			ModeloFiscalIcms modeloFiscalIcms,
			Produto produto,
			Double quantidadeTotal,
			UnidadeFederativa ufCliente,
			HashMap h,
			double valorFrete,
			double valorSeguro,
			double valorDespAcess,
			double valorDesconto,
			double vrProdServ,
			double valorIPI,
			Short consumidorFinal,
			Double percRedBCICMSSt,
			UnidadeFatCliente unidadeFatCliente,
			Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// A null or "not included" ST type returns before FCP-ST, leaving all ST keys at zero. The
		// two DIFAL types compute from values already in the map, and only the two category types
		// call calcularSt.
		EnumConstModFiscalDifalST tp = EnumConstModFiscalDifalST.get(modeloFiscalIcms.getTipoTributacaoIcmsSt());

		if (tp == null || isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_NAO_INC_ICMSST)) {
			return;
		} else {
			if (isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_DUPLA)) {
				calcDifalSTBaseDupla(h, produto, ufCliente);
			} else if (isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_DIFAL_BASE_SIMPLES)) {
				calcDifalSTBaseSimples(h, produto, ufCliente);
			} else if (isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA)
					|| isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_PRODUTO)) {
				calcularSt(tp, baseCalculo, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente,
						h, valorFrete, valorSeguro, valorDespAcess, valorDesconto, vrProdServ, valorIPI, consumidorFinal, percRedBCICMSSt, unidadeFatCliente, aliquotaFCP);
			}
		}

		//Aliquota Fundo de Pobreza (FCP)
		Double bcST = (Double) h.get(BASE_CALCULO_ICMS_ST);
		// FCP-ST reads whatever ST base is now in the map. If no branch wrote one, or the ST
		// lookup returned early, the base is the seeded zero and nothing is added.
		calcularFCPSt(aliquotaFCP, bcST, h, modeloFiscalIcms.getNaoCalcularFCP());

	}

	/**
	 * The base it works from depends on the presumed-ST flag. tipoCalcST then decides which rate
	 * table fills the ST keys.
	 */
	private void calcularSt(EnumConstModFiscalDifalST tp, Double baseCalculo, Double valorIcms,
			ModeloFiscalIcms modeloFiscalIcms, Produto produto, Double quantidadeTotal, UnidadeFederativa ufCliente,
			HashMap h, double valorFrete, double valorSeguro, double valorDespAcess,
			double valorDesconto, double vrProdServ, double valorIPI, Short consumidorFinal, Double percRedBCICMSSt,
			UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		double bcIcmsst = 0;

		// The presumed base, which takes the SUFRAMA percentages off, is used only when the flag
		// is set to a non-zero value and a billing unit exists. Otherwise getBCST builds the plain
		// ST base.
		if (modeloFiscalIcms.getCalcularIcmsPresumidoST() != null && !modeloFiscalIcms.getCalcularIcmsPresumidoST().equals((short) 0) && unidadeFatCliente != null) {
			bcIcmsst = getBCSTPresumido(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, percRedBCICMSSt, unidadeFatCliente);
		} else {
			bcIcmsst = getBCST(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro, valorIPI, percRedBCICMSSt);
		}

		// The fiscal-model route calls unidadeFatCliente.getCategoriaPessoa(), so it needs a
		// non-null billing unit even when the presumed base was skipped.
		if ((tipoCalcST != null) && (tipoCalcST != 0)) {
			putValoresSTModeloFiscalST(tp, h, produto, ufCliente, bcIcmsst, valorIcms, modeloFiscalIcms, consumidorFinal, unidadeFatCliente.getCategoriaPessoa());
		} else {
			putValoresSTAliquotaST(tp, h, produto, ufCliente, bcIcmsst, valorIcms, modeloFiscalIcms, vrProdServ, unidadeFatCliente);
		}
	}

	/**
	 * Finds the matching fiscal-model ST item and applies either the divisor formula or the
	 * multiplier formula. The results go to the ST keys, and ICMS_OUTROS is replaced by the ST
	 * value.
	 */
	private void putValoresSTModeloFiscalST(EnumConstModFiscalDifalST tp,
			HashMap h, Produto produto, UnidadeFederativa uf,
			double bcIcmsst, double valorIcms, ModeloFiscalIcms modeloFiscalIcms,
			Short consumidorFinal, CategoriaPessoa categoriaPessoa) throws ExceptionCategoriaSTNotFound, ExceptionService {

		// The product's ST category is the default. For the "category informed" type, the model's
		// category replaces it only when the model has one.
		CategoriaSt cat = produto.getCategoriaSutr();

		if (isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA)) {
			//ST POR CATEGORIA INFORMADA NO MODELO FISCAL
			if (modeloFiscalIcms.getCategoriaST() != null) {
				cat = modeloFiscalIcms.getCategoriaST();
			}
		}

		if (usarCategoriaST != null && usarCategoriaST == 1 && cat == null) {
			throw new ExceptionCategoriaSTNotFound("Foi informado que o ICMSST será calculado pela categoria de ST, mas a mesma não foi informado no modelo fiscal ou no produto.");
		}

		// The lookup matches on NCM, state, company, CNAE, incidence, contributor status,
		// category, final-consumer flag and customer category. It returns null when no item fits.
		ModeloFiscalICMSSTItem mod = getModeloFiscalItem(produto, uf, modeloFiscalIcms.getIncidenciaIcms(), cat, consumidorFinal, categoriaPessoa);

		if (mod == null) {
			// The full incidence code is parsed as an integer, so a non-numeric code throws
			// NumberFormatException. For codes 90, 190, 290 and 900, a missing item leaves the ST
			// keys at zero. Any other code throws with a description of what was searched.
			Integer codigo = Integer.valueOf(modeloFiscalIcms.getIncidenciaIcms().getCodigo());
			//Verificar se a icidência é de ícms normal 90,190,290,900
			if (codigo != 90 && codigo != 190 && codigo != 290 && codigo != 900) {
				StringBuilder sb = new StringBuilder();
				sb.append("Modelo Fiscal ICMS ST não encontrado para:\n");
				if (cnae != null) {
					sb.append("CNAE:").append(cnae.getCodigo()).append("\n");
				} else {
					sb.append("CNAE:").append("Não informado no cadastro do cliente").append("\n");
				}
				if (cat != null) {
					sb.append("Categoria ST:").append(cat.getNome()).append("\n");
				} else {
					sb.append("Categoria ST:").append("Não informado no cadastro do modelo fiscal/produto").append("\n");
				}
				if (produto != null && produto.getNcm() != null) {
					sb.append("NCM:").append(produto.getNcm().getCodigo()).append("\n");
				} else {
					sb.append("NCM:").append("Não informado no cadastro do produto").append("\n");
				}
				sb.append("UF:").append(uf.getSigla()).append("\n");
				sb.append("Empresa:").append(empresa.getPessoa().getNome()).append("\n");
				sb.append("Incidencia ICMS:").append(modeloFiscalIcms.getIncidenciaIcms().getCodigo()).append("\n");
				// getSimOrNao calls equals on consumidorFinal, so the final-consumer flag must be
				// non-null to build this message.
				sb.append("ConsumidorFinal:").append(getSimOrNao(consumidorFinal)).append("\n");
				throw new ExceptionCategoriaSTNotFound(sb.toString());
			}
			return;
		}
		// The item's index, rate and standard discount are copied into the map before either
		// formula uses them.
		h.put(INDICE_ALTERACAO_ST, mod.getIndiceAlteracao());
		h.put(ALIQUOTA_ICMS_ST, mod.getAliquotaIcms());
		h.put(DESCONTO_PADRAO_ST, mod.getDescontoPadrao());

		if (!ToolMethods.isNull(mod.getFatorCalculo())
				&& !isEquals(mod.getFatorCalculo(), EnumConstModFiscalIcmsSTFatorCalculo.FATOR_CALCULO_MULTIPLICADOR.getValue())) {
			//-----------------------------DADOS EMPRESA------------------------------------------
			if (opcoesImpostos.getRegimeTributario().getCodigo() == 1 || opcoesImpostos.getRegimeTributario().getCodigo() == 2) {
				//MEI OU SIMPLES
				if (modeloFiscalIcms.getAliquotaIcms() > 0) {
					// For tax regimes with code 1 or 2, the own ICMS passed in is replaced by the
					// ST base times the model's ICMS rate. When the model rate is not positive,
					// the product's rate is used instead.
					valorIcms = bcIcmsst * modeloFiscalIcms.getAliquotaIcms() / 100d;
				} else {
					valorIcms = bcIcmsst * produto.getAliquotaIcms() / 100d;
				}
			}
			//-----------------------------DADOS EMPRESA------------------------------------------

			Double bcSt = ContatoFormatUtil.arrredondarNumero(((bcIcmsst - valorIcms) / mod.getIndiceAlteracao()), 2);
			// Divisor formula: the ST base is (ST base − own ICMS) / index. For example, (1000 −
			// 120) / 0.82 = 1073.17. At an ST rate of 18, the tax is 193.17, and subtracting 120
			// leaves 73.17 for VALOR_ICMS_ST.
			Double valorSt = ContatoFormatUtil.arrredondarNumero((bcSt * (mod.getAliquotaIcms() / 100d)), 2);
			valorSt = ContatoFormatUtil.arrredondarNumero(valorSt - valorIcms, 2);

			// A negative ST result is floored at zero, so ICMS_OUTROS never goes negative from
			// this step.
			if (valorSt < 0) {
				valorSt = 0.0;
			}

			h.put(BASE_CALCULO_ICMS_ST, ContatoFormatUtil.arrredondarNumero(bcSt, 2));
			h.put(VALOR_ICMS_ST, ContatoFormatUtil.arrredondarNumero(valorSt, 2));
			// This replaces, not adds to, the base amount the incidence branch put in ICMS_OUTROS.
			h.put(ICMS_OUTROS, ContatoFormatUtil.arrredondarNumero(valorSt, 2));
		} else {//FATOR DE CALCULO MULTIPLICADOR

			//-----------------------------DADOS EMPRESA------------------------------------------
			if (opcoesImpostos.getRegimeTributario().getCodigo() == 1 || opcoesImpostos.getRegimeTributario().getCodigo() == 2) {
				//MEI OU SIMPLES
				if (modeloFiscalIcms.getAliquotaIcms() > 0) {
					// Same regime-based replacement of the own ICMS as in the divisor formula.
					// Regime codes other than 1 and 2 keep the value passed in.
					valorIcms = bcIcmsst * modeloFiscalIcms.getAliquotaIcms() / 100d;
				} else {
					valorIcms = bcIcmsst * produto.getAliquotaIcms() / 100d;
				}
			}
			//-----------------------------DADOS EMPRESA------------------------------------------

			if (mod.getIndiceAlteracao() > 0) {
				// The base is multiplied by the index only when the index is positive. For
				// example, 1000 × 1.40 = 1400. An index of zero or less leaves the base unchanged.
				bcIcmsst = ContatoFormatUtil.arrredondarNumero(bcIcmsst * mod.getIndiceAlteracao(), 2);
			}

			// The standard discount is taken as a percentage of the raised base. With 1400, no
			// discount and an ST rate of 18, the ST tax is 252 − own ICMS, so 132 when the own
			// ICMS is 120.
			Double bcSt = ContatoFormatUtil.arrredondarNumero(bcIcmsst - bcIcmsst * (mod.getDescontoPadrao() / 100d), 2);
			Double valorSt = bcSt * (mod.getAliquotaIcms() / 100d) - valorIcms;

			// Presumed mode 1 also deducts the base net of the interstate rate.
			if (isEquals(modeloFiscalIcms.getCalcularIcmsPresumidoST(), (short) 1)) {
				// The interstate rate is looked up between the company's state and the customer's
				// state, and the raised base net of that rate is subtracted.
				Double aliquotaIcms = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), uf);
				valorSt = valorSt - (bcIcmsst - bcIcmsst * (aliquotaIcms / 100d));
			}

			// Floors the result at zero, as in the divisor formula, before rounding and storing.
			if (valorSt < 0) {
				valorSt = 0.0;
			}

			h.put(BASE_CALCULO_ICMS_ST, ContatoFormatUtil.arrredondarNumero(bcSt, 2));
			h.put(VALOR_ICMS_ST, ContatoFormatUtil.arrredondarNumero(valorSt, 2));
			h.put(ICMS_OUTROS, ContatoFormatUtil.arrredondarNumero(valorSt, 2));
		}
	}

	/**
	 * Uses the AliquotaSt table for the ST category and customer state. A missing category or rate
	 * throws ExceptionCategoriaSTNotFound, which is swallowed for codes 90, 190, 290 and 900.
	 */
	private void putValoresSTAliquotaST(
			EnumConstModFiscalDifalST tp,
			HashMap h,
			Produto produto,
			UnidadeFederativa ufCliente,
			Double bcIcmsst,
			Double valorIcms,
			ModeloFiscalIcms modeloFiscalIcms,
			Double vrProdServ,
			UnidadeFatCliente ufc) throws ExceptionService, ExceptionCategoriaSTNotFound {

		try {
			CategoriaSt cat = produto.getCategoriaSutr();

			// For the "category informed" type, the model's category is taken even when it is
			// null. That null then triggers the not-found exception below.
			if (isEquals(tp, EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA)) {
				//ST POR CATEGORIA INFORMADA NO MODELO FISCAL
				cat = modeloFiscalIcms.getCategoriaST();
			}

			if (cat == null) {
				throw new ExceptionCategoriaSTNotFound("Não foi encontrado nenhuma Categoria de Substiuição Tributária para o produto:  " + produto.getNome() + ". Verifique seu cadastro.");
			}

			// procurarAliquotaSt throws instead of returning null, so the lines after it always
			// have a rate row.
			AliquotaSt al = procurarAliquotaSt(cat, ufCliente);

			h.put(INDICE_ALTERACAO_ST, al.getIndiceAlteracao());
			h.put(ALIQUOTA_ICMS_ST, al.getAliquotaIcms());
			h.put(DESCONTO_PADRAO_ST, al.getDescontoPadrao());

			// ST base = base × index − base × standard discount %. For example, 1000 × 1.4 − 1000
			// × 10% = 1300. At 18, the ST tax is 234 minus the own ICMS.
			Double bcSt = ContatoFormatUtil.arrredondarNumero(
					(bcIcmsst * al.getIndiceAlteracao() - bcIcmsst * (al.getDescontoPadrao() / 100d)), 2);
			Double valorSt = bcSt * (al.getAliquotaIcms() / 100d) - valorIcms;

			// In presumed mode 1, it also subtracts the interstate ICMS on the product value net
			// of the customer's SUFRAMA PIS and COFINS percentages. This needs ufc and its client
			// billing data to be present.
			if (isEquals(modeloFiscalIcms.getCalcularIcmsPresumidoST(), (short) 1)) {
				Double aliquotaIcms = getAliquotaICMS(empresa.getPessoa().getEndereco().getCidade().getUf(), ufCliente);

				Double bc = getBCAbatendoSomentePisCofins(vrProdServ, ufc);
				valorSt = valorSt - ContatoFormatUtil.arrredondarNumero((bc * (aliquotaIcms / 100)), 2);
			}

			if (valorSt < 0) {
				valorSt = 0.0;
			}

			h.put(BASE_CALCULO_ICMS_ST, ContatoFormatUtil.arrredondarNumero(bcSt, 2));
			h.put(VALOR_ICMS_ST, ContatoFormatUtil.arrredondarNumero(valorSt, 2));
			h.put(ICMS_OUTROS, ContatoFormatUtil.arrredondarNumero(valorSt, 2));
		} catch (ExceptionCategoriaSTNotFound ex) {
			// Only the not-found exception is caught. Service exceptions from the rate lookups
			// still propagate whatever the incidence code.
			Integer codigo = new Integer(modeloFiscalIcms.getIncidenciaIcms().getCodigo());
			//Verificar se a icidência é de ícms normal 90,190,290,900
			if (codigo != 90 && codigo != 190 && codigo != 290 && codigo != 900) {
				throw ex;
			}
		}
	}

	/**
	 * The fiscal-model ST service picks the item from these attributes. Both opcoesFaturamento and
	 * the product's NCM are read here, so opcoesFaturamento must be non-null.
	 */
	private ModeloFiscalICMSSTItem getModeloFiscalItem(Produto produto, UnidadeFederativa uf, IncidenciaIcms inc, CategoriaSt cat, Short consumidorFinal, CategoriaPessoa categoriaPessoa) throws ExceptionService {
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("ncm", produto.getNcm());
		cq.setAttribute("uf", uf);
		cq.setAttribute("empresa", empresa);
		cq.setAttribute("cnae", cnae);
		cq.setAttribute("incidenciaIcms", inc);
		cq.setAttribute("contribuinteEstado", contribuinteEstado);
		cq.setAttribute("usarCategoriaST", usarCategoriaST);
		cq.setAttribute("categoriaST", cat);
		cq.setAttribute("consumidorFinal", consumidorFinal);
		cq.setAttribute("usarCategoriaPessoa", opcoesFaturamento.getUsarCategoriaPessoa());
		cq.setAttribute("categoriaPessoa", categoriaPessoa);
		return (ModeloFiscalICMSSTItem) CoreServiceFactory.getServiceModeloFiscalICMSST().execute(cq, "getModelosFiscaisIcmsSTItem");
	}

	/**
	 * ICMS 101 - Tributada pelo Simples com permissão de crédito.
	 */
	private void calcularICMS101(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS,
			Double aliqICMSSimples, double valorFrete, double valorSeguro, double valorDespAcess,
			double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		// Code 101 puts the base in ICMS_OUTROS and charges only the Simples credit rate on it,
		// unrounded. The Simples rate is unboxed, so a null rate throws.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, aliqICMSSimples);
		h.put(VALOR_ICMS_SIMPLES, new Double(baseCalculo * (aliqICMSSimples / 100d)));
		h.put(ALIQUOTA_ICMS, 0d);
	}

	/**
	 * ICMS 102 - Tributada pelo Simples sem permissão de crédito.
	 */
	private void calcularICMS102(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS,
			double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double baseCalculo) {

		// The base is computed by the caller through getBC and recorded in ICMS_OUTROS with every
		// rate at zero.
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);
	}

	/**
	 * ICMS 103 - Isenção do ICMS no Simples para faixa de receita bruta.
	 */
	private void calcularICMS103(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS,
			double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		// Code 103 records the getBC base in ICMS_OUTROS with no ICMS and no Simples value.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);
	}

	/**
	 * ICMS 201 - Tributação com permissão de crédito e com cobrança do icms por ST - simples
	 */
	private void calcularICMS201(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente,
			Double aliqICMSSimples, double valorFrete, double valorSeguro, double valorDespAcess,
			double valorDesconto, double vrProdServ, double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// The base goes to ICMS_OUTROS with a zero rate, and the Simples keys keep their seeded
		// zeros.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);

		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS, 0d);

		// The own ICMS used only for the ST deduction uses the interstate rate when the states
		// differ and the product's rate when they match. It is never written to VALOR_ICMS.
		UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
		UnidadeFederativa ufDestino = ufCliente;
		if (!ufOrigem.equals(ufDestino)) {
			aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
		} else {
			aliquotaICMS = produto.getAliquotaIcms();
		}
		Double valorIcms = baseCalculo * (aliquotaICMS / 100);
		calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * ICMS 202 - Tributação sem permissão de crédito e com cobrança do icms por ST - simples.
	 */
	private void calcularICMS202(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente,
			double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ,
			double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// Same as code 201 except that the Simples keys are explicitly zeroed. The own ICMS used
		// for the ST deduction is still computed from the state pair below.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);

		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);

		UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
		UnidadeFederativa ufDestino = ufCliente;
		if (!ufOrigem.equals(ufDestino)) {
			aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
		} else {
			aliquotaICMS = produto.getAliquotaIcms();
		}
		Double valorIcms = baseCalculo * (aliquotaICMS / 100);
		calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * ICMS 203 - Isenção do ICMS para faixa de receita bruta e com cobrança do icms por ST - simples.
	 */
	private void calcularICMS203(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double quantidadeTotal, UnidadeFederativa ufCliente,
			double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto,
			double vrProdServ, double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// Identical in effect to code 202. The base goes to ICMS_OUTROS and a state-pair ICMS is
		// worked out only to be deducted in the ST step.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);

		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);

		UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
		UnidadeFederativa ufDestino = ufCliente;
		if (!ufOrigem.equals(ufDestino)) {
			aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
		} else {
			aliquotaICMS = produto.getAliquotaIcms();
		}
		Double valorIcms = baseCalculo * (aliquotaICMS / 100);
		calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);
	}

	/**
	 * ICMS 300 - Imune.
	 */
	private void calcularICMS300(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess,
			double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		// Codes 300 and 400 record the whole getBC base as exempt, with every rate zeroed.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_ISENTO, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);
	}

	/**
	 * ICMS 400 - Não tributada.
	 */
	private void calcularICMS400(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_ISENTO, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);
	}

	/**
	 * ICMS 500 - ICMS cobrado anteriormente por subst. Tributária (substituido) ou por antecipação
	 */
	private void calcularICMS500(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, double quantidadeTotal) {

		// Code 500 puts the whole getBC base in ICMS_OUTROS with every rate at zero. No
		// substitution is computed here.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
		h.put(VALOR_ICMS_SIMPLES, 0d);
		h.put(ALIQUOTA_ICMS, 0d);
	}

	/**
	 * ICMS 900 - ICMS Outros.
	 */
	private void calcularICMS900(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double aliqICMSSimples, Double quantidadeTotal, UnidadeFederativa ufCliente, double valorFrete,
			double valorSeguro, double valorDespAcess, double valorDesconto, double vrProdServ, double valorIPI, Short consumidorFinal, UnidadeFatCliente unidadeFatCliente, Double aliquotaFCP) throws ExceptionService, ExceptionCategoriaSTNotFound, ExceptionCalculoICMS {

		// The first pass fixes the defaults and the optional Simples credit, which applies when
		// calcularIcmsSimples is 1. The base is then rebuilt below with the extras kept apart.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ICMS_OUTROS, baseCalculo);
		if ((modeloFiscalIcms.getCalcularIcmsSimples() != null) && (modeloFiscalIcms.getCalcularIcmsSimples() == 1)) {
			h.put(ALIQUOTA_ICMS_SIMPLES, aliqICMSSimples);
			h.put(VALOR_ICMS_SIMPLES, baseCalculo * (aliqICMSSimples / 100d));
		} else {
			h.put(ALIQUOTA_ICMS_SIMPLES, 0d);
			h.put(VALOR_ICMS_SIMPLES, 0d);
		}
		h.put(ALIQUOTA_ICMS, 0d);

		// The discount and the extras are applied below, so the base restarts without them.
		baseCalculo = getBC(vrProdServ, 0d, 0d, 0d, 0d, valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);

		if ((incluirDescontoBC == null) || (incluirDescontoBC == 1)) {
			baseCalculo -= valorDesconto;
		}

		double bcAcess = 0;

		if ((incluirDespAcessBC == null) || (incluirDespAcessBC == 1)) {
			bcAcess += valorDespAcess;
		}

		if ((incluirFreteBC == null) || (incluirFreteBC == 1)) {
			bcAcess += valorFrete;
		}

		if ((incluirSeguroBC == null) || (incluirSeguroBC == 1)) {
			bcAcess += valorSeguro;
		}

		if (ToolMethods.isEquals(modeloFiscalIcms.getIncluiDespAcessCalcRed(), (short) 1)) {
			baseCalculo += bcAcess;
			bcAcess = 0;
		}

		double vlrIcms = 0;

		// A non-zero rate type charges ICMS. With a reduction, the whole base stays in ICMS_OUTROS
		// as well as in ICMS_TRIBUTADO, and waiver modes 1 and 2 record the tax on the reduced
		// part.
		if (modeloFiscalIcms.getTipoAliquotaIcms() != 0) {
			if (percRedICMS > 0) {
				// The reduction and the tax are worked out as in code 20, but ICMS_ISENTO is never
				// adjusted here.
				double vrReduz = ContatoFormatUtil.arrredondarNumero((baseCalculo * (percRedICMS / 100)), 2);

				h.put(BASE_CALCULO_ICMS, baseCalculo + bcAcess);
				h.put(ICMS_OUTROS, baseCalculo + bcAcess);
				h.put(ICMS_TRIBUTADO, ContatoFormatUtil.arrredondarNumero(baseCalculo + bcAcess - vrReduz, 2));

				//Possuí ICMS
				if (modeloFiscalIcms.getTipoAliquotaIcms() != 0) {
					vlrIcms = ContatoFormatUtil.arrredondarNumero((((baseCalculo - vrReduz)) * (aliquotaICMS / 100)), 2) + ContatoFormatUtil.arrredondarNumero((bcAcess * (aliquotaICMS / 100)), 2);
					h.put(VALOR_ICMS, vlrIcms);
					h.put(VALOR_BC_NAO_TRIB_ICMS, ContatoFormatUtil.arrredondarNumero(vrReduz, 2));

					if (modeloFiscalIcms.getIcmsDispensadoDesconto() != null
							&& (modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 1) || modeloFiscalIcms.getIcmsDispensadoDesconto().equals((short) 2))) {
						Double valorIcmsDesonerado = ToolFormatter.arrredondarNumero(vrReduz * (aliquotaICMS / 100), 2);
						h.put(VALOR_ICMS_DESONERADO, valorIcmsDesonerado);
					}
					h.put(ALIQUOTA_ICMS, aliquotaICMS);
				} else {
					h.put(ALIQUOTA_ICMS, 0d);
				}
			} else {
				// Without a reduction, the tax is the unrounded base times the rate, and the same
				// base is recorded as both taxed and other.
				vlrIcms = baseCalculo * (aliquotaICMS / 100);

				h.put(ICMS_OUTROS, baseCalculo);
				h.put(BASE_CALCULO_ICMS, baseCalculo);
				h.put(ICMS_TRIBUTADO, baseCalculo);
				h.put(VALOR_ICMS, vlrIcms);
				h.put(ALIQUOTA_ICMS, aliquotaICMS);
			}
		} else {
			// With rate type 0, no ICMS is charged, and the rate and value are written as zero.
			h.put(BASE_CALCULO_ICMS, baseCalculo);
			h.put(ICMS_OUTROS, baseCalculo);
			h.put(ALIQUOTA_ICMS, 0d);
			h.put(VALOR_ICMS, 0d);
			h.put(percRedICMS, 0d);
		}
		// The own ICMS for the ST deduction is recomputed from the state pair and rounded. It is
		// independent of the vlrIcms worked out above.
		UnidadeFederativa ufOrigem = empresa.getPessoa().getEndereco().getCidade().getUf();
		UnidadeFederativa ufDestino = ufCliente;
		if (!ufOrigem.equals(ufDestino)) {
			aliquotaICMS = getAliquotaICMS(ufOrigem, ufDestino, produto);
		} else {
			aliquotaICMS = produto.getAliquotaIcms();
		}
		Double valorIcms = ContatoFormatUtil.arrredondarNumero(baseCalculo * (aliquotaICMS / 100), 2);
		calcularIcmsDifalST(baseCalculo + valorDesconto, valorIcms, modeloFiscalIcms, produto, quantidadeTotal, ufCliente, h, valorFrete, valorSeguro, valorDespAcess, valorDesconto,
				vrProdServ, valorIPI, consumidorFinal, modeloFiscalIcms.getReducaoBaseCalcIcmsST(), unidadeFatCliente, aliquotaFCP);

	}

	//*****************************************************************************************************************************************************
	public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino, Produto prod) throws ExceptionService {
		// A null product yields 0. Matching states return the product's internal rate. Otherwise
		// the interstate table decides, and ufDestino must be non-null for the equals call.
		if (prod == null) {
			return 0d;
		}
		if (ufDestino.equals(ufOrigem)) {
			return prod.getAliquotaIcms();
		}
		return getAliquotaICMS(ufOrigem, ufDestino);
	}

	/**
	 * The interstate rate for the origin and destination pair comes from the state service. The
	 * method returns 0 when no pair is registered, so a missing entry produces no tax instead of
	 * an error.
	 */
	public Double getAliquotaICMS(UnidadeFederativa ufOrigem, UnidadeFederativa ufDestino) throws ExceptionService {
		CoreRequestContext h = new CoreRequestContext();

		h.setAttribute("ufOrigem", ufOrigem);
		h.setAttribute("ufDestino", ufDestino);

		UnidadeFederativaOrigDest found = (UnidadeFederativaOrigDest) CoreServiceFactory.getServiceUF().execute(h, "findAliquotaIcmsInterUF");

		if (found != null) {
			return found.getAliquotaICMS();
		}

		return 0d;
	}

	/**
	 * Unlike the fiscal-model lookup, a missing rate row here is always an exception. The message
	 * shows the category name, left blank when the category is null, and the state abbreviation.
	 */
	private AliquotaSt procurarAliquotaSt(CategoriaSt cat, UnidadeFederativa ufCliente) throws ExceptionCategoriaSTNotFound, ExceptionService {

		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("categoriaSt", cat);
		cq.setAttribute("unidadeFederativa", ufCliente);

		AliquotaSt al = (AliquotaSt) CoreServiceFactory.getServiceAliquotaSt().execute(cq, "procurarAliquotaSt");

		if (al == null) {
			throw new ExceptionCategoriaSTNotFound("Alíquota de Substituição Tributária não encontrada para a Categoria " + (cat != null ? cat.getNome() : "") + " e UF " + ufCliente.getSigla());
		}

		return al;
	}

	//CALCULOS++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	private double getBC(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCfop, Produto produto, Double quantidadeTotal) {
		// The order is fixed: IPI, discount and extras are applied first, then the import index,
		// and the pauta value last, replacing everything before it.
		double bc = vrProdServ;

		if (modeloFiscalIpi.getIpiCompoeBcIcms() == 1) {
			bc += valorIPI;
		}
		if ((incluirDescontoBC == null) || (incluirDescontoBC == 1)) {
			bc -= valorDesconto;
		}
		if ((incluirDespAcessBC == null) || (incluirDespAcessBC == 1)) {
			bc += valorDespAcess;
		}
		if ((incluirFreteBC == null) || (incluirFreteBC == 1)) {
			bc += valorFrete;
		}
		if ((incluirSeguroBC == null) || (incluirSeguroBC == 1)) {
			bc += valorSeguro;
		}
		// When tipoCfop is 2, the base is divided by the model's import index. A null or
		// non-positive index counts as 1. tipoCfop is unboxed, so it must be non-null.
		if (tipoCfop == 2) {
			Double indice = modeloFiscalIcms.getIndiceCalcImportacao();
			if (indice == null || indice <= 0) {
				indice = 1D;
			}
			bc = bc / indice;
		}
		// Under the pauta modality, the base becomes the product's table value times the quantity.
		// For example, 10 units at 5.50 give 55.00 whatever the price, discount or extras.
		if (modeloFiscalIcms.getModalidadeIcms() != null
				&& ToolMethods.isEquals(modeloFiscalIcms.getModalidadeIcms().getCodigo(), EnumConstModIcms.PAUTA.getValue())) {
			bc = (produto.getValorTabICMS() * quantidadeTotal);
		}

		return bc;
	}

	private double getBCTotal(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCfop) {
		double bc = vrProdServ;

		if (modeloFiscalIpi.getIpiCompoeBcIcms() == 1) {
			bc += valorIPI;
		}
		if ((incluirDescontoBC == null) || (incluirDescontoBC == 1)) {
			bc -= valorDesconto;
		}
		if ((incluirDespAcessBC == null) || (incluirDespAcessBC == 1)) {
			bc += valorDespAcess;
		}
		if ((incluirFreteBC == null) || (incluirFreteBC == 1)) {
			bc += valorFrete;
		}
		if ((incluirSeguroBC == null) || (incluirSeguroBC == 1)) {
			bc += valorSeguro;
		}
		if (tipoCfop == 2) {
			Double indice = modeloFiscalIcms.getIndiceCalcImportacao();
			if (indice == null || indice <= 0) {
				indice = 1D;
			}
			bc = bc / indice;
		}
		return bc;
	}

	/**
	 * Only flags equal to 1 add or subtract the amounts. The percentage reduction is applied last,
	 * so 1000 plus freight 100 with a 20% reduction gives 880.
	 */
	private double getBCST(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete, double valorSeguro, double valorIPI, Double percRedBCST) {
		double bcIcmsst = vrProdServ;

		if ((incluirDescontoBCST != null) && (incluirDescontoBCST == 1)) {
			bcIcmsst -= valorDesconto;
		}
		if ((incluirDespAcessBCST != null) && (incluirDespAcessBCST == 1)) {
			bcIcmsst += valorDespAcess;
		}
		if ((incluirFreteBCST != null) && (incluirFreteBCST == 1)) {
			bcIcmsst += valorFrete;
		}
		if ((incluirSeguroBCST != null) && (incluirSeguroBCST == 1)) {
			bcIcmsst += valorSeguro;
		}
		if ((incluirIPIBCST != null) && (incluirIPIBCST == 1)) {
			bcIcmsst += valorIPI;
		}
		if (percRedBCST != null && percRedBCST > 0) {
			bcIcmsst = bcIcmsst - ((bcIcmsst * percRedBCST) / 100);
		}
		return bcIcmsst;
	}

	/**
	 * tipoDifal must be non-null because its value is read first, and the "do not calculate" type
	 * returns at once. The condition after the comment also needs contribuinteEstado and the
	 * customer's state abbreviation to be non-null.
	 */
	private void calcularIcmsPartilha(Produto produto, UnidadeFederativa ufEmpresa, UnidadeFederativa ufCliente,
			Double percentualPartilha, Short consumidorFinal, HashMap h, Short contribuinteEstado,
			Double aliquotaIcms, String codigoIncidenciaIcms, Double aliquotaFCP, EnumConstModFiscalDifal tipoDifal, Short entradaSaida, EnumConstTipoBaseCalculoDifal enumTipoBCDifal) throws ExceptionService {

		if (isEquals(EnumConstModFiscalDifal.TIPO_DIFAL_NAO_CALCULAR.getValue(), tipoDifal.getValue())) {
			return;
		}

		/*
		 * A partilha do difal ICMS só ocorre para consumidores finais não contribuintes de outra UF.
		 */
		if ((consumidorFinal != null && consumidorFinal == 1)
				&& !ufEmpresa.equals(ufCliente) && !ufCliente.getSigla().equals("EX")
				&& contribuinteEstado.equals(EnumConstContrEstadoIcms.NAO_CONTRIBUINTE.getEnumId())) {
			// The DIFAL base is the taxed portion in ICMS_TRIBUTADO. Branches that never write it
			// leave the seeded zero, so their DIFAL comes out zero.
			Double baseCalculo = (Double) h.get(ICMS_TRIBUTADO);
			Double vrIcms = (Double) h.get(VALOR_ICMS);

			// The difference is computed only when the item carries its own ICMS. Items without it
			// fall to the Simples, immune and not-taxed codes handled below.
			if (vrIcms != null && vrIcms > 0) {
				// The internal rate of the destination state comes from the product, then from its
				// NCM. If neither has one, ExceptionService stops the whole calculation.
				Double aliqInternaDest = getAliquotaInternaUFDestinatario(produto, ufCliente);
				Double aliqInterestadual = aliquotaIcms;
				// A negative difference means nothing is due, so the amounts are calculated only
				// when it is not negative and the DIFAL type asks for it.
				Double diferenca = aliqInternaDest - aliqInterestadual;
				if (diferenca >= 0d && isEquals(EnumConstModFiscalDifal.TIPO_DIFAL_CALCULAR.getValue(), tipoDifal.getValue())) {
					Double valorIcmsACalcular = 0d;
					Double vrIcmsUFDest = 0d;
					// A recomposed base divides by (1 − (internal + FCP)/100). For example, 1000
					// at 18 + 2 becomes 1250, and a 6-point gap gives 75.00. The simple base gives
					// 1000 × 6% = 60.00.
					if (isNotNull(enumTipoBCDifal) && isEquals(enumTipoBCDifal.getValue(), EnumConstTipoBaseCalculoDifal.BASE_CALCULO_RECOMPOSTA.getValue())) {
						baseCalculo = ContatoFormatUtil.arrredondarNumero(baseCalculo / (1 - (aliqInternaDest + aliquotaFCP) / 100d), 2);
						valorIcmsACalcular = ContatoFormatUtil.arrredondarNumero(baseCalculo * (diferenca / 100d), 2);
						vrIcmsUFDest = ContatoFormatUtil.arrredondarNumero(((valorIcmsACalcular * percentualPartilha) / 100d), 2);
					} else {
						valorIcmsACalcular = ContatoFormatUtil.arrredondarNumero(baseCalculo * diferenca / 100d, 2);
						vrIcmsUFDest = ContatoFormatUtil.arrredondarNumero((valorIcmsACalcular * percentualPartilha) / 100d, 2);
					}
					// With entradaSaida equal to 1, the destination state receives the share and
					// the sender's state the rest. For example, 60 at a 60% share splits into 36
					// and 24. Any other value swaps the two keys.
					if (isEquals(entradaSaida, (short) 1)) {
						h.put(VR_ICMS_UF_DEST, vrIcmsUFDest);
						h.put(VR_ICMS_UF_REM, valorIcmsACalcular - vrIcmsUFDest);
					} else {
						h.put(VR_ICMS_UF_REM, vrIcmsUFDest);
						h.put(VR_ICMS_UF_DEST, valorIcmsACalcular - vrIcmsUFDest);
					}
					h.put(BC_ICMS_UF_DEST, baseCalculo);
					h.put(ALIQ_INTERNA_UF_DEST, aliqInternaDest);
					h.put(ALIQ_INTERESTADUAL, aliqInterestadual);
					h.put(PERC_PARTILHA_ICMS, percentualPartilha);

					//FCP      
					if (aliquotaFCP != null && aliquotaFCP > 0) {
						h.put(ALIQ_FUNDO_POBREZA, aliquotaFCP);
						// The partilha FCP value is left unrounded and is charged on the same base
						// as the difference, recomposed when that mode is chosen.
						h.put(VALOR_FUNDO_POBREZA, baseCalculo * (aliquotaFCP / 100d));
					}
				} else {
					// When the difference is negative or the DIFAL type is not "calculate", only
					// the interstate rate and the share are recorded, and no amounts.
					h.put(ALIQ_INTERESTADUAL, aliqInterestadual);
					h.put(PERC_PARTILHA_ICMS, percentualPartilha);
				}
			} else {

				// For items with no own ICMS under these trimmed codes, the amounts are set to
				// zero and the interstate rate from the state table is recorded.
				if (
							codigoIncidenciaIcms.equals("101")
						|| codigoIncidenciaIcms.equals("102")
						|| codigoIncidenciaIcms.equals("103")
						|| codigoIncidenciaIcms.equals("300")
						|| codigoIncidenciaIcms.equals("400")
						|| codigoIncidenciaIcms.equals("500")
					) {

					Double aliqInterestadual = getAliquotaICMS(ufEmpresa, ufCliente);
					h.put(BC_ICMS_UF_DEST, 0.0);
					h.put(ALIQ_INTERNA_UF_DEST, 0.0);
					h.put(ALIQ_INTERESTADUAL, aliqInterestadual);
					h.put(PERC_PARTILHA_ICMS, percentualPartilha);
					h.put(VR_ICMS_UF_DEST, 0.0);
					h.put(VR_ICMS_UF_REM, 0.0);

					//FCP
					if (aliquotaFCP != null && aliquotaFCP > 0) {
						h.put(ALIQ_FUNDO_POBREZA, aliquotaFCP);
						h.put(VALOR_FUNDO_POBREZA, baseCalculo * (aliquotaFCP / 100d));
					}
				}
			}
			// zera os valores de FCP
			h.put(ALIQUOTA_FCP, 0d);
			// Whenever the partilha conditions hold, every per-item FCP and FCP-ST key is cleared.
			// FCP then reaches the result only through the two partilha FCP keys.
			h.put(ALIQUOTA_FCP_ST, 0d);
			h.put(ALIQUOTA_FCP_ST_RETIDO, 0d);
			h.put(VALOR_FCP, 0d);
			h.put(VALOR_FCP_ST, 0d);
			h.put(VALOR_FCP_ST_RETIDO, 0d);
			h.put(BASE_CALCULO_FCP, 0d);
			h.put(BASE_CALCULO_FCP_ST, 0d);
			h.put(BASE_CALCULO_FCP_ST_RETIDO, 0d);
		}
	}

	/**
	 * The product's own per-state rates take precedence over the NCM's. The first entry whose
	 * state equals the customer's state wins. The product must have an NCM, because it is read
	 * before the fallback search and in the error message.
	 */
	private Double getAliquotaInternaUFDestinatario(Produto produto,
			UnidadeFederativa ufCliente) throws ExceptionService {
		// olha na aliquota UF do produto, se não encontrar pega na aliquota UF do NCM
		List<ProdutoAliquotaUF> aliquotasUFProd = produto.getAliquotasUF();
		if (aliquotasUFProd != null) {
			for (ProdutoAliquotaUF aliqUF : aliquotasUFProd) {
				if (aliqUF.getUf().equals(ufCliente)) {
					return aliqUF.getAliquotaIcms();
				}
			}
		}

		List<NcmAliquotaUF> aliquotasUFNcm = produto.getNcm().getAliquotasUF();
		if (aliquotasUFNcm != null) {
			for (NcmAliquotaUF aliqUF : aliquotasUFNcm) {
				if (aliqUF.getUf().equals(ufCliente)) {
					return aliqUF.getAliquotaIcms();
				}
			}
		}
		throw new ExceptionService("Primeiro, cadastre a alíquota interestadual para o produto: "
				+ produto.getIdentificador() + "-" + produto.getNome()
				+ "  ou para o NCM: " + produto.getNcm().getCodigo());
	}

	/**
	 * Issue years before the first threshold give a 40% share. Each later threshold raises it to
	 * 60 and then 80, and every year after the last one gives 100.
	 */
	private Double getPercentualPartilhaIcms() {
		// The current date is stored in the field, so later calls on this instance use the same
		// year even when the first call's date was null.
		if (dataEmissao == null) {
			dataEmissao = new Date();
		}
		int ano = DateUtil.yearFromDate(dataEmissao);

		if (ano < 2017) {
			return 40d;
		}
		if (ano == 2017) {
			return 60d;
		} else if (ano == 2018) {
			return 80d;
		}
		return 100d;
	}

	/**
	 * consumidorFinal must be non-null because equals is called on it. Any value other than 1
	 * prints "Não".
	 */
	private String getSimOrNao(Short consumidorFinal) {
		if (consumidorFinal.equals((short) 1)) {
			return "Sim";
		}
		return "Não";
	}

	/**
	 * The customer's SUFRAMA percentages are applied in turn, with rounding after each step. For
	 * example, 1000 less PIS 1% and COFINS 4% gives 950, less ICMS 10% gives 855, and IPI 0%
	 * leaves 855.
	 */
	private double getBCSTPresumido(double vrProdServ, double valorDesconto, double valorDespAcess, double valorFrete,
			double valorSeguro, double valorIPI, Double percRedBCST, UnidadeFatCliente unidadeFatCliente) {
		double bcIcmsst = vrProdServ;
		if (unidadeFatCliente != null) {
			Double aliqPisSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualPisSufr();
			Double aliqCofinsSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualCofinsSufr();
			Double aliqIcmsSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualIcmsSufr();
			Double aliqIpiSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualIpiSufr();
			bcIcmsst = ContatoFormatUtil.arrredondarNumero(bcIcmsst - bcIcmsst * ((aliqPisSuf + aliqCofinsSuf) / 100d), 2);
			bcIcmsst = ContatoFormatUtil.arrredondarNumero(bcIcmsst - (bcIcmsst * (aliqIcmsSuf / 100d)), 2);
			bcIcmsst = ContatoFormatUtil.arrredondarNumero(bcIcmsst + (bcIcmsst * (aliqIpiSuf / 100d)), 2);

		}

		// After the SUFRAMA adjustment, the ST flags and the ST reduction act as in getBCST, with
		// only flags equal to 1 taking effect.
		if ((incluirDescontoBCST != null) && (incluirDescontoBCST == 1)) {
			bcIcmsst -= valorDesconto;
		}
		if ((incluirDespAcessBCST != null) && (incluirDespAcessBCST == 1)) {
			bcIcmsst += valorDespAcess;
		}
		if ((incluirFreteBCST != null) && (incluirFreteBCST == 1)) {
			bcIcmsst += valorFrete;
		}
		if ((incluirSeguroBCST != null) && (incluirSeguroBCST == 1)) {
			bcIcmsst += valorSeguro;
		}
		if ((incluirIPIBCST != null) && (incluirIPIBCST == 1)) {
			bcIcmsst += valorIPI;
		}
		if (percRedBCST != null && percRedBCST > 0) {
			bcIcmsst = bcIcmsst - ((bcIcmsst * percRedBCST) / 100d);
		}
		return bcIcmsst;
	}

	/**
	 * Only the SUFRAMA PIS and COFINS percentages are taken off, so 1000 with 1% and 4% gives
	 * 950.00. Both percentages are unboxed, so neither may be null.
	 */
	private Double getBCAbatendoSomentePisCofins(Double vrProdServ, UnidadeFatCliente unidadeFatCliente) {
		double bcIcmsst = vrProdServ;

		Double aliqPisSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualPisSufr();
		Double aliqCofinsSuf = unidadeFatCliente.getCliente().getFaturamento().getPercentualCofinsSufr();

		bcIcmsst = ContatoFormatUtil.arrredondarNumero(bcIcmsst - bcIcmsst * ((aliqPisSuf + aliqCofinsSuf) / 100d), 2);

		return bcIcmsst;
	}

	/**
	 * Searches the fiscal data by company and by the state of the billing unit's address,
	 * expecting a single record. Without a billing unit it returns null, which leaves the FCP rate
	 * at 0.
	 */
	private DadosFiscaisUF getDAdosFiscaisUF(UnidadeFatCliente unidadeFatCliente, Empresa empresa) throws ExceptionService {

		if (unidadeFatCliente != null) {
			BaseCriteria bc = BaseCriteria.create(CoreDAOFactory.getInstance().getDAODadosFiscaisUF().getVOClass());
			bc.and().equal("empresa", empresa);
			bc.and().equal("uf", unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf());
			return (DadosFiscaisUF) CoreService.executeSearchUniqueResult(bc);
		}

		return null;
	}

	/**
	 * FCP is written only for NF-e version code "4.00" and when the model does not disable it.
	 * Both the rate and the own ICMS must be positive. For example, a base of 700 at 2 gives
	 * 14.00.
	 */
	private void calcularFCP(double aliquotaFCP, double vlrIcms, double baseCalculo, HashMap h, Short naoCalcularFCP) {
		// SE EMISSÃO NFE VERSÃO 4.00 CALCULAR O FCP 
		if (versaoNFe.getCodigo().equals("4.00") && (naoCalcularFCP == null || naoCalcularFCP.equals((short) 0))) {
			if (aliquotaFCP > 0 && vlrIcms > 0) {
				h.put(VALOR_FCP, ContatoFormatUtil.arrredondarNumero(baseCalculo * (aliquotaFCP / 100), 2));
				h.put(ALIQUOTA_FCP, aliquotaFCP);
				h.put(BASE_CALCULO_FCP, baseCalculo);
			}
		}
	}

	/**
	 * A positive ST base and rate turn FCP into FCP-ST. The plain and retained FCP keys are
	 * cleared, and the FCP-ST value is added to ICMS_OUTROS. aliquotaFCP is unboxed, so it must be
	 * non-null.
	 */
	private void calcularFCPSt(Double aliquotaFCP, Double bcST, HashMap h, Short naoCalcularFCP) {

		// SE EMISSÃO NFE VERSÃO 4.00 CALCULAR O FCP 
		if (versaoNFe.getCodigo().equals("4.00") && (naoCalcularFCP == null || naoCalcularFCP.equals((short) 0))) {

			if (bcST != null && bcST > 0 && aliquotaFCP > 0) {
				Double valorFCPSt = ContatoFormatUtil.arrredondarNumero(bcST * (aliquotaFCP / 100), 2);
				h.put(VALOR_FCP_ST, valorFCPSt);
				h.put(ALIQUOTA_FCP_ST, aliquotaFCP);
				h.put(BASE_CALCULO_FCP_ST, bcST);
				h.put(VALOR_FCP, 0d);
				h.put(ALIQUOTA_FCP, 0d);
				h.put(BASE_CALCULO_FCP, 0d);
				h.put(VALOR_FCP_ST_RETIDO, 0d);
				h.put(ALIQUOTA_FCP_ST_RETIDO, 0d);
				h.put(BASE_CALCULO_FCP_ST_RETIDO, 0d);

				Double valorIcmsOutros = (Double) h.get(ICMS_OUTROS);
				h.put(ICMS_OUTROS, valorIcmsOutros + valorFCPSt);
			}
		}
	}

	/**
	 * unidadeFatCliente must be non-null because getCliente is called before any check. The waiver
	 * applies only when the client has SUFRAMA enabled, the waiver motive code is "7", the product
	 * does not opt out and the percentage is positive.
	 */
	private void calcularIcmsDesoneradoSuframa(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, UnidadeFatCliente unidadeFatCliente, double vrProdServ, HashMap h, Short naoAplicaSuframaProduto, double valorFrete, double valorSeguro, double valorDespAcess, double valorDesconto, double valorIPI, Short tipoCFOP, Produto produto, double quantidadeTotal) {

		Cliente vo = unidadeFatCliente.getCliente();

		double perc = 0.0;
		// The waived value is that percentage of the full getBC base. For example, 1000 at 7 gives
		// 70.00, replacing any earlier VALOR_ICMS_DESONERADO.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);

		if ((vo != null
				&& vo.getPessoa().getComplemento().getHabilitarSuframa() != null
				&& vo.getPessoa().getComplemento().getHabilitarSuframa() == 1
				&& modeloFiscalIcms.getMotivoDesoneracaoIcms() != null
				&& modeloFiscalIcms.getMotivoDesoneracaoIcms().getCodigo().equals("7")
				&& (naoAplicaSuframaProduto == null || naoAplicaSuframaProduto.equals((short) 0))
				&& vo.getFaturamento().getPercentualIcmsSufr() > 0)) {
			perc = vo.getFaturamento().getPercentualIcmsSufr();
			h.put(VALOR_ICMS_DESONERADO,
					ContatoFormatUtil.arrredondarNumero((perc / 100d) * baseCalculo, 2));

		}
	}

	/**
	 * Simple-base DIFAL-ST takes the own base and charges the gap between the destination's
	 * internal rate and ALIQUOTA_ICMS. For example, 1000 × (18 − 12)/100 = 60. The value is
	 * unrounded and goes negative when the own rate is higher.
	 */
	private void calcDifalSTBaseSimples(HashMap values, Produto produto, UnidadeFederativa ufCliente) throws ExceptionService {
		Double bcIcms = (Double) values.get(BASE_CALCULO_ICMS);
		Double aliqIcms = (Double) values.get(ALIQUOTA_ICMS);
		Double vlrIcms = (Double) values.get(VALOR_ICMS);

		Double aliqInternaDest = getAliquotaInternaUFDestinatario(produto, ufCliente);

		Double bcDifalST = bcIcms;
		Double vrDifalST = bcIcms * (aliqInternaDest - aliqIcms) / 100;
		values.put(VALOR_ICMS_ST, vrDifalST);
		values.put(BASE_CALCULO_ICMS_ST, bcDifalST);
	}

	/**
	 * Double-base DIFAL-ST removes the own ICMS and grosses up by the internal rate. For example,
	 * (1000 − 120) / 0.82 = 1073.17, and the tax is 193.17 − 120 = 73.17, left unrounded. It reads
	 * the keys the incidence branch already wrote.
	 */
	private void calcDifalSTBaseDupla(HashMap values, Produto produto, UnidadeFederativa ufCliente) throws ExceptionService {
		Double bcIcms = (Double) values.get(BASE_CALCULO_ICMS);
		Double aliqIcms = (Double) values.get(ALIQUOTA_ICMS);
		Double vlrIcms = (Double) values.get(VALOR_ICMS);

		Double aliqInternaDest = getAliquotaInternaUFDestinatario(produto, ufCliente);

		Double bcDifalST = (bcIcms - vlrIcms) / (1 - (aliqInternaDest / 100));
		Double vrDifalST = bcDifalST * aliqInternaDest / 100 - vlrIcms;
		values.put(VALOR_ICMS_ST, vrDifalST);
		values.put(BASE_CALCULO_ICMS_ST, bcDifalST);
	}

	/**
	 * ICMS 61
	 */
	private void calcularICMS61(ModeloFiscalIcms modeloFiscalIcms, ModeloFiscalIpi modeloFiscalIpi, Short tipoCFOP, Produto produto, HashMap h,
			Double aliquotaICMS, Double percRedICMS, Double valorFrete, Double valorSeguro,
			Double valorDespAcess, Double valorDesconto, Double vrProdServ, Double valorIPI, Double quantidadeTotal) {

		// The boxed amounts are unboxed into getBC, so none may be null. Code 61 keeps the
		// incoming rate but records VALOR_ICMS as 0 and puts the whole base in ICMS_OUTROS.
		double baseCalculo = getBC(vrProdServ, valorDesconto, valorDespAcess, valorFrete, valorSeguro,
				valorIPI, modeloFiscalIcms, modeloFiscalIpi, tipoCFOP, produto, quantidadeTotal);
		h.put(BASE_CALCULO_ICMS, baseCalculo);
		h.put(ALIQUOTA_ICMS, aliquotaICMS);
		h.put(ICMS_OUTROS, baseCalculo);
		h.put(VALOR_ICMS, 0.0);
	}
}
