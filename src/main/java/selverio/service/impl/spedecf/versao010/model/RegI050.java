package selverio.service.impl.spedecf.versao010.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * Account record. Equality and hashing use codigoConta only, so it must be set before the object
 * goes into a hash collection, and must not change while it is in one.
 */
public class RegI050 {

	private Date dataInclusaoAlt;
	/*
	 01 - Contas de ativo
	 02 - Contas de passivo
	 03 - Patrimônio líquido
	 04 - Contas de resultado
	 05 - Contas de compensação
	 09 - Outras 
	 */
	private String codNatureza;
	/*
	 S – Conta sintética (grupo de contas)
	 A – Conta analítica (lança em contas contábeis)
	 */
	private char indicadorConta;
	/*
	 1 a 9
	 - deve haver o dígito 1 para conta totalmente vinculada como conta principal em uma relação de contas correlatas
	 */
	private char nivelConta;
	// Código da conta sintética de nível imediatamente superior (Campo vazio para conta de nível 1)
	private String codigoContaSuperior;
	// Nome da Conta Contábil.
	private String nomeDaConta;
	// Codigo da Conta
	private String codigoConta;
	private List planosReferenciados;
	private List codigosAglutinacao;

	public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
		this.dataInclusaoAlt = dataInclusaoAlt;
		this.codNatureza = natOperacao;
		this.nomeDaConta = descricao;
		this.codigoConta = codigo;
		// Any marca other than the SINTETICO value counts as analytic 'A'. A null marca throws on
		// unboxing.
		this.indicadorConta = ((marca.intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A');
		// The level and the parent code are both derived from the code's own structure, so
		// changing codigoConta later does not update them.
		this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
		CoreUtilityFactory.getUtilityPlanoConta();
		this.codigoContaSuperior = UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
	}

	public Date getDataInclusaoAlt() {
		return dataInclusaoAlt;
	}

	public void setDataInclusaoAlt(Date dataInclusaoAlt) {
		this.dataInclusaoAlt = dataInclusaoAlt;
	}

	public String getCodNatureza() {
		return codNatureza;
	}

	public void setCodNatureza(String codNatureza) {
		this.codNatureza = codNatureza;
	}

	public char getIndicadorConta() {
		return indicadorConta;
	}

	public void setIndicadorConta(char indicadorConta) {
		this.indicadorConta = indicadorConta;
	}

	public char getNivelConta() {
		return nivelConta;
	}

	public void setNivelConta(char nivelConta) {
		this.nivelConta = nivelConta;
	}

	public String getCodigoContaSuperior() {
		return codigoContaSuperior;
	}

	public void setCodigoContaSuperior(String codigoContaSuperior) {
		this.codigoContaSuperior = codigoContaSuperior;
	}

	public String getNomeDaConta() {
		return nomeDaConta;
	}

	public void setNomeDaConta(String nomeDaConta) {
		this.nomeDaConta = nomeDaConta;
	}

	public int hashCode() {
		return getCodigoConta().hashCode();
	}

	/**
	 * Also matches a plain String equal to the account code, so a list of RegI050 can be searched
	 * by code.
	 */
	public boolean equals(Object obj) {
		if ((obj instanceof RegI050)) {
			RegI050 outro = (RegI050) obj;
			return getCodigoConta().equals(outro.getCodigoConta());
		}
		if ((obj instanceof String)) {
			return getCodigoConta().equals(obj);
		}

		return super.equals(obj);
	}

	public String getCodigoConta() {
		return codigoConta;
	}

	public void setCodigoConta(String codigoConta) {
		this.codigoConta = codigoConta;
	}

	public List getPlanosReferenciados() {
		return planosReferenciados;
	}

	public void setPlanosReferenciados(List planosReferenciados) {
		this.planosReferenciados = planosReferenciados;
	}

	public List getCodigosAglutinacao() {
		return codigosAglutinacao;
	}

	public void setCodigosAglutinacao(List codigosAglutinacao) {
		this.codigosAglutinacao = codigosAglutinacao;
	}
}
