/*
 * Holds one chart-of-accounts line: its code, name, nature code and inclusion date, plus the S/A
 * indicator, level and parent code that the constructor derives from the code and marca. The
 * derived fields come from static UtilityPlanoConta calls, so their values depend entirely on how
 * that utility reads the code. Equality and hashing use only codigoConta. The two raw lists are
 * filled later through setters and stay null until then.
 */
package selverio.service.impl.spedecf.versao007.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

public class RegI050 {

	private Date dataInclusaoAlt;
	private String codNatureza;
	private char indicadorConta;
	private char nivelConta;
	private String codigoContaSuperior;
	private String nomeDaConta;
	private String codigoConta;

	/**
	 * Raw list whose element type is not fixed here; null until setPlanosReferenciados is called.
	 */
	private List planosReferenciados;
	private List codigosAglutinacao;

	public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
		this.dataInclusaoAlt = dataInclusaoAlt;
		codNatureza = natOperacao;
		nomeDaConta = descricao;
		codigoConta = codigo;
		// 'S' only when marca matches the SINTETICO value; any other value gives 'A'.
		indicadorConta = (marca == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()) ? 'S' : 'A';
		nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
		CoreUtilityFactory.getUtilityPlanoConta();
		// The parent code is computed from the level of the same code that was passed in.
		codigoContaSuperior = UtilityPlanoConta.getCodigoPlanoContaSuperior(UtilityPlanoConta.getNivelPlanoConta(codigo), codigo);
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

	@Override
	public int hashCode() {
		// Matches equals: two registers with the same codigoConta hash alike, so a HashSet keeps
		// only one of them. codigoConta must be non-null here and in equals, or a
		// NullPointerException follows.
		return getCodigoConta().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RegI050) {
			RegI050 a = (RegI050) obj;
			return getCodigoConta().equals(a.getCodigoConta());
		} else if (obj instanceof String) {
			return getCodigoConta().equals(obj);
		}
		// Any other type falls back to identity comparison.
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
