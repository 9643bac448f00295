/*
 * Holds one account of the chart of accounts. The constructor derives the synthetic or analytic
 * indicator, the level and the parent account code from the code and the marca value, using
 * UtilityPlanoConta. Equality and hashing use only codigoConta. equals also returns true for a
 * String equal to that code. The two raw lists stay null until their setters are called.
 */
package selverio.service.impl.spedecf.versao012.model;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;

import java.util.Date;
import java.util.List;

import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.planoconta.UtilityPlanoConta;

/**
 * Plano de Contas.
 */
public class RegI050 {

	private Date dataInclusaoAlt;
	private String codNatureza;
	private char indicadorConta;
	private char nivelConta;
	private String codigoContaSuperior;
	private String nomeDaConta;

	private String codigoConta;
	private List planosReferenciados;
	private List codigosAglutinacao;

	public RegI050(Date dataInclusaoAlt, String natOperacao, Integer marca, String codigo, String descricao) {
		this.dataInclusaoAlt = dataInclusaoAlt;
		this.codNatureza = natOperacao;
		this.nomeDaConta = descricao;
		this.codigoConta = codigo;
		// A marca equal to SINTETICO's int value gives 'S', and any other value gives 'A'. A null
		// marca fails here on intValue.
		this.indicadorConta = marca.intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt() ? 'S' : 'A';
		// The level is stored as a single char derived from the code's structure.
		this.nivelConta = UtilityPlanoConta.getNivelPlanoContaChar(codigo);
		CoreUtilityFactory.getUtilityPlanoConta();
		// The parent code is computed from the numeric level together with the code itself.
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
		// Hashes the code alone, which keeps it consistent with equals. A null codigoConta throws
		// here.
		return getCodigoConta().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RegI050) {
			RegI050 other = (RegI050) obj;
			return getCodigoConta().equals(other.getCodigoConta());
		}
		if (obj instanceof String) {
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
